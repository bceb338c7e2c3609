/*
 * Integer codes for failure categories and for specific errors, plus string keys with fallback
 * values for city, warehouse, province and location data. The failure categories are the small
 * values 1 to 3, and the other error codes are five or six digits, so the two groups never share a
 * value.
 */
package com.jalsalia.vshhc.base.constants;

public class Config {

    public final static int FAIL_CONNECTION             = 1;
    public final static int FAIL_SERVICE                = 2;
    public final static int FAIL_NETWORK                = 3;
    public final static int CART_GIFT_ERROR= 100001;

    public final static int USER_TOKEN_ERROR = 90003;

    public final static int REPURCHASE_ERROR = 10029;

    public final static int FREEZE_ERROR = 10026;
    /** 城市控制版本**/
    public final static String CITY_VERSION = "city_new_version";

    /** 仓库体系中地址JSON*/
    public final static String WAREHOUSE_JSON = "warehouse_new_json";

    public final static String PROVINCE_KEY = "province_name";

    public final static String JALSALIA_PROVINCE_ID = "jalsalia_province_id";

    /**
     * A fixed fallback string for province data. It is a separate constant from DEFAULT_PROVINCE.
     */
    public final static String JALSALIA_PROVINCE_ID_DEFAULT = "103101";

    /**
     * DEFAULT_PROVINCE and DEFAULT_JALSALIA_WAREHOUSE are separate constants. Changing one does not
     * change the other.
     */
    public final static String DEFAULT_JALSALIA_WAREHOUSE = "VIP_SH";

    public final static String WARE_KEY = "warename";

    /** 默认省份**/
    public final static String DEFAULT_PROVINCE = "上海";

    /** 经度**/
    public final static String LONGITUDE_KEY = "longitude_key";

    /** 经度**/
    public final static String LONGITUDE_DEFAULT = "";

    /** 纬度**/
    public final static String LATITUDE_KEY = "latitude_key";

    /** 纬度**/
    public final static String LATITUDE_DEFAULT = "";
    
    public final static int    WARE_POP_RETURN = 11;

}
