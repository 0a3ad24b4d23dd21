/*
 * Stand-in for the vendor's cloud platform: the HTTPS server on 127.0.0.1 that answers the requests the SDK's own
 * code sends (gateway commands over rest/TransmissionOnt, session calls, speed-test calls, device information, the
 * privacy statement download), working on the model of HomeNetwork.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The routes, all under {@code https://127.0.0.1:18443/}:
 * <ul>
 * <li>{@code GET rest/TransmissionOnt?...&Parameter=<Base64 command>}: a gateway command (GatewayCommands);</li>
 * <li>{@code GET rest/home-network/consumer/app/v1/auth/init}: the SDK's first contact; answered as soon as the
 * client has accepted the server's certificate;</li>
 * <li>{@code POST rest/home-network/consumer/app/v1/user/login|logout|closing}, {@code GET .../user/login-info}:
 * the session (Sessions);</li>
 * <li>{@code GET rest/home-network/consumer/app/v1/lan-device/manufacturing-info}: what the LAN devices are;</li>
 * <li>{@code GET rest/home-network/consumer/app/v1/speed-test/config-management}, {@code GET|PUT
 * .../speed-test/record}: the speed-test settings and history (SpeedTests);</li>
 * <li>{@code GET rest/home-network/consumer/app/v1/privacy-statement/<version>/privacy.zip} (or
 * {@code .../<version>/index_<language>.html}): the privacy statement.</li>
 * </ul>
 * Every JSON answer carries "errCode" ("0" on success, else the error code and "errMsg"); a request without a valid
 * session ("HomeGatewayService.token.invalid") is answered with HTTP 403, the others with HTTP 200.
 */
final class CloudServer {
    static final String APP_PATH = "rest/home-network/consumer/app/v1/";

    static final String PRIVACY_PATH = APP_PATH + "privacy-statement/";

    /** Key in the JVM's system properties under which the running server is kept, whichever class loader made it. */
    private static final String RUNNING_KEY = "standin.cloud.server";

    private static final int THREADS = 4;

    private final Sessions sessions = new Sessions();

    private final SpeedTests speedTests = new SpeedTests();

    private final GatewayCommands gatewayCommands = new GatewayCommands(speedTests);

    private HttpServer server;

    private CloudServer() {
    }

    /**
     * Starts the server. A server left running by an earlier class loader (another Robolectric sandbox) is stopped
     * first, so that the one running always works on this loader's model.
     */
    static CloudServer start(String host, int port) {
        Object running = System.getProperties().get(RUNNING_KEY);
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        CloudServer cloud = new CloudServer();
        HttpsServer server;
        try {
            server = bind(host, port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on " + host + ":" + port, e);
        }
        try {
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("cannot set up TLS for the stand-in cloud", e);
        }
        ExecutorService executor = Executors.newFixedThreadPool(THREADS, runnable -> {
            Thread thread = new Thread(runnable, "standin-cloud");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", cloud::handle);
        startAsDaemon(server);
        System.getProperties().put(RUNNING_KEY, server);
        cloud.server = server;
        return cloud;
    }

    /** Whether this server is the one running (a later class loader may have replaced it). */
    boolean isRunning() {
        return server != null && System.getProperties().get(RUNNING_KEY) == server;
    }

    /** The server's dispatcher thread takes the daemon flag of the thread that starts it: it must not keep the JVM up. */
    private static void startAsDaemon(HttpServer server) {
        Thread starter = new Thread(server::start, "standin-cloud-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A port just freed by stop(0) may stay busy for a moment. */
    private static HttpsServer bind(String host, int port) throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                return HttpsServer.create(new InetSocketAddress(host, port), 0);
            } catch (BindException e) {
                if (attempt >= 20) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }

    private static SSLContext sslContext() throws GeneralSecurityException {
        KeyStore keyStore = StandIn.keyStore();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, StandIn.KEY_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            path = path.startsWith("/") ? path.substring(1) : path;
            Call call = new Call(exchange);
            if (path.startsWith(PRIVACY_PATH)) {
                servePrivacyStatement(exchange, path.substring(PRIVACY_PATH.length()));
                return;
            }
            JSONObject reply = route(path, call);
            if (reply == null) {
                sendJson(exchange, 404, error("404", "no such resource: " + path));
                return;
            }
            if (!reply.containsKey("errCode")) {
                reply.put("errCode", "0");
            }
            sendJson(exchange, 200, reply);
        } catch (StandInError e) {
            sendJson(exchange, ServiceSupport.NOT_LOGGED_IN.equals(e.code) ? 403 : 200, error(e.code, e.getMessage()));
        } catch (RuntimeException e) {
            sendJson(exchange, 500, error("500", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private JSONObject route(String path, Call call) {
        switch (path) {
            case "rest/TransmissionOnt":
                return gatewayCommands.handle(call);
            case APP_PATH + "auth/init":
                return new JSONObject();
            case APP_PATH + "user/login":
                return sessions.login(call);
            case APP_PATH + "user/login-info":
                return sessions.loginInfo(call);
            case APP_PATH + "user/logout":
                return sessions.logout(call);
            case APP_PATH + "user/closing":
                return sessions.closing(call);
            case APP_PATH + "lan-device/manufacturing-info":
                return gatewayCommands.manufacturingInfo(call);
            case APP_PATH + "speed-test/config-management":
                return speedTests.configManagement(call);
            case APP_PATH + "speed-test/record":
                return "PUT".equals(call.method) ? speedTests.saveRecord(call) : speedTests.records(call);
            default:
                return null;
        }
    }

    /**
     * The statement of the model's "privacyStatements" entry with that version: {@code privacy.zip} holds one
     * {@code html/index_<language>.html} page per language; {@code index_<language>.html} is the page itself.
     */
    private static void servePrivacyStatement(HttpExchange exchange, String rest) throws IOException {
        int slash = rest.indexOf('/');
        String version = slash < 0 ? rest : rest.substring(0, slash);
        String file = slash < 0 ? "" : rest.substring(slash + 1);
        Map<String, String> pages = new LinkedHashMap<>();
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            for (JSONObject statement : model.list(model.cloud(), "privacyStatements")) {
                if (version.equals(statement.getString("version"))) {
                    pages.put("index_" + statement.getString("language") + ".html", statement.getString("html"));
                }
            }
        }
        if (pages.isEmpty()) {
            sendJson(exchange, 404, error("404", "no privacy statement version " + version));
            return;
        }
        if ("privacy.zip".equals(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (Map.Entry<String, String> page : pages.entrySet()) {
                    zip.putNextEntry(new ZipEntry("html/" + page.getKey()));
                    zip.write(page.getValue().getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            }
            send(exchange, 200, "application/zip", bytes.toByteArray());
        } else if (pages.containsKey(file)) {
            send(exchange, 200, "text/html; charset=utf-8", pages.get(file).getBytes(StandardCharsets.UTF_8));
        } else {
            sendJson(exchange, 404, error("404", "no such page " + file));
        }
    }

    static JSONObject error(String code, String message) {
        JSONObject error = new JSONObject();
        error.put("errCode", code);
        error.put("errMsg", message == null ? "" : message);
        return error;
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A failed request: answered with {"errCode": code, "errMsg": message} (HTTP 403 for an invalid session, else 200),
     * which the SDK turns into ActionException(code, message).
     */
    static final class StandInError extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final String code;

        StandInError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * One request: method, query parameters, the clientId and token headers, and the JSON body (empty when none).
     */
    static final class Call {
        final String method;

        final Map<String, String> query = new LinkedHashMap<>();

        final Map<String, String> headers = new LinkedHashMap<>();

        final JSONObject body;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            for (String name : new String[] {"clientId", "token", "testType"}) {
                String value = exchange.getRequestHeaders().getFirst(name);
                headers.put(name, value == null ? "" : value);
            }
            String text = readAll(exchange.getRequestBody());
            JSONObject parsed = null;
            if (!text.trim().isEmpty()) {
                try {
                    parsed = JSON.parseObject(text);
                } catch (JSONException e) {
                    throw new StandInError("-5", "the body is not JSON");
                }
            }
            body = parsed == null ? new JSONObject() : parsed;
        }

        String token() {
            return headers.get("token");
        }

        /** A query parameter, or "" when missing. */
        String param(String name) {
            String value = query.get(name);
            return value == null ? "" : value;
        }

        private static String decode(String text) {
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return text;
            }
        }

        private static String readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
