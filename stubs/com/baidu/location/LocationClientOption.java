// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: what a client asks for. The platform's
// location service is asked in any case; only the address wish changes what is looked up.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private LocationMode mode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private String addrType = "";
    private boolean needAddress;
    private boolean needDescribe;
    private boolean needPoiList;
    private boolean locationNotify;
    private boolean ignoreKillProcess = true;
    private boolean ignoreCacheException;
    private boolean needDeviceDirect;
    private boolean cacheDisabled;
    private String serviceName;
    private int poiNumber;
    private int priority;

    public void setLocationMode(LocationMode mode) { this.mode = mode; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    /** "all" asks for the address, as setIsNeedAddress(true) does. */
    public void setAddrType(String addrType) { this.addrType = addrType; }
    public void setIsNeedAddress(boolean need) { needAddress = need; }
    public boolean isNeedAddress() { return needAddress || "all".equals(addrType); }
    public void setIsNeedLocationDescribe(boolean need) { needDescribe = need; }
    public void setIsNeedLocationPoiList(boolean need) { needPoiList = need; }
    public void setNeedDeviceDirect(boolean need) { needDeviceDirect = need; }
    public void setLocationNotify(boolean notify) { locationNotify = notify; }
    public void setIgnoreKillProcess(boolean ignore) { ignoreKillProcess = ignore; }
    public void SetIgnoreCacheException(boolean ignore) { ignoreCacheException = ignore; }
    public void disableCache(boolean disable) { cacheDisabled = disable; }
    public void setServiceName(String name) { serviceName = name; }
    public void setPoiNumber(int n) { poiNumber = n; }
    public void setPriority(int p) { priority = p; }
}
