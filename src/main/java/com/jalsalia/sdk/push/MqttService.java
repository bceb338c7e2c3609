/*
 * Background service that keeps an MQTT client connected to the configured broker, using the
 * device token as the client id, and hands each incoming payload to NotificationManage. onCreate
 * reads the token, creates the persistence directory, registers a receiver that stops the service,
 * and starts a handler loop that registers the device. onStartCommand connects on a new thread
 * when no connected client exists. connect is synchronized, so that thread and reconnect attempts
 * cannot build clients at the same time. connectionLost retries with random waits, and the
 * connected flag with connLostWait lets connect or disconnect end those retries.
 */
package com.jalsalia.sdk.push;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.tencent.bugly.crashreport.BuglyLog;
import com.synerel.sdk.base.utils.CacheUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttService extends Service implements MqttCallback {

	private static final String BUGLY_TAG = "MqttService process";
	public static final String ACTION_SHOW_RIGHTNOW = "show_right_noew";
	String deviceToken;
	private MqttClient mqtt;

	/**
	 * True after a successful connect, and false while connecting and after disconnect;
	 * connectionLost keeps retrying only while it is true.
	 */
	private boolean connected = false;
	/**
	 * Monitor that connectionLost waits on between retries; connect and disconnect notify it to
	 * cut a wait short.
	 */
	private Object connLostWait = new Object();
	private Random random;
	/**
	 * Directory under the usable cache dir, created by onCreate and saveLog when missing.
	 */
	private static final String FILE_PERSISTENCE = CacheUtils.getUsableCacheDir() + "jalsalia" + File.separator + "mqtt";
	
	MqttClientPersistence persistence;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.deviceToken = NotificationManage.getToken(this);
		this.random = new Random();
		File file = new File(FILE_PERSISTENCE);
        if(!file.exists()){
        	file.mkdirs();
        }
		//registerReceiver
		try{
			IntentFilter filter = new IntentFilter("com.jalsalia.purchase.push.shutdown");
			// Only this app may stop the service.
			NotificationManage.registerShutdownReceiver(this, shutdownReceiver, filter);
        }catch(Exception e){
			e.printStackTrace();
		}
		
		BuglyLog.d(BUGLY_TAG, "MqttService onCreate");
        log("create push service, deviceToken is : "+ deviceToken);
        // Message 0 runs the first registration at once.
        handler.sendEmptyMessage(0);
	}
	
	private BroadcastReceiver shutdownReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			stopSelf();
		}
	};
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0://上报消息
				NotificationManage.register(MqttService.this);
				// Reschedules itself every 2*60*60*1000 = 7,200,000 ms, so registration repeats
				// every two hours while the service lives.
				handler.sendEmptyMessageDelayed(0, 2/*hours*/*60/*mins*/*60/*secs*/*1000);
				break;
			}
		};
	};

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// connect does blocking network I/O, so it runs off the main thread; readStore runs right
		// away without waiting for it.
		BuglyLog.d(BUGLY_TAG, "MqttService onStartCommand");
		//check whether the mqtt is connected
		if(mqtt == null || !mqtt.isConnected()){
			//start connect
			new Thread(){
				public void run() {
					try {
						connect(PushConfig.NOTIFICATION_MQTT_HOST,deviceToken,persistence);
					} catch (MqttException e) {
						log("连接失败:"+e.getMessage());
					}
				};
			}.start();
			NotificationManage.readStore(this);
		}else{
			log("已存在一个连接，无需再次连接");
		}
		return super.onStartCommand(intent, Service.START_FLAG_REDELIVERY,
				startId);
	}

	public synchronized void connect(String brokerHostName, String deviceToken, MqttClientPersistence persistence) throws MqttException {
		// Returns early when already connected, so an overlapping caller does not replace a live
		// client.
		if (mqtt != null && mqtt.isConnected()) {
			return;
		}
		BuglyLog.d(BUGLY_TAG, "MqttService connect");
		// Wakes any connectionLost loop waiting on connLostWait; while connected is false, that
		// loop skips its retry.
		connected = false;
		synchronized (connLostWait) {
			connLostWait.notify();
		}

		// A null or empty token becomes the fixed prefix followed by a Math.random() value, e.g.
		// 0.4213.
		if (deviceToken == null || deviceToken.length() < 1) {
			deviceToken = "jalsalia_temp" + Math.random();
		}
		// The old client is closed before a new one is built, and close errors are ignored.
		if (mqtt != null) {
			try {
				mqtt.close();
			} catch (MqttException e) {
			}
		}
		mqtt = new MqttClient(brokerHostName, deviceToken, persistence);
		MqttConnectOptions options = new MqttConnectOptions();
		// Keep-alive is 60*5 = 300 s. A session that is not clean asks the broker to keep
		// subscriptions and queued messages for this client id across reconnects. Connecting times
		// out after 5 s.
		options.setKeepAliveInterval(60 * 5);
		options.setCleanSession(false);
		options.setConnectionTimeout(5);
		// The callback is set before connecting, so connectionLost and messageArrived reach this
		// service.
		mqtt.setCallback(this);
		mqtt.connect(options);
		connected = true;
		log("连接成功！");
	}

	public void disconnect() {
		if (mqtt != null) {
			BuglyLog.d(BUGLY_TAG, "MqttService disconnect");
			// Cleared before disconnecting, so a running connectionLost loop stops retrying.
			connected = false;
			synchronized (connLostWait) {
				connLostWait.notify();
			}
			try {
				mqtt.disconnect();
				log("成功断开连接！！");
			} catch (MqttException e) {
			}
		}
	}

	/**
	 * Tries at most 20 times. Before each try it waits a random 0 to 179,999 ms, from
	 * nextInt(1000*60*3). A success sets the judge to 0 and ends the loop.
	 */
	public void connectionLost(Throwable cause) {
		log("Connection Lost!....Reconnecting");
		BuglyLog.d(BUGLY_TAG, "MqttService connectionLost");
		int connectionTimeOutJudge;
		connectionTimeOutJudge = -1;
		int i = 0;
		while (connectionTimeOutJudge == -1 && connected && i < 20) {
			i++;
			synchronized (connLostWait) {
				try {
					long scheduleDuration = random.nextInt(1000 * 60 * 3);
					log("Reconnecting wait : "+scheduleDuration/1000 +"s");
					long s = System.currentTimeMillis();
					connLostWait.wait(scheduleDuration);
					BuglyLog.d(BUGLY_TAG, "MqttService wait reconnecting for " + (System.currentTimeMillis() - s));
				} catch (InterruptedException e) {
				}
			}
			if (connected) {
				log("start to Reconnecting! try times : " + i);
				try {
					connect(PushConfig.NOTIFICATION_MQTT_HOST, deviceToken,persistence);
					connectionTimeOutJudge = 0;
				} catch (MqttException e) {
					log("重连接失败！");
					connectionTimeOutJudge = -1;
					// connect cleared the flag, so it is set again to keep the loop going after a
					// failed try.
					connected = true;
				}
			}
		}
	}

    /**
     * Decodes the payload as UTF-8 and passes it to NotificationManage with this service as the
     * context.
     */
    public void messageArrived(String destinationName, MqttMessage message)
			throws Exception {
       //handle the message
        String content = new String(message.getPayload(),"UTF-8");
        log("receviced message :"+content);
        NotificationManage.messageArrived(this, content);
	}

	public void deliveryComplete(IMqttDeliveryToken token) {
       log("delivery complete!!");
	}

	public static void log(String msg) {
		Log.d(MqttService.class.getSimpleName(), msg);
	}
	
	/**
	 * Appends a timestamped line to log.txt in the persistence directory, creating the directory
	 * and the file when needed.
	 */
	private static void saveLog(String msg){
		File file = new File(FILE_PERSISTENCE);
        if(!file.exists()){
        	file.mkdirs();
        }
        file = new File(FILE_PERSISTENCE+"/log.txt");
        if(!file.exists()){
        	try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        BufferedWriter bw = null;
        try {
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file,true),"UTF-8"));
			String date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
			bw.write(date);
			bw.write(" "+msg+"\n");
			bw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if(bw!=null){
				try {
					bw.close();
				} catch (IOException e) { }
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Disconnects and unregisters the receiver; System.exit(0) then ends the whole process
		// after super.onDestroy.
		disconnect();
		// unregisterReceiver
		unregisterReceiver(shutdownReceiver);
		log("service destroy");
		super.onDestroy();
        System.exit(0);
	}
}
