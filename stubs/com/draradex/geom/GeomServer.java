package com.draradex.geom;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the location engine's road geometry server, on this machine (loopback). "/{quadkey}" answers
 * the segments of the roads a test adds that cross that web-mercator tile, one a line:
 * "key startLatitude startLongitude endLatitude endLongitude"; a key that is not a quadkey gets
 * 400. Counts its requests.
 */
public class GeomServer {

    private final HttpServer server;

    private final List<String> segments = new ArrayList<String>();

    private final List<double[]> points = new ArrayList<double[]>();

    private volatile int requests;

    /** Port 0 takes a free port. */
    public GeomServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests++;
                String body = page(exchange.getRequestURI().getPath().substring(1));
                byte[] bytes = (body == null ? "bad quadkey" : body).getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/plain");
                exchange.sendResponseHeaders(body == null ? 400 : 200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                exchange.close();
            }
        });
        server.start();
    }

    /**
     * Adds a road through the points (latitude, longitude pairs), one segment between each two. The key, one
     * field of the line, is the name with its spaces as "_"; a name with other whitespace is refused.
     */
    public synchronized void addRoad(String name, double... latLon) {
        String key = name.replace(' ', '_');
        if (!key.matches("\\S*")) {
            throw new IllegalArgumentException("A road name with a tab or line break: " + name);
        }
        for (int i = 0; i + 3 < latLon.length; i += 2) {
            segments.add(key + ":" + i / 2);
            points.add(new double[] {latLon[i], latLon[i + 1], latLon[i + 2], latLon[i + 3]});
        }
    }

    /** The address to give as the engine's "geomServer" setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int getRequestCount() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String page(String quadkey) {
        if (quadkey.isEmpty() || !quadkey.matches("[0-3]+")) {
            return null;
        }
        int x = 0;
        int y = 0;
        for (char digit : quadkey.toCharArray()) {
            x = x * 2 + ((digit - '0') & 1);
            y = y * 2 + ((digit - '0') >> 1);
        }
        int n = 1 << quadkey.length();
        double west = x * 360.0 / n - 180.0;
        double east = (x + 1) * 360.0 / n - 180.0;
        double north = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2.0 * y / n))));
        double south = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2.0 * (y + 1) / n))));
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < segments.size(); i++) {
            double[] p = points.get(i);
            if (Math.max(p[0], p[2]) >= south && Math.min(p[0], p[2]) <= north
                && Math.max(p[1], p[3]) >= west && Math.min(p[1], p[3]) <= east) {
                body.append(segments.get(i)).append(' ').append(p[0]).append(' ').append(p[1]).append(' ')
                    .append(p[2]).append(' ').append(p[3]).append('\n');
            }
        }
        return body.toString();
    }
}
