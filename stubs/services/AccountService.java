// Stand-in for the account service (http://api.example/login, https://backend.example/register): test support, not part of the app.
package services;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Accounts in memory: e-mail -> encoded password (tests may fill or clear ACCOUNTS). */
public final class AccountService {
    public static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>();

    static String login(String body) {
        String user = StandInServices.field(body, "user"), pass = StandInServices.field(body, "password");
        if (user == null || pass == null || !pass.equals(ACCOUNTS.get(user))) return "{\"code\":\"401\",\"errdata\":\"账号或密码错误\"}";
        return "{\"code\":\"200\",\"uid\":\"" + (10000 + Math.floorMod(user.hashCode(), 90000)) + "\",\"token\":\"" + UUID.randomUUID() + "\"}";
    }

    static String register(String body) {
        String email = StandInServices.field(body, "email"), pass = StandInServices.field(body, "password");
        if (email == null || email.isEmpty() || pass == null) return "{\"code\":\"400\",\"errdata\":\"参数错误\"}";
        return ACCOUNTS.putIfAbsent(email, pass) != null ? "{\"code\":\"401\",\"errdata\":\"该邮箱已被注册\"}" : "{\"code\":\"200\"}";
    }
}
