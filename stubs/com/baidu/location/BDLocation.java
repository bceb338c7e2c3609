// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: one fix, with its address where known.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private String province;
    private String city;
    private String addrStr;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    void setAddress(String province, String city, String addrStr) {
        this.province = province;
        this.city = city;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
