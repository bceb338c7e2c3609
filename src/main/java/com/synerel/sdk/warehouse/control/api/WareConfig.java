/*
 * Static settings for the warehouse module: a version number, a default JSON URL, a settable URL
 * field that starts null, and a boolean flag that starts true.
 */
package com.synerel.sdk.warehouse.control.api;

public class WareConfig {
    public static final int WAREHOUSE_VERSION = 41;
    public  static final String DEFAULT_WAREHOUSE_JSON_URL = "http://static.example/info/fa03d433-56a0-47dc-a814-16ffa86bbf31.json";
    public static String sWarehouseJsonUrl = null;

    public static boolean sUseNewMethod = true;
    private WareConfig() {

    }
}
