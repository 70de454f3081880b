// Stands in for the remote servers the app calls (its own app server, the jisuapi server, the app-key
// server, the speed-test download host and the SDK hosts): one small HTTP server on 127.0.0.1 that
// answers every endpoint from the request and from the data files beside this class.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class LocalServer {

    /** Every feedback posted to feedback/add.json, as the JSON object the app sent. */
    public static final List<JsonObject> FEEDBACK = new CopyOnWriteArrayList<>();

    private static final String APP = "/ntyyap/agmbrv/";
    private static final long DOWNLOAD_SIZE = 128L * 1024 * 1024;
    private static final List<String> SDK_PATHS = Arrays.asList("/device/active", "/device/manageActive",
            "/v1/luck/load", "/launch/channelV1", "/device/fingerprint", "/hlAdLog/report",
            "/device/saveTreatyClickLog", "/s.gif");

    private static String base;

    /** Starts the server once (free port), points the relieved.host setting at it and returns its URL. */
    public static synchronized String start() {
        if (base == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", LocalServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "local-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                base = "http://127.0.0.1:" + server.getAddress().getPort();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("relieved.host", base);
        return base;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            switch (path) {
                case APP + "configInfo/list.json":
                    sendJson(ex, 200, updateConfig(JsonParser.parseString(text(body)).getAsJsonObject()));
                    break;
                case APP + "feedback/add.json":
                    FEEDBACK.add(JsonParser.parseString(text(body)).getAsJsonObject());
                    sendJson(ex, 200, result(200, "success", null));
                    break;
                case APP + "protocol/config/getConfig.json":
                    sendJson(ex, 200, result(200, "success", data("agreements.json")));
                    break;
                case "/jzw/search":
                    sendJson(ex, 200, brainTeasers(params(ex.getRequestURI().getRawQuery())));
                    break;
                case "/astro/fortune":
                    Map<String, String> form = params(ex.getRequestURI().getRawQuery());
                    form.putAll(params(text(body)));
                    sendJson(ex, 200, fortune(form));
                    break;
                case "/account/acc/as":
                    appKeys(ex, JsonParser.parseString(text(body)).getAsJsonObject());
                    break;
                case "/ext/common/IQIYIsetup_appstore.exe":
                    download(ex);
                    break;
                default:
                    // agreement pages: protocolUrl + agreement key, e.g. /agreement/user_agreement
                    if (path.startsWith("/agreement/") && !path.contains("..")
                            && LocalServer.class.getResource(path.substring(1) + ".html") != null) {
                        send(ex, 200, "text/html; charset=utf-8", readAll(LocalServer.class.getResourceAsStream(path.substring(1) + ".html")));
                    } else if (SDK_PATHS.contains(path)) {
                        JsonObject envelope = new JsonObject();
                        envelope.addProperty("code", 200);
                        envelope.addProperty("msg", "success");
                        envelope.add("data", JsonNull.INSTANCE);
                        sendJson(ex, 200, envelope);
                    } else {
                        send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                    }
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // The stored config for configKey + appSource; an entry for the request's channel wins over the default ("").
    private static JsonObject updateConfig(JsonObject request) {
        JsonObject found = null;
        for (JsonElement e : data("update_config.json").getAsJsonArray()) {
            JsonObject config = e.getAsJsonObject();
            if (!same(config, request, "configKey") || !same(config, request, "appSource")) continue;
            if (same(config, request, "channelName")) return result(200, "success", config);
            if (config.get("channelName").getAsString().isEmpty()) found = config;
        }
        return found != null ? result(200, "success", found) : result(500, "配置不存在", null);
    }

    private static JsonObject brainTeasers(Map<String, String> query) {
        if (!jisuKeyAccepted(query.get("appkey"))) return jisu(101, "APPKEY错误", null);
        JsonArray all = data("brain_teasers.json").getAsJsonArray();
        int pagenum = Integer.parseInt(query.getOrDefault("pagenum", "1"));
        int pagesize = Integer.parseInt(query.getOrDefault("pagesize", "10"));
        JsonArray list = new JsonArray();
        for (int i = (pagenum - 1) * pagesize; i >= 0 && i < all.size() && i < pagenum * pagesize; i++) {
            list.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", String.valueOf(all.size()));
        page.addProperty("pagenum", String.valueOf(pagenum));
        page.addProperty("pagesize", String.valueOf(pagesize));
        page.add("list", list);
        return jisu(0, "ok", page);
    }

    // The stored fortune of the sign, dated for today and tomorrow.
    private static JsonObject fortune(Map<String, String> form) {
        if (!jisuKeyAccepted(form.get("appkey"))) return jisu(101, "APPKEY错误", null);
        JsonElement sign = data("fortunes.json").getAsJsonObject().get(String.valueOf(form.get("astroid")));
        if (sign == null) return jisu(201, "星座ID错误", null);
        JsonObject fortune = sign.getAsJsonObject();
        // Only the dates change from one day to the next, while the real service returns a
        // different fortune for each day.
        LocalDate today = LocalDate.now();
        fortune.addProperty("date", today.toString());
        fortune.getAsJsonObject("today").addProperty("date", today.toString());
        fortune.getAsJsonObject("tomorrow").addProperty("date", today.plusDays(1).toString());
        return jisu(0, "ok", fortune);
    }

    // The key list configured for appSource, as the text of the "data" field.
    private static void appKeys(HttpExchange ex, JsonObject request) throws IOException {
        JsonElement keys = data("app_keys.json").getAsJsonObject().get(request.get("appSource").getAsString());
        if (keys == null) {
            send(ex, 404, "text/plain; charset=utf-8", "unknown appSource".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("data", keys.toString());
        sendJson(ex, 200, answer);
    }

    // A large file, streamed at the rate the socket allows until it ends or the client closes.
    private static void download(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.getResponseHeaders().set("Connection", "close");
        // The body is 128 MiB of zero bytes, not the content of the file the real host serves at
        // this path.
        ex.sendResponseHeaders(200, DOWNLOAD_SIZE);
        byte[] chunk = new byte[64 * 1024];
        try (OutputStream out = ex.getResponseBody()) {
            for (long sent = 0; sent < DOWNLOAD_SIZE; sent += chunk.length) {
                out.write(chunk);
            }
        } catch (IOException closedByClient) {
            // the speed test stops reading when it has measured enough
        }
    }

    // jisuapi keys: the ones the key server hands out (atype "4") and the app's placeholder key.
    private static boolean jisuKeyAccepted(String appkey) {
        // The placeholder key is accepted here, though the real jisuapi service answers an
        // unregistered key with an error.
        if ("YOUR_APP_KEY".equals(appkey)) return true;
        for (Map.Entry<String, JsonElement> source : data("app_keys.json").getAsJsonObject().entrySet()) {
            for (JsonElement key : source.getValue().getAsJsonArray()) {
                JsonObject k = key.getAsJsonObject();
                if ("4".equals(k.get("atype").getAsString()) && k.get("appKey").getAsString().equals(appkey)) return true;
            }
        }
        return false;
    }

    private static boolean same(JsonObject a, JsonObject b, String field) {
        JsonElement x = a.get(field), y = b.get(field);
        return x != null && y != null && !y.isJsonNull() && x.getAsString().equals(y.getAsString());
    }

    private static JsonObject result(int code, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        r.add("data", data == null ? JsonNull.INSTANCE : data);
        return r;
    }

    private static JsonObject jisu(int status, String msg, JsonElement result) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("msg", msg);
        r.add("result", result == null ? JsonNull.INSTANCE : result);
        return r;
    }

    // A data file beside this class, with "{host}" replaced by this server's URL.
    private static JsonElement data(String name) {
        try (InputStream in = LocalServer.class.getResourceAsStream(name)) {
            return JsonParser.parseString(text(readAll(in)).replace("{host}", base));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
