/*
 * Models a cart response as nested mutable holders: a whole-cart summary, a string-keyed map of
 * cart lists that each pair a header with their own item map, and a settlement with totals,
 * per-order breakdowns, a pms map and checked coupons. Most members only store and return
 * references, and nearly every money value is kept as a String that callers must parse. Three
 * derived readers on the root start from the settlement: getSaved turns its market total, order
 * total and shipping fee into a saving string, while getPmsList and getManualPmsCoupons walk its
 * nested objects and return null at the first missing link. getProductIds on a cart list joins its
 * items' product ids into one comma-separated string. No setter validates or copies its argument,
 * so these readers see whatever has been set at the moment they run.
 */
package com.jalsalia.sdk.middleware.model.cart;

import com.jalsalia.sdk.middleware.model.BaseResult;
import com.jalsalia.sdk.util.Utils;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Root holder for one cart response. Its three fields stay null until their setters run, and only
 * the settlement feeds derived values here. Each settlement-based reader checks for null first, so
 * an instance with nothing set answers "0" from getSaved and null from getPmsList and
 * getManualPmsCoupons instead of throwing.
 */
public class CartNativeResult extends BaseResult {

    /**
     * Whole-cart counters and totals. No method in this class dereferences it, so a null value
     * only matters to callers that read it through getCartInfo.
     */
    private CartInfo cartInfo;
    /**
     * Cart lists keyed by string. Each value pairs a CartListInfo header with its own item map.
     * Because this is a HashMap, iterating it gives no defined order, and callers needing a stable
     * display order must sort the keys themselves.
     */
    private HashMap<String, CartListValue> cartList;
    /**
     * Sole input of getSaved, getPmsList and getManualPmsCoupons. Replacing it through
     * setSettlement changes what all three return on their next call, since none of them caches a
     * result.
     */
    private Settlement settlement;
    //计算已优惠
    public String getSaved(){
        // Fallback result. It is returned unchanged when the settlement is null or when
        // Utils.isNull flags either total, so callers get a non-null string on every path that
        // does not throw.
        String saved= "0";
        // Reads through getSettlement rather than the field, so a subclass that overrides
        // getSettlement feeds this calculation too.
        Settlement set= getSettlement();
        if(set != null){
           String orderTotal = set.getOrderTotal();
            // Both totals must pass the Utils.isNull check before parsing. A total that passes but
            // is not numeric, such as "abc", makes Double.parseDouble throw NumberFormatException,
            // and getSaved does not catch it, so the exception reaches the caller.
            if(!Utils.isNull(set.getMarketTotal()) && !Utils.isNull(set.getOrderTotal())){
                // Double.parseDouble trims surrounding whitespace and accepts exponent forms, so "
                // 1e2 " parses as 100.0. It also accepts "NaN" and "Infinity", but
                // BigDecimal.valueOf then throws NumberFormatException for those values.
                Double marketTotal= Double.parseDouble(set.getMarketTotal());
                Double dOrderTotal= Double.parseDouble(set.getOrderTotal());
                // The fee is a primitive float on Settlement, so a settlement whose fee was never
                // set contributes 0.0. Trace: market "120", order "100", fee unset gives 120.0
                // minus 100.0 minus 0.0, which is "20.0". With market "99.9", order "80.5" and fee
                // 5.5 the result is "13.9". A NaN fee makes the BigDecimal constructor throw
                // NumberFormatException, because Float.toString yields "NaN".
                float dFreight= set.getShippingFee();//邮费
                // Computes marketTotal minus orderTotal minus the shipping fee. Nothing clamps the
                // result, so it goes negative when the order total plus freight exceeds the market
                // total. For example, 200 - 150 - 10 gives "40.0". The result keeps the decimal
                // places of its inputs, so a computed result reads "40.0" while the fallback
                // reads "0", and callers comparing strings must accept both forms. Each value is
                // taken by its shortest decimal form, so a fee such as 0.1 subtracts exactly 0.1.
                saved= BigDecimal.valueOf(marketTotal).subtract(BigDecimal.valueOf(dOrderTotal))
                        .subtract(new BigDecimal(Float.toString(dFreight))).toPlainString();
            }
        }
        return saved;
    }


    /**
     * Returns the stored summary object itself, so edits made by the caller change this result.
     */
    public CartInfo getCartInfo() {
        return cartInfo;
    }

    /**
     * Stores the caller's reference without copying; later changes the caller makes to that object
     * show through getCartInfo.
     */
    public void setCartInfo(CartInfo cartInfo) {
        this.cartInfo = cartInfo;
    }

    /**
     * Returns the live map held by this result, not a copy, so putting or removing entries through
     * the returned map changes this result's cart lists.
     */
    public HashMap<String, CartListValue> getCartList() {
        return cartList;
    }

    /**
     * Keeps the given map reference. Passing null is allowed and makes getCartList return null.
     */
    public void setCartList(HashMap<String, CartListValue> cartList) {
        this.cartList = cartList;
    }

    /**
     * Every settlement-based reader in this class goes through this getter rather than the field,
     * which makes it the single point that supplies their input.
     */
    public Settlement getSettlement() {
        return settlement;
    }

    /**
     * Replaces the settlement used by getSaved, getPmsList and getManualPmsCoupons; passing null
     * sends them back to their fallbacks.
     */
    public void setSettlement(Settlement settlement) {
        this.settlement = settlement;
    }

    /**
     * Walks settlement, then checked coupons, then their manual pms coupon map, and returns null
     * at the first link that is missing. getSettlement is called up to three times and nothing is
     * cached, so the chain is read fresh on every call.
     */
    public HashMap<String, ManualPmsCoupons> getManualPmsCoupons() {
        HashMap<String, ManualPmsCoupons> manualPmsCoupons = null;
        if(getSettlement() != null ){
              // Guards the dereference of the checked coupons. Without it, a settlement that has
              // no checked coupons would throw NullPointerException at getManualPmsCoupons.
              if( getSettlement().getCheckedCoupons() != null ){
                  manualPmsCoupons = getSettlement().getCheckedCoupons().getManualPmsCoupons();
              }
        }
         // Can be null even when both links exist, if CheckedCoupons never received a map, so
         // callers must null-check before iterating. A non-null result is the CheckedCoupons
         // object's own map, not a copy.
         return  manualPmsCoupons;

    }

    /**
     * 取得pmsList
     */
    public HashMap<String, PmsListValue> getPmsList() {
        // One-level version of the same null-safe walk. It yields null when the settlement is
        // missing or its pms map was never set; otherwise it hands back the Settlement's own map,
        // so changes made through it land in the settlement.
        HashMap<String, PmsListValue> pmsLists =  null;
        if(getSettlement() != null ){
            pmsLists = getSettlement().getPmsList();
        }
        return pmsLists;
    }

    /**
     * Whole-cart summary. Unlike the per-list header, its counters and times are primitives:
     * absent data leaves ints and longs at 0 and booleans at false, not null. Callers therefore
     * cannot tell a missing value from a real zero.
     */
    public static class CartInfo {

        private Amounts amounts;
        private int count;
        private int count_limit;
        /**
         * Held as long here, while the per-list CartListInfo keeps expire_time and lifetime as
         * Strings, so moving a value between the two types needs an explicit parse or format.
         */
        private long expire_time;
        private boolean has_goods_left;
        private boolean has_haitao;
        private boolean has_supplier;
        private long lifetime;
        private int num;
        private int sku_count;
        /**
         * The only cart-level total held as a float rather than a String. A float keeps roughly
         * seven significant decimal digits, so a large total with cents can come back with its
         * last digits rounded.
         */
        private float total;

        public long getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(long expire_time) {
            this.expire_time = expire_time;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getCount_limit() {
            return count_limit;
        }

        public void setCount_limit(int count_limit) {
            this.count_limit = count_limit;
        }

        public long getLifetime() {
            return lifetime;
        }

        public void setLifetime(long lifetime) {
            this.lifetime = lifetime;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getSku_count() {
            return sku_count;
        }

        public void setSku_count(int sku_count) {
            this.sku_count = sku_count;
        }

        public float getTotal() {
            return total;
        }

        public void setTotal(float total) {
            this.total = total;
        }

        public boolean isHas_goods_left() {
            return has_goods_left;
        }

        public void setHas_goods_left(boolean has_goods_left) {
            this.has_goods_left = has_goods_left;
        }

        public boolean isHas_haitao() {
            return has_haitao;
        }

        public void setHas_haitao(boolean has_haitao) {
            this.has_haitao = has_haitao;
        }

        /**
         * Uses the get prefix, where the other two boolean flags use is. Both forms are valid
         * JavaBeans readers for a boolean, and either way the property name resolves to
         * has_supplier.
         */
        public boolean getHas_supplier() {
            return has_supplier;
        }

        public void setHas_supplier(boolean has_supplier) {
            this.has_supplier = has_supplier;
        }

        /**
         * Cart-level money breakdown. In this type every amount, shipping fee included, is a
         * String.
         */
        public Amounts getAmounts() {
            return amounts;
        }

        public void setAmounts(Amounts amounts) {
            this.amounts = amounts;
        }

    }

    /**
     * One value of the root cart list map: a header describing the list plus the list's own item
     * rows. getProductIds is the only derived reader.
     */
    public static class CartListValue {

        private CartListInfo info;
        /**
         * Item rows keyed by string. getProductIds uses each key only to look its value up again,
         * so the key text itself never reaches the output.
         */
        private HashMap<String, CartListListValue> list;

        public CartListInfo getInfo() {
            return info;
        }

        public void setInfo(CartListInfo info) {
            this.info = info;
        }

        public HashMap<String, CartListListValue> getList() {
            return list;
        }

        public void setList(HashMap<String, CartListListValue> list) {
            this.list = list;
        }


        /**
         * Joins the product_id of every item row with commas and returns "" when the map is null
         * or empty. Order follows HashMap iteration, which is not defined: items with product ids
         * "7" and "9" give "7,9" or "9,7". A null product_id is appended as the text "null", and a
         * null row value throws NullPointerException.
         */
        public String  getProductIds(){
            StringBuilder productId = new StringBuilder();
            // getList is called again on every access instead of being cached, so a subclass
            // override of getList is consulted each time. The guard makes a null or empty map
            // return "" rather than throw.
            if(getList() != null && !getList().isEmpty()){
               // Every row adds its id and a comma, with no de-duplication, so two rows that share
               // a product id make that id appear twice in the result.
               for(String sizeIdKey: getList().keySet()){
                   CartListListValue cartListListValue = getList().get(sizeIdKey);
                   productId.append(cartListListValue.getProduct_id());
                   productId.append(",");
               }
                // Drops the single trailing comma that the loop leaves, turning "7,9," into "7,9".
                // For a non-empty map the loop has written at least one comma, so this condition
                // holds whenever it is reached.
                if(productId.length()>0){
                    productId.deleteCharAt(productId.length()-1);
                }
            }
            return productId.toString();
        }
    }

    /**
     * One item row of a cart list. Every field is text except the int quantity and the nested
     * product record, so numeric values such as weight and prices must be parsed by whoever uses
     * them.
     */
    public static class CartListListValue {
        private String id;
        private String cart_id;
        private String user_id;
        private String product_id;
        private String size;
        /**
         * Primitive int, so a row built without a quantity reads as 0, not null.
         */
        private int num;
        private String suite_id;
        private String active_id;
        private String active_limit_id;
        private String active_no;
        private String warehouse;
        /**
         * Nested product record. Several of its fields share names with fields on this row, such
         * as warehouse, brand_id, weight, miaosha and gang_ao_tai, and nothing here keeps the two
         * copies in step.
         */
        private ProductInfo product_info;
        private String add_type;
        private String add_time;
        private String brand_id;
        private String channel;
        private String weight;
        private String areaFreightId;
        private String is_gift;
        private String miaosha;
        private String brand_gang_ao_tai;
        private String gang_ao_tai;
        private String invoice_status;

        /**
         * Held as text like the other prices. Nothing in this class parses or compares it, so its
         * numeric form is up to the caller.
         */
        private String active_price;

        private String end_price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCart_id() {
            return cart_id;
        }

        public void setCart_id(String cart_id) {
            this.cart_id = cart_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getSuite_id() {
            return suite_id;
        }

        public void setSuite_id(String suite_id) {
            this.suite_id = suite_id;
        }

        public String getActive_id() {
            return active_id;
        }

        public void setActive_id(String active_id) {
            this.active_id = active_id;
        }

        public String getActive_limit_id() {
            return active_limit_id;
        }

        public void setActive_limit_id(String active_limit_id) {
            this.active_limit_id = active_limit_id;
        }

        public String getActive_no() {
            return active_no;
        }

        public void setActive_no(String active_no) {
            this.active_no = active_no;
        }

        public String getWarehouse() {
            return warehouse;
        }

        public void setWarehouse(String warehouse) {
            this.warehouse = warehouse;
        }

        public ProductInfo getProduct_info() {
            return product_info;
        }

        public void setProduct_info(ProductInfo product_info) {
            this.product_info = product_info;
        }

        public String getAdd_type() {
            return add_type;
        }

        public void setAdd_type(String add_type) {
            this.add_type = add_type;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getAreaFreightId() {
            return areaFreightId;
        }

        public void setAreaFreightId(String areaFreightId) {
            this.areaFreightId = areaFreightId;
        }

        public String getIs_gift() {
            return is_gift;
        }

        public void setIs_gift(String is_gift) {
            this.is_gift = is_gift;
        }

        public String getMiaosha() {
            return miaosha;
        }

        public void setMiaosha(String miaosha) {
            this.miaosha = miaosha;
        }

        public String getBrand_gang_ao_tai() {
            return brand_gang_ao_tai;
        }

        public void setBrand_gang_ao_tai(String brand_gang_ao_tai) {
            this.brand_gang_ao_tai = brand_gang_ao_tai;
        }

        public String getGang_ao_tai() {
            return gang_ao_tai;
        }

        public void setGang_ao_tai(String gang_ao_tai) {
            this.gang_ao_tai = gang_ao_tai;
        }

        public String getInvoice_status() {
            return invoice_status;
        }

        public void setInvoice_status(String invoice_status) {
            this.invoice_status = invoice_status;
        }

        public String getActive_price() {
            return active_price;
        }

        public void setActive_price(String active_price) {
            this.active_price = active_price;
        }

        public String getEnd_price() {
            return end_price;
        }

        public void setEnd_price(String end_price) {
            this.end_price = end_price;
        }
    }

    /**
     * Header of one cart list. Here the counters count and sku_count are ints, while expire_time,
     * count_limit and lifetime are Strings; CartInfo holds those three as numbers instead.
     */
    public static class CartListInfo {

        private String id;
        private String user_id;
        private String warehouse;
        private String add_time;
        private String add_type;
        private String expire_time;
        private String count_limit;
        private String lifetime;
        private String jit_type;
        private String supplier_id;
        private String supplier_name;
        private String pre_name;
        /**
         * Text here and in ProductInfo, while Settlement keeps its shipping fee as a float. Only
         * the Settlement value takes part in getSaved.
         */
        private String supplier_shipping_fee;
        private String weight;
        private int count;
        private int sku_count;
        /**
         * Per-list money breakdown using the same Amounts type as the cart-level summary.
         */
        private Amounts amounts;
        private String sale_style;
        private String has_invoice;
        private String area_freight_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getWarehouse() {
            return warehouse;
        }

        public void setWarehouse(String warehouse) {
            this.warehouse = warehouse;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getAdd_type() {
            return add_type;
        }

        public void setAdd_type(String add_type) {
            this.add_type = add_type;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getCount_limit() {
            return count_limit;
        }

        public void setCount_limit(String count_limit) {
            this.count_limit = count_limit;
        }

        public String getLifetime() {
            return lifetime;
        }

        public void setLifetime(String lifetime) {
            this.lifetime = lifetime;
        }

        public String getJit_type() {
            return jit_type;
        }

        public void setJit_type(String jit_type) {
            this.jit_type = jit_type;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public String getSupplier_name() {
            return supplier_name;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplier_name = supplier_name;
        }

        public String getPre_name() {
            return pre_name;
        }

        public void setPre_name(String pre_name) {
            this.pre_name = pre_name;
        }

        public String getSupplier_shipping_fee() {
            return supplier_shipping_fee;
        }

        public void setSupplier_shipping_fee(String supplier_shipping_fee) {
            this.supplier_shipping_fee = supplier_shipping_fee;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getSku_count() {
            return sku_count;
        }

        public void setSku_count(int sku_count) {
            this.sku_count = sku_count;
        }

        public Amounts getAmounts() {
            return amounts;
        }

        public void setAmounts(Amounts amounts) {
            this.amounts = amounts;
        }

        public String getSale_style() {
            return sale_style;
        }

        public void setSale_style(String sale_style) {
            this.sale_style = sale_style;
        }

        public String getHas_invoice() {
            return has_invoice;
        }

        public void setHas_invoice(String has_invoice) {
            this.has_invoice = has_invoice;
        }

        public String getArea_freight_id() {
            return area_freight_id;
        }

        public void setArea_freight_id(String area_freight_id) {
            this.area_freight_id = area_freight_id;
        }

        /**
         * Quotes every String field in single quotes, leaves count and sku_count bare, and
         * delegates amounts to Amounts.toString. A null string field prints as 'null' inside
         * quotes, and a null amounts prints as amounts=null. Sample fragment: id='5', count=2,
         * amounts=Amounts{...}.
         */
        @Override
        public String toString() {
            return "CartListInfo{" +
                    "id='" + id + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", warehouse='" + warehouse + '\'' +
                    ", add_time='" + add_time + '\'' +
                    ", add_type='" + add_type + '\'' +
                    ", expire_time='" + expire_time + '\'' +
                    ", count_limit='" + count_limit + '\'' +
                    ", lifetime='" + lifetime + '\'' +
                    ", jit_type='" + jit_type + '\'' +
                    ", supplier_id='" + supplier_id + '\'' +
                    ", supplier_name='" + supplier_name + '\'' +
                    ", pre_name='" + pre_name + '\'' +
                    ", supplier_shipping_fee='" + supplier_shipping_fee + '\'' +
                    ", weight='" + weight + '\'' +
                    ", count=" + count +
                    ", sku_count=" + sku_count +
                    ", amounts=" + amounts +
                    ", sale_style='" + sale_style + '\'' +
                    ", has_invoice='" + has_invoice + '\'' +
                    ", area_freight_id='" + area_freight_id + '\'' +
                    '}';
        }
    }

    /**
     * Flat product record. Apart from the boolean is_online, every field is a String, including
     * numeric ones such as prices, purchase limits and weight.
     */
    public static class ProductInfo {

        private String size_id;
        private String size_name;
        private String leavings;
        private String id;
        private String name;
        private String cat_id;
        /**
         * Prices are text. Parse them before doing arithmetic, since string concatenation of "10"
         * and "5" gives "105".
         */
        private String market_price;
        private String jalsalia_price;
        /**
         * Purchase limits are text. Compare them numerically after parsing: String.compareTo
         * places "10" before "9", so a string comparison would get the limits wrong.
         */
        private String buy_num_min;
        private String buy_num_max;
        private String small_image;
        private String image;
        private String brand_id;
        private String ver_id;

        private String warehouse;
        private String standard;
        private String color;
        private String state;
        private String miaosha;
        private String gang_ao_tai;
        private String air_forbit;
        private String weight;
        private String is_bundle;
        private String attr_34;
        private String has_invoice;
        private String sn;
        private String sale_style;
        private String flash_purchase;
        private String jit_type;
        private String supplier_shipping_fee;
        private String brand_name;
        private String supplier_name;
        private String pre_name;
        private String supplier_id;
        private String is_effect;
        /**
         * Primitive boolean, so a record built without it reads as false. Its reader is named
         * isIs_online, which resolves to the bean property is_online.
         */
        private boolean is_online;

        public String getSize_id() {
            return size_id;
        }

        public void setSize_id(String size_id) {
            this.size_id = size_id;
        }

        public String getSize_name() {
            return size_name;
        }

        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }

        public String getLeavings() {
            return leavings;
        }

        public void setLeavings(String leavings) {
            this.leavings = leavings;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getJalsalia_price() {
            return jalsalia_price;
        }

        public void setJalsalia_price(String jalsalia_price) {
            this.jalsalia_price = jalsalia_price;
        }

        public String getBuy_num_min() {
            return buy_num_min;
        }

        public void setBuy_num_min(String buy_num_min) {
            this.buy_num_min = buy_num_min;
        }

        public String getBuy_num_max() {
            return buy_num_max;
        }

        public void setBuy_num_max(String buy_num_max) {
            this.buy_num_max = buy_num_max;
        }

        public String getSmall_image() {
            return small_image;
        }

        public void setSmall_image(String small_image) {
            this.small_image = small_image;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getVer_id() {
            return ver_id;
        }

        public void setVer_id(String ver_id) {
            this.ver_id = ver_id;
        }

        public String getWarehouse() {
            return warehouse;
        }

        public void setWarehouse(String warehouse) {
            this.warehouse = warehouse;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getMiaosha() {
            return miaosha;
        }

        public void setMiaosha(String miaosha) {
            this.miaosha = miaosha;
        }

        public String getGang_ao_tai() {
            return gang_ao_tai;
        }

        public void setGang_ao_tai(String gang_ao_tai) {
            this.gang_ao_tai = gang_ao_tai;
        }

        public String getAir_forbit() {
            return air_forbit;
        }

        public void setAir_forbit(String air_forbit) {
            this.air_forbit = air_forbit;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getIs_bundle() {
            return is_bundle;
        }

        public void setIs_bundle(String is_bundle) {
            this.is_bundle = is_bundle;
        }

        public String getAttr_34() {
            return attr_34;
        }

        public void setAttr_34(String attr_34) {
            this.attr_34 = attr_34;
        }

        public String getHas_invoice() {
            return has_invoice;
        }

        public void setHas_invoice(String has_invoice) {
            this.has_invoice = has_invoice;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getSale_style() {
            return sale_style;
        }

        public void setSale_style(String sale_style) {
            this.sale_style = sale_style;
        }

        public String getFlash_purchase() {
            return flash_purchase;
        }

        public void setFlash_purchase(String flash_purchase) {
            this.flash_purchase = flash_purchase;
        }

        public String getJit_type() {
            return jit_type;
        }

        public void setJit_type(String jit_type) {
            this.jit_type = jit_type;
        }

        public String getSupplier_shipping_fee() {
            return supplier_shipping_fee;
        }

        public void setSupplier_shipping_fee(String supplier_shipping_fee) {
            this.supplier_shipping_fee = supplier_shipping_fee;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getSupplier_name() {
            return supplier_name;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplier_name = supplier_name;
        }

        public String getPre_name() {
            return pre_name;
        }

        public void setPre_name(String pre_name) {
            this.pre_name = pre_name;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public String getIs_effect() {
            return is_effect;
        }

        public void setIs_effect(String is_effect) {
            this.is_effect = is_effect;
        }

        public boolean isIs_online() {
            return is_online;
        }

        public void setIs_online(boolean is_online) {
            this.is_online = is_online;
        }
    }

    /**
     * Eleven String amounts. The names match the first eleven fields of Settlement and
     * OrdersValue, but here shippingFee is a String, while Settlement holds it as a float.
     */
    public static class Amounts {

        private String marketTotal;
        private String goodsTotal;
        private String orderTotal;
        private String payTotal;
        private String weight;
        private String activeCouponTotal;
        private String activeFavTotal;
        private String couponTotal;
        /**
         * Text here. Settlement's shipping fee is a float and is the only one getSaved subtracts.
         */
        private String shippingFee;
        private String paymentFav;
        private String surplus;

        public String getMarketTotal() {
            return marketTotal;
        }

        public void setMarketTotal(String marketTotal) {
            this.marketTotal = marketTotal;
        }

        public String getGoodsTotal() {
            return goodsTotal;
        }

        public void setGoodsTotal(String goodsTotal) {
            this.goodsTotal = goodsTotal;
        }

        public String getOrderTotal() {
            return orderTotal;
        }

        public void setOrderTotal(String orderTotal) {
            this.orderTotal = orderTotal;
        }

        public String getPayTotal() {
            return payTotal;
        }

        public void setPayTotal(String payTotal) {
            this.payTotal = payTotal;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getActiveCouponTotal() {
            return activeCouponTotal;
        }

        public void setActiveCouponTotal(String activeCouponTotal) {
            this.activeCouponTotal = activeCouponTotal;
        }

        public String getActiveFavTotal() {
            return activeFavTotal;
        }

        public void setActiveFavTotal(String activeFavTotal) {
            this.activeFavTotal = activeFavTotal;
        }

        public String getCouponTotal() {
            return couponTotal;
        }

        public void setCouponTotal(String couponTotal) {
            this.couponTotal = couponTotal;
        }

        public String getShippingFee() {
            return shippingFee;
        }

        public void setShippingFee(String shippingFee) {
            this.shippingFee = shippingFee;
        }

        public String getPaymentFav() {
            return paymentFav;
        }

        public void setPaymentFav(String paymentFav) {
            this.paymentFav = paymentFav;
        }

        public String getSurplus() {
            return surplus;
        }

        public void setSurplus(String surplus) {
            this.surplus = surplus;
        }

        /**
         * Unlike CartListInfo.toString, no value is quoted, so an empty string and a null print
         * differently: "marketTotal=" for "" and "marketTotal=null" for null.
         */
        @Override
        public String toString() {
            return "Amounts{" +
                    "marketTotal=" + marketTotal +
                    ", goodsTotal=" + goodsTotal +
                    ", orderTotal=" + orderTotal +
                    ", payTotal=" + payTotal +
                    ", weight=" + weight +
                    ", activeCouponTotal=" + activeCouponTotal +
                    ", activeFavTotal=" + activeFavTotal +
                    ", couponTotal=" + couponTotal +
                    ", shippingFee=" + shippingFee +
                    ", paymentFav=" + paymentFav +
                    ", surplus=" + surplus +
                    '}';
        }
    }

    /**
     * Settlement totals plus a pms map, a per-order map and the checked coupons. getSaved reads
     * marketTotal, orderTotal and shippingFee, and the root's other two readers start from pmsList
     * and checkedCoupons.
     */
    public static class Settlement{
        /**
         * Must hold a parseable number, together with orderTotal, for getSaved to compute a value.
         * When Utils.isNull flags either one, getSaved returns "0".
         */
        private String marketTotal;
        private String goodsTotal;
        private String orderTotal;
        private String payTotal;
        private String weight;
        private String activeCouponTotal;
        private String activeFavTotal;
        private String couponTotal;
        /**
         * The only non-String money field in Settlement. Being a primitive, it defaults to 0.0f,
         * so getSaved subtracts nothing when the fee was never set.
         */
        private float shippingFee;
        private String paymentFav;
        private String surplus;
        /**
         * Handed back as is by the root's getPmsList, so edits through that result change this
         * map.
         */
        private HashMap<String, PmsListValue> pmsList;
        /**
         * Per-order breakdown keyed by string. Each OrdersValue repeats the settlement's total
         * fields and adds policy shipping values of its own.
         */
        private HashMap<String, OrdersValue> orders;
        //应用优惠券列表
        private CheckedCoupons checkedCoupons;

        public String getActiveFavTotal() {
            return activeFavTotal;
        }

        public void setActiveFavTotal(String activeFavTotal) {
            this.activeFavTotal = activeFavTotal;
        }

        public String getGoodsTotal() {
            return goodsTotal;
        }

        public void setGoodsTotal(String goodsTotal) {
            this.goodsTotal = goodsTotal;
        }

        public String getMarketTotal() {
            return marketTotal;
        }

        public void setMarketTotal(String marketTotal) {
            this.marketTotal = marketTotal;
        }

        public String getCouponTotal() {
            return couponTotal;
        }

        public void setCouponTotal(String couponTotal) {
            this.couponTotal = couponTotal;
        }

        public String getActiveCouponTotal() {
            return activeCouponTotal;
        }

        public void setActiveCouponTotal(String activeCouponTotal) {
            this.activeCouponTotal = activeCouponTotal;
        }

        /**
         * getSaved passes this float to Float.toString. Changing its type to String would break
         * that call, and keeping it a float keeps the default at 0.0.
         */
        public float getShippingFee() {
            return shippingFee;
        }

        public void setShippingFee(float shippingFee) {
            this.shippingFee = shippingFee;
        }

        public String getOrderTotal() {
            return orderTotal;
        }

        public void setOrderTotal(String orderTotal) {
            this.orderTotal = orderTotal;
        }

        public String getPayTotal() {
            return payTotal;
        }

        public void setPayTotal(String payTotal) {
            this.payTotal = payTotal;
        }

        public String getPaymentFav() {
            return paymentFav;
        }

        public void setPaymentFav(String paymentFav) {
            this.paymentFav = paymentFav;
        }

        public String getSurplus() {
            return surplus;
        }

        public void setSurplus(String surplus) {
            this.surplus = surplus;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }


        public HashMap<String, OrdersValue> getOrders() {
            return orders;
        }

        public void setOrders(HashMap<String, OrdersValue> orders) {
            this.orders = orders;
        }

        public HashMap<String, PmsListValue> getPmsList() {
            return pmsList;
        }

        public void setPmsList(HashMap<String, PmsListValue> pmsList) {
            this.pmsList = pmsList;
        }

        /**
         * The middle link of the root's getManualPmsCoupons walk; a null here makes that method
         * return null.
         */
        public CheckedCoupons getCheckedCoupons() {
            return checkedCoupons;
        }

        public void setCheckedCoupons(CheckedCoupons checkedCoupons) {
            this.checkedCoupons = checkedCoupons;
        }
    }




    /**
     * Three text totals with no derived logic. Any arithmetic on them is left to callers.
     */
    public static class BrandValue {
        private String fav_total;
        private String market_total;
        private String jalsalia_total;

        public String getFav_total() {
            return fav_total;
        }

        public void setFav_total(String fav_total) {
            this.fav_total = fav_total;
        }

        public String getJalsalia_total() {
            return jalsalia_total;
        }

        public void setJalsalia_total(String jalsalia_total) {
            this.jalsalia_total = jalsalia_total;
        }

        public String getMarket_total() {
            return market_total;
        }

        public void setMarket_total(String market_total) {
            this.market_total = market_total;
        }
    }

    /**
     * Per-size prices and totals held as text, plus a map of FavListActiveValue entries in
     * fav_list.
     */
    public static class SizeValue {
        private String market_price;
        private String jalsalia_price;
        private String final_price;
        private String market_total;
        private String jalsalia_total;
        private String fav_total;
        /**
         * Keyed by string. A missing map and an empty map are different states: getFav_list
         * returns null for the first and an empty map for the second.
         */
        private HashMap<String, FavListActiveValue> fav_list;

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getJalsalia_price() {
            return jalsalia_price;
        }

        public void setJalsalia_price(String jalsalia_price) {
            this.jalsalia_price = jalsalia_price;
        }

        public String getFinal_price() {
            return final_price;
        }

        public void setFinal_price(String final_price) {
            this.final_price = final_price;
        }

        public String getMarket_total() {
            return market_total;
        }

        public void setMarket_total(String market_total) {
            this.market_total = market_total;
        }

        public String getJalsalia_total() {
            return jalsalia_total;
        }

        public void setJalsalia_total(String jalsalia_total) {
            this.jalsalia_total = jalsalia_total;
        }

        public String getFav_total() {
            return fav_total;
        }

        public void setFav_total(String fav_total) {
            this.fav_total = fav_total;
        }

        public HashMap<String, FavListActiveValue> getFav_list() {
            return fav_list;
        }

        public void setFav_list(HashMap<String, FavListActiveValue> fav_list) {
            this.fav_list = fav_list;
        }
    }


    /**
     * Bundles three small wrappers. FavDetail and SubTotal each carry one active_fav string, and
     * FavType carries one active_type string.
     */
    public static class FavListActiveValue {
        private FavDetail favDetail;
        private SubTotal subTotal;
        private FavType favType;

        public FavDetail getFavDetail() {
            return favDetail;
        }

        public void setFavDetail(FavDetail favDetail) {
            this.favDetail = favDetail;
        }

        public SubTotal getSubTotal() {
            return subTotal;
        }

        public void setSubTotal(SubTotal subTotal) {
            this.subTotal = subTotal;
        }

        public FavType getFavType() {
            return favType;
        }

        public void setFavType(FavType favType) {
            this.favType = favType;
        }
    }


    /**
     * Same single field as SubTotal. Keeping them as two types keeps the detail value and the
     * subtotal value apart when they sit inside FavListActiveValue.
     */
    public static class FavDetail {
        private String active_fav;

        public String getActive_fav() {
            return active_fav;
        }

        public void setActive_fav(String active_fav) {
            this.active_fav = active_fav;
        }
    }


    /**
     * Holds one active_fav text value, with the same shape as FavDetail.
     */
    public static class SubTotal {
        private String active_fav;

        public String getActive_fav() {
            return active_fav;
        }

        public void setActive_fav(String active_fav) {
            this.active_fav = active_fav;
        }
    }

    /**
     * Single text value describing the active type. Nothing in this class maps it to other values.
     */
    public static class FavType {
        private String active_type;

        public String getActive_type() {
            return active_type;
        }

        public void setActive_type(String active_type) {
            this.active_type = active_type;
        }
    }

    /**
     * Two maps of active entries, one of FavActiveValue and one of GiftActiveValue. Both are keyed
     * by string, and either may be null.
     */
    public static class Active {
        private HashMap<String, FavActiveValue> fav_active;
        private HashMap<String, GiftActiveValue> gift_active;

        public HashMap<String, GiftActiveValue> getGift_active() {
            return gift_active;
        }

        public void setGift_active(HashMap<String, GiftActiveValue> gift_active) {
            this.gift_active = gift_active;
        }

        public HashMap<String, FavActiveValue> getFav_active() {
            return fav_active;
        }

        public void setFav_active(HashMap<String, FavActiveValue> fav_active) {
            this.fav_active = fav_active;
        }
    }

    /**
     * Two nested String-to-map lookups plus an ActiveInfo. HashMap.get returns null for a missing
     * key at each level, so a two-step lookup through either map needs two null checks.
     */
    public static class GiftActiveValue {
        /**
         * Map of maps. Reading an inner value means getting the outer entry first, which may be
         * null, then looking inside it.
         */
        private HashMap<String, HashMap<String, String>> brandIdToGoodsId;
        private HashMap<String, HashMap<String, String>> goodsIdToSizeId;
        private ActiveInfo activeInfo;

        public HashMap<String, HashMap<String, String>> getBrandIdToGoodsId() {
            return brandIdToGoodsId;
        }

        public void setBrandIdToGoodsId(HashMap<String, HashMap<String, String>> brandIdToGoodsId) {
            this.brandIdToGoodsId = brandIdToGoodsId;
        }

        public HashMap<String, HashMap<String, String>> getGoodsIdToSizeId() {
            return goodsIdToSizeId;
        }

        public void setGoodsIdToSizeId(HashMap<String, HashMap<String, String>> goodsIdToSizeId) {
            this.goodsIdToSizeId = goodsIdToSizeId;
        }

        public ActiveInfo getActiveInfo() {
            return activeInfo;
        }

        public void setActiveInfo(ActiveInfo activeInfo) {
            this.activeInfo = activeInfo;
        }
    }

    /**
     * Same three members as GiftActiveValue, plus a flat goodsFav text map and a subTotal string.
     */
    public static class FavActiveValue {
        private HashMap<String, String> goodsFav;
        private String subTotal;
        private HashMap<String, HashMap<String, String>> brandIdToGoodsId;
        private HashMap<String, HashMap<String, String>> goodsIdToSizeId;
        private ActiveInfo activeInfo;

        public HashMap<String, HashMap<String, String>> getBrandIdToGoodsId() {
            return brandIdToGoodsId;
        }

        public void setBrandIdToGoodsId(HashMap<String, HashMap<String, String>> brandIdToGoodsId) {
            this.brandIdToGoodsId = brandIdToGoodsId;
        }

        public HashMap<String, HashMap<String, String>> getGoodsIdToSizeId() {
            return goodsIdToSizeId;
        }

        public void setGoodsIdToSizeId(HashMap<String, HashMap<String, String>> goodsIdToSizeId) {
            this.goodsIdToSizeId = goodsIdToSizeId;
        }

        public ActiveInfo getActiveInfo() {
            return activeInfo;
        }

        public void setActiveInfo(ActiveInfo activeInfo) {
            this.activeInfo = activeInfo;
        }

        public String getSubTotal() {
            return subTotal;
        }

        public void setSubTotal(String subTotal) {
            this.subTotal = subTotal;
        }

        public HashMap<String, String> getGoodsFav() {
            return goodsFav;
        }

        public void setGoodsFav(HashMap<String, String> goodsFav) {
            this.goodsFav = goodsFav;
        }
    }

    /**
     * Descriptive text fields, a text map in active_mids, and a map of GiftIdsValue in gift_ids.
     * All amount-like fields here are text that callers must parse.
     */
    public static class ActiveInfo {
        private String active_no;
        private String active_type;
        private String active_field;
        private String active_givetype;
        private String active_name;
        private String active_msg;
        private HashMap<String, String> active_mids;
        private String active_grade;
        private HashMap<String, GiftIdsValue> gift_ids;
        /**
         * Both amount-like values are text. An empty or absent value must be handled before any
         * arithmetic, because Double.parseDouble throws on "" and on null.
         */
        private String ex_fav_money;
        private String need_to_buy_more;

        public String getActive_no() {
            return active_no;
        }

        public void setActive_no(String active_no) {
            this.active_no = active_no;
        }

        public String getActive_type() {
            return active_type;
        }

        public void setActive_type(String active_type) {
            this.active_type = active_type;
        }

        public String getActive_field() {
            return active_field;
        }

        public void setActive_field(String active_field) {
            this.active_field = active_field;
        }

        public String getActive_givetype() {
            return active_givetype;
        }

        public void setActive_givetype(String active_givetype) {
            this.active_givetype = active_givetype;
        }

        public String getActive_name() {
            return active_name;
        }

        public void setActive_name(String active_name) {
            this.active_name = active_name;
        }

        public String getActive_msg() {
            return active_msg;
        }

        public void setActive_msg(String active_msg) {
            this.active_msg = active_msg;
        }

        public HashMap<String, String> getActive_mids() {
            return active_mids;
        }

        public void setActive_mids(HashMap<String, String> active_mids) {
            this.active_mids = active_mids;
        }

        public String getActive_grade() {
            return active_grade;
        }

        public void setActive_grade(String active_grade) {
            this.active_grade = active_grade;
        }

        public HashMap<String, GiftIdsValue> getGift_ids() {
            return gift_ids;
        }

        public void setGift_ids(HashMap<String, GiftIdsValue> gift_ids) {
            this.gift_ids = gift_ids;
        }

        public String getEx_fav_money() {
            return ex_fav_money;
        }

        public void setEx_fav_money(String ex_fav_money) {
            this.ex_fav_money = ex_fav_money;
        }

        public String getNeed_to_buy_more() {
            return need_to_buy_more;
        }

        public void setNeed_to_buy_more(String need_to_buy_more) {
            this.need_to_buy_more = need_to_buy_more;
        }
    }

    /**
     * One gift entry: a sku string and a primitive quantity that reads as 0 when absent.
     */
    public static class GiftIdsValue {
        private String sku;
        private int num;

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
    
    /**
     * Per-order totals. Shipping appears in four forms here: shippingFee as text,
     * isPolicyShippingFee and activeShippingFee as ints, and policyShippingFee as a float. Only
     * Settlement's own float fee enters getSaved.
     */
    public static class OrdersValue{
        private String marketTotal;
        private String goodsTotal;
        private String orderTotal;
        private String payTotal;
        private String weight;
        private String activeCouponTotal;
        private String activeFavTotal;
        private String couponTotal;
        private String shippingFee;
        private String paymentFav;
        private String surplus;
        /**
         * Int rather than boolean, so callers compare it to numbers. Both int fields default to 0
         * when absent.
         */
        private int isPolicyShippingFee;
        private int activeShippingFee;

		/**
		 * 免邮
		 */
		private float policyShippingFee;

		/**
		 * Returns a primitive float, so an order without the value reads as 0.0, not null.
		 */
		public float getPolicyShippingFee() {
			return policyShippingFee;
		}

		public void setPolicyShippingFee(float policyShippingFee) {
			this.policyShippingFee = policyShippingFee;
		}

		/**
		 * Returns the raw int. This class attaches no meaning to particular values; that is left
		 * to callers.
		 */
		public int getIsPolicyShippingFee() {
			return isPolicyShippingFee;
		}

		public void setIsPolicyShippingFee(int isPolicyShippingFee) {
			this.isPolicyShippingFee = isPolicyShippingFee;
		}

		public int getActiveShippingFee() {
			return activeShippingFee;
		}

		public void setActiveShippingFee(int activeShippingFee) {
			this.activeShippingFee = activeShippingFee;
		}

        public String getActiveCouponTotal() {
            return activeCouponTotal;
        }

        public void setActiveCouponTotal(String activeCouponTotal) {
            this.activeCouponTotal = activeCouponTotal;
        }

        public String getPayTotal() {
            return payTotal;
        }

        public void setPayTotal(String payTotal) {
            this.payTotal = payTotal;
        }

        public String getShippingFee() {
            return shippingFee;
        }

        public void setShippingFee(String shippingFee) {
            this.shippingFee = shippingFee;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getCouponTotal() {
            return couponTotal;
        }

        public void setCouponTotal(String couponTotal) {
            this.couponTotal = couponTotal;
        }

        public String getGoodsTotal() {
            return goodsTotal;
        }

        public void setGoodsTotal(String goodsTotal) {
            this.goodsTotal = goodsTotal;
        }
        public String getActiveFavTotal() {
            return activeFavTotal;
        }

        public void setActiveFavTotal(String activeFavTotal) {
            this.activeFavTotal = activeFavTotal;
        }

        public String getOrderTotal() {
            return orderTotal;
        }

        public void setOrderTotal(String orderTotal) {
            this.orderTotal = orderTotal;
        }

        /**
         * Plain accessor pair written on single lines. It behaves the same as the multi-line ones.
         */
        public String getMarketTotal() { return marketTotal; }

        public void setMarketTotal(String marketTotal) { this.marketTotal = marketTotal;}

        public String getPaymentFav() {
            return paymentFav;
        }

        public void setPaymentFav(String paymentFav) {
            this.paymentFav = paymentFav;
        }

        public String getSurplus() {
            return surplus;
        }

        public void setSurplus(String surplus) {
            this.surplus = surplus;
        }
    }

    /**
     * Wraps the manual pms coupon map. The root's getManualPmsCoupons reaches it through
     * Settlement.getCheckedCoupons and returns this map itself, not a copy.
     */
    public static  class CheckedCoupons{
        private HashMap<String, ManualPmsCoupons> manualPmsCoupons;

        public HashMap<String, ManualPmsCoupons> getManualPmsCoupons() {
            return manualPmsCoupons;
        }

        public void setManualPmsCoupons(HashMap<String, ManualPmsCoupons> manualPmsCoupons) {
            this.manualPmsCoupons = manualPmsCoupons;
        }
    }

    
    
    
}
