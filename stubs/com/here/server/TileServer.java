package com.here.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stand-in for the map tile server, on this machine (loopback). It serves plain solid PNG tiles
 * of the requested size for paths ".../maptile/newest/{scheme}/{zoom}/{column}/{row}/{size}/png8";
 * the colour depends on the scheme only. Anything else gets 404.
 */
public class TileServer {

    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    /** Port 0 takes a free port. */
    public TileServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.incrementAndGet();
                byte[] tile = tile(exchange.getRequestURI().getPath());
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(tile == null ? 404 : 200, tile == null ? -1 : tile.length);
                if (tile != null) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(tile);
                }
                exchange.close();
            }
        });
        server.start();
    }

    /** The address to give as the TILE-SERVER setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int getRequestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] tile(String path) throws IOException {
        String[] parts = path.split("/");
        int n = parts.length;
        if (n < 7 || !"png8".equals(parts[n - 1])) {
            return null;
        }
        int size;
        try {
            // Zoom, column and row are only checked to be integers and never used. The tile is one
            // flat colour picked from the scheme, whereas a real map tile server draws the map
            // area that the tile covers.
            Integer.parseInt(parts[n - 5]);
            Integer.parseInt(parts[n - 4]);
            Integer.parseInt(parts[n - 3]);
            size = Integer.parseInt(parts[n - 2]);
        } catch (NumberFormatException e) {
            return null;
        }
        if (size <= 0 || size > 1024) {
            return null;
        }
        String scheme = parts[n - 6];
        Color color = scheme.startsWith("satellite") || scheme.startsWith("hybrid")
                ? new Color(0x3A5F3A) : new Color(0xF2EFE9);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
