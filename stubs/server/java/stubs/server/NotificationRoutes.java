// Stand-in for the app's backend servers (not the real service): notifications (seen, delete) and push-token registration.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.Router.Fail;

final class NotificationRoutes {
    private NotificationRoutes() {}

    static void register(Router r) {
        Db db = r.db;

        // The app sends notificationId._id of an entry of the profile's notifications[]
        r.add("PATCH", "api/notification/seen/{id}", c -> {
            JsonObject entry = entry(c.student(db), c.param("id"));
            entry.addProperty("isSeen", true);
            return entry;
        });

        r.add("DELETE", "api/notification/id/{id}", c -> {
            JsonObject student = c.student(db);
            JsonObject entry = entry(student, c.param("id"));
            StudentRoutes.array(student, "notifications").remove(entry);
            return entry;
        });

        // HomeActivityViewModel (Retina): form token; reads data{_id,studentId,token}.
        // One record per token; a token moves to the student who registers it last.
        r.add("POST", "api/qa/set-push-token", c -> {
            String token = c.form().getOrDefault("token", "").trim();
            if (token.isEmpty()) throw new Fail(400, "Bad Request", "token is required");
            JsonObject record = db.findBy("pushTokens", "token", token);
            if (record == null) {
                record = new JsonObject();
                record.addProperty("_id", "pt_" + db.randomHex(8));
                record.addProperty("token", token);
                db.list("pushTokens").add(record);
            }
            record.addProperty("studentId", c.studentId);
            return record;
        });
    }

    private static JsonObject entry(JsonObject student, String notificationId) {
        JsonArray list = StudentRoutes.array(student, "notifications");
        for (JsonElement e : list) {
            JsonObject n = e.getAsJsonObject();
            JsonObject body = n.getAsJsonObject("notificationId");
            if (body != null && notificationId.equals(body.get("_id").getAsString())) return n;
        }
        throw new Fail(404, "Not Found", "No notification " + notificationId);
    }
}
