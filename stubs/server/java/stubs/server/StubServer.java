// Stand-in for the app's backend servers (not the real service): starts one HTTPS server on
// 127.0.0.1:443 that answers for every host in stubs/server/hosts.
package stubs.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import stubs.server.Router.Call;
import stubs.server.Router.Reply;

/**
 * Tests call {@link #start()} (cheap after the first call), then drive the app; {@link #lastOtp}
 * gives the OTP "sent by SMS", {@link #reset()} puts the data back to the seed.
 *
 * <p>Clients find it through {@code -Djdk.net.hosts.file=stubs/server/hosts} and trust it through
 * {@code -Djavax.net.ssl.trustStore=target/stub-truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
 * -Djavax.net.ssl.trustStoreType=PKCS12}; start() writes that trust store (holding only the
 * certificate it has just made) before it returns. Paths are relative to the project root, the
 * working directory of the tests and the start command; {@code -Dstubs.server.dir} moves the data folder.
 *
 * <p>Robolectric may load this class in several class loaders, so the "already started" mark is a
 * system property, the lock is an interned string, and lastOtp/reset reach the running server
 * through a platform MBean, which every class loader sees.
 */
public final class StubServer {
    public static final int PORT = 443;
    public static final String COOKIE = "connect.sid";
    public static final String TRUST_STORE = "target/stub-truststore.p12";
    public static final String TRUST_STORE_PASSWORD = "changeit";

    static final Gson GSON = new Gson();
    private static final String STARTED = "stubs.server.started";
    private static final String LOCK = "stubs.server.StubServer.lock";   // literal, so interned: one lock per JVM
    private static final String MBEAN = "stubs.server:type=StubServer";
    private static final String PING = "stubs.server stand-in backend";

    private StubServer() {}

    /** Starts the server once per JVM; later calls (from any class loader) do nothing. */
    public static void start() {
        synchronized (LOCK) {
            setTrustProperties();
            if (System.getProperty(STARTED) != null) return;
            try {
                startHere();
            } catch (Exception e) {
                throw new IllegalStateException("The stand-in backend did not start: " + e, e);
            }
        }
    }

    /** The last OTP issued for this phone (any format the app uses), or null. */
    public static String lastOtp(String phone) {
        return (String) control("lastOtp", new Object[]{phone}, new String[]{String.class.getName()});
    }

    /** Back to the seed data: forgets sessions, OTPs, uploads and every change made since start. */
    public static void reset() {
        control("reset", new Object[0], new String[0]);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        log("running; stop with Ctrl-C");
        new CountDownLatch(1).await();
    }

    // ---- what the MBean exposes; it lives in the class loader that started the server ----

    public interface ControlMBean {
        String lastOtp(String phone);

        void reset();
    }

    static final class Control implements ControlMBean {
        private final Db db;

        Control(Db db) {
            this.db = db;
        }

        @Override
        public String lastOtp(String phone) {
            synchronized (db) {
                return db.lastOtps.get(Db.normalizePhone(phone));
            }
        }

        @Override
        public void reset() {
            synchronized (db) {
                db.reset();
            }
        }
    }

    private static Object control(String operation, Object[] args, String[] signature) {
        try {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName(MBEAN);
            if (!mbs.isRegistered(name))
                throw new IllegalStateException("The stand-in backend is not running in this JVM; call StubServer.start() first");
            return mbs.invoke(name, operation, args, signature);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- start-up ----

    private static void startHere() throws Exception {
        Path dir = Path.of(System.getProperty("stubs.server.dir", "stubs/server"));
        List<String> hosts = readHosts(Path.of(System.getProperty("jdk.net.hosts.file", dir.resolve("hosts").toString())));
        initJdkTls();

        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
        } catch (BindException e) {
            if (!answersPing()) throw e;
            // Another process runs this server; it has written the trust store already.
            log("already running in another process on 127.0.0.1:" + PORT);
            System.setProperty(STARTED, "elsewhere");
            return;
        }
        try {
            char[] password = TRUST_STORE_PASSWORD.toCharArray();
            KeyStore keys = makeCertificate(hosts, password);
            writeTrustStore(keys.getCertificate("stub"));

            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, password);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));

            Db db = new Db(dir);
            Router api = new Router(db);
            AuthRoutes.register(api);
            StudentRoutes.register(api);
            ContentRoutes.register(api);
            CourseRoutes.register(api);
            ExamRoutes.register(api);
            QARoutes.register(api);
            QAPostRoutes.register(api);
            NotificationRoutes.register(api);

            server.createContext("/", ex -> serve(ex, db, api));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread, so its dispatcher thread is a daemon too (it inherits
            // that) and the server never keeps the tests' JVM alive.
            Thread starter = new Thread(server::start, "stub-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            ManagementFactory.getPlatformMBeanServer().registerMBean(new Control(db), new ObjectName(MBEAN));
            System.setProperty(STARTED, "here");
            log("listening on https://127.0.0.1:" + PORT + " for " + hosts.size() + " hosts; trust store "
                    + Path.of(TRUST_STORE).toAbsolutePath());
        } catch (Exception e) {
            server.stop(0);
            throw e;
        }
    }

    /**
     * Robolectric puts Conscrypt first among the security providers. The JDK's TLS classes (which
     * this server uses) then fail to initialise, because Conscrypt's EC parameters reject some of
     * the curves they list. So they are initialised here once, with Conscrypt set aside meanwhile.
     */
    private static void initJdkTls() throws Exception {
        Provider[] providers = Security.getProviders();
        int position = 0;
        for (int i = 0; i < providers.length; i++)
            if (providers[i].getName().equals("Conscrypt")) position = i + 1;
        if (position > 0) Security.removeProvider("Conscrypt");
        try {
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(new KeyManager[0], new TrustManager[0], null);
            ssl.createSSLEngine();
        } finally {
            if (position > 0) Security.insertProviderAt(providers[position - 1], position);
        }
    }

    private static void setTrustProperties() {
        System.setProperty("javax.net.ssl.trustStore", Path.of(TRUST_STORE).toAbsolutePath().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** Host names from a hosts file ("127.0.0.1 host1 host2 …", # comments). */
    static List<String> readHosts(Path file) throws IOException {
        Set<String> hosts = new LinkedHashSet<>();
        for (String line : Files.readAllLines(file)) {
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < words.length; i++) hosts.add(words[i]);
        }
        if (hosts.isEmpty()) throw new IllegalStateException("no hosts in " + file);
        hosts.add("localhost");
        return new ArrayList<>(hosts);
    }

    /** A fresh self-signed RSA 2048 certificate for all hosts, valid 3 days, made by the JDK's keytool. */
    private static KeyStore makeCertificate(List<String> hosts, char[] password) throws Exception {
        Path tmp = Files.createTempDirectory("stub-server-cert");
        Path file = tmp.resolve("server.p12");
        try {
            StringBuilder san = new StringBuilder("SAN=");
            for (String h : hosts) san.append("dns:").append(h).append(',');
            san.append("ip:127.0.0.1");
            String pw = new String(password);
            Process p = new ProcessBuilder(
                    Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3",
                    "-dname", "CN=" + hosts.get(0) + ", O=Stand-in backend (not the real service)",
                    "-ext", san.toString(),
                    "-keystore", file.toString(), "-storetype", "PKCS12", "-storepass", pw, "-keypass", pw)
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed: " + out);
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(file)) {
                keys.load(in, password);
            }
            return keys;
        } finally {
            Files.deleteIfExists(file);
            Files.deleteIfExists(tmp);
        }
    }

    /** A PKCS12 trust store holding only this certificate, swapped in whole (readers never see half a file). */
    private static void writeTrustStore(Certificate cert) throws Exception {
        Path target = Path.of(TRUST_STORE).toAbsolutePath();
        Files.createDirectories(target.getParent());
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stub-server", cert);
        Path tmp = Files.createTempFile(target.getParent(), "stub-truststore", ".tmp");
        try (OutputStream out = Files.newOutputStream(tmp)) {
            trust.store(out, TRUST_STORE_PASSWORD.toCharArray());
        }
        Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        log("certificate " + ((X509Certificate) cert).getSubjectX500Principal().getName() + " valid until "
                + ((X509Certificate) cert).getNotAfter());
    }

    /**
     * Is port 443 held by this same stand-in (another process)? Asks its ping path. Only this local
     * check skips certificate checks: the other process's certificate is not known here.
     */
    private static boolean answersPing() {
        try {
            X509TrustManager any = new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) {}

                public void checkServerTrusted(X509Certificate[] chain, String authType) {}

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(null, new TrustManager[]{any}, null);
            try (SSLSocket s = (SSLSocket) ctx.getSocketFactory().createSocket("127.0.0.1", PORT)) {
                s.setSoTimeout(3000);
                s.getOutputStream().write("GET /__stub__/ping HTTP/1.1\r\nHost: localhost\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                s.getOutputStream().flush();
                return new String(s.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains(PING);
            }
        } catch (Exception e) {
            return false;
        }
    }

    // ---- one request ----

    private static void serve(HttpExchange ex, Db db, Router api) throws IOException {
        String what = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getRawPath();
        Reply reply;
        try {
            Call c = new Call(ex, db);
            if (c.path.equals("__stub__/ping")) reply = new Reply(200, PING.getBytes(StandardCharsets.UTF_8), "text/plain");
            else if (c.path.startsWith("api/") || c.path.startsWith("youtube/v3/")) reply = api.dispatch(c);
            else reply = ContentRoutes.handle(c, db);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "Internal Server Error", String.valueOf(e));
        }
        log(what + " -> " + reply.status);
        try (ex) {
            for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
            if (reply.contentType != null) ex.getResponseHeaders().set("Content-Type", reply.contentType);
            boolean noBody = reply.body.length == 0 || ex.getRequestMethod().equalsIgnoreCase("HEAD");
            if (noBody && reply.body.length > 0) ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
            ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
            if (!noBody) ex.getResponseBody().write(reply.body);
        }
    }

    static void log(String message) {
        if (System.getProperty("stubs.server.quiet") == null) System.err.println("[stub-server] " + message);
    }
}
