// Stands in for the app's API server: computes the weather payloads of a stored location (now, hourly, days, graph/tabular series).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * The weather of one stored location. The seed holds "now" and 14 "days" (today first); hourly
 * and interval series are derived from them: temperature follows a daily curve between the day's
 * minimum (04:00) and maximum (16:00), rain is spread over the day, the current hour takes "now".
 */
final class Weather {
    static final long H = 3600_000L, D = 24 * H;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    private static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HH:mm:ss");

    final JsonObject loc;
    final ZoneId zone;
    final long now, hour0, midnight0;

    Weather(JsonObject loc, long nowMillis) {
        this.loc = loc;
        this.zone = ZoneId.of(Store.str(loc, "timezone", "UTC"));
        this.now = nowMillis;
        ZonedDateTime z = Instant.ofEpochMilli(nowMillis).atZone(zone);
        hour0 = z.truncatedTo(ChronoUnit.HOURS).toInstant().toEpochMilli();
        midnight0 = z.toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
    }

    // ---- raw values ----

    private JsonObject day(int d) {
        JsonArray days = loc.getAsJsonArray("days");
        return days.get(Math.max(0, Math.min(days.size() - 1, d))).getAsJsonObject();
    }

    private int dayIndex(long t) {
        LocalDate a = Instant.ofEpochMilli(midnight0).atZone(zone).toLocalDate();
        LocalDate b = Instant.ofEpochMilli(t).atZone(zone).toLocalDate();
        return (int) ChronoUnit.DAYS.between(a, b);
    }

    private double hourOfDay(long t) {
        ZonedDateTime z = Instant.ofEpochMilli(t).atZone(zone);
        return z.getHour() + z.getMinute() / 60.0;
    }

    /** A daily value; the derived ones have defaults computed from the stored ones. */
    double daily(int d, String f) {
        JsonObject o = day(d);
        if (o.has(f)) return o.get(f).getAsDouble();
        double rain = Store.num(o, "rain", 0), tmax = Store.num(o, "tmax", 10), cloud = Store.num(o, "cloud", 50);
        switch (f) {
            case "gust": return Math.round(Store.num(o, "wind", 0) * 1.8);
            case "prob": return rain > 0 ? Math.min(95, 30 + rain * 8) : 5;
            case "snow": return tmax < 1 ? rain : 0;
            case "sun": return Math.round((100 - cloud) / 100.0 * 12 * 10) / 10.0;
            case "uv": return Math.round((100 - cloud) / 100.0 * 6);
            case "hum": return 50 + cloud / 3;
            case "pressure": return Store.num(loc.has("now") ? loc.getAsJsonObject("now") : null, "pressure", 1013);
            case "storm": return 0;
            case "wx_old": return Store.num(o, "wx", 1);
            default: return 0;
        }
    }

    /** An hourly value at time t. */
    double at(long t, String f) {
        JsonObject nowObj = loc.has("now") ? loc.getAsJsonObject("now") : new JsonObject();
        boolean current = t >= hour0 && t < hour0 + H;
        if (current && nowObj.has(f)) return nowObj.get(f).getAsDouble();
        int d = dayIndex(t);
        double h = hourOfDay(t), tmin = daily(d, "tmin"), tmax = daily(d, "tmax");
        double wave = (1 - Math.cos(2 * Math.PI * (h - 4) / 24)) / 2;
        switch (f) {
            case "temp": return round1(tmin + (tmax - tmin) * wave);
            case "felt": return round1(at(t, "temp") - Math.max(0, at(t, "wind") - 2) * 0.7);
            case "rain": return round1(daily(d, "rain") / 24);
            case "snow": return round1(daily(d, "snow") / 24);
            case "wind": return round1(daily(d, "wind") * (0.8 + 0.4 * wave));
            case "gust": return round1(daily(d, "gust") * (0.8 + 0.4 * wave));
            case "uv": return Math.round(daily(d, "uv") * Math.max(0, Math.sin(Math.PI * (h - 6) / 12)));
            case "sun": return isDay(t) ? round1(daily(d, "sun") / 12) : 0;
            case "snowline": return Math.max(0, Math.round(1000 + 150 * at(t, "temp")));
            case "day": return isDay(t) ? 1 : 0;
            case "prectype": return precType(at(t, "rain"), at(t, "temp"));
            case "wx_old": return at(t, "wx");
            default: return daily(d, f);
        }
    }

    /** The store keeps temperatures in degrees Celsius; the API sends them in Kelvin, as the app reads them (wind in m/s, direction in radians). */
    static double out(String row, double v) {
        if (row.equals("prob")) return v / 100; // the store keeps per cent, the API sends a probability 0..1
        if (row.equals("wind") || row.equals("gust")) return v / 3.6; // km/h in the store, m/s in the API
        if (row.equals("dir")) return Math.toRadians(v); // degrees in the store, radians in the API
        return row.equals("temp") || row.equals("felt") || row.equals("tmin") || row.equals("tmax") ? v + 273.15 : v;
    }

    static int precType(double rain, double temp) {
        return rain <= 0 ? 0 : temp < 0 ? 2 : temp < 2 ? 3 : 1;
    }

    /** Aggregate of the hourly values over [a, b). */
    double agg(long a, long b, String f) {
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, sum = 0;
        int n = 0;
        String base = f.equals("tmin") || f.equals("tmax") ? "temp" : f;
        for (long t = a; t < b; t += H, n++) {
            double v = at(t, base);
            min = Math.min(min, v);
            max = Math.max(max, v);
            sum += v;
        }
        switch (f) {
            case "tmin": return min;
            case "tmax": case "gust": case "prob": case "storm": case "uv": return max;
            case "rain": case "snow": case "sun": return round1(sum);
            case "prectype": return precType(agg(a, b, "rain"), agg(a, b, "tmin"));
            case "wx": case "wx_old": case "dir": return at(a, f);
            default: return round1(sum / Math.max(1, n));
        }
    }

    static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    // ---- sun ----

    /** Sunrise (rise=true) or sunset of day d, local time; NOAA approximation. */
    ZonedDateTime sun(int d, boolean rise) {
        LocalDate date = Instant.ofEpochMilli(midnight0).atZone(zone).toLocalDate().plusDays(d);
        double lat = Store.num(loc, "lat", 0), lon = Store.num(loc, "lon", 0);
        double g = 2 * Math.PI / 365 * (date.getDayOfYear() - 1);
        double eqt = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g) - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g) + 0.000907 * Math.sin(2 * g);
        double cosHa = Math.cos(Math.toRadians(90.833)) / (Math.cos(Math.toRadians(lat)) * Math.cos(decl)) - Math.tan(Math.toRadians(lat)) * Math.tan(decl);
        double ha = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHa))));
        double minutesUtc = 720 - 4 * (lon + (rise ? ha : -ha)) - eqt;
        return date.atStartOfDay(ZoneId.of("UTC")).plusSeconds(Math.round(minutesUtc * 60)).withZoneSameInstant(zone);
    }

    boolean isDay(long t) {
        int d = dayIndex(t);
        return t >= sun(d, true).toInstant().toEpochMilli() && t < sun(d, false).toInstant().toEpochMilli();
    }

    String iso(long t) {
        return Instant.ofEpochMilli(t).atZone(zone).format(ISO);
    }

    String sunTime(int d, boolean rise) {
        return sun(d, rise).format(HMS);
    }

    int utcOffset() {
        return Instant.ofEpochMilli(now).atZone(zone).getOffset().getTotalSeconds();
    }

    // ---- positional blocks ("info": [ {starttime, values: [[series0...], [series1...]]} ]) ----

    private static final String[] ROWS_ADV = {"temp", "rain", "wind", "gust", "hum", "uv", "dir", "cloud", "prectype"};
    private static final String[] ROWS_WEEK = {"tmax", "tmin", "wx_old", "wx", "rain", "wind", "dir", "snow", "prectype"};
    private static final String[] ROWS_NOW_EXT = {"temp", "rain", "wx", "felt", "hum", "wind", "gust", "dir", "pressure"};
    private static final String[] ROWS_TAB_H = {"wx", "temp", "rain", "wind", "dir", "gust", "prob", "snow", "prectype"};
    private static final String[] ROWS_TAB_D = {"wx", "tmin", "tmax", "rain", "wind", "dir", "gust", "prob", "snow", "prectype"};
    private static final String[] ROWS_MET_24H = {"wx_old", "temp", "rain", "prob", "wind", "gust", "dir", "sun", "snowline", "storm", "hum", "uv", "cloud", "pressure", "wx", "prectype"};
    private static final String[] ROWS_MET_6H3D = {"wx_old", "tmin", "tmax", "rain", "prob", "wind", "gust", "dir", "sun", "snowline", "storm", "hum", "uv", "cloud", "pressure", "wx", "prectype"};
    private static final String[] ROWS_MET_SUB = {"rain", "prob", "wind", "gust", "dir", "storm", "hum", "cloud", "pressure", "prectype"};
    private static final String[] ROWS_MET_1D = {"wx_old", "tmin", "tmax", "rain", "prob", "wind", "gust", "dir", "sun", "snow", "storm", "hum", "cloud", "pressure", "wx", "prectype"};
    private static final String[] ROWS_MET_1H = {"temp", "snowline"};
    private static final String[] ROWS_WEEK_6H = {"tmax", "tmin", "wx", "rain", "wind", "dir", "prectype"};

    /** A block of n slots of the given interval from 'first'; starttime marks the end of the first slot when endStamp. */
    JsonObject block(long first, long interval, int n, String[] rows, boolean endStamp) {
        JsonArray values = new JsonArray();
        for (String r : rows) {
            JsonArray series = new JsonArray();
            for (int i = 0; i < n; i++) {
                long a = first + i * interval;
                series.add(out(r, interval == H ? at(a, r) : interval == D ? dayValue(dayIndex(a), r) : agg(a, a + interval, r)));
            }
            values.add(series);
        }
        JsonObject o = new JsonObject();
        o.addProperty("starttime", iso(endStamp ? first + interval : first));
        o.add("values", values);
        return o;
    }

    private double dayValue(int d, String r) {
        if (r.equals("snowline")) return Math.max(0, Math.round(1000 + 150 * daily(d, "tmax")));
        if (r.equals("prectype")) return precType(daily(d, "rain"), daily(d, "tmin"));
        return daily(d, r);
    }

    /** The day block read by the V2 parsers: header_values, detail_values (4 periods of 6 h), advanced_values (24 h). */
    JsonObject dayBlock(int d) {
        long start = midnight0 + d * D;
        JsonObject o = new JsonObject();
        o.addProperty("starttime", iso(start));
        JsonArray header = new JsonArray();
        header.add(String.valueOf(out("tmax", daily(d, "tmax"))));
        header.add(String.valueOf(out("tmin", daily(d, "tmin"))));
        header.add(String.valueOf((int) daily(d, "wx")));
        header.add(Store.str(day(d), "summary", ""));
        o.add("header_values", header);
        o.add("detail_values", block(start, 6 * H, 4, new String[]{"tmax", "tmin", "wx", "rain", "wind", "dir"}, false).get("values"));
        o.add("advanced_values", block(start, H, 24, ROWS_ADV, false).get("values"));
        return o;
    }

    /** Blocks of one "sets" name of /met/v2/...-info. */
    void addSet(String set, JsonArray info) {
        long h0 = hour0, m1 = midnight0 + D;
        switch (set) {
            case "basic_now": info.add(block(h0, H, 1, new String[]{"temp", "wx_old", "rain", "wx", "felt", "day", "prectype"}, false)); break;
            case "advanced_now": case "extended_now": info.add(block(h0, H, 1, ROWS_NOW_EXT, false)); break;
            case "basic_48h": info.add(block(h0, H, 48, new String[]{"temp", "wx_old", "wx"}, false)); break;
            case "advanced": info.add(block(h0, H, 48, ROWS_ADV, false)); break;
            case "week": info.add(block(midnight0, D, 7, ROWS_WEEK, true)); break;
            case "14days": info.add(block(midnight0, D, 14, ROWS_WEEK, true)); break;
            case "homescr_7d_6h": info.add(block(midnight0, 6 * H, 28, ROWS_WEEK_6H, false)); break;
            case "health": case "health_pollen": info.add(health()); break;
            case "forecast_tabular_24h": info.add(block(h0, H, 24, ROWS_TAB_H, false)); break;
            case "forecast_tabular_3d": info.add(block(midnight0, 6 * H, 12, ROWS_TAB_D, true)); break;
            case "forecast_tabular_9d": info.add(block(midnight0, D, 9, ROWS_TAB_D, true)); break;
            case "forecast_tabular_14d": info.add(block(midnight0, D, 14, ROWS_TAB_D, true)); break;
            case "meteogram_24h":
                info.add(block(h0 - H, 3 * H, 9, ROWS_MET_SUB, true));
                info.add(block(h0 - H, H, 26, ROWS_MET_24H, false));
                info.add(block(h0, 5 * 60_000L, 24, new String[]{"rain"}, true));
                info.add(block(midnight0, D, 1, ROWS_MET_1D, true));
                break;
            case "meteogram_3d":
                info.add(block(midnight0, H, 72, ROWS_MET_1H, true));
                info.add(block(midnight0, 3 * H, 24, ROWS_MET_SUB, true));
                info.add(block(midnight0, 6 * H, 12, ROWS_MET_6H3D, true));
                info.add(block(midnight0, D, 3, ROWS_MET_1D, true));
                break;
            case "meteogram_9d":
                info.add(block(midnight0, H, 9 * 24, ROWS_MET_1H, true));
                info.add(block(midnight0, 6 * H, 36, ROWS_MET_SUB, true));
                info.add(block(midnight0, D, 9, ROWS_MET_1D, true));
                info.add(block(midnight0, 3 * H, 72, ROWS_MET_SUB, true));
                break;
            case "meteogram_14d":
                info.add(block(midnight0, H, 14 * 24, ROWS_MET_1H, true));
                info.add(block(midnight0, 6 * H, 56, ROWS_MET_SUB, true));
                info.add(block(midnight0, D, 14, ROWS_MET_1D, true));
                break;
            case "sun_set_rise_3d": {
                JsonObject o = new JsonObject();
                JsonArray rise = new JsonArray(), set2 = new JsonArray(), values = new JsonArray();
                for (int d = 0; d < 3; d++) {
                    rise.add(sun(d, true).format(ISO)); // ISO stamps here, as the app parses them
                    set2.add(sun(d, false).format(ISO));
                }
                values.add(rise);
                values.add(set2);
                o.addProperty("starttime", iso(m1));
                o.add("values", values);
                info.add(o);
                break;
            }
            default:
                if (set.matches("day[0-3]")) info.add(dayBlock(set.charAt(3) - '0'));
        }
    }

    /** Health (7 series) and pollen (9 series) levels 0..3 for 7 days, from temperature, humidity and wind. */
    private JsonObject health() {
        JsonArray values = new JsonArray();
        for (int k = 0; k < 16; k++) {
            JsonArray s = new JsonArray();
            for (int d = 0; d < 7; d++) {
                double v = k < 7 ? Math.abs(daily(d, "tmax") - 18) / 6 + daily(d, "hum") / 100 : (daily(d, "tmax") - 5) / 6 - daily(d, "rain") / 5;
                s.add(Math.max(0, Math.min(3, Math.round(v + (k % 3) * 0.3))));
            }
            values.add(s);
        }
        JsonObject o = new JsonObject();
        o.addProperty("starttime", iso(midnight0 + D));
        o.add("values", values);
        return o;
    }

    // ---- named V3 shape (/app/v3/homescreen: "info": {basic_now: [...], day0: {...}, ...}) ----

    private JsonObject named(long first, long interval, int n, String[][] names, boolean endStamp) {
        String[] rows = new String[names.length];
        for (int i = 0; i < names.length; i++) rows[i] = names[i][1];
        JsonObject b = block(first, interval, n, rows, endStamp);
        JsonArray values = b.getAsJsonArray("values");
        JsonObject named = new JsonObject();
        for (int i = 0; i < names.length; i++) named.add(names[i][0], values.get(i));
        JsonObject o = new JsonObject();
        o.add("starttime", b.get("starttime"));
        o.add("values", named);
        return o;
    }

    private static final String[][] V3_HOURLY = {{"TEMP_1H", "temp"}, {"PREC_1H", "rain"}, {"PREC_TYPE_1H", "prectype"}, {"WIND_1H", "wind"},
            {"WIND_GUST_1H", "gust"}, {"WIND_DIR_1H", "dir"}, {"HUM_REL_1H", "hum"}, {"RAD_UV_I_1H", "uv"}, {"SYM_W50_1H", "wx"}, {"SYM_W_1H", "wx_old"}};

    JsonObject infoV3() {
        JsonObject info = new JsonObject();
        info.add("basic_now", one(named(hour0, H, 1, new String[][]{{"TEMP", "temp"}, {"TEMP_FELT", "felt"}, {"PREC", "rain"}, {"PREC_TYPE", "prectype"},
                {"SYM_W50", "wx"}, {"SYM_W", "wx_old"}, {"SYM_X", "storm"}, {"DAY", "day"}}, false)));
        info.add("basic_48h", one(named(hour0, H, 48, new String[][]{{"TEMP_1H", "temp"}, {"SYM_W50_1H", "wx"}, {"SYM_W_1H", "wx_old"}}, false)));
        info.add("advanced", one(named(hour0, H, 48, V3_HOURLY, false)));
        info.add("week_advanced", one(named(midnight0, D, 7, new String[][]{{"TEMP_MIN_24H", "tmin"}, {"TEMP_MAX_24H", "tmax"}, {"PREC_24H", "rain"},
                {"PREC_TYPE_24H", "prectype"}, {"WIND_DAY", "wind"}, {"SYM_W50_DAY", "wx"}, {"WIND_DIR_DAY", "dir"}, {"RAD_UV_I_DAY", "uv"},
                {"SNOW_FRESH_24H", "snow"}}, true)));
        info.add("week_warning", one(named(midnight0, D, 7, new String[][]{{"SYM_X_24H", "storm"}}, true)));
        JsonObject moon = new JsonObject(), mv = new JsonObject();
        JsonArray phase = new JsonArray();
        for (int d = 0; d < 14; d++) phase.add(moonPhase(midnight0 + d * D));
        mv.add("MOON_PHASE", phase);
        moon.addProperty("starttime", iso(midnight0));
        moon.add("values", mv);
        info.add("sun_and_moon", one(moon));
        for (int d = 0; d < 4; d++) {
            long start = midnight0 + d * D;
            JsonObject day = new JsonObject();
            day.addProperty("starttime", iso(start));
            JsonObject hv = new JsonObject();
            hv.addProperty("sunrise", sunTime(d, true));
            hv.addProperty("sunset", sunTime(d, false));
            hv.addProperty("SYM_W50_DAY", (int) daily(d, "wx"));
            hv.addProperty("PREC_24H", daily(d, "rain"));
            hv.addProperty("TEMP_MIN_24H", out("tmin", daily(d, "tmin")));
            hv.addProperty("TEMP_MAX_24H", out("tmax", daily(d, "tmax")));
            hv.addProperty("WIND_DAY", daily(d, "wind"));
            hv.addProperty("WIND_DIR_DAY", daily(d, "dir"));
            hv.addProperty("RAD_UV_I_DAY", daily(d, "uv"));
            hv.addProperty("SUMMARY_DAY", Store.str(day(d), "summary", ""));
            hv.addProperty("SNOW_FRESH_24H", daily(d, "snow"));
            day.add("header_values", hv);
            day.add("detail_values", named(start, 6 * H, 4, new String[][]{{"TEMP_MIN_6H", "tmin"}, {"TEMP_MAX_6H", "tmax"}, {"PREC_SUM_6H", "rain"},
                    {"PREC_TYPE_NOTNULL6H", "prectype"}, {"WIND_6H", "wind"}, {"WIND_DIR_6H", "dir"}, {"SYM_W50_6H", "wx"}, {"SNOW_FRESH_6H", "snow"}}, false).get("values"));
            day.add("advanced_values", named(start, H, 24, V3_HOURLY, false).get("values"));
            info.add("day" + d, day);
        }
        return info;
    }

    private static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** Moon phase 0..1 (0 = new moon) from a known new moon. */
    static double moonPhase(long t) {
        double days = (t - 947182440000L) / 86400000.0;
        double p = days / 29.530588853;
        return Math.round((p - Math.floor(p)) * 100) / 100.0;
    }
}
