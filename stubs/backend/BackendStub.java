/*
 * Backend stand-in (JDK only, com.sun.net.httpserver): a small working replacement for the servers the app calls,
 * used by the README, CI and tests instead of the real hosts (which are unknown: the code only names placeholders).
 * It keeps what it is sent and serves it back; it starts from the seed data file beside it (seed.json).
 *
 * Run:  java stubs/backend/BackendStub.java [port] [seed.json]      (env BACKEND_PORT / BACKEND_SEED; port 0 = any)
 * It listens on the loopback interface and prints "BACKEND_STUB_PORT=<port>" once it serves.
 *
 * Served (paths relative to the base URL the app's settings point at):
 *   Main REST API (Retrofit; header Authorization = raw id token, query sponsored-access):
 *     POST sync/fetch/versions         device info rows in; [{"table_id","table_name","version"}] out (seed "tables")
 *     GET  sync/fetch/{table}          ?version&limit&page -> {"data":[rows changed after version],"metadata":{page,max_page,total}}
 *     GET  sync/list/{table}           bare JSON array of the table's rows (users, user matrix, day-off infos)
 *     POST sync/insert/{table}         JSON array of rows; stores them (a known host_id changes its row), answers
 *                                      their server ids in order: [id,...]
 *     POST sync/password               last password-change date; answers {"user_id","last_change_password"}
 *     POST sync/privacy-policy         acceptance; answers {"user_id","date_now"}
 *     POST firebase                    {"platform","cognito_username","token"}; answers {}
 *     GET  sync/count                  {"sponsored_syncs":n}
 *   Inventory API (Volley; base + path): GET or POST under /inventory/ and /items/. A body that is an array of rows is
 *     stored under its path and echoed as posted inside {"data":[...],"metadata":{...}}; an array holding one
 *     {"data","metadata"} envelope is stored and echoed as that envelope; anything else is a paged fetch of the path
 *     (a "-v2" path also serves the rows posted to the same path without "-v2"); a fetch may post its owner filter,
 *     [{"owners":"501,502"}], and gets only those owners' rows (rows with an "owner_id"; all when the list is empty).
 *     A posted {"data","metadata"} object is taken as that envelope too.
 *     A posted transaction saved on the device (status 2 or 6) is received: stored and answered as submitted
 *     (status 1) with the path's new version; one sent a page at a time only with its last page (the pages before
 *     are answered as sent).
 *   Legacy forms server (setting FORMS_ENDPOINT = "${BASE_URL}formshost/"): POST formshost, text/plain JSON
 *     {"action":"login"|"sync",..}; answers {"responseCode":"0",..} with loginDetails or versionDetails (seed "legacy_forms").
 *     "${BASE_URL}" in any served JSON is replaced by this stand-in's own base URL.
 *   Server time:    GET prod/server-time/sync -> {"timestamp":"yyyy-MM-dd HH:mm:ss","format":"yyyy-MM-dd HH:mm:ss"}
 *   Reachability:   GET postImages.htm, GET MobileManagementSystem/postImages.htm -> 200; GET generate_204 -> 204
 *   Object storage: PUT/GET/HEAD/DELETE /{bucket}/{key} (path style, S3 compatible for single PUT/GET, aws-chunked
 *     bodies decoded, x-amz-meta-* kept) for the buckets in seed "buckets" or any bucket already written; also
 *     /s3/{bucket}/{key}.
 *   Cognito identity pool (AWS credentials for object storage; POST with header X-Amz-Target
 *     AWSCognitoIdentityService.GetId / GetCredentialsForIdentity; the COGNITO_HOST setting points the SDK here too).
 *   Cognito user pool (sign-in; the AWS SDK's JSON protocol, POST with header X-Amz-Target
 *     AWSCognitoIdentityProviderService.<operation>; the app's COGNITO_HOST setting points the SDK here):
 *     InitiateAuth USER_SRP_AUTH -> PASSWORD_VERIFIER challenge (SALT, SRP_B, SECRET_BLOCK); REFRESH_TOKEN_AUTH -> tokens
 *     RespondToAuthChallenge PASSWORD_VERIFIER (the SRP password proof is checked) -> tokens, or NEW_PASSWORD_REQUIRED
 *       when the user is flagged; RespondToAuthChallenge NEW_PASSWORD_REQUIRED (new password, pool policy) -> tokens
 *     ChangePassword (access token, previous password, policy)
 *     Users, passwords and ID-token claims from seed "users", pool id and app clients (id -> secret, for SECRET_HASH)
 *     from seed "user_pool". Tokens are JWTs signed with HMAC-SHA256 under a stand-in key, valid one hour. Errors are
 *     Cognito's: HTTP 400 {"__type":"NotAuthorizedException"|"UserNotFoundException"|"InvalidPasswordException",...}.
 *   For tests:      GET _stub/requests (every request received, in order), DELETE _stub/requests,
 *                   GET _stub/objects (bucket/key list of the stored objects).
 *                   GET _stub/fail?path=P&code=N (P answers HTTP N from then on), DELETE _stub/fail.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BackendStub {

    static final String SERVER_DATE = "yyyy-MM-dd HH:mm:ss";
    static final Pattern ISO_DATE = Pattern.compile("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d(\\.\\d+)?Z");

    /** table name -> {"table_id","table_name","version"} in the order the versions call answers them. */
    final Map<String, Map<String, Object>> tables = new LinkedHashMap<>();
    /** table name (main API) or path (inventory API) -> stored rows; each row carries its change version in "_v". */
    final Map<String, List<Map<String, Object>>> rows = new LinkedHashMap<>();
    /** inventory path -> version counter of the rows posted there. */
    final Map<String, Long> pathVersions = new LinkedHashMap<>();
    /** inventory path#transaction id -> lines of the pages received so far of a transaction sent a page at a time. */
    final Map<String, List<Object>> pageLines = new LinkedHashMap<>();
    final Map<String, StoredObject> objects = new LinkedHashMap<>();
    final List<String> buckets = new ArrayList<>();
    final List<Object> requestLog = new ArrayList<>();
    /** path -> HTTP status it answers instead (set through _stub/fail, for tests of the app's error paths). */
    final Map<String, Integer> failures = new LinkedHashMap<>();
    Map<String, Object> seed;
    long nextId = 100000;

    static class StoredObject {
        byte[] bytes;
        String contentType;
        Map<String, String> meta = new LinkedHashMap<>();
        long modified = System.currentTimeMillis();
    }

    public static void main(String[] args) throws Exception {
        String port = args.length > 0 ? args[0] : System.getenv().getOrDefault("BACKEND_PORT", "8089");
        String seedFile = args.length > 1 ? args[1] : System.getenv().getOrDefault("BACKEND_SEED", "stubs/backend/seed.json");
        BackendStub stub = new BackendStub();
        stub.load(Files.readString(Path.of(seedFile)));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(port)), 0);
        server.createContext("/", stub::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("BACKEND_STUB_PORT=" + server.getAddress().getPort());
        System.out.flush();
    }

    @SuppressWarnings("unchecked")
    synchronized void load(String json) {
        seed = (Map<String, Object>) Json.parse(json);
        for (Object o : (List<Object>) seed.getOrDefault("tables", List.of())) {
            Map<String, Object> t = (Map<String, Object>) o;
            tables.put((String) t.get("table_name"), new LinkedHashMap<>(t));
        }
        Map<String, Object> seedRows = (Map<String, Object>) seed.getOrDefault("rows", Map.of());
        for (Map.Entry<String, Object> e : seedRows.entrySet()) {
            long version = tableVersion(e.getKey());
            List<Map<String, Object>> list = table(e.getKey());
            for (Object r : (List<Object>) e.getValue()) {
                Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) r);
                row.put("_v", version);
                list.add(row);
            }
        }
        // "inventory" and each module's own "inventory_*" block: rows served under an inventory API path
        for (String block : seed.keySet()) {
        if (!block.equals("inventory") && !block.startsWith("inventory_")) continue;
        Map<String, Object> inv = (Map<String, Object>) seed.get(block);
        for (Map.Entry<String, Object> e : inv.entrySet()) {
            List<Map<String, Object>> list = table(e.getKey());
            for (Object r : (List<Object>) e.getValue()) {
                Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) r);
                row.put("_v", 1L);
                list.add(row);
            }
            pathVersions.put(e.getKey(), 1L);
        }
        }
        for (Object b : (List<Object>) seed.getOrDefault("buckets", List.of())) buckets.add((String) b);
        Map<String, Object> seedObjects = (Map<String, Object>) seed.getOrDefault("objects", Map.of());
        for (Map.Entry<String, Object> e : seedObjects.entrySet()) {
            StoredObject so = new StoredObject();
            so.bytes = String.valueOf(e.getValue()).getBytes(StandardCharsets.UTF_8);
            so.contentType = "application/octet-stream";
            objects.put(e.getKey(), so);
        }
    }

    List<Map<String, Object>> table(String name) {
        return rows.computeIfAbsent(name, k -> new ArrayList<>());
    }

    long tableVersion(String name) {
        Map<String, Object> t = tables.get(name);
        return t == null ? 1L : ((Number) t.get("version")).longValue();
    }

    // ---------------------------------------------------------------- dispatch

    void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (isStreamingSigned(ex)) body = decodeAwsChunked(body);
            if (!path.startsWith("/_stub/")) log(ex, method, path, query, body);
            route(ex, method, path, query, body);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", Json.write(Map.of("message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    void route(HttpExchange ex, String method, String path, Map<String, String> q, byte[] body) throws IOException {
        String[] seg = path.substring(1).split("/", -1);
        Integer failure;
        synchronized (this) { failure = failures.get(path); }
        if (failure != null) {
            json(ex, failure, Map.of("message", "refused"));
            return;
        }
        String amzTarget = ex.getRequestHeaders().getFirst("X-Amz-Target");
        if (method.equals("POST") && amzTarget != null && amzTarget.startsWith("AWSCognitoIdentityProviderService.")) {
            cognito(ex, amzTarget, body);
            return;
        }
        if (method.equals("POST") && amzTarget != null && amzTarget.startsWith("AWSCognitoIdentityService.")) {
            cognitoIdentity(ex, amzTarget, body);
            return;
        }
        switch (path) {
            case "/_stub/requests":
                if (method.equals("DELETE")) { synchronized (this) { requestLog.clear(); } json(ex, 200, Map.of()); }
                else synchronized (this) { json(ex, 200, new ArrayList<>(requestLog)); }
                return;
            case "/_stub/fail":
                // ?path=/sync/fetch/versions&code=531 makes that path answer the code (531 bad device id, 532 no device
                // access, 533 inactive user); DELETE clears them all
                synchronized (this) {
                    if (method.equals("DELETE")) failures.clear();
                    else failures.put(q.getOrDefault("path", "/sync/fetch/versions"), (int) parseLong(q.get("code"), 500));
                    json(ex, 200, new LinkedHashMap<>(failures));
                }
                return;
            case "/_stub/objects":
                synchronized (this) { json(ex, 200, new ArrayList<>(objects.keySet())); }
                return;
            case "/postImages.htm":
            case "/MobileManagementSystem/postImages.htm":
                send(ex, 200, "text/html", "<html><body>OK</body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            case "/generate_204":
                send(ex, 204, null, null);
                return;
            case "/formshost":
                legacyForms(ex, body);
                return;
            case "/prod/server-time/sync":
                json(ex, 200, Map.of("timestamp", serverNow(), "format", SERVER_DATE));
                return;
            case "/sync/fetch/versions":
                versions(ex, q, body);
                return;
            case "/sync/count":
                synchronized (this) { json(ex, 200, Map.of("sponsored_syncs", (long) table("sponsored_syncs").size())); }
                return;
            case "/firebase":
                storePosted(ex, "firebase_token", body);
                json(ex, 200, Map.of());
                return;
            case "/sync/password": {
                Map<String, Object> posted = storePosted(ex, "txn_last_change_password", body);
                Object date = posted.getOrDefault("last_change_password", posted.get("date"));
                updateUser(ex, "last_change_password", date);
                json(ex, 200, mapOf("user_id", userId(ex), "last_change_password", date));
                return;
            }
            case "/sync/privacy-policy":
                storePosted(ex, "txn_privacy_policy", body);
                json(ex, 200, mapOf("user_id", userId(ex), "date_now", serverNow()));
                return;
            default:
        }
        if (seg.length == 3 && seg[0].equals("sync") && seg[1].equals("fetch") && method.equals("GET")) {
            fetchPage(ex, seg[2], q);
        } else if (seg.length == 3 && seg[0].equals("sync") && seg[1].equals("list") && method.equals("GET")) {
            synchronized (this) { json(ex, 200, strip(table(seg[2]))); }
        } else if (seg.length == 3 && seg[0].equals("sync") && seg[1].equals("insert") && method.equals("POST")) {
            insert(ex, seg[2], body);
        } else if (seg[0].equals("inventory") || seg[0].equals("items")) {
            inventory(ex, method, path, q, body);
        } else if (seg[0].equals("s3") && seg.length >= 3) {
            object(ex, method, seg[1], path.substring(("/s3/" + seg[1] + "/").length()), body);
        } else if (seg.length >= 2 && isBucket(seg[0])) {
            object(ex, method, seg[0], path.substring(seg[0].length() + 2), body);
        } else if (seg.length >= 2 && method.equals("PUT")) {
            object(ex, method, seg[0], path.substring(seg[0].length() + 2), body);
        } else {
            json(ex, 404, Map.of("message", "no route " + method + " " + path));
        }
    }

    // ---------------------------------------------------------------- main REST API

    @SuppressWarnings("unchecked")
    void versions(HttpExchange ex, Map<String, String> q, byte[] body) throws IOException {
        Object parsed = body.length == 0 ? List.of() : Json.parse(utf8(body));
        Object error = seed.get("versions_error");
        if (error instanceof Number) {
            // 531 bad device id, 532 no device access, 533 inactive user
            json(ex, ((Number) error).intValue(), Map.of("message", "refused"));
            return;
        }
        synchronized (this) {
            if (parsed instanceof List) {
                for (Object o : (List<Object>) parsed) {
                    if (o instanceof Map) {
                        Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) o);
                        row.put("instance_id", ex.getRequestHeaders().getFirst("instance-id"));
                        table("device_info").add(row);
                    }
                }
            }
            if ("1".equals(q.get("sponsored-access"))) table("sponsored_syncs").add(mapOf("_v", 0L, "date", serverNow()));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : tables.values()) out.add(new LinkedHashMap<>(t));
            json(ex, 200, out);
        }
    }

    synchronized void fetchPage(HttpExchange ex, String name, Map<String, String> q) throws IOException {
        long since = parseLong(q.get("version"), 0);
        int limit = (int) parseLong(q.get("limit"), 3000);
        int page = (int) Math.max(1, parseLong(q.get("page"), 1));
        List<Map<String, Object>> changed = new ArrayList<>();
        for (Map<String, Object> r : table(name)) {
            if (((Number) r.get("_v")).longValue() > since) changed.add(r);
        }
        json(ex, 200, envelope(changed, limit, page));
    }

    Map<String, Object> envelope(List<Map<String, Object>> all, int limit, int page) {
        if (limit < 1) limit = 3000;
        int maxPage = Math.max(1, (all.size() + limit - 1) / limit);
        int from = Math.min(all.size(), (page - 1) * limit);
        int to = Math.min(all.size(), from + limit);
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("page", (long) page);
        meta.put("max_page", (long) maxPage);
        meta.put("limit", (long) limit);
        meta.put("total", (long) all.size());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", strip(all.subList(from, to)));
        out.put("metadata", meta);
        return out;
    }

    /**
     * Rows posted to sync/insert, answered with their server ids. A row that has a host_id field is a device's row:
     * the server keeps the device's id (the downloads store the rows they get by it) and puts its own id in host_id; a
     * row without one gets the server's id as id. A row whose host_id names a held row changes that row (a device's
     * cancel, a back-office approval). Rows are held as the device holds them once sent: new entry flag 0, and a leave
     * or day-off request sent unsent (status 2) pending (status 3).
     */
    @SuppressWarnings("unchecked")
    void insert(HttpExchange ex, String name, byte[] body) throws IOException {
        Object parsed = Json.parse(utf8(body));
        List<Object> posted = parsed instanceof List ? (List<Object>) parsed : List.of(parsed);
        List<Object> ids = new ArrayList<>();
        synchronized (this) {
            long version = bumpVersion(name);
            List<Map<String, Object>> list = table(name);
            for (Object o : posted) {
                Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) o);
                serverDates(row);
                Map<String, Object> held = list.stream().filter(r -> !sameNumber(row.get("host_id"), 0L)
                        && sameNumber(r.get("host_id"), row.get("host_id"))).findFirst().orElse(null);
                if (held != null) {
                    row.remove("id");
                    held.putAll(row);
                } else {
                    long id = ++nextId;
                    if (!row.containsKey("host_id") || !(row.get("id") instanceof Number) || sameNumber(row.get("id"), 0L)) {
                        row.put("id", id);
                    }
                    row.put("host_id", id);
                    list.add(held = row);
                }
                for (String flag : new String[]{"new_entry", "newEntry"}) if (held.containsKey(flag)) held.put(flag, 0L);
                boolean request = name.equals("txn_leave") || name.equals("txn_dayoff_request");
                if (request && sameNumber(held.get("status"), 2L)) held.put("status", 3L);
                held.put("_v", version);
                ids.add(held.get("host_id"));
            }
        }
        json(ex, 200, ids);
    }

    long bumpVersion(String name) {
        Map<String, Object> t = tables.get(name);
        if (t == null) return 1L;
        long v = ((Number) t.get("version")).longValue() + 1;
        t.put("version", v);
        return v;
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> storePosted(HttpExchange ex, String name, byte[] body) {
        Object parsed = body.length == 0 ? Map.of() : Json.parse(utf8(body));
        Map<String, Object> row = parsed instanceof Map ? new LinkedHashMap<>((Map<String, Object>) parsed) : mapOf("body", parsed);
        synchronized (this) {
            row.put("_v", bumpVersion(name));
            row.put("user_id", userId(ex));
            table(name).add(row);
        }
        return row;
    }

    synchronized void updateUser(HttpExchange ex, String field, Object value) {
        Object uid = userId(ex);
        if (value == null || uid == null) return;
        for (Map<String, Object> u : table("app_user")) {
            if (String.valueOf(u.get("id")).equals(String.valueOf(uid))) {
                u.put(field, value instanceof String ? toServerDate((String) value) : value);
                u.put("_v", bumpVersion("app_user"));
            }
        }
    }

    /** user_id claim of the raw JWT in Authorization (the app sends the id token without a scheme). */
    @SuppressWarnings("unchecked")
    Object userId(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null) {
            String[] parts = auth.replaceFirst("^Bearer ", "").split("\\.");
            if (parts.length >= 2) {
                try {
                    Object claims = Json.parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
                    if (claims instanceof Map && ((Map<String, Object>) claims).get("user_id") != null) {
                        Object id = ((Map<String, Object>) claims).get("user_id");
                        return id instanceof String ? parseLong((String) id, 0) : id;
                    }
                } catch (RuntimeException ignored) {
                    // not a JWT: fall back to the seeded user
                }
            }
        }
        List<Map<String, Object>> users = table("app_user");
        return users.isEmpty() ? null : users.get(0).get("id");
    }

    // ---------------------------------------------------------------- legacy forms server

    /**
     * The forms server of the FORMS_ENDPOINT setting (the seed's setting names this stand-in's /formshost/): a
     * text/plain JSON POST {"action":"login","userType","versionList"} answers the user id and the server's table
     * versions; {"action":"sync","userId","versionList"} answers "versionDetails", a string holding the array of
     * {"<action>":[rows]} of the tables whose server version is newer than the client's. Seed "legacy_forms":
     * {"versionList":{table code: version}, "versionDetails":[{"table": code, "<action>":[rows]}]}.
     */
    @SuppressWarnings("unchecked")
    void legacyForms(HttpExchange ex, byte[] body) throws IOException {
        Map<String, Object> request = (Map<String, Object>) Json.parse(utf8(body));
        Map<String, Object> forms = (Map<String, Object>) seed.getOrDefault("legacy_forms", Map.of());
        Map<String, Object> versions = (Map<String, Object>) forms.getOrDefault("versionList", Map.of());
        Map<String, Object> out = mapOf("responseCode", "0", "responseMsg", "OK");
        if ("login".equals(request.get("action"))) {
            out.put("loginDetails", mapOf("userId", userId(ex), "versionList", versions, "latestInstallerUpdate", Map.of()));
        } else {
            Map<String, Object> client = (Map<String, Object>) request.getOrDefault("versionList", Map.of());
            List<Object> details = new ArrayList<>();
            for (Object o : (List<Object>) forms.getOrDefault("versionDetails", List.of())) {
                Map<String, Object> entry = new LinkedHashMap<>((Map<String, Object>) o);
                Object table = entry.remove("table");
                long server = versions.get(table) instanceof Number ? ((Number) versions.get(table)).longValue() : 0;
                long local = client.get(table) instanceof Number ? ((Number) client.get(table)).longValue() : 0;
                if (server > local) details.add(entry);
            }
            out.put("versionDetails", Json.write(details));
        }
        json(ex, 200, out);
    }

    // ---------------------------------------------------------------- inventory API

    @SuppressWarnings("unchecked")
    void inventory(HttpExchange ex, String method, String path, Map<String, String> q, byte[] body) throws IOException {
        Object parsed = body.length == 0 ? null : Json.parse(utf8(body));
        if (method.equals("POST") && ownersQuery(ex, path, q, parsed)) return;
        // A transaction posted a page at a time as one {"data","metadata"} object (near expiry) is such an envelope.
        if (parsed instanceof Map && ((Map<String, Object>) parsed).containsKey("data")) parsed = List.of(parsed);
        if (parsed instanceof List && !((List<Object>) parsed).isEmpty()) {
            List<Object> posted = (List<Object>) parsed;
            Object first = posted.get(0);
            if (posted.size() == 1 && first instanceof Map && ((Map<String, Object>) first).containsKey("data")) {
                Object data = ((Map<String, Object>) first).get("data");
                List<Object> rows = data instanceof List ? (List<Object>) data : List.of();
                Object meta = ((Map<String, Object>) first).get("metadata");
                Map<String, Object> page = meta instanceof Map ? (Map<String, Object>) meta : Map.of();
                // a page that is not the last is answered as sent (the transaction stays to send) and its lines are
                // kept until the last page, which takes them and is received
                boolean last = ((Number) page.getOrDefault("page", 1L)).longValue()
                        >= ((Number) page.getOrDefault("max_page", 1L)).longValue();
                synchronized (this) {
                    for (Object o : rows) {
                        if (!(o instanceof Map) || !(((Map<String, Object>) o).get("details") instanceof List)) continue;
                        Map<String, Object> row = (Map<String, Object>) o;
                        String key = path + "#" + row.get("id");
                        pageLines.computeIfAbsent(key, k -> new ArrayList<>()).addAll((List<Object>) row.get("details"));
                        if (last) row.put("details", pageLines.remove(key));
                    }
                }
                if (last) storeInventory(path, rows);
                json(ex, 200, first);
            } else {
                List<Object> received = received(path, posted);
                storeInventory(path, received);
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("data", received);
                out.put("metadata", mapOf("page", 1L, "max_page", 1L, "total", (long) posted.size()));
                json(ex, 200, out);
            }
            return;
        }
        long since = parseLong(q.get("version"), 0);
        int limit = (int) parseLong(q.get("limit"), 3000);
        int page = (int) Math.max(1, parseLong(q.get("page"), 1));
        List<Map<String, Object>> changed = new ArrayList<>();
        synchronized (this) {
            List<Map<String, Object>> all = new ArrayList<>(table(path));
            if (path.endsWith("-v2")) all.addAll(table(path.substring(0, path.length() - 3)));
            for (Map<String, Object> r : all) {
                if (((Number) r.get("_v")).longValue() > since) changed.add(r);
            }
            json(ex, 200, envelope(changed, limit, page));
        }
    }

    /**
     * POSTs of the inventory API that are not uploads of rows. The sync asks for the master data and for the rows of
     * the user's owners (stores) with one object {"owners": "501,502"} (none listed: all): the answer is the rows
     * stored under the path (a "-v2" path also serves those of its plain path) changed since "version", of the
     * listed owners where a row has one. POST /inventory/sellout/sync uploads the device's new sell-out transactions
     * (headers with their "details" lines): each gets a server id, is kept (served again by sellout/sync-v2) and a
     * sale (type 1; returns are type 2) adds its lines' total to the owner's daily total (sellout/daily/sync-v2).
     * Not-carried records (each one a user's, which the device keeps) leave out those of the user named (user_id).
     * Returns false for a POST it leaves to the upload of rows.
     */
    @SuppressWarnings("unchecked")
    boolean ownersQuery(HttpExchange ex, String path, Map<String, String> q, Object parsed) throws IOException {
        List<Object> posted = parsed instanceof List ? (List<Object>) parsed : new ArrayList<>();
        if (path.equals("/inventory/sellout/sync")) {
            List<Map<String, Object>> saved = new ArrayList<>();
            synchronized (this) {
                long v = pathVersions.merge(path, 1L, Long::sum);
                long dv = pathVersions.merge("/inventory/sellout/daily/sync", 1L, Long::sum);
                for (Object o : posted) {
                    Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) o);
                    long id = ++nextId;
                    row.put("id", id);
                    row.put("hostId", id);
                    row.put("status", 3L);
                    row.put("_v", v);
                    table(path).add(row);
                    saved.add(row);
                    if (((Number) row.getOrDefault("txnTypeId", 0L)).longValue() != 1) continue;
                    double total = 0;
                    for (Object line : (List<Object>) row.getOrDefault("details", List.of())) {
                        total += ((Number) ((Map<String, Object>) line).getOrDefault("total_price", 0)).doubleValue();
                    }
                    addDailyTotal(((Number) row.get("ownerId")).longValue(), String.valueOf(row.get("deviceCreatedDatetime")), total, dv);
                }
            }
            json(ex, 200, mapOf("data", strip(saved)));
            return true;
        }
        if (posted.size() != 1 || !(posted.get(0) instanceof Map) || !((Map<String, Object>) posted.get(0)).keySet().equals(java.util.Set.of("owners"))) {
            return false;
        }
        Object owners = ((Map<String, Object>) posted.get(0)).get("owners");
        String ownerList = owners instanceof List ? String.join(",", ((List<Object>) owners).stream().map(o -> String.valueOf(o instanceof Number ? ((Number) o).longValue() : o)).toArray(String[]::new)) : String.valueOf(owners);
        List<String> ownerIds = owners == null || ownerList.isEmpty() ? null : List.of(ownerList.split(","));
        String base = path.endsWith("-v2") ? path.substring(0, path.length() - 3) : path;
        long since = parseLong(q.get("version"), 0);
        List<Map<String, Object>> changed = new ArrayList<>();
        synchronized (this) {
            List<Map<String, Object>> all = new ArrayList<>(table(path));
            if (!base.equals(path)) all.addAll(table(base));
            for (Map<String, Object> r : all) {
                Object owner = r.containsKey("owner_id") ? r.get("owner_id") : r.get("ownerId");
                boolean listed = ownerIds == null || !(owner instanceof Number) || ownerIds.contains(String.valueOf(((Number) owner).longValue()));
                boolean own = path.endsWith("/not-carried/sync-v2") && sameNumber(r.get("user_id"), parseLong(q.get("user_id"), -1));
                if (listed && !own && ((Number) r.get("_v")).longValue() > since) changed.add(r);
            }
            json(ex, 200, envelope(changed, (int) parseLong(q.get("limit"), 3000), (int) Math.max(1, parseLong(q.get("page"), 1))));
        }
        return true;
    }

    /** Adds a sale to the owner's total of its day (the date part of the transaction's time), at version v. */
    synchronized void addDailyTotal(long ownerId, String datetime, double total, long v) {
        String day = datetime.length() >= 10 ? datetime.substring(0, 10) : datetime;
        List<Map<String, Object>> daily = table("/inventory/sellout/daily/sync");
        for (Map<String, Object> r : daily) {
            if (((Number) r.get("owner_id")).longValue() == ownerId && String.valueOf(r.get("transaction_date")).startsWith(day)) {
                r.put("total", ((Number) r.get("total")).doubleValue() + total);
                r.put("modified_datetime", serverNow());
                r.put("_v", v);
                return;
            }
        }
        daily.add(mapOf("id", ++nextId, "owner_id", ownerId, "transaction_date", day, "total", total, "status", 1L,
                "modified_by", "server", "modified_datetime", serverNow(), "module_id", 0L, "version", v, "_v", v));
    }

    /**
     * The server's state of each posted row, as it answers them: a transaction the device finalized (status 2, or 6
     * when it is sent again after a change) is received (status 1, waiting for approval) and from then on served to
     * every device of the store (the "-v2" fetch), unless another user's count of the same store, cycle and area was
     * received first: then it is voided (status 11, the same transaction has been posted); a voided one (status 9, 10 or 11) the device sends back once its user has read why
     * (message_read 1) is removed (status 0). Other rows are answered as posted.
     */
    @SuppressWarnings("unchecked")
    synchronized List<Object> received(String path, List<Object> posted) {
        List<Object> answer = new ArrayList<>();
        for (Object o : posted) {
            if (!(o instanceof Map) || !(((Map<String, Object>) o).get("status") instanceof Number)) {
                answer.add(o);
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) o);
            long status = ((Number) row.get("status")).longValue();
            if ((status == 2 || status == 6) && countedByAnother(path, row)) row.put("status", 11L); // else submitted in storeInventory
            else if (status >= 9 && status <= 11 && Long.valueOf(1).equals(row.get("message_read") instanceof Number
                    ? ((Number) row.get("message_read")).longValue() : null)) row.put("status", 0L);
            answer.add(row);
        }
        return answer;
    }

    /** Whether the path holds a received count (status 1) of another user for the row's store, cycle and area. */
    boolean countedByAnother(String path, Map<String, Object> row) {
        for (Map<String, Object> held : table(path)) {
            if (sameNumber(held.get("status"), 1L) && sameNumber(held.get("owner_id"), row.get("owner_id"))
                    && sameNumber(held.get("cycle_id"), row.get("cycle_id")) && sameNumber(held.get("type_id"), row.get("type_id"))
                    && !sameNumber(held.get("user_id"), row.get("user_id"))) return true;
        }
        return false;
    }

    static boolean sameNumber(Object a, Object b) {
        return a instanceof Number && b instanceof Number && ((Number) a).longValue() == ((Number) b).longValue();
    }

    /** A transaction the device sends as saved (status 2, or 6 when saved again) is received: the server holds it as
     *  submitted (status 1) at the path's new version, and answers it so. */
    static void submitted(Map<String, Object> row, long version) {
        Object status = row.get("status");
        if (status instanceof Number && (((Number) status).longValue() == 2 || ((Number) status).longValue() == 6)) {
            row.put("status", 1L);
            if (row.containsKey("version")) row.put("version", version);
        }
    }

    @SuppressWarnings("unchecked")
    synchronized void storeInventory(String path, List<Object> posted) {
        long v = pathVersions.merge(path, 1L, Long::sum);
        for (Object o : posted) {
            if (o instanceof Map) submitted((Map<String, Object>) o, v);
            Map<String, Object> row = o instanceof Map ? new LinkedHashMap<>((Map<String, Object>) o) : mapOf("value", o);
            row.put("_v", v);
            // a user's transaction sent again (same id and user) replaces the one held
            table(path).removeIf(held -> row.get("user_id") != null && sameNumber(held.get("id"), row.get("id"))
                    && sameNumber(held.get("user_id"), row.get("user_id")));
            table(path).add(row);
        }
    }

    // ---------------------------------------------------------------- object storage

    boolean isBucket(String name) {
        synchronized (this) {
            if (buckets.contains(name)) return true;
            for (String k : objects.keySet()) if (k.startsWith(name + "/")) return true;
        }
        return false;
    }

    void object(HttpExchange ex, String method, String bucket, String rawKey, byte[] body) throws IOException {
        String key = bucket + "/" + URLDecoder.decode(rawKey, StandardCharsets.UTF_8);
        StoredObject so;
        switch (method) {
            case "PUT":
                so = new StoredObject();
                so.bytes = body;
                so.contentType = ex.getRequestHeaders().getFirst("Content-Type");
                for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                    if (h.getKey().toLowerCase().startsWith("x-amz-meta-")) so.meta.put(h.getKey().toLowerCase(), h.getValue().get(0));
                }
                synchronized (this) {
                    objects.put(key, so);
                    if (!buckets.contains(bucket)) buckets.add(bucket);
                }
                ex.getResponseHeaders().add("ETag", etag(body));
                send(ex, 200, null, null);
                return;
            case "GET":
            case "HEAD":
                synchronized (this) { so = objects.get(key); }
                if (so == null) {
                    send(ex, 404, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
                            + "<Message>The specified key does not exist.</Message><Key>" + key + "</Key></Error>").getBytes(StandardCharsets.UTF_8));
                    return;
                }
                ex.getResponseHeaders().add("ETag", etag(so.bytes));
                SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", java.util.Locale.US);
                http.setTimeZone(TimeZone.getTimeZone("GMT"));
                ex.getResponseHeaders().add("Last-Modified", http.format(new Date(so.modified)));
                for (Map.Entry<String, String> m : so.meta.entrySet()) ex.getResponseHeaders().add(m.getKey(), m.getValue());
                String type = so.contentType == null ? "application/octet-stream" : so.contentType;
                if (method.equals("HEAD")) {
                    ex.getResponseHeaders().add("Content-Type", type);
                    ex.sendResponseHeaders(200, -1);
                } else {
                    send(ex, 200, type, so.bytes);
                }
                return;
            case "DELETE":
                synchronized (this) { objects.remove(key); }
                send(ex, 204, null, null);
                return;
            default:
                json(ex, 405, Map.of("message", method));
        }
    }

    static boolean isStreamingSigned(HttpExchange ex) {
        String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
        String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
        return (sha != null && sha.startsWith("STREAMING-")) || (enc != null && enc.contains("aws-chunked"));
    }

    /** Body of an S3 SigV4 streaming upload: "hexsize;chunk-signature=..\r\n" data "\r\n" ... "0;...\r\n\r\n". */
    static byte[] decodeAwsChunked(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < in.length) {
            int eol = i;
            while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n')) eol++;
            String header = new String(in, i, eol - i, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(in, eol + 2, size);
            i = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    static String etag(byte[] body) {
        try {
            StringBuilder sb = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) sb.append(String.format("%02x", b));
            return sb.append('"').toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- Cognito identity pool (AWS credentials)
    // The JSON protocol of the AWS SDK's identity client, POST with X-Amz-Target AWSCognitoIdentityService.*: GetId
    // gives one identity per pool and logins, GetCredentialsForIdentity temporary credentials for it (the object
    // storage above takes any).
    final Map<String, String> identities = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    void cognitoIdentity(HttpExchange ex, String target, byte[] body) throws IOException {
        Map<String, Object> in = body.length == 0 ? Map.of() : (Map<String, Object>) Json.parse(utf8(body));
        Object out;
        synchronized (this) {
            switch (target.substring(target.indexOf('.') + 1)) {
                case "GetId": {
                    String pool = String.valueOf(in.get("IdentityPoolId"));
                    String region = pool.contains(":") ? pool.substring(0, pool.indexOf(':')) : "local";
                    String key = pool + " " + Json.write(in.getOrDefault("Logins", Map.of()));
                    String id = identities.computeIfAbsent(key, k -> region + ":identity-" + (identities.size() + 1));
                    out = mapOf("IdentityId", id);
                    break;
                }
                case "GetCredentialsForIdentity":
                    out = mapOf("IdentityId", in.get("IdentityId"), "Credentials", mapOf("AccessKeyId", "STANDINACCESSKEY",
                            "SecretKey", "stand-in-secret", "SessionToken", "stand-in-session-" + in.get("IdentityId"),
                            "Expiration", System.currentTimeMillis() / 1000 + 3600));
                    break;
                default:
                    ex.getResponseHeaders().add("x-amzn-ErrorType", "UnknownOperationException:");
                    send(ex, 400, "application/x-amz-json-1.1", Json.write(mapOf("__type", "UnknownOperationException",
                            "message", "Unknown operation " + target)).getBytes(StandardCharsets.UTF_8));
                    return;
            }
        }
        send(ex, 200, "application/x-amz-json-1.1", Json.write(out).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- Cognito user pool (sign-in)
    // The JSON protocol of the AWS SDK's user-pool client: POST with X-Amz-Target AWSCognitoIdentityProviderService.*.
    // Users come from seed "users" (username, password, new_password_required, ID-token claims); the pool id and the
    // app clients (id -> secret) from seed "user_pool". Passwords are checked with the SRP exchange the SDK runs.

    static final BigInteger SRP_N = new BigInteger("FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74"
            + "020BBEA63B139B22514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9"
            + "A637ED6B0BFF5CB6F406B7EDEE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF0598DA48361C55D39A6"
            + "9163FA8FD24CF5F83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC9804F1746C08CA18217C32905E462E"
            + "36CE3BE39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF6955817183995497CEA956AE515D2261898FA0510157"
            + "28E5A8AAAC42DAD33170D04507A33A85521ABDF1CBA64ECFB850458DBEF0A8AEA71575D060C7DB3970F85A6E1E4C7ABF5AE8CDB09"
            + "33D71E8C94E04A25619DCEE3D2261AD2EE6BF12FFA06D98A0864D87602733EC86A64521F2B18177B200CBBE117577A615D6C77098"
            + "8C0BAD946E208E24FA074E5AB3143DB5BFCE0FD108E4B82D120A93AD2CAFFFFFFFFFFFFFFFF", 16);
    static final BigInteger SRP_G = BigInteger.valueOf(2);
    static final BigInteger SRP_K = new BigInteger(1, sha256(SRP_N.toByteArray(), SRP_G.toByteArray()));
    /** Key of the HMAC that signs the tokens this stand-in issues. */
    static final byte[] TOKEN_KEY = "backend-stand-in-user-pool".getBytes(StandardCharsets.UTF_8);
    static final long TOKEN_SECONDS = 3600;
    final SecureRandom random = new SecureRandom();
    /** Open sign-ins: SECRET_BLOCK (password verifier) or Session (new password) -> the state the answer is checked against. */
    final Map<String, Map<String, Object>> authStates = new LinkedHashMap<>();
    /** Refresh token -> username. */
    final Map<String, String> refreshTokens = new LinkedHashMap<>();

    static final class CognitoError extends RuntimeException {
        final String type;

        CognitoError(String type, String message) {
            super(message);
            this.type = type;
        }
    }

    @SuppressWarnings("unchecked")
    void cognito(HttpExchange ex, String target, byte[] body) throws IOException {
        Map<String, Object> in = body.length == 0 ? Map.of() : (Map<String, Object>) Json.parse(utf8(body));
        Object out;
        try {
            synchronized (this) {
                switch (target.substring(target.indexOf('.') + 1)) {
                    case "InitiateAuth": out = initiateAuth(in); break;
                    case "RespondToAuthChallenge": out = respondToAuthChallenge(in); break;
                    case "ChangePassword": out = changePassword(in); break;
                    default: throw new CognitoError("UnknownOperationException", "Unknown operation " + target);
                }
            }
        } catch (CognitoError e) {
            ex.getResponseHeaders().add("x-amzn-ErrorType", e.type + ":");
            send(ex, 400, "application/x-amz-json-1.1",
                    Json.write(mapOf("__type", e.type, "message", e.getMessage())).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/x-amz-json-1.1", Json.write(out).getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> initiateAuth(Map<String, Object> in) {
        String clientId = (String) in.get("ClientId");
        Map<String, Object> p = (Map<String, Object>) in.getOrDefault("AuthParameters", Map.of());
        if ("REFRESH_TOKEN_AUTH".equals(in.get("AuthFlow"))) {
            String username = refreshTokens.get((String) p.get("REFRESH_TOKEN"));
            if (username == null) throw new CognitoError("NotAuthorizedException", "Invalid Refresh Token");
            Map<String, Object> result = tokens(cognitoUser(username), clientId);
            refreshTokens.remove((String) result.remove("RefreshToken"));
            return mapOf("AuthenticationResult", result, "ChallengeParameters", Map.of());
        }
        if (!"USER_SRP_AUTH".equals(in.get("AuthFlow"))) {
            throw new CognitoError("InvalidParameterException", "Initiate Auth method not supported.");
        }
        Map<String, Object> user = cognitoUser((String) p.get("USERNAME"));
        String username = (String) user.get("username");
        checkSecretHash(clientId, username, p.get("SECRET_HASH"));
        BigInteger salt = new BigInteger(1, randomBytes(16));
        BigInteger v = SRP_G.modPow(srpX(username, (String) user.get("password"), salt), SRP_N);
        BigInteger b = new BigInteger(1, randomBytes(128)).mod(SRP_N);
        BigInteger bigB = SRP_K.multiply(v).add(SRP_G.modPow(b, SRP_N)).mod(SRP_N);
        String secretBlock = Base64.getEncoder().encodeToString(randomBytes(64));
        authStates.put(secretBlock, mapOf("username", username, "A", new BigInteger((String) p.get("SRP_A"), 16),
                "B", bigB, "b", b, "v", v));
        return mapOf("ChallengeName", "PASSWORD_VERIFIER", "ChallengeParameters", mapOf("SALT", salt.toString(16),
                "SRP_B", bigB.toString(16), "SECRET_BLOCK", secretBlock, "USER_ID_FOR_SRP", username, "USERNAME", username));
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> respondToAuthChallenge(Map<String, Object> in) {
        String clientId = (String) in.get("ClientId");
        Map<String, Object> r = (Map<String, Object>) in.getOrDefault("ChallengeResponses", Map.of());
        String challenge = String.valueOf(in.get("ChallengeName"));
        Map<String, Object> state = authStates.get(String.valueOf(
                challenge.equals("PASSWORD_VERIFIER") ? r.get("PASSWORD_CLAIM_SECRET_BLOCK") : in.get("Session")));
        if (state == null || !String.valueOf(state.getOrDefault("challenge", "PASSWORD_VERIFIER")).equals(challenge)) {
            throw new CognitoError("NotAuthorizedException", "Invalid session for the user.");
        }
        Map<String, Object> user = cognitoUser((String) state.get("username"));
        String username = (String) user.get("username");
        checkSecretHash(clientId, username, r.get("SECRET_HASH"));
        if (challenge.equals("PASSWORD_VERIFIER")) {
            authStates.remove((String) r.get("PASSWORD_CLAIM_SECRET_BLOCK"));
            BigInteger bigA = (BigInteger) state.get("A");
            BigInteger bigB = (BigInteger) state.get("B");
            BigInteger u = new BigInteger(1, sha256(bigA.toByteArray(), bigB.toByteArray()));
            BigInteger s = bigA.multiply(((BigInteger) state.get("v")).modPow(u, SRP_N)).modPow((BigInteger) state.get("b"), SRP_N);
            byte[] key = hmac(hmac(u.toByteArray(), s.toByteArray()), "Caldera Derived Key".getBytes(StandardCharsets.UTF_8), new byte[]{1});
            byte[] signature = hmac(Arrays.copyOf(key, 16), poolName().getBytes(StandardCharsets.UTF_8),
                    username.getBytes(StandardCharsets.UTF_8), Base64.getDecoder().decode((String) r.get("PASSWORD_CLAIM_SECRET_BLOCK")),
                    String.valueOf(r.get("TIMESTAMP")).getBytes(StandardCharsets.UTF_8));
            if (!MessageDigest.isEqual(signature, Base64.getDecoder().decode(String.valueOf(r.get("PASSWORD_CLAIM_SIGNATURE"))))) {
                throw new CognitoError("NotAuthorizedException", "Incorrect username or password.");
            }
            if (Boolean.TRUE.equals(user.get("new_password_required"))) {
                String session = Base64.getUrlEncoder().withoutPadding().encodeToString(randomBytes(48));
                authStates.put(session, mapOf("username", username, "challenge", "NEW_PASSWORD_REQUIRED"));
                Map<String, Object> attributes = new LinkedHashMap<>();
                Map<String, Object> claims = (Map<String, Object>) user.getOrDefault("claims", Map.of());
                for (String a : new String[]{"email", "name"}) if (claims.get(a) != null) attributes.put(a, claims.get(a));
                return mapOf("ChallengeName", "NEW_PASSWORD_REQUIRED", "Session", session, "ChallengeParameters",
                        mapOf("USER_ID_FOR_SRP", username, "requiredAttributes", "[]", "userAttributes", Json.write(attributes)));
            }
        } else {
            String password = (String) r.get("NEW_PASSWORD");
            checkPasswordPolicy(password);
            authStates.remove((String) in.get("Session"));
            user.put("password", password);
            user.put("new_password_required", false);
            Map<String, Object> claims = new LinkedHashMap<>((Map<String, Object>) user.getOrDefault("claims", Map.of()));
            for (Map.Entry<String, Object> e : r.entrySet()) {
                if (e.getKey().startsWith("userAttributes.")) claims.put(e.getKey().substring(15), e.getValue());
            }
            user.put("claims", claims);
        }
        return mapOf("AuthenticationResult", tokens(user, clientId), "ChallengeParameters", Map.of());
    }

    Map<String, Object> changePassword(Map<String, Object> in) {
        Map<String, Object> claims = verifiedToken(String.valueOf(in.get("AccessToken")), "access");
        Map<String, Object> user = cognitoUser((String) claims.get("username"));
        if (!String.valueOf(user.get("password")).equals(in.get("PreviousPassword"))) {
            throw new CognitoError("NotAuthorizedException", "Incorrect username or password.");
        }
        String password = (String) in.get("ProposedPassword");
        checkPasswordPolicy(password);
        user.put("password", password);
        return Map.of();
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> cognitoUser(String username) {
        for (Object o : (List<Object>) seed.getOrDefault("users", List.of())) {
            Map<String, Object> user = (Map<String, Object>) o;
            if (String.valueOf(user.get("username")).equalsIgnoreCase(username)) return user;
        }
        throw new CognitoError("UserNotFoundException", "User does not exist.");
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> userPool() {
        return (Map<String, Object>) seed.getOrDefault("user_pool", Map.of());
    }

    /** The pool id's part after the region, which the SRP signature covers. */
    String poolName() {
        String id = String.valueOf(userPool().get("pool_id"));
        return id.substring(id.indexOf('_') + 1);
    }

    @SuppressWarnings("unchecked")
    void checkSecretHash(String clientId, String username, Object secretHash) {
        Map<String, Object> clients = (Map<String, Object>) userPool().getOrDefault("clients", Map.of());
        if (!clients.containsKey(clientId)) {
            throw new CognitoError("ResourceNotFoundException", "User pool client " + clientId + " does not exist.");
        }
        Object secret = clients.get(clientId);
        if (secret != null && !Base64.getEncoder().encodeToString(hmac(String.valueOf(secret).getBytes(StandardCharsets.UTF_8),
                (username + clientId).getBytes(StandardCharsets.UTF_8))).equals(secretHash)) {
            throw new CognitoError("NotAuthorizedException", "Unable to verify secret hash for client " + clientId);
        }
    }

    /** The pool's password policy (Cognito's default one). */
    static void checkPasswordPolicy(String password) {
        String missing = password == null || password.length() < 8 ? "Password not long enough"
                : !password.matches(".*[A-Z].*") ? "Password must have uppercase characters"
                : !password.matches(".*[a-z].*") ? "Password must have lowercase characters"
                : !password.matches(".*[0-9].*") ? "Password must have numeric characters"
                : !password.matches(".*[^A-Za-z0-9].*") ? "Password must have symbol characters" : null;
        if (missing != null) throw new CognitoError("InvalidPasswordException", "Password does not conform to policy: " + missing);
    }

    /** ID, access and refresh token of a signed-in user; the ID token carries the user's seeded claims. */
    @SuppressWarnings("unchecked")
    Map<String, Object> tokens(Map<String, Object> user, String clientId) {
        long now = System.currentTimeMillis() / 1000;
        String username = (String) user.get("username");
        String sub = UUID.nameUUIDFromBytes(username.getBytes(StandardCharsets.UTF_8)).toString();
        String issuer = "https://cognito-idp.local/" + userPool().get("pool_id");
        Map<String, Object> id = mapOf("sub", sub);
        id.putAll((Map<String, Object>) user.getOrDefault("claims", Map.of()));
        id.putAll(mapOf("aud", clientId, "token_use", "id", "auth_time", now, "iss", issuer, "cognito:username", username,
                "exp", now + TOKEN_SECONDS, "iat", now));
        Map<String, Object> access = mapOf("sub", sub, "token_use", "access", "scope", "aws.cognito.signin.user.admin",
                "auth_time", now, "iss", issuer, "exp", now + TOKEN_SECONDS, "iat", now, "jti", UUID.randomUUID().toString(),
                "client_id", clientId, "username", username);
        String refresh = Base64.getUrlEncoder().withoutPadding().encodeToString(randomBytes(48));
        refreshTokens.put(refresh, username);
        return mapOf("AccessToken", jwt(access), "ExpiresIn", TOKEN_SECONDS, "IdToken", jwt(id), "RefreshToken", refresh,
                "TokenType", "Bearer");
    }

    static String jwt(Map<String, Object> claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String signed = b64.encodeToString(Json.write(mapOf("alg", "HS256", "typ", "JWT")).getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(Json.write(claims).getBytes(StandardCharsets.UTF_8));
        return signed + "." + b64.encodeToString(hmac(TOKEN_KEY, signed.getBytes(StandardCharsets.UTF_8)));
    }

    /** Claims of a token this stand-in signed, of the given use and not expired. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> verifiedToken(String token, String use) {
        String[] parts = token.split("\\.");
        String label = use.equals("access") ? "Access Token" : "Id Token";
        if (parts.length != 3 || !MessageDigest.isEqual(Base64.getUrlDecoder().decode(parts[2]),
                hmac(TOKEN_KEY, (parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8)))) {
            throw new CognitoError("NotAuthorizedException", "Invalid " + label);
        }
        Map<String, Object> claims = (Map<String, Object>) Json.parse(utf8(Base64.getUrlDecoder().decode(parts[1])));
        if (!use.equals(claims.get("token_use"))) throw new CognitoError("NotAuthorizedException", "Invalid " + label);
        if (((Number) claims.get("exp")).longValue() < System.currentTimeMillis() / 1000) {
            throw new CognitoError("NotAuthorizedException", label + " has expired");
        }
        return claims;
    }

    /** x of SRP: H(salt | H(poolName | username | ":" | password)), hashed over the BigIntegers' byte forms as the SDK does. */
    BigInteger srpX(String username, String password, BigInteger salt) {
        byte[] inner = sha256((poolName() + username + ":" + password).getBytes(StandardCharsets.UTF_8));
        return new BigInteger(1, sha256(salt.toByteArray(), inner));
    }

    byte[] randomBytes(int n) {
        byte[] bytes = new byte[n];
        random.nextBytes(bytes);
        return bytes;
    }

    static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (byte[] p : parts) digest.update(p);
            return digest.digest();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] hmac(byte[] key, byte[]... parts) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            for (byte[] p : parts) mac.update(p);
            return mac.doFinal();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    void log(HttpExchange ex, String method, String path, Map<String, String> q, byte[] body) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("method", method);
        entry.put("path", path);
        entry.put("query", new LinkedHashMap<>(q));
        Map<String, Object> headers = new LinkedHashMap<>();
        for (String h : new String[]{"Authorization", "instance-id", "firebase-id", "Content-Type"}) {
            String v = ex.getRequestHeaders().getFirst(h);
            if (v != null) headers.put(h, v);
        }
        entry.put("headers", headers);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        boolean text = type == null || type.contains("json") || type.startsWith("text");
        entry.put(text ? "body" : "body_bytes", text ? utf8(body) : (Object) (long) body.length);
        synchronized (this) { requestLog.add(entry); }
    }

    static List<Object> strip(List<Map<String, Object>> list) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : list) {
            Map<String, Object> copy = new LinkedHashMap<>(r);
            copy.remove("_v");
            out.add(copy);
        }
        return out;
    }

    /** Rows come in with ISO dates (yyyy-MM-dd'T'HH:mm:ss.SSS'Z'); the server keeps and serves yyyy-MM-dd HH:mm:ss. */
    static void serverDates(Map<String, Object> row) {
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (e.getValue() instanceof String) e.setValue(toServerDate((String) e.getValue()));
        }
    }

    static String toServerDate(String value) {
        return ISO_DATE.matcher(value).matches() ? value.substring(0, 10) + " " + value.substring(11, 19) : value;
    }

    static String serverNow() {
        SimpleDateFormat f = new SimpleDateFormat(SERVER_DATE);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    static Map<String, Object> mapOf(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static long parseLong(String s, long dflt) {
        try {
            return s == null ? dflt : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String p : raw.split("&")) {
            int eq = p.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? p : p.substring(0, eq), StandardCharsets.UTF_8);
            q.put(k, eq < 0 ? "" : URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    static String utf8(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }

    static void json(HttpExchange ex, int code, Object value) throws IOException {
        // "${BASE_URL}" in served values (the seed's FORMS_ENDPOINT setting) stands for this stand-in's own address
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        send(ex, code, "application/json; charset=utf-8", Json.write(value).replace("${BASE_URL}", base).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().add("Content-Type", type);
        if (body == null || body.length == 0) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---------------------------------------------------------------- JSON (hand-written; objects keep key order)

    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            p.ws();
            Object v = p.value();
            p.ws();
            if (p.i != p.s.length()) throw p.error("trailing characters");
            return v;
        }

        private RuntimeException error(String what) {
            return new IllegalArgumentException("JSON: " + what + " at " + i);
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            if (i >= s.length()) throw error("unexpected end");
            char c = s.charAt(i);
            switch (c) {
                case '{': return object();
                case '[': return array();
                case '"': return string();
                case 't': return literal("true", Boolean.TRUE);
                case 'f': return literal("false", Boolean.FALSE);
                case 'n': return literal("null", null);
                default: return number();
            }
        }

        private Object literal(String word, Object v) {
            if (!s.startsWith(word, i)) throw error("bad literal");
            i += word.length();
            return v;
        }

        private Map<String, Object> object() {
            Map<String, Object> m = new LinkedHashMap<>();
            i++;
            ws();
            if (s.charAt(i) == '}') { i++; return m; }
            while (true) {
                ws();
                if (s.charAt(i) != '"') throw error("expected key");
                String k = string();
                ws();
                if (s.charAt(i++) != ':') throw error("expected ':'");
                ws();
                m.put(k, value());
                ws();
                char c = s.charAt(i++);
                if (c == '}') return m;
                if (c != ',') throw error("expected ',' or '}'");
            }
        }

        private List<Object> array() {
            List<Object> l = new ArrayList<>();
            i++;
            ws();
            if (s.charAt(i) == ']') { i++; return l; }
            while (true) {
                ws();
                l.add(value());
                ws();
                char c = s.charAt(i++);
                if (c == ']') return l;
                if (c != ',') throw error("expected ',' or ']'");
            }
        }

        private String string() {
            StringBuilder sb = new StringBuilder();
            i++;
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c != '\\') { sb.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: sb.append(e);
                }
            }
        }

        private Object number() {
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw error("unexpected character");
            if (n.contains(".") || n.contains("e") || n.contains("E")) return Double.parseDouble(n);
            return Long.parseLong(n);
        }

        static String write(Object v) {
            StringBuilder sb = new StringBuilder();
            write(sb, v);
            return sb.toString();
        }

        @SuppressWarnings("unchecked")
        private static void write(StringBuilder sb, Object v) {
            if (v == null) {
                sb.append("null");
            } else if (v instanceof String) {
                quote(sb, (String) v);
            } else if (v instanceof Double && ((Double) v) == Math.rint((Double) v) && !((Double) v).isInfinite()
                    && Math.abs((Double) v) < 1e15) {
                sb.append(String.valueOf(v));
            } else if (v instanceof Number || v instanceof Boolean) {
                sb.append(v);
            } else if (v instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    quote(sb, e.getKey());
                    sb.append(':');
                    write(sb, e.getValue());
                }
                sb.append('}');
            } else if (v instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object o : (List<Object>) v) {
                    if (!first) sb.append(',');
                    first = false;
                    write(sb, o);
                }
                sb.append(']');
            } else {
                quote(sb, v.toString());
            }
        }

        private static void quote(StringBuilder sb, String str) {
            sb.append('"');
            for (int k = 0; k < str.length(); k++) {
                char c = str.charAt(k);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
