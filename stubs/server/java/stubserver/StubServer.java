// Stub backend: stands in for the app's server. A JDK HTTP server on 127.0.0.1 that answers the app's
// /app.php/rest/<area>/<name> posts from the state in Store, and serves data/files/, uploads and the
// extended-warranty page (/admin/car_sense, data/car_sense.html) by GET.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {
    public interface Handler {
        JSONObject handle(Req r) throws Exception;
    }

    static final String REST = "/app.php/rest/";
    private static StubServer instance;

    final Map<String, Handler> routes = new HashMap<>();
    final Store store = new Store();
    final String base;
    private final AtomicInteger busy = new AtomicInteger();
    private volatile long last_answer;

    private StubServer() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        // every area of routes, one line each
        AccountRoutes.register(this);
        StartRoutes.register(this);
        CardRoutes.register(this);
        CreditRoutes.register(this);
        CommunityRoutes.register(this);
        LoanRoutes.register(this);
        CarShopRoutes.register(this);
        YanBaoRoutes.register(this);
        ServiceRoutes.register(this);
        MineRoutes.register(this);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server once, points the app at it (System property server.url) and returns its base URL. */
    public static synchronized String start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("server.url", instance.base);
        return instance.base;
    }

    /** The state of the running server, for tests. */
    public static Store store() {
        start();
        return instance.store;
    }

    /** Back to the seed data. */
    public static void reset() {
        store().reset();
    }

    /** The last SMS code sent to mobile for type ("REGISTER", "FORGET_PASSWORD"), or null. */
    public static String lastCode(String mobile, String type) {
        return store().code(mobile, type);
    }

    /** True when no request is being answered and none was for the last ms milliseconds. */
    public static boolean quietFor(long ms) {
        start();
        return instance.busy.get() == 0 && System.currentTimeMillis() - instance.last_answer >= ms;
    }

    /** Adds a route: name is "<area>/<name>" under /app.php/rest/. */
    public void route(String name, Handler handler) {
        routes.put(name, handler);
    }

    /** The full URL of a path on this server. */
    public String url(String path) {
        return base + path;
    }

    private void serve(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            answer(ex);
        } finally {
            last_answer = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Handler handler = path.startsWith(REST) ? routes.get(path.substring(REST.length())) : null;
            byte[] file = path.startsWith("/files/") ? Store.dataFile("files/" + path.substring(7))
                    : path.startsWith("/uploads/") ? store.upload(path.substring(9))
                    : path.equals("/admin/car_sense") ? Store.dataFile("car_sense.html") : null;
            if (file != null) {
                out = file;
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                        : path.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : path.startsWith("/admin/") ? "text/html; charset=utf-8" : "application/octet-stream";
            } else if (handler == null) {
                status = 404;
                out = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else {
                JSONObject answer;
                synchronized (store) {
                    answer = handler.handle(new Req(this, ex));
                }
                out = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Req.Forbidden e) {
            status = 403;
            JSONObject answer = new JSONObject();
            answer.put("returnCode", "10004");
            answer.put("returnMsg", "用户身份已过期!请重新登录");
            out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }
}
