/*
 * Collects a password for the phone-binding flow, checks it locally and hands it to the inherited
 * bind controller to register. initView wires up the avatar, the visibility toggle and the two
 * buttons. The register button checks the trimmed text with checkPassword before calling
 * mBindPhoneController.register. On success a dialog is shown, and only closing it runs the
 * controller's session callback and sends the "action_bind_success" local broadcast; on failure
 * the server code and message are toasted. Page and button events are reported through CpPage and
 * CpEvent.
 */
package com.jalsalia.vshhc.sdk.session.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.db.utils.GlideUtils;

/**
 * @ClassName: BindPhoneNext2Activity
 * @Description: 绑定手机
 */
@SuppressWarnings("deprecation")
public class BindPhoneNext2Activity extends BindBaseActivity implements View.OnClickListener {
    private ImageView mAvatorImg; //头像
    private EditText mPasswordEditText; //密码
    private CheckBox mPasswordCheckBox; //密码是否可见
    /**
     * Statistics page created in initView and entered in onStart each time the screen becomes
     * visible.
     */
    private CpPage mCpPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bind_phone_next2);
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initView(Bundle savedInstanceState) {

        mAvatorImg = (ImageView) findViewById(R.id.avatar);
        mPasswordEditText = (EditText) findViewById(R.id.password);
        mPasswordCheckBox = (CheckBox) findViewById(R.id.password_visible);
        setAvator(mBindPhoneController.getAvatorUrl());
        mPasswordCheckBox.setOnCheckedChangeListener(mChangeListener);

        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        mCpPage = new CpPage(CpBaseDefine.PAGE_UNION_PWD);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mCpPage != null) {
            CpPage.enter(mCpPage);
        }
    }

    private void setAvator(String path) {
        // An empty value loads nothing, so the avatar keeps whatever image the layout declares.
        if (!TextUtils.isEmpty(path)) {
            if (path.contains("http:") || path.contains("https:")) {
                GlideUtils.loadImage(this,mAvatorImg,path, R.drawable.mine_avatar_flower,0,false,false);
            } else {
                GlideUtils.loadImage(this,mAvatorImg,"file://" + path, R.drawable.mine_avatar_flower,0,false,false);
            }
        }

    }

    /**
     * Created with the instance, before onCreate, so it exists when initView attaches it to the
     * checkbox. Checked shows the password as plain text, unchecked masks it.
     */
    private CompoundButton.OnCheckedChangeListener mChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Swapping the transformation method can move the cursor, so it is put back at the end
            // of the text; skipped when the field is empty.
            if (!TextUtils.isEmpty(mPasswordEditText.getText())) {
                mPasswordEditText.setSelection(String.valueOf(mPasswordEditText.getText()).length());
            }
        }
    };

    /**
     * 密码检验
     */
    protected boolean checkPassword(String password) {
        // Accepts 6 to 20 ASCII letters and digits that are neither all digits nor all letters:
        // "abc123" passes, "123456" and "abcdef" fail, and "ab12" fails on length. Null input or
        // any exception yields false.
        boolean result = false;
        try {
            if (password != null) {
                String passwordRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
                Pattern p = Pattern.compile(passwordRegex);
                Matcher m = p.matcher(password);
                result = m.matches();
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    Dialog mDialog;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.back:
                CpEvent.trig(CpBaseDefine.EVENT_UNION_PWD_BACK);
                finish();
                break;
            case R.id.register:
                CpEvent.trig(CpBaseDefine.EVENT_UNION_PWD_NEXT);
                // Surrounding spaces are trimmed before validation and sending, so "  abc123 " is
                // checked and registered as "abc123".
                String password = mPasswordEditText.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(R.string.account_find_input_password);
                    return;
                } else if (!checkPassword(password)) {
                    ToastUtils.showToast(R.string.bind_notice6);
                    return;
                }
                // Reached only after both local checks pass, so the controller always gets a
                // non-empty password that matches the rule.
                mBindPhoneController.register(password, null, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        mDialog = new CustomDialogBuilder(BindPhoneNext2Activity.this)
                                .text(mBindPhoneController.getBindSuccessDialogNotify(BindPhoneNext2Activity.this))
                                .midBtn(BindPhoneNext2Activity.this.getResources().getString(R.string.bind_known), null)
                                .build();
                        // The session callback and the bind-success broadcast wait until the user
                        // closes the dialog, not the moment registration succeeds; the middle
                        // button is given a null listener.
                        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mBindPhoneController.sessionCallback();
                                LocalBroadcasts.sendLocalBroadcast("action_bind_success");

                            }
                        });
                        mDialog.show();
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        // On failure the screen stays open, so the user can edit the password and
                        // try again.
                        ToastUtils.showToast(status.getCode(), status.getMessage());
                    }
                });
                break;
            default:
                break;
        }
    }
}
