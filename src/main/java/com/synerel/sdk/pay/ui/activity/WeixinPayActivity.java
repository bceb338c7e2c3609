/*
 * Runs a WeChat payment on top of OtherPayActivity. On a resume before the payment has run
 * (mIsExecuted), it checks that the WeChat client is installed and supports the API, then starts
 * the executor and asks the pay controller for parameters. The "action_get_weixin_pay_params"
 * broadcast leads to sendPayReq, which builds a PayReq from the cached bean and sends it through
 * api. The "vip.weixin.pay" broadcast carries the result code, which payResult maps to success,
 * cancel or failure. On a resume after the payment has run, mPrevent reports failure 500 ms later
 * unless a result arrived first.
 */
package com.synerel.sdk.pay.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.model.entity.WeixinPayParamsCacheBean;
import com.synerel.sdk.pay.otherpay.ui.activity.OtherPayActivity;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * 微信支付
 *
 */
public class WeixinPayActivity extends OtherPayActivity {
	/**
	 * Created in initData; the client checks and sendPayReq all dereference it.
	 */
	protected IWXAPI api;
	/**
	 * Fetched by checkClientStateAndPay, so the parameters broadcast must come after that call for
	 * sendPayReq to read status and fields.
	 */
	protected WeixinPayParamsCacheBean mCacheBean;

	/**
	 * payResult sets this to true and sendPayReq resets it before each request; mPrevent reads it
	 * to tell whether a result came back.
	 */
	protected boolean mIsReceived;
	/**
	 * Fallback that reports a common failure and closes the screen if no result broadcast arrived
	 * before it runs.
	 */
	protected Runnable mPrevent = new Runnable() {
		{
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(HackLoger.class);
			}
		}

		@Override
		public void run() {
			if(!mIsReceived) {
				if(mExecutor != null)
					mExecutor.dispatchOnFailedCommon(true);
				finish();
			}
		}
	};

	public WeixinPayActivity() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	public static void startMe(Context context) {
		// FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
		context.startActivity(new Intent(context, WeixinPayActivity.class)
		.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, PayConstants.APP_ID);
		api.registerApp(PayConstants.APP_ID);
	}

	protected void checkClientStateAndPay() {
		// The support check runs only when the client is installed, so at most one dialog is
		// shown.
		if(checkWXClientExists() && checkWXClientSupportable()) {
			mCacheBean = WeixinPayParamsCacheBean.getInstance();
			// The executor is started before the parameters are requested.
			mExecutor.execute();
			requestWeixinPayParams();
		}
	}

	protected boolean checkWXClientExists() {
		if(api.isWXAppInstalled()) {
			return true;
		}
		// The method returns false at once, but the failure is only dispatched when the user
		// dismisses the dialog.
		Dialog dialog = new CustomDialogBuilder(this)
		.title(R.string.pay_wx_pay_client_unexist_tip_title)
		.text(R.string.pay_wx_pay_client_unexist_tip_message)
		.midBtn(R.string.pay_wx_pay_client_unexist_tip_confirm, null)
		.build();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			@Override
			public void onDismiss(DialogInterface dialog) {
				mExecutor.dispatchOnFailed(-1,
						getString(R.string.pay_wx_pay_client_unexist_msg),
						true);
			}
		});
		dialog.show();
		return false;
	}

	protected boolean checkWXClientSupportable() {
		if(api.isWXAppSupportAPI()) {
			return true;
		}
		Dialog dialog = new CustomDialogBuilder(this)
		.title(R.string.pay_wx_pay_client_unsupport_tip_title)
		.text(R.string.pay_wx_pay_client_unsupport_tip_message)
		.midBtn(R.string.pay_wx_pay_client_unsupport_tip_confirm, null)
		.build();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			@Override
			public void onDismiss(DialogInterface dialog) {
				mExecutor.dispatchOnFailed(-1,
						getString(R.string.pay_wx_pay_client_unsupport_msg),
						true);
			}
		});
		dialog.show();
		return false;
	}

	protected void requestWeixinPayParams() {
		// The progress shown here is hidden in sendPayReq when the parameters broadcast arrives.
		PaySupport.showProgress(this);
		PayCreator.getPayController().weixinPay(this);
	}

	@Override
	protected String[] provideBroadcastActions() {
		return new String[]{"action_get_weixin_pay_params", "vip.weixin.pay"};
	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		if(action.equals("action_get_weixin_pay_params"))
			sendPayReq();
		else if(action.equals("vip.weixin.pay")) {
			payResult(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from the WeChat client, give the result broadcast 500 ms to arrive; payResult
		// removes this callback when it does.
		if(mIsExecuted) {
			BaseApplication.getHandler().postDelayed(mPrevent, 500);
		} else {
			checkClientStateAndPay();
		}
	}

	/**
	 * The inherited step runs only from sendPayReq, after the parameters have arrived.
	 */
	@Override
	protected void executeOtherPay() {
		//do nothing
	}

	protected void sendPayReq() {
		PaySupport.hideProgress(this);
		// A status of "-1" is reported as a signing error and no request is sent.
		if(mCacheBean.status.equals("-1")) {
			mExecutor.dispatchOnFailed(-1, getString(R.string.pay_wx_pay_sign_error), true);
		} else if(isFinishing()) {
			// If the screen is already closing, the payment is cancelled instead of launched.
			mExecutor.dispatchCanceled(true);
		} else {
			super.executeOtherPay();
			mIsReceived = false;
			PayReq req = new PayReq();
			req.appId			= mCacheBean.appid;
			req.partnerId		= mCacheBean.partnerid;
			req.prepayId		= mCacheBean.prepayid;
			req.nonceStr		= mCacheBean.noncestr;
			req.timeStamp		= mCacheBean.timestamp;
			req.packageValue	= mCacheBean.packageValue;
			req.sign			= mCacheBean.sign;
			api.sendReq(req);
		}
	}

	protected void payResult(Intent intent) {
		mIsReceived = true;
		BaseApplication.getHandler().removeCallbacks(mPrevent);
		// A missing code defaults to -1, which falls into the failure branch.
		int code = intent.getIntExtra("pay_result_code", -1);
		String msg = intent.getStringExtra("pay_result_msg");

		switch(code) {
			case 100:
				mExecutor.dispatchSuccess();
				break;
			case 300:
				mExecutor.dispatchCanceled(true);
				break;
			// For example, code 200 with an empty message dispatches the generic failure text with
			// code 200 and records a failure event.
			default:
				if(TextUtils.isEmpty(msg))
					msg = getString(R.string.pay_wx_pay_fail_msg);
				
				mExecutor.dispatchOnFailed(code, msg, true);
				cpPayFail(0, new VipAPIStatus(code, msg));
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while a payment is in progress.
		if(!mIsExecuted) {
			super.onBackPressed();
		}
	}

	
	/**
	 * 第三方支付失败cp
	 */
	protected void cpPayFail(final int payWay, Object status) {
			try {
				CpPage cpPage = new CpPage(CpConfig.page_prefix + "pay_failure");
				if(status != null){
					
					// The status is turned into JSON, prefixed with text, and then encoded again
					// as a JSON string so that it nests, quoted and escaped, as the reason value.
					CpPage.property(cpPage, "{\"pay_failure_reason\":"+new Gson().toJson("第三方支付失败"+new Gson().toJson(status))+"}");
				}else{
					CpPage.property(cpPage, "{\"pay_failure_reason\":\"第三方支付失败\"}");
				}
				CpPage.enter(cpPage);
			} catch (Throwable e) {
			}

	}
}
