/*
 * Combines a code input field with a send button that counts down after a request. A click on the
 * button clears the input and asks the callback to request a code. The caller then calls
 * startCount, which disables the button, shows the seconds left on each one-second tick, and on
 * finish re-enables it and reports to the callback. setState turns each state constant into the
 * button's enabled flag, text colour and, for the clickable state, text. cancleCount stops a
 * running countdown and returns the button to the clickable state. mIsTicking records whether a
 * countdown is running, so that startCount and cancleCount know whether to cancel it.
 */
package com.synerel.sdk.uilib.widget.verifycode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.example.administrator.ui_lib.R;

/**
 * 验证码组件
 *
 */
public class VerifyCodeWidget extends RelativeLayout implements View.OnClickListener {

    private EditText mEditText;
    Button mSendButton;

    IVerifycationCallback mCallback;

    /**
     * The two colours, and mRequestText, are set only when attributes are present. Otherwise the
     * colours stay 0 and mRequestText stays null.
     */
    private int mCountTxtColor;
    int mRequestTxtColor;

    private String mRequestText;

    boolean mIsTicking;

    private int mState;
    public static final int STATE_COUNTING = 0;
    public static final int STATE_CLICK = 1;
    public static final int STATE_DISABLE = 2;

    private CountDownTimer mCountTimer;
    /**
     * Holds the duration the current timer was built with. startCount compares against it to
     * decide whether the timer can be reused.
     */
    private long mCountTime;

    public VerifyCodeWidget(Context context) {
        this(context, null);
    }

    public VerifyCodeWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * 组件初始化
     * @param attrs
     */
    private void init(AttributeSet attrs) {
        View view = inflate(getContext(), R.layout.sdk_verification_code_view, this);
        mEditText = (EditText) view.findViewById(R.id.verification_code);
        mSendButton = (Button) view.findViewById(R.id.send_verification_code_button);
        mSendButton.setOnClickListener(this);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VerifycationWidget);
            //获取倒计时颜色
            int color = typedArray.getColor(R.styleable.VerifycationWidget_btnCountColor, getResources().getColor(R.color.verification_count_color));
            mCountTxtColor = color;
            //获取请求按钮的颜色
            color = typedArray.getColor(R.styleable.VerifycationWidget_btnRequestColor, getResources().getColor(R.color.verification_request_color));
            mRequestTxtColor = color;
            //设置按钮背景图片
            Drawable drawable = typedArray.getDrawable(R.styleable.VerifycationWidget_btnBg);
            if (null != drawable) {
                mSendButton.setBackgroundDrawable(drawable);
            }
            //设置输入框文字颜色
            color = typedArray.getColor(R.styleable.VerifycationWidget_inputTextColor,
                    getResources().getColor(R.color.verification_txt_color));
            mEditText.setTextColor(color);
            //输入提示文字颜色
            color = typedArray.getColor(R.styleable.VerifycationWidget_inputHintColor,
                    getResources().getColor(R.color.verification_hint_color));
            mEditText.setHintTextColor(color);
            //输入框文字大小
            int txtSize = typedArray.getDimensionPixelSize(R.styleable.VerifycationWidget_inputTextSize,
                    getResources().getDimensionPixelSize(R.dimen.verfication_input_txt_szie));
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
            //输入框文字左padding
            int txtPadding = typedArray.getDimensionPixelSize(R.styleable.VerifycationWidget_inputPadding,
                    getResources().getDimensionPixelSize(R.dimen.verfication_input_txt_padding));
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
            //设置输入框左padding
            mEditText.setPadding(txtPadding, 0, 0, 0);
            //设置输入框提示文字
            String hint = typedArray.getString(R.styleable.VerifycationWidget_inputHintText);
            if (!TextUtils.isEmpty(hint)) {
                mEditText.setHint(hint);
            }
            //获取请求按钮的文字
            mRequestText = typedArray.getString(R.styleable.VerifycationWidget_btnRequestText);
            if (!TextUtils.isEmpty(mRequestText)) {
                mSendButton.setText(mRequestText);
            } else {
                // When no custom text is given, only the fallback is stored and the button's text
                // is left as it is. setState(STATE_CLICK) shows the fallback later.
                mRequestText = getResources().getString(R.string.resend_verify);
            }
            typedArray.recycle();
        }
    }

    /**
     * 设置发送按钮文字
     * @param txt 发送按钮文字
     */
    public void setSendButtonText(String txt) {
        mSendButton.setText(txt);
    }

    /**
     * 设置发送按钮文字
     * @param resid 发送按钮文字id
     */
    public void setSendButtonText(int resid) {
        mSendButton.setText(resid);
    }

    /**
     * 设置发送按钮文字颜色
     * @param color 发送按钮文字颜色
     */
    public void setSendButtonTextColor(int color) {
        mSendButton.setTextColor(color);
    }

    /**
     * 开始倒计时
     */
    public void startCount(long countTime) {
        if (mCountTimer == null || mCountTime != countTime) {
            // The timer is created on the first call and again whenever countTime changes. Later
            // calls with the same countTime reuse it.
            if (mCountTimer != null) {
                mCountTimer.cancel();
            }
            mCountTime = countTime;
            mCountTimer = new CountDownTimer(countTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division turns the milliseconds into whole seconds. For example,
                    // 59400 ms shows 59 followed by the resource suffix.
                    mSendButton.setText(millisUntilFinished /1000 + getResources().getString(R.string.resend_verify_count));
                }

                @Override
                public void onFinish() {
                    // This path restores the button itself and uses the resource text, not
                    // mRequestText.
                    mIsTicking = false;
                    mSendButton.setEnabled(true);
                    mSendButton.setTextColor(mRequestTxtColor);
                    mSendButton.setText(R.string.resend_verify);
                    if (mCallback != null) {
                        mCallback.onTickFinish();
                    }
                }
            };
        }
        // When a countdown is already running, it is stopped so that start() begins again from the
        // full countTime.
        if(mIsTicking) {
            mCountTimer.cancel();
        }
        mCountTimer.start();
        // Sets the button to disabled with the counting colour. Text during the countdown comes
        // only from onTick.
        setState(STATE_COUNTING);
        mIsTicking = true;
    }

    public void cancleCount(){
        // The timer is cancelled only while it is running. The state is always reset to clickable,
        // which restores mRequestText and the request colour.
        if (mIsTicking && null != mCountTimer) {
            mCountTimer.cancel();
        }
        mIsTicking = false;
        setState(STATE_CLICK);
    }

    @Override
    public void onClick(View v) {
        // Clears any earlier code before the request. The button does not start the countdown
        // itself; the callback or caller has to call startCount.
        mEditText.setText("");
        if (mCallback != null) {
            mCallback.onRequestVerifiCode();
        }
    }

    /**
     * 设置回调
     * @param callback  回调
     */
    public void setCallback(IVerifycationCallback callback) {
        mCallback = callback;
    }

    /**
     * 设置当前的计时状态
     * @param state STATE_COUNTING 正在计时, STATE_CLICK 可点击状态, STATE_DISABLE 点击灰色状态
     */
    public void setState(int state) {
        mState = state;
        // STATE_DISABLE and STATE_COUNTING look the same on the button and differ only in the
        // stored state. Any other value is stored without changing the button.
        switch (state) {
            case STATE_CLICK:
                mSendButton.setText(mRequestText);
                mSendButton.setTextColor(mRequestTxtColor);
                mSendButton.setEnabled(true);
                break;
            case STATE_DISABLE:
                mSendButton.setEnabled(false);
                mSendButton.setTextColor(mCountTxtColor);
                break;
            case STATE_COUNTING:
                mSendButton.setEnabled(false);
                mSendButton.setTextColor(mCountTxtColor);
                break;
        }
    }

    /**
     * 清空输入框中的输入
     */
    public void clearInput() {
        mEditText.setText("");
    }

    /**
     * 添加输入框的输入监听器
     * @param watcher 监听器
     */
    public void addEditTextWatcher(TextWatcher watcher) {
        // Unlike a single stored watcher, each call adds another listener directly to the field.
        mEditText.addTextChangedListener(watcher);
    }

    /**
     * 获取输入框输入的内容
     * @return 当前输入框的内容
     */
    public String getInputText() {
        // Leading and trailing spaces are trimmed, so "  1234 " gives "1234".
        return mEditText.getText().toString().trim();
    }

}
