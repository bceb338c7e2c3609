package com.jalsalia.vshhc.sdk.session.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.network.networks.BindPhoneNetworks;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.sdk.account.controller.RegisterController;
import com.jalsalia.vshhc.sdk.account.model.CheckRegister;

import net.tsz.afinal.db.utils.GlideUtils;

/**
 * First bind step: enter a phone number. The name is checked first, then an SMS code is requested.
 */
public class BindPhoneActivity extends BindBaseActivity implements View.OnClickListener{

	private ImageView mAvatorImg;
	private TextView mBindIgoreText;
	private EditText mPhoneEditText;
	private boolean mBindSuccess = false;
	private boolean mBindIgore = false;

	private CpPage mCpPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		initView(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// 登陆离开的时候，就注销该token
		if (isFinishing() && !mBindSuccess && !mBindIgore) {
			// The token is dropped only if both flags are still false. A success broadcast or a
			// confirmed skip sets its flag before finish(), so the token is kept in those cases.
			// A screen that is not finishing (e.g. rotated) comes back, so its flow is kept.
			mBindPhoneController.removeToken(new VipAPICallback());
		}
		// 为了关闭微信登陆的授权页的Activity
		if (isFinishing()) {
			LocalBroadcasts.sendLocalBroadcast("action_close_wx_entry");
		}
		super.onDestroy();
	}

	protected void initView(Bundle savedInstanceState) {

		mPhoneEditText = (EditText) findViewById(R.id.phone_number);
		mAvatorImg = (ImageView) findViewById(R.id.avatar);
		mBindIgoreText = (TextView) findViewById(R.id.igore);
		setAvator(mBindPhoneController.getAvatorUrl());
		mBindIgoreText.setOnClickListener(this);
		// 可以忽略的逻辑
		mBindIgoreText.setVisibility(mBindPhoneController.canBindIgored() ? View.VISIBLE : View.GONE);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		// CP统计
		mCpPage = new CpPage(CpBaseDefine.PAGE_UNION_MOBILE);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// CP统计
		if (mCpPage != null) {
			CpPage.enter(mCpPage);
		}
	}

	// 加载头像，网络地址直接加载，否则按本地文件加载
	private void setAvator(String avatorUrl) {
		// An empty URL leaves the avatar view as it was.
		if (!TextUtils.isEmpty(avatorUrl)) {
		    if(avatorUrl.contains("http:") || avatorUrl.contains("https:")){
		        GlideUtils.loadImage(this,mAvatorImg, avatorUrl,  R.drawable.mine_avatar_flower, 0, false,false);
		    } else {
		        GlideUtils.loadImage(this,mAvatorImg, "file://"+avatorUrl,  R.drawable.mine_avatar_flower, 0, false,false);
		    }
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void bindSuccessDefaultAction() {
	    // This must be set before super finishes the activity, because onDestroy reads it.
	    mBindSuccess = true;
		super.bindSuccessDefaultAction();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.next:
			// CP统计
			CpEvent.trig(CpBaseDefine.EVENT_UNION_PHONE_NEXT);
			final String number = mPhoneEditText.getText().toString();
			// An empty entry and a badly formed number get different toasts. Only a valid number
			// reaches the network.
			if (TextUtils.isEmpty(number)) {
				ToastUtils.showToast(R.string.bind_phone_hint);
			} else if (!StringHelper.isCellphone(number)) {
				ToastUtils.showToast(R.string.bind_phone_toast);
			} else {
				// The SMS code is requested only after the username check succeeds. A failed check
				// is just shown as a toast.
				BindPhoneNetworks.checkUserName(number, new VipAPICallback() {
					@Override
					public void onSuccess(Object model) {
						mBindPhoneController.getRegisterVerification(BindPhoneActivity.this, number, new VipAPICallback() {
                            @Override
                            public void onSuccess(Object model) {
                            }

                            @Override
                            public void onFailed(VipAPIStatus error) {
                                // 需要先通过图形验证码
                                if (error.getCode() == 10036) {
                                    // Code 10036 carries captcha and uuid in a CheckRegister for
                                    // the dialog. Without that payload only the message is shown.
                                    if(error.getResultData() != null && error.getResultData() instanceof CheckRegister){
                                        CheckRegister result = (CheckRegister) error.getResultData();
                                        // Request code 0 must match the check in onActivityResult.
                                        RegisterController.gotoCaptchaDialog(BindPhoneActivity.this, number, result.captcha, result.uuid,0);
                                    } else {
                                        ToastUtils.showToast(error.getMessage());
                                    }
                                } else {
                                    ToastUtils.showToast(error.getCode(), error.getMessage());
                                }
                            }
                        });
					}

					@Override
					public void onFailed(VipAPIStatus error) {
					    ToastUtils.showToast(error.getCode(), error.getMessage());
					}
				});
			}
			break;
		case R.id.back:
			// CP统计
			CpEvent.trig(CpBaseDefine.EVENT_UNION_PHONE_BACK);
			finish();
			break;
		case R.id.igore:
			// CP统计
			CpEvent.trig(CpBaseDefine.EVENT_UNION_PHONE_SKIP);
			// Skip confirmation. Only the left button skips. The right button passes no listener.
			new CustomDialogBuilder(BindPhoneActivity.this)
					.text(getString(R.string.bind_notice7))
					.leftBtn(getString(R.string.bind_next_try),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									mBindPhoneController.onIgore();
									// This is set before finish() so that onDestroy keeps the
									// token.
									mBindIgore = true;
									finish();
									return;
								}
							})
					.rightBtn(getString(R.string.bind_continue), null).build().show();
			break;
		default:
			break;
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 comes from the captcha dialog. OK brings a CheckRegister for the next step.
        // Cancel may bring a message string to show.
        if (requestCode == 0 && resultCode == RESULT_OK) {
        	if(data != null){
            	Object returnData = data.getExtras().get("key_intent_data");
            	if(returnData != null && returnData instanceof CheckRegister){
                    CheckRegister result = (CheckRegister) returnData;
                    if (result != null) {
                        // BindPhoneNext1Activity closes at once if this extra is missing.
                        Intent intent = new Intent(BindPhoneActivity.this,BindPhoneNext1Activity.class);
                        intent.putExtra("key_intent_data", result);
                        startActivity(intent);
                    }				
				}
			}
		}else if(requestCode == 0 && resultCode == RESULT_CANCELED){
			if(data != null && data.getExtras() != null){
				Object returnData = data.getExtras().get("key_intent_data");
				if(returnData != null && returnData instanceof String){
					String message = (String) returnData;
					ToastUtils.showToast(message);
				}
			}
		}
    } 
}
