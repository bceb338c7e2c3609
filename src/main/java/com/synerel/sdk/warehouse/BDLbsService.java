/*
 * Wraps the Baidu LocationClient in a process-wide singleton that requests a location and passes
 * each fix to registered LocationNotify callbacks. init() creates the client once with the cached
 * default options and calls start(), which registers an internal listener on first use and starts
 * the client. Each fix is stored in sLocation and handed to callback(), which notifies every
 * entry, then stops the client and empties the list. objLock guards client creation, start and
 * deinit, while the notify list is guarded by the monitor of the static instance.
 */
package com.synerel.sdk.warehouse;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;

public class BDLbsService {

    /**
     * Eagerly created singleton; its monitor also guards mNotifyList in addNotify, removeNotify,
     * callback and deinit.
     */
    private static BDLbsService instance = new BDLbsService();

    public static BDLbsService getInstance() {
        return instance;
    }

    private LocationClient client = null;
    private Object objLock = new Object();
    private BDLocationListener mListener = null;

    public BDLbsService(){
    }

    /**
     * 初始化定位sdk，建议在Application.onCreate()方法中初始化
     *
     */
    public void init(Application context) {
        // Creation is guarded so repeated or concurrent calls build a single client; later calls
        // only reach start().
        synchronized(objLock) {
            if(client == null) {
                client = new LocationClient(context);     //声明LocationClient类
                client.setLocOption(getDefaultLocationClientOption());
            }
        }
        start();
    }

    /**
     * Needs init() to have created the client first; a null listener registers nothing and returns
     * false.
     */
    public boolean registerListener(BDLocationListener listener) {
        boolean isSuccess = false;
        if(listener != null){
            client.registerLocationListener( listener );    //注册监听函数
            isSuccess = true;
        }

        return isSuccess;
    }

    public void unregisterListener(BDLocationListener listener) {
        if(listener != null){
            client.unRegisterLocationListener(listener);    //注销监听函数
        }
    }

    /**
     * 设置百度SDK参数
     *
     */
    public boolean setLocationOption(LocationClientOption option) {
        boolean isSuccess = false;
        if(option != null){
            // A running client is stopped before the new options are applied and is not restarted
            // here, so start() must be called to resume.
            if(client.isStarted())
                client.stop();
            // Kept for getOption(), which returns null until this method succeeds, because the
            // defaults applied by init() are not stored here.
            DIYoption = option;
            client.setLocOption(option);
            isSuccess = true;
        }

        return isSuccess;
    }

    public LocationClientOption getOption(){
        return DIYoption;
    }

    private LocationClientOption DIYoption;
    private LocationClientOption mOption;

    /**
     * 获取百度SDK的默认参数
     *
     */
    public LocationClientOption getDefaultLocationClientOption(){
        // Built once and cached, so every call returns the same object, the one init() applies to
        // a new client.
        if(mOption == null){
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
            mOption.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系

            mOption.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
            mOption.setIsNeedLocationDescribe(false);//可选，设置是否需要地址描述
            mOption.setNeedDeviceDirect(false);//可选，设置是否需要设备方向结果

            mOption.setLocationNotify(false);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
            mOption.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死
            mOption.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
            mOption.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
            mOption.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        }
        return mOption;
    }

    public void start(){
        synchronized(objLock) {
            // The listener is registered once on the client and reused by later starts.
            if(client != null && !client.isStarted()) {
                if(mListener == null) {
                    mListener = new BDLocationListener() {

                        @Override
                        public void onReceiveLocation(BDLocation bdLocation) {
                            // Overwrites the fix read by the getters below before any notify runs.
                            sLocation = bdLocation;
                            callback();
                        }
                    };
                    registerListener(mListener);
                }
                client.start();
            }
        }
    }

    public void deinit() {
        synchronized(objLock) {
            // Only a started client is stopped and its pending notifies cleared; otherwise the
            // list is kept. client and mListener stay set, so a later init() reuses both without
            // registering again.
            if(client != null && client.isStarted()) {
                client.stop();
                // Takes objLock and then the instance monitor, while callback() takes only the
                // instance monitor.
                synchronized (instance) {
                    mNotifyList.clear();
                }
            }
        }
    }

    public String getCurProvince() {
        // Returns an empty string before the first fix and afterwards the value from the last
        // stored fix.
        return sLocation == null ? "" : sLocation.getProvince();
    }

    public String getCurCity() {
        return sLocation == null ? "" : sLocation.getCity();
    }

    private BDLocation sLocation;
    public String getLocationAddr() {
        return sLocation == null ? "" : sLocation.getAddrStr();
    }

    private ArrayList<LocationNotify> mNotifyList = new ArrayList<LocationNotify>();

    public void addNotify(LocationNotify notify) {
        synchronized (instance) {
            mNotifyList.add(notify);
        }
    }

    public void removeNotify(LocationNotify notify) {
        synchronized (instance) {
            mNotifyList.remove(notify);
        }
    }

    public void callback() {
        synchronized (instance) {
            for (LocationNotify notify : mNotifyList) {
                // A null fix notifies nobody but still reaches the stop and clear below.
                if (notify != null && sLocation != null) {
                    notify.notify(sLocation.getProvince(),
                            String.valueOf(sLocation.getLatitude()),
                            String.valueOf(sLocation.getLongitude()));
                }
            }
            // Stopping and clearing after one delivery makes each added notify one-shot; another
            // location needs addNotify and start() again.
            stop();
            mNotifyList.clear();
        }
    }

    private void stop(){
        // Any Throwable from stop() is swallowed, including one from a null client, so callback()
        // still clears the list.
        try {
            client.stop();
        } catch (Throwable e) {

        }
    }

    /**
     * Latitude and longitude arrive as String.valueOf text of the doubles, for example 39.9
     * becomes "39.9".
     */
    public interface LocationNotify {
        public void notify(String province, String lat, String longitude);
    }
}
