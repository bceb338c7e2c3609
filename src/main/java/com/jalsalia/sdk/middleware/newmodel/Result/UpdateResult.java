/*
 * Carries a result with version and download information: a gson_switch flag, the server time as
 * text, warehouse link info and upgrade info, each reached through plain getters and setters. Both
 * nested types are inner (non-static) classes, so Java code can only create one of them through an
 * existing UpdateResult, as in result.new UpgradeInfoEntity().
 */
package com.jalsalia.sdk.middleware.newmodel.Result;

import com.jalsalia.sdk.middleware.model.BaseResult;

public class UpdateResult extends BaseResult {
    public boolean isGson_switch() {
        return gson_switch;
    }

    public void setGson_switch(boolean gson_switch) {
        this.gson_switch = gson_switch;
    }

    /**
     * A primitive boolean, so it reads false until setGson_switch is called, and an unset value
     * cannot be told apart from false.
     */
    private boolean gson_switch;
    private WarehouseInfosEntity warehouseInfos;
    /**
     * Kept as raw text; no parsing or time zone handling is done here.
     */
    private String server_time;
    private UpgradeInfoEntity upgradeInfo;
    public void setUpgradeInfo(UpgradeInfoEntity upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }
    public void setWarehouseInfos(WarehouseInfosEntity warehouseInfos) {
        this.warehouseInfos = warehouseInfos;
    }
    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }
    public UpgradeInfoEntity getUpgradeInfo() {
        return upgradeInfo;
    }
    public WarehouseInfosEntity getWarehouseInfos() {
        return warehouseInfos;
    }
    public String getServer_time() {
        return server_time;
    }
    /**
     * Holds three URLs, one for Android, one for iOS and one general, together with an integer
     * version that reads 0 until it is set.
     */
    public class WarehouseInfosEntity {
        private String androidUrl;
        private String iosUrl;
        private String url;
        private int version;
        public void setAndroidUrl(String androidUrl) {
            this.androidUrl = androidUrl;
        }
        public void setIosUrl(String iosUrl) {
            this.iosUrl = iosUrl;
        }
        public void setUrl(String url) {
            this.url = url;
        }
        public void setVersion(int version) {
            this.version = version;
        }
        public String getAndroidUrl() {
            return androidUrl;
        }
        public String getIosUrl() {
            return iosUrl;
        }
        public String getUrl() {
            return url;
        }
        public int getVersion() {
            return version;
        }
    }
    /**
     * update_type is an int and reads 0 when it was never set. version_code is a String, unlike
     * the int version in WarehouseInfosEntity, so comparing the two numerically requires parsing
     * the string first.
     */
    public class UpgradeInfoEntity {
        private String official_address;
        private String update_info;
        private int update_type;
        private String download_address;
        private String version_code;
        public void setOfficial_address(String official_address) {
            this.official_address = official_address;
        }
        public void setUpdate_info(String update_info) {
            this.update_info = update_info;
        }
        public void setUpdate_type(int update_type) {
            this.update_type = update_type;
        }
        public void setDownload_address(String download_address) {
            this.download_address = download_address;
        }
        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }
        public String getOfficial_address() {
            return official_address;
        }
        public String getUpdate_info() {
            return update_info;
        }
        public int getUpdate_type() {
            return update_type;
        }
        public String getDownload_address() {
            return download_address;
        }
        public String getVersion_code() {
            return version_code;
        }
    }
}
