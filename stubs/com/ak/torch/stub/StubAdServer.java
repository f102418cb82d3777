// 替身：Torch 广告服务器（策略、AK 广告、上报）与广点通广告 API，数据见 stubs/ad-server.json
package com.ak.torch.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地广告服务：策略、AK 广告、上报记录，以及广点通 API 与点击换取 clickid
 */
public final class StubAdServer implements HttpHandler {
    private final HttpServer server;
    private final JSONObject data;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> bodies = new ConcurrentHashMap<>();

    private StubAdServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public static StubAdServer start() {
        try {
            byte[] bytes = Files.readAllBytes(Paths.get("stubs", "ad-server.json"));
            return new StubAdServer(new JSONObject(new String(bytes, "UTF-8")));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("ad server start failed", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** 收到的请求，每行 "METHOD path?query" */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** 最近一次发往 path 的请求体 */
    public String lastBody(String path) {
        return bodies.get(path);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
        bodies.put(path, body);
        byte[] out;
        try {
            if (path.equals("/torch/strategy")) {
                out = text(strategy(new JSONObject(body)));
            } else if (path.equals("/torch/ak")) {
                JSONObject req = new JSONObject(body);
                JSONArray ads = ads("ak", req.optString("pos_id"), req.optInt("count", 1), "torch");
                out = text(new JSONObject().put("code", ads.length() > 0 ? 0 : 11010001).put("ads", ads));
            } else if (path.equals("/gdt/api")) {
                out = text(gdtAds(new JSONObject(formParam(body, "pos"))));
            } else if (path.endsWith("/click")) {
                // 广点通点击链接：返回 clickid 与下载地址
                JSONObject click = new JSONObject().put("clickid", UUID.randomUUID().toString())
                        .put("dstlink", url() + "/files/app.apk");
                out = text(new JSONObject().put("ret", 0).put("data", click));
            } else if (path.startsWith("/files/")) {
                String file = data.getJSONObject("files").optString(path.substring(7), null);
                if (file == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                out = Base64.getDecoder().decode(file);
            } else {
                out = new byte[0];
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private JSONObject strategy(JSONObject req) throws JSONException {
        JSONObject space = req.optJSONObject("space");
        JSONArray list = data.getJSONObject("strategies").optJSONArray(space == null ? "" : space.optString("id"));
        if (list == null) {
            return new JSONObject().put("code", 11000017).put("msg", "no strategy").put("strategy", new JSONArray());
        }
        return new JSONObject().put("code", 0).put("msg", "").put("strategy", list).put("config", data.get("config"));
    }

    private JSONObject gdtAds(JSONObject pos) throws JSONException {
        String posId = String.valueOf(pos.optLong("id"));
        JSONArray list = ads("gdt", posId, pos.optInt("ad_count", 1), "gdt");
        if (list.length() == 0) {
            return new JSONObject().put("ret", 102006).put("msg", "no ad");
        }
        JSONObject posData = new JSONObject().put(posId, new JSONObject().put("list", list));
        return new JSONObject().put("ret", 0).put("msg", "").put("data", posData);
    }

    /** 按广告位取 count 条广告，{net} 换成网络名 */
    private JSONArray ads(String network, String posId, int count, String net) throws JSONException {
        JSONArray names = data.getJSONObject(network).optJSONArray(posId);
        JSONArray list = new JSONArray();
        for (int i = 0; names != null && i < names.length() && i < Math.max(count, 1); i++) {
            String ad = data.getJSONObject("ads").getJSONObject(names.getString(i)).toString();
            list.put(new JSONObject(ad.replace("{net}", net)));
        }
        return list;
    }

    private byte[] text(JSONObject json) throws IOException {
        return json.toString().replace("{base}", url()).getBytes("UTF-8");
    }

    private static String formParam(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "{}";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
