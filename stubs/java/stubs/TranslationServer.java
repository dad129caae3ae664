/*
 * Stand-in for the Google Translate web service that TranslationManager asks
 * (GET <address>?client=gtx&dt=t&sl=de&tl=en&q=<word>), which no run here may reach. It answers from
 * Debian's German-English dictionary trans-de-en (/usr/share/trans/de-en, lines such as
 * "Haus {n} | Häuser {pl} | ... :: house | houses | ..."): the first English equivalent of the first
 * entry whose headword is the word, in the service's JSON shape [[["house","Haus",null,null,1]],null,"de"].
 * An unknown word (404) or another pair of languages than de-en (400) is an error answer.
 * It listens on a free port of the loopback address: getUrl() is what the app's setting takes.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class TranslationServer implements HttpHandler {

    public static final String DICTIONARY = "/usr/share/trans/de-en";
    private static final String PATH = "/translate_a/single";

    private static Map<String, String> sFirstEquivalents;

    private final HttpServer mServer;

    public TranslationServer() throws IOException {
        loadDictionary();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext(PATH, this);
        mServer.start();
    }

    public String getUrl() {
        return "http://" + mServer.getAddress().getAddress().getHostAddress() + ":" + mServer.getAddress().getPort() + PATH;
    }

    public void stop() {
        mServer.stop(0);
    }

    private static synchronized void loadDictionary() throws IOException {
        if (sFirstEquivalents != null) {
            return;
        }
        Map<String, String> firstEquivalents = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(DICTIONARY), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] sides = line.split(" :: ", 2);
                if (line.startsWith("#") || sides.length < 2) {
                    continue;
                }
                String headword = firstTerm(sides[0]);
                String equivalent = firstTerm(sides[1]);
                if (!headword.isEmpty() && !equivalent.isEmpty() && !firstEquivalents.containsKey(headword)) {
                    firstEquivalents.put(headword, equivalent);
                }
            }
        }
        sFirstEquivalents = firstEquivalents;
    }

    /** "Haus {n}; Zuhause {n} | Häuser {pl}" -> "Haus": the first term of the first sense, without its notes */
    private static String firstTerm(String side) {
        String term = side.split(" \\| ", 2)[0].split("; ", 2)[0];
        return term.replaceAll("\\{[^}]*\\}|\\[[^]]*\\]|\\([^)]*\\)|<[^>]*>|/[^/ ]+/", "")
                .replaceAll("\\s+", " ").trim();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange);
        String word = query.get("q");
        // Only sl=de and tl=en pass here, while Google Translate also serves other language pairs
        // and sl=auto.
        if (!"de".equals(query.get("sl")) || !"en".equals(query.get("tl")) || word == null) {
            send(exchange, 400, "{\"error\":\"only de-en translations of a word (q) are served\"}");
        } else if (!sFirstEquivalents.containsKey(word)) {
            send(exchange, 404, "{\"error\":\"unknown word\"}");
        } else {
            send(exchange, 200, "[[[" + quote(sFirstEquivalents.get(word)) + "," + quote(word)
                    + ",null,null,1]],null,\"de\"]");
        }
    }

    static Map<String, String> parseQuery(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                query.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        return query;
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
