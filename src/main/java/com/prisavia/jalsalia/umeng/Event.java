/*
 * Shared string constants used as event identifiers, most formed as event_ plus a name, with a
 * nested Key class of attribute names and values that its own comment marks as used for
 * statistics. Nothing here is computed; code that records or compares these sees only the string
 * values, so changing a value changes the identifier while renaming a field does not.
 */
package com.prisavia.jalsalia.umeng;

public class Event
{
    /**
     * Fields named event_ carry their own name as value, but many others differ: Start holds
     * event_start and down_20 holds event_20down.
     */
    public static final String event_new_warehouse="event_new_warehouse";
    public static final String event_new_pushcount = "event_new_pushcount";
    /**
     * 当urls配置错误时，记录url
     */
    public static final String event_errorUrl = "event_errorUrl";
    public static final String event_register_youmen = "event_register_youmen";
    public static final String Start = "event_start";
    public static final String appUpdate = "event_appUpdate";

    public static final String login = "event_login";
    public static final String brandType = "event_brandType";
    /**
     * Values are case-sensitive: adivse holds event_Adivse with a capital A, so a lower-case match
     * would fail.
     */
    public static final String adivse = "event_Adivse";
    public static final String Warehouse = "event_Warehouse";
    public static final String register = "event_register";
    public static final String celOrder = "event_celOrder";
    public static final String menu = "event_menu";
    public static final String success = "event_success";
    /**
     * The value is event_SubTimestamp, not event_subOrderTimestamp; search by value when tracing
     * its use.
     */
    public static final String subOrderTimestamp = "event_SubTimestamp";
    public static final String subOrder = "event_subOrder";
    public static final String selOrder = "event_selOrder";
    public static final String imageDownError = "event_imageDownError";
    public static final String paymentType = "event_PaymentType";
    public static final String voucher = "event_Voucher";
    public static final String clearCache = "event_clearCache";
    public static final String about = "event_About";
    public static final String share = "event_share";
    public static final String rvTime = "event_rvTime";
    public static final String hdNotice = "event_hdNotice";
    public static final String ksNotice = "event_ksNotice";
    public static final String down_20 = "event_20down";
    public static final String ckBrandDating = "event_ckBrandDating";
    public static final String mOrder = "event_mOrder";
    public static final String discountSort = "event_discountSort";
    public static final String priceSort = "event_priceSort";
    public static final String cilckImage = "event_cilckImage";
    public static final String addBag = "event_addBag";
    public static final String addBag_3 = "event_addBag_3";
    public static final String selectType = "event_selectType";
    public static final String subOrder_3 = "event_subOrder_3";
    public static final String success_3 = "event_success_3";
    public static final String brandlist = "event_brandlist";
    public static final String anicbuying = "event_anicbuying";
    public static final String brandSale_3 = "event_brandSale_3";
    public static final String loginOut = "event_loginOut";

    public static final String cmSize = "event_cmSize";
    public static final String clickSell = "event_clickSell";
    public static final String event_select_warehouse="event_select_warehouse";
    public static final String event_sub_warehouse="event_sub_warehouse";
    /*
     * 商品详情图片加载错误
     */
    public static final String detail_imgError="event_detail_imgError";
    /**
     * The field name is upper case, but its value follows the lower-case event_ pattern.
     */
    public static final String EVENT_CANNOT_FIND_WARE = "event_cannot_find_ware";
    
    /**
     * 切换列表方式
     */
    public static final String event_browsemodel_listview="event_browsemodel_listview";
    public static final String event_browsemodel_gridview = "event_browsemodel_gridview";

    public static Key key;
    
    /**
    *统计使用
    */
    public static class Key
    {

        /**
         * The value tmapFlag differs from the field name Timestamp; callers receive the value, not
         * the name.
         */
        public static final String Timestamp = "tmapFlag";

        /**
         * These codes are upper case and equal to their field names, for example ALIPAY holds
         * ALIPAY.
         */
        public static final String ALIPAY = "ALIPAY";

        public static final String UPOMP = "UPOMP";

        public static final String IVR = "IVR";

        public static final String XYK = "XYK";

        public static final String HDFK = "HDFK";

        /**
         * These three hold Chinese labels rather than codes, so any comparison must use exactly
         * the same characters.
         */
        public static final String jalsalia = "特卖会";

        public static final String vippurchase = "正点购";

        public static final String vipclub = "爱丽奢";

        /**
         * Mixed-case values such as Weekend and Working match only when written exactly so.
         */
        public static final String weekend = "Weekend";
        public static final String working = "Working";
        public static final String productID = "productID";
        public static final String limitation = "Limitation";
        /**
         * pro_price holds pro_Price with a capital P, differing in case from its field name.
         */
        public static final String pro_price = "pro_Price";
        public static final String pro_sum = "pro_Sum";

        public static final String nStart = "nStart";
        public static final String nClose = "nClose";
        public static final String down_compressedAddress ="down_compressedAddress";
        public static final String down_backAddress = "down_backAddress";

    }

}
