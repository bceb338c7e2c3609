/*
 * Caches advert lists per zone, fetches fresh adverts from AdvertiService, filters them by zone,
 * and turns a tapped advert into navigation. forwardAdvert picks its target from the advert's
 * gomethod: a special page (after first offering vsshangou URLs to the URL interceptors), a
 * product detail page, or the browser. Fetch and navigation errors are caught, so callers get null
 * or no navigation instead of an exception.
 */
package com.prisavia.jalsalia.advert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.logic.CompositeUrlOverrideInterceptor;
import com.prisavia.jalsalia.logic.UrlOverrideInterceptor;
import com.prisavia.jalsalia.logic.UrlOverrideResult;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.newactivity.NewSpecialActivity;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.qrcode.QrFeature;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.service.AdvertiService;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertManager {
	
	
	public static AdvertManager instance = null;
	
	/**
	 * Maps zone id to advert list; setAdvertList recreates the map if it is null, and
	 * getAdvertList returns null for a zone never stored.
	 */
	private Map<Integer, List<AdvertiResult>> mAdvertMap = new HashMap<Integer, List<AdvertiResult>>();
	
	public synchronized static AdvertManager getInstance() {
		if (instance == null) {
			synchronized (AdvertManager.class) {
				instance = new AdvertManager();
			}
		}
		return instance;
	}
	
	public List<AdvertiResult> getAdvertList(int zone_id) {

		if ((mAdvertMap != null) && (mAdvertMap.get(zone_id) != null)) {
			return mAdvertMap.get(zone_id);
		} else {
			return null;
		}

	}

	/**
	 * A null adList is ignored, so an existing entry for the zone stays in place rather than being
	 * cleared.
	 */
	public void setAdvertList(int zone_id, List<AdvertiResult> adList) {

		if (mAdvertMap == null) {
			mAdvertMap = new HashMap<Integer, List<AdvertiResult>>();
		}

		if (adList != null) {
			mAdvertMap.put(zone_id, adList);
		}

	}
	
	/**
	 * Returns null if the service call throws, since the exception is caught and discarded.
	 */
	public ArrayList<AdvertiResult> getNewAdvertlist(String zone_id, Context context) {
		ArrayList<AdvertiResult> advertList = null;
		try {
			// Fixed default area id, used when Utils.isNull reports the stored area id as empty.
			String areaID = "104104";
			if (!Utils.isNull(VSDataManager.getAreaId(context))) {
				areaID = VSDataManager.getAreaId(context);
			}
			AdvertiService service = new AdvertiService(context);
		 	// Sends the screen size, network type, stored user_id preference and area id along
		 	// with the zone request.
		 	advertList = 
		 	           service.getNewAdvertlist(zone_id, context,
				BaseApplication.screenWidth, BaseApplication.screenHeight,
				areaID, BaseApplication.netWorkType, PreferencesUtils
						.getStringByKey(context, "user_id"), "0");
		} catch (Exception e) {

		}
		return advertList;
	}

	/**
	 * Type 0 returns the input list itself. Type 1 keeps zone 12 entries, type 2 keeps zone 13
	 * entries, and any other type returns a new empty list, e.g. type 3 gives []. For a nonzero
	 * type, advertList must be non-null because it is iterated.
	 */
	public ArrayList<AdvertiResult> getfilter(
			ArrayList<AdvertiResult> advertList, int advt_type) {
		if(advt_type == 0) return advertList;
		ArrayList<AdvertiResult> iMaxList = new ArrayList<AdvertiResult>();
		switch (advt_type) {
		case 1:
			for (AdvertiResult advertiResult : advertList) {
				if (advertiResult.getZone_id() == 12) {
					iMaxList.add(advertiResult);
				}
			}
			break;

		case 2:
			for (AdvertiResult advertiResult : advertList) {
				if (advertiResult.getZone_id() == 13) {
					iMaxList.add(advertiResult);
				}
			}
			break;
		}
		return iMaxList;
	}

	public void forwardAdvert(AdvertiResult mAdvertiResult, Context context) {
		forwardAdvert(mAdvertiResult,context,"0");
	}

	public void forwardAdvert(AdvertiResult mAdvertiResult, Context context,
			final String is_preload) {
		// gomethod values other than 2, 4 and 5 match no case and do nothing.
		switch (mAdvertiResult.getGomethod()) {
		// 打开specialactivity
		case 2:
			try {
				// URI.create throws on a malformed URL; the catch below then lets control reach
				// the plain special-page launch.
				URI uri = URI.create(mAdvertiResult.getUrl());
				if ("vsshangou".equals(uri.getScheme())) {
					UrlOverrideInterceptor urlOverrideInterceptor = new CompositeUrlOverrideInterceptor();
					UrlOverrideResult urlOverrideResult = urlOverrideInterceptor
							.onInterceptor(uri.toString());
					QrFeature qrFeature = new QrFeature();
					qrFeature.setZone_id(mAdvertiResult.getZone_id());
					if (urlOverrideResult != null
							&& Utils.onUrlJump(context, urlOverrideResult,
									qrFeature)) {
						// This break leaves the whole switch, so a URL handled by the interceptor
						// never opens NewSpecialActivity.
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				String data;
				if (!Utils.isNull(mAdvertiResult.getUrl())) {
					data = mAdvertiResult.getUrl();
					data = Utils.dealUrlAddUserName(context, data);
					Intent mintent = new Intent();
					mintent.setClass(context, NewSpecialActivity.class);
					mintent.putExtra("url", data);
					mintent.putExtra("title", mAdvertiResult.getPictitle());
					mintent.putExtra("act_id", mAdvertiResult.getBannerid());
					mintent.putExtra("campaign_img",
							mAdvertiResult.getFilename());
					mintent.putExtra("zone_id",
							Integer.toString(mAdvertiResult.getZone_id()));
					mintent.putExtra("is_preload", is_preload);
					mintent.putExtra("needpop", getNeedPop(data));
					// The special page is started only from a BaseActivity context; from any other
					// context the intent is built but not used.
					if (context instanceof BaseActivity) {
						context.startActivity(mintent);
					}
				}

			} catch (Exception e) {

			}
			break;
		// 打开productdetailactivity
		case 4:
			try {
				if (!Utils.isNull(mAdvertiResult.getUrl())) {

					if (context instanceof BaseActivity) {
						ProductDetailActivity.startMe(context, mAdvertiResult
								.getUrl().trim(), null, false,
								2);
					}
				}
			} catch (Exception e) {

			}
			break;
		// 打开浏览器
		case 5:
			try {
				String data;
				if (!Utils.isNull(mAdvertiResult.getUrl())) {
					data = mAdvertiResult.getUrl();
					Uri uri = Uri.parse(data);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Starting an activity from a non-Activity context requires
					// FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
					if (!(context instanceof Activity)) {
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					context.startActivity(it);
				}
			} catch (Exception e) {

			}
			break;
		}

	}

	/**
	 * Plain substring test: "a?needpop=1" and also "a?needpop=10" give true, and a null url gives
	 * false.
	 */
	private boolean getNeedPop(String url) {
		if(url!=null&&url.contains("needpop=1")) {
			return true;
		}
		return false;
	}

}
