/*
 * Customizes the password-setting step of mobile registration with a show/hide password toggle, a
 * minimum password length of 8, and a provision link. The toggle is found in initView and wired in
 * initListener. It is then shown or hidden from updateStateOnPasswordTextChanged, after the base
 * class has handled the text change.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.synerel.sdk.session.ui.fragment.MobileRegVerificationFragment;
import com.synerel.sdk.statistics.CpPage;

public class AppMobileRegVerificationFragment extends MobileRegVerificationFragment {
    /**
     * Level 0 means the password is masked and level 1 means it is shown as plain text.
     */
    private ImageView mPwdVisablView;

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        mPwdVisablView = (ImageView) contentView.findViewById(R.id.password_vis);
        mPwdVisablView.setImageLevel(0x00);
    }

    @Override
    protected void initData(View contentView, Bundle savedInstanceState) {
        super.initData(contentView, savedInstanceState);

        //设置密码的最小长度信息
        mPwdMinLen = 8;

        page = new CpPage("page_weipintuan_setpwd");
        CpPage.enter(page);
    }

    @Override
    protected void initListener() {
        super.initListener();

        mPwdVisablView.setOnClickListener(this);
    }

    @Override
    protected void initProvision(View contentView) {
        // Replaces the base provision setup without calling it. The link opens the provision using
        // the clicked view's context.
        mInitProvision_TV = (TextView) contentView.findViewById(R.id.register_v2_provision_tv);
        mInitProvision_TV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enterProvision(v.getContext());
            }
        });
    }

    @Override
    protected void updateStateOnPasswordTextChanged() {
        super.updateStateOnPasswordTextChanged();

        // The toggle is visible only while the password has text.
        if (mPassword_ET.getText().length() > 0) {
            mPwdVisablView.setVisibility(View.VISIBLE);
        } else {
            mPwdVisablView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.password_vis) {
            // At level 0 the password is unmasked and the level becomes 1; at level 1 it is masked
            // and the level returns to 0.
            int flag = mPwdVisablView.getDrawable().getLevel();
            switch (flag) {
                case 0x00:
                    mPassword_ET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    break;
                case 0x01:
                    mPassword_ET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    break;
            }
            mPwdVisablView.setImageLevel(flag ^ 0x01);
            // Keeps the cursor at the end after the masking change.
            mPassword_ET.setSelection(mPassword_ET.getText().length());
        } else {
            super.onClick(v);
        }
    }
}
