/*
 * Redeems a password bonus code for the signed-in user and shows the result. On create, it shows a
 * customer-guide screen until a stored preference says the guide was seen. Submitting reads the
 * typed code and builds a request from the session tokens and the warehouse. The controller's
 * callback routes the reply to onActivateSuccess or onActivateFail, and a tracking event is sent
 * for every non-empty submit. The help action opens a web page.
 */
package com.jalsalia.vshhc.sdk.cart.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.domain.DomainTransformer;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.vippms.control.VipBonusController;
import com.synerel.sdk.vippms.model.Bonus;
import com.synerel.sdk.vippms.model.request.PostActivateBonusParam;
import com.synerel.sdk.vippms.ui.activity.ActivateBonusActivity;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.manager.StartUpInfoConfiguration;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.base.webview.HHCCommonWebActivity;
import com.jalsalia.vshhc.sale.activity.BonusCustomerGuideActivity;

/**
 * 兑换码兑换页
 *
 */
public class FlowerActivateBonusActivity extends ActivateBonusActivity {

	public static void startMe(Context context) {
		Intent intent = new Intent(context, FlowerActivateBonusActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The flag defaults to false, so on a first visit with nothing stored the guide opens on
		// top of this page.
		boolean hasShown = SharePreferencesUtil.getBoolean("has_shown_custom_guide_bonus", false);
		if (!hasShown) {
			// 兑换页弹出身份引导
			startActivity(new Intent(this, BonusCustomerGuideActivity.class));
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		// The label is replaced only when the startup configuration gives non-empty text;
		// otherwise the base class's label stays.
		String codeText = StartUpInfoConfiguration.getInstance().getCodeText();
		if (!TextUtils.isEmpty(codeText)) {
			mLabelTextView.setText(codeText);
		}
	}

	@Override
	protected void submit() {
		String code = mCodeEditText.getText().toString();
		// An empty input shows a toast and sends no request and no tracking event.
		if (TextUtils.isEmpty(code)) {
			ToastUtils.showToast("请输入口令红包");
		} else {
			PostActivateBonusParam param = new PostActivateBonusParam();
			// Token and secret are read from the current session user. Both lines depend on that
			// session and its user entity being present.
			param.userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
			param.userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
			param.codeBonus = code;
			param.warehouse = CartSupport.getWarehouse(this);

			VipBonusController.getInstance().activateBonus(param, new VipAPICallback() {

				@Override
				public void onSuccess(Object data) {
					onActivateSuccess(data);
				}

				@Override
				public void onFailed(VipAPIStatus status) {
					onActivateFail(status);
				}
			});

			// The tracking event is sent right after the request is queued, before any reply. So
			// it records every attempt, whatever its outcome.
			sendSubmitCp(code);
		}
	}

	/**
	 * 口令红包兑换
	 */
	private void sendSubmitCp(String code) {
		CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_USE_PASSWORDCOUPON, "passwordcoupon", code);
	}

	protected void onActivateSuccess(Object data) {
		// Any reply that is not a Bonus, including null, shows nothing.
		if (data != null && data instanceof Bonus) {
			Bonus bonus = (Bonus) data;
			Dialog dialog = null;
            // A satisfied bonus always shows the success dialog, built from codeMsg. Its only
            // button finishes the page, and it cannot be cancelled.
            if (bonus.satisfy) { // 满足条件
            	dialog = new CustomDialogBuilder(this).title(R.string.bonus_activate_success).text("已满足" + bonus.codeMsg)
            	.midBtn(R.string.bonus_activate_mid, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).build();
            	dialog.setCancelable(false);
            } else {
                // Only codes 6, 7, 8 and 9 build a dialog. Any other code leaves dialog null, so
                // the user sees nothing. Each built dialog finishes the page from its button.
                switch(bonus.code) {
                case 6:
                	dialog = new CustomDialogBuilder(this).title(R.string.bonus_none_satisfy_title).text(R.string.bonus_none_satisfy_content1)
                	.midBtn(R.string.bonus_activate_mid, new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						finish();
    					}
    				}).build();
                	dialog.setCancelable(false);
                	break;
                case 7:
                	dialog = new CustomDialogBuilder(this).title(R.string.bonus_none_satisfy_title).text(R.string.bonus_none_satisfy_content2)
                	.midBtn(R.string.bonus_activate_mid, new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						finish();
    					}
    				}).build();
                	dialog.setCancelable(false);
                	break;
                // These two codes show the server's codeMsg text, with no title.
                case 8: case 9:
                	dialog = new CustomDialogBuilder(this).text(bonus.codeMsg)
                	.midBtn(R.string.bonus_activate_mid, new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						finish();
    					}
    				}).build();
                	dialog.setCancelable(false);
                	break;
                }
            }
            // The null check covers an unsatisfied bonus whose code has no case in the switch.
            if (dialog != null) {
            	dialog.show();
            }
		}
	}

	protected void onActivateFail(VipAPIStatus status) {
		// Codes 1 to 13 show the server message in a dialog whose button only dismisses it, so the
		// user stays on the page to try again. For example, code 13 shows a dialog and code 14
		// shows a toast. Zero and negative codes fall to the generic toast.
		int code = status.getCode();
		
		// 错误码1~13提示uibus文案
		if (code > 0 && code <= 13) {
			Dialog dialog = new CustomDialogBuilder(this)
				.text(status.getMessage())
				.midBtn(R.string.bonus_activate_mid2, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.build();
            dialog.show();
		} else {
			ToastUtils.showToast(R.string.bonus_activate_hot);
		}
	}

	@Override
	protected void help() {
        // The help address goes through DomainTransformer before it opens in the common web
        // activity, titled with the help caption.
        HHCCommonWebActivity.startCommonWebActivity(this, DomainTransformer.transform("http://mst.shop.example/uploadfiles/exclusive_subject/te/v1/349419.php?wapid=mst_349419&_src=mst&page_msg=all-old-onsale&extra_banner=0"), "口令红包使用帮助");
	}


}
