// A stand-in for the app's content server, which can't be had: it answers NetAddress's URLs from data.json.
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Runs on okhttp's MockWebServer. Every api/ path is computed from {@link #data} by the request's
 * form (or query) parameters; icons are served at icon/&lt;name&gt;.png and APK files at
 * apk/&lt;ID&gt;.apk, both with HTTP Range. Clicks, feedback and login tokens live in memory.
 */
public class ContentServer {

    /** The data every answer is computed from; a test may change it. */
    public final ContentData data;
    /**
     * The mock server hands every request to answer through the dispatcher set in the constructor;
     * its port is chosen in start.
     */
    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Every accepted feedback form, in arrival order; the duplicate check in answer scans this
     * list.
     */
    private final List<Map<String, String>> feedback = new ArrayList<>();
    /**
     * Maps a login token to its username; login fills it and userInfo reads it, and it lasts only
     * as long as this server object.
     */
    private final Map<String, String> tokens = new HashMap<>();
    /** Bytes of an APK answer sent per 100 ms (0 = all at once); a test may set it to slow downloads. */
    public volatile int apkThrottle;

    /**
     * Loads data.json from beside this class on the classpath before any dispatcher is set.
     */
    private ContentServer() throws IOException {
        try (Reader reader = new InputStreamReader(
                ContentServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, ContentData.class);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Requests are answered under this object's lock, the same lock feedback() and
                // downloads() take, so those never read the feedback list or click counts halfway
                // through an answer.
                synchronized (ContentServer.this) {
                    return answer(request);
                }
            }
        });
    }

    /** Starts on 127.0.0.1 at port (0 = a free one). */
    public static ContentServer start(int port) throws IOException {
        InetAddress host = InetAddress.getByName("127.0.0.1");
        // Binding briefly to port 0 lets the system pick a free port; that socket is closed before
        // MockWebServer binds the same number.
        if (port == 0) {
            // MockWebServer reuses the address only for a given port; that lets a test restart on it
            try (ServerSocket free = new ServerSocket(0, 1, host)) {
                port = free.getLocalPort();
            }
        }
        // The data is loaded before the server starts listening, so no request sees it half read.
        ContentServer contentServer = new ContentServer();
        contentServer.server.start(host, port);
        return contentServer;
    }

    /** "http://127.0.0.1:PORT/", the value for the gamebox.server property. */
    public String baseUrl() {
        // The port is the one the mock server is bound to, so every link built from this (icons,
        // APKs, the update URL) points back at this same server.
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The feedback forms received so far, every parameter as sent. */
    public synchronized List<Map<String, String>> feedback() {
        // A copy is returned so the caller can read it while later requests keep appending to the
        // list.
        return new ArrayList<>(feedback);
    }

    /** A game's download count (HitsTotal), raised by CLICK_URL. */
    public synchronized int downloads(String id) {
        // The ID must be in data.games; HitsTotal is kept as text and parsed here.
        return Integer.parseInt(game(id).HitsTotal);
    }

    /** Runs on the port given (default 8080) until killed. */
    public static void main(String[] args) throws IOException {
        // The first argument, if given, must be a port number; 0 picks a free one through start.
        ContentServer contentServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("内容服务已启动: " + contentServer.baseUrl());
    }

    private MockResponse answer(RecordedRequest request) {
        // encodedPath excludes the query string, so the same path matches whether the parameters
        // come in the URL or in the form body.
        String path = request.getRequestUrl().encodedPath();
        Map<String, String> p = params(request);
        // Icon and APK requests carry their name inside the path, so they are matched by prefix
        // and suffix before the fixed api/ paths; e.g. /icon/12.png gives the name 12.
        if (path.startsWith("/icon/") && path.endsWith(".png")) {
            String name = path.substring("/icon/".length(), path.length() - ".png".length());
            return icon(request, name);
        }
        if (path.startsWith("/apk/") && path.endsWith(".apk")) {
            String name = path.substring("/apk/".length(), path.length() - ".apk".length());
            return apk(request, name);
        }
        // Most api/ answers go through ok, giving {code: 200, msg: ok, data: ...}; list paths add
        // wrap or page around their rows.
        switch (path) {
            case "/api/appdesk":
                // appdesk, appspecial and catalog nest their list one level deeper, as data.data,
                // through wrap.
                return json(ok(wrap(desk(p.get("pagesize")))));
            case "/api/indexblock":
                return json(ok(blocks()));
            case "/api/appspecial":
                return json(ok(wrap(topics(p.get("parentid")))));
            case "/api/catalog":
                return json(ok(wrap(gson.toJsonTree(data.catalogs))));
            case "/api/gameclassify":
                // The page-size parameter differs by path: limit here and on index, pagesize on
                // the list paths below.
                return json(ok(page(subClasses(), p.get("page"), p.get("limit"))));
            case "/api/index":
                return json(ok(page(rows(data.games), p.get("page"), p.get("limit"))));
            case "/api/gamelist":
                return json(ok(page(rows(gameList(p)), p.get("page"), p.get("pagesize"))));
            case "/api/splist":
                return json(ok(page(topicGames(p.get("spid")), p.get("page"), p.get("pagesize"))));
            case "/api/ztlist":
                return json(ok(page(rootTopicGames(p.get("rootid")), p.get("page"), p.get("pagesize"))));
            case "/api/gamedetail":
                ContentData.Game game = game(p.get("ID"));
                // An unknown ID gets a 404 both in the body and as the HTTP status; a found game
                // is sent as the bare row, without code and msg.
                return game == null ? json(status(404, "没有该资源")).setResponseCode(404) : json(row(game));
            case "/api/commentlist":
                return json(ok(page(comments(p.get("resourceid")), p.get("page"), p.get("pagesize"))));
            case "/api/click":
                return json(click(p.get("id")));
            case "/api/feedback":
                // A missing or blank question is refused before the duplicate check, which needs a
                // non-null question.
                if (isEmpty(p.get("question"))) {
                    return json(status(400, "请填写反馈的问题"));
                }
                for (Map<String, String> sent : feedback) {
                    // the same device sending the same question again
                    if (p.get("question").equals(sent.get("question")) && String.valueOf(p.get("only")).equals(sent.get("only"))) {
                        return json(status(400, "请勿重复提交"));
                    }
                }
                // The whole parameter map is kept, so feedback() reports every field as it was
                // sent.
                feedback.add(p);
                return json(status(200, "反馈成功"));
            case "/api/update":
                // The update reply is flat: versionCode, upgradeinfo and updateurl sit beside code
                // and msg, not under data.
                JsonObject update = status(200, "ok");
                update.addProperty("versionCode", data.update.versionCode);
                update.addProperty("upgradeinfo", data.update.upgradeinfo);
                // updateurl points at this server's apk path, which apk answers with
                // data.update.size bytes.
                update.addProperty("updateurl", baseUrl() + "apk/" + data.update.apk + ".apk");
                return json(update);
            case "/api/wifistatus":
                // wifi is sent as a bare string under data.
                return json(ok(new JsonPrimitive(data.wifi)));
            case "/api/faillog":
                return json(status(200, "ok"));
            case "/api/login":
                return json(login(p.get("username"), p.get("password")));
            case "/api/userinfo":
                // userinfo takes the token from a request header, not from the parameters.
                return json(userInfo(request.getHeader("token")));
            default:
                // Any other path, including an unknown api/ name, gets an empty 404.
                return new MockResponse().setResponseCode(404);
        }
    }

    /** Query parameters, then the form body's (which win). */
    private static Map<String, String> params(RecordedRequest request) {
        // Query values go in first and the body is parsed second, so a body value replaces a query
        // value of the same name.
        Map<String, String> p = new LinkedHashMap<>();
        putAll(p, request.getRequestUrl());
        // clone reads a copy, so the recorded request's body is left unread.
        String body = request.getBody().clone().readUtf8();
        if (!body.isEmpty()) {
            // The form body is parsed as the query of a dummy URL, which decodes its percent
            // escapes; e.g. the body a=1&b=x%20y gives a=1 and b=x y.
            putAll(p, HttpUrl.parse("http://x/?" + body));
        }
        return p;
    }

    private static void putAll(Map<String, String> p, HttpUrl url) {
        for (String name : url.queryParameterNames()) {
            String value = url.queryParameter(name);
            // A name given without '=' has a null value and is stored as ""; a name repeated
            // within one part keeps its first value, since queryParameter returns the first.
            p.put(name, value == null ? "" : value);
        }
    }

    /**
     * A game must pass every filter: catalog IDs, root IDs, the noid exclusion and the search
     * text. E.g. catalogid=3,4 with search=foo keeps games in catalog 3 or 4 that have foo as a
     * tag or in their name.
     */
    private List<ContentData.Game> gameList(Map<String, String> p) {
        List<String> catalogIds = split(p.get("catalogid"));
        List<String> rootIds = split(p.get("rootid"));
        String search = p.get("search") == null ? "" : p.get("search").trim();
        // keytype 1 limits the search to the Keys tags; with any other value a name containing the
        // text also matches.
        boolean tagsOnly = "1".equals(p.get("keytype"));
        List<ContentData.Game> found = new ArrayList<>();
        for (ContentData.Game game : data.games) {
            if (!catalogIds.isEmpty() && !catalogIds.contains(game.CatalogID)) {
                continue;
            }
            // catalogOf gives "" for an unmapped CatalogID, so such a game passes only when no
            // rootid is asked for.
            if (!rootIds.isEmpty() && !rootIds.contains(catalogOf(game)[0])) {
                continue;
            }
            // noid drops the game with exactly that ID; a missing noid drops nothing, since no ID
            // equals null.
            if (game.ID.equals(p.get("noid"))) {
                continue;
            }
            // A tag must equal the whole search text, while a name need only contain it.
            if (!search.isEmpty() && !split(game.Keys).contains(search)
                    && (tagsOnly || !game.ResName.contains(search))) {
                continue;
            }
            found.add(game);
        }
        final String sort = p.get("sort");
        // Any other sort value leaves the games in data.json order.
        if ("5".equals(sort) || "6".equals(sort)) {
            // 5: downloads, 6: this week's downloads; most first
            Collections.sort(found, new Comparator<ContentData.Game>() {
                @Override
                public int compare(ContentData.Game a, ContentData.Game b) {
                    // compare(a, b) is b's count minus a's: for a = 12 and b = 30 it gives 18,
                    // placing a after b, so the larger count comes first.
                    return "5".equals(sort)
                            ? Integer.parseInt(b.HitsTotal) - Integer.parseInt(a.HitsTotal)
                            : Integer.parseInt(b.HitsWeek) - Integer.parseInt(a.HitsWeek);
                }
            });
        } else if ("2".equals(sort) || "50".equals(sort)) {
            // newest update first
            Collections.sort(found, new Comparator<ContentData.Game>() {
                @Override
                public int compare(ContentData.Game a, ContentData.Game b) {
                    // UpdateTime is compared as text, which matches time order only while every
                    // value has the same fixed-width format.
                    return b.UpdateTime.compareTo(a.UpdateTime);
                }
            });
        }
        return found;
    }

    private JsonArray desk(String pagesize) {
        // pagesize caps each section separately; without it every game of a section is listed.
        int limit = isEmpty(pagesize) ? Integer.MAX_VALUE : Integer.parseInt(pagesize);
        JsonArray sections = new JsonArray();
        for (ContentData.Group group : data.desk) {
            JsonArray gamelist = new JsonArray();
            for (String id : group.games) {
                if (gamelist.size() < limit) {
                    gamelist.add(row(game(id)));
                }
            }
            JsonObject section = new JsonObject();
            section.addProperty("name", group.name);
            section.add("gamelist", gamelist);
            sections.add(section);
        }
        return sections;
    }

    private JsonArray blocks() {
        JsonArray blocks = new JsonArray();
        for (ContentData.Group group : data.blocks) {
            JsonArray obj = new JsonArray();
            for (String id : group.games) {
                JsonObject item = row(game(id));
                // Blocks add a numeric id and an icon link to the usual row; the ID must parse as
                // an integer.
                item.addProperty("id", Integer.parseInt(id));
                item.addProperty("icon", iconUrl(id));
                obj.add(item);
            }
            JsonObject block = new JsonObject();
            block.addProperty("name", group.name);
            block.add("obj", obj);
            blocks.add(block);
        }
        return blocks;
    }

    private JsonArray topics(String parentId) {
        JsonArray topics = new JsonArray();
        for (ContentData.Topic topic : data.topics) {
            // parentid is compared exactly, so a missing parentid parameter matches no topic.
            if (topic.parentid.equals(parentId)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", topic.id);
                row.addProperty("name", topic.name);
                topics.add(row);
            }
        }
        return topics;
    }

    /** Every subclass with its RootID. */
    private List<JsonObject> subClasses() {
        List<JsonObject> rows = new ArrayList<>();
        for (ContentData.Catalog catalog : data.catalogs) {
            for (ContentData.SubClass subClass : catalog.subClass) {
                // Each subclass row gets its catalog's RootID, which in data.json sits only on the
                // parent catalog.
                JsonObject row = gson.toJsonTree(subClass).getAsJsonObject();
                row.addProperty("RootID", catalog.RootID);
                rows.add(row);
            }
        }
        return rows;
    }

    private List<JsonObject> topicGames(String spid) {
        List<JsonObject> rows = new ArrayList<>();
        for (ContentData.Topic topic : data.topics) {
            // Every topic whose id equals spid contributes its games in order, each tagged with
            // that spid.
            if (topic.id.equals(spid)) {
                for (String id : topic.games) {
                    JsonObject row = row(game(id));
                    row.addProperty("spid", topic.id);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** The games of every topic that fall under the roots (a comma list), each once. */
    private List<JsonObject> rootTopicGames(String rootId) {
        // Topics are walked in data order, so a game that appears in several topics is listed
        // once, with the first such topic's spid.
        List<String> rootIds = split(rootId);
        List<String> seen = new ArrayList<>();
        List<JsonObject> rows = new ArrayList<>();
        for (ContentData.Topic topic : data.topics) {
            for (String id : topic.games) {
                ContentData.Game game = game(id);
                if (rootIds.contains(catalogOf(game)[0]) && !seen.contains(id)) {
                    seen.add(id);
                    JsonObject row = row(game);
                    row.addProperty("spid", topic.id);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** A game's comments, newest first. */
    private List<JsonObject> comments(String resourceId) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> comment : data.comments) {
            // Matching is on the comment's ResourceID text, compared exactly.
            if (comment.get("ResourceID").equals(resourceId)) {
                found.add(comment);
            }
        }
        Collections.sort(found, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                // DateAndTime is compared as text, so the newest come first only while the format
                // sorts by time.
                return b.get("DateAndTime").compareTo(a.get("DateAndTime"));
            }
        });
        List<JsonObject> rows = new ArrayList<>();
        for (Map<String, String> comment : found) {
            rows.add(gson.toJsonTree(comment).getAsJsonObject());
        }
        return rows;
    }

    private JsonObject click(String id) {
        ContentData.Game game = game(id);
        if (game == null) {
            return status(400, "没有该资源");
        }
        // HitsTotal is stored as text, so a click parses it, adds one and writes it back; e.g.
        // "41" becomes "42", which the download sorts and downloads() then see.
        game.HitsTotal = String.valueOf(Integer.parseInt(game.HitsTotal) + 1);
        JsonObject count = new JsonObject();
        count.addProperty("ID", game.ID);
        count.addProperty("HitsTotal", game.HitsTotal);
        return ok(count);
    }

    private JsonObject login(String username, String password) {
        if (isEmpty(username) || isEmpty(password)) {
            return status(400, "请输入用户名和密码");
        }
        if (!username.equals(data.user.username) || !password.equals(data.user.password)) {
            return status(400, "用户名或密码错误");
        }
        // Each successful login makes a fresh random token; earlier tokens of the same user stay
        // valid.
        String token = UUID.randomUUID().toString();
        tokens.put(token, username);
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        JsonObject answer = ok(result);
        // This replaces the msg that ok set to "ok".
        answer.addProperty("msg", "登录成功");
        return answer;
    }

    private JsonObject userInfo(String token) {
        // A missing header and an unknown token both get the 请先登录 status.
        String username = token == null ? null : tokens.get(token);
        if (username == null) {
            return status(400, "请先登录");
        }
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        // avatar is an icon name, turned into a link that icon serves.
        user.addProperty("avatar", iconUrl(data.user.avatar));
        return ok(user);
    }

    private MockResponse icon(RecordedRequest request, String name) {
        // Icons are read from an icons folder beside this class; a missing one gets an HTTP 404.
        try (InputStream in = ContentServer.class.getResourceAsStream("icons/" + name + ".png")) {
            if (in == null) {
                return new MockResponse().setResponseCode(404);
            }
            return file(request, new Buffer().readFrom(in).readByteArray(), "image/png");
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    /** A game's APK (or the app update's): ResSize bytes of a fixed pattern. */
    private MockResponse apk(RecordedRequest request, String name) {
        ContentData.Game game = game(name);
        // A game's ID is matched first, then the update's apk name, and anything else gets a 404.
        String size = game != null ? game.ResSize : name.equals(data.update.apk) ? data.update.size : null;
        if (size == null) {
            return new MockResponse().setResponseCode(404);
        }
        byte[] bytes = new byte[Integer.parseInt(size)];
        for (int i = 0; i < bytes.length; i++) {
            // Byte i is i mod 251, so every request yields the same content and a range request
            // gets the matching slice; e.g. byte 251 is 0 and byte 300 is 49.
            bytes[i] = (byte) (i % 251);
        }
        MockResponse response = file(request, bytes, "application/vnd.android.package-archive");
        // throttleBody sends apkThrottle bytes and waits 100 ms, repeating until the body is done;
        // e.g. 1000 bytes at 100 take about one second.
        return apkThrottle > 0 ? response.throttleBody(apkThrottle, 100, java.util.concurrent.TimeUnit.MILLISECONDS) : response;
    }

    /** The bytes, or the part a "Range: bytes=a-" / "bytes=a-b" header asks for (206). */
    private static MockResponse file(RecordedRequest request, byte[] bytes, String type) {
        MockResponse response = new MockResponse()
                .setHeader("Content-Type", type)
                .setHeader("Accept-Ranges", "bytes");
        // Without a Range header the whole array is sent with status 200.
        int start = 0;
        int end = bytes.length - 1;
        String range = request.getHeader("Range");
        if (range != null && range.startsWith("bytes=")) {
            // split with limit -1 keeps the trailing empty part, so "bytes=500-" gives {"500", ""}
            // and ends[1] always exists.
            String[] ends = range.substring("bytes=".length()).split("-", -1);
            start = Integer.parseInt(ends[0].trim());
            if (!ends[1].trim().isEmpty()) {
                // An end past the file is cut to the last byte; e.g. for 1000 bytes,
                // bytes=900-2000 gives 900-999 and Content-Range bytes 900-999/1000.
                end = Math.min(end, Integer.parseInt(ends[1].trim()));
            }
            // A start past the end, e.g. bytes=1000- on 1000 bytes, is answered with 416 and the
            // total size.
            if (start > end) {
                return response.setResponseCode(416).setHeader("Content-Range", "bytes */" + bytes.length);
            }
            response.setResponseCode(206).setHeader("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
        }
        Buffer body = new Buffer().write(bytes, start, end - start + 1);
        // HEAD gets the headers and the length a GET would have, with no body.
        if ("HEAD".equals(request.getMethod())) {
            return response.setHeader("Content-Length", body.size());
        }
        // setBody sets the "Content-Length" header
        return response.setBody(body);
    }

    /** Rows of a 1-based page; an empty page means 1, an empty pagesize all rows. */
    private static JsonObject page(List<JsonObject> rows, String page, String pagesize) {
        // An empty or non-positive pagesize puts all rows on one page; the max with 1 keeps the
        // size above zero for the divisions below, even with no rows.
        int size = isEmpty(pagesize) || Integer.parseInt(pagesize) <= 0 ? Math.max(rows.size(), 1) : Integer.parseInt(pagesize);
        int number = isEmpty(page) ? 1 : Integer.parseInt(page);
        JsonArray list = new JsonArray();
        // The loop takes rows (number-1)*size through number*size-1; e.g. 25 rows, page 3 and size
        // 10 give rows 20 to 24. i >= 0 makes page 0 or a negative page empty.
        for (int i = (number - 1) * size; i >= 0 && i < rows.size() && i < number * size; i++) {
            list.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("recordcount", rows.size());
        // The page count rounds up: 25 rows at 10 per page give (25+9)/10 = 3, and no rows give 0.
        result.addProperty("pagecount", (rows.size() + size - 1) / size);
        result.add("data", list);
        return result;
    }

    private List<JsonObject> rows(List<ContentData.Game> games) {
        List<JsonObject> rows = new ArrayList<>();
        for (ContentData.Game game : games) {
            rows.add(row(game));
        }
        return rows;
    }

    /** Every key of the app's SearchDeatilBean; links are made from this server's base URL. */
    private JsonObject row(ContentData.Game game) {
        // The row starts from every ContentData.Game field, then gets the fields derived from the
        // catalog and from this server's URLs.
        JsonObject row = gson.toJsonTree(game).getAsJsonObject();
        String[] catalog = catalogOf(game);
        row.addProperty("RootID", catalog[0]);
        row.addProperty("CatalogName", catalog[1]);
        // SmallImg and PreviewImg both point at the game's own icon.
        row.addProperty("SmallImg", iconUrl(game.ID));
        row.addProperty("PreviewImg", iconUrl(game.ID));
        row.addProperty("Url", baseUrl() + "apk/" + game.ID + ".apk");
        return row;
    }

    /** {RootID, subclass name} of the game's CatalogID. */
    private String[] catalogOf(ContentData.Game game) {
        for (ContentData.Catalog catalog : data.catalogs) {
            for (ContentData.SubClass subClass : catalog.subClass) {
                // The first subclass with a matching CatalogID wins.
                if (subClass.CatalogID.equals(game.CatalogID)) {
                    return new String[]{catalog.RootID, subClass.CatalogName};
                }
            }
        }
        // An unmapped game gets an empty RootID and name rather than null.
        return new String[]{"", ""};
    }

    private ContentData.Game game(String id) {
        for (ContentData.Game game : data.games) {
            // The search is linear over data.games and returns null when no ID matches, including
            // for a null id.
            if (game.ID.equals(id)) {
                return game;
            }
        }
        return null;
    }

    private String iconUrl(String name) {
        return baseUrl() + "icon/" + name + ".png";
    }

    /** The trimmed, non-empty items of a comma list. */
    private static List<String> split(String list) {
        List<String> items = new ArrayList<>();
        // A null list gives an empty list, which the filters treat as no filter; e.g. " 3, ,4"
        // gives [3, 4].
        for (String item : list == null ? new String[0] : list.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }

    private static boolean isEmpty(String s) {
        // Text made only of spaces counts as empty.
        return s == null || s.trim().isEmpty();
    }

    /** {"data": list}, the wrapper most beans expect around their list. */
    private static JsonObject wrap(JsonElement list) {
        JsonObject wrapper = new JsonObject();
        wrapper.add("data", list);
        return wrapper;
    }

    private static JsonObject ok(JsonElement payload) {
        // status sets code and msg, and the payload is added beside them.
        JsonObject answer = status(200, "ok");
        answer.add("data", payload);
        return answer;
    }

    /** {"code": code, "msg": msg}. */
    private static JsonObject status(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private MockResponse json(JsonObject answer) {
        // The JSON goes out with HTTP 200 whatever its code field says; only gamedetail changes
        // the HTTP status.
        return new MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(answer));
    }
}
