/*
 * Implements each navigation call by starting the matching wallet activity from the supplied
 * Context, either with a direct Intent or through that activity's startMe helper. Some calls add a
 * boolean extra so one activity serves two modes, one chooses between two activities by
 * WalletConfig.useWithdrawV2, and the about entry passes two string resources to
 * AndroidUtils.callHTTPDownload. No state is held, so the methods can be called in any order.
 */
package com.synerel.sdk.wallet.control.flow;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.wallet.WalletConfig;
import com.synerel.sdk.wallet.ui.activity.CheckLoginPasswordActivity;
import com.synerel.sdk.wallet.ui.activity.WalletBindActivity;
import com.synerel.sdk.wallet.ui.activity.WalletBindBankCardActivity;
import com.synerel.sdk.wallet.ui.activity.WalletBindBankCardChooseBranchActivity;
import com.synerel.sdk.wallet.ui.activity.WalletBindBankCardV2Activity;
import com.synerel.sdk.wallet.ui.activity.WalletBindBankCardVerifyActivity;
import com.synerel.sdk.wallet.ui.activity.WalletCheckCurrentPhoneActivity;
import com.synerel.sdk.wallet.ui.activity.WalletDetailActivity;
import com.synerel.sdk.wallet.ui.activity.WalletMainActivity;
import com.synerel.sdk.wallet.ui.activity.WalletSetPasswordActivity;
import com.synerel.sdk.wallet.ui.activity.WalletWithdrawActivity;
import com.synerel.sdk.wallet.ui.activity.WalletWithdrawDescActivity;
import com.synerel.sdk.wallet.ui.activity.WalletWithdrawDetailActivity;
import com.synerel.sdk.wallet.ui.activity.WalletWithdrawFlowActivity;

public class WalletFlow implements IWalletFlow {

	public WalletFlow() {
		if (com.synerel.sdk.plugin.ClassVerifier.PREVENT_VERIFY) {
			System.out.println(com.synerel.sdk.plugin.HackLoger.class);
		}
	}

	@Override
	public void enterWallet(Context context) {

		// Uses the caller's Context as is and adds no FLAG_ACTIVITY_NEW_TASK, so the Context
		// passed in must be able to start activities.
		context.startActivity(new Intent(context, WalletMainActivity.class));
	}

	@Override
	public void enterWalletDetail(Context context) {

		context.startActivity(new Intent(context, WalletDetailActivity.class));
	}

	@Override
	public void enterWalletWithdrawFlow(Context context) {
		WalletWithdrawFlowActivity.startMe(context);

	}

	@Override
	public void enterSetPassword(Context context) {

		// Passing change_password false opens WalletSetPasswordActivity for first-time setup;
		// enterChangePassword sends true to the same activity.
		context.startActivity(new Intent(context, WalletSetPasswordActivity.class).putExtra("change_password", false));
	}

	@Override
	public void enterChangePassword(Context context) {

		context.startActivity(new Intent(context, WalletSetPasswordActivity.class).putExtra("change_password", true));
	}

	@Override
	public void enterBindPhone(Context context) {

		context.startActivity(new Intent(context, WalletBindActivity.class));
	}

	@Override
	public void enterRebindPhone(Context context) {

		context.startActivity(new Intent(context, WalletCheckCurrentPhoneActivity.class));
	}

	@Override
	public void enterSetRebindPhone(Context context) {

		// Passing key_is_rebind true reuses WalletBindActivity, which enterBindPhone opens without
		// this extra.
		context.startActivity(new Intent(context, WalletBindActivity.class).putExtra("key_is_rebind", true));
	}

	@Override
	public void enterAboutWallet(Context context) {

		// Both the title and the address come from string resources, so the about page changes
		// through those resources alone.
		AndroidUtils.callHTTPDownload(context, context.getString(R.string.wallet_about), context.getString(R.string.wallet_about_url));
	}

	@Override
	public void enterWithdraw(Context context) {
		WalletWithdrawActivity.startMe(context);
	}

	@Override
	public void enterWithdrawDesc(Context context) {
		WalletWithdrawDescActivity.startMe(context);
	}

	@Override
	public void enterWithdrawSuccess(Context context) {
		// Success and detail both open WalletWithdrawDetailActivity with no extra, so the two
		// entries reach the same screen.
		WalletWithdrawDetailActivity.startMe(context);
	}

	@Override
	public void enterWithdrawDetail(Context context) {
		WalletWithdrawDetailActivity.startMe(context);
	}

	@Override
	public void enterBindWithdrawCard(Context context) {
		// Only this entry checks useWithdrawV2; true opens the V2 binding activity, while verify
		// and choose-branch open fixed activities.
		if(WalletConfig.useWithdrawV2){
			WalletBindBankCardV2Activity.startMe(context);
		}else {
			WalletBindBankCardActivity.startMe(context);
		}
	}

	@Override
	public void enterBindWithdrawCardVerify(Context context) {
		WalletBindBankCardVerifyActivity.startMe(context);
	}

	@Override
	public void enterBindWithdrawCardChooseBranch(Context context) {
		WalletBindBankCardChooseBranchActivity.startMe(context);
	}

	@Override
	public void enterCheckLoginPwd(Context context, String pageSource) {
		// pageSource goes straight to the activity, with no null check here.
		CheckLoginPasswordActivity.startMe(context, pageSource);
	}
}
