/*
 * Screen where the user types a coupon code and submits it for activation. Typing enables the
 * submit button, and Enter or a tap calls activeCoupon, which passes the code and the user token
 * to CouponActiveManager, shows the loading state and locks the input. Results come in through
 * onActiveSuccess, onNetworkError and onActiveError. On success the screen waits one second,
 * returns the coupon serial as its result and finishes. On error it shows the message, unlocks the
 * input and records the error time. onDestroy releases the manager.
 */
package com.prisavia.jalsalia.purchasenew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.view.widget.CustomProgressButton;
import com.jalsalia.sdk.middleware.model.CouponActivation;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

public class CouponActiveActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnKeyListener,IActiveCouponCallback {
    protected TextView mTip;
    protected EditText mEditText;
    protected ImageView mDelete;
    protected CustomProgressButton mProgressButton;
    protected String mInputStr;
    /**
     * Result-intent key under which the activated coupon's serial is returned as a string.
     */
    public static final String EXTRA_ACTIVATE_COUPON_ID = "EXTRA_ACTIVATE_COUPON_ID";
    /**
     * Milliseconds of the last error response; starting at 0 means the first tap is never
     * throttled.
     */
    private long mErrorTime = 0;
    protected CouponActiveManager mActiveManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_coupons);
        initViews();
        initManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CpPage.enter("page_weipintuan_coupon_activation");
    }

    private void initViews() {
        ((TextView) findViewById(R.id.textview_title)).setText(R.string.title_active_coupon);
        findViewById(R.id.btn_back).setOnClickListener(this);
        mProgressButton = (CustomProgressButton) findViewById(R.id.active_btn);
        mProgressButton.setOnClickListener(this);
        mProgressButton.setEnabled(false);
        mEditText = (EditText) findViewById(R.id.active_edt);
        mEditText.addTextChangedListener(this);
        mEditText.setOnKeyListener(this);
        mTip = (TextView) findViewById(R.id.active_tip);
        mDelete = (ImageView) findViewById(R.id.active_edt_delete);
        mDelete.setOnClickListener(this);
    }

    private void initManager() {
        mActiveManager = new CouponActiveManager(this);
    }

    protected void activeCoupon() {
        // mInputStr mirrors the field through onTextChanged, and both callers only get here with
        // non-empty text.
        mActiveManager.active(mInputStr, PreferencesUtils.getUserToken());
        mProgressButton.setState(CustomProgressButton.ProgressStates.LOADING);
        // The input stays locked while the request runs; responseError unlocks it, and success
        // leaves it locked.
        enableEdit(false);
        activeCP();
    }

    protected void activeCP() {
        CpEvent.trig("active_weipintuan_coupon_activation");
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down half of Enter submits, so the matching key-up cannot send a second
        // request; returning true consumes the event.
        if (!TextUtils.isEmpty(mInputStr) && keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            activeCoupon();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_edt_delete:
                mEditText.setText("");
                mDelete.setVisibility(View.GONE);
                break;
            case R.id.active_btn:
                // ignore taps shortly after an error
                if ((System.currentTimeMillis() - mErrorTime) < 500) {
                    // Example: an error at 10000 ms and a tap at 10300 gives 300 < 500, so the tap
                    // is dropped; a tap at 10600 goes through.
                    return;
                }
                activeCoupon();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence input, int start, int before, int count) {
        // Empty text disables the button, but the delete icon is only hidden by its own click
        // handler.
        if (TextUtils.isEmpty(input)) {
            mProgressButton.setEnabled(false);
        } else {
            mProgressButton.setEnabled(true);
            mDelete.setVisibility(View.VISIBLE);
        }
        mInputStr = input.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit clears the previous error message.
        mTip.setText("");
    }

    @Override
    public void onActiveSuccess(CouponActivation coupon) {
        dealSuccess(coupon);
    }

    @Override
    public void onNetworkError(String msg) {
        responseError(msg);
    }

    @Override
    public void onActiveError(int code, String msg) {
        // The error code is not used; both error paths behave the same.
        responseError(msg);
    }

    protected void enableEdit(boolean enable) {
        mEditText.setEnabled(enable);
        mDelete.setEnabled(enable);
    }

    protected void dealSuccess(final CouponActivation coupon) {
        responseSuccess();
        // The finishing state is checked again inside the runnable because the activity can be
        // closed during the one-second delay.
        if (!isFinishing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && coupon != null) {
                        Intent intent = new Intent();
                        // Concatenating with "" turns couponSn into a string whatever its type.
                        intent.putExtra(EXTRA_ACTIVATE_COUPON_ID, coupon.couponSn + "");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }, 1000);
        }
    }

    protected void responseSuccess() {
        mProgressButton.setState(CustomProgressButton.ProgressStates.SUCCESS);
        enableEdit(false);
    }

    protected void responseError(String msg) {
        mProgressButton.setState(CustomProgressButton.ProgressStates.ERROR);
        mTip.setText(msg);
        enableEdit(true);
        // Stamps the time that onClick compares against to ignore taps for 500 ms.
        mErrorTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where onCreate did not get as far as creating the
        // manager.
        if (mActiveManager != null) {
            mActiveManager.release();
        }
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        return null;
    }
}
