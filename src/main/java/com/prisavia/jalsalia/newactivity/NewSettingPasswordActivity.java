/*
 * Runs the screen where a signed-in user sets an account password and sends it to the server. A
 * tap on the submit button, or the send key on the keyboard, runs local checks and starts a
 * request on SUBMIT_CODE. onConnection then calls FreeRegisterService, and the result reaches
 * onProcessData, or onException on failure. The entry source read into from_where is reported to
 * CpPage in onStart and decides whether a successful save returns RESULT_OK. The page is tracked
 * with CpPage from onStart until onStop.
 */
package com.prisavia.jalsalia.newactivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.TipsDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.middleware.model.FreeRegisterResult;
import com.jalsalia.sdk.middleware.service.FreeRegisterService;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

public class NewSettingPasswordActivity extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener,TextWatcher {
    /**
     * Request id passed to async; onConnection, onProcessData and onException each switch on it to
     * pick out this request.
     */
    private static final int SUBMIT_CODE = 136;
    private ImageView password_vis;
    private ImageView password_del;
    private ImageView btn_close;
    private Button submit;
    private EditText submit_password;
    private TextView username;
    private CpPage cp_setting_password;
    // 入口来源（from_where）
    public static final int LOGOUT_BUTTON = 1;  //注销按钮
    public static final int SETTING_BUTTON = 2; //设置密码按钮
    public static final int WALLET_BUTTON = 3;  //钱包按钮
    /**
     * Entry source from the "from_where" extra; it falls back to LOGOUT_BUTTON when the extra is
     * absent.
     */
    private int from_where;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_setting_password);
        initViewer();
        initListener();
        this.cp_setting_password = new CpPage("page_te_setpwd");
        // Read after initViewer and initListener have run, and before onStart uses it to set the
        // CpPage parent.
        from_where = this.getIntent().getIntExtra("from_where",LOGOUT_BUTTON);
    }


    private void initViewer() {
        submit = (Button) findViewById(R.id.submit);
        password_vis = (ImageView) findViewById(R.id.password_vis);
        // Level 0 means the password is masked; onClick toggles between level 0 and level 1.
        password_vis.setImageLevel(0);
        password_del = (ImageView) findViewById(R.id.password_del);
        submit_password = (EditText) findViewById(R.id.password);
        TextView titleText = (TextView) findViewById(R.id.vipheader_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.setting_password_account_button));
        btn_close = (ImageView) findViewById(R.id.btn_back);
        btn_close.setVisibility(View.VISIBLE);

        username = (TextView) findViewById(R.id.username);
        // The label is filled only when logged in; otherwise it keeps its layout text, which
        // onConnection later sends as the account.
        if (PreferencesUtils.isLogin(this)) {
            String isAlipayLogin = PreferencesUtils.getStringByKey(BaseApplication.getInstance(), "isAlipayLogin");
            // A non-empty "isAlipayLogin" preference shows the alipay_name string in place of the
            // stored session user name.
            if (!Utils.isNull(isAlipayLogin)) {
                username.setText(getResources().getString(R.string.alipay_name));
            }
            else{
                username.setText(PreferencesUtils.getStringByKey(this, "session_user_name"));
            }
        }
    }

    private void initListener() {
        submit.setOnClickListener(this);
        password_vis.setOnClickListener(this);
        password_del.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        submit_password.setOnEditorActionListener(this);
        submit_password.addTextChangedListener(this);
    }

    @Override
    public Object onConnection(int id, Object... params) throws Exception {
        Object data = null;
        switch (id) {
            case SUBMIT_CODE:
                // The account is read from the username label set in initViewer, not from the
                // stored preferences.
                String account = username.getText().toString();
                String password = submit_password.getText().toString();
                String user_token = PreferencesUtils.getUserToken(this);

                FreeRegisterService service = new FreeRegisterService(this);
                // No old password is sent; resetPasswork receives null in that position.
                String oldPassword = null;
                data = service.resetPasswork(account,password,oldPassword ,user_token);

                break;
        }



        return data;
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) {
        // Dismisses the dialog that submit() opened after queuing this request.
        SimpleProgressDialog.dismiss();
        switch (action) {
            case SUBMIT_CODE:
                if (!Utils.isNull(data)) {
                    FreeRegisterResult singleResult = (FreeRegisterResult) data;
                    // Only the code "1" counts as success; null data or any other code shows the
                    // same failure toast.
                    if ("1".equals(singleResult.getCode())) {
                        // Clears the preference flag that says this user still needs a password.
                        PreferencesUtils.setNeedUserPassword(this, false);
                        String msg1 = getResources().getString(R.string.setting_password_password_success);
                        String msg2 = getResources().getString(R.string.setting_password_button_success);
                        newShowDialog("", msg1, msg2, "", new DialogInteface() {
                            @Override
                            public void dialogRooback(boolean flgs) {
                                // The screen closes only when the callback reports true; other
                                // dialog outcomes leave it open.
                                if (flgs) {
                                    // Only callers that came from the settings button get
                                    // RESULT_OK; logout and wallet callers get the default result.
                                    if(from_where == SETTING_BUTTON){
                                        NewSettingPasswordActivity.this.setResult(Activity.RESULT_OK);
                                    }
                                    finish();
                                }
                            }
                        }, false, 2);

                    } else {
                        String msg = getResources().getString(R.string.setting_password_password_fail);
                        ToastUtils.show(NewSettingPasswordActivity.this, msg);
                    }

                } else {
                    String msg = getResources().getString(R.string.setting_password_password_fail);
                    ToastUtils.show(NewSettingPasswordActivity.this, msg);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onException(int action, Exception exception, Object... params) {
        SimpleProgressDialog.dismiss();
        switch (action) {
            case SUBMIT_CODE:
                String msg = this.getResources().getString(R.string.setting_password_password_fail);
                ToastUtils.show(NewSettingPasswordActivity.this, msg);
                break;

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        CpPage.enter(this.cp_setting_password);
        // Logs the shown account name as the page property.
        CpPage.property(this.cp_setting_password, username.getText());
    //（1:注销   2.设置密码   3.钱包）
        switch (from_where){
            case 1:
                CpPage.parent(this.cp_setting_password, "1");
                break;
            case 2:
                CpPage.parent(this.cp_setting_password, "2");
                break;
            case 3:
                CpPage.parent(this.cp_setting_password, "3");
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        CpPage.leave(this.cp_setting_password);
    }

    /**
     * Logs the save event first, then checks the input in order: not empty, 8 to 20 characters,
     * then numbers or letters only. A failed check shows a message, clears the field, moves focus
     * back to it and sends nothing. For example, "abc12" fails the length check, while "abc12345"
     * passes on to the request.
     */
    private void submit() {
        CpEvent.trig("active_setpwd_savepwd",username.getText() );
        String passwdStr = submit_password.getText().toString();
        if (TextUtils.isEmpty(passwdStr)) {
            ToastUtils.show(NewSettingPasswordActivity.this, getString(R.string.regist_password_empty));
            submit_password.setText("");
            submit_password.requestFocus();
            return;
        }

        if (passwdStr.length() < 8 || passwdStr.length() > 20) {
            TipsDialog.show(NewSettingPasswordActivity.this,
                    R.string.regist_passs_format_error);
            submit_password.setText("");
            submit_password.requestFocus();
            return;
        }
        if (!StringHelper.isNumOrLetter(passwdStr)) {
            TipsDialog.show(NewSettingPasswordActivity.this,
                    R.string.regist_passs_format_error);
            submit_password.setText("");
            submit_password.requestFocus();
            return;
        }
        // The request is queued before the progress dialog is shown; the dialog is closed in
        // onProcessData or onException.
        async(SUBMIT_CODE);
        SimpleProgressDialog.show(this);
    }

    private void close() {
        // 强制隐藏键盘  
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard through the password field's window token before the activity
        // finishes.
        imm.hideSoftInputFromWindow(submit_password.getWindowToken(), 0);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submit();
                break;
            case R.id.password_vis:
                // Toggles on the icon's current level: level 0 shows plain text and switches the
                // icon to 1, and level 1 masks the text again and switches back to 0.
                switch (password_vis.getDrawable().getLevel()) {
                    case 0:
                        submit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        password_vis.setImageLevel(1);
                        break;
                    case 1:
                        submit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        password_vis.setImageLevel(0);
                        break;
                }
                break;
            case R.id.password_del:
                submit_password.setText("");
                break;
            case R.id.btn_back:
                close();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            case R.id.password:
                // Only the send action on the password field submits, and returning true consumes
                // it; all other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submit();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The delete icon is visible only while the field holds at least one character.
        if (s != null && s.length() > 0) {
            password_del.setVisibility(View.VISIBLE);
        } else {
            password_del.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageParamValue() {
        // Returns null if called before initViewer has found the label.
        return username != null ? username.getText().toString():null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.broadcastMessage(NewSettingPasswordActivity.class.getName(), 4,null);
    }
}
