// Stand-in for the app's backend servers (not the real service): questions and answers (Q&A): search, details, likes, bookmarks, upvotes, posting and editing.
//
// The Q&A data in memory (seed-qa.json, changed at run time; QAPostRoutes adds and edits in the same arrays):
//   db.list("qaQuestions"): {_id, courseId, subjectId, chapterId, studentId: <student _id>, questionTitle,
//       questionDescription, media: [{_id, mediaType, mediaUrl: <asset key>}], status: "PENDING"|"COMPLETED",
//       byAdmin: bool, createdAt: ISO text, __v, likes: [student _id], bookmarks: [student _id]}
//   db.list("qaComments"): {_id, questionId, reply, media: [as above], userId: <student or teacher _id>,
//       userType: "Student"|"Admin", createdAt, __v, upvotes: [student _id]}
//   db.list("qaTeachers"): {_id, firstName, lastName, name} (the authors of userType "Admin" comments)
// A student sees the questions of their courses in the subjects open to them for Q&A (allowedSubjects: the
// "qaSubjects" of their groups); question(db, c, id) finds one of those or fails with 404.
// questionOut(db, q, studentId) and commentOut(db, c) give the shapes the app reads (QuestionDto, CommentDto).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import stubs.server.Router.Fail;

final class QARoutes {
    static final String QUESTIONS = "qaQuestions";
    static final String COMMENTS = "qaComments";
    static final String TEACHERS = "qaTeachers";

    private QARoutes() {}

    static void register(Router r) {
        Db db = r.db;

        // QASectionViewModel.getCoursesForStudent reads data[{_id,name,description,image,qa[subject ids],
        // subjects[{_id,name,course_id,chapters[{_id,name}]}]}] and keeps subjects[i] where qa[i] is its id
        r.add("GET", "api/student/courseByStudentWithSubjectAndChapter", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : StudentRoutes.array(c.student(db), "courses")) {
                JsonObject course = db.find("courses", id.getAsString());
                if (course == null) continue;
                JsonObject o = new JsonObject();
                for (String key : new String[]{"_id", "name", "description", "image"}) o.add(key, course.get(key));
                // qa lists the subjects open for Q&A; they come first among the subjects, in the same order
                List<String> allowed = allowedSubjects(db, c);
                JsonArray qa = new JsonArray();
                JsonArray subjects = new JsonArray();
                List<JsonElement> ordered = new ArrayList<>();
                for (JsonElement sid : StudentRoutes.array(course, "subjects")) if (allowed.contains(sid.getAsString())) ordered.add(sid);
                for (JsonElement sid : StudentRoutes.array(course, "subjects")) if (!allowed.contains(sid.getAsString())) ordered.add(sid);
                for (JsonElement sid : ordered) {
                    JsonObject subject = db.find("subjects", sid.getAsString());
                    if (subject == null) continue;
                    JsonObject s = new JsonObject();
                    s.add("_id", subject.get("_id"));
                    s.add("name", subject.get("name"));
                    s.add("course_id", course.get("_id"));
                    JsonArray chapters = new JsonArray();
                    for (JsonElement ch : db.list("chapters")) {
                        JsonObject chapter = ch.getAsJsonObject();
                        if (!sid.getAsString().equals(str(chapter, "subjectId"))) continue;
                        JsonObject x = new JsonObject();
                        x.add("_id", chapter.get("_id"));
                        x.add("name", chapter.get("name"));
                        chapters.add(x);
                    }
                    s.add("chapters", chapters);
                    subjects.add(s);
                    if (allowed.contains(sid.getAsString())) qa.add(subject.get("_id"));
                }
                o.add("qa", qa);
                o.add("subjects", subjects);
                out.add(o);
            }
            return out;
        });

        // Body {courseId?, subjectId?, chapterId?, studentId, searchString, filter, isMobile}. Date and
        // My_Questions answer data[QuestionDto]; Popularity and My_Bookmarks answer data{questions[…]}.
        r.add("POST", "api/qa/search-questions", c -> {
            JsonObject body = c.json();
            String filter = str(body, "filter").isEmpty() ? "Date" : str(body, "filter");
            String me = c.studentId;
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject q : visible(db, c)) {
                if (!matches(body, q, "courseId") || !matches(body, q, "subjectId") || !matches(body, q, "chapterId")) continue;
                if (!contains(q, str(body, "searchString"))) continue;
                switch (filter) {
                    case "Date", "Popularity" -> { }
                    case "My_Questions" -> { if (!me.equals(str(q, "studentId"))) continue; }
                    case "My_Bookmarks" -> { if (!has(q, "bookmarks", me)) continue; }
                    default -> throw new Fail(400, "Bad Request", "Unknown filter " + filter);
                }
                found.add(q);
            }
            Comparator<JsonObject> newest = Comparator.comparing((JsonObject q) -> str(q, "createdAt")).reversed();
            found.sort(filter.equals("Popularity")
                    ? Comparator.comparingInt((JsonObject q) -> popularity(db, q)).reversed().thenComparing(newest) : newest);
            JsonArray list = new JsonArray();
            for (JsonObject q : found) list.add(questionOut(db, q, me));
            if (filter.equals("Date") || filter.equals("My_Questions")) return list;
            JsonObject data = new JsonObject();
            data.add("questions", list);
            return data;
        });

        // Form searchString: the suggestions shown while typing (at most 10, newest first)
        r.add("POST", "api/qa/get-question-keyword", c -> {
            String text = c.form().getOrDefault("searchString", "").trim();
            if (text.isEmpty()) throw new Fail(400, "Bad Request", "searchString is required");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject q : visible(db, c)) if (contains(q, text)) found.add(q);
            found.sort(Comparator.comparing((JsonObject q) -> str(q, "createdAt")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject q : found.subList(0, Math.min(10, found.size()))) out.add(questionOut(db, q, c.studentId));
            return out;
        });

        r.add("GET", "api/qa/get-question/{id}", c -> questionOut(db, question(db, c, c.param("id")), c.studentId));

        r.add("GET", "api/qa/get-comments/{id}", c -> {
            question(db, c, c.param("id"));
            JsonArray out = new JsonArray();
            for (JsonElement e : db.list(COMMENTS)) {
                JsonObject comment = e.getAsJsonObject();
                if (c.param("id").equals(str(comment, "questionId"))) out.add(commentOut(db, comment));
            }
            return out;
        });

        // {questionId} → data{isLiked}: the student's like is added or taken back
        r.add("POST", "api/qa/like-question", c -> {
            JsonObject q = question(db, c, str(c.json(), "questionId"));
            JsonObject data = new JsonObject();
            data.addProperty("isLiked", toggle(q, "likes", c.studentId));
            return data;
        });

        // {questionId, studentId} → data[ids of the student's bookmarked questions]
        r.add("POST", "api/qa/student-bookmark-question", c -> {
            JsonObject body = c.json();
            String studentId = str(body, "studentId");
            if (!studentId.isEmpty() && !studentId.equals(c.studentId))
                throw new Fail(403, "Forbidden", "You can only change your own bookmarks");
            toggle(question(db, c, str(body, "questionId")), "bookmarks", c.studentId);
            return bookmarks(db, c.studentId);
        });

        r.add("GET", "api/qa/get-bookmarked-questions/{userId}", c -> {
            if (!c.param("userId").equals(c.studentId))
                throw new Fail(403, "Forbidden", "You can only see your own bookmarks");
            return bookmarks(db, c.studentId);
        });

        r.add("GET", "api/qa/get-upvotes", c -> upvotes(db, c.studentId));

        // {commentId, questionId, isMobile} → data{comments[ids of the comments the student upvoted]}
        r.add("POST", "api/qa/upvote-answer", c -> {
            JsonObject body = c.json();
            JsonObject q = question(db, c, str(body, "questionId"));
            JsonObject comment = db.find(COMMENTS, str(body, "commentId"));
            if (comment == null || !str(q, "_id").equals(str(comment, "questionId")))
                throw new Fail(404, "Not Found", "No such answer to this question");
            toggle(comment, "upvotes", c.studentId);
            JsonObject data = new JsonObject();
            data.add("comments", upvotes(db, c.studentId));
            data.add("updatedComment", commentOut(db, comment));
            return data;
        });
    }

    // ---- shared with QAPostRoutes ----

    /** A question as the app reads it (QuestionDto), seen by this student. */
    static JsonObject questionOut(Db db, JsonObject q, String studentId) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"_id", "courseId", "subjectId", "chapterId", "questionTitle",
                "questionDescription", "status", "byAdmin", "createdAt", "__v"})
            if (q.has(key)) o.add(key, q.get(key));
        o.add("media", q.has("media") ? q.get("media").deepCopy() : new JsonArray());
        JsonObject author = new JsonObject();
        author.addProperty("_id", str(q, "studentId"));
        JsonObject student = db.find("students", str(q, "studentId"));
        author.addProperty("name", student == null ? "" : str(student, "name"));
        o.add("studentId", author);
        int answers = 0, upvotes = 0;
        for (JsonObject comment : comments(db, str(q, "_id"))) {
            if ("Admin".equals(str(comment, "userType"))) answers++;
            upvotes += StudentRoutes.array(comment, "upvotes").size();
        }
        o.addProperty("answers", answers);
        o.addProperty("upvotes", upvotes);
        o.addProperty("likes", StudentRoutes.array(q, "likes").size());
        o.addProperty("bookmarks", StudentRoutes.array(q, "bookmarks").size());
        o.addProperty("popularity", popularity(db, q));
        o.addProperty("isLiked", has(q, "likes", studentId));
        o.addProperty("isBookmarked", has(q, "bookmarks", studentId));
        return o;
    }

    /** A comment as the app reads it (CommentDto): userId becomes {_id,firstName,lastName,name}. */
    static JsonObject commentOut(Db db, JsonObject comment) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"_id", "questionId", "reply", "userType", "createdAt", "__v"})
            if (comment.has(key)) o.add(key, comment.get(key));
        o.add("media", comment.has("media") ? comment.get("media").deepCopy() : new JsonArray());
        o.addProperty("upvotes", StudentRoutes.array(comment, "upvotes").size());
        String userId = str(comment, "userId");
        JsonObject user = new JsonObject();
        user.addProperty("_id", userId);
        JsonObject teacher = db.find(TEACHERS, userId);
        JsonObject student = db.find("students", userId);
        String name = teacher != null ? str(teacher, "name") : student != null ? str(student, "name") : "";
        String[] parts = name.split(" ", 2);
        user.addProperty("firstName", teacher != null ? str(teacher, "firstName") : parts[0]);
        user.addProperty("lastName", teacher != null ? str(teacher, "lastName") : parts.length > 1 ? parts[1] : "");
        user.addProperty("name", name);
        o.add("userId", user);
        return o;
    }

    /** The question with this id, if the student may see it; 404 otherwise. */
    static JsonObject question(Db db, Router.Call c, String id) {
        JsonObject q = db.find(QUESTIONS, id);
        if (q == null || !inMyCourses(db, c, q)) throw new Fail(404, "Not Found", "No question " + id);
        return q;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---- rules ----

    /** The questions the student may see: Q&A is shared among the students of a course, in its Q&A subjects. */
    private static List<JsonObject> visible(Db db, Router.Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.list(QUESTIONS))
            if (inMyCourses(db, c, e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private static boolean inMyCourses(Db db, Router.Call c, JsonObject q) {
        if (!allowedSubjects(db, c).contains(str(q, "subjectId"))) return false;
        for (JsonElement id : StudentRoutes.array(c.student(db), "courses"))
            if (id.getAsString().equals(str(q, "courseId"))) return true;
        return false;
    }

    /** The subjects open for Q&A to this student: the "qaSubjects" of their groups (as api/qa/get-subject-by-group-by-student). */
    static List<String> allowedSubjects(Db db, Router.Call c) {
        List<String> ids = new ArrayList<>();
        for (JsonElement g : StudentRoutes.array(c.student(db), "groups")) {
            JsonObject group = db.find("groups", g.getAsString());
            if (group != null) for (JsonElement s : StudentRoutes.array(group, "qaSubjects")) ids.add(s.getAsString());
        }
        return ids;
    }

    private static List<JsonObject> comments(Db db, String questionId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.list(COMMENTS))
            if (questionId.equals(str(e.getAsJsonObject(), "questionId"))) out.add(e.getAsJsonObject());
        return out;
    }

    /** Likes, bookmarks and answers: what the "popularity" sort orders by. */
    private static int popularity(Db db, JsonObject q) {
        int answers = 0;
        for (JsonObject comment : comments(db, str(q, "_id"))) if ("Admin".equals(str(comment, "userType"))) answers++;
        return StudentRoutes.array(q, "likes").size() + StudentRoutes.array(q, "bookmarks").size() + answers;
    }

    /** An absent or empty field in the body matches everything. */
    private static boolean matches(JsonObject body, JsonObject q, String key) {
        String want = str(body, key);
        return want.isEmpty() || want.equals(str(q, key));
    }

    private static boolean contains(JsonObject q, String text) {
        if (text == null || text.isBlank()) return true;
        String t = text.trim().toLowerCase(Locale.ROOT);
        return (str(q, "questionTitle") + "\n" + str(q, "questionDescription")).toLowerCase(Locale.ROOT).contains(t);
    }

    private static boolean has(JsonObject o, String key, String studentId) {
        for (JsonElement e : StudentRoutes.array(o, key)) if (e.getAsString().equals(studentId)) return true;
        return false;
    }

    /** Adds the student to the array, or takes them out; true if they are in it afterwards. */
    private static boolean toggle(JsonObject o, String key, String studentId) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        JsonArray a = o.getAsJsonArray(key);
        for (int i = 0; i < a.size(); i++)
            if (a.get(i).getAsString().equals(studentId)) {
                a.remove(i);
                return false;
            }
        a.add(studentId);
        return true;
    }

    private static JsonArray bookmarks(Db db, String studentId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.list(QUESTIONS))
            if (has(e.getAsJsonObject(), "bookmarks", studentId)) out.add(e.getAsJsonObject().get("_id"));
        return out;
    }

    private static JsonArray upvotes(Db db, String studentId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.list(COMMENTS))
            if (has(e.getAsJsonObject(), "upvotes", studentId)) out.add(e.getAsJsonObject().get("_id"));
        return out;
    }
}
