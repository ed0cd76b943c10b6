package com.here.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the routing server, on this machine (loopback). "/route?waypoints=lat,lon;lat,lon…"
 * answers {"routes":[{"shape":[[lat,lon],…]}]}: one route along the waypoints, with a point every
 * tenth of each leg. Fewer than two waypoints, or a waypoint that is not a number pair, get 400.
 */
public class RouteServer {

    private final HttpServer server;

    /** Port 0 takes a free port. */
    public RouteServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/route", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = route(exchange.getRequestURI().getRawQuery());
                byte[] bytes = (body == null ? "{\"error\":\"bad waypoints\"}" : body).getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(body == null ? 400 : 200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                exchange.close();
            }
        });
        server.start();
    }

    /** The address to give as the ROUTING-SERVER setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String route(String query) throws IOException {
        List<double[]> waypoints = new ArrayList<double[]>();
        for (String param : query == null ? new String[0] : query.split("&")) {
            if (!param.startsWith("waypoints=")) {
                continue;
            }
            for (String point : URLDecoder.decode(param.substring(10), "UTF-8").split(";")) {
                String[] latLon = point.split(",");
                try {
                    waypoints.add(new double[] {Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1])});
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }
        if (waypoints.size() < 2) {
            return null;
        }
        StringBuilder shape = new StringBuilder();
        for (int leg = 0; leg + 1 < waypoints.size(); leg++) {
            double[] from = waypoints.get(leg), to = waypoints.get(leg + 1);
            // Each leg is cut into ten equal straight steps in latitude and longitude, so
            // waypoints 0,0 and 1,2 give [0.0,0.0],[0.1,0.2]…[1.0,2.0]. The first leg starts at
            // step 0 and each later leg at step 1, so a shared waypoint appears once. A real
            // routing service follows roads instead of drawing straight lines.
            for (int step = leg == 0 ? 0 : 1; step <= 10; step++) {
                double lat = from[0] + (to[0] - from[0]) * step / 10;
                double lon = from[1] + (to[1] - from[1]) * step / 10;
                shape.append(shape.length() == 0 ? "" : ",").append('[').append(lat).append(',').append(lon).append(']');
            }
        }
        return "{\"routes\":[{\"shape\":[" + shape + "]}]}";
    }
}
