/*
 * Base class for order detail screens; it creates the detail page record in onCreate and enters it
 * each time onStart runs.
 */
package com.prisavia.jalsalia.newactivity;

import android.os.Bundle;

import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.jalsalia.sdk.viplog.CpPage;

public abstract class OrderDetailActivity extends BaseActivity {

	CpPage mCpPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCpPage = new CpPage("page_weipintuan_order_detail");
	}

	@Override
	protected void onStart() {
		super.onStart();
		CpPage.enter(mCpPage);
	}

}
