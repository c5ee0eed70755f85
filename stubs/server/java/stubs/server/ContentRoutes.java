// Stand-in for the app's backend servers (not the real service): signed upload URLs, the uploads
// themselves, and the asset hosts that serve files back by key.
package stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import stubs.server.Router.Call;
import stubs.server.Router.Fail;
import stubs.server.Router.Reply;

final class ContentRoutes {
    static final String UPLOAD_HOST = "https://assets.example";
    static final long SIGNED_URL_LIFETIME_MS = 3_600_000;

    private static final Map<String, String> EXTENSIONS = Map.of(
            "image/jpeg", "jpg", "image/jpg", "jpg", "image/png", "png", "image/webp", "webp",
            "application/pdf", "pdf", "audio/mpeg", "mp3", "audio/mp4", "m4a", "audio/aac", "aac",
            "audio/ogg", "ogg", "audio/wav", "wav");

    private ContentRoutes() {}

    static void register(Router r) {
        Db db = r.db;

        // FileTransactor (Rester) and the Q&A upload (Retina) read data{key,signedUrl}
        r.add("GET", "api/content/signed-request", c -> {
            String mime = c.query.getOrDefault("mimeType", "").trim();
            if (mime.isEmpty() || !mime.contains("/")) throw new Fail(400, "Bad Request", "mimeType is required");
            String ext = EXTENSIONS.getOrDefault(mime.toLowerCase(), "bin");
            String key = c.studentId + "/" + db.randomHex(12) + "." + ext;
            long expiresAt = System.currentTimeMillis() + SIGNED_URL_LIFETIME_MS;
            db.signedKeys.put(key, mime);
            JsonObject data = new JsonObject();
            data.addProperty("key", key);
            data.addProperty("signedUrl", UPLOAD_HOST + "/upload/" + key + "?expires=" + expiresAt
                    + "&sig=" + signature(db, key, expiresAt));
            return data;
        });
    }

    private static String signature(Db db, String key, long expiresAt) {
        return db.hmac("PUT\n" + key + "\n" + expiresAt);
    }

    /**
     * Everything outside api/: PUT upload/{key}?expires&sig stores the body (the app's PUT_FILE
     * also appends &key=<key>); GET or HEAD /{key} on any host serves an upload, or a file from
     * stubs/server/files/{key}.
     */
    static Reply handle(Call c, Db db) throws IOException {
        synchronized (db) {
            if (c.method.equals("PUT") && c.path.startsWith("upload/")) return put(c, db);
            if (!c.method.equals("GET") && !c.method.equals("HEAD"))
                return Reply.error(405, "Method Not Allowed", c.method + " is not allowed on /" + c.path);
            String key = Router.decode(c.path);
            Db.Upload up = db.uploads.get(key);
            if (up != null) return new Reply(200, up.bytes(), up.type());
            Path file = seedFile(db, key);
            if (file != null) {
                String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
                return new Reply(200, Files.readAllBytes(file), type == null ? "application/octet-stream" : type);
            }
            return Reply.error(404, "Not Found", "No file with key " + key);
        }
    }

    private static Reply put(Call c, Db db) {
        String key = Router.decode(c.path.substring("upload/".length()));
        long expiresAt;
        try {
            expiresAt = Long.parseLong(c.query.getOrDefault("expires", ""));
        } catch (NumberFormatException e) {
            return Reply.error(403, "Forbidden", "The upload URL is not signed");
        }
        String mime = db.signedKeys.get(key);
        if (mime == null || !Db.same(c.query.get("sig"), signature(db, key, expiresAt)))
            return Reply.error(403, "Forbidden", "The signature does not match");
        if (System.currentTimeMillis() > expiresAt) return Reply.error(403, "Forbidden", "The upload URL has expired");
        if (c.query.containsKey("key") && !c.query.get("key").equals(key))
            return Reply.error(400, "Bad Request", "key does not match the signed URL");
        if (c.body.length == 0) return Reply.error(400, "Bad Request", "Empty upload");
        String type = c.header("Content-Type");
        db.uploads.put(key, new Db.Upload(c.body, type == null || type.isBlank() ? mime : type));
        return new Reply(200, new byte[0], null).header("ETag", "\"" + db.hmac(key).substring(0, 32) + "\"");
    }

    /** True if the key names an upload or a seed file. */
    static boolean exists(Db db, String key) {
        return db.uploads.containsKey(key) || seedFile(db, key) != null;
    }

    private static Path seedFile(Db db, String key) {
        Path root = db.dir.resolve("files").toAbsolutePath().normalize();
        Path file = root.resolve(key).normalize();
        return file.startsWith(root) && !file.equals(root) && Files.isRegularFile(file) ? file : null;
    }
}
