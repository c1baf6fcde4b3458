/*
 * Stand-in for the phone login SDK's getApp server: an HTTP server on loopback that answers the
 * getApp request with credentials derived from the package name and carrier it is sent, and with an
 * error code when the package name is missing or the carrier is not one it serves. Not the real
 * server. Point the SDK at it with -Djiyansdk.getAppAddress=<url()>.
 */
package jiyan.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

public final class GetAppServer {

    private static final String PATH = "/v1.0.0/loginToken/getApp";

    private final HttpServer server;

    public GetAppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            answer = answer(new JSONObject(body.toString(StandardCharsets.UTF_8.name()))).toString();
        } catch (Exception e) {
            answer = "{\"code\":\"40000\",\"msg\":" + JSONObject.quote("bad request: " + e.getMessage()) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject answer(JSONObject request) throws Exception {
        String packageName = request.optString("packageName");
        String carrier = request.optString("carrier");
        JSONObject answer = new JSONObject().put("created", System.currentTimeMillis());
        if (packageName.isEmpty()) {
            return answer.put("code", "40001").put("msg", "packageName is missing");
        }
        if (!Arrays.asList("mobile", "unicom", "telecom").contains(carrier)) {
            return answer.put("code", "40002").put("msg", "carrier not served: " + carrier);
        }
        String seed = digest(packageName + "/" + carrier);
        return answer.put("code", "0").put("msg", "ok").put("data", new JSONObject()
                .put("appId", seed.substring(0, 10))
                .put("appKey", seed.substring(10, 26))
                .put("appSecret", seed.substring(26, 42)));
    }

    private static String digest(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
