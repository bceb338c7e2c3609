/*
 * Runs the screen where a user binds a phone number to the wallet: they enter a number, request a
 * verification code, then submit that code. onClick validates the fields and starts a GETCODE or
 * CHECKCODE request by action id. onConnection makes the WalletService call for that id, and
 * onProcessData or onException update the screen from the result or the failure. The countdown
 * timer, the enabled state of the fields and buttons, and the from mode read from the Intent
 * (rebind or new bind) are shared across these steps. A successful check passes the number on to
 * the next wallet screen and closes this one.
 */
package com.prisavia.jalsalia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.MultiNavUserActivity;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.middleware.model.WalletCheckVerifyCodeResult;
import com.jalsalia.sdk.middleware.model.WalletGetVerifyCodeResult;
import com.jalsalia.sdk.middleware.service.WalletService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WalletBindActivity extends MultiNavUserActivity implements View.OnClickListener {

    /**
     * States passed to setViewState and setViewState2; any tag other than OPEN is treated as
     * closed.
     */
    private final static int CLOSE = 0;
    private final static int OPEN = 1;

    /**
     * Action ids that onClick passes to async and that onConnection, onProcessData and onException
     * switch on.
     */
    private final static int GETCODE = 2;
    private final static int CHECKCODE = 3;

    private TextView wallet_title;

    private EditText wallet_phone_num;
    private EditText wallet_passnum;
    private Button wallet_verify;
    private Button wallet_submit;
    private ImageView wallet_back;

    private TextView wallet_tip;

    private WalletService walletService = null;
    private int verify_time = 0;
    private String title;
    private String old_phone_num;
    /**
     * Holds FROMEDBIND or FROMNEWBIND and decides which number check, back prompt and next screen
     * apply.
     */
    private int from;

    /**
     * Values callers put under the TYPE extra; a missing extra falls back to FROMNEWBIND in
     * initDatas.
     */
    public static final int FROMEDBIND = 11;
    public static final int FROMNEWBIND = 12;
    public static final String TYPE = "type";
    public static final String OLDPHONENUM = "old_phone_num";
    public static final String TITLE = "title";
    /**
     * Taken from the launching Intent and only forwarded to WalletInputActivity after a successful
     * rebind check.
     */
    private String from_withdraw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.walletbind);
        // initDatas must run before initViews, because initViews reads the title it loads.
        initDatas();
        initViews();
        initListener();
        switch (from) {
            case FROMEDBIND:

                break;
            case FROMNEWBIND:
                break;
            default:
                break;

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Copies the Intent extras into fields. A caller that omits TYPE gets the new-bind flow, and
     * title or old_phone_num may stay null.
     */
    private void initDatas() {
        Intent intent = getIntent();
        title = intent.getStringExtra(TITLE);
        old_phone_num = intent.getStringExtra(OLDPHONENUM);
        from = intent.getIntExtra(TYPE, FROMNEWBIND);
        from_withdraw = intent.getStringExtra("from_withdraw");
        walletService = new WalletService(this);

    }

    /**
     * Looks up the views after setContentView. The code field and submit button start disabled, so
     * a number has to be entered first.
     */
    private void initViews() {

        wallet_title = (TextView) findViewById(R.id.orderTitle);
        wallet_tip = (TextView) findViewById(R.id.wallet_tip);
        wallet_phone_num = (EditText) findViewById(R.id.wallet_phone_num);
        wallet_passnum = (EditText) findViewById(R.id.wallet_passnum);
        wallet_verify = (Button) findViewById(R.id.wallet_verify);
        wallet_submit = (Button) findViewById(R.id.wallet_submit);
        wallet_back = (ImageView) findViewById(R.id.btn_back);
        wallet_back.setVisibility(View.VISIBLE);

        setViewState(wallet_passnum, CLOSE);
        setViewState2(wallet_submit, CLOSE);

        // A null or empty title extra, as judged by StringHelper.isNull, is replaced by a built-in
        // default.
        if (StringHelper.isNull(title)) {
            title = "添加绑定";
        }

        wallet_title.setText(title);

        // Adds a second watcher to each field: myWatcher hides the tip, and these watchers unlock
        // the next control.
        addTextChangedListener();

    }

    private void initListener() {
        wallet_phone_num.addTextChangedListener(new myWatcher(R.id.wallet_phone_num));
        wallet_passnum.addTextChangedListener(new myWatcher(R.id.wallet_passnum));
        wallet_verify.setOnClickListener(this);
        wallet_submit.setOnClickListener(this);
        wallet_back.setOnClickListener(this);
    }

    /******************************* 网络请求事件方法区 ********************************************/

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        // Reads the phone and code text at the moment of the call, so it uses whatever the fields
        // hold then. An unknown action returns null.
        Object data = null;
        switch (action) {

            case GETCODE:

                // Both service calls pass the same fixed string, so the check uses the same tag as
                // the code request.
                data = walletService.WalletGetVerifyCode(wallet_phone_num.getText().toString(),
                        "wallet_bind_verifycode");
                break;
            case CHECKCODE:

                data = walletService.WalletCheckVerifyCode(wallet_phone_num.getText().toString(),
                        "wallet_bind_verifycode", wallet_passnum.getText().toString());
                break;

        }
        return data;
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) {
        // Closes the progress dialog that onClick shows before CHECKCODE; for GETCODE it is simply
        // dismissed.
        SimpleProgressDialog.dismiss();
        switch (action) {

            case GETCODE:
                if (data != null && data instanceof WalletGetVerifyCodeResult) {

                    // Only a code of "1" after trimming counts as success, and then nothing
                    // changes, so the countdown keeps running. Any other code stops the timer and
                    // reopens the number and request button. The service message is shown as a
                    // toast.
                    if (((WalletGetVerifyCodeResult) data).getCode() != null
                            && ((WalletGetVerifyCodeResult) data).getCode().trim()
                                    .equals("1")) {

                    } else {
                        /**
                         * 停止计时，获取验证码可以点击。获取失败
                         */
                        timer.cancel();
                        setViewState(wallet_phone_num, OPEN);
                        ToastUtils.show(this, ((WalletGetVerifyCodeResult) data).getMsg());
                        setViewState(wallet_verify, OPEN);
                        wallet_verify.setText(getString(R.string.wallet_edit_regetsms));
                        wallet_tip.setVisibility(View.GONE);
                    }

                } else {
                    /**
                     * 停止计时，获取验证码可以点击。 空白处赋值。获取失败
                     */

                    timer.cancel();
                    setViewState(wallet_phone_num, OPEN);
                    wallet_tip.setVisibility(View.VISIBLE);
                    wallet_tip.setText(" 获取失败，请检查网络连接或重新获取 ");
                    setViewState(wallet_verify, OPEN);
                    wallet_verify.setText(getString(R.string.wallet_edit_regetsms));

                }

                break;
            case CHECKCODE:
                // A null or wrong-type CHECKCODE result does nothing beyond closing the progress
                // dialog.
                if (data != null && data instanceof WalletCheckVerifyCodeResult) {

                    if (((WalletCheckVerifyCodeResult) data).getCode() != null
                            && ((WalletCheckVerifyCodeResult) data).getCode().trim()
                                    .equals("1")) {

                        // In rebind mode, both the old and the new number go to
                        // WalletInputActivity. Otherwise the new number goes to
                        // WalletPassWordActivity. Either way this activity finishes.
                        if (from == FROMEDBIND) {
                            Intent intent = new Intent(WalletBindActivity.this, WalletInputActivity.class);
                            intent.putExtra("old_phone", old_phone_num);
                            intent.putExtra("new_phone", wallet_phone_num.getText()
                                    .toString());
                            intent.putExtra("from_withdraw", from_withdraw);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(WalletBindActivity.this, WalletPassWordActivity.class);
                            intent.putExtra("phone", wallet_phone_num.getText()
                                    .toString());
                            startActivity(intent);
                            finish();
                        }
                        wallet_tip.setVisibility(View.GONE);
                    } else {
                        // 验证失败
                        /** 清空验证码 */
                        wallet_passnum.setText("");
                        wallet_tip.setVisibility(View.VISIBLE);
                        if (((WalletCheckVerifyCodeResult) data).getMsg() != null) {
                            wallet_tip.setVisibility(View.VISIBLE);
                            wallet_tip.setText(((WalletCheckVerifyCodeResult) data).getMsg());
                        } else {
                            wallet_tip.setVisibility(View.VISIBLE);
                            wallet_tip.setText(" 验证失败，请检查网络连接或重新获取 ");
                        }

                    }

                }
                break;
        }

    }

    @Override
    public void onException(int actionId, Exception e, Object... params) {
        // The tip is made visible before the switch, so the failure text set below appears at
        // once.
        SimpleProgressDialog.dismiss();
        wallet_tip.setVisibility(View.VISIBLE);
        switch (actionId) {

            case GETCODE:
                timer.cancel();
                setViewState(wallet_phone_num, OPEN);
                setViewState(wallet_verify, OPEN);
                setViewState2(wallet_submit, CLOSE);
                wallet_verify.setText("获取验证码");
                wallet_tip.setText(" 获取失败，请检查网络连接或重新获取 ");

                break;
            case CHECKCODE:

                // On a failed check request the countdown stops and the request button reopens,
                // but the phone field stays disabled from the code request.
                timer.cancel();
                setViewState(wallet_verify, OPEN);
                setViewState2(wallet_submit, CLOSE);
                wallet_verify.setText("获取验证码");
                wallet_tip.setText(" 获取失败，请检查网络连接或重新获取 ");

                break;

        }
    }

    /******************************
     * 事件点击处理区
     **********************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true, so the activity does not close directly; only
        // the dialog's right button finishes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (from == FROMEDBIND) {
                showDialog("修改未完成，离开需重新设置，确定离开？", false);
            } else {
                showDialog("密码绑定未完成，离开需重新设置，确定离开？", false);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                if (from == FROMEDBIND) {
                    showDialog("修改未完成，离开需重新设置，确定离开？", false);
                } else {
                    showDialog("密码绑定未完成，离开需重新设置，确定离开？", false);
                }
                break;
            // The checks run in order: empty number, then (in rebind mode only) the same number as
            // old_phone_num after trimming, then StringHelper.isPhone. For example, old
            // "13800000000" and typed " 13800000000 " match after trim and are rejected.
            case R.id.wallet_verify:
                if (StringHelper.isNull(wallet_phone_num.getText().toString())) {
                    wallet_tip.setText("手机号码不能为空，请输入");
                    wallet_tip.setVisibility(View.VISIBLE);
                } else {
                    if (from == FROMEDBIND && null != old_phone_num
                            && old_phone_num.equals(wallet_phone_num.getText().toString().trim())) {
                        wallet_tip.setText("此号码已经验证");
                        wallet_tip.setVisibility(View.VISIBLE);
                        // This break leaves the switch, which has the same effect as reaching the
                        // break at the end of the case.
                        break;
                    } else {
                        if (!StringHelper.isPhone(wallet_phone_num.getText().toString())) {
                            wallet_tip.setText("请输入正确的手机号码");
                            wallet_tip.setVisibility(View.VISIBLE);
                        } else {
                            // Starts the 60-second countdown and locks the number, so the code is
                            // checked against the number it was sent to. The code field and submit
                            // button open before the response arrives.
                            timer.start();
                            setViewState(wallet_phone_num, CLOSE);
                            setViewState(wallet_verify, CLOSE);
                            setViewState(wallet_passnum, OPEN);
                            setViewState2(wallet_submit, OPEN);
                            wallet_tip.setVisibility(View.GONE);
                            async(GETCODE);
                        }
                    }
                }
                break;
            case R.id.wallet_submit:
                // The code is checked before the number. The number checks are repeated so
                // CHECKCODE never runs with an empty, already-bound or badly formed number.
                if (StringHelper.isNull(wallet_passnum.getText().toString())) {
                    wallet_tip.setVisibility(View.VISIBLE);
                    wallet_tip.setText(R.string.wallet_edit_entersms_null_error);
                } else
                // 判断手机号码
                if (StringHelper.isNull(wallet_phone_num.getText().toString())) {
                    wallet_tip.setText("手机号码不能为空，请输入");
                    wallet_tip.setVisibility(View.VISIBLE);
                } else {
                    if (from == FROMEDBIND && null != old_phone_num
                            && old_phone_num.equals(wallet_phone_num.getText().toString().trim())) {
                        wallet_tip.setText("此号码已经验证");
                        wallet_tip.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        // 判断手机号码是否正确
                        if (!StringHelper.isPhone(wallet_phone_num.getText().toString())) {
                            wallet_tip.setText("请输入正确的手机号码");
                            wallet_tip.setVisibility(View.VISIBLE);
                        } else {
                            SimpleProgressDialog.show(this);
                            async(CHECKCODE);
                            wallet_tip.setVisibility(View.GONE);
                        }
                    }

                }
                break;

        }
    }

    /*************************************
     * 辅助方法区
     *******************************************/

    private void setViewState(View v, int tag) {
        if (tag == OPEN) {
            v.setEnabled(true);
            if (v instanceof android.widget.Button) {
                ((Button) v).setBackgroundResource(R.drawable.btn_purple_small_normal);
            }
        } else {
            v.setEnabled(false);
            if (v instanceof android.widget.Button) {
                ((Button) v).setBackgroundResource(R.drawable.btn_pink_middle_normal);
            }
        }
    }

    /**
     * Like setViewState, but it also sets the Button text color. It is used for the submit button.
     */
    private void setViewState2(View v, int tag) {
        if (tag == OPEN) {
            v.setEnabled(true);
            if (v instanceof android.widget.Button) {
                ((Button) v).setBackgroundResource(R.drawable.btn_again_active);
                ((Button) v).setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            v.setEnabled(false);
            if (v instanceof android.widget.Button) {
                ((Button) v).setBackgroundResource(R.drawable.btn_purple_disable);
                ((Button) v).setTextColor(getResources().getColor(R.color.app_text_load_fail));
            }
        }
    }

    /**
     * The id selects which field this watcher serves. Both branches hide the tip, so typing in
     * either field clears the last message.
     */
    class myWatcher implements TextWatcher {

        private int id;

        public myWatcher(int id) {
            this.id = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (id == R.id.wallet_phone_num) {
                wallet_tip.setVisibility(View.GONE);
            } else if (id == R.id.wallet_passnum) {
                wallet_tip.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private boolean checkIsPhone(String phone) {
        boolean isPhone = false;
        try {
            if (phone != null) {
                String regExp = "^1[0-9]{10}$";
                Pattern p = Pattern.compile(regExp);
                Matcher m = p.matcher(phone);
                isPhone = m.find();
            }
        } catch (Exception e) {
        }
        return isPhone;
    }

    /**
     * Shows a confirmation with the given message; only a right-button click finishes the
     * activity, and any other click just leaves the dialog's own handling.
     */
    private void showDialog(String message, final boolean isBinded) {
        DialogViewer dialogViewer = new DialogViewer(this, message, new DialogListener() {
            @Override
            public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                if (isRightButtonClick) {
                    WalletBindActivity.this.finish();
                }
            }
        });
        dialogViewer.show();
    }

    /**
     * Created when the activity is constructed, before onCreate, and started from onClick. It
     * ticks every 1000 ms for 60000 ms in total.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so 42300 ms left shows 42 seconds.
            wallet_verify.setText((millisUntilFinished / 1000) + "秒后重新获取");
            wallet_verify.setTextColor(getResources().getColor(R.color.app_text_gray));
        }

        @Override
        public void onFinish() {
            // When the countdown ends, requesting a new code is allowed again and submit is
            // disabled, so a code can only be submitted during the countdown.
            setViewState(wallet_verify, OPEN);
            setViewState2(wallet_submit, CLOSE);
            wallet_verify.setText(getString(R.string.wallet_edit_regetsms));
            wallet_verify.setTextColor(getResources().getColor(R.color.white));
        }
    };

    /**
     * These watchers only ever enable: a non-empty phone field opens the code field, and a
     * non-empty code opens submit. Clearing the text again does not disable them.
     */
    private void addTextChangedListener() {
        wallet_phone_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    setViewState(wallet_passnum, OPEN);
                }
            }
        });

        wallet_passnum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    setViewState2(wallet_submit, OPEN);
                }
            }
        });
    }

}
