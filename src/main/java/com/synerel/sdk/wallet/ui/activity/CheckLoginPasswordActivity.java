/*
 * Shows a fragment that checks the login password, looking up a restored one by tag or creating a
 * new one. The page-source extra passed to startMe is read in initData. On each resume that value
 * picks the statistics page name and property to record. Back and title-left clicks open a confirm
 * dialog, and only its OK button finishes the screen. When the activity is really finishing,
 * onDestroy passes the fragment's checked state to the wallet controller.
 */
package com.synerel.sdk.wallet.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.PayFragmentCreator;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.wallet.ui.fragment.CheckLoginPasswordFragment;

public class CheckLoginPasswordActivity extends BaseActivity {
    
    /**
     * Accepted page-source values, compared in getCpPageName; any other value, null included,
     * means no statistics page is recorded.
     */
    public static final String PAGE_SOURCE_SET_PWD = "0";
    public static final String PAGE_SOURCE_RESET_PWD = "1";
    
    private String mPageSource;
    
    /**
     * Intent extra key under which startMe stores the page source and initData reads it back.
     */
    public static String KEY_PAGE_SOURCE = "key_page_source";
    
    /**
     * A non-Activity context such as an application context needs FLAG_ACTIVITY_NEW_TASK to start
     * an activity, so the flag is added only then; from an Activity the flag value is 0.
     */
    public static void startMe(Context context, String pageSource) {
    	context.startActivity(new Intent(context, CheckLoginPasswordActivity.class)
    		.putExtra(CheckLoginPasswordActivity.KEY_PAGE_SOURCE, pageSource)
    		.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_wallet_check_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Looks for a fragment tagged "content" first, so after recreation the restored fragment
        // is reused and no second copy is added to the container.
        mFragment = (CheckLoginPasswordFragment) getSupportFragmentManager().findFragmentByTag("content");
        if (mFragment == null) {
            // The cast assumes PayFragmentCreator returns a CheckLoginPasswordFragment for
            // SDK_WALLET_CHECK_LOGIN.
            mFragment = (CheckLoginPasswordFragment) PayFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_WALLET_CHECK_LOGIN);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.sdk_activity_fragment_container, mFragment, "content")
                    .commit();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    	// This is null when the caller left out the extra; getCpPageName then returns null and
    	// trigCpPage records nothing.
    	mPageSource = getIntent().getStringExtra(KEY_PAGE_SOURCE);
    }
    
    @Override
    public boolean canFragmentControlSDKTitleBar() {
    	return false;
    }
    
    protected CheckLoginPasswordFragment mFragment;
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
        // Runs on every resume, so coming back from another screen enters the page again.
        trigCpPage();
    }
    
    /**
     * For example, "0" maps to "checkloginpwd_setpwd" and "1" to "checkloginpwd_resetpwd"; any
     * other value gives null.
     */
    protected String getCpPageName() {
 	   String pageName = null;
 	   if (PAGE_SOURCE_SET_PWD.equals(mPageSource)) {
 		   pageName = "checkloginpwd_setpwd";
 	   } else if (PAGE_SOURCE_RESET_PWD.equals(mPageSource)) {
 		   pageName = "checkloginpwd_resetpwd";
 	   }
 	   return pageName;
    }
    
    protected String getCpProperty() {
 	   // A null or empty source gives null; otherwise it builds a pair with key
 	   // "checkloginpwd_source" and the raw value, e.g. "1".
 	   return TextUtils.isEmpty(mPageSource) ? null : CpEvent.JsonKeyValuePairToString("checkloginpwd_source", mPageSource);
    }
    
    @Override
    protected void trigCpPage() {
 	   String pageName = getCpPageName();
 	   // Without a page name no CpPage is created, so unknown sources produce no statistics at
 	   // all.
 	   if (pageName == null || pageName.length() == 0) {
 		   return;
 	   }
 	   // Puts CpConfig.page_prefix in front of the mapped name and stores the page in the page
 	   // field before it is entered.
 	   page = new CpPage(CpConfig.page_prefix + pageName);
 	   if (!TextUtils.isEmpty(getCpProperty())) {
 		   CpPage.property(page, getCpProperty());
 	   }
 	   CpPage.enter(page);
    }

	@Override
	public void onLeftClicked() {
		super.onLeftClicked();
		finishCheck();
	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so back never closes the screen directly; only the dialog's OK
		// button does.
		finishCheck();
	}
	
	protected void finishCheck() {		
		// The cancel listener is empty, so choosing cancel leaves the activity open.
		new CustomDialogBuilder(this)
			.text(R.string.wallet_pay_check_login_cancel_tip)
			.leftBtn(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.rightBtn(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.build().show();
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reports the fragment's checked state however the screen closes, including a confirmed
		// cancel, but not when it is only recreated. This relies on initView having set mFragment.
		if (isFinishing()) WalletCreator.getWalletController().dispatchCheckLoginPwd(this, mFragment.isChecked());
	}
}
