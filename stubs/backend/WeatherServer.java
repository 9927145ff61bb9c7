package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;

/**
 * Stand-in for the servers the Zhongshan weather app talks to, answered from the records of a data folder:
 * <ul>
 * <li>the app's own backend: http://127.0.0.1:8089/api/&lt;R.string name&gt;?… (R.string.myip, yuliangtongjitu)
 * and its web pages /web/&lt;name&gt; (R.string.app_ip, yhxy);</li>
 * <li>the Caiyun-style nowcast API (R.string.ip): /nowcast/&lt;lon&gt;,&lt;lat&gt;/realtime and …/forecast;</li>
 * <li>the tianqi.cn observation service http://hfapi.tianqi.cn/data/geoweather/?lon=&amp;lat=&amp;type=observe, which
 * reaches this server through the JVM proxy settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8089) as a
 * request with an absolute URI;</li>
 * <li>files: /files/&lt;path&gt; from the data folder's files/ (images, the update APK) and /files/uploads/… for
 * avatars and photos uploaded while it runs; /chart/&lt;type&gt;.png the distribution maps.</li>
 * </ul>
 * Start alone: {@code java -cp <class path> backend.WeatherServer <data folder> [port, default 8089]}; in tests:
 * {@code new WeatherServer(dataDir, 8089).start()} … {@code stop()} (startable again; state is kept by the object).
 * Records and their shapes: stubs/backend/README.md.
 */
public class WeatherServer {

    private final File dataDir;
    private final int port;
    private final Object lock = new Object();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private volatile Clock clock = Clock.systemDefaultZone();
    private HttpServer http;
    private Uploads uploads;
    private Accounts accounts;
    private Stations stations;
    private Forecasts forecasts;
    private Media media;

    public WeatherServer(File dataDir, int port) {
        this.dataDir = dataDir;
        this.port = port;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: backend.WeatherServer <data folder> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        new WeatherServer(new File(args[0]), port).start();
        System.out.println("WeatherServer: http://127.0.0.1:" + port + "/ from " + new File(args[0]).getAbsolutePath());
    }

    /** Loads the data folder on the first start, then listens on 127.0.0.1:port. */
    public synchronized void start() throws IOException {
        if (http != null) {
            return;
        }
        synchronized (lock) {
            if (stations == null) {
                Data data = new Data(dataDir);
                uploads = new Uploads();
                accounts = new Accounts(data, uploads);
                stations = new Stations(data);
                forecasts = new Forecasts(data, stations);
                media = new Media(data, accounts, uploads);
            }
        }
        HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        h.createContext("/", this::handle);
        h.start();
        http = h;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The clock "now" is read from (the system clock unless set), for data times relative to now. */
    public void setClock(Clock clock) {
        this.clock = clock;
    }

    /** The SMS code last issued to phone and not used yet, or null. */
    public String getSmsCode(String phone) {
        synchronized (lock) {
            return accounts == null ? null : accounts.smsCode(phone);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = Req.parse(ex, port);
            Object reply;
            synchronized (lock) {
                reply = route(r);
            }
            if (reply == null) {
                send(ex, 404, "application/json;charset=UTF-8", gson.toJson(Data.fail("没有该接口: " + r.path)).getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof byte[]) {
                send(ex, 200, contentType(r.path, (byte[]) reply), (byte[]) reply);
            } else if (reply instanceof String) {
                send(ex, 200, "text/html;charset=UTF-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8", gson.toJson(Data.fail("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** By the bytes for images (an upload named hh.jpg may be a PNG), else by the name. */
    private static String contentType(String path, byte[] bytes) {
        String p = path.toLowerCase();
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return "image/png";
        }
        if (bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (p.endsWith(".gif")) {
            return "image/gif";
        }
        if (p.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        if (p.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (p.endsWith(".html")) {
            return "text/html;charset=UTF-8";
        }
        return "application/octet-stream";
    }

    /** The reply: a JSON tree, an HTML String, file bytes, or null for 404. */
    private Object route(Req r) throws IOException {
        LocalDateTime now = LocalDateTime.now(clock);
        String path = r.path;
        if (path.startsWith("/data/geoweather")) {
            return stations.geoweather(r, now);
        }
        // Any other HTTP request that the JVM proxy settings route here with an absolute URI for a
        // remote host gets a 404, so apart from geoweather those calls never reach the real
        // service as they would through a real proxy.
        if (r.uriHost != null && !r.uriHost.equals("127.0.0.1") && !r.uriHost.equalsIgnoreCase("localhost")) {
            return null;
        }
        if (path.startsWith("/api/")) {
            return api(path.substring(5), r, now);
        }
        if (path.startsWith("/nowcast/")) {
            return nowcast(path.substring(9), ZonedDateTime.now(clock));
        }
        if (path.startsWith("/web/")) {
            return media.web(path.substring(5), r);
        }
        if (path.startsWith("/chart/") && path.endsWith(".png")) {
            return stations.chart(path.substring(7, path.length() - 4), now);
        }
        if (path.startsWith("/files/")) {
            return file(path.substring(7));
        }
        return null;
    }

    private Object api(String name, Req r, LocalDateTime now) {
        switch (name) {
            case "version_update":
                return media.version(r);
            case "preson_login_home":
                return accounts.login(r);
            case "preson_logout":
                return accounts.logout(r);
            case "preson_login_register":
                return accounts.register(r);
            case "preson_forgetpassword_reset":
                return accounts.reset(r);
            case "my_setting":
                return accounts.setting(r);
            case "product_photo_upload_phone":
                return accounts.sendCode(r);
            case "upload_ziqin_Photo":
                return media.uploadScene(r, now);
            case "upload_disaster_Photo":
                return media.uploadContest(r, now);
            case "zq_Phot_list":
                return media.scenePhotos(r, now);
            case "live_photos":
                return media.livePhotos(r, now);
            case "product_photography_getImages":
                return media.contest(r);
            case "product_photography_getDetail":
                return media.contestDetail(r, now);
            case "product_weathershadow_homepage":
                return media.videos(r, now);
            case "tourist_city_list":
                return media.touristList(r);
            case "tourist_city_recommend":
                return media.touristRecommend(r);
            case "searchcity":
                return media.touristSearch(r);
            case "traffic_weahter":
                return media.traffic();
            case "weather_pager":
                return forecasts.cityWeather(r, now);
            case "duanlin_wran":
                return forecasts.localWarnings(r, now);
            case "wran_by_city":
                return forecasts.cityWarnings(r, now);
            case "msg_by_city":
                return forecasts.cityReminders(r, now);
            case "pager_qushi":
                return forecasts.trendBulletin(now);
            case "pager_duanshi":
                return forecasts.shortTermBulletin(now);
            case "meteorological_statistics_list":
                return stations.table(r, now);
            case "rain_statistic":
                return stations.rainTable(r, now);
            case "gis_chart":
                return stations.distribution(r, now);
            case "yuliangtongjitu":
                return stations.rainImage(r, now);
            case "meteo_sta_by_tationid":
                return stations.detail(r, now);
            case "rs_sta_by_tationid":
                return stations.rainDetail(r, now);
            default:
                return null;
        }
    }

    /** "113.39,22.52/realtime" or "113.39,22.52/forecast". */
    private Object nowcast(String rest, ZonedDateTime now) {
        int slash = rest.indexOf('/');
        String[] lonLat = (slash < 0 ? rest : rest.substring(0, slash)).split(",");
        String what = slash < 0 ? "" : rest.substring(slash + 1);
        Double lon = lonLat.length == 2 ? Data.parseDouble(lonLat[0]) : null;
        Double lat = lonLat.length == 2 ? Data.parseDouble(lonLat[1]) : null;
        if (lon == null || lat == null) {
            return Data.obj("status", "failed", "error", "invalid location");
        }
        if (what.equals("realtime")) {
            return forecasts.realtime(lon, lat, now);
        }
        if (what.equals("forecast")) {
            return forecasts.forecast(lon, lat, now);
        }
        return null;
    }

    /** A data file under files/, or an upload under uploads/; null when missing. */
    private byte[] file(String rel) throws IOException {
        if (rel.startsWith("uploads/")) {
            Req.Part p = uploads.get(rel);
            return p == null ? null : p.bytes;
        }
        File root = new File(dataDir, "files").getCanonicalFile();
        File f = new File(root, rel).getCanonicalFile();
        if (!f.toPath().startsWith(root.toPath()) || !f.isFile()) {
            return null;
        }
        return Files.readAllBytes(f.toPath());
    }
}
