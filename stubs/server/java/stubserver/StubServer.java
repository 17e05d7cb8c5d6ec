/*
 * Stands in for the app's backend server, which cannot be had (see ../shared/SERVER.md): a small
 * working replacement on 127.0.0.1, started by the README command or in-process by the tests.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The replacement backend. In-process use:
 * <pre>
 *   StubServer.Options o = new StubServer.Options();   // port 0 = a free port
 *   StubServer server = StubServer.start(o);
 *   System.setProperty("api.base", server.baseUrl()); // "http://127.0.0.1:&lt;port&gt;"
 *   ... server.smsCode("08123456789") ... server.state().users ...
 *   server.stop();
 * </pre>
 * Options: {@code port}, {@code maintenance} (every API call answers 898),
 * {@code upgradeVersionCode} (0 = no upgrade offered; the app's own versionCode is 1),
 * {@code forceUpgrade}, {@code dataKey} (the key of the login fields' encryption, default
 * {@link #DEFAULT_DATA_KEY}). The stored data: see {@link State}.
 * <p>
 * Command line: {@code --port N --maintenance --upgrade-version N --force-upgrade --data-key K}.
 */
public class StubServer {

    /**
     * The data key: login fields arrive as Base64 of AES/ECB/PKCS5Padding with this key's UTF-8
     * bytes. The app's SecretKeys chain yields the same key.
     */
    public static final String DEFAULT_DATA_KEY = "pontusdatakey001";

    public static class Options {
        public int port = 0;
        public boolean maintenance;
        public int upgradeVersionCode = 0;
        public boolean forceUpgrade;
        public String dataKey = DEFAULT_DATA_KEY;
    }

    private final HttpServer http;
    private final Backend backend;

    private StubServer(Options options) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), options.port), 0);
        backend = new Backend(options, "http://127.0.0.1:" + http.getAddress().getPort());
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(Options options) {
        try {
            return new StubServer(options);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the replacement server", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return backend.base;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to this plain mobile, or null. */
    public String smsCode(String mobile) {
        return backend.state.smsSent.get(mobile);
    }

    public State state() {
        return backend.state;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String text = new String(body, StandardCharsets.UTF_8);
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text, params);
            }
            Backend.Answer answer;
            if ("POST".equals(exchange.getRequestMethod())) {
                answer = backend.post(path, params, text, exchange.getRequestHeaders().getFirst("userId"),
                        exchange.getRequestHeaders().getFirst("token"));
            } else {
                answer = backend.get(path);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, answer.type, answer.bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    public static void main(String[] args) throws Exception {
        Options options = new Options();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port": options.port = Integer.parseInt(args[++i]); break;
                case "--maintenance": options.maintenance = true; break;
                case "--upgrade-version": options.upgradeVersionCode = Integer.parseInt(args[++i]); break;
                case "--force-upgrade": options.forceUpgrade = true; break;
                case "--data-key": options.dataKey = args[++i]; break;
                default: throw new IllegalArgumentException("unknown option " + args[i]
                        + " (--port N, --maintenance, --upgrade-version N, --force-upgrade, --data-key K)");
            }
        }
        final StubServer server = start(options);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Replacement server listening on " + server.baseUrl() + " (port " + server.port() + ")");
        Thread.currentThread().join();
    }
}
