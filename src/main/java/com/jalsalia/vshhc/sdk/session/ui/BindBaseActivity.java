package com.jalsalia.vshhc.sdk.session.ui;

import android.os.Bundle;

import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.sdk.session.controller.BindPhoneController;

import java.io.Serializable;

/**
 * Base for the bind-phone screens. They all share one controller instance and close themselves
 * when "action_bind_success" arrives.
 */
public class BindBaseActivity extends BaseActivity {

    static final String TAG = BindBaseActivity.class.getSimpleName();

    protected BindPhoneController mBindPhoneController = BindPhoneController.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String[] listReceiveActions() {
        return new String[]{"action_bind_success"};
    }
    
    /**
     * Subclasses override this to record the success before finishing.
     */
    protected void bindSuccessDefaultAction(){
        finish();
    }

    @Override
    protected void onMessageReceive(String action, int resultCode, String message, Serializable data) {
        super.onMessageReceive(action, resultCode, message, data);
        if ("action_bind_success".equals(action)) {
            bindSuccessDefaultAction();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The shared controller's state goes into the same bundle, so it comes back whenever this
        // activity is recreated.
        mBindPhoneController.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mBindPhoneController.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
}
