// Stand-in for the app's remote services (account, suggestion, update) on this machine: test support, not part of the app.
package services;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.*;
import java.util.regex.*;
import keystore.AndroidKeyStoreProvider;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.UTF_8;

/** http on 127.0.0.1:80, https on 127.0.0.1:443, both routed by path. */
public final class StandInServices {
    private static HttpServer http, https;
    private static ExecutorService pool;

    public static synchronized void start() {
        AndroidKeyStoreProvider.install(); // the device's keystore, which the host lacks
        if (http != null) return;
        try {
            pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stand-in"); t.setDaemon(true); return t; });
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl()));
            https = s;
            for (HttpServer x : new HttpServer[]{http, https}) { x.createContext("/", StandInServices::route); x.setExecutor(pool); x.start(); }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stand-in services could not start", e);
        }
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (pool != null) pool.shutdownNow();
        http = https = null; pool = null;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in services on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }

    /** Key store: javax.net.ssl.keyStore if set, else the trust store (one PKCS12 file serves both). */
    private static SSLContext ssl() throws Exception {
        String path = System.getProperty("javax.net.ssl.keyStore", System.getProperty("javax.net.ssl.trustStore"));
        char[] pass = System.getProperty("javax.net.ssl.keyStorePassword", System.getProperty("javax.net.ssl.trustStorePassword", "")).toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void route(HttpExchange ex) throws IOException {
        try (ex) {
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            String path = ex.getRequestURI().getPath(), json = switch (path) {
                case "/login" -> AccountService.login(body);
                case "/register" -> AccountService.register(body);
                case "/new/app/i/search.php" -> SuggestService.suggest(ex.getRequestURI().getRawQuery());
                case "/upgrade/fcgi-bin/fcg_unite_update" -> UpdateService.check(body);
                default -> null;
            };
            byte[] out = json != null ? json.getBytes(UTF_8) : path.equals("/upgrade/app.apk") ? UpdateService.APK
                    : path.equals("/upgrade/logo.png") ? UpdateService.LOGO : null;
            ex.getResponseHeaders().set("Content-Type", json != null ? "application/json; charset=utf-8" : path.endsWith(".png") ? "image/png" : "application/octet-stream");
            ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
            if (out != null) ex.getResponseBody().write(out);
        } catch (RuntimeException e) { e.printStackTrace(); }
    }

    /** A top-level string or number field of a JSON object, unescaped; null if absent. */
    static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([-+.\\w]+))").matcher(json);
        if (!m.find()) return null;
        if (m.group(1) == null) return m.group(2);
        return Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(m.group(1)).replaceAll(u -> Matcher.quoteReplacement(
                u.group(1).length() == 5 ? "" + (char) Integer.parseInt(u.group(1).substring(1), 16) : u.group(1)));
    }

    /** A JSON string literal. */
    static String q(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }
}
