// Stand-in for the apps' servers: one small in-process HTTP server on 127.0.0.1 that keeps its data
// in memory, seeded from seed.json (on the test class path as /seed.json). Each app's API is a class
// (CircleApi, ...) that registers its paths here and owns its section of the seed and of the store.
// Any GET for a .png/.jpg/.jpeg, whatever host it names (the JVM's http proxy points here), gets one
// placeholder PNG. SMS codes are "sent" by printing them on stdout.
package host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

    /** One app's API: registers its routes when it is built, and (re)loads its store from the seed. */
    public interface Api {
        /** Loads this API's store from the whole seed (it reads its own section). */
        void load(JsonObject seed);
    }

    /** Answers one request. */
    public interface Handler {
        void handle(Call call) throws IOException;
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final List<Api> APIS = new ArrayList<>();
    private static final Map<String, String> CODES = new HashMap<>();
    private static String lastCode;
    private static HttpServer server;
    private static String base;
    private static byte[] png;

    /** The circle app's API. Another app's API plugs in the same way: a field built with add(new XApi()). */
    public static final CircleApi circle = add(new CircleApi());
    /** The party app's API. */
    public static final PartyApi party = add(new PartyApi());

    private StubServer() {
    }

    /** Registers an API class; start() and reset() load its part of the seed. */
    public static <T extends Api> T add(T api) {
        APIS.add(api);
        return api;
    }

    /** Registers a handler for one method and path, e.g. route("POST", "/code/get", this::getCode). */
    public static void route(String method, String path, Handler handler) {
        ROUTES.put(method + " " + path, handler);
    }

    /** Loads the seed and starts on a free port of 127.0.0.1; returns the base URL "http://127.0.0.1:port". */
    public static synchronized String start() throws IOException {
        reset();
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x9C8FE0));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", StubServer::dispatch);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Puts every API's store back to the seed data and forgets the codes sent. */
    public static synchronized void reset() {
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json is not on the class path");
        }
        JsonObject seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        for (Api api : APIS) {
            api.load(seed);
        }
        CODES.clear();
        lastCode = null;
    }

    /** The base URL, "http://127.0.0.1:port", once started. */
    public static String base() {
        return base;
    }

    /** Makes a seed path such as "/img/a.png" absolute on this server; full URLs stay as they are. */
    public static String url(String path) {
        return path != null && path.startsWith("/") ? base + path : path;
    }

    /** The SMS gateway: prints the message as sent and keeps the code as the phone's pending one. */
    static void sms(String phone, String code) {
        CODES.put(phone, code);
        lastCode = code;
        System.out.println("SMS to " + phone + ": " + code);
    }

    /** Takes the phone's pending code if it matches: a code serves once. */
    static boolean useCode(String phone, String code) {
        if (code == null || !code.equals(CODES.get(phone))) {
            return false;
        }
        CODES.remove(phone);
        return true;
    }

    /** The code pending for this phone (sent and not yet used), or null. */
    public static synchronized String lastCode(String phone) {
        return CODES.get(phone);
    }

    /** The last code sent to any phone, or null. */
    public static synchronized String lastCode() {
        return lastCode;
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange);
            String path = call.path.toLowerCase();
            Handler handler = ROUTES.get(call.method + " " + call.path);
            if (handler != null) {
                synchronized (StubServer.class) {
                    handler.handle(call);
                }
            } else if (call.method.equals("GET")
                    && (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg"))) {
                call.send(200, "image/png", png);
            } else {
                call.json(404, map("code", 404, "message", "not found"));
            }
        } finally {
            exchange.close();
        }
    }

    /** An ordered map for JSON answers: map("code", 0, "message", "...") */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** One request: method, path (also for absolute proxy URIs), the query and form parameters, the raw body. */
    public static class Call {
        public final HttpExchange exchange;
        public final String method;
        public final String path;
        public final byte[] body;
        /** Query-string parameters, then form-body parameters (the body wins). */
        public final Map<String, String> params = new HashMap<>();

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod().toUpperCase();
            path = exchange.getRequestURI().getPath();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            body = out.toByteArray();
            parse(exchange.getRequestURI().getRawQuery(), "UTF-8");
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                int at = type.toLowerCase().indexOf("charset=");
                String charset = at < 0 ? "UTF-8" : type.substring(at + 8).split(";")[0].trim();
                parse(new String(body, StandardCharsets.ISO_8859_1), charset);
            }
        }

        private void parse(String encoded, String charset) throws UnsupportedEncodingException {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, charset), URLDecoder.decode(value, charset));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The integer parameter, or the fallback when it is missing or not a number. */
        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        public void json(Object answer) throws IOException {
            json(200, answer);
        }

        public void json(int status, Object answer) throws IOException {
            send(status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }

        public void send(int status, String contentType, byte[] bytes) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }
}
