/*
 * Stand-in for the app's backend (Config.SERVER_HOST): a small HTTP server on 127.0.0.1 that the
 * start command and the tests start, with Config.SERVER_HOST pointed at baseUrl(). It checks each
 * API request's signature the way OkHttpManager makes it, keeps users, SMS codes and uploads in
 * memory, and serves the H5 page, images and font from stubs/server/files/.
 * SMS codes are printed and readable at GET /sms?phone=... (plain text, 404 when none was sent).
 */
package com.android.mzt.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class BackendServer {

    /** 签名错误时回答的 code */
    public static final int CODE_BAD_SIGN = 403;
    private static final int CODE_OK = 200;
    private static final int CODE_BAD_REQUEST = 400;
    private static final int CODE_NOT_LOGGED_IN = 401;

    private static final Path FILES_DIR = Paths.get("stubs", "server", "files");

    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, String> mSmsOutbox = new HashMap<>();
    private final List<User> mUsers = new ArrayList<>();
    private final Map<String, Upload> mUploads = new HashMap<>();
    private User mCurrentUser;
    private int mNextUserId = 1000;
    private HttpServer mServer;

    private static class User {
        String userId;
        String type; // phone / weixin / alipay
        String phone = "";
        String unionId = "";
        String openId = "";
        String nickname = "";
        String avatar = "";
        String gender = "";
        String code = "";
        String inviteCode = "";
        String balance = "0.00";
    }

    private static class Upload {
        final byte[] bytes;
        final String contentType;

        Upload(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    private static class Request {
        final Map<String, String> params = new HashMap<>();
        String fileName;
        String fileType;
        byte[] fileBytes;
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer();
        server.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.mServer.createContext("/", server::handle);
        server.mServer.start();
        System.out.println("[BackendServer] listening on " + server.baseUrl());
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8866;
        // HttpServer 的分发线程不是守护线程，main 返回后进程继续运行
        start(port);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String result;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            Request request = parse(exchange, body);
            if (path.startsWith("/api/") || path.startsWith("/app/")) {
                result = api(exchange, path, request);
            } else if ("/sms".equals(path)) {
                String code = mSmsOutbox.get(request.params.get("phone"));
                result = code == null ? send(exchange, 404, "text/plain; charset=utf-8", new byte[0])
                        : send(exchange, 200, "text/plain; charset=utf-8", code.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/uploads/")) {
                Upload upload = mUploads.get(path.substring("/uploads/".length()));
                result = upload == null ? notFound(exchange) : send(exchange, 200, upload.contentType, upload.bytes);
            } else {
                Path file = FILES_DIR.resolve(path.substring(1)).normalize();
                if (!file.startsWith(FILES_DIR) || !Files.isRegularFile(file)) {
                    result = notFound(exchange);
                } else {
                    result = send(exchange, 200, contentType(file.toString()), Files.readAllBytes(file));
                }
            }
        } catch (RuntimeException e) {
            result = send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
        System.out.println("[BackendServer] " + method + " " + exchange.getRequestURI() + " -> " + result);
    }

    private String api(HttpExchange exchange, String path, Request request) throws IOException {
        if (!signatureOk(exchange, request)) {
            return fail(exchange, CODE_BAD_SIGN, "签名错误");
        }
        Map<String, String> p = request.params;
        switch (path) {
            case "/api/v2.0/login/sentCode": {
                String phone = value(p, "phone");
                if (phone.isEmpty()) {
                    return fail(exchange, CODE_BAD_REQUEST, "请输入手机号");
                }
                if (!phone.matches("1\\d{10}")) {
                    return fail(exchange, CODE_BAD_REQUEST, "手机号格式不正确");
                }
                String code = String.valueOf(100000 + mRandom.nextInt(900000));
                mSmsOutbox.put(phone, code);
                System.out.println("[BackendServer] SMS to " + phone + ": 验证码 " + code);
                return ok(exchange, "验证码已发送", null);
            }
            case "/app/verifyWxUser": {
                User user;
                String phone = value(p, "phone");
                if (!phone.isEmpty()) {
                    String sent = mSmsOutbox.get(phone);
                    if (sent == null) {
                        return fail(exchange, CODE_BAD_REQUEST, "请先获取验证码");
                    }
                    if (!sent.equals(value(p, "code"))) {
                        return fail(exchange, CODE_BAD_REQUEST, "验证码错误");
                    }
                    user = find("phone", u -> phone.equals(u.phone));
                    if (user == null) {
                        user = create("phone");
                        user.phone = phone;
                    }
                } else {
                    String unionId = value(p, "unionId");
                    String openId = value(p, "openId");
                    if (unionId.isEmpty() && openId.isEmpty()) {
                        return fail(exchange, CODE_BAD_REQUEST, "缺少登录信息");
                    }
                    user = find("weixin", u -> unionId.isEmpty() ? openId.equals(u.openId) : unionId.equals(u.unionId));
                    if (user == null) {
                        user = create("weixin");
                    }
                    user.unionId = unionId;
                    user.openId = openId;
                    user.nickname = value(p, "nickname");
                    user.avatar = value(p, "avatar");
                    user.gender = value(p, "gender");
                }
                return login(exchange, user);
            }
            case "/app/verifyAliPayUser": {
                String openId = value(p, "openId");
                if (openId.isEmpty()) {
                    return fail(exchange, CODE_BAD_REQUEST, "缺少登录信息");
                }
                User user = find("alipay", u -> openId.equals(u.openId));
                if (user == null) {
                    user = create("alipay");
                    user.openId = openId;
                }
                return login(exchange, user);
            }
            case "/app/autologin": {
                String userId = value(p, "userId");
                User user = find(null, u -> u.userId.equals(userId) && u.code.equals(value(p, "code"))
                        && u.unionId.equals(value(p, "unionId")) && u.openId.equals(value(p, "openId")));
                if (user == null) {
                    return fail(exchange, CODE_NOT_LOGGED_IN, "登录已失效，请重新登录");
                }
                mCurrentUser = user;
                return ok(exchange, "登录成功", userInfo(user));
            }
            case "/api/uploadFile": {
                if (request.fileBytes == null) {
                    Map<String, Object> json = new LinkedHashMap<>();
                    json.put("status", "0");
                    json.put("message", "缺少文件");
                    json.put("msg", "缺少文件");
                    json.put("code", CODE_BAD_REQUEST);
                    json.put("data", "");
                    return sendJson(exchange, json);
                }
                String name = "up" + (mUploads.size() + 1) + extension(request.fileName);
                String type = request.fileType != null ? request.fileType : contentType(name);
                mUploads.put(name, new Upload(request.fileBytes, type));
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("status", "1");
                json.put("message", "上传成功");
                json.put("msg", "上传成功");
                json.put("code", CODE_OK);
                json.put("data", baseUrl() + "/uploads/" + name);
                return sendJson(exchange, json);
            }
            case "/api/v2.0/personalCenter/getData": {
                if (mCurrentUser == null) {
                    return fail(exchange, CODE_NOT_LOGGED_IN, "请先登录");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("userId", mCurrentUser.userId);
                data.put("phone", mCurrentUser.phone);
                data.put("nickname", mCurrentUser.nickname);
                data.put("inviteCode", mCurrentUser.inviteCode);
                data.put("balance", mCurrentUser.balance);
                return ok(exchange, "成功", data);
            }
            case "/api/v2.0/personalCenter/userinfo": {
                if (mCurrentUser == null) {
                    return fail(exchange, CODE_NOT_LOGGED_IN, "请先登录");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("userId", mCurrentUser.userId);
                data.put("type", mCurrentUser.type);
                data.put("phone", mCurrentUser.phone);
                data.put("nickname", mCurrentUser.nickname);
                data.put("avatar", mCurrentUser.avatar);
                data.put("gender", mCurrentUser.gender);
                return ok(exchange, "成功", data);
            }
            case "/api/v2.0/personalCenter/updateInviteCode": {
                if (mCurrentUser == null) {
                    return fail(exchange, CODE_NOT_LOGGED_IN, "请先登录");
                }
                String inviteCode = value(p, "inviteCode");
                if (inviteCode.isEmpty()) {
                    return fail(exchange, CODE_BAD_REQUEST, "请输入邀请码");
                }
                mCurrentUser.inviteCode = inviteCode;
                return ok(exchange, "绑定成功", null);
            }
            default:
                return fail(exchange, 404, "接口不存在");
        }
    }

    /** 登录成功：生成新的会话 code，记为当前用户 */
    private String login(HttpExchange exchange, User user) throws IOException {
        user.code = UUID.randomUUID().toString().replace("-", "");
        mCurrentUser = user;
        return ok(exchange, "登录成功", userInfo(user));
    }

    private Map<String, Object> userInfo(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", user.userId);
        data.put("unionId", user.unionId);
        data.put("openId", user.openId);
        data.put("code", user.code);
        data.put("appid", "MZT_APP");
        data.put("h5url", baseUrl() + "/h5/index.html?uid=" + user.userId);
        return data;
    }

    private User find(String type, Predicate<User> test) {
        for (User user : mUsers) {
            if ((type == null || type.equals(user.type)) && test.test(user)) {
                return user;
            }
        }
        return null;
    }

    private User create(String type) {
        User user = new User();
        user.userId = String.valueOf(mNextUserId++);
        user.type = type;
        mUsers.add(user);
        return user;
    }

    /**
     * token = md5(Integer.toString((id + timestamp) * 2))，id 为 userId，没有 userId 时为 100000000。
     * 字段在请求参数里，上传接口则在请求头里。
     */
    private boolean signatureOk(HttpExchange exchange, Request request) {
        String appid = field(exchange, request, "appid");
        String token = field(exchange, request, "token");
        String timestamp = field(exchange, request, "timestamp");
        String userId = field(exchange, request, "userId");
        if (!"MZT_APP".equals(appid) || token.isEmpty()) {
            return false;
        }
        try {
            int id = userId.isEmpty() || "null".equals(userId) ? 100000000 : Integer.parseInt(userId);
            int time = Integer.parseInt(timestamp);
            int t = (id + time) * 2;
            return md5(Integer.toString(t)).equals(token);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String field(HttpExchange exchange, Request request, String name) {
        String value = request.params.get(name);
        if (value == null) {
            value = exchange.getRequestHeaders().getFirst(name);
        }
        return value == null ? "" : value;
    }

    private static String value(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null || "null".equals(value) ? "" : value;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 查询参数 + 请求体（json、表单或 multipart） */
    private Request parse(HttpExchange exchange, byte[] body) {
        Request request = new Request();
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), body, request);
        } else if (type.contains("json")) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    JsonElement v = entry.getValue();
                    if (!v.isJsonNull()) {
                        request.params.put(entry.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    private static void parseForm(String text, Map<String, String> out) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** 按 boundary 切分：文本字段进 params，名为 file 的部分作为上传文件 */
    private static void parseMultipart(String contentType, byte[] body, Request request) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = contentType.substring(at + "boundary=".length()).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            // "--" 紧跟 boundary 表示结束
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                return;
            }
            partStart += 2; // 跳过 CRLF
            int next = indexOf(body, delimiter, partStart);
            int split = indexOf(body, headerEnd, partStart);
            if (next < 0 || split < 0 || split > next) {
                return;
            }
            String headers = new String(body, partStart, split - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, split + headerEnd.length, next - 2); // 去掉结尾 CRLF
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if ("file".equals(name)) {
                request.fileBytes = content;
                request.fileName = fileName;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        request.fileType = line.substring("content-type:".length()).trim();
                    }
                }
            } else if (name != null) {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String piece : headers.split("[;\r\n]")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                return piece.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = from; i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String extension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot).toLowerCase();
        return ext.matches("\\.[a-z0-9]{1,5}") ? ext : "";
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".html")) return "text/html; charset=utf-8";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".webp")) return "image/webp";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".ttf")) return "font/ttf";
        if (lower.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    private String ok(HttpExchange exchange, String msg, Object data) throws IOException {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", CODE_OK);
        json.put("msg", msg);
        json.put("data", data);
        return sendJson(exchange, json);
    }

    /** 拒绝：HTTP 200，code 非 200，msg 带原因（上传接口读 status） */
    private String fail(HttpExchange exchange, int code, String msg) throws IOException {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", code);
        json.put("status", "0");
        json.put("msg", msg);
        return sendJson(exchange, json);
    }

    private String sendJson(HttpExchange exchange, Map<String, Object> json) throws IOException {
        String text = mGson.toJson(json);
        send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        return text;
    }

    private static String notFound(HttpExchange exchange) throws IOException {
        return send(exchange, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    private static String send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        return status + " " + type + " " + bytes.length + " bytes";
    }
}
