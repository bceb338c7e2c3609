/*
 * Base activity that routes local broadcasts to per-action load callbacks and logs lifecycle
 * events. onCreate registers an inner receiver for the actions a subclass returns from
 * listReceiveActions, and onDestroy unregisters it. Once the activity has resumed, the receiver
 * unpacks each intent and hands it to onMessageReceive, which fires and drops the callback stored
 * under that action. onStart and onStop report to CpFrontBack, and back presses pop fragments
 * before leaving.
 */
package com.jalsalia.vshhc.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.tencent.bugly.crashreport.BuglyLog;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.statistics.CpFrontBack;
import com.jalsalia.vshhc.base.interfaces.LoadCallBack;

import java.io.Serializable;
import java.util.HashMap;

public class BaseActivity extends AppCompatActivity {

    private static final String BUGLY_TAG = "crash-debug";

    private static final String FINISH_TAG = "finish ";

    private static final String ONCREATE_TAG = "onCreate ";

    protected MyBroadCastReceiver mLocalBroadCastReceiver;
    // so only the requests associated with the actvity can receive the reponse
    protected HashMap<String, LoadCallBack> mLoadingCallBackMap = new HashMap<>();
    /**
     * Set in onResume and cleared nowhere here, so broadcasts arriving before the first onResume
     * are dropped by the receiver.
     */
    protected boolean mHasResumed = false;

    protected void onMessageReceive(String action, int code, String message, Serializable data) {

        // A stored callback answers one broadcast: code 0 goes to onLoadFail, any other value to
        // onLoadingFinish, then the entry is removed so a repeat of the same action is ignored.
        LoadCallBack callBack = mLoadingCallBackMap.get(action);

        if (callBack != null) {
            if (code == 0) {
                callBack.onLoadFail(code, message);
            } else {
                callBack.onLoadingFinish();
            }
            mLoadingCallBackMap.remove(action);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BuglyLog.d(BUGLY_TAG, ONCREATE_TAG + getClass().getName());
        super.onCreate(savedInstanceState);

        // 清空标题.
        setTitle("");

        mLocalBroadCastReceiver = new MyBroadCastReceiver();
        // listReceiveActions is called during onCreate, so an override must not rely on state a
        // subclass sets after super.onCreate.
        LocalBroadcasts.registerLocalReceiver(mLocalBroadCastReceiver, listReceiveActions());
    }

    @Override
    protected void onResume() {
        mHasResumed = true;
        super.onResume();
    }

    protected String[] listReceiveActions() {
        return new String[0];
    }

    @Override
    protected void onDestroy() {
        LocalBroadcasts.unregisterLocalReceiver(mLocalBroadCastReceiver);
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // With an empty fragment back stack, back gets the default handling; otherwise the top
            // fragment is popped and the event is consumed, even if the pop throws.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                return super.onKeyDown(keyCode, event);
            } else {
                try{
                    getSupportFragmentManager().popBackStackImmediate();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // getParent() is null unless this activity is embedded in another one.
        CpFrontBack.wake(getParent(), this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CpFrontBack.back(getParent(), this);
    }


    @Override
    public void finish() {
        super.finish();
        BuglyLog.d(BUGLY_TAG, FINISH_TAG + getClass().getName());
    }

    protected class MyBroadCastReceiver extends BroadcastReceiver {
        protected MyBroadCastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mHasResumed) {
                String action = intent.getAction();
                // A missing message_code reads as 1, which onMessageReceive treats as finished
                // rather than failed.
                int code = intent.getIntExtra("message_code", 1);
                String message = intent.getStringExtra("message_content");
                Serializable data = intent.getSerializableExtra("message_data");
                onMessageReceive(action, code, message, data);
            }
        }
    }
}
