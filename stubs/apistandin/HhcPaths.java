// Stands in for the maker's API servers (see ApiStandIn): the hhc program's own paths (com.jalsalia.vshhc) under sdk.api.domain, each answer computed from the data
// file and the state (StandInData).
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static apistandin.ApiStandIn.ok;

final class HhcPaths {

    private static final long DAY = 24L * 3600 * 1000;
    /** The feedback that the mine screens send, kept while the stand-in runs. */
    private static final List<JsonObject> FEEDBACK = new ArrayList<JsonObject>();
    /** Whether the hhc program runs against this stand-in: only it asks for its start-up (/neptune/startup/v1). */
    private static volatile boolean started;

    private HhcPaths() {
    }

    static void register() {
        ApiStandIn.serve("/neptune/startup/v1", HhcPaths::startup);
        ApiStandIn.serve("/ad/get_ads_by_user_type", request -> ok(zone(request.param("zoneId", ""), request.param("warehouse"))));
        ApiStandIn.serve("/neptune/ad/get_ads_by_user_type/v2", request -> {
            JsonObject zones = new JsonObject();
            for (String zone : request.param("zoneId", "").split(",")) {
                JsonArray items = zone(zone, request.param("warehouse"));
                if (items.size() > 0) {
                    zones.add(zone, items);
                }
            }
            return ok(zones);
        });
        ApiStandIn.serve("/neptune/goods/exposed_goods_list/v1", request -> {
            JsonObject goods = new JsonObject();
            for (String brand : ids(request.param("brandId"))) {
                goods.add(brand, goods(StandInData.products(brand, request.param("warehouse"))));
            }
            return ok(goods);
        });
        ApiStandIn.serve("/neptune/agio_act/goods/list/v1", HhcPaths::agioGoods);
        ApiStandIn.serve("/neptune/common/now_time/v1", request -> ok(new JsonPrimitive(System.currentTimeMillis())));
        ApiStandIn.serve("/neptune/agio_act/goods/status/v1", request -> {
            JsonArray states = new JsonArray();
            for (String id : ids(request.param("productIds"))) {
                JsonObject product = StandInData.product(id);
                JsonObject sale = product == null ? null : agioSale(product.get("brand_id").getAsString());
                if (sale != null) {
                    JsonObject state = agioInfo(product, sale);
                    state.addProperty("productId", id);
                    states.add(state);
                }
            }
            return ok(states);
        });
        ApiStandIn.serve("/neptune/agio_act/cart/delete/v1", request -> signedIn(request, user -> {
            for (JsonObject line : new ArrayList<JsonObject>(StandInData.cart(user))) {
                if (agioSale(StandInData.product(line.get("product_id").getAsString()).get("brand_id").getAsString()) != null) {
                    StandInData.changeAmount(user, line.get("size_id").getAsString(), 0);
                }
            }
            return ok(null);
        }));
        ApiStandIn.serve("/neptune/invite_act/recommend_brand/v1", request -> {
            JsonObject gift = hhc("gift");
            for (JsonElement id : gift.getAsJsonArray("brands")) {
                if (StandInData.brands(request.param("warehouse")).contains(StandInData.brand(id.getAsString()))) {
                    JsonObject info = new JsonObject();
                    info.addProperty("brandId", id.getAsString());
                    info.addProperty("tip", gift.get("tip").getAsString());
                    return ok(info);
                }
            }
            return ok(new JsonObject());
        });
        ApiStandIn.serve("/neptune/category/list/v1", HhcPaths::categories);
        ApiStandIn.serve("/neptune/brand/on_sale_list/v1", HhcPaths::onSaleBrands);
        ApiStandIn.serve("/goods/list/v2", HhcPaths::goodList);
        ApiStandIn.serve("/goods/list/list_for_brand/v1", HhcPaths::goodList);
        ApiStandIn.serve("/goods/detail/recommend/v1", HhcPaths::goodList);
        // the cart's 凑单 (a brand's promotion row): the brand's goods priced at least what its step lacks, but the good it was tapped on
        ApiStandIn.serve("/neptune/goods/list_for_cart/v1", HhcPaths::goodList);
        ApiStandIn.serve("/goods/category/v3", HhcPaths::brandCategories);
        ApiStandIn.serve("/neptune/brand/multiapp_list/v1", request -> {
            JsonArray brands = new JsonArray();
            for (String id : ids(request.param("brandIds"))) {
                if (StandInData.brand(id) != null) {
                    brands.add(brandHeader(StandInData.brand(id)));
                }
            }
            return ok(brands);
        });
        ApiStandIn.serve("/goods/detail_with_logo", HhcPaths::detail);
        ApiStandIn.serve("/goods/get_goods_info", request -> {
            JsonObject info = new JsonObject();
            info.add("superScriptList", new JsonArray());
            return StandInData.product(request.param("productIds", "")) == null ? fail(request, "no such product") : ok(info);
        });
        ApiStandIn.serve("/neptune/brand/supplier", request ->
                StandInData.brand(request.param("brandId", "")) == null ? fail(request, "no such brand") : ok(new JsonArray()));
        ApiStandIn.serve("/neptune/goods/size_list/v1", HhcPaths::sizeNames);
        ApiStandIn.serve("/neptune/size/category/list/v1", HhcPaths::sizeCategories);
        ApiStandIn.serve("/neptune/brand/can_follow_list/v1", request -> signedIn(request, HhcPaths::followable));
        ApiStandIn.serve("/neptune/fav/brandstore/list/v1", request -> signedIn(request, user -> followed(request, user)));
        ApiStandIn.serve("/neptune/fav/brandstore/add/v1", request -> signedIn(request, user -> follow(request, user, true)));
        ApiStandIn.serve("/neptune/fav/brandstore/delete/v1", request -> signedIn(request, user -> follow(request, user, false)));
        ApiStandIn.serve("/cms/request_2_cms", HhcPaths::feedback);
        ApiStandIn.serve("/neptune/user/upload_head_img/v1", HhcPaths::uploadHeadImg);
        ApiStandIn.serve("/neptune/user/personal_info/v1", request -> signedIn(request, user -> personalInfo(request, user)));
        ApiStandIn.serve("/user_type/check_new_user", request -> signedIn(request, HhcPaths::newUser));
        ApiStandIn.serve("/neptune/invite_act/user_act_info/v1", request -> signedIn(request, HhcPaths::invitations));
        ApiStandIn.serve("/neptune/lottery/won_reminder/v1", request -> signedIn(request, HhcPaths::wonReminder));
        // A brand opened from an ad while signed in; nothing reads the visits back, so it is only acknowledged.
        ApiStandIn.serve("/scan/brand/record/v1", request -> signedIn(request,
                user -> StandInData.brand(request.param("brandId", "")) == null ? fail(request, "no such brand") : ok(null)));
        ApiStandIn.serve("/WebChat/robot/wapchat_robot.jsp", HhcPaths::robotPage);
        ApiStandIn.serve("/WebChat/chat/wapchat_key.jsp", HhcPaths::chatPage);
        // the page of the home title's web ad (the data's ads: page), a plain page of the data
        ApiStandIn.serve("/pages/new-user.html", request -> StandInData.page(request.path));
        // the page of the lottery's prize (the data's account: won's page), which the win reminder's 去看看 opens
        ApiStandIn.serve("/pages/lucky-draw.html", request -> StandInData.page(request.path));
    }

    // ---- the customer-service chat pages (com.jalsalia.vchat: ChatWithRobotActivity, ChatActivity), plain pages of the data's questions

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A page's greeting (the user's name where one is given), and the product asked about where there is one. */
    private static StringBuilder page(String user, String productId) {
        StringBuilder page = new StringBuilder("<p>")
                .append(user == null ? "您好！" : "您好，" + html(user) + "！").append("</p>");
        JsonObject product = productId == null ? null : StandInData.product(productId);
        return product == null ? page : page.append("<p>您咨询的商品：").append(string(product, "name", "")).append("</p>");
    }

    private static String question(JsonObject question) {
        return "<p><b>" + string(question, "question", "") + "</b><br>" + string(question, "answer", "") + "</p>";
    }

    /**
     * The robot's page: the answer to the question asked (acsqsid), the other questions of its category as links
     * back to this page with the same parameters, and a link to a person (the address that ChatWithRobotActivity
     * opens ChatActivity for) with the category as the queue.
     */
    private static Object robotPage(Request request) {
        StringBuilder page = page(request.param("loginaccountname"), request.param("productid"));
        String asked = request.param("acsqsid", "");
        String queue = "1";
        StringBuilder others = new StringBuilder();
        for (JsonElement category : StandInData.serviceCategories()) {
            List<JsonObject> questions = StandInData.serviceQuestions(category.getAsJsonObject());
            if (!questions.stream().anyMatch(question -> string(question, "id", "").equals(asked))) {
                continue;
            }
            queue = string(category.getAsJsonObject(), "id", queue);
            for (JsonObject question : questions) {
                if (string(question, "id", "").equals(asked)) {
                    page.append(question(question));
                    continue;
                }
                Map<String, String> params = new LinkedHashMap<String, String>(request.params);
                params.put("acsqsid", string(question, "id", ""));
                StringBuilder query = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    query.append(query.length() == 0 ? "?" : "&amp;").append(param.getKey()).append('=')
                            .append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
                }
                others.append("<p><a href=\"wapchat_robot.jsp").append(query).append("\">").append(string(question, "question", "")).append("</a></p>");
            }
        }
        page.append(others.length() == 0 ? "<p>请问有什么可以帮您？</p>" : "<p>您可能还想问：</p>" + others);
        String code = URLEncoder.encode("{\"cih_queue_code\":\"" + queue + "\"}", StandardCharsets.UTF_8);
        return ApiStandIn.page("在线客服", page.append("<p><a href=\"http://chat.example/WebChat/chat/wapchat_key.jsp?").append(code)
                .append("\">转人工客服</a></p>"));
    }

    /** A person's chat page: the queue (a customer-service category) that the user waits in, with its questions answered meanwhile. */
    private static Object chatPage(Request request) {
        StringBuilder page = page(request.param("cih_client_loginname"), request.param("cih_product"));
        JsonObject queue = null;
        for (JsonElement category : StandInData.serviceCategories()) {
            if (string(category.getAsJsonObject(), "id", "").equals(request.param("cih_queue_code", "1"))) {
                queue = category.getAsJsonObject();
            }
        }
        if (queue == null) {
            return ApiStandIn.page("在线客服", page.append("<p>没有这个客服队列。</p>"));
        }
        page.append("<p>您已进入“").append(string(queue, "name", "")).append("”客服队列，客服人员稍后为您服务。</p>");
        for (JsonObject question : StandInData.serviceQuestions(queue)) {
            page.append(question(question));
        }
        return ApiStandIn.page("在线客服", page);
    }

    // ---- answers: success in ApiStandIn.ok, failure in its error shape

    private static String fail(Request request, String msg) {
        return ApiStandIn.error(request.path, 400, msg);
    }

    /** The answer for the signed-in account of the request's token, or the program's token-error code. */
    private static Object signedIn(Request request, Function<JsonObject, Object> answer) {
        JsonObject user = StandInData.user(request.token());
        return user == null ? ApiStandIn.error(request.path, 90003, "not signed in") : answer.apply(user);
    }

    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<String>();
        for (String id : (list == null ? "" : list).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static JsonObject hhc(String key) {
        return StandInData.data.getAsJsonObject("hhc").getAsJsonObject(key);
    }

    private static String string(JsonObject object, String key, String otherwise) {
        return object.has(key) ? object.get(key).getAsString() : otherwise;
    }

    // ---- start-up and version

    private static Object startup(Request request) {
        started = true;
        JsonObject version = StandInData.data.getAsJsonObject("version");
        JsonObject startup = hhc("startup");
        String newest = version.get("name").getAsString();
        JsonObject answer = new JsonObject();
        // An update only for a client older than the data's newest version (VersionManager offers whatever it is sent).
        if (newer(newest, request.param("appVersion", ""))) {
            JsonObject update = new JsonObject();
            update.addProperty("versionCode", newest);
            update.addProperty("updateInfo", version.get("notes").getAsString());
            update.addProperty("updateType", 1);
            update.addProperty("downloadAddress", ApiStandIn.address() + "/" + version.get("package").getAsString());
            answer.add("versionUpdateInfo", update);
        }
        answer.addProperty("cartClearTimeAfterExitBackend", startup.get("cart_clear_minutes").getAsInt());
        answer.addProperty("maxHintPerDay", startup.get("max_hint_per_day").getAsInt());
        answer.addProperty("maxTotalHint", startup.get("max_total_hint").getAsInt());
        // Whether a return may be fetched at the door (上门揽退): FlowerReturnGoodsListFragment offers it only when on.
        answer.addProperty("isOpenDeliveryReturnPackage", startup.get("delivery_return_package").getAsBoolean());
        // Whether the cart offers its red packet (码红包) row, which opens FlowerActivateBonusActivity.
        answer.addProperty("isCodeBonusSwitch", startup.get("code_bonus_switch").getAsBoolean());
        return ok(answer);
    }

    /** Whether the version name (e.g. 4.10.0) is newer than the other, part by part; a missing part counts as 0. */
    private static boolean newer(String version, String than) {
        String[] parts = version.split("\\.");
        String[] others = than.split("\\.");
        for (int i = 0; i < Math.max(parts.length, others.length); i++) {
            if (part(parts, i) != part(others, i)) {
                return part(parts, i) > part(others, i);
            }
        }
        return false;
    }

    private static int part(String[] parts, int i) {
        try {
            return Integer.parseInt(parts[i].trim());
        } catch (RuntimeException missing) {
            return 0;
        }
    }

    // ---- the mine screen

    /** The signed-in account's nickname and avatar (UserPersonalInfoResult: UserInfoModel), the avatar at the size asked. */
    private static Object personalInfo(Request request, JsonObject user) {
        String name = user.get("user_name").getAsString();
        int userId = Math.abs(name.hashCode());
        JsonObject avatar = new JsonObject();
        avatar.addProperty("userId", userId);
        avatar.addProperty("id", userId);
        avatar.addProperty("nickname", user.get("nickname").getAsString());
        avatar.addProperty("imageUrl", string(user, "head_img", ApiStandIn.picture("avatar-" + name + ".png")));
        avatar.addProperty("width", request.intParam("width", 200));
        avatar.addProperty("height", request.intParam("height", 200));
        JsonObject nickName = new JsonObject();
        nickName.addProperty("userId", userId);
        nickName.addProperty("nickname", user.get("nickname").getAsString());
        JsonObject info = new JsonObject();
        info.add("avatar", avatar);
        info.add("nickName", nickName);
        return ok(info);
    }

    /**
     * Keeps the head picture of the multipart form (avatar) for the account of its userToken, served at an address of
     * its own that personal_info then sends, and answers that address.
     */
    private static Object uploadHeadImg(Request request) {
        Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
        String text = new String(request.bytes, StandardCharsets.ISO_8859_1);
        int eol = text.indexOf("\r\n");
        for (String part : eol < 0 ? new String[0] : ("\r\n" + text).split(Pattern.quote("\r\n" + text.substring(0, eol)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head >= 0 && name.find() && name.start() < head) {
                parts.put(name.group(1), part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        JsonObject user = StandInData.user(parts.containsKey("userToken") ? new String(parts.get("userToken"), StandardCharsets.UTF_8) : null);
        if (user == null) {
            return ApiStandIn.error(request.path, 90003, "not signed in");
        }
        byte[] picture = parts.get("avatar");
        if (picture == null || picture.length == 0) {
            return fail(request, "no picture");
        }
        String path = "/neptune/user/head_img/" + user.get("user_name").getAsString() + "-" + System.currentTimeMillis() + ".png";
        ApiStandIn.serve(path, any -> picture);
        user.addProperty("head_img", ApiStandIn.address() + path);
        return ok(new JsonPrimitive(ApiStandIn.address() + path));
    }

    /** Whether the signed-in account is new: "0" once it has an order (the home's ads then ask as a customer, HHC-C), else "1". */
    private static Object newUser(JsonObject user) {
        return ok(new JsonPrimitive(StandInData.orders(user).isEmpty() ? "1" : "0"));
    }

    /**
     * The account's part in the data's invitations ({inviter, invitee, activated}; CouponInfoModel): the inviter has a coupon
     * to activate while an invitation of theirs is not activated, the invitee got theirs on being invited.
     */
    private static Object invitations(JsonObject user) {
        boolean inviter = false;
        boolean invitee = false;
        for (JsonElement each : StandInData.data.getAsJsonObject("hhc").getAsJsonArray("invitations")) {
            JsonObject invitation = each.getAsJsonObject();
            inviter |= invitation.get("inviter").equals(user.get("user_name")) && !invitation.get("activated").getAsBoolean();
            invitee |= invitation.get("invitee").equals(user.get("user_name"));
        }
        JsonObject info = new JsonObject();
        info.addProperty("inviterHasActivatableCoupon", inviter);
        info.addProperty("inviteeHasObtainedCoupon", invitee);
        return ok(info);
    }

    /** The prize that the account has won (the data's account: won; ReMinderInfoModel) with its page, reminded once; nothing for the others. */
    private static Object wonReminder(JsonObject user) {
        JsonObject won = user.getAsJsonObject("won");
        if (won == null || user.has("won_reminded")) {
            return ok(null);
        }
        user.addProperty("won_reminded", true);
        JsonObject info = new JsonObject();
        info.addProperty("wonDescription", won.get("words").getAsString());
        info.addProperty("smallImage", ApiStandIn.picture(won.get("picture").getAsString()));
        info.addProperty("bigImage", ApiStandIn.picture(won.get("picture").getAsString()));
        info.addProperty("h5Url", ApiStandIn.address() + won.get("page").getAsString());
        return ok(info);
    }

    // ---- ad zones: an ad of the data, a brand on sale, or a title, as the program's SalesADDataItem

    /** The items of one zone, as the data's hhc zones name them, of the brands that the warehouse sells. */
    private static JsonArray zone(String zoneId, String warehouse) {
        JsonArray items = new JsonArray();
        JsonObject zone = hhc("zones").getAsJsonObject(zoneId);
        if (zone == null) {
            return items;
        }
        List<JsonObject> brands = StandInData.brands(warehouse);
        if (zone.has("ads")) {
            for (JsonElement id : zone.getAsJsonArray("ads")) {
                JsonObject ad = StandInData.find("ads", id.getAsString());
                JsonObject brand = StandInData.brand(ad.get("brand_id").getAsString());
                if (brands.contains(brand)) {
                    items.add(item(zoneId, zone, ad.get("id").getAsString(), ad.get("title").getAsString(), ad.get("picture").getAsString(), brand));
                }
            }
        }
        if (zone.has("brands")) {
            for (JsonObject brand : brands) {
                items.add(item(zoneId, zone, brand.get("id").getAsString(), brand.get("name").getAsString() + " " + brand.get("agio").getAsString(),
                        brand.get("picture").getAsString(), brand));
            }
        }
        if (zone.has("web")) {
            // A web ad: it opens its page (gomethod 11, the page's address in url), at the stand-in.
            for (JsonElement id : zone.getAsJsonArray("web")) {
                JsonObject ad = StandInData.find("ads", id.getAsString());
                JsonObject item = item(zoneId, zone, ad.get("id").getAsString(), ad.get("title").getAsString(), ad.get("picture").getAsString(), null);
                item.addProperty("gomethod", "11");
                item.addProperty("url", ApiStandIn.address() + ad.get("page").getAsString());
                items.add(item);
            }
        }
        if (zone.has("agio")) {
            // A brand's limited sale (闪购限时): it opens the brand's agio list (gomethod 30, the brand's id in url).
            for (JsonElement id : zone.getAsJsonArray("agio")) {
                JsonObject ad = StandInData.find("ads", id.getAsString());
                JsonObject brand = StandInData.brand(ad.get("brand_id").getAsString());
                if (brands.contains(brand)) {
                    JsonObject item = item(zoneId, zone, ad.get("id").getAsString(), ad.get("title").getAsString(), ad.get("picture").getAsString(), brand);
                    item.addProperty("gomethod", "30");
                    items.add(item);
                }
            }
        }
        if (zone.has("sizes")) {
            // A short-in-size ad: it opens its category's goods in its size (gomethod 37, the category's id in url, the
            // category's name and the size in the title, as the list reads them), while the warehouse sells any.
            for (JsonElement id : zone.getAsJsonArray("sizes")) {
                JsonObject ad = StandInData.find("ads", id.getAsString());
                JsonObject category = StandInData.find("categories", ad.get("category_id").getAsString());
                String name = category.get("name").getAsString();
                String sizeType = ad.get("size").getAsString() + "码";
                if (!inSize(inCategory(StandInData.products(null, warehouse), category), name + sizeType).isEmpty()) {
                    JsonObject item = item(zoneId, zone, ad.get("id").getAsString(), "category=" + name + "_sizeType=" + sizeType,
                            ad.get("picture").getAsString(), null);
                    item.addProperty("gomethod", "37");
                    item.addProperty("url", category.get("id").getAsString());
                    items.add(item);
                }
            }
        }
        if (zone.has("title")) {
            items.add(item(zoneId, zone, zoneId, zone.get("title").getAsString(), zone.get("picture").getAsString(), null));
        }
        return items;
    }

    /** One item; one of a brand opens the brand's sale (gomethod 7, its id in url), running from yesterday to the brand's last day. */
    private static JsonObject item(String zoneId, JsonObject zone, String id, String title, String picture, JsonObject brand) {
        long now = System.currentTimeMillis();
        JsonObject item = new JsonObject();
        item.addProperty("zone_id", zoneId);
        item.addProperty("bannerid", id);
        item.addProperty("bannerId", id);
        item.addProperty("pictitle", title);
        item.addProperty("imgFullPath", ApiStandIn.picture(picture));
        item.addProperty("filename", picture);
        item.addProperty("weight", string(zone, "weight", "1"));
        item.addProperty("shownum", "0");
        item.addProperty("showtime", string(zone, "showtime", "3"));
        item.addProperty("image_size", string(zone, "image_size", ""));
        item.addProperty("activate_time", time(now - DAY));
        item.addProperty("expire_time", time(now + (brand == null ? 1 : brand.get("days_left").getAsInt()) * DAY));
        item.addProperty("gomethod", brand == null ? "1" : "7");
        item.addProperty("url", brand == null ? "" : brand.get("id").getAsString());
        return item;
    }

    // ---- goods, as the program's GoodList

    private static int price(JsonObject product, String key) {
        return (int) Math.round(product.get(key).getAsDouble());
    }

    private static JsonArray sizes(JsonObject product) {
        JsonArray sizes = new JsonArray();
        for (JsonElement each : product.getAsJsonArray("sizes")) {
            JsonObject size = each.getAsJsonObject();
            String id = size.get("id").getAsString();
            int stock = StandInData.stock(id);
            JsonObject model = new JsonObject();
            model.addProperty("sizeId", id);
            model.addProperty("vSkuId", Long.parseLong(id));
            model.addProperty("sn", product.get("id").getAsString() + "-" + size.get("name").getAsString());
            model.addProperty("name", size.get("name").getAsString());
            model.addProperty("stock", stock);
            model.addProperty("type", stock > 0 ? 0 : 1);
            model.addProperty("jalsaliaPrice", product.get("vip_price").getAsString());
            model.addProperty("marketPrice", product.get("market_price").getAsString());
            model.addProperty("discount", StandInData.agio(product));
            sizes.add(model);
        }
        return sizes;
    }

    private static JsonObject good(JsonObject product) {
        JsonObject brand = StandInData.brand(product.get("brand_id").getAsString());
        String picture = ApiStandIn.picture(product.getAsJsonArray("pictures").get(0).getAsString());
        JsonObject good = new JsonObject();
        good.addProperty("productId", product.get("id").getAsString());
        good.addProperty("productName", product.get("name").getAsString());
        good.addProperty("brandId", brand.get("id").getAsString());
        good.addProperty("productBrandStoreSn", brand.get("id").getAsString());
        good.addProperty("brandName", brand.get("name").getAsString());
        good.addProperty("brandStoreName", brand.get("name").getAsString());
        good.addProperty("brandLogoUrl", ApiStandIn.picture(brand.get("logo").getAsString()));
        good.addProperty("goodsCateId3", product.get("category_id").getAsString());
        good.addProperty("jalsaliaPrice", price(product, "vip_price"));
        good.addProperty("marketPrice", price(product, "market_price"));
        good.addProperty("agio", StandInData.agio(product));
        good.addProperty("image", picture);
        good.addProperty("smallImage", picture);
        good.addProperty("imagePrefixURL", picture);
        int stock = StandInData.stock(product);
        good.addProperty("stock", stock);
        good.addProperty("stockType", stock > 0 ? 0 : 1);
        good.add("sizes", sizes(product));
        return good;
    }

    private static JsonArray goods(List<JsonObject> products) {
        JsonArray goods = new JsonArray();
        for (JsonObject product : products) {
            goods.add(good(product));
        }
        return goods;
    }

    // ---- a brand's limited sale (闪购限时, AgioActActivity): rounds of falling prices from the hour it began

    /** The limited sale of the brand (an ad's agio_sale), or null. */
    private static JsonObject agioSale(String brandId) {
        for (JsonElement ad : StandInData.data.getAsJsonArray("ads")) {
            if (ad.getAsJsonObject().has("agio_sale") && brandId.equals(string(ad.getAsJsonObject(), "brand_id", ""))) {
                return ad.getAsJsonObject().getAsJsonObject("agio_sale");
            }
        }
        return null;
    }

    /**
     * The running round's price of the product in its brand's limited sale (actPrice), or null when the brand has none or
     * the program is not hhc: the sale is hhc's (its AgioActActivity), another program's cart keeps its detail's price.
     */
    static String agioPrice(JsonObject product) {
        JsonObject sale = started ? agioSale(product.get("brand_id").getAsString()) : null;
        return sale == null ? null : agioInfo(product, sale).get("actPrice").getAsString();
    }

    /** The rounds' timeline (seconds): the first round began at the start of this hour, each one freezes before its end. */
    private static JsonArray agioTimeline(JsonObject sale) {
        long round = sale.get("round_minutes").getAsLong() * 60;
        long begin = System.currentTimeMillis() / 1000 / 3600 * 3600;
        JsonArray timeline = new JsonArray();
        for (JsonElement each : sale.getAsJsonArray("rounds")) {
            JsonObject segment = new JsonObject();
            segment.addProperty("segmentBeginTime", begin);
            segment.addProperty("segmentEndTime", begin + round);
            segment.addProperty("segmentFreezeBegin", begin + round - sale.get("freeze_minutes").getAsLong() * 60);
            segment.addProperty("segmentAgio", each.getAsJsonObject().get("agio").getAsFloat());
            segment.addProperty("segmentAgioName", each.getAsJsonObject().get("name").getAsString());
            timeline.add(segment);
            begin += round;
        }
        return timeline;
    }

    /** The product's state in the sale now (AgioActInfo): the round's price, the lowest, the last round's, stock and freeze. */
    private static JsonObject agioInfo(JsonObject product, JsonObject sale) {
        long now = System.currentTimeMillis() / 1000;
        JsonArray timeline = agioTimeline(sale);
        int current = 0;
        while (current < timeline.size() - 1 && timeline.get(current).getAsJsonObject().get("segmentEndTime").getAsLong() <= now) {
            current++;
        }
        JsonObject segment = timeline.get(current).getAsJsonObject();
        double price = product.get("vip_price").getAsDouble();
        double act = price * segment.get("segmentAgio").getAsDouble();
        JsonObject info = new JsonObject();
        info.addProperty("actAgioName", segment.get("segmentAgioName").getAsString());
        info.addProperty("actPrice", String.format(Locale.US, "%.2f", act));
        info.addProperty("agioMoney", String.format(Locale.US, "%.2f", price - act));
        info.addProperty("bottomPrice", String.format(Locale.US, "%.2f",
                price * timeline.get(timeline.size() - 1).getAsJsonObject().get("segmentAgio").getAsDouble()));
        if (current > 0) {
            JsonObject last = timeline.get(current - 1).getAsJsonObject();
            info.addProperty("lastDealAgio", last.get("segmentAgioName").getAsString());
            info.addProperty("lastDealPrice", String.format(Locale.US, "%.2f", price * last.get("segmentAgio").getAsDouble()));
        }
        info.addProperty("stockStatus", StandInData.stock(product) > 0 ? 0 : 1);
        info.addProperty("productTimeStatus", current == timeline.size() - 1 ? 2 : now >= segment.get("segmentFreezeBegin").getAsLong() ? 1 : 0);
        info.addProperty("productUserStatus", 0);
        return info;
    }

    /** A page of the brand's goods in its limited sale with the sale's timeline (AgioActProductList). */
    private static Object agioGoods(Request request) {
        String brandId = request.param("brandId", "");
        JsonObject sale = agioSale(brandId);
        if (sale == null) {
            return fail(request, "no limited sale of this brand");
        }
        List<JsonObject> products = StandInData.products(brandId, request.param("warehouse"));
        int limit = request.intParam("limit", 0) > 0 ? request.intParam("limit", 0) : 20;
        int from = Math.max(request.intParam("start", 1) - 1, 0) * limit;
        JsonArray goods = new JsonArray();
        for (JsonObject product : products.subList(Math.min(from, products.size()), Math.min(from + limit, products.size()))) {
            JsonObject good = good(product);
            good.add("agioActInfo", agioInfo(product, sale));
            goods.add(good);
        }
        JsonObject config = new JsonObject();
        config.addProperty("serverTimeMillis", System.currentTimeMillis());
        config.addProperty("actTip", sale.get("tip").getAsString());
        config.add("actTimeline", agioTimeline(sale));
        JsonObject list = new JsonObject();
        list.addProperty("total", products.size());
        list.add("agioActConfig", config);
        list.add("goodsDtoList", goods);
        return ok(list);
    }

    // ---- categories

    private static List<JsonObject> categories(String parentId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement each : StandInData.data.getAsJsonArray("categories")) {
            if (each.getAsJsonObject().get("parent_id").getAsString().equals(parentId)) {
                found.add(each.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject category(JsonObject category, JsonArray subCategories) {
        JsonObject model = new JsonObject();
        model.addProperty("categoryId", category.get("id").getAsString());
        model.addProperty("name", category.get("name").getAsString());
        model.addProperty("imageURL", ApiStandIn.picture("category-" + category.get("id").getAsString() + ".png"));
        model.add("subCategories", subCategories);
        return model;
    }

    /** Whether any of the products lies in the category or under it. */
    private static boolean holds(JsonObject category, List<JsonObject> products) {
        String id = category.get("id").getAsString();
        for (JsonObject product : products) {
            JsonObject of = StandInData.find("categories", product.get("category_id").getAsString());
            if (of.get("id").getAsString().equals(id) || of.get("parent_id").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** The products of the brands on sale (brandId, or all of the warehouse) that the warehouse sells. */
    private static List<JsonObject> products(String brandIds, String warehouse) {
        List<String> ids = ids(brandIds);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject product : StandInData.products(null, warehouse)) {
            if (ids.isEmpty() || ids.contains(product.get("brand_id").getAsString())) {
                found.add(product);
            }
        }
        return found;
    }

    /**
     * The category tree of the goods on sale, in the program's three levels: each first category holds
     * one group under its own name, and that group its sub-categories that have goods.
     */
    private static Object categories(Request request) {
        List<JsonObject> products = products(request.param("brandId"), request.param("warehouse"));
        JsonArray tree = new JsonArray();
        for (JsonObject top : categories("0")) {
            JsonArray thirds = new JsonArray();
            for (JsonObject sub : categories(top.get("id").getAsString())) {
                if (holds(sub, products)) {
                    thirds.add(category(sub, new JsonArray()));
                }
            }
            if (thirds.size() > 0) {
                JsonArray group = new JsonArray();
                group.add(category(top, thirds));
                tree.add(category(top, group));
            }
        }
        return ok(tree);
    }

    /** The category named or numbered by the request (a first or a third level one), or null. */
    private static JsonObject chosenCategory(Request request) {
        for (String key : Arrays.asList("exhibitionCateIdThree", "cateIdThree", "exhibitionCateIdOne", "cateIdOne")) {
            if (request.param(key, null) != null) {
                return StandInData.find("categories", request.param(key));
            }
        }
        for (String key : Arrays.asList("cateNameThree", "cateNameTwo", "cateNameOne")) {
            for (JsonElement each : StandInData.data.getAsJsonArray("categories")) {
                if (each.getAsJsonObject().get("name").getAsString().equals(request.param(key))) {
                    return each.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static List<JsonObject> inCategory(List<JsonObject> products, JsonObject category) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject product : products) {
            if (category == null || holds(category, Arrays.asList(product))) {
                found.add(product);
            }
        }
        return found;
    }

    private static Object onSaleBrands(Request request) {
        JsonObject user = StandInData.user(request.token());
        List<JsonObject> products = inCategory(products(request.param("brandId"), request.param("warehouse")), chosenCategory(request));
        JsonArray brands = new JsonArray();
        for (JsonObject brand : byInitial(StandInData.brands(request.param("warehouse")))) {
            boolean sells = false;
            for (JsonObject product : products) {
                sells |= product.get("brand_id").equals(brand.get("id"));
            }
            if (sells) {
                JsonObject model = brandModel(brand);
                model.addProperty("isUserFollowBrand", user != null && StandInData.followed(user).contains(brand.get("id").getAsString()));
                brands.add(model);
            }
        }
        return ok(brands);
    }

    /** The brands in the order of their initials, as the letter-indexed lists group them. */
    private static List<JsonObject> byInitial(List<JsonObject> brands) {
        brands.sort(Comparator.comparing(brand -> brand.get("initial").getAsString()));
        return brands;
    }

    /** A brand as the program's brand lists read it (BrandListModel, FollowableModel); its store sn is its id. */
    private static JsonObject brandModel(JsonObject brand) {
        JsonObject model = new JsonObject();
        model.addProperty("id", brand.get("id").getAsString());
        model.addProperty("brandSn", brand.get("id").getAsString());
        model.addProperty("nameCn", brand.get("name").getAsString());
        model.addProperty("nameCombination", brand.get("name").getAsString());
        model.addProperty("logo", ApiStandIn.picture(brand.get("logo").getAsString()));
        model.addProperty("initial", brand.get("initial").getAsString());
        model.addProperty("showTypeName", "1");
        return model;
    }

    /** The brand's categories with their sub-category names (the brand list's filter). */
    private static Object brandCategories(Request request) {
        String brand = request.param("brandStoreSn", null) != null ? request.param("brandStoreSn") : request.param("brandId");
        List<JsonObject> products = products(brand, request.param("warehouse"));
        JsonArray models = new JsonArray();
        for (JsonObject top : categories("0")) {
            JsonArray names = new JsonArray();
            for (JsonObject sub : categories(top.get("id").getAsString())) {
                if (holds(sub, products)) {
                    names.add(sub.get("name").getAsString());
                }
            }
            if (names.size() > 0) {
                JsonObject model = category(top, null);
                model.remove("subCategories");
                model.add("subCategoryNames", names);
                models.add(model);
            }
        }
        return ok(models);
    }

    /**
     * A page of goods (start is the page, limit its size, 20 when none is asked): of the brand store (brandStoreSn) or the brands
     * (brandId), in the chosen category, of the chosen sizes, in stock when asked; gid and detailGid are left out.
     */
    private static Object goodList(Request request) {
        String brands = request.param("brandStoreSn", null) != null ? request.param("brandStoreSn") : request.param("brandId");
        List<JsonObject> products = inSize(inCategory(products(brands, request.param("warehouse")), chosenCategory(request)),
                request.param("sizeType", null));
        List<String> sizes = ids(request.param("sizeName"));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject product : products) {
            boolean fits = sizes.isEmpty();
            for (JsonElement size : product.getAsJsonArray("sizes")) {
                fits |= sizes.contains(size.getAsJsonObject().get("name").getAsString());
            }
            String id = product.get("id").getAsString();
            if (fits && !id.equals(request.param("gid")) && !id.equals(request.param("detailGid")) && !ids(request.param("toAssembleGids")).contains(id)
                    && product.get("vip_price").getAsDouble() >= Double.parseDouble(request.param("thresholdPrice", "0"))
                    && (!"1".equals(request.param("hasStock")) || StandInData.stock(product) > 0)) {
                found.add(product);
            }
        }
        sort(found, request.param("sort"));
        int limit = request.intParam("limit", 0) > 0 ? request.intParam("limit", 0) : 20;
        int from = Math.max(request.intParam("start", 1) - 1, 0) * limit;
        JsonObject detail = new JsonObject();
        detail.addProperty("total", found.size());
        detail.add("goodsDtoList", goods(found.subList(Math.min(from, found.size()), Math.min(from + limit, found.size()))));
        return ok(detail);
    }

    /** Sorts the goods as the list's sort asks ({"merchandise_jalsalia_price" or "merchandise_agio": "asc" or "desc"}). */
    private static void sort(List<JsonObject> products, String sort) {
        JsonObject by = sort == null ? new JsonObject() : JsonParser.parseString(sort).getAsJsonObject();
        for (String key : Arrays.asList("merchandise_jalsalia_price", "merchandise_agio")) {
            if (by.has(key)) {
                Comparator<JsonObject> order = Comparator.comparingDouble(product -> product.get("vip_price").getAsDouble()
                        / (key.equals("merchandise_agio") ? product.get("market_price").getAsDouble() : 1));
                products.sort("desc".equals(by.get(key).getAsString()) ? order.reversed() : order);
            }
        }
    }

    /** The sizes of the goods in the chosen category (of the brands on sale). */
    private static Object sizeNames(Request request) {
        JsonArray names = new JsonArray();
        for (JsonObject product : inCategory(products(request.param("brandId"), request.param("warehouse")), chosenCategory(request))) {
            for (JsonElement size : product.getAsJsonArray("sizes")) {
                JsonPrimitive name = size.getAsJsonObject().get("name").getAsJsonPrimitive();
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
        }
        return ok(names);
    }

    /**
     * The goods that come in the size of a short-in-size list: sizeType is the name of the goods' first level category,
     * the size's name and 码 (女装S码); all of them when none is asked.
     */
    private static List<JsonObject> inSize(List<JsonObject> products, String sizeType) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject product : products) {
            JsonObject category = StandInData.find("categories", product.get("category_id").getAsString());
            JsonObject top = "0".equals(category.get("parent_id").getAsString()) ? category
                    : StandInData.find("categories", category.get("parent_id").getAsString());
            boolean fits = sizeType == null;
            for (JsonElement size : product.getAsJsonArray("sizes")) {
                fits |= (top.get("name").getAsString() + size.getAsJsonObject().get("name").getAsString() + "码").equals(sizeType);
            }
            if (fits) {
                found.add(product);
            }
        }
        return found;
    }

    /**
     * The short-in-size list's tabs: the category (catId) holding one group under its own name, and that group the
     * sub-categories whose goods (of the brands on sale) come in the size asked.
     */
    private static Object sizeCategories(Request request) {
        JsonObject top = StandInData.find("categories", request.param("catId", ""));
        if (top == null) {
            return fail(request, "no such category");
        }
        List<JsonObject> products = inSize(inCategory(products(request.param("brandId"), request.param("warehouse")), top),
                request.param("sizeType", null));
        JsonArray thirds = new JsonArray();
        for (JsonObject sub : categories(top.get("id").getAsString())) {
            if (holds(sub, products)) {
                thirds.add(category(sub, new JsonArray()));
            }
        }
        JsonArray group = new JsonArray();
        group.add(category(top, thirds));
        JsonArray tree = new JsonArray();
        tree.add(category(top, group));
        return ok(tree);
    }

    // ---- the brand's header and the product detail

    private static JsonObject brandHeader(JsonObject brand) {
        long now = System.currentTimeMillis();
        JsonObject model = new JsonObject();
        model.addProperty("brandId", brand.get("id").getAsString());
        model.addProperty("brandStoreSn", brand.get("id").getAsString());
        model.addProperty("brandName", brand.get("name").getAsString());
        model.addProperty("brandStoreName", brand.get("name").getAsString());
        model.addProperty("brandMainImage", ApiStandIn.picture(brand.get("picture").getAsString()));
        model.addProperty("brandIndexImage", ApiStandIn.picture(brand.get("picture").getAsString()));
        model.addProperty("brandExplanation", brand.get("description").getAsString());
        model.addProperty("mobileShowFrom", String.valueOf((now - DAY) / 1000));
        model.addProperty("mobileShowTo", String.valueOf((now + brand.get("days_left").getAsInt() * DAY) / 1000));
        return model;
    }

    private static Object detail(Request request) {
        JsonObject product = StandInData.product(request.param("gid", ""));
        if (product == null) {
            return fail(request, "no such product");
        }
        JsonObject brand = StandInData.brand(product.get("brand_id").getAsString());
        JsonObject user = StandInData.user(request.token());
        String brandId = brand.get("id").getAsString();
        JsonArray pictures = new JsonArray();
        for (JsonElement picture : product.getAsJsonArray("pictures")) {
            pictures.add(ApiStandIn.picture(picture.getAsString()));
        }
        JsonObject good = new JsonObject();
        good.addProperty("gid", product.get("id").getAsString());
        good.addProperty("sn", product.get("id").getAsString());
        good.addProperty("name", product.get("name").getAsString());
        good.addProperty("brandId", brandId);
        good.addProperty("brandStoreSn", brandId);
        good.addProperty("brandName", brand.get("name").getAsString());
        good.addProperty("brandCnName", brand.get("name").getAsString());
        good.addProperty("brandLogoUrl", ApiStandIn.picture(brand.get("logo").getAsString()));
        good.addProperty("categoryName", StandInData.find("categories", product.get("category_id").getAsString()).get("name").getAsString());
        good.addProperty("jalsaliaPrice", product.get("vip_price").getAsString());
        good.addProperty("marketPrice", product.get("market_price").getAsString());
        good.addProperty("agio", StandInData.agio(product));
        good.addProperty("image", pictures.get(0).getAsString());
        good.add("smallImage", pictures);
        good.add("middleImage", pictures);
        good.add("largeImage", pictures);
        good.add("detailImage", pictures);
        good.addProperty("sellTimeTo", (System.currentTimeMillis() + brand.get("days_left").getAsInt() * DAY) / 1000);
        // clothes carry the data's size table (尺码表): a plain page, which the detail's web screen shows
        JsonObject sizeTable = StandInData.sizeTable(product);
        if (sizeTable != null) {
            good.addProperty("sizeTableHtml", ApiStandIn.page(sizeTable.get("title").getAsString(), StandInData.sizeTableHtml(sizeTable)));
        }
        int stock = StandInData.stock(product);
        good.addProperty("saleOut", stock == 0);
        // a product shipped from abroad (the data's haitao_arrive_days) is bought at once (independent 1), through its own checkout
        boolean haitao = product.has("haitao_arrive_days");
        good.addProperty("hiTao", haitao);
        good.addProperty("independent", haitao ? 1 : 0);
        if (haitao) {
            // the day it arrives, in seconds, which the haitao detail shows beside 海淘
            good.addProperty("targetDeliveryDate", (System.currentTimeMillis() + product.get("haitao_arrive_days").getAsLong() * DAY) / 1000);
        }
        JsonObject goodsStock = new JsonObject();
        goodsStock.addProperty("gid", product.get("id").getAsString());
        goodsStock.addProperty("stock", stock);
        goodsStock.add("sizes", sizes(product));
        JsonObject brandDetail = new JsonObject();
        brandDetail.addProperty("brandId", brandId);
        brandDetail.addProperty("brandSn", brandId);
        brandDetail.addProperty("brandCnName", brand.get("name").getAsString());
        brandDetail.addProperty("logoUrl", ApiStandIn.picture(brand.get("logo").getAsString()));
        brandDetail.addProperty("brandContent", brand.get("description").getAsString());
        JsonObject storeInfo = new JsonObject();
        storeInfo.addProperty("brandStoryPic", ApiStandIn.picture(brand.get("picture").getAsString()));
        storeInfo.addProperty("brandIntroduction", brand.get("description").getAsString());
        // The brand store that the detail's follow entry (关注品牌) follows: the brand's id, as the brand lists send it.
        JsonObject satellite = new JsonObject();
        satellite.addProperty("productBrandStoreSn", brandId);
        JsonObject detail = new JsonObject();
        detail.addProperty("favoriteBrand", user != null && StandInData.followed(user).contains(brandId));
        detail.add("goods", good);
        detail.add("goodsStock", goodsStock);
        detail.add("brandDetail", brandDetail);
        detail.add("goodsBrandStoreInfo", storeInfo);
        detail.add("goodSatelliteInfo", satellite);
        detail.addProperty("stockType", stock > 0 ? 0 : 1);
        return ok(detail);
    }

    // ---- followed brands and feedback

    private static Object followable(JsonObject user) {
        JsonArray brands = new JsonArray();
        for (JsonObject brand : byInitial(StandInData.brands(null))) {
            if (!StandInData.followed(user).contains(brand.get("id").getAsString())) {
                brands.add(brandModel(brand));
            }
        }
        return ok(brands);
    }

    private static Object followed(Request request, JsonObject user) {
        JsonArray brands = new JsonArray();
        for (String id : StandInData.followed(user)) {
            JsonObject brand = StandInData.brand(id);
            if (request.param("brandId", null) == null || ids(request.param("brandId")).contains(id)) {
                JsonObject model = new JsonObject();
                model.addProperty("brandStoreSn", id);
                model.addProperty("brandName", brand.get("name").getAsString());
                model.addProperty("brandLogoFull", ApiStandIn.picture(brand.get("logo").getAsString()));
                model.addProperty("hasOnsaleProducts", !StandInData.products(id, request.param("warehouse")).isEmpty());
                brands.add(model);
            }
        }
        return ok(brands);
    }

    /** Follows (or unfollows) the brands of brandSn (a comma list); answers the ones it took. */
    private static Object follow(Request request, JsonObject user, boolean follow) {
        JsonArray taken = new JsonArray();
        for (String id : ids(request.param("brandSn"))) {
            if (StandInData.brand(id) != null && (follow ? StandInData.followed(user).add(id) : StandInData.followed(user).remove(id))) {
                taken.add(id);
            }
        }
        return taken.size() == 0 ? fail(request, follow ? "already followed" : "not followed") : ok(taken);
    }

    private static Object feedback(Request request) {
        String text = request.param("content", null) != null ? request.param("content") : request.param("interest", "");
        if (text.trim().isEmpty()) {
            return fail(request, "empty feedback");
        }
        JsonObject entry = new JsonObject();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            if (Arrays.asList("content", "interest", "userId", "userName").contains(param.getKey())) {
                entry.addProperty(param.getKey(), param.getValue());
            }
        }
        entry.addProperty("time", System.currentTimeMillis());
        synchronized (FEEDBACK) {
            FEEDBACK.add(entry);
            System.out.println("api stand-in: feedback " + FEEDBACK.size() + ": " + entry);
        }
        return ok(null);
    }
}
