package standin;

// Stand-in for the app's HTTP servers, which can't be had here. It listens on 127.0.0.1 and takes
// requests that the app has rewritten to ${app.server}/<original host[:port]>/<path>?<query>
// (see OkHttpClientManager.serverUrl). Each part of the app adds one Routes class; every answer is
// computed from the data files in stubs/server/data.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    /** One part's routes: answers the request and returns true, or returns false to pass it on. */
    public interface Routes {
        boolean serve(Request request) throws IOException;
    }

    /** What a route sees of a request, and how it answers. */
    public static class Request {
        public final String method;
        /** The original host (with its port, if the app named one). */
        public final String host;
        /** The original path, from its first slash. */
        public final String path;
        /** Query and urlencoded form parameters together. */
        public final Map<String, String> params;
        public final byte[] body;
        final HttpExchange exchange;
        boolean answered;

        Request(String method, String host, String path, Map<String, String> params, byte[] body, HttpExchange exchange) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.body = body;
            this.exchange = exchange;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** Parameter lookup that ignores case, as the .ashx handlers did. */
        public String paramIgnoreCase(String name) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }

        public boolean pathEndsWith(String suffix) {
            return path.toLowerCase().endsWith(suffix.toLowerCase());
        }

        public void answer(int status, String contentType, byte[] data) throws IOException {
            answered = true;
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(data);
            }
        }

        public void json(String text) throws IOException {
            answer(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public void text(String text) throws IOException {
            answer(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The data folder beside this file (tests run from the project's folder). */
    public static File dataDir() {
        return new File(System.getProperty("standin.data", "stubs/server/data"));
    }

    public static String readData(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir(), name).toPath()), StandardCharsets.UTF_8);
    }

    private final List<Routes> routes = new ArrayList<>();
    private HttpServer server;

    public StandInServer() {
        // each part of the app registers its routes here, one line each
        add(new StartRoutes());
        add(new NewsRoutes());
        add(new AccountRoutes());
        add(new CommentRoutes());
        add(new FlashRoutes());
        add(new VideoRoutes());
        add(new MarketDataRoutes());
        add(new MarketListRoutes());
        add(new QuoteDetailRoutes());
    }

    public StandInServer add(Routes r) {
        routes.add(r);
        return this;
    }

    /** The loopback address the stand-ins listen on; side-by-side builds each take their own (-Dstandin.host=127.0.0.2). */
    public static final String HOST = System.getProperty("standin.host", "127.0.0.1");

    /** Starts on HOST (port 0: any free one) and returns the value for the app.server property. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://" + HOST + ":" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getRawPath();
            String rest = raw.startsWith("/") ? raw.substring(1) : raw;
            int slash = rest.indexOf('/');
            String host = slash < 0 ? rest : rest.substring(0, slash);
            String path = slash < 0 ? "/" : URLDecoder.decode(rest.substring(slash), "UTF-8");
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            Request request = new Request(ex.getRequestMethod(), host, path, params, body, ex);
            for (Routes r : routes) {
                if (r.serve(request)) {
                    return;
                }
            }
            request.answer(404, "text/plain", ("no route for " + host + path).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, msg.length);
            ex.getResponseBody().write(msg);
        } finally {
            ex.close();
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
