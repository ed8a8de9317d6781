// Stand-in for the sign-in server that LogInActivity calls (sendSms, checkPhoneSms). It sends no
// SMS: each code it makes is printed on this console. It speaks HTTPS, with the key given as in the
// README. Run: java stubs/server/SignInServer.java [port, 443 by default]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.SSLContext;

public class SignInServer {
    static final Map<String, String> codes = new HashMap<>();
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/admin/sendSms", exchange -> {
            String json = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher phone = Pattern.compile("\"phone\"\\s*:\\s*\"([^\"]+)\"").matcher(json);
            if (!phone.find()) throw new IOException("no phone");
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
