/*
 * Runs a screen for binding a withdrawal bank card: the user types a holder name and a card
 * number, picks bank type, province and city in cascading choose dialogs, and picks a branch on a
 * separate screen. Picks are cached in the mTemp fields, and choosing an earlier level clears
 * every later one. Each change ends in checkSubmitEnabled, which enables the submit view only when
 * every part is present. Bank and area lists come from WalletController behind a progress
 * indicator. Submit runs validateInput, which fills mBindWithdrawCardVerifyParam and hands it to
 * the controller, and results come back through onActivityResult. One-time tips are shown and
 * remembered through preference flags.
 */
package com.synerel.sdk.wallet.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.ui.adapter.PayAdapterCreator;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.wallet.WalletConfig;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.control.callback.BindWithdrawCardVerifyParam;
import com.synerel.sdk.wallet.control.callback.BindWithdrawChooseBranchParam;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;
import com.synerel.sdk.wallet.ui.adapter.WalletBankCityAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletBankProvinceAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletBankTypeAdapter;
import com.synerel.sdk.wallet.withdrawals.entity.AreaListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.BankListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.BranchBankListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.CheckBankCardResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.CityListResultInfo;

import java.util.List;

/**
 * Fragment for binding beneficiary card V2.<br>
 */
public class WalletBindBankcardV2Fragment extends BaseFragment implements
		View.OnClickListener {
	// Data
	protected BindWithdrawCardVerifyParam mBindWithdrawCardVerifyParam = new BindWithdrawCardVerifyParam();
	/** Wallet controller */
	protected WalletController mWalletController;
	/** Global wallet information */
	protected WalletBaseInfo mWalletBaseInfo;
	/** Currently bound bank card information */
	protected CheckBankCardResultInfo mBoundBankCardInfo;
	/**
	 * Minimum card number length in digits, with spaces not counted, read from an integer resource
	 * in initView; both checkSubmitEnabled and validateInput compare against it.
	 */
	protected int mMinBankNumberLen;

	/** Adapter */
	protected WalletBankTypeAdapter mWalletBankTypeAdapter;
	/**
	 * Filled once by the first successful area request; later clicks on the province field reuse
	 * it while it is non-empty.
	 */
	protected WalletBankProvinceAdapter mWalletBankProvinceAdapter;
	/**
	 * Unlike the other two adapters, it gets new data on every province pick, because cities
	 * depend on the chosen province's areaCode.
	 */
	protected WalletBankCityAdapter mWalletBankCityAdapter;
	// Temporary cache
	protected BankListResultInfo mTempBankTypeInfo;
	/**
	 * Selection chain bank type, then province, then city, then branch; each onXxxSelected clears
	 * the levels after it, so a stored branch always belongs to the stored bank and area.
	 */
	protected AreaListResultInfo mTempBankProvinceInfo;
	protected CityListResultInfo mTempBankCityInfo;
	protected BranchBankListResultInfo mTempBranchBankInfo;
	/**
	 * Format string that takes the province areaName, then the city cityName, for the area field.
	 */
	protected String mSelectedAreaFormat;

	// UI
	/** The holder name */
	protected EditText mName_ET;
	/** Bank type */
	protected EditText mType_ET;
	/** Province/City */
	protected EditText mProvince_ET;
	/** Subbank */
	protected EditText mSubbank_ET;
	/**
	 * Second trigger for the branch chooser; onClick treats it exactly like a tap on mSubbank_ET.
	 */
	protected View mChooseSubbank_V;
	/** Number */
	protected EditText mNumber_ET;
	/**
	 * Clear button for the card number, kept visible only while the number field has text.
	 */
	protected View mClearNumber_V;
	/** Submit */
	protected View mSubmit_V;
	/** Tip shown on first entering the change card scene */
	private Dialog mChangeCardTipDialog;

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_wallet_bind_bankcard_v2;
	}

	@Override
	protected void initView(View rootView) {
		// initListener and initData dereference these fields, so they must be assigned here first.
		mName_ET = (EditText) rootView
				.findViewById(R.id.wallet_bind_bankcard_name_tv);
		mType_ET = (EditText) rootView
				.findViewById(R.id.wallet_bind_bankcard_type_tv);
		mProvince_ET = (EditText) rootView
				.findViewById(R.id.wallet_bind_bankcard_province_tv);
		mSubbank_ET = (EditText) rootView
				.findViewById(R.id.wallet_bind_bankcard_subbank_tv);
		mChooseSubbank_V = rootView
				.findViewById(R.id.wallet_bind_bankcard_choose_subbank_v);
		mNumber_ET = (EditText) rootView
				.findViewById(R.id.wallet_bind_bankcard_number_tv);
		mClearNumber_V = rootView
				.findViewById(R.id.wallet_bind_bankcard_number_clear_v);

		// The creator result is cast to the concrete adapter type, so it must return that type for
		// each adapter kind or the cast fails.
		mWalletBankTypeAdapter = (WalletBankTypeAdapter) PayAdapterCreator
				.getInstance().createAdapter(getActivity(),
						ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_BANK_TYPE);
		mWalletBankProvinceAdapter = (WalletBankProvinceAdapter) PayAdapterCreator
				.getInstance().createAdapter(getActivity(),
						ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_BANK_PROVINCE);
		mWalletBankCityAdapter = (WalletBankCityAdapter) PayAdapterCreator
				.getInstance().createAdapter(getActivity(),
						ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_BANK_CITY);

		mSubmit_V = rootView
				.findViewById(R.id.wallet_bind_bankcard_submit_v);

		mSelectedAreaFormat = rootView.getContext().getString(
				R.string.wallet_bind_bankcard_area_label);
		mMinBankNumberLen = rootView.getContext().getResources()
				.getInteger(R.integer.wallet_bind_bankcard_input_min_len);
	}

	@Override
	protected void initListener() {
		// These views open choose dialogs.
		mType_ET.setOnClickListener(this);
		mProvince_ET.setOnClickListener(this);
		mSubbank_ET.setOnClickListener(this);

		mNumber_ET.setOnClickListener(this);

		mSubmit_V.setOnClickListener(this);
		mClearNumber_V.setOnClickListener(this);
		mChooseSubbank_V.setOnClickListener(this);

		mName_ET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A changed holder name can change whether every submit condition holds.
				checkSubmitEnabled();
			}
		});
		// Returning null from filter accepts the typed text unchanged; returning a builder
		// replaces it with a copy from which disallowed characters were removed.
		mName_ET.setFilters(new InputFilter[] { new InputFilter() {
			// Extra allowed characters besides letters and Chinese.
			String mAllowed;
			{
				// Runs when the anonymous filter is created; mName_ET is already assigned by then.
				mAllowed = mName_ET.getResources().getString(
						R.string.wallet_bind_bankcard_name_filter);
			}

			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				// modoff is the write position inside modification, so that each removal shrinks
				// the copy at the right index. Example: source "a1b" with only letters allowed:
				// 'a' gives modoff 1; '1' creates the copy "a1b", sets modoff to 1 and deletes
				// index 1, leaving "ab"; 'b' gives modoff 2. The result is "ab".
				SpannableStringBuilder modification = null;
				int modoff = 0;
				// An empty source means a deletion, which is always accepted because modification
				// stays null.
				if (TextUtils.isEmpty(source)) {
					// Delete operation, out.
				} else {
					char c;
					for (int i = start; i < end; i++) {
						c = source.charAt(i);
						if (isAllowed(c)) {
							modoff++;
						} else {
							if (modification == null) {
								modification = new SpannableStringBuilder(
										source, start, end);
								modoff = i - start;
							}
							modification.delete(modoff, modoff + 1);
						}
					}
				}

				return modification;

			}

			public boolean isAllowed(char c) {
				// CJK Unified Ideographs range, both ASCII letter ranges, and any character listed
				// in the name filter resource.
				return (c >= 0x4e00 && c <= 0x9fa5) // Chinese
						|| ('a' <= c && c <= 'z') // English lowercase
						|| ('A' <= c && c <= 'Z') // English uppercase
						|| mAllowed.indexOf(c) >= 0; // Others
			}
		} });

		// Add space in card number.
		mNumber_ET.addTextChangedListener(new TextWatcher() {
			// These fields carry what before/onTextChanged saw into afterTextChanged, where the
			// text is rebuilt.
			final char SPACE = ' ';
			StringBuilder mTempFilterBuffer = new StringBuilder(20);
			int afterChangedLength;
			int beforeChangedLength;
			int changeStart;
			int changeEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// In the new text, the inserted span runs from changeStart to changeEnd;
				// changeStart equals changeEnd for a pure deletion.
				afterChangedLength = s.length();
				changeStart = start;
				changeEnd = start + count;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeChangedLength = s.length();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Formatting runs first so that the clear-button visibility and the submit check
				// see the final, formatted text.
				formatCardNumber();

				if (TextUtils.isEmpty(mNumber_ET.getText())) {
					ViewUtils.setViewInvisible(mClearNumber_V);
				} else {
					ViewUtils.setViewVisible(mClearNumber_V);
				}

				checkSubmitEnabled();
			}

			// Rebuilds the text from changeStart onward into mTempFilterBuffer. It assumes the
			// text before changeStart is already in the form of four digits then a space, and it
			// tracks where newSelection must land. Example: with "1234" typing "5" gives
			// changeStart 4, changeEnd 5 and countAfterSpace 4; the space is inserted before '5',
			// newSelection grows from 5 to 6, and the text becomes "1234 5" with the cursor after
			// the 5.
			protected void formatCardNumber() {
				if (mTempFilterBuffer.length() > 0) {
					mTempFilterBuffer.delete(0, mTempFilterBuffer.length());
				}
				// Reformat only when characters were inserted, or when any character follows the
				// change point. A deletion at the very end is left alone, e.g.
				// backspacing the space of "1234 " (length 4, start 4), because reformatting would
				// add the space straight back and the user could never delete past it.
				if (changeStart != changeEnd || afterChangedLength > changeStart) {
					CharSequence input = mNumber_ET.getText();
					char c;
					// In the formatted layout every fifth index (4, 9, ...) holds a space, so
					// changeStart modulo 5 gives the position in the current group.
					int loopIndex = changeStart;
					// Position inside the current group of four digits (4 means a space is due).
					int countAfterSpace = changeStart % 5;
					boolean hasChanged = false;
					boolean canShift;
					// Starts at the end of the inserted text; each space added before it moves the
					// cursor right, and each dropped space moves it left.
					int newSelection = changeEnd;

					// Append old data before change.
					mTempFilterBuffer.append(input.subSequence(0, changeStart));

					while (true) {
						// Only characters up to the change end move the cursor.
						canShift = loopIndex < changeEnd || afterChangedLength == changeEnd;
						// End of text. Example: typing the fourth digit into "123" ends with
						// countAfterSpace 4, so a trailing space is added and the cursor goes to
						// 5, after "1234 ".
						if (afterChangedLength <= loopIndex) {
							// A full group at the end gets a trailing space.
							if (countAfterSpace == 4) {
								hasChanged = true;
								if (canShift) {
									newSelection++;
								}
								mTempFilterBuffer.append(SPACE);
							}
							checkChanged(hasChanged, newSelection);
							return;
						}
						c = input.charAt(loopIndex);
						if (countAfterSpace < 4) {
							if (c != SPACE) {
								// Append not space character.
								mTempFilterBuffer.append(c);
								countAfterSpace++;
							} else {
								// Misplaced space, drop it.
								hasChanged = true;
								if (canShift) {
									newSelection--;
								}
							}
						} else if (countAfterSpace == 4) {
							// At a group boundary an existing space is kept as is: the append
							// below copies it and the new group starts at 0.
							countAfterSpace = 0;
							if (c != SPACE) {
								// Insert the missing space before the character.
								hasChanged = true;
								if (canShift) {
									newSelection++;
								}
								mTempFilterBuffer.append(SPACE);
								countAfterSpace = 1;
							}
							mTempFilterBuffer.append(c);
						}
						loopIndex++;
					}
				}
			}

			// setText would fire this watcher again, so the watcher is removed for the replacement
			// and added back afterwards. setSelection then places the cursor at the position
			// worked out during the rebuild. When nothing changed, the typed text stays as it is.
			protected void checkChanged(boolean hasChanged, int newSelection) {
				// Replace and posit.
				if (hasChanged) {
					mNumber_ET.removeTextChangedListener(this);
					// Basic format
					mNumber_ET.setText(mTempFilterBuffer);
					mNumber_ET.setSelection(newSelection);
					mNumber_ET.addTextChangedListener(this);
				}
			}

		});
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		// Without WalletBaseInfo the activity is finished and no field is filled; with it, the
		// bound card may still be null and is handled by initCandidateUserName.
		mWalletController = WalletCreator.getWalletController();
		mWalletBaseInfo = mWalletController.getWalletBaseInfo();
		mBoundBankCardInfo = mWalletController.getWithdrawBindBankCard();

		if (mWalletBaseInfo == null) {
			finish();
		} else {
			initDataToUI();
		}
	}

	/**
	 * Resets every input, shows the cached picks (none on a first entry), and keeps the name
	 * locked until initCandidateUserName decides whether it may be edited.
	 */
	protected void initDataToUI() {
		ViewUtils.setViewInvisible(mClearNumber_V);
		ViewUtils.setViewVisible(mChooseSubbank_V);

		mName_ET.setText(null);
		mNumber_ET.setText(null);

		updateSelectedBankInfoToUI();

		// Disable editing holder name during the first input.Only set unbinding card can input.
		mName_ET.setEnabled(false);
		initCandidateUserName();
	}

	/**
	 * Three cases: a bound card with cached info shows the fixed holder name; a bound card without
	 * cached info fetches it first; no bound card leaves the name free to type.
	 */
	protected void initCandidateUserName() {
		if (mWalletBaseInfo.hasBindBankCard()) {
			if (mBoundBankCardInfo != null) {
				// Has bound,that's to say enter the change card scene.
				updateUiByBoundBankCardHolderName();
			} else {
				// Bound card info not cached yet, request it.
				requestBoundCardHolderName();
			}
		} else {
			// None bound card,allow input.
			updateUiByBoundBankCardHolderName();
		}
	}

	/**
	 * A null bound card means an empty, editable name; otherwise the name is the bound card's
	 * userName and cannot be edited.
	 */
	protected void updateUiByBoundBankCardHolderName() {
		if (mBoundBankCardInfo == null) {
			mName_ET.setText(null);
			mName_ET.setEnabled(true);
		} else {
			mName_ET.setText(mBoundBankCardInfo.userName);
			mName_ET.setEnabled(false);
		}
	}

	/**
	 * Fills the three choice fields from the cache. The area shows only when both province and
	 * city are set, and the method ends by re-checking submit, because every pick or clear goes
	 * through here.
	 */
	protected void updateSelectedBankInfoToUI() {
		if (mTempBankTypeInfo == null) {
			mType_ET.setText(null);
		} else {
			mType_ET.setText(mTempBankTypeInfo.bankName);
		}

		if (mTempBankProvinceInfo == null || mTempBankCityInfo == null) {
			mProvince_ET.setText(null);
		} else {
			mProvince_ET.setText(String.format(mSelectedAreaFormat,
					mTempBankProvinceInfo.areaName, mTempBankCityInfo.cityName));
		}

		if (mTempBranchBankInfo == null) {
			mSubbank_ET.setText(null);
		} else {
			mSubbank_ET.setText(mTempBranchBankInfo.branchName);
		}

		checkSubmitEnabled();
	}

	/**
	 * The progress indicator is hidden in both outcomes before the result is handled.
	 */
	protected void requestBoundCardHolderName() {
		final Context context = getActivity();

		PaySupport.showProgress(context);
		mWalletController.getBankCardInfo(context, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				PaySupport.hideProgress(context);
				onRequestBoundCardHolderNameSuccess(context, data);
			}

			@Override
			public void onFailed(VipAPIStatus apiStatus) {
				PaySupport.hideProgress(context);
				onRequestBoundCardHolderNameFailed(context, apiStatus);
			}
		});
	}

	protected void onRequestBoundCardHolderNameSuccess(Context context,
			Object data) {
		// The holder name is read back from the controller's getWithdrawBindBankCard(), not from
		// data itself. If that is still null, the name becomes editable.
		mBoundBankCardInfo = mWalletController.getWithdrawBindBankCard();
		// When a failed request leaves mBoundBankCardInfo null, the name field stays disabled,
		// since this success path is the only one that unlocks it.
		updateUiByBoundBankCardHolderName();
	}

	protected void onRequestBoundCardHolderNameFailed(Context context,
			VipAPIStatus apiStatus) {
		PaySupport.showError(context, apiStatus.getMessage());
	}

	/**
	 * Dispatch is by view identity; a view with no branch here does nothing on click.
	 */
	@Override
	public void onClick(View v) {
		if (v == mType_ET) {
			onBankTypeClicked();
		} else if (v == mProvince_ET) {
			onProvinceClicked();
		} else if (v == mSubbank_ET || v == mChooseSubbank_V) {
			onBranchBankClicked();
		} else if (v == mSubmit_V) {
			onSubmitClicked();
		} else if (v == mClearNumber_V) {
			onClearNumberViewClicked();
		}
	}

	protected void onClearNumberViewClicked() {
		// setText(null) fires the number watcher, which hides the clear button and disables
		// submit.
		mNumber_ET.setText(null);
	}

	/**
	 * Checks the same conditions as validateInput, in the same order, but shows no tips.
	 * Whitespace is stripped before the length check, so "1234 5678 9012 3456" counts as 16 digits
	 * and passes a minimum of 16.
	 */
	protected void checkSubmitEnabled() {
		String name = mName_ET.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			mSubmit_V.setEnabled(false);
			return;
		}
		if (mTempBankTypeInfo == null) {
			mSubmit_V.setEnabled(false);
			return;
		}
		if (mTempBankProvinceInfo == null || mTempBankCityInfo == null) {
			mSubmit_V.setEnabled(false);
			return;
		}
		if (mTempBranchBankInfo == null) {
			mSubmit_V.setEnabled(false);
			return;
		}
		String number = mNumber_ET.getText().toString().trim();
		number = number.replaceAll("\\s", "");
		if (TextUtils.isEmpty(number)) {
			mSubmit_V.setEnabled(false);
		} else if (number.length() < mMinBankNumberLen) {
			mSubmit_V.setEnabled(false);
		} else {
			mSubmit_V.setEnabled(true);
		}
	}

	protected void onBankTypeClicked() {
		final Context context = getActivity();

		// Request the bank list only when it is not loaded yet.
		if (mWalletBankTypeAdapter.isEmpty()) {
			PaySupport.showProgress(context);
			mWalletController.getBankList(new VipAPICallback() {

				@Override
				public void onSuccess(Object returnarg) {
					PaySupport.hideProgress(context);
					onBankTypeRequestSuccess(context, returnarg);
				}

				@Override
				public void onFailed(VipAPIStatus apiStatus) {
					PaySupport.hideProgress(context);
					onBankTypeRequestFailed(context, apiStatus);
				}
			});
		} else {
			chooseBankType(context);
		}
	}

	protected void onBankTypeRequestSuccess(Context context, Object returnarg) {
		// Unchecked cast: the controller must deliver a List of BankListResultInfo.
		mWalletBankTypeAdapter.setData((List<BankListResultInfo>) returnarg);
		if (mWalletBankTypeAdapter.isEmpty()) {
			PaySupport.showTip(context,
					context.getString(R.string.wallet_bind_bankcard_type_empty_tip));
		} else {
			chooseBankType(context);
		}
	}

	protected void onBankTypeRequestFailed(Context context,
			VipAPIStatus apiStatus) {
		PaySupport.showError(context, apiStatus.getMessage());
	}

	protected void chooseBankType(Context context) {
		// No cancel listener is passed, so cancelling this dialog keeps the earlier bank choice,
		// unlike the area dialogs.
		PaySupport.showSelect(context, context.getString(R.string.wallet_bind_bankcard_select_type_title), mWalletBankTypeAdapter, new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onBankTypeSelected(mWalletBankTypeAdapter.getItem(position));
			}
			
		}, null);
	}

	/**
	 * A new bank invalidates the area and branch, since the branch chooser is queried with bank
	 * type, province and city together.
	 */
	protected void onBankTypeSelected(BankListResultInfo selectedInfo) {
		mTempBankTypeInfo = selectedInfo;
		mType_ET.setTag(mTempBankTypeInfo);
		mType_ET.setText(mTempBankTypeInfo.bankName);
		// Clear area info
		mTempBankProvinceInfo = null;
		mTempBankCityInfo = null;
		mTempBranchBankInfo = null;
		updateSelectedBankInfoToUI();
	}

	/**
	 * Same load-once pattern as the bank type list, using the province adapter.
	 */
	protected void onProvinceClicked() {
		final Context context = getActivity();
		if (mWalletBankProvinceAdapter.isEmpty()) {
			PaySupport.showProgress(context);
			mWalletController.getAreaList(new VipAPICallback() {

				@Override
				public void onSuccess(Object returnarg) {
					PaySupport.hideProgress(context);
					onGetProvinceSuccess(context, returnarg);
				}

				@Override
				public void onFailed(VipAPIStatus apiStatus) {
					PaySupport.hideProgress(context);
					onGetProvinceFailed(context, apiStatus);
				}
			});
		} else {
			chooseProvince(context);
		}
	}

	protected void onGetProvinceSuccess(Context context, Object returnarg) {
		mWalletBankProvinceAdapter.setData((List<AreaListResultInfo>) returnarg);
		if (mWalletBankProvinceAdapter.isEmpty()) {
			PaySupport.showTip(context,
					context.getString(R.string.wallet_bind_bankcard_province_empty_tip));
		} else {
			chooseProvince(context);
		}
	}

	protected void onGetProvinceFailed(Context context, VipAPIStatus apiStatus) {
		PaySupport.showError(context, apiStatus.getMessage());
	}

	/**
	 * Cancelling the province dialog clears the whole area and branch through
	 * onChooseAreaCanceled.
	 */
	protected void chooseProvince(Context context) {
		PaySupport.showSelect(context, context.getString(R.string.wallet_bind_bankcard_select_province_title), mWalletBankProvinceAdapter, new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onProvinceSelected(mWalletBankProvinceAdapter.getItem(position));
			}
			
		}, new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				onChooseAreaCanceled();
			}
		});
	}

	/**
	 * Picking a province goes straight on to the city request for that province, so the user sees
	 * the two dialogs back to back.
	 */
	protected void onProvinceSelected(AreaListResultInfo selectedInfo) {
		mTempBankProvinceInfo = selectedInfo;
		mProvince_ET.setTag(mTempBankProvinceInfo);
		mProvince_ET.setText(selectedInfo.areaName);
		// Clear city and branch info
		mTempBankCityInfo = null;
		mTempBranchBankInfo = null;
		updateSelectedBankInfoToUI();

		onCityClicked();
	}

	/**
	 * Used when either the province or the city dialog is cancelled, so a province never stays
	 * stored without a city.
	 */
	protected void onChooseAreaCanceled() {
		// Clear area info
		mTempBankProvinceInfo = null;
		mTempBankCityInfo = null;
		mTempBranchBankInfo = null;
		updateSelectedBankInfoToUI();
	}

	/**
	 * Without a province it falls back to the province chooser. Otherwise the city list is
	 * requested on every call, because it depends on the province's areaCode.
	 */
	protected void onCityClicked() {
		if (mTempBankProvinceInfo == null) {
			onProvinceClicked();
		} else {
			final Context context = getActivity();
			PaySupport.showProgress(context);
			mWalletController.getCityList(mTempBankProvinceInfo.areaCode,
					new VipAPICallback() {

						@Override
						public void onSuccess(Object returnarg) {
							PaySupport.hideProgress(context);
							onGetCitySuccess(context, returnarg);
						}

						@Override
						public void onFailed(VipAPIStatus apiStatus) {
							PaySupport.hideProgress(context);
							onGetCityFailed(context, apiStatus);
						}
					});
		}
	}

	protected void onGetCitySuccess(Context context, Object returnarg) {
		// Replaces the previous province's cities; an empty result shows a tip and leaves the
		// province set with no city, so submit stays disabled.
		mWalletBankCityAdapter.setData((List<CityListResultInfo>) returnarg);
		if (mWalletBankCityAdapter.isEmpty()) {
			PaySupport.showTip(context,
					context.getString(R.string.wallet_bind_bankcard_city_empty_tip));
		} else {
			chooseCity(context);
		}
	}

	protected void onGetCityFailed(Context context, VipAPIStatus apiStatus) {
		PaySupport.showError(context, apiStatus.getMessage());
	}

	protected void chooseCity(Context context) {
		PaySupport.showSelect(context, context.getString(R.string.wallet_bind_bankcard_select_city_title), mWalletBankCityAdapter, new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onCitySelected(mWalletBankCityAdapter.getItem(position));
			}
			
		}, new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				onChooseAreaCanceled();
			}
		});
	}

	/**
	 * Changing the city clears the branch, because the branch was chosen for the old city.
	 */
	protected void onCitySelected(CityListResultInfo cityListResultInfo) {
		mTempBankCityInfo = cityListResultInfo;
		// Clear branch info
		mTempBranchBankInfo = null;
		updateSelectedBankInfoToUI();

	}

	/**
	 * Needs bank type, province and city; validateBankInput shows a tip for the first one missing.
	 * Otherwise the controller opens branch selection with those three values.
	 */
	protected void onBranchBankClicked() {
		if(validateBankInput()){
			Context context = getActivity();
			mBindWithdrawCardVerifyParam.bankType = mTempBankTypeInfo;
			mBindWithdrawCardVerifyParam.province = mTempBankProvinceInfo;
			mBindWithdrawCardVerifyParam.city = mTempBankCityInfo;
			BindWithdrawChooseBranchParam param = new BindWithdrawChooseBranchParam(mBindWithdrawCardVerifyParam.bankType, mBindWithdrawCardVerifyParam.province, mBindWithdrawCardVerifyParam.city);
			mWalletController.enterBindWithdrawCardChooseBranch(context, param);
		}
	}
	
	/**
	 * Reached from onActivityResult; it only stores the branch and refreshes the fields and the
	 * submit state.
	 */
	protected void onBranchBankSelected(BranchBankListResultInfo branchBankListResultInfo) {
		mTempBranchBankInfo = branchBankListResultInfo;
		updateSelectedBankInfoToUI();
	}

	/**
	 * Only a fully valid form is passed on, together with the parameter object validateInput has
	 * just filled.
	 */
	protected void onSubmitClicked() {
		if (validateInput()) {
			Context context = getActivity();
			mWalletController.enterBindWithdrawCardVerify(context, mBindWithdrawCardVerifyParam);
		}
	}

	/**
	 * The parameter object is reset first, so a failed check leaves no stale name or number in it.
	 * Checks run in order: name, empty number, short number, bank and area, branch; only the first
	 * failure shows a tip. Example: a valid name with "1234 5678" and a minimum of 16 stops at the
	 * invalid-number tip.
	 */
	protected boolean validateInput() {
		boolean valid = false;

		mBindWithdrawCardVerifyParam.reset();

		String userName;
		String cardNum;

		userName = mName_ET.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			PaySupport.showTip(getActivity(),
					getActivity().getString(R.string.wallet_bind_bankcard_input_tip_no_user));
		} else {
			cardNum = mNumber_ET.getText().toString().trim();
			cardNum = cardNum.replaceAll("\\s", "");
			if (TextUtils.isEmpty(cardNum)) {
				PaySupport.showTip(getActivity(),
						getActivity().getString(R.string.wallet_bind_bankcard_input_tip_no_number));
			} else if (cardNum.length() < mMinBankNumberLen) {
				PaySupport.showTip(getActivity(),
						getActivity().getString(R.string.wallet_bind_bankcard_input_tip_invalid_number));
			} else if(!validateBankInput()){
				// validateBankInput() already showed the tip.
			} else if (mTempBranchBankInfo == null) {
				PaySupport.showTip(getActivity(),
						getActivity().getString(R.string.wallet_bind_bankcard_input_tip_no_branch));
			} else {
				mBindWithdrawCardVerifyParam.userName = userName;
				mBindWithdrawCardVerifyParam.cardNum = String.valueOf(cardNum);
				mBindWithdrawCardVerifyParam.branchBank = mTempBranchBankInfo;
				valid = true;
			}
		}

		return valid;
	}
	
	/**
	 * Besides returning the result, a success copies bank type, province and city into
	 * mBindWithdrawCardVerifyParam.
	 */
	protected boolean validateBankInput() {
		boolean valid = false;
		if (mTempBankTypeInfo == null) {
			PaySupport.showTip(getActivity(),
					getActivity().getString(R.string.wallet_bind_bankcard_input_tip_no_bank_type));
		} else if (mTempBankProvinceInfo == null || mTempBankCityInfo == null) {
			PaySupport.showTip(getActivity(),
					getActivity().getString(R.string.wallet_bind_bankcard_input_tip_no_province));
		} else {
			mBindWithdrawCardVerifyParam.bankType = mTempBankTypeInfo;
			mBindWithdrawCardVerifyParam.province = mTempBankProvinceInfo;
			mBindWithdrawCardVerifyParam.city = mTempBankCityInfo;
			valid = true;
		}
		return valid;
	}

	/**
	 * After the base handling, the user must confirm leaving; the activity finishes only on the
	 * yes button.
	 */
	@Override
	public void onLeftClicked() {
		super.onLeftClicked();
		checkFinish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with RESULT_OK means the card was set, so the success tip flow runs.
		// Request code 2 with RESULT_OK carries the chosen branch as the Serializable extra
		// "branch".
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				checkShowSyncVipApps_setSuccess();
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				onBranchBankSelected((BranchBankListResultInfo) data.getSerializableExtra("branch"));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提现设置成功显示同步品牌提示
	 */
	protected void checkShowSyncVipApps_setSuccess() {
		// The activity finishes in both branches: at once once the flag is set, or after the
		// one-time dialog is dismissed, which also sets the flag to 1.
		final Context context = getActivity();

		// 不是第一次进入这个界面，无需提示
		int showSync = PreferenceUtils.getValue(context, WalletConfig.WALLET_SHARE,
				WalletConfig.SET_WITHDRAW_CARD_SYNC_VIPAPPS_TIP, 0);
		if (showSync > 0) {
			//Not first entering and setting success.
			finish();
		} else {
			//First entering to set.
			Dialog dialog = new CustomDialogBuilder(context).text(R.string.wallet_set_withdraw_card_sync_vipapps_tip).midBtn(R.string.know, null).build();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					PreferenceUtils.saveValue(context, WalletConfig.WALLET_SHARE,
							WalletConfig.SET_WITHDRAW_CARD_SYNC_VIPAPPS_TIP, 1);
					finish();
				}
			});
			dialog.show();
		}
	}

	protected void checkFinish() {
		Context context = getActivity();
		// The no button has a null listener, so it only closes the dialog and leaves the screen
		// open.
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		Dialog dialog = builder.text(R.string.wallet_bind_bankcard_usercancel_tip).rightBtn(R.string.wallet_bind_bankcard_usercancel_tip_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).leftBtn(R.string.wallet_bind_bankcard_usercancel_tip_no, null).build();
		dialog.show();
	}

	@Override
	public void onResume() {
		// Runs on every resume, so the change-card tip below must guard against being shown twice.
		super.onResume();
		trigCpPage();// Page statistics.
		checkShowSyncVipApps_enterChange();
	}

	/**
	 * 更换提现卡显示同步品牌提示
	 */
	protected void checkShowSyncVipApps_enterChange() {
		// 绑定过银行卡才显示
		if(mWalletBaseInfo.hasBindBankCard()){
			// Shown only when a card is already bound and the flag is still 0.
			// mChangeCardTipDialog keeps a resume from stacking a second copy over one that is
			// still showing. The flag is saved only on dismiss, so the tip returns until it has
			// been dismissed once.
			final Context context = getActivity();
	
			// 不是第一次进入这个界面，无需提示
			int showSync = PreferenceUtils.getValue(context, WalletConfig.WALLET_SHARE,
					WalletConfig.CHANGE_WITHDRAW_CARD_SYNC_VIPAPPS_TIP, 0);
			if (showSync > 0) {
			} else {
				// 第一次进入更换提现卡
				if (mChangeCardTipDialog != null && mChangeCardTipDialog.isShowing()) {
					return;
				}
				Dialog dialog = new CustomDialogBuilder(context).text(R.string.wallet_change_withdraw_card_sync_vipapps_tip).midBtn(R.string.know, null).build();
				mChangeCardTipDialog = dialog;
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	
					@Override
					public void onDismiss(DialogInterface dialog) {
						PreferenceUtils.saveValue(context, WalletConfig.WALLET_SHARE,
								WalletConfig.CHANGE_WITHDRAW_CARD_SYNC_VIPAPPS_TIP, 1);
					}
				});
				dialog.show();
			}
		}

	}

	/**
	 * Page name that trigCpPage joins to CpConfig.page_prefix.
	 */
	protected String getCpPageName() {
		// 此页面是设置绑定提现银行卡页面
		return "setbank";
	}

	@Override
	protected void trigCpPage() {
		String marsPageName = getCpPageName();
		// A null or empty page name skips the statistics call.
		if (marsPageName != null && marsPageName.length() != 0) {
			CpPage page = new CpPage(CpConfig.page_prefix + marsPageName);
			CpPage.enter(page);
		}
	}

	@Override
	protected void finish() {
		// getActivity() can be null when the fragment is detached, for example when a callback
		// arrives late, so finishing is skipped then.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

}
