package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers in tests (test class path only): an HTTPS server on port 443 and an HTTP
 * server on port 80 of the address the build's hosts file (-Djdk.net.hosts.file) gives the app's host names.
 * Both answer from one route table (Routes) and the state kept here, in the JSON shapes the app reads.
 */
public final class Backend {

    /** Answers one request: a Map/List/bean is written as JSON, a String as it is. */
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** A user the stand-in holds; what else it has (cards, orders, ...) the *Routes classes keep. */
    public static final class Account {
        public String phone;
        public String password;
        public final int id;
        public String token;
        public String name;
        /** audit state as the app reads it: 1 approved, 0 waiting, -1 not sent, 3 frozen */
        public int audit = 1;
        /** the account's kind as the app reads it (dtp): 1 driver, 2 fleet captain */
        public int dtp = 1;
        /** whether the server marks the account a high-end VIP owner (surpervip) */
        public boolean surpervip;

        Account(String phone, String password, int id) {
            this.phone = phone;
            this.password = password;
            this.id = id;
            this.name = "司机" + phone.substring(phone.length() - 4);
        }
    }

    /** Thrown by a handler to answer with this HTTP status and body. */
    public static final class Refused extends RuntimeException {
        final int status;
        final Object body;

        public Refused(int status, Object body) {
            super(String.valueOf(body));
            this.status = status;
            this.body = body;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    public static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private static final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger(1000);
    private static boolean started;

    private Backend() {
    }

    /** Starts the servers once per JVM; later calls return at once. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        Routes.install();
        String[] host = appHost();
        InetAddress address = InetAddress.getByName(host[0]);
        SSLContext ssl = SSLContext.getInstance("TLS");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] pass = "changeit".toCharArray();
        try (FileInputStream in = new FileInputStream(System.getProperty("backend.keystore"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", Backend::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        started = true;
        warmUp(host[1]);
    }

    /**
     * One request to itself before any Robolectric sandbox exists: the JDK's TLS classes set themselves up with
     * the JDK's own security providers (the sandbox puts Conscrypt first, which fails on some of the JDK's curves).
     */
    private static void warmUp(String name) throws Exception {
        java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
        java.security.Security.removeProvider("Conscrypt");
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://" + name + "/").openConnection();
            c.getResponseCode();
            c.disconnect();
        } finally {
            if (conscrypt != null) {
                java.security.Security.insertProviderAt(conscrypt, 1);
            }
        }
    }

    /** The first of the app's hosts in the hosts file (-Djdk.net.hosts.file): address, name. */
    private static String[] appHost() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file")))) {
            String[] f = line.trim().split("\\s+");
            if (f.length > 1 && !"localhost".equals(f[1])) {
                return f;
            }
        }
        throw new IllegalStateException("no host name in the hosts file");
    }

    /** Adds (or replaces) the handler for a path; paths match without regard to case, as the app's servers do. */
    public static void route(String path, Handler handler) {
        ROUTES.put(path.toLowerCase(), handler);
    }

    /** Adds an account that can sign in with this phone number and password. */
    public static Account addAccount(String phone, String password) {
        Account a = new Account(phone, password, nextId.getAndIncrement());
        accounts.put(phone, a);
        return a;
    }

    /** Puts the launcher's ad picture on the server (null: no ad), served at the address the start screen is given. */
    public static void setAd(byte[] picture) {
        StartRoutes.ad = picture;
        if (picture != null) {
            route(StartRoutes.adPath(picture), r -> picture);
        }
    }

    /** Forgets every account and session. */
    public static void reset() {
        accounts.clear();
        sessions.clear();
    }

    /** Starts a session for the account (the day of the sign-in kept toward its streak) and returns its token. */
    static String signIn(Account a) {
        a.token = java.util.UUID.randomUUID().toString().replace("-", "");
        sessions.put(a.token, a);
        WalletRoutes.openWallet(a);
        FuelRoutes.fuel(a.phone).signIns.add(java.time.LocalDate.now());
        return a.token;
    }

    /** Whether the account has a session now. */
    static boolean signedIn(Account a) {
        return a.token != null && sessions.get(a.token) == a;
    }

    /** Ends the account's session, as signing in elsewhere or its expiry does. */
    public static void signOut(Account a) {
        if (a.token != null) {
            sessions.remove(a.token);
        }
    }

    /** The account whose token the request carries (field or query "tk"), or null. */
    public static Account session(Request r) {
        String tk = r.get("tk");
        return tk == null ? null : sessions.get(tk);
    }

    /** The answer to a request without a valid session (s 2: the app asks to sign in again). */
    public static Map<String, Object> expired() {
        return json("s", 2, "m", "登录已失效，请重新登录", "auth", "0");
    }

    /** The clock's time in the pattern, as answers give the time of what the driver did. */
    public static String now(String pattern) {
        return new java.text.SimpleDateFormat(pattern).format(new java.util.Date());
    }

    /** A JSON object from name, value pairs, in order. */
    public static Map<String, Object> json(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static void serve(HttpExchange ex) {
        int code = 200;
        String body;
        byte[] picture = null;
        try {
            Request r = new Request(ex);
            Handler h = ROUTES.get(r.path.toLowerCase());
            if (h == null) {
                if (!r.path.equals("/")) { // "/": the warm-up request
                    System.err.println("backend: no route for " + r.method + " " + r.host + r.path);
                }
                code = 404;
                body = GSON.toJson(json("s", 0, "m", "no route " + r.path));
            } else {
                Object out = h.handle(r);
                picture = out instanceof byte[] ? (byte[]) out : null;
                body = out instanceof String ? (String) out : GSON.toJson(out);
            }
        } catch (Refused e) {
            code = e.status;
            body = GSON.toJson(e.body);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = GSON.toJson(json("s", 0, "m", String.valueOf(e)));
        }
        try {
            byte[] bytes = picture != null ? picture : body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", picture != null ? "image/png" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }
}
