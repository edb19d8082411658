/*
 * Replacement for the app's REST backend (the lists under https://api.parse.com/1/), which can't
 * be had here. A small HTTP server on 127.0.0.1: GET /1/users, /1/classes/News and
 * /1/classes/Locations answer {"results": [...]} with the objects that a JSON file gave it at
 * start; a request without the application id and REST key that it was started with gets 401.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class RestBackendServer {

    private static final String[] PATHS = { "/1/users", "/1/classes/News", "/1/classes/Locations" };

    private final HttpServer server;

    /**
     * Starts on a free port. data is a JSON object whose members are named by path, each an array
     * of the objects that the path lists.
     */
    public RestBackendServer(Reader data, final String applicationId, final String restApiKey) throws IOException {
        final JsonObject lists = new JsonParser().parse(data).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (final String path : PATHS) {
            server.createContext(path, exchange -> {
                JsonElement list = lists.get(path);
                if (!applicationId.equals(exchange.getRequestHeaders().getFirst("X-Parse-Application-Id"))
                        || !restApiKey.equals(exchange.getRequestHeaders().getFirst("X-Parse-REST-API-Key"))) {
                    send(exchange, 401, "{\"error\":\"unauthorized\"}");
                } else if (!"GET".equals(exchange.getRequestMethod()) || !path.equals(exchange.getRequestURI().getPath())) {
                    send(exchange, 404, "{\"error\":\"not found\"}");
                } else {
                    JsonObject body = new JsonObject();
                    body.add("results", list);
                    send(exchange, 200, body.toString());
                }
            });
        }
        server.start();
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Base address, e.g. http://127.0.0.1:40123 */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
