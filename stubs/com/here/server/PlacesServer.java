/*
 * Serves JSON over HTTP on the loopback address, answering from an in-memory list of places. One
 * handler under /places/v1/ passes the path after that prefix, with the decoded query, to answer.
 * answer copies the shared synchronized list under its lock, so setPlaces can replace the places
 * while requests run. A null answer becomes 404. Any RuntimeException becomes 400, such as a
 * missing q or at parameter or a coordinate that does not parse. Search and reverse geocoding sort
 * by great-circle distance on a sphere of radius 6371 km. The constructor starts the server, and
 * stop ends it.
 */
package com.here.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the places server, on this machine (loopback). It answers from the places that it
 * is given, under /places/v1:
 * "discover/search?at=lat,lon&amp;q=text" the places whose name holds the text, nearest first, as
 * {"results":{"items":[place…]}}; "places/lookup?source=…&amp;id=…" and "places/{id}" the place
 * with that id; "reversegeocode?at=lat,lon" the locations within a kilometre, nearest first, as
 * {"items":[location…]}; "suggest?q=text" the names that start with the text, as
 * {"suggestions":[…]}. A place is {"placeId","name","location":{"position":[lat,lon],
 * "address":{"text"}}}. A missing or bad parameter gets 400, an unknown id or path 404.
 */
public class PlacesServer {

    /** A place that the server knows. */
    public static class Place {
        final String id;
        final String name;
        final double lat;
        final double lon;
        final String address;

        public Place(String id, String name, double lat, double lon, String address) {
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lon = lon;
            this.address = address;
        }
    }

    private static final String PREFIX = "/places/v1/";

    private final HttpServer server;
    private final List<Place> places = Collections.synchronizedList(new ArrayList<Place>());
    private final Gson gson = new Gson();

    /** Port 0 takes a free port. */
    public PlacesServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 200;
                Object body;
                try {
                    body = answer(exchange.getRequestURI().getPath().substring(PREFIX.length()),
                            params(exchange.getRequestURI().getRawQuery()));
                    if (body == null) {
                        status = 404;
                        body = error("not found");
                    }
                } catch (RuntimeException e) {
                    status = 400;
                    body = error("bad request");
                }
                byte[] bytes = gson.toJson(body).getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                exchange.close();
            }
        });
        server.start();
    }

    /** The address to give as the PLACES-SERVER setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Replaces the places that the server knows. */
    public void setPlaces(List<Place> newPlaces) {
        synchronized (places) {
            places.clear();
            places.addAll(newPlaces);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private Object answer(String path, Map<String, String> params) {
        List<Place> known;
        synchronized (places) {
            known = new ArrayList<Place>(places);
        }
        if (path.equals("discover/search")) {
            String text = params.get("q").toLowerCase(Locale.ROOT);
            List<Object> items = new ArrayList<Object>();
            for (Place place : nearest(known, at(params), Double.MAX_VALUE)) {
                if (place.name.toLowerCase(Locale.ROOT).contains(text)) {
                    items.add(place(place));
                }
            }
            return map("results", map("items", items));
        } else if (path.equals("reversegeocode")) {
            List<Object> items = new ArrayList<Object>();
            for (Place place : nearest(known, at(params), 1000)) {
                items.add(location(place));
            }
            return map("items", items);
        } else if (path.equals("suggest")) {
            String text = params.get("q").toLowerCase(Locale.ROOT);
            List<String> suggestions = new ArrayList<String>();
            for (Place place : known) {
                if (place.name.toLowerCase(Locale.ROOT).startsWith(text)) {
                    suggestions.add(place.name);
                }
            }
            return map("suggestions", suggestions);
        }
        String id = path.equals("places/lookup") ? params.get("id")
                : path.startsWith("places/") ? path.substring("places/".length()) : null;
        if (id == null && path.equals("places/lookup")) {
            throw new IllegalArgumentException("no id");
        }
        for (Place place : known) {
            if (place.id.equals(id)) {
                return place(place);
            }
        }
        return null;
    }

    private static List<Place> nearest(List<Place> known, final double[] at, double maxMetres) {
        List<Place> found = new ArrayList<Place>();
        for (Place place : known) {
            if (distance(place, at) <= maxMetres) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(a, at), distance(b, at));
            }
        });
        return found;
    }

    /** Metres, on a sphere. */
    private static double distance(Place place, double[] at) {
        double lat1 = Math.toRadians(place.lat), lat2 = Math.toRadians(at[0]);
        double dLon = Math.toRadians(at[1] - place.lon);
        double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return 6371000 * Math.acos(Math.max(-1, Math.min(1, cos)));
    }

    private static double[] at(Map<String, String> params) {
        String[] latLon = params.get("at").split(",");
        return new double[] {Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1])};
    }

    private static Map<String, Object> place(Place place) {
        Map<String, Object> json = map("placeId", place.id);
        json.put("name", place.name);
        json.put("location", location(place));
        return json;
    }

    private static Map<String, Object> location(Place place) {
        Map<String, Object> json = map("position", new double[] {place.lat, place.lon});
        json.put("address", map("text", place.address));
        return json;
    }

    private static Map<String, Object> error(String message) {
        return map("message", message);
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put(key, value);
        return json;
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String param : query == null ? new String[0] : query.split("&")) {
            int eq = param.indexOf('=');
            if (eq > 0) {
                params.put(param.substring(0, eq), URLDecoder.decode(param.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
