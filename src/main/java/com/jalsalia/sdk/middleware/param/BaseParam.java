/*
 * The param classes shown extend this one, so its constructor runs first and stamps each instance
 * with a timestamp, mobile id and app name taken from SdkConfig. Subclasses add their own fields
 * beside these common ones, and the two setFields forms fill the comma-separated fields value.
 */
package com.jalsalia.sdk.middleware.param;

import com.jalsalia.sdk.util.SdkConfig;

import java.lang.reflect.Field;

/**
 * Common parameters of a service-style request (ParametersUtils turns them into the URL): the
 * service, the user's token, the wanted fields, and the client's version, time, device and app.
 */
public class BaseParam {

    private String service;
    private String user_token;
    /**
     * ver and format have fixed defaults and no setters, so every instance carries "2.0" and
     * "json".
     */
    private String ver = "2.0";
    private String timestamp;
    private String fields;
    private String format = "json";
    private String mobile_id;
    private String app_name;
    public String warehouse;
    private int page;
    private int page_size;

    public BaseParam() {
        SdkConfig config = SdkConfig.self();
        // The server time offset is added to the device's millisecond clock, and integer division
        // then keeps whole seconds: a clock of 10,500 ms with an offset of -2,000 gives 8. The
        // value is fixed at construction, so a param built long before it is sent carries an old
        // time.
        timestamp = String.valueOf((System.currentTimeMillis() + config.getServer_time()) / 1000);
        mobile_id = config.getMid();
        app_name = config.getAppName();
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getVer() {
        return ver;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getFields() {
        return fields;
    }

    /**
     * The names given, joined by commas (e.g. "a,b", "c" gives "a,b,c").
     */
    public void setFields(String... fields) {
        StringBuilder sb = new StringBuilder();
        for (String f : fields) {
            // A comma goes in only before the second and later names, so no names gives "" and a
            // single name stands alone.
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(f);
        }
        this.fields = sb.toString();
    }

    /**
     * The names of the fields clazz declares, joined by commas.
     */
    public void setFields(Class<?> clazz) {
        StringBuilder sb = new StringBuilder();
        // getDeclaredFields includes private and static fields but not inherited ones, and its
        // order is not guaranteed.
        for (Field f : clazz.getDeclaredFields()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(f.getName());
        }
        this.fields = sb.toString();
    }

    public String getFormat() {
        return format;
    }

    public String getMobile_id() {
        return mobile_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }
}
