// Stand-in for the app's backend servers (not the real service): the student's profile.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import stubs.server.Router.Fail;

final class StudentRoutes {
    private StudentRoutes() {}

    static void register(Router r) {
        Db db = r.db;

        // HomeActivityViewModel / ProfileActivity read data{name,sid,session,username,contact,
        // SSCGPA,HSCGPA,profilePic,branch,groups[{_id,name,exams}],notifications,exams,courses[]}
        r.add("GET", "api/student/profile", c -> profile(db, c.student(db)));

        // ProfileActivity sends one of {SSCGPA}, {HSCGPA}, {profilePic:<uploaded key>} and reads
        // data{SSCGPA,HSCGPA,profilePic}
        r.add("PATCH", "api/student/profile", c -> {
            JsonObject student = c.student(db);
            JsonObject body = c.json();
            if (body.size() == 0) throw new Fail(400, "Bad Request", "Nothing to update");
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                String key = e.getKey();
                String value = e.getValue().isJsonNull() ? "" : e.getValue().getAsString().trim();
                switch (key) {
                    case "SSCGPA", "HSCGPA" -> checkGpa(key, value);
                    case "profilePic" -> {
                        if (!value.isEmpty() && !ContentRoutes.exists(db, value))
                            throw new Fail(400, "Bad Request", "No uploaded file with key " + value);
                    }
                    default -> throw new Fail(400, "Bad Request", key + " cannot be changed here");
                }
            }
            for (Map.Entry<String, JsonElement> e : body.entrySet())
                student.addProperty(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString().trim());
            return profile(db, student);
        });
    }

    private static void checkGpa(String key, String value) {
        if (value.isEmpty()) return;
        try {
            double gpa = Double.parseDouble(value);
            if (gpa >= 0 && gpa <= 5) return;
        } catch (NumberFormatException ignored) {
            // reported below
        }
        throw new Fail(400, "Bad Request", key + " must be a number from 0 to 5");
    }

    /** The profile as the app reads it, built from the student and the groups/courses/subjects it names. */
    static JsonObject profile(Db db, JsonObject student) {
        JsonObject p = new JsonObject();
        for (String key : new String[]{"_id", "name", "sid", "session", "username", "contact",
                "SSCGPA", "HSCGPA", "profilePic", "branch"})
            p.add(key, student.get(key));

        JsonArray groups = new JsonArray();
        for (JsonElement id : array(student, "groups")) {
            JsonObject g = db.find("groups", id.getAsString());
            if (g == null) continue;
            JsonObject out = new JsonObject();
            out.add("_id", g.get("_id"));
            out.add("name", g.get("name"));
            out.add("exams", g.has("exams") ? g.get("exams").deepCopy() : new JsonArray());
            groups.add(out);
        }
        p.add("groups", groups);
        p.add("notifications", array(student, "notifications").deepCopy());
        p.add("exams", array(student, "exams").deepCopy());

        // toCourse() reads subjects as a list of names
        JsonArray courses = new JsonArray();
        for (JsonElement id : array(student, "courses")) {
            JsonObject course = db.find("courses", id.getAsString());
            if (course == null) continue;
            JsonObject out = new JsonObject();
            for (String key : new String[]{"_id", "name", "description", "image"}) out.add(key, course.get(key));
            JsonArray subjects = new JsonArray();
            for (JsonElement sid : array(course, "subjects")) {
                JsonObject subject = db.find("subjects", sid.getAsString());
                if (subject != null) subjects.add(subject.get("name"));
            }
            out.add("subjects", subjects);
            courses.add(out);
        }
        p.add("courses", courses);
        return p;
    }

    static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }
}
