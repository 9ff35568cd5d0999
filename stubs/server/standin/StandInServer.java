package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's servers (the revenue portal, the vehicle APIs, the billing host, the
 * guide pages). The app reaches it through the JVM's HTTP proxy setting, so every request line is
 * absolute and the endpoint is found by host, port and path. Answers are computed from the request
 * and from the data in stubs/server/standin-data.txt; files under stubs/server/www are served by path.
 */
public class StandInServer {
    public static final int DEFAULT_PORT = 18094;
    public static final Data data = Data.load(Paths.get("stubs/server/standin-data.txt"));
    private static final Path WWW = Paths.get("stubs/server/www");
    private static final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private static final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> overTls = new ConcurrentHashMap<>();
    private static HttpServer server;

    /** Computes the answer to one request: a Map or List (sent as JSON) or a {@link Reply}. */
    public interface Endpoint {
        Object answer(Req req) throws Exception;
    }

    /** A raw answer: status, content type and body. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One request: its host:port, path, and every parameter from query, form or JSON body. */
    public static class Req {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public Object json;

        Req(String method, String host, String path) {
            this.method = method;
            this.host = host;
            this.path = path;
        }

        public String p(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        Promo.register();
        Pendaftaran.register();
        Epayment.register();
        Info.register();
        Survey.register();
        News.register();
        Gebyar.register();
        Pengesahan.register();
        Etbpkb.register();
        Pembayaran.register();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::handle);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        server.start();
        // clients that ignore the proxy setting (Apache's DefaultHttpClient) reach the hosts that the
        // jdk.net.hosts.file setting names on this machine, at the port their URL gives
        for (String direct : System.getProperty("standin.directPorts", "").split(",")) {
            try {
                if (!direct.isEmpty()) {
                    HttpServer extra = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(direct)), 0);
                    extra.createContext("/", StandInServer::handle);
                    extra.setExecutor(server.getExecutor());
                    extra.start();
                }
            } catch (java.net.BindException e) {
                System.err.println("stand-in: port " + direct + " is taken, its requests go to the server there");
            }
        }
        // HTTPS clients reach the same hosts through the https.proxyPort setting (see Tls)
        Integer tlsPort = Integer.getInteger("https.proxyPort");
        if (tlsPort != null) {
            java.util.Set<String> served = new java.util.TreeSet<>();
            for (String key : endpoints.keySet()) {
                served.add(key.substring(0, key.indexOf('/')));
            }
            try {
                Tls.start(tlsPort, served, server.getExecutor());
            } catch (Exception e) {
                throw new IOException("stand-in: HTTPS side did not start", e);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stand-in server on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Registers an endpoint by its full URL, e.g. "http://vehicle-api.example:94/api/x". */
    public static void on(String url, Endpoint endpoint) {
        endpoints.put(url.replaceFirst("^https?://", ""), endpoint);
    }

    /** Whether the last request to this URL came over TLS (HTTPS). */
    public static boolean lastOverTls(String url) {
        return overTls.getOrDefault(url.replaceFirst("^https?://", ""), false);
    }

    /** Makes the next request to this URL fail with the given HTTP status (for error paths). */
    public static void failNext(String url, int status) {
        failures.put(url.replaceFirst("^https?://", ""), status);
    }

    static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null
                    ? uri.getHost() + ":" + (uri.getPort() < 0 ? 80 : uri.getPort())
                    : exchange.getRequestHeaders().getFirst("Host");
            Req req = new Req(exchange.getRequestMethod(), host, uri.getPath());
            readParams(req, uri.getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                readMultipart(req, body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8);
                if (text.trim().startsWith("{")) {
                    req.json = Json.parse(text);
                    for (Map.Entry<String, Object> e : ((Map<String, Object>) req.json).entrySet()) {
                        req.params.put(e.getKey(), e.getValue() == null ? null : Json.text(e.getValue()));
                    }
                } else {
                    readParams(req, text);
                }
            }
            String key = host + req.path;
            overTls.put(key, exchange instanceof com.sun.net.httpserver.HttpsExchange);
            Integer failure = failures.remove(key);
            Endpoint endpoint = endpoints.get(key);
            if (failure != null) {
                reply = new Reply(failure, "text/plain", ("HTTP " + failure).getBytes(StandardCharsets.UTF_8));
            } else if (endpoint != null) {
                Object answer = endpoint.answer(req);
                reply = answer instanceof Reply ? (Reply) answer
                        : new Reply(200, "application/json", Json.write(answer).getBytes(StandardCharsets.UTF_8));
            } else {
                reply = file(req.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply file(String path) throws IOException {
        Path file = WWW.resolve(path.replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(WWW) || !Files.isRegularFile(file)) {
            return new Reply(404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".pdf") ? "application/pdf" : "text/html; charset=utf-8";
        return new Reply(200, type, Files.readAllBytes(file));
    }

    private static void readParams(Req req, String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            req.params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body: plain parts become params, parts with a file name become files. */
    private static void readMultipart(Req req, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                req.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                req.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Builds a JSON object from name, value pairs, keeping their order. */
    public static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** An amount of rupiah with dots between the thousands, e.g. "2.150.000". */
    public static String rupiah(long amount) {
        return String.format(java.util.Locale.ROOT, "%,d", amount).replace(',', '.');
    }
}
