// Stands in for the maker's API servers (see ApiStandIn): the data file beside it (standin-data.json: areas
// and warehouses, categories, brands (on sale now, or from a later day: begins_in_days), products with sizes
// and stock, ads, plain pages, pay types, coupons, the account to sign in with, its delivered order, the newest app version),
// read at start, and the state kept in memory while it runs: accounts and their tokens, verification codes, a
// cart per token and the goods that left it, addresses, orders, favourites and followed brands. What one
// request writes, a later one reads back.
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class StandInData {

    /** The data file as read at start. */
    public static JsonObject data;

    private static final Map<String, JsonObject> ACCOUNTS = new LinkedHashMap<String, JsonObject>();
    private static final Map<String, String> TOKENS = new LinkedHashMap<String, String>();
    private static final Map<String, String> CODES = new LinkedHashMap<String, String>();
    private static final Map<String, List<JsonObject>> CARTS = new LinkedHashMap<String, List<JsonObject>>();
    private static final Map<String, List<JsonObject>> ADDRESSES = new LinkedHashMap<String, List<JsonObject>>();
    private static final Map<String, List<JsonObject>> ORDERS = new LinkedHashMap<String, List<JsonObject>>();
    private static final Map<String, List<JsonObject>> HISTORY = new LinkedHashMap<String, List<JsonObject>>();
    private static final Map<String, Set<String>> FAVOURITES = new LinkedHashMap<String, Set<String>>();
    private static final Map<String, Set<String>> FOLLOWED = new LinkedHashMap<String, Set<String>>();
    private static final Random RANDOM = new Random();
    private static int numbers;

    private StandInData() {
    }

    static synchronized void load() throws IOException {
        try (Reader in = new InputStreamReader(StandInData.class.getResourceAsStream("standin-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        JsonObject account = data.getAsJsonObject("account").deepCopy();
        ACCOUNTS.put(account.get("user_name").getAsString(), account);
        loadOrders();
    }

    /**
     * The data's orders (a delivered one of demo's), each in its user's orders with its times in seconds as the
     * orders keep them: add_time and delivery_time from the days before the start, and each step of its track
     * {time, text} from its day and clock time.
     */
    private static void loadOrders() {
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement each : data.getAsJsonArray("orders")) {
            JsonObject order = each.getAsJsonObject().deepCopy();
            order.addProperty("add_time", now - order.remove("added_days_ago").getAsLong() * 86400);
            order.addProperty("delivery_time", now - order.remove("delivered_days_ago").getAsLong() * 86400);
            for (JsonElement line : order.getAsJsonArray("lines")) {
                line.getAsJsonObject().addProperty("added", order.get("add_time").getAsLong() * 1000);
            }
            for (JsonElement step : order.getAsJsonArray("track")) {
                JsonObject track = step.getAsJsonObject();
                track.addProperty("time", epochSeconds(track.remove("days_ago").getAsLong(), track.get("time").getAsString()));
            }
            String user = order.remove("user_name").getAsString();
            if (!ORDERS.containsKey(user)) {
                ORDERS.put(user, new ArrayList<JsonObject>());
            }
            ORDERS.get(user).add(order);
        }
    }

    /** The time in epoch seconds of a day some days before today at a clock time ("HH:mm" or "HH:mm:ss"). */
    public static long epochSeconds(long daysAgo, String time) {
        return java.time.LocalDate.now().minusDays(daysAgo).atTime(java.time.LocalTime.parse(time))
                .atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
    }

    /** The entry of the list (a key of the data file) whose "id" is the given one, or null. */
    public static JsonObject find(String list, String id) {
        for (JsonElement each : data.getAsJsonArray(list)) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject product(String id) {
        return find("products", id);
    }

    public static JsonObject brand(String id) {
        return find("brands", id);
    }

    /** The size of the product, or null. */
    public static JsonObject size(JsonObject product, String sizeId) {
        for (JsonElement size : product.getAsJsonArray("sizes")) {
            if (size.getAsJsonObject().get("id").getAsString().equals(sizeId)) {
                return size.getAsJsonObject();
            }
        }
        return null;
    }

    /** The product that holds this size, or null. */
    public static JsonObject productOfSize(String sizeId) {
        for (JsonElement product : data.getAsJsonArray("products")) {
            if (size(product.getAsJsonObject(), sizeId) != null) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    /** The data's size table when the product is of its categories (a top category or one under it), else null. */
    public static JsonObject sizeTable(JsonObject product) {
        JsonObject table = data.getAsJsonObject("size_table");
        JsonObject category = find("categories", product.get("category_id").getAsString());
        for (JsonElement id : table.getAsJsonArray("categories")) {
            if (id.getAsString().equals(category.get("id").getAsString())
                    || id.getAsString().equals(category.get("parent_id").getAsString())) {
                return table;
            }
        }
        return null;
    }

    /** The size table as html: a head row of its columns, a row a size, then its tips. */
    public static String sizeTableHtml(JsonObject table) {
        StringBuilder html = new StringBuilder("<h4>").append(table.get("title").getAsString())
                .append("</h4><table border=\"1\" cellspacing=\"0\" cellpadding=\"4\"><tr><th>尺码</th>");
        for (JsonElement column : table.getAsJsonArray("columns")) {
            html.append("<th>").append(column.getAsString()).append("</th>");
        }
        for (JsonElement each : table.getAsJsonArray("rows")) {
            html.append("</tr><tr><td>").append(each.getAsJsonObject().get("size").getAsString()).append("</td>");
            for (JsonElement value : each.getAsJsonObject().getAsJsonArray("values")) {
                html.append("<td>").append(value.getAsString()).append("</td>");
            }
        }
        return html.append("</tr></table><p>").append(table.get("tips").getAsString()).append("</p>").toString();
    }

    /** The bank card's pay page of the orders (their numbers) and their amount at the bank (a code of the sdk section's banks): nothing is paid. */
    public static String bankPayPage(List<String> orders, double amount, String bankCode) {
        JsonObject found = SdkPaths.bank(bankCode);
        String bank = found == null ? "银行卡" : found.get("name").getAsString();
        return ApiStandIn.page("银行卡支付", "<h3>" + bank + " 银行卡支付</h3><p>订单：" + String.join(", ", orders) + "</p><p>应付：￥"
                + String.format("%.2f", amount) + "</p><p>支付未完成：订单仍为未支付，请返回订单页稍后再付。</p>");
    }

    /** The data's customer-service categories (service), each holding its groups and their questions. */
    public static JsonArray serviceCategories() {
        return data.getAsJsonObject("service").getAsJsonArray("categories");
    }

    /** The customer-service group whose "id" is the given one, or null. */
    public static JsonObject serviceGroup(String id) {
        for (JsonElement category : serviceCategories()) {
            for (JsonElement group : category.getAsJsonObject().getAsJsonArray("groups")) {
                if (group.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return group.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The questions of a customer-service category, all its groups' together. */
    public static List<JsonObject> serviceQuestions(JsonObject category) {
        List<JsonObject> questions = new ArrayList<JsonObject>();
        for (JsonElement group : category.getAsJsonArray("groups")) {
            for (JsonElement question : group.getAsJsonObject().getAsJsonArray("questions")) {
                questions.add(question.getAsJsonObject());
            }
        }
        return questions;
    }

    /** The data's page of a path (pages: its title and its words, a paragraph each), as a plain page. */
    public static String page(String path) {
        JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(path);
        StringBuilder body = new StringBuilder("<h3>").append(page.get("title").getAsString()).append("</h3>");
        for (JsonElement words : page.getAsJsonArray("words")) {
            body.append("<p>").append(words.getAsString()).append("</p>");
        }
        return ApiStandIn.page(page.get("title").getAsString(), body);
    }

    /**
     * The products of the brand that the warehouse sells (all when null); when brandId is null, those of all
     * the brands on sale now.
     */
    public static List<JsonObject> products(String brandId, String warehouse) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement each : data.getAsJsonArray("products")) {
            JsonObject product = each.getAsJsonObject();
            JsonObject brand = brand(product.get("brand_id").getAsString());
            if ((brandId == null ? onSale(brand) : brandId.equals(brand.get("id").getAsString())) && sells(brand, warehouse)) {
                found.add(product);
            }
        }
        return found;
    }

    /** The brands on sale now that the warehouse sells (all when it is null or unknown). */
    public static List<JsonObject> brands(String warehouse) {
        return brands(warehouse, true);
    }

    /** The brands whose sale begins on a later day (begins_in_days) that the warehouse sells. */
    public static List<JsonObject> comingBrands(String warehouse) {
        return brands(warehouse, false);
    }

    private static List<JsonObject> brands(String warehouse, boolean onSale) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement brand : data.getAsJsonArray("brands")) {
            if (onSale(brand.getAsJsonObject()) == onSale && sells(brand.getAsJsonObject(), warehouse)) {
                found.add(brand.getAsJsonObject());
            }
        }
        return found;
    }

    /** Whether the brand's sale has begun: the data's brands are on sale unless begins_in_days names a later day. */
    public static boolean onSale(JsonObject brand) {
        return !brand.has("begins_in_days") || brand.get("begins_in_days").getAsInt() <= 0;
    }

    /** When the sale of a brand not yet on sale begins (milliseconds): 10:00 of the day begins_in_days ahead. */
    public static long saleBegins(JsonObject brand) {
        java.util.Calendar begins = java.util.Calendar.getInstance();
        begins.add(java.util.Calendar.DAY_OF_MONTH, brand.has("begins_in_days") ? brand.get("begins_in_days").getAsInt() : 0);
        begins.set(java.util.Calendar.HOUR_OF_DAY, 10);
        begins.set(java.util.Calendar.MINUTE, 0);
        begins.set(java.util.Calendar.SECOND, 0);
        begins.set(java.util.Calendar.MILLISECOND, 0);
        return begins.getTimeInMillis();
    }

    private static boolean sells(JsonObject brand, String warehouse) {
        if (warehouse == null || warehouse.isEmpty()) {
            return true;
        }
        JsonArray warehouses = brand.getAsJsonArray("warehouses");
        boolean known = false;
        for (JsonElement each : data.getAsJsonArray("warehouses")) {
            known |= each.getAsJsonObject().get("warehouse").getAsString().equals(warehouse);
        }
        return !known || warehouses.contains(new com.google.gson.JsonPrimitive(warehouse));
    }

    /** The stock of a size: the data's stock less what the carts hold and the orders took. */
    public static synchronized int stock(String sizeId) {
        JsonObject product = productOfSize(sizeId);
        if (product == null) {
            return 0;
        }
        int stock = size(product, sizeId).get("stock").getAsInt();
        for (List<JsonObject> cart : CARTS.values()) {
            for (JsonObject line : cart) {
                if (line.get("size_id").getAsString().equals(sizeId)) {
                    stock -= line.get("amount").getAsInt();
                }
            }
        }
        for (List<JsonObject> orders : ORDERS.values()) {
            for (JsonObject order : orders) {
                if (!"cancelled".equals(order.get("status").getAsString())) {
                    for (JsonElement line : order.getAsJsonArray("lines")) {
                        if (line.getAsJsonObject().get("size_id").getAsString().equals(sizeId)) {
                            stock -= line.getAsJsonObject().get("amount").getAsInt();
                        }
                    }
                }
            }
        }
        return Math.max(stock, 0);
    }

    /** The stock left of all the product's sizes. */
    public static int stock(JsonObject product) {
        int stock = 0;
        for (JsonElement size : product.getAsJsonArray("sizes")) {
            stock += stock(size.getAsJsonObject().get("id").getAsString());
        }
        return stock;
    }

    /** How many of the product the carts and orders took (the data's stock less what is left). */
    public static int taken(JsonObject product) {
        int taken = 0;
        for (JsonElement size : product.getAsJsonArray("sizes")) {
            taken += size.getAsJsonObject().get("stock").getAsInt() - stock(size.getAsJsonObject().get("id").getAsString());
        }
        return taken;
    }

    /** The discount as the lists show it, e.g. "3.4折", from the two prices. */
    public static String agio(JsonObject product) {
        return String.format(java.util.Locale.US, "%.1f折", product.get("vip_price").getAsDouble() * 10 / product.get("market_price").getAsDouble());
    }

    // ---- accounts

    /** The account signed in under this token, or null. */
    public static synchronized JsonObject user(String token) {
        String name = token == null ? null : TOKENS.get(token);
        return name == null ? null : ACCOUNTS.get(name);
    }

    /** The account with this user name or mobile, or null. */
    public static synchronized JsonObject account(String nameOrMobile) {
        for (JsonObject account : ACCOUNTS.values()) {
            if (account.get("user_name").getAsString().equals(nameOrMobile)
                    || account.has("mobile") && account.get("mobile").getAsString().equals(nameOrMobile)) {
                return account;
            }
        }
        return null;
    }

    /** Checks the password and hands out a new token; null when the name or the password is wrong. */
    public static synchronized String login(String nameOrMobile, String password) {
        JsonObject account = account(nameOrMobile);
        if (account == null || !account.get("password").getAsString().equals(password)) {
            return null;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, account.get("user_name").getAsString());
        return token;
    }

    /** Revokes the token; false when it was not signed in. */
    public static synchronized boolean logout(String token) {
        return token != null && TOKENS.remove(token) != null;
    }

    /** Makes a verification code for the mobile; it goes to the server's log instead of a text message. */
    public static synchronized String sendCode(String mobile) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        CODES.put(mobile, code);
        System.out.println("api stand-in: verification code for " + mobile + ": " + code);
        return code;
    }

    /** Whether the code is the one last sent to the mobile (it is used up when it is). */
    public static synchronized boolean checkCode(String mobile, String code) {
        return code != null && code.equals(CODES.get(mobile)) && CODES.remove(mobile) != null;
    }

    /** Registers a new account; null when the name or mobile is taken. */
    public static synchronized JsonObject register(String name, String mobile, String password) {
        if (account(name) != null || mobile != null && account(mobile) != null) {
            return null;
        }
        JsonObject account = new JsonObject();
        account.addProperty("user_name", name);
        account.addProperty("mobile", mobile == null ? "" : mobile);
        account.addProperty("password", password);
        account.addProperty("nickname", name);
        ACCOUNTS.put(name, account);
        return account;
    }

    /** Sets a new password; false when there is no such account. */
    public static synchronized boolean resetPassword(String nameOrMobile, String password) {
        JsonObject account = account(nameOrMobile);
        if (account != null) {
            account.addProperty("password", password);
        }
        return account != null;
    }

    // ---- carts, addresses, orders, favourites, followed brands (by user name)

    private static <T> T of(Map<String, T> map, JsonObject user, T empty) {
        String name = user.get("user_name").getAsString();
        if (!map.containsKey(name)) {
            map.put(name, empty);
        }
        return map.get(name);
    }

    /** The cart of the user: lines {product_id, size_id, amount, added}. */
    public static synchronized List<JsonObject> cart(JsonObject user) {
        return of(CARTS, user, new ArrayList<JsonObject>());
    }

    /** Puts amount of the size into the user's cart; false when the stock does not hold it. */
    public static synchronized boolean addToCart(JsonObject user, String sizeId, int amount) {
        JsonObject product = productOfSize(sizeId);
        if (product == null || amount <= 0 || stock(sizeId) < amount) {
            return false;
        }
        cartHistory(user).removeIf(line -> line.get("size_id").getAsString().equals(sizeId));
        for (JsonObject line : cart(user)) {
            if (line.get("size_id").getAsString().equals(sizeId)) {
                line.addProperty("amount", line.get("amount").getAsInt() + amount);
                return true;
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("product_id", product.get("id").getAsString());
        line.addProperty("size_id", sizeId);
        line.addProperty("amount", amount);
        line.addProperty("added", System.currentTimeMillis());
        cart(user).add(line);
        return true;
    }

    /** Sets the amount of a cart line (0 removes it); false when the line is missing or the stock falls short. */
    public static synchronized boolean changeAmount(JsonObject user, String sizeId, int amount) {
        for (JsonObject line : cart(user)) {
            if (line.get("size_id").getAsString().equals(sizeId)) {
                if (amount <= 0) {
                    cart(user).remove(line);
                    cartHistory(user).removeIf(each -> each.get("size_id").getAsString().equals(sizeId));
                    cartHistory(user).add(0, line);
                    return true;
                }
                if (stock(sizeId) + line.get("amount").getAsInt() < amount) {
                    return false;
                }
                line.addProperty("amount", amount);
                return true;
            }
        }
        return false;
    }

    /** The lines that left the user's cart unbought (removed, or past their hold), newest first; adding the size again takes it out. */
    public static synchronized List<JsonObject> cartHistory(JsonObject user) {
        return of(HISTORY, user, new ArrayList<JsonObject>());
    }

    /** The sum of the cart's (or an order's) lines at their prices: a line's own (a limited sale's), else the vip price. */
    public static double total(List<JsonObject> lines) {
        double total = 0;
        for (JsonObject line : lines) {
            total += (line.has("price") ? line.get("price") : product(line.get("product_id").getAsString()).get("vip_price")).getAsDouble() * line.get("amount").getAsInt();
        }
        return total;
    }

    /** The freight of a cart or order total: free from the data's amount on. */
    public static double freight(double total) {
        JsonObject freight = data.getAsJsonObject("freight");
        return total <= 0 || total >= freight.get("free_from").getAsDouble() ? 0 : freight.get("amount").getAsDouble();
    }

    /** The user's addresses, each a JsonObject of the fields its paths class keeps, with an "id". */
    public static synchronized List<JsonObject> addresses(JsonObject user) {
        return of(ADDRESSES, user, new ArrayList<JsonObject>());
    }

    /** Keeps a new address under a new id, or replaces the one whose id it carries. */
    public static synchronized JsonObject saveAddress(JsonObject user, JsonObject address) {
        List<JsonObject> addresses = addresses(user);
        if (address.has("id") && !address.get("id").getAsString().isEmpty()) {
            for (int i = 0; i < addresses.size(); i++) {
                if (addresses.get(i).get("id").getAsString().equals(address.get("id").getAsString())) {
                    addresses.set(i, address);
                    return address;
                }
            }
        }
        address.addProperty("id", String.valueOf(++numbers + 8000));
        addresses.add(address);
        return address;
    }

    /** Removes the address; false when the user has none under that id. */
    public static synchronized boolean deleteAddress(JsonObject user, String id) {
        return addresses(user).removeIf(address -> address.get("id").getAsString().equals(id));
    }

    /** The user's orders, newest first. */
    public static synchronized List<JsonObject> orders(JsonObject user) {
        return of(ORDERS, user, new ArrayList<JsonObject>());
    }

    /** The order with this number, whoever's it is, or null (the purchase pay gateway is asked without a token). */
    public static synchronized JsonObject order(String sn) {
        for (List<JsonObject> orders : ORDERS.values()) {
            for (JsonObject order : orders) {
                if (order.get("order_sn").getAsString().equals(sn)) {
                    return order;
                }
            }
        }
        return null;
    }

    /** The user's order with this number, or null. */
    public static synchronized JsonObject order(JsonObject user, String sn) {
        for (JsonObject order : orders(user)) {
            if (order.get("order_sn").getAsString().equals(sn)) {
                return order;
            }
        }
        return null;
    }

    /**
     * Submits the cart as an unpaid order to the address under a new number, and empties the cart;
     * null when the cart is empty or the address unknown. The order holds {order_sn, status ("unpaid",
     * "cancelled"; the data's "delivered"), lines, address, pay_type, goods_amount, freight, coupon, amount, add_time};
     * a delivered one also delivery_time, carrier, transport_sn, track and its lines' price.
     */
    public static synchronized JsonObject submitOrder(JsonObject user, String addressId, String payType, String couponId) {
        return submitOrder(user, addressId, payType, couponId, cart(user));
    }

    /** Submits the lines given (the cart's, or one size bought at once) the same way, and empties them. */
    public static synchronized JsonObject submitOrder(JsonObject user, String addressId, String payType, String couponId, List<JsonObject> cart) {
        JsonObject address = null;
        for (JsonObject each : addresses(user)) {
            if (each.get("id").getAsString().equals(addressId)) {
                address = each;
            }
        }
        if (cart.isEmpty() || address == null) {
            return null;
        }
        double goods = total(cart);
        JsonObject coupon = couponId == null ? null : find("coupons", couponId);
        double off = coupon != null && goods >= coupon.get("min_amount").getAsDouble() ? coupon.get("amount").getAsDouble() : 0;
        JsonObject order = new JsonObject();
        order.addProperty("order_sn", String.valueOf(System.currentTimeMillis() / 1000) + String.format("%04d", ++numbers));
        order.addProperty("status", "unpaid");
        JsonArray lines = new JsonArray();
        for (JsonObject line : cart) {
            lines.add(line.deepCopy());
        }
        order.add("lines", lines);
        order.add("address", address.deepCopy());
        order.addProperty("pay_type", payType == null ? "" : payType);
        order.addProperty("goods_amount", goods);
        order.addProperty("freight", freight(goods));
        order.addProperty("coupon", off);
        order.addProperty("amount", goods + freight(goods) - off);
        order.addProperty("add_time", System.currentTimeMillis() / 1000);
        orders(user).add(0, order);
        cart.clear();
        return order;
    }

    /** Cancels an unpaid order; false when there is none such. */
    public static synchronized boolean cancelOrder(JsonObject user, String sn) {
        JsonObject order = order(user, sn);
        if (order == null || !"unpaid".equals(order.get("status").getAsString())) {
            return false;
        }
        order.addProperty("status", "cancelled");
        return true;
    }

    /**
     * Whether the order may be returned now: delivered no longer ago than the data's return days, and no
     * return kept on it.
     */
    public static synchronized boolean returnable(JsonObject order) {
        long days = data.getAsJsonObject("returns").get("days").getAsLong();
        return "delivered".equals(order.get("status").getAsString()) && !order.has("return")
                && System.currentTimeMillis() / 1000 - order.get("delivery_time").getAsLong() <= days * 86400;
    }

    /**
     * Keeps a return on the order: its lines {size_id, amount, reason_id}, the way and address asked for, and
     * the time it was applied; false when the order may not be returned or no line is one of the order's.
     */
    public static synchronized boolean applyReturn(JsonObject order, JsonArray lines, JsonObject details) {
        if (!returnable(order) || lines.size() == 0) {
            return false;
        }
        JsonObject kept = details.deepCopy();
        kept.add("lines", lines);
        kept.addProperty("time", System.currentTimeMillis() / 1000);
        order.add("return", kept);
        return true;
    }

    /** Drops the return kept on the order; false when it has none. */
    public static synchronized boolean cancelReturn(JsonObject order) {
        return order.remove("return") != null;
    }

    /** The ids the user keeps as favourites: products, or sizes where the program keeps them by size (add and remove through the set). */
    public static synchronized Set<String> favourites(JsonObject user) {
        return of(FAVOURITES, user, new LinkedHashSet<String>());
    }

    /** How many accounts keep the product, or one of its sizes, among their favourites. */
    public static synchronized int keptBy(JsonObject product) {
        int count = 0;
        for (Set<String> favourites : FAVOURITES.values()) {
            boolean kept = favourites.contains(product.get("id").getAsString());
            for (JsonElement size : product.getAsJsonArray("sizes")) {
                kept |= favourites.contains(size.getAsJsonObject().get("id").getAsString());
            }
            count += kept ? 1 : 0;
        }
        return count;
    }

    /** The ids of the brands the user follows (follow and unfollow through the set). */
    public static synchronized Set<String> followed(JsonObject user) {
        return of(FOLLOWED, user, new LinkedHashSet<String>());
    }
}
