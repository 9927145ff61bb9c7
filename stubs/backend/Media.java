package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Photos (live_photos.json, scene_photos.json "第一现场" plus uploads), the photo contest (contest.json phases and
 * pictures plus uploads to the current phase), videos (videos.json), tourist spots (tourist.json), traffic
 * stations (traffic.json), app versions (versions.json) and the web pages (web/*.html, tourist and contest pages).
 */
final class Media {

    private static final Pattern PARAM = Pattern.compile("\\$\\{([A-Za-z0-9_]+)}");

    private final Data data;
    private final Accounts accounts;
    private final Uploads uploads;
    private final List<JsonObject> live;
    private final List<JsonObject> scene;
    private final List<JsonObject> phases;
    private final List<JsonObject> pics;
    private final List<JsonObject> videos;
    private final List<JsonObject> tourist;
    private final List<JsonObject> traffic;
    private final List<JsonObject> versions;

    Media(Data data, Accounts accounts, Uploads uploads) throws IOException {
        this.data = data;
        this.accounts = accounts;
        this.uploads = uploads;
        live = data.list("live_photos.json", null);
        scene = data.list("scene_photos.json", null);
        phases = data.list("contest.json", "phases");
        pics = data.list("contest.json", "pics");
        videos = data.list("videos.json", null);
        tourist = data.list("tourist.json", null);
        traffic = data.list("traffic.json", null);
        versions = data.list("versions.json", null);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> all, String key, LocalDateTime now) {
        List<JsonObject> out = new ArrayList<>(all);
        out.sort(Comparator.comparing((JsonObject o) -> Data.when(o, key, now)).reversed());
        return out;
    }

    // ---- photos -------------------------------------------------------------------------------------------

    /** live_photos?page=&rows= */
    Object livePhotos(Req r, LocalDateTime now) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject p : Data.page(newestFirst(live, "datetime", now), r, 24)) {
            out.add(Data.obj("title", Data.str(p, "title"), "imgUrl", r.url(Data.str(p, "img")),
                    "thumbnailUrl", r.url(Data.str(p, "thumb", Data.str(p, "img"))),
                    "datetime", Data.when(p, "datetime", now).format(Data.MINUTE)));
        }
        return Data.ok(out);
    }

    /** zq_Phot_list?page=&rows=: the "第一现场" photos, uploads included, newest first. */
    Object scenePhotos(Req r, LocalDateTime now) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject p : Data.page(newestFirst(scene, "datetime", now), r, 24)) {
            String img = r.url(Data.str(p, "img"));
            String description = Data.str(p, "description");
            out.add(Data.obj("imgData", img, "imgUrl", img, "thumbnailUrl", r.url(Data.str(p, "thumb", Data.str(p, "img"))),
                    "address", Data.str(p, "address"), "title", Data.str(p, "title", description),
                    "description", description, "userName", Data.str(p, "userName"),
                    "datetime", Data.when(p, "datetime", now).format(Data.MINUTE)));
        }
        return Data.ok(out);
    }

    /** upload_ziqin_Photo (multipart): userName, datetime, address, description, phone, authCode, file. */
    Object uploadScene(Req r, LocalDateTime now) {
        Req.Part file = Uploads.first(r, "file");
        if (file == null) {
            return Data.fail("没有图片");
        }
        if (!accounts.useCode(r.get("phone"), r.get("authCode"))) {
            return Data.fail("验证码错误");
        }
        String ref = uploads.put("scene", file);
        JsonObject p = new JsonObject();
        p.addProperty("userName", r.get("userName"));
        p.addProperty("address", r.get("address"));
        p.addProperty("description", r.get("description"));
        p.addProperty("datetime", Data.parseTime(r.get("datetime")) != null ? r.get("datetime") : now.format(Data.MINUTE));
        p.addProperty("img", ref);
        scene.add(p);
        return Data.ok(null);
    }

    // ---- contest ------------------------------------------------------------------------------------------

    private JsonObject currentPhase() {
        return Data.largest(phases, "phase");
    }

    private List<JsonObject> picsOf(String phase) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : pics) {
            if (Data.str(p, "phase").equals(phase)) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparingInt((JsonObject p) -> Data.integer(p, "id", 0)).reversed());
        return out;
    }

    /** product_photography_getImages?phase=&page=&rows=: a phase (empty = the current one) with a page of its pictures. */
    Object contest(Req r) {
        String phase = r.get("phase");
        JsonObject ph = null;
        if (phase.isEmpty()) {
            ph = currentPhase();
        } else {
            for (JsonObject p : phases) {
                if (Data.str(p, "phase").equals(phase)) {
                    ph = p;
                }
            }
        }
        if (ph == null) {
            return Data.fail(phase.isEmpty() ? "暂无摄影比赛" : "没有第" + phase + "届比赛");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject p : Data.page(picsOf(Data.str(ph, "phase")), r, 20)) {
            list.add(Data.obj("id", Data.integer(p, "id", 0), "title", Data.str(p, "title"),
                    "thumbnailUrl", r.url(Data.str(p, "thumb", Data.str(p, "img"))), "imgUrl", r.url(Data.str(p, "img"))));
        }
        return Data.ok(Data.obj("id", Data.integer(ph, "id", 0), "phase", Data.str(ph, "phase"),
                "phaseTitle", Data.str(ph, "phaseTitle"), "sketch", Data.str(ph, "sketch"), "imgUrl", r.url(Data.str(ph, "img")),
                "first", Data.str(ph, "first", "0"), "second", Data.str(ph, "second", "0"), "third", Data.str(ph, "third", "0"),
                "pics", list));
    }

    /** product_photography_getDetail?id=: [picture details, author]. */
    Object contestDetail(Req r, LocalDateTime now) {
        JsonObject pic = null;
        for (JsonObject p : pics) {
            if (Data.str(p, "id").equals(r.get("id"))) {
                pic = p;
            }
        }
        if (pic == null) {
            return Data.obj("code", "0", "message", "没有该作品", "data", new ArrayList<>());
        }
        Accounts.User u = accounts.byName(Data.str(pic, "userName"));
        if (u == null) {
            u = accounts.byPhone(Data.str(pic, "phone"));
        }
        List<Object> list = new ArrayList<>();
        list.add(Data.obj("address", Data.str(pic, "address"), "datetime", Data.when(pic, "datetime", now).format(Data.MINUTE),
                "description", Data.str(pic, "description"), "imgData", r.url(Data.str(pic, "img")), "title", Data.str(pic, "title")));
        list.add(Data.obj("nikeName", u != null ? u.nikeName : Data.str(pic, "author", "匿名"),
                "iconData", u != null ? r.url(u.icon) : ""));
        return Data.ok(list);
    }

    /** upload_disaster_Photo (multipart): title, datetime, address, description, phone, authCode, file → the current phase. */
    Object uploadContest(Req r, LocalDateTime now) {
        JsonObject ph = currentPhase();
        Req.Part file = Uploads.first(r, "file");
        if (ph == null) {
            return Data.fail("暂无摄影比赛");
        }
        if (file == null) {
            return Data.fail("没有图片");
        }
        if (r.get("title").isEmpty()) {
            return Data.fail("作品名称不能为空");
        }
        if (!accounts.useCode(r.get("phone"), r.get("authCode"))) {
            return Data.fail("验证码错误");
        }
        int id = Math.max(0, Data.integer(Data.largest(pics, "id"), "id", 0));
        Accounts.User u = accounts.byPhone(r.get("phone"));
        JsonObject p = new JsonObject();
        p.add("id", new JsonPrimitive(id + 1));
        p.addProperty("phase", Data.str(ph, "phase"));
        p.addProperty("title", r.get("title"));
        p.addProperty("address", r.get("address"));
        p.addProperty("description", r.get("description"));
        p.addProperty("datetime", Data.parseTime(r.get("datetime")) != null ? r.get("datetime") : now.format(Data.MINUTE));
        p.addProperty("phone", r.get("phone"));
        p.addProperty("userName", u == null ? "" : u.userName);
        p.addProperty("img", uploads.put("contest", file));
        pics.add(p);
        return Data.obj("code", "1", "message", "成功", "data", Data.obj("id", id + 1));
    }

    // ---- videos -------------------------------------------------------------------------------------------

    /** product_weathershadow_homepage?category=&type=&page=&rows=: empty category / type match all; newest first. */
    Object videos(Req r, LocalDateTime now) {
        List<JsonObject> match = new ArrayList<>();
        for (JsonObject v : newestFirst(videos, "upTime", now)) {
            if ((r.get("category").isEmpty() || Data.str(v, "category").equals(r.get("category")))
                    && (r.get("type").isEmpty() || Data.str(v, "type").equals(r.get("type")))) {
                match.add(v);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject v : Data.page(match, r, 10)) {
            out.add(Data.obj("id", Data.integer(v, "id", 0), "category", Data.str(v, "category"), "type", Data.str(v, "type"),
                    "title", Data.str(v, "title"), "imgUrl", r.url(Data.str(v, "img")), "videoUrl", r.url(Data.str(v, "video")),
                    "upTime", Data.when(v, "upTime", now).format(Data.DAY)));
        }
        return Data.ok(out);
    }

    // ---- tourist ------------------------------------------------------------------------------------------

    private static Map<String, Object> spot(JsonObject t, Req r) {
        return Data.obj("id", Data.integer(t, "id", 0), "type", Data.integer(t, "type", 0), "cityName", Data.str(t, "cityName"),
                "description", Data.str(t, "description"), "imgUrl", r.url(Data.str(t, "img")),
                "score", Data.integer(t, "score", 0), "starNum", Data.integer(t, "starNum", 0),
                "lon", Data.num(t, "lon", 0), "lat", Data.num(t, "lat", 0),
                "createdTime", (long) Data.num(t, "createdTime", 0), "modifierTime", (long) Data.num(t, "modifierTime", 0),
                "new", Data.bool(t, "new"));
    }

    private static boolean knownType(String type) {
        return type.equals("1") || type.equals("2") || type.equals("3");
    }

    /** tourist_city_list?type=1|2|3&page=&rows= ("null" message for another type, as the app expects). */
    Object touristList(Req r) {
        String type = r.get("type");
        if (!knownType(type)) {
            return Data.obj("code", "0", "message", "null", "data", new ArrayList<>());
        }
        List<JsonObject> match = new ArrayList<>();
        for (JsonObject t : tourist) {
            if (Data.str(t, "type").equals(type)) {
                match.add(t);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject t : Data.page(match, r, 21)) {
            out.add(spot(t, r));
        }
        return Data.ok(out);
    }

    /** tourist_city_recommend?type=: the recommended spots of the type ("null" message when none). */
    Object touristRecommend(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject t : tourist) {
            if (Data.str(t, "type").equals(r.get("type")) && Data.bool(t, "recommend")) {
                out.add(spot(t, r));
            }
        }
        if (out.isEmpty()) {
            return Data.obj("code", "0", "message", "null", "data", out);
        }
        return Data.ok(out);
    }

    /** searchcity?keyword=: spots whose name contains the keyword, id and type as text. */
    Object touristSearch(Req r) {
        String key = r.get("keyword").toLowerCase();
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject t : tourist) {
            if (!key.isEmpty() && Data.str(t, "cityName").toLowerCase().contains(key)) {
                out.add(Data.obj("cityName", Data.str(t, "cityName"), "id", String.valueOf(Data.integer(t, "id", 0)),
                        "type", String.valueOf(Data.integer(t, "type", 0))));
            }
        }
        return Data.ok(out);
    }

    /** traffic_weahter: the traffic stations, coordinates as text. */
    Object traffic() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject t : traffic) {
            out.add(Data.obj("stationName", Data.str(t, "stationName"), "lat", Data.str(t, "lat"), "log", Data.str(t, "log")));
        }
        return Data.ok(out);
    }

    /** version_update: the newest version (largest id), code "-1" when there is none. */
    Object version(Req r) {
        JsonObject best = Data.largest(versions, "id");
        if (best == null) {
            return Data.obj("code", "-1", "message", "没有版本信息");
        }
        return Data.ok(Data.obj("id", Data.integer(best, "id", 0), "number", Data.str(best, "number"),
                "downloadLink", r.url(Data.str(best, "apk")), "title", Data.str(best, "title"),
                "contents", Data.str(best, "contents"), "updateTime", Data.str(best, "updateTime")));
    }

    // ---- web pages ----------------------------------------------------------------------------------------

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    /** /web/<name>: the tourist and contest pages from their records, other names from web/<name>.html; null if none. */
    String web(String name, Req r) throws IOException {
        if (name.equals("lvyouchengshixiangqing")) {
            for (JsonObject t : tourist) {
                if (Data.str(t, "id").equals(r.get("id")) && (r.get("type").isEmpty() || Data.str(t, "type").equals(r.get("type")))) {
                    return page(Data.str(t, "cityName"), "<img src=\"" + esc(r.url(Data.str(t, "img"))) + "\" width=\"100%\">"
                            + "<p>评分：" + Data.integer(t, "score", 0) + "　星级：" + Data.integer(t, "starNum", 0) + "</p>"
                            + "<p>" + esc(Data.str(t, "description")) + "</p>");
                }
            }
            return null;
        }
        if (name.equals("photoTermsInfo")) {
            for (JsonObject p : phases) {
                if (Data.str(p, "id").equals(r.get("id"))) {
                    return page(Data.str(p, "phaseTitle"), "<img src=\"" + esc(r.url(Data.str(p, "img"))) + "\" width=\"100%\">"
                            + "<p>" + esc(Data.str(p, "sketch")) + "</p><p>" + esc(Data.str(p, "terms")) + "</p>");
                }
            }
            return null;
        }
        File f = new File(data.dir, "web/" + name + ".html");
        if (!name.matches("[A-Za-z0-9_]+") || !f.isFile()) {
            return null;
        }
        String html = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        Matcher m = PARAM.matcher(html);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(esc(r.get(m.group(1)))));
        }
        m.appendTail(out);
        return out.toString();
    }
}
