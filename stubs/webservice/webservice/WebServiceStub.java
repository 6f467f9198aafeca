/*
 * Stand-in for the app's backend web service (Constant.WS_URL), which can't be had here: a small
 * HTTP server on this machine. It reads a data file (stubs/data.json unless another is named) and
 * answers the JSON bodies that the app POSTs to each endpoint from it: the passcode check, the
 * lists by action, the search categories and the product search filtered by the ids sent. GET
 * serves the files that the data names from the files/ folder beside the data file.
 */
package webservice;

import com.company.hitachi.constant.Constant;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class WebServiceStub {

    // Each list action with the key that holds its items, in the data and in the answer.
    private static final String[][] LISTS = {
            {"product_offers", "offers"},
            {"avilable_pop", "avilable_pop"},
            {"product_video_details", "video"},
            {"product_tvc_video", "TVC_Video"}};

    private final JsonObject data;
    private final File files;

    private WebServiceStub(File dataFile) throws IOException {
        try (FileReader reader = new FileReader(dataFile)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        files = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
    }

    /** Starts the stand-in on the loopback port that Constant.WS_URL names. */
    public static HttpServer start(File dataFile) throws IOException {
        WebServiceStub stub = new WebServiceStub(dataFile);
        int port = new URL(Constant.WS_URL).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args.length > 0 ? args[0] : "stubs/data.json"));
        System.out.println("Web service stand-in answering at " + Constant.WS_URL);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        if (exchange.getRequestMethod().equals("GET")) {
            File file = new File(files, new File(path).getName());
            if (path.startsWith("files/") && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                type = Files.probeContentType(file.toPath());
            } else {
                body = new byte[0];
                code = 404;
            }
        } else {
            JsonObject request = JsonParser.parseReader(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject answer = answer(path, request);
            if (answer == null) {
                answer = new JsonObject();
                answer.addProperty("status", 0);
                answer.addProperty("msg", "Unknown request");
                code = 404;
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String endpoint, JsonObject request) {
        String action = request.has("action") ? request.get("action").getAsString() : "";
        if (endpoint.equals(Constant.WS_LOGIN)) {
            return login(request);
        }
        if (endpoint.equals(Constant.WS_Offers_List)) {
            for (String[] list : LISTS) {
                if (list[0].equals(action)) {
                    return withStatus(list[1], data.getAsJsonArray(list[1]));
                }
            }
        }
        if (endpoint.equals(Constant.WS_Search) && action.equals("category_list")) {
            return data.getAsJsonObject("category_list");
        }
        if (endpoint.equals(Constant.WS_PRODUCT_SEARCH) && action.equals("product_search")) {
            JsonArray found = new JsonArray();
            for (JsonElement product : data.getAsJsonArray("products")) {
                JsonObject item = product.getAsJsonObject();
                if (matches(request, "cat_type", item) && matches(request, "tonnage", item)
                        && matches(request, "rating", item)) {
                    found.add(item);
                }
            }
            return withStatus("products", found);
        }
        return null;
    }

    /** {status: 1, msg} when the password is the passcode of that user type, else {status: 0, msg}. */
    private JsonObject login(JsonObject request) {
        JsonElement passcode = data.getAsJsonObject("passcodes").get(request.get("user_type").getAsString());
        boolean valid = passcode != null && request.has("password")
                && passcode.getAsString().equals(request.get("password").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("status", valid ? 1 : 0);
        answer.addProperty("msg", valid ? "Login Successful" : "Wrong passcode, please try again");
        return answer;
    }

    /** A blank or missing id in the request matches any product; else the product's <key>_id must equal it. */
    private static boolean matches(JsonObject request, String key, JsonObject product) {
        String wanted = request.has(key) ? request.get(key).getAsString().trim() : "";
        return wanted.isEmpty() || wanted.equals(product.get(key + "_id").getAsString());
    }

    private static JsonObject withStatus(String key, JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", items.size() > 0 ? 1 : 0);
        answer.add(key, items);
        return answer;
    }
}
