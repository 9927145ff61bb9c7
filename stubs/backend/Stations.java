package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Weather stations (stations.json) and their hourly observations (observations.csv): the station table, the rain
 * table, station and rain details, the distribution entries and maps, and the geoweather observation service.
 * An observation at time t holds the readings at t and the rain of the hour ending at t.
 */
final class Stations {

    static final class Station {
        String id;
        String name;
        double lon;
        double lat;
        /** A representative ("指标") station, listed for type 1. */
        boolean target;
        /**
         * False for a station outside the city (e.g. a neighbouring city's): it serves its city's realtime values and
         * the observation service but is left out of the tables, the station lists and the maps.
         */
        boolean local;
        final List<Obs> obs = new ArrayList<>();
    }

    static final class Obs {
        /** Hours before the current hour, or null when at is set. */
        Integer hoursAgo;
        LocalDateTime at;
        Double temp;
        Double rh;
        Double pre;
        Double vis;
        Double rain;
        Double winVal;
        Double winDir;
        Double gust;
        String weather;
    }

    /** One observation with its time resolved against now. */
    static final class At {
        final LocalDateTime t;
        final Obs o;

        At(LocalDateTime t, Obs o) {
            this.t = t;
            this.o = o;
        }
    }

    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH");
    private static final DateTimeFormatter HOUR_MINUTE = DateTimeFormatter.ofPattern("HH:mm");
    private static final String[] DISTRIBUTION_TYPES = {"temp", "day_max_temp", "day_min_temp", "rain_20", "rain_08", "wind_speed"};

    final List<Station> list = new ArrayList<>();
    private final Map<String, Station> byId = new LinkedHashMap<>();

    Stations(Data data) throws IOException {
        for (JsonObject o : data.list("stations.json", null)) {
            Station s = new Station();
            s.id = Data.str(o, "staId");
            s.name = Data.str(o, "staName");
            s.lon = Data.num(o, "lon", 0);
            s.lat = Data.num(o, "lat", 0);
            s.target = Data.bool(o, "target");
            s.local = !o.has("local") || Data.bool(o, "local");
            list.add(s);
            byId.put(s.id, s);
        }
        List<String> lines = data.lines("observations.csv");
        if (lines.isEmpty()) {
            return;
        }
        String[] head = lines.get(0).trim().split(",");
        Map<String, Integer> col = new LinkedHashMap<>();
        for (int i = 0; i < head.length; i++) {
            col.put(head[i].trim(), i);
        }
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",", -1);
            Station s = byId.get(cell(f, col, "staId"));
            if (s == null) {
                continue;
            }
            Obs o = new Obs();
            String ago = cell(f, col, "hoursAgo");
            if (!ago.isEmpty()) {
                o.hoursAgo = Data.parseInt(ago, 0);
            } else {
                o.at = Data.parseTime(cell(f, col, "time"));
                if (o.at == null) {
                    continue;
                }
            }
            o.temp = Data.parseDouble(cell(f, col, "temp"));
            o.rh = Data.parseDouble(cell(f, col, "rh"));
            o.pre = Data.parseDouble(cell(f, col, "pre"));
            o.vis = Data.parseDouble(cell(f, col, "vis"));
            o.rain = Data.parseDouble(cell(f, col, "rain"));
            o.winVal = Data.parseDouble(cell(f, col, "winVal"));
            o.winDir = Data.parseDouble(cell(f, col, "winDir"));
            o.gust = Data.parseDouble(cell(f, col, "gust"));
            o.weather = cell(f, col, "weather");
            s.obs.add(o);
        }
    }

    private static String cell(String[] f, Map<String, Integer> col, String name) {
        Integer i = col.get(name);
        return i == null || i >= f.length ? "" : f[i].trim();
    }

    /** The stations of the tables, lists and maps. */
    List<Station> locals() {
        List<Station> out = new ArrayList<>();
        for (Station s : list) {
            if (s.local) {
                out.add(s);
            }
        }
        return out;
    }

    Station find(String id) {
        return byId.get(id);
    }

    /** The station nearest to lon,lat among those with observations (any station when none has). */
    Station nearest(double lon, double lat) {
        Station best = null;
        double bestD = Double.MAX_VALUE;
        for (boolean needObs : new boolean[]{true, false}) {
            for (Station s : list) {
                double d = (s.lon - lon) * (s.lon - lon) + (s.lat - lat) * (s.lat - lat);
                if ((!needObs || !s.obs.isEmpty()) && d < bestD) {
                    best = s;
                    bestD = d;
                }
            }
            if (best != null) {
                break;
            }
        }
        return best;
    }

    /** The station's observations up to now, oldest first. */
    static List<At> series(Station s, LocalDateTime now) {
        LocalDateTime hour = now.truncatedTo(ChronoUnit.HOURS);
        List<At> out = new ArrayList<>();
        for (Obs o : s.obs) {
            LocalDateTime t = o.at != null ? o.at : hour.minusHours(o.hoursAgo);
            if (!t.isAfter(now)) {
                out.add(new At(t, o));
            }
        }
        out.sort(Comparator.comparing((At a) -> a.t));
        return out;
    }

    static At latest(List<At> series) {
        return series.isEmpty() ? null : series.get(series.size() - 1);
    }

    /** The latest observation at or before end. */
    static At latestBefore(List<At> series, LocalDateTime end) {
        At found = null;
        for (At a : series) {
            if (!a.t.isAfter(end)) {
                found = a;
            }
        }
        return found;
    }

    /** Rain within (from, to]: each hourly amount spread evenly over its hour; null when no amount overlaps. */
    static Double rain(List<At> series, LocalDateTime from, LocalDateTime to) {
        double sum = 0;
        boolean any = false;
        for (At a : series) {
            if (a.o.rain == null) {
                continue;
            }
            LocalDateTime s = a.t.minusHours(1).isAfter(from) ? a.t.minusHours(1) : from;
            LocalDateTime e = a.t.isBefore(to) ? a.t : to;
            long minutes = Duration.between(s, e).toMinutes();
            if (minutes > 0) {
                sum += a.o.rain * minutes / 60.0;
                any = true;
            }
        }
        return any ? sum : null;
    }

    /** The observation with the largest (max) or smallest value of field within (from, to]. */
    static At extreme(List<At> series, LocalDateTime from, LocalDateTime to, Function<Obs, Double> field, boolean max) {
        At best = null;
        for (At a : series) {
            Double v = field.apply(a.o);
            if (v == null || !a.t.isAfter(from) || a.t.isAfter(to)) {
                continue;
            }
            if (best == null || (max ? v > field.apply(best.o) : v < field.apply(best.o))) {
                best = a;
            }
        }
        return best;
    }

    static String fmt(Double v) {
        return v == null ? "--" : Data.one(v);
    }

    static String fmt0(Double v) {
        return v == null ? "--" : String.valueOf(Math.round(v));
    }

    /** Beaufort force of a wind speed in m/s. */
    static int level(double speed) {
        double[] upper = {0.3, 1.6, 3.4, 5.5, 8.0, 10.8, 13.9, 17.2, 20.8, 24.5, 28.5, 32.7};
        for (int i = 0; i < upper.length; i++) {
            if (speed < upper[i]) {
                return i;
            }
        }
        return 12;
    }

    static String levelText(Double speed) {
        return speed == null ? "--" : level(speed) + "级";
    }

    /** Geoweather direction code: 1 NE … 8 N, 0 calm. */
    static int directionCode(Double degrees, Double speed) {
        if (degrees == null || (speed != null && speed < 0.3)) {
            return 0;
        }
        int sector = (int) Math.floor(((degrees % 360 + 360) % 360 + 22.5) / 45) % 8;
        return sector == 0 ? 8 : sector;
    }

    static String directionName(Double degrees, Double speed) {
        String[] names = {"无持续风向", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风", "北风"};
        return names[directionCode(degrees, speed)];
    }

    // ---- meteorological_statistics_list ---------------------------------------------------------------------

    /** One row of the station table from the station's observations. */
    Map<String, Object> row(Station s, LocalDateTime now) {
        List<At> series = series(s, now);
        At last = latest(series);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("staId", s.id);
        m.put("staName", s.name);
        m.put("lon", s.lon);
        m.put("lat", s.lat);
        if (last == null) {
            for (String k : new String[]{"pubTime", "temp", "rh", "pre", "vis", "rain", "rainH1", "rainH3", "r08", "r20",
                    "winVal", "winDir", "winLevel", "dayMaxWinVal", "dayMaxWinLevel", "dayGreatWinVal",
                    "dayGreatWinLevel", "maxWinVal1h", "greatWinVal1h"}) {
                m.put(k, "--");
            }
            return m;
        }
        Obs o = last.o;
        LocalDateTime t = last.t;
        LocalDateTime day = Data.lastAt(t, 20);
        At dayMax = extreme(series, day, t, x -> x.winVal, true);
        At dayGreat = extreme(series, day, t, x -> x.gust, true);
        m.put("pubTime", t.format(Data.SECOND));
        m.put("temp", fmt(o.temp));
        m.put("rh", fmt0(o.rh));
        m.put("pre", fmt(o.pre));
        m.put("vis", fmt0(o.vis));
        m.put("rain", fmt(rain(series, t.minusHours(24), t)));
        m.put("rainH1", fmt(rain(series, t.minusHours(1), t)));
        m.put("rainH3", fmt(rain(series, t.minusHours(3), t)));
        m.put("r08", fmt(rain(series, Data.lastAt(t, 8), t)));
        m.put("r20", fmt(rain(series, day, t)));
        m.put("winVal", fmt(o.winVal));
        m.put("winDir", fmt0(o.winDir));
        m.put("winLevel", levelText(o.winVal));
        m.put("dayMaxWinVal", dayMax == null ? "--" : fmt(dayMax.o.winVal));
        m.put("dayMaxWinLevel", dayMax == null ? "--" : levelText(dayMax.o.winVal));
        m.put("dayGreatWinVal", dayGreat == null ? "--" : fmt(dayGreat.o.gust));
        m.put("dayGreatWinLevel", dayGreat == null ? "--" : levelText(dayGreat.o.gust));
        m.put("maxWinVal1h", fmt(o.winVal));
        m.put("greatWinVal1h", fmt(o.gust));
        return m;
    }

    /** Type 1 lists the representative stations, type 2 all. */
    private List<Station> ofType(String type) {
        List<Station> out = new ArrayList<>();
        for (Station s : locals()) {
            if (!type.equals("1") || s.target) {
                out.add(s);
            }
        }
        return out;
    }

    /** meteorological_statistics_list?type=&order=&sort= */
    Object table(Req r, LocalDateTime now) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Station s : ofType(r.get("type"))) {
            rows.add(row(s, now));
        }
        sort(rows, r.get("sort"), r.get("order"));
        return Data.ok(rows);
    }

    /**
     * Sorts by the column: numbers numerically, other text by its order, missing values ("--") last either way;
     * order "desc" or "dasc" is descending, anything else ascending; ties by station id.
     */
    static void sort(List<Map<String, Object>> rows, String key, String order) {
        if (key.isEmpty()) {
            return;
        }
        final boolean desc = order.equalsIgnoreCase("desc") || order.equalsIgnoreCase("dasc");
        rows.sort((a, b) -> {
            String x = String.valueOf(a.getOrDefault(key, "--"));
            String y = String.valueOf(b.getOrDefault(key, "--"));
            boolean mx = x.equals("--") || x.isEmpty();
            boolean my = y.equals("--") || y.isEmpty();
            int c;
            if (mx || my) {
                c = mx && my ? 0 : (mx ? 1 : -1);
            } else {
                Double dx = Data.parseDouble(x);
                Double dy = Data.parseDouble(y);
                c = dx != null && dy != null ? Double.compare(dx, dy) : x.compareTo(y);
                if (desc) {
                    c = -c;
                }
            }
            return c != 0 ? c : String.valueOf(a.get("staId")).compareTo(String.valueOf(b.get("staId")));
        });
    }

    // ---- rain_statistic and yuliangtongjitu ----------------------------------------------------------------

    /** The query window; a missing or unreadable start is the last 20:00, a missing end is now. */
    static LocalDateTime[] window(Req r, LocalDateTime now) {
        LocalDateTime start = Data.parseTime(r.get("startDate"));
        LocalDateTime end = Data.parseTime(r.get("endDate"));
        if (end == null || end.isAfter(now)) {
            end = now;
        }
        if (start == null) {
            start = Data.lastAt(end, 20);
        }
        return new LocalDateTime[]{start, end};
    }

    /** rain (start, end]; rainH1 / rainH3 the last 1 / 3 hours of data up to end; rainBH1 / rainBH3 the 1 / 3 hours before those. */
    Map<String, Object> rainRow(Station s, LocalDateTime start, LocalDateTime end, LocalDateTime now) {
        List<At> series = series(s, now);
        At last = latestBefore(series, end);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("staId", s.id);
        m.put("staName", s.name);
        if (last == null) {
            for (String k : new String[]{"rain", "rainH1", "rainH3", "rainBH1", "rainBH3"}) {
                m.put(k, "--");
            }
            return m;
        }
        LocalDateTime e = last.t;
        m.put("rain", fmt(rain(series, start, end)));
        m.put("rainH1", fmt(rain(series, e.minusHours(1), e)));
        m.put("rainH3", fmt(rain(series, e.minusHours(3), e)));
        m.put("rainBH1", fmt(rain(series, e.minusHours(2), e.minusHours(1))));
        m.put("rainBH3", fmt(rain(series, e.minusHours(6), e.minusHours(3))));
        return m;
    }

    /** rain_statistic?type=&startDate=&endDate=&order=&sort= */
    Object rainTable(Req r, LocalDateTime now) {
        LocalDateTime[] w = window(r, now);
        if (!w[0].isBefore(w[1])) {
            return Data.fail("开始时间须早于结束时间");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Station s : ofType(r.get("type"))) {
            rows.add(rainRow(s, w[0], w[1], now));
        }
        sort(rows, r.get("sort"), r.get("order"));
        return Data.ok(rows);
    }

    /** yuliangtongjitu?startDate=&endDate=&type=rainH1|rainH3|rain → {"rain": base64 PNG of the stations' amounts}. */
    Object rainImage(Req r, LocalDateTime now) {
        String type = r.get("type");
        if (!type.equals("rainH1") && !type.equals("rainH3") && !type.equals("rain")) {
            return Data.fail("type须为rainH1、rainH3或rain");
        }
        LocalDateTime[] w = window(r, now);
        if (!w[0].isBefore(w[1])) {
            return Data.fail("开始时间须早于结束时间");
        }
        List<MapImage.Point> points = new ArrayList<>();
        for (Station s : locals()) {
            points.add(new MapImage.Point(s.id, s.lon, s.lat, Data.parseDouble(String.valueOf(rainRow(s, w[0], w[1], now).get(type)))));
        }
        String title = type + "  " + w[0].format(Data.MINUTE) + " ~ " + w[1].format(Data.MINUTE);
        byte[] png = MapImage.render(title, points, "mm");
        return Data.obj("code", "1", "message", "成功", "rain", Base64.getEncoder().encodeToString(png));
    }

    // ---- gis_chart ----------------------------------------------------------------------------------------

    /** The value of one distribution type at a station, or null. */
    private static Double distributionValue(String type, List<At> series) {
        At last = latest(series);
        if (last == null) {
            return null;
        }
        LocalDateTime t = last.t;
        LocalDateTime day = Data.lastAt(t, 20);
        switch (type) {
            case "temp":
                return last.o.temp;
            case "day_max_temp": {
                At a = extreme(series, day.minusSeconds(1), t, x -> x.temp, true);
                return a == null ? null : a.o.temp;
            }
            case "day_min_temp": {
                At a = extreme(series, day.minusSeconds(1), t, x -> x.temp, false);
                return a == null ? null : a.o.temp;
            }
            case "rain_20":
                return rain(series, day, t);
            case "rain_08":
                return rain(series, Data.lastAt(t, 8), t);
            case "wind_speed":
                return last.o.winVal;
            default:
                return null;
        }
    }

    /** gis_chart: the six distributions in button order, each with its extremes and map image. */
    Object distribution(Req r, LocalDateTime now) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<Station, List<At>> seriesOf = new LinkedHashMap<>();
        LocalDateTime pub = null;
        for (Station s : locals()) {
            seriesOf.put(s, series(s, now));
            At last = latest(seriesOf.get(s));
            if (last != null && (pub == null || last.t.isAfter(pub))) {
                pub = last.t;
            }
        }
        for (String type : DISTRIBUTION_TYPES) {
            Station max = null;
            Station min = null;
            double maxV = 0;
            double minV = 0;
            for (Map.Entry<Station, List<At>> e : seriesOf.entrySet()) {
                Double v = distributionValue(type, e.getValue());
                if (v == null) {
                    continue;
                }
                v = Math.round(v * 10) / 10.0;
                if (max == null || v > maxV) {
                    max = e.getKey();
                    maxV = v;
                }
                if (min == null || v < minV) {
                    min = e.getKey();
                    minV = v;
                }
            }
            if (max == null) {
                continue;
            }
            out.add(Data.obj("type", type, "imgUrl", r.base + "/chart/" + type + ".png",
                    "pubTime", pub.format(Data.MINUTE), "maxStation", max.id, "maxStationName", max.name, "maxVal", maxV,
                    "minStation", min.id, "minStationName", min.name, "minVal", minV));
        }
        return Data.ok(out);
    }

    /** /chart/<type>.png: the distribution map of one type; null for an unknown type. */
    byte[] chart(String type, LocalDateTime now) {
        boolean known = false;
        for (String t : DISTRIBUTION_TYPES) {
            known |= t.equals(type);
        }
        if (!known) {
            return null;
        }
        List<MapImage.Point> points = new ArrayList<>();
        for (Station s : locals()) {
            points.add(new MapImage.Point(s.id, s.lon, s.lat, distributionValue(type, series(s, now))));
        }
        String unit = type.startsWith("rain") ? "mm" : type.equals("wind_speed") ? "m/s" : "C";
        return MapImage.render(type + "  " + now.format(Data.MINUTE), points, unit);
    }

    // ---- station details -------------------------------------------------------------------------------------

    private List<Map<String, Object>> others() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Station s : locals()) {
            out.add(Data.obj("staId", s.id, "staName", s.name, "log", s.lon, "lat", s.lat));
        }
        return out;
    }

    /** {hour, val} of field for the observations in [from, to]; the hour is that of the time minus shift hours. */
    private static List<Map<String, Object>> hourly(List<At> series, LocalDateTime from, LocalDateTime to,
                                                    Function<Obs, Double> field, int shift) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (At a : series) {
            Double v = field.apply(a.o);
            if (v != null && !a.t.isBefore(from) && !a.t.isAfter(to)) {
                out.add(Data.obj("hour", a.t.minusHours(shift).format(HOUR), "val", Data.one(v)));
            }
        }
        return out;
    }

    /**
     * meteo_sta_by_tationid?staId=: [summary of the meteorological day (since 20:00) with all stations,
     * {today, yesterday} hourly temperatures from 20:00, {today} hourly rain from 20:00].
     */
    Object detail(Req r, LocalDateTime now) {
        Station s = find(r.get("staId"));
        if (s == null) {
            return Data.obj("code", "0", "message", "没有该站点", "data", new ArrayList<>());
        }
        List<At> series = series(s, now);
        LocalDateTime day = Data.lastAt(now, 20);
        At tMax = extreme(series, day.minusSeconds(1), now, x -> x.temp, true);
        At tMin = extreme(series, day.minusSeconds(1), now, x -> x.temp, false);
        At wMax = extreme(series, day, now, x -> x.winVal, true);
        At wGreat = extreme(series, day, now, x -> x.gust, true);
        Map<String, Object> summary = Data.obj("staId", s.id, "staName", s.name,
                "lon", String.valueOf(s.lon), "lat", String.valueOf(s.lat),
                "tempDayMax", tMax == null ? "--" : fmt(tMax.o.temp), "tempDayMaxTime", tMax == null ? "--" : tMax.t.format(HOUR_MINUTE),
                "tempDayMin", tMin == null ? "--" : fmt(tMin.o.temp), "tempDayMinTime", tMin == null ? "--" : tMin.t.format(HOUR_MINUTE),
                "winDayMax", wMax == null ? "--" : fmt(wMax.o.winVal), "winDayMaxTime", wMax == null ? "--" : wMax.t.format(HOUR_MINUTE),
                "winDayGreat", wGreat == null ? "--" : fmt(wGreat.o.gust), "winDayGreatTime", wGreat == null ? "--" : wGreat.t.format(HOUR_MINUTE),
                "otherSta", others());
        Map<String, Object> temps = Data.obj(
                "today", hourly(series, day, now, x -> x.temp, 0),
                "yesterday", hourly(series, day.minusHours(24), day.minusHours(1), x -> x.temp, 0));
        Map<String, Object> rains = Data.obj("today", hourly(series, day.plusHours(1), now, x -> x.rain, 1));
        List<Object> data = new ArrayList<>();
        data.add(summary);
        data.add(temps);
        data.add(rains);
        return Data.ok(data);
    }

    /**
     * rs_sta_by_tationid?staId=&startDate=&endDate=: all stations, the rain of the last 5 … 360 minutes of data
     * up to endDate, and the hourly rain in the range (the last 24 hours of it); data [] when the station has
     * no observation in the range.
     */
    Object rainDetail(Req r, LocalDateTime now) {
        Station s = find(r.get("staId"));
        if (s == null) {
            return Data.obj("code", "0", "message", "没有该站点", "data", new ArrayList<>());
        }
        LocalDateTime[] w = window(r, now);
        List<At> series = series(s, now);
        List<At> inRange = new ArrayList<>();
        for (At a : series) {
            if (a.t.isAfter(w[0]) && !a.t.isAfter(w[1])) {
                inRange.add(a);
            }
        }
        if (inRange.isEmpty()) {
            return Data.ok(new ArrayList<>());
        }
        LocalDateTime e = latest(inRange).t;
        List<Double> rain12 = new ArrayList<>();
        for (int minutes : new int[]{5, 10, 15, 20, 30, 45, 60, 90, 120, 180, 240, 360}) {
            LocalDateTime from = e.minusMinutes(minutes);
            Double v = rain(series, from.isBefore(w[0]) ? w[0] : from, e);
            rain12.add(v == null ? 0.0 : Math.round(v * 100) / 100.0);
        }
        LocalDateTime from = e.minusHours(24).isAfter(w[0]) ? e.minusHours(24) : w[0];
        List<Map<String, Object>> today = hourly(series, from.plusSeconds(1), e, x -> x.rain, 1);
        List<Object> data = new ArrayList<>();
        data.add(Data.obj("staId", s.id, "staName", s.name, "otherSta", others(), "rain12", rain12, "today", today));
        return Data.ok(data);
    }

    // ---- geoweather ------------------------------------------------------------------------------------------

    /** http://hfapi.tianqi.cn/data/geoweather/?lon=&lat=&type=observe: the latest observation of the nearest station. */
    Object geoweather(Req r, LocalDateTime now) {
        Double lon = Data.parseDouble(r.get("lon"));
        Double lat = Data.parseDouble(r.get("lat"));
        if (lon == null || lat == null) {
            return Data.obj("status", "2", "msg", "lon、lat参数错误");
        }
        if (!r.get("type").equals("observe")) {
            return Data.obj("status", "1", "msg", "不支持的type");
        }
        Station s = nearest(lon, lat);
        At last = s == null ? null : latest(series(s, now));
        if (last == null) {
            return Data.obj("status", "3", "msg", "附近没有观测数据");
        }
        Obs o = last.o;
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("l1", fmt(o.temp));
        l.put("l2", fmt0(o.rh));
        l.put("l3", o.winVal == null ? "--" : String.valueOf(level(o.winVal)));
        l.put("l4", String.valueOf(directionCode(o.winDir, o.winVal)));
        l.put("l5", o.weather == null || o.weather.isEmpty() ? "99" : o.weather);
        l.put("l6", fmt(o.rain));
        l.put("l7", last.t.format(Data.MINUTE));
        l.put("l8", s.id);
        l.put("l9", fmt0(o.vis));
        l.put("l10", fmt(o.pre));
        l.put("l11", fmt(o.winVal));
        return Data.obj("status", "0", "msg", "", "data", Data.obj("l", l));
    }
}
