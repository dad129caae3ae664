/*
 * Stand-in for the maker's other-apps server that OtherAppsProvider asks, which can't be had here:
 * GET <address>/apps?category=ALL|APPS|GAMES[&exclude=<app id>] answers the JSON list of the apps of
 * stubs/otherapps/apps.tsv (app id, category, name, description, icon file; a line each) in that
 * category, without the excluded one; GET <address>/icons/<file> serves an icon of stubs/otherapps/
 * (placeholders: a coloured disc each). It listens on a free port of the loopback address: getUrl()
 * is what the app's setting takes.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

public class OtherAppsServer {

    private static final File DATA_DIR = new File("stubs/otherapps");

    private final HttpServer mServer;

    public OtherAppsServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/apps", this::listApps);
        mServer.createContext("/icons/", this::sendIcon);
        mServer.start();
    }

    public String getUrl() {
        return "http://" + mServer.getAddress().getAddress().getHostAddress() + ":" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    private void listApps(HttpExchange exchange) throws IOException {
        Map<String, String> query = TranslationServer.parseQuery(exchange);
        String category = query.get("category");
        List<String> lines = Files.readAllLines(new File(DATA_DIR, "apps.tsv").toPath());
        StringBuilder json = new StringBuilder("[");
        for (String line : lines) {
            String[] app = line.split("\t");
            if (app.length < 5 || !("ALL".equals(category) || app[1].equals(category))
                    || app[0].equals(query.get("exclude"))) {
                continue;
            }
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"appId\":").append(TranslationServer.quote(app[0]))
                    .append(",\"name\":").append(TranslationServer.quote(app[2]))
                    .append(",\"description\":").append(TranslationServer.quote(app[3]))
                    .append(",\"iconUrl\":").append(TranslationServer.quote(getUrl() + "icons/" + app[4]))
                    .append("}");
        }
        TranslationServer.send(exchange, 200, json.append("]").toString());
    }

    private void sendIcon(HttpExchange exchange) throws IOException {
        File icon = new File(DATA_DIR, new File(exchange.getRequestURI().getPath()).getName());
        if (!icon.isFile()) {
            TranslationServer.send(exchange, 404, "{\"error\":\"no such icon\"}");
            return;
        }
        byte[] body = Files.readAllBytes(icon.toPath());
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
