/*
 * Watches connectivity-change broadcasts and reports mobile traffic to a callback. On a connected
 * network it starts a Timer task that fires every 2000 ms. Each tick posts a message to the
 * handler, which reads the mobile receive byte count and reports the growth since the last tick in
 * KB, tagged "WIFI" or "3G". When no network is connected it stops the task and reports an empty
 * tag with 0. The timer, the task and the byte baseline are shared state between onReceive, the
 * Timer thread and the handler.
 */
package com.ralvevo.jalsalia.view.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.jalsalia.sdk.util.MyLog;
import com.prisavia.jalsalia.util.NetworkHelper;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkReceiver extends BaseReceiver {
	public static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	public final String WIFI = "WIFI";
	public final String NET = "3G";
	public final String WORK_NULL = "";
	/**
	 * Mobile receive byte count from the previous tick; 0 means no baseline yet. It is not reset
	 * when the task is replaced.
	 */
	public long begintime = 0;
	public long newtime = 0;
	private final int ACTION_NETWORK = 111;
	private Timer mTimer;
	private TimerTask mTask;
	public static String ReceiverName = NetworkReceiver.class.getCanonicalName();
	public static String msg = "NetworkReceiver";

	public NetworkReceiver(ReceiverCallBackInterface callbackObject) {
		m_callback = callbackObject;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		MyLog.error(getClass(), "NetworkReceiver...");
		if(mTimer == null){
			mTimer = new Timer();
		}
		String action = intent.getAction();
		// Locks on the context, so onReceive calls that share a context run one at a time.
		synchronized (context) {
			if (action.equals(NetworkReceiver.ACTION)) {
				try {
					// -1 means no connected network was found; see getNetWorkType.
					int netType = getNetWorkType(context);
					if (netType != -1) {
						MyLog.info(getClass(), netType + "");
						if (netType == ConnectivityManager.TYPE_WIFI) {
							MyLog.error(getClass(), "..........当前网络为Wifi.........");
							msg = WIFI;
						} else if (netType == ConnectivityManager.TYPE_MOBILE) {
							msg = NET;
						}
						// Cancelling the earlier task first keeps at most one reporting task
						// running on the shared timer.
						if (mTask != null) {
							mTask.cancel();
						}
						mTask = new lodingTime(msg);
						// Zero delay, so the first tick sets the baseline at once; deltas start
						// from the second tick.
						mTimer.scheduleAtFixedRate(mTask, 0, 2000);
					} else {
						intent.putExtra(msg, WORK_NULL);
						// The periodic reports stop, and the callback hears that no network is left.
						if (mTask != null) {
							mTask.cancel();
							mTask = null;
						}
						m_callback.ReceiveResult(WORK_NULL, ReceiverName, 0L);
						MyLog.error(getClass(), "..........网络已关闭.........");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Stops the periodic reports and ends the timer's thread; the owner calls it when it
	 * unregisters the receiver. A later connected-network broadcast starts them again.
	 */
	public void cancel() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mTask = null;
		handler.removeMessages(ACTION_NETWORK);
	}

	/**
	 * Returns the ConnectivityManager type of the first connected network, in the order
	 * getAllNetworkInfo lists them. It returns -1 if no network is connected, if the service is
	 * missing or if any exception is thrown.
	 */
	public int getNetWorkType(Context context) {
		int type = -1;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0, infolength = info.length; i < infolength; i++) {
						if (info[i].isConnected()) {
							MyLog.info(getClass(), "Active Network Type........................" + info[i].getTypeName());
							type = info[i].getType();
							break;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return type;
	}

	/**
	 * Runs on the Timer's thread and only posts a message, so the byte reading and the callback
	 * run on the handler's thread. It keeps the tag that was current when it was scheduled.
	 */
	private class lodingTime extends TimerTask {
		private String msg;

		private lodingTime(String msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			Message message = new Message();
			message.what = ACTION_NETWORK;
			message.obj = msg;
			handler.sendMessage(message);
		}
	}

	/**
	 * The Handler binds to the looper of the thread that creates the receiver, so that thread must
	 * have one.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ACTION_NETWORK:
				// The first tick only records the baseline. For example, readings of 10240 and
				// then 30720 bytes report (30720 - 10240) / 1024 = 20 KB.
				if (begintime == 0) {
					begintime = NetworkHelper.getMobileRxBytes();
				} else {
					MyLog.error(getClass(), "..........begintime.........:" + begintime);
					newtime = NetworkHelper.getMobileRxBytes();
					long endtiem = (newtime - begintime) / 1024;
					MyLog.error(getClass(), "..........当前网络大小为........." + endtiem + "KB");
					begintime = newtime;
					m_callback.ReceiveResult(msg.obj.toString(), ReceiverName, endtiem); //实时返回
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
}
