/*
 * Fetches the list of startup adverts in a background task, stores the raw JSON in preferences,
 * parses it, and starts a download for each advert image. onConnection always returns null, so no
 * result reaches onProcessData. A failed fetch or parse is logged and returns null, which skips
 * the downloads.
 */
package com.prisavia.jalsalia.presenter;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.gopage.NewVipProductsActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.service.AdvertiService;
import com.jalsalia.sdk.presenter.BaseTaskPresenter;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

import java.io.File;
import java.util.ArrayList;

public class StartupAdvTask extends BaseTaskPresenter {
	private static final int STARTUP_LOADADV = 0;
	private Context context;

	public StartupAdvTask(Context context) {
		this.context = context;
	}

	public void load() {
		asyncTask(STARTUP_LOADADV);
	}

	@Override
	public Object onConnection(int action, Object... args) throws Exception {
		ArrayList<AdvertiResult> advertiList = loadStartupAdv();
		if (advertiList != null) {
			loadStartupAdvImage(advertiList);
		}
		return null;
	}

	private ArrayList<AdvertiResult> loadStartupAdv() {
		ArrayList<AdvertiResult> result = null;
		try {
			AdvertiService advertiService = new AdvertiService(
					BaseApplication.getInstance());
			String newAdvertJsonString = JsonUtils
					.parseObj2Json(advertiService.getAdvertlist(
							Integer.parseInt("184"), BaseApplication.netWorkType,
							BaseApplication.screenWidth + "*"
									+ BaseApplication.screenHeight));
			// The JSON is saved before parsing, so it stays stored even when the parse then fails.
			PreferencesUtils.saveActivityAdInfo(context,
					newAdvertJsonString);

			result = JsonUtils.parseJson2List(
					newAdvertJsonString.trim(), AdvertiResult.class);
		} catch (Exception e) {
			MyLog.error(NewVipProductsActivity.class, "拉取启动页活动广告信息失败",
					e);
			e.printStackTrace();
		}
		return result;
	}

	public void loadStartupAdvImage(ArrayList<AdvertiResult> advertiList) {
		AQuery aq = new AQuery(context);
		for (AdvertiResult aar : advertiList) {

			if (aar != null) {
				final String filename = aar.getFilename();

				// Names that contain no "/" are skipped, except an empty name, which passes this
				// test.
				if (!filename.contains("/")
						&& filename.length() > filename.lastIndexOf("/") + 1) {
					continue;
				}
				// Example: "img/b.jpg" downloads as "temp_b.jpg". The callback renames it to
				// "b.jpg" in ACTIVITY_AD_IMAGES_PATH only when the status code is 200; otherwise
				// the temp name stays.
				String temp_filename = "temp_"
						+ filename.substring(filename.lastIndexOf("/") + 1);

				// The full filename value serves as the download URL.
				String url = aar.getFilename();
				try {
					// download to a temp file first, rename once the download succeeded
					aq.download(url, new File(
							BaseApplication.ACTIVITY_AD_IMAGES_PATH,
							temp_filename), new AjaxCallback<File>() {
						@Override
						public void callback(String url, File object,
								AjaxStatus status) {
							super.callback(url, object, status);
							if (status.done().getCode() == 200) {
								object.renameTo(new File(
										BaseApplication.ACTIVITY_AD_IMAGES_PATH,
										filename.substring(filename
												.lastIndexOf("/") + 1)));
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
}
