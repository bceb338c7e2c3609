/*
 * Keeps one shared order count and reports changes to it through EventBus. loadCount fetches the
 * count on an AsyncTask, and only for a logged-in user; onPostExecute then passes the result to
 * send. send posts an OrderCountUpdateEvent only when the value differs from the stored one. A
 * missing result or any failure counts as 0.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Context;
import android.os.AsyncTask;

import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.middleware.service.OrderService;

import de.greenrobot.event.EventBus;

public class OrderCountManager {
	
	private int orderCount = 0;
	
	static OrderCountManager self = new OrderCountManager();
	
	public static OrderCountManager getInstance(){
		return self;
	}
	
	/**
	 * Suppresses repeated events, so loading a count of 3 twice posts only one event.
	 */
	private void send(int count){
		if(count != orderCount){
			orderCount = count;
			EventBus.getDefault().post(new Events.OrderCountUpdateEvent(orderCount));
		}
	}
	
	public void loadCount(Context context){
		new LoadCountTask(context).execute("");
	}
	
	class LoadCountTask extends AsyncTask<Object, Void, Object> {
		private Context context;

		@Override
		protected void onPostExecute(Object result) {
			if (!Utils.isNull(result)) {
				try {
					// A result that is not an Integer throws ClassCastException here and is
					// reported as 0.
					Integer i = (Integer) result;
					send(i);
				} catch (Exception e) {
					e.printStackTrace();
					send(0);
				}
			} else {
				send(0);
			}
		}

		public LoadCountTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object... params) {
			Object result = null;
			try {
				if (PreferencesUtils.isLogin(context)) {
					OrderService service = new OrderService(context);
					String token = PreferencesUtils.getUserToken(context);
					result = service.getOrderCountForMenu(token, "s");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

	}
	
	public int getOrderCount() {
		return orderCount;
	}

	/**
	 * A plain flag carried across screens by the shared instance; nothing in this class reads it.
	 */
	private boolean superScriptClicked;
	
	public boolean isSuperScriptClicked(){
		return superScriptClicked;
	}

	public void setSuperScriptClicked(boolean superScriptClicked) {
		this.superScriptClicked = superScriptClicked;
	}
	
}
