/*
 * Base activity for the seconds-buy screens. initView builds this screen's CpPage, and onStart
 * enters it each time the activity starts. initData registers the activity on the default EventBus
 * and casts the factory's service to ISecKillService. onDestroy unregisters from the bus, pairing
 * the registration made in initData.
 */
package com.prisavia.jalsalia.seckill;

import android.os.Bundle;

import com.prisavia.jalsalia.factory.ServiceSP;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.statistics.CpPage;

import de.greenrobot.event.EventBus;

public class AbsSecKillActivity extends BaseWrapperActivity {

	protected ISecKillService mService;
    protected CpPage mCpPage;

	public AbsSecKillActivity() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
	    mCpPage = new CpPage("page_weipintuan_seconds_buy");
		
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The bus keeps a reference to each registered subscriber until the unregister call in
		// onDestroy.
		EventBus.getDefault().register(this);
		mService = (ISecKillService) ServiceSP.getServiceSP().createService(40002);
	}
	
	@Override
	protected void onStart() {
	    super.onStart();

        // mCpPage is set in initView, so that must run before the first start.
        CpPage.enter(mCpPage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
