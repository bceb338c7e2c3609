/*
 * Detects a shake from accelerometer events with a three-state machine. A strong jolt starts a
 * shake and plays a sound, and a calm reading marks its end. On the first event more than 500 ms
 * after that end, it vibrates and calls the controller's onShaked. Events are ignored while in the
 * background, and once destroyed the listener cannot be registered again.
 */
package com.prisavia.jalsalia.util.shake;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.prisavia.jalsalia.R;

/*
 * 注意，
 * 
 * 1. 后台的时候，停止
 * 2. 释放
 */

class ShakerIntegrate implements SensorEventListener {

    private SensorManager sensorManager;
    private Vibrator vibrator;

    private Context mContext;

    private ShakeControler controler;

    private enum ShakeState {
        SHAKING, ENDING, NONE
    }

    /**
     * register, unRegister and destory all reset this to NONE, so a half-finished shake never
     * fires after re-registering.
     */
    private ShakeState state;

    private long shaking_end;

    private boolean isDestory = false;

    /**
     * While false, events are dropped but the state is kept, so a shake left in ENDING completes
     * on the first event after returning to the foreground.
     */
    private boolean foreground = true;

    public ShakerIntegrate(Context con, ShakeControler ctrl) {
        sensorManager = (SensorManager) con.getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) con.getSystemService(Context.VIBRATOR_SERVICE);
        this.mContext = con;
        this.controler = ctrl;
        state = ShakeState.NONE;
    }

    void register() {
        if (!isDestory) {
            state = ShakeState.NONE;
            sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    void unRegister() {
        sensorManager.unregisterListener(this);
        state = ShakeState.NONE;
    }

    void destory() {
        this.isDestory = true;
        sensorManager.unregisterListener(this);
        state = ShakeState.NONE;
    }

    void switchForeBack(boolean state) {
        this.foreground = state;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!foreground) {
            return;
        }
        switch (state) {
        case NONE:
            // Example: a reading of (15, 15, 10) has magnitude about 23.45, giving 13.95, which
            // starts a shake; a device at rest gives about 0.3.
            if (calculateAccelerometer(event) > 13d) {
                // 此时摇动状态开始
                makeSound();
                state = ShakeState.SHAKING;
            }
            break;
        case SHAKING:
            // Below 5 means a magnitude under 14.5; the end time is taken from this event.
            if (calculateAccelerometer(event) < 5d) {
                // 此时已到了摇动状态结尾
                shaking_end = System.currentTimeMillis();
                state = ShakeState.ENDING;
            }
            break;
        case ENDING:
            // 半秒之后生效
            if (System.currentTimeMillis() - shaking_end > 500) {
                // The 500 ms is checked only when a sensor event arrives, so the callback fires on
                // the next event after that delay, not on a timer.
                vibrator.vibrate(200);

                if (controler != null) {
                    controler.onShaked();
                }

                state = ShakeState.NONE;
            }
            break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // nothing now
    }

    // 计算加速的大小

    private double calculateAccelerometer(SensorEvent event) {
        float[] xyz = event.values;
        float x = xyz[0];
        float y = xyz[1];
        float z = xyz[2];

        double middle = Math.sqrt((x * x) + (y * y) + (z * z));

        // Subtracting 9.5 roughly removes gravity, so the thresholds measure motion beyond a
        // device at rest.
        return middle - 9.5d;
    }

    private void makeSound() {
        // The sound plays only for an Activity context, on its UI thread; any other context still
        // gets the vibration and the callback, without sound.
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    play();
                }
            });
        }
    }

    private void play() {
        MediaPlayer player = MediaPlayer.create(mContext, R.raw.shake);

        player.setLooping(false);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player is released on completion, so each shake creates and frees its own
                // player.
                mp.stop();
                mp.release();

            }
        });
        player.start();
    }

}
