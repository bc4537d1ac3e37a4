/*
 * Stands in for the SDK's server (sign-in by phone and SMS code, registration, orders, order notify,
 * event reports, the charge page). In-memory state, listening on this machine. Every request is a
 * POST of JSON, every answer {"code":..,"msg":..,"data":..}. The charge page answers unpaid; only a
 * test's own call (markPaid: POST /test/pay {"order_id"}) marks an order paid.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkServerStub {
    private static SdkServerStub started;
    private static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");

    private final int port;
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Set<String> phones = ConcurrentHashMap.newKeySet();
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Map<String, Integer> orders = new ConcurrentHashMap<>();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final AtomicInteger seq = new AtomicInteger();
    private final Random random = new Random();

    private SdkServerStub(int port) {
        this.port = port;
    }

    public static synchronized SdkServerStub startOnce(int port) {
        if (started == null) {
            started = new SdkServerStub(port);
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
                server.createContext("/", started::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r);
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            } catch (BindException e) {
                // Robolectric loads this class anew in each of its sandboxes: the stand-in of the one
                // that came first listens here already, and the test routes below reach it.
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return started;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 38917;
        startOnce(port);
        System.out.println("SDK server stand-in listening on http://localhost:" + port);
    }

    // A test's own calls go through the test routes, so they reach the stand-in that listens.

    /** The SMS code last sent to the phone, "" when none. */
    public String smsCode(String phone) {
        return field(post("/test/sms", "{\"phone\":" + q(phone) + "}"), "data");
    }

    public boolean markPaid(String orderId) {
        return field(post("/test/pay", "{\"order_id\":" + q(orderId) + "}"), "code").equals("0");
    }

    /** The reported events, in order, as a JSON array of the request bodies. */
    public String events() {
        String answer = post("/test/events", "{}");
        return answer.substring(answer.indexOf("\"data\":") + 7, answer.length() - 1);
    }

    private String post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if ("GET".equals(ex.getRequestMethod())) {
            if (path.endsWith(".gif")) {
                send(ex, 200, "image/gif", GIF);
            } else if (path.equals("/charge")) {
                Integer amount = orders.get(String.valueOf(ex.getRequestURI().getQuery()).replace("order_id=", ""));
                send(ex, amount == null ? 404 : 200, "text/html; charset=utf-8", page(amount).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
            return;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        try {
            answer = answer(path, body);
        } catch (RuntimeException e) {
            answer = result(1, "bad request: " + e);
        }
        send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8",
                (answer == null ? result(1, "no such route") : answer).getBytes(StandardCharsets.UTF_8));
    }

    private String answer(String path, String body) {
        String base = "http://localhost:" + port;
        switch (path) {
            case "/sms/send": {
                String phone = field(body, "phone");
                if (!phone.matches("1\\d{10}")) return result(1, "手机号格式错误");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                // Unlike a real SMS send, nothing reaches the phone: the code is only kept in
                // codes and printed here, and smsCode reads it back.
                System.out.println("SMS code for " + phone + ": " + code);
                return result(0, "验证码已发送");
            }
            case "/login/mobile": {
                String phone = field(body, "phone");
                if (!field(body, "code").equals(codes.get(phone))) return result(1, "验证码错误");
                codes.remove(phone);
                return user("登录成功", phone, phones.add(phone));
            }
            case "/user/register": {
                String account = field(body, "account");
                String pwd = field(body, "pwd");
                if (pwd.length() < 6 || pwd.length() > 22) return result(1, "密码长度须为6-22位");
                if (account.isEmpty() || accounts.putIfAbsent(account, pwd) != null) return result(1, "账号已存在");
                return user("注册成功", account, true);
            }
            case "/order/create": {
                int amount = Integer.parseInt(field(body, "amount"));
                String id = "QS" + System.currentTimeMillis() + seq.incrementAndGet();
                orders.put(id, amount);
                return result(0, "ok", "{\"order_id\":" + q(id) + ",\"amount\":" + amount
                        + ",\"charge_url\":" + q(base + "/charge?order_id=" + id)
                        + ",\"loading_url\":" + q(base + "/loading.gif")
                        + ",\"notify_url\":" + q(base + "/order/notify") + "}");
            }
            case "/order/query": {
                String id = field(body, "order_id");
                Integer amount = orders.get(id);
                if (amount == null) return result(1, "订单不存在");
                return result(0, "ok", "{\"order_id\":" + q(id) + ",\"amount\":" + amount
                        + ",\"c_b_status\":" + (paid.contains(id) ? 0 : 1) + "}");
            }
            case "/event/report":
                events.add(body);
                System.out.println("event: " + body);
                return result(0, "ok");
            case "/order/notify":
                return orders.containsKey(field(body, "order_id")) ? result(0, "ok") : result(1, "订单不存在");
            case "/test/pay": {
                String id = field(body, "order_id");
                if (!orders.containsKey(id)) return result(1, "订单不存在");
                paid.add(id);
                return result(0, "ok");
            }
            case "/test/sms":
                return result(0, "ok", q(codes.getOrDefault(field(body, "phone"), "")));
            case "/test/events":
                return result(0, "ok", "[" + String.join(",", events) + "]");
            default:
                return null;
        }
    }

    private String user(String msg, String account, boolean isNew) {
        return result(0, msg, "{\"openid\":" + q("qs_" + account) + ",\"token\":" + q(UUID.randomUUID().toString())
                + ",\"account\":" + q(account) + ",\"is_new\":" + (isNew ? 1 : 0) + "}");
    }

    private static String page(Integer amount) {
        return "<html><body><p>" + (amount == null ? "未知订单" : "订单金额: " + amount + " 分（此页不收款）") + "</p>"
                + "<button onclick=\"jimiJS.callback(1005, '0')\">完成支付</button>"
                + "<button onclick=\"jimiJS.callback(1000, '')\">关闭</button></body></html>";
    }

    private static String result(int code, String msg) {
        return result(code, msg, "\"\"");
    }

    private static String result(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + q(msg) + ",\"data\":" + data + "}";
    }

    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    // A top-level field of a flat JSON object as text ("" when absent); strings are unescaped.
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*").matcher(json);
        if (!m.find()) return "";
        int i = m.end();
        StringBuilder sb = new StringBuilder();
        if (json.charAt(i) != '"') {
            while (",}".indexOf(json.charAt(i)) < 0) sb.append(json.charAt(i++));
            return sb.toString().trim();
        }
        for (i++; json.charAt(i) != '"'; i++) {
            char c = json.charAt(i);
            if (c == '\\') {
                c = json.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(json.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') {
                    c = '\n';
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
