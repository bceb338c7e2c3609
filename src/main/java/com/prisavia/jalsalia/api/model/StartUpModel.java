/*
 * Startup response data: upgrade details and warehouse info kept as strings in nested holder
 * classes, plus a long server time and a customer-service flag, which read 0 and false until set.
 */
package com.prisavia.jalsalia.api.model;

public class StartUpModel {
    public UpgradeInfo upgradeInfo;
    public WarehouseInfo warehouseInfos;
    public long server_time;
    public boolean customerservice_switch;

    public static class UpgradeInfo {
        public String version_code;
        public String update_type;
        public String official_address;
        public String download_address;
        public String update_info;
    }

    public static class WarehouseInfo {
        public String version;
        public String url;
        public String androidUrl;
    }
}
