// Stand-in for the epass API server: POST /epass-api/jwt/verify, plain or AES-encrypted, checked for real.
// Run: java stubs/EpassApiStub.java PORT JWT_SECRET AES_KEY (127.0.0.1 only; PORT 0 picks one; prints it)
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class EpassApiStub {
    static String[] args;

    public static void main(String[] a) throws Exception {
        args = a;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(a[0])), 0);
        server.createContext("/epass-api/jwt/verify", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8), encrypted = field(body, "data"), reply;
            try {
                reply = verify(encrypted == null ? body : new String(aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(encrypted)), UTF_8));
                if (encrypted != null) reply = "{\"data\":\"" + Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, reply.getBytes(UTF_8))) + "\"}";
            } catch (Exception e) {
                reply = result("400", "missing or unreadable field");
            }
            byte[] out = reply.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        System.out.println(server.getAddress().getPort());
    }

    static String verify(String request) throws Exception {
        String appId = field(request, "appId"), jwt = field(request, "jwt");
        String[] parts = jwt.split("\\.");
        if (parts.length != 3) return result("401", "token is not header.payload.signature");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(args[1].getBytes(UTF_8), "HmacSHA256"));
        byte[] signature = mac.doFinal((parts[0] + "." + parts[1]).getBytes(UTF_8));
        if (!Base64.getUrlEncoder().withoutPadding().encodeToString(signature).equals(parts[2])) return result("401", "bad signature");
        String claims = new String(Base64.getUrlDecoder().decode(parts[1]), UTF_8);
        String exp = field(claims, "exp");
        if (exp != null && Long.parseLong(exp) * 1000 <= System.currentTimeMillis()) return result("401", "token expired");
        if (!appId.equals(field(claims, "aud"))) return result("401", "aud does not match appId");
        return "{\"code\":\"200\",\"message\":\"success\",\"data\":" + claims + "}";
    }

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    static byte[] aes(int mode, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(args[2].getBytes(UTF_8), "AES"));
        return cipher.doFinal(input);
    }

    static String result(String code, String message) {
        return "{\"code\":\"" + code + "\",\"message\":\"" + message + "\"}";
    }
}
