/*
 * Describes one REST call as a parameter map that the default constructor fills with underscore
 * keys such as app_version, standby_id, api_key and mars_cid, taking each value from an abstract
 * getter. Subclasses supply the getters and getService; JalsaliaService sends getRequest for GET
 * and DELETE and getSignedParams as the body for POST and DELETE. The boolean constructor skips
 * the fill so NewPlatformApi can write camelCase keys instead, and the setFields and token setters
 * add optional keys afterwards.
 */
package com.jalsalia.sdk.rest;

import java.lang.reflect.Field;
import java.util.TreeMap;

public abstract class PlatformApi extends Api {

    private static final String SERVICE = "service";

    private static final String FIELDS = "fields";
    private static final String NEW_CUSTOMER = "newcustomer";
    private static final String USER_TOKEN = "user_token";
    /*版本号 string*/
    private static final String VER = "ver";
    private static final String APP_VERSION = "app_version";
    private static final String STANDBY_ID = "standby_id";
    /*时间戳 long*/
    private static final String TIMESTAMP = "timestamp";
    private static final String INPUT_CHARSET = "UTF-8";
    private static final String OUTPUT_CHARSET = "UTF-8";
    private static final String WAREHOUSE = "warehouse";
    private static final String API_KEY = "api_key";
    private static final String MARS_CID = "mars_cid";
    private static final String CLIENT = "client";
    private static final String APP_NAME = "app_name";
    /*签名数据*/
    private static final String API_SIGN = "api_sign";

    private static final String FORMAT = "format";

    /**
     * The getters run here, before any subclass field initialiser, so an override that reads an
     * instance field gets null or zero; JalsaliaApi reads only constants and SdkConfig.
     */
    public PlatformApi() {
        setParam(VER, "2.0");
        setParam(APP_VERSION, getAppVersion());
        setParam(STANDBY_ID, getStandby());
        //输出数据格式为json
        setParam(FORMAT, "json");
        // Fixed at construction, so a reused object keeps sending the same timestamp unless it is
        // set again.
        setParam(TIMESTAMP, getTime());
        setParam(WAREHOUSE, getWarehouse());
        setParam(API_KEY, getApiKey());
        setParam(MARS_CID, getMars());
        setParam(CLIENT, getClient());
        setParam(APP_NAME, getAppName());
    }

    // Leaves the parameters for the subclass to set
    public PlatformApi(boolean isNew) {
    }

    public abstract String getService();

    public abstract String getAppName();

    public abstract String getAppVersion();

    public abstract String getStandby();

    public abstract String getTime();

    public abstract String getWarehouse();

    public abstract String getApiKey();

    public abstract String getMars();

    public abstract String getClient();

    public void setFields(String fields) {
        setParam(FIELDS, fields);
    }

    public void setFields(String... fields) {
        // ("a","b","c") gives "a,b,c"; an empty argument list makes substring throw
        // StringIndexOutOfBoundsException.
        StringBuilder sb = new StringBuilder();
        for (String field : fields) {
            sb.append(field);
            sb.append(",");
        }
        String newstr = sb.toString();
        newstr = newstr.substring(0, newstr.length() - 1);
        setParam(FIELDS, newstr);
    }

    public void setUserToken(String userToken) {
        setParam(USER_TOKEN, userToken);
    }

    public void setNewCustomer(String newCustomer) {
        setParam(NEW_CUSTOMER, newCustomer);
    }

    public <T> void setFields(Class<T> clasz) {
        StringBuilder sb = new StringBuilder();
        // Non-inherited declared field names, private and static included, in reflection's order.
        Field[] fields = clasz.getDeclaredFields();
        String newstr;
        if (fields != null) {
            for (Field f : fields) {
                sb.append(f.getName());
                sb.append(",");
            }
            newstr = sb.toString();
            newstr = newstr.substring(0, newstr.length() - 1);
            setParam(FIELDS, newstr);
        }
    }

    @Override
    public String getRequest() {
        makeSign();
        return getRequest(null);
    }

    /**
     * Signs, then returns getParams(), the map JalsaliaService sends as the body.
     */
    public TreeMap<String, String> getSignedParams() {
        makeSign();
        return getParams();
    }

    private void makeSign() {
    }

}
