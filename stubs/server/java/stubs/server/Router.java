// Stand-in for the app's backend servers (not the real service): the api/* route table and the
// request/response helpers the handlers use.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes are "METHOD path" patterns with {name} segments, e.g. "GET api/student/otp/{phone}".
 * A handler returns the value of "data" (sent as {"status":"success","data":…} with 200), or a
 * {@link Reply} for anything else, or throws {@link Fail} for an error reply. To add endpoints,
 * write a class with a static register(Router) like {@link AuthRoutes} and call it from
 * {@link StubServer}.
 */
final class Router {
    interface Handler {
        Object handle(Call c) throws Exception;
    }

    private record Route(String method, String[] parts, boolean needsSession, Handler handler) {}

    private final List<Route> routes = new ArrayList<>();
    final Db db;

    Router(Db db) {
        this.db = db;
    }

    /** A route that needs a logged-in student (a valid connect.sid cookie). */
    void add(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern.split("/"), true, h));
    }

    /** A route anyone may call. */
    void open(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern.split("/"), false, h));
    }

    Reply dispatch(Call c) {
        boolean pathKnown = false;
        for (Route r : routes) {
            Map<String, String> params = match(r.parts, c.path);
            if (params == null) continue;
            pathKnown = true;
            if (!r.method.equals(c.method)) continue;
            c.params.putAll(params);
            if (r.needsSession && c.studentId == null)
                return Reply.error(401, "Unauthorized", "Please log in");
            synchronized (db) {
                try {
                    Object out = r.handler.handle(c);
                    return out instanceof Reply reply ? reply : Reply.ok(out);
                } catch (Fail f) {
                    return Reply.error(f.status, f.title, f.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    return Reply.error(500, "Internal Server Error", String.valueOf(e));
                }
            }
        }
        return pathKnown ? Reply.error(405, "Method Not Allowed", c.method + " is not allowed on /" + c.path)
                : Reply.error(404, "Not Found", "No endpoint " + c.method + " /" + c.path);
    }

    private static Map<String, String> match(String[] parts, String path) {
        String[] got = path.split("/");
        if (got.length != parts.length) return null;
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i];
            if (p.startsWith("{") && p.endsWith("}")) params.put(p.substring(1, p.length() - 1), decode(got[i]));
            else if (!p.equals(got[i])) return null;
        }
        return params;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) m.put(decode(pair), "");
            else m.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return m;
    }

    /** An error reply: {"errors":{"title":…,"message":…}}, the shape the app reads. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String title;

        Fail(int status, String title, String message) {
            super(message);
            this.status = status;
            this.title = title;
        }
    }

    /** One request: method, path without the leading "/", query, body and the session's student. */
    static final class Call {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> params = new HashMap<>();
        final byte[] body;
        final String sessionId;   // connect.sid value sent, if any
        final String studentId;   // student of a valid session, else null

        Call(HttpExchange ex, Db db) throws IOException {
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase();
            String p = ex.getRequestURI().getRawPath();
            this.path = p.startsWith("/") ? p.substring(1) : p;
            this.query = parseQuery(ex.getRequestURI().getRawQuery());
            this.body = ex.getRequestBody().readAllBytes();
            this.sessionId = sessionCookie(ex.getRequestHeaders().get("Cookie"));
            synchronized (db) {
                this.studentId = sessionId == null ? null : db.sessions.get(sessionId);
            }
        }

        /**
         * Finds connect.sid in the Cookie header(s). Accepts a browser-style "a=1; connect.sid=x"
         * as well as a whole Set-Cookie value sent back as is ("connect.sid=x; Path=/; HttpOnly"),
         * which is what the app stores for its second API client.
         */
        static String sessionCookie(List<String> headers) {
            if (headers == null) return null;
            for (String h : headers)
                for (String part : h.split(";")) {
                    String s = part.trim();
                    if (s.startsWith(StubServer.COOKIE + "=") && s.length() > StubServer.COOKIE.length() + 1)
                        return s.substring(StubServer.COOKIE.length() + 1);
                }
            return null;
        }

        String param(String name) {
            return params.get(name);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object; 400 if it is not one. */
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (JsonSyntaxException ignored) {
                // falls through to the 400 below
            }
            throw new Fail(400, "Bad Request", "The body must be a JSON object");
        }

        /** The body as an application/x-www-form-urlencoded form. */
        Map<String, String> form() {
            return parseQuery(text());
        }

        /** The student of this session (the route made sure there is one). */
        JsonObject student(Db db) {
            JsonObject s = db.find("students", studentId);
            if (s == null) throw new Fail(401, "Unauthorized", "Please log in");
            return s;
        }
    }

    /** A finished reply. */
    static final class Reply {
        final int status;
        final byte[] body;
        final String contentType;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        static Reply json(int status, JsonObject o) {
            return new Reply(status, o.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        static Reply ok(Object data) {
            JsonObject o = new JsonObject();
            o.addProperty("status", "success");
            o.add("data", data instanceof JsonElement e ? e : StubServer.GSON.toJsonTree(data));
            return json(200, o);
        }

        static Reply error(int status, String title, String message) {
            JsonObject errors = new JsonObject();
            errors.addProperty("title", title);
            errors.addProperty("message", message);
            JsonObject o = new JsonObject();
            o.addProperty("status", "error");
            o.add("errors", errors);
            return json(status, o);
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
