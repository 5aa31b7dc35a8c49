// Stand-in backend (stubs/server): a small in-memory replacement for the app's HTTP API, not the real service.
// It stores what the app sends and computes its answers from that. Run alone: java stubserver.BackendServer [port]
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/** The replacement server: routing, envelope, auth, uploads, and the API a test drives it with. */
public final class BackendServer {
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final DateTimeFormatter ISO = DateTimeFormatter.ISO_OFFSET_DATE_TIME;

    /** A business or HTTP error: the envelope carries code/message; httpStatus 200 unless the API answers otherwise. */
    static final class ApiError extends RuntimeException {
        final int code;
        final int httpStatus;
        final JsonElement data;

        ApiError(int code, String message) {
            this(code, message, 200, null);
        }

        ApiError(int code, String message, int httpStatus, JsonElement data) {
            super(message);
            this.code = code;
            this.httpStatus = httpStatus;
            this.data = data;
        }
    }

    /** A non-envelope answer (image bytes). */
    static final class Raw {
        final byte[] bytes;
        final String mime;

        Raw(byte[] bytes, String mime) {
            this.bytes = bytes;
            this.mime = mime;
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final Random smsRandom = new Random();
    final Random random;
    Clock clock = Clock.system(ZONE);

    // Shared state: accounts, sessions, SMS codes, uploaded files.
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> lastCodeByPhone = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileMimes = new HashMap<>();

    final Account account;
    final Health health;
    final Metabolic metabolic;
    final Recipes recipes;
    final Family family;
    final Messages messages;
    final Diagnosis diagnosis;
    final Membership membership;

    private BackendServer(int port, long seed) throws IOException {
        random = new Random(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        messages = new Messages(this);
        account = new Account(this);
        health = new Health(this);
        metabolic = new Metabolic(this);
        recipes = new Recipes(this);
        family = new Family(this);
        diagnosis = new Diagnosis(this);
        membership = new Membership(this);
        route("GET", "files/{id}", r -> {
            byte[] b = files.get(r.path("id"));
            if (b == null) throw new ApiError(404, "not found", 404, null);
            return new Raw(b, fileMimes.getOrDefault(r.path("id"), "application/octet-stream"));
        });
        route("GET", "img/{kind}/{key}", r -> new Raw(placeholderPng(r.path("kind") + "/" + r.path("key")), "image/png"));
    }

    // ---- the API a test (or a person at a terminal) uses ----

    /** Starts on the loopback interface; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        return start(port, 20261215L);
    }

    /** As {@link #start(int)}, with the seed of the instance's Random (dish picks, stand-in AI answers). */
    public static BackendServer start(int port, long seed) throws IOException {
        BackendServer s = new BackendServer(port, seed);
        s.http.start();
        return s;
    }

    /** Base URL with a trailing slash, e.g. http://127.0.0.1:41234/ (the app's api_base_url). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The SMS code last generated for the phone (any purpose), or null. */
    public synchronized String lastCode(String phone) {
        String c = lastCodeByPhone.get(phone);
        if (c == null && phone != null && !phone.startsWith("+")) c = lastCodeByPhone.get("+86" + phone);
        return c;
    }

    /** Pays an order (what the payment provider's callback would do). Returns false for an unknown order. */
    public synchronized boolean markOrderPaid(String orderId) {
        return membership.markPaid(orderId);
    }

    /** The ids of the orders created so far, oldest first. */
    public synchronized List<String> orderIds() {
        return new ArrayList<>(membership.orders.keySet());
    }

    /** The user id the token (with or without "Bearer ") belongs to, or null. */
    public synchronized String userIdForToken(String token) {
        if (token == null) return null;
        return tokens.get(token.startsWith("Bearer ") ? token.substring(7).trim() : token.trim());
    }

    /** Sets the server's clock (fasting windows, cool-downs and dates follow it). */
    public synchronized void setClock(Clock clock) {
        this.clock = clock.withZone(ZONE);
    }

    /** Sets the lowest app version served: below it the version check forces an update and every request answers 42601. */
    public synchronized void setMinVersion(String version) {
        account.setMinVersion(version);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer s = start(port);
        System.out.println("stubserver listening at " + s.baseUrl());
    }

    // ---- helpers shared by the domain classes ----

    void route(String method, String template, Handler h) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
        StringBuilder re = new StringBuilder();
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        re.append(Pattern.quote(template.substring(last)));
        routes.add(new Route(method, Pattern.compile(re.toString()), names, h));
    }

    String id(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    OffsetDateTime now() {
        return OffsetDateTime.now(clock).truncatedTo(java.time.temporal.ChronoUnit.SECONDS);
    }

    LocalDate today() {
        return LocalDate.now(clock);
    }

    static String iso(OffsetDateTime t) {
        return t == null ? null : t.format(ISO);
    }

    static OffsetDateTime parseTime(String s) {
        if (s == null || s.isBlank()) return null;
        try {
            return OffsetDateTime.parse(s);
        } catch (RuntimeException e) {
            try {
                return LocalDate.parse(s.length() >= 10 ? s.substring(0, 10) : s).atStartOfDay(ZONE).toOffsetDateTime();
            } catch (RuntimeException e2) {
                return null;
            }
        }
    }

    String url(String path) {
        return baseUrl() + path;
    }

    String imageUrl(String kind, String key) {
        return url("img/" + kind + "/" + key + ".png");
    }

    /** Stores bytes and returns their id; served at files/{id}. */
    String storeFile(byte[] bytes, String mime) {
        String id = id("f") + (mime != null && mime.contains("png") ? ".png" : ".jpg");
        files.put(id, bytes);
        fileMimes.put(id, mime == null ? "image/jpeg" : mime);
        return id;
    }

    /** The stored bytes a URL of this server points at, or null. */
    byte[] fileForUrl(String url) {
        if (url == null) return null;
        int i = url.indexOf("/files/");
        return i < 0 ? null : files.get(url.substring(i + 7));
    }

    JsonObject user(String id) {
        return id == null ? null : users.get(id);
    }

    void log(String line) {
        System.out.println("[stubserver] " + line);
    }

    static JsonElement resource(String name) {
        String rel = "stubserver/" + name;
        try (InputStream in = BackendServer.class.getResourceAsStream("/" + rel)) {
            if (in != null) return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String dir = System.getProperty("stubserver.resources", "stubs/server/resources");
        Path p = Paths.get(dir, rel);
        try {
            return com.google.gson.JsonParser.parseString(Files.readString(p));
        } catch (IOException e) {
            throw new IllegalStateException("missing data file " + rel + " (classpath or " + p.toAbsolutePath() + ")", e);
        }
    }

    /** One solid colour per key, so the app's image loaders get a real PNG. */
    static byte[] placeholderPng(String key) throws IOException {
        int h = key.hashCode();
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((h & 0xffff) / 65535f, 0.45f, 0.85f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            path = URLDecoder.decode(path, StandardCharsets.UTF_8);
            String method = ex.getRequestMethod().toUpperCase();
            Object out;
            int status = 200;
            try {
                Route found = null;
                Matcher fm = null;
                for (Route rt : routes) {
                    if (!rt.method.equals(method)) continue;
                    Matcher m = rt.pattern.matcher(path);
                    if (m.matches()) {
                        found = rt;
                        fm = m;
                        break;
                    }
                }
                if (found == null) throw new ApiError(404, "no route " + method + " " + path, 404, null);
                Req r = new Req(this, ex, method, path);
                for (int i = 0; i < found.names.size(); i++) r.pathParams.put(found.names.get(i), fm.group(i + 1));
                synchronized (this) {
                    account.checkAppVersion(ex.getRequestHeaders().getFirst("App-Version"));
                    out = found.handler.handle(r);
                }
                if (out instanceof Raw) {
                    Raw raw = (Raw) out;
                    ex.getResponseHeaders().set("Content-Type", raw.mime);
                    send(ex, 200, raw.bytes);
                    return;
                }
                out = Json.o("code", 0, "message", "ok", "data", out);
            } catch (ApiError e) {
                status = e.httpStatus;
                JsonObject env = Json.o("code", e.code, "message", e.getMessage());
                if (e.data != null) env.add("data", e.data);
                out = env;
            } catch (RuntimeException e) {
                log("error on " + method + " " + path + ": " + e);
                status = 500;
                out = Json.o("code", 500, "message", String.valueOf(e.getMessage()));
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, status, Json.GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            log("failed: " + e);
            send(ex, 500, new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Generates, stores and logs a fresh 6-digit code. */
    String newSmsCode(String phone, String purpose) {
        String code = String.format("%06d", smsRandom.nextInt(1_000_000));
        smsCodes.put(phone + "|" + purpose, code);
        lastCodeByPhone.put(phone, code);
        log("SMS code for " + phone + " (" + purpose + "): " + code);
        return code;
    }

    /** Checks and consumes a code. */
    boolean checkSmsCode(String phone, String purpose, String code) {
        String key = phone + "|" + purpose;
        String want = smsCodes.get(key);
        if (want == null || code == null || !want.equals(code.trim())) return false;
        smsCodes.remove(key);
        return true;
    }
}
