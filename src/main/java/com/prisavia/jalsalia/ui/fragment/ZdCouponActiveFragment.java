/*
 * Lets the user type a coupon code and activate it. The text watcher keeps mInputStr in step with
 * the field and enables the button once there is text. The button or an Enter key press then calls
 * activeCoupon, which locks the input and sends the code. The callback either records the code in
 * the base list mSuccessActivateSns and closes the activity after one second, or shows the
 * returned message, unlocks the input and stamps mErrorTime, which the button click checks.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.app.Activity;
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
import com.prisavia.jalsalia.ui.widget.CustomProgressButton;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.vippms.Coupon;
import com.synerel.sdk.vippms.ui.fragment.ActivateCouponFragment;

import java.util.ArrayList;

public class ZdCouponActiveFragment extends ActivateCouponFragment implements View.OnClickListener, TextWatcher, View.OnKeyListener{

    ImageView mDelete;
    EditText mEditText;
    CustomProgressButton mProgressButton;
    TextView mTip;

    String mInputStr;
    long mErrorTime = 0; // 上次错误的时间, 用于重新输入500ms 后才可以点击, 防止一闪而过

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_active_coupons_zd;
    }

    @Override
    protected void initView(View convertView) {
        mProgressButton = (CustomProgressButton) convertView.findViewById(R.id.active_btn);
        // Stays disabled until onTextChanged sees some text.
        mProgressButton.setEnabled(false);
        mEditText = (EditText) convertView.findViewById(R.id.active_edt);
        mTip = (TextView) convertView.findViewById(R.id.active_tip);
        mDelete = (ImageView) convertView.findViewById(R.id.active_edt_delete);
    }

    @Override
    protected void initData(View v, Bundle savedInstanceState) {
        page = new CpPage("page_weipintuan_coupon_activation");
        CpPage.enter(page);
    }

    @Override
    protected void initListener() {
        mProgressButton.setOnClickListener(this);
        mEditText.addTextChangedListener(this);
        mEditText.setOnKeyListener(this);
        mDelete.setOnClickListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit clears the last error message.
        mTip.setText("");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            mProgressButton.setEnabled(false);
        } else {
            mProgressButton.setEnabled(true);
            mDelete.setVisibility(View.VISIBLE);
        }

        // onKey reads this copy rather than the field, so it is updated on every change, including
        // to empty.
        mInputStr = s.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false with no input leaves the key event unhandled by this listener.
        if (TextUtils.isEmpty(mInputStr)) {
            return false;
        }

        // Only the down event of Enter counts, so one press sends one request rather than two.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            activeCoupon();
            return true;
        }

        return false;
    }

    private void activeCoupon() {
        mProgressButton.setState(CustomProgressButton.ProgressStates.LOADING);
        enableEdit(false);

        // Copied into a final local so that the callback records exactly the code that was sent.
        final String couponSn = mInputStr;
        Coupon.requestActivateCoupon(getActivity(), couponSn, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                dealSuccess(couponSn);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                responseError(exception.getMessage());
            }
        });
    }

    protected void dealSuccess(String couponSn) {
        responseSuccess();

        // The base class's list is created on the first success, with room for five codes before
        // it grows.
        if (mSuccessActivateSns == null) {
            mSuccessActivateSns = new ArrayList<String>(5);
        }
        mSuccessActivateSns.add(couponSn);

        // The Handler uses the looper of the thread running this callback; finishing waits 1000
        // ms, which leaves the SUCCESS button state on screen.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // the fragment may already be detached when the delay ends
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }, 1000);
    }

    protected void enableEdit(boolean isEnable) {
        mEditText.setEnabled(isEnable);
        mDelete.setEnabled(isEnable);
    }

    protected void responseSuccess() {
        mProgressButton.setState(CustomProgressButton.ProgressStates.SUCCESS);
        enableEdit(false);
    }

    protected void responseError(String msg) {
        mProgressButton.setState(CustomProgressButton.ProgressStates.ERROR);
        mTip.setText(msg);
        // The input is unlocked again so the code can be corrected and resent.
        enableEdit(true);

        mErrorTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_edt_delete:
                // Clearing the text fires onTextChanged with an empty string, which disables the
                // button and empties mInputStr.
                mEditText.setText("");
                mDelete.setVisibility(View.GONE);
                break;
            case R.id.active_btn:
                // 如果在500ms 之内, 防止一闪而过
                if (System.currentTimeMillis() - mErrorTime < 500) {
                    // Example: after an error at time t, a click at t+300 ms does nothing, while a
                    // click at t+600 ms sends the code again.
                    break;
                }
                activeCoupon();
                break;
            default:
                break;
        }
    }
}
