/*
 * Builds JSON-shaped replies for city weather, warnings, reminders, bulletins and a nowcast from
 * lists loaded once in the constructor. City records are matched by name with a trailing "市"
 * removed, and only records whose publish time is not after now are kept, newest first. Realtime
 * city values come from the latest observation of a station looked up through Stations. A nowcast
 * reply uses the point nearest in squared lon/lat difference and pads its minutely precipitation
 * to 120 values. Hourly rain for the first two hours is the mean of those minutes and is zero
 * after that; every other hourly field repeats the point's single value.
 */
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * City forecasts (cities.json), warnings (warnings.json), special reminders (reminders.json), the trend and
 * short-term bulletins (bulletins.json) and the Caiyun-style nowcast (nowcast.json, answered from the point
 * nearest to the requested lon,lat). Realtime city values come from the city's station observations.
 */
final class Forecasts {

    private static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("MM/dd");
    private static final DateTimeFormatter SPAN = DateTimeFormatter.ofPattern("MM月dd日HH时");
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final Map<String, String> SKYCON = new HashMap<>();

    static {
        String[] names = {"CLEAR_DAY", "晴", "CLEAR_NIGHT", "晴", "PARTLY_CLOUDY_DAY", "多云", "PARTLY_CLOUDY_NIGHT", "多云",
                "CLOUDY", "阴", "RAIN", "雨", "SLEET", "冻雨", "SNOW", "雪", "WIND", "大风", "FOG", "雾", "HAZE", "霾"};
        for (int i = 0; i < names.length; i += 2) {
            SKYCON.put(names[i], names[i + 1]);
        }
    }

    private final Stations stations;
    private final List<JsonObject> cities;
    private final List<JsonObject> warnings;
    private final List<JsonObject> reminders;
    private final List<JsonObject> qushi;
    private final List<JsonObject> duanshi;
    private final List<JsonObject> nowcast;

    Forecasts(Data data, Stations stations) throws IOException {
        this.stations = stations;
        cities = data.list("cities.json", null);
        warnings = data.list("warnings.json", null);
        reminders = data.list("reminders.json", null);
        qushi = data.list("bulletins.json", "qushi");
        duanshi = data.list("bulletins.json", "duanshi");
        nowcast = data.list("nowcast.json", null);
    }

    private static String plain(String city) {
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** The city record by name (with or without "市"), city code or station id. */
    JsonObject city(String q) {
        for (JsonObject c : cities) {
            if (plain(Data.str(c, "city")).equals(plain(q)) || Data.str(c, "code").equals(q.trim())
                    || Data.str(c, "obtidsk").equals(q.trim())) {
                return c;
            }
        }
        return null;
    }

    /** The plain city name a query stands for (a code resolves through cities.json). */
    private String cityName(String q) {
        JsonObject c = city(q);
        return plain(c == null ? q : Data.str(c, "city"));
    }

    /** Records of the city published by now, newest first. */
    private static List<JsonObject> ofCity(List<JsonObject> all, String city, LocalDateTime now) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all) {
            if (plain(Data.str(o, "city")).equals(city) && !Data.when(o, "publishTime", now).isAfter(now)) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparing((JsonObject o) -> Data.when(o, "publishTime", now)).reversed());
        return out;
    }

    private static Map<String, Object> warning(JsonObject w, LocalDateTime now) {
        return Data.obj("publishTime", Data.when(w, "publishTime", now).format(Data.MINUTE), "code", Data.str(w, "code"),
                "warnType", Data.str(w, "warnType"), "warnLevel", Data.str(w, "warnLevel"),
                "warnMeaning", Data.str(w, "warnMeaning"), "warnGuide", Data.str(w, "warnGuide"),
                "status", Data.integer(w, "status", 1));
    }

    private List<Map<String, Object>> warningsInForce(String city, LocalDateTime now) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject w : ofCity(warnings, city, now)) {
            if (Data.integer(w, "status", 1) == 1) {
                out.add(warning(w, now));
            }
        }
        return out;
    }

    private List<Map<String, Object>> remindersOf(String city, LocalDateTime now) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject m : ofCity(reminders, city, now)) {
            out.add(Data.obj("alertType", Data.str(m, "alertType"), "alertContent", Data.str(m, "alertContent"),
                    "publishTime", Data.when(m, "publishTime", now).format(Data.MINUTE)));
        }
        return out;
    }

    /** The station of a city request: obtidsk when it names a known station, else the city's own. */
    private String stationOf(JsonObject c, Req r) {
        String sk = r.get("obtidsk");
        return stations.find(sk) != null ? sk : Data.str(c, "obtidsk");
    }

    private Stations.At latestOf(String staId, LocalDateTime now) {
        Stations.Station s = stations.find(staId);
        return s == null ? null : Stations.latest(Stations.series(s, now));
    }

    /** The latest forecast issue time: the last of the city's issue hours (default 6 and 17) before now. */
    private static LocalDateTime issued(JsonObject c, LocalDateTime now) {
        List<Double> hours = Data.numbers(c, "issueHours");
        if (hours.isEmpty()) {
            hours.add(6.0);
            hours.add(17.0);
        }
        LocalDateTime best = null;
        for (double h : hours) {
            LocalDateTime t = Data.lastAt(now, (int) h);
            if (best == null || t.isAfter(best)) {
                best = t;
            }
        }
        return best;
    }

    /** weather_pager?obtidyb=&obtidsk=&city=: [realtime, forecast, 7-day trend, reminders, warnings, station ids]. */
    Object cityWeather(Req r, LocalDateTime now) {
        JsonObject c = city(r.get("city"));
        if (c == null) {
            return Data.obj("code", "0", "message", "没有该城市的天气", "data", new ArrayList<>());
        }
        String city = plain(Data.str(c, "city"));
        String sk = stationOf(c, r);
        Stations.At last = latestOf(sk, now);
        String aq = Data.str(c, "airquality");
        Map<String, Object> realtime = Data.obj(
                "publishTime", last == null ? "" : last.t.format(Data.MINUTE),
                "airquality", aq.isEmpty() ? "" : "空气质量：" + aq,
                "rh", last == null ? "--" : Stations.fmt0(last.o.rh),
                "temp", last == null ? "--" : Stations.fmt(last.o.temp),
                "vis", last == null ? "--" : Stations.fmt0(last.o.vis),
                "wind", last == null ? "--" : Stations.levelText(last.o.winVal),
                "windDirection", last == null ? "" : Stations.directionName(last.o.winDir, last.o.winVal));

        LocalDateTime issue = issued(c, now);
        LocalDate today = now.toLocalDate();
        List<JsonObject> days = Data.objects(c.get("trend"));
        days.sort(Comparator.comparingInt((JsonObject d) -> Data.integer(d, "day", 0)));
        JsonObject day0 = null;
        List<Map<String, Object>> trend = new ArrayList<>();
        for (JsonObject d : days) {
            int offset = Data.integer(d, "day", 0);
            if (offset == 0) {
                day0 = d;
            }
            LocalDate date = today.plusDays(offset);
            String week = offset == -1 ? "昨天" : offset == 0 ? "今天" : offset == 1 ? "明天" : WEEK[date.getDayOfWeek().getValue() - 1];
            trend.add(Data.obj("date", date.format(MONTH_DAY), "week", week, "highTemp", Data.str(d, "highTemp"),
                    "lowTemp", Data.str(d, "lowTemp"), "weatherStatus", Data.str(d, "weatherStatus"),
                    "weathercode", Data.str(d, "weathercode"), "weatherTip", Data.str(d, "weatherTip")));
        }
        List<Map<String, Object>> index = new ArrayList<>();
        for (JsonObject i : Data.objects(c.get("indexLive"))) {
            index.add(Data.obj("indexType", Data.str(i, "indexType"), "indexLevel", Data.str(i, "indexLevel"),
                    "indexContent", Data.str(i, "indexContent")));
        }
        Map<String, Object> forecast = Data.obj(
                "publishTime", issue.format(Data.MINUTE), "validTime", issue.plusHours(24).format(Data.MINUTE),
                "highTemp", Data.str(day0, "highTemp"), "lowTemp", Data.str(day0, "lowTemp"),
                "weatherStatus", Data.str(day0, "weatherStatus"), "weathercode", Data.str(day0, "weathercode"),
                "wind", Data.str(day0, "wind"), "windDirection", Data.str(day0, "windDirection"), "indexLive", index);

        List<Object> data = new ArrayList<>();
        data.add(realtime);
        data.add(forecast);
        data.add(Data.obj("publishTime", issue.format(Data.MINUTE), "trend", trend));
        data.add(remindersOf(city, now));
        data.add(warningsInForce(city, now));
        data.add(Data.obj("obtidsk", sk, "obtidyb", Data.str(c, "obtidyb", sk)));
        return Data.ok(data);
    }

    /** duanlin_wran?obtidyb=&obtidsk=&city=: [{temp}, warnings in force, {obtidsk}]; temp 999.9 when unknown. */
    Object localWarnings(Req r, LocalDateTime now) {
        JsonObject c = city(r.get("city"));
        if (c == null) {
            return Data.obj("code", "0", "message", "没有该城市", "data", new ArrayList<>());
        }
        String sk = stationOf(c, r);
        Stations.At last = latestOf(sk, now);
        List<Object> data = new ArrayList<>();
        data.add(Data.obj("temp", last == null || last.o.temp == null ? "999.9" : Stations.fmt(last.o.temp)));
        data.add(warningsInForce(plain(Data.str(c, "city")), now));
        data.add(Data.obj("obtidsk", sk));
        return Data.ok(data);
    }

    /** wran_by_city?city=: every warning of the city (in force: status 1, lifted: 0), newest first, as [[…]]. */
    Object cityWarnings(Req r, LocalDateTime now) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject w : ofCity(warnings, cityName(r.get("city")), now)) {
            list.add(warning(w, now));
        }
        List<Object> data = new ArrayList<>();
        data.add(list);
        return Data.ok(data);
    }

    /** msg_by_city?city=: the city's special reminders, newest first. */
    Object cityReminders(Req r, LocalDateTime now) {
        return Data.ok(remindersOf(cityName(r.get("city")), now));
    }

    /** The bulletin published last by now, or null. */
    private static JsonObject latest(List<JsonObject> all, LocalDateTime now) {
        JsonObject best = null;
        for (JsonObject o : all) {
            LocalDateTime t = Data.when(o, "publishTime", now);
            if (!t.isAfter(now) && (best == null || t.isAfter(Data.when(best, "publishTime", now)))) {
                best = o;
            }
        }
        return best;
    }

    /** pager_qushi: the latest trend bulletin {dayTip, weekTip}. */
    Object trendBulletin(LocalDateTime now) {
        JsonObject b = latest(qushi, now);
        if (b == null) {
            return Data.fail("暂无趋势预报");
        }
        return Data.ok(Data.obj("dayTip", Data.str(b, "dayTip"), "weekTip", Data.str(b, "weekTip"),
                "publishTime", Data.when(b, "publishTime", now).format(Data.MINUTE)));
    }

    /** pager_duanshi: the latest short-term forecast as [{info}, {area}, publish time, validity]. */
    Object shortTermBulletin(LocalDateTime now) {
        JsonObject b = latest(duanshi, now);
        if (b == null) {
            return Data.fail("暂无短时预报");
        }
        LocalDateTime t = Data.when(b, "publishTime", now);
        LocalDateTime until = t.plusHours(Math.max(1, Data.integer(b, "validHours", 3)));
        List<Object> data = new ArrayList<>();
        data.add(Data.obj("info", Data.str(b, "info")));
        data.add(Data.obj("area", Data.str(b, "area")));
        data.add(t.format(Data.MINUTE));
        data.add(t.format(SPAN) + "至" + (until.toLocalDate().equals(t.toLocalDate()) ? until.getHour() + "时" : until.format(SPAN)));
        return Data.ok(data);
    }

    // ---- nowcast ------------------------------------------------------------------------------------------

    private JsonObject nearestPoint(double lon, double lat) {
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonObject p : nowcast) {
            double dx = Data.num(p, "lon", 0) - lon;
            double dy = Data.num(p, "lat", 0) - lat;
            if (dx * dx + dy * dy < bestD) {
                best = p;
                bestD = dx * dx + dy * dy;
            }
        }
        return best;
    }

    /** The minutely precipitation of a point, 120 values (the record's, its last value carried on). */
    private static List<Double> minutely(JsonObject p) {
        List<Double> v = Data.numbers(p, "precipitation");
        double last = v.isEmpty() ? 0 : v.get(v.size() - 1);
        while (v.size() < 120) {
            v.add(last);
        }
        return v.subList(0, 120);
    }

    private static String intensity(double v) {
        return v < 0.25 ? "小雨" : v < 0.35 ? "中雨" : v < 0.48 ? "大雨" : "暴雨";
    }

    /** The Caiyun-style two-hour description of the minutely precipitation. */
    static String describe(List<Double> p) {
        final double wet = 0.03;
        if (p.get(0) < wet) {
            for (int i = 0; i < p.size(); i++) {
                if (p.get(i) >= wet) {
                    double max = 0;
                    for (double x : p.subList(i, p.size())) {
                        max = Math.max(max, x);
                    }
                    return "小彩云提醒您，" + i + "分钟后开始下" + intensity(max) + "，出门记得带伞";
                }
            }
            return "未来两小时不会下雨，放心出门吧";
        }
        for (int i = 0; i < p.size(); i++) {
            if (p.get(i) < wet) {
                return "小彩云提醒您，" + intensity(p.get(0)) + "将在" + i + "分钟后停止";
            }
        }
        return "小彩云提醒您，" + intensity(p.get(0)) + "将持续两小时以上";
    }

    private static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static Map<String, Object> head(JsonObject p, double lon, double lat, ZonedDateTime now, boolean strings) {
        Object location;
        if (strings) {
            List<String> l = new ArrayList<>();
            l.add(String.valueOf(lat));
            l.add(String.valueOf(lon));
            location = l;
        } else {
            List<Double> l = new ArrayList<>();
            l.add(lat);
            l.add(lon);
            location = l;
        }
        return Data.obj("status", "ok", "lang", "zh_CN", "unit", "metric", "server_time", (int) now.toEpochSecond(),
                "tzshift", now.getOffset().getTotalSeconds(), "location", location, "api_version", "v2",
                "name", Data.str(p, "name"));
    }

    /** /nowcast/<lon>,<lat>/realtime */
    Object realtime(double lon, double lat, ZonedDateTime now) {
        JsonObject p = nearestPoint(lon, lat);
        if (p == null) {
            return Data.obj("status", "failed", "error", "no data");
        }
        Map<String, Object> m = head(p, lon, lat, now, true);
        double intensity = minutely(p).get(0);
        m.put("result", Data.obj("status", "ok", "temperature", Data.num(p, "temperature", 0),
                "humidity", Data.num(p, "humidity", 0), "cloudrate", Data.num(p, "cloudrate", 0),
                "pm25", Data.num(p, "pm25", 0), "skycon", Data.str(p, "skycon", "CLOUDY"),
                "wind", Data.obj("direction", Data.num(p, "windDirection", 0), "speed", Data.num(p, "windSpeed", 0)),
                "precipitation", Data.obj("local", Data.obj("status", "ok", "intensity", intensity, "datasource", "radar"))));
        return m;
    }

    /** /nowcast/<lon>,<lat>/forecast: hourly values from the current hour, daily aggregates, 120 minutely values. */
    Object forecast(double lon, double lat, ZonedDateTime now) {
        JsonObject p = nearestPoint(lon, lat);
        if (p == null) {
            return Data.obj("status", "failed", "error", "no data");
        }
        List<Double> minutely = minutely(p);
        List<Double> temps = Data.numbers(p, "hourlyTemperature");
        if (temps.isEmpty()) {
            for (int i = 0; i < 48; i++) {
                temps.add(Data.num(p, "temperature", 0));
            }
        }
        List<String> skycons = Data.strings(p, "hourlySkycon");
        String skycon = Data.str(p, "skycon", "CLOUDY");
        LocalDateTime hour = now.toLocalDateTime().truncatedTo(ChronoUnit.HOURS);

        List<Map<String, Object>> temperature = new ArrayList<>();
        List<Map<String, Object>> sky = new ArrayList<>();
        List<Map<String, Object>> rain = new ArrayList<>();
        List<Map<String, Object>> humidity = new ArrayList<>();
        List<Map<String, Object>> cloudrate = new ArrayList<>();
        List<Map<String, Object>> pm25 = new ArrayList<>();
        List<Map<String, Object>> aqi = new ArrayList<>();
        List<Map<String, Object>> wind = new ArrayList<>();
        Map<LocalDate, List<Double>> dayTemps = new LinkedHashMap<>();
        Map<LocalDate, List<Double>> dayRain = new LinkedHashMap<>();
        Map<LocalDate, Map<String, Integer>> daySky = new LinkedHashMap<>();
        Map<String, Integer> allSky = new HashMap<>();
        double hum = Data.num(p, "humidity", 0);
        double cloud = Data.num(p, "cloudrate", 0);
        double pm = Data.num(p, "pm25", 0);
        double aq = Data.num(p, "aqi", 0);
        double windDirection = Data.num(p, "windDirection", 0);
        double windSpeed = Data.num(p, "windSpeed", 0);
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < temps.size(); i++) {
            LocalDateTime t = hour.plusHours(i);
            String dt = t.format(Data.MINUTE);
            double r = 0;
            if (i < 2) {
                for (double x : minutely.subList(i * 60, i * 60 + 60)) {
                    r += x / 60;
                }
            }
            // without an hourly list: rain where the minutely data has it, else the point's sky without its rain
            String s = i < skycons.size() ? skycons.get(i)
                    : r >= 0.03 ? "RAIN" : skycon.equals("RAIN") ? "CLOUDY" : skycon;
            double temp = temps.get(i);
            temperature.add(Data.obj("value", temp, "datetime", dt));
            sky.add(Data.obj("value", s, "datetime", dt));
            rain.add(Data.obj("value", r2(r), "datetime", dt));
            humidity.add(Data.obj("value", hum, "datetime", dt));
            cloudrate.add(Data.obj("value", cloud, "datetime", dt));
            pm25.add(Data.obj("value", pm, "datetime", dt));
            aqi.add(Data.obj("value", aq, "datetime", dt));
            wind.add(Data.obj("direction", windDirection, "speed", windSpeed, "datetime", dt));
            dayTemps.computeIfAbsent(t.toLocalDate(), k -> new ArrayList<>()).add(temp);
            dayRain.computeIfAbsent(t.toLocalDate(), k -> new ArrayList<>()).add(r);
            daySky.computeIfAbsent(t.toLocalDate(), k -> new HashMap<>()).merge(s, 1, Integer::sum);
            allSky.merge(s, 1, Integer::sum);
            if (i < 24) {
                min = Math.min(min, temp);
                max = Math.max(max, temp);
            }
        }
        List<Map<String, Object>> dTemp = new ArrayList<>();
        List<Map<String, Object>> dRain = new ArrayList<>();
        List<Map<String, Object>> dSky = new ArrayList<>();
        for (LocalDate d : dayTemps.keySet()) {
            dTemp.add(aggregate(d, dayTemps.get(d)));
            dRain.add(aggregate(d, dayRain.get(d)));
            dSky.add(Data.obj("date", d.format(Data.DAY), "value", mostCommon(daySky.get(d))));
        }
        String main = mostCommon(allSky);
        String hourlyText = "未来24小时" + SKYCON.getOrDefault(main, "多云") + "，气温" + Math.round(min) + "~" + Math.round(max) + "℃";

        Map<String, Object> m = head(p, lon, lat, now, false);
        m.put("result", Data.obj("primary", 0,
                "minutely", Data.obj("status", "ok", "datasource", "radar", "description", describe(minutely),
                        "precipitation", minutely),
                "hourly", Data.obj("status", "ok", "description", hourlyText, "temperature", temperature, "skycon", sky,
                        "precipitation", rain, "humidity", humidity, "cloudrate", cloudrate, "pm25", pm25, "aqi", aqi,
                        "wind", wind),
                "daily", Data.obj("status", "ok", "temperature", dTemp, "precipitation", dRain, "skycon", dSky)));
        return m;
    }

    private static Map<String, Object> aggregate(LocalDate d, List<Double> v) {
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        double sum = 0;
        for (double x : v) {
            min = Math.min(min, x);
            max = Math.max(max, x);
            sum += x;
        }
        return Data.obj("date", d.format(Data.DAY), "max", r2(max), "min", r2(min), "avg", r2(sum / v.size()));
    }

    private static String mostCommon(Map<String, Integer> counts) {
        String best = "CLOUDY";
        int n = -1;
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            if (e.getValue() > n) {
                best = e.getKey();
                n = e.getValue();
            }
        }
        return best;
    }
}
