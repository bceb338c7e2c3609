/*
 * Lets the user pick a new credit or debit card from two bank lists on a two-page ViewPager.
 * onCreate builds both pages, each with its own BankListAdapter, and asks the pay controller for
 * the bank list. The answer arrives as an "action_get_banklist_result" broadcast, which either
 * fills both adapters from BankListCacheBean or offers a retry. Tapping a bank passes the list
 * type and row to the controller, returns RESULT_OK and closes the screen. Tab buttons, selector
 * bars and page statistics follow the current page.
 */
package com.synerel.sdk.pay.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.activity.NotificationActivity;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.titlebar.SimpleTitleBar;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.model.entity.BankListCacheBean;
import com.synerel.sdk.pay.ui.adapter.BankListAdapter;
import com.synerel.sdk.pay.ui.adapter.PayAdapterCreator;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * VIP换卡页面
 * 
 * @Description: 换卡
 */

public class ChangeBankCardActivity extends NotificationActivity implements
		View.OnClickListener {

	protected SimpleTitleBar titleBar;

	// 信用卡
	protected View creditLayout;
	// 信用卡选中标识
	protected TextView creditButton;
	// 信用卡适配器
	protected BankListAdapter creditListAdapter;
	// 储蓄卡
	protected View debitLayout;
	// 储蓄卡选中标识
	protected TextView debitButton;
	// 储蓄卡适配器
	protected BankListAdapter debitListAdapter;

	protected ViewPager mViewPager;
	protected View mLeftSelectorView;
	protected View mRightSelectorView;

	protected FrameLayout mLoadingLayout;
	protected ProgressDialog dialog;

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.change_bankcard_layout);

		// 返回
		titleBar = SimpleTitleBar.from(this).title(R.string.pay_type_card)
				.leftSide().icon(R.drawable.titlebar_back)
				.click(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						finish();

					}

				}).build();

		/**
		 * 信用卡列表
		 */
		creditButton = (TextView) findViewById(R.id.credit_card);
		creditButton.setOnClickListener(this);
		// Credit is page 0, so it starts selected, its statistics page is entered, and the
		// debit-side selector bar is hidden.
		creditButton.setSelected(true);
		cpCreditCard();

		mLeftSelectorView = findViewById(R.id.left_selector_view);
		mRightSelectorView = findViewById(R.id.right_selector_view);
		mRightSelectorView.setVisibility(View.INVISIBLE);

		debitButton = (TextView) findViewById(R.id.debit_card);
		debitButton.setOnClickListener(this);

		mViewPager = (ViewPager) findViewById(R.id.viewpage);

		// Each page is inflated once without a parent and then reused by BankPageAdapter, which
		// adds and removes these same views.
		creditLayout = getLayoutInflater().inflate(R.layout.bankcard_list_layout, null);
		ListView creditListView = (ListView) creditLayout.findViewById(R.id.listview);
		creditListAdapter = (BankListAdapter)PayAdapterCreator.getInstance().createAdapter(this, ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_BANK_LIST);
		creditListView.setAdapter(creditListAdapter);
		creditListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// true marks the credit list; i is the tapped row in that list.
				changeCard(ChangeBankCardActivity.this, true, i);

			}
		});

		debitLayout = getLayoutInflater().inflate(R.layout.bankcard_list_layout, null);
		ListView debitListView = (ListView) debitLayout.findViewById(R.id.listview);
		debitListAdapter = (BankListAdapter)PayAdapterCreator.getInstance().createAdapter(this, ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_BANK_LIST);
		debitListView.setAdapter(debitListAdapter);
		debitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {

				// false marks the debit list; i is the tapped row in that list.
				changeCard(ChangeBankCardActivity.this, false, i);

			}
		});

		BankPageAdapter pageAdapter = new BankPageAdapter();
		mViewPager.setAdapter(pageAdapter);

		mLoadingLayout = (FrameLayout) findViewById(R.id.loading_layout);
		// Hidden at first; only the retry button shows it, and a 200 result or the cancel button
		// hides it again.
		mLoadingLayout.setVisibility(View.GONE);

		// The request goes out before any data is shown, so both adapters stay empty until the
		// broadcast arrives.
		getBankList();
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Position 0 is credit and any other position is debit, matching BankPageAdapter's
				// order.
				if (position == 0) {
					mLeftSelectorView.setVisibility(View.VISIBLE);
					mRightSelectorView.setVisibility(View.INVISIBLE);
					creditButton.setSelected(true);
					debitButton.setSelected(false);
					cpCreditCard();
				} else {
					mLeftSelectorView.setVisibility(View.INVISIBLE);
					mRightSelectorView.setVisibility(View.VISIBLE);
					creditButton.setSelected(false);
					debitButton.setSelected(true);
					cpDebitCard();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void onBroadCastReceiver(Intent intent) {
        intent.getAction();
		VSLog.debug("onBroadCastReceiver");
		// Every code other than 200 counts as a failure, including the -1 default used when the
		// extra is missing.
		int resultCode = intent.getIntExtra("pay_result_code", -1);
		if (resultCode == 200) {
			mLoadingLayout.setVisibility(View.GONE);
			loadBankList();
		} else {
			CustomDialogBuilder builder = new CustomDialogBuilder(this);
			builder.text(BaseApplication.getAppContext().getString(R.string.pay_ali_pay_choose_fail))
					.leftBtn(BaseApplication.getAppContext().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									mLoadingLayout.setVisibility(View.GONE);
								}
							}).
					rightBtn(BaseApplication.getAppContext().getString(R.string.retry),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									mLoadingLayout.setVisibility(View.VISIBLE);
									// A retry goes straight to the controller, so its answer comes
									// back through this same receiver.
									PayCreator.getPayController().getBankList(ChangeBankCardActivity.this);
								}
							});
			builder.build().show();
		}
    }

	@Override
	protected String[] listReceiveActions() {
        // Only this action is delivered to onBroadCastReceiver.
        return new String[]{"action_get_banklist_result"};
	}

	/**
	 * Replaces only the field; the ListView set up in onCreate keeps the adapter it was given
	 * there.
	 */
	public void setDebitListAdapter(BankListAdapter debitListAdapter) {
		this.debitListAdapter = debitListAdapter;
	}

	public void setCreditListAdapter(BankListAdapter creditListAdapter) {
		this.creditListAdapter = creditListAdapter;
	}

	/**
	 * The controller is told first; then RESULT_OK with the "action_pay_change_card" intent is set
	 * for the caller, and the screen closes after this single choice.
	 */
	public void changeCard(Context context, boolean isCredit, int position){
		PayCreator.getPayController().changeCard(context, isCredit, position);

		Intent it = new Intent("action_pay_change_card");
		setResult(Activity.RESULT_OK,it);
		finish();
	}

	/**
	 * Copies the current cache lists into both adapters; both adapters exist because onCreate
	 * creates them before the request is sent.
	 */
	protected void loadBankList(){
		creditListAdapter.setData(BankListCacheBean.getInstance().creditList);
		debitListAdapter.setData(BankListCacheBean.getInstance().debitList);
	}

	protected void getBankList(){
		PayCreator.getPayController().getBankList(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.credit_card) {
			// Changing the page fires onPageSelected, which updates buttons, selector bars and
			// statistics, so the click itself changes no other state.
			mViewPager.setCurrentItem(0);
		} else if (id == R.id.debit_card) {
			mViewPager.setCurrentItem(1);
		}

	}

	protected void cpCreditCard(){
		// Each visit to a page records its own statistics page, named with the shared prefix.
		CpPage page = new CpPage(CpConfig.page_prefix+"pay_credit_card_select");
		CpPage.enter(page);
	}

	protected void cpDebitCard(){
		CpPage page = new CpPage(CpConfig.page_prefix+"pay_debit_card_select");
		CpPage.enter(page);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// wake here pairs with back in onStop; getParent is null unless this activity is embedded
		// in another one.
		CpFrontBack.wake(getParent(), this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CpFrontBack.back(getParent(), this);
	}

	private class BankPageAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// There are only two positions, 0 for credit and any other for debit; the same view
			// objects are returned each time, so isViewFromObject can compare by identity.
			if (position == 0) {
				container.addView(creditLayout);
				return creditLayout;
			}
			container.addView(debitLayout);
			return debitLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (position == 0) {
				container.removeView(creditLayout);
			} else {
				container.removeView(debitLayout);
			}
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}
	}
}
