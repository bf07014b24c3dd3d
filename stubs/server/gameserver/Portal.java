/*
 * Part of the game-server stand-in: the news portal's pages that the app reads, from the same
 * store. Its root is the channel page listing the videos; news/view?idx= is an article's page;
 * upload/image/ serves a plain picture for each file path the store names.
 */
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

final class Portal {
    private Portal() {
    }

    static void answer(HttpExchange exchange, String path, Map<String, String> query, JsonArray news, JsonArray media) throws IOException {
        if (path.isEmpty()) {
            StringBuilder page = new StringBuilder("<html><body><h1>Channel</h1>");
            for (JsonElement e : media) {
                JsonObject video = e.getAsJsonObject();
                page.append("<a href=\"/watch?v=").append(video.get("contents").getAsString()).append("\">")
                        .append(video.get("title").getAsString()).append("</a>");
            }
            send(exchange, 200, "text/html; charset=utf-8", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("news/view")) {
            for (JsonElement e : news) {
                JsonObject article = e.getAsJsonObject();
                if (article.get("idx").getAsString().equals(query.get("idx"))) {
                    send(exchange, 200, "text/html; charset=utf-8", article.get("contents").getAsString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(exchange, 404, "text/plain", "No such article.".getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("upload/image/")) {
            // One colour per file, so pictures tell apart.
            BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
            for (int y = 0; y < image.getHeight(); y++) for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
        } else {
            send(exchange, 404, "text/plain", "Not found.".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The top-up (billing) stand-in: shop/{country} lists the packages, and shop/{country}/pay
     * takes no payment: it always answers that the order is unpaid.
     */
    static void shop(HttpExchange exchange, String path) throws IOException {
        String html;
        if (path.endsWith("/pay")) {
            html = "<html><body><h1>Top-up</h1><p>Unpaid: this stand-in takes no payments.</p></body></html>";
        } else {
            html = "<html><body><h1>Top-up (" + path + ")</h1><ul>"
                    + "<li>1,000 cash <a href=\"" + path + "/pay?item=1000\">Buy</a></li>"
                    + "<li>5,000 cash <a href=\"" + path + "/pay?item=5000\">Buy</a></li>"
                    + "</ul></body></html>";
        }
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
