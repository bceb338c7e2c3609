/*
 * Broadcast receiver that registers itself on a context for one action. When the system
 * time-changed broadcast arrives, it fetches update info from the server in a background task. The
 * doing flag is set in onPreExecute and cleared in onPostExecute, so a second fetch cannot start
 * while one is running. A successful result (code 1 with data) updates the application-wide server
 * time, serialization switch, warehouse info and upgrade info. It also posts a sticky event when
 * the computed clock gap differs from SdkConfig's stored value.
 */
package com.prisavia.jalsalia.view.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.LogCat;
import com.jalsalia.sdk.middleware.newmodel.Result.UpdateResult;
import com.jalsalia.sdk.middleware.service.UpdateService;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.util.SdkConfig;

import de.greenrobot.event.EventBus;

public class BroadcastReceiverHelper extends BroadcastReceiver {
	Context mcontext = null;

	BroadcastReceiverHelper receiver;
	/**
	 * True from onPreExecute until onPostExecute. onReceive checks it so repeated time changes
	 * start only one fetch at a time.
	 */
	private boolean doing = false;

	public BroadcastReceiverHelper(Context c) {
		mcontext = c;
		receiver = this;
	}

	public void registerAction(String action) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		// Only the given action is delivered here, but onReceive acts only on ACTION_TIME_CHANGED,
		// so any other registered action is ignored.
		mcontext.registerReceiver(receiver, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
			if (!doing) {
				new UpdateServiceTask().execute();
				LogCat.e("BroadcastReceiverHelper", "ACTION_TIME_TICK:UpdateServiceTask;current_time=" + System.currentTimeMillis());
			}
		}
	}

	private class UpdateServiceTask extends AsyncTask<Object, Void, Object> {
		@Override
		protected void onPreExecute() {
			doing = true;
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			Object result = null;
			UpdateService execution = new UpdateService(mcontext);
			try {

					// Any exception leaves result null, and onPostExecute then skips all updates.
					result = execution.getUpdateInfo(BaseApplication.netWorkType,BaseApplication.getInstance().STANDBY_ID);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			doing = false;
			if (Utils.notNull(result)) {
				RestResult restResult = (RestResult) result;
				if (restResult.code == 1 && restResult.data != null) {
					UpdateResult startResult = (UpdateResult) restResult.data;
					BaseApplication mBaseApplication = BaseApplication.getInstance();
					try {
						String server = startResult.getServer_time();
						if (server != null) {
							// Appending three zeros turns seconds into milliseconds, so "1700"
							// becomes 1700000. A non-numeric value throws NumberFormatException,
							// which is caught so the init calls below still run.
							long time = Long.parseLong(server.toString() + "000");
							long timeGap = time - System.currentTimeMillis();
							if (timeGap != 0) {
								// The sticky event is posted only when the gap is nonzero and
								// differs from the server time value that SdkConfig holds.
								if (timeGap != SdkConfig.self().getServer_time()) {
									EventBus.getDefault().postSticky(new Events.ServerTimeChangedEvent());
								}
							}
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					mBaseApplication.initServerTime(startResult.getServer_time());
					mBaseApplication.initUseGsonEx(startResult.isGson_switch());
					if (Utils.notNull(startResult.getWarehouseInfos())) {
						mBaseApplication.initWareHouseInfo(startResult.getWarehouseInfos().getUrl(), startResult.getWarehouseInfos().getVersion());
					}
					if (Utils.notNull(startResult.getUpgradeInfo())) {
						mBaseApplication.initUpgrageInfo(startResult.getUpgradeInfo());
					}

				}
			}
		}

	}
}
