package ixdevan.pwl.android.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class SafeSkey {
    // hex MD5 of the request body followed by the request time
    public static String getSkey(String body, String time) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest((body + time).getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
