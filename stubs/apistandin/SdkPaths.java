// Stands in for the maker's API servers (see ApiStandIn): the SDK's paths (com.synerel.sdk: sign-in, areas, addresses, cart, checkout, orders, pay types) under sdk.api.domain, each answer computed from the data
// file and the state (StandInData).
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class SdkPaths {

    private static final String ROOT = "/neptune/";
    /** A token the stand-in does not know (ServerError.SERVER_ERROR_INVALID_TOKEN). */
    private static final int INVALID_TOKEN = 90003;
    /** The cart is empty (CartManager.CODE_EMPTY_CARD): the cart reads it as an empty cart. */
    private static final int EMPTY_CART = 11008;
    private static final int REFUSED = 10001;

    /** The mobile that each verification session (ssid) of a mobile register was sent to. */
    private static final Map<String, String> SSIDS = new ConcurrentHashMap<String, String>();
    /** The account (user name) that each password-reset token is for. */
    private static final Map<String, String> RESETS = new ConcurrentHashMap<String, String>();
    /** The coupons (ids) that each account (user name) activated by their codes (the SDK's and purchase's 激活优惠券). */
    private static final Map<String, List<String>> ACTIVATED = new ConcurrentHashMap<String, List<String>>();

    private SdkPaths() {
    }

    static void register() {
        afterSales();
        points();
        // sign-in: com.synerel.sdk.session (SessionManager; UserResult, SecureCheckResult, ...)
        serve("session/secure_check/v1", SdkPaths::secureCheck);
        serve("session/login/v1", SdkPaths::login);
        serve("session/register/v1", SdkPaths::register);
        serve("session/revoke_token/v1", SdkPaths::revokeToken);
        serve("session/mobile_register_verification/v1", SdkPaths::mobileRegisterCode);
        serve("session/mobile_register/v1", SdkPaths::mobileRegister);
        serve("session/password_get_reset_verification_code/v1", SdkPaths::resetCode);
        serve("session/password_reset/v1", SdkPaths::resetPassword);
        // the hhc program's register screens around the SDK's session (RegisterManager; RegisterResult)
        ApiStandIn.serve("/user/check_username_exist/v1", SdkPaths::checkUserName);
        ApiStandIn.serve("/user/get_register_verification/v1", SdkPaths::registerCode);
        ApiStandIn.serve("/user/check_register_verification/v1", SdkPaths::checkRegisterCode);
        // the hhc find-password screen's tip: the mobile (BindNumber) that the account's reset code goes to, its middle hidden
        ApiStandIn.serve("/user/userName/get_number/v1", request -> {
            JsonObject account = StandInData.account(request.param("userName", ""));
            String mobile = account == null ? "" : text(account, "mobile");
            return mobile.length() < 11 ? fail(REFUSED, "账号不存在") : ok(object("mobile", mobile.substring(0, 3) + "****" + mobile.substring(7)));
        });
        // areas and warehouses: WareApi (a bare list of HouseResult), AddressManager (area/data: info, childList)
        serve("common/area_warehouse/v1", request -> areaWarehouses());
        serve("area/data/v1", SdkPaths::areaData);
        // addresses: AddressManager (GetAddressListResult, PostAddAddressResult, PostModifyAddressResult)
        serve("address/list/v1", request -> signedIn(request, user -> ok(addresses(user))));
        serve("address/add/v1", SdkPaths::saveAddress);
        serve("address/update/v1", SdkPaths::saveAddress);
        serve("address/delete/v1", SdkPaths::deleteAddress);
        // the door pickup's choice of address (ReturnVisitAddressListActivity): those in an area that the pickup reaches
        serve("address/express_list/v1", request -> signedIn(request, user -> {
            List<JsonObject> list = addresses(user);
            list.removeIf(each -> levels(text(each, "areaId")) == null);
            return ok(list);
        }));
        // cart: CartManager (GetCartResult: CartInfo; AddToCartResult; ExtendCartTimeResult)
        serve("cart/add_product/v1", SdkPaths::addToCart);
        serve("cart/get_products/v1", request -> signedIn(request, user -> cart(user, request)));
        serve("cart/update_product/v1", SdkPaths::changeAmount);
        serve("cart/delete_product/v1", SdkPaths::removeFromCart);
        serve("cart/extendcarttime/v1", SdkPaths::extendCartTime);
        // checkout: CheckoutManager (CheckoutInfoResult), PayManager (GetPayTypeResponse), CouponManager
        // (GetCouponResult, GetUsableCouponResult), OrderManager (CreateOrderResult)
        serve("calc_amount/v1", SdkPaths::calcAmount);
        serve("pay/get_payment_type/v2", request -> payTypes());
        serve("pay/get_bank_list/v1", request -> bankList());
        serve("coupon/list/v1", request -> signedIn(request, user -> ok(coupons(user, false))));
        serve("usable_coupon_list/v1", request -> signedIn(request, user -> ok(coupons(user, true))));
        // the v2 list (CouponListV2Info) that zd's cart and coupon choice ask: the cart's usable and unusable coupons
        serve("usable_coupon_list/v2", request -> signedIn(request, user -> ok(object("usable", coupons(user, true),
                "unUsable", unusable(user, StandInData.total(StandInData.cart(user)))))));
        serve("create_order/v1", SdkPaths::createOrder);
        // the haitao checkout of a size bought at once (CheckoutManager, CouponManager, OrderManager)
        serve("haitao_calc_amount/v1", SdkPaths::haitaoCalcAmount);
        serve("haitao_coupon_list/v1", SdkPaths::haitaoCoupons);
        serve("create_haitao_order/v1", SdkPaths::createHaitaoOrder);
        // coupon activation (CouponManager: PostActivateCouponResult) and the wallet (WalletManager: WalletBaseInfo)
        serve("activate_coupon/v1", SdkPaths::activateCoupon);
        serve("wallet/base_info/v1", request -> signedIn(request, SdkPaths::walletBaseInfo));
        serve("wallet/detail/v1", request -> signedIn(request, user -> walletDetail(user, request)));
        // the pay password (WalletController: the login password's check, the code to the account's mobile, the password kept)
        serve("wallet/check_login_password/v1", request -> signedIn(request, user -> request.param("password", "").equalsIgnoreCase(md5(text(user, "password")))
                ? ok(null) : fail(REFUSED, "登录密码错误")));
        serve("wallet/get_setpassword_verifycode/v1", request -> signedIn(request, user -> codeToMobile(user, null)));
        serve("wallet/setpassword/v1", SdkPaths::setPayPassword);
        // the withdraw card (WalletController: the holder's name, the sdk section's banks, the areas' provinces and cities, the
        // bank's branches in the city, a code to the account's mobile, the bind) and the withdraw (WalletWithdrawFragment, WalletWithdrawFlowActivity)
        serve("candidate_user_name/v1", request -> signedIn(request, user -> {
            JsonObject wallet = sdk().getAsJsonObject("wallets").getAsJsonObject(text(user, "user_name"));
            String holder = wallet == null ? "" : text(wallet, "holder");
            return ok(object("users", holder.isEmpty() ? new ArrayList<String>() : Arrays.asList(holder), "defaultUser", holder));
        }));
        serve("bank/list/v1", request -> signedIn(request, user -> {
            List<JsonObject> banks = new ArrayList<JsonObject>();
            sdk().getAsJsonArray("banks").forEach(each -> banks.add(object("bankCode", text(each.getAsJsonObject(), "code"), "bankName", text(each.getAsJsonObject(), "name"))));
            return ok(banks);
        }));
        serve("area/list/v1", request -> signedIn(request, user -> {
            List<JsonObject> provinces = new ArrayList<JsonObject>();
            StandInData.data.getAsJsonArray("areas").forEach(each -> provinces.add(object("areaCode", text(each.getAsJsonObject(), "province_id"),
                    "areaName", text(each.getAsJsonObject(), "province_name"))));
            return ok(provinces);
        }));
        serve("city/list/v1", request -> signedIn(request, user -> {
            List<JsonObject> cities = new ArrayList<JsonObject>();
            StandInData.data.getAsJsonArray("areas").forEach(each -> {
                if (text(each.getAsJsonObject(), "province_id").equals(request.param("areaCode"))) {
                    each.getAsJsonObject().getAsJsonArray("cities").forEach(city -> cities.add(object("cityCode", text(city.getAsJsonObject(), "city_id"),
                            "cityName", text(city.getAsJsonObject(), "city_name"))));
                }
            });
            return ok(cities);
        }));
        serve("branch_bank_list/v1", request -> signedIn(request, user -> {
            List<JsonObject> branches = new ArrayList<JsonObject>();
            JsonObject bank = bank(request.param("bankCode"));
            if (bank != null) {
                bank.getAsJsonArray("branches").forEach(each -> {
                    if (text(each.getAsJsonObject(), "city_id").equals(request.param("cityCode"))) {
                        branches.add(object("branchCode", text(each.getAsJsonObject(), "code"), "branchName", text(each.getAsJsonObject(), "name")));
                    }
                });
            }
            return ok(branches);
        }));
        serve("send_bind_card_verify_code/v1", request -> signedIn(request, user -> {
            user.addProperty("bind_card_token", UUID.randomUUID().toString());
            return codeToMobile(user, object("checkMobileToken", text(user, "bind_card_token")));
        }));
        serve("bind_bank_card/v1", SdkPaths::bindBankCard);
        serve("bank/card_info/v1", request -> signedIn(request, user -> {
            JsonObject card = user.getAsJsonObject("bank_card");
            return ok(card == null ? null : object("bankCode", text(card, "bank_code"), "bankName", text(card, "bank_name"),
                    "bankCardCode", markedCard(card), "userName", text(card, "user_name")));
        }));
        serve("withdraw_apply/v1", SdkPaths::withdraw);
        serve("wallet/withdraw_status/v1", request -> signedIn(request, user -> {
            for (JsonObject record : walletRecords(user)) {
                if ("withdraw".equals(text(record, "type")) && text(record, "id").equals(request.param("id"))) {
                    String applied = java.time.LocalDate.now().minusDays(record.get("days_ago").getAsLong()) + " " + text(record, "time");
                    return ok(object("stepOneTime", applied, "orderStatus", "W3"));
                }
            }
            return fail(REFUSED, "提现记录不存在");
        }));
        // pay: PayManager.aliPay and weixinPay (AlipayResponse, WeixinPayResponse, read from the whole answer)
        serve("pay/redirect_to_payment/v1", SdkPaths::payRedirect);
        // orders: OrderManager (OrderAllResult, OrderDetailResult, CancelOrderResult), the zd OrderCountEntity
        serve("orders/v1", SdkPaths::orders);
        serve("order/detail/v1", SdkPaths::orderDetail);
        serve("cancel_order/v1", SdkPaths::cancelOrder);
        serve("order/count/v1", SdkPaths::orderCount);
        // the same counts for the hhc mine screen (MineManager.requestListCount: OrderListCountResult, OrderCount)
        serve("order/list_count/v1", SdkPaths::orderCount);
    }

    private static void serve(String path, ApiStandIn.Handler handler) {
        ApiStandIn.serve(ROOT + path, handler);
    }

    // ---- the SDK's answer shape: {code, msg, data} (BaseResult)

    private static JsonObject ok(Object data) {
        return ApiStandIn.ok(json(data));
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static JsonElement json(Object value) {
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof List) {
            JsonArray array = new JsonArray();
            for (Object each : (List<?>) value) {
                array.add(json(each));
            }
            return array;
        }
        return value == null ? com.google.gson.JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(String.valueOf(value));
    }

    /** An object of the given names and values (strings, numbers, booleans, JSON, lists). */
    private static JsonObject object(Object... namesAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            String name = (String) namesAndValues[i];
            if (value instanceof Boolean) {
                object.addProperty(name, (Boolean) value);
            } else if (value instanceof Integer || value instanceof Long) {
                object.addProperty(name, (Number) value);
            } else {
                object.add(name, json(value));
            }
        }
        return object;
    }

    private interface UserAnswer {
        Object answer(JsonObject user) throws Exception;
    }

    /** The answer for the signed-in user of the request's token, or the SDK's invalid-token failure. */
    private static Object signedIn(Request request, UserAnswer answer) throws Exception {
        JsonObject user = StandInData.user(request.token());
        return user == null ? fail(INVALID_TOKEN, "请先登录") : answer.answer(user);
    }

    private static String money(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format("%.2f", amount);
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject sdk() {
        return StandInData.data.getAsJsonObject("sdk");
    }

    // ---- sign-in

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** The user as the SDK keeps it (UserEntity), signed in under a new token. */
    private static JsonObject userEntity(JsonObject account, String token) {
        String name = text(account, "user_name");
        return object("userId", String.valueOf(Math.abs(name.hashCode())), "userName", name, "userToken", token,
                "userSecret", token.substring(0, 16), "nickName", text(account, "nickname"), "avatorUrl",
                ApiStandIn.picture("avatar-" + name + ".png"), "type", 1, "hasBound", !text(account, "mobile").isEmpty());
    }

    /** Signs in with the password as the screens send it: its MD5 digest (or, from some callers, itself). */
    private static Object signIn(String name, String password) throws Exception {
        JsonObject account = StandInData.account(name);
        if (account == null || password == null) {
            return fail(REFUSED, "用户名或密码错误");
        }
        String stored = text(account, "password");
        String token = password.equals(stored) || password.equalsIgnoreCase(md5(stored)) ? StandInData.login(name, stored) : null;
        return token == null ? fail(REFUSED, "用户名或密码错误") : ok(userEntity(account, token));
    }

    private static Object secureCheck(Request request) {
        return ok(object("sessionId", UUID.randomUUID().toString(), "needCheck", false));
    }

    private static Object login(Request request) throws Exception {
        return signIn(request.param("userName"), request.param("password"));
    }

    /** Registers the name; a mobile whose code the hhc register screens checked is kept as the account's mobile. */
    private static Object register(Request request) throws Exception {
        String name = request.param("userName");
        String password = request.param("password");
        boolean checked = SSIDS.values().remove("checked:" + name);
        if (name == null || password == null || StandInData.register(name, checked ? name : null, password) == null) {
            return fail(REFUSED, "该用户名已被注册");
        }
        return signIn(name, password);
    }

    private static Object revokeToken(Request request) {
        String token = request.param("token", request.token());
        return StandInData.logout(token) ? ok(null) : fail(INVALID_TOKEN, "token无效");
    }

    private static Object mobileRegisterCode(Request request) {
        String mobile = request.param("mobile");
        if (mobile == null || mobile.isEmpty() || StandInData.account(mobile) != null) {
            return fail(REFUSED, "该手机号已被注册");
        }
        String ssid = UUID.randomUUID().toString();
        SSIDS.put(ssid, mobile);
        StandInData.sendCode(mobile);
        return ok(object("ssid", ssid));
    }

    private static Object mobileRegister(Request request) throws Exception {
        String mobile = request.param("mobile");
        if (mobile == null || !mobile.equals(SSIDS.get(request.param("ssid", "")))
                || !StandInData.checkCode(mobile, request.param("verifyCode"))) {
            return fail(REFUSED, "验证码错误");
        }
        if (StandInData.register(mobile, mobile, request.param("password")) == null) {
            return fail(REFUSED, "该手机号已被注册");
        }
        SSIDS.remove(request.param("ssid"));
        return signIn(mobile, request.param("password"));
    }

    private static Object resetCode(Request request) {
        JsonObject account = StandInData.account(request.param("userName", ""));
        if (account == null || text(account, "mobile").isEmpty()) {
            return fail(REFUSED, "该用户不存在或未绑定手机");
        }
        String token = UUID.randomUUID().toString();
        RESETS.put(token, text(account, "user_name"));
        StandInData.sendCode(text(account, "mobile"));
        return ok(object("resetPasswordToken", token));
    }

    private static Object resetPassword(Request request) {
        String name = RESETS.get(request.param("resetPasswordToken", ""));
        JsonObject account = name == null ? null : StandInData.account(name);
        if (account == null || !StandInData.checkCode(text(account, "mobile"), request.param("verify"))) {
            return fail(REFUSED, "验证码错误");
        }
        RESETS.remove(request.param("resetPasswordToken"));
        StandInData.resetPassword(name, request.param("newPassword"));
        return ok(null);
    }

    private static Object checkUserName(Request request) {
        return StandInData.account(request.param("userName", "")) == null ? ok(null) : fail(REFUSED, "该手机号已被注册");
    }

    /** The hhc register's code: sent to the mobile (the server's log); the answer's ssid names the try. */
    private static Object registerCode(Request request) {
        String mobile = request.param("mobile", "");
        if (mobile.isEmpty() || StandInData.account(mobile) != null) {
            return fail(REFUSED, "该手机号已被注册");
        }
        String ssid = UUID.randomUUID().toString();
        SSIDS.put(ssid, mobile);
        StandInData.sendCode(mobile);
        return ok(object("ssid", ssid));
    }

    private static Object checkRegisterCode(Request request) {
        String ssid = request.param("ssid", "");
        String mobile = SSIDS.get(ssid);
        if (mobile == null || !StandInData.checkCode(mobile, request.param("verifyCode"))) {
            return fail(REFUSED, "验证码错误");
        }
        // The checked mobile may now register with its password (session/register).
        SSIDS.put(ssid, "checked:" + mobile);
        return ok(object("ssid", ssid));
    }

    // ---- areas and warehouses

    private static List<JsonObject> areas() {
        List<JsonObject> areas = new ArrayList<JsonObject>();
        for (JsonElement area : StandInData.data.getAsJsonArray("areas")) {
            areas.add(area.getAsJsonObject());
        }
        return areas;
    }

    private static Object areaWarehouses() {
        JsonArray houses = new JsonArray();
        for (JsonObject area : areas()) {
            houses.add(object("warehouse", text(area, "warehouse"), "province_id", text(area, "province_id"),
                    "province_name", text(area, "province_name"), "short_name", text(area, "short_name"),
                    "area_name", text(area, "area_name")));
        }
        return houses;
    }

    /** The province, city and district levels from the province down to the area id: [province, city?, district?]. */
    private static List<JsonObject> levels(String areaId) {
        for (JsonObject province : areas()) {
            if (text(province, "province_id").equals(areaId)) {
                return Arrays.asList(province);
            }
            for (JsonElement city : province.getAsJsonArray("cities")) {
                if (text(city.getAsJsonObject(), "city_id").equals(areaId)) {
                    return Arrays.asList(province, city.getAsJsonObject());
                }
                for (JsonElement district : city.getAsJsonObject().getAsJsonArray("districts")) {
                    if (text(district.getAsJsonObject(), "district_id").equals(areaId)) {
                        return Arrays.asList(province, city.getAsJsonObject(), district.getAsJsonObject());
                    }
                }
            }
        }
        return null;
    }

    private static String areaName(List<JsonObject> levels) {
        String[] names = {"province_name", "city_name", "district_name"};
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < levels.size(); i++) {
            name.append(i == 0 ? "" : " ").append(text(levels.get(i), names[i]));
        }
        return name.toString();
    }

    /** One level of the areas (AddressManager.requestAreaLevelInfo): the area's detail and its children. */
    private static Object areaData(Request request) {
        String areaId = request.param("areaid", "");
        JsonArray children = new JsonArray();
        if (areaId.isEmpty()) {
            for (JsonObject province : areas()) {
                children.add(object("id", text(province, "province_id"), "name", text(province, "province_name")));
            }
            return ok(object("info", null, "childList", children));
        }
        List<JsonObject> levels = levels(areaId);
        if (levels == null) {
            return fail(REFUSED, "地区不存在");
        }
        String[] lists = {"cities", "districts"};
        String[][] names = {{"city_id", "city_name"}, {"district_id", "district_name"}};
        int depth = levels.size() - 1;
        if (depth < lists.length) {
            for (JsonElement child : levels.get(depth).getAsJsonArray(lists[depth])) {
                children.add(object("id", text(child.getAsJsonObject(), names[depth][0]), "name", text(child.getAsJsonObject(), names[depth][1])));
            }
        }
        String[] levelNames = {"province_name", "city_name", "district_name"};
        // A province has no parent: the SDK's walk up to the top (LoadAreaByStreetTask) stops at an empty parentCode.
        JsonObject info = object("code", areaId, "name", text(levels.get(depth), levelNames[depth]), "fullName", areaName(levels),
                "parentCode", depth == 0 ? "" : text(levels.get(depth - 1), depth == 1 ? "province_id" : "city_id"), "countryCode", "1", "hasChildren", children.size() > 0 ? "1" : "0",
                "warehouse", text(levels.get(0), "warehouse"), "isCod", "1", "state", "1");
        return ok(object("info", info, "childList", children));
    }

    /** The warehouse that serves an area id (its province's), or null. */
    private static String warehouseOf(String areaId) {
        List<JsonObject> levels = areaId == null ? null : levels(areaId);
        return levels == null ? null : text(levels.get(0), "warehouse");
    }

    // ---- addresses

    private static JsonObject addressInfo(JsonObject address) {
        return object("addressId", text(address, "id"), "countryId", "1", "areaId", text(address, "areaId"),
                "areaName", text(address, "areaName"), "address", text(address, "address"), "consignee", text(address, "consignee"),
                "mobile", text(address, "mobile"), "telephone", text(address, "telephone"), "transportDay", text(address, "transportDay"),
                "postCode", text(address, "postCode"), "isDefault", address.has("isDefault") && address.get("isDefault").getAsBoolean());
    }

    private static List<JsonObject> addresses(JsonObject user) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject address : StandInData.addresses(user)) {
            list.add(addressInfo(address));
        }
        return list;
    }

    /** address/add and address/update: the form's fields kept under the user; the answer lists the kept address first. */
    private static Object saveAddress(Request request) throws Exception {
        return signedIn(request, user -> {
            List<JsonObject> levels = levels(request.param("areaId", ""));
            if (levels == null || request.param("consignee", "").isEmpty() || request.param("address", "").isEmpty()) {
                return fail(REFUSED, "地址信息不完整");
            }
            JsonObject address = new JsonObject();
            address.addProperty("id", request.param("addressId", ""));
            for (String name : new String[] {"consignee", "mobile", "telephone", "transportDay", "areaId", "address", "postCode"}) {
                address.addProperty(name, request.param(name, ""));
            }
            address.addProperty("areaName", request.param("areaName", areaName(levels)));
            boolean first = StandInData.addresses(user).isEmpty();
            boolean isDefault = first || Boolean.parseBoolean(request.param("isDefault", "false"));
            if (isDefault) {
                for (JsonObject other : StandInData.addresses(user)) {
                    other.addProperty("isDefault", false);
                }
            }
            address.addProperty("isDefault", isDefault);
            if (!address.get("id").getAsString().isEmpty() && !hasAddress(user, address.get("id").getAsString())) {
                return fail(REFUSED, "地址不存在");
            }
            JsonObject kept = StandInData.saveAddress(user, address);
            List<JsonObject> list = addresses(user);
            list.removeIf(each -> text(each, "addressId").equals(text(kept, "id")));
            list.add(0, addressInfo(kept));
            return ok(list);
        });
    }

    private static boolean hasAddress(JsonObject user, String id) {
        for (JsonObject address : StandInData.addresses(user)) {
            if (text(address, "id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static Object deleteAddress(Request request) throws Exception {
        return signedIn(request, user -> StandInData.deleteAddress(user, request.param("addressId", ""))
                ? ok(null) : fail(REFUSED, "地址不存在"));
    }

    // ---- cart

    /** How long the cart holds its goods, in seconds, from the last add or extension. */
    private static long holdSeconds() {
        return sdk().get("cart_hold_seconds").getAsLong();
    }

    /** Seconds left of the user's hold; lines past the hold leave the cart first. */
    private static long remaining(JsonObject user) {
        long oldest = Long.MAX_VALUE;
        for (JsonObject line : new ArrayList<JsonObject>(StandInData.cart(user))) {
            if (System.currentTimeMillis() - line.get("added").getAsLong() > holdSeconds() * 1000) {
                StandInData.changeAmount(user, text(line, "size_id"), 0);
            } else {
                oldest = Math.min(oldest, line.get("added").getAsLong());
            }
        }
        return oldest == Long.MAX_VALUE ? 0 : holdSeconds() - (System.currentTimeMillis() - oldest) / 1000;
    }

    /** One cart or order line as the SDK reads it (SizeInfo, its productInfo a GoodsModel). */
    private static JsonObject sizeInfo(JsonObject line, String warehouse) {
        JsonObject product = StandInData.product(text(line, "product_id"));
        JsonObject size = StandInData.size(product, text(line, "size_id"));
        JsonObject brand = StandInData.brand(text(product, "brand_id"));
        String picture = ApiStandIn.picture(product.getAsJsonArray("pictures").get(0).getAsString());
        double agio = 10 * product.get("vip_price").getAsDouble() / product.get("market_price").getAsDouble();
        JsonObject goods = object("id", text(product, "id"), "name", text(product, "name"), "brandId", text(brand, "id"),
                "brandName", text(brand, "name"), "cateId", text(product, "category_id"), "sizeId", text(size, "id"),
                "sizeName", text(size, "name"), "marketPrice", text(product, "market_price"), "jalsaliaPrice", line.has("price") ? text(line, "price") : text(product, "vip_price"),
                "image", picture, "smallImage", picture, "litterImage", picture, "icon", picture, "warehouse", warehouse,
                "supplierId", "0", "buyNumMin", "1", "buyNumMax", String.valueOf(Math.max(1, Math.min(5, StandInData.stock(text(size, "id")) + line.get("amount").getAsInt()))),
                "agio", String.format("%.1f折", agio), "isOnline", "1", "state", "1");
        return object("id", text(size, "id"), "cartId", text(size, "id"), "sizeId", text(size, "id"), "productId", text(product, "id"),
                "brandId", text(brand, "id"), "num", line.get("amount").getAsString(), "warehouse", warehouse,
                "endPrice", text(goods, "jalsaliaPrice"), "size", text(size, "name"), "addTime", String.valueOf(line.get("added").getAsLong() / 1000),
                "isGift", "0", "productInfo", goods);
    }

    private static double marketTotal(List<JsonObject> lines) {
        double total = 0;
        for (JsonObject line : lines) {
            total += StandInData.product(text(line, "product_id")).get("market_price").getAsDouble() * line.get("amount").getAsInt();
        }
        return total;
    }

    /** What the data's promotions take off the lines: for each brand the best one whose minimum its goods reach. */
    private static double promotionOff(List<JsonObject> lines) {
        Map<String, Double> best = new ConcurrentHashMap<String, Double>();
        for (JsonElement each : StandInData.data.getAsJsonArray("promotions")) {
            JsonObject promotion = each.getAsJsonObject();
            List<JsonObject> ofBrand = new ArrayList<JsonObject>();
            for (JsonObject line : lines) {
                if (text(StandInData.product(text(line, "product_id")), "brand_id").equals(text(promotion, "brand_id"))) {
                    ofBrand.add(line);
                }
            }
            if (StandInData.total(ofBrand) >= promotion.get("min_amount").getAsDouble()) {
                best.merge(text(promotion, "brand_id"), promotion.get("amount").getAsDouble(), Math::max);
            }
        }
        return best.values().stream().mapToDouble(Double::doubleValue).sum();
    }

    /** What the lines hold of the brand's goods, in money. */
    static double brandGoods(String brandId, List<JsonObject> lines) {
        List<JsonObject> ofBrand = new ArrayList<JsonObject>();
        for (JsonObject line : lines) {
            if (text(StandInData.product(text(line, "product_id")), "brand_id").equals(brandId)) {
                ofBrand.add(line);
            }
        }
        return StandInData.total(ofBrand);
    }

    /**
     * The brand's promotion step that zd's cart shows (favActiveInfo: GiftActiveInfo's ActiveInfo, 满减; hhc's from its favActive): the lowest
     * of the data's promotions that the brand's goods in the lines don't reach, with what they lack; else the highest
     * they reach; none when the brand has none.
     */
    private static List<JsonObject> favActive(String brandId, List<JsonObject> lines) {
        double goods = brandGoods(brandId, lines);
        JsonObject next = null, reached = null;
        for (JsonElement each : StandInData.data.getAsJsonArray("promotions")) {
            JsonObject promotion = each.getAsJsonObject();
            double min = promotion.get("min_amount").getAsDouble();
            if (text(promotion, "brand_id").equals(brandId)) {
                next = goods < min && (next == null || min < next.get("min_amount").getAsDouble()) ? promotion : next;
                reached = goods >= min && (reached == null || min > reached.get("min_amount").getAsDouble()) ? promotion : reached;
            }
        }
        JsonObject step = next != null ? next : reached;
        if (step == null) {
            return new ArrayList<JsonObject>();
        }
        double lacking = step.get("min_amount").getAsDouble() - goods;
        String title = text(step, "name") + (lacking > 0 ? "，还差￥" + money(lacking) : "，已满足");
        return Arrays.asList(object("activeInfo", object("activeNo", text(step, "id"), "activeName", text(step, "name"), "activeType", "2",
                "isEnough", lacking > 0 ? "0" : "1", "displayTitle", title, "activeMsg", title, "brandId", brandId,
                "needToBuyMore", money(Math.max(lacking, 0)), "exFavMoney", lacking > 0 ? "0" : text(step, "amount"))));
    }

    /** The cart (GetCartResult's CartInfo), or the empty-cart code. */
    private static Object cart(JsonObject user, Request request) {
        long remaining = remaining(user);
        List<JsonObject> lines = StandInData.cart(user);
        if (lines.isEmpty()) {
            return fail(EMPTY_CART, "购物车为空");
        }
        String warehouse = request.param("warehouse", "");
        int count = 0;
        List<JsonObject> groups = new ArrayList<JsonObject>();
        for (JsonObject line : lines) {
            count += line.get("amount").getAsInt();
            String brandId = text(StandInData.product(text(line, "product_id")), "brand_id");
            JsonObject group = null;
            for (JsonObject each : groups) {
                group = text(each, "brandId").equals(brandId) ? each : group;
            }
            if (group == null) {
                group = object("brandId", brandId, "brandName", text(StandInData.brand(brandId), "name"), "sizeList", new JsonArray());
                groups.add(group);
            }
            group.getAsJsonArray("sizeList").add(sizeInfo(line, warehouse));
        }
        double goods = StandInData.total(lines);
        double fav = promotionOff(lines);
        double off = couponOff(user, request, goods);
        double bonus = bonusOff(user, request, goods);
        // The hhc cart shows pmsFormula as it comes, the part after the last '=' in red: the goods less the promotions.
        String formula = fav > 0 ? "商品金额￥" + money(goods) + " - 促销优惠￥" + money(fav) + " = ￥" + money(goods - fav) : "商品金额￥" + money(goods);
        JsonObject amounts = object("goodsTotal", money(goods), "payTotal", money(goods - fav - off - bonus), "orderTotal", money(goods - fav - off - bonus),
                "savingGoodsTotal", money(marketTotal(lines) - goods), "couponTotal", money(off), "activeFavTotal", money(fav), "exFavTotal", "0",
                "pmsFormula", formula);
        JsonObject supplier = object("supplierId", "0", "supplierName", "自营", "brandList", groups,
                "info", object("supplierId", "0", "supplierName", "自营", "skuCount", String.valueOf(lines.size()), "count", String.valueOf(count),
                        "remainingTime", String.valueOf(remaining), "lifetime", String.valueOf(holdSeconds()), "amounts", amounts));
        JsonObject detail = object("num", String.valueOf(count), "count", String.valueOf(count), "skuCount", String.valueOf(lines.size()),
                "total", money(goods), "savingGoodsTotal", money(marketTotal(lines) - goods), "remainingTime", String.valueOf(remaining),
                "lifetime", String.valueOf(holdSeconds()), "expireTime", String.valueOf(System.currentTimeMillis() / 1000 + remaining),
                "hasSupplier", false, "hasHaitao", false, "hasGoodsLeft", false, "amounts", amounts);
        // The zd cart reads its rows from pmsList: per supplier, its brands (CommonBrandEntity) and whether it ships free.
        List<JsonObject> brands = new ArrayList<JsonObject>();
        for (JsonObject group : groups) {
            List<JsonObject> steps = favActive(text(group, "brandId"), lines);
            brands.add(object("virtualBrandId", text(group, "brandId"), "brandList", Arrays.asList(group), "favActiveInfo", steps));
            // The hhc cart reads the same step from its brand groups (FavActiveInfo), of the brand's dimension (activeField 3):
            // its row then opens the brand's goods priced at least what the step lacks (activeGiveType 2).
            JsonArray hhc = json(steps).getAsJsonArray().deepCopy();
            for (JsonElement each : hhc) {
                each.getAsJsonObject().getAsJsonObject("activeInfo").addProperty("activeField", "3");
                each.getAsJsonObject().getAsJsonObject("activeInfo").addProperty("activeGiveType", "2");
            }
            group.add("favActive", hhc);
        }
        JsonObject pms = object("free", StandInData.freight(goods) == 0, "zhengdianSupplier", supplier, "favBrandList", brands);
        return ok(object("cartInfo", detail, "supplierList", Arrays.asList(supplier), "pmsList", Arrays.asList(pms)));
    }

    private static Object addToCart(Request request) throws Exception {
        return signedIn(request, user -> {
            String sizeId = request.param("sizeId", "");
            if (StandInData.productOfSize(sizeId) == null) {
                return fail(REFUSED, "商品不存在");
            }
            remaining(user);
            if (!StandInData.addToCart(user, sizeId, request.intParam("sizeNum", 1))) {
                return fail(REFUSED, "库存不足，该尺码已售完");
            }
            // In the hhc program, a good of a brand in its limited sale is held at the running round's price from its add.
            String salePrice = HhcPaths.agioPrice(StandInData.productOfSize(sizeId));
            for (JsonObject line : StandInData.cart(user)) {
                if (salePrice != null && text(line, "size_id").equals(sizeId) && !line.has("price")) {
                    line.addProperty("price", salePrice);
                }
            }
            return ok(new JsonObject());
        });
    }

    private static Object changeAmount(Request request) throws Exception {
        return signedIn(request, user -> {
            remaining(user);
            if (!StandInData.changeAmount(user, request.param("sizeId", ""), request.intParam("sizeNum", 0))) {
                return fail(REFUSED, "库存不足");
            }
            return cart(user, request);
        });
    }

    private static Object removeFromCart(Request request) throws Exception {
        return signedIn(request, user -> {
            StandInData.changeAmount(user, request.param("sizeId", ""), 0);
            return cart(user, request);
        });
    }

    /** Holds the cart's goods anew from now (its lines count as added now). */
    private static Object extendCartTime(Request request) throws Exception {
        return signedIn(request, user -> {
            if (remaining(user) <= 0) {
                return fail(EMPTY_CART, "购物车为空");
            }
            for (JsonObject line : StandInData.cart(user)) {
                line.addProperty("added", System.currentTimeMillis());
            }
            return ok(object("remainingTime", String.valueOf(remaining(user))));
        });
    }

    // ---- checkout

    /** The coupon of the data, if the user holds it and the goods reach its minimum; else null. */
    private static JsonObject coupon(JsonObject user, Request request, double goods) {
        String couponId = request.param("brandCoupon", request.param("favourableId", ""));
        for (JsonObject coupon : held(user)) {
            if (text(coupon, "id").equals(couponId) && goods >= coupon.get("min_amount").getAsDouble()) {
                return coupon;
            }
        }
        return null;
    }

    /** What the coupon asked for (brandCoupon, favourableId) takes off the goods: its amount, or 0. */
    private static double couponOff(JsonObject user, Request request, double goods) {
        JsonObject coupon = coupon(user, request, goods);
        return coupon == null ? 0 : coupon.get("amount").getAsDouble();
    }

    /** The ids of the data's coupons that the user holds (the sdk section names them per user name) or activated by code. */
    static JsonArray owned(JsonObject user) {
        JsonArray ids = sdk().getAsJsonObject("coupons_held").getAsJsonArray(text(user, "user_name"));
        ids = ids == null ? new JsonArray() : ids.deepCopy();
        for (String activated : ACTIVATED.getOrDefault(text(user, "user_name"), new ArrayList<String>())) {
            ids.add(activated);
        }
        return ids;
    }

    /** The coupons of the data that the user holds or activated, less those that an order not cancelled used. */
    static List<JsonObject> held(JsonObject user) {
        List<JsonObject> coupons = new ArrayList<JsonObject>();
        for (JsonElement id : owned(user)) {
            if (!usedByAnOrder(user, "coupon_id", id.getAsString())) {
                coupons.add(StandInData.find("coupons", id.getAsString()));
            }
        }
        return coupons;
    }

    /** Whether an order of the user that is not cancelled used this coupon (field coupon_id) or red packet (bonus_code). */
    private static boolean usedByAnOrder(JsonObject user, String field, String value) {
        boolean used = false;
        for (JsonObject order : StandInData.orders(user)) {
            used |= !"cancelled".equals(text(order, "status")) && value.equals(text(order, field));
        }
        return used;
    }

    /** The amounts (CheckoutInfo.AmountTotalInfo) of the lines with the freight, the coupon and the red packet. */
    private static JsonObject amounts(List<JsonObject> lines, double freight, double off, double bonus) {
        double goods = StandInData.total(lines);
        double fav = promotionOff(lines);
        String pay = money(goods + freight - off - fav - bonus);
        return object("goodsTotal", money(goods), "shippingFee", money(freight), "couponTotal", money(off), "activeFavTotal", money(fav),
                "savingGoodsTotal", money(marketTotal(lines) - goods), "payTotal", pay, "orderTotal", pay, "realPayTotal", pay,
                "surplus", "0", "paymentFav", "0", "exFavMoney", "0", "codeBonusTotal", money(bonus), "supplierId", "0", "supplierName", "自营",
                "canInvoice", false, "hasHaitaoGoods", false);
    }

    private static Object calcAmount(Request request) throws Exception {
        return signedIn(request, user -> {
            remaining(user);
            List<JsonObject> lines = StandInData.cart(user);
            if (lines.isEmpty()) {
                return fail(EMPTY_CART, "购物车为空");
            }
            return checkoutAmount(request, user, lines, bonusOff(user, request, StandInData.total(lines)));
        });
    }

    /** The size bought at once from abroad (goods or sizeId, goodsNum) as one line; null unless the data ships it from abroad. */
    private static JsonObject haitaoLine(Request request) {
        String sizeId = request.param("goods", request.param("sizeId", ""));
        JsonObject product = StandInData.productOfSize(sizeId);
        if (product == null || !product.has("haitao_arrive_days")) {
            return null;
        }
        return object("product_id", text(product, "id"), "size_id", sizeId, "amount", request.intParam("goodsNum", 1),
                "added", System.currentTimeMillis());
    }

    /** The haitao checkout's amounts (haitao_calc_amount/v1): those of the one line, in stock. */
    private static Object haitaoCalcAmount(Request request) throws Exception {
        return signedIn(request, user -> {
            JsonObject line = haitaoLine(request);
            if (line == null || StandInData.stock(text(line, "size_id")) < line.get("amount").getAsInt()) {
                return fail(REFUSED, line == null ? "商品不存在" : "库存不足");
            }
            return checkoutAmount(request, user, Arrays.asList(line), 0);
        });
    }

    /** The haitao checkout's coupons (HaitaoCouponList): the account's, those whose minimum the line reaches usable. */
    private static Object haitaoCoupons(Request request) throws Exception {
        return signedIn(request, user -> {
            JsonObject line = haitaoLine(request);
            if (line == null) {
                return fail(REFUSED, "商品不存在");
            }
            double goods = StandInData.total(Arrays.asList(line));
            return ok(object("usableCouponList", coupons(user, goods, true), "unusableCouponList", unusable(user, goods)));
        });
    }

    /** Submits the one line of the haitao checkout as an order, as create_order/v1 does the cart. */
    private static Object createHaitaoOrder(Request request) throws Exception {
        return signedIn(request, user -> {
            JsonObject line = haitaoLine(request);
            if (line == null || StandInData.stock(text(line, "size_id")) < line.get("amount").getAsInt()) {
                return fail(REFUSED, line == null ? "商品不存在" : "库存不足");
            }
            return placeOrder(request, user, new ArrayList<JsonObject>(Arrays.asList(line)));
        });
    }

    /** The checkout's amounts of the lines, with the coupon asked for (brandCoupon, favourableId), the red packet's amount and the points. */
    private static JsonObject checkoutAmount(Request request, JsonObject user, List<JsonObject> lines, double bonus) {
        double goods = StandInData.total(lines);
        JsonObject amount = amounts(lines, StandInData.freight(goods), couponOff(user, request, goods), bonus);
        amount.add("amountList", json(Arrays.asList(amount.deepCopy())));
        pointsAmount(user, amount);
        return ok(object("amount", amount));
    }

    /** The data's pay types, each under the code the SDK knows it by (the sdk section's pay_type_codes). */
    private static Object payTypes() {
        JsonArray payTypes = new JsonArray();
        JsonObject codes = sdk().getAsJsonObject("pay_type_codes");
        for (JsonElement each : StandInData.data.getAsJsonArray("pay_types")) {
            JsonObject payType = each.getAsJsonObject();
            String code = text(codes, text(payType, "id"));
            payTypes.add(object("payId", text(payType, "id"), "payName", text(payType, "name"), "payType", code, "isPos", "0"));
        }
        return ok(object("payAd", "", "payTypes", payTypes));
    }

    /** The data's banks (the sdk section's banks) that take a card, as debit and as credit cards, paid under the bank card's code (-2). */
    private static Object bankList() {
        JsonArray debit = new JsonArray();
        JsonArray credit = new JsonArray();
        JsonArray banks = sdk().getAsJsonArray("banks");
        for (int i = 0; i < banks.size(); i++) {
            JsonObject bank = banks.get(i).getAsJsonObject();
            for (String[] card : new String[][] {{"1", "储蓄卡"}, {"2", "信用卡"}}) {
                ("1".equals(card[0]) ? debit : credit).add(object("payName", card[1], "bankId", text(bank, "code"), "bankName", text(bank, "name"),
                        "payUrl", ApiStandIn.picture("bank-" + text(bank, "code") + ".png"), "sort", String.valueOf(i + 1),
                        "cardType", card[0], "payType", "-2", "pmsPayId", ""));
            }
        }
        return ok(object("debit", debit, "credit", credit));
    }

    /** The data's id of the pay type that the SDK sends under its code. */
    private static String payTypeId(String code) {
        for (Map.Entry<String, JsonElement> each : sdk().getAsJsonObject("pay_type_codes").entrySet()) {
            if (each.getValue().getAsString().equals(code)) {
                return each.getKey();
            }
        }
        return "";
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    /**
     * The coupons the user holds (CouponItem): the account's list holds each as usable (held() leaves out the used
     * ones); the checkout's, asked with usableOnly, only those whose minimum the cart reaches.
     */
    private static List<JsonObject> coupons(JsonObject user, boolean usableOnly) {
        return coupons(user, StandInData.total(StandInData.cart(user)), usableOnly);
    }

    private static List<JsonObject> coupons(JsonObject user, double goods, boolean usableOnly) {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject coupon : held(user)) {
            boolean usable = !usableOnly || goods >= coupon.get("min_amount").getAsDouble();
            if (usable) {
                items.add(object("couponSn", text(coupon, "id"), "couponId", text(coupon, "id"), "couponName", text(coupon, "name"),
                        "couponFav", text(coupon, "amount"), "useLimit", text(coupon, "min_amount"), "couponFavDesc", text(coupon, "name"),
                        "couponType", "1", "pmsCouponType", "1", "couponTypeName", "全场券", "couponField", "1", "couponFieldName", "全场通用", "brandId", "0",
                        "status", "0", "statusDesc", "未使用", "usable", usable, "beginTime", date(now),
                        "endTime", date(now + coupon.get("days_left").getAsLong() * 86400), "betweenDays", coupon.get("days_left").getAsLong()));
            }
        }
        return items;
    }

    /** The coupons the user holds whose minimum the goods don't reach, marked so. */
    private static List<JsonObject> unusable(JsonObject user, double goods) {
        List<JsonObject> usable = coupons(user, goods, true);
        List<JsonObject> unusable = coupons(user, goods, false);
        unusable.removeIf(coupon -> usable.stream().anyMatch(each -> text(each, "couponId").equals(text(coupon, "couponId"))));
        unusable.forEach(coupon -> coupon.addProperty("usable", false));
        return unusable;
    }

    /**
     * Adds the coupon whose code the data holds (a coupon's "code") to the account; an unknown code, or one the
     * account already holds, gets the codes that the coupon screens show as an invalid number (17001, 17050).
     */
    private static Object activateCoupon(Request request) throws Exception {
        return signedIn(request, user -> {
            JsonObject coupon = codeCoupon(request.param("couponSn", ""));
            if (coupon == null) {
                return fail(17001, "优惠券编号不存在");
            }
            if (!activate(user, coupon)) {
                return fail(17050, "该优惠券已激活");
            }
            return ok(object("couponSn", text(coupon, "code"), "couponId", text(coupon, "id")));
        });
    }

    /** The data's coupon whose code (a coupon's "code", in any case) is the one given, or null. */
    static JsonObject codeCoupon(String code) {
        JsonObject coupon = null;
        for (JsonElement each : StandInData.data.getAsJsonArray("coupons")) {
            coupon = text(each.getAsJsonObject(), "code").equalsIgnoreCase(code) ? each.getAsJsonObject() : coupon;
        }
        return coupon;
    }

    /** Adds the coupon to those that the user activated; false when the user already holds it. */
    static boolean activate(JsonObject user, JsonObject coupon) {
        if (owned(user).contains(coupon.get("id"))) {
            return false;
        }
        ACTIVATED.computeIfAbsent(text(user, "user_name"), name -> new ArrayList<String>()).add(text(coupon, "id"));
        return true;
    }

    /**
     * The account's wallet (the sdk section's wallets by user name; a new account has 0): its total is the sum of its
     * records, of which freeze is held; with its mobile, whether its pay password is set and the card bound.
     */
    private static Object walletBaseInfo(JsonObject user) {
        double total = walletTotal(user);
        double freeze = walletFreeze(user);
        JsonObject card = user.getAsJsonObject("bank_card");
        return ok(object("payPasswdSet", user.has("pay_password") ? "1" : "0", "totalMoney", String.format("%.2f", total), "normalMoney", String.format("%.2f", total - freeze),
                "freezeMoney", String.format("%.2f", freeze), "bankCard", card == null ? "" : markedCard(card), "bankName", card == null ? "" : text(card, "bank_name"), "mobile", text(user, "mobile"), "isTrdLogin", false));
    }

    /** Sends a code to the account's mobile (to the server's log) and answers with the data given; refused without a mobile. */
    private static Object codeToMobile(JsonObject user, JsonObject data) {
        if (text(user, "mobile").isEmpty()) {
            return fail(REFUSED, "请先绑定手机");
        }
        StandInData.sendCode(text(user, "mobile"));
        return ok(data);
    }

    /** Keeps the pay password (its digest, as sent) in the account when the code sent to its mobile is given. */
    private static Object setPayPassword(Request request) throws Exception {
        return signedIn(request, user -> {
            if (!StandInData.checkCode(text(user, "mobile"), request.param("verifyCode"))) {
                return fail(REFUSED, "验证码错误");
            }
            user.addProperty("pay_password", request.param("password", ""));
            return ok(null);
        });
    }

    /** The bank of the sdk section's banks by its code, or null. */
    static JsonObject bank(String code) {
        for (JsonElement each : sdk().getAsJsonArray("banks")) {
            if (text(each.getAsJsonObject(), "code").equals(code)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    /** The card's number as the wallet shows it: its last four digits after stars. */
    private static String markedCard(JsonObject card) {
        String number = text(card, "card_num");
        return "**** " + number.substring(Math.max(0, number.length() - 4));
    }

    /**
     * Keeps the card in the account (its holder, bank, branch in the chosen city and number) when the code sent
     * to its mobile is given under the token it came with.
     */
    private static Object bindBankCard(Request request) throws Exception {
        return signedIn(request, user -> {
            if (!text(user, "bind_card_token").equals(request.param("verifyToken")) || !StandInData.checkCode(text(user, "mobile"), request.param("verifyCode"))) {
                return fail(REFUSED, "验证码错误");
            }
            JsonObject bank = bank(request.param("bankCode"));
            JsonObject branch = null;
            for (JsonElement each : bank == null ? new JsonArray() : bank.getAsJsonArray("branches")) {
                boolean chosen = text(each.getAsJsonObject(), "code").equals(request.param("bankSn"))
                        && text(each.getAsJsonObject(), "city_id").equals(request.param("cityCode"));
                branch = chosen ? each.getAsJsonObject() : branch;
            }
            if (branch == null || request.param("cardNum", "").length() < 4 || request.param("userName", "").isEmpty()) {
                return fail(REFUSED, "银行卡信息有误");
            }
            user.remove("bind_card_token");
            user.add("bank_card", object("user_name", request.param("userName"), "bank_code", text(bank, "code"), "bank_name", text(bank, "name"),
                    "branch_name", text(branch, "name"), "card_num", request.param("cardNum")));
            return ok(null);
        });
    }

    /**
     * Takes the amount from the wallet to the bound card: the pay password (its digest) must be the one kept, the
     * amount within the usable balance; a withdraw record, in progress, joins the account's records.
     */
    private static Object withdraw(Request request) throws Exception {
        return signedIn(request, user -> {
            JsonObject card = user.getAsJsonObject("bank_card");
            double money = Double.parseDouble(request.param("money", "0"));
            if (card == null) {
                return fail(REFUSED, "请先绑定提现银行卡");
            }
            if (!user.has("pay_password") || !text(user, "pay_password").equalsIgnoreCase(request.param("password", ""))) {
                return fail(REFUSED, "支付密码错误");
            }
            if (money <= 0 || money > walletTotal(user) - walletFreeze(user)) {
                return fail(REFUSED, "提现金额超出可用余额");
            }
            if (!user.has("wallet_records")) {
                user.add("wallet_records", new JsonArray());
            }
            JsonArray records = user.getAsJsonArray("wallet_records");
            records.add(object("id", "89" + (Math.abs(text(user, "user_name").hashCode()) % 1000) + records.size(), "days_ago", 0,
                    "time", new SimpleDateFormat("HH:mm:ss").format(new Date()), "type", "withdraw", "type_name", "提现",
                    "money", String.format("%.2f", money), "target", text(card, "bank_name") + " " + markedCard(card), "remark", "提现到银行卡",
                    "status", 0, "status_name", "处理中"));
            return ok(null);
        });
    }

    /** The account's wallet records, oldest first (the wallet's records: {id, days_ago, time, type, type_name, money, target, remark, status, status_name}), none for a new account. */
    private static List<JsonObject> walletRecords(JsonObject user) {
        JsonObject wallet = sdk().getAsJsonObject("wallets").getAsJsonObject(text(user, "user_name"));
        List<JsonObject> records = new ArrayList<JsonObject>();
        if (wallet != null) {
            for (JsonElement each : wallet.getAsJsonArray("records")) {
                records.add(each.getAsJsonObject());
            }
        }
        if (user.has("wallet_records")) {
            user.getAsJsonArray("wallet_records").forEach(each -> records.add(each.getAsJsonObject()));
        }
        return records;
    }

    /** The wallet's total: the sum of the account's records. */
    private static double walletTotal(JsonObject user) {
        double total = 0;
        for (JsonObject record : walletRecords(user)) {
            total += walletIncome(record) ? record.get("money").getAsDouble() : -record.get("money").getAsDouble();
        }
        return total;
    }

    /** The part of the wallet that is held (the sdk section's wallets by user name), 0 for a new account. */
    private static double walletFreeze(JsonObject user) {
        JsonObject wallet = sdk().getAsJsonObject("wallets").getAsJsonObject(text(user, "user_name"));
        return wallet == null ? 0 : wallet.get("freeze").getAsDouble();
    }

    /** A return or a recharge adds to the wallet; a buy or a withdraw takes from it (WalletListItem.isIncType). */
    private static boolean walletIncome(JsonObject record) {
        return "return".equals(text(record, "type")) || "recharge".equals(text(record, "type"));
    }

    /** The page asked for (pageNo from 1, pageSize) of the account's wallet records, newest first (WalletListItem each), and how many there are (WalletDetail). */
    private static Object walletDetail(JsonObject user, Request request) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject record : walletRecords(user)) {
            long addTime = StandInData.epochSeconds(record.get("days_ago").getAsLong(), text(record, "time"));
            items.add(0, object("id", text(record, "id"), "addTime", addTime, "type", text(record, "type"), "typeName", text(record, "type_name"),
                    "money", text(record, "money"), "operator", text(user, "user_name"), "remark", text(record, "remark"),
                    "status", record.get("status").getAsInt(), "statusName", text(record, "status_name"), "target", text(record, "target")));
        }
        int size = request.intParam("pageSize", 20);
        int from = Math.max(0, request.intParam("pageNo", 1) - 1) * size;
        return ok(object("total", items.size(), "userWalletList", items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()))));
    }

    /**
     * The pay gateway's redirect for the orders asked (their numbers, comma-joined): the user's unpaid ones under
     * one pay number and their amount, in the Alipay SDK's order fields (payType 108) or the WeChat pay request's
     * (137), each signed with the MD5 of its fields. The pay SDKs' stand-ins then answer unpaid, so the orders stay
     * unpaid. None of them unpaid: refused, which the executors read as a failed redirect.
     */
    private static Object payRedirect(Request request) throws Exception {
        return signedIn(request, user -> {
            List<String> sns = new ArrayList<String>();
            double amount = 0;
            long payBy = Long.MAX_VALUE;
            for (String sn : request.param("orders", "").split(",")) {
                JsonObject order = StandInData.order(user, sn.trim());
                if (order != null && "unpaid".equals(text(order, "status"))) {
                    sns.add(sn.trim());
                    amount += order.get("amount").getAsDouble();
                    payBy = Math.min(payBy, order.get("add_time").getAsLong() + sdk().get("order_pay_seconds").getAsLong());
                }
            }
            if (sns.isEmpty()) {
                return fail(REFUSED, "订单不存在或已支付");
            }
            if ("wap".equals(request.param("operate"))) {
                // a bank card's pay page (operate wap, the bank chosen): the stand-in takes no money, so the orders stay unpaid
                return StandInData.bankPayPage(sns, amount, request.param("bankId", ""));
            }
            JsonObject gateway = sdk().getAsJsonObject("pay_gateway");
            String paySn = String.join("", sns);
            JsonObject content;
            if ("137".equals(request.param("payType"))) {
                content = object("appid", text(gateway, "weixin_app_id"), "partnerid", text(gateway, "weixin_partner_id"), "prepayid", "wx" + paySn,
                        "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "package", "Sign=WXPay");
            } else {
                long minutes = Math.max(1, (payBy - System.currentTimeMillis() / 1000) / 60);
                content = object("partner", text(gateway, "alipay_partner"), "seller_id", text(gateway, "alipay_partner"), "out_trade_no", paySn,
                        "subject", "订单" + String.join(",", sns), "body", String.join(",", sns), "total_fee", String.format("%.2f", amount),
                        "service", "mobile.securitypay.pay", "payment_type", "1",
                        "_input_charset", "utf-8", "it_b_pay", minutes + "m", "sign_type", "MD5");
            }
            String sign = md5(content.toString());
            if (content.has("appid")) {
                content.addProperty("sign", sign);
            }
            JsonObject answer = object("code", 200, "msg", "ok", "pay_sn", paySn, "status", "1", "sign", sign);
            answer.add("content", content);
            return answer;
        });
    }

    private static Object createOrder(Request request) throws Exception {
        return signedIn(request, user -> {
            remaining(user);
            return placeOrder(request, user, StandInData.cart(user));
        });
    }

    /**
     * Submits the lines (the cart's, or the one size of the haitao checkout) as an unpaid order with the coupon asked
     * for (brandCoupon, favourableId), the red packet sent (codeBonus) and the promotions taken off; the lines are emptied.
     */
    private static Object placeOrder(Request request, JsonObject user, List<JsonObject> lines) {
        JsonObject coupon = coupon(user, request, StandInData.total(lines));
        String couponId = coupon == null ? null : text(coupon, "id");
        double fav = promotionOff(lines);
        String bonusCode = request.param("codeBonus", "");
        double bonus = bonusCode.equals(text(user, "red_packet")) ? bonusOff(user, request, StandInData.total(lines)) : 0;
        JsonObject order = StandInData.submitOrder(user, request.param("addressId", ""), payTypeId(request.param("payType", "")),
                couponId, lines);
        if (order == null) {
            return fail(REFUSED, lines.isEmpty() ? "购物车为空" : "请选择收货地址");
        }
        order.addProperty("coupon_id", coupon == null ? "" : couponId);
        order.addProperty("amount", order.get("amount").getAsDouble() - fav - bonus);
        order.addProperty("bonus", bonus);
        order.addProperty("bonus_code", bonus > 0 ? bonusCode : "");
        return ok(Arrays.asList(order(user, order)));
    }

    // ---- orders

    /**
     * The order as the SDK reads it (Order): kept unpaid it is status 1 ("待审核") with pay status 0 and the
     * seconds left to pay it (hourglass); cancelled 97; the data's delivered order 25 ("已签收"), paid, and
     * open to a return; a haitao order (isHaitaoOrder 1) when a line's product ships from abroad.
     */
    private static JsonObject order(JsonObject user, JsonObject order) {
        boolean unpaid = "unpaid".equals(text(order, "status"));
        boolean delivered = "delivered".equals(text(order, "status"));
        boolean returned = order.has("return");
        JsonObject address = sdkAddress(order.getAsJsonObject("address"));
        String warehouse = warehouseOf(text(address, "areaId"));
        List<JsonObject> lines = new ArrayList<JsonObject>();
        JsonArray products = new JsonArray();
        String haitao = "0";
        for (JsonElement line : order.getAsJsonArray("lines")) {
            lines.add(line.getAsJsonObject());
            if (StandInData.product(text(line.getAsJsonObject(), "product_id")).has("haitao_arrive_days")) {
                haitao = "1";
            }
            products.add(sizeInfo(line.getAsJsonObject(), warehouse));
            if (returnLine(order, text(line.getAsJsonObject(), "size_id")) != null) {
                products.get(products.size() - 1).getAsJsonObject().addProperty("returnedGood", "退货申请中");
            }
        }
        String payType = text(order, "pay_type");
        JsonObject payTypeData = payType.isEmpty() ? null : StandInData.find("pay_types", payType);
        long added = order.get("add_time").getAsLong();
        long payBy = added + sdk().get("order_pay_seconds").getAsLong();
        double coupon = order.get("coupon").getAsDouble();
        double bonus = order.has("bonus") ? order.get("bonus").getAsDouble() : 0;
        JsonObject amounts = amounts(lines, order.get("freight").getAsDouble(), coupon, bonus);
        // The order detail shows its coupon row, which then reads a red packet's codeBonusTotal, only while couponTotal is above 0.
        amounts.addProperty("couponTotal", money(coupon + bonus));
        return object("orderId", text(order, "order_sn"), "orderSn", text(order, "order_sn"), "userName", text(user, "user_name"),
                "warehouse", warehouse, "addTime", String.valueOf(added), "expireTime", String.valueOf(payBy),
                "hourglass", String.valueOf(unpaid ? Math.max(0, payBy - System.currentTimeMillis() / 1000) : 0),
                "payId", payType, "payType", payTypeData == null ? "" : text(sdk().getAsJsonObject("pay_type_codes"), payType),
                "payTypeName", payTypeData == null ? "" : text(payTypeData, "name"), "payStatus", delivered ? "1" : "0",
                "payStatusName", delivered ? "已支付" : "未支付", "status", unpaid ? "1" : returned ? "53" : delivered ? "25" : "97",
                "statusName", unpaid ? "待支付" : returned ? "退货未审核" : delivered ? "已签收" : "订单已取消", "orderType", "0", "isVipOrder", "1",
                "isHaitaoOrder", haitao, "supplierId", "0", "productList", products, "userAddress", orderAddress(address), "amounts", amounts,
                "eligibleToCancelFlag", unpaid, "canceledOrderFlag", !unpaid && !delivered, "canBackOrder", returned || StandInData.returnable(order),
                "hasBackOrder", returned);
    }

    /** The address as an order shows it: its transport day in the words that the address screens show for its id. */
    private static JsonObject orderAddress(JsonObject address) {
        JsonObject info = addressInfo(address);
        JsonObject days = sdk().getAsJsonObject("transport_days");
        if (days.has(text(address, "transportDay"))) {
            info.addProperty("transportDay", text(days, text(address, "transportDay")));
        }
        return info;
    }

    /** The address as the SDK's paths keep it; the data's orders name its fields as the data file does (area_id, ...). */
    private static JsonObject sdkAddress(JsonObject address) {
        if (!address.has("area_id")) {
            return address;
        }
        return object("id", "", "areaId", text(address, "area_id"), "areaName", text(address, "area_name"), "address", text(address, "address"),
                "consignee", text(address, "consignee"), "mobile", text(address, "mobile"), "telephone", text(address, "telephone"),
                "transportDay", text(address, "transport_day"), "postCode", text(address, "post_code"));
    }

    private static boolean listed(String list, String value) {
        return list == null || list.isEmpty() || Arrays.asList(list.split(",")).contains(value);
    }

    /** The user's orders that the request's status, pay status and type lists take in. */
    private static List<JsonObject> chosen(Request request, JsonObject user) {
        List<JsonObject> chosen = new ArrayList<JsonObject>();
        for (JsonObject each : StandInData.orders(user)) {
            JsonObject order = order(user, each);
            String status = text(order, "status");
            if (listed(request.param("statusList"), status) && listed(request.param("payStatus"), text(order, "payStatus"))
                    && listed(request.param("orderTypeList"), text(order, "orderType"))
                    && (request.param("statusNotIn", "").isEmpty() || !listed(request.param("statusNotIn"), status))) {
                chosen.add(order);
            }
        }
        return chosen;
    }

    private static Object orders(Request request) throws Exception {
        return signedIn(request, user -> {
            List<JsonObject> chosen = chosen(request, user);
            int size = request.intParam("pageSize", 10);
            int from = Math.max(0, request.intParam("page", 1) - 1) * size;
            List<JsonObject> page = chosen.subList(Math.min(from, chosen.size()), Math.min(from + size, chosen.size()));
            // an empty first page goes without data: the SDK's order list (OrderBaseAdapter) shows its empty row only then
            return ok(from == 0 && page.isEmpty() ? null : page);
        });
    }

    private static Object orderDetail(Request request) throws Exception {
        return signedIn(request, user -> {
            JsonObject order = StandInData.order(user, request.param("orderSn", request.param("ordersn", "")));
            return order == null ? fail(REFUSED, "订单不存在") : ok(Arrays.asList(order(user, order)));
        });
    }

    private static Object cancelOrder(Request request) throws Exception {
        return signedIn(request, user -> StandInData.cancelOrder(user, request.param("ordersn", request.param("orderSn", "")))
                ? ok(null) : fail(REFUSED, "该订单不能取消"));
    }

    /** The counts of the zd centre (OrderCountEntity) and the hhc mine screen (OrderCount): unpaid, shipping (paid and not received), all. */
    private static Object orderCount(Request request) throws Exception {
        return signedIn(request, user -> {
            int unpaid = 0;
            int all = 0;
            for (JsonObject order : StandInData.orders(user)) {
                all++;
                unpaid += "unpaid".equals(text(order, "status")) ? 1 : 0;
            }
            return ok(object("pendingPayCount", unpaid, "shippingCount", 0, "allCount", all));
        });
    }

    // ---- returns and logistics of a delivered order: ReturnManager (GetReturnGoodsResult, GetReturnOrderPreviewResult,
    // CommitReturnResult, GetReturnDetailResult), OrderManager.checkOrderReturnPackage, LogisticsManager (LogisticsResult)

    private static void afterSales() {
        serve("logistics/v1", SdkPaths::logistics);
        serve("backgoods_and_reason/v1", SdkPaths::returnGoods);
        serve("return/package/v1", SdkPaths::returnPackage);
        serve("return/package_time/v1", SdkPaths::pickupTimes);
        serve("backgoods_preview/v1", SdkPaths::returnPreview);
        serve("return/v1", SdkPaths::commitReturn);
        serve("return/detail/v1", SdkPaths::returnDetail);
        serve("cancel_return/v1", SdkPaths::cancelReturn);
        // share: ShareAgentManager (ShareSceneResult, ShareContentResult); customer service: AcsServiceManager
        serve("share/getscene/v1", request -> shareScenes());
        serve("share/get_scenecontent/v1", SdkPaths::shareContent);
        serve("acs/question_category/v1", request -> serviceCategories());
        serve("acs/question_list/v1", SdkPaths::serviceQuestions);
        // the cart's history (GetCartHistoryResult) and the red packet activated for it (PostActivateBonusResult: Bonus)
        serve("cart/history/v1", request -> signedIn(request, user -> cartHistory(user, request)));
        serve("delete_cart_history/v1", request -> signedIn(request, user -> {
            StandInData.cartHistory(user).removeIf(line -> text(line, "size_id").equals(request.param("sizeId", "")));
            return cartHistory(user, request);
        }));
        serve("activated_red/v1", request -> signedIn(request, user -> ok(bonus(user))));
        // activating a red packet by its code (the hhc and zd carts' 红包 screens): one of the data's sdk bonuses, refused
        // (code 1, as for a wrong code) while an order that is not cancelled has used it
        serve("activate_red/v1", request -> signedIn(request, user -> {
            JsonObject bonus = null;
            for (JsonElement each : sdk().getAsJsonArray("bonuses")) {
                bonus = text(each.getAsJsonObject(), "code").equalsIgnoreCase(request.param("codeBonus", "").trim()) ? each.getAsJsonObject() : bonus;
            }
            if (bonus == null) {
                return fail(1, "口令红包不存在，请核对后重新输入");
            }
            if (usedByAnOrder(user, "bonus_code", text(bonus, "code"))) {
                return fail(1, "该红包已被使用");
            }
            user.addProperty("red_packet", text(bonus, "code"));
            return ok(bonus(user));
        }));
    }

    /** The data's red packet that the user activated, or null; an order that is not cancelled has used it up. */
    private static JsonObject redPacket(JsonObject user) {
        JsonObject bonus = null;
        for (JsonElement each : sdk().getAsJsonArray("bonuses")) {
            bonus = text(each.getAsJsonObject(), "code").equals(text(user, "red_packet")) ? each.getAsJsonObject() : bonus;
        }
        return bonus == null || usedByAnOrder(user, "bonus_code", text(bonus, "code")) ? null : bonus;
    }

    /**
     * What the activated red packet takes off goods that reach its minimum (codeBonusTotal): its amount, or 0; none while a
     * coupon is asked for (brandCoupon, favourableId), as the programs use the one or the other.
     */
    private static double bonusOff(JsonObject user, Request request, double goods) {
        JsonObject bonus = redPacket(user);
        boolean coupon = !request.param("brandCoupon", request.param("favourableId", "")).isEmpty();
        return bonus == null || coupon || goods < bonus.get("min_amount").getAsDouble() ? 0 : bonus.get("amount").getAsDouble();
    }

    /**
     * The red packet that the user activated (Bonus), or null: satisfied while the cart's goods reach its minimum, else code 6
     * (the cart short of it) or 7 (the cart empty), as the hhc screen words them.
     */
    private static JsonObject bonus(JsonObject user) {
        JsonObject bonus = redPacket(user);
        if (bonus == null) {
            return null;
        }
        double goods = StandInData.total(StandInData.cart(user));
        boolean satisfy = goods >= Double.parseDouble(text(bonus, "min_amount"));
        return object("codeBonus", text(bonus, "code"), "userId", String.valueOf(Math.abs(text(user, "user_name").hashCode())),
                "codeMsg", text(bonus, "name"), "satisfy", satisfy, "code", satisfy ? 0 : goods > 0 ? 6 : 7);
    }

    /** The goods that left the user's cart (SizeInfo each, stockType "0" while its size is in stock), none when nothing did. */
    private static Object cartHistory(JsonObject user, Request request) {
        List<JsonObject> history = new ArrayList<JsonObject>();
        for (JsonObject line : StandInData.cartHistory(user)) {
            JsonObject info = sizeInfo(line, request.param("warehouse", ""));
            info.addProperty("stockType", StandInData.stock(text(line, "size_id")) > 0 ? "0" : "1");
            history.add(info);
        }
        return ok(history);
    }

    /** The user's order of the request's number (ordersn or orderSn), or null. */
    private static JsonObject requestedOrder(Request request, JsonObject user) {
        return StandInData.order(user, request.param("ordersn", request.param("orderSn", "")));
    }

    /** The order's track, newest step first (Logistics: the carrier, its number and the timeline). */
    private static Object logistics(Request request) throws Exception {
        return signedIn(request, user -> {
            JsonObject order = requestedOrder(request, user);
            if (order == null || !order.has("track")) {
                return fail(REFUSED, "暂无物流信息");
            }
            List<JsonObject> timeline = new ArrayList<JsonObject>();
            for (JsonElement step : order.getAsJsonArray("track")) {
                timeline.add(0, object("user", "", "remark", text(step.getAsJsonObject(), "text"), "time", date(step.getAsJsonObject().get("time").getAsLong())));
            }
            return ok(Arrays.asList(object("orderSn", text(order, "order_sn"), "addTime", date(order.get("add_time").getAsLong()),
                    "expectArriveDate", date(order.get("delivery_time").getAsLong()).substring(0, 10), "trackId", text(order, "transport_sn"),
                    "transport", text(order, "carrier"), "transportTel", text(order, "carrier_tel"), "isCod", 0, "timeline", timeline)));
        });
    }

    /** The line of the order whose size the request names by its id or, as the SDK sends SizeInfo.size, by its name; or null. */
    private static JsonObject orderLine(JsonObject order, String size) {
        for (JsonElement each : order.getAsJsonArray("lines")) {
            JsonObject line = each.getAsJsonObject();
            JsonObject product = StandInData.product(text(line, "product_id"));
            if (text(line, "size_id").equals(size) || text(StandInData.size(product, text(line, "size_id")), "name").equals(size)) {
                return line;
            }
        }
        return null;
    }

    /** The line of the order's kept return for the size id, or null. */
    private static JsonObject returnLine(JsonObject order, String sizeId) {
        if (!order.has("return")) {
            return null;
        }
        for (JsonElement line : order.getAsJsonObject("return").getAsJsonArray("lines")) {
            if (text(line.getAsJsonObject(), "size_id").equals(sizeId)) {
                return line.getAsJsonObject();
            }
        }
        return null;
    }

    private static double linePrice(JsonObject line) {
        return line.has("price") ? line.get("price").getAsDouble() : StandInData.product(text(line, "product_id")).get("vip_price").getAsDouble();
    }

    /** The goods asked for (product ids), each returnable when an order of the user that may be returned holds it; the data's reasons. */
    private static Object returnGoods(Request request) throws Exception {
        return signedIn(request, user -> {
            List<JsonObject> goods = new ArrayList<JsonObject>();
            for (String id : request.param("goodsIdList", "").split(",")) {
                boolean returnable = false;
                for (JsonObject order : StandInData.orders(user)) {
                    for (JsonElement line : order.getAsJsonArray("lines")) {
                        returnable |= id.equals(text(line.getAsJsonObject(), "product_id")) && StandInData.returnable(order);
                    }
                }
                if (!id.isEmpty()) {
                    goods.add(object("goodsId", id, "canBackGoods", returnable));
                }
            }
            List<JsonObject> reasons = new ArrayList<JsonObject>();
            for (JsonElement reason : StandInData.data.getAsJsonObject("returns").getAsJsonArray("reasons")) {
                reasons.add(object("reasonId", text(reason.getAsJsonObject(), "id"), "reasonInfo", text(reason.getAsJsonObject(), "text")));
            }
            return ok(object("backGoodsList", goods, "commonCateBackReasonList", Arrays.asList(object("cateId", "0", "reasonList", reasons))));
        });
    }

    /** Whether the goods may be fetched at the area (a pickup): an order that may be returned, to an area of the data. */
    private static Object returnPackage(Request request) throws Exception {
        return signedIn(request, user -> {
            JsonObject order = requestedOrder(request, user);
            // The SDK sends the order address's id under areaId: the area is the order's own address's.
            return order != null && StandInData.returnable(order) && levels(text(sdkAddress(order.getAsJsonObject("address")), "areaId")) != null
                    ? ok(null) : fail(REFUSED, "该地区暂不支持上门取件");
        });
    }

    /**
     * The door pickup's days (ReturnPackageTime) for the area asked (lastAddressCode): from tomorrow on as many as the
     * data's returns pickup names, each with its slots; an area the data doesn't hold gets the same refusal as the check.
     */
    private static Object pickupTimes(Request request) {
        // ReturnVisitInputInfoActivity sends no token here: the days are the area's, not the account's.
        if (levels(request.param("lastAddressCode", "")) == null) {
            return fail(REFUSED, "该地区暂不支持上门取件");
        }
        JsonObject pickup = StandInData.data.getAsJsonObject("returns").getAsJsonObject("pickup");
        List<JsonObject> days = new ArrayList<JsonObject>();
        for (int day = 1; day <= pickup.get("days").getAsInt(); day++) {
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + day * 86400000L));
            days.add(object("fetchDate", date, "fetchTime", pickup.get("slots")));
        }
        return ok(days);
    }

    /** The money back for the sizes and amounts asked for ([{sizeId, sizeNum}]), at the prices the order paid. */
    private static Object returnPreview(Request request) throws Exception {
        return signedIn(request, user -> {
            JsonObject order = requestedOrder(request, user);
            if (order == null) {
                return fail(REFUSED, "订单不存在");
            }
            double money = 0;
            for (JsonElement each : com.google.gson.JsonParser.parseString(request.param("sizeInfo", "[]")).getAsJsonArray()) {
                JsonObject line = orderLine(order, text(each.getAsJsonObject(), "sizeId"));
                money += line == null ? 0 : linePrice(line) * Math.min(each.getAsJsonObject().get("sizeNum").getAsInt(), line.get("amount").getAsInt());
            }
            return ok(object("returnMoney", money(money), "returnFee", "0", "fee", "0", "payAmount", money(order.get("amount").getAsDouble())));
        });
    }

    /**
     * Where the goods go back (ReturnAddress: consignee, address, postCode, telephone), the warehouse's return address of
     * the data; with the way the return was asked for and, for a pickup, the address, phone, day and slot the apply named.
     */
    private static JsonObject returnAddress(JsonObject kept) {
        JsonObject address = StandInData.data.getAsJsonObject("returns").getAsJsonObject("address");
        return object("city", text(address, "city"), "consignee", text(address, "consignee"), "address", text(address, "address"),
                "postCode", text(address, "post_code"), "telephone", text(address, "telephone"), "returnAddress", text(kept, "address"),
                "phone", text(kept, "mobile"), "returnWay", kept.get("way").getAsInt(), "returnsBuyer", text(kept, "buyer"),
                "returnFetchTime", (text(kept, "date") + " " + text(kept, "pickup_time")).trim());
    }

    /** Keeps the return of the goods asked for ([{goodsSizeId, goodsNum, reasonId}]) on the order; answers where to send them. */
    private static Object commitReturn(Request request) throws Exception {
        return signedIn(request, user -> {
            JsonObject order = requestedOrder(request, user);
            if (order == null || !StandInData.returnable(order)) {
                return fail(REFUSED, order == null ? "订单不存在" : "该订单不能申请退货");
            }
            JsonArray lines = new JsonArray();
            for (JsonElement each : com.google.gson.JsonParser.parseString(request.param("returnGoodsList", "[]")).getAsJsonArray()) {
                JsonObject asked = each.getAsJsonObject();
                JsonObject line = orderLine(order, text(asked, "goodsSizeId"));
                if (line != null) {
                    lines.add(object("size_id", text(line, "size_id"), "product_id", text(line, "product_id"), "reason_id", text(asked, "reasonId"),
                            "amount", Math.max(1, Math.min(asked.get("goodsNum").getAsInt(), line.get("amount").getAsInt()))));
                }
            }
            JsonObject details = object("way", request.intParam("returnsWay", 0), "pickup_time", request.param("pickupTime", ""),
                    "date", request.param("returnsWayTimeInfo", ""), "buyer", request.param("returnsBuyer", ""), "mobile", request.param("returnsMobile", ""),
                    "address", (request.param("returnsAreaName", "") + " " + request.param("returnsAddress", "")).trim());
            if (!StandInData.applyReturn(order, lines, details)) {
                return fail(REFUSED, "请选择退货商品");
            }
            return ok(returnAddress(order.getAsJsonObject("return")));
        });
    }

    /** The return kept on the order (ReturnDetail): its goods, the money back at the order's prices, where to send them. */
    private static Object returnDetail(Request request) throws Exception {
        return signedIn(request, user -> {
            JsonObject order = requestedOrder(request, user);
            if (order == null || !order.has("return")) {
                return fail(REFUSED, "该订单没有退货");
            }
            JsonObject kept = order.getAsJsonObject("return");
            List<JsonObject> products = new ArrayList<JsonObject>();
            double money = 0;
            double saved = 0;
            for (JsonElement each : kept.getAsJsonArray("lines")) {
                JsonObject line = each.getAsJsonObject();
                JsonObject bought = orderLine(order, text(line, "size_id"));
                double price = linePrice(bought);
                products.add(object("productInfo", sizeInfo(bought, "").getAsJsonObject("productInfo"), "num", line.get("amount").getAsInt()));
                money += price * line.get("amount").getAsInt();
                saved += (StandInData.product(text(line, "product_id")).get("market_price").getAsDouble() - price) * line.get("amount").getAsInt();
            }
            JsonObject amount = object("totalMoney", money(money), "totalGoodsMoney", money(money), "couponMoney", "0", "returnCarriage", "0",
                    "returnVirtualMoneyForCarriage", "0", "returnMoney", money(money), "returnVirtualMoney", "0", "returnVirtualMoneyToPoints", "0",
                    "returnGifCard", "0", "activeFavMoney", "0", "returnBackCarriage", "0", "returnSurplus", "0");
            return ok(object("ordersn", text(order, "order_sn"), "status", "53", "statusName", "退货未审核", "payMoney", money(money),
                    "saveMoney", money(saved), "canCancel", true, "productList", products, "returnAmount", amount, "returnAddress", returnAddress(kept)));
        });
    }

    private static Object cancelReturn(Request request) throws Exception {
        return signedIn(request, user -> {
            JsonObject order = requestedOrder(request, user);
            return order != null && StandInData.cancelReturn(order) ? ok(null) : fail(REFUSED, "该订单没有可取消的退货");
        });
    }

    // ---- share and customer service

    /** The data's share scenes (ShareSceneBean): the channels each offers, its picture and tips. */
    private static Object shareScenes() {
        JsonObject share = StandInData.data.getAsJsonObject("share");
        JsonObject tips = share.getAsJsonObject("tips");
        List<JsonObject> scenes = new ArrayList<JsonObject>();
        for (JsonElement each : share.getAsJsonArray("scenes")) {
            JsonObject scene = each.getAsJsonObject();
            scenes.add(object("sceneSession", text(scene, "session"), "title", text(scene, "title"), "imageURL", ApiStandIn.picture(text(scene, "picture")),
                    "shareTypes", scene.get("types"), "successTips", text(tips, "success"), "failureTips", text(tips, "failure"),
                    "uninstalledTips", text(tips, "uninstalled"), "shareContentGetFailedTips", text(tips, "no_content"),
                    "unsupportedChannelTips", text(tips, "unsupported"), "jumpTo", ""));
        }
        return ok(scenes);
    }

    /**
     * What a scene shares (ShareBean) for the brand or product that the screen names in params ("b=name", the
     * product detail's "a=price&b=name"): its text, picture and link.
     */
    private static Object shareContent(Request request) {
        String name = "";
        for (String pair : request.param("params", "").split("&")) {
            name = pair.startsWith("b=") ? pair.substring(2) : name;
        }
        String title;
        String text;
        String picture;
        String link;
        JsonObject product = null;
        JsonObject brand = null;
        for (JsonElement each : StandInData.data.getAsJsonArray("brands")) {
            brand = text(each.getAsJsonObject(), "name").equals(name) ? each.getAsJsonObject() : brand;
        }
        for (JsonElement each : StandInData.data.getAsJsonArray("products")) {
            product = text(each.getAsJsonObject(), "name").equals(name) ? each.getAsJsonObject() : product;
        }
        if (brand != null) {
            title = text(brand, "name") + " " + text(brand, "agio");
            text = text(brand, "name") + "特卖，" + text(brand, "agio") + "：" + text(brand, "description");
            picture = text(brand, "picture");
            link = "/brand/" + text(brand, "id");
        } else if (product != null) {
            title = text(product, "name");
            text = text(product, "name") + " 特卖价￥" + text(product, "vip_price") + "（" + StandInData.agio(product) + "）";
            picture = product.getAsJsonArray("pictures").get(0).getAsString();
            link = "/product/" + text(product, "id");
        } else {
            return fail(REFUSED, text(StandInData.data.getAsJsonObject("share").getAsJsonObject("tips"), "no_content"));
        }
        return ok(object("sceneSession", request.param("sceneSession", ""), "shareType", request.param("shareType", ""), "title", title,
                "desc", text, "composedText", text, "imageURL", ApiStandIn.picture(picture), "shareURL", ApiStandIn.address() + "/share" + link,
                "picType", 2, "ticket", UUID.randomUUID().toString()));
    }

    /** The data's customer-service categories (AcsQuestionCateInfo), each with its groups as the second level. */
    private static Object serviceCategories() {
        List<JsonObject> categories = new ArrayList<JsonObject>();
        for (JsonElement each : StandInData.serviceCategories()) {
            JsonObject category = each.getAsJsonObject();
            List<JsonObject> groups = new ArrayList<JsonObject>();
            for (JsonElement group : category.getAsJsonArray("groups")) {
                groups.add(object("id", text(group.getAsJsonObject(), "id"), "pid", text(category, "id"), "content", text(group.getAsJsonObject(), "name")));
            }
            categories.add(object("id", text(category, "id"), "pid", "0", "content", text(category, "name"), "subLevel", groups));
        }
        return ok(categories);
    }

    /** The questions of the group asked for (AcsQuestionInfo) with their answers; online chat where the data offers it. */
    private static Object serviceQuestions(Request request) {
        JsonObject group = StandInData.serviceGroup(request.param("id", ""));
        if (group == null) {
            return fail(REFUSED, "该分类没有问题");
        }
        List<JsonObject> questions = new ArrayList<JsonObject>();
        for (JsonElement question : group.getAsJsonArray("questions")) {
            boolean online = question.getAsJsonObject().get("online").getAsBoolean();
            questions.add(object("id", text(question.getAsJsonObject(), "id"), "pid", text(group, "id"),
                    "content", text(question.getAsJsonObject(), "question"), "answer", text(question.getAsJsonObject(), "answer"),
                    "dhFlag", "1", "lyFlag", "1", "zxFlag", online ? "1" : "0", "serviceStyle", online ? "1" : "2"));
        }
        return ok(questions);
    }

    // ---- points: PointManager (PointSummaryResult: PointSummary; PoinDetailResult: PointDetailList)

    private static void points() {
        serve("user/point_summary/v1", request -> signedIn(request, SdkPaths::pointSummary));
        serve("user/point_detail/v1", request -> signedIn(request, user -> pointDetails(user, request)));
    }

    /** The account's changes of points, newest last (the data's points: {source, source_name, point, time, order_sn, remark}), none when it holds none. */
    private static List<JsonObject> pointRecords(JsonObject user) {
        List<JsonObject> records = new ArrayList<JsonObject>();
        if (user.has("points")) {
            for (JsonElement each : user.getAsJsonArray("points")) {
                records.add(each.getAsJsonObject());
            }
        }
        return records;
    }

    /** The points usable now (what was added less what was taken away: sources beginning with 6), and those used. */
    private static Object pointSummary(JsonObject user) {
        long used = 0;
        for (JsonObject record : pointRecords(user)) {
            used += text(record, "source").startsWith("6") ? Math.abs(record.get("point").getAsLong()) : 0;
        }
        long usable = usablePoints(user);
        return ok(object("total", String.valueOf(usable), "usable", String.valueOf(usable), "freeze", "0", "expire", "0", "used", String.valueOf(used)));
    }

    private static long usablePoints(JsonObject user) {
        long usable = 0;
        for (JsonObject record : pointRecords(user)) {
            long point = Math.abs(record.get("point").getAsLong());
            usable += text(record, "source").startsWith("6") ? -point : point;
        }
        return usable;
    }

    /** What the account's usable points pay of the checkout's amount (AmountTotalInfo's virtual fields), 100 points a yuan, at most the pay total. */
    private static void pointsAmount(JsonObject user, JsonObject amount) {
        long usable = usablePoints(user);
        long toPay = Math.min(usable, Math.round(amount.get("payTotal").getAsDouble() * 100));
        amount.addProperty("virtualTotalMoneyToPoints", String.valueOf(usable));
        amount.addProperty("virtualTotalMoney", money(usable / 100.0));
        amount.addProperty("virtualMoneyToPoints", toPay);
        amount.addProperty("virtualMoney", money(toPay / 100.0));
    }

    /** The page asked for (page from 1, pageSize) of the account's changes of points, newest first (PointDetail each), and how many there are. */
    private static Object pointDetails(JsonObject user, Request request) {
        List<JsonObject> details = new ArrayList<JsonObject>();
        for (JsonObject record : pointRecords(user)) {
            details.add(0, object("source", text(record, "source"), "sourceName", text(record, "source_name"), "point", text(record, "point"),
                    "createTime", text(record, "time"), "orderSn", text(record, "order_sn"), "remark", text(record, "remark"), "orderStatus", 0));
        }
        int size = request.intParam("pageSize", 20);
        int from = Math.max(0, request.intParam("page", 1) - 1) * size;
        return ok(object("data", details.subList(Math.min(from, details.size()), Math.min(from + size, details.size())), "total", details.size()));
    }
}
