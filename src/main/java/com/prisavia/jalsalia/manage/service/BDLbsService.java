/*
 * Keeps one shared location client and caches the province, city, address and coordinates from its
 * latest result. init configures and starts the client and registers the inner listener. Each
 * location or POI result overwrites the cache and calls callback, which hands province and
 * coordinates to every waiting LocationNotify and then empties the waiting list. addNotify answers
 * at once when a province is already cached and otherwise queues the notify. deinit stops the
 * client and clears the cache, so later addNotify calls queue again.
 */
package com.prisavia.jalsalia.manage.service;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalsalia.sdk.util.SdkConfig;

import java.util.ArrayList;

public class BDLbsService {

	private Context mContext;
	private LocationClient mLocationClient = null;
	private BDLocationListener myListener = null;
	private ArrayList<LocationNotify> mNotifyList = new ArrayList<LocationNotify>();
	/**
	 * Static cache of the latest result; a non-null mCurProvince is what addNotify and callback
	 * take to mean a location is known.
	 */
	private static String mCurProvince, mCurCity, mLatitude, mLongitude;
	private static String mAddr =null;
	private static BDLbsService instance = new BDLbsService();
	/**
	 * Lock shared by addNotify, removeNotify and callback, so the listener thread and callers
	 * never touch mNotifyList at the same time.
	 */
	private Object mObject = new Object();
	public static final String RELEASE_KEY ="YOUR_BAIDU_RELEASE_AK";
	public final static String DEBUG_KEY ="YOUR_BAIDU_DEBUG_AK";
	public static final String TAG = BDLbsService.class.getName();
	
	//define BDLbsService class to singleton
	private BDLbsService(){
	}
	
	public static BDLbsService getInstance(){
		return instance;
	}
	
	/**
	 * Must be called before start; each call builds a new client and listener, sets the debug or
	 * release key from SdkConfig, and starts locating.
	 */
	public void init(Context context){
		mLocationClient = new LocationClient(context);
		myListener = new LocationListener();
		if(SdkConfig.self().isDebugBaiduLocapi()) {
			mLocationClient.setAK(DEBUG_KEY);
		} else {
			mLocationClient.setAK(RELEASE_KEY);
		}
		mLocationClient.registerLocationListener(myListener);
		mContext = context;
		
		LocationClientOption option = new LocationClientOption();
		
		option.setServiceName("com.baidu.location.service_v2.9");
		
		// Address type "all" asks for the full address, so the province, city and address string
		// read by the listener can be filled.
		option.setAddrType("all");
		
		option.setCoorType("bd09ll");
		
		option.disableCache(true);
		
		option.setPoiNumber(5);
		
		option.setPriority(2);
		
		mLocationClient.setLocOption(option);
		
		mLocationClient.start();
	}
		
	/**
	 * With a cached province the notify runs at once on the caller's thread and is not kept;
	 * otherwise it is queued and runs once at the next result.
	 */
	public void addNotify(LocationNotify notify){
		synchronized(mObject){
			if (mCurProvince != null){
				notify.notify(mCurProvince, mLatitude, mLongitude);
			} else{
				mNotifyList.add(notify);
			}
		}
	}
	
	public void removeNotify(LocationNotify notify){
		synchronized(mObject){
			mNotifyList.remove(notify);
		}
	}
	
	/**
	 * Clearing mCurProvince makes later addNotify calls queue rather than answer from stale data;
	 * any exception is printed and swallowed.
	 */
	public void deinit(){
		try{
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
			mNotifyList.clear();
			mCurProvince = null;
			mCurCity = null;
			mAddr = null;
			mLatitude = null;
			mLongitude = null;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public String getCurProvice(){
		return mCurProvince;
	}
	
	public String getCurCity(){
		return mCurCity;
	}
	
	/**
	 * Asks for a fresh fix, POI and offline location only after init has started the client;
	 * results arrive through LocationListener.
	 */
	public void start() {
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
			mLocationClient.requestPoi();
			mLocationClient.requestOfflineLocation();
		}
	}
	
	public String getLocationAddr() {
		return mAddr;
	}
	
	public class LocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {		
				mCurProvince = location.getProvince();
				mCurCity = location.getCity();
				mAddr = location.getAddrStr();
				// Coordinates are kept as text, e.g. a latitude of 39.9 becomes "39.9".
				mLatitude = String.valueOf(location.getLatitude());
				mLongitude = String.valueOf(location.getLongitude());
				callback();
			}	
		}
		
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation != null) {
				mCurProvince = poiLocation.getProvince();
				mCurCity = poiLocation.getCity();
				mAddr = poiLocation.getAddrStr();
				mLatitude = String.valueOf(poiLocation.getLatitude());
				mLongitude = String.valueOf(poiLocation.getLongitude());
				callback();
			}
		}
		
	}
	
	/**
	 * Each queued notify is called at most once and the list is then cleared, so a caller wanting
	 * another update must add itself again; if the result had no province, queued notifies are
	 * dropped without being called.
	 */
	public void callback(){
		synchronized(mObject){
			for (LocationNotify notify:mNotifyList){
				if (notify != null){
					if (mCurProvince != null){
						notify.notify(mCurProvince, mLatitude, mLongitude);
					}
				}
			}
			mNotifyList.clear();	
		}	
	}

	/**
	 * 定位回调接口
	 *
	 */
	public interface LocationNotify {
		public void notify(String province, String latitude, String longitude);
	}
}
