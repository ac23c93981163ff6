package elmemex.coolplanet.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * StubServer: a small working replacement of the app's REST server, for running and testing the app
 * on this machine. It is NOT the real server: it was written from the app's callers (ApiService,
 * AuthApiService and the DTOs in elmemex.coolplanet.data.dto), so it answers in the shapes the app
 * parses. Its state (company, branches, groups, users, layers, categories, checklist definitions,
 * today's instances and tasks) is loaded from seed.json and changed by the calls; nothing is saved.
 *
 * <ul>
 *   <li>{@code /api/...}: the REST calls (the app's AppConfig.apiBaseUrl). Every answer but
 *       checklists/definitions is the envelope {success, message, data, error}; errors are
 *       {statusCode, message, error}. All calls but version, auth/login, users/create-public and
 *       branches/all-branches need "Authorization: Bearer &lt;token from auth/login&gt;".</li>
 *   <li>{@code /uploads/...} (AppConfig.uploadBaseUrl): PUT/GET of the files at the URLs that
 *       generate-upload-url hands out, and GET of the update APK at apks/app[_dev|_uat]_v{N}.apk.</li>
 * </ul>
 *
 * Run: {@code java -jar stubs/server/target/stub-server-1.0.jar [port] [seed.json]}; point the app at
 * it with {@code -Dcoolplanet.server=http://127.0.0.1:<port>/}. Tests use {@link #start(int)}.
 */
public final class StubServer {
    /** Calls made before login: the update check, login, and registration with its branch list. */
    private static final Set<String> PUBLIC = Set.of("version", "auth/login", "users/create-public", "branches/all-branches");
    private static final Pattern UPLOAD = Pattern.compile("/uploads/files/([0-9a-f-]+/[^/?]+)");
    private static final Pattern APK = Pattern.compile("/uploads/apks/app(?:_dev|_uat)?_v(\\d+)\\.apk");

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final JsonObject seed;
    private final JsonArray groups, branches, users, layers, categories, definitions, instances;
    private final List<JsonObject> tasks = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> signatures = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private int nextId = 1000;

    private StubServer(int port, Reader seedReader) throws IOException {
        seed = JsonParser.parseReader(seedReader).getAsJsonObject();
        groups = seed.getAsJsonArray("groups");
        branches = seed.getAsJsonArray("branches");
        users = seed.getAsJsonArray("users");
        layers = seed.getAsJsonArray("layers");
        categories = seed.getAsJsonArray("categories");
        definitions = seed.getAsJsonArray("definitions");
        instances = seed.getAsJsonArray("instances");
        String today = today();
        for (JsonElement e : instances) {
            JsonObject instance = e.getAsJsonObject();
            if ("TODAY".equals(str(instance, "date"))) instance.addProperty("date", today);
            for (JsonElement d : definitions) {
                JsonObject def = d.getAsJsonObject();
                if (def.get("layerId").getAsInt() != instance.get("layerId").getAsInt()) continue;
                if (def.get("recurrence").isJsonNull()) continue; // ad hoc: made by generate-adhoc
                for (JsonElement time : def.getAsJsonObject("recurrence").getAsJsonObject("recurrenceDetails").getAsJsonArray("specificTimes")) {
                    newTask(instance, def, time.getAsString());
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server with the bundled seed on 127.0.0.1 ({@code port} 0 = any free port). */
    public static StubServer start(int port) throws IOException {
        try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return new StubServer(port, r);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server;
        if (args.length > 1) {
            try (Reader r = Files.newBufferedReader(Path.of(args[1]))) { server = new StubServer(port, r); }
        } else {
            server = start(port);
        }
        System.out.println("Stub server of the Cool Planet API at " + server.baseUrl()
                + "\n  api:     " + server.apiBaseUrl() + "\n  uploads: " + server.uploadBaseUrl()
                + "\n  point the app at it with -Dcoolplanet.server=" + server.baseUrl());
    }

    public int port() { return http.getAddress().getPort(); }

    /** The value of the app's coolplanet.server setting: http://127.0.0.1:port/ */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public String apiBaseUrl() { return baseUrl() + "api/"; }

    public String uploadBaseUrl() { return baseUrl() + "uploads/"; }

    public void stop() { http.stop(0); }

    // ---- HTTP ----

    private static final class Reply extends RuntimeException {
        final int code;
        Reply(int code, String message) { super(message, null, false, false); this.code = code; }
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            synchronized (this) {
                if (path.startsWith("/uploads/")) {
                    // Like S3, a pre-signed URL refuses a second way of signing in.
                    if (ex.getRequestHeaders().containsKey("Authorization")) throw new Reply(400, "Only one auth mechanism allowed");
                    Object[] file = uploads(method, path, ex.getRequestURI().getRawQuery(), body,
                            ex.getRequestHeaders().getFirst("Content-Type"));
                    out = (byte[]) file[0];
                    type = (String) file[1];
                } else if (path.startsWith("/api/")) {
                    String route = URLDecoder.decode(path.substring(5), StandardCharsets.UTF_8);
                    String nic = null;
                    if (!PUBLIC.contains(route)) {
                        String auth = ex.getRequestHeaders().getFirst("Authorization");
                        nic = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
                        if (nic == null) throw new Reply(401, "Unauthorized");
                    }
                    JsonObject req = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    Object result = api(method, route, req, nic);
                    if (result instanceof Created) {
                        code = 201;
                        result = ((Created) result).data;
                    }
                    JsonElement json = result instanceof Raw ? ((Raw) result).json : envelope((JsonElement) result);
                    out = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
                } else {
                    throw new Reply(404, "Cannot " + method + " " + path);
                }
            }
        } catch (Reply r) {
            code = r.code;
            out = error(r.code, r.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            out = error(400, "Bad request: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static final class Raw { final JsonElement json; Raw(JsonElement json) { this.json = json; } }

    private static final class Created { final JsonElement data; Created(JsonElement data) { this.data = data; } }

    private JsonObject envelope(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", "OK");
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private byte[] error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", code);
        o.addProperty("success", false);
        o.addProperty("message", message);
        o.addProperty("error", switch (code) {
            case 401 -> "Unauthorized";
            case 403 -> "Forbidden";
            case 404 -> "Not Found";
            case 409 -> "Conflict";
            default -> "Bad Request";
        });
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private Object[] uploads(String method, String path, String query, byte[] body, String contentType) {
        Matcher m = UPLOAD.matcher(path);
        if (m.matches()) {
            String key = m.group(1);
            if (method.equals("PUT")) {
                String sig = query == null ? null : query.replaceFirst("^.*X-Stub-Signature=([^&]*).*$", "$1");
                // The signature only has to equal the one generate-upload-url stored for this key:
                // unlike an S3 pre-signed URL, it never expires and covers neither the HTTP method
                // nor the content type.
                if (sig == null || !sig.equals(signatures.get(key))) throw new Reply(403, "Signature does not match");
                files.put(key, body);
                fileTypes.put(key, contentType == null ? "application/octet-stream" : contentType);
                return new Object[] {new byte[0], "text/plain"};
            }
            if (method.equals("GET") && files.containsKey(key)) return new Object[] {files.get(key), fileTypes.get(key)};
            throw new Reply(404, "No such file: " + key);
        }
        m = APK.matcher(path);
        if (m.matches() && method.equals("GET") && m.group(1).equals(seed.getAsJsonObject("appVersion").get("androidAppVersion").getAsString())) {
            // Not an installable APK: a stand-in file for the app's download and install steps.
            byte[] apk = ("PK stub APK of version " + m.group(1) + "\n").getBytes(StandardCharsets.UTF_8);
            return new Object[] {apk, "application/vnd.android.package-archive"};
        }
        throw new Reply(404, "Cannot " + method + " " + path);
    }

    // ---- the API ----

    private Object api(String method, String route, JsonObject req, String nic) {
        String[] p = route.split("/");
        switch (method + " " + route) {
            case "GET version": return seed.getAsJsonObject("appVersion");
            case "POST auth/login": return login(req);
            case "POST users/create-public": return register(req);
            case "GET branches": return userBranches(user(nic));
            case "GET branches/all-branches": return mapBranches(branches, false);
            case "POST branches/details": return mapBranches(selected(branches, "branchId", ids(req, "branchIds")), true);
            case "GET groups": return groups;
            case "GET users": {
                JsonArray a = new JsonArray();
                for (JsonElement u : users) a.add(userDto(u.getAsJsonObject()));
                return a;
            }
            case "POST checklists/instances/date-range": return dateRange(req);
            case "POST checklists/instances/layers/by-branches": return layersByBranches(req);
            case "POST checklists/instances/categories/by-branches": return categoriesByBranches(req);
            case "POST checklists/instances/tasks/by-branches": return tasksByBranches(req);
            case "POST checklists/instances/by-branches": return instancesByBranches(req, user(nic));
            case "POST checklists/instances/category-completion-stats": return completionStats(req);
            case "POST checklists/definitions": return new Raw(addDefinition(req));
            case "POST generate-upload-url": return uploadUrl(req);
            default: break;
        }
        if (method.equals("PATCH") && p.length == 4 && route.startsWith("checklists/tasks/") && p[3].equals("complete")) {
            return complete(task(p[2]), req, user(nic));
        }
        if (method.equals("PATCH") && p.length == 3 && route.startsWith("checklists/submissions/")) {
            return updateSubmission(p[2], req);
        }
        if (method.equals("PATCH") && p.length == 2 && p[0].equals("users")) return updateUser(p[1], req);
        if (method.equals("GET") && p.length == 6 && p[0].equals("checklists") && p[1].equals("branches")
                && p[3].equals("layers") && p[5].equals("generate-adhoc")) {
            return generateAdhoc(Integer.parseInt(p[2]), Integer.parseInt(p[4]));
        }
        if (method.equals("POST") && p.length == 5 && route.startsWith("checklists/instances/tasks/") && p[4].equals("log-entry")) {
            return logEntry(task(p[3]), req, user(nic));
        }
        throw new Reply(404, "Cannot " + method + " /" + route);
    }

    private JsonObject login(JsonObject req) {
        JsonObject user = findUser(str(req, "nic"));
        if (user == null) throw new Reply(401, "Invalid NIC. No user is registered with this NIC.");
        if (!"active".equalsIgnoreCase(str(user, "status"))) {
            throw new Reply(403, "Your account is " + str(user, "status") + ". Please contact your manager.");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, str(user, "nic"));
        if (req.has("deviceId") && !req.get("deviceId").isJsonNull()) user.add("deviceId", req.get("deviceId"));
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", token);
        data.add("user", userDto(user));
        data.add("company", seed.get("company"));
        return data;
    }

    private Created register(JsonObject req) {
        String nic = str(req, "nic");
        if (nic == null || nic.isBlank()) throw new Reply(400, "nic is required");
        if (findUser(nic) != null) throw new Reply(409, "A user with NIC " + nic + " already exists.");
        JsonObject user = new JsonObject();
        for (String k : new String[] {"nic", "status", "firstName", "lastName", "contactNo", "dob", "gender", "profileImage", "deviceId"}) {
            user.add(k, req.has(k) ? req.get(k) : JsonNull.INSTANCE);
        }
        if (str(user, "dob") != null) user.addProperty("dob", day(str(user, "dob"))); // a date: the app sends midnight UTC, reads yyyy-MM-dd
        if (str(user, "status") == null) user.addProperty("status", "pending");
        user.add("groupIds", req.has("groups") ? req.get("groups") : new JsonArray());
        user.add("branchIds", req.has("branches") ? req.get("branches") : new JsonArray());
        user.add("subLocationIds", new JsonArray());
        users.add(user);
        return new Created(null);
    }

    private JsonElement updateUser(String nic, JsonObject req) {
        JsonObject user = findUser(nic);
        if (user == null) throw new Reply(404, "User " + nic + " not found.");
        for (String k : new String[] {"status", "firstName", "lastName", "contactNo", "dob", "gender", "profileImage", "deviceId"}) {
            if (req.has(k) && !req.get(k).isJsonNull()) user.add(k, req.get(k));
        }
        if (str(user, "dob") != null) user.addProperty("dob", day(str(user, "dob"))); // a date: the app sends midnight UTC, reads yyyy-MM-dd
        if (req.has("groups")) user.add("groupIds", req.get("groups"));
        if (req.has("branches")) user.add("branchIds", req.get("branches"));
        if (req.has("subLocationIds")) user.add("subLocationIds", req.get("subLocationIds"));
        return null;
    }

    private JsonArray dateRange(JsonObject req) {
        int branchId = req.get("branchId").getAsInt();
        int layerId = req.get("layerId").getAsInt();
        String start = day(str(req, "startDate")), end = day(str(req, "endDate"));
        JsonArray a = new JsonArray();
        for (JsonObject t : tasks) {
            JsonObject i = instance(t);
            String date = str(i, "date");
            if (i.get("branchId").getAsInt() == branchId && i.get("layerId").getAsInt() == layerId
                    && date.compareTo(start) >= 0 && date.compareTo(end) <= 0) a.add(taskDto(t));
        }
        return a;
    }

    private JsonArray layersByBranches(JsonObject req) {
        Set<Integer> branchIds = ids(req, "branchIds");
        String date = day(str(req, "date"));
        JsonArray a = new JsonArray();
        for (JsonElement e : layers) {
            JsonObject layer = e.getAsJsonObject();
            List<JsonObject> ts = tasks(branchIds, date, layer.get("layerId").getAsInt(), null);
            if (ts.isEmpty()) continue;
            JsonObject o = layer.deepCopy();
            o.addProperty("percentageCompleted", percent(ts));
            a.add(o);
        }
        return a;
    }

    private JsonArray categoriesByBranches(JsonObject req) {
        List<JsonObject> ts = tasks(ids(req, "branchIds"), day(str(req, "date")), req.get("layerId").getAsInt(), null);
        JsonArray a = new JsonArray();
        for (JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject();
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject t : ts) if (definition(t).get("categoryId").equals(c.get("categoryId"))) in.add(t);
            if (in.isEmpty()) continue;
            JsonObject o = c.deepCopy();
            o.addProperty("percentageCompleted", percent(in));
            o.addProperty("totalTasks", in.size());
            o.addProperty("completedTasks", completed(in));
            a.add(o);
        }
        return a;
    }

    private JsonObject tasksByBranches(JsonObject req) {
        int layerId = req.get("layerId").getAsInt();
        List<JsonObject> ts = tasks(ids(req, "branchIds"), day(str(req, "date")), layerId, str(req, "category"));
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        for (JsonObject t : ts) a.add(taskDto(t));
        o.add("tasks", a);
        o.addProperty("percentageCompleted", percent(ts));
        o.addProperty("layerId", layerId);
        o.addProperty("layerName", str(layer(layerId), "layerName"));
        return o;
    }

    private JsonArray instancesByBranches(JsonObject req, JsonObject user) {
        Set<Integer> branchIds = ids(req, "branchIds");
        String date = day(str(req, "date"));
        boolean onlyAssigned = req.has("showOnlyAssigned") && !req.get("showOnlyAssigned").isJsonNull() && req.get("showOnlyAssigned").getAsBoolean();
        JsonArray a = new JsonArray();
        for (JsonElement e : instances) {
            JsonObject i = e.getAsJsonObject();
            if (!branchIds.contains(i.get("branchId").getAsInt()) || !date.equals(str(i, "date"))) continue;
            JsonObject o = instanceDto(i);
            o.addProperty("layerId", i.get("layerId").getAsInt());
            JsonArray ts = new JsonArray();
            for (JsonObject t : tasks) {
                if (!t.get("instanceId").equals(i.get("instanceId"))) continue;
                if (onlyAssigned && !intersects(definition(t).getAsJsonArray("responsibleGroupIds"), user.getAsJsonArray("groupIds"))) continue;
                ts.add(taskDto(t));
            }
            o.add("tasks", ts);
            a.add(o);
        }
        return a;
    }

    private JsonArray completionStats(JsonObject req) {
        Set<Integer> branchIds = req.has("branchIds") && !req.get("branchIds").isJsonNull() ? ids(req, "branchIds") : null;
        String date = day(str(req, "date") == null ? today() : str(req, "date"));
        Integer layerId = req.has("layerId") && !req.get("layerId").isJsonNull() ? req.get("layerId").getAsInt() : null;
        String category = str(req, "category");
        JsonArray a = new JsonArray();
        for (JsonElement e : branches) {
            JsonObject b = e.getAsJsonObject();
            int branchId = b.get("branchId").getAsInt();
            if (branchIds != null && !branchIds.contains(branchId)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("branchId", branchId);
            o.add("branchName", b.get("branchName"));
            o.add("district", b.get("district"));
            JsonArray cats = new JsonArray();
            for (JsonElement c : categories) {
                String name = str(c.getAsJsonObject(), "name");
                if (category != null && !category.isBlank() && !category.equalsIgnoreCase("NONE") && !category.equalsIgnoreCase(name)) continue; // "NONE": every category
                List<JsonObject> in = new ArrayList<>();
                for (JsonObject t : tasks(Set.of(branchId), date, layerId, name)) in.add(t);
                if (in.isEmpty()) continue;
                JsonObject cc = new JsonObject();
                cc.addProperty("categoryName", name);
                cc.addProperty("percentageCompleted", percent(in));
                cc.addProperty("completedSlots", completed(in));
                cc.addProperty("totalSlots", in.size());
                String last = null;
                for (JsonObject t : in) {
                    for (JsonElement s : t.getAsJsonArray("submissions")) {
                        String at = str(s.getAsJsonObject(), "submittedAt");
                        if (last == null || at.compareTo(last) > 0) last = at;
                    }
                }
                cc.addProperty("mostRecentSubmissionTime", last);
                cats.add(cc);
            }
            o.add("categories", cats);
            JsonArray managers = new JsonArray();
            for (JsonElement u : users) {
                JsonObject user = u.getAsJsonObject();
                if (!contains(user.getAsJsonArray("branchIds"), branchId)) continue;
                for (JsonElement g : groupsOf(user)) {
                    if (str(g.getAsJsonObject(), "groupName").contains("Manager")) { managers.add(userDto(user)); break; }
                }
            }
            o.add("areaManagers", managers);
            a.add(o);
        }
        return a;
    }

    private JsonObject addDefinition(JsonObject req) {
        int layerId = req.get("layerId").getAsInt();
        if (layer(layerId) == null) throw new Reply(404, "Layer " + layerId + " not found.");
        JsonObject def = new JsonObject();
        def.addProperty("taskId", ++nextId);
        def.addProperty("layerId", layerId);
        def.add("taskName", req.get("taskName"));
        String category = str(req, "category");
        JsonObject cat = null;
        for (JsonElement c : categories) if (str(c.getAsJsonObject(), "name").equals(category)) cat = c.getAsJsonObject();
        if (cat == null) {
            cat = new JsonObject();
            cat.addProperty("categoryId", ++nextId);
            cat.addProperty("name", category);
            cat.addProperty("subCategory", "NONE");
            categories.add(cat);
        }
        def.add("categoryId", cat.get("categoryId"));
        def.addProperty("subCategory", str(req, "subCategory") == null ? "NONE" : str(req, "subCategory"));
        def.add("inputType", req.has("inputType") ? req.get("inputType") : new JsonArray());
        def.addProperty("requiresApproval", req.has("requiresApproval") && req.get("requiresApproval").getAsBoolean());
        def.addProperty("lockWhenOverdue", req.has("lockWhenOverdue") && req.get("lockWhenOverdue").getAsBoolean());
        def.addProperty("order", definitions.size() + 1);
        def.add("guideImages", new JsonArray());
        def.add("recurrence", JsonNull.INSTANCE);
        def.add("responsibleGroupIds", new JsonArray());
        definitions.add(def);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", "Task created");
        o.add("taskId", def.get("taskId"));
        o.add("taskName", def.get("taskName"));
        return o;
    }

    private JsonObject uploadUrl(JsonObject req) {
        String name = str(req, "filename");
        if (name == null || name.isBlank()) throw new Reply(400, "filename is required");
        String key = UUID.randomUUID() + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        String sig = UUID.randomUUID().toString().replace("-", "");
        signatures.put(key, sig);
        JsonObject o = new JsonObject();
        o.addProperty("signedUrl", uploadBaseUrl() + "files/" + key + "?X-Stub-Signature=" + sig);
        o.addProperty("publicUrl", uploadBaseUrl() + "files/" + key);
        return o;
    }

    private JsonObject complete(JsonObject task, JsonObject req, JsonObject user) {
        if (task.get("isLocked").getAsBoolean()) throw new Reply(403, "Task " + str(task, "taskInstanceId") + " is locked.");
        JsonObject sub = submission(req, user, firstInputType(task));
        task.getAsJsonArray("submissions").add(sub);
        // A NO answer delegated to groups (completed false, responsibleGroupIds) waits for their action
        boolean delegated = "false".equals(str(req, "completed")) && req.has("responsibleGroupIds")
                && req.get("responsibleGroupIds").isJsonArray() && !req.getAsJsonArray("responsibleGroupIds").isEmpty();
        task.addProperty("status", delegated ? "PENDING_ACTION" : "COMPLETED");
        task.addProperty("completedByNic", str(user, "nic"));
        if (req.has("actionDeadlineDate")) task.add("actionDeadlineDate", req.get("actionDeadlineDate"));
        JsonObject o = new JsonObject();
        o.add("id", sub.get("submissionId"));
        return o;
    }

    private JsonElement updateSubmission(String id, JsonObject req) {
        for (JsonObject t : tasks) {
            for (JsonElement s : t.getAsJsonArray("submissions")) {
                JsonObject sub = s.getAsJsonObject();
                if (!sub.get("submissionId").getAsString().equals(id)) continue;
                JsonObject data = sub.getAsJsonObject("submissionData");
                for (Map.Entry<String, JsonElement> e : req.entrySet()) if (!e.getValue().isJsonNull()) data.add(e.getKey(), e.getValue());
                sub.addProperty("submittedAt", Instant.now().toString());
                if (req.has("value") && !req.get("value").isJsonNull()) sub.add("value", req.get("value"));
                return null;
            }
        }
        throw new Reply(404, "Submission " + id + " not found.");
    }

    private JsonArray generateAdhoc(int branchId, int layerId) {
        if (layer(layerId) == null) throw new Reply(404, "Layer " + layerId + " not found.");
        String today = today();
        JsonObject instance = null;
        for (JsonElement e : instances) {
            JsonObject i = e.getAsJsonObject();
            if (i.get("branchId").getAsInt() == branchId && i.get("layerId").getAsInt() == layerId && today.equals(str(i, "date"))) instance = i;
        }
        if (instance == null) {
            instance = new JsonObject();
            instance.addProperty("instanceId", ++nextId);
            instance.addProperty("branchId", branchId);
            instance.addProperty("layerId", layerId);
            instance.addProperty("date", today);
            instance.addProperty("status", "PENDING");
            instances.add(instance);
        }
        JsonArray a = new JsonArray();
        for (JsonElement d : definitions) {
            JsonObject def = d.getAsJsonObject();
            if (def.get("layerId").getAsInt() != layerId || !def.get("recurrence").isJsonNull()) continue;
            JsonObject t = newTask(instance, def, null);
            JsonObject o = new JsonObject();
            o.add("instanceId", t.get("instanceId"));
            o.add("taskDefinitionId", t.get("taskDefinitionId"));
            o.add("status", t.get("status"));
            o.add("scheduledTime", t.get("scheduledTime"));
            o.add("actionDeadlineDate", t.get("actionDeadlineDate"));
            o.addProperty("taskInstanceId", t.get("taskInstanceId").getAsInt());
            o.add("isLocked", t.get("isLocked"));
            a.add(o);
        }
        return a;
    }

    private JsonObject logEntry(JsonObject task, JsonObject req, JsonObject user) {
        JsonObject sub = submission(req, user, "LOG_ENTRY");
        task.getAsJsonArray("submissions").add(sub);
        JsonObject o = new JsonObject();
        o.add("id", sub.get("submissionId"));
        o.add("taskInstanceId", task.get("taskInstanceId"));
        o.add("createdAt", sub.get("submittedAt"));
        return o;
    }

    // ---- state helpers ----

    private JsonObject newTask(JsonObject instance, JsonObject def, String time) {
        JsonObject t = new JsonObject();
        t.addProperty("taskInstanceId", String.valueOf(++nextId));
        t.add("instanceId", instance.get("instanceId"));
        t.add("taskDefinitionId", def.get("taskId"));
        t.addProperty("scheduledTime", time);
        t.addProperty("status", "PENDING");
        t.addProperty("isLocked", false);
        t.add("completedByNic", JsonNull.INSTANCE);
        t.add("submissions", new JsonArray());
        t.add("actionDeadlineDate", JsonNull.INSTANCE);
        tasks.add(t);
        return t;
    }

    private JsonObject submission(JsonObject req, JsonObject user, String inputType) {
        JsonObject sub = new JsonObject();
        sub.addProperty("submissionId", ++nextId);
        sub.addProperty("inputType", inputType);
        sub.add("value", req.has("value") ? req.get("value") : JsonNull.INSTANCE);
        sub.addProperty("submittedAt", Instant.now().toString());
        JsonObject data = new JsonObject(); // without nulls
        for (Map.Entry<String, JsonElement> e : req.entrySet()) if (!e.getValue().isJsonNull()) data.add(e.getKey(), e.getValue());
        sub.add("submissionData", data);
        sub.addProperty("submittedByNic", str(user, "nic"));
        return sub;
    }

    private String firstInputType(JsonObject task) {
        JsonArray types = definition(task).getAsJsonArray("inputType");
        return types.isEmpty() ? null : str(types.get(0).getAsJsonObject(), "type");
    }

    /** Tasks of today's-style instances: by branches, date, layer (null = any) and category name (null/blank = any). */
    private List<JsonObject> tasks(Set<Integer> branchIds, String date, Integer layerId, String category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : tasks) {
            JsonObject i = instance(t);
            if (!branchIds.contains(i.get("branchId").getAsInt()) || !date.equals(str(i, "date"))) continue;
            if (layerId != null && i.get("layerId").getAsInt() != layerId) continue;
            if (category != null && !category.isBlank() && !category.equals(str(category(definition(t)), "name"))) continue;
            out.add(t);
        }
        out.sort((a, b) -> definition(a).get("order").getAsInt() - definition(b).get("order").getAsInt());
        return out;
    }

    private JsonObject task(String id) {
        for (JsonObject t : tasks) if (str(t, "taskInstanceId").equals(id)) return t;
        throw new Reply(404, "Task instance " + id + " not found.");
    }

    private JsonObject instance(JsonObject task) {
        for (JsonElement e : instances) if (e.getAsJsonObject().get("instanceId").equals(task.get("instanceId"))) return e.getAsJsonObject();
        throw new IllegalStateException("no instance for task " + task);
    }

    private JsonObject definition(JsonObject task) {
        for (JsonElement e : definitions) if (e.getAsJsonObject().get("taskId").equals(task.get("taskDefinitionId"))) return e.getAsJsonObject();
        throw new IllegalStateException("no definition for task " + task);
    }

    private JsonObject category(JsonObject def) {
        for (JsonElement e : categories) if (e.getAsJsonObject().get("categoryId").equals(def.get("categoryId"))) return e.getAsJsonObject();
        throw new IllegalStateException("no category for " + def);
    }

    private JsonObject layer(int layerId) {
        for (JsonElement e : layers) if (e.getAsJsonObject().get("layerId").getAsInt() == layerId) return e.getAsJsonObject();
        return null;
    }

    private JsonObject branch(int branchId) {
        for (JsonElement e : branches) if (e.getAsJsonObject().get("branchId").getAsInt() == branchId) return e.getAsJsonObject();
        return null;
    }

    private JsonObject findUser(String nic) {
        if (nic == null) return null;
        for (JsonElement e : users) if (nic.trim().equalsIgnoreCase(str(e.getAsJsonObject(), "nic"))) return e.getAsJsonObject();
        return null;
    }

    private JsonObject user(String nic) {
        JsonObject u = findUser(nic);
        if (u == null) throw new Reply(401, "Unauthorized");
        return u;
    }

    private JsonArray groupsOf(JsonObject user) { return selected(groups, "groupId", ints(user.getAsJsonArray("groupIds"))); }

    private JsonArray userBranches(JsonObject user) { return mapBranches(selected(branches, "branchId", ints(user.getAsJsonArray("branchIds"))), false); }

    // ---- DTO shapes (the app's elmemex.coolplanet.data.dto) ----

    private JsonObject userDto(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"nic", "status", "firstName", "lastName", "contactNo", "dob", "gender", "profileImage", "deviceId", "companyCodeList", "refreshTokenExpiryDate"}) {
            o.add(k, u.has(k) ? u.get(k) : JsonNull.INSTANCE);
        }
        o.add("groups", groupsOf(u));
        o.add("branches", userBranches(u));
        JsonArray subs = new JsonArray();
        Set<Integer> wanted = ints(u.getAsJsonArray("subLocationIds"));
        for (JsonElement b : branches) {
            for (JsonElement s : b.getAsJsonObject().getAsJsonArray("subLocations")) {
                if (wanted.contains(s.getAsJsonObject().get("subLocationId").getAsInt())) subs.add(s);
            }
        }
        o.add("subLocations", subs);
        return o;
    }

    private JsonArray mapBranches(JsonArray list, boolean withUsers) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            if (withUsers) {
                JsonArray us = new JsonArray();
                for (JsonElement u : users) {
                    JsonObject user = u.getAsJsonObject();
                    if (contains(user.getAsJsonArray("branchIds"), b.get("branchId").getAsInt())) {
                        JsonObject dto = userDto(user);
                        dto.remove("branches");
                        us.add(dto);
                    }
                }
                b.add("users", us);
            }
            a.add(b);
        }
        return a;
    }

    private JsonObject instanceDto(JsonObject i) {
        JsonObject o = new JsonObject();
        o.add("instanceId", i.get("instanceId"));
        o.add("branchId", i.get("branchId"));
        o.add("date", i.get("date"));
        boolean done = true;
        for (JsonObject t : tasks) if (t.get("instanceId").equals(i.get("instanceId")) && !"COMPLETED".equals(str(t, "status"))) done = false;
        o.addProperty("status", done ? "COMPLETED" : "PENDING");
        o.add("layerName", layer(i.get("layerId").getAsInt()).get("layerName"));
        o.add("branch", branch(i.get("branchId").getAsInt()));
        return o;
    }

    private JsonObject definitionDto(JsonObject def) {
        JsonObject o = def.deepCopy();
        o.remove("categoryId");
        o.remove("responsibleGroupIds");
        o.add("category", category(def));
        return o;
    }

    private JsonObject taskDto(JsonObject t) {
        JsonObject def = definition(t);
        JsonObject o = new JsonObject();
        for (String k : new String[] {"taskInstanceId", "instanceId", "taskDefinitionId", "scheduledTime", "status", "isLocked", "actionDeadlineDate"}) {
            o.add(k, t.get(k));
        }
        o.add("definition", definitionDto(def));
        JsonObject by = findUser(str(t, "completedByNic"));
        o.add("completedBy", by == null ? JsonNull.INSTANCE : userDto(by));
        o.add("approvedBy", JsonNull.INSTANCE);
        JsonArray subs = new JsonArray();
        for (JsonElement s : t.getAsJsonArray("submissions")) {
            JsonObject sub = s.getAsJsonObject().deepCopy();
            JsonObject submitter = findUser(str(sub, "submittedByNic"));
            sub.remove("submittedByNic");
            sub.add("submittedBy", submitter == null ? JsonNull.INSTANCE : userDto(submitter));
            subs.add(sub);
        }
        o.add("submissions", subs);
        o.add("responsibleBy", selected(groups, "groupId", ints(def.getAsJsonArray("responsibleGroupIds"))));
        o.add("checklistInstance", instanceDto(instance(t)));
        o.add("subLocationId", JsonNull.INSTANCE);
        o.add("subLocationName", JsonNull.INSTANCE);
        o.add("guideImages", def.get("guideImages"));
        return o;
    }

    // ---- small JSON helpers ----

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The working day, as the app's DateUtils.todayOrDefault: before 07:00 it is the day before. */
    private static String today() {
        return LocalDateTime.now().minusHours(7).toLocalDate().toString();
    }

    /** yyyy-MM-dd of a date or an ISO date-time. */
    private static String day(String s) {
        if (s == null) throw new Reply(400, "date is required");
        return s.length() >= 10 ? s.substring(0, 10) : s;
    }

    private static double percent(List<JsonObject> ts) {
        return ts.isEmpty() ? 0.0 : Math.round(completed(ts) * 10000.0 / ts.size()) / 100.0;
    }

    private static int completed(List<JsonObject> ts) {
        int n = 0;
        for (JsonObject t : ts) if ("COMPLETED".equals(str(t, "status"))) n++;
        return n;
    }

    private static Set<Integer> ids(JsonObject req, String key) {
        if (!req.has(key) || req.get(key).isJsonNull()) throw new Reply(400, key + " is required");
        return ints(req.getAsJsonArray(key));
    }

    private static Set<Integer> ints(JsonArray a) {
        Set<Integer> s = new HashSet<>();
        if (a != null) for (JsonElement e : a) s.add(e.getAsInt());
        return s;
    }

    private static boolean contains(JsonArray a, int id) { return ints(a).contains(id); }

    private static boolean intersects(JsonArray a, JsonArray b) {
        Set<Integer> s = ints(a);
        s.retainAll(ints(b));
        return !s.isEmpty();
    }

    private static JsonArray selected(JsonArray list, String idKey, Set<Integer> ids) {
        Map<Integer, JsonElement> byId = new LinkedHashMap<>();
        for (JsonElement e : list) if (ids.contains(e.getAsJsonObject().get(idKey).getAsInt())) byId.put(e.getAsJsonObject().get(idKey).getAsInt(), e);
        JsonArray a = new JsonArray();
        byId.values().forEach(a::add);
        return a;
    }
}
