// Stand-in for the app's HTTP JSON backend (hosts 203.0.113.10, 203.0.113.1, 203.0.113.10:5000 and the image hosts):
// one small server that the app reaches as its HTTP proxy (http.proxyHost/http.proxyPort), serving every host from
// one in-memory state seeded from seed.json; each call is one Handler on a path template.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class BackendServer {
    /** 系统属性：版本检查返回的 serverVersion（默认取 seed.json，即应用的 versionCode 1，不提示更新） */
    public static final String VERSION_PROPERTY = "backend.serverVersion";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.segments = template.split("/");
            this.handler = handler;
        }

        /**
         * 逐段比较；{name} 段匹配任一值
         */
        boolean matches(Request req) {
            if (!method.equals(req.method)) {
                return false;
            }
            String[] parts = req.path.split("/");
            if (parts.length != segments.length) {
                return false;
            }
            for (int i = 0; i < parts.length; i++) {
                if (!segments[i].startsWith("{") && !segments[i].equals(parts[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    private final HttpServer server;
    final Store store;
    final int serverVersion;
    private final List<Route> routes = new ArrayList<Route>();

    private BackendServer(HttpServer server, Store store, int serverVersion) {
        this.server = server;
        this.store = store;
        this.serverVersion = serverVersion;
    }

    /**
     * 在本机 port 端口（0 = 任一空闲端口）启动，返回已在运行的服务
     */
    public static BackendServer start(int port) {
        JSONObject seed = Store.loadSeed();
        int version = seed.getJSONObject("app_version").getIntValue("serverVersion");
        String configured = System.getProperty(VERSION_PROPERTY);
        if (configured != null && configured.length() > 0) {
            version = Integer.parseInt(configured.trim());
        }
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot listen on port " + port, e);
        }
        final BackendServer backend = new BackendServer(http, new Store(seed), version);
        AccountCalls.install(backend);
        UpdateCalls.install(backend);
        ProfileCalls.install(backend);
        RequireCalls.install(backend);
        OrderCalls.install(backend);
        ServiceTypeCalls.install(backend);
        ImageCalls.install(backend);
        PublishCalls.install(backend);
        ApplicantCalls.install(backend);
        ResumeCalls.install(backend);
        FavoriteCalls.install(backend);
        ThirdpayCalls.install(backend);
        UploadCalls.install(backend);
        ProfileEditCalls.install(backend);
        MessageCalls.install(backend);
        MyListCalls.install(backend);
        WalletCalls.install(backend);
        SkillCalls.install(backend);
        CouponCalls.install(backend);
        HomeServiceCalls.install(backend);
        ShopCalls.install(backend);
        CityCalls.install(backend);
        TaskCalls.install(backend);
        ProviderCalls.install(backend);
        PayCalls.install(backend);
        AMapCalls.install(backend);
        MyShopCalls.install(backend);
        AuthCalls.install(backend);
        ClientCalls.install(backend);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.dispatch(exchange);
            }
        });
        http.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * 登记一个接口：method 为 "GET"/"POST"，template 如 "/mobile/oauth/userextend/{uid}/extendinfo"
     */
    public void route(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler));
    }

    /**
     * 最后发到这个手机号的验证码（进程内的测试用来代替看手机；应用不调用）
     */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.lastSms.get(mobile);
        }
    }

    /**
     * 推送中转发给这个 registration id 或别名的各条推送内容，按收到的先后（进程内的测试用来代替看手机；应用不调用）
     */
    public List<String> pushesTo(String registrationId) {
        List<String> texts = new ArrayList<String>();
        synchronized (store) {
            for (JSONObject push : store.pushLog) {
                if (String.valueOf(push.getJSONObject("audience")).contains("\"" + registrationId + "\"")) {
                    texts.add(content(push));
                }
            }
        }
        return texts;
    }

    /**
     * 推送的内容：自定义消息的 msg_content；只有通知（如按别名推的）时为 Android 通知的 alert
     */
    static String content(JSONObject push) {
        JSONObject message = push.getJSONObject("message");
        return message != null ? message.getString("msg_content")
                : push.getJSONObject("notification").getJSONObject("android").getString("alert");
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        String contentType = "application/json;charset=UTF-8";
        String method = exchange.getRequestMethod();
        String where = "";
        try {
            // 代理形式的请求行 "POST http://203.0.113.10/mobile/login?... HTTP/1.1"：URI 带主机；否则看 Host 头
            URI uri = exchange.getRequestURI();
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (uri.getHost() != null) {
                host = uri.getPort() > 0 ? uri.getHost() + ":" + uri.getPort() : uri.getHost();
            }
            String path = uri.getPath() == null || uri.getPath().length() == 0 ? "/" : uri.getPath();
            where = host + path;
            Request req = new Request(method, path, uri.getRawQuery(), readBytes(exchange.getRequestBody()));
            Route route = null;
            for (Route candidate : routes) {
                if (candidate.matches(req)) {
                    route = candidate;
                    break;
                }
            }
            if (route == null) {
                status = 404;
                answer = Reply.refuse("404", "没有这个接口: " + method + " " + path);
            } else {
                synchronized (store) {
                    answer = route.handler.handle(req);
                }
                if (answer instanceof Reply) {
                    Reply reply = (Reply) answer;
                    status = reply.status;
                    answer = reply.body;
                    contentType = reply.contentType;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = Reply.refuse("500", "服务器内部错误: " + e);
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : JSON.toJSONString(answer).getBytes(UTF8);
        String flag = answer instanceof JSONObject && ((JSONObject) answer).containsKey("flag")
                ? " " + ((JSONObject) answer).getString("flag") : "";
        System.out.println("backend: " + method + " " + where + " -> " + status + flag);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static String readAll(InputStream in) throws IOException {
        return new String(readBytes(in), UTF8);
    }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * 单独运行：java backend.BackendServer [port, 默认 8080] [serverVersion]
     */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        if (args.length > 1) {
            System.setProperty(VERSION_PROPERTY, args[1]);
        }
        BackendServer backend = start(port);
        int p = backend.getPort();
        System.out.println("Backend stand-in listening on 127.0.0.1:" + p + " (update check serverVersion "
                + backend.serverVersion + ").");
        System.out.println("Point a client at it as its HTTP proxy: java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + p
                + " ..., or curl -x http://127.0.0.1:" + p + " 'http://203.0.113.10/client/front/register/exist?q=mobile_number=13800000001'");
        System.out.println("SMS codes are printed here as \"SMS to <phone> (<purpose>): <code>\".");
    }
}
