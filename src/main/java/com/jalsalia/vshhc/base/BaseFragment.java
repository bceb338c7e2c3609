/*
 * Fragment version of the base activity's broadcast routing: a receiver registered in
 * onActivityCreated for the actions from listReceiveActions passes each intent's code, message and
 * data to onMessageReceive. That method fires and removes the LoadCallBack stored under the
 * action, and onDestroy unregisters the receiver.
 */
package com.jalsalia.vshhc.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.synerel.sdk.base.LocalBroadcasts;
import com.jalsalia.vshhc.base.interfaces.LoadCallBack;

import java.io.Serializable;
import java.util.HashMap;

public class BaseFragment extends Fragment {

    protected MyBroadCastReceiver mLocalBroadCastReceiver;
    protected HashMap<String, LoadCallBack> mLoadingCallBackMap = new HashMap<>();

    protected void onMessageReceive(String action, int code, String message, Serializable data) {
        Log.d("VipFlower", action);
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

    public String[] listReceiveActions() {
        return new String[0];
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The null check means the receiver is created and registered only once per fragment
        // instance, even if onActivityCreated runs again.
        if (mLocalBroadCastReceiver == null) {
            mLocalBroadCastReceiver = new MyBroadCastReceiver();
            LocalBroadcasts.registerLocalReceiver(mLocalBroadCastReceiver, listReceiveActions());
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcasts.unregisterLocalReceiver(mLocalBroadCastReceiver);
        super.onDestroy();
    }

    protected class MyBroadCastReceiver extends BroadcastReceiver {
        protected MyBroadCastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unlike the activity's receiver, this one has no resumed check, so callbacks can fire
            // whenever a matching broadcast arrives before onDestroy.
            String action = intent.getAction();
            // A missing code defaults to 1, so the callback gets onLoadingFinish.
            int code = intent.getIntExtra("message_code", 1);
            String message = intent.getStringExtra("message_content");
            Serializable data = intent.getSerializableExtra("message_data");
            onMessageReceive(action, code, message, data);
        }
    }
}
