// Stands in for the app's backend server (for tests and for running by hand), in memory.
// Every record is a Map<String, String>. Requests are handled while holding the server's lock, so a
// test that reads the public maps while requests may be in flight does so in synchronized (server).
package com.jalveren.paiapp.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    static final String[] STAGE_NAMES = {"", "已发布", "已确认投保", "商家已接单", "已支付", "保单已快递", "保单已签收"};
    static final String[] STAGE_TEXTS = {"", "订单已发布，等待报价", "已选择报价", "商家已接单，等待支付",
            "保单费用已支付", "保单已寄出", "保单已签收，订单完成"};
    static final String JSON = "application/json; charset=utf-8";
    static final Type STRING_MAP = new TypeToken<LinkedHashMap<String, String>>() { }.getType();

    /** By id: id, phoneNumber, password, type, and as set: userName, nickname, picture, sex, address, city, reserved1, appliedType. */
    public final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    /** By id: the FaBuPoJo fields as sent, with id, userId, status, fabuTime, and toubaoId (the chosen quote's id). */
    public final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    /** By id: the BaoJiaPoJo fields as sent (baoJiaId = the order id, userId = the quoting user), with id, baoJiaStatus. */
    public final Map<String, Map<String, String>> quotes = new LinkedHashMap<>();
    /** By id, oldest first: id, fabuid, userId, liuChengStatus, liuChengName, liuChengContent, liuChengContent2, liuChengTime. */
    public final Map<String, Map<String, String>> steps = new LinkedHashMap<>();
    /** By user id, each: userName, phoneNumber, street. */
    public final Map<String, List<Map<String, String>>> addresses = new LinkedHashMap<>();
    /** Each: userId, content, time. */
    public final List<Map<String, String>> feedback = new ArrayList<>();
    /** Uploaded bytes by the name served at /files/. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private ExecutorService pool;
    private int nextId = 1;

    public static StubServer start(int port) {
        StubServer stub = new StubServer();
        try {
            stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        stub.server.createContext("/", stub::handle);
        stub.server.setExecutor(stub.pool = Executors.newFixedThreadPool(8));
        stub.server.start();
        return stub;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    /** Adds a user of the given type ("0", "-1", "1", "2" or "3") and returns its id. */
    public synchronized String addUser(String phone, String password, String type) {
        String id = newId();
        users.put(id, record("id", id, "phoneNumber", phone, "password", password, "type", type));
        return id;
    }

    /** One counter serves every kind of record, so an order id never equals a user id. */
    private String newId() {
        return String.valueOf(nextId++);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String[] file = null;
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                file = parseMultipart(body, type, p);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            String host = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Host"),
                    "127.0.0.1:" + server.getAddress().getPort());
            byte[] data;
            Map<String, Object> reply;
            synchronized (this) {
                data = path.startsWith("/files/") ? files.get(path.substring(7)) : null;
                reply = data != null ? null : route(path.substring(1), p, file, host);
            }
            if (data != null) {
                send(ex, 200, "image/jpeg", data);
            } else {
                send(ex, reply == null ? 404 : 200, JSON, json(reply == null ? fail("unknown") : reply));
            }
        } catch (RuntimeException e) {
            send(ex, 500, JSON, json(fail(String.valueOf(e))));
        }
    }

    private Map<String, Object> route(String name, Map<String, String> p, String[] file, String host) {
        switch (name) {
            case "register": return register(p);
            case "login": return login(p);
            case "update": return update(p);
            case "review": return review(p);
            case "modify": return modify(p);
            case "fabu": return fabu(p);
            case "faBuImageUpLoad": return upload(orders.get(p.get("uuid")), p.get("name"), file, host);
            case "touxiangImageUpLoad": return upload(users.get(p.get("userId")), "touxiang", file, host);
            case "getAllOrder": return getAllOrder(p);
            case "getAllTitle": return getAllTitle(p);
            case "getOwnOrder": return getOwnOrder(p);
            case "baoJia": return baoJia(p);
            case "baoJiaList": return baoJiaList(p);
            case "touBao": return touBao(p);
            case "photoOrder": return moveOrder(p, "3", "4", "5");
            case "signOrder": return moveOrder(p, "6");
            case "liuChengList": return liuChengList(p);
            case "addressA": return address(p, false);
            case "addressU": return address(p, true);
            case "getaddress": return list(addresses.getOrDefault(p.get("userId"), List.of()));
            case "feedback": return feedback(p);
            default: return null;
        }
    }

    private Map<String, Object> register(Map<String, String> p) {
        if (empty(p.get("phoneNumber")) || empty(p.get("password"))) {
            return fail("手机号和密码不能为空");
        }
        if (userByPhone(p.get("phoneNumber")) != null) {
            return fail("该手机号已注册");
        }
        return loginReply(users.get(addUser(p.get("phoneNumber"), p.get("password"), "0")));
    }

    private Map<String, Object> login(Map<String, String> p) {
        Map<String, String> user = userByPhone(p.get("phoneNumber"));
        if (user == null || p.get("password") == null || !p.get("password").equals(user.get("password"))) {
            return fail("手机号或密码错误");
        }
        return loginReply(user);
    }

    private Map<String, Object> loginReply(Map<String, String> user) {
        Map<String, Object> reply = ok(user.get("type"));
        reply.put("id", user.get("id"));
        for (String key : new String[] {"userName", "nickname", "picture", "sex", "address", "city"}) {
            reply.put(key, user.getOrDefault(key, ""));
        }
        reply.put("mobile", user.getOrDefault("phoneNumber", ""));
        return reply;
    }

    private Map<String, Object> update(Map<String, String> p) {
        Map<String, String> user = users.get(p.get("userId"));
        String key = p.get("pName");
        String value = p.getOrDefault("pValue", "");
        if (user == null) {
            return fail("用户不存在");
        }
        if (empty(key) || key.equals("id") || key.equals("type")) {
            return fail("字段无效");
        }
        if (key.equals("usertype")) {
            if (!value.matches("[123]0")) {
                return fail("认证类型无效");
            }
            user.put("appliedType", value.substring(0, 1));
            user.put("type", "-1");
            return ok("认证审核中");
        }
        Map<String, String> holder = userByPhone(value);
        if (key.equals("phoneNumber") && (empty(value) || holder != null && holder != user)) {
            return fail("该手机号已注册");
        }
        user.put(key, value);
        return ok("修改成功");
    }

    /** The backend staff's approval of a pending certification. */
    private Map<String, Object> review(Map<String, String> p) {
        Map<String, String> user = users.get(p.get("userId"));
        if (user == null || !user.containsKey("appliedType")) {
            return fail("没有待审核的申请");
        }
        user.put("type", user.remove("appliedType"));
        return ok(user.get("type"));
    }

    private Map<String, Object> modify(Map<String, String> p) {
        Map<String, String> user = users.get(p.get("userId"));
        if (user == null || empty(p.get("password"))) {
            return fail(user == null ? "用户不存在" : "密码不能为空");
        }
        user.put("password", p.get("password"));
        return ok("修改成功");
    }

    private Map<String, Object> fabu(Map<String, String> p) {
        Map<String, String> order = parseRecord(p.get("parms"));
        if (order == null) {
            return fail("参数错误");
        }
        order.put("id", newId());
        order.put("status", "1");
        order.putIfAbsent("userId", "");
        order.putIfAbsent("fabuTime", now());
        orders.put(order.get("id"), order);
        addStep(order, "1", "");
        return ok(order.get("id"));
    }

    /** Stores the file; kind xingshi or shenfen sets the order's image, touxiang the user's picture. */
    private Map<String, Object> upload(Map<String, String> target, String kind, String[] file, String host) {
        if (target == null || file == null || !Arrays.asList("xingshi", "shenfen", "touxiang").contains(kind)) {
            return fail("上传失败");
        }
        String name = newId() + "-" + file[0].replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, file[1].getBytes(StandardCharsets.ISO_8859_1));
        String url = "http://" + host + "/files/" + name;
        target.put(kind.equals("touxiang") ? "picture" : kind + "Image", url);
        return ok(url);
    }

    private Map<String, Object> getAllOrder(Map<String, String> p) {
        String status = empty(p.get("type")) ? "1" : p.get("type");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> order : orders.values()) {
            if (status.equals(order.get("status"))) {
                int count = quotesOn(order.get("id"), null).size();
                rows.add(record("id", order.get("id"), "userId", order.get("userId"), "saveStatus", "",
                        "baojia", count > 0 ? String.valueOf(count) : ""));
            }
        }
        return list(rows);
    }

    private Map<String, Object> getAllTitle(Map<String, String> p) {
        Map<String, String> user = users.get(p.get("userId"));
        return list(user == null ? List.of() : List.of(record("nickname", user.getOrDefault("nickname", ""),
                "picture", user.getOrDefault("picture", ""))));
    }

    private Map<String, Object> getOwnOrder(Map<String, String> p) {
        String who = p.get("userId");
        String status = p.get("status");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> order : orders.values()) {
            if (who != null && who.equals(order.get("userId"))
                    && (status == null || status.equals(order.get("status")))) {
                rows.add(order);
            }
        }
        return list(rows);
    }

    /** A user's new quote on an order replaces that user's earlier one. */
    private Map<String, Object> baoJia(Map<String, String> p) {
        Map<String, String> quote = parseRecord(p.get("parms"));
        Map<String, String> order = quote == null ? null : orders.get(quote.get("baoJiaId"));
        if (order == null || !"1".equals(order.get("status")) || empty(quote.get("userId"))) {
            return fail("该订单不能报价");
        }
        List<Map<String, String>> earlier = quotesOn(order.get("id"), quote.get("userId"));
        quote.put("id", earlier.isEmpty() ? newId() : earlier.get(0).get("id"));
        quote.put("baoJiaStatus", "1");
        Map<String, String> user = users.get(quote.get("userId"));
        if (user != null) {
            quote.putIfAbsent("touXiangImage", user.getOrDefault("picture", ""));
        }
        quotes.put(quote.get("id"), quote);
        return ok(quote.get("id"));
    }

    private Map<String, Object> baoJiaList(Map<String, String> p) {
        Map<String, String> order = orders.get(p.get("fabuid"));
        List<Map<String, String>> rows = new ArrayList<>();
        if (order != null) {
            for (Map<String, String> quote : quotesOn(order.get("id"), null)) {
                if ("1".equals(order.get("status")) || quote.get("id").equals(order.get("toubaoId"))) {
                    rows.add(quote);
                }
            }
        }
        return list(rows);
    }

    private Map<String, Object> touBao(Map<String, String> p) {
        Map<String, String> order = orders.get(p.get("fabuid"));
        List<Map<String, String>> mine = order == null ? List.of() : quotesOn(order.get("id"), p.get("userId"));
        if (mine.isEmpty() || !"1".equals(order.get("status"))) {
            return fail("没有该报价");
        }
        Map<String, String> quote = mine.get(0);
        quote.put("baoJiaStatus", "2");
        order.put("toubaoId", quote.get("id"));
        order.put("status", "2");
        addStep(order, "2", quote.getOrDefault("companyName", "") + " " + quote.getOrDefault("baoJia", ""));
        return ok("投保成功");
    }

    /** photoOrder and signOrder: the order, and its chosen quote, move to the status sent. */
    private Map<String, Object> moveOrder(Map<String, String> p, String... allowed) {
        Map<String, String> order = orders.get(p.get("fabuid"));
        String status = p.get("baoJiaStatus");
        if (order == null || !Arrays.asList(allowed).contains(status)) {
            return fail(order == null ? "订单不存在" : "状态无效");
        }
        if (!status.equals(order.get("status"))) {
            order.put("status", status);
            Map<String, String> chosen = quotes.get(order.get("toubaoId"));
            if (chosen != null) {
                chosen.put("baoJiaStatus", status);
            }
            addStep(order, status, "");
        }
        return ok("操作成功");
    }

    /** Newest first; each step names the chosen quote's user once there is one, else the owner. */
    private Map<String, Object> liuChengList(Map<String, String> p) {
        Map<String, String> order = orders.get(p.get("fabuid"));
        List<Map<String, String>> rows = new ArrayList<>();
        if (order != null) {
            Map<String, String> chosen = quotes.get(order.get("toubaoId"));
            for (Map<String, String> step : steps.values()) {
                if (order.get("id").equals(step.get("fabuid"))) {
                    Map<String, String> row = new LinkedHashMap<>(step);
                    row.put("userId", chosen != null ? chosen.get("userId") : order.get("userId"));
                    rows.add(row);
                }
            }
            Collections.reverse(rows);
        }
        return list(rows);
    }

    private void addStep(Map<String, String> order, String status, String detail) {
        int stage = Integer.parseInt(status);
        String id = newId();
        steps.put(id, record("id", id, "fabuid", order.get("id"), "userId", order.get("userId"),
                "liuChengStatus", status, "liuChengName", STAGE_NAMES[stage],
                "liuChengContent", STAGE_TEXTS[stage] + (detail.isEmpty() ? "" : "：" + detail),
                "liuChengContent2", "", "liuChengTime", now()));
    }

    /** addressA adds; addressU replaces the user's first address, or adds when there is none. */
    private Map<String, Object> address(Map<String, String> p, boolean replace) {
        String userId = p.get("userId");
        if (!users.containsKey(userId)) {
            return fail("用户不存在");
        }
        Map<String, String> entry = record("userName", p.getOrDefault("userName", ""),
                "phoneNumber", p.getOrDefault("phoneNumber", ""), "street", p.getOrDefault("street", ""));
        List<Map<String, String>> mine = addresses.computeIfAbsent(userId, k -> new ArrayList<>());
        if (replace && !mine.isEmpty()) {
            mine.set(0, entry);
            return ok("地址已修改");
        }
        mine.add(entry);
        return ok("地址已添加");
    }

    private Map<String, Object> feedback(Map<String, String> p) {
        if (empty(p.get("content"))) {
            return fail("内容不能为空");
        }
        feedback.add(record("userId", p.getOrDefault("userId", ""), "content", p.get("content"), "time", now()));
        return ok("感谢您的反馈");
    }

    private Map<String, String> userByPhone(String phone) {
        for (Map<String, String> user : users.values()) {
            if (phone != null && phone.equals(user.get("phoneNumber"))) {
                return user;
            }
        }
        return null;
    }

    /** The quotes on an order, oldest first; only userId's when userId is not null. */
    private List<Map<String, String>> quotesOn(String orderId, String userId) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> quote : quotes.values()) {
            if (orderId.equals(quote.get("baoJiaId")) && (userId == null || userId.equals(quote.get("userId")))) {
                found.add(quote);
            }
        }
        return found;
    }

    /** A JSON object's fields as strings, nulls dropped; null when the text is not a JSON object. */
    private Map<String, String> parseRecord(String text) {
        try {
            Map<String, String> record = gson.fromJson(text, STRING_MAP);
            if (record != null) {
                record.values().removeIf(Objects::isNull);
            }
            return record;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Puts the text parts into fields; returns the file part as {file name, bytes as ISO-8859-1 text}. */
    private static String[] parseMultipart(byte[] body, String type, Map<String, String> fields) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        String[] file = null;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : boundary.find() ? text.split(Pattern.quote("--" + boundary.group(1))) : new String[0]) {
            int split = part.indexOf("\r\n\r\n");
            if (part.startsWith("--") || split < 0) {
                continue;
            }
            String headers = utf8(part.substring(0, split));
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (fileName.find()) {
                file = new String[] {fileName.group(1).isEmpty() ? "upload.jpg" : fileName.group(1), content};
            } else if (name.find()) {
                fields.put(name.group(1), utf8(content));
            }
        }
        return file;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static Map<String, String> record(String... keysAndValues) {
        Map<String, String> record = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            record.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return record;
    }

    private static Map<String, Object> ok(String result) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "0");
        reply.put("result", result == null ? "" : result);
        return reply;
    }

    private static Map<String, Object> fail(String result) {
        Map<String, Object> reply = ok(result);
        reply.put("code", "1");
        return reply;
    }

    private static Map<String, Object> list(List<Map<String, String>> rows) {
        Map<String, Object> reply = ok("");
        reply.put("resultlist", rows);
        return reply;
    }

    private byte[] json(Map<String, Object> reply) {
        return gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
