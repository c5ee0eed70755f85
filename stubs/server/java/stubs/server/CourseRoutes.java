// Stand-in for the app's backend servers (not the real service): courses, subjects, chapters, lectures, question-solves, videos and notes, the group details.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import stubs.server.Router.Call;
import stubs.server.Router.Fail;
import stubs.server.Router.Reply;

/**
 * Data (seed-content.json): groups list the chapters/lectures/question-solves their students see
 * ({chapterId|lectureId|questionSolveId, showStatus}); each of those lists video ids
 * (contentVideos) and file ids (contentFiles). What a student completed is kept in memory on the
 * student object as "completed": [{contentId, type, courseId, subjectId}].
 */
final class CourseRoutes {
    static final long TOKEN_MS = 110_000;   // ResolverImpl's own default period
    private static final String[][] KINDS = {   // collection, id key in a group, list key in a reply
            {"chapters", "chapterId", "chapters"},
            {"lectures", "lectureId", "lectures"},
            {"questionSolves", "questionSolveId", "questionSolves"}};

    private CourseRoutes() {}

    static void register(Router r) {
        Db db = r.db;

        // HomeActivityViewModel reads data{_id,name,courseId,exams[],lectures[{showStatus,lectureId{…}}],
        // questionSolves[…],chapters[…]}; exams come from the top-level "groupExams" of this group
        r.add("GET", "api/group/{id}", c -> {
            JsonObject group = memberGroup(db, c);
            JsonObject data = new JsonObject();
            for (String key : new String[]{"_id", "name", "courseId"}) data.add(key, group.get(key));
            JsonArray exams = new JsonArray();
            for (JsonElement e : db.list("groupExams")) {
                JsonObject ge = e.getAsJsonObject();
                if (group.get("_id").getAsString().equals(str(ge, "groupId"))) exams.add(ge.deepCopy());
            }
            data.add("exams", exams);
            for (String[] kind : KINDS) {
                JsonArray out = new JsonArray();
                for (JsonElement e : StudentRoutes.array(group, kind[0])) {
                    JsonObject entry = e.getAsJsonObject();
                    JsonObject item = db.find(kind[0], str(entry, kind[1]));
                    if (item == null) continue;
                    JsonObject o = new JsonObject();
                    o.add("showStatus", entry.get("showStatus"));
                    o.add(kind[1], item.deepCopy());
                    out.add(o);
                }
                data.add(kind[0], out);
            }
            return data;
        });

        // HomeActivityViewModel.getAllowedSubjects: data[subject ids]; empty = no Q&A access
        r.add("GET", "api/qa/get-subject-by-group-by-student", c -> {
            JsonArray ids = new JsonArray();
            for (JsonElement g : StudentRoutes.array(c.student(db), "groups")) {
                JsonObject group = db.find("groups", g.getAsString());
                if (group == null) continue;
                for (JsonElement s : StudentRoutes.array(group, "qaSubjects")) if (!ids.contains(s)) ids.add(s);
            }
            return ids;
        });

        // CourseSubjectListActivity / HomeActivityViewModel: data[{_id,image,name,courseId,lectures[],chapters[],questionSolves[]}]
        r.add("GET", "api/subject/by-course-id/{id}", c -> {
            JsonObject course = enrolledCourse(db, c, c.param("id"));
            JsonArray out = new JsonArray();
            for (JsonElement sid : StudentRoutes.array(course, "subjects")) {
                JsonObject subject = db.find("subjects", sid.getAsString());
                if (subject == null) continue;
                JsonObject o = subject.deepCopy();
                for (String[] kind : KINDS) {
                    JsonArray ids = new JsonArray();
                    for (JsonElement e : db.list(kind[0]))
                        if (sid.getAsString().equals(str(e.getAsJsonObject(), "subjectId"))) ids.add(e.getAsJsonObject().get("_id"));
                    o.add(kind[2], ids);
                }
                out.add(o);
            }
            return out;
        });

        // SubjectActivity: form courseId, subjectId; the subject must belong to that course
        r.add("POST", "api/subject/start", c -> {
            Map<String, String> form = c.form();
            String courseId = form.getOrDefault("courseId", "");
            JsonObject subject = db.find("subjects", form.getOrDefault("subjectId", ""));
            enrolledCourse(db, c, courseId);
            if (subject == null || !courseId.equals(str(subject, "courseId")))
                throw new Fail(400, "Bad Request", "Subject " + form.get("subjectId") + " is not in course " + courseId);
            JsonObject student = c.student(db);
            JsonArray started = StudentRoutes.array(student, "startedSubjects");
            if (!started.contains(subject.get("_id"))) started.add(subject.get("_id"));
            student.add("startedSubjects", started);
            JsonObject data = new JsonObject();
            data.addProperty("courseId", courseId);
            data.add("subjectId", subject.get("_id"));
            data.add("startedSubjects", started.deepCopy());
            return data;
        });

        // CourseFragment: data[{subjectId, video[ids], file[ids]}], one entry per subject with something completed
        r.add("GET", "api/course/{id}/subject-completion", c -> {
            enrolledCourse(db, c, c.param("id"));
            JsonObject bySubject = new JsonObject();
            for (JsonElement e : StudentRoutes.array(c.student(db), "completed")) {
                JsonObject done = e.getAsJsonObject();
                if (!c.param("id").equals(str(done, "courseId"))) continue;
                String sid = str(done, "subjectId");
                if (!bySubject.has(sid)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("subjectId", sid);
                    o.add("video", new JsonArray());
                    o.add("file", new JsonArray());
                    bySubject.add(sid, o);
                }
                bySubject.getAsJsonObject(sid).getAsJsonArray(str(done, "type")).add(done.get("contentId"));
            }
            JsonArray out = new JsonArray();
            bySubject.entrySet().forEach(e -> out.add(e.getValue()));
            return out;
        });

        // SubjectActivityViewModel: data{chapters|lectures|questionSolves: [{_id,name,subjectId,videoContents[ids],fileContents[ids]}]}
        // VideoNotesActivityViewModel: data{_id,name,subjectId,videoContents[{…}],fileContents[{…}]}
        for (String[] kind : KINDS) {
            String base = "api/" + (kind[0].equals("questionSolves") ? "question-solve" : kind[0].substring(0, kind[0].length() - 1));
            r.add("GET", base + "/by-subject-id/{id}", c -> {
                if (db.find("subjects", c.param("id")) == null) throw new Fail(404, "Not Found", "No subject " + c.param("id"));
                JsonArray items = new JsonArray();
                for (JsonElement e : db.list(kind[0]))
                    if (c.param("id").equals(str(e.getAsJsonObject(), "subjectId"))) items.add(e.deepCopy());
                JsonObject data = new JsonObject();
                data.add(kind[2], items);
                return data;
            });
            if (kind[0].equals("lectures")) registerToken(r, db);   // before api/lecture/{id}
            r.add("GET", base + "/{id}", c -> {
                JsonObject item = db.find(kind[0], c.param("id"));
                if (item == null) throw new Fail(404, "Not Found", "Nothing with id " + c.param("id"));
                JsonObject data = item.deepCopy();
                data.add("videoContents", contents(db, "contentVideos", item, "videoContents"));
                data.add("fileContents", contents(db, "contentFiles", item, "fileContents"));
                return data;
            });
        }

        // VideoNotesActivity.markAsComplete: form courseId, subjectId, type ("file" or "video")
        r.add("PATCH", "api/content/mark-as-complete/{id}", c -> {
            Map<String, String> form = c.form();
            String type = form.getOrDefault("type", "");
            String courseId = form.getOrDefault("courseId", "");
            String subjectId = form.getOrDefault("subjectId", "");
            if (!type.equals("file") && !type.equals("video")) throw new Fail(400, "Bad Request", "type must be file or video");
            JsonObject content = db.find(type.equals("file") ? "contentFiles" : "contentVideos", c.param("id"));
            if (content == null) throw new Fail(404, "Not Found", "No " + type + " " + c.param("id"));
            enrolledCourse(db, c, courseId);
            JsonObject subject = db.find("subjects", subjectId);
            if (subject == null || !courseId.equals(str(subject, "courseId"))
                    || !listedIn(db, type.equals("file") ? "fileContents" : "videoContents", content, subjectId))
                throw new Fail(400, "Bad Request", "The " + type + " is not in subject " + subjectId + " of course " + courseId);
            JsonObject student = c.student(db);
            JsonArray completed = StudentRoutes.array(student, "completed");
            boolean known = false;
            for (JsonElement e : completed)
                if (c.param("id").equals(str(e.getAsJsonObject(), "contentId"))) known = true;
            if (!known) {
                JsonObject done = new JsonObject();
                done.addProperty("contentId", c.param("id"));
                done.addProperty("type", type);
                done.addProperty("courseId", courseId);
                done.addProperty("subjectId", subjectId);
                completed.add(done);
                student.add("completed", completed);
            }
            JsonObject data = new JsonObject();
            data.addProperty("contentId", c.param("id"));
            data.addProperty("type", type);
            data.addProperty("completed", true);
            return data;
        });

        // VideoPlayerViewModel.getWidevineToken (Retina): body {userId:"student-"+username, contentId, platform}
        r.add("POST", "api/content/drm-auth", c -> {
            JsonObject body = c.json();
            JsonObject student = c.student(db);
            if (!("student-" + str(student, "username")).equals(str(body, "userId")))
                throw new Fail(403, "Forbidden", "userId does not match the session");
            if (!"widevine".equals(str(body, "platform"))) throw new Fail(400, "Bad Request", "Unsupported platform");
            String contentId = str(body, "contentId");
            JsonObject video = null;
            for (JsonElement e : db.list("contentVideos")) {
                JsonObject v = e.getAsJsonObject();
                String[] parts = str(v, "URL").split("/");
                if ("1".equals(str(v, "isDrmEnabled")) && parts.length >= 2 && parts[parts.length - 2].equals(contentId)) video = v;
            }
            if (video == null) throw new Fail(404, "Not Found", "No protected video " + contentId);
            JsonObject data = new JsonObject();
            data.addProperty("userId", str(body, "userId"));
            data.addProperty("contentId", contentId);
            data.addProperty("widevineToken", db.hmac("widevine\n" + str(body, "userId") + "\n" + contentId));
            return data;
        });

        // VideoFragment's YouTube Data API videos.list (part=snippet, id=a,b,…): the YouTube videos
        // of the data, with their thumbnail on the thumbnail host. Reached at youtube/v3/videos.
        // The client sends the key (blank in this build: C.YOUTUBE_API_KEY is empty) and one id= per
        // video, so every id= of the raw query counts.
        r.open("GET", "youtube/v3/videos", c -> {
            if (!c.query.containsKey("key"))
                return Reply.error(403, "Forbidden", "The request is missing a valid API key.");
            JsonArray items = new JsonArray();
            StringBuilder ids = new StringBuilder();
            for (String pair : c.ex.getRequestURI().getRawQuery().split("&"))
                if (pair.startsWith("id=")) ids.append(Router.decode(pair.substring(3))).append(',');
            for (String id : ids.toString().split(",")) {
                for (JsonElement e : db.list("contentVideos")) {
                    JsonObject v = e.getAsJsonObject();
                    if (v.get("isVOD").getAsBoolean() || !id.equals(youtubeId(str(v, "URL")))) continue;
                    JsonObject high = new JsonObject();
                    high.addProperty("url", "https://i3.ytimg.com/vi/" + id + "/hqdefault.jpg");
                    JsonObject thumbnails = new JsonObject();
                    thumbnails.add("high", high);
                    JsonObject snippet = new JsonObject();
                    snippet.add("thumbnails", thumbnails);
                    JsonObject item = new JsonObject();
                    item.addProperty("id", id);
                    item.add("snippet", snippet);
                    items.add(item);
                    break;
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("kind", "youtube#videoListResponse");
            out.add("items", items);
            return Reply.json(200, out);
        });
    }

    // ResolverImpl (VOD player): body {key:<stream URL>} → data{accessToken,duration}; renewed every duration ms
    private static void registerToken(Router r, Db db) {
        r.add("POST", "api/lecture/getToken", c -> {
            String key = str(c.json(), "key");
            JsonObject video = db.findBy("contentVideos", "URL", key);
            if (video == null || !video.get("isVOD").getAsBoolean()) throw new Fail(404, "Not Found", "No stream " + key);
            long duration = video.has("tokenMs") ? video.get("tokenMs").getAsLong() : TOKEN_MS;
            long expires = System.currentTimeMillis() + duration;
            JsonObject data = new JsonObject();
            data.addProperty("accessToken", expires + "." + db.hmac("stream\n" + c.studentId + "\n" + key + "\n" + expires));
            data.addProperty("duration", duration);
            return data;
        });
    }

    /** The group of this id, if the session's student is in it. */
    private static JsonObject memberGroup(Db db, Call c) {
        JsonObject group = db.find("groups", c.param("id"));
        if (group == null) throw new Fail(404, "Not Found", "No group " + c.param("id"));
        if (!StudentRoutes.array(c.student(db), "groups").contains(group.get("_id")))
            throw new Fail(403, "Forbidden", "You are not in group " + c.param("id"));
        return group;
    }

    /** The course of this id, if the session's student is enrolled in it. */
    private static JsonObject enrolledCourse(Db db, Call c, String id) {
        JsonObject course = db.find("courses", id);
        if (course == null) throw new Fail(404, "Not Found", "No course " + id);
        if (!StudentRoutes.array(c.student(db), "courses").contains(course.get("_id")))
            throw new Fail(403, "Forbidden", "You are not enrolled in course " + id);
        return course;
    }

    /** The video or file objects an item lists, each with the ids of what lists it. */
    private static JsonArray contents(Db db, String collection, JsonObject item, String listKey) {
        JsonArray out = new JsonArray();
        for (JsonElement id : StudentRoutes.array(item, listKey)) {
            JsonObject content = db.find(collection, id.getAsString());
            if (content == null) continue;
            JsonObject o = content.deepCopy();
            o.remove("tokenMs");
            JsonArray subjects = new JsonArray(), courses = new JsonArray();
            for (String[] kind : KINDS) {
                JsonArray holders = new JsonArray();
                for (JsonElement e : db.list(kind[0])) {
                    JsonObject holder = e.getAsJsonObject();
                    if (!StudentRoutes.array(holder, listKey).contains(id)) continue;
                    holders.add(holder.get("_id"));
                    JsonObject subject = db.find("subjects", str(holder, "subjectId"));
                    if (subject != null && !subjects.contains(subject.get("_id"))) {
                        subjects.add(subject.get("_id"));
                        if (!courses.contains(subject.get("courseId"))) courses.add(subject.get("courseId"));
                    }
                }
                o.add(kind[0], holders);
            }
            o.add("subjects", subjects);
            o.add("courses", courses);
            out.add(o);
        }
        return out;
    }

    /** Is the content listed (under listKey) by a chapter, lecture or question-solve of this subject? */
    private static boolean listedIn(Db db, String listKey, JsonObject content, String subjectId) {
        for (String[] kind : KINDS)
            for (JsonElement e : db.list(kind[0])) {
                JsonObject holder = e.getAsJsonObject();
                if (subjectId.equals(str(holder, "subjectId")) && StudentRoutes.array(holder, listKey).contains(content.get("_id")))
                    return true;
            }
        return false;
    }

    /** The id in a YouTube watch URL ("…watch?v=<id>&…"). */
    static String youtubeId(String url) {
        int v = url.indexOf("v=");
        if (v < 0) return "";
        int end = url.indexOf('&', v);
        return end < 0 ? url.substring(v + 2) : url.substring(v + 2, end);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
