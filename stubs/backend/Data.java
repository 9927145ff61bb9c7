package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the data folder (every file is optional: a missing one is an empty list) and holds the helpers the
 * handlers share: JSON field access, reply shapes, paging, time formats and times given relative to now.
 */
final class Data {

    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    final File dir;

    Data(File dir) {
        this.dir = dir;
    }

    /** A JSON file of the data folder parsed, or null when it does not exist. */
    JsonElement read(String name) throws IOException {
        File f = new File(dir, name);
        if (!f.isFile()) {
            return null;
        }
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    /** The objects of a JSON array file (or of the array under key in an object file). */
    List<JsonObject> list(String name, String key) throws IOException {
        JsonElement e = read(name);
        if (e != null && key != null) {
            e = e.isJsonObject() ? e.getAsJsonObject().get(key) : null;
        }
        return objects(e);
    }

    List<String> lines(String name) throws IOException {
        File f = new File(dir, name);
        return f.isFile() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
    }

    static List<JsonObject> objects(JsonElement e) {
        List<JsonObject> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonObject()) {
                    out.add(x.getAsJsonObject());
                }
            }
        }
        return out;
    }

    // ---- fields -------------------------------------------------------------------------------------------

    static String str(JsonObject o, String key) {
        return str(o, key, "");
    }

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return def;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key, double def) {
        try {
            return Double.parseDouble(str(o, key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static int integer(JsonObject o, String key, int def) {
        return (int) Math.round(num(o, key, def));
    }

    static boolean bool(JsonObject o, String key) {
        String v = str(o, key, "false");
        return v.equals("true") || v.equals("1");
    }

    /** The first record with the largest integer under key (missing = 0), or null when there is none. */
    static JsonObject largest(List<JsonObject> all, String key) {
        JsonObject best = null;
        for (JsonObject o : all) {
            if (best == null || integer(o, key, 0) > integer(best, key, 0)) {
                best = o;
            }
        }
        return best;
    }

    static List<Double> numbers(JsonObject o, String key) {
        List<Double> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (JsonElement x : a) {
                try {
                    out.add(x.getAsDouble());
                } catch (RuntimeException ignored) {
                    // not a number: left out
                }
            }
        }
        return out;
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
            }
        }
        return out;
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static Double parseDouble(String s) {
        if (s == null) {
            return null;
        }
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- replies ------------------------------------------------------------------------------------------

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return obj("code", "1", "message", "成功", "data", data);
    }

    static Map<String, Object> fail(String message) {
        return obj("code", "0", "message", message);
    }

    /** Page n (1-based) of rows entries; the rows parameter falls back to defRows. */
    static <T> List<T> page(List<T> all, Req r, int defRows) {
        int page = Math.max(1, parseInt(r.get("page"), 1));
        int rows = parseInt(r.get("rows"), defRows);
        if (rows < 1) {
            rows = defRows;
        }
        long from = (long) (page - 1) * rows;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + rows)));
    }

    static String one(double v) {
        return String.format("%.1f", v);
    }

    // ---- times --------------------------------------------------------------------------------------------

    /** "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-ddTHH:mm…" or "yyyy-MM-dd"; null when none fits. */
    static LocalDateTime parseTime(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim().replace('T', ' ').replace('/', '-');
        try {
            if (s.length() >= 19) {
                return LocalDateTime.parse(s.substring(0, 19), SECOND);
            }
            if (s.length() >= 16) {
                return LocalDateTime.parse(s.substring(0, 16), MINUTE);
            }
            if (s.length() >= 10) {
                return LocalDateTime.parse(s.substring(0, 10) + " 00:00", MINUTE);
            }
        } catch (RuntimeException ignored) {
            // falls through
        }
        return null;
    }

    /**
     * The time of a record: "minutesAgo", "hoursAgo" or "daysAgo" (numbers, counted back from now, to the
     * minute) when present, else the absolute time under key; now when neither is there.
     */
    static LocalDateTime when(JsonObject r, String key, LocalDateTime now) {
        LocalDateTime base = now.truncatedTo(ChronoUnit.MINUTES);
        if (r.has("minutesAgo")) {
            return base.minusMinutes(Math.round(num(r, "minutesAgo", 0)));
        }
        if (r.has("hoursAgo")) {
            return base.minusMinutes(Math.round(num(r, "hoursAgo", 0) * 60));
        }
        if (r.has("daysAgo")) {
            return base.minusMinutes(Math.round(num(r, "daysAgo", 0) * 1440));
        }
        LocalDateTime t = parseTime(str(r, key, null));
        return t == null ? base : t;
    }

    /** The latest hour:00 at or before t, e.g. lastAt(15:40, 20) = the day before at 20:00. */
    static LocalDateTime lastAt(LocalDateTime t, int hour) {
        LocalDateTime d = t.truncatedTo(ChronoUnit.DAYS).withHour(hour);
        return d.isAfter(t) ? d.minusDays(1) : d;
    }
}
