// Stand-in for the event API, which can't be had here: serves stubs/event.tsv on port 8089; of participants,
// those whose name holds the parameter query, in any case, and whose fields equal the other parameters.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

public class EventApiStandIn {
    public static void main(String[] args) throws Exception {
        List<String> rows = Files.readAllLines(Path.of("stubs/event.tsv"));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
        server.createContext("/", exchange -> {
            Map<String, String> filters = new HashMap<>();
            String query = exchange.getRequestURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) filters.put(pair.split("=")[0], pair.substring(pair.indexOf('=') + 1));
            String name = filters.getOrDefault("query", "").toLowerCase();
            filters.remove("query");
            String path = exchange.getRequestURI().getPath().substring(1);
            List<String> found = rows.stream().filter(row -> row.startsWith(path + "\t")).map(row -> row.substring(path.length() + 1)).collect(Collectors.toList());
            String body = found.isEmpty() ? null : !path.endsWith("/participants") ? found.get(0) : found.stream()
                    .filter(json -> json.replaceAll(".*\"name\":\"([^\"]*)\".*", "$1").toLowerCase().contains(name))
                    .filter(json -> filters.entrySet().stream().allMatch(f -> json.contains("\"" + f.getKey() + "\":\"" + f.getValue() + "\"")))
                    .collect(Collectors.joining(",", "{\"items\":[", "]}"));
            byte[] bytes = (body == null ? "{}" : body).getBytes("UTF-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }
}
