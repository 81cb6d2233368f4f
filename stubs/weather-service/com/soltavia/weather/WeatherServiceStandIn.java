/*
 * This is a stand-in for the OpenWeatherMap 2.5 web service, used by the tests and the start;
 * it answers from weather-data.txt and the request only.
 *
 * Answers GET <base>weather?q=NAME[,CC], <base>weather?lat=..&lon=.. and <base>forecast/daily?q=NAME[,CC]&cnt=N,
 * with units=metric (the data's own units, also the default) or units=imperial.
 */
package com.soltavia.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

public final class WeatherServiceStandIn {

    private static final String PREFIX = "/data/2.5/";
    private static final String NOT_FOUND = "{\"cod\":\"404\",\"message\":\"city not found\"}";
    private static final String BAD_REQUEST = "{\"cod\":\"400\",\"message\":\"bad request\"}";

    // Column indexes of a data line (see the header of weather-data.txt); forecasts follow from FORECASTS on.
    private static final int NAME = 0, LAT = 1, LON = 2, COUNTRY = 3, TEMP = 4, MIN = 5, MAX = 6, HUMIDITY = 7,
            SPEED = 8, DEG = 9, ICON = 10, DESCRIPTION = 11, SUNRISE = 12, SUNSET = 13, FORECASTS = 14;

    private final HttpServer server;
    private final List<String[]> cities;

    private WeatherServiceStandIn(HttpServer server, List<String[]> cities) {
        this.server = server;
        this.cities = cities;
    }

    /** Binds 127.0.0.1 on an ephemeral port, starts serving and returns the running stand-in. */
    public static WeatherServiceStandIn start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        WeatherServiceStandIn standIn = new WeatherServiceStandIn(server, load());
        server.createContext("/", standIn::handle);
        server.start();
        return standIn;
    }

    /** The base URL of the service, "http://127.0.0.1:PORT/data/2.5/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    /** Stops the server immediately. */
    public void stop() {
        server.stop(0);
    }

    private static List<String[]> load() throws IOException {
        List<String[]> cities = new ArrayList<>();
        try (InputStream in = WeatherServiceStandIn.class.getResourceAsStream("/weather-data.txt")) {
            if (in == null) throw new IOException("weather-data.txt not found on the classpath");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.isBlank() && !line.startsWith("#")) cities.add(line.trim().split("\\|"));
            }
        }
        return cities;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), body = null;
        int code = 200;
        try {
            // This stub asks for no API key and ignores any appid, whereas OpenWeatherMap rejects
            // a request without a valid key with code 401.
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            // Any units value other than imperial, including none at all, gets Celsius and meters
            // per second here. OpenWeatherMap instead answers in Kelvin when units is absent or
            // standard.
            boolean imperial = "imperial".equalsIgnoreCase(query.get("units"));
            if (path.equals(PREFIX + "weather")) {
                String[] city = !query.containsKey("q") && query.containsKey("lat") && query.containsKey("lon")
                        ? nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")))
                        : byName(query.get("q"));
                if (city != null) body = current(city, imperial);
            } else if (path.equals(PREFIX + "forecast/daily")) {
                String[] city = byName(query.get("q"));
                if (city != null) body = forecast(city, query.get("cnt"), imperial);
            }
        } catch (RuntimeException e) { // e.g. a lat, lon or cnt that is not a number
            code = 400;
            body = BAD_REQUEST;
        }
        if (body == null) { // unknown city or unknown path
            code = 404;
            body = NOT_FOUND;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private String[] byName(String q) {
        if (q == null) return null;
        int comma = q.indexOf(',');
        String name = (comma < 0 ? q : q.substring(0, comma)).trim();
        String country = comma < 0 ? null : q.substring(comma + 1).trim();
        for (String[] city : cities) {
            if (city[NAME].equalsIgnoreCase(name) && (country == null || city[COUNTRY].equalsIgnoreCase(country))) return city;
        }
        return null;
    }

    private String[] nearest(double lat, double lon) {
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] city : cities) {
            double dLat = Double.parseDouble(city[LAT]) - lat, dLon = Double.parseDouble(city[LON]) - lon;
            if (dLat * dLat + dLon * dLon < bestDistance) {
                bestDistance = dLat * dLat + dLon * dLon;
                best = city;
            }
        }
        return best;
    }

    private static String current(String[] c, boolean imperial) {
        return "{\"coord\":{\"lon\":" + Double.parseDouble(c[LON]) + ",\"lat\":" + Double.parseDouble(c[LAT]) + "},"
                + "\"weather\":[" + weather(c[ICON], c[DESCRIPTION]) + "],"
                + "\"main\":{\"temp\":" + temp(c[TEMP], imperial) + ",\"temp_min\":" + temp(c[MIN], imperial)
                + ",\"temp_max\":" + temp(c[MAX], imperial) + ",\"humidity\":" + Integer.parseInt(c[HUMIDITY]) + "},"
                + "\"wind\":{\"speed\":" + speed(c[SPEED], imperial) + ",\"deg\":" + Integer.parseInt(c[DEG]) + "},"
                + "\"sys\":{\"country\":" + string(c[COUNTRY]) + ",\"sunrise\":" + Long.parseLong(c[SUNRISE])
                + ",\"sunset\":" + Long.parseLong(c[SUNSET]) + "},\"name\":" + string(c[NAME]) + ",\"cod\":200}";
    }

    private static String forecast(String[] c, String cnt, boolean imperial) {
        int days = c.length - FORECASTS;
        int n = cnt == null || cnt.isEmpty() ? days : Math.max(0, Math.min(days, Integer.parseInt(cnt.trim())));
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < n; i++) {
            String[] f = c[FORECASTS + i].split("/"); // day/min/max/humidity/speed/deg/icon/description
            list.append(i == 0 ? "" : ",")
                    .append("{\"temp\":{\"day\":").append(temp(f[0], imperial)).append(",\"min\":").append(temp(f[1], imperial))
                    .append(",\"max\":").append(temp(f[2], imperial)).append("},\"humidity\":").append(Integer.parseInt(f[3]))
                    .append(",\"weather\":[").append(weather(f[6], f[7])).append("],\"speed\":").append(speed(f[4], imperial))
                    .append(",\"deg\":").append(Integer.parseInt(f[5])).append("}");
        }
        return "{\"cod\":\"200\",\"city\":{\"name\":" + string(c[NAME]) + ",\"country\":" + string(c[COUNTRY]) + "},"
                + "\"cnt\":" + n + ",\"list\":[" + list + "]}";
    }

    private static String weather(String icon, String description) {
        return "{\"description\":" + string(description) + ",\"icon\":" + string(icon) + "}";
    }

    private static double temp(String celsius, boolean imperial) {
        double c = Double.parseDouble(celsius);
        return round(imperial ? c * 9 / 5 + 32 : c);
    }

    private static double speed(String metersPerSecond, boolean imperial) {
        double s = Double.parseDouble(metersPerSecond);
        return round(imperial ? s * 2.23694 : s);
    }

    private static double round(double x) {
        return Math.round(x * 100) / 100.0;
    }

    private static String string(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
