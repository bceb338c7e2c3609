package com.jalsalia.vshhc.sdk.session.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.network.networks.BindPhoneNetworks;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.base.widget.timeTickerView.VerifyCodeCountDownTimerView;
import com.jalsalia.vshhc.sdk.account.controller.RegisterController;
import com.jalsalia.vshhc.sdk.account.model.CheckRegister;

import net.tsz.afinal.db.utils.GlideUtils;

/**
 * 绑定流程：输入短信验证码
 */
public class BindPhoneNext1Activity extends BindBaseActivity implements View.OnClickListener,VerifyCodeCountDownTimerView.ICountDownTimerListener{

	/**
	 * Its ssid is what the entered code is checked against. It is replaced after a successful
	 * resend and after a captcha round.
	 */
	CheckRegister mCheckRegister = null;

	private EditText mPhoneEditText;
	private ImageView mAvatorImg;
	private View mLeavingTimeLayout;
	private TextView mResendBtn;
	private TextView mNoticeText;
	private VerifyCodeCountDownTimerView mVerifyCodeCountDownTimerView;
	
	private CpPage mCpPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mCheckRegister = (CheckRegister) getIntent().getSerializableExtra("key_intent_data");

		// Without the CheckRegister extra there is nothing to verify against. The layout is never
		// set and the screen closes.
		if (mCheckRegister == null) {
			finish();
		} else {
			setContentView(R.layout.activity_bind_phone_next1);
			initView(savedInstanceState);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void initView(Bundle savedInstanceState) {
		mAvatorImg = (ImageView) findViewById(R.id.avatar);
		mNoticeText = (TextView)findViewById(R.id.notice1);
		mLeavingTimeLayout = findViewById(R.id.leaving_time_layout);
		mPhoneEditText = (EditText) findViewById(R.id.phone_number);
		mResendBtn = (TextView)findViewById(R.id.resend);
		mVerifyCodeCountDownTimerView = (VerifyCodeCountDownTimerView)findViewById(R.id.leaving_time);
		mVerifyCodeCountDownTimerView.setICountDownTimerListener(this);
		
		mResendBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线 
		mResendBtn.getPaint().setAntiAlias(true);//抗锯齿
		setAvator(mBindPhoneController.getAvatorUrl());
		
		String phNum = mBindPhoneController.getMobile();
		String noticeStr;
		// An empty mobile still fills the format argument with "", so the notice shows no number.
		if(!TextUtils.isEmpty(phNum)){
			noticeStr = getResources().getString(R.string.bind_input_verify_code,phNum);
		}else{
			noticeStr = getResources().getString(R.string.bind_input_verify_code,"");
		}
		mNoticeText.setText(noticeStr);
		showVerifyCodeCountDownTimer(true);
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		mResendBtn.setOnClickListener(this);
		
		// CP统计
		mCpPage = new CpPage(CpBaseDefine.PAGE_UNION_CAPTCHA);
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
		if (!TextUtils.isEmpty(avatorUrl)) {
		    if(avatorUrl.contains("http:") || avatorUrl.contains("https:")){
		        GlideUtils.loadImage(this,mAvatorImg, avatorUrl,  R.drawable.mine_avatar_flower, 0, false,false);
		    } else {
		        GlideUtils.loadImage(this,mAvatorImg, "file://"+avatorUrl,  R.drawable.mine_avatar_flower, 0, false,false);
		    }
		}
	}
	
	/**
	 * true hides the resend link and starts a 60*1000L = 60000 ms countdown. false shows the link
	 * again. onFinish passes false when the countdown runs out.
	 */
	private void showVerifyCodeCountDownTimer(boolean isVisiable) {
		if(isVisiable) {
			mLeavingTimeLayout.setVisibility(View.VISIBLE);
			mResendBtn.setVisibility(View.GONE);
			mVerifyCodeCountDownTimerView.start(60*1000L);
		} else {
			mLeavingTimeLayout.setVisibility(View.GONE);
			mResendBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.next:
			// CP统计
			CpEvent.trig(CpBaseDefine.EVENT_UNION_CAPTCHA_NEXT);
			String code = mPhoneEditText.getText().toString();
			// An empty code does nothing and shows no toast.
			if (!TextUtils.isEmpty(code)) {
				// The ssid comes from the latest CheckRegister. After a resend or a captcha round,
				// the code is checked against the newer ssid.
				BindPhoneNetworks.checkVerification(mCheckRegister.ssid, code, new VipAPICallback() {
							@Override
							public void onSuccess(Object model) {
								Intent intent = new Intent(BindPhoneNext1Activity.this,BindPhoneNext2Activity.class);
								startActivity(intent);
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
			CpEvent.trig(CpBaseDefine.EVENT_UNION_CAPTCHA_BACK);
			finish();
			break;
		case R.id.resend:
			// The countdown restarts before the request is sent, so the resend link stays hidden
			// even if the request fails.
			showVerifyCodeCountDownTimer(true);
			mBindPhoneController.resendVerifyCode(this, new VipAPICallback() {

				@Override
				public void onSuccess(Object model) {
					// The model is cast to CheckRegister, so its ssid replaces the one used by the
					// next verification.
					mCheckRegister = (CheckRegister) model;
				}

				@Override
				public void onFailed(VipAPIStatus error) {
					// 需要先通过图形验证码
					if (error.getCode() == 10036) {
					    if(error.getResultData() != null && error.getResultData() instanceof CheckRegister){
	                        CheckRegister result = (CheckRegister) error.getResultData();
	                        // No number is typed on this screen, so the controller's mobile is
	                        // used. Request code 0 matches onActivityResult.
	                        RegisterController.gotoCaptchaDialog(BindPhoneNext1Activity.this, mBindPhoneController.getMobile(), result.captcha, result.uuid,0);
	                    } else {
	                    	ToastUtils.showToast(error.getMessage());
	                    }
					} else {
						ToastUtils.showToast(error.getCode(), error.getMessage());
					}
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish() {
		showVerifyCodeCountDownTimer(false);
	}
	
	@Override
	protected void onActivityResult(final int requestCode,final int resultCode,final Intent data) {
		if (requestCode == 0 && resultCode == RESULT_OK) {
			if(data != null){
				Object returnData = data.getExtras().get("key_intent_data");
				if(returnData != null && returnData instanceof CheckRegister){
					// This only swaps the stored registration and does not open another screen,
					// unlike the first step.
					mCheckRegister = (CheckRegister) returnData;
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
