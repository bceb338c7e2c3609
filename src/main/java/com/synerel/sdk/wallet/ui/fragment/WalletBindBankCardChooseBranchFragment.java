/*
 * Lets the user pick a bank branch while binding a withdrawal card. initData reads the city, bank
 * and province chosen earlier from the wallet controller and closes the screen if they are
 * missing; otherwise it requests the matching branches. The full response is kept in mAllData.
 * Each edit of the search field rebuilds mCurData from it through filterByCurrentSearch, which
 * feeds the adapter and switches between the empty view and the tip-plus-list views. Tapping a row
 * returns that branch as the "branch" extra with RESULT_OK and closes the activity with the
 * keyboard hidden.
 */
package com.synerel.sdk.wallet.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.ui.adapter.PayAdapterCreator;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.control.callback.BindWithdrawChooseBranchParam;
import com.synerel.sdk.wallet.ui.adapter.WalletBranchBankAdapter;
import com.synerel.sdk.wallet.withdrawals.entity.BranchBankListResultInfo;

import java.util.ArrayList;
import java.util.List;

public class WalletBindBankCardChooseBranchFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	protected View mBranchTip_V;
	protected ListView mBranchList_LV;
	protected EditText mSearch_ET;
	protected View mSearchEmpty_V;
	protected View mSearchBranchClear_V;
	protected WalletBranchBankAdapter mWalletBranchBankAdapter;
	
	/**
	 * mAllData holds the whole server list and mCurData the filtered subset given to the adapter;
	 * both are cleared on each response, and 15 is only the starting capacity.
	 */
	protected List<BranchBankListResultInfo> mAllData = new ArrayList<BranchBankListResultInfo>(15);
	protected List<BranchBankListResultInfo> mCurData = new ArrayList<BranchBankListResultInfo>(15);
	protected WalletController mWalletController;
	protected BindWithdrawChooseBranchParam mBindWithdrawChooseBranchParam;
	
	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_bind_bankcard_choose_branch;
	}

	@Override
	protected void initView(View rootView) {
		mBranchTip_V = rootView.findViewById(R.id.choose_branch_tip);
		mBranchList_LV = (ListView)rootView.findViewById(R.id.choose_branch_lv);
		mSearch_ET = (EditText)rootView.findViewById(R.id.search_branch_et);
		mSearchEmpty_V = rootView.findViewById(R.id.search_empty_v);
		mSearchBranchClear_V = rootView.findViewById(R.id.search_branch_clear_v);

		// Every result view stays hidden until the request answers, so no stale list or empty
		// message shows while loading.
		ViewUtils.setViewGone(mSearchEmpty_V);
		ViewUtils.setViewGone(mBranchTip_V);
		ViewUtils.setViewGone(mBranchList_LV);
		
		ViewUtils.setViewGone(mSearchBranchClear_V);
		ViewUtils.setText(mSearch_ET, null);
		// The search field starts unfocusable so the keyboard does not open on entry;
		// onSearchETClicked enables focus on the first tap.
		mSearch_ET.setFocusable(false);
		mSearch_ET.clearFocus();
		mWalletBranchBankAdapter = (WalletBranchBankAdapter)PayAdapterCreator.getInstance().createAdapter(getActivity(), 
				ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_BANK_BRANCH);
		mBranchList_LV.setAdapter(mWalletBranchBankAdapter);
	}

	@Override
	protected void initListener() {
		mBranchList_LV.setOnItemClickListener(this);
		ViewUtils.setOnClickListener(mSearch_ET, this);
		ViewUtils.setOnClickListener(mSearchBranchClear_V, this);
		mSearch_ET.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The clear control shows only while there is text, and the list is refiltered on
				// every change, including a change back to empty.
				if(TextUtils.isEmpty(mSearch_ET.getText())){
					ViewUtils.setViewInvisible(mSearchBranchClear_V);
				}else{
					ViewUtils.setViewVisible(mSearchBranchClear_V);
				}
				filterByCurrentSearch();
            }
		});
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		mWalletController = WalletCreator.getWalletController();
		mBindWithdrawChooseBranchParam = mWalletController.getBindWithdrawChooseBranchParam();
		// Without these parameters there are no city, bank or province codes to query, so the
		// screen closes at once.
		if(mBindWithdrawChooseBranchParam == null){
			finish();
		}else{
			requestBranchBank();
		}
	}
	
	protected void requestBranchBank(){
		final Context context = getActivity();
		PaySupport.showProgress(context);
		// The arguments go in this order: city code, bank code, then province area code.
		mWalletController.getBranchBankList(mBindWithdrawChooseBranchParam.city.cityCode, 
				mBindWithdrawChooseBranchParam.bankType.bankCode, 
				mBindWithdrawChooseBranchParam.province.areaCode, 
				new VipAPICallback() {
					@Override
					public void onSuccess(Object result) {
						// The progress indicator is hidden in both outcomes before the result is
						// handled.
						PaySupport.hideProgress(context);
						onGetBranchBankListSuccess(context, result);
					}
					@Override
					public void onFailed(VipAPIStatus exception) {
						PaySupport.hideProgress(context);
						onGetBranchBankListFailed(context, exception);
					}
		});
	}
	
	protected void onGetBranchBankListSuccess(Context context, Object result){
		mAllData.clear();
		mCurData.clear();

		// The result is cast unchecked to a branch list; a null or empty list leaves mAllData
		// empty.
		List<BranchBankListResultInfo> list = (List<BranchBankListResultInfo>)result;
		if(list != null && !list.isEmpty()){
			mAllData.addAll(list);
		}
		
		ViewUtils.setViewGone(mSearchEmpty_V);
		// This resets any query typed during loading, so the following filter starts from the full
		// list.
		ViewUtils.setText(mSearch_ET, null);
		ViewUtils.setViewVisible(mBranchList_LV);
		filterByCurrentSearch();
		// After an unfiltered pass, an empty adapter means the server returned no branches, so a
		// tip is shown and the screen closes.
		if(mWalletBranchBankAdapter.isEmpty()){
			PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_subbank_empty_tip));
			finishCloseSoftKey();
		}
	}
	protected void onGetBranchBankListFailed(Context context, VipAPIStatus exception){
		PaySupport.showError(context, exception.getMessage());
	}
	
	protected void filterByCurrentSearch() {
		mCurData.clear();

		// The query is trimmed, so a whitespace-only query such as "  " counts as empty and shows
		// every branch; any other query keeps the items whose own search method accepts it, in
		// server order.
		String search = mSearch_ET.getText().toString().trim();
		if(TextUtils.isEmpty(search)){
			mCurData.addAll(mAllData);
		}else{
			for(int i = 0; i < mAllData.size(); ++i){
				BranchBankListResultInfo open = mAllData.get(i);
				if(open.search(search)){
					mCurData.add(open);
				}
			}
		}
		mWalletBranchBankAdapter.setData(mCurData);
		// An empty filter result shows only the empty view; otherwise the tip and the list show.
		if(mWalletBranchBankAdapter.isEmpty()){
			ViewUtils.setViewVisible(mSearchEmpty_V);
			ViewUtils.setViewGone(mBranchTip_V);
			ViewUtils.setViewGone(mBranchList_LV);
		}else{
			ViewUtils.setViewGone(mSearchEmpty_V);
			ViewUtils.setViewVisible(mBranchTip_V);
			ViewUtils.setViewVisible(mBranchList_LV);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Activity activity = getActivity();
		if(activity != null){
			// getItem uses the position in the filtered adapter data, which is the row the user
			// tapped; the result is set only while an activity is attached.
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra(
					"branch", mWalletBranchBankAdapter.getItem(position)));
		}
		finishCloseSoftKey();
	}

	@Override
	public void onClick(View v) {
		if(v == mSearchBranchClear_V) onSearchBranchClearClicked();
		else if(v == mSearch_ET) onSearchETClicked();
	}
	
	protected void onSearchETClicked(){
		// Only the first tap acts: it makes the field editable, left-aligns the text and opens the
		// keyboard; later taps find it focusable and do nothing.
		if (!mSearch_ET.isFocusable()) {
			mSearch_ET.setFocusable(true);
			mSearch_ET.setFocusableInTouchMode(true);
			mSearch_ET.requestFocus();
			mSearch_ET.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			Utils.keyboardOn(getActivity());
		}
	}
	
	protected void onSearchBranchClearClicked(){
		// Clearing the text fires the text watcher, which hides the clear control and restores the
		// full list.
		mSearch_ET.setText(null);
	}

	@Override
	public void onLeftClicked() {
		super.onLeftClicked();
		finishCloseSoftKey();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The controller's cached choose-branch data is dropped once this screen is destroyed.
		mWalletController.clearBindWithdrawChooseBranchCache();
	}

	@Override
	public void finish() {
		if(getActivity() != null) getActivity().finish();
	}
	
	protected void finishCloseSoftKey(){
		// The keyboard is hidden through the search field before the activity closes.
		Utils.keyboardOff(getRootView().getContext(),mSearch_ET);
		finish();
	}
}
