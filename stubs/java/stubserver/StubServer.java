// Stand-in for the app's server (BuildConfig.END_POINT and the connection_id host), which can't be
// had here. It takes the app's form-urlencoded POSTs on 127.0.0.1 (the app reaches it through the
// JVM's http.proxyHost / http.proxyPort), routes on the path below /api/driver/ only and answers
// from the in-memory state that StubApi seeds from stubs/data/seed.json. The https host
// (connection_id) gets the same answers over TLS: a CONNECT proxy on 127.0.0.1 (https.proxyHost /
// https.proxyPort) tunnels to an HttpsServer that shows the self-signed certificate for
// driverapp.example which keytool makes at build time (target/driverapp.example.p12, see pom.xml).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** Every path the app calls lies below this prefix, on either host. */
    private static final String PREFIX = "/api/driver/";
    private static final int DEFAULT_PORT = 8089;
    private static final int DEFAULT_TLS_PORT = 8443;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final int port;
    private final StubApi api;
    private HttpServer server;
    private HttpsServer tlsServer;
    private ServerSocket connectProxy;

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

    /**
     * Serves the same calls over TLS: an HttpsServer on a free loopback port with the key pair from
     * the system property stubserver.keyStore (else target/driverapp.example.p12, password
     * stubserver.keyStorePassword, else "stand-in"), behind a CONNECT proxy on 127.0.0.1 (port 0 =
     * any free port). Returns the proxy's bound port.
     */
    public int startTls(int proxyPort) throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("stubserver.keyStorePassword", "stand-in").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubserver.keyStore", "target/driverapp.example.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        tlsServer.createContext("/", this::handle);
        tlsServer.start();
        int tlsPort = tlsServer.getAddress().getPort();
        ServerSocket proxy = new ServerSocket(proxyPort, 0, InetAddress.getLoopbackAddress());
        connectProxy = proxy;
        daemon(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    daemon(() -> tunnel(client, tlsPort));
                }
            } catch (IOException closed) {
                // stop() closed the proxy
            }
        });
        return proxy.getLocalPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
        if (tlsServer != null) tlsServer.stop(0);
        tlsServer = null;
        try {
            if (connectProxy != null) connectProxy.close();
        } catch (IOException ignored) {
            // already closed
        }
        connectProxy = null;
    }

    /** The last OTP made for this number (also printed on the console), or null. */
    public String lastOtp(String phone) {
        return api.lastOtp(phone);
    }

    /** A value the driver's record now holds (status, lat, lng, battery, signal_strength, ...), or "". */
    public String driverValue(String key) {
        return api.driverValue(key);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("stubserver.port", DEFAULT_PORT);
        int tlsPort = args.length > 1 ? Integer.parseInt(args[1])
                : Integer.getInteger("stubserver.tlsPort", DEFAULT_TLS_PORT);
        StubServer stub = new StubServer(port);
        int bound = stub.start();
        System.out.println("stand-in server on 127.0.0.1:" + bound + ", its https proxy on 127.0.0.1:" + stub.startTls(tlsPort));
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
    }

    /** Reads the CONNECT request's head up to its empty line, answers 200 and pipes both ways to the HttpsServer. */
    private static void tunnel(Socket client, int tlsPort) {
        try (Socket c = client; Socket tls = new Socket(InetAddress.getLoopbackAddress(), tlsPort)) {
            InputStream in = c.getInputStream();
            for (int b, ends = 0; ends < 4 && (b = in.read()) >= 0; ) ends = b == '\r' || b == '\n' ? ends + 1 : 0;
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = new Thread(() -> pipe(in, tls));
            up.start();
            pipe(tls.getInputStream(), c);
            up.join();
        } catch (IOException | InterruptedException e) {
            // the tunnel ends when either side goes
        }
    }

    /** Copies until the end of from, then ends the output of to. */
    private static void pipe(InputStream from, Socket to) {
        try {
            byte[] chunk = new byte[8192];
            for (int n; (n = from.read(chunk)) >= 0; ) to.getOutputStream().write(chunk, 0, n);
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed
        }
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
