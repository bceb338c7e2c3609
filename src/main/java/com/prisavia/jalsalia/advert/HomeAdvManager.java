/*
 * Fetches the zone "101" advert in the background, keeps the first result, and pops it over the
 * home screen once its image is in the AQuery cache. advStatus is the shared state. getHomeAdvList
 * sets it to start, loadAdvImage moves it to finish or error, and the handler moves finish to
 * shown after launching HomeAdvPopActivity. init must supply a context before any fetch, because
 * every step uses it.
 */
package com.prisavia.jalsalia.advert;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.prisavia.jalsalia.fragment.IndexChannelFragment;
import com.prisavia.jalsalia.newactivity.HomeAdvPopActivity;
import com.prisavia.jalsalia.newactivity.MainActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.viplog.CpPage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeAdvManager {

	private static HomeAdvManager advManager = new HomeAdvManager();

	public static HomeAdvManager getInstance() {
		return advManager;
	}

	private Context context;
	private AdvertiResult advertNewResult = null;

	/**
	 * Starts at 0, which matches none of the status constants, so checkGoAdvActivity does nothing
	 * until a fetch has begun.
	 */
	private int advStatus = 0;
	public static final int ADV_SHOW_AFTER = 1;
	public static final int ADV_SHOW_EXPIRE = 2;
	public static final int ADV_DOWNLOAD_FINISH = 3;
	public static final int ADV_DOWNLOAD_START = 4;
	public static final int ADV_DOWNLOAD_ERROR = 5;

	private HomeAdvManager() {

	}

	/**
	 * Runs about a second after the image is ready. It shows the popup only if the top task's top
	 * activity has a class name containing MainActivity, this manager's context is a MainActivity,
	 * and that activity's current fragment is IndexChannelFragment.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyLog.info(getClass(), "mHandler handleMessage entry");
			boolean isInHome = false;
			try {
				String className = MainActivity.class.getSimpleName();
				ActivityManager am = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> runtaskInfos = am
						.getRunningTasks(1);
				// 当前
				if (runtaskInfos != null
						&& !runtaskInfos.isEmpty()
						&& runtaskInfos.get(0).topActivity != null
						&& runtaskInfos.get(0).topActivity.getClassName() != null
						&& runtaskInfos.get(0).topActivity.getClassName()
								.contains(className)) {
					if (context instanceof MainActivity) {
						MainActivity mMainActivity = (MainActivity) context;
						if (mMainActivity.getCurrentFragment() != null) {
							if (mMainActivity.getCurrentFragment() instanceof IndexChannelFragment) {
								isInHome = true;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			MyLog.info(getClass(), "mHandler handleMessage isInHome ="
					+ isInHome);

			// Switching to ADV_SHOW_AFTER first means a second queued message, e.g. one from
			// loadAdvImage and one from checkGoAdvActivity, finds the status changed and does not
			// open the popup twice.
			if (isInHome && advStatus == ADV_DOWNLOAD_FINISH) {
				advStatus = ADV_SHOW_AFTER;
				CpPage.origin(5);
				Intent mIntent = new Intent(context, HomeAdvPopActivity.class);
				mIntent.putExtra(
						"INTENT_ADVRESULT",
						advertNewResult);
				context.startActivity(mIntent);
				// Recording the banner id lets onPostExecute skip this same advert on later
				// fetches.
				PreferencesUtils.addConfigInfo(context,
						"ADV_HOME_BANNERID",
						advertNewResult.getBannerid());

				// 弹出首页广告位
			}
		}
	};

	public void init(Context context) {
		this.context = context;
	}

	public void getHomeAdvList() {
		
        MyLog.info(getClass(), "getHomeAdvList");
		// 开始执行后台任务
		advStatus = ADV_DOWNLOAD_START;
		HomeAdvTask homeTask = new HomeAdvTask();
		homeTask.execute();
	}

	/**
	 * Re-posts the show check after a finished download and restarts the whole fetch after an
	 * error; in any other status it does nothing.
	 */
	public void checkGoAdvActivity() {

		switch (advStatus) {
		case HomeAdvManager.ADV_DOWNLOAD_FINISH:
			mHandler.sendEmptyMessageDelayed(0, 1000);
			break;
		case HomeAdvManager.ADV_DOWNLOAD_ERROR:
			getHomeAdvList();
			break;
		}
	}

	private void loadAdvImage(String url) {
		AQuery aq = new AQuery(context);
		// The cache file is keyed by URL, so an image downloaded earlier skips the network and
		// goes straight to the delayed show check.
		File file = AQUtility.getCacheFile(AQUtility.getCacheDir(context), url);
		if (file != null && file.exists()) {
			advStatus = HomeAdvManager.ADV_DOWNLOAD_FINISH;
			mHandler.sendEmptyMessageDelayed(0, 1000);
			MyLog.info(getClass(), "loadAdvImage ADV_DOWNLOAD_FINISH");
			return;
		}
		advStatus = HomeAdvManager.ADV_DOWNLOAD_START;
		aq.download(url, file, new AjaxCallback<File>() {
			@Override
			public void callback(String url, File file, AjaxStatus status) {
				super.callback(url, file, status);
				// Any result code other than 200 marks an error, which checkGoAdvActivity later
				// answers with a fresh fetch.
				if (status.done().getCode() == 200) {
					advStatus = HomeAdvManager.ADV_DOWNLOAD_FINISH;
					MyLog.info(getClass(), "loadAdvImage ADV_DOWNLOAD_FINISH");
					mHandler.sendEmptyMessageDelayed(0, 1000);

				} else {
					advStatus = HomeAdvManager.ADV_DOWNLOAD_ERROR;
					MyLog.info(getClass(), "loadAdvImage ADV_DOWNLOAD_ERROR");
				}
			}
		});
	}

	public class HomeAdvTask extends AsyncTask<Void, Void, Object> {
		@Override
		protected Object doInBackground(Void... params) {
			MyLog.info(getClass(), "HomeAdvTask doInBackground");
			Object adverts = AdvertManager.getInstance().getNewAdvertlist("101",
					context);
			if (adverts != null && adverts instanceof ArrayList<?>) {
				@SuppressWarnings("unchecked")
				ArrayList<AdvertiResult> advList = (ArrayList<AdvertiResult>) adverts;
				// An empty or null result leaves advertNewResult as set by any earlier fetch.
				if (!advList.isEmpty()) {
					advertNewResult = advList.get(0);
				}
			}
			return adverts;
		}

		@Override
		protected void onPostExecute(Object result) {
			MyLog.info(getClass(), "HomeAdvTask onPostExecute");
			// With no advert or no image file name, advStatus stays ADV_DOWNLOAD_START, so nothing
			// is shown and checkGoAdvActivity takes no action.
			if (advertNewResult != null
					&& advertNewResult.getFilename() != null) {
				MyLog.info(getClass(), "HomeAdvTask onPostExecute url ="
						+ advertNewResult.getFilename());
				int id = PreferencesUtils.getIntegerValue(context,
						"ADV_HOME_BANNERID");
				// A stored value of 0 counts as no banner shown yet. A matching id marks the
				// advert as already shown and skips the download.
				if (id != 0) {
					if (advertNewResult.getBannerid() == id) {
						advStatus = ADV_SHOW_AFTER;
						MyLog.info(getClass(), "HomeAdvTask ADV_SHOW_AFTER");
						return;
					}
				}
				loadAdvImage(advertNewResult.getFilename());
			}
		}
	}

}
