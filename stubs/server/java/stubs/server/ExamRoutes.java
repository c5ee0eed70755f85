// Stand-in for the app's backend servers (not the real service): exams: start, questions, answers, submit, results, scoreboard.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.server.Router.Call;
import stubs.server.Router.Fail;

/**
 * Exams live in two places of the seed: "groupExams" (a group's entry: timing, flags and the exam's
 * summary under examId) and "exams" (passMark, marks and the questions with their right answers).
 * A student's sitting is an object in "examAttempts" {_id, examId, groupId, studentId, attempt,
 * startsAt, submittedAt (0 while open), answers[{questionId, answer[], extra[], timestamp, offline}]};
 * the last attempt of a student counts. Segmented subject choices are kept in "segmentedSelections".
 */
final class ExamRoutes {
    private ExamRoutes() {}

    static void register(Router r) {
        Db db = r.db;

        // ExamFragment / ExamSubjectNamesCallback: data[{_id,name,subjects[{_id,name,chapters[{_id,name}]}]}]
        r.add("GET", "api/course/subject", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : StudentRoutes.array(c.student(db), "courses")) {
                JsonObject course = db.find("courses", id.getAsString());
                if (course == null) continue;
                JsonObject o = new JsonObject();
                o.add("_id", course.get("_id"));
                o.add("name", course.get("name"));
                JsonArray subjects = new JsonArray();
                for (JsonElement sid : StudentRoutes.array(course, "subjects")) {
                    JsonObject subject = db.find("subjects", sid.getAsString());
                    if (subject == null) continue;
                    JsonObject s = new JsonObject();
                    s.add("_id", subject.get("_id"));
                    s.add("name", subject.get("name"));
                    JsonArray chapters = new JsonArray();
                    for (JsonElement ch : db.list("chapters")) {
                        JsonObject chapter = ch.getAsJsonObject();
                        if (sid.getAsString().equals(str(chapter, "subjectId"))) {
                            JsonObject x = new JsonObject();
                            x.add("_id", chapter.get("_id"));
                            x.add("name", chapter.get("name"));
                            chapters.add(x);
                        }
                    }
                    s.add("chapters", chapters);
                    subjects.add(s);
                }
                o.add("subjects", subjects);
                out.add(o);
            }
            return out;
        });

        // START_EXAM: 200 opens a sitting, 409 if one is open already (the app goes on with it)
        r.add("PATCH", "api/exam/start/{id}/group-id/{groupId}", c -> {
            JsonObject entry = groupEntry(db, c, c.param("id"), c.param("groupId"));
            checkOpen(entry);
            JsonObject last = lastAttempt(db, c.studentId, c.param("id"));
            if (last != null && last.get("submittedAt").getAsLong() == 0)
                throw new Fail(409, "Exam already started", "You have started this exam already");
            if (last != null) throw new Fail(400, "Exam already taken", "You have already taken this exam");
            checkSelection(db, c, entry);
            return newAttempt(db, c, c.param("id"), c.param("groupId"));
        });

        // RETAKE_EXAM: a new sitting where the exam allows more than one (practice or
        // multipleTimesSubmission), or the first one (segmented exams are started this way)
        r.add("PATCH", "api/exam/retake/{id}/student-id/{studentId}", c -> {
            if (!c.studentId.equals(c.param("studentId"))) throw new Fail(403, "Forbidden", "Not your exam");
            String groupId = c.query.getOrDefault("groupId", "");
            JsonObject entry = groupEntry(db, c, c.param("id"), groupId);
            checkOpen(entry);
            JsonObject last = lastAttempt(db, c.studentId, c.param("id"));
            boolean again = summary(entry).get("isPracticeExam").getAsBoolean() || bool(entry, "multipleTimesSubmission");
            if (last != null && last.get("submittedAt").getAsLong() != 0 && !again)
                throw new Fail(400, "Retake not allowed", "This exam can be taken only once");
            checkSelection(db, c, entry);
            return newAttempt(db, c, c.param("id"), groupId);
        });

        // GET_EXAM: data{passMark,globalPoint,negativeMarkPerQuestion,totalMarks,studentStartsAt,questions[]}
        r.add("GET", "api/exam/id/{id}/groupId/{groupId}", c -> {
            JsonObject entry = groupEntry(db, c, c.param("id"), c.param("groupId"));
            JsonObject attempt = openAttempt(db, c, c.param("id"));
            JsonObject exam = exam(db, c.param("id"));
            JsonObject data = marksOf(exam);
            data.addProperty("_id", str(exam, "_id"));
            data.addProperty("title", str(summary(entry), "title"));
            data.addProperty("studentStartsAt", attempt.get("startsAt").getAsLong());
            JsonArray questions = new JsonArray();
            for (JsonObject q : questionsFor(db, c.studentId, entry, exam)) questions.add(publicQuestion(q, false));
            data.add("questions", questions);
            return data;
        });

        // ADD_ANSWER / ADD_ANSWER_OFFLINE: body {questionId, answer[], extra[], timestamp[, answerIndex]}
        r.add("PATCH", "api/exam/add-answer/{id}/group/{groupId}", c -> {
            JsonObject entry = groupEntry(db, c, c.param("id"), c.param("groupId"));
            JsonObject attempt = openAttempt(db, c, c.param("id"));
            JsonObject body = c.json();
            String qid = str(body, "questionId");
            JsonObject question = null;
            for (JsonObject q : questionsFor(db, c.studentId, entry, exam(db, c.param("id"))))
                if (qid.equals(str(q, "_id"))) question = q;
            if (question == null) throw new Fail(400, "Bad Request", "No question " + qid + " in this exam");
            if (!body.has("answer") || !body.get("answer").isJsonArray()) throw new Fail(400, "Bad Request", "answer must be a list");
            JsonObject answer = new JsonObject();
            answer.addProperty("questionId", qid);
            answer.add("answer", body.get("answer"));
            answer.add("extra", body.has("extra") && body.get("extra").isJsonArray() ? body.get("extra") : new JsonArray());
            for (JsonElement x : answer.getAsJsonArray("extra")) {
                String key = str(x.getAsJsonObject(), "key");
                if (!ContentRoutes.exists(db, key)) throw new Fail(400, "Bad Request", "No uploaded file with key " + key);
            }
            answer.addProperty("timestamp", body.has("timestamp") ? body.get("timestamp").getAsLong() : System.currentTimeMillis());
            answer.addProperty("offline", "true".equals(c.query.get("offline")));
            JsonArray answers = attempt.getAsJsonArray("answers");
            for (int i = answers.size() - 1; i >= 0; i--)
                if (qid.equals(str(answers.get(i).getAsJsonObject(), "questionId"))) answers.remove(i);
            answers.add(answer);
            return answer;
        });

        // FINISH_EXAM: scores the open sitting and records {exam, submittedAt} on the student
        r.add("PATCH", "api/exam/submit/{id}/group/{groupId}", c -> {
            JsonObject entry = groupEntry(db, c, c.param("id"), c.param("groupId"));
            JsonObject attempt = lastAttempt(db, c.studentId, c.param("id"));
            if (attempt == null) throw new Fail(400, "Exam not started", "Start the exam first");
            if (attempt.get("submittedAt").getAsLong() != 0) throw new Fail(409, "Already submitted", "This exam is submitted already");
            long now = System.currentTimeMillis();
            attempt.addProperty("submittedAt", now);
            JsonArray submitted = c.student(db).getAsJsonArray("exams");
            for (int i = submitted.size() - 1; i >= 0; i--)
                if (c.param("id").equals(str(submitted.get(i).getAsJsonObject(), "exam"))) submitted.remove(i);
            JsonObject record = new JsonObject();
            record.addProperty("exam", c.param("id"));
            record.addProperty("submittedAt", now);
            submitted.add(record);
            return result(db, entry, attempt);
        });

        // VIEW_RESULT: data{examResult{…answers[{answer[],extra[],marks,notes,offline,questionId{…}}]}, exam{…questions[]}}
        r.add("GET", "api/exam/result/{id}/student/by-groupId/{groupId}", c -> {
            JsonObject entry = groupEntry(db, c, c.param("id"), c.param("groupId"));
            JsonObject attempt = lastAttempt(db, c.studentId, c.param("id"));
            if (attempt == null || attempt.get("submittedAt").getAsLong() == 0)
                throw new Fail(404, "No result", "You have not submitted this exam");
            JsonObject exam = exam(db, c.param("id"));
            JsonObject data = new JsonObject();
            data.add("examResult", result(db, entry, attempt));
            JsonObject e = marksOf(exam);
            JsonObject s = summary(entry);
            for (String k : new String[]{"_id", "title", "isPracticeExam", "isSegmentedExam", "segmentedExamDetails", "subjectId"})
                if (s.has(k)) e.add(k, s.get(k));
            JsonArray questions = new JsonArray();
            for (JsonObject q : questionsFor(db, c.studentId, entry, exam)) questions.add(publicQuestion(q, true));
            e.add("questions", questions);
            data.add("exam", e);
            return data;
        });

        // SYNC_SCOREBOARD / SYNC_MORE_SCOREBOARD: the student's submitted live exams, newest first;
        // ?limit=n gives the first n, ?lastId=<result _id> the ones after it (pages of 20)
        r.add("GET", "api/exam/scoreboard", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject entry : objects(db.list("groupExams"))) {
                if (summary(entry).get("isPracticeExam").getAsBoolean()) continue;
                JsonObject attempt = lastAttempt(db, c.studentId, str(summary(entry), "_id"));
                if (attempt == null || attempt.get("submittedAt").getAsLong() == 0) continue;
                JsonObject row = result(db, entry, attempt);
                row.remove("answers");
                row.addProperty("publishedAt", entry.get("publishedAt").getAsLong());
                row.addProperty("createdAt", Instant.ofEpochMilli(attempt.get("startsAt").getAsLong()).toString());
                row.addProperty("updatedAt", Instant.ofEpochMilli(attempt.get("submittedAt").getAsLong()).toString());
                JsonObject e = marksOf(exam(db, str(summary(entry), "_id")));
                for (String k : new String[]{"_id", "title", "isPracticeExam", "instruction", "subjectId"}) e.add(k, summary(entry).get(k));
                JsonObject subject = db.find("subjects", str(summary(entry), "subjectId"));
                e.addProperty("courseId", subject == null ? "" : str(subject, "courseId"));
                e.add("status", entry.get("status"));
                e.addProperty("isDeleted", false);
                row.add("examId", e);
                rows.add(row);
            }
            rows.sort((a, b) -> Long.compare(b.get("submittedAt").getAsLong(), a.get("submittedAt").getAsLong()));

            JsonObject live = new JsonObject();
            double sum = 0, max = 0, min = 0, total = 0;
            int pass = 0;
            for (int i = 0; i < rows.size(); i++) {
                JsonObject row = rows.get(i);
                double m = row.get("marksObtained").getAsDouble();
                JsonObject e = row.getAsJsonObject("examId");
                sum += m;
                total += e.get("totalMarks").getAsDouble();
                max = i == 0 ? m : Math.max(max, m);
                min = i == 0 ? m : Math.min(min, m);
                if (m * 100 / e.get("totalMarks").getAsDouble() >= e.get("passMark").getAsDouble()) pass++;
            }
            live.addProperty("averageMarkObtained", rows.isEmpty() ? 0 : sum / rows.size());
            live.addProperty("maxMarkObtained", max);
            live.addProperty("minMarkObtained", min);
            live.addProperty("totalMarksObtained", sum);
            live.addProperty("totalMarks", total);
            live.addProperty("totalExamCount", rows.size());
            live.addProperty("passCount", pass);
            live.addProperty("failCount", rows.size() - pass);

            int from = 0, count = 20;
            if (c.query.containsKey("lastId")) {
                from = -1;
                for (int i = 0; i < rows.size(); i++) if (c.query.get("lastId").equals(str(rows.get(i), "_id"))) from = i + 1;
                if (from < 0) throw new Fail(400, "Bad Request", "Unknown lastId");
            } else if (c.query.containsKey("limit")) {
                try {
                    count = Integer.parseInt(c.query.get("limit"));
                } catch (NumberFormatException e) {
                    throw new Fail(400, "Bad Request", "limit must be a number");
                }
            }
            JsonArray page = new JsonArray();
            for (int i = from; i < rows.size() && page.size() < count; i++) page.add(rows.get(i));
            JsonObject analytics = new JsonObject();
            analytics.add("liveExam", live);
            JsonObject results = new JsonObject();
            results.add("examResult", page);
            JsonObject data = new JsonObject();
            data.add("analitycs", analytics);
            data.add("results", results);
            return data;
        });

        // GET_SEGMENTED_EXAM_SUBJECT: the saved choice data{mandatorySubjects[],compulsoryOptionalSubjects[],optionalSubjects[]}, or data null
        r.add("GET", "api/exam/get-segmented-exam-subject/{examId}/{studentId}", c -> {
            if (!c.studentId.equals(c.param("studentId"))) throw new Fail(403, "Forbidden", "Not your selection");
            JsonObject saved = selection(db, c.param("examId"), c.studentId);
            if (saved != null) return saved;
            // Nothing saved: the app tells this case by the exact body {"status":"200","data":null}
            JsonObject none = new JsonObject();
            none.addProperty("status", "200");
            none.add("data", JsonNull.INSTANCE);
            return Router.Reply.json(200, none);
        });

        // ADD_SEGMENTED_EXAM_SUBJECT: body SegmentedExamSelection; checked against the exam's rules
        r.add("POST", "api/exam/add-segmented-exam-subject", c -> {
            JsonObject body = c.json();
            if (!c.studentId.equals(str(body, "studentId"))) throw new Fail(403, "Forbidden", "Not your selection");
            JsonObject entry = null;
            for (JsonObject e : objects(db.list("groupExams")))
                if (str(body, "examId").equals(str(summary(e), "_id"))) entry = e;
            if (entry == null || !bool(summary(entry), "isSegmentedExam")) throw new Fail(400, "Bad Request", "Not a segmented exam");
            JsonObject rules = summary(entry).getAsJsonObject("segmentedExamDetails");
            Set<String> mandatory = ids(rules, "mandatorySubjects"), compOpt = ids(rules, "compulsoryOptionalSubjects"), opt = ids(rules, "optionalSubjects");
            Set<String> gotMandatory = strings(body, "mandatorySubjects"), gotCompOpt = strings(body, "compulsoryOptionalSubjects"), gotOpt = strings(body, "optionalSubjects");
            if (!gotMandatory.equals(mandatory) || !compOpt.containsAll(gotCompOpt) || !opt.containsAll(gotOpt))
                throw new Fail(400, "Invalid selection", "The subjects do not match the exam");
            if (gotCompOpt.size() < rules.get("minimumCompulsoryOptionalSubjects").getAsInt())
                throw new Fail(400, "Invalid selection", "Too few compulsory optional subjects");
            if (gotMandatory.size() + gotCompOpt.size() + gotOpt.size() != rules.get("totalSubjects").getAsInt())
                throw new Fail(400, "Invalid selection", "Select " + rules.get("totalSubjects").getAsInt() + " subjects");
            JsonObject saved = selection(db, str(body, "examId"), c.studentId);
            if (saved == null) {
                saved = new JsonObject();
                saved.addProperty("_id", "sel_" + db.randomHex(6));
                db.list("segmentedSelections").add(saved);
            }
            saved.addProperty("examId", str(body, "examId"));
            saved.addProperty("studentId", c.studentId);
            for (String k : new String[]{"mandatorySubjects", "compulsoryOptionalSubjects", "optionalSubjects"}) saved.add(k, body.get(k));
            return saved;
        });
    }

    // ---- lookups ----

    /** The group's entry for this exam; 404 if the student's groups hold none. */
    private static JsonObject groupEntry(Db db, Call c, String examId, String groupId) {
        boolean member = false;
        for (JsonElement g : StudentRoutes.array(c.student(db), "groups")) member |= g.getAsString().equals(groupId);
        if (member)
            for (JsonObject e : objects(db.list("groupExams")))
                if (groupId.equals(str(e, "groupId")) && examId.equals(str(summary(e), "_id"))) return e;
        throw new Fail(404, "Exam not found", "No exam " + examId + " in your group");
    }

    private static JsonObject summary(JsonObject entry) {
        return entry.getAsJsonObject("examId");
    }

    private static JsonObject exam(Db db, String id) {
        JsonObject exam = db.find("exams", id);
        if (exam == null) throw new Fail(404, "Exam not found", "No exam " + id);
        return exam;
    }

    private static void checkOpen(JsonObject entry) {
        long now = System.currentTimeMillis();
        if (Instant.parse(str(entry, "startsAt")).toEpochMilli() > now) throw new Fail(400, "Exam not started", "The exam has not started yet");
        if (Instant.parse(str(entry, "endsAt")).toEpochMilli() <= now) throw new Fail(400, "Exam ended", "The exam has ended");
    }

    private static void checkSelection(Db db, Call c, JsonObject entry) {
        if (bool(summary(entry), "isSegmentedExam") && selection(db, str(summary(entry), "_id"), c.studentId) == null)
            throw new Fail(400, "Select subjects", "Choose your subjects before starting");
    }

    private static JsonObject selection(Db db, String examId, String studentId) {
        for (JsonObject s : objects(db.list("segmentedSelections")))
            if (examId.equals(str(s, "examId")) && studentId.equals(str(s, "studentId"))) return s;
        return null;
    }

    private static JsonObject lastAttempt(Db db, String studentId, String examId) {
        JsonObject last = null;
        for (JsonObject a : objects(db.list("examAttempts")))
            if (studentId.equals(str(a, "studentId")) && examId.equals(str(a, "examId"))) last = a;
        return last;
    }

    private static JsonObject openAttempt(Db db, Call c, String examId) {
        JsonObject a = lastAttempt(db, c.studentId, examId);
        if (a == null) throw new Fail(400, "Exam not started", "Start the exam first");
        if (a.get("submittedAt").getAsLong() != 0) throw new Fail(400, "Exam submitted", "This exam is submitted already");
        return a;
    }

    private static JsonObject newAttempt(Db db, Call c, String examId, String groupId) {
        JsonObject last = lastAttempt(db, c.studentId, examId);
        JsonObject a = new JsonObject();
        a.addProperty("_id", "att_" + db.randomHex(6));
        a.addProperty("examId", examId);
        a.addProperty("groupId", groupId);
        a.addProperty("studentId", c.studentId);
        a.addProperty("attempt", last == null ? 1 : last.get("attempt").getAsInt() + 1);
        a.addProperty("startsAt", System.currentTimeMillis());
        a.addProperty("submittedAt", 0);
        a.add("answers", new JsonArray());
        db.list("examAttempts").add(a);
        JsonObject out = a.deepCopy();
        out.remove("answers");
        return out;
    }

    /** The questions this student sits: all, or for a segmented exam those of the chosen subjects. */
    private static List<JsonObject> questionsFor(Db db, String studentId, JsonObject entry, JsonObject exam) {
        List<JsonObject> all = objects(exam.getAsJsonArray("questions"));
        if (!bool(summary(entry), "isSegmentedExam")) return all;
        JsonObject chosen = selection(db, str(exam, "_id"), studentId);
        Set<String> subjects = new HashSet<>();
        if (chosen != null)
            for (String k : new String[]{"mandatorySubjects", "compulsoryOptionalSubjects", "optionalSubjects"}) subjects.addAll(strings(chosen, k));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : all) if (subjects.contains(str(q, "subjectId"))) out.add(q);
        return out;
    }

    private static JsonObject marksOf(JsonObject exam) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"passMark", "globalPoint", "negativeMarkPerQuestion", "totalMarks"}) o.add(k, exam.get(k));
        return o;
    }

    /** A question as the app reads it; the right answer and explanation only in a result. */
    private static JsonObject publicQuestion(JsonObject q, boolean withAnswer) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"_id", "title", "type", "point", "subjectId"}) o.add(k, q.get(k));
        o.addProperty("status", "active");
        o.add("options", q.has("options") ? q.get("options") : new JsonArray());
        for (String k : new String[]{"URL", "image", "file"}) o.add(k, q.has(k) ? q.get(k) : new JsonArray());
        JsonObject types = new JsonObject();
        for (JsonElement opt : o.getAsJsonArray("options")) types.addProperty(opt.getAsString(), "text");
        o.addProperty("optionType", types.toString());
        if (withAnswer) {
            o.add("answer", q.get("answer"));
            o.addProperty("explanation", q.has("explanation") ? str(q, "explanation") : "");
            o.add("explanationExt", new JsonArray());
        }
        return o;
    }

    /**
     * Scores a sitting: a choice answer earns the question's point when it holds exactly the right
     * options, else loses negativeMarkPerQuestion; a written answer waits for a teacher (0 marks).
     * Rank is the place among the last submitted sittings of everyone, by marks.
     */
    private static JsonObject result(Db db, JsonObject entry, JsonObject attempt) {
        JsonObject exam = exam(db, str(attempt, "examId"));
        double negative = exam.get("negativeMarkPerQuestion").getAsDouble();
        double obtained = 0, lost = 0;
        JsonArray answers = new JsonArray();
        for (JsonObject a : objects(attempt.getAsJsonArray("answers"))) {
            JsonObject q = null;
            for (JsonObject x : objects(exam.getAsJsonArray("questions"))) if (str(a, "questionId").equals(str(x, "_id"))) q = x;
            if (q == null) continue;
            double marks = 0;
            if (!"paragraph".equalsIgnoreCase(str(q, "type"))) {
                if (strings(a, "answer").equals(strings(q, "answer"))) marks = q.get("point").getAsDouble();
                else marks = -negative;
            }
            if (marks > 0) obtained += marks;
            else lost += -marks;
            JsonObject out = new JsonObject();
            out.add("answer", a.get("answer"));
            JsonArray extra = new JsonArray();
            for (JsonObject x : objects(a.getAsJsonArray("extra"))) {
                JsonObject e = x.deepCopy();
                e.addProperty("evaluatedKey", "");
                extra.add(e);
            }
            out.add("extra", extra);
            out.addProperty("marks", marks);
            out.addProperty("offline", bool(a, "offline"));
            out.addProperty("notes", "paragraph".equalsIgnoreCase(str(q, "type")) ? "Awaiting evaluation" : "");
            out.add("questionId", publicQuestion(q, true));
            answers.add(out);
        }
        JsonObject r = new JsonObject();
        r.addProperty("_id", str(attempt, "_id"));
        r.addProperty("marksObtained", obtained - lost);
        r.addProperty("negativeMarks", lost);
        r.addProperty("studentId", str(attempt, "studentId"));
        r.addProperty("examId", str(attempt, "examId"));
        r.addProperty("groupId", str(attempt, "groupId"));
        r.add("startsAt", attempt.get("startsAt"));
        r.add("submittedAt", attempt.get("submittedAt"));
        r.add("answers", answers);
        r.addProperty("rank", rank(db, attempt, obtained - lost));
        return r;
    }

    private static int rank(Db db, JsonObject attempt, double marks) {
        int better = 0;
        Set<String> seen = new HashSet<>();
        List<JsonObject> all = objects(db.list("examAttempts"));
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject a = all.get(i);
            if (!str(a, "examId").equals(str(attempt, "examId")) || a.get("submittedAt").getAsLong() == 0) continue;
            if (!seen.add(str(a, "studentId")) || str(a, "studentId").equals(str(attempt, "studentId"))) continue;
            if (score(db, a) > marks) better++;
        }
        return better + 1;
    }

    private static double score(Db db, JsonObject attempt) {
        JsonObject exam = exam(db, str(attempt, "examId"));
        double total = 0;
        for (JsonObject a : objects(attempt.getAsJsonArray("answers")))
            for (JsonObject q : objects(exam.getAsJsonArray("questions")))
                if (str(a, "questionId").equals(str(q, "_id")) && !"paragraph".equalsIgnoreCase(str(q, "type")))
                    total += strings(a, "answer").equals(strings(q, "answer")) ? q.get("point").getAsDouble()
                            : -exam.get("negativeMarkPerQuestion").getAsDouble();
        return total;
    }

    // ---- JSON helpers ----

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static Set<String> strings(JsonObject o, String key) {
        Set<String> out = new HashSet<>();
        if (o.has(key) && o.get(key).isJsonArray()) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsString());
        return out;
    }

    private static Set<String> ids(JsonObject rules, String key) {
        Set<String> out = new HashSet<>();
        for (JsonObject s : objects(rules.getAsJsonArray(key))) out.add(str(s, "subjectId"));
        return out;
    }
}
