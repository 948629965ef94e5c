package com.evvidex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the restaurant's web service, which cannot be reached here: a small HTTP server on
 * this machine that answers every path of the app's Url class from the data in stubs/data.json,
 * in the JSON the app's parsers read. What a request changes (users, cards, orders, favourites,
 * notices) is kept in memory for the next request. Signed paths check the "hmac" header as the app
 * builds it (id@sha256(path + secret + token + yyyyMMddHHmm), this minute or the one before). The
 * card processor is not rebuilt: iniciar keeps a pending order and answers a payment intent of its
 * own, which procesar then accepts.
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=com.evvidex.stub.StubServer -Dexec.arguments=8080
 */
public class StubServer {

    private static final String GUEST = "invitado";

    private final HttpServer server;
    private final String dataFile;
    private JsonObject data;

    public StubServer(int port, String dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StubServer stubServer = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, "stubs/data.json");
        stubServer.start();
        System.out.println("Stand-in server on " + stubServer.getUrl());
    }

    /**
     * Forgets every change and answers from the data file again.
     */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * A stored record as requests have left it, or null: the first in the data file's list whose
     * key has that value.
     */
    public synchronized JsonObject stored(String list, String key, String value) {
        return find(data.getAsJsonArray(list), key, value);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        String body = read(exchange.getRequestBody());
        JsonObject json = null;
        if (body.trim().startsWith("{")) {
            json = JsonParser.parseString(body).getAsJsonObject();
        } else {
            params.putAll(parseForm(body));
        }
        String[] parts = path.split("/");
        try {
            if (path.equals("/api/user/get_avatar")) {
                JsonObject user = signedUser(exchange, path);
                if (!user.has("imagen")) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "image/jpeg", Base64.getMimeDecoder().decode(user.get("imagen").getAsString()));
                }
                return;
            }
            if (path.equals("/aviso-legal")) {
                send(exchange, 200, "text/html; charset=utf-8", data.get("aviso_legal").getAsString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer;
            if (path.equals("/api/check_cp/search")) {
                answer = searchPostalCode(Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("lon")));
            } else if (path.startsWith("/api/check_cp/")) {
                answer = checkPostalCode(parts[3]);
            } else if (path.equals("/api/user/avisar")) {
                answer = notifyMe(params.get("cp"), params.get("email"));
            } else if (path.equals("/api/categorias/listar")) {
                answer = rows(categories(params.get("fecha")));
            } else if (path.equals("/api/app/portada")) {
                JsonArray rows = new JsonArray();
                rows.add(data.get("portada"));
                answer = rows(rows);
            } else if (path.startsWith("/api/menu/")) {
                answer = rows(products(parts[3], parts[4], params.get("fecha")));
            } else if (path.startsWith("/api/productos/")) {
                answer = rows(products(parts[3], null, params.get("fecha")));
            } else if (path.equals("/api/user/check_email") || path.equals("/api/user/recover")) {
                answer = success(findUser("email", params.get("email")) != null);
            } else if (path.equals("/api/user/login")) {
                JsonObject user = findUser("email", params.get("email"));
                answer = user != null && user.get("password").getAsString().equals(params.get("password"))
                        ? login(exchange, user) : success(false);
            } else if (path.equals("/api/user/register")) {
                answer = register(exchange, params);
            } else if (path.equals("/api/user/social")) {
                answer = social(exchange, params);
            } else {
                answer = signed(exchange, path, parts, params, json);
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (SecurityException e) {
            send(exchange, 401, "application/json; charset=utf-8", success(false).toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, "application/json; charset=utf-8", success(false).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The paths that need the user the hmac header names; a bad signature is refused with 401.
     */
    private JsonObject signed(HttpExchange exchange, String path, String[] parts, Map<String, String> params,
                              JsonObject json) throws IOException {
        JsonObject user = signedUser(exchange, path);
        // A guest may only send a cash order.
        if (GUEST.equals(user.get("id_cliente").getAsString()) && !path.equals("/api/pedidos/procesar")) {
            throw new SecurityException();
        }
        switch (path) {
            case "/api/user/perfil":
                return login(exchange, user);
            case "/api/user/update":
                user.addProperty("nombre", params.get("nombre"));
                user.addProperty("direccion", params.get("direccion"));
                user.addProperty("tlf", params.get("tlf"));
                return success(true);
            case "/api/user/change_password":
                boolean changed = !params.getOrDefault("password", "").isEmpty();
                if (changed) {
                    user.addProperty("password", params.get("password"));
                }
                return success(changed);
            case "/api/user/update_avatar":
                user.addProperty("imagen", params.get("imagen"));
                user.addProperty("avatar", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/user/get_avatar");
                return success(true);
            case "/api/user/add_card":
                return addCard(user, params.get("card"));
            case "/api/user/delete_card":
                return success(user.getAsJsonArray("cards").remove(find(user.getAsJsonArray("cards"), "id", params.get("id_card"))));
            case "/api/pedidos/favoritos":
                return favourites(user);
            case "/api/pedidos/iniciar":
                return initOrder(user, json);
            case "/api/pedidos/procesar":
                return makeOrder(user, json);
            default:
                JsonObject order = find(data.getAsJsonArray("pedidos"), "num_pedido", parts[3]);
                if (order == null || !order.get("id_cliente").getAsString().equals(user.get("id_cliente").getAsString())) {
                    return success(false);
                }
                order.addProperty("favorito", params.containsKey("nofav") ? "no" : "si");
                if (params.containsKey("tofav")) {
                    order.addProperty("nombre", params.get("tofav"));
                }
                return success(true);
        }
    }

    // Postal codes

    private JsonObject checkPostalCode(String cp) {
        JsonArray restaurants = new JsonArray();
        for (JsonElement restaurant : data.getAsJsonArray("restaurantes")) {
            if (restaurant.getAsJsonObject().getAsJsonArray("cps").contains(new com.google.gson.JsonPrimitive(cp))) {
                restaurants.add(restaurant);
            }
        }
        JsonObject answer = success(restaurants.size() > 0);
        answer.addProperty("cp", cp);
        JsonObject places = data.getAsJsonObject("lugares");
        answer.addProperty("location", places.has(cp) ? places.get(cp).getAsString() : "");
        answer.addProperty("error_description", restaurants.size() > 0 ? "" : "Código postal sin reparto");
        answer.add("restaurantes", restaurants);
        return answer;
    }

    /**
     * The nearest known street, within about 5 km.
     */
    private JsonObject searchPostalCode(double lat, double lon) {
        JsonObject nearest = null;
        double best = 0.05;
        for (JsonElement element : data.getAsJsonArray("calles")) {
            JsonObject street = element.getAsJsonObject();
            double distance = Math.hypot(street.get("lat").getAsDouble() - lat, street.get("lon").getAsDouble() - lon);
            if (distance < best) {
                best = distance;
                nearest = street;
            }
        }
        JsonObject answer = success(nearest != null);
        if (nearest != null) {
            JsonObject found = new JsonObject();
            found.add("calle", nearest.get("calle"));
            found.add("postal_code", nearest.get("postal_code"));
            answer.add("data", found);
        }
        return answer;
    }

    private JsonObject notifyMe(String cp, String email) {
        boolean valid = email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
        if (valid) {
            JsonObject notice = new JsonObject();
            notice.addProperty("cp", cp);
            notice.addProperty("email", email);
            data.getAsJsonArray("avisos").add(notice);
        }
        return success(valid);
    }

    // Categories and products

    private JsonArray categories(String date) {
        JsonArray rows = new JsonArray();
        for (JsonElement category : data.getAsJsonArray("categorias")) {
            if (servedOn(category.getAsJsonObject(), date)) {
                rows.add(category);
            }
        }
        return rows;
    }

    /**
     * A category's products served on the date; for a menu, only its plates of one kind
     * ("primeros", "segundos", "postres").
     */
    private JsonArray products(String keyCat, String plates, String date) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("productos")) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("key_cat").getAsString().equals(keyCat) && servedOn(product, date)
                    && (plates == null || plates.equals(product.get("tipo_plato").getAsString()))) {
                JsonObject row = product.deepCopy();
                row.addProperty("fecha", date);
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * "dias" lists the weekdays served, 0 for Sunday to 6 for Saturday; without it, every day.
     */
    private boolean servedOn(JsonObject item, String date) {
        if (!item.has("dias")) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDate(date));
        return item.getAsJsonArray("dias").contains(new com.google.gson.JsonPrimitive(calendar.get(Calendar.DAY_OF_WEEK) - 1));
    }

    private Date parseDate(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy");
            format.setLenient(false);
            return format.parse(date);
        } catch (ParseException | NullPointerException e) {
            throw new IllegalArgumentException("fecha");
        }
    }

    // Users

    private JsonObject register(HttpExchange exchange, Map<String, String> params) {
        String email = params.get("email");
        if (email == null || email.isEmpty() || findUser("email", email) != null
                || params.getOrDefault("clave", "").isEmpty() || params.getOrDefault("nombre", "").isEmpty()) {
            return success(false);
        }
        JsonObject user = newUser(params.get("nombre"), email);
        user.addProperty("password", params.get("clave"));
        user.addProperty("direccion", params.get("direccion"));
        user.addProperty("tlf", params.get("telefono"));
        return login(exchange, user);
    }

    /**
     * A Facebook or Google account: found by its network and id, else registered.
     */
    private JsonObject social(HttpExchange exchange, Map<String, String> params) {
        String socialId = params.get("tipo") + ":" + params.get("id");
        if (params.get("id") == null || params.getOrDefault("token", "null").equals("null")) {
            return success(false);
        }
        JsonObject user = findUser("social", socialId);
        if (user == null) {
            user = newUser(params.get("nombre"), params.get("email"));
            user.addProperty("social", socialId);
        }
        return login(exchange, user);
    }

    private JsonObject newUser(String name, String email) {
        JsonObject user = new JsonObject();
        user.addProperty("id_cliente", String.valueOf(nextId("siguiente_cliente")));
        user.addProperty("nombre", name);
        user.addProperty("email", email);
        user.addProperty("password", "");
        user.addProperty("direccion", "");
        user.addProperty("tlf", "");
        user.addProperty("codigopostal", "");
        user.addProperty("avatar", "");
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("firma", UUID.randomUUID().toString().replace("-", ""));
        user.add("cards", new JsonArray());
        data.getAsJsonArray("usuarios").add(user);
        return user;
    }

    /**
     * The answer to login, register, social sign-in and the profile.
     */
    private JsonObject login(HttpExchange exchange, JsonObject user) {
        JsonObject answer = success(true);
        JsonObject token = new JsonObject();
        token.add("token", user.get("token"));
        token.add("firma", user.get("firma"));
        answer.add("token", token);
        answer.add("avatar", user.get("avatar"));
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"id_cliente", "nombre", "email", "tlf", "direccion", "codigopostal"}) {
            profile.add(key, user.get(key));
        }
        JsonArray usuario = new JsonArray();
        usuario.add(profile);
        answer.add("usuario", usuario);
        JsonObject payment = new JsonObject();
        payment.add("cards", user.get("cards"));
        answer.add("payment", payment);
        return answer;
    }

    /**
     * The card arrives as number (16 digits), year, month, "0" and the security code.
     */
    private JsonObject addCard(JsonObject user, String card) {
        if (card == null || !card.matches("\\d{16}\\d{2}(0[1-9]|1[0-2])0\\d{3,4}") || expired(card.substring(16, 20))) {
            return success(false);
        }
        JsonObject stored = new JsonObject();
        String id = String.valueOf(nextId("siguiente_tarjeta"));
        stored.addProperty("id", id);
        stored.addProperty("num", "**** " + card.substring(12, 16));
        stored.addProperty("tipo", card.startsWith("4") ? "VISA" : card.startsWith("5") ? "MasterCard" : "Otra");
        stored.addProperty("caducidad", card.substring(16, 20));
        user.getAsJsonArray("cards").add(stored);
        JsonObject answer = success(true);
        answer.addProperty("id", id);
        return answer;
    }

    /**
     * yyMM: a card is good until the end of its month.
     */
    private boolean expired(String yearMonth) {
        return yearMonth.compareTo(new SimpleDateFormat("yyMM").format(new Date())) < 0;
    }

    // Orders

    /**
     * A card payment: the card must be the user's and in date; the order waits for the intent.
     */
    private JsonObject initOrder(JsonObject user, JsonObject order) {
        JsonObject card = find(user.getAsJsonArray("cards"), "id", string(order, "token_stripe"));
        if (!"1".equals(string(order, "tipo_pago")) || card == null || expired(card.get("caducidad").getAsString())
                || total(order) == null) {
            return success(false);
        }
        String intent = "pi_" + nextId("siguiente_intento");
        JsonObject pending = new JsonObject();
        pending.addProperty("intento", intent);
        pending.addProperty("id_cliente", user.get("id_cliente").getAsString());
        pending.addProperty("num_pedido_pendiente", String.valueOf(nextId("siguiente_pedido")));
        data.getAsJsonArray("pendientes").add(pending);
        JsonObject answer = success(true);
        answer.add("num_pedido_pendiente", pending.get("num_pedido_pendiente"));
        answer.addProperty("payment_intent_id", intent);
        answer.addProperty("payment_intent_secret_client", intent + "_secret_" + UUID.randomUUID().toString().substring(0, 8));
        return answer;
    }

    /**
     * A cash order, or a card order whose intent iniciar gave, becomes a numbered order.
     */
    private JsonObject makeOrder(JsonObject user, JsonObject order) {
        String clientId = user.get("id_cliente").getAsString();
        String number;
        if ("1".equals(string(order, "tipo_pago"))) {
            JsonObject pending = find(data.getAsJsonArray("pendientes"), "intento", string(order, "token_stripe"));
            if (pending == null || !pending.get("id_cliente").getAsString().equals(clientId)) {
                return success(false);
            }
            data.getAsJsonArray("pendientes").remove(pending);
            number = pending.get("num_pedido_pendiente").getAsString();
        } else if ("0".equals(string(order, "tipo_pago"))) {
            number = String.valueOf(nextId("siguiente_pedido"));
        } else {
            return success(false);
        }
        JsonObject customer = order.getAsJsonObject("usuario");
        Double total = total(order);
        if (total == null || string(customer, "nombre").isEmpty() || string(customer, "direccion").isEmpty()
                || string(order, "hora").isEmpty()) {
            return success(false);
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("num_pedido", number);
        stored.addProperty("id_cliente", clientId);
        stored.addProperty("nombre", "");
        stored.addProperty("favorito", "no");
        stored.addProperty("entregado", "no");
        stored.addProperty("fecha_pedido", string(order, "fecha"));
        stored.addProperty("hora", string(order, "hora"));
        stored.addProperty("total", total);
        stored.add("pedido", order.getAsJsonObject("pedido"));
        data.getAsJsonArray("pedidos").add(stored);
        JsonObject answer = success(true);
        answer.addProperty("num_pedido", number);
        answer.addProperty("total", total);
        return answer;
    }

    /**
     * The order's total from this server's own prices: products by their price, menus by the
     * restaurant's menu price of the day. Null when the order is empty or names an unknown product.
     */
    private Double total(JsonObject order) {
        JsonObject content = order.getAsJsonObject("pedido");
        double total = 0;
        int items = 0;
        for (JsonElement element : content.getAsJsonArray("productos")) {
            JsonObject product = find(data.getAsJsonArray("productos"), "id_producto", string(element.getAsJsonObject(), "id_producto"));
            if (product == null) {
                return null;
            }
            total += product.get("precio").getAsDouble() * element.getAsJsonObject().get("cantidad").getAsInt();
            items++;
        }
        for (JsonElement element : content.getAsJsonArray("menus")) {
            JsonArray dishes = element.getAsJsonArray();
            for (JsonElement dish : dishes) {
                if (find(data.getAsJsonArray("productos"), "id_producto", string(dish.getAsJsonObject(), "id_producto")) == null) {
                    return null;
                }
            }
            total += menuPrice(dishes, string(order, "fecha")) * dishes.get(0).getAsJsonObject().get("cantidad").getAsInt();
            items++;
        }
        return items == 0 ? null : total;
    }

    /**
     * The restaurant's menu price: weekend or weekday, with or without dessert (two dishes).
     */
    private double menuPrice(JsonArray dishes, String date) {
        JsonObject restaurant = data.getAsJsonArray("restaurantes").get(0).getAsJsonObject();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDate(date));
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        boolean withoutDessert = dishes.size() == 2;
        String key = day == Calendar.SATURDAY || day == Calendar.SUNDAY
                ? (withoutDessert ? "menu_finde_sin_postre" : "precio_menu_finde")
                : (withoutDessert ? "menu_dia_sin_postre" : "precio_menu");
        return restaurant.get(key).getAsDouble();
    }

    /**
     * The user's favourite orders, in the form the app's favourites parser reads.
     */
    private JsonObject favourites(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("pedidos")) {
            JsonObject order = element.getAsJsonObject();
            if (!order.get("id_cliente").getAsString().equals(user.get("id_cliente").getAsString())
                    || !"si".equals(order.get("favorito").getAsString())) {
                continue;
            }
            String number = order.get("num_pedido").getAsString();
            JsonArray plates = new JsonArray();
            for (JsonElement line : order.getAsJsonObject("pedido").getAsJsonArray("productos")) {
                JsonObject plate = orderedProduct(line.getAsJsonObject(), number);
                plate.add("cantidad", line.getAsJsonObject().get("cantidad"));
                plates.add(plate);
            }
            JsonArray menus = new JsonArray();
            for (JsonElement element2 : order.getAsJsonObject("pedido").getAsJsonArray("menus")) {
                JsonArray dishes = new JsonArray();
                for (JsonElement dish : element2.getAsJsonArray()) {
                    dishes.add(orderedProduct(dish.getAsJsonObject(), number));
                }
                JsonObject firstDish = dishes.get(0).getAsJsonObject();
                JsonObject category = find(data.getAsJsonArray("categorias"), "key_cat", firstDish.get("key_cat").getAsString());
                JsonObject menu = new JsonObject();
                menu.add("menu", category.get("nombre"));
                menu.add("tipo", category.get("nombre"));
                menu.add("key_cat", category.get("key_cat"));
                menu.add("cantidad", element2.getAsJsonArray().get(0).getAsJsonObject().get("cantidad"));
                menu.addProperty("precio", String.valueOf(menuPrice(element2.getAsJsonArray(), order.get("fecha_pedido").getAsString())));
                menu.add("productos", dishes);
                menus.add(menu);
            }
            JsonObject products = new JsonObject();
            products.add("platos", plates);
            products.add("menus", menus);
            JsonObject favourite = new JsonObject();
            favourite.add("nombre", order.get("nombre"));
            favourite.add("favorito", order.get("favorito"));
            favourite.add("entregado", order.get("entregado"));
            favourite.add("fecha_pedido", order.get("fecha_pedido"));
            favourite.add("restaurante", data.getAsJsonArray("restaurantes").get(0).getAsJsonObject().get("nombre"));
            favourite.add("productos", products);
            list.add(favourite);
        }
        JsonObject answer = success(true);
        answer.add("pedidos", list);
        return answer;
    }

    private JsonObject orderedProduct(JsonObject line, String orderNumber) {
        JsonObject product = find(data.getAsJsonArray("productos"), "id_producto", string(line, "id_producto")).deepCopy();
        product.addProperty("id_pedido", orderNumber);
        return product;
    }

    // Signatures

    /**
     * The user whose token signs this path; a guest signs with the guest word. A missing or wrong
     * signature is refused.
     */
    private JsonObject signedUser(HttpExchange exchange, String path) {
        String hmac = exchange.getRequestHeaders().getFirst("hmac");
        if (hmac == null || !hmac.contains("@")) {
            throw new SecurityException();
        }
        String id = hmac.substring(0, hmac.indexOf('@'));
        JsonObject user = GUEST.equals(id) ? guest() : findUser("id_cliente", id);
        if (user == null) {
            throw new SecurityException();
        }
        Calendar calendar = Calendar.getInstance();
        for (int minute = 0; minute < 2; minute++) {
            String now = new SimpleDateFormat("yyyyMMddHHmm").format(calendar.getTime());
            String expected = id + "@" + sha256(path + data.get("hmac_secreto").getAsString() + user.get("token").getAsString() + now);
            if (expected.equalsIgnoreCase(hmac)) {
                return user;
            }
            calendar.add(Calendar.MINUTE, -1);
        }
        throw new SecurityException();
    }

    private static JsonObject guest() {
        JsonObject guest = new JsonObject();
        guest.addProperty("id_cliente", GUEST);
        guest.addProperty("token", GUEST);
        guest.add("cards", new JsonArray());
        return guest;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // Helpers

    private JsonObject findUser(String key, String value) {
        return find(data.getAsJsonArray("usuarios"), key, value);
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            if (value != null && object.has(key) && value.equalsIgnoreCase(object.get(key).getAsString())) {
                return object;
            }
        }
        return null;
    }

    private long nextId(String counter) {
        long id = data.get(counter).getAsLong();
        data.addProperty(counter, id + 1);
        return id;
    }

    private static String string(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static JsonObject success(boolean success) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        return answer;
    }

    private static JsonObject rows(JsonArray rows) {
        JsonObject answer = success(true);
        answer.add("rows", rows);
        return answer;
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (form == null) {
            return params;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            params.put(URLDecoder.decode(key, "UTF-8"), equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
