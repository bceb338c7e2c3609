/*
 * Connectivity-change receiver that, while a Wi-Fi or mobile network is connected, reports every
 * two seconds how many kilobytes of mobile data arrived since the previous sample. A TimerTask
 * posts a message to the handler created with this receiver. The handler samples the mobile
 * receive-byte counter, computes the difference and passes the network label and KB count to the
 * callback. Losing every network cancels the periodic task and reports an empty label with zero.
 */
package com.prisavia.jalsalia.view.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.prisavia.jalsalia.util.NetworkHelper;
import com.jalsalia.sdk.util.MyLog;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkReceiver extends BaseReceiver {

	public final static String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	public static String  ReceiverName = NetworkReceiver.class.getCanonicalName();
	
	public final String WIFI = "WIFI";
	public final String NET = "3G";
	public final String WORK_NULL = "";
	
	/**
	 * Static, so the network label is shared by every instance. If the connected type is neither
	 * Wi-Fi nor mobile, the previous label is reused.
	 */
	public static String msg = "NetworkReceiver";
	private Timer mTimer;
	private TimerTask mTask;
	
	public long begintime = 0;
	public long newtime = 0;
	private final int ACTION_NETWORK = 111;
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ACTION_NETWORK:
				// The first sample only sets the baseline, and no report is sent until the next
				// tick. begintime is never reset, so a task started after a network change
				// continues from the last sample.
				if (begintime == 0) {
					begintime = NetworkHelper.getMobileRxBytes();
					break;
				}
				MyLog.error(getClass(), "..........begintime.........:"+begintime);
				newtime = NetworkHelper.getMobileRxBytes();
				// A baseline of 10240 bytes and a new reading of 30720 give 20480 bytes, reported
				// as 20 KB. Integer division drops any remainder below 1024.
				long endtiem = newtime - begintime;
				long network = endtiem / 1024;
				MyLog.error(getClass(), "..........当前网络大小为........." + network + "KB");
				// Moves the baseline forward so each report covers only the latest interval.
				begintime = newtime;
				m_callback.ReceiveResult(msg.obj.toString(), ReceiverName,
						network);
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	public NetworkReceiver(ReceiverCallBackInterface CallbackObject) {

		m_callback = CallbackObject;

	}

	private class lodingTime extends TimerTask {
		private String msg;

		private lodingTime(String msg) {
			super();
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

	@Override
	public void onReceive(Context context, Intent intent) {
		MyLog.error(getClass(), "NetworkReceiver...");
		if (mTimer == null) {
			mTimer = new Timer();
		}
		String action = intent.getAction();
		synchronized (context) {
			if (action.equals(ACTION)) {
				try {
					int netType = getNetWorkType(context);
					if (netType != -1) {
						MyLog.info(getClass(), "" + netType);
						if (netType == ConnectivityManager.TYPE_WIFI) {
							MyLog.error(getClass(), "..........当前网络为Wifi.........");
							msg = WIFI;
						} else if (netType == ConnectivityManager.TYPE_MOBILE) {
							msg = NET;
						}
						// Cancels the earlier task so that only one reporter runs after repeated
						// connectivity broadcasts. The same Timer is reused.
						if (mTask != null) {
							mTask.cancel();
						}
						mTask = new lodingTime(msg);
						// The first sample runs immediately, then every 2000 ms.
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
	    * Returns the ConnectivityManager type of the first connected entry in getAllNetworkInfo
	    * order. It returns -1 when nothing is connected, the service is missing or the query
	    * throws.
	    */
	   public int getNetWorkType(Context context) {
		        int netType = -1;
		        ConnectivityManager cm = (ConnectivityManager) context
		                .getSystemService(Context.CONNECTIVITY_SERVICE);
		        if(cm != null){
		        	try {
		        		NetworkInfo info[]=cm.getAllNetworkInfo();
		        		if(info!=null){
		        			int infolength=info.length;//连接可用的网络类型
			        		for(int i=0;i<infolength;i++){
			        			if(info[i].isConnected()){
			        				MyLog.info(getClass(),"Active Network Type........................"+info[i].getTypeName());
			        				return netType=info[i].getType();
			        			}
			        		}
			        		return netType;
		        		}
		        		
		        	} catch (Exception e) {
		        	}
		        }
		       
		        return netType;
		    }

}
