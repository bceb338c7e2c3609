/*
 * Customizes the base login screen with a show/hide password toggle, live enabling of the login
 * button, an ad banner, a register link, and scrolling that keeps the register link in view when
 * the resizing layout reports that input is shown. initView looks up the views and hides the
 * third-party login row when isWXExist finds no matching package. initListener then attaches
 * watchers and observers to those fields, so it depends on initView having run. Both text watchers
 * end in checkInput, which re-runs the inherited validation on the trimmed input.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.control.AdController;
import com.prisavia.jalsalia.ui.widget.AdLoopView;
import com.prisavia.jalsalia.ui.widget.ResizeLinearLayout;
import com.prisavia.jalsalia.utility.CommonUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.ui.fragment.LoginFragment;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;

public class AppLoginFragment extends LoginFragment {

    /**
     * These views are found in initView and used by the listeners and by scrollToBottom. The
     * register text view is also the target that scrolling keeps visible.
     */
    private ScrollView mScrollView;
    private ResizeLinearLayout mResizeLinearLayout;
    private View mRegisterTextView;
    /**
     * Level 0 means the password is masked and level 1 means it is shown as plain text.
     */
    private ImageView mPwdVisablView;

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        mScrollView = (ScrollView) contentView.findViewById(R.id.scroll_view);
        mResizeLinearLayout = (ResizeLinearLayout) contentView.findViewById(R.id.activity_login_avatar_area);
        mRegisterTextView = contentView.findViewById(R.id.txt_goto_register);
        mPwdVisablView = (ImageView) contentView.findViewById(R.id.password_vis);
        mPwdVisablView.setImageLevel(0x00);
        // When that package is not installed, both the divider and the login entry tied to it are
        // hidden.
        if(!isWXExist(getActivity())){
            contentView.findViewById(R.id.third_login_divid).setVisibility(View.GONE);
            contentView.findViewById(R.id.weixinLogin_LL).setVisibility(View.GONE);
        }
        initAdView((AdLoopView) contentView.findViewById(R.id.advert_view));
    }

    private void initAdView(AdLoopView adLoopView) {
        // Binds an ad controller to the banner with a fixed slot string and starts loading at
        // once.
        AdController controller = new AdController(getActivity(), adLoopView, "229");
        controller.loadAd();
    }

    @Override
    protected void initData(View contentView, Bundle savedInstanceState) {
        super.initData(contentView, savedInstanceState);
        //光标置于用户名末尾
        userName_ET.setSelection(userName_ET.getText().length());
        // Registers this page with the statistics tracker once the data is loaded.
        page = new CpPage("page_weipintuan_login");
        CpPage.enter(page);
    }

    @Override
    protected void initListener() {
        super.initListener();

        userName_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the username has text.
                if (s != null && s.length() > 0){
                    userDelView.setVisibility(View.VISIBLE);
                }else {
                    userDelView.setVisibility(View.GONE);
                }
                checkInput();
            }
        });

        passWord_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0){
                    passwordDelView.setVisibility(View.VISIBLE);
                    mPwdVisablView.setVisibility(View.VISIBLE);
                }else {
                    passwordDelView.setVisibility(View.GONE);
                    // The toggle hides along with the clear icon when the password empties; its
                    // level and masking stay as they were.
                    mPwdVisablView.setVisibility(View.GONE);
                }
                checkInput();
            }
        });

        // This fragment's own onClick handles the toggle and passes every other view to the base
        // class.
        mPwdVisablView.setOnClickListener(this);

        autoLogin_CB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only fires a statistics event; the checked value is not read here.
                CpEvent.trig("active_weipintuan_remember_login_status");
            }
        });

        mRegisterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The register flow is started through the session flow rather than by this
                // fragment.
                SessionCreator.getSessionFlow().enterRegister(getActivity());
            }
        });

        mResizeLinearLayout.addResizeObserver(new ResizeLinearLayout.ResizeObserver() {
            @Override
            public void showInput() {
                // showInput scrolls the register link into view, while hideInput and a tap on the
                // layout both hide the soft input.
                scrollToBottom();
            }

            @Override
            public void hideInput() {
                CommonUtils.hideInput(getActivity(), mResizeLinearLayout);
            }
        });

        mResizeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideInput(getActivity(), mResizeLinearLayout);
            }
        });
    }

    private void scrollToBottom() {
        // Posting with zero delay runs the measurement on a later message-loop turn, after the
        // current resize callback returns.
        mScrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                Rect rect = new Rect();
                mResizeLinearLayout.getWindowVisibleDisplayFrame(rect);
                Rect rectLogin = CommonUtils.getRectOnScreen(mRegisterTextView);
                // Scrolls only when the link's bottom lies below the visible frame. For example, a
                // visible bottom of 1200 and a link bottom of 1350 scroll by 150 pixels; otherwise
                // nothing moves.
                if (rect.bottom < rectLogin.bottom) {
                    mScrollView.scrollBy(0, rectLogin.bottom - rect.bottom);
                }
            }
        }, 0);
    }

    private void checkInput() {
        String userOrmail = userName_ET.getText().toString().trim();
        String pwd = passWord_ET.getText().toString().trim();
        // Login is enabled only when the inherited validator returns 0 for the trimmed username
        // and password.
        login_BTN.setEnabled(validateLoginUsernameAndPassword(userOrmail, pwd) == 0);
    }

    /**
     * @param context 上下文
     * @describe 判断是否存在安装微信应用
     * @return true为存在安装微信应用
     */
    public static boolean isWXExist(final Context context) {
        // A null context counts as the package not being installed.
        if (context == null) {
            return false;
        }
        boolean exist = false;
        try {
            // The lookup throws NameNotFoundException when the package is absent, so reaching the
            // next line means it is installed. The flag only affects what info is loaded.
            context.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_SHARED_LIBRARY_FILES);
            exist = true;
        } catch (PackageManager.NameNotFoundException e) {
            exist = false;
        } catch (Exception e) {
            exist = false;
        }
        return exist;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.password_vis) {
            // At level 0 the password is unmasked and the level becomes 1; at level 1 it is masked
            // and the level returns to 0.
            int flag = mPwdVisablView.getDrawable().getLevel();
            switch (flag) {
                case 0x00:
                    passWord_ET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    break;
                case 0x01:
                    passWord_ET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    break;
            }
            mPwdVisablView.setImageLevel(flag ^ 0x01);
            // Puts the cursor back at the end after the transformation change.
            passWord_ET.setSelection(passWord_ET.getText().length());
        } else {
            super.onClick(v);
        }
    }
}
