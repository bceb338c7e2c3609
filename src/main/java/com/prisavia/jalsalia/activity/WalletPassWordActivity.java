/*
 * Collects a new wallet password twice and submits it either as a first wallet binding or as a
 * password reset, chosen by the type extra of the launching Intent. A flag copied from the
 * application decides whether the plain EditText pair or the SAEditText pair is shown, read,
 * cleared and validated. Submit checks emptiness, format and equality locally, then passes an
 * action code to async. With the SAEditText pair a GETKEY request runs first, and its result
 * configures both fields before the bind or reset request starts. onConnection builds the service
 * call for each action code, and onProcessData turns each result into a dialog, a toast or an
 * inline tip.
 */
package com.prisavia.jalsalia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.MultiNavUserActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.sa.isecurity.plugin.SAEditText;
import com.sa.isecurity.plugin.SAEditTextAttrSet;
import com.jalsalia.sdk.middleware.model.WalletBindResult;
import com.jalsalia.sdk.middleware.model.WalletGetPublicKeyResult;
import com.jalsalia.sdk.middleware.model.WalletResetPasswordResult;
import com.jalsalia.sdk.middleware.service.WalletService;

/**
 * Registers itself as the click listener for the back arrow, both clear icons and the submit
 * button, and onClick dispatches on the view id.
 */
public class WalletPassWordActivity extends MultiNavUserActivity implements View.OnClickListener{
    
    private ImageView wallet_password_back;
    private TextView  wallet_tip_two,wallet_password_title;
    private EditText  wallet_password_one, wallet_password_two;
    /**
     * Shown instead of the EditText pair when isUseControl is true, and released explicitly in
     * onDestroy.
     */
    private SAEditText  wallet_password_one_safe, wallet_password_two_safe;
    private Button wallet_password_submit;
    private ImageView deltePassword,delteRePassword;
    private WalletService walletService = null;
    /**
     * Copied once from the application in initDatas and then used to select which field pair is
     * read, cleared and validated.
     */
    private boolean isUseControl = false; // 启用安全输入控件

    private String phone, title;
    /**
     * Holds the TYPE extra, which defaults to 1 (equal to FROMNEWBIND); any value other than
     * FROMEDPASSSWORD takes the binding path.
     */
    private int from;
    public static final String TITLE = "title";
    public static final String PHONENUM = "phone";
    public static final String TYPE = "type";

    /**
     * Public values callers put under the TYPE extra.
     */
    public static final int FROMNEWBIND = 0X01;// 新绑定
    public static final int FROMEDPASSSWORD = 0X02;// 修改密码
    
    /**
     * Private action codes handed to async and switched on in onConnection and onProcessData; they
     * are separate from the public FROM constants.
     */
    private final static int EDPASSWORD=0x00;
    private final static int NEWBIND=0x0A;
    private final static int GETKEY = 0x14;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_password);
        // initDatas must run first because initViews reads title and isUseControl, and
        // initListener needs the views that initViews finds.
        initDatas();
        initViews();
        initListener();
    }

    private void initDatas() {
        Intent intent = getIntent();
        title = intent.getStringExtra(TITLE);
        phone = intent.getStringExtra(PHONENUM);
        from = intent.getIntExtra(TYPE, 1);
        // The service is built with this activity and is called only from onConnection.
        walletService = new WalletService(this); // 唯品钱包接口获取
        isUseControl = BaseApplication.getInstance().isUseControl;
    }
    
    private void initViews() {
        wallet_password_title = (TextView) findViewById(R.id.orderTitle);
        wallet_password_title.setText(R.string.wallet_update_password);

        wallet_tip_two = (TextView) findViewById(R.id.wallet_password_tip_two);
        wallet_password_one = (EditText) findViewById(R.id.wallet_password_one);
        wallet_password_two = (EditText) findViewById(R.id.wallet_password_two);
        wallet_password_one_safe = (SAEditText) findViewById(R.id.wallet_password_one_safe);
        wallet_password_two_safe = (SAEditText) findViewById(R.id.wallet_password_two_safe);

        // Both SAEditText fields get the same 6 to 20 length bounds, matching the range given in
        // the format error tip.
        int maxCount = 20;
        int minCount = 6;
        SAEditTextAttrSet attrSet_one = new SAEditTextAttrSet();
        attrSet_one.name = "password_one";
        attrSet_one.minLength = minCount;
        attrSet_one.maxLength = maxCount;
        attrSet_one.contentType = 3;
        wallet_password_one_safe.initialize(attrSet_one);

        SAEditTextAttrSet attrSet_two = new SAEditTextAttrSet();
        attrSet_two.name = "password_two";
        attrSet_two.minLength = minCount;
        attrSet_two.maxLength = maxCount;
        attrSet_two.contentType = 3;
        wallet_password_two_safe.initialize(attrSet_two);

        // Exactly one pair is visible; the other is set to GONE.
        if (isUseControl) { // 启用安全控件时显示控件
            wallet_password_one.setVisibility(View.GONE);
            wallet_password_two.setVisibility(View.GONE);

            wallet_password_one_safe.setVisibility(View.VISIBLE);
            wallet_password_two_safe.setVisibility(View.VISIBLE);
        } else {
            wallet_password_one.setVisibility(View.VISIBLE);
            wallet_password_two.setVisibility(View.VISIBLE);

            wallet_password_one_safe.setVisibility(View.GONE);
            wallet_password_two_safe.setVisibility(View.GONE);
        }

        wallet_password_submit = (Button) findViewById(R.id.wallet_password_submit);
        wallet_password_back = (ImageView) findViewById(R.id.btn_back);
        wallet_password_back.setVisibility(View.VISIBLE);

        // A title that StringHelper treats as null falls back to the default string resource,
        // replacing the text set earlier in this method.
        if (StringHelper.isNull(title)) {
            title = getString(R.string.walletPayPassword);
        }
        wallet_password_title.setText(title);

        deltePassword = (ImageView) findViewById(R.id.deletepassword);//删除密码一
        delteRePassword = (ImageView) findViewById(R.id.deleteRepassword);//删除密码二
    }
    
    private void initListener() {
        // Each watcher is tagged with its field id, so one class can tell which clear icon to
        // toggle and when to hide the tip.
        wallet_password_one.addTextChangedListener(new myWatcher(R.id.wallet_password_one));
        wallet_password_two.addTextChangedListener(new myWatcher(R.id.wallet_password_two));
        wallet_password_one_safe.addTextChangedListener(new myWatcher(R.id.wallet_password_one_safe));
        wallet_password_two_safe.addTextChangedListener(new myWatcher(R.id.wallet_password_two_safe));
        deltePassword.setOnClickListener(this);
        delteRePassword.setOnClickListener(this);
        wallet_password_submit.setOnClickListener(this);
        wallet_password_back.setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SAEditText fields have their own onDestroy, which the activity calls after its own
        // teardown.
        wallet_password_one_safe.onDestroy();
        wallet_password_two_safe.onDestroy();
    }
    
    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        Object result = null;
        switch (action) {
        case NEWBIND:
            // phone is passed as both of the first two arguments, and getPassword reads whichever
            // field pair is active when this runs.
            result = walletService.bindWalletMobileEx(phone, phone, getPassword(), PreferencesUtils.getUserToken(this), isUseControl);
            break;
        case EDPASSWORD:
            result = walletService.walletResetPassword(phone, getPassword(), PreferencesUtils.getUserToken(this), isUseControl);
            break;
        case GETKEY:
            // Looks up the public key by the user_id preference; onClick issues GETKEY only when
            // isUseControl is true.
            result = walletService.getPublicKey(PreferencesUtils.getStringByKey(this, "user_id"));
            break;
        }
        return result;
    }
    
    @Override
    public void onProcessData(int action, Object data, Object... params) {
        // Dismissed first for every action, so the spinner shown by submit closes even when a
        // branch only shows a tip; after a GETKEY success it is already closed when the follow-up
        // request starts.
        SimpleProgressDialog.dismiss();
        switch (action) {
        case NEWBIND:
            if (data instanceof WalletBindResult) {
                WalletBindResult wallet = (WalletBindResult) data;
                String msg = wallet.getMsg();
                
                // A trimmed code of "1" is success, and null or any other code is failure; for
                // example " 1 " succeeds, while "0" shows a toast.
                if (wallet.getCode() != null && wallet.getCode().trim().equals("1")) {
                    // Only a successful bind sets this application flag; the reset branch never
                    // touches it.
                    BaseApplication.getInstance().isWalletBind = true;
                    
                    // The server message is kept, and the built-in text is used only when
                    // Utils.isNull reports it empty.
                    if (Utils.isNull(msg)) {
                        msg = "绑定钱包密码成功，使用唯品钱包支付和提现需要输入该密码";
                    }
                    showDialogSubmit(msg);
                } else {
                    if (Utils.isNull(msg)) {
                        msg = " 绑定失败，请检查网络连接或重新获取 ";
                    }

                    ToastUtils.show(this, msg);
                }
            } else {
                ToastUtils.show(this, " 绑定失败，请检查网络连接或重新获取 ");
            }
            break;
        case EDPASSWORD:
            if (data instanceof WalletResetPasswordResult) {
                WalletResetPasswordResult wallet = (WalletResetPasswordResult) data;
                String msg = wallet.getMsg();
                if (wallet.getCode() != null && wallet.getCode().trim().equals("1")) {
                    if (Utils.isNull(msg)) {
                        msg = "钱包密码修改/重置成功";
                    }
                    showDialogSubmit(msg);
                } else {
                    // On failure, an empty message shows only the inline tip, while a server
                    // message shows both the tip and a toast.
                    if (Utils.isNull(msg)) {
                        msg = " 修改失败，请检查网络连接或重新提交 ";
                        
                        wallet_tip_two.setText(msg);
                        wallet_tip_two.setVisibility(View.VISIBLE);
                    } else {
                        wallet_tip_two.setText(msg);
                        wallet_tip_two.setVisibility(View.VISIBLE);
                        
                        ToastUtils.show(this, msg);
                    }
                }
            } else {
                // A result of another type, including null, gets the inline tip without a toast.
                wallet_tip_two.setText(" 修改失败，请检查网络连接或重新提交 ");
                wallet_tip_two.setVisibility(View.VISIBLE);
            }
            break;
        case GETKEY:
            if (data !=null && data instanceof WalletGetPublicKeyResult) {
                WalletGetPublicKeyResult result = (WalletGetPublicKeyResult) data;
                
                // Any code other than exactly "1" counts as failure and shows the generic toast;
                // unlike the other two branches, the code is not trimmed here.
                if (TextUtils.isEmpty(result.getCode()) || !"1".equals(result.getCode())) {
                    showTip();
                    return;
                }
                
                // The key and salt are applied to both fields before the follow-up request is
                // started.
                if (Utils.notNull(result.getData())) {
                    
                    wallet_password_one_safe.publicKeyDER(result.getData().getPublicKey());
                    // The salt is passed with a "1:" prefix, so a salt of abc becomes 1:abc.
                    wallet_password_one_safe.setHashRandom("1:" + result.getData().getUserSalt());
                    wallet_password_two_safe.publicKeyDER(result.getData().getPublicKey());
                    wallet_password_two_safe.setHashRandom("1:" + result.getData().getUserSalt());
                    
                    // 是否修改密码
                    if (from == FROMEDPASSSWORD) {
                        // Same FROM choice as the non-control path in onClick.
                        async(EDPASSWORD);
                    } else {
                        async(NEWBIND);
                    }
                }
            } else {
                showTip();
                return;
            }
            break;
        }
    }

    @Override
    public void onException(int action, Exception exception, Object... params) {
        // A failure in onConnection for any action ends in the same toast, worded by from.
        SimpleProgressDialog.dismiss();
        showTip();
    }
    
    // 获取新密码
    private String getPassword() {
        String password = wallet_password_one.getText().toString();
        // With the control enabled, the plain text is discarded and the value comes from
        // Utils.getText on the SAEditText.
        if (isUseControl) {
            password = Utils.getText(wallet_password_one_safe);
        }
        
        return password;
    }

    // 提示异常
    private void showTip() {
        // The wording is picked by from, and both branches end in the same toast.
        String msg = " 绑定失败，请检查网络连接或重新提交 ";

        if (from == FROMEDPASSSWORD) {
            msg = " 修改失败，请检查网络连接或重新提交 ";
            ToastUtils.show(this, msg);
        } else {
            ToastUtils.show(this, msg);
        }
    }
    
    /**
     * Inner class so it can reach the activity's views; one instance is created per field.
     */
    class myWatcher implements TextWatcher{
        private int id;
        public myWatcher(int id) {
            this.id = id;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only typing in the plain second field hides the tip, and INVISIBLE keeps its layout
            // space. Edits to the first field or to the SAEditText fields leave the tip shown.
            if (id == R.id.wallet_password_two) {
                wallet_tip_two.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows each clear icon while its field has text and hides it when the field is empty.
            // The plain and SAEditText ids map to the same icon because only one pair is visible.
            if (id == R.id.wallet_password_one || id == R.id.wallet_password_one_safe) {
                if (s != null && s.length() > 0) {
                    deltePassword.setVisibility(View.VISIBLE);
                } else {
                    deltePassword.setVisibility(View.GONE);
                }
            } else if (id == R.id.wallet_password_two || id == R.id.wallet_password_two_safe){
                if (s != null && s.length() > 0) {
                    delteRePassword.setVisibility(View.VISIBLE);
                } else {
                    delteRePassword.setVisibility(View.GONE);
                }
            }
            
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the activity closes only through the confirmation dialog;
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (from == FROMEDPASSSWORD) {
                showDialog("修改未完成，离开需重新设置，确定离开？");
            } else {
                showDialog("密码绑定未完成，离开需重新设置，确定离开？");
            }
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            // Same confirmation as the hardware back key.
            if (from == FROMEDPASSSWORD) {
                showDialog("修改未完成，离开需重新设置，确定离开？");
            } else {
                showDialog("密码绑定未完成，离开需重新设置，确定离开？");
            }
            break;
        case R.id.deletepassword:
            if (isUseControl) {
                wallet_password_one_safe.clear();
            } else {
                // setText("") fires afterTextChanged with empty text, which hides this icon.
                wallet_password_one.setText("");
            }
            break;
        case R.id.deleteRepassword:
            if (isUseControl) {
                wallet_password_two_safe.clear();
            } else {
                wallet_password_two.setText("");
            }
            break;
            
        case R.id.wallet_password_submit:
            // 密码校验,长度：6~20位;字母数字组合;
            String password_one = wallet_password_one.getText().toString();
            String password_two = wallet_password_two.getText().toString();
            
            boolean one_isNull = StringHelper.isNull(password_one);
            boolean two_isNull = StringHelper.isNull(password_two);
            
            boolean isRight = !one_isNull && StringHelper.isNumAndLetter(password_one);
            // Requiring a non-empty first field means two empty fields never count as equal.
            boolean isSame = !one_isNull && password_one.equals(password_two);
            
            if (isUseControl) {
                one_isNull = wallet_password_one_safe.length() == 0;
                two_isNull = wallet_password_two_safe.length() == 0;
                // A verify result of 0 is taken as passing the format check.
                isRight = wallet_password_one_safe.verify() == 0;
                // Compares the measure values of both fields rather than their text, and a null
                // value on the first field counts as a mismatch.
                isSame = wallet_password_one_safe.getMeasureVaue() != null && wallet_password_one_safe.getMeasureVaue().equals(wallet_password_two_safe.getMeasureVaue());
            }
            
            // Checks run in a fixed order and only the first failing rule is shown: empty first,
            // bad format, empty second, mismatch. For example, a valid first entry with an empty
            // second field shows the empty message again.
            if (one_isNull) {
                wallet_tip_two.setText("钱包密码不能为空，请输入");
                wallet_tip_two.setVisibility(View.VISIBLE);
                
            } else if (!isRight) {
                wallet_tip_two.setText("密码不符，请输入6-20位数字，字母组合");
                wallet_tip_two.setVisibility(View.VISIBLE);
                
            } else if (two_isNull) {
                wallet_tip_two.setText("钱包密码不能为空，请输入");
                wallet_tip_two.setVisibility(View.VISIBLE);
                
            } else if (!isSame) {
                wallet_tip_two.setText("两次密码不一致");
                wallet_tip_two.setVisibility(View.VISIBLE);
                
            } else {
                // The spinner stays up until onProcessData or onException dismisses it.
                SimpleProgressDialog.show(this);
                
                // The control path fetches the key first, and its onProcessData branch then starts
                // the bind or reset.
                if (isUseControl) {
                    async(GETKEY);
                } else {
                    if(from == FROMEDPASSSWORD){
                        async(EDPASSWORD);
                    } else {
                        async(NEWBIND);
                    }
                }
            }
            break;
        }
    }

    // 钱包返回对话框
    private void showDialog(String title) {
        // In this leave confirmation, only the right button finishes the activity; this listener
        // does nothing for the left one.
        DialogViewer dialogViewer = new DialogViewer(this, title, new DialogListener() {
            
            @Override
            public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                if (isRightButtonClick) {
                    WalletPassWordActivity.this.finish();
                }
            }
        });
        
        dialogViewer.show();
    }

    // 提交成功对话框
    private void showDialogSubmit(String title) {
        // Success dialog with a confirm label; here a left-button click finishes the activity,
        // unlike showDialog, which reacts to the right one.
        DialogViewer dialogViewer = new DialogViewer(this, title, 1, "", getString(R.string.button_comfirm), new DialogListener() {

            @Override
            public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                if (isLeftButonClick) {
                    WalletPassWordActivity.this.finish();
                }
            }
        });
        
        dialogViewer.show();
    }
}
