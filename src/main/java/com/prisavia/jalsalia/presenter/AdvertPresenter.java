/*
 * Shows adverts for one zone. It uses the list cached in AdvertManager and goes to the network
 * only when the cache holds nothing. The constructor calls show() at once. show() passes the
 * cached list, even if null, to the view, and on null starts an AsyncTask. That task downloads the
 * list with the network type and screen size, stores it back in the cache, then hands it to the
 * view.
 */
package com.prisavia.jalsalia.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.prisavia.jalsalia.advert.AdvertManager;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.purchasenew.widget.AdvertView;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.service.AdvertiService;

import java.util.List;

public class AdvertPresenter {
	private Context mContext;
	private AdvertView mAdvertView;
	private int mZoneId;

	public AdvertPresenter(Context context, AdvertView advertView, int zone_id) {
		mContext = context;
		mAdvertView = advertView;
		mZoneId = zone_id;
		// Creating the presenter already triggers display, so the view must be ready for
		// showAdvert by then.
		show();
	}
	
	public void show() {
		List<AdvertiResult> adList = AdvertManager.getInstance().getAdvertList(mZoneId);
		// The view is called even when the list is null, so showAdvert must accept null.
		mAdvertView.showAdvert(adList);
		
		// Only null triggers a fetch; an empty cached list counts as loaded.
		if (adList == null) {
			AdvertisTask addTask = new AdvertisTask();
			addTask.execute(AdvertisTask.ACTION_GET_ADLIST, mZoneId);
		}
	}

	@SuppressWarnings("unchecked")
	private class AdvertisTask extends AsyncTask<Integer, Integer, List<AdvertiResult>> {

		public static final int ACTION_GET_ADLIST = 1;
		@Override
		protected List<AdvertiResult> doInBackground(Integer... params) {
			// Parameters are the action, then the zone id, in the order show() passes them.
			int action = params[0];
			int zone_id = params[1];
			switch (action) {
			case ACTION_GET_ADLIST:
				// Zone ids of zero or below skip the request and return null.
				if (zone_id > 0) {
					try {
						AdvertiService mAdvertisService = new AdvertiService(BaseApplication.getInstance());
						List<AdvertiResult> adList = mAdvertisService.getAdvertlist(zone_id, 
								BaseApplication.netWorkType, BaseApplication.screenWidth + "*" + BaseApplication.screenHeight);
						// Caching under the zone id lets the next show() for this zone skip the
						// network.
						AdvertManager.getInstance().setAdvertList(zone_id, adList);
						return adList;
					} catch (Exception e) {
					}
				}
				// Also reached after a failed request, whose exception is dropped. The result is
				// then null and the cache stays unset, so a later show() retries.
				break;
			}

			return null;
		}

		protected void onPostExecute(List<AdvertiResult> result) {
			super.onPostExecute(result);
			// On null the view keeps whatever show() gave it.
			if (result != null) {
				try {
	    			if (mAdvertView != null) {
	    				mAdvertView.showAdvert(result);
	    			}
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
			}
		}
	}
}
