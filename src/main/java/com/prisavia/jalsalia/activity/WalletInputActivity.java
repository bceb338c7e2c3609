/*
 * Collects a new wallet password to finish rebinding the wallet from an old phone number to a new
 * one, both taken from the launching intent. Submit checks the input and starts background
 * requests by id through async. onConnection performs each request, and onProcessData or
 * onException handles its outcome. With the secure keyboard enabled, a public-key request runs
 * first and configures the secure field, then chains into the bind request; otherwise the bind
 * request runs directly. Success marks the wallet as bound and shows a confirmation dialog that
 * closes the screen.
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
import com.jalsalia.sdk.middleware.service.WalletService;

public class WalletInputActivity extends MultiNavUserActivity implements View.OnClickListener
{
	public final static String PHONE_NUM_OLD = "old_phone";
	public final static String PHONE_NUM_NEW = "new_phone";

	/**
	 * Request ids passed to async and switched on in onConnection and onProcessData; in secure
	 * mode GETPUBLICKEY always precedes INPUTBINDMOBILE.
	 */
	private final static int INPUTBINDMOBILE = 1;
    private final static int GETPUBLICKEY = 10;
	private TextView wallet_input_title;
	private TextView wallet_input_tip_one;
	private Button wallet_input_submit;

	private EditText wallet_input_one;
	private SAEditText wallet_input_one_safe;
	private ImageView wallet_input_back;
	private ImageView deletePassword;

	private String old_phone, new_phone, from_withdraw;
	private WalletService walletService = null;
	private final int OPEN = 1;
	private final int CLOSE = 0;
	private boolean isUseControl = false; //是否需要安全键盘输入

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_input_password);
		initDatas();
		initViews();
		initListener();
	}

	/**
	 * 初始化数据
	 */
	private void initDatas()
	{
		Intent intent = getIntent();
		old_phone = intent.getStringExtra(PHONE_NUM_OLD);
		new_phone = intent.getStringExtra(PHONE_NUM_NEW);
		from_withdraw = intent.getStringExtra("from_withdraw");
		walletService = new WalletService(this);
		// Copied once at creation, so this screen keeps the same input mode even if the
		// application flag changes later.
		isUseControl = BaseApplication.getInstance().isUseControl;
	}

	/**
	 * 初始化控件
	 */
	private void initViews()
	{
		wallet_input_title = (TextView) findViewById(R.id.orderTitle);
		wallet_input_title = (TextView) findViewById(R.id.orderTitle);
		wallet_input_title.setText("设置密码");

		wallet_input_tip_one = (TextView) findViewById(R.id.wallet_input_tip_one);

		wallet_input_one = (EditText) findViewById(R.id.wallet_input_one);
		wallet_input_one_safe = (SAEditText) findViewById(R.id.wallet_input_one_safe);
		SAEditTextAttrSet attrSet = new SAEditTextAttrSet();
		// The secure field's own length bounds are 6 to 20; the plain field gets no such bounds
		// here.
		attrSet.minLength = 6;
		attrSet.maxLength = 20;
		attrSet.contentType = 3;
		wallet_input_one_safe.initialize(attrSet);
		
		// Exactly one of the two fields is visible, and the same flag later decides which one is
		// read and cleared.
		if (isUseControl) {
			wallet_input_one.setVisibility(View.GONE);
			wallet_input_one_safe.setVisibility(View.VISIBLE);
		} else{
			wallet_input_one.setVisibility(View.VISIBLE);
			wallet_input_one_safe.setVisibility(View.GONE);
		}

		wallet_input_back = (ImageView) findViewById(R.id.btn_back);
		wallet_input_back.setVisibility(View.VISIBLE);

		wallet_input_submit = (Button) findViewById(R.id.wallet_input_submit);
		deletePassword = (ImageView) findViewById(R.id.deleteInputPassword);
		// Submit starts disabled and is only enabled by the text watcher once some text exists.
		setViewState(wallet_input_submit,0);
	}

	/**
	 * 设置监听器
	 */
	private void initListener()
	{
		wallet_input_back.setOnClickListener(this);

		wallet_input_submit.setOnClickListener(this);
		deletePassword.setOnClickListener(this);
		wallet_input_one.addTextChangedListener(textWatcher);
		// Both fields share one watcher, so whichever is visible drives the delete icon and the
		// submit button.
		wallet_input_one_safe.addTextChangedListener(textWatcher);

	}

	@Override
	public Object onConnection(int id, Object... param) throws Exception
	{
		Object result = null;
		switch (id)
		{
			case INPUTBINDMOBILE:
                    // The plain field is read first and replaced by the secure field's value in
                    // secure mode; the secure value is read only after GETPUBLICKEY has set the
                    // key and salt.
                    String password = wallet_input_one.getText().toString();
                    if (isUseControl) {
                        password = Utils.getText(wallet_input_one_safe);
                    }
					result = walletService.bindWalletMobile(old_phone, new_phone,
							password, PreferencesUtils.getUserToken(this),
                            isUseControl);
				break;
            case GETPUBLICKEY:
                // The user id comes from preferences under the key "user_id".
                result = walletService.getPublicKey(PreferencesUtils.getStringByKey(this, "user_id"));
                break;
		}
		return result;
	}

	@Override
	public void onProcessData(int id, Object result, Object... param)
	{
		switch (id)
		{
			case INPUTBINDMOBILE:
				// Closes the progress dialog opened in onClick; in secure mode it stays open
				// across both chained requests until here.
				SimpleProgressDialog.dismiss();
				if (result instanceof WalletBindResult)
				{
					WalletBindResult bindResult = (WalletBindResult) result;
					String msg = bindResult.getMsg();
					// Success requires a non-null code equal to "1" after trimming; any other
					// code, or a result of another type, shows the server message or a fixed
					// fallback in the tip line.
					if (bindResult.getCode() != null && bindResult.getCode().trim().equals("1"))
					{
						// The application-wide bound flag is set before the dialog appears, so it
						// holds even if the user never confirms.
						BaseApplication.getInstance().isWalletBind = true;
						if (Utils.isNull(msg))
						{
							msg = "修改绑定成功";
						}
						showDialogSubmit(msg);
					} else
					{
						if (Utils.isNull(msg))
						{
							msg = " 修改失败，请检查网络连接或重新提交 ";
						}
						wallet_input_tip_one.setVisibility(View.VISIBLE);
						wallet_input_tip_one.setText(msg);
					}
				} else
				{
					wallet_input_tip_one.setVisibility(View.VISIBLE);
					wallet_input_tip_one.setText(" 修改失败，请检查网络连接或重新提交 ");
				}
				break;
			case GETPUBLICKEY:
				if (result != null && result instanceof WalletGetPublicKeyResult) {
					WalletGetPublicKeyResult pubKeyResult = (WalletGetPublicKeyResult) result;
					// The public key and the "1:" plus salt hash value must be set on the secure
					// field before the bind request reads it, which is why INPUTBINDMOBILE is
					// started only from here.
					if (!TextUtils.isEmpty(pubKeyResult.getCode()) && "1".equals(pubKeyResult.getCode())) {
					    wallet_input_one_safe.publicKeyDER(pubKeyResult.getData().getPublicKey());
	                    wallet_input_one_safe.setHashRandom("1:" + pubKeyResult.getData().getUserSalt());
					    async(INPUTBINDMOBILE);
					}else {
					    // On failure the chain stops here without a bind request, so the progress
					    // dialog must be closed in this branch.
					    SimpleProgressDialog.dismiss();
					    ToastUtils.show(this, " 修改失败，请检查网络连接或重新提交 ");
					}
				}else {
				    SimpleProgressDialog.dismiss();
				    ToastUtils.show(this, " 修改失败，请检查网络连接或重新提交 ");
				}
				break;
		}
	}

	@Override
	public void onException(int id, Exception e, Object... param)
	{
		// Either request failing with an exception ends the same way: progress closed and the
		// generic failure text shown.
		SimpleProgressDialog.dismiss();
		wallet_input_tip_one.setVisibility(View.VISIBLE);
		wallet_input_tip_one.setText(" 修改失败，请检查网络连接或重新提交 ");
	}
	
    @Override
    protected void onDestroy()
    {
        // The secure field is released before the activity's own teardown.
        wallet_input_one_safe.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                showDialog("修改未完成，离开需重新设置，确定离开？");
                // Returning true consumes the back key, so leaving depends only on the
                // confirmation dialog.
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                showDialog("修改未完成，离开需重新设置，确定离开？");
                break;
            case R.id.deleteInputPassword:
                if (isUseControl) {
                    wallet_input_one_safe.clear();
				}else{
					wallet_input_one.setText("");
				}
                break;
            case R.id.wallet_input_submit:
                String inputOne = wallet_input_one.getText().toString();
                boolean errorLength = StringHelper.isNull(inputOne);
                // Despite its name, errorRegEx true is the branch that submits: in plain mode it
                // is true when the input is non-empty and StringHelper.isNumAndLetter accepts it.
                // For example, an empty input gives errorLength true and the empty-password
                // message.
                boolean errorRegEx = !errorLength
                        && StringHelper.isNumAndLetter(inputOne);
                // In secure mode both flags are recomputed from the secure field: zero length
                // shows the empty message, and verify() returning 0 submits.
                if(isUseControl){
                    errorLength = wallet_input_one_safe.length() == 0;
                    errorRegEx = wallet_input_one_safe.verify() == 0;
                }
                if (errorLength)
                {
                    wallet_input_tip_one.setVisibility(View.VISIBLE);
                    wallet_input_tip_one.setText("钱包密码不能为空，请输入");
                } else if (errorRegEx)
                {
                    SimpleProgressDialog.show(this);
                    submit();
                } else
                {
                    wallet_input_tip_one.setVisibility(View.VISIBLE);
                    wallet_input_tip_one.setText(getString(R.string.wallet_password_hint_one));
                }
                break;
        }

    }
    
	TextWatcher textWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Any non-empty text shows the delete icon and enables submit; clearing the text hides
			// the icon and disables submit again.
			if (s != null && s.length() > 0)
			{
				deletePassword.setVisibility(View.VISIBLE);
				setViewState(wallet_input_submit,1);
			} else{
				deletePassword.setVisibility(View.GONE);
				setViewState(wallet_input_submit,0);
			}
		}
	};

	/**
	 * A tag of 1 enables the view; any other value disables it, and the colors change only when
	 * the view is a Button.
	 */
	private void setViewState(View v,int tag){
		if(tag == 1){
			v.setEnabled(true);
			if(v instanceof  Button){
				v.setBackgroundResource(R.drawable.btn_again_active);
				((Button) v).setTextColor(getResources().getColor(R.color.white));
			}
		}else{
			v.setEnabled(false);
			if(v instanceof  Button){
				v.setBackgroundResource(R.drawable.btn_purple_disable);
				((Button) v).setTextColor(getResources().getColor(R.color.app_text_load_fail));
			}
		}
	}
    
    /**
     * Secure mode needs the key and salt first, so it starts GETPUBLICKEY; plain mode binds at
     * once.
     */
    private void submit(){
        if (isUseControl) {
            async(GETPUBLICKEY);
        } else {
            async(INPUTBINDMOBILE);
        }
    }
	
	
	private void showDialog(String msg)
	{
		DialogViewer dialogView = new DialogViewer(WalletInputActivity.this,msg, new DialogListener()
		{
			@Override
			public void onDialogClick(Dialog dialog, boolean btnLeftClicked, boolean btnRightClicked)
			{
				// Only the right button closes the screen; a left click leaves the user on it.
				if (btnRightClicked){
					finish();
				}
			}
		});
		dialogView.show();
	}

	/**
	 * 提交成功后的dialog
	 * @param msg
	 */
	private void showDialogSubmit(String msg)
	{
		DialogViewer dialogView = new DialogViewer(WalletInputActivity.this,
				msg, 0, null, getString(R.string.button_comfirm), new DialogListener()
				{
					@Override
					public void onDialogClick(Dialog dialog, boolean btnLeftClicked,
											  boolean btnRightClicked)
					{
						// The single confirm button is reported as the left one; when the
						// from_withdraw extra is present, the new phone is broadcast under this
						// class name with code 6 before finishing.
						if (btnLeftClicked){
							if (Utils.notNull(from_withdraw))
							{
								BaseApplication.broadcastMessage(
										WalletInputActivity.class.getName(), 6, new_phone);
							}
							WalletInputActivity.this.finish();
						}
					}
				});
		dialogView.show();
	}
}
