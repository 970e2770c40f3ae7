/*
 * Requests take one of three routes. A /cdn/ path gets a zip built on the spot, or a 404. A query
 * starting with AESUtil.FLAG is decrypted, its short act is mapped through FAKER_ACTS, and the
 * reply is encrypted; an unknown short act becomes null, which answer treats as a plain log. Any
 * other request takes its act from the query. The synchronized answer method holds the coins and
 * orders maps, which all requests share. Each user starts with START_COINS, and an order counts as
 * paid when get_result brings a non-empty token.
 */
package gameserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.utils.AESUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the game's API server, on 127.0.0.1. It answers MainHttp's plain JSON posts
 * (path and ?act=), FakerHttp's encrypted "?d=" requests (answered encrypted) and the game zips
 * that the game list names, from a small data set: a few games, a few shop items, coins and
 * orders per user. Every API request it takes is kept in {@link #received}, with its "act".
 */
public class GameServer {
    public static final int START_COINS = 100;
    public static final long VIP_DAYS = 30;
    /** game name -> version, category, real name */
    static final String[][] GAMES = {
            {"fruit_cut", "3", "1,2", "Fruit Cut", "切水果"},
            {"jump_cat", "5", "2", "Jump Cat", "跳跳猫"},
            {"color_ball", "1", "3", "Color Ball", "彩球"},
    };
    static final String SHOP = "[{\"product_id\":\"vip_month\",\"type\":2,\"price\":\"4.99\"},"
            + "{\"product_id\":\"coins_100\",\"type\":1,\"price\":\"0.99\"}]";
    /** FakerHttp's act names for the same requests */
    static final Map<String, String> FAKER_ACTS = new HashMap<>();

    static {
        FAKER_ACTS.put("login", "yykj_login_android");
        FAKER_ACTS.put("ergsi", "get_shop_info");
        FAKER_ACTS.put("onhide", "add_userkey_log");
        FAKER_ACTS.put("uui", "update_user_info");
        FAKER_ACTS.put("aao", "addOrder");
        FAKER_ACTS.put("ggpr", "get_result");
        FAKER_ACTS.put("uco", "use_coin");
    }

    public final String url;
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final Map<String, Integer> coins = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] reply;
        int status = 200;
        if (path.startsWith("/cdn/")) {
            reply = gameZip(path.substring("/cdn/".length()));
            status = reply == null ? 404 : 200;
        } else if (query != null && query.startsWith(AESUtil.FLAG)) {
            JSONObject request = JSON.parseObject(AESUtil.Decrypt(query.substring(AESUtil.FLAG.length())));
            request.put("act", FAKER_ACTS.get(request.getString("act")));
            reply = AESUtil.Encrypt(answer(request).toJSONString()).getBytes(StandardCharsets.UTF_8);
        } else {
            byte[] body = exchange.getRequestBody().readAllBytes();
            JSONObject request = body.length == 0 ? new JSONObject() : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            request.put("act", query == null ? "" : query.replaceFirst("^act=", ""));
            reply = answer(request).toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        if (reply == null) {
            reply = new byte[0];
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private synchronized JSONObject answer(JSONObject request) {
        received.add(request);
        String user = request.getString("userid");
        JSONObject answer = new JSONObject();
        answer.put("errcode", 0);
        switch (String.valueOf(request.getString("act"))) {
            case "yykj_login_android":
                answer.put("userid", user);
                answer.put("coin", coins(user));
                answer.put("is_show", true);
                answer.put("cfg", JSON.parseObject("{\"native_ad\":1,\"erge_url\":\"" + url + "/cdn/erge.apk\","
                        + "\"erge_package\":\"com.littlegame.erge\",\"dynamic_cfg\":{\"native_ad\":1,"
                        + "\"MAXAD_BANNER\":\"YOUR_MAXAD_BANNER_ID\",\"MAXAD_INTERSTITIAL\":\"YOUR_MAXAD_INTERSTITIAL_ID\","
                        + "\"MAXAD_VIDEO\":\"YOUR_MAXAD_VIDEO_ID\",\"MAXAD_NATIVE\":\"YOUR_MAXAD_NATIVE_ID\","
                        + "\"MAXAD_SDK_KEY\":\"YOUR_APPLOVIN_SDK_KEY\"}}"));
                break;
            case "get_all_yy_game_data":
                JSONArray list = new JSONArray();
                for (String[] game : GAMES) {
                    JSONObject item = new JSONObject();
                    item.put("game_name", game[0]);
                    item.put("version", game[1]);
                    item.put("game_category", game[2]);
                    item.put("real_name", game[3]);
                    item.put("real_name_zh", game[4]);
                    item.put("pic_url", url + "/cdn/pic/" + game[0] + ".png");
                    list.add(item);
                }
                JSONObject data = new JSONObject();
                data.put("cdn_domain", url + "/cdn/");
                data.put("game_list", list);
                answer.put("data", data);
                break;
            case "get_shop_info":
                JSONObject shop = new JSONObject();
                shop.put("recharge", JSON.parseArray(SHOP));
                shop.put("symbol", "$");
                shop.put("mydata_version", request.getIntValue("mydata_version"));
                answer.put("data", shop);
                break;
            case "addOrder":
                if (!SHOP.contains("\"" + request.getString("product_id") + "\"")) {
                    return error("unknown product");
                }
                // one order per user and product
                String orderId = user + ":" + request.getString("product_id");
                orders.put(orderId, request);
                answer.put("order_id", orderId);
                break;
            case "get_result":
                JSONObject order = orders.get(request.getString("order_id"));
                if (order == null) {
                    return error("order not found");
                }
                boolean paid = request.getString("token") != null && !request.getString("token").isEmpty();
                answer.put("status", paid ? 1 : 0);
                if (paid) {
                    answer.put("vip_endtime", System.currentTimeMillis() / 1000 + VIP_DAYS * 24 * 3600);
                }
                break;
            case "use_coin":
                int have = coins(user);
                int use = request.getIntValue("use_coin");
                if (use > have) {
                    answer = error("not enough coins");
                } else {
                    coins.put(String.valueOf(user), have - use);
                }
                answer.put("coin", coins(user));
                break;
            default:
                // logs and records: add_userkey_log, add_log, update_user_info
                break;
        }
        return answer;
    }

    private int coins(String user) {
        return coins.getOrDefault(String.valueOf(user), START_COINS);
    }

    private static JSONObject error(String message) {
        JSONObject answer = new JSONObject();
        answer.put("errcode", 1);
        answer.put("errmsg", message);
        return answer;
    }

    /** erge/<game>/<version>/<version>.zip holding the game's index.html, or null. */
    private byte[] gameZip(String path) throws IOException {
        for (String[] game : GAMES) {
            if (path.equals("erge/" + game[0] + "/" + game[1] + "/" + game[1] + ".zip")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.putNextEntry(new ZipEntry("index.html"));
                    zip.write(("<html><body><h1>" + game[3] + " v" + game[1] + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                }
                return bytes.toByteArray();
            }
        }
        return null;
    }
}
