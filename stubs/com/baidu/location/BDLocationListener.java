// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: the fix callback.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    default void onReceivePoi(BDLocation poiLocation) {
    }
}
