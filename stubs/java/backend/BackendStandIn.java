package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the app's servers (not the real backend): one HTTP server on 127.0.0.1 that answers
 * every URL the app calls, with in-memory state. The app keeps its own URLs; the JVM's proxy
 * setting (http.proxyHost / http.proxyPort) sends each plain-http request here, and a route is
 * found by the request's host[:port] and path, e.g. "api.example/doushu/login".
 */
public class BackendStandIn {

    /** One endpoint: the form (POST body or query) in, the reply body out; null gives 404. */
    public interface Route {
        String answer(Map<String, String> form);
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer server;
    public final UserApi user = new UserApi();
    public final SettingApi setting = new SettingApi();
    public final ChartApi chart = new ChartApi();
    public final ShopApi shop = new ShopApi();
    public final HybridApi hybrid = new HybridApi();

    public BackendStandIn() throws Exception {
        user.register(this);
        setting.register(this);
        chart.register(this);
        shop.register(this);
        hybrid.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                serve(exchange);
            }
        });
        ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(pool);
        server.start();
    }

    /** Points this JVM's plain-http requests at the stand-in. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    public void route(String hostAndPath, Route route) {
        routes.put(hostAndPath, route);
    }

    /** {"code":0,"message":"ok","data":data} */
    public static String ok(Object data) {
        return reply(0, "ok", data);
    }

    /** a refusal: another code with its message */
    public static String refuse(int code, String message) {
        return reply(code, message, null);
    }

    private static String reply(int code, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return GSON.toJson(reply);
    }

    public static int intOf(Map<String, String> form, String key, int def) {
        try {
            return Integer.parseInt(form.get(key));
        } catch (Exception e) {
            return def;
        }
    }

    private void serve(HttpExchange exchange) {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getAuthority() != null ? uri.getAuthority() : exchange.getRequestHeaders().getFirst("Host");
            Map<String, String> form = new HashMap<>();
            parseForm(uri.getRawQuery(), form);
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            parseForm(buf.toString("UTF-8"), form);
            Route route = routes.get(host + uri.getPath());
            String body = route == null ? null : route.answer(form);
            byte[] out = (body == null ? "not found" : body).getBytes("UTF-8");
            String type = body != null && body.startsWith("<") ? "text/html" : "application/json";
            exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    private static void parseForm(String text, Map<String, String> form) throws Exception {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
