// Stands in for the maker's API servers (see ApiStandIn): the zd program's own paths (com.prisavia.jalsalia ui,
// home, api, seckill, productdetail) under sdk.api.domain, each answer computed from the data file and the
// state (StandInData): switches and start-up info, ad zones, the home's label line and its lists, categories,
// goods lists, seckill, product detail, favourites, and the plug-in list with its packages (the user centre's
// order counts are SdkPaths'). Success is code 200.
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static apistandin.ApiStandIn.ok;

final class ZdPaths {

    private static final String PREFIX = "/neptune/";
    private static final long DAY = 24 * 3600;
    private static final String PLUGINS = "/plugins/";
    /** The home's category ad zone (MainADService, VIEW_TYPE_CATEGORY), drawn by AdCategoryLayout. */
    private static final String CATEGORY_ZONE = "923";

    private ZdPaths() {
    }

    static void register() {
        ApiStandIn.serve(PREFIX + "common/switch", ZdPaths::switches);
        ApiStandIn.serve(PREFIX + "config/get_startup_info/v1", ZdPaths::startUp);
        ApiStandIn.serve(PREFIX + "ad/list/v1", request -> ok(ads(request.param("zoneId"), request.param("warehouse"))));
        ApiStandIn.serve(PREFIX + "ad/theme/v1", request -> ok(ads("theme", request.param("warehouse"))));
        ApiStandIn.serve(PREFIX + "label_line", ZdPaths::labelLine);
        ApiStandIn.serve(PREFIX + "product/product_ad_list/v1", ZdPaths::labelList);
        ApiStandIn.serve(PREFIX + "product/list/v1", ZdPaths::goodsList);
        ApiStandIn.serve(PREFIX + "brand/product/list/v1", ZdPaths::goodsList);
        ApiStandIn.serve(PREFIX + "product/today_hotest_sell/v1", ZdPaths::goodsList);
        // a coupon's goods (CouponGoodsListActivity) and the goods that take a cart's promotion to its step (RecommendGoodsActivity)
        ApiStandIn.serve(PREFIX + "coupon/product/list/v1", ZdPaths::couponGoods);
        ApiStandIn.serve(PREFIX + "cart/product/list/v1", ZdPaths::promotionGoods);
        ApiStandIn.serve(PREFIX + "product/recommend/v1", request -> ok(products(StandInData.products(null, request.param("warehouse")), request)));
        ApiStandIn.serve(PREFIX + "product/theme/v1", ZdPaths::theme);
        ApiStandIn.serve(PREFIX + "product/seckill/v1", ZdPaths::seckill);
        ApiStandIn.serve(PREFIX + "category/getAllCategory", ZdPaths::allCategories);
        ApiStandIn.serve(PREFIX + "category/first_third_category/v1", ZdPaths::firstThird);
        ApiStandIn.serve(PREFIX + "product/detail/v1", ZdPaths::detail);
        ApiStandIn.serve(PREFIX + "favorite/goods/add/v1", request -> favourite(request, true));
        ApiStandIn.serve(PREFIX + "favorite/goods/delete/v1", request -> favourite(request, false));
        ApiStandIn.serve(PREFIX + "user/fav_list", ZdPaths::favourites);
        ApiStandIn.serve(PREFIX + "patch/v1", ZdPaths::plugins);
        // the online service's page that zd opens while the start-up's customerservice_switch is off (DomainConfig.HELP_800_URL)
        ApiStandIn.serve("/h5/help_800", request -> helpPage());
        // the user centre's 关于我们 (DomainConfig.ABOUT_JALSALIA_URL), a plain page of the data
        ApiStandIn.serve("/h5/about", request -> StandInData.page(request.path));
        // the user centre's 送礼赢红包 entry (RedpackSwitchEntity): shown while the data's zd switches_on names redpack
        ApiStandIn.serve(PREFIX + "product/redpack_switch_url/v1", request -> {
            JsonObject redpack = new JsonObject();
            redpack.addProperty("switchState", zd().getAsJsonArray("switches_on").contains(new JsonPrimitive("redpack")));
            redpack.addProperty("url", "");
            return ok(redpack);
        });
        for (JsonElement plugin : zd().getAsJsonArray("plugins")) {
            ApiStandIn.serve(PLUGINS + text(plugin.getAsJsonObject(), "package") + ".zip", request -> pluginPackage(plugin.getAsJsonObject()));
        }
        promotionPaths();
    }

    /** A plain page of the data's customer-service questions, each with its answer, under their categories. */
    private static String helpPage() {
        StringBuilder page = new StringBuilder();
        for (JsonElement each : StandInData.serviceCategories()) {
            page.append("<h3>").append(text(each.getAsJsonObject(), "name")).append("</h3>");
            for (JsonObject question : StandInData.serviceQuestions(each.getAsJsonObject())) {
                page.append("<p><b>").append(text(question, "question")).append("</b><br>").append(text(question, "answer")).append("</p>");
            }
        }
        return ApiStandIn.page("在线客服", page);
    }

    // ---- promotion panels: InstantCouponView (CouponService.getInstantCouponList: InstantCouponResult, CouponItem)

    private static void promotionPaths() {
        ApiStandIn.serve(PREFIX + "pms/get_list/v2", request -> promotions(request.param("realBrandId", request.param("virtualBrandId", ""))));
        ApiStandIn.serve(PREFIX + "brand/pms/get_list/v1", request -> promotions(request.param("brandSn", "")));
    }

    /** The data's promotions of the brand (an id, or an ad that shows it), as coupons to take; none when it has none. */
    private static Object promotions(String brandId) {
        JsonObject ad = StandInData.find("ads", brandId);
        JsonObject brand = StandInData.brand(ad == null ? brandId : text(ad, "brand_id"));
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JsonElement each : StandInData.data.getAsJsonArray("promotions")) {
            JsonObject promotion = each.getAsJsonObject();
            if (brand != null && text(promotion, "brand_id").equals(text(brand, "id"))) {
                long days = promotion.get("days_left").getAsLong();
                JsonObject item = new JsonObject();
                item.addProperty("couponId", text(promotion, "id"));
                item.addProperty("couponSn", text(promotion, "id"));
                item.addProperty("couponName", text(promotion, "name"));
                item.addProperty("couponFav", text(promotion, "amount"));
                item.addProperty("useLimit", text(promotion, "min_amount"));
                item.addProperty("couponFavDesc", text(promotion, "name"));
                item.addProperty("brandId", text(brand, "id"));
                item.addProperty("couponBrandName", text(brand, "name"));
                item.addProperty("beginTime", format.format(new java.util.Date(now * 1000)));
                item.addProperty("endTime", format.format(new java.util.Date((now + days * DAY) * 1000)));
                item.addProperty("betweenDays", days);
                item.addProperty("usable", true);
                item.addProperty("get", false);
                list.add(item);
            }
        }
        return ok(list);
    }

    private static JsonObject zd() {
        return StandInData.data.getAsJsonObject("zd");
    }

    private static String text(JsonObject object, String name) {
        return object.get(name).getAsString();
    }

    /** The requested switches (switchKey: names joined by commas), each on where the data turns it on. */
    private static Object switches(Request request) {
        JsonArray list = new JsonArray();
        for (String name : request.param("switchKey", "").split(",")) {
            if (!name.isEmpty()) {
                JsonObject item = new JsonObject();
                item.addProperty("switchName", name);
                item.addProperty("switchValue", zd().getAsJsonArray("switches_on").contains(new JsonPrimitive(name)));
                list.add(item);
            }
        }
        return ok(list);
    }

    /** The server time, and an upgrade only when the data's newest version is newer than the asking one. */
    private static Object startUp(Request request) {
        JsonObject data = new JsonObject();
        data.addProperty("server_time", System.currentTimeMillis() / 1000);
        data.addProperty("customerservice_switch", false);
        JsonObject version = StandInData.data.getAsJsonObject("version");
        if (newer(text(version, "name"), request.param("appVersion", "0"))) {
            JsonObject upgrade = new JsonObject();
            upgrade.addProperty("version_code", text(version, "name"));
            upgrade.addProperty("update_type", "1");
            upgrade.addProperty("update_info", text(version, "notes"));
            upgrade.addProperty("download_address", ApiStandIn.address() + "/download/" + text(version, "package"));
            upgrade.addProperty("official_address", ApiStandIn.address());
            data.add("upgradeInfo", upgrade);
        }
        return ok(data);
    }

    private static boolean newer(String newest, String asking) {
        String[] a = newest.split("\\."), b = asking.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i].replaceAll("\\D", "")) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /**
     * The ads of a zone that the data names (zd.ad_zones), limited to the brands the warehouse sells: each
     * opens the first product of its brand (go method 4; in the thematic street, the brand's street), running
     * from a day ago until its brand's sale ends; an id of zd.links is an entrance to one of the program's screens.
     * The weight orders the ads, but in the category zone it is the size of each ad's block.
     */
    private static JsonArray ads(String zone, String warehouse) {
        JsonArray list = new JsonArray();
        JsonArray ids = zone == null ? null : zd().getAsJsonObject("ad_zones").getAsJsonArray(zone);
        if (ids == null) {
            return list;
        }
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement id : ids) {
            JsonObject ad = StandInData.find("ads", id.getAsString());
            if (ad == null) {
                list.add(link(zone, id.getAsString(), list.size() + 1));
                continue;
            }
            // a web ad (the data's ads: page) runs for a day and opens its page at the stand-in (go method 2, an http link)
            JsonObject brand = ad.has("page") ? null : StandInData.brand(text(ad, "brand_id"));
            List<JsonObject> products = brand == null ? null : StandInData.products(text(brand, "id"), warehouse);
            if (products != null && products.isEmpty()) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("bannerId", text(ad, "id"));
            item.addProperty("bannerid", text(ad, "id"));
            item.addProperty("zone_id", zone);
            item.addProperty("pictitle", text(ad, "title"));
            item.addProperty("adTitle", text(ad, "title"));
            item.addProperty("filename", ApiStandIn.picture(text(ad, "picture")));
            item.addProperty("imgFullPath", ApiStandIn.picture(text(ad, "picture")));
            // the thematic street's ads open their brand's street (go method 2, a route), the others a product
            item.addProperty("gomethod", products == null || "theme".equals(zone) ? 2 : 4);
            item.addProperty("url", products == null ? ApiStandIn.address() + text(ad, "page")
                    : "theme".equals(zone) ? "vsshangou://ThemeGoods?brandId=" + text(brand, "id") : text(products.get(0), "id"));
            item.addProperty("weight", String.valueOf(list.size() + 1));
            item.addProperty("activate_time", date(now - DAY));
            item.addProperty("expire_time", date(now + (brand == null ? 1 : brand.get("days_left").getAsLong()) * DAY));
            item.addProperty("warehouse", warehouse);
            list.add(item);
        }
        if (CATEGORY_ZONE.equals(zone)) {
            // AdCategoryLayout packs this zone's ads by weight into rows of a 750-wide design: 2 is half a row,
            // 3 a half-row square two rows high; an odd count puts the first ad in the square beside the next two.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).getAsJsonObject().addProperty("weight", i == 0 && list.size() % 2 == 1 ? "3" : "2");
            }
        }
        return list;
    }

    /** An entrance of the data's zd.links: opens the program's own screen that its url routes to, or its page (go method 2). */
    private static JsonObject link(String zone, String id, int weight) {
        JsonObject link = null;
        for (JsonElement each : zd().getAsJsonArray("links")) {
            link = text(each.getAsJsonObject(), "id").equals(id) ? each.getAsJsonObject() : link;
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject item = new JsonObject();
        item.addProperty("bannerId", id);
        item.addProperty("bannerid", id);
        item.addProperty("zone_id", zone);
        item.addProperty("pictitle", text(link, "title"));
        item.addProperty("adTitle", text(link, "title"));
        item.addProperty("filename", ApiStandIn.picture(text(link, "picture")));
        item.addProperty("imgFullPath", ApiStandIn.picture(text(link, "picture")));
        item.addProperty("gomethod", 2);
        // a link to a page of the data (a recommended app's, zone 336) opens the stand-in's page in the web screen
        item.addProperty("url", link.has("page") ? ApiStandIn.address() + text(link, "page") : text(link, "url"));
        item.addProperty("weight", String.valueOf(weight));
        item.addProperty("activate_time", date(now - DAY));
        item.addProperty("expire_time", date(now + link.get("days_left").getAsLong() * DAY));
        return item;
    }

    private static String date(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(seconds * 1000));
    }

    /** The home's channels: the data's labels, and the times of today's next refreshes (each whole hour ahead). */
    private static Object labelLine(Request request) {
        JsonObject data = new JsonObject();
        JsonArray labels = new JsonArray();
        for (JsonElement each : zd().getAsJsonArray("labels")) {
            JsonObject label = new JsonObject();
            label.addProperty("title", text(each.getAsJsonObject(), "title"));
            label.addProperty("describe", text(each.getAsJsonObject(), "describe"));
            labels.add(label);
        }
        JsonArray times = new JsonArray();
        long hour = System.currentTimeMillis() / 1000 / 3600 * 3600;
        for (int i = 1; i <= 3; i++) {
            times.add(String.valueOf(hour + i * 3600));
        }
        data.add("label_list", labels);
        data.add("refresh_time_list", times);
        data.addProperty("warehouse", request.param("warehouse", ""));
        return ok(data);
    }

    /** The products of a label (its categories in the data), a page of pageSize, each a product row. */
    private static Object labelList(Request request) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement each : zd().getAsJsonArray("labels")) {
            if (text(each.getAsJsonObject(), "title").equals(request.param("labelName"))) {
                JsonArray categories = each.getAsJsonObject().getAsJsonArray("categories");
                for (JsonObject product : StandInData.products(null, request.param("warehouse"))) {
                    if (categories.size() == 0 || categories.contains(product.get("category_id"))) {
                        found.add(product);
                    }
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonElement product : products(found, request)) {
            JsonObject row = new JsonObject();
            row.addProperty("type", "0");
            row.add("product", product);
            rows.add(row);
        }
        JsonObject answer = ok(rows);
        answer.addProperty("total", String.valueOf(found.size()));
        return answer;
    }

    /**
     * A goods list: the products of the brand (brandSn), the category names or the product type asked for,
     * all the warehouse sells otherwise; a page of pageSize, with the total.
     */
    private static Object goodsList(Request request) {
        List<JsonObject> found = filter(StandInData.products(request.param("brandSn"), request.param("warehouse")), request);
        return goodsPage(found, request);
    }

    /**
     * The goods that the coupon (couponSn) of the data applies to: the data's coupons hold for all goods, so all the
     * warehouse sells, or those of the brands asked for (realBrandIds); a page, as goodsList.
     */
    private static Object couponGoods(Request request) {
        if (StandInData.find("coupons", request.param("couponSn", "")) == null) {
            return ApiStandIn.error(request.path, 404, "no such coupon");
        }
        String brands = "," + request.param("realBrandIds", "") + ",";
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject product : filter(StandInData.products(null, request.param("warehouse")), request)) {
            if (",,".equals(brands) || brands.contains("," + text(product, "brand_id") + ",")) {
                found.add(product);
            }
        }
        return goodsPage(found, request);
    }

    /**
     * The goods of the promotion's brand (activeNo) that take the user's cart to its minimum: those whose price is at
     * least what the cart's goods of the brand still lack (all of them once it is reached); a page, as goodsList.
     */
    private static Object promotionGoods(Request request) {
        JsonObject promotion = StandInData.find("promotions", request.param("activeNo", ""));
        JsonObject user = StandInData.user(request.token());
        if (promotion == null || user == null) {
            return ApiStandIn.error(request.path, 404, "no such promotion");
        }
        double lacking = promotion.get("min_amount").getAsDouble() - SdkPaths.brandGoods(text(promotion, "brand_id"), StandInData.cart(user));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject product : filter(StandInData.products(text(promotion, "brand_id"), request.param("warehouse")), request)) {
            if (product.get("vip_price").getAsDouble() >= lacking) {
                found.add(product);
            }
        }
        return goodsPage(found, request);
    }

    private static List<JsonObject> filter(List<JsonObject> products, Request request) {
        String category = request.param("categoryName3", request.param("catName2", request.param("categoryName2",
                request.param("catName1", request.param("categoryName1")))));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject product : products) {
            JsonObject own = StandInData.find("categories", text(product, "category_id"));
            JsonObject parent = StandInData.find("categories", text(own, "parent_id"));
            if (category == null || category.equals(text(own, "name")) || parent != null && category.equals(text(parent, "name"))) {
                if (!"1".equals(request.param("hasStock")) || StandInData.stock(product) > 0) {
                    found.add(product);
                }
            }
        }
        return found;
    }

    /** A page of the goods found, as goodsList answers it, with their total. */
    private static JsonObject goodsPage(List<JsonObject> found, Request request) {
        JsonObject answer = ok(products(found, request));
        answer.addProperty("total", String.valueOf(found.size()));
        return answer;
    }

    /** The products of one page (page from 1, pageSize), as the lists read them. */
    private static JsonArray products(List<JsonObject> products, Request request) {
        int size = request.intParam("pageSize", 20), page = Math.max(request.intParam("page", 1), 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(products.size(), page * size); i++) {
            list.add(product(products.get(i)));
        }
        return list;
    }

    private static JsonObject product(JsonObject product) {
        JsonObject brand = StandInData.brand(text(product, "brand_id"));
        long now = System.currentTimeMillis() / 1000;
        JsonObject item = new JsonObject();
        item.addProperty("product_id", text(product, "id"));
        item.addProperty("product_name", text(product, "name"));
        item.addProperty("brand_id", text(brand, "id"));
        item.addProperty("virtual_brand_id", text(brand, "id"));
        item.addProperty("brand_name", text(brand, "name"));
        item.addProperty("brand_store_sn", text(brand, "id"));
        item.addProperty("brand_store_name", text(brand, "name"));
        item.addProperty("jalsalia_price", text(product, "vip_price"));
        item.addProperty("market_price", text(product, "market_price"));
        item.addProperty("discount", StandInData.agio(product));
        // the rows draw the prices and the discount from their _multiple names
        item.addProperty("jalsalia_price_multiple", text(product, "vip_price"));
        item.addProperty("market_price_multiple", text(product, "market_price"));
        item.addProperty("discount_multiple", StandInData.agio(product));
        item.addProperty("display_sale_uv", String.valueOf(StandInData.taken(product)));
        item.addProperty("uv_count", String.valueOf(StandInData.keptBy(product)));
        item.addProperty("small_image", ApiStandIn.picture(product.getAsJsonArray("pictures").get(0).getAsString()));
        item.addProperty("show_from", String.valueOf(StandInData.onSale(brand) ? now - DAY : StandInData.saleBegins(brand) / 1000));
        item.addProperty("show_to", String.valueOf(now + brand.get("days_left").getAsLong() * DAY));
        item.addProperty("sold_out", StandInData.stock(product) > 0 ? "0" : "1");
        // a product shipped from abroad (the data's haitao_arrive_days) is bought at once, through its own checkout
        item.addProperty("is_haitao", product.has("haitao_arrive_days"));
        return item;
    }
    /** A thematic street: the brand (virtualBrandId) with its products. */
    private static Object theme(Request request) {
        JsonObject brand = StandInData.brand(request.param("virtualBrandId", ""));
        if (brand == null) {
            return ApiStandIn.error(request.path, 404, "no such brand");
        }
        List<JsonObject> found = filter(StandInData.products(text(brand, "id"), null), request);
        JsonObject data = new JsonObject();
        JsonObject head = new JsonObject();
        head.addProperty("virtual_brand_id", text(brand, "id"));
        head.addProperty("brand_name", text(brand, "name"));
        head.addProperty("index_image", ApiStandIn.picture(text(brand, "picture")));
        data.add("brand", head);
        data.add("product", products(found, request));
        data.addProperty("total", found.size());
        return ok(data);
    }

    /**
     * The seckill schedules: one a brand of the data's seckill list, each an hour long from the whole hours
     * around now, with its products.
     */
    private static Object seckill(Request request) {
        JsonArray schedules = new JsonArray();
        long hour = System.currentTimeMillis() / 1000 / 3600 * 3600;
        int i = 0;
        for (JsonElement id : zd().getAsJsonArray("seckill_brands")) {
            JsonObject brand = StandInData.brand(id.getAsString());
            long from = hour + 3600 * (i++ - 1);
            JsonObject schedule = new JsonObject();
            schedule.addProperty("virtual_brand_id", text(brand, "id"));
            schedule.addProperty("index_image", ApiStandIn.picture(text(brand, "picture")));
            schedule.addProperty("time_title", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(from * 1000)));
            schedule.addProperty("show_from", String.valueOf(from));
            schedule.addProperty("show_to", String.valueOf(from + 3600));
            JsonArray list = new JsonArray();
            for (JsonObject product : StandInData.products(text(brand, "id"), request.param("warehouse"))) {
                JsonObject item = product(product);
                item.addProperty("show_from", String.valueOf(from));
                item.addProperty("show_to", String.valueOf(from + 3600));
                // the stock bar: the share of the data's stock that is taken, in whole percents
                int taken = StandInData.taken(product), total = taken + StandInData.stock(product);
                item.addProperty("percent", String.valueOf(total == 0 ? 100 : taken * 100 / total));
                list.add(item);
            }
            schedule.add("list", list);
            schedules.add(schedule);
        }
        JsonObject data = new JsonObject();
        data.add("product", schedules);
        return ok(data);
    }

    /** The category tree under a parent, each with its sub-categories. */
    private static JsonArray categories(String parent) {
        JsonArray list = new JsonArray();
        for (JsonElement each : StandInData.data.getAsJsonArray("categories")) {
            JsonObject category = each.getAsJsonObject();
            if (text(category, "parent_id").equals(parent)) {
                JsonObject item = new JsonObject();
                item.addProperty("categoryId", text(category, "id"));
                item.addProperty("name", text(category, "name"));
                JsonObject up = StandInData.find("categories", parent);
                item.addProperty("parentName", up == null ? "" : text(up, "name"));
                item.addProperty("imageURL", ApiStandIn.picture("category-" + text(category, "id") + ".png"));
                item.add("subCategories", categories(text(category, "id")));
                list.add(item);
            }
        }
        return list;
    }

    /**
     * The category screen's three levels: each first-level category holds one group under its own name,
     * whose tiles are the categories under it (the data has two levels).
     */
    private static Object allCategories(Request request) {
        JsonArray list = categories("0");
        for (JsonElement each : list) {
            JsonObject first = each.getAsJsonObject();
            JsonObject group = new JsonObject();
            group.addProperty("categoryId", text(first, "categoryId"));
            group.addProperty("name", text(first, "name"));
            group.addProperty("parentName", text(first, "name"));
            group.add("subCategories", first.remove("subCategories"));
            JsonArray groups = new JsonArray();
            groups.add(group);
            first.add("subCategories", groups);
        }
        return ok(list);
    }

    /** The first-level categories with the names of the ones under them. */
    private static Object firstThird(Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement first : categories("0")) {
            JsonObject item = new JsonObject();
            item.addProperty("firstCategoryName", text(first.getAsJsonObject(), "name"));
            JsonArray names = new JsonArray();
            for (JsonElement sub : first.getAsJsonObject().getAsJsonArray("subCategories")) {
                JsonObject name = new JsonObject();
                name.addProperty("level", "3");
                name.addProperty("name", text(sub.getAsJsonObject(), "name"));
                names.add(name);
            }
            item.add("thirdCategoryName", names);
            list.add(item);
        }
        return ok(list);
    }

    /** A product's detail: prices, sale time, pictures, and its sizes with the stock left and whether the user keeps them. */
    private static Object detail(Request request) {
        JsonObject product = StandInData.product(request.param("productId", ""));
        if (product == null) {
            return ApiStandIn.error(request.path, 404, "no such product");
        }
        JsonObject item = product(product);
        JsonObject detail = new JsonObject();
        for (String name : new String[] {"product_id", "brand_id", "brand_store_sn", "brand_store_name", "jalsalia_price",
                "market_price", "small_image", "is_haitao"}) {
            detail.add(name, item.get(name));
        }
        if (product.has("haitao_arrive_days")) {
            detail.addProperty("haitao_arrive_date", new java.text.SimpleDateFormat("M月d日")
                    .format(new java.util.Date((System.currentTimeMillis() / 1000 + product.get("haitao_arrive_days").getAsLong() * DAY) * 1000)));
        }
        detail.addProperty("title", text(product, "name"));
        detail.addProperty("min_jalsalia_price", text(product, "vip_price"));
        detail.addProperty("max_jalsalia_price", text(product, "vip_price"));
        detail.addProperty("min_market_price", text(product, "market_price"));
        detail.addProperty("max_market_price", text(product, "market_price"));
        detail.addProperty("sale_num", String.valueOf(StandInData.taken(product)));
        detail.addProperty("uv_count", item.get("uv_count").getAsString());
        JsonObject brand = StandInData.brand(text(product, "brand_id"));
        detail.addProperty("has_onSale_product", StandInData.onSale(brand)
                && !StandInData.products(text(brand, "id"), request.param("warehouse")).isEmpty());
        detail.addProperty("agio", StandInData.agio(product));
        detail.addProperty("price_agio", StandInData.agio(product));
        detail.addProperty("sell_time_from", item.get("show_from").getAsString());
        detail.addProperty("sell_time_to", item.get("show_to").getAsString());
        detail.addProperty("is_sold_out", StandInData.stock(product) == 0);
        // clothes carry the data's size table (尺码表), as html
        JsonObject sizeTable = StandInData.sizeTable(product);
        detail.addProperty("is_show_size_table", sizeTable != null);
        if (sizeTable != null) {
            detail.addProperty("size_table_id", text(sizeTable, "id"));
            detail.addProperty("size_table_html", StandInData.sizeTableHtml(sizeTable));
        }
        JsonArray pictures = new JsonArray();
        for (JsonElement picture : product.getAsJsonArray("pictures")) {
            pictures.add(ApiStandIn.picture(picture.getAsString()));
        }
        detail.add("detail_images", pictures);
        JsonArray sizes = new JsonArray();
        JsonObject user = StandInData.user(request.token());
        for (JsonElement each : product.getAsJsonArray("sizes")) {
            JsonObject size = new JsonObject();
            size.addProperty("id", text(each.getAsJsonObject(), "id"));
            size.addProperty("size", text(each.getAsJsonObject(), "name"));
            size.addProperty("stock", String.valueOf(StandInData.stock(text(each.getAsJsonObject(), "id"))));
            size.addProperty("jalsalia_price", text(product, "vip_price"));
            size.addProperty("market_price", text(product, "market_price"));
            size.addProperty("agio", StandInData.agio(product));
            size.addProperty("is_fav", user != null && StandInData.favourites(user).contains(text(each.getAsJsonObject(), "id")));
            sizes.add(size);
        }
        JsonObject pattern = new JsonObject();
        pattern.addProperty("sn", text(product, "id"));
        pattern.addProperty("color", "");
        pattern.addProperty("min", "1");  // the data sells each size one at a time
        pattern.add("preview_image", pictures);
        pattern.add("size_stocks", sizes);
        JsonArray props = new JsonArray();
        props.add(pattern);
        detail.add("sale_props", props);
        return ok(detail);
    }

    private static Object signedOut(Request request) {
        return ApiStandIn.error(request.path, 401, "请先登录");
    }

    /** Adds or removes the size (sizeId) among the signed-in user's favourites. */
    private static Object favourite(Request request, boolean add) {
        JsonObject user = StandInData.user(request.token());
        String size = request.param("sizeId", "");
        if (user == null) {
            return signedOut(request);
        }
        if (StandInData.productOfSize(size) == null) {
            return ApiStandIn.error(request.path, 404, "no such size");
        }
        boolean changed = add ? StandInData.favourites(user).add(size) : StandInData.favourites(user).remove(size);
        return ok(new JsonPrimitive(changed));
    }

    /** The signed-in user's favourite sizes of one page (page from 1, count): under onSale, or future where the brand's sale begins later. */
    private static Object favourites(Request request) {
        JsonObject user = StandInData.user(request.token());
        if (user == null) {
            return signedOut(request);
        }
        JsonArray onSale = new JsonArray(), future = new JsonArray();
        List<String> sizes = new ArrayList<String>(StandInData.favourites(user));
        int count = request.intParam("count", 20), page = Math.max(request.intParam("page", 1), 1);
        for (String sizeId : sizes.subList(Math.min(sizes.size(), (page - 1) * count), Math.min(sizes.size(), page * count))) {
            JsonObject product = StandInData.productOfSize(sizeId);
            JsonObject item = product(product);
            JsonObject favourite = new JsonObject();
            favourite.addProperty("goodsId", text(product, "id"));
            favourite.addProperty("goodName", text(product, "name"));
            favourite.addProperty("brandId", text(product, "brand_id"));
            favourite.addProperty("brandName", item.get("brand_name").getAsString());
            favourite.addProperty("sizeId", sizeId);
            favourite.addProperty("sizeName", text(StandInData.size(product, sizeId), "name"));
            favourite.addProperty("vipPrice", product.get("vip_price").getAsInt());
            favourite.addProperty("marketPrice", product.get("market_price").getAsInt());
            favourite.addProperty("agio", StandInData.agio(product));
            favourite.addProperty("imageUrl", item.get("small_image").getAsString());
            favourite.addProperty("leaving", StandInData.stock(sizeId));
            favourite.addProperty("isOnShelg", true);
            favourite.addProperty("warehouse", request.param("warehouse", ""));
            (StandInData.onSale(StandInData.brand(text(product, "brand_id"))) ? onSale : future).add(favourite);
        }
        JsonObject data = new JsonObject();
        data.add("future", future);
        data.add("onSale", onSale);
        data.add("unSale", new JsonArray());
        return ok(data);
    }

    /**
     * The data's plug-ins (zd.plugins), each under the key that the plug-in filter parses
     * (plugin_ID:…_versionCode:…_loadType:…_minHostVersion:…_startTime:…_endTime:…, times in seconds,
     * from a day ago until its days left), with its package's address and that package's MD5.
     */
    private static Object plugins(Request request) throws Exception {
        JsonObject list = new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement each : zd().getAsJsonArray("plugins")) {
            JsonObject plugin = each.getAsJsonObject();
            String key = "plugin_ID:" + text(plugin, "id") + "_versionCode:" + text(plugin, "version_code")
                    + "_loadType:" + text(plugin, "load_type") + "_minHostVersion:" + text(plugin, "min_host_version")
                    + "_startTime:" + (now - DAY) + "_endTime:" + (now + plugin.get("days_left").getAsLong() * DAY);
            StringBuilder md5 = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(pluginPackage(plugin))) {
                md5.append(String.format("%02x", b));
            }
            JsonObject info = new JsonObject();
            info.addProperty("pkg_url", ApiStandIn.address() + PLUGINS + text(plugin, "package") + ".zip");
            info.addProperty("pkg_md5", md5.toString());
            info.addProperty("pkg_version", text(plugin, "version_code"));
            list.add(key, info);
        }
        return ok(list);
    }

    /**
     * A plug-in's package: a zip that holds its apk, itself a zip whose one entry describes the plug-in.
     * It carries no plug-in code and no signature, so the host's signature check declines to load it.
     */
    private static byte[] pluginPackage(JsonObject plugin) throws IOException {
        return zip(text(plugin, "package") + ".apk", zip("assets/plugin.json", plugin.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] zip(String name, byte[] content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry(name);
            entry.setTime(0);  // the same bytes at every request, so the MD5 that the list gives holds
            zip.putNextEntry(entry);
            zip.write(content);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
