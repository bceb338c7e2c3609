/*
 * Runs a started background service that polls NotificationManage on a fixed timer and shows what
 * it gathers as one status-bar notification. onStart reads the period from a string resource and
 * schedules PushTask on a Timer. PushTask hands every second tick to TaskSubmitter, which runs
 * show() on the single worker thread made in the constructor. onCreate works out the device id
 * once and keeps it in the service's own preferences file. onDestroy cancels the timer and shuts
 * the executor down, after which TaskSubmitter drops any further task.
 */
package com.ralvevo.jalsalia.manage.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.prisavia.jalsalia.util.log.LogCat;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.http.HttpClientUtils;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.LodingActivity;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {
	public static final String SERVICE_NAME = PushService.class.getName();
	/**
	 * Poll period read from R.string.app_push_time in onStart and multiplied by 6000 ms, so a
	 * value of 10 gives a one-minute tick.
	 */
	private int period = 1;
	private Timer timer;
	private PushTask pushTask;
	private ExecutorService executorService ;
	private TaskSubmitter taskSubmitter ;
	private TaskTracker taskTracker ;
	private TelephonyManager telephonyManager;
	private SharedPreferences sharedPrefs;
	private String deviceId;
	/**
	 * Flipped on each PushTask tick by the Timer thread; show() is queued only on ticks where it
	 * was false, so it runs on ticks 0, 2, 4 and so on.
	 */
	private boolean isStart = false;
	
	/**
	 * The executor must exist before anything is submitted; TaskSubmitter and TaskTracker hold
	 * this service and read the executor through getExecutorService on every call.
	 */
	public PushService() {
		executorService = Executors.newSingleThreadExecutor();
		taskSubmitter = new TaskSubmitter(this);
		taskTracker = new TaskTracker(this);
	}

	@Override
	public void onCreate() {
		telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		sharedPrefs = getSharedPreferences("jalsalia_notification_preferences", Context.MODE_PRIVATE);

		// The raw telephony id is written under DEVICE_ID before it is checked, so that key never
		// holds the emulator substitute; only the deviceId field gets it.
		deviceId = telephonyManager.getDeviceId();
		 SharedPreferences.Editor editor = sharedPrefs.edit();
	        editor.putString("DEVICE_ID", deviceId);
	        editor.commit();
	        
	    //In Emulator, returns null or 0's.
	    if (deviceId == null || deviceId.trim().length() == 0 || deviceId.matches("0+") ) {
	    	//Store some emulator deviceId in preferences.
	        //So that it can be picked up next time.
	        if (sharedPrefs.contains("EMULATOR_DEVICE_ID")) {
	        	deviceId = sharedPrefs.getString("EMULATOR_DEVICE_ID", "");
	        }
	        else {
	            // Random.nextLong can be negative, so a generated id may read "EMU-7123..."; it is
	            // saved under EMULATOR_DEVICE_ID and reused by later onCreate calls.
	            deviceId = "EMU" + new Random(System.currentTimeMillis()).nextLong();
	            editor.putString("EMULATOR_DEVICE_ID", deviceId);
	            editor.commit();
	        }
	    }
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Integer.valueOf throws NumberFormatException if the resource is not a plain integer, and
		// this happens before the old timer is cancelled.
		period = Integer.valueOf(this.getString(R.string.app_push_time));
		// Every start cancels the Timer and PushTask of any earlier start and builds fresh ones.
		if (timer != null)
			timer.cancel();
		if (pushTask != null)
			pushTask.cancel();
		timer = new Timer();
		pushTask = new PushTask();
		// The first run is immediate (delay 0), then one tick every period*6000 ms; with the
		// alternate-tick skip in PushTask, a period of 10 shows notifications every two minutes.
		timer.schedule(pushTask, 0, period * 6000);
		start();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null)
			timer.cancel();
		if (pushTask != null)
			pushTask.cancel();
		stop();
		// After shutdown, TaskSubmitter.submit returns null and drops any show() that a late
		// PushTask tick tries to queue.
		executorService.shutdown();
	}

	public void start() {
	}

	public void stop() {
	}

	/**
	 * If NotificationManage.configure throws, the exception is logged and the list stays empty, so
	 * nothing is shown. Otherwise every config's content is joined with a trailing space, so "A"
	 * and "B" become "A B ", in one notification.
	 */
	private void show() {
			ArrayList<NotificationConfig> configs = new ArrayList<NotificationConfig>();
			try {
				configs.addAll(NotificationManage.configure(this));
				LogCat.i(this.getClass().getName(), configs.size());
			}  catch (Exception e) {
					e.printStackTrace();
				LogCat.e(this.getClass().getName(),  e.getMessage()); 
			}
			if (configs != null && configs.size() > 0) {
	            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	            Notification notification = new Notification();
	            int icon = R.drawable.icon;
	            
	            notification.icon = icon;
	            Resources resources = this.getResources();
	            String contentTitle = resources.getString(R.string.app_name);
	            StringBuffer contentText = new StringBuffer();
	            for (NotificationConfig nc : configs) {
	                contentText.append((nc.getContent() + " "));
	            }
	            if (contentText == null)
	            	return;
	            
	            LogCat.logCat(this.getClass().getName(),"contentTitle="+contentTitle);
	            LogCat.logCat(this.getClass().getName(),"contentText="+contentText);
	            
	            notification.defaults = Notification.DEFAULT_SOUND;
	            notification.flags = Notification.FLAG_AUTO_CANCEL;

	            // Tapping opens LodingActivity with start_from set to "1"; CLEAR_TOP finishes
	            // activities stacked above an existing instance instead of adding another on top.
	            Intent intent = new Intent(this, LodingActivity.class);
	            intent.putExtra("start_from", "1");
	            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
	            
	            notification.setLatestEventInfo(this, contentTitle, String.valueOf(contentText), contentIntent);
	            // Id 2 is the same id RemindReceiver posts with, so each replaces whichever of the
	            // two is showing; FLAG_AUTO_CANCEL removes it once it is tapped.
	            nm.notify(2, notification);
			}else{
				LogCat.i(this.getClass().getName(), configs.size());
			}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null gives binding clients no interface, so the service is used only through
		// start requests.
		return null;
	}
	
	@Override
	public void onRebind(Intent intent) {
		
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true makes the system call onRebind instead of onBind when clients bind again
		// after all have unbound.
		return true;
	}
	
	public static Intent getIntent(){
		// The intent's action is the fully qualified class name held in SERVICE_NAME.
		return new Intent(SERVICE_NAME);
	}

	public ExecutorService getExecutorService() {
		return executorService;
	}

	public TaskSubmitter getTaskSubmitter() {
		return taskSubmitter;
	}

	public TaskTracker getTaskTracker() {
		return taskTracker;
	}
	
	/**
	 * Get a shared preference to use in this Service
	 */
	public SharedPreferences getSharedPreferences() {
	    return sharedPrefs;
	}

	/**
	 * Returns the device ID resolved when the service was created
	 */
	public String getDeviceId_2() {
	    return deviceId;
	}
	
	/** Send via a worker thread in case it takes time */
    public void connect() {
        taskSubmitter.submit(new Runnable() {
            @Override
            public void run() {
               
            }
        });
    }
    
    /** Submits an empty disconnect task to the worker thread */
    public void disconnect() {
        taskSubmitter.submit(new Runnable() {
            @Override
            public void run() {
             
            }
        });
    }
    
    class BeginTask extends TimerTask {
    	@Override
    	public void run() {
    		Log.e("", "BeginTask");
    	}
    }
	
	class EndTask extends TimerTask {
    	@Override
    	public void run() {
    		Log.e("", "EndTask");
    	}
    }
	
	/**
	 * Runs on the Timer's thread and only queues show() on the single worker thread, so a slow
	 * show() delays later queued shows, not the timer.
	 */
	class PushTask extends TimerTask {

		@Override
		public void run() {
			
			if(!isStart){
				taskSubmitter.submit(new Runnable() {
		            @Override
		            public void run() {
		            
		            		show();
					}
		        }); 
				isStart = true;
			}else{
				isStart = false;
			} 
		}
	}
	
	/**
	 * Fetches API_HOST + "/Notification.json" in the background, then parses the JSON field
	 * "result" as an int into time on the main thread. A network exception yields null, which
	 * leaves time unchanged; a JSON error is only printed.
	 */
	class NotificationTask extends AsyncTask {

		/**
		 * Starts at 0 and changes only when a response parses.
		 */
		public int time;

		@Override
		protected Object doInBackground(Object... arg) {
			Object obj = null;
			try {
				HttpClientUtils client = new HttpClientUtils();
				String url = com.jalsalia.sdk.util.Constants.API_HOST + "/Notification.json";
				obj = HttpClientUtils.doGet(url);
			} catch (Exception e) {

			}
			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (!Utils.isNull(result)) {
				String str = (String) result;
				try {
					JSONObject rootJson = new JSONObject(str);
					String t = rootJson.getString("result");
					if (t != null) {
						time = rootJson.getInt("result");

					} else
						time = 10;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * Returns the Future of the queued task, or null when the task is null or the executor is shut
	 * down or terminated, so callers must allow for a null result.
	 */
	public class TaskSubmitter {
	    final PushService notificationService;
	    public TaskSubmitter(PushService notificationService) {
	        this.notificationService = notificationService;
	    }
	    @SuppressWarnings("rawtypes")
		public Future submit(Runnable task) {
	        Future result = null;
	        if (!this.notificationService.getExecutorService().isTerminated()
	            && !this.notificationService.getExecutorService().isShutdown()
	            && task != null) {
	            result = this.notificationService.getExecutorService().submit(task);
	        }
	        return result;
	    }
	}
	
	/**
	 * Both methods lock the tracker that the service returns, which is this same object, so
	 * increments and decrements from different threads are not lost. Reading count directly takes
	 * no lock.
	 */
	public class TaskTracker {
		public int count;
	    final PushService notificationService;
	    public TaskTracker(PushService notificationService) {
	        this.notificationService = notificationService;
	        this.count = 0;
	    }
	    public void increase() {
	        synchronized(notificationService.getTaskTracker()) {
	            notificationService.getTaskTracker().count++;
	        }
	    }
	    public void decrease() {
	        synchronized(notificationService.getTaskTracker()) {
	            notificationService.getTaskTracker().count--;
	        }
	    }
	}
}
