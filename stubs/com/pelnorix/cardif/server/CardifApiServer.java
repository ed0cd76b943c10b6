// Stand-in for the app's backend (the root API of RootService and the chat API of ChatRestApi), which can't be had here.
package com.pelnorix.cardif.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * A small HTTP server on this machine's loopback address that answers the app's root API under
 * rootUrl() ("api/...": {"Code","Data"} replies) and its chat API under chatUrl() ({"Result"} or
 * {"Error":{"Code"}} replies) from an in-memory store that the requests change: accounts, tokens,
 * settings, VIN, surveys answered, hidden trips, shares and chat posts. What other systems feed the
 * real backend (trips and device events, the car dictionary, service stations, surveys,
 * promotions and the operator's chat posts) is given through the public methods. Statistics,
 * dashboard levels, ratings, awards and the car's state are worked out from the stored trips and
 * events. A root call without a known AuthToken header gets HTTP 401 (sign-in, reset and the
 * dictionaries excepted), an AppVersion header below minAppVersion gets body code 1005, and each
 * other reply to a signed-in user carries the UserStatus header (1 for device telematics, else 0).
 * The system properties "cardif.api.url" and "cardif.chat.url" point ApiParam at rootUrl() and
 * chatUrl().
 */
public class CardifApiServer {

    /** A trip as the tracking backend passes it on; the points are {lat, lon, km/h, limit km/h (0: none), phone in use (0 or 1)}, evenly spread in time. */
    public static class Trip {
        public Date start;
        public Date end;
        public double fuelLitres;
        public Long originalTrackId;
        public final List<double[]> points = new ArrayList<>();
    }

    public static final String DEMO_EMAIL = "demo@demo";
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private static final double HARSH_MPS2 = 3.0;
    private static final long DAY = 86400000L;
    private static final List<String> PUBLIC = Arrays.asList("auth/login", "auth/demo", "auth/registration", "auth/fblogin",
            "auth/vklogin", "auth/resetpassword", "auth/resetpassword2", "auth/setnewpassword", "dictionary/manufacturers");
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp");
    private static final List<String> DOCUMENTS = Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "txt", "rtf", "jpg", "jpeg", "png");

    private static class User {
        final int id;
        String email, password, token, socialKey, vin, modelName, brandName, profilePhoto, carPhoto, langCode, deviceUid;
        final String chatAuthKey = UUID.randomUUID().toString(), virtualDeviceToken = UUID.randomUUID().toString();
        final int registrationType;
        final Date created = new Date();
        Integer mileage;
        Float charge;
        boolean deviceTelematics, obdAgreement, promotionAgreed;
        boolean push = true, bangPush = true, chargePush = true, obdPush = true, wreckerPush = true, unpluggedPush = true;
        float lowVoltage = 11.5f;
        Date lastTI;
        Map<String, Object> mobileInfo;
        final List<Drive> trips = new ArrayList<>();
        final List<Map<String, Object>> events = new ArrayList<>();
        final List<Date> shares = new ArrayList<>();
        final List<Map<String, Object>> posts = new ArrayList<>();
        final Map<Long, Integer> surveyStep = new HashMap<>();

        User(int id, String email, String password, int registrationType) {
            this.id = id;
            this.email = email;
            this.password = password;
            this.registrationType = registrationType;
        }
    }

    /** A stored trip with what is worked out from its points. */
    private static class Drive {
        final int id;
        final Trip trip;
        boolean hidden;
        double km, minutes, overKm, over20Km, phoneMinutes, phoneOverMinutes, maxSpeed, speedSum;
        int accelerations, decelerations, laterals;
        final List<Map<String, Object>> points = new ArrayList<>();

        Drive(int id, Trip trip) {
            this.id = id;
            this.trip = trip;
            int n = trip.points.size();
            double step = n > 1 ? (trip.end.getTime() - trip.start.getTime()) / 1000.0 / (n - 1) : 0;
            minutes = (trip.end.getTime() - trip.start.getTime()) / 60000.0;
            for (int i = 0; i < n; i++) {
                double[] p = trip.points.get(i);
                int alert = 0;
                double alertValue = 0, lateral = 0;
                if (i > 0) {
                    double[] q = trip.points.get(i - 1);
                    double segment = km(q[0], q[1], p[0], p[1]);
                    km += segment;
                    if (p.length > 3 && p[3] > 0 && p[2] > p[3]) overKm += segment;
                    if (p.length > 3 && p[3] > 0 && p[2] > p[3] + 20) over20Km += segment;
                    if (p.length > 4 && p[4] > 0) {
                        phoneMinutes += step / 60;
                        if (p.length > 3 && p[3] > 0 && p[2] > p[3]) phoneOverMinutes += step / 60;
                    }
                    double a = step > 0 ? (p[2] - q[2]) / 3.6 / step : 0;
                    if (i > 1) {
                        double[] r = trip.points.get(i - 2);
                        double turn = Math.toRadians(bearing(q, p) - bearing(r, q));
                        turn = Math.atan2(Math.sin(turn), Math.cos(turn));
                        lateral = step > 0 ? p[2] / 3.6 * turn / step : 0;
                    }
                    if (a > HARSH_MPS2) {
                        accelerations++;
                        alert = 4;
                        alertValue = a;
                    } else if (a < -HARSH_MPS2) {
                        decelerations++;
                        alert = 5;
                        alertValue = -a;
                    } else if (Math.abs(lateral) > HARSH_MPS2) {
                        laterals++;
                        alert = 6;
                        alertValue = Math.abs(lateral);
                    }
                }
                maxSpeed = Math.max(maxSpeed, p[2]);
                speedSum += p[2];
                Map<String, Object> point = new LinkedHashMap<>();
                point.put("Speed", (int) p[2]);
                point.put("DT", new Date(trip.start.getTime() + (long) (i * step * 1000)));
                point.put("Latitude", p[0]);
                point.put("Longitude", p[1]);
                point.put("Lateral", lateral);
                point.put("AlertType", alert);
                point.put("AlertValue", alertValue);
                // NORMAL within the limit (or none known), SPEEDING over it, as SpeedType names them.
                point.put("SpeedType", p.length > 3 && p[3] > 0 && p[2] > p[3] ? "SPEEDING" : "NORMAL");
                point.put("SpeedLimit", p.length > 3 && p[3] > 0 ? p[3] : null);
                point.put("PhoneUsage", p.length > 4 && p[4] > 0);
                points.add(point);
            }
            // Kept as the server keeps it, to a tenth of a km.
            km = Math.round(km * 10) / 10.0;
        }

        String place(int index) {
            if (trip.points.isEmpty()) return null;
            double[] p = trip.points.get(index < 0 ? trip.points.size() - 1 : index);
            return String.format(Locale.US, "%.5f, %.5f", p[0], p[1]);
        }
    }

    /** Sums over the trips of a period, by day for the diagrams, and the ratings from them. */
    private static class Totals {
        double km, hours, nightHours, rushHours, overKm, over20Km, phoneMinutes, phoneOverMinutes, fuel, maxSpeed, speedSum;
        int trips, points, accelerations, decelerations;
        final Map<String, TreeMap<Date, Double>> byDay = new HashMap<>();

        Totals(List<Drive> drives) {
            for (Drive d : drives) {
                Date day = day(d.trip.start);
                Calendar c = Calendar.getInstance();
                c.setTime(d.trip.start);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                boolean night = hour >= 22 || hour < 6, rush = hour >= 7 && hour < 10 || hour >= 17 && hour < 20;
                trips++;
                km += d.km;
                hours += d.minutes / 60;
                if (night) nightHours += d.minutes / 60;
                if (rush) rushHours += d.minutes / 60;
                overKm += d.overKm;
                over20Km += d.over20Km;
                phoneMinutes += d.phoneMinutes;
                phoneOverMinutes += d.phoneOverMinutes;
                fuel += d.trip.fuelLitres;
                maxSpeed = Math.max(maxSpeed, d.maxSpeed);
                speedSum += d.speedSum;
                points += d.points.size();
                accelerations += d.accelerations;
                decelerations += d.decelerations;
                add("km", day, d.km);
                add(night ? "night" : rush ? "rush" : "day", day, d.minutes / 60);
                add("acc", day, d.accelerations);
                add("dec", day, d.decelerations);
                add("over", day, d.overKm);
                add("over20", day, d.over20Km);
                add("phone", day, d.phoneMinutes);
                add("phoneOver", day, d.phoneOverMinutes);
                add("fuel", day, d.trip.fuelLitres);
            }
        }

        void add(String key, Date day, double value) {
            TreeMap<Date, Double> map = byDay.get(key);
            if (map == null) byDay.put(key, map = new TreeMap<>());
            map.put(day, (map.containsKey(day) ? map.get(day) : 0) + value);
        }

        List<Map<String, Object>> diagram(String key) {
            List<Map<String, Object>> list = new ArrayList<>();
            if (byDay.containsKey(key)) {
                for (Map.Entry<Date, Double> e : byDay.get(key).entrySet()) list.add(map("Date", e.getKey(), "Value", e.getValue()));
            }
            return list;
        }

        double per100Km(double count) {
            return km > 0 ? count * 100 / km : 0;
        }

        double manoeuvreRating() {
            return Math.max(0, 100 - 5 * per100Km(accelerations + decelerations));
        }

        double speedRating() {
            return km > 0 ? Math.max(0, 100 - 100 * (overKm + over20Km) / km) : 100;
        }

        double timeOfDayRating() {
            return hours > 0 ? 100 - 50 * (nightHours + rushHours) / hours : 100;
        }

        double phoneRating() {
            return hours > 0 ? Math.max(0, 100 - 100 * phoneMinutes / (hours * 60)) : 100;
        }

        /** Fewer kilometres a year, less risk: 100 less one point for each 500 km a year. */
        double mileageRating(double days) {
            return Math.max(0, 100 - km / days * 365 / 500);
        }

        /** The rating of the driving itself, as a trip gets it. */
        double safety() {
            return (manoeuvreRating() + speedRating() + timeOfDayRating() + phoneRating()) / 4;
        }

        double overall(double days) {
            return (4 * safety() + mileageRating(days)) / 5;
        }
    }

    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code) {
            this.code = code;
        }
    }

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).serializeNulls().create();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> resetTokens = new LinkedHashMap<>();
    private final List<Map<String, Object>> brands = new ArrayList<>();
    private final Map<Integer, List<Map<String, Object>>> models = new HashMap<>();
    private final List<Map<String, Object>> services = new ArrayList<>();
    private final List<Map<String, Object>> surveys = new ArrayList<>();
    private final List<Map<String, Object>> promotions = new ArrayList<>();
    private final Map<String, Object[]> files = new HashMap<>();
    private int nextId = 1, minAppVersion = 3;
    private User current;

    public CardifApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String rootUrl() {
        return url() + "/";
    }

    public String chatUrl() {
        return url() + "/shc/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The lowest AppVersion header that is served; older apps get code 1005. */
    public synchronized void setMinAppVersion(int version) {
        minAppVersion = version;
    }

    /** Makes the user a device (OBD) driver whose car battery has this charge in volts, or with null a phone driver. */
    public synchronized void setDeviceTelematics(String email, Float charge) {
        user(email).deviceTelematics = charge != null;
        user(email).charge = charge;
    }

    /** The token of the last reset e-mail that would have gone to this address, or null. */
    public synchronized String resetToken(String email) {
        String token = null;
        for (Map.Entry<String, User> e : resetTokens.entrySet()) if (e.getValue() == user(email)) token = e.getKey();
        return token;
    }

    public synchronized int addManufacturer(String name) {
        int id = nextId++;
        brands.add(map("Id", id, "Name", name));
        models.put(id, new ArrayList<Map<String, Object>>());
        return id;
    }

    public synchronized int addModel(int manufacturerId, String name) {
        int id = nextId++;
        models.get(manufacturerId).add(map("Id", id, "Name", name));
        return id;
    }

    /** A dealer or station; one whose type is "Evacuation" takes in towed cars. */
    public synchronized int addService(String name, String address, String phone, String schedule, double lat, double lon, String type) {
        int id = nextId++;
        services.add(map("Id", id, "Name", name, "Address", address, "Phone", phone, "Code", String.valueOf(id), "Schedule", schedule,
                "Latitude", lat, "Longitude", lon, "Description", null, "Type", type));
        return id;
    }

    public synchronized int addTrip(String email, Trip trip) {
        Drive drive = new Drive(nextId++, trip);
        user(email).trips.add(drive);
        return drive.id;
    }

    /** A device event of an EventType code (1 hit, 2 low voltage, 3 towed away, 4 OBD error, 7 unplugged); code, name and description are the OBD trouble's. */
    public synchronized int addEvent(String email, int type, Date date, double lat, double lon, String code, String name, String description) {
        int id = nextId++;
        user(email).events.add(map("Id", id, "StartDate", date, "EndDate", date, "EventType", type, "Latitude", lat, "Longitude", lon,
                "TroubleCode", code, "Name", name, "Description", description));
        return id;
    }

    /** A survey for every user: the text that the timeline shows, then each question as {question, answer…}. */
    public synchronized long addSurvey(String text, String[]... questions) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] q : questions) {
            List<Map<String, Object>> answers = new ArrayList<>();
            for (int i = 1; i < q.length; i++) answers.add(map("Id", (long) nextId++, "Text", q[i]));
            list.add(map("Question", map("Text", q[0]), "Answers", answers));
        }
        long id = nextId++;
        surveys.add(map("Id", id, "Text", text, "Questions", list));
        return id;
    }

    /** A promotion: the users who agreed to promotions are rated on their trips of its time; the best winners get its prize. */
    public synchronized int addPromotion(String name, String prize, String description, Date start, Date end, int winners) {
        int id = nextId++;
        promotions.add(map("Id", id, "Start", start, "Name", name, "Prize", prize, "EndDate", end, "Description", description,
                "WinnersCount", winners, "RandomWinnersCount", 0, "Formula", null));
        return id;
    }

    /** A post of the support operator in the user's chat. */
    public synchronized long operatorPost(String email, String text) {
        return post(user(email), "Operator", "Text", text).longValue();
    }

    private User user(String email) {
        for (User u : users) if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
        throw new IllegalArgumentException("No user " + email);
    }

    private User find(String email) {
        try {
            return user(email);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        byte[] body = read(ex.getRequestBody());
        int status = 200;
        Object reply;
        current = null;
        if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            send(ex, 200, (String) files.get(path.substring(7))[0], (byte[]) files.get(path.substring(7))[1]);
            return;
        } else if (path.startsWith("/shc/")) {
            reply = chat(path.substring(5), ex.getRequestHeaders().getFirst("AuthKey"), ex.getRequestHeaders().getFirst("FileName"), query, body);
        } else if (path.startsWith("/api/")) {
            String method = path.substring(5).toLowerCase(Locale.US);
            String token = ex.getRequestHeaders().getFirst("AuthToken");
            for (User u : users) if (token != null && token.equals(u.token)) current = u;
            if (parseInt(ex.getRequestHeaders().getFirst("AppVersion")) < minAppVersion) {
                reply = map("Code", 1005, "Data", null);
            } else if (current == null && !PUBLIC.contains(method) && !method.startsWith("dictionary/models/")) {
                status = 401;
                reply = map("Code", 401, "Data", null);
            } else {
                try {
                    reply = map("Code", 200, "Data", root(method, query, body == null ? null : gson.fromJson(new String(body, StandardCharsets.UTF_8), Map.class)));
                } catch (Failure f) {
                    reply = map("Code", f.code, "Data", null);
                } catch (RuntimeException e) {
                    reply = map("Code", 1003, "Data", null);
                }
            }
            if (status != 401 && current != null) ex.getResponseHeaders().add("UserStatus", current.deviceTelematics ? "1" : "0");
        } else {
            status = 404;
            reply = map("Code", 404, "Data", null);
        }
        send(ex, status, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private Object root(String method, Map<String, String> q, Map<String, Object> body) {
        User u = current;
        switch (method) {
            case "auth/login": {
                User found = find(string(body, "Email"));
                if (found == null || found.password == null || !found.password.equals(body.get("Password"))) throw new Failure(1007);
                return signIn(found);
            }
            case "auth/demo":
                return signIn(find(DEMO_EMAIL) != null ? find(DEMO_EMAIL) : create(DEMO_EMAIL, null, 0));
            case "auth/registration": {
                String email = string(body, "Email"), vin = string(body, "Vin");
                if (email.isEmpty()) throw new Failure(1016);
                password(string(body, "Password"));
                if (find(email) != null) throw new Failure(1002);
                if (!vin.isEmpty()) vin(null, vin);
                User created = create(email, string(body, "Password"), 0);
                if (!vin.isEmpty()) created.vin = vin.toUpperCase(Locale.US);
                return signIn(created);
            }
            case "auth/fblogin":
                // Facebook's check of the token can't be made here: the token names the account.
                return social("fb:" + string(body, "AccessToken"), "", 1);
            case "auth/vklogin":
                // VK's check of the token can't be made here: the e-mail, or the token if VK gave none, names the account.
                return social("vk:" + string(body, "AccessToken"), string(body, "Email"), 2);
            case "auth/resetpassword":
            case "auth/resetpassword2": {
                User found = find(q.get("email"));
                if (found == null) throw new Failure(1001);
                // No e-mail goes out from this stub. The new token is only kept in resetTokens
                // until auth/setnewpassword uses it, and the resetToken method hands it out. The
                // real backend, per the resetToken comment, would send it to the address.
                resetTokens.put(UUID.randomUUID().toString(), found);
                return null;
            }
            case "auth/setnewpassword": {
                User found = resetTokens.get(q.get("token"));
                if (found == null) throw new Failure(1008);
                found.password = password(q.get("newpassword"));
                resetTokens.remove(q.get("token"));
                return null;
            }
            case "auth/logout":
                u.token = null;
                return null;
            case "user/getprofile":
                return profile(u);
            case "user/setvin": {
                Map<String, Object> model = null;
                if (body.get("CarModelId") != null) {
                    int id = (int) number(body.get("CarModelId"));
                    for (Map.Entry<Integer, List<Map<String, Object>>> e : models.entrySet()) {
                        for (Map<String, Object> m : e.getValue()) {
                            if ((int) m.get("Id") == id) {
                                model = m;
                                for (Map<String, Object> b : brands) if (b.get("Id").equals(e.getKey())) u.brandName = (String) b.get("Name");
                            }
                        }
                    }
                    if (model == null) throw new Failure(1003);
                    u.modelName = (String) model.get("Name");
                }
                u.vin = vin(u, string(body, "Vin"));
                if (body.get("Mileage") != null) u.mileage = (int) number(body.get("Mileage"));
                return null;
            }
            case "dictionary/manufacturers":
                return brands;
            case "user/setuserobdagreement":
                u.obdAgreement = Boolean.parseBoolean(q.get("userObdAgreement"));
                return auth(u);
            case "user/setmobileinfo":
                u.mobileInfo = body;
                return null;
            case "user/savesettings":
                return saveSettings(u, body);
            case "user/mycar":
                // The phone's position (lat, lon) is not needed: the car is where its last trip ended or where it was towed to.
                return car(u);
            case "user/services": {
                double lat = Double.parseDouble(q.get("latitude")), lon = Double.parseDouble(q.get("longitude"));
                List<Map<String, Object>> near = new ArrayList<>();
                // The radius is in degrees of latitude, as the app's map box gives it.
                for (Map<String, Object> s : services) {
                    if (km(lat, lon, number(s.get("Latitude")), number(s.get("Longitude"))) <= Double.parseDouble(q.get("radius")) * 111.2) near.add(s);
                }
                return map("Dealers", near, "LastTiDate", u.lastTI);
            }
            case "user/setti":
                u.lastTI = date(q.get("LastDate"));
                if (u.lastTI == null) throw new Failure(1003);
                return null;
            case "user/hidetrack":
                drive(u, Integer.parseInt(q.get("richTrackId"))).hidden = true;
                return null;
            case "timeline/gettimeline":
                return timeline(u, date(q.get("startDate")), date(q.get("endDate")));
            case "timeline/gettripdetail":
                return trip(u, drive(u, Integer.parseInt(q.get("trackId"))));
            case "dashboard/statistic":
                return statistics(u);
            case "dashboard/obderrors": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> e : u.events) if ((int) e.get("EventType") == 4) list.add(e);
                return list;
            }
            case "dashboard/obderrorinfo":
                for (Map<String, Object> e : u.events) {
                    if ((int) e.get("Id") == Integer.parseInt(q.get("id"))) {
                        return map("StartDt", e.get("StartDate"), "EventType", e.get("EventType"), "TroubleCode", e.get("TroubleCode"),
                                "Name", e.get("Name"), "Description", e.get("Description"));
                    }
                }
                throw new Failure(1003);
            case "leaderboard/gettopbyrating":
                return rating(u, null);
            case "leaderboard/gettopbyevent": {
                Map<String, Object> promotion = promotions.isEmpty() ? null : promotions.get(promotions.size() - 1);
                Map<String, Object> result = rating(u, promotion);
                result.put("Promotion", promotion);
                return result;
            }
            case "leaderboard/getaward":
                for (Map<String, Object>[] award : awards(u)) if (award[0].get("Id").equals((int) number(q.get("id")))) return award[0];
                throw new Failure(1003);
            case "socialpoints/share":
                u.shares.add(new Date());
                return null;
            default:
                if (method.startsWith("dictionary/models/")) {
                    List<Map<String, Object>> list = models.get(Integer.parseInt(method.substring(18)));
                    return list == null ? new ArrayList<>() : list;
                }
                if (method.startsWith("dashboard/")) return level(u, method.substring(10), q.get("timeinterval"));
                if (method.startsWith("survey/")) return survey(u, method.split("/"));
                throw new Failure(1003);
        }
    }

    private User create(String email, String password, int registrationType) {
        User u = new User(nextId++, email, password, registrationType);
        users.add(u);
        return u;
    }

    private Map<String, Object> social(String key, String email, int registrationType) {
        if (key.endsWith(":")) throw new Failure(1003);
        User u = email.isEmpty() ? null : find(email);
        for (User x : users) if (email.isEmpty() && key.equals(x.socialKey)) u = x;
        if (u == null) (u = create(email, null, registrationType)).socialKey = key;
        return signIn(u);
    }

    private Map<String, Object> signIn(User u) {
        u.token = UUID.randomUUID().toString();
        current = u;
        return auth(u);
    }

    private Map<String, Object> auth(User u) {
        return map("AuthToken", u.token, "UserInfo", profile(u));
    }

    /** At least six characters, with a letter and a digit. */
    private static String password(String password) {
        if (password == null || password.length() < 6 || !password.matches(".*[A-Za-z].*") || !password.matches(".*\\d.*")) throw new Failure(1017);
        return password;
    }

    /** Seventeen letters and digits without I, O and Q, not held by another user. */
    private String vin(User owner, String vin) {
        if (!vin.toUpperCase(Locale.US).matches("[A-HJ-NPR-Z0-9]{17}")) throw new Failure(1019);
        for (User x : users) if (x != owner && vin.equalsIgnoreCase(x.vin)) throw new Failure(1010);
        return vin.toUpperCase(Locale.US);
    }

    private Map<String, Object> profile(User u) {
        Map<String, Object> running = running();
        return map("Email", u.email, "FirstName", "", "LastName", "", "SecondName", "", "Vin", u.vin, "Mileage", u.mileage,
                "ChatAuthKey", u.chatAuthKey, "TimeLineStartDate", since(u), "RegistrationType", u.registrationType,
                "CarManufacturer", u.brandName, "CarModel", u.modelName, "CarYear", null, "ProductType", null, "PolicyNumber", null,
                "PolicyEndDate", null, "ProfilePhoto", u.profilePhoto, "CarPhoto", u.carPhoto, "SendPushNotifications", u.push,
                "SendBangPush", u.bangPush, "SendChargePush", u.chargePush, "SendObdErrorPush", u.obdPush, "SendWreckerPush", u.wreckerPush,
                "SendDeviceUnpluggedPush", u.unpluggedPush, "PromotionMember", running != null && u.promotionAgreed,
                "PromotionAgreed", u.promotionAgreed, "NeedTI", u.lastTI == null || u.lastTI.getTime() < System.currentTimeMillis() - 365 * DAY,
                "LowVoltage", u.lowVoltage, "IsDemo", u.email.contains(DEMO_EMAIL), "UserObdAgreement", u.obdAgreement,
                "VirtualDeviceToken", u.virtualDeviceToken);
    }

    /** The promotion that is on now, or null. */
    private Map<String, Object> running() {
        Date now = new Date();
        for (Map<String, Object> p : promotions) if (!((Date) p.get("Start")).after(now) && ((Date) p.get("EndDate")).after(now)) return p;
        return null;
    }

    private Object saveSettings(User u, Map<String, Object> s) {
        String email = string(s, "Email"), newPassword = string(s, "NewPassword");
        if (!email.isEmpty() && !email.equalsIgnoreCase(u.email)) {
            if (find(email) != null) throw new Failure(1002);
        }
        if (!newPassword.isEmpty()) {
            if (u.password != null && !u.password.equals(s.get("OldPassword"))) throw new Failure(1015);
            u.password = password(newPassword);
        }
        if (!email.isEmpty()) u.email = email;
        if (s.get("Mileage") != null) u.mileage = (int) number(s.get("Mileage"));
        u.push = number(s.get("SendPushNotifications")) == 1;
        u.bangPush = number(s.get("SendBangPush")) == 1;
        u.chargePush = number(s.get("SendChargePush")) == 1;
        u.obdPush = number(s.get("SendObdErrorPush")) == 1;
        u.wreckerPush = number(s.get("SendWreckerPush")) == 1;
        u.unpluggedPush = number(s.get("SendDeviceUnpluggedPush")) == 1;
        u.promotionAgreed = number(s.get("PromotionAgreed")) == 1;
        if (s.get("LowVoltage") != null) u.lowVoltage = (float) number(s.get("LowVoltage"));
        if (!string(s, "ProfilePhoto").isEmpty()) u.profilePhoto = file(string(s, "ProfilePhotoFileName"), Base64.getMimeDecoder().decode(string(s, "ProfilePhoto")));
        if (!string(s, "CarPhoto").isEmpty()) u.carPhoto = file(string(s, "CarPhotoFileName"), Base64.getMimeDecoder().decode(string(s, "CarPhoto")));
        return null;
    }

    private Map<String, Object> car(User u) {
        Drive last = null;
        for (Drive d : u.trips) if (last == null || d.trip.end.after(last.trip.end)) last = d;
        Map<String, Object> towed = null;
        int obdErrors = 0;
        List<String> recommendations = new ArrayList<>();
        for (Map<String, Object> e : u.events) {
            int type = (int) e.get("EventType");
            if (type == 4) {
                obdErrors++;
                recommendations.add((String) e.get("Name"));
            }
            if (type == 3 && (last == null || ((Date) e.get("StartDate")).after(last.trip.end))
                    && (towed == null || ((Date) e.get("StartDate")).after((Date) towed.get("StartDate")))) towed = e;
        }
        Object lat = null, lon = null, evacuation = null;
        String status = "2";
        if (towed != null) {
            status = "3";
            Map<String, Object> station = null;
            for (Map<String, Object> s : services) {
                if ("Evacuation".equals(s.get("Type")) && (station == null || distance(towed, s) < distance(towed, station))) station = s;
            }
            lat = station == null ? towed.get("Latitude") : station.get("Latitude");
            lon = station == null ? towed.get("Longitude") : station.get("Longitude");
            if (station != null) {
                evacuation = map("Name", station.get("Name"), "Address", station.get("Address"), "RouteInfo", null,
                        "WorkingHours", station.get("Schedule"), "Phone", station.get("Phone"), "Latitude", lat, "Longitude", lon);
            }
        } else if (last != null && !last.trip.points.isEmpty()) {
            status = "0";
            double[] p = last.trip.points.get(last.trip.points.size() - 1);
            lat = p[0];
            lon = p[1];
        }
        return map("ObdErrorCount", obdErrors, "Latitude", lat, "Longitude", lon, "CarStatus", status, "AccumCharge", u.charge,
                "Weather", null, "Recommendations", recommendations, "Evacuation", evacuation);
    }

    private Map<String, Object> timeline(User u, Date from, Date to) {
        List<Map<String, Object>> events = new ArrayList<>();
        for (Drive d : u.trips) if (!d.hidden) events.add(event(d));
        events.addAll(u.events);
        for (Map<String, Object>[] award : awards(u)) events.add(award[1]);
        List<Map<String, Object>> within = new ArrayList<>();
        for (Map<String, Object> e : events) {
            Date start = (Date) e.get("StartDate");
            if ((from == null || !start.before(from)) && (to == null || !start.after(to))) within.add(e);
        }
        Collections.sort(within, (a, b) -> ((Date) b.get("StartDate")).compareTo((Date) a.get("StartDate")));
        Map<String, Object> notification = null;
        for (Map<String, Object> s : surveys) {
            Integer step = u.surveyStep.get((Long) s.get("Id"));
            if (notification == null && (step == null || step < ((List<?>) s.get("Questions")).size())) notification = map("Id", s.get("Id"), "Text", s.get("Text"));
        }
        return map("Events", within, "Notification", notification);
    }

    private Map<String, Object> event(Drive d) {
        return map("Id", d.id, "Distance", d.km, "StartDate", d.trip.start, "EndDate", d.trip.end, "EventType", 0,
                "StartCity", d.place(0), "EndCity", d.place(-1), "StartStreet", null, "EndStreet", null, "Duration", d.minutes,
                "Rating", new Totals(Collections.singletonList(d)).safety() / 20, "AccelerationCount", (double) d.accelerations,
                "DecelerationCount", (double) d.decelerations, "LaturalAccelerationCount", (double) d.laterals, "OverSpeedMileage", d.overKm);
    }

    private Map<String, Object> trip(User u, Drive d) {
        Map<String, Object> trip = event(d);
        trip.remove("EventType");
        trip.put("AccelerationCount", d.accelerations);
        trip.put("DecelerationCount", d.decelerations);
        trip.put("LaturalAccelerationCount", d.laterals);
        trip.put("TotalFuelConsumption", d.trip.fuelLitres);
        trip.put("AverageFuelConsumption", d.km > 0 ? d.trip.fuelLitres * 100 / d.km : 0);
        trip.put("PhoneUsageSumm", d.phoneMinutes);
        trip.put("IsMobile", !u.deviceTelematics);
        trip.put("OriginalRTId", d.trip.originalTrackId);
        trip.put("Points", d.points);
        ArrayList<String> tips = new ArrayList<>();
        ArrayList<Map<String, Object>> extendedTips = new ArrayList<>();
        for (Map<String, Object> p : d.points) {
            int alert = (int) p.get("AlertType");
            if (alert == 0) continue;
            String tip = alert == 4 ? "Harsh acceleration" : alert == 5 ? "Harsh braking" : "Sharp turn";
            if (!tips.contains(tip)) tips.add(tip);
            extendedTips.add(map("Latitude", p.get("Latitude"), "Longitude", p.get("Longitude"), "Title", tip));
        }
        trip.put("Tips", tips);
        trip.put("ExtendedTips", extendedTips);
        return trip;
    }

    private Drive drive(User u, int id) {
        for (Drive d : u.trips) if (d.id == id && !d.hidden) return d;
        throw new Failure(1003);
    }

    private List<Drive> trips(User u, long since, long until) {
        List<Drive> list = new ArrayList<>();
        for (Drive d : u.trips) if (d.trip.start.getTime() >= since && d.trip.start.getTime() <= until) list.add(d);
        return list;
    }

    /** Where the user's timeline starts: the registration or the first trip, if earlier. */
    private static Date since(User u) {
        Date since = u.created;
        for (Drive d : u.trips) if (d.trip.start.before(since)) since = d.trip.start;
        return since;
    }

    private static double days(User u) {
        return Math.max(1, (System.currentTimeMillis() - since(u).getTime()) / (double) DAY);
    }

    private Map<String, Object> statistics(User u) {
        Totals all = new Totals(u.trips), month = new Totals(trips(u, System.currentTimeMillis() - 30 * DAY, Long.MAX_VALUE));
        Map<String, Object> rating = rating(u, null);
        int obdErrors = 0, today = 0;
        for (Map<String, Object> e : u.events) if ((int) e.get("EventType") == 4) obdErrors++;
        for (Date share : u.shares) if (day(share).equals(day(new Date()))) today++;
        return map("DrivingLevel", all.timeOfDayRating(), "Rank", ((Map<?, ?>) rating.get("CurrentUser")).get("Rank"),
                "OverallScore", all.overall(days(u)), "SpeedingScore", all.speedRating(), "MileageScore", all.mileageRating(days(u)),
                "ManoevresScore", all.manoeuvreRating(), "Distance", month.km, "AverageSpeed", all.points > 0 ? all.speedSum / all.points : 0,
                "AverageDuration", all.hours * 60 / days(u), "ObdErrorCount", (double) obdErrors,
                "TodaySocActivity", today, "SummarySocActivity", u.shares.size(),
                "AverageFuelConsumptionMonthly", month.per100Km(month.fuel), "PhoneLevel", all.phoneRating(),
                "AveragePhoneUsageMin", all.phoneMinutes / days(u));
    }

    /** A dashboard level over the last week, month or all the time ("week", "month", "all"). */
    private Map<String, Object> level(User u, String name, String interval) {
        long days = "week".equals(interval) ? 7 : "month".equals(interval) ? 30 : -1;
        long since = days < 0 ? 0 : System.currentTimeMillis() - days * DAY;
        Totals t = new Totals(trips(u, since, Long.MAX_VALUE));
        double span = days < 0 ? days(u) : Math.min(days, days(u));
        switch (name) {
            case "miliagelevel":
                return map("RatingMileage", t.mileageRating(span), "WeeklyAverageKm", t.km / span * 7, "MonthlyAverageKm", t.km / span * 30,
                        "TotalMileageKm", t.km, "PredictedAnnualMileageKm", t.km / span * 365, "MileageDiagram", t.diagram("km"));
            case "maneuverslevel":
                return map("RatingManoevres", t.manoeuvreRating(), "HarshBraking", (double) t.decelerations,
                        "RapidAccelerations", (double) t.accelerations, "RapidAccelerationsPer100km", t.per100Km(t.accelerations),
                        "HarshBrakingPer100km", t.per100Km(t.decelerations), "RapidAccelerationDiagram", t.diagram("acc"),
                        "HarshBrakingDiagram", t.diagram("dec"));
            case "speedlevel":
                return map("RatingOverSpeed", t.speedRating(), "FirstSpeedingLevel", t.overKm, "SecondSpeedingLevel", t.over20Km,
                        "MaximumSpeed", t.maxSpeed, "AverageSpeed", t.points > 0 ? t.speedSum / t.points : 0,
                        "FirstSpeedingLevelDiagram", t.diagram("over"), "SecondSpeedingLevelDiagram", t.diagram("over20"));
            case "drivinglevel":
                return map("RatingTimeOfDay", t.timeOfDayRating(), "DailyAverageDrivingTimeMin", t.hours * 60 / span,
                        "NightHours", t.nightHours, "RushHours", t.rushHours, "TotalDriveTimeHours", t.hours,
                        "NightHoursDiagram", t.diagram("night"), "RushHoursDiagram", t.diagram("rush"), "DayHoursDiagram", t.diagram("day"));
            case "fuelconsumption":
                return map("AverageFuelConsumption", t.per100Km(t.fuel), "TotalFuelConsumption", t.fuel, "FuelConsumptionDiagram", t.diagram("fuel"));
            case "socialactivitylevel": {
                int count = 0;
                for (Date share : u.shares) {
                    if (share.getTime() >= since) {
                        count++;
                        t.add("share", day(share), 1);
                    }
                }
                return map("SocialActivitySummary", count, "SocialActivityDiagram", t.diagram("share"));
            }
            case "phonelevel":
                return map("PhoneRating", t.phoneRating(), "UsingPhoneWhileDriving", t.phoneMinutes,
                        "UsingPhoneWhileDrivingOverSpeedLimit", t.phoneOverMinutes, "UsingPhoneWhileDrivingDiagram", t.diagram("phone"),
                        "UsingPhoneWhileDrivingOverSpeedLimitDiagram", t.diagram("phoneOver"));
            default:
                throw new Failure(1003);
        }
    }

    /** The users with trips, best first (for a promotion: those who agreed, on their trips of its time); a user without any comes after them. */
    private Map<String, Object> rating(User u, Map<String, Object> promotion) {
        List<Object[]> rows = new ArrayList<>();
        for (User x : users) {
            if (promotion != null && !x.promotionAgreed) continue;
            List<Drive> drives = promotion == null ? x.trips
                    : trips(x, ((Date) promotion.get("Start")).getTime(), ((Date) promotion.get("EndDate")).getTime());
            if (drives.isEmpty()) continue;
            Totals t = new Totals(drives);
            rows.add(new Object[]{x, t.overall(days(x)), t.km});
        }
        Collections.sort(rows, (a, b) -> Double.compare((double) b[1], (double) a[1]));
        List<Map<String, Object>> top = new ArrayList<>();
        Map<String, Object> mine = null;
        for (int i = 0; i < rows.size(); i++) {
            User x = (User) rows.get(i)[0];
            String name = x.email.contains("@") ? x.email.substring(0, x.email.indexOf('@')) : x.email;
            Map<String, Object> row = map("Name", name, "Rank", (double) (i + 1), "Score", rows.get(i)[1], "Distance", rows.get(i)[2], "PhotoUrl", x.profilePhoto);
            top.add(row);
            if (x == u) mine = row;
        }
        if (mine == null) mine = map("Name", u.email, "Rank", (double) (rows.size() + 1), "Score", 0.0, "Distance", 0.0, "PhotoUrl", u.profilePhoto);
        return map("CurrentUser", mine, "TopList", top);
    }

    /** The user's places in the promotions that have ended, each with the timeline's badge event. */
    private List<Map<String, Object>[]> awards(User u) {
        List<Map<String, Object>[]> list = new ArrayList<>();
        for (Map<String, Object> p : promotions) {
            Map<String, Object> rating = rating(u, p);
            Map<?, ?> mine = (Map<?, ?>) rating.get("CurrentUser");
            if (((Date) p.get("EndDate")).after(new Date()) || !((List<?>) rating.get("TopList")).contains(mine)) continue;
            int rank = (int) (double) mine.get("Rank"), id = 1000000 + (int) p.get("Id") * 1000 + rank;
            Map<String, Object> award = map("Id", id, "UserId", u.id, "PromotionId", p.get("Id"), "PromotionName", p.get("Name"),
                    "Nomination", p.get("Prize"), "Score", (int) Math.round((double) mine.get("Score")), "Rang", rank,
                    "Date", new SimpleDateFormat(DATE_FORMAT, Locale.US).format((Date) p.get("EndDate")), "Lang", u.langCode,
                    "EventName", p.get("Name"));
            Map<String, Object> event = map("Id", id, "StartDate", p.get("EndDate"), "EndDate", p.get("EndDate"), "Name", p.get("Name"),
                    "EventType", rank <= (int) p.get("WinnersCount") ? 8 : 9);
            list.add(new Map[]{award, event});
        }
        return list;
    }

    /** "survey/NextQuestion/{survey}" and "survey/{survey}/SendAnswer/{answer}": the question the user is at, null when done. */
    private Object survey(User u, String[] parts) {
        boolean answer = parts.length == 4 && parts[2].equals("sendanswer");
        long id = Long.parseLong(answer ? parts[1] : parts[2]);
        Map<String, Object> survey = null;
        for (Map<String, Object> s : surveys) if (s.get("Id").equals(id)) survey = s;
        if (survey == null) throw new Failure(1003);
        List<Map<String, Object>> questions = (List<Map<String, Object>>) survey.get("Questions");
        int step = u.surveyStep.containsKey(id) ? u.surveyStep.get(id) : 0;
        if (step >= questions.size()) throw new Failure(1018);
        if (answer) {
            boolean found = false;
            for (Map<String, Object> a : (List<Map<String, Object>>) questions.get(step).get("Answers")) found |= a.get("Id").equals(Long.parseLong(parts[3]));
            if (!found) throw new Failure(1003);
            u.surveyStep.put(id, ++step);
            if (step >= questions.size()) return null;
        }
        return questions.get(step);
    }

    private Object chat(String path, String authKey, String fileName, Map<String, String> q, byte[] body) {
        User u = null;
        for (User x : users) if (x.chatAuthKey.equals(authKey)) u = x;
        Map<String, Object> result = map("Code", 200);
        try {
            if (u == null) throw new Failure(401);
            Map<String, Object> request = path.startsWith("mobile_app/") && body != null
                    ? gson.fromJson(new String(body, StandardCharsets.UTF_8), Map.class) : null;
            switch (path) {
                case "mobile_app/set_mobile_info":
                    u.langCode = string(request, "LangCode");
                    u.deviceUid = string(request, "DeviceUid");
                    break;
                case "mobile_app/get_next_posts": {
                    List<Map<String, Object>> posts = new ArrayList<>();
                    long after = Long.parseLong(q.get("After"));
                    int take = Integer.parseInt(q.get("Take"));
                    for (Map<String, Object> p : u.posts) if ((long) p.get("PostId") > after && posts.size() < take) posts.add(p);
                    result.put("Posts", posts);
                    break;
                }
                case "mobile_app/post_text":
                    if (string(request, "Content").isEmpty()) throw new Failure(1003);
                    post(u, "MobileApp", "Text", string(request, "Content"));
                    break;
                case "mobile_app/post_image":
                    post(u, "MobileApp", "Image", upload(u, string(request, "ImageToken")));
                    break;
                case "mobile_app/post_document":
                    post(u, "MobileApp", "Document", upload(u, string(request, "DocumentToken")));
                    break;
                case "mobile_app/acknowledge_posts":
                    for (Object id : (List<?>) request.get("PostIds")) {
                        for (Map<String, Object> p : u.posts) {
                            if ((long) p.get("PostId") == (long) number(id) && !(boolean) p.get("Acknowledged")) {
                                p.put("Acknowledged", true);
                                p.put("AcknowledgedDt", new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date()));
                            }
                        }
                    }
                    break;
                case "upload/upload_image":
                case "upload/upload_document": {
                    String ext = fileName == null || !fileName.contains(".") ? "" : fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US);
                    boolean image = path.endsWith("image");
                    if (!(image ? IMAGES : DOCUMENTS).contains(ext) || body == null) throw new Failure(400);
                    String url = file(fileName, body);
                    String token = url.substring(url.lastIndexOf('/') + 1);
                    files.get(token)[2] = u;
                    result.put(image ? "ImageToken" : "DocumentToken", token);
                    break;
                }
                default:
                    throw new Failure(404);
            }
            return map("Result", result);
        } catch (Failure f) {
            return map("Error", map("Code", f.code));
        } catch (RuntimeException e) {
            return map("Error", map("Code", 1003));
        }
    }

    private Number post(User u, String source, String type, String content) {
        long id = nextId++;
        boolean own = source.equals("MobileApp");
        u.posts.add(map("PostId", id, "PostDt", new Date(), "Content", content, "ContentType", type, "Source", source,
                "Acknowledged", own, "AcknowledgedDt", null, "SurveyId", null));
        return id;
    }

    /** The address of a file that this user uploaded. */
    private String upload(User u, String token) {
        if (!files.containsKey(token) || files.get(token)[2] != u) throw new Failure(1003);
        return url() + "/files/" + token;
    }

    /** Keeps the bytes and gives the address they are served at. */
    private String file(String name, byte[] bytes) {
        String token = UUID.randomUUID().toString();
        String lower = name == null ? "" : name.toLowerCase(Locale.US);
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        files.put(token, new Object[]{type, bytes, null});
        return url() + "/files/" + token;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static String string(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : value.toString().trim();
    }

    private static double number(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : value == null ? 0 : Double.parseDouble(value.toString());
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double distance(Map<String, Object> a, Map<String, Object> b) {
        return km(number(a.get("Latitude")), number(a.get("Longitude")), number(b.get("Latitude")), number(b.get("Longitude")));
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static double bearing(double[] from, double[] to) {
        double lat1 = Math.toRadians(from[0]), lat2 = Math.toRadians(to[0]), dLon = Math.toRadians(to[1] - from[1]);
        return Math.toDegrees(Math.atan2(Math.sin(dLon) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon)));
    }

    private static Date day(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** A date as the app sends it (ApiModule.DATE_FORMAT), or null. */
    private static Date date(String text) {
        if (text == null) return null;
        try {
            // A '+' of the zone that came through the query unencoded reads as a space.
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text.replace(' ', '+'));
        } catch (ParseException e) {
            return null;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.size() == 0 ? null : out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }
}
