// Stand-in for the app's backend servers (not the real service): posting and editing Q&A questions and replies.
//
// Adds to and changes the Q&A data QARoutes serves (db.list("qaQuestions"), db.list("qaComments"); shapes in
// QARoutes' header). Bodies are RequestAddQuestion {chapterId, courseId, media[{mediaType, mediaUrl}],
// questionDescription, studentId, subjectId, questionId} and RequestAddComment {media, questionId, reply,
// userId, userType, commentId}; each mediaUrl is the key of a file uploaded through api/content/signed-request
// (or a stored asset). Replies: QuestionDtoResponse and AddCommentDto, where studentId / userId are plain ids.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import stubs.server.Router.Call;
import stubs.server.Router.Fail;
import stubs.server.Router.Reply;

final class QAPostRoutes {
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private QAPostRoutes() {}

    static void register(Router r) {
        Db db = r.db;

        // A new question in a chapter of a Q&A subject of one of the student's courses
        r.add("POST", "api/qa/add-question", retina(c -> {
            JsonObject body = c.json();
            mine(c, body, "studentId");
            String courseId = str(body, "courseId"), subjectId = str(body, "subjectId"), chapterId = str(body, "chapterId");
            if (!StudentRoutes.array(c.student(db), "courses").contains(body.get("courseId")))
                throw new Fail(400, "Bad Request", "courseId is not one of your courses");
            JsonObject subject = db.find("subjects", subjectId);
            if (subject == null || !courseId.equals(str(subject, "courseId")) || !QARoutes.allowedSubjects(db, c).contains(subjectId))
                throw new Fail(400, "Bad Request", "subjectId is not open for Q&A in this course");
            JsonObject chapter = db.find("chapters", chapterId);
            if (!chapterId.isEmpty() && (chapter == null || !subjectId.equals(str(chapter, "subjectId"))))
                throw new Fail(400, "Bad Request", "chapterId is not a chapter of this subject");
            JsonObject q = new JsonObject();
            q.addProperty("_id", "qa_q_" + db.randomHex(8));
            q.addProperty("courseId", courseId);
            q.addProperty("subjectId", subjectId);
            q.addProperty("chapterId", chapterId);
            q.addProperty("studentId", c.studentId);
            q.addProperty("questionTitle", "");
            q.addProperty("questionDescription", text(body, "questionDescription"));
            q.add("media", media(db, body, null));
            q.addProperty("status", "PENDING");
            q.addProperty("byAdmin", false);
            q.addProperty("createdAt", ISO.format(java.time.Instant.now()));
            q.addProperty("__v", 0);
            q.add("likes", new JsonArray());
            q.add("bookmarks", new JsonArray());
            db.list(QARoutes.QUESTIONS).add(q);
            return questionReply(db, q, c);
        }));

        // The student's own open question: new text and attachments (course, subject and chapter stay)
        r.add("PATCH", "api/qa/update-question", retina(c -> {
            JsonObject body = c.json();
            mine(c, body, "studentId");
            JsonObject q = QARoutes.question(db, c, str(body, "questionId"));
            if (!c.studentId.equals(str(q, "studentId"))) throw new Fail(403, "Forbidden", "You can only edit your own question");
            open(q);
            String description = text(body, "questionDescription");
            q.add("media", media(db, body, q.getAsJsonArray("media")));
            q.addProperty("questionDescription", description);
            q.addProperty("__v", q.get("__v").getAsInt() + 1);
            return questionReply(db, q, c);
        }));

        // A reply by the student to an open question they can see
        r.add("POST", "api/qa/add-comment", retina(c -> {
            JsonObject body = c.json();
            student(c, body);
            JsonObject q = QARoutes.question(db, c, str(body, "questionId"));
            open(q);
            JsonObject comment = new JsonObject();
            comment.addProperty("_id", "qa_c_" + db.randomHex(8));
            comment.addProperty("questionId", str(q, "_id"));
            comment.addProperty("reply", text(body, "reply"));
            comment.add("media", media(db, body, null));
            comment.addProperty("userId", c.studentId);
            comment.addProperty("userType", "Student");
            comment.addProperty("createdAt", ISO.format(java.time.Instant.now()));
            comment.addProperty("__v", 0);
            comment.add("upvotes", new JsonArray());
            db.list(QARoutes.COMMENTS).add(comment);
            return commentReply(db, comment);
        }));

        // The student's own reply, while its question is open: new text and attachments
        r.add("PATCH", "api/qa/update-comment", retina(c -> {
            JsonObject body = c.json();
            student(c, body);
            JsonObject q = QARoutes.question(db, c, str(body, "questionId"));
            JsonObject comment = db.find(QARoutes.COMMENTS, str(body, "commentId"));
            if (comment == null || !str(q, "_id").equals(str(comment, "questionId")))
                throw new Fail(404, "Not Found", "No such reply to this question");
            if (!c.studentId.equals(str(comment, "userId"))) throw new Fail(403, "Forbidden", "You can only edit your own reply");
            open(q);
            String reply = text(body, "reply");
            comment.add("media", media(db, body, comment.getAsJsonArray("media")));
            comment.addProperty("reply", reply);
            comment.addProperty("__v", comment.get("__v").getAsInt() + 1);
            return commentReply(db, comment);
        }));
    }

    /**
     * The Retina client (api.videocourse.example) reads an error's text from a top-level "message"
     * ({status, message, data} replies), so refusals carry it there as well as under "errors".
     */
    private static Router.Handler retina(Router.Handler h) {
        return c -> {
            try {
                return h.handle(c);
            } catch (Fail f) {
                JsonObject errors = new JsonObject();
                errors.addProperty("title", f.title);
                errors.addProperty("message", f.getMessage());
                JsonObject o = new JsonObject();
                o.addProperty("status", "error");
                o.addProperty("message", f.getMessage());
                o.add("errors", errors);
                return Reply.json(f.status, o);
            }
        };
    }

    /** A studentId / userId in the body, if sent, must be the session's student. */
    private static void mine(Call c, JsonObject body, String key) {
        String id = str(body, key);
        if (!id.isEmpty() && !id.equals(c.studentId)) throw new Fail(403, "Forbidden", "You can only post as yourself");
    }

    private static void student(Call c, JsonObject body) {
        mine(c, body, "userId");
        String type = str(body, "userType");
        if (!type.isEmpty() && !type.equals("Student")) throw new Fail(403, "Forbidden", "Students post as Student");
    }

    private static void open(JsonObject q) {
        if ("COMPLETED".equals(str(q, "status"))) throw new Fail(409, "Conflict", "This question is closed");
    }

    private static String text(JsonObject body, String key) {
        String s = str(body, key);
        if (s.isBlank()) throw new Fail(400, "Bad Request", key + " is required");
        return s;
    }

    /**
     * The body's media as stored: each needs a type and the key of an uploaded file; an entry whose
     * key was already attached keeps its _id, a new one gets a fresh _id.
     */
    private static JsonArray media(Db db, JsonObject body, JsonArray before) {
        JsonArray out = new JsonArray();
        if (!body.has("media") || body.get("media").isJsonNull()) return out;
        if (!body.get("media").isJsonArray()) throw new Fail(400, "Bad Request", "media must be a list");
        for (JsonElement e : body.getAsJsonArray("media")) {
            JsonObject m = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            String type = str(m, "mediaType"), key = str(m, "mediaUrl");
            if (type.isEmpty() || key.isEmpty()) throw new Fail(400, "Bad Request", "Each attachment needs mediaType and mediaUrl");
            if (!ContentRoutes.exists(db, key)) throw new Fail(400, "Bad Request", "No uploaded file " + key);
            String id = null;
            if (before != null)
                for (JsonElement old : before)
                    if (key.equals(str(old.getAsJsonObject(), "mediaUrl"))) id = str(old.getAsJsonObject(), "_id");
            JsonObject stored = new JsonObject();
            stored.addProperty("_id", id != null ? id : "med_" + db.randomHex(8));
            stored.addProperty("mediaType", type);
            stored.addProperty("mediaUrl", key);
            out.add(stored);
        }
        return out;
    }

    /** QuestionDtoResponse: as the question reads, with studentId the plain id. */
    private static JsonObject questionReply(Db db, JsonObject q, Call c) {
        JsonObject o = QARoutes.questionOut(db, q, c.studentId);
        o.addProperty("studentId", str(q, "studentId"));
        return o;
    }

    /** AddCommentDto: as the comment reads, with userId the plain id. */
    private static JsonObject commentReply(Db db, JsonObject comment) {
        JsonObject o = QARoutes.commentOut(db, comment);
        o.addProperty("userId", str(comment, "userId"));
        return o;
    }

    private static String str(JsonObject o, String key) {
        return QARoutes.str(o, key);
    }
}
