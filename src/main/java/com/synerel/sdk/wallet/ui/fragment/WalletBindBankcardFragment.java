/*
 * Runs the screen where a user binds a withdrawal bank card by entering a holder name, picking
 * bank type, then province and city, then branch, and typing a card number. Each picker feeds the
 * next: choosing a bank type opens the province list, a province opens the city list, and a city
 * opens the branch list, with later choices cleared whenever an earlier one changes. The mTemp
 * selection fields are shared by the pickers, the refresh of the text fields, the submit-button
 * check and the final validation. On submit, the validated values are copied into one reused
 * parameter object and passed to the wallet controller. One-time tips, shown on entry and after a
 * successful bind, are tracked with preference flags.
 */
package com.synerel.sdk.wallet.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.ui.adapter.PayAdapterCreator;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.wallet.WalletConfig;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.control.callback.BindWithdrawCardVerifyParam;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;
import com.synerel.sdk.wallet.ui.adapter.WalletBankCityAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletBankProvinceAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletBankTypeAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletBranchBankAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletCandidateUserAdapter;
import com.synerel.sdk.wallet.withdrawals.entity.AreaListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.BankCandidateUserNameResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.BankListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.BranchBankListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.CheckBankCardResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.CityListResultInfo;

import java.util.List;

/**
 * 绑定银行卡
 */
public class WalletBindBankcardFragment extends BaseFragment implements
		View.OnClickListener {
	/** 真实姓名输入框 **/
	protected EditText mName_ET;
	/** 清除银行卡号输入框文字的X视图 **/
	protected View mClearNumber_V;
	/** 选择真实姓名的箭头视图 **/
	protected View mSelName_V;
	/** 真实姓名候选用户 适配器 **/
	protected WalletCandidateUserAdapter mWalletCandidateUserAdapter;
	/** 银行类型输入框 **/
	protected EditText mType_ET;
	/** 银行开户行所在省份输入框 **/
	protected EditText mProvince_ET;
	/** 银行开户行输入框 **/
	protected EditText mSubbank_ET;
	/** 银行卡号输入框 **/
	protected EditText mNumber_ET;
	/** 提交按钮视图 **/
	protected View mSubmit_V;
	/** Tip shown on first entering the change card scene **/
	private Dialog mChangeCardTipDialog;
	/** 银行类型适配器 **/
	protected WalletBankTypeAdapter mWalletBankTypeAdapter;
	/** 银行开户行所在省份适配器 **/
	protected WalletBankProvinceAdapter mWalletBankProvinceAdapter;
	/** 银行开户行所在城市适配器 **/
	protected WalletBankCityAdapter mWalletBankCityAdapter;
	/** 银行开户行分行适配器 **/
	protected WalletBranchBankAdapter mWalletBranchBankAdapter;
	/** 临时保存选中的银行类型 **/
	protected BankListResultInfo mTempBankTypeInfo;
	/** 临时保存选中的银行开户行所在城市 **/
	protected CityListResultInfo mTempBankCityInfo;
	/** 临时保存选中的银行开户行 **/
	protected BranchBankListResultInfo mTempBranchBankInfo;
	/** 临时保存选中的银行开户行所在省份 **/
	protected AreaListResultInfo mTempBankProvinceInfo;
	/** 用户输入的信息 **/
	protected BindWithdrawCardVerifyParam mBindWithdrawCardVerifyParam = new BindWithdrawCardVerifyParam();
	/** 已绑定的提现卡 **/
	protected CheckBankCardResultInfo mBoundBankCardInfo;
	/** Wallet基本信息 **/
	protected WalletBaseInfo mWalletBaseInfo;
	/** 已选择区域的文本格式 **/
	protected String mSelectedAreaFormat;
	/** 钱包控制器 **/
	protected WalletController mWalletController;
	/** 银行卡号最小长度 **/
	protected int mMinBankNumberLen;

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_wallet_bind_bankcard;
	}

	@Override
	protected void initView(View rootView) {
		mName_ET = (EditText) rootView.findViewById(R.id.wallet_bind_bankcard_name_tv);
		mType_ET = (EditText) rootView.findViewById(R.id.wallet_bind_bankcard_type_tv);
		mProvince_ET = (EditText) rootView.findViewById(R.id.wallet_bind_bankcard_province_tv);
		mSubbank_ET = (EditText) rootView.findViewById(R.id.wallet_bind_bankcard_subbank_tv);
		mNumber_ET = (EditText) rootView.findViewById(R.id.wallet_bind_bankcard_number_tv);
		
		mSelName_V = rootView.findViewById(R.id.wallet_bind_bankcard_sel_name_v);
		mClearNumber_V = rootView.findViewById(R.id.wallet_bind_bankcard_number_clear_v);

		mWalletCandidateUserAdapter = (WalletCandidateUserAdapter) PayAdapterCreator.getInstance()
				.createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_BANK_HOLDER);
		mWalletBankTypeAdapter = (WalletBankTypeAdapter) PayAdapterCreator.getInstance().createAdapter(getActivity(),
				ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_BANK_TYPE);
		mWalletBankProvinceAdapter = (WalletBankProvinceAdapter) PayAdapterCreator.getInstance().createAdapter(
				getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_BANK_PROVINCE);
		mWalletBankCityAdapter = (WalletBankCityAdapter) PayAdapterCreator.getInstance().createAdapter(getActivity(),
				ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_BANK_CITY);
		mWalletBranchBankAdapter = (WalletBranchBankAdapter) PayAdapterCreator.getInstance().createAdapter(getActivity(),
				ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_BANK_BRANCH);

		mSubmit_V = rootView.findViewById(R.id.wallet_bind_bankcard_submit_v);

		// Format string with two arguments, province name then city name, used by
		// updateSelectedBankInfoToUI to fill the single area field.
		mSelectedAreaFormat = rootView.getContext().getString(R.string.wallet_bind_bankcard_area_label);

		// Read from an integer resource so the length rule is kept in layout configuration; both
		// checkSubmitEnabled and validateInput compare the trimmed card number against it.
		mMinBankNumberLen = rootView.getContext().getResources().getInteger(R.integer.wallet_bind_bankcard_input_min_len);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not just the first, so the page-enter statistic is recorded again
		// when the user returns from the verification screen.
		trigCpPage();
		
		// 提示变更提现卡的内容同步APP
		checkShowSyncVipApps_enterChange();
	}

	/** 提示变更提现卡的内容同步APP **/
	protected void checkShowSyncVipApps_enterChange() {
		// The change-card tip applies only to users who already have a card bound; a first-time
		// bind gets its own tip in checkShowSyncVipApps_setSuccess instead.
		if (mWalletBaseInfo.hasBindBankCard()) {
			final Context context = getActivity();
			int showTip = PreferenceUtils.getValue(context, WalletConfig.WALLET_SHARE,
					WalletConfig.CHANGE_WITHDRAW_CARD_SYNC_VIPAPPS_TIP, 0);
			// The tip is shown while the stored flag is 0 or less; the dismiss listener writes 1,
			// so it appears only once per preference store. The isShowing check stops a second
			// dialog being stacked on top when onResume runs again while the first is still open.
			if (showTip <= 0 && (mChangeCardTipDialog == null || !mChangeCardTipDialog.isShowing())) {
				Dialog dialog = new CustomDialogBuilder(context).text(R.string.wallet_change_withdraw_card_sync_vipapps_tip)
						.midBtn(R.string.know, null).build();
				mChangeCardTipDialog = dialog;
				dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface arg0) {
						PreferenceUtils.saveValue(context, WalletConfig.WALLET_SHARE,
								WalletConfig.CHANGE_WITHDRAW_CARD_SYNC_VIPAPPS_TIP, 1);
					}
				});
				dialog.show();
			}
		}
	}

	protected String getCpPageName() {
		// 绑定提现卡
		return "setbank";
	}

	@Override
	protected void trigCpPage() {
		String pageName = getCpPageName();
		// A subclass can return null or an empty name from getCpPageName to skip page statistics
		// entirely.
		if (pageName == null || pageName.length() == 0) {
			return;
		}
		// The shared prefix is prepended here, so getCpPageName returns only the bare page name,
		// e.g. "setbank" becomes the prefix followed by "setbank".
		CpPage page = new CpPage(CpConfig.page_prefix + pageName); // dispatch时带上前缀
		// 绑定提现卡
		CpPage.enter(page);
	}

	@Override
	protected void initListener() {
		mType_ET.setOnClickListener(this);
		mProvince_ET.setOnClickListener(this);
		mSubbank_ET.setOnClickListener(this);
		mNumber_ET.setOnClickListener(this);
		mSubmit_V.setOnClickListener(this);
		mSelName_V.setOnClickListener(this);
		mClearNumber_V.setOnClickListener(this);
		// Both text watchers re-run checkSubmitEnabled after every edit, so the submit button
		// follows the name and card-number fields as the user types.
		mName_ET.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// do nothing
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// do nothing
			}

			@Override
			public void afterTextChanged(Editable s) {
				checkSubmitEnabled();
			}
		});
		mNumber_ET.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// do nothing
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// do nothing
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear-X appears only while the card number has text, so it cannot be tapped
				// on an empty field.
				if (TextUtils.isEmpty(mNumber_ET.getText())) {
					mClearNumber_V.setVisibility(View.INVISIBLE);
				} else {
					mClearNumber_V.setVisibility(View.VISIBLE);
				}
				checkSubmitEnabled();
			}
		});
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		mWalletController = WalletCreator.getWalletController();
		// Both values come from the controller's cached state; the bound-card info may still be
		// null here and is fetched later by requestBoundCardHolderName.
		mWalletBaseInfo = mWalletController.getWalletBaseInfo();
		mBoundBankCardInfo = mWalletController.getWithdrawBindBankCard();

		if (mWalletBaseInfo == null) {
			// 不应该到达这里
			finish();
			return;
		}

		// updateUI
		initDataToUI();
	}

	protected void initDataToUI() {
		// Resets the form to a blank state: no candidate arrow, no clear-X, empty name and number,
		// and empty pickers, since all mTemp fields start null.
		mSelName_V.setVisibility(View.INVISIBLE);
		mClearNumber_V.setVisibility(View.INVISIBLE);

		mName_ET.setText(null);
		mNumber_ET.setText(null);

		// 默认各项信息为空
		updateSelectedBankInfoToUI();
		// The name stays disabled until the holder-name or candidate-name request completes, so a
		// typed value cannot collide with the default that request fills in.
		mName_ET.setEnabled(false);

		// 请求候选用户
		initCandidateUserName();
	}

	/** 初始化候选用户名 **/
	protected void initCandidateUserName() {
		// Three paths: a bound card with cached details locks the name to that holder; a bound
		// card without cached details fetches them first; no bound card fetches the list of
		// candidate names.
		if (mWalletBaseInfo.hasBindBankCard()) {
			if (mBoundBankCardInfo != null) {
				updateUiByBoundBankCardHolderName();
			} else {
				// 指定持卡人
				requestBoundCardHolderName();
			}
		} else {
			// 请求选择用户名，有候选用户名
			requestCandidateUserName();
		}
	}

	protected void updateUiByBoundBankCardHolderName() {
		// With no bound-card details, the name field is left free for typing; with details, it is
		// filled with the holder name and locked, so a changed card must keep the same holder.
		if (mBoundBankCardInfo == null) {
			mName_ET.setText(null);
			mName_ET.setEnabled(true);
		} else {
			mName_ET.setText(mBoundBankCardInfo.userName);
			mName_ET.setEnabled(false);
		}
	}

	/** 用户选择了银行类型、省市区、开户行后将信息更新界面，调用顺序为 mType_ET, mProvince_ET, mSubbank_ET **/
	protected void updateSelectedBankInfoToUI() {
		// Rebuilds all three picker fields from the mTemp fields, so callers only change those
		// fields and then call this. Each field is blanked when its selection is null.
		if (mTempBankTypeInfo == null) {
			mType_ET.setText(null);
		} else {
			mType_ET.setText(mTempBankTypeInfo.bankName);
		}
		// The area field needs both province and city; with only a province chosen it is blanked.
		// That is why the province name set in onPronvinceSelected is cleared again right away,
		// once the city has been reset to null.
		if (mTempBankProvinceInfo == null || mTempBankCityInfo == null) {
			mProvince_ET.setText(null);
		} else {
			mProvince_ET.setText(String.format(mSelectedAreaFormat, mTempBankProvinceInfo.areaName,
					mTempBankCityInfo.cityName));
		}
		if (mTempBranchBankInfo == null) {
			mSubbank_ET.setText(null);
		} else {
			mSubbank_ET.setText(mTempBranchBankInfo.branchName);
		}

		// 发起校验信息
		checkSubmitEnabled();
	}

	/** 获取已绑定的银行卡持卡人 **/
	protected void requestBoundCardHolderName() {
		final Context context = getActivity();
		// The progress indicator is hidden in both callbacks before they delegate, so it never
		// stays on screen after either outcome.
		PaySupport.showProgress(context);
		mWalletController.getBankCardInfo(context, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				PaySupport.hideProgress(context);
				onRequestBoundCardHolderNameSuccess(context, data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				PaySupport.hideProgress(context);
				onRequestBoundCardHolderNameFailed(context, status);
			}
		});
	}

	/** 成功获取已绑定的银行卡持卡人 **/
	protected void onRequestBoundCardHolderNameSuccess(Context context, Object data) {
		// WalletController已将信息缓存了，直接获取即可
		mBoundBankCardInfo = mWalletController.getWithdrawBindBankCard();
		// The callback data is not read; the holder is taken from the controller's cache instead.
		// If that cache is still empty, updateUiByBoundBankCardHolderName unlocks the name for
		// manual entry.
		updateUiByBoundBankCardHolderName();
	}

	/** 获取已绑定的银行卡持卡人失败 **/
	protected void onRequestBoundCardHolderNameFailed(Context context, VipAPIStatus status) {
		PaySupport.showError(context, status.getMessage());
	}

	/** 请求真是姓名候选用户 **/
	protected void requestCandidateUserName() {
		final Context context = getActivity();
		// Unlike the other requests, no progress indicator is shown here. The name field just
		// stays disabled until one of the callbacks enables it.
		mWalletController.getCandidateUserName(new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				onRequestCandidateUserNameSuccess(context, data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				onRequestCandidateUserNameFailed(context, status);
			}
		});
	}

	/** 成功获取真实姓名候选用户 **/
	protected void onRequestCandidateUserNameSuccess(Context context, Object data) {
		mName_ET.setEnabled(true);

		// 更新选择名称数据
		BankCandidateUserNameResultInfo candidateUserNameResultInfo = (BankCandidateUserNameResultInfo) data;
		mWalletCandidateUserAdapter.setData(candidateUserNameResultInfo.users);
		// The selection arrow is shown only when there is at least one candidate to choose from.
		if (mWalletCandidateUserAdapter.isEmpty()) {
			// 不需要选择
			mSelName_V.setVisibility(View.INVISIBLE);
		} else {
			mSelName_V.setVisibility(View.VISIBLE);
		}

		// 设置用户名默认值
		if (TextUtils.isEmpty(mName_ET.getText())
				&& !TextUtils.isEmpty(candidateUserNameResultInfo.defaultUser)) {
			mName_ET.setText(candidateUserNameResultInfo.defaultUser);
		}
	}

	/** 获取真实姓名候选用户失败 **/
	protected void onRequestCandidateUserNameFailed(Context context, VipAPIStatus status) {
		// A failed lookup still unlocks the field, so the user can always type a name by hand.
		mName_ET.setEnabled(true);
		// 获取候选名失败，也让用户输入
	}

	protected void onChooseCandidateUserNameClicked() {
		chooseCandidateUserName();
	}

	/** 选择真实姓名候选用户 **/
	protected void chooseCandidateUserName() {
		Context context = getActivity();
		// No cancel listener is passed, so dismissing the name list leaves the current name
		// unchanged.
		PaySupport.showSelect(context,
				context.getString(R.string.wallet_bind_bankcard_select_name_title),
				mWalletCandidateUserAdapter, new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						onCandidateUserNameSelected(mWalletCandidateUserAdapter.getItem(position));
					}
				}, null);
	}

	/** 候选用户中的一个被选择了 **/
	protected void onCandidateUserNameSelected(String name) {
		mName_ET.setText(name);
		if (!TextUtils.isEmpty(name)) {
			// Moves the cursor to the end of the filled name so that further typing appends to it.
			mName_ET.setSelection(name.length());
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference against the fields set up in initView; a click from any
		// view without a branch here does nothing.
		if (v == mType_ET) {
			onBankTypeClicked();

		} else if (v == mProvince_ET) {
			onPronvinceClicked();

		} else if (v == mSubbank_ET) {
			onBranchBankClicked();

		} else if (v == mSubmit_V) {
			onSubmitClicked();

		} else if (v == mSelName_V) {
			onChooseCandidateUserNameClicked();

		} else if (v == mClearNumber_V) {
			onClearNumberViewClicked();

		}
	}

	/** 清空银行卡号 **/
	protected void onClearNumberViewClicked() {
		mNumber_ET.setText(null);
	}

	/** 检查是否可以提交了 **/
	protected void checkSubmitEnabled() {
		// 安装真实姓名、银行类型、开户行所在省、市、开户行、卡号的顺序检查
		String name = mName_ET.getText().toString().trim();
		// 真实姓名没有填写
		if (TextUtils.isEmpty(name)) {
			mSubmit_V.setEnabled(false);
			return;
		}

		// 银行类型
		if (mTempBankTypeInfo == null) {
			mSubmit_V.setEnabled(false);
			return;
		}

		// 省市
		if (mTempBankProvinceInfo == null || mTempBankCityInfo == null) {
			mSubmit_V.setEnabled(false);
			return;
		}

		// 分行没有选择
		if (mTempBranchBankInfo == null) {
			mSubmit_V.setEnabled(false);
			return;
		}

		// 卡号
		String number = mNumber_ET.getText().toString().trim();
		// Trimmed length is what counts: for example, "  1234  " counts as 4 characters, and if
		// the minimum were 16, it keeps the button disabled until at least 16 characters remain
		// after trimming.
		if (TextUtils.isEmpty(number)) {
			mSubmit_V.setEnabled(false);
		} else if (number.length() < mMinBankNumberLen) {
			mSubmit_V.setEnabled(false);
		} else {
			mSubmit_V.setEnabled(true);
		}
	}

	/** 银行名称被点击 **/
	protected void onBankTypeClicked() {
		final Context context = getActivity();
		// Bank types are loaded lazily on the first tap and reused afterwards. If the fetch
		// returns an empty list, the adapter stays empty, so the next tap fetches again.
		if (mWalletBankTypeAdapter.isEmpty()) {
			PaySupport.showProgress(context);
			mWalletController.getBankList(new VipAPICallback() {
				@Override
				public void onSuccess(Object data) {
					PaySupport.hideProgress(context);
					onBankTypeRequestSuccess(context, data);
				}

				@Override
				public void onFailed(VipAPIStatus status) {
					PaySupport.hideProgress(context);
					onBankTypeRequestFailed(context, status);
				}
			});
		} else {
			chooseBankType(context);
		}
	}

	/** 请求银行类型成功 **/
	protected void onBankTypeRequestSuccess(Context context, Object data) {
		// The unchecked cast assumes the controller delivers a List of BankListResultInfo for this
		// request.
		mWalletBankTypeAdapter.setData((List<BankListResultInfo>) data);
		if (mWalletBankTypeAdapter.isEmpty()) {
			PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_type_empty_tip));
		} else {
			chooseBankType(context);
		}
	}

	/** 请求银行类型失败 **/
	protected void onBankTypeRequestFailed(Context context, VipAPIStatus status) {
		PaySupport.showError(context, status.getMessage());
	}

	/** 选择银行类型 **/
	protected void chooseBankType(Context context) {
		PaySupport.showSelect(context,
				context.getString(R.string.wallet_bind_bankcard_select_type_title), mWalletBankTypeAdapter,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						onBankTypeSelected(mWalletBankTypeAdapter.getItem(position));
					}
				}, null);
	}

	/** 选择某个银行类型 **/
	protected void onBankTypeSelected(BankListResultInfo bankListResultInfo) {
		mTempBankTypeInfo = bankListResultInfo; // 记住数据
		// Setting the field text and tag directly is superseded by updateSelectedBankInfoToUI
		// below, which rewrites the type text from mTempBankTypeInfo.
		mType_ET.setTag(bankListResultInfo);
		mType_ET.setText(bankListResultInfo.bankName);

		// 清空银行类型后的信息
		mTempBankProvinceInfo = null;
		mTempBankCityInfo = null;
		mTempBranchBankInfo = null;

		// 源头更新信息到UI
		updateSelectedBankInfoToUI();

		// 立即自动弹出省份选择
		onPronvinceClicked();
	}

	/** 银行开户行所在省份被点击 **/
	protected void onPronvinceClicked() {
		// A province cannot be picked before a bank type, so the tap is redirected to the bank
		// type picker instead.
		if (mTempBankTypeInfo == null) {
			onBankTypeClicked();
			return;
		}
		
		final Context context = getActivity();
		// Provinces do not depend on the selected bank, so the list is fetched once and cached in
		// the adapter like the bank types.
		if (mWalletBankProvinceAdapter.isEmpty()) {
			PaySupport.showProgress(context);
			mWalletController.getAreaList(new VipAPICallback() {

				@Override
				public void onSuccess(Object data) {
					PaySupport.hideProgress(context);
					onGetPronvinceSuccess(context, data);
				}

				@Override
				public void onFailed(VipAPIStatus status) {
					PaySupport.hideProgress(context);
					onGetPronvinceFailed(context, status);
				}
			});
		} else {
			chooseProvince(context);
		}
	}

	/** 成功获取省份列表 **/
	protected void onGetPronvinceSuccess(Context context, Object data) {
		mWalletBankProvinceAdapter.setData((List<AreaListResultInfo>) data);
		if (mWalletBankProvinceAdapter.isEmpty()) {
			PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_province_empty_tip));
		} else {
			chooseProvince(context);
		}
	}

	/** 获取省份列表失败 **/
	protected void onGetPronvinceFailed(Context context, VipAPIStatus status) {
		PaySupport.showError(context, status.getMessage());
	}

	/** 选择省份 **/
	protected void chooseProvince(Context context) {
		PaySupport.showSelect(
						context,
						context.getString(R.string.wallet_bind_bankcard_select_province_title),
						mWalletBankProvinceAdapter, new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								onPronvinceSelected(mWalletBankProvinceAdapter.getItem(position));
							}
						}, new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								onChooseAreaCanceled();
							}
						});
	}

	/** 用户选择了某个省份 **/
	protected void onPronvinceSelected(AreaListResultInfo areaListResultInfo) {
		mTempBankProvinceInfo = areaListResultInfo; // 记住数据
		mProvince_ET.setTag(mTempBankProvinceInfo);
		// This text is overwritten within the same method: updateSelectedBankInfoToUI blanks the
		// area field because the city has just been cleared.
		mProvince_ET.setText(areaListResultInfo.areaName);

		// 清空省份后的信息
		mTempBankCityInfo = null;
		mTempBranchBankInfo = null;

		// 源头更新信息到UI
		updateSelectedBankInfoToUI();

		// 立即自动弹出区域选择
		onCityClicked();
	}

	/** 用户取消了地方选择 **/
	protected void onChooseAreaCanceled() {
		// 取消选择省份，就清除所有区域选择的数据
		mTempBankProvinceInfo = null;
		mTempBankCityInfo = null;
		mTempBranchBankInfo = null;
		updateSelectedBankInfoToUI();
	}

	/** 银行开户行所在城市被点击 **/
	protected void onCityClicked() {
		// Tapping city without a province redirects to the province picker. That picker may in
		// turn redirect to the bank type picker if no bank is chosen yet.
		if (mTempBankProvinceInfo == null) {
			// 应该将省份选择了，才去选择城市
			onPronvinceClicked();
			return;
		}

		final Context context = getActivity();
		// Cities depend on the chosen province, so they are fetched again on every tap using the
		// province's area code rather than being cached.
		PaySupport.showProgress(context);
		mWalletController.getCityList(mTempBankProvinceInfo.areaCode,
				new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						PaySupport.hideProgress(context);
						onGetCitySuccess(context, data);
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						PaySupport.hideProgress(context);
						onGetCityFailed(context, status);
					}
				});
	}

	/** 成功获取城市列表 **/
	protected void onGetCitySuccess(Context context, Object data) {
		mWalletBankCityAdapter.setData((List<CityListResultInfo>) data);
		if (mWalletBankCityAdapter.isEmpty()) {
			PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_city_empty_tip));
		} else {
			chooseCity(context);
		}
	}

	/** 获取城市列表失败 **/
	protected void onGetCityFailed(Context context, VipAPIStatus status) {
		PaySupport.showError(context, status.getMessage());
	}

	/** 选择城市列表 **/
	protected void chooseCity(Context context) {
		PaySupport.showSelect(context,
				context.getString(R.string.wallet_bind_bankcard_select_city_title),
				mWalletBankCityAdapter, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						onCitySelected(mWalletBankCityAdapter.getItem(position));
					}
				}, new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						onChooseAreaCanceled();
					}
				});
	}

	/** 城市被选择了 **/
	protected void onCitySelected(CityListResultInfo cityListResultInfo) {
		mTempBankCityInfo = cityListResultInfo; // 记住数据

		// 清空城市后的信息
		mTempBranchBankInfo = null;

		// 源头更新信息到UI
		updateSelectedBankInfoToUI();

		// 立即自动弹出分行选择
		onBranchBankClicked();
	}

	/** 银行开户行分行被点击 **/
	protected void onBranchBankClicked() {
		// Only the city is checked, yet the request below also reads the bank type and province.
		// This holds because a city can only be selected through the province and bank type
		// pickers, and changing either of those clears the city.
		if (mTempBankCityInfo == null) {
			// 应该将城市选择了，才去选择开户银行
			onCityClicked();
			return;
		}

		final Context context = getActivity();
		PaySupport.showProgress(context);
		// The branch list is filtered by city code, bank code and province area code, and it is
		// fetched fresh each time because any of the three may have changed.
		mWalletController.getBranchBankList(mTempBankCityInfo.cityCode,
				mTempBankTypeInfo.bankCode, mTempBankProvinceInfo.areaCode,
				new VipAPICallback() {

					@Override
					public void onSuccess(Object data) {
						PaySupport.hideProgress(context);
						onGetBranchBankListSuccess(context, data);
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						PaySupport.hideProgress(context);
						onGetBranchBankListFailed(context, status);
					}
				});
	}

	/** 成功获取分行列表 **/
	protected void onGetBranchBankListSuccess(Context context, Object data) {
		mWalletBranchBankAdapter.setData((List<BranchBankListResultInfo>) data);
		if (mWalletBranchBankAdapter.isEmpty()) {
			PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_subbank_empty_tip));
		} else {
			chooseBranchBank(context);
		}
	}

	/** 获取分行信息失败 **/
	protected void onGetBranchBankListFailed(Context context, VipAPIStatus status) {
		PaySupport.showError(context, status.getMessage());
	}

	/** 选择分行 **/
	protected void chooseBranchBank(Context context) {
		// No cancel listener is passed, so backing out of the branch list keeps the previous
		// branch selection, which is null after any upstream change.
		PaySupport.showSelect(context,
				context.getString(R.string.wallet_bind_bankcard_select_subbank_title),
				mWalletBranchBankAdapter, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						onBranchBankSelected(mWalletBranchBankAdapter.getItem(position));
					}
				}, null);
	}

	/** 分行被选择了 **/
	protected void onBranchBankSelected(BranchBankListResultInfo branchBankListResultInfo) {
		// Last step of the chain; nothing opens automatically afterwards.
		// updateSelectedBankInfoToUI re-runs checkSubmitEnabled, which enables submit if the name
		// and card number are already valid.
		mTempBranchBankInfo = branchBankListResultInfo; // 记住数据

		// 源头更新信息到UI
		updateSelectedBankInfoToUI();
		
		// 用户输入了卡号，可以点击提交了，不需要任何UI操作
	}

	/** 提交绑定银行卡功能 **/
	protected void onSubmitClicked() {
		// The verification step receives the parameter object only after validateInput has filled
		// every field of it.
		if(validateInput()) {
			Context context = getActivity();
			mWalletController.enterBindWithdrawCardVerify(context, mBindWithdrawCardVerifyParam);
		}
	}

	/** 校验用户输入的数据是否合法 **/
	protected boolean validateInput() {
		// Resetting first means a failed attempt leaves the parameter object empty rather than
		// holding values from an earlier attempt.
		mBindWithdrawCardVerifyParam.reset();
		boolean result = false;
		
		// 真实姓名
		String name = mName_ET.getText().toString().trim();
		if(TextUtils.isEmpty(name)) {
			PaySupport.showTip(getActivity(), getActivity().getString(R.string.wallet_bind_bankcard_input_tip_no_user));
			return result; // 失败啦
		}
		// 姓名格式校验
		if (!StringHelper.isChinese(name)) {
			PaySupport.showTip(getActivity(), getActivity().getString(R.string.wallet_bind_bankcard_input_tip_user_format_err));
			return result;
		}
		
		// 银行类型
		if(mTempBankTypeInfo == null) {
			PaySupport.showTip(getActivity(), getActivity().getString(R.string.wallet_bind_bankcard_input_tip_no_bank_type));
			return result; // 失败
		}
		
		// 省市
		if(mTempBankProvinceInfo == null || mTempBankCityInfo == null) {
			PaySupport.showTip(getActivity(), getActivity().getString(R.string.wallet_bind_bankcard_input_tip_no_province));
			return result; // 失败啦
		}
		
		// 开户行
		if(mTempBranchBankInfo == null) {
			PaySupport.showTip(getActivity(), getActivity().getString(R.string.wallet_bind_bankcard_input_tip_no_branch));
			return result; // 失败
		}
		
		// 银行卡号
		String number = mNumber_ET.getText().toString().trim();
		if(TextUtils.isEmpty(number)) {
			PaySupport.showTip(getActivity(), getActivity().getString(R.string.wallet_bind_bankcard_input_tip_no_number));
			return result; // 失败
		}	
		if(number.length() < mMinBankNumberLen) {
			PaySupport.showTip(getActivity(), getActivity().getString(R.string.wallet_bind_bankcard_input_tip_invalid_number));
			return result; // 失败
		}
			
		// OK
		result = true;
		// The parameter object is filled only after every check has passed, holding the same
		// selection objects the pickers stored.
		mBindWithdrawCardVerifyParam.userName = name;
		mBindWithdrawCardVerifyParam.bankType = mTempBankTypeInfo;
		mBindWithdrawCardVerifyParam.province = mTempBankProvinceInfo;
		mBindWithdrawCardVerifyParam.city = mTempBankCityInfo;
		mBindWithdrawCardVerifyParam.branchBank = mTempBranchBankInfo;
		mBindWithdrawCardVerifyParam.cardNum = String.valueOf(number);
		return result;
	}

	@Override
	public void onLeftClicked() {
		super.onLeftClicked();
		// The left (back) button asks for confirmation before leaving, instead of closing the
		// screen straight away.
		checkFinish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code with RESULT_OK is treated as a completed bind and triggers the closing
		// tip.
		if(resultCode == Activity.RESULT_OK) {
			checkShowSyncVipApps_setSuccess();
		}
	}

	protected void checkShowSyncVipApps_setSuccess() {
		final Context context = getActivity();
		int showTip = PreferenceUtils.getValue(context, WalletConfig.WALLET_SHARE,
				WalletConfig.SET_WITHDRAW_CARD_SYNC_VIPAPPS_TIP, 0);
		// After a successful bind the screen always closes: immediately if the set-card tip was
		// already seen, otherwise when its dialog is dismissed, at which point the flag is saved
		// so the tip is not shown again.
		if (showTip > 0) {
			finish();
		} else {
			Dialog dialog = new CustomDialogBuilder(context).text(R.string.wallet_set_withdraw_card_sync_vipapps_tip)
					.midBtn(R.string.know, null).build();
			dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					PreferenceUtils.saveValue(context,
							WalletConfig.WALLET_SHARE,
							WalletConfig.SET_WITHDRAW_CARD_SYNC_VIPAPPS_TIP, 1);
					finish();
				}
			});
			dialog.show();
		}
	}

	protected void checkFinish() {
		Context context = getActivity();
		// Confirmation dialog for leaving the screen: only the right button finishes it; the left
		// button is given no listener of its own.
		Dialog dialog = new CustomDialogBuilder(context)
				.text(R.string.wallet_bind_bankcard_usercancel_tip)
				.rightBtn(R.string.wallet_bind_bankcard_usercancel_tip_yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						})
				.leftBtn(R.string.wallet_bind_bankcard_usercancel_tip_no,
						null).build();
		dialog.show();
	}
	
	
	@Override
	protected void finish() {
		// getActivity() returns null when the fragment is detached, such as when a late dialog
		// dismissal arrives after the fragment is gone, so the call is skipped in that case.
		if(getActivity() != null){
			getActivity().finish();
		}
	}
}
