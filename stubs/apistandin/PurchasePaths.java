// Stands in for the maker's API servers (see ApiStandIn): the purchase program's paths and router.do services under jalsalia.api.host, each answer computed from the data
// file and the state (StandInData).
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

final class PurchasePaths {

    private static final String REST = "/vips-mobile/rest";
    private static final String NOTIFICATION = "/notification/apns";
    /** The push registrations taken, by device token. */
    private static final Map<String, Map<String, String>> DEVICES = new ConcurrentHashMap<String, Map<String, String>>();
    /** The accounts registered here, whose password is kept as the MD5 the program sent. */
    private static final Set<String> REGISTERED = ConcurrentHashMap.newKeySet();
    /** The feedback that the leave-message screen sends, kept while the stand-in runs. */
    private static final List<JsonObject> FEEDBACK = new java.util.ArrayList<JsonObject>();
    /** The codes that 找回密码 checked, by mobile, until the reset that sends them again. */
    private static final Map<String, String> CHECKED = new ConcurrentHashMap<String, String>();

    private PurchasePaths() {
    }

    static void register() {
        ApiStandIn.serve(NOTIFICATION + "/device_reg", PurchasePaths::deviceRegistration);
        ApiStandIn.serve(NOTIFICATION + "/message_delivery_mode", request -> section().get("push_mode").getAsString());
        ApiStandIn.serve(REST + "/config/get_startup_info", PurchasePaths::startupInfo);
        ApiStandIn.serve(REST + "/show/mobile/ads", PurchasePaths::ads);
        ApiStandIn.serve(REST + "/time_line", PurchasePaths::timeLine);
        ApiStandIn.serve(REST + "/product/list/v1", PurchasePaths::productList);
        ApiStandIn.serve(REST + "/tomorrow_brand_List", PurchasePaths::tomorrow);
        ApiStandIn.serve(REST + "/product/detail/v1", PurchasePaths::productDetail);
        ApiStandIn.serve(REST + "/goods/sizetable/v1", PurchasePaths::sizeTable);
        ApiStandIn.serve(REST + "/fds/session", PurchasePaths::session);
        ApiStandIn.serve(REST + "/oauth/login", PurchasePaths::login);
        ApiStandIn.serve(REST + "/user/info/get", PurchasePaths::userInfo);
        ApiStandIn.serve(REST + "/user/check_username_exist",
                request -> ok(new JsonPrimitive(String.valueOf(StandInData.account(request.param("username", "")) != null))));
        ApiStandIn.serve(REST + "/activity/verify_code/get", request -> {
            StandInData.sendCode(request.param("receiver", ""));
            return ok(null);
        });
        ApiStandIn.serve(REST + "/user/check_pwd_verify", PurchasePaths::checkResetCode);
        ApiStandIn.serve(REST + "/user/reset_pwd", PurchasePaths::resetPassword);
        ApiStandIn.serve(REST + "/oauth/register", PurchasePaths::register);
        ApiStandIn.serve(REST + "/sku/fav/add", request -> signedIn(request, user -> {
            StandInData.favourites(user).add(request.param("sku", ""));
            return ok(new JsonPrimitive(1));
        }));
        ApiStandIn.serve(REST + "/sku/fav/remove", request -> signedIn(request, user -> {
            int removed = 0;
            for (String sku : request.param("skus", "").split(",")) {
                removed += StandInData.favourites(user).remove(sku) ? 1 : 0;
            }
            return ok(new JsonPrimitive(removed));
        }));
        ApiStandIn.serve(REST + "/sku/fav/check", request -> signedIn(request, user -> {
            JsonObject marked = new JsonObject();
            for (String sku : request.param("sku_list", "").split(",")) {
                marked.addProperty(sku, StandInData.favourites(user).contains(sku));
            }
            return ok(marked);
        }));
        ApiStandIn.serve(REST + "/sku/fav/list", request -> signedIn(request, user -> favourites(request, user)));
        ApiStandIn.serve(REST + "/cart/get", request -> signedIn(request, user -> cart(user, request.param("brand_coupon", ""))));
        ApiStandIn.serve(REST + "/cart/add", PurchasePaths::addToCart);
        ApiStandIn.serve(REST + "/cart/edit/", request -> changeCart(request, request.intParam("size_num", 0)));
        ApiStandIn.serve(REST + "/cart/delete/", request -> changeCart(request, 0));
        ApiStandIn.serve(REST + "/user/address/query", request -> signedIn(request, user -> addresses(user)));
        ApiStandIn.serve(REST + "/user/address/add", request -> saveAddress(request, null));
        ApiStandIn.serve(REST + "/user/address/edit", request -> saveAddress(request, request.param("id")));
        ApiStandIn.serve(REST + "/user/address/delete", request -> signedIn(request,
                user -> StandInData.deleteAddress(user, request.param("id", "")) ? ok(null) : fail(request, "地址不存在")));
        ApiStandIn.serve(REST + "/config/address/list", PurchasePaths::areaList);
        ApiStandIn.serve(REST + "/config/address/allcode", PurchasePaths::areaCodes);
        ApiStandIn.serve(REST + "/checkout/amount/total", request -> signedIn(request, user -> settlement(user, request.param("brand_coupon", ""))));
        ApiStandIn.serve(REST + "/pay/get_payments", PurchasePaths::payTypes);
        ApiStandIn.serve(REST + "/checkout/order/submit", PurchasePaths::submitOrder);
        ApiStandIn.serve(REST + "/order/list", PurchasePaths::orderList);
        ApiStandIn.serve(REST + "/order/detail", PurchasePaths::orderDetail);
        ApiStandIn.serve(REST + "/order/cancel", request -> signedIn(request,
                user -> StandInData.cancelOrder(user, request.param("sn", "")) ? ok(null) : fail(request, "不能取消")));
        // cash on delivery's area check, my centre (notice, coupons, feedback, order counts), the cart's hold
        ApiStandIn.service("jalsalia.shop.areadelivery.get", PurchasePaths::areaDelivery);
        ApiStandIn.service("jalsalia.commons.dynamicresource.get", PurchasePaths::dynamicResources);
        ApiStandIn.serve(REST + "/coupon/get_list/v1", request -> signedIn(request, user -> coupons(request, user)));
        ApiStandIn.serve(REST + "/coupon/get_usable_list/v1", request -> signedIn(request, PurchasePaths::usableCoupons));
        ApiStandIn.serve(REST + "/coupon/activate/v1", request -> signedIn(request, user -> activateCoupon(request, user)));
        ApiStandIn.serve(REST + "/stunner/message/add", PurchasePaths::feedback);
        ApiStandIn.serve(REST + "/order/list_size", request -> signedIn(request, user -> orderCount(request, user)));
        ApiStandIn.serve(REST + "/cart/extend_time", request -> signedIn(request, user -> extendCart(request, user)));
        ApiStandIn.serve(REST + "/order/return_money/v1", request -> signedIn(request, user -> returnMoney(request, user)));
        ApiStandIn.serve(REST + "/order/return", request -> signedIn(request, user -> applyReturn(request, user)));
        ApiStandIn.serve(REST + "/order/viewLogistics", request -> signedIn(request, user -> logistics(request, user)));
        ApiStandIn.service("jalsalia.user.order.getReturnAddress", PurchasePaths::returnGoldAddress);
        // customer service (客服中心): the question tree, a group's questions, a question's answer; ACSResult's and ProblemDetailResult's success code is 200
        ApiStandIn.service("jalsalia.csc.all.level.get", request -> serviceTree());
        ApiStandIn.serve(REST + "/cas/level/list", PurchasePaths::serviceQuestions);
        ApiStandIn.serve(REST + "/cas/problem/detail", PurchasePaths::serviceAnswer);
        // the leave-message screen (LeaveMessageActivity, MessageDetailActivity): add, list (own or all), one message
        ApiStandIn.service("jalsalia.user.message.add", request -> signedIn(request, user -> addMessage(request, user)));
        ApiStandIn.service("jalsalia.user.message.get", request -> signedIn(request, user -> messages(request, user)));
        ApiStandIn.service("jalsalia.user.message.detail", request -> signedIn(request, user -> message(request, user)));
        ApiStandIn.serve(REST + "/pay/get_pay_url", PurchasePaths::payUrl);
        ApiStandIn.serve(REST + "/pay/gateway", PurchasePaths::payGateway);
        ApiStandIn.serve(REST + "/pay/get_channels", request -> payChannels());
        ApiStandIn.serve("/pages/about.html", request -> StandInData.page(request.path));
        ApiStandIn.serve("/pages/help.html", request -> StandInData.page(request.path));
    }

    private static JsonObject section() {
        return StandInData.data.getAsJsonObject("purchase");
    }

    /** The success shape of the program's host: {code 1, msg, data}. */
    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", "");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject fail(Request request, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 400);
        answer.addProperty("msg", msg);
        answer.add("data", null);
        return answer;
    }

    // ---- push and start

    /** Keeps the device's registration (status 1 registers, the user id "0" when signed out). */
    private static Object deviceRegistration(Request request) {
        String token = request.param("device_token", "");
        DEVICES.put(token, new java.util.LinkedHashMap<String, String>(request.params));
        JsonObject kept = new JsonObject();
        kept.addProperty("device_token", token);
        kept.addProperty("user_id", request.param("user_id", "0"));
        return ok(kept);
    }

    private static Object startupInfo(Request request) {
        JsonObject info = new JsonObject();
        info.addProperty("server_time", String.valueOf(System.currentTimeMillis() / 1000));
        info.addProperty("gson_switch", false);
        JsonObject version = StandInData.data.getAsJsonObject("version");
        if (!version.get("name").getAsString().equals(request.param("app_version"))) {
            JsonObject upgrade = new JsonObject();
            upgrade.addProperty("version_code", version.get("name").getAsString());
            upgrade.addProperty("update_info", version.get("notes").getAsString());
            upgrade.addProperty("update_type", 1);
            upgrade.addProperty("download_address", ApiStandIn.address() + "/" + version.get("package").getAsString());
            upgrade.addProperty("official_address", ApiStandIn.address() + "/" + version.get("package").getAsString());
            info.add("upgradeInfo", upgrade);
        }
        return ok(info);
    }

    /** The ads of the zone (the purchase section names them), each leading to its brand's first product. */
    private static Object ads(Request request) {
        String zone = request.param("zone_id", "");
        JsonArray ads = new JsonArray();
        JsonElement ids = section().getAsJsonObject("ad_zones").get(zone);
        for (JsonElement id : ids == null ? new JsonArray() : ids.getAsJsonArray()) {
            JsonObject ad = StandInData.find("ads", id.getAsString());
            List<JsonObject> products = StandInData.products(ad.get("brand_id").getAsString(), request.param("warehouse"));
            if (products.isEmpty()) {
                continue;
            }
            JsonObject advert = new JsonObject();
            advert.addProperty("bannerid", ad.get("id").getAsInt());
            advert.addProperty("zone_id", Integer.parseInt(zone));
            advert.addProperty("pictitle", ad.get("title").getAsString());
            advert.addProperty("filename", ApiStandIn.picture(ad.get("picture").getAsString()));
            advert.addProperty("gomethod", 4);
            advert.addProperty("url", products.get(0).get("id").getAsString());
            ads.add(advert);
        }
        return ok(ads);
    }

    // ---- the main tab: today's sale of the warehouse's brands, tomorrow's

    /** Wall time at GMT+8, as the program reads its sale times ("yyyy-MM-dd HH:mm"). */
    private static String wallTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(millis));
    }

    /** The start of today's sale: 10:00 at GMT+8 today, or yesterday before ten. */
    private static long saleStart() {
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        if (start.get(Calendar.HOUR_OF_DAY) < 10) {
            start.add(Calendar.DATE, -1);
        }
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start.getTimeInMillis();
    }

    /** The start of the round that a brand not yet on sale begins in: 10:00 at GMT+8, its begins_in_days after today's. */
    private static long saleBegins(JsonObject brand) {
        return saleStart() + brand.get("begins_in_days").getAsLong() * 24 * 3600 * 1000;
    }

    /** The end of the brand's sale: its days left from now. */
    private static long saleEnd(JsonObject brand) {
        return System.currentTimeMillis() + brand.get("days_left").getAsLong() * 24 * 3600 * 1000;
    }

    private static Object timeLine(Request request) {
        JsonArray schedule = new JsonArray();
        for (JsonObject brand : StandInData.brands(request.param("warehouse"))) {
            JsonObject model = new JsonObject();
            model.addProperty("virtual_brand_id", brand.get("id").getAsString());
            model.addProperty("mobile_show_from", wallTime(saleStart()));
            model.addProperty("mobile_show_to", wallTime(saleEnd(brand)));
            schedule.add(model);
        }
        JsonObject today = new JsonObject();
        today.addProperty("time", "10:00");
        today.add("schedule", schedule);
        JsonArray timeLine = new JsonArray();
        timeLine.add(today);
        JsonObject data = new JsonObject();
        data.add("brandTimeLine", timeLine);
        data.addProperty("tomorrowTime", "10:00");
        return ok(data);
    }

    /** A product as the lists read it (ProductListGoPageEntity). */
    private static JsonObject listed(JsonObject product) {
        JsonObject brand = StandInData.brand(product.get("brand_id").getAsString());
        JsonObject entity = new JsonObject();
        entity.addProperty("product_id", product.get("id").getAsString());
        entity.addProperty("product_name", product.get("name").getAsString());
        entity.addProperty("brand_id", brand.get("id").getAsString());
        entity.addProperty("virtual_brand_id", brand.get("id").getAsString());
        entity.addProperty("brand_name", brand.get("name").getAsString());
        entity.addProperty("brand_store_name", brand.get("name").getAsString());
        entity.addProperty("jalsalia_price", product.get("vip_price").getAsString());
        entity.addProperty("market_price", product.get("market_price").getAsString());
        entity.addProperty("discount", brand.get("agio").getAsString());
        entity.addProperty("small_image", ApiStandIn.picture(product.getAsJsonArray("pictures").get(0).getAsString()));
        entity.addProperty("show_from", String.valueOf((StandInData.onSale(brand) ? saleStart() : saleBegins(brand)) / 1000));
        entity.addProperty("show_to", String.valueOf(saleEnd(brand) / 1000));
        entity.addProperty("sold_out", StandInData.stock(product) == 0 ? "1" : "0");
        entity.add("sale_props", saleProps(product));
        return entity;
    }

    /** The product's one colour with its pictures and its sizes' stock (DetailPatternModel). */
    private static JsonArray saleProps(JsonObject product) {
        JsonObject colour = new JsonObject();
        colour.addProperty("sn", product.get("id").getAsString());
        colour.addProperty("color", "");
        colour.addProperty("min", product.get("vip_price").getAsString());
        JsonArray pictures = new JsonArray();
        for (JsonElement picture : product.getAsJsonArray("pictures")) {
            pictures.add(ApiStandIn.picture(picture.getAsString()));
        }
        colour.add("preview_image", pictures);
        JsonArray sizes = new JsonArray();
        for (JsonElement each : product.getAsJsonArray("sizes")) {
            JsonObject size = each.getAsJsonObject();
            JsonObject stock = new JsonObject();
            stock.addProperty("id", size.get("id").getAsString());
            stock.addProperty("size", size.get("name").getAsString());
            stock.addProperty("stock", String.valueOf(StandInData.stock(size.get("id").getAsString())));
            sizes.add(stock);
        }
        colour.add("size_stocks", sizes);
        JsonArray props = new JsonArray();
        props.add(colour);
        return props;
    }

    /** The products of the tab's brands (virtualBrandId, comma-joined), a page at a time. */
    private static Object productList(Request request) {
        JsonArray all = new JsonArray();
        for (String brand : request.param("virtualBrandId", "").split(",")) {
            for (JsonObject product : StandInData.products(brand, request.param("warehouse"))) {
                all.add(listed(product));
            }
        }
        int size = request.intParam("pageSize", 15);
        int from = (request.intParam("page", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) {
            page.add(all.get(i));
        }
        return ok(page);
    }

    /** The rounds to come (TomorrowEntity): the goods of the warehouse's brands whose sale begins on a later day, a round a day; tomorrow's, empty, when none does. */
    private static Object tomorrow(Request request) {
        Map<Long, JsonArray> rounds = new java.util.TreeMap<Long, JsonArray>();
        for (JsonObject brand : StandInData.comingBrands(request.param("warehouse"))) {
            JsonArray products = rounds.computeIfAbsent(saleBegins(brand), begins -> new JsonArray());
            for (JsonObject product : StandInData.products(brand.get("id").getAsString(), request.param("warehouse"))) {
                products.add(listed(product));
            }
        }
        if (rounds.isEmpty()) {
            rounds.put(saleStart() + 24 * 3600 * 1000, new JsonArray());
        }
        JsonArray answer = new JsonArray();
        for (Map.Entry<Long, JsonArray> each : rounds.entrySet()) {
            JsonObject round = new JsonObject();
            round.addProperty("mobile_show_from", wallTime(each.getKey()));
            round.addProperty("mobile_show_to", wallTime(each.getKey() + 24 * 3600 * 1000));
            round.add("productListResponses", each.getValue());
            answer.add(round);
        }
        return ok(answer);
    }

    // ---- product detail

    /** The data's size table of the id asked for, as a grid (type 1): a row a size (its columns' values by name), then its tips. */
    private static Object sizeTable(Request request) {
        JsonObject table = StandInData.data.getAsJsonObject("size_table");
        if (!table.get("id").getAsString().equals(request.param("sizetable_id"))) {
            return fail(request, "no such size table");
        }
        JsonObject details = new JsonObject();
        JsonArray rows = table.getAsJsonArray("rows");
        for (int i = 0; i < rows.size(); i++) {
            JsonObject values = new JsonObject();
            for (int j = 0; j < table.getAsJsonArray("columns").size(); j++) {
                values.add(table.getAsJsonArray("columns").get(j).getAsString(), rows.get(i).getAsJsonObject().getAsJsonArray("values").get(j));
            }
            JsonObject row = new JsonObject();
            row.add("name", rows.get(i).getAsJsonObject().get("size"));
            row.add("propertyValues", values);
            details.add(String.valueOf(i + 1), row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("type", 1);
        answer.add("details", details);
        answer.add("tips", table.get("tips"));
        return ok(answer);
    }

    private static Object productDetail(Request request) {
        JsonObject product = StandInData.product(request.param("productId", ""));
        if (product == null) {
            return fail(request, "no such product");
        }
        JsonObject brand = StandInData.brand(product.get("brand_id").getAsString());
        JsonObject detail = new JsonObject();
        detail.addProperty("product_id", product.get("id").getAsString());
        detail.addProperty("brand_id", brand.get("id").getAsString());
        detail.addProperty("brand_store_name", brand.get("name").getAsString());
        detail.addProperty("brand_store_sn", brand.get("id").getAsString());
        detail.addProperty("title", product.get("name").getAsString());
        detail.addProperty("jalsalia_price", product.get("vip_price").getAsString());
        detail.addProperty("market_price", product.get("market_price").getAsString());
        detail.addProperty("agio", brand.get("agio").getAsString());
        detail.addProperty("sale_num", String.valueOf(StandInData.taken(product)));
        detail.addProperty("sell_time_from", String.valueOf((StandInData.onSale(brand) ? saleStart() : saleBegins(brand)) / 1000));
        detail.addProperty("sell_time_to", String.valueOf(saleEnd(brand) / 1000));
        detail.addProperty("is_sold_out", StandInData.stock(product) == 0);
        detail.addProperty("small_image", ApiStandIn.picture(product.getAsJsonArray("pictures").get(0).getAsString()));
        JsonArray images = new JsonArray();
        images.add(ApiStandIn.picture(product.getAsJsonArray("pictures").get(0).getAsString()));
        detail.add("detail_images", images);
        detail.addProperty("merchandise_sn", product.get("id").getAsString());
        // clothes carry the data's size table (尺码表), fetched by its id
        JsonObject sizeTable = StandInData.sizeTable(product);
        detail.addProperty("is_show_size_table", sizeTable != null);
        if (sizeTable != null) {
            detail.addProperty("size_table_id", sizeTable.get("id").getAsString());
        }
        detail.add("sale_props", saleProps(product));
        JsonObject itemDetail = new JsonObject();
        itemDetail.addProperty("description", brand.get("description").getAsString());
        detail.add("item_detail", itemDetail);
        return ok(detail);
    }

    // ---- sign-in

    private interface UserAnswer {
        Object answer(JsonObject user) throws Exception;
    }

    /** The answer for the signed-in user of the request's token, or the program's token-error code. */
    private static Object signedIn(Request request, UserAnswer answer) throws Exception {
        JsonObject user = StandInData.user(request.token());
        if (user == null) {
            JsonObject error = fail(request, "请先登录");
            // a token that was handed out no more: the program's token-error code, which asks for a new sign-in
            error.addProperty("code", request.token() == null ? 400 : 90003);
            return error;
        }
        return answer.answer(user);
    }

    /** A sign-in session that needs no picture code. */
    private static Object session(Request request) {
        JsonObject session = new JsonObject();
        session.addProperty("sid", java.util.UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("need_verify", 0);
        return ok(session);
    }

    /** Checks the name and the password (sent as its MD5; an account registered here keeps the MD5 it was sent) and hands out a token. */
    private static Object login(Request request) throws Exception {
        JsonObject account = StandInData.account(request.param("username", ""));
        String password = account == null ? "" : account.get("password").getAsString();
        String sent = request.param("userpwd", "");
        String token = account == null || !(REGISTERED.contains(account.get("user_name").getAsString()) ? password : md5(password)).equalsIgnoreCase(sent)
                ? null : StandInData.login(request.param("username"), password);
        if (token == null) {
            return fail(request, "用户名或密码错误");
        }
        return ok(tokens(account, token));
    }

    /** Registers the mobile (the user name) when the text code sent to it matches, and signs it in. */
    private static Object register(Request request) throws Exception {
        String name = request.param("username", "");
        if (!StandInData.checkCode(name, request.param("verifyCode"))) {
            return fail(request, "验证码错误");
        }
        JsonObject account = StandInData.register(name, name, request.param("userpwd", "").toLowerCase());
        if (account == null) {
            return fail(request, "该手机号已注册");
        }
        REGISTERED.add(name);
        return ok(tokens(account, StandInData.login(name, account.get("password").getAsString())));
    }

    /** 找回密码's check: the code last sent to the account's mobile (the user name sent), kept for the reset. */
    private static Object checkResetCode(Request request) {
        String name = request.param("username", "");
        if (StandInData.account(name) == null || !StandInData.checkCode(name, request.param("verify"))) {
            return fail(request, "验证码错误");
        }
        CHECKED.put(name, request.param("verify"));
        return ok(null);
    }

    /** Sets the password (the MD5 sent, as a registered account keeps it) when the code is the one checked. */
    private static Object resetPassword(Request request) {
        String name = request.param("username", "");
        JsonObject account = StandInData.account(name);
        if (account == null || !CHECKED.remove(name, request.param("verify", ""))) {
            return fail(request, "验证码错误");
        }
        StandInData.resetPassword(name, request.param("password", "").toLowerCase());
        REGISTERED.add(account.get("user_name").getAsString());
        return ok(null);
    }

    /** The tokens a sign-in hands out (UserTokenResult). */
    private static JsonObject tokens(JsonObject account, String token) throws Exception {
        JsonObject tokens = new JsonObject();
        tokens.addProperty("tokenId", token);
        tokens.addProperty("tokenSecret", md5(token));
        tokens.addProperty("userId", userId(account));
        return tokens;
    }

    private static String md5(String text) throws Exception {
        byte[] sum = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : sum) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String userId(JsonObject account) {
        return String.valueOf(Math.abs(account.get("user_name").getAsString().hashCode()));
    }

    private static Object userInfo(Request request) throws Exception {
        return signedIn(request, user -> {
            JsonObject info = new JsonObject();
            info.addProperty("user_id", userId(user));
            info.addProperty("id", userId(user));
            info.addProperty("user_name", user.get("user_name").getAsString());
            info.addProperty("nick_name", user.get("nickname").getAsString());
            info.addProperty("mobile", user.get("mobile").getAsString());
            info.addProperty("user_token", request.token());
            return ok(info);
        });
    }

    // ---- favourites (kept by size)

    /** The favourite sizes (NewFavorsResult): on sale now, or to come when their brand's sale begins on a later day; a page of the asked count at a time. */
    private static Object favourites(Request request, JsonObject user) {
        int count = request.intParam("count", 100);
        int from = (request.intParam("page", 1) - 1) * count;
        JsonArray onSale = new JsonArray();
        JsonArray future = new JsonArray();
        int index = 0;
        for (String sku : StandInData.favourites(user)) {
            JsonObject product = StandInData.productOfSize(sku);
            if (product == null || index++ < from || onSale.size() + future.size() >= count) {
                continue;
            }
            JsonObject brand = StandInData.brand(product.get("brand_id").getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("goods_id", product.get("id").getAsInt());
            item.addProperty("goods_name", product.get("name").getAsString());
            item.addProperty("brand_id", brand.get("id").getAsInt());
            item.addProperty("brand_name", brand.get("name").getAsString());
            item.addProperty("agio", brand.get("agio").getAsString());
            item.addProperty("vip_price", product.get("vip_price").getAsInt());
            item.addProperty("market_price", product.get("market_price").getAsInt());
            item.addProperty("image_url", ApiStandIn.picture(product.getAsJsonArray("pictures").get(0).getAsString()));
            item.addProperty("mobile_show_from", wallTime(StandInData.onSale(brand) ? saleStart() : saleBegins(brand)));
            item.addProperty("mobile_show_to", wallTime(saleEnd(brand)));
            item.addProperty("size_id", Long.parseLong(sku));
            item.addProperty("size_name", StandInData.size(product, sku).get("name").getAsString());
            item.addProperty("leaving", StandInData.stock(sku));
            item.addProperty("on_shelf", StandInData.onSale(brand));
            (StandInData.onSale(brand) ? onSale : future).add(item);
        }
        JsonObject data = new JsonObject();
        data.add("on_sale", onSale);
        data.add("future", future);
        data.add("un_sale", new JsonArray());
        return ok(data);
    }

    // ---- cart

    /**
     * The end of the cart's hold, twenty minutes from its first line, in epoch seconds on the program's clock
     * (TimeStatusUtils.getCurrentRealTime: GMT+8 wall time read in the device's zone, which CartService counts down to).
     */
    private static long cartExpiry(List<JsonObject> lines) {
        long first = Long.MAX_VALUE;
        for (JsonObject line : lines) {
            first = Math.min(first, line.get("added").getAsLong());
        }
        return (first + 1200 * 1000L + TimeZone.getTimeZone("GMT+8").getRawOffset() - TimeZone.getDefault().getRawOffset()) / 1000;
    }

    private static JsonObject amounts(double goods, double market) {
        double freight = StandInData.freight(goods);
        JsonObject amounts = new JsonObject();
        amounts.addProperty("marketTotal", money(market));
        amounts.addProperty("goodsTotal", money(goods));
        // The cart's orderTotal leaves the freight out: the checkout shows it as 商品总价, and getSaved takes shippingFee off besides.
        amounts.addProperty("orderTotal", money(goods));
        amounts.addProperty("payTotal", money(goods + freight));
        amounts.addProperty("shippingFee", money(freight));
        amounts.addProperty("couponTotal", "0");
        amounts.addProperty("activeCouponTotal", "0");
        // The purchase checkout shows activeFavTotal as the amount to pay after the favours (the coupon's, when one is taken).
        amounts.addProperty("activeFavTotal", money(goods));
        amounts.addProperty("weight", "0");
        return amounts;
    }

    private static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    private static JsonObject cart(JsonObject user) {
        return cart(user, "");
    }

    /** The user's held coupon that the comma list names and the goods reach, or null. */
    private static JsonObject cartCoupon(JsonObject user, String ids, double goods) {
        for (JsonObject coupon : SdkPaths.held(user)) {
            if (("," + ids + ",").contains("," + coupon.get("id").getAsString() + ",") && goods >= coupon.get("min_amount").getAsDouble()) {
                return coupon;
            }
        }
        return null;
    }

    /**
     * The user's cart as the program reads it (CartNativeResult): one supplier "0", a line a size; an empty cart has no data.
     * Its settlement's pmsList offers the coupon row; a held coupon asked for (brand_coupon) that the goods reach is taken off (the
     * activeFavTotal that the checkout shows as 应付金额; its orderTotal, 商品金额, stays the goods') and sent back among its checkedCoupons.
     */
    private static JsonObject cart(JsonObject user, String couponIds) {
        List<JsonObject> lines = StandInData.cart(user);
        if (lines.isEmpty()) {
            return ok(new JsonArray());
        }
        double goods = StandInData.total(lines);
        double market = 0;
        int count = 0;
        JsonObject list = new JsonObject();
        for (JsonObject line : lines) {
            JsonObject product = StandInData.product(line.get("product_id").getAsString());
            JsonObject size = StandInData.size(product, line.get("size_id").getAsString());
            JsonObject brand = StandInData.brand(product.get("brand_id").getAsString());
            int amount = line.get("amount").getAsInt();
            market += product.get("market_price").getAsDouble() * amount;
            count += amount;
            JsonObject info = new JsonObject();
            info.addProperty("id", product.get("id").getAsString());
            info.addProperty("size_id", size.get("id").getAsString());
            info.addProperty("size_name", size.get("name").getAsString());
            info.addProperty("leavings", String.valueOf(StandInData.stock(size.get("id").getAsString())));
            info.addProperty("name", product.get("name").getAsString());
            info.addProperty("cat_id", product.get("category_id").getAsString());
            info.addProperty("market_price", product.get("market_price").getAsString());
            info.addProperty("jalsalia_price", product.get("vip_price").getAsString());
            info.addProperty("buy_num_min", "1");
            info.addProperty("buy_num_max", String.valueOf(amount + StandInData.stock(size.get("id").getAsString())));
            info.addProperty("small_image", ApiStandIn.picture(product.getAsJsonArray("pictures").get(0).getAsString()));
            info.addProperty("image", ApiStandIn.picture(product.getAsJsonArray("pictures").get(0).getAsString()));
            info.addProperty("brand_id", brand.get("id").getAsString());
            info.addProperty("brand_name", brand.get("name").getAsString());
            info.addProperty("supplier_id", "0");
            info.addProperty("is_online", true);
            JsonObject item = new JsonObject();
            item.addProperty("id", size.get("id").getAsString());
            item.addProperty("product_id", product.get("id").getAsString());
            item.addProperty("size", size.get("id").getAsString());
            item.addProperty("num", amount);
            item.addProperty("brand_id", brand.get("id").getAsString());
            item.addProperty("add_time", String.valueOf(line.get("added").getAsLong() / 1000));
            item.add("product_info", info);
            list.add(size.get("id").getAsString(), item);
        }
        JsonObject supplierInfo = new JsonObject();
        supplierInfo.addProperty("id", "0");
        supplierInfo.addProperty("supplier_id", "0");
        supplierInfo.addProperty("count", count);
        supplierInfo.addProperty("sku_count", lines.size());
        supplierInfo.addProperty("supplier_shipping_fee", money(StandInData.freight(goods)));
        supplierInfo.add("amounts", amounts(goods, market));
        JsonObject supplier = new JsonObject();
        supplier.add("info", supplierInfo);
        supplier.add("list", list);
        JsonObject cartList = new JsonObject();
        cartList.add("0", supplier);
        JsonObject cartInfo = new JsonObject();
        cartInfo.add("amounts", amounts(goods, market));
        cartInfo.addProperty("count", count);
        cartInfo.addProperty("num", count);
        cartInfo.addProperty("sku_count", lines.size());
        cartInfo.addProperty("expire_time", cartExpiry(lines));
        cartInfo.addProperty("lifetime", 1200);
        cartInfo.addProperty("total", goods);
        JsonObject settlement = amounts(goods, market);
        JsonObject coupon = cartCoupon(user, couponIds, goods);
        JsonObject pms = new JsonObject();
        if (coupon != null) {
            double off = coupon.get("amount").getAsDouble();
            settlement.addProperty("couponTotal", money(off));
            settlement.addProperty("activeFavTotal", money(goods - off));
            settlement.addProperty("payTotal", money(goods + StandInData.freight(goods) - off));
            JsonObject fav = new JsonObject();
            fav.addProperty("subTotal", coupon.get("amount").getAsString());
            JsonObject favCoupon = new JsonObject();
            favCoupon.add("0", fav);
            JsonObject couponInfo = new JsonObject();
            couponInfo.add("fav_coupon", favCoupon);
            pms.add("coupon", couponInfo);
            JsonObject checked = new JsonObject();
            checked.addProperty("coupon_sn", coupon.get("id").getAsString());
            checked.addProperty("coupon_name", coupon.get("name").getAsString());
            checked.addProperty("couponFav", coupon.get("amount").getAsString());
            checked.addProperty("couponField", 5);
            JsonObject manual = new JsonObject();
            manual.add("0", checked);
            JsonObject checkedCoupons = new JsonObject();
            checkedCoupons.add("manualPmsCoupons", manual);
            settlement.add("checkedCoupons", checkedCoupons);
        }
        JsonObject pmsList = new JsonObject();
        pmsList.add("0", pms);
        settlement.add("pmsList", pmsList);
        JsonObject data = new JsonObject();
        data.add("cartInfo", cartInfo);
        data.add("cartList", cartList);
        data.add("settlement", settlement);
        return ok(data);
    }

    /** Puts a size into the cart (the stock checked) and answers the cart. */
    private static Object addToCart(Request request) throws Exception {
        return signedIn(request, user -> StandInData.addToCart(user, request.param("size_id", ""), request.intParam("size_num", 1))
                ? cart(user) : fail(request, "库存不足"));
    }

    private static Object changeCart(Request request, int amount) throws Exception {
        return signedIn(request, user -> StandInData.changeAmount(user, request.param("size_id", ""), amount)
                ? cart(user) : fail(request, "库存不足"));
    }

    // ---- addresses

    private static Object addresses(JsonObject user) {
        JsonArray result = new JsonArray();
        for (JsonObject address : StandInData.addresses(user)) {
            result.add(address);
        }
        JsonObject data = new JsonObject();
        data.add("result", result);
        return ok(data);
    }

    private static Object saveAddress(Request request, String id) throws Exception {
        return signedIn(request, user -> {
            JsonObject address = new JsonObject();
            if (id != null) {
                address.addProperty("id", id);
            }
            for (String field : new String[] {"consignee", "area_id", "address", "post_code", "mobile", "telephone", "transport_day"}) {
                address.addProperty(field, request.param(field, ""));
            }
            address.addProperty("area_name", areaName(request.param("area_id", "")));
            JsonArray saved = new JsonArray();
            saved.add(StandInData.saveAddress(user, address));
            JsonObject data = new JsonObject();
            data.add("result", saved);
            return ok(data);
        });
    }

    /** The province, city and district of the data's areas that the id names, by level (empty where the id is none). */
    private static JsonObject[] area(String id) {
        for (JsonElement each : StandInData.data.getAsJsonArray("areas")) {
            JsonObject province = each.getAsJsonObject();
            if (province.get("province_id").getAsString().equals(id)) {
                return new JsonObject[] {province, null, null};
            }
            for (JsonElement city : province.getAsJsonArray("cities")) {
                if (city.getAsJsonObject().get("city_id").getAsString().equals(id)) {
                    return new JsonObject[] {province, city.getAsJsonObject(), null};
                }
                for (JsonElement district : city.getAsJsonObject().getAsJsonArray("districts")) {
                    if (district.getAsJsonObject().get("district_id").getAsString().equals(id)) {
                        return new JsonObject[] {province, city.getAsJsonObject(), district.getAsJsonObject()};
                    }
                }
            }
        }
        return new JsonObject[3];
    }

    private static String areaName(String id) {
        StringBuilder name = new StringBuilder();
        String[] keys = {"province_name", "city_name", "district_name"};
        JsonObject[] levels = area(id);
        for (int i = 0; i < 3; i++) {
            if (levels[i] != null) {
                name.append(levels[i].get(keys[i]).getAsString());
            }
        }
        return name.toString();
    }

    /** The areas under the id ("0": the provinces), as the address form lists them (AreaList). */
    private static Object areaList(Request request) {
        String id = request.param("areaid", "0");
        JsonArray list = new JsonArray();
        JsonObject[] levels = area(id);
        if ("0".equals(id)) {
            for (JsonElement province : StandInData.data.getAsJsonArray("areas")) {
                list.add(entry(province.getAsJsonObject(), "province_id", "province_name"));
            }
        } else if (levels[0] != null && levels[1] == null) {
            for (JsonElement city : levels[0].getAsJsonArray("cities")) {
                list.add(entry(city.getAsJsonObject(), "city_id", "city_name"));
            }
        } else if (levels[1] != null && levels[2] == null) {
            for (JsonElement district : levels[1].getAsJsonArray("districts")) {
                list.add(entry(district.getAsJsonObject(), "district_id", "district_name"));
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("code", id);
        info.addProperty("post_code", levels[0] == null ? "" : levels[0].get("province_id").getAsString());
        info.addProperty("warehouse", levels[0] == null ? "" : levels[0].get("warehouse").getAsString());
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("info", info);
        return ok(data);
    }

    private static JsonObject entry(JsonObject area, String id, String name) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", area.get(id).getAsString());
        entry.addProperty("name", area.get(name).getAsString());
        return entry;
    }

    /** The codes and names of an area's province, city and district (AreaCodeResult). */
    private static Object areaCodes(Request request) {
        JsonObject[] levels = area(request.param("areaid", ""));
        String[][] keys = {{"province_id", "province_name", "province"}, {"city_id", "city_name", "city"}, {"district_id", "district_name", "district"}};
        JsonObject codes = new JsonObject();
        for (int i = 0; i < 3; i++) {
            if (levels[i] != null) {
                codes.addProperty(keys[i][2] + "_code", levels[i].get(keys[i][0]).getAsString());
                codes.addProperty(keys[i][2] + "_name", levels[i].get(keys[i][1]).getAsString());
            }
        }
        return ok(codes);
    }

    // ---- checkout and orders

    /**
     * The cart's totals for the address's area (SettlementResult): one order, supplier "0"; the held coupon asked for
     * (brand_coupon) that the goods reach is taken off (activeCouponTotal, the checkout's 优惠券).
     */
    private static Object settlement(JsonObject user, String couponIds) {
        List<JsonObject> lines = StandInData.cart(user);
        if (lines.isEmpty()) {
            return ok(new JsonArray());
        }
        double goods = StandInData.total(lines);
        JsonObject coupon = cartCoupon(user, couponIds, goods);
        double off = coupon == null ? 0 : coupon.get("amount").getAsDouble();
        JsonObject totals = new JsonObject();
        totals.addProperty("goodsTotal", goods);
        totals.addProperty("shippingFee", StandInData.freight(goods));
        totals.addProperty("activeCouponTotal", off);
        totals.addProperty("orderTotal", goods + StandInData.freight(goods) - off);
        totals.addProperty("payTotal", goods + StandInData.freight(goods) - off);
        JsonObject supplier = new JsonObject();
        supplier.addProperty("supplier_id", "0");
        JsonObject cartInfo = new JsonObject();
        cartInfo.add("0", supplier);
        JsonObject orders = new JsonObject();
        orders.add("0", totals.deepCopy());
        totals.add("cartInfo", cartInfo);
        totals.add("orders", orders);
        return ok(totals);
    }

    /** The maker's code of each of the data's pay types (as the pay screen knows them: 108 Alipay, 137 WeChat, 8 cash on delivery). */
    private static JsonObject payTypeCodes() {
        return StandInData.data.getAsJsonObject("sdk").getAsJsonObject("pay_type_codes");
    }

    /** The data's id of the pay type that the program sends under its code. */
    private static String payTypeId(String code) {
        for (Map.Entry<String, JsonElement> each : payTypeCodes().entrySet()) {
            if (each.getValue().getAsString().equals(code)) {
                return each.getKey();
            }
        }
        return code;
    }

    /** The data's pay types that the amount allows (cash on delivery up to 5000). */
    private static Object payTypes(Request request) {
        JsonArray payments = new JsonArray();
        for (JsonElement each : StandInData.data.getAsJsonArray("pay_types")) {
            JsonObject type = each.getAsJsonObject();
            JsonObject payment = new JsonObject();
            payment.addProperty("pay_type", payTypeCodes().get(type.get("id").getAsString()).getAsInt());
            payment.addProperty("pay_id", type.get("id").getAsString());
            payment.addProperty("paymentId", type.get("id").getAsString());
            payment.addProperty("payName", type.get("name").getAsString());
            payment.addProperty("max_money", 100000);
            payments.add(payment);
        }
        JsonObject data = new JsonObject();
        data.add("payments", payments);
        return ok(data);
    }

    /** Submits the cart to the address as an unpaid order (SubmitOrderResult: orders by number), the coupon asked for (brand_coupon) taken off. */
    private static Object submitOrder(Request request) throws Exception {
        return signedIn(request, user -> {
            JsonObject coupon = cartCoupon(user, request.param("brand_coupon", ""), StandInData.total(StandInData.cart(user)));
            String couponId = coupon == null ? null : coupon.get("id").getAsString();
            JsonObject order = StandInData.submitOrder(user, request.param("address_id", ""), payTypeId(request.param("pay_type", "")), couponId);
            if (order == null) {
                return fail(request, "购物车为空或地址不存在");
            }
            // the coupon is used by the order (SdkPaths.held)
            order.addProperty("coupon_id", couponId == null ? "" : couponId);
            // the delivery time that the checkout chose (1 any day, 2 weekends, 3 workdays), which the detail shows
            order.addProperty("transport_day", request.param("transport_day", "1"));
            JsonObject amounts = new JsonObject();
            amounts.addProperty("goodsTotal", order.get("goods_amount").getAsDouble());
            amounts.addProperty("shippingFee", order.get("freight").getAsDouble());
            amounts.addProperty("couponTotal", order.get("coupon").getAsDouble());
            amounts.addProperty("orderTotal", order.get("amount").getAsDouble());
            amounts.addProperty("payTotal", order.get("amount").getAsDouble());
            JsonObject info = new JsonObject();
            info.addProperty("add_time", order.get("add_time").getAsLong());
            info.addProperty("pay_type", request.intParam("pay_type", 0));
            info.addProperty("status", status(order));
            info.addProperty("transport_day", Integer.parseInt(order.get("transport_day").getAsString()));
            info.addProperty("supplier_id", "0");
            info.add("amounts", amounts);
            info.add("address_info", order.get("address"));
            JsonObject submitted = new JsonObject();
            submitted.addProperty("order_sn", order.get("order_sn").getAsString());
            submitted.add("info", info);
            JsonObject data = new JsonObject();
            data.add(order.get("order_sn").getAsString(), submitted);
            return ok(data);
        });
    }

    /**
     * The program's order status (its order service's names): 1 unpaid, 10 checked (cash on delivery, the data's pay
     * type -1: nothing to pay before it comes), 25 signed for, 41 after-sales (a return kept on it, not yet audited),
     * 97 cancelled.
     */
    private static int status(JsonObject order) {
        switch (order.get("status").getAsString()) {
            case "unpaid":
                return "-1".equals(order.get("pay_type").getAsString()) ? 10 : 1;
            case "delivered":
                return order.has("return") ? 41 : 25;
            default:
                return 97;
        }
    }

    private static String statusName(JsonObject order) {
        switch (status(order)) {
            case 1:
                return "未支付";
            case 10:
                return "已审核";
            case 25:
                return "已签收";
            case 41:
                return "售后处理";
            default:
                return "订单已取消";
        }
    }

    /** The price the order's line was bought at (the data's delivered order keeps it; else the product's). */
    private static double linePrice(JsonObject line) {
        return line.has("price") ? line.get("price").getAsDouble() : StandInData.product(line.get("product_id").getAsString()).get("vip_price").getAsDouble();
    }

    private static String payName(JsonObject order) {
        JsonObject type = StandInData.find("pay_types", order.get("pay_type").getAsString());
        return type == null ? "" : type.get("name").getAsString();
    }

    /** The user's orders of the status asked for (all when none), a page of ten at a time. */
    private static Object orderList(Request request) throws Exception {
        return signedIn(request, user -> {
            JsonArray list = new JsonArray();
            int size = request.intParam("page_size", 10);
            int from = (request.intParam("page", 1) - 1) * size;
            int index = 0;
            for (JsonObject order : StandInData.orders(user)) {
                String wanted = "," + request.param("status", "") + ",";
                if (!",,".equals(wanted) && !wanted.contains("," + status(order) + ",") || index++ < from || list.size() >= size) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("sn", order.get("order_sn").getAsString());
                row.addProperty("status", String.valueOf(status(order)));
                row.addProperty("status_name", statusName(order));
                row.addProperty("pay_status", status(order) == 1 ? "0" : "1");
                row.addProperty("pay_status_name", payName(order));
                row.addProperty("amount", money(order.get("amount").getAsDouble()));
                row.addProperty("date", order.get("add_time").getAsString());
                row.addProperty("channel", "s");
                list.add(row);
            }
            return ok(list);
        });
    }

    private static Object orderDetail(Request request) throws Exception {
        return signedIn(request, user -> {
            JsonObject order = StandInData.order(user, request.param("sn", ""));
            if (order == null) {
                return fail(request, "订单不存在");
            }
            JsonObject address = order.getAsJsonObject("address");
            JsonObject detail = new JsonObject();
            detail.addProperty("order_sn", order.get("order_sn").getAsString());
            detail.addProperty("order_status", status(order));
            detail.addProperty("order_status_name", statusName(order));
            detail.addProperty("channel", "s");
            detail.addProperty("add_time", order.get("add_time").getAsString());
            detail.addProperty("pay_type", payTypeCodes().has(order.get("pay_type").getAsString())
                    ? payTypeCodes().get(order.get("pay_type").getAsString()).getAsString() : order.get("pay_type").getAsString());
            detail.addProperty("pay_type_name", payName(order));
            detail.addProperty("transport_day", order.has("transport_day") ? order.get("transport_day").getAsString() : "1");
            detail.addProperty("money", order.get("amount").getAsDouble());
            detail.addProperty("goods_money", order.get("goods_amount").getAsDouble());
            detail.addProperty("carriage", order.get("freight").getAsDouble());
            detail.addProperty("consignee", address.get("consignee").getAsString());
            detail.addProperty("buyer", address.get("consignee").getAsString());
            detail.addProperty("mobile", address.get("mobile").getAsString());
            detail.addProperty("area_name", address.get("area_name").getAsString());
            detail.addProperty("address", address.get("address").getAsString());
            JsonArray products = new JsonArray();
            for (JsonElement each : order.getAsJsonArray("lines")) {
                JsonObject line = each.getAsJsonObject();
                JsonObject product = StandInData.product(line.get("product_id").getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("product_id", product.get("id").getAsString());
                row.addProperty("product_name", product.get("name").getAsString());
                row.addProperty("brand_name", StandInData.brand(product.get("brand_id").getAsString()).get("name").getAsString());
                row.addProperty("jalsalia_price", linePrice(line));
                row.addProperty("num", line.get("amount").getAsInt());
                row.addProperty("sku_name", StandInData.size(product, line.get("size_id").getAsString()).get("name").getAsString());
                row.addProperty("image", ApiStandIn.picture(product.getAsJsonArray("pictures").get(0).getAsString()));
                products.add(row);
            }
            detail.add("products", products);
            if (order.has("carrier")) {
                // the carrier (the data names it by its name) and the parcel's number, which the logistics screen sends back
                detail.addProperty("transport_id", order.get("carrier").getAsString());
                detail.addProperty("transport_number", order.get("transport_sn").getAsString());
            }
            returnable(order, detail);
            returned(order, detail);
            return ok(detail);
        });
    }

    // ---- cash on delivery's area check, my centre, the cart's hold

    /** Whether the area (a province, city or district of the data) is delivered to: {"return": "1"} or "0". */
    private static Object areaDelivery(Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("return", area(request.param("area_id", ""))[0] == null ? "0" : "1");
        return answer;
    }

    /** The data's resources of the codes asked for (comma-joined), as DynamicResourceDataResult. */
    private static Object dynamicResources(Request request) {
        JsonObject resources = section().getAsJsonObject("dynamic_resources");
        JsonArray found = new JsonArray();
        for (String code : request.param("code", "").split(",")) {
            if (resources.has(code)) {
                JsonObject resource = new JsonObject();
                resource.addProperty("code", code);
                resource.addProperty("content", resources.get(code).getAsString());
                found.add(resource);
            }
        }
        return ok(found);
    }

    /** The account's coupons (Coupon; those activated by code too) of the status asked for: 1 unused, 2 used by an order; twenty a page from offset 1. */
    private static Object coupons(Request request, JsonObject user) {
        List<JsonObject> unused = SdkPaths.held(user);
        int status = request.intParam("status", 1);
        int size = request.intParam("size", 20);
        int from = (request.intParam("offset", 1) - 1) * size;
        JsonArray page = new JsonArray();
        int index = 0;
        for (JsonElement id : SdkPaths.owned(user)) {
            JsonObject coupon = StandInData.find("coupons", id.getAsString());
            boolean wanted = status == 1 && unused.contains(coupon) || status == 2 && !unused.contains(coupon);
            if (!wanted || index++ < from || page.size() >= size) {
                continue;
            }
            page.add(couponItem(coupon, status, status == 1, 1));
        }
        return ok(page);
    }

    /**
     * Activates the data's coupon whose code couponSn names into the account's coupons, as the SDK's activate_coupon/v1 does
     * (CouponActiveManager reads code 200 and CouponActivation; the list marks the coupon of its couponSn); a code the data
     * lacks, or one the account already holds, is refused with the words the screen shows (its tip, from msg).
     */
    private static Object activateCoupon(Request request, JsonObject user) {
        JsonObject coupon = SdkPaths.codeCoupon(request.param("couponSn", "").trim());
        if (coupon == null || !SdkPaths.activate(user, coupon)) {
            JsonObject refused = fail(request, coupon == null ? "优惠券编号不存在" : "该优惠券已激活");
            refused.addProperty("code", coupon == null ? 17001 : 17050);
            return refused;
        }
        JsonObject answer = ok(couponItem(coupon, 1, true, 1));
        answer.addProperty("code", 200);
        return answer;
    }

    private static JsonObject couponItem(JsonObject coupon, int status, boolean usable, int field) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject item = new JsonObject();
        for (String key : new String[] {"id", "couponId", "couponSn"}) {
            item.addProperty(key, coupon.get("id").getAsString());
        }
        item.addProperty("couponName", coupon.get("name").getAsString());
        item.addProperty("couponFav", coupon.get("amount").getAsString());
        item.addProperty("useLimit", coupon.get("min_amount").getAsInt());
        item.addProperty("beginTime", now);
        item.addProperty("endTime", now + coupon.get("days_left").getAsLong() * 24 * 3600);
        item.addProperty("status", status);
        item.addProperty("usable", usable);
        item.addProperty("couponField", field);
        item.addProperty("couponSource", section().get("coupon_source").getAsString());
        return item;
    }

    /**
     * The account's unused coupons for the cart's coupon row (SelectCouponActivity; CouponSelectManager reads code 200): each usable
     * when the cart's goods reach its minimum, as the whole cart's coupon (field 5) of supplier "0".
     */
    private static Object usableCoupons(JsonObject user) {
        double goods = StandInData.total(StandInData.cart(user));
        JsonArray list = new JsonArray();
        for (JsonObject coupon : SdkPaths.held(user)) {
            list.add(couponItem(coupon, 1, goods >= coupon.get("min_amount").getAsDouble(), 5));
        }
        JsonObject answer = ok(list);
        answer.addProperty("code", 200);
        return answer;
    }

    /** Takes a message (name, content) as the hhc feedback is taken: kept and written to the log. */
    private static Object feedback(Request request) {
        if (request.param("content", "").trim().isEmpty()) {
            return fail(request, "留言内容不能为空");
        }
        JsonObject entry = new JsonObject();
        for (String key : new String[] {"name", "content", "source"}) {
            entry.addProperty(key, request.param(key, ""));
        }
        JsonObject user = StandInData.user(request.token());
        entry.addProperty("user_name", user == null ? "" : user.get("user_name").getAsString());
        entry.addProperty("time", System.currentTimeMillis());
        synchronized (FEEDBACK) {
            FEEDBACK.add(entry);
            System.out.println("api stand-in: purchase feedback " + FEEDBACK.size() + ": " + entry);
        }
        JsonObject answer = ok(null);
        answer.addProperty("msg", "留言成功");
        return answer;
    }

    /** How many of the user's orders have one of the statuses asked for (comma-joined), as CommonResult's size. */
    private static Object orderCount(Request request, JsonObject user) {
        List<String> wanted = java.util.Arrays.asList(request.param("status", "").split(","));
        int size = 0;
        for (JsonObject order : StandInData.orders(user)) {
            size += wanted.contains(String.valueOf(status(order))) ? 1 : 0;
        }
        JsonObject count = new JsonObject();
        count.addProperty("size", size);
        return ok(count);
    }

    /** Holds the cart's goods anew: the hold runs the asked seconds (of its twenty minutes) from now. */
    private static Object extendCart(Request request, JsonObject user) {
        List<JsonObject> lines = StandInData.cart(user);
        if (lines.isEmpty()) {
            return fail(request, "购物车为空");
        }
        long added = System.currentTimeMillis() - (1200 - Math.min(request.intParam("extend_time", 1200), 1200)) * 1000L;
        for (JsonObject line : lines) {
            line.addProperty("added", added);
        }
        JsonObject cartInfo = new JsonObject();
        cartInfo.addProperty("expire_time", String.valueOf(cartExpiry(lines)));
        cartInfo.addProperty("lifetime", 1200);
        cartInfo.addProperty("sku_count", lines.size());
        JsonObject data = new JsonObject();
        data.add("cartInfo", cartInfo);
        return ok(data);
    }

    // ---- customer service (CustomServiceActivity's list, ACSProblemListActivity, ProblemDetailActivity)

    /** A question of the tree (ACSResult.Question). */
    private static JsonObject question(String id, String content) {
        JsonObject question = new JsonObject();
        question.addProperty("qs_id", id);
        question.addProperty("qs_content", content);
        return question;
    }

    /** ACSResult: code 200 and the questions; code 404 and the message when there are none. */
    private static JsonObject acs(JsonArray questions, String none) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", questions.size() > 0 ? 200 : 404);
        answer.addProperty("msg", questions.size() > 0 ? "" : none);
        answer.add("result", questions);
        return answer;
    }

    /** The data's categories, each with its groups as its sub-level. */
    private static Object serviceTree() {
        JsonArray tree = new JsonArray();
        for (JsonElement each : StandInData.serviceCategories()) {
            JsonObject category = each.getAsJsonObject();
            JsonObject level = question(category.get("id").getAsString(), category.get("name").getAsString());
            JsonArray groups = new JsonArray();
            for (JsonElement group : category.getAsJsonArray("groups")) {
                groups.add(question(group.getAsJsonObject().get("id").getAsString(), group.getAsJsonObject().get("name").getAsString()));
            }
            level.add("subLevel", groups);
            tree.add(level);
        }
        return acs(tree, "暂无问题");
    }

    /** The questions of the group that qs_pid names. */
    private static Object serviceQuestions(Request request) {
        JsonArray questions = new JsonArray();
        JsonObject group = StandInData.serviceGroup(request.param("qs_pid", ""));
        for (JsonElement each : group == null ? new JsonArray() : group.getAsJsonArray("questions")) {
            questions.add(question(each.getAsJsonObject().get("id").getAsString(), each.getAsJsonObject().get("question").getAsString()));
        }
        return acs(questions, "没有该分类的问题");
    }

    /**
     * The question that qs_id names with its answer (ProblemDetailResult, code "200"): leaving a message and calling always
     * offered, the online service where the data allows it and then recommended, else leaving a message; code "404" for no question.
     */
    private static Object serviceAnswer(Request request) {
        JsonObject answer = new JsonObject();
        for (JsonElement category : StandInData.serviceCategories()) {
            for (JsonElement group : category.getAsJsonObject().getAsJsonArray("groups")) {
                for (JsonElement each : group.getAsJsonObject().getAsJsonArray("questions")) {
                    JsonObject asked = each.getAsJsonObject();
                    if (asked.get("id").getAsString().equals(request.param("qs_id", ""))) {
                        boolean online = asked.get("online").getAsBoolean();
                        JsonObject detail = question(asked.get("id").getAsString(), asked.get("question").getAsString());
                        detail.addProperty("qs_pid", group.getAsJsonObject().get("id").getAsString());
                        detail.addProperty("qs_answer", asked.get("answer").getAsString());
                        detail.addProperty("qs_service_zx_flag", online ? "1" : "0");
                        detail.addProperty("qs_service_ly_flag", "1");
                        detail.addProperty("qs_service_dh_flag", "1");
                        detail.addProperty("qs_service_style", online ? "1" : "0");
                        answer.addProperty("code", "200");
                        answer.add("result", detail);
                        return answer;
                    }
                }
            }
        }
        answer.addProperty("code", "404");
        answer.addProperty("msg", "没有该问题");
        return answer;
    }

    // ---- the pay gateway (the pay SDKs' stand-ins then answer unpaid)

    /** The gateway's address for the orders and the pay type (PayUrlResult). */
    private static Object payUrl(Request request) throws Exception {
        JsonObject url = new JsonObject();
        url.addProperty("pay_url", ApiStandIn.address() + REST + "/pay/gateway?orders=" + java.net.URLEncoder.encode(request.param("orders", ""), "UTF-8")
                + "&pay_type=" + request.param("pay_type", "") + "&pay_id=" + request.param("pay_id", "")
                + "&bank_id=" + request.param("bank_id", ""));
        return ok(url);
    }

    /** The banks that take a card (the data's banks), as credit and as debit cards (PayChannelListResult), paid as the bank card (-2). */
    private static Object payChannels() {
        JsonObject channels = new JsonObject();
        channels.add("credit", new JsonArray());
        channels.add("debit", new JsonArray());
        JsonArray banks = StandInData.data.getAsJsonObject("sdk").getAsJsonArray("banks");
        for (int i = 0; i < banks.size(); i++) {
            for (String card : new String[] {"credit", "debit"}) {
                JsonObject channel = new JsonObject();
                channel.add("bank_id", banks.get(i).getAsJsonObject().get("code"));
                channel.add("bank_name", banks.get(i).getAsJsonObject().get("name"));
                channel.addProperty("card_type", "credit".equals(card) ? "2" : "1");
                channel.addProperty("pay_id", "-2");
                channel.addProperty("pay_name", "credit".equals(card) ? "信用卡" : "储蓄卡");
                channel.addProperty("pay_type", "-2");
                channel.addProperty("pay_url", ApiStandIn.picture("bank-" + banks.get(i).getAsJsonObject().get("code").getAsString() + ".png"));
                channel.addProperty("sort", i + 1);
                channels.getAsJsonArray(card).add(channel);
            }
        }
        return ok(channels);
    }

    /**
     * What the pay SDK is started with for the unpaid orders (comma-joined): WeChat's prepay (WXResult, status "1") for
     * 137, Alipay's order (AlipayResult) for 108; status "0" and no content when an order is unknown or not unpaid.
     */
    private static Object payGateway(Request request) throws Exception {
        JsonObject gateway = section().getAsJsonObject("pay_gateway");
        String orders = request.param("orders", "");
        double total = 0;
        for (String sn : orders.split(",")) {
            JsonObject order = StandInData.order(sn);
            if (order == null || !"unpaid".equals(order.get("status").getAsString())) {
                JsonObject refused = new JsonObject();
                refused.addProperty("status", "0");
                return refused;
            }
            total += order.get("amount").getAsDouble();
        }
        if ("-2".equals(request.param("pay_type"))) {
            // the bank card's pay page (PaymentHTMLActivity): the stand-in takes no money, so the orders stay unpaid
            return StandInData.bankPayPage(java.util.Arrays.asList(orders.split(",")), total, request.param("bank_id", ""));
        }
        JsonObject content = new JsonObject();
        JsonObject answer = new JsonObject();
        if ("137".equals(request.param("pay_type"))) {
            content.addProperty("appid", gateway.get("wx_app_id").getAsString());
            content.addProperty("partnerid", gateway.get("wx_partner").getAsString());
            content.addProperty("prepayid", "wx" + orders.replace(",", ""));
            content.addProperty("noncestr", java.util.UUID.randomUUID().toString().replace("-", ""));
            content.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            content.addProperty("packageValue", "Sign=WXPay");
            content.addProperty("sign", md5(content.toString()).toUpperCase());
            answer.addProperty("status", "1");
        } else {
            content.addProperty("partner", gateway.get("alipay_partner").getAsString());
            content.addProperty("seller", gateway.get("alipay_seller").getAsString());
            content.addProperty("out_trade_no", orders);
            content.addProperty("subject", "订单" + orders);
            content.addProperty("body", "订单" + orders);
            content.addProperty("total_fee", money(total));
            content.addProperty("notify_url", ApiStandIn.address() + REST + "/pay/notify");
            content.addProperty("service", "mobile.securitypay.pay");
            content.addProperty("payment_type", "1");
            content.addProperty("_input_charset", "utf-8");
            content.addProperty("it_b_pay", "30m");
            content.addProperty("sign_type", "MD5");
            answer.addProperty("sign", md5(content.toString()));
        }
        answer.add("content", content);
        return answer;
    }

    // ---- returns of a delivered order (OrderDetailResult's goods, return address and way; NewReturnActivity)

    /** What the detail of an order that may be returned adds: its goods with the data's reasons, where to send them, the way the money goes back. */
    private static void returnable(JsonObject order, JsonObject detail) {
        if (!StandInData.returnable(order)) {
            return;
        }
        JsonObject returns = StandInData.data.getAsJsonObject("returns");
        JsonArray reasons = new JsonArray();
        for (JsonElement each : returns.getAsJsonArray("reasons")) {
            JsonObject reason = new JsonObject();
            reason.addProperty("id", each.getAsJsonObject().get("id").getAsInt());
            reason.addProperty("reason_id", each.getAsJsonObject().get("id").getAsInt());
            reason.addProperty("info", each.getAsJsonObject().get("text").getAsString());
            reasons.add(reason);
        }
        JsonArray goods = new JsonArray();
        for (JsonElement each : order.getAsJsonArray("lines")) {
            JsonObject line = each.getAsJsonObject();
            JsonObject product = StandInData.product(line.get("product_id").getAsString());
            JsonObject good = new JsonObject();
            good.addProperty("goods_id", product.get("id").getAsString());
            good.addProperty("name", product.get("name").getAsString());
            good.addProperty("brand_name", StandInData.brand(product.get("brand_id").getAsString()).get("name").getAsString());
            good.addProperty("price", money(linePrice(line)));
            good.addProperty("size_id", line.get("size_id").getAsString());
            good.addProperty("size_name", StandInData.size(product, line.get("size_id").getAsString()).get("name").getAsString());
            good.addProperty("small_image", ApiStandIn.picture(product.getAsJsonArray("pictures").get(0).getAsString()));
            good.addProperty("piece", line.get("amount").getAsString());
            good.add("reason", reasons);
            goods.add(good);
        }
        detail.add("goods_list", goods);
        detail.add("return_address", returnAddress());
        JsonObject way = new JsonObject();
        way.addProperty("back_type", 1);
        way.addProperty("back_type_name", section().get("return_way").getAsString());
        JsonArray ways = new JsonArray();
        ways.add(way);
        detail.add("back_road", ways);
    }

    /** Where the data's returns are sent (ReturnAddress: its address). */
    private static JsonObject returnAddress() {
        JsonObject to = StandInData.data.getAsJsonObject("returns").getAsJsonObject("address");
        JsonObject address = new JsonObject();
        address.addProperty("consignee", to.get("consignee").getAsString());
        address.addProperty("address", to.get("address").getAsString());
        address.addProperty("code", to.get("post_code").getAsString());
        address.addProperty("tel", to.get("telephone").getAsString());
        JsonObject returnAddress = new JsonObject();
        returnAddress.add("address", address);
        return returnAddress;
    }

    /**
     * What the detail of an order with a return kept on it adds (ReturnInfoActivity): the return (ReturnApply: the
     * money back at the prices bought, all of it the way it was paid, and its goods), where to send them, and the
     * 退货金 that its status opens (ReturnData: that money and the data's rules).
     */
    private static void returned(JsonObject order, JsonObject detail) {
        if (!order.has("return")) {
            return;
        }
        double money = 0;
        JsonArray goods = new JsonArray();
        for (JsonElement each : order.getAsJsonObject("return").getAsJsonArray("lines")) {
            JsonObject line = each.getAsJsonObject();
            money += line.get("price").getAsDouble() * line.get("amount").getAsInt();
            JsonObject good = new JsonObject();
            good.addProperty("goods_id", line.get("product_id").getAsString());
            good.addProperty("size_id", line.get("size_id").getAsString());
            good.addProperty("price", money(line.get("price").getAsDouble()));
            goods.add(good);
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("return_money", money);
        apply.addProperty("return_surplus", 0);
        apply.addProperty("goods_money", money);
        apply.addProperty("return_carriage", 0);
        apply.add("return_goods", goods);
        JsonArray applied = new JsonArray();
        applied.add(apply);
        detail.add("return_apply", applied);
        detail.add("return_address", returnAddress());
        // ReturnData, which 退货金 shows: the return's money and the data's rules.
        JsonObject gold = new JsonObject();
        for (String key : new String[] {"money", "total_money", "pay_money"}) {
            gold.addProperty(key, money);
        }
        gold.add("return_rules", StandInData.data.getAsJsonObject("returns").get("rules"));
        detail.add("return_data", gold);
        detail.addProperty("return_data_switch", 1);
    }

    /** Where the goods of the user's order with a kept return go back to (ReturnGoldActivity's ReturnAddress: code 1, its result's address). */
    private static Object returnGoldAddress(Request request) throws Exception {
        return signedIn(request, user -> {
            JsonObject order = StandInData.order(user, request.param("order_sn", ""));
            if (order == null || !order.has("return")) {
                return fail(request, "该订单没有退货");
            }
            JsonObject answer = ok(null);
            answer.add("result", returnAddress());
            return answer;
        });
    }

    /** The order's lines that the comma lists name (size ids, amounts, reasons), each at most as many as were bought. */
    private static JsonArray returnLines(JsonObject order, String sizes, String amounts, String reasons) {
        String[] amount = amounts.split(",");
        String[] reason = reasons.split(",");
        String[] size = sizes.split(",");
        JsonArray lines = new JsonArray();
        for (int i = 0; i < size.length; i++) {
            for (JsonElement each : order.getAsJsonArray("lines")) {
                JsonObject line = each.getAsJsonObject();
                if (line.get("size_id").getAsString().equals(size[i])) {
                    JsonObject asked = new JsonObject();
                    asked.addProperty("size_id", size[i]);
                    asked.addProperty("product_id", line.get("product_id").getAsString());
                    asked.addProperty("amount", Math.max(1, Math.min(i < amount.length ? Integer.parseInt(amount[i].trim()) : 1, line.get("amount").getAsInt())));
                    asked.addProperty("reason_id", i < reason.length ? reason[i] : "");
                    asked.addProperty("price", linePrice(line));
                    lines.add(asked);
                }
            }
        }
        return lines;
    }

    /** The money back for the sizes and amounts asked for, at the prices they were bought at (OrderReturnMoneyResult); all of it the way it was paid. */
    private static Object returnMoney(Request request, JsonObject user) {
        JsonObject order = StandInData.order(user, request.param("order_sn", ""));
        if (order == null || !StandInData.returnable(order)) {
            return fail(request, order == null ? "订单不存在" : "该订单不能申请退货");
        }
        double goods = 0;
        for (JsonElement line : returnLines(order, request.param("delete_mize_id", ""), request.param("delete_mize_amount", ""), "")) {
            goods += line.getAsJsonObject().get("price").getAsDouble() * line.getAsJsonObject().get("amount").getAsInt();
        }
        JsonObject money = new JsonObject();
        money.addProperty("order_fee", money(order.get("amount").getAsDouble()));
        money.addProperty("return_goods_money", money(goods));
        money.addProperty("return_total_money", money(goods));
        money.addProperty("return_money", (int) Math.round(goods));
        money.addProperty("return_surplus", 0);
        money.addProperty("back_fee", "0.00");
        money.addProperty("coupon_money", "0.00");
        money.addProperty("fav_money", "0.00");
        return ok(money);
    }

    /** Keeps the return (sizes, amounts, reasons) on the delivered order; code 0, which the screen reads as refused, when it can't be. */
    private static Object applyReturn(Request request, JsonObject user) {
        JsonObject order = StandInData.order(user, request.param("order_sn", ""));
        JsonArray lines = order == null ? new JsonArray()
                : returnLines(order, request.param("size_ids", ""), request.param("amounts", ""), request.param("reason_id", ""));
        JsonObject details = new JsonObject();
        details.addProperty("way", 1);
        details.addProperty("buyer", request.param("user_name", ""));
        if (order == null || !StandInData.applyReturn(order, lines, details)) {
            JsonObject refused = fail(request, "该订单不能申请退货");
            refused.addProperty("code", 0);
            return refused;
        }
        JsonObject answer = ok(null);
        answer.addProperty("msg", "退货申请已提交");
        return answer;
    }

    // ---- the logistics of a delivered order (OrderOverViewActivity: OrderOverViewResult's getInfo and getTransInfo)

    /** The carrier and the track of the user's order, oldest step first (the screen turns them round), by its parcel's number and its carrier. */
    private static Object logistics(Request request, JsonObject user) {
        JsonObject order = StandInData.order(user, request.param("order_sn", ""));
        if (order == null || !order.has("track")) {
            return fail(request, order == null ? "订单不存在" : "暂无物流信息");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JsonArray timeline = new JsonArray();
        for (JsonElement each : order.getAsJsonArray("track")) {
            JsonObject step = new JsonObject();
            step.addProperty("time", format.format(new Date(each.getAsJsonObject().get("time").getAsLong() * 1000)));
            step.addProperty("remark", each.getAsJsonObject().get("text").getAsString());
            timeline.add(step);
        }
        JsonObject info = new JsonObject();
        info.addProperty("transport", order.get("carrier").getAsString());
        info.addProperty("is_cod", 0);
        info.add("timeline", timeline);
        JsonObject carrier = new JsonObject();
        carrier.addProperty("name", order.get("carrier").getAsString());
        carrier.addProperty("shortname", order.get("carrier").getAsString());
        carrier.addProperty("tel", order.get("carrier_tel").getAsString());
        JsonObject infos = new JsonObject();
        infos.add(order.get("transport_sn").getAsString(), info);
        JsonObject carriers = new JsonObject();
        carriers.add(order.get("carrier").getAsString(), carrier);
        JsonObject data = new JsonObject();
        data.add("getInfo", infos);
        data.add("getTransInfo", carriers);
        return ok(data);
    }

    // ---- left messages (留言), kept while the stand-in runs

    /** The messages left here, oldest first: message_id, user_name, name (the title), content, add_time (seconds). */
    private static final List<JsonObject> MESSAGES = new java.util.ArrayList<JsonObject>();

    /** Keeps the message (title and content as sent); MessageResult reads code 1 as taken. */
    private static Object addMessage(Request request, JsonObject user) {
        if (request.param("title", "").trim().isEmpty() || request.param("content", "").trim().isEmpty()) {
            return fail(request, "请填写标题和内容");
        }
        JsonObject message = new JsonObject();
        message.addProperty("user_name", user.get("user_name").getAsString());
        message.addProperty("name", request.param("title"));
        message.addProperty("content", request.param("content"));
        message.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        synchronized (MESSAGES) {
            message.addProperty("message_id", MESSAGES.size() + 1);
            MESSAGES.add(message);
        }
        return ok(null);
    }

    /** The page asked for (page from 1, page_size) of the user's messages (self=1) or everyone's, newest first, as a bare list of MessageListResult; [] for none. */
    private static Object messages(Request request, JsonObject user) {
        boolean self = request.intParam("self", 1) == 1;
        int size = Math.max(1, request.intParam("page_size", 10));
        int from = (Math.max(1, request.intParam("page", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        int index = 0;
        synchronized (MESSAGES) {
            for (int i = MESSAGES.size() - 1; i >= 0; i--) {
                JsonObject message = MESSAGES.get(i);
                if (self && !message.get("user_name").equals(user.get("user_name")) || index++ < from || page.size() >= size) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String key : new String[] {"message_id", "name", "add_time"}) {
                    row.add(key, message.get(key));
                }
                page.add(row);
            }
        }
        return page;
    }

    /** The message that message_id names (MessageDetailResult; the list of everyone's opens them too): its content and time, and no reply until one is given. */
    private static Object message(Request request, JsonObject user) {
        int id = request.intParam("message_id", 0);
        synchronized (MESSAGES) {
            if (id < 1 || id > MESSAGES.size()) {
                return fail(request, "没有该留言");
            }
            JsonObject detail = new JsonObject();
            detail.add("content", MESSAGES.get(id - 1).get("content"));
            detail.add("add_time", MESSAGES.get(id - 1).get("add_time"));
            JsonObject answer = new JsonObject();
            answer.add("detail", detail);
            answer.add("reply", new JsonArray());
            return answer;
        }
    }
}
