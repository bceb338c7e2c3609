/*
 * Reuses the session library's find-password screen, supplying this app's findpawview layout;
 * initData only calls the superclass.
 */
package com.jalsalia.vshhc.sdk.account.activity;

import android.os.Bundle;

import com.synerel.sdk.session.ui.activity.FindPasswordViewActivity;
import com.jalsalia.vshhc.R;

public class ForgetPasswordActivity extends FindPasswordViewActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.findpawview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);


    }
}
