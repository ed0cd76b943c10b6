// Stand-in for the tracking SDK's servers (the incoming, stage and statistics APIs and the logs API), which can't be had here.
package com.pelnorix.android.tracking.server;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipInputStream;

/**
 * A small HTTP server on this machine's loopback address. It keeps the tracks that devices upload
 * (by the DeviceToken header) and the log files, answers heartbeats with the device's tracking and
 * logging switches, and answers the trips, a trip's points, the trip origins and the statistics
 * from the uploaded tracks. The SDK's ApiClient is pointed at it by the system properties
 * "sdk.api.url" (url()) and "sdk.logs.url" (logsUrl()).
 */
public class SdkApiServer {

    private static final String INCOMING = "/mobilesdk/incoming/incoming/";
    private static final String STAGE = "/mobilesdk/stage/track/";
    private static final String STATISTIC = "/Microservices/MobileStatisticService/api/v1/";
    private static final String LOGS = "/logs/api/v1/logs/uploadfile";
    /** A point whose acceleration or deceleration is beyond this (m/s²) counts as a harsh one. */
    private static final double HARSH_MPS2 = 3.0;
    private static final String[][] ORIGINS = {{"Driver", "Driver"}, {"Passenger", "Passenger"}, {"Other", "Other"}};

    private final HttpServer http;
    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class);
    private final Map<String, List<Map<String, Object>>> tracks = new LinkedHashMap<>();
    private final Map<String, Boolean> trackingSwitch = new LinkedHashMap<>();
    private final Map<String, Boolean> loggingSwitch = new LinkedHashMap<>();
    private final List<String> logFiles = new ArrayList<>();

    public SdkApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String logsUrl() {
        return url() + "/logs/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The switches that the next heartbeats of this device get. */
    public synchronized void setSwitches(String deviceToken, boolean tracking, boolean logging) {
        trackingSwitch.put(deviceToken, tracking);
        loggingSwitch.put(deviceToken, logging);
    }

    public synchronized List<Map<String, Object>> tracks(String deviceToken) {
        List<Map<String, Object>> list = tracks.get(deviceToken);
        return list == null ? Collections.<Map<String, Object>>emptyList() : new ArrayList<>(list);
    }

    public synchronized List<String> logFiles() {
        return new ArrayList<>(logFiles);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String device = ex.getRequestHeaders().getFirst("DeviceToken");
        byte[] body = read(ex.getRequestBody());
        Map<String, Object> result;
        try {
            if (path.equals(INCOMING + "heartbeat/v1")) {
                result = ok();
                result.put("EnableTracking", !Boolean.FALSE.equals(trackingSwitch.get(device)));
                result.put("EnableLogging", Boolean.TRUE.equals(loggingSwitch.get(device)));
            } else if (path.equals(INCOMING + "upload_track/v1")) {
                result = store(device, (Map<String, Object>) ((Map<String, Object>) parse(body)).get("Track"));
            } else if (path.equals(INCOMING + "upload_compressed_track/v2")) {
                result = store(device, (Map<String, Object>) ((Map<String, Object>) parse(unzip(body))).get("Track"));
            } else if (path.equals(STAGE + "get_tracks_offset/v1")) {
                result = trips(device, query);
            } else if (path.equals(STAGE + "get_track/v1")) {
                result = trip(device, query.get("TrackToken"));
            } else if (path.equals(STAGE + "get_track_origin_dict/v1")) {
                result = origins();
            } else if (path.equals(STAGE + "change_track_origin/v1")) {
                result = changeOrigin(device, (Map<String, Object>) parse(body));
            } else if (path.startsWith(STATISTIC)) {
                result = new Statistics(summaries(device, days(query.get("interval")))).answer(path.substring(STATISTIC.length()));
            } else if (path.equals(LOGS)) {
                logFiles.add(ex.getRequestHeaders().getFirst("filename"));
                result = ok();
            } else {
                result = null;
            }
        } catch (RuntimeException e) {
            result = failure(400, String.valueOf(e));
        }
        Map<String, Object> response = new LinkedHashMap<>();
        if (result == null) {
            response.put("Error", failure(404, "Unknown method " + path));
        } else {
            response.put("Result", result);
        }
        byte[] out = json.toJson(response).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> store(String device, Map<String, Object> track) {
        if (device == null || device.isEmpty()) return failure(401, "DeviceToken is empty");
        Map<String, Object> summary = summarize(track);
        List<Map<String, Object>> list = tracks.get(device);
        if (list == null) tracks.put(device, list = new ArrayList<>());
        for (Map<String, Object> t : list) {
            // The same track sent again replaces the earlier copy.
            if (t.get("TrackToken").equals(summary.get("TrackToken"))) {
                list.remove(t);
                break;
            }
        }
        list.add(summary);
        return ok();
    }

    /** A trip as the stage API lists it, with its points kept under "Points". */
    private Map<String, Object> summarize(Map<String, Object> track) {
        List<Map<String, Object>> uploaded = (List<Map<String, Object>>) track.get("Points");
        List<Map<String, Object>> points = new ArrayList<>();
        int accelerations = 0, decelerations = 0;
        double meters = 0;
        for (Map<String, Object> p : uploaded) {
            Map<String, Object> point = new LinkedHashMap<>();
            for (String key : new String[]{"Number", "TotalMeters", "Speed", "MidSpeed", "PointDate", "Latitude",
                    "Longitude", "Height", "Course", "Yaw", "Lateral"}) {
                point.put(key, p.get(key));
            }
            points.add(point);
            meters = Math.max(meters, number(p.get("TotalMeters")));
            if (Math.abs(number(p.get("Acceleration"))) > HARSH_MPS2) accelerations++;
            if (Math.abs(number(p.get("Deceleration"))) > HARSH_MPS2) decelerations++;
        }
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("TrackToken", String.valueOf((long) number(track.get("timestamp"))));
        s.put("StartDate", track.get("StartDate"));
        s.put("EndDate", track.get("EndDate"));
        s.put("Distance", meters / 1000);
        Date start = date((String) track.get("StartDate")), end = date((String) track.get("EndDate"));
        s.put("Duration", start == null || end == null ? 0 : (end.getTime() - start.getTime()) / 60000.0);
        s.put("AccelerationCount", accelerations);
        s.put("DecelerationCount", decelerations);
        s.put("Rating", Math.max(0, 100 - 5 * (accelerations + decelerations)));
        s.put("PhoneUsage", 0);
        s.put("TrackOriginCode", ORIGINS[0][0]);
        s.put("OriginChanged", false);
        if (!points.isEmpty()) {
            s.put("AddressStart", position(points.get(0)));
            s.put("AddressEnd", position(points.get(points.size() - 1)));
        }
        s.put("Points", points);
        return s;
    }

    private static String position(Map<String, Object> point) {
        return String.format(Locale.US, "%.5f, %.5f", number(point.get("Latitude")), number(point.get("Longitude")));
    }

    private Map<String, Object> trips(String device, Map<String, String> query) {
        Date from = date(query.get("StartDate")), to = date(query.get("EndDate"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : tracks(device)) {
            Date start = date((String) t.get("StartDate"));
            if (start != null && (from != null && start.before(from) || to != null && start.after(to))) continue;
            Map<String, Object> summary = new LinkedHashMap<>(t);
            summary.remove("Points");
            list.add(summary);
        }
        Collections.reverse(list);
        int offset = Math.min(list.size(), parseInt(query.get("Offset"), 0));
        int size = parseInt(query.get("Size"), list.size());
        Map<String, Object> result = ok();
        result.put("Tracks", list.subList(offset, Math.min(list.size(), offset + size)));
        return result;
    }

    private Map<String, Object> trip(String device, String token) {
        for (Map<String, Object> t : tracks(device)) {
            if (t.get("TrackToken").equals(token)) {
                Map<String, Object> result = ok();
                result.put("Track", t);
                return result;
            }
        }
        return failure(404, "No track " + token);
    }

    private Map<String, Object> origins() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] o : ORIGINS) {
            Map<String, Object> origin = new LinkedHashMap<>();
            origin.put("TrackOriginCode", o[0]);
            origin.put("DisplayName", o[1]);
            origin.put("CanBeSelected", true);
            list.add(origin);
        }
        Map<String, Object> result = ok();
        result.put("TrackOrigins", list);
        return result;
    }

    private Map<String, Object> changeOrigin(String device, Map<String, Object> request) {
        for (Map<String, Object> t : tracks.containsKey(device) ? tracks.get(device) : Collections.<Map<String, Object>>emptyList()) {
            if (t.get("TrackToken").equals(request.get("TrackToken"))) {
                for (String[] o : ORIGINS) {
                    if (o[0].equals(request.get("TrackOriginCode"))) {
                        t.put("TrackOriginCode", o[0]);
                        t.put("OriginChanged", true);
                        return ok();
                    }
                }
                return failure(400, "Unknown origin " + request.get("TrackOriginCode"));
            }
        }
        return failure(404, "No track " + request.get("TrackToken"));
    }

    /** The device's trips that started within the last days (all of them for days < 0). */
    private List<Map<String, Object>> summaries(String device, int days) {
        List<Map<String, Object>> list = new ArrayList<>();
        long since = System.currentTimeMillis() - days * 86400000L;
        for (Map<String, Object> t : tracks(device)) {
            Date start = date((String) t.get("StartDate"));
            if (days < 0 || start != null && start.getTime() >= since) list.add(t);
        }
        return list;
    }

    private static int days(String interval) {
        if ("Day".equals(interval)) return 1;
        if ("Week".equals(interval)) return 7;
        if ("Two weeks".equals(interval)) return 14;
        return -1;
    }

    /** The statistics methods, over the trips of one period. */
    private static class Statistics {
        final List<Map<String, Object>> trips;
        double km, hours, nightHours, rushHours, maxSpeed, speedSum;
        int points, accelerations, decelerations;
        final Map<String, Double> kmByDay = new TreeMap<>(), nightByDay = new TreeMap<>(), rushByDay = new TreeMap<>(),
                dayByDay = new TreeMap<>(), accelerationsByDay = new TreeMap<>(), decelerationsByDay = new TreeMap<>();

        Statistics(List<Map<String, Object>> trips) {
            this.trips = trips;
            for (Map<String, Object> t : trips) {
                Date start = date((String) t.get("StartDate"));
                String day = start == null ? "" : new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US).format(start);
                double tripHours = number(t.get("Duration")) / 60;
                km += number(t.get("Distance"));
                hours += tripHours;
                add(kmByDay, day, number(t.get("Distance")));
                int hour = -1;
                if (start != null) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(start);
                    hour = c.get(Calendar.HOUR_OF_DAY);
                }
                boolean night = hour >= 22 || hour >= 0 && hour < 6, rush = hour >= 7 && hour < 10 || hour >= 17 && hour < 20;
                if (night) nightHours += tripHours;
                if (rush) rushHours += tripHours;
                add(night ? nightByDay : rush ? rushByDay : dayByDay, day, tripHours);
                accelerations += (int) number(t.get("AccelerationCount"));
                decelerations += (int) number(t.get("DecelerationCount"));
                add(accelerationsByDay, day, number(t.get("AccelerationCount")));
                add(decelerationsByDay, day, number(t.get("DecelerationCount")));
                for (Map<String, Object> p : (List<Map<String, Object>>) t.get("Points")) {
                    maxSpeed = Math.max(maxSpeed, number(p.get("Speed")));
                    speedSum += number(p.get("Speed"));
                    points++;
                }
            }
        }

        private static void add(Map<String, Double> byDay, String day, double value) {
            byDay.put(day, (byDay.containsKey(day) ? byDay.get(day) : 0) + value);
        }

        private static List<Map<String, Object>> diagram(Map<String, Double> byDay) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, Double> e : byDay.entrySet()) {
                Map<String, Object> point = new LinkedHashMap<>();
                point.put("Date", e.getKey());
                point.put("Value", Math.round(e.getValue()));
                list.add(point);
            }
            return list;
        }

        private double per100Km(int count) {
            return km > 0 ? count * 100 / km : 0;
        }

        private int drivingRating() {
            return (int) Math.max(0, 100 - 5 * per100Km(accelerations + decelerations));
        }

        private int timeOfDayRating() {
            return hours > 0 ? (int) (100 - 50 * (nightHours + rushHours) / hours) : 100;
        }

        Map<String, Object> answer(String method) {
            Map<String, Object> r = ok();
            switch (method) {
                case "Dashboard":
                    r.put("DrivingLevel", drivingRating());
                    r.put("SpeedLevel", 100);
                    r.put("MileageLevel", 100);
                    r.put("PhoneLevel", 100);
                    r.put("TimeOfDayScore", timeOfDayRating());
                    r.put("Rating", (drivingRating() + 300 + timeOfDayRating()) / 5);
                    r.put("Discount", 0);
                    break;
                case "Driving":
                    r.put("DrivingRating", drivingRating());
                    r.put("HeavyBrakingFrequencyFor100Km", Math.round(per100Km(decelerations)));
                    r.put("ActiveAccelerationFrequencyFor100Km", Math.round(per100Km(accelerations)));
                    r.put("HeavyBrakingCountForPeriod", decelerations);
                    r.put("ActiveAccelerationCountForPeriod", accelerations);
                    r.put("HeavyBrakingDiagram", diagram(decelerationsByDay));
                    r.put("ActiveAccelerationDiagram", diagram(accelerationsByDay));
                    break;
                case "Speed":
                    // No speed limits are known here, so no driving counts as over the limit.
                    r.put("SpeedRating", 100);
                    r.put("DrivingOverSpeedLimitFor100Km", 0);
                    r.put("DrivingOverSpeedLimitMore20KmFor100Km", 0);
                    r.put("MaximumSpeed", (int) maxSpeed);
                    r.put("AverageSpeed", points > 0 ? (int) (speedSum / points) : 0);
                    r.put("DrivingOverSpeedLimitDiagram", diagram(new TreeMap<String, Double>()));
                    r.put("DrivingOverSpeedLimitMore20KmDiagram", diagram(new TreeMap<String, Double>()));
                    break;
                case "DrivingTime":
                    r.put("DailyAverageDrivingTimeMin", kmByDay.isEmpty() ? 0 : hours * 60 / kmByDay.size());
                    r.put("NightHours", nightHours);
                    r.put("RushHours", rushHours);
                    r.put("TotalDriveTimeHours", hours);
                    r.put("RatingTimeOfDay", timeOfDayRating());
                    r.put("NightHoursDiagram", diagram(nightByDay));
                    r.put("RushHoursDiagram", diagram(rushByDay));
                    r.put("DayHoursDiagram", diagram(dayByDay));
                    break;
                case "Mileage":
                    double days = Math.max(1, kmByDay.size());
                    r.put("MileageRating", 100);
                    r.put("AverageMileageForWeek", km / days * 7);
                    r.put("AverageMileageForMonth", km / days * 30);
                    r.put("MileageSummary", km);
                    r.put("ExpectedYearMileage", km / days * 365);
                    r.put("MileageDiagram", diagram(kmByDay));
                    break;
                case "Phone":
                    // The uploaded points carry no phone use.
                    r.put("PhoneRating", 100);
                    r.put("UsingPhoneWhileDriving", 0);
                    r.put("UsingPhoneWhileDrivingOverSpeedLimit", 0);
                    r.put("UsingPhoneWhileDrivingDiagram", diagram(new TreeMap<String, Double>()));
                    r.put("UsingPhoneWhileDrivingOverSpeedLimitDiagram", diagram(new TreeMap<String, Double>()));
                    break;
                default:
                    return null;
            }
            return r;
        }
    }

    private static Map<String, Object> ok() {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("Code", 200);
        return result;
    }

    private static Map<String, Object> failure(int code, String message) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("Code", code);
        result.put("Message", message);
        return result;
    }

    private Object parse(byte[] body) throws IOException {
        return json.fromJson(new String(body, StandardCharsets.UTF_8));
    }

    private static byte[] unzip(byte[] zip) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
            if (in.getNextEntry() == null) throw new IOException("Empty archive");
            return read(in);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static double number(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Dates as the SDK writes them (e.g. 2020-01-02T03:04:05 +0000), or null. */
    private static Date date(String text) {
        if (text == null) return null;
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss ZZ", Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
