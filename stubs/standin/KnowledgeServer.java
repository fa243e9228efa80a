/* Stand-in for the knowledge API server at knowledge_api_url: each chapter by id from the JSON given, else 404. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class KnowledgeServer {

    public static HttpServer start(String baseUrl, String chaptersJson) throws IOException {
        URI base = URI.create(baseUrl);
        Map<String, byte[]> chapters = new HashMap<>();
        for (JsonElement chapter : JsonParser.parseString(chaptersJson).getAsJsonArray()) {
            chapters.put(chapter.getAsJsonObject().get("id").getAsString(), chapter.toString().getBytes("UTF-8"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(base.getPath(), exchange -> {
            byte[] body = chapters.getOrDefault(exchange.getRequestURI().getPath().substring(base.getPath().length()), new byte[0]);
            exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
