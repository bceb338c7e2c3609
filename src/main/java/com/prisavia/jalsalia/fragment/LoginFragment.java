/*
 * Runs the username and password login screen, delegating the login logic to a LoginPresenter that
 * it also hands to its SessionFragment base as the session presenter. The presenter reaches the
 * fields, buttons, auto-login image and checkbox bitmaps through the ILoginView getters, and edits
 * to either field ask it to re-check the input. Login is started by the login button or the
 * keyboard Send action on the password field, both through the base class's doWork. The WeChat
 * login panel's presenter reports to the same LoginPresenter, so onCreate must create that
 * presenter before initViewer runs.
 */
package com.prisavia.jalsalia.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.presenter.AdvertPresenter;
import com.prisavia.jalsalia.presenter.LoginPresenter;
import com.prisavia.jalsalia.presenter.WXLoginPresenter;
import com.prisavia.jalsalia.purchasenew.widget.AdvertView;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.user.WXloginPanel;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.jalsalia.sdk.viplog.CpEvent;

/**
 * 登录
 */
public class LoginFragment extends SessionFragment implements View.OnClickListener,
        LoginPresenter.ILoginView, TextView.OnEditorActionListener {

    // 用户登陆成功后保存用户名，返回到LoginActivity或者重新启动LoginAcitvity 时 。用以用户名直接显示
    public static final String PASS_USERNAME = "pass_username";

    private EditText username;
    private EditText password;
    private Button login;
    private Button btn_findpassword;
    private View auto;
    private ImageView autoImage;
    private Bitmap checkBitmap;
    private Bitmap uncheckBitmap;
    private View passwordDelView;
    private View userDelView;
    private WXloginPanel wx_login_panel;
    private IWXAPI api;
    private ImageView password_vis;

    private LoginPresenter loginPresenter;
    private WXLoginPresenter mWXLoginPresenter;
    private View mRootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view recreations, so field contents survive and the
        // listeners in initListener are attached only once.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.pur_fragment_login, container, false);
            initViewer(mRootView);
            initListener();
        }

        // A cached view may still belong to the previous container, and a view with a parent
        // cannot be added to another one, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API object is created and registered with the same app id string.
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        // The presenter is built only once per fragment instance and handed to the SessionFragment
        // base under the session type "LOGIN".
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(this);
            sessionPresenter = loginPresenter;
            session_type = "LOGIN";
        }

    }

    @Override
    protected void initViewer(View view) {
        super.initViewer(view);
        username = (EditText) view.findViewById(R.id.username);
        password = (EditText) view.findViewById(R.id.password);
        login = (Button) view.findViewById(R.id.login);
        // The button starts disabled; the text watchers below call the presenter's
        // checkSessionInfoNull, which can reach this button through getLogin.
        login.setEnabled(false);
        auto = view.findViewById(R.id.auto);
        // The auto-login option starts selected; clicks on it go to the presenter's
        // toggleAutoLogin.
        auto.setSelected(true);
        autoImage = (ImageView) view.findViewById(R.id.auto_image);
        btn_findpassword = (Button) view.findViewById(R.id.btn_findpassword);
        TextView txt_findpassword = (TextView) btn_findpassword;
        txt_findpassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userDelView = view.findViewById(R.id.username_del);
        userDelView.setOnClickListener(this);
        passwordDelView = view.findViewById(R.id.password_del);
        passwordDelView.setOnClickListener(this);

        // Image level 0 means the password is masked and level 1 means it is shown as plain text,
        // as switched in onClick; the toggle starts hidden.
        password_vis = (ImageView) view.findViewById(R.id.password_vis);
        password_vis.setImageLevel(0);
        password_vis.setOnClickListener(this);
        password_vis.setVisibility(View.GONE);
        // Both checkbox bitmaps are decoded once here and exposed through getters so the presenter
        // can draw the auto-login state.
        checkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.new_cb_checked);
        uncheckBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.new_cb_normal);
        // The listener set here is the presenter created in onCreate; had onCreate not run first,
        // it would be null.
        wx_login_panel = (WXloginPanel) view.findViewById(R.id.wx_login_panel);
        mWXLoginPresenter = wx_login_panel.getWXLoginPresenter();
        mWXLoginPresenter.setWXLoginListener(loginPresenter);

        initAdView(view);
    }

    // 设置事件监听
    private void initListener() {

        username.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null or empty text hides the clear button, any text shows it.
                if (s != null && s.length() > 0) {
                    userDelView.setVisibility(View.VISIBLE);
                } else {
                    userDelView.setVisibility(View.GONE);
                }

                // Called after every edit, including the programmatic setText in the prefill below
                // and in the clear buttons.
                loginPresenter.checkSessionInfoNull();
            }
        });

        password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    passwordDelView.setVisibility(View.VISIBLE);
                } else {
                    passwordDelView.setVisibility(View.GONE);
                }

                loginPresenter.checkSessionInfoNull();


            }
        });

        password.setOnEditorActionListener(this);

        login.setOnClickListener(this);
        auto.setOnClickListener(this);
        btn_findpassword.setOnClickListener(this);

        // The username is prefilled from the intent extra first and otherwise from the saved
        // "user_login_name" preference. The watchers are already attached, so this setText also
        // shows the clear button and runs the presenter's check, and focus then moves to the
        // password field.
        String pass_userName = this.mActivity.getIntent().getStringExtra(PASS_USERNAME);
        if (Utils.isNull(pass_userName)) {
            pass_userName = PreferencesUtils.getStringByKey(mActivity, "user_login_name");
        }
        if (!Utils.isNull(pass_userName)) {
            username.setText(pass_userName);
            password.requestFocus();

        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        // Both fields are asked to hide the keyboard, since either one may hold focus.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(username.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
    }

    @Override
    public EditText getUsername() {
        return this.username;
    }

    @Override
    public EditText getPassword() {
        return password;
    }

    /**
     * This screen has no register or close button, so this getter and getBtn_close return null.
     */
    @Override
    public Button getRegister() {
        return null;
    }

    @Override
    public Button getBtn_findpassword() {
        return this.btn_findpassword;
    }

    @Override
    public Button getBtn_close() {
        return null;
    }

    @Override
    public View getAuto() {
        return this.auto;
    }

    @Override
    public Button getLogin() {
        return login;
    }

    @Override
    public View getPasswordDelView() {
        return passwordDelView;
    }

    @Override
    public View getUserDelView() {
        return userDelView;
    }

    @Override
    public WXloginPanel getWXLoginPanel() {
        return wx_login_panel;
    }

    @Override
    public Bitmap getCheckBitmap() {
        return checkBitmap;
    }

    @Override
    public Bitmap getUncheckBitmap() {
        return uncheckBitmap;
    }

    @Override
    public ImageView getAutoImage() {
        return autoImage;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        // Only the password field is handled, and only for the Send action. Returning true
        // consumes the action; any other field or action returns false and keeps the default IME
        // behaviour.
        switch (v.getId()) {
            case R.id.password:
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    doWork();
                    handled = true;
                }
                break;

        }

        return handled;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.password_del:
                password.setText("");
                break;
            case R.id.username_del:
                username.setText("");
                break;
            case R.id.password_vis:
                // Example: at level 0 a click switches to HideReturnsTransformationMethod, showing
                // plain text, and sets level 1; the next click restores
                // PasswordTransformationMethod and level 0.
                switch (password_vis.getDrawable().getLevel()) {
                    case 0:
                        password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        password_vis.setImageLevel(1);
                        break;
                    case 1:
                        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        password_vis.setImageLevel(0);
                        break;
                }
                break;
            case R.id.login:
                // The progress dialog is shown only for the button path; the keyboard Send path
                // calls doWork without it.
                SimpleProgressDialog.show(getContext());
                doWork();
                break;
            case R.id.auto:
                loginPresenter.toggleAutoLogin();
                break;
            case R.id.btn_findpassword:
                loginPresenter.findPassword();
                CpEvent.trig("active_login_forget_password", null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class is destroyed.
        loginPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Returns the hosting activity, which is null while the fragment is not attached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * 设置页面传过来的用户名、密码到输入框，并且把焦点设置到输入框指定位置
     *
     * @param account 用户名或者邮箱
     */
    public void setUsername(String account) {

        // Ignored until the view has been created or when account is null. After filling the name,
        // the cursor goes to the start of the password field.
        if (username != null && account != null) {
            username.setText(account);
            username.invalidate();
            setCursor(password, 0);

        }
    }

    /**
     * 设置EditText焦点并设置焦点在指定位置
     *
     * @param editText 指定EditText
     * @param index    字符串中位置
     */
    public void setCursor(EditText editText, int index) {
        // index must lie between 0 and the text length, or Selection.setSelection throws
        // IndexOutOfBoundsException.
        editText.requestFocus();
        Spannable spanText = editText.getText();
        Selection.setSelection(spanText, index);
    }

    /**
     * The advert view shows the default layout when it has no advert; the presenter is built with
     * id 229 and not kept by this fragment.
     */
    private void initAdView(View mRootView) {
        AdvertView adView1 = (AdvertView) mRootView.findViewById(R.id.advert_view);
        adView1.setNoneView(R.layout.advert_default_01_layout);
        new AdvertPresenter(getContext(), adView1, Integer.parseInt("229"));
    }
}
