/*
 * Android service that holds an MQTT connection to the broker in Constants.MQTT_SERVICE, using the
 * device id plus app name as client id and file persistence on external storage. onCreate prepares
 * the token and persistence, and onStartCommand starts a connect when none is up. connect does its
 * work on a thread pool. Incoming payloads are parsed into PushModel and, if the push switch is
 * on, shown through PushUtil.notification on the main handler. A lost or failed connection starts
 * up to ten reconnect attempts with doubling waits, and onDestroy disconnects.
 */
package com.jalsalia.vshhc.base.push.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.push.PushModel;
import com.jalsalia.vshhc.base.utils.JsonUtils;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.base.utils.PushUtil;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

public class MQTTService extends Service implements MqttCallback {
    /**
     * Volatile because pool threads and the MQTT callback thread write it while onStartCommand
     * reads it on the main thread.
     */
    volatile boolean connected = false;
    // Set while connectionLost retries, until a connect succeeds, so that a failed connect of its
    // own starts no second round of retries.
    volatile boolean retrying = false;
    /**
     * Static and set in onCreate, which Android runs before onStartCommand, so the connects
     * started there see it set.
     */
    public static String deviceToken;
    MqttClient mqtt;


    /**
     * Evaluated once at class load; onCreate creates the directory if missing before building the
     * persistence on it.
     */
    private static final String FILE_PERSISTENCE = Environment.getExternalStorageDirectory()
            + "/hhc/mqtt";
    private MqttClientPersistence persistence;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.debug("huahaicang_android", "push mqtt 服务creat");
        File f = new File(FILE_PERSISTENCE);
        if (!f.exists()) {
            f.mkdirs();
        }
        persistence = new MqttDefaultFilePersistence(FILE_PERSISTENCE);
        deviceToken = new StringBuffer(AndroidUtils.getDeviceId()).append("huahaicang_android").toString();
        Log.d("deviceToken", String.valueOf(deviceToken));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.debug("huahaicang_android", "push mqtt 服务onStartCommand");
        // connected turns true only when a connect job succeeds, so a start command arriving while
        // a job is still pending queues another one.
        if (!connected) {

            try {
                // connect only queues a job, so this catch sees scheduling errors, not connection
                // failures, which the job handles itself.
                connect(Constants.MQTT_SERVICE, deviceToken, persistence);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.debug("huahaicang_android", "push mqtt onStartCommand 内连接异常" + e.getMessage());
            }
        }

        // Returns the base Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    public MQTTService() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can be started but not bound.
        return null;
    }

    /**
     * 连接丢失的回调
     *
     * @param throwable
     */
    @Override
    public void connectionLost(Throwable throwable) {
        LogUtils.debug("huahaicang_android", "push mqtt connectionLost");
        connected = false;
        retrying = true;
        // The whole loop sleeps on the calling thread. That is the client's callback thread when
        // the client reports a loss, or a pool thread when a failed connect job calls in.
        for (int i = 0; i < 10; i++) {
            try {
                // Each wait doubles: 10000 ms at i=0, 20000 at i=1, up to 10000*2^9 = 5120000 ms
                // (about 85 minutes) at i=9. That totals about 2.8 hours over ten rounds if none
                // succeed.
                long millis = (long) (10000 * Math.pow(2, i));
                LogUtils.debug("huahaicang_android", "push mqtt 重新连接前的等待," + millis + "毫秒");
                Thread.sleep(millis);
                LogUtils.debug("huahaicang_android", "push mqtt 重新连接前的等待完成");
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupted sleep sets i to 0, and the loop increment then makes the next
                // wait 20000 ms, so the round count starts over.
                i = 0;
            }
            // connect is asynchronous, so success of the previous round's job is only seen here
            // after the next wait; this also stops the loop when another path has reconnected.
            if (connected) {
                break;
            }
            try {
                connect(Constants.MQTT_SERVICE, deviceToken, persistence);
            } catch (Exception e) {
                LogUtils.debug("huahaicang_android", "push mqtt connectionLost 内连接异常" + e.getMessage());
                e.printStackTrace();
                continue;
            }
        }
    }

    /**
     * 接收到消息后的回调方法
     *
     * @param s
     * @param mqttMessage
     * @throws Exception
     */
    @Override
    public void messageArrived(String s, MqttMessage mqttMessage) throws Exception {
        // Runs on the MQTT client's thread; decoding and parsing happen here, and only the
        // notification is posted to the main handler.
        final String messageString = new String(mqttMessage.getPayload(), "UTF-8");
        LogUtils.debug("huahaicang_android", "push mqtt messageArrived:" + messageString);
        final ArrayList<PushModel> result = JsonUtils.parseJson2List(messageString, PushModel.class);

        // The app_push_switch preference defaults to true; when it is off, the parsed message is
        // dropped.
        if (SharePreferencesUtil.getBoolean("app_push_switch", true)) {
            FlowerApplication.getHandler().post(new Runnable() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void run() {
                    // A payload that parses to null or an empty list shows nothing; otherwise only
                    // the first entry is notified.
                    if (result == null || result.isEmpty()) {
                        return;
                    }
                    try {
                        PushUtil.notification(MQTTService.this, result.get(0));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * 消息发送完成并被响应的回调
     *
     * @param iMqttDeliveryToken
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        LogUtils.debug("huahaicang_android", "push mqtt deliveryComplete");

    }

    /**
     * Returns as soon as the job is queued; connection errors are handled inside the job, not
     * thrown to the caller. On success the job sets connected and clears retrying. On a failure
     * outside a retry round it calls connectionLost, which then holds this pool thread for the
     * backoff.
     */
    public void connect(final String connStr, final String clientId, final MqttClientPersistence persistence)
            throws MqttException {
        ThreadPoolUtil.execute(new ProvityRunnable() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void job() {
                try {
                    LogUtils.debug("huahaicang_android", "push mqtt 开始连接");
                    // Closes the previous client first so only one client with this id and
                    // persistence is held; a close failure is logged and ignored.
                    if (mqtt != null) {
                        try {
                            mqtt.close();
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                    mqtt = new MqttClient(connStr, clientId, persistence);
                    MqttConnectOptions o = new MqttConnectOptions();
                    o.setKeepAliveInterval(300);
                    // A non-clean session asks the broker to keep this client id's subscriptions
                    // and queued messages across reconnects. Keep-alive is 300 s, and the connect
                    // gives up after 5 s.
                    o.setCleanSession(false);
                    o.setConnectionTimeout(5);
                    // Set before connect so messages and losses right after connecting reach this
                    // service.
                    mqtt.setCallback(MQTTService.this);
                    mqtt.connect(o);
                    connected = true;
                    retrying = false;
                    LogUtils.debug("huahaicang_android", "push mqtt 连接成功");
                } catch (Throwable e) {
                    e.printStackTrace();
                    // A failed first connect is retried as a lost connection is.
                    if (!retrying) {
                        connectionLost(e);
                    }
                }
            }
        });
    }

    /**
     * Clears connected at once on the calling thread so a later start command reconnects.
     * disconnect and close run on the pool in separate try blocks, so close runs even if
     * disconnect fails.
     */
    public void disconnect() {
        LogUtils.debug("huahaicang_android", "push mqtt 主动断开连接");
        if (mqtt != null) {
            connected = false;
            ThreadPoolUtil.execute(new ProvityRunnable() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void job() {
                    try {
                        mqtt.disconnect();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    try {
                        mqtt.close();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Only queues the disconnect; the service does not wait for it before super.onDestroy.
        disconnect();
        super.onDestroy();
    }
}
