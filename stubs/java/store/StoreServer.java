/*
 * Stand-in for the store and weather server (not reachable from here): a small HTTP server on
 * 127.0.0.1 at a free port. It serves the data files of its folder by the name asked (a name
 * without an extension is its .json file, where "{server}" stands for the server's own address);
 * "weather?lat=..&lon=.." answers the current weather of the nearest place of places.json; any
 * other name answers 404.
 */
package store;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StoreServer implements HttpHandler {
    private final File folder;
    private final HttpServer server;

    public StoreServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        byte[] body = null;
        if (name.equals("weather")) {
            body = weather(exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
        } else if (!name.contains("..")) {
            File file = new File(folder, name.contains(".") ? name : name + ".json");
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                if (file.getName().endsWith(".json")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("{server}", getUrl())
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    /**
     * The current weather, as a current-weather JSON, of the place of places.json nearest to the
     * asked position.
     */
    private String weather(String query) throws IOException {
        double lat = 0;
        double lon = 0;
        for (String pair : query.split("&")) {
            String[] keyValue = pair.split("=");
            if (keyValue[0].equals("lat")) {
                lat = Double.parseDouble(keyValue[1]);
            } else if (keyValue[0].equals("lon")) {
                lon = Double.parseDouble(keyValue[1]);
            }
        }
        JsonArray places = new Gson().fromJson(new String(Files.readAllBytes(new File(folder, "places.json")
                .toPath()), StandardCharsets.UTF_8), JsonArray.class);
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            double dLat = place.get("lat").getAsDouble() - lat;
            // Longitude differences are scaled by cos(lat), so a degree east counts about as far
            // as a degree north at the asked latitude; at lat 60, for example, a 2-degree
            // longitude gap weighs like 1 degree of latitude.
            double dLon = (place.get("lon").getAsDouble() - lon) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLon * dLon < best) {
                best = dLat * dLat + dLon * dLon;
                nearest = place;
            }
        }
        JsonObject coord = new JsonObject();
        coord.addProperty("lat", lat);
        coord.addProperty("lon", lon);
        JsonObject condition = new JsonObject();
        condition.addProperty("main", nearest.get("main").getAsString());
        condition.addProperty("description", nearest.get("description").getAsString());
        condition.addProperty("icon", nearest.get("icon").getAsString());
        JsonArray weather = new JsonArray();
        weather.add(condition);
        JsonObject main = new JsonObject();
        main.addProperty("temp", nearest.get("temp").getAsDouble());
        JsonObject response = new JsonObject();
        response.add("coord", coord);
        response.add("weather", weather);
        response.add("main", main);
        response.addProperty("name", nearest.get("name").getAsString());
        // The answer always has code 200, however far away the nearest place lies. It holds only
        // coord (the asked position, not the place's), one weather condition, main.temp and name.
        response.addProperty("cod", 200);
        return response.toString();
    }
}
