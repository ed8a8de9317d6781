// Stand-in for the sign-in server that LogInActivity calls (sendSms, checkPhoneSms). It sends no
// SMS: each code it makes is printed on this console. It also takes the absolute-form request line
// that a proxy receives, so the app reaches it through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort.
// Run: java stubs/server/SignInServer.java [port, 8080 by default]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignInServer {
    static final Map<String, String> codes = new HashMap<>(); // the server handles one exchange at a time
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/admin/sendSms", exchange -> {
            String json = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher phone = Pattern.compile("\"phone\"\\s*:\\s*\"([^\"]+)\"").matcher(json);
            if (!phone.find()) {
                answer(exchange, "{\"success\":false,\"msg\":\"手机号不能为空\"}");
                return;
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone.group(1), code);
            System.out.println("SMS to " + phone.group(1) + ": " + code);
            answer(exchange, "{\"success\":true}");
        });
        server.createContext("/admin/checkPhoneSms", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                String[] parts = URLDecoder.decode(pair, StandardCharsets.UTF_8).split("=", 2);
                query.put(parts[0], parts.length > 1 ? parts[1] : "");
            }
            String sent = codes.get(String.valueOf(query.get("phone")));
            answer(exchange, sent != null && sent.equals(query.get("code"))
                    ? "{\"success\":true}" : "{\"success\":false,\"msg\":\"验证码错误\"}");
        });
        server.start();
        System.out.println("Sign-in stand-in on 127.0.0.1:" + port);
    }

    static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
