// Stands in for the establishment's server, which can't be had here: the HTTP side of that server,
// serving every call of api/ApiService.java on 127.0.0.1 from the state kept by StubStore.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes the calls of ApiService (paths relative to the server's root) to StubStore. Headers:
 * "Company" picks the establishment (the first one when absent), "Authorization" carries the
 * establishment's public key on the public calls and the customer's token on the customer's calls.
 * A refused call answers its status with {"code":"40901","message":"..."}.
 *
 * Tests start it in their JVM with start(0, "stubs/server/data.json"); the start command runs
 * main as its own process.
 */
public class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Whether card pay-ins succeed. Off: every card payment is refused (FAILED), as billing
     * answers when nothing was paid. Only tests switch it on.
     */
    private static volatile boolean payInPaid;

    private final HttpServer server;
    private final ExecutorService executor;
    private final StubStore store;
    private final String serverUrl;

    private StubServer(int port, String dataFile) throws IOException {
        store = new StubStore(dataFile);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // Daemon threads: a test JVM is not kept alive by them (the server's own dispatcher
        // thread keeps the start command's process running).
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Starts a server on 127.0.0.1 with the data file's state; port 0 takes a free port.
     */
    public static StubServer start(int port, String dataFile) throws IOException {
        StubServer stubServer = new StubServer(port, dataFile);
        stubServer.server.start();
        return stubServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Test switch: true makes the next card pay-ins succeed, false (the default) refuses them.
     */
    public static void setPayInPaid(boolean paid) {
        payInPaid = paid;
    }

    static boolean isPayInPaid() {
        return payInPaid;
    }

    /**
     * Test switch: true makes the next card pay-ins ask for 3-D Secure: they answer "CREATED" with
     * the secureModeRedirectURL of an authentication page (3dsecure/{id}), whose "Valider" link
     * ends on {server}/3dSecureSuccess or /3dSecureFailure as setPayInPaid decides.
     */
    public void setPayInSecureMode(boolean secureMode) {
        store.setSecureMode(secureMode);
    }

    /**
     * The device info stored under this push token (with its "customerId" once linked and the
     * "companyCode" it was posted for), null when none was posted.
     */
    public JsonObject getDeviceInfo(String token) {
        return store.getDeviceInfo(token);
    }

    /**
     * The customer id linked to this push token, null when none is.
     */
    public Long getCustomerIdForToken(String token) {
        JsonObject device = store.getDeviceInfo(token);
        return device == null || !device.has("customerId") || device.get("customerId").isJsonNull() ? null : device.get("customerId").getAsLong();
    }

    /**
     * Arguments: port (default 8080) and data file (default stubs/server/data.json).
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String dataFile = args.length > 1 ? args[1] : "stubs/server/data.json";
        StubServer stubServer = start(port, dataFile);
        System.out.println("Stub server of the establishment on " + stubServer.serverUrl + "/ with " + dataFile);
    }

    ////////////////////////////// Routing //////////////////////////////

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            Object result;
            synchronized (store) {
                StubStore.Company company = store.company(exchange.getRequestHeaders().getFirst("Company"));
                result = route(exchange, method, path, query, body, company, authorization);
                if (result instanceof JsonElement || result == null) {
                    result = result == null ? "null" : GSON.toJson((JsonElement) result).replace("${server}", serverUrl);
                }
            }
            if (result instanceof StubStore.Image) {
                StubStore.Image image = (StubStore.Image) result;
                send(exchange, 200, image.contentType, image.bytes);
            } else if (result instanceof Html) {
                send(exchange, 200, "text/html; charset=utf-8", ((Html) result).text.replace("${server}", serverUrl).getBytes(StandardCharsets.UTF_8));
            } else if (result instanceof Redirect) {
                exchange.getResponseHeaders().set("Location", serverUrl + ((Redirect) result).path);
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
            } else if (result == NO_CONTENT) {
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
            } else {
                send(exchange, 200, "application/json; charset=utf-8", ((String) result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (StubStore.ApiError e) {
            sendError(exchange, e.status, e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendError(exchange, 400, "40000", "Requête invalide : " + e);
        }
    }

    private static final Object NO_CONTENT = new Object();

    private static class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    private static class Redirect {
        final String path;

        Redirect(String path) {
            this.path = path;
        }
    }

    private Object route(HttpExchange exchange, String method, String[] path, Map<String, List<String>> query, byte[] body,
                         StubStore.Company company, String authorization) {
        String p = String.join("/", path);
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");

        // Establishment data
        if (get && p.equals("params")) return store.getParams();
        if (get && p.equals("appinfos")) return store.getAppInfos(company);
        if (get && path.length == 2 && path[0].equals("categories")) return store.getRootCategory(company, Integer.parseInt(path[1]));
        if (get && p.equals("vats")) return store.getVats(company);
        if (get && p.equals("currency")) return store.getCurrency(company);
        if (get && p.equals("site")) return store.getSite(company);
        if (get && p.equals("images")) return store.getCompanyImages(company, serverUrl);
        if (get && path.length == 2 && path[0].equals("images")) return store.getImage(Long.parseLong(path[1]));
        if (get && path.length == 2 && path[0].equals("pages")) return new Html(store.getPage(company, path[1]));

        // Booking
        if (get && p.equals("humanresources")) return store.getHumanResources(company, longs(query.get("serviceIds")));
        if (get && p.equals("bookingtimes")) {
            List<String> hrId = query.get("hrId");
            return store.getBookingTimes(company, first(query, "monday"), first(query, "firstDay"), longs(query.get("serviceIds")),
                    hrId == null ? null : Long.parseLong(hrId.get(0)));
        }
        if (post && p.equals("bookings/view")) {
            checkPublicKey(company, authorization);
            return store.getBookingView(company, json(body));
        }
        if (post && p.equals("bookings")) return store.onlineSave(company, store.authenticate(company, authorization), json(body));
        if (post && p.equals("bookings/transaction")) {
            return store.saveBookingTransaction(company, store.authenticate(company, authorization), json(body));
        }
        if (method.equals("DELETE") && path.length == 2 && path[0].equals("bookings")) {
            store.deleteBooking(company, store.authenticate(company, authorization), path[1]);
            return NO_CONTENT;
        }

        // Sales and payment
        if (post && p.equals("sales")) return store.saveTransaction(company, store.authenticate(company, authorization), json(body));
        if (get && path.length == 3 && path[0].equals("customers") && path[2].equals("cardregistration")) {
            return store.getCardRegistration(store.authenticate(company, authorization), Long.parseLong(path[1]), serverUrl);
        }

        // 3-D Secure: the authentication page of a pay-in, its "Valider" link, the return pages
        if (get && path.length == 2 && path[0].equals("3dsecure")) {
            if (!store.isSecurePayInWaiting(path[1])) throw new StubStore.ApiError(404, "40404", "Paiement inconnu.");
            return new Html("<html><body><h1>3-D Secure</h1><p>Confirmez le paiement auprès de votre banque.</p>"
                    + "<a id=\"validate\" href=\"${server}/3dsecure/" + path[1] + "/return\">Valider</a></body></html>");
        }
        if (get && path.length == 3 && path[0].equals("3dsecure") && path[2].equals("return")) {
            return new Redirect((store.completeSecurePayIn(path[1]) ? "/3dSecureSuccess" : "/3dSecureFailure") + "?transactionId=" + path[1]);
        }
        if (get && (p.equals("3dSecureSuccess") || p.equals("3dSecureFailure"))) {
            return new Html("<html><body><p>" + (p.equals("3dSecureSuccess") ? "Paiement accepté." : "Paiement refusé.") + "</p></body></html>");
        }

        // Account
        if (post && p.equals("customers/login")) {
            checkPublicKey(company, authorization);
            return store.login(company, json(body));
        }
        if (post && p.equals("customers/register")) {
            checkPublicKey(company, authorization);
            return store.register(company, json(body));
        }
        if (post && p.equals("customers/forgotpassword")) {
            checkPublicKey(company, authorization);
            return store.forgotPassword(company, json(body));
        }
        if (post && p.equals("customers/me")) return store.saveAccount(company, store.authenticate(company, authorization), json(body));
        if (post && p.equals("customers/me/optinout")) return store.postOptinOut(store.authenticate(company, authorization), json(body));
        if (get && p.equals("customers/me")) return store.getCustomer(store.authenticate(company, authorization));
        if (get && p.equals("customers/me/sales")) return store.getSales(company, store.authenticate(company, authorization));
        if (get && p.equals("customers/me/bookings")) return store.getHistoryBookings(company, store.authenticate(company, authorization));

        // Reviews
        if (get && p.equals("posts")) return store.getAllPosts(company);
        if (get && p.equals("customers/me/posts")) return store.getCustomerPosts(company, store.authenticate(company, authorization));
        if (post && p.equals("posts")) {
            return store.setCustomerPost(company, store.authenticate(company, authorization), json(body), serverUrl);
        }
        if (post && p.equals("images")) {
            store.authenticate(company, authorization);
            Part file = multipartFile(exchange.getRequestHeaders().getFirst("Content-Type"), body, "flowFilename");
            return store.uploadImage(file == null ? null : file.bytes, file == null ? null : file.contentType);
        }

        // Push token
        if (post && p.equals("devices")) return store.postDeviceInfo(company, json(body));
        if (post && p.equals("devices/customer")) return store.setCustomerForToken(company, json(body));

        throw new StubStore.ApiError(404, "40400", "Appel inconnu : " + method + " /" + p);
    }

    private void checkPublicKey(StubStore.Company company, String authorization) {
        if (!company.publicKey.equals(authorization)) {
            throw new StubStore.ApiError(401, "40100", "Clé de l'établissement invalide.");
        }
    }

    ////////////////////////////// HTTP helpers //////////////////////////////

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendError(HttpExchange exchange, int status, String code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(error).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * Repeated names keep all their values: serviceIds=1&serviceIds=2.
     */
    private static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            query.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    private static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        if (values == null) throw new StubStore.ApiError(400, "40000", "Paramètre manquant : " + name);
        return values.get(0);
    }

    private static List<Long> longs(List<String> values) {
        List<Long> result = new ArrayList<>();
        if (values != null) for (String value : values) result.add(Long.parseLong(value));
        return result;
    }

    /**
     * A part of a multipart/form-data body.
     */
    private static class Part {
        byte[] bytes;
        String contentType;
    }

    /**
     * The part of this name in a multipart/form-data body, null when there is none.
     */
    private static Part multipartFile(String contentType, byte[] body, String name) {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2; // the CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.ISO_8859_1);
                if (headers.contains("name=\"" + name + "\"")) {
                    Part part = new Part();
                    int contentStart = headersEnd + 4;
                    part.bytes = java.util.Arrays.copyOfRange(body, contentStart, next - 2); // the CRLF before the delimiter
                    for (String header : headers.split("\r\n")) {
                        if (header.toLowerCase().startsWith("content-type:")) part.contentType = header.substring("content-type:".length()).trim();
                    }
                    return part;
                }
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
