/*
 * Holds the go page's ad lists in one process-wide instance. loadGoPageAd fetches the header,
 * gallery and footer lists, and loadExhibitionAd fetches the product-list ads. Each request goes
 * through AdvertiService with the network type and a width*height screen string from
 * BaseApplication. Getters return whatever list was last stored, which is the empty list created
 * with the instance until a load assigns that field.
 */
package com.prisavia.jalsalia.gopage;

import com.prisavia.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.service.AdvertiService;

import java.util.ArrayList;

public class GoPageAdManager {

	private static GoPageAdManager mInstance;
	private ArrayList<AdvertiResult> headerAds = new ArrayList<AdvertiResult>();
	private ArrayList<AdvertiResult> productListAds = new ArrayList<AdvertiResult>();
	private ArrayList<AdvertiResult> footerAds = new ArrayList<AdvertiResult>();
	private ArrayList<AdvertiResult> galleryAds = new ArrayList<AdvertiResult>();


	
	private GoPageAdManager() {}

	public static GoPageAdManager getInstance() {
		// Locking on the class for every call keeps two threads from creating separate instances.
		synchronized (GoPageAdManager.class) {
			if (mInstance == null) {
				mInstance = new GoPageAdManager();
			}
			return mInstance;
		}
	}

	public void loadGoPageAd() {

		try {
			// Fields are replaced one at a time, so if a later request throws, the lists assigned
			// before it are already updated. Only NumberFormatException is caught here, so
			// anything else the service throws reaches the caller.
			headerAds = (ArrayList<AdvertiResult>) new AdvertiService(BaseApplication.getInstance())
					.getAdvertlist(Integer.parseInt("193"),
							BaseApplication.netWorkType, BaseApplication.screenWidth+"*"+BaseApplication.screenHeight);
			
			galleryAds = (ArrayList<AdvertiResult>) new AdvertiService(BaseApplication.getInstance())
					.getAdvertlist(Integer.parseInt("328"),
							BaseApplication.netWorkType, BaseApplication.screenWidth+"*"+BaseApplication.screenHeight);
			
			footerAds = (ArrayList<AdvertiResult>) new AdvertiService(BaseApplication.getInstance())
					.getAdvertlist(Integer.parseInt("190"),
							BaseApplication.netWorkType, BaseApplication.screenWidth+"*"+BaseApplication.screenHeight);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}
	
	
	public void loadExhibitionAd() {
		try {
			// Unlike loadGoPageAd, this catches any Exception and keeps the previous list.
			productListAds = (ArrayList<AdvertiResult>) new AdvertiService(BaseApplication.getInstance())
					.getAdvertlist(Integer.parseInt("377"),
							BaseApplication.netWorkType, BaseApplication.screenWidth+"*"+BaseApplication.screenHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<AdvertiResult> getHeaderAds() {
		return headerAds;
	}

	public ArrayList<AdvertiResult> getGalleryAds(){
		return galleryAds;
	}
	
	public ArrayList<AdvertiResult> getProductListAds() {
		return productListAds;
	}

	public ArrayList<AdvertiResult> getFooterAds() {
		return footerAds;
	}
}
