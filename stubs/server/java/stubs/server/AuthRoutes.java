// Stand-in for the app's backend servers (not the real service): app version, log-in, sessions,
// OTPs and passwords.
package stubs.server;

import com.google.gson.JsonObject;

import java.lang.management.ManagementFactory;
import java.util.Map;

import javax.management.ObjectName;

import stubs.server.Router.Call;
import stubs.server.Router.Fail;
import stubs.server.Router.Reply;

public final class AuthRoutes {
    static final long OTP_LIFETIME_MS = 300_000;   // the app counts down 300 s
    private static final String MBEAN = "stubs.server:type=AuthRoutes";

    private AuthRoutes() {}

    /**
     * For tests: the server answers api/version/{platform} with this version until the next
     * StubServer.reset(), which goes back to the seed's appVersion. Reached through a platform
     * MBean, like StubServer's own controls, so it works from any class loader.
     */
    public static void setLatestVersion(String platform, String version) {
        try {
            ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName(MBEAN), "setLatestVersion",
                    new Object[]{platform, version}, new String[]{String.class.getName(), String.class.getName()});
        } catch (Exception e) {
            throw new IllegalStateException("The stand-in backend is not running in this JVM", e);
        }
    }

    public interface VersionMBean {
        void setLatestVersion(String platform, String version);
    }

    static final class Version implements VersionMBean {
        private final Db db;

        Version(Db db) {
            this.db = db;
        }

        @Override
        public void setLatestVersion(String platform, String version) {
            synchronized (db) {
                JsonObject versions = db.seed.getAsJsonObject("appVersion");
                if (versions == null) db.seed.add("appVersion", versions = new JsonObject());
                versions.addProperty(platform, version);
            }
        }
    }

    static void register(Router r) {
        Db db = r.db;
        try {
            ManagementFactory.getPlatformMBeanServer().registerMBean(new Version(db), new ObjectName(MBEAN));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        // SplashActivity reads data.version.value
        r.open("GET", "api/version/{platform}", c -> {
            JsonObject versions = db.seed.getAsJsonObject("appVersion");
            String platform = c.param("platform");
            if (versions == null || !versions.has(platform))
                throw new Fail(404, "Not Found", "No version for platform " + platform);
            JsonObject version = new JsonObject();
            version.addProperty("platform", platform);
            version.addProperty("value", versions.get(platform).getAsString());
            JsonObject data = new JsonObject();
            data.add("version", version);
            return data;
        });

        // LoginActivity: form username (the normalised phone), password; reads the Set-Cookie
        // header and data.student{id,name,username,sid}; errors.message invalidUser/invalidPassword
        r.open("POST", "api/student/login", c -> {
            Map<String, String> form = c.form();
            String username = form.getOrDefault("username", "");
            String password = form.getOrDefault("password", "");
            if (username.isEmpty() || password.isEmpty())
                throw new Fail(400, "Bad Request", "username and password are required");
            JsonObject student = db.studentByPhone(username);
            if (student == null) throw new Fail(404, "Login failed", "invalidUser");
            if (!student.has("password") || student.get("password").isJsonNull())
                throw new Fail(401, "Not registered", "This number has no password yet. Register to set one.");
            if (!student.get("password").getAsString().equals(password))
                throw new Fail(401, "Login failed", "invalidPassword");

            String sid = db.randomHex(24);
            db.sessions.put(sid, student.get("_id").getAsString());
            JsonObject data = new JsonObject();
            data.add("student", summary(student));
            return Reply.ok(data).header("Set-Cookie", StubServer.COOKIE + "=" + sid + "; Path=/; HttpOnly");
        });

        // Rester's 403 recheck reads data.loggedIn
        r.add("GET", "api/auth/is-logged-in", c -> {
            JsonObject data = new JsonObject();
            data.addProperty("loggedIn", true);
            data.add("student", summary(c.student(db)));
            return data;
        });

        r.add("GET", "api/auth/logout", c -> {
            db.sessions.remove(c.sessionId);
            JsonObject data = new JsonObject();
            data.addProperty("loggedIn", false);
            return Reply.ok(data).header("Set-Cookie", StubServer.COOKIE + "=; Path=/; Max-Age=0; HttpOnly");
        });

        // Registration (first password): OTP only for an enrolled student without a password
        r.open("GET", "api/student/otp/{phone}", c -> {
            JsonObject student = enrolled(db, c.param("phone"));
            if (hasPassword(student))
                throw new Fail(409, "Already registered",
                        "This number already has a password. Log in, or use Forgot password.");
            return issueOtp(db, student);
        });

        // Forgotten password: OTP for any enrolled student
        r.open("PATCH", "api/student/forgot-password/{phone}", c -> issueOtp(db, enrolled(db, c.param("phone"))));

        // ActivityChangePassword: body {otp,hash,phone,password}; reads data.title.
        // ?forgotPassword=true resets a password, without it a first password is set.
        r.open("PATCH", "api/student/set-password", c -> {
            boolean forgot = "true".equalsIgnoreCase(c.query.get("forgotPassword"));
            JsonObject body = c.json();
            String otp = string(body, "otp").trim();
            String hash = string(body, "hash");
            String password = string(body, "password");
            JsonObject student = enrolled(db, string(body, "phone"));
            String phone = student.get("username").getAsString();

            checkOtp(db, phone, otp, hash);
            if (!forgot && hasPassword(student))
                throw new Fail(409, "Already registered",
                        "This number already has a password. Log in, or use Forgot password.");
            if (password.length() < 8)
                throw new Fail(400, "Bad Request", "The password must have at least 8 characters");

            student.addProperty("password", password);
            db.otps.remove(phone);
            // a new password ends the sessions made with the old one
            db.sessions.values().removeIf(id -> id.equals(student.get("_id").getAsString()));
            JsonObject data = new JsonObject();
            data.addProperty("title", forgot ? "Your password has been reset. Log in with the new one."
                    : "Your password has been set. You can log in now.");
            return data;
        });
    }

    /** What the app keeps about the logged-in student (P.setLogInInfo reads id,name,username,sid). */
    static JsonObject summary(JsonObject student) {
        JsonObject s = new JsonObject();
        s.add("id", student.get("_id"));
        s.add("_id", student.get("_id"));
        s.add("name", student.get("name"));
        s.add("username", student.get("username"));
        s.add("sid", student.get("sid"));
        return s;
    }

    private static JsonObject enrolled(Db db, String phone) {
        JsonObject student = db.studentByPhone(phone);
        if (student == null) throw new Fail(404, "invalidUser", "No student is enrolled with this phone number");
        return student;
    }

    private static boolean hasPassword(JsonObject student) {
        return student.has("password") && !student.get("password").isJsonNull();
    }

    /**
     * Makes a 6-digit OTP (it would go out by SMS; here it is logged and kept for
     * StubServer.lastOtp) and returns its hash, which the app sends back with the OTP:
     * hash = HMAC(phone.otp.expiresAt) + "." + expiresAt, so the OTP itself never leaves the server.
     */
    private static JsonObject issueOtp(Db db, JsonObject student) {
        String phone = student.get("username").getAsString();
        String code = db.randomDigits(6);
        long expiresAt = System.currentTimeMillis() + OTP_LIFETIME_MS;
        db.otps.put(phone, new Db.Otp(code, expiresAt));
        db.lastOtps.put(phone, code);
        StubServer.log("OTP for " + phone + ": " + code);
        JsonObject data = new JsonObject();
        data.addProperty("hash", db.hmac(phone + "." + code + "." + expiresAt) + "." + expiresAt);
        data.addProperty("phone", phone);
        data.addProperty("title", "An OTP has been sent to your phone");
        return data;
    }

    private static void checkOtp(Db db, String phone, String otp, String hash) {
        int dot = hash.lastIndexOf('.');
        long expiresAt;
        try {
            expiresAt = Long.parseLong(hash.substring(dot + 1));
        } catch (NumberFormatException e) {
            throw new Fail(400, "Bad Request", "Invalid OTP");
        }
        if (dot < 0 || !Db.same(hash.substring(0, dot), db.hmac(phone + "." + otp + "." + expiresAt)))
            throw new Fail(400, "Bad Request", "Invalid OTP");
        if (System.currentTimeMillis() > expiresAt)
            throw new Fail(400, "Bad Request", "The OTP has expired. Ask for a new one.");
        Db.Otp open = db.otps.get(phone);
        if (open == null || !open.code().equals(otp) || open.expiresAt() != expiresAt)
            throw new Fail(400, "Bad Request", "This OTP has already been used or replaced. Ask for a new one.");
    }

    static String string(JsonObject o, String key) {
        if (!o.has(key) || o.get(key).isJsonNull()) throw new Fail(400, "Bad Request", key + " is required");
        return o.get(key).getAsString();
    }
}
