// Stand-in for the app's server (BuildConfig.END_POINT and the connection_id host), which can't be
// had here. It takes the app's form-urlencoded POSTs on 127.0.0.1 (the app reaches it through the
// JVM's http.proxyHost / http.proxyPort), routes on the path below /api/driver/ only and answers
// from the in-memory state that StubApi seeds from stubs/data/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

    /** Every path the app calls lies below this prefix, on either host. */
    private static final String PREFIX = "/api/driver/";
    private static final int DEFAULT_PORT = 8089;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final int port;
    private final StubApi api;
    private HttpServer server;

    /** API key from the system property stubserver.apiKey, else the app's BuildConfig.API_KEY. */
    public StubServer(int port) {
        this(port, System.getProperty("stubserver.apiKey", "YOUR_API_KEY"));
    }

    public StubServer(int port, String apiKey) {
        this.port = port;
        this.api = new StubApi(apiKey, seedFile());
    }

    /** Binds to 127.0.0.1 (port 0 = any free port) and returns the bound port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The last OTP made for this number (also printed on the console), or null. */
    public String lastOtp(String phone) {
        return api.lastOtp(phone);
    }

    /** A value the driver's record now holds (status, lat, lng, battery, signal_strength, ...), or "". */
    public String driverValue(String key) {
        return api.driverValue(key);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("stubserver.port", DEFAULT_PORT);
        int bound = new StubServer(port).start();
        System.out.println("stand-in server on 127.0.0.1:" + bound);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // A proxied request carries an absolute URI; only its path counts.
            String path = exchange.getRequestURI().getPath();
            JsonObject reply;
            int code = 200;
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                code = 405;
                reply = StubApi.fail("Only POST is served.", "method_not_allowed");
            } else if (path == null || !path.startsWith(PREFIX)) {
                code = 404;
                reply = StubApi.fail("Unknown path.", "not_found");
            } else {
                String rest = path.substring(PREFIX.length());
                int slash = rest.indexOf('/');
                String name = slash < 0 ? rest : rest.substring(0, slash);
                String arg = slash < 0 ? null : rest.substring(slash + 1);
                Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
                reply = api.call(name, arg, form);
                if (reply == null) {
                    code = 404;
                    reply = StubApi.fail("Unknown path.", "not_found");
                }
            }
            byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) buffer.write(chunk, 0, n);
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (body.isEmpty()) return form;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.put(key, value);
        }
        return form;
    }

    /** The system property stubserver.seed, else stubs/data/seed.json in the working directory or above. */
    private static File seedFile() {
        String configured = System.getProperty("stubserver.seed");
        if (configured != null) return new File(configured);
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File seed = new File(dir, "stubs/data/seed.json");
            if (seed.isFile()) return seed;
        }
        throw new IllegalStateException("stubs/data/seed.json not found; set -Dstubserver.seed=PATH");
    }
}
