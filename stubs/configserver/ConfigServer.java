package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

/**
 * Stand-in for the game's config server: GET config_url + id answers the folder's id.json, or 404.
 */
public class ConfigServer {

    public static HttpServer start(String configUrl, final File folder) throws IOException {
        URI uri = URI.create(configUrl);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File config = new File(folder, new File(exchange.getRequestURI().getPath()).getName() + ".json");
                byte[] body = config.isFile() ? Files.readAllBytes(config.toPath()) : new byte[0];
                exchange.sendResponseHeaders(config.isFile() ? 200 : 404, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
