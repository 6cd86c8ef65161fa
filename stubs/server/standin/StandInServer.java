/*
 * Stand-in server for what the SDK talks to and cannot be had here: the ad server's API, its CDN,
 * the click tracker and the crash-report (Sentry) server, all on 127.0.0.1. It answers from what
 * each request carries and from the app keys and campaigns of campaigns.tsv beside it, and prints
 * one line per request. From the project's root, with nothing but the JDK:
 *
 *     java stubs/server/standin/StandInServer.java <port> [data file]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StandInServer {
    /** The DSN's keys; the crash-report server takes only events whose auth header has the public one. */
    static final String SENTRY_PUBLIC_KEY = "standin-public";
    static final String SENTRY_SECRET_KEY = "standin-secret";
    static final String SENTRY_PROJECT = "1";

    public final HttpServer http;
    public final String base;
    /** The line printed for each request, in order. */
    public final List<String> lines = new CopyOnWriteArrayList<>();
    /** app key to app id, from the data file's "app" rows. */
    private final Map<String, String> apps = new LinkedHashMap<>();
    /** The data file's "campaign" rows, split at tabs. */
    private final List<String[]> campaigns = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        StandInServer server = start(Integer.parseInt(args[0]),
                Path.of(args.length > 1 ? args[1] : "stubs/server/standin/campaigns.tsv"));
        System.out.println("Stand-in server on " + server.base + ", app keys " + server.apps.keySet());
    }

    public static StandInServer start(int port, Path data) throws IOException {
        return new StandInServer(port, data);
    }

    private StandInServer(int port, Path data) throws IOException {
        for (String row : Files.readAllLines(data)) {
            String[] cells = row.split("\t");
            if (cells[0].equals("app")) {
                apps.put(cells[1], cells[2]);
            } else if (cells[0].equals("campaign")) {
                campaigns.add(cells);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/admin/api_v2/", this::api);
        http.createContext("/cdn/", this::cdn);
        http.createContext("/click/", this::click);
        http.createContext("/api/", this::sentry);
        http.start();
    }

    public String dsn() {
        return "http://" + SENTRY_PUBLIC_KEY + ":" + SENTRY_SECRET_KEY + "@127.0.0.1:" + http.getAddress().getPort() + "/" + SENTRY_PROJECT;
    }

    private void api(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/admin/api_v2/".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (endpoint.equals("startNewAdSession_2")) {
            startNewAdSession(exchange, body);
        } else if (endpoint.equals("recordBroadCastInstall")) {
            String campaignId = field(body, "campaignID");
            String packageName = field(body, "packageName");
            if (campaignId == null || packageName == null) {
                error(exchange, 400, "bad_request", "campaignID and packageName are required");
            } else {
                reply(exchange, 200, "{\"status\":\"Success\",\"message\":\"Install recorded\"}",
                        "install campaign=" + campaignId + " package=" + packageName + " scene=" + field(body, "sceneID")
                                + " appKey=" + field(body, "appKey"));
            }
        } else if (endpoint.equals("recordClicksFromDevice")) {
            reply(exchange, 200, "{}", "click campaign=" + field(body, "campaignID") + " clickID=" + field(body, "clickID")
                    + " sceneID=" + field(body, "sceneID") + " advertising_id=" + field(body, "advertising_id")
                    + " sha1_advertising_id=" + field(body, "sha1_advertising_id") + " appToPromoteID=" + field(body, "appToPromoteID"));
        } else {
            error(exchange, 404, "not_found", "Unknown endpoint " + endpoint);
        }
    }

    private void startNewAdSession(HttpExchange exchange, String body) throws IOException {
        String appKey = field(body, "appKey");
        if (exchange.getRequestHeaders().getFirst("DATE") == null || exchange.getRequestHeaders().getFirst("SIGNATURE") == null) {
            error(exchange, 401, "unauthorized", "DATE and SIGNATURE headers are required");
            return;
        }
        if (appKey == null || !apps.containsKey(appKey)) {
            error(exchange, 400, "unknown_app", "Unknown appKey " + appKey);
            return;
        }
        String token = field(body, "sessionToken");
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        StringBuilder json = new StringBuilder();
        json.append("{\"mode\":\"Testing\",\"sessionToken\":\"").append(token)
                .append("\",\"cdnPath\":\"").append(base).append("/cdn/")
                .append("\",\"aspectRatio\":\"16:9\",\"app_id\":\"").append(apps.get(appKey))
                .append("\",\"sentry_log\":\"1\",\"sentry_dsn\":\"").append(dsn())
                .append("\",\"campaigns\":[");
        String separator = "";
        for (String[] campaign : campaigns) {
            if (!campaign[1].equals(appKey)) {
                continue;
            }
            json.append(separator).append("{\"campaignID\":").append(campaign[2])
                    .append(",\"priority\":").append(campaign[3])
                    .append(",\"activeCreativeID\":").append(campaign[6])
                    .append(",\"appToPromote\":{\"appToPromoteID\":").append(campaign[4])
                    .append(",\"packageID\":\"").append(campaign[5]).append("\"}")
                    .append(",\"scenes\":[\"").append(campaign[8].replace(",", "\",\"")).append("\"]");
            if (campaign[7].equals("yes")) {
                json.append(",\"s2s_tracking_url\":\"").append(base).append("/click/").append(campaign[2]).append("\"");
            }
            json.append("}");
            separator = ",";
        }
        json.append("]}");
        reply(exchange, 200, json.toString(), "session appKey=" + appKey + " deviceID=" + field(body, "deviceID")
                + " token=" + token + " width=" + number(body, "width") + " height=" + number(body, "height")
                + " stats=" + stats(body));
    }

    private void cdn(HttpExchange exchange) throws IOException {
        // /cdn/<appToPromoteID>/<creativeID>/<app_id>_image.png
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String[] campaign = parts.length == 5 ? find(4, parts[2]) : null;
        if (campaign == null || !campaign[6].equals(parts[3]) || !parts[4].equals(apps.get(campaign[1]) + "_image.png")) {
            error(exchange, 404, "not_found", "No image " + exchange.getRequestURI().getPath());
            return;
        }
        // One solid rectangle, its colour taken from the app to promote.
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor(Integer.parseInt(campaign[4]) * 0.17f, 0.7f, 0.9f));
        graphics.fillRect(0, 0, 64, 36);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray(), "cdn " + exchange.getRequestURI().getPath() + " 200");
    }

    private void click(HttpExchange exchange) throws IOException {
        String campaignId = exchange.getRequestURI().getPath().substring("/click/".length());
        String[] campaign = find(2, campaignId);
        if (campaign == null) {
            error(exchange, 404, "not_found", "No campaign " + campaignId);
            return;
        }
        exchange.getResponseHeaders().set("Location", "https://play.google.com/store/apps/details?id=" + campaign[5]);
        send(exchange, 302, "text/plain", new byte[0], "tracker campaign=" + campaignId + " 302");
    }

    private void sentry(HttpExchange exchange) throws IOException {
        String payload = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String auth = exchange.getRequestHeaders().getFirst("X-Sentry-Auth");
        // The key counts here only when a comma follows it in X-Sentry-Auth, so a header ending
        // with sentry_key is refused; a Sentry server reads the header as separate name and value
        // pairs, and their order does not matter there.
        boolean known = exchange.getRequestURI().getPath().equals("/api/" + SENTRY_PROJECT + "/store/")
                && auth != null && auth.contains("sentry_key=" + SENTRY_PUBLIC_KEY + ",");
        if (!known) {
            error(exchange, 403, "forbidden", "Unknown project or key");
            return;
        }
        reply(exchange, 200, "{\"id\":\"" + field(payload, "event_id") + "\"}",
                "event level=" + field(payload, "level") + " message=" + field(payload, "message"));
    }

    /** The data file's campaign row whose cell at index has the value, or null. */
    private String[] find(int index, String value) {
        for (String[] campaign : campaigns) {
            if (campaign[index].equals(value)) {
                return campaign;
            }
        }
        return null;
    }

    /** A string value of the flat JSON object, or null. */
    private static String field(String json, String key) {
        Matcher matcher = Pattern.compile("\"" + key + "\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String number(String json, String key) {
        Matcher matcher = Pattern.compile("\"" + key + "\":(-?\\d+)").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** The stats value as sent, an object or array up to its matching end, or null. */
    private static String stats(String json) {
        int start = json.indexOf("\"stats\":");
        if (start < 0) {
            return null;
        }
        start += "\"stats\":".length();
        int depth = 0;
        for (int i = start; i < json.length(); i++) {
            char c = json.charAt(i);
            if (depth == 0 && (c == ',' || c == '}' || c == ']')) {
                return json.substring(start, i);
            }
            if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            }
        }
        return json.substring(start);
    }

    private void error(HttpExchange exchange, int code, String error, String message) throws IOException {
        reply(exchange, code, "{\"error\":\"" + error + "\",\"code\":" + code + ",\"message\":\"" + message + "\"}", error + " " + message);
    }

    private void reply(HttpExchange exchange, int code, String json, String line) throws IOException {
        send(exchange, code, "application/json", json.getBytes(StandardCharsets.UTF_8), line);
    }

    private void send(HttpExchange exchange, int code, String contentType, byte[] body, String line) throws IOException {
        String printed = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + code + " " + line;
        lines.add(printed);
        System.out.println(printed);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
