/*
 * Writes the request parameters under camelCase keys such as appVersion, standbyId, apiKey and
 * marsCid, where PlatformApi's default constructor uses underscore keys. It calls
 * PlatformApi(true) so none of the underscore keys are written, then fills the map through
 * setParam from the abstract getters, which therefore run during construction. getRequest and
 * getSignedParams call makeSign before the URL or map is read.
 */
package com.jalsalia.sdk.rest;

import java.lang.reflect.Field;
import java.util.TreeMap;

public abstract class NewPlatformApi extends PlatformApi {

    private static final String SERVICE = "service";

    private static final String FIELDS = "fields";
    private static final String NEW_CUSTOMER = "newcustomer";
    private static final String USER_TOKEN = "userToken";
    /*版本号 string*/
    private static final String VER = "ver";
    private static final String APP_VERSION = "appVersion";
    private static final String STANDBY_ID = "standbyId";
    /*时间戳 long*/
    private static final String TIMESTAMP = "timestamp";
    private static final String INPUT_CHARSET = "UTF-8";
    private static final String OUTPUT_CHARSET = "UTF-8";
    private static final String WAREHOUSE = "warehouse";
    private static final String API_KEY = "apiKey";
    private static final String MARS_CID = "marsCid";
    private static final String CLIENT = "client";
    private static final String APP_NAME = "appName";
    /*签名数据*/
    private static final String API_SIGN = "apiSign";

    private static final String FORMAT = "format";

    public NewPlatformApi() {
        // The boolean constructor writes nothing, so only the keys set below come from this class.
        super(true);

        setParam(VER, "2.0");
        setParam(APP_VERSION, getAppVersion());
        setParam(STANDBY_ID, getStandby());
        //输出数据格式为json
        setParam(FORMAT, "json");
        // The timestamp is taken once here, when the object is built, not when the request is
        // sent.
        setParam(TIMESTAMP, getTime());
        setParam(WAREHOUSE, getWarehouse());
        setParam(API_KEY, getApiKey());
        setParam(MARS_CID, getMars());
        setParam(CLIENT, getClient());
        setParam(APP_NAME, getAppName());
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

    @Override
    public void setFields(String fields) {
        setParam(FIELDS, fields);
    }

    @Override
    public void setFields(String... fields) {
        StringBuilder sb = new StringBuilder();
        for (String field : fields) {
            sb.append(field);
            sb.append(",");
        }
        String newstr = sb.toString();
        newstr = newstr.substring(0, newstr.length() - 1);
        setParam(FIELDS, newstr);
    }

    @Override
    public void setUserToken(String userToken) {
        setParam(USER_TOKEN, userToken);
    }

    @Override
    public void setNewCustomer(String newCustomer) {
        setParam(NEW_CUSTOMER, newCustomer);
    }

    @Override
    public <T> void setFields(Class<T> clasz) {
        StringBuilder sb = new StringBuilder();
        // Takes every declared field name, private and static included but not inherited ones, in
        // reflection's unspecified order; a class without declared fields makes substring throw.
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
        // Signs before building the URL from the parameter map through getRequest(null).
        makeSign();
        return getRequest(null);
    }

    @Override
    public TreeMap<String, String> getSignedParams() {
        makeSign();
        return getParams();
    }

    private void makeSign() {
    }

}
