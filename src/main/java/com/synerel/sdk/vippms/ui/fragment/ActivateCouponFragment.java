/*
 * Lets the user type a coupon serial, checks that it is only letters and digits, and asks the
 * server to activate it. A text watcher keeps the submit and clear controls in step with whether
 * the field holds any text. doSubmit validates the text into mInputCouponSn, then
 * requestActivateCoupon sends that value while a progress indicator shows. Success empties the
 * field and appends the serial to mSuccessActivateSns, which getActivatedCouponInfo later hands
 * out. Failure codes choose between a fixed error, the invalid-serial hint, or the server's own
 * message.
 */
package com.synerel.sdk.vippms.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.vippms.Coupon;
import com.synerel.sdk.vippms.control.callback.ActivatedCouponInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证码激活优惠券
 */
public class ActivateCouponFragment extends BaseFragment {
    /** 优惠券序列号输入框 */
    protected EditText mInput_ET;

    /** 优惠券序列号输入内容提交输入 */
    protected View mSubmit_V;

    /** 优惠券序列号非法 */
    protected View mInvalidSn_V;

    /** 清空优惠券序列号输入框 */
    protected View mInputClear_V;

    /** 待激活优惠券序列号 */
    protected String mInputCouponSn;

    /** 已成功激活的优惠券序列号列表 */
    protected List<String> mSuccessActivateSns;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_coupon_activate;
    }

    @Override
    protected void initView(View layoutView) {
        mInput_ET = (EditText) layoutView.findViewById(R.id.coupon_activate_sn_tv);
        mSubmit_V = layoutView.findViewById(R.id.coupon_activate_submit_v);
        mInvalidSn_V = layoutView.findViewById(R.id.coupon_activate_invalid_sn_v);
        mInputClear_V = layoutView.findViewById(R.id.coupon_activate_sn_clear_v);
    }

    @Override
    protected void initListener() {
        mSubmit_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit();
            }
        });
        mInput_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both controls follow emptiness only; the format is not checked until submit, so
                // "AB-12" still enables the button.
                mSubmit_V.setEnabled(!TextUtils.isEmpty(mInput_ET.getText()));
                ViewUtils.setViewVisibility(mInputClear_V, !TextUtils.isEmpty(mInput_ET.getText()));
            }
        });
        mInputClear_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInput();
            }
        });
    }

    @Override
    protected void initData(View layoutView, Bundle savedInstanceState) {
        // Starts from the same state the watcher gives an empty field: nothing typed, submit off,
        // no invalid marker and no clear control.
        ViewUtils.setText(mInput_ET, null);
        mSubmit_V.setEnabled(false);
        ViewUtils.setViewGone(mInvalidSn_V);
        ViewUtils.setViewGone(mInputClear_V);
    }

    /**
     * 提交优惠券序列号，验证之后，发起网络请求
     */
    protected void doSubmit() {
        // validateInput both decides and stores the serial in mInputCouponSn, so it must run
        // before requestActivateCoupon reads that field.
        if (validateInput()) {
            ViewUtils.setViewGone(mInvalidSn_V);
            requestActivateCoupon();
            // The event fires once per valid submit, right after the request is sent and before
            // its outcome is known; invalid input sends no event.
            CpEvent.trig(CpConfig.event_prefix + "coupon_activation");
        }
    }

    /**
     * 激活优惠券
     */
    protected void requestActivateCoupon() {
        final Context context = getActivity();
        // The serial and context are captured here, so the callbacks report the serial that was
        // actually sent even if the field or mInputCouponSn changes while the request is in
        // flight.
        final String couponSn = mInputCouponSn;
        // Each way out of the request hides this again: onFailed does it directly, and onSuccess
        // does it through onRequestSuccess.
        CartSupport.showProgress(context);
        Coupon.requestActivateCoupon(context, couponSn, new VipAPICallback() {
            @Override
            public void onSuccess(Object t) {
                onRequestSuccess(context, couponSn, t);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                CartSupport.hideProgress(context);
                ActivateCouponFragment.this.onRequestFailed(context, couponSn, apiStatus);
            }
        });
    }

    /**
     * 激活优惠券请求成功
     */
    protected void onRequestSuccess(Context context, String couponSn, Object t) {
        CartSupport.hideProgress(context);
        onCouponUsableForCart(context, couponSn, t);
    }

    /**
     * 标记优惠券及其可用
     */
    protected void onCouponUsableForCart(Context context, String couponSn, Object t) {
        CartSupport.showTip(context, context.getString(R.string.sdk_pms_activate_coupon_tip_success));
        // The success tip shows first; then the form is reset and the serial is recorded.
        markActivatedCoupon(context, couponSn, t);
    }

    /**
     * 标记优惠券已激活
     */
    protected void markActivatedCoupon(Context context, String couponSn, Object t) {
        // This resets the form for the next serial: the field is emptied, the invalid marker
        // hidden and mInputCouponSn dropped.
        ViewUtils.setText(mInput_ET, null);
        ViewUtils.setViewGone(mInvalidSn_V);
        // The list is created lazily on the first success, so getActivatedCouponInfo treats a null
        // or empty list as "nothing activated yet".
        if (mSuccessActivateSns == null) {
            mSuccessActivateSns = new ArrayList<String>(5);
        }
        // There is no duplicate check: a serial that succeeds twice is stored twice.
        mSuccessActivateSns.add(couponSn);
        mInputCouponSn = null;
    }

    /**
     * 激活优惠券请求失败
     */
    protected void onRequestFailed(Context context, String couponSn, VipAPIStatus apiStatus) {
        int apiCode = apiStatus.getCode();
        // Codes 500 and 600 get a fixed failure text. The four codes in the next group are treated
        // as a bad serial and reuse the same hint as a format failure. Any other code shows the
        // message from apiStatus as received.
        switch (apiCode) {
            case 500:
            case 600:
                // 显示默认失败提示信息
                CartSupport.showError(context, context.getString(R.string.sdk_pms_activate_coupon_tip_failed));
                break;

            case 17001:
            case 17050:
            case 18001:
            case 18050:
                showInvalidInputTip();
                break;

            default:
                CartSupport.showError(context, apiStatus.getMessage());
                break;
        }
    }

    /**
     * 验证输入是否合法
     *
     * @return true, 合法输入
     */
    protected boolean validateInput() {
        // Cleared first, so a failed check leaves no serial behind from an earlier attempt.
        mInputCouponSn = null;
        boolean isValidInput = false;
        // The text is not trimmed, so leading or trailing spaces make the pattern fail.
        String content = mInput_ET.getText().toString();
        // 验证输入是否符合格式：字母或者数字0-9
        if (!content.matches("[0-9a-zA-Z]+")) {
            // matches needs the whole string to fit, and + needs at least one character; so "AB12"
            // passes, while "", "AB-12" and " AB12" all land here.
            showInvalidInputTip();
        } else {
            isValidInput = true;
            mInputCouponSn = content;
        }
        return isValidInput;
    }

    /**
     * 清空输入
     */
    protected void clearInput() {
        // Besides emptying the field, this sets the submit and clear controls directly rather than
        // leaving that to the watcher.
        mInputCouponSn = null;
        mSubmit_V.setEnabled(false);
        ViewUtils.setText(mInput_ET, null);
        ViewUtils.setViewGone(mInputClear_V);
    }

    /**
     * 显示输入非法提示
     */
    protected void showInvalidInputTip() {
        // Shows both the inline marker and a tip. The marker stays up until a valid submit, a
        // successful activation or initData hides it; clearInput does not.
        ViewUtils.setViewVisible(mInvalidSn_V);
        CartSupport.showTip(mInput_ET.getContext(),
                mInput_ET.getContext().getString(R.string.sdk_pms_activate_coupon_tip_invalid_input));

    }

    /**
     * 获取优惠券激活信息
     *
     * @return 优惠券激活信息
     */
    public ActivatedCouponInfo getActivatedCouponInfo() {
        // Returns null when nothing has been activated; otherwise it wraps the serials in the
        // order they succeeded.
        return (mSuccessActivateSns != null && !mSuccessActivateSns.isEmpty()) ? new ActivatedCouponInfo(
                mSuccessActivateSns) : null;
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    public void finish() {
        // getActivity returns null once the fragment is detached, so the call is skipped then.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

}
