// Stand-in for the event API, which can't be had here: plain JDK, run from the project root as
// `java stubs/EventApiStandIn.java [port]` (8089 by default, as the setting event_api_url says).
// It serves stubs/event.tsv (kind, parent id, JSON): /races/R the race; /races/R/rankings its rankings;
// /races/R/rankings/K/participants {"items":[...]}, those whose name holds the parameter query, in any
// case, and whose fields equal the other parameters; 404 for anything else.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class EventApiStandIn {
    static List<String> rows;

    public static void main(String[] args) throws Exception {
        rows = Files.readAllLines(Path.of("stubs/event.tsv"));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 8089), 0);
        server.createContext("/", exchange -> {
            Map<String, String> parameters = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] nameValue = (pair + "=").split("=", -1);
                parameters.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
            String body = answer(exchange.getRequestURI().getPath().split("/"), parameters);
            byte[] bytes = (body == null ? "{}" : body).getBytes("UTF-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    /** path is "", "races", R, "rankings", K, "participants". */
    static String answer(String[] path, Map<String, String> parameters) {
        if (path.length < 3 || !path[1].equals("races") || find("race", path[2], "").isEmpty()) return null;
        if (path.length == 3) return find("race", path[2], "").get(0);
        if (path.length == 4) return "[" + String.join(",", find("ranking", path[2], "")) + "]";
        if (find("ranking", path[2], "\"id\":" + path[4] + ",").isEmpty()) return null;
        return "{\"items\":[" + find("participant", path[4], "").stream().filter(json -> parameters.entrySet().stream()
                .allMatch(p -> p.getKey().equals("query")
                        ? json.replaceAll(".*\"name\":\"([^\"]*)\".*", "$1").toLowerCase().contains(p.getValue().toLowerCase())
                        : json.contains("\"" + p.getKey() + "\":\"" + p.getValue() + "\"")))
                .collect(Collectors.joining(",")) + "]}";
    }

    /** The JSON of the rows of this kind and parent id that hold text. */
    static List<String> find(String kind, String parent, String text) {
        return rows.stream().map(row -> row.split("\t", 3))
                .filter(row -> row[0].equals(kind) && row[1].equals(parent) && row[2].contains(text))
                .map(row -> row[2]).collect(Collectors.toList());
    }
}
