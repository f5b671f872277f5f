/*
 * Stand-in for the app's backend, which can't be had here. It runs in-process on 127.0.0.1 on a
 * free port and speaks the protocol the app's code reads: the settings text, the signed and
 * encrypted POST requests of the lists, details and videos, and the encrypted PHP-serialized
 * section lists. It answers from catalogue.json beside it and serves image.png for every image.
 * It is given the app's key (as the real backend knows it) and the version it announces.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.ailis.pherialize.Pherialize;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Backend {

    public static final String SIGN_DATA = "lmt";
    // The address of the section lists (the app's REGISTER_URL_MY)
    public static final String MY_LIST = "video/getmyvideos";
    static final int PAGE = 10;

    static final Map<String, String> LISTS = new HashMap<>();
    static final Map<String, String> ITEMS = new HashMap<>();

    static {
        LISTS.put("webseries/getTopWebseries", "webseries");
        LISTS.put("shortfilm/gettopshortfilms", "shortfilms");
        LISTS.put("movies/gettopmovies", "movies");
        LISTS.put("albums/gettopalbums", "albums");
        ITEMS.put("shortfilm/getShortfilmById", "shortfilms");
        ITEMS.put("movies/getmoviesbyid", "movies");
        ITEMS.put("albums/getalbumsbyid", "albums");
    }

    final String appKey, requestKey, version;
    final JSONObject catalogue;
    final byte[] image;
    final HttpServer server;

    public Backend(String appKey, String version) throws Exception {
        this.appKey = appKey;
        this.version = version;
        StringBuilder key = new StringBuilder();
        SecureRandom random = new SecureRandom();
        while (key.length() < 16) {
            key.append(Integer.toString(random.nextInt(36), 36));
        }
        requestKey = key.toString();
        catalogue = new JSONObject(new String(read(Backend.class.getResourceAsStream("catalogue.json")), StandardCharsets.UTF_8));
        image = read(Backend.class.getResourceAsStream("image.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        byte[] body = null;
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.equals("settings")) {
                body = (SIGN_DATA + "@@@@" + encrypt(appKey, url("")) + "@@@@" + requestKey + "@@@@" + version).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("image/")) {
                body = image;
            } else {
                Map<String, String> form = new HashMap<>();
                for (String field : new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
                    String[] pair = field.split("=", 2);
                    if (pair.length == 2) {
                        form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
                    }
                }
                body = (path.equals(MY_LIST) ? myList(form) : answer(path, form.get("data"))).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    // {"data": [{"vYid", "vName"} x up to PAGE]} from the offset, PHP-serialized and encrypted
    String myList(Map<String, String> form) throws Exception {
        JSONArray section = catalogue.getJSONArray("sections").getJSONArray(Integer.parseInt(form.get("TYPE")));
        List<Object> videos = new ArrayList<>();
        for (int i = Integer.parseInt(form.get("offset")); i < section.length() && videos.size() < PAGE; i++) {
            JSONArray video = catalogue.getJSONObject("videos").getJSONArray(section.getString(i));
            Map<String, String> row = new LinkedHashMap<>();
            row.put("vYid", video.getString(1));
            row.put("vName", video.getString(0));
            videos.add(row);
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("data", videos);
        return encrypt(appKey, Pherialize.serialize(list));
    }

    String answer(String path, String data) throws Exception {
        JSONObject request;
        try {
            request = new JSONObject(decrypt(requestKey, URLDecoder.decode(data, "UTF-8")));
        } catch (Exception e) {
            return fail();
        }
        String kind = request.keys().next();
        JSONObject fields = request.getJSONObject(kind);
        if (!sign(SIGN_DATA + fields.optString("salt")).equals(fields.optString("sign"))) {
            return fail();
        }
        String id = fields.optString("id");
        int page = fields.has("page") ? Integer.parseInt(fields.getString("page")) : 1;
        if (LISTS.containsKey(path)) {
            return page(list(kind.equals("getartists") ? "artists" : LISTS.get(path)), page, "poster");
        } else if (ITEMS.containsKey(path)) {
            JSONObject item = find(ITEMS.get(path), id);
            if (item == null) {
                return fail();
            }
            JSONObject row = new JSONObject().put("id", b64(item.getString("video")));
            return success(new JSONObject().put("sections", new JSONArray().put(new JSONObject()
                    .put("is_video", "true").put("view_type", b64("video")).put("data_arr", new JSONArray().put(row)))));
        } else if (path.equals("webseries/getWebseriesById") || path.equals("webseries/getWebseriesDetailData")) {
            JSONObject series = find("webseries", id);
            series = series == null ? find("artists", id) : series;
            if (series == null) {
                return fail();
            }
            JSONArray episodes = rows(series.getJSONArray("episodes"));
            if (path.equals("webseries/getWebseriesDetailData")) {
                return page(episodes, page, "video");
            }
            boolean seeAll = episodes.length() > PAGE;
            return success(new JSONObject().put("sections", new JSONArray().put(new JSONObject()
                    .put("is_video", "true").put("view_type", b64("video"))
                    .put("see_more_data", b64(seeAll ? "yes" : "no")).put("data_arr", seeAll ? new JSONArray() : episodes))));
        } else if (path.equals("video/getvideobyid") && catalogue.getJSONObject("videos").has(id)) {
            JSONArray video = catalogue.getJSONObject("videos").getJSONArray(id);
            return success(new JSONObject().put("image", b64(URLEncoder.encode(url("image/" + id + ".png"), "UTF-8")))
                    .put("id", b64(id)).put("name", b64(video.getString(0))).put("youtube_videoid", b64(video.getString(1)))
                    .put("link", b64("https://www.youtube.com/watch?v=" + video.getString(1))).put("totalview", b64(video.getString(2))));
        }
        return fail();
    }

    // The item of that type with this id, or null
    JSONObject find(String type, String id) throws Exception {
        JSONArray items = catalogue.getJSONArray(type);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    // Every item of a type as a list row
    JSONArray list(String type) throws Exception {
        JSONArray items = catalogue.getJSONArray(type);
        JSONArray rows = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            rows.put(row(items.getJSONObject(i).getString("id"), items.getJSONObject(i).getString("name")));
        }
        return rows;
    }

    // One page of rows: lastpage and a single section
    String page(JSONArray rows, int page, String viewType) throws Exception {
        JSONArray content = new JSONArray();
        for (int i = (page - 1) * PAGE; i >= 0 && i < rows.length() && i < page * PAGE; i++) {
            content.put(rows.get(i));
        }
        return success(new JSONObject().put("lastpage", b64(page * PAGE >= rows.length() ? "yes" : "no"))
                .put("sections", new JSONArray().put(new JSONObject().put("view_type", b64(viewType)).put("content", content))));
    }

    JSONArray rows(JSONArray videoIds) throws Exception {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < videoIds.length(); i++) {
            rows.put(row(videoIds.getString(i), catalogue.getJSONObject("videos").getJSONArray(videoIds.getString(i)).getString(0)));
        }
        return rows;
    }

    JSONObject row(String id, String name) throws Exception {
        return new JSONObject().put("id", b64(id)).put("name", b64(URLEncoder.encode(name, "UTF-8")))
                .put("image", b64(URLEncoder.encode(url("image/" + id + ".png"), "UTF-8")));
    }

    static String success(JSONObject data) throws Exception {
        return new JSONObject().put("status", "success").put("data", data).toString();
    }

    static String fail() throws Exception {
        return new JSONObject().put("status", "fail").toString();
    }

    static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static String sign(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static String encrypt(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String decrypt(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
