/*
 * Provides the wallet-payment option of a pay screen. It shows the wallet balance, lets the user
 * toggle wallet use and reports each toggle to a WalletPaySelectChangeListener. The payment param
 * comes from setArguments under "wallet_param" or from updateParam, and wallet info is loaded by
 * requestWalletPayData during initData. The root view stays hidden, and isWalletSelected stays
 * false, until that info arrives and is marked available. Amount getters combine the order money
 * and vMoney from the param with the wallet's normalMoney, and the wallet is auto-selected the
 * first time it becomes selectable.
 */
package com.synerel.sdk.wallet.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.SDKStatisticsEventDefine;
import com.synerel.sdk.wallet.control.WalletPaySelectChangeListener;
import com.synerel.sdk.wallet.control.WalletPayViewHolder;
import com.synerel.sdk.wallet.model.entity.WalletPaymentInfo;
import com.synerel.sdk.wallet.model.entity.WalletPaymentParam;

import java.math.BigDecimal;

public class WalletPayFragment extends BaseFragment implements WalletPayViewHolder, View.OnClickListener {
	/**
	 * May be null; onClick checks for that before notifying.
	 */
	protected WalletPaySelectChangeListener mWalletPaySelectChangeListener;
	/**
	 * Null until the request succeeds; checkWhetherDataLoaded tests this field.
	 */
	protected WalletPaymentInfo mWalletPaymentInfo;
	/* view */
	protected TextView mBalance_tv;
	protected View mSelectWallet_V;
	protected TextView mTips;
	protected CheckBox mTipsMore;
	protected View mWallet_pay_layout;
	protected WalletPaymentParam mWalletPaymentParam;
	protected String mWallet_moneyFormat;
	protected String mWallet_tipsFormat;
	/**
	 * Makes auto-selection happen once per instance, so a later deselect by the user is not
	 * undone.
	 */
	protected boolean mFirstLoaded = true;

	public WalletPayFragment() {
		super();
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_wallet_pay_new;
	}

	@Override
	protected void initView(View rootView) {
		mWallet_moneyFormat = rootView.getResources().getString(R.string.wallet_pay_amount_format);
		mWallet_tipsFormat = rootView.getResources().getString(R.string.wallet_pay_tips_format);
		mWallet_pay_layout = rootView.findViewById(R.id.wallet_pay_layout);
		mSelectWallet_V = rootView.findViewById(R.id.select_cb);
		mBalance_tv = (TextView) rootView.findViewById(R.id.balance_tv);
		mTipsMore = (CheckBox) rootView.findViewById(R.id.wallet_tips_more);
		mTips = (TextView) rootView.findViewById(R.id.wallet_tips);
		ViewUtils.setViewVisible(mWallet_pay_layout);
	}

	@Override
	protected void initListener() {
		ViewUtils.setOnClickListener(mWallet_pay_layout, this);
		ViewUtils.setOnClickListener(mSelectWallet_V, this);
		mTipsMore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mTips.setVisibility(View.VISIBLE);
					CpEvent.trig(SDKStatisticsEventDefine.EVENT_PAY_WALLET_DETAIL);
				}else{
					mTips.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected boolean hasSDKTitleBar() {
		return false;
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		// The info is still null here, so this first call hides the root view until the request
		// returns.
		updateWalletPaymentInfoToUI();
		requestWalletPayData();
	}

	@Override
	public void setArguments(Bundle bundle) {
		if (null != bundle) {
			// A null bundle keeps any param already set.
			mWalletPaymentParam = (WalletPaymentParam) bundle.getSerializable("wallet_param");
		}
		super.setArguments(bundle);
	}

	@Override
	public boolean isWalletSelected() {
		return checkWhetherDataLoaded() && mSelectWallet_V.isSelected();
	}

	@Override
	public boolean checkWhetherDataLoaded() {
		return mWalletPaymentInfo != null;
	}

	@Override
	public void requestWalletPayData() {
		final Context context = getActivity();
		// With no param, the request is sent with a null goodsId.
		String goodsId = null;
		if (mWalletPaymentParam != null) {
			goodsId = mWalletPaymentParam.goodsId;
		}
		WalletCreator.getWalletController().getWalletPayment(context, goodsId, new VipAPICallback() {
			@Override
			public void onSuccess(Object object) {
				onRequestWalletPayDataSuccess(context, object);
			}

			@Override
			public void onFailed(VipAPIStatus errorType) {
				onRequestWalletPayDataFailed(context, errorType);
			}
		});
	}

	@Override
	public float getWalletPay() {
		// getWalletBalance already caps the balance at the order total when selectVMoney is true;
		// this takes the smaller value in either case.
		return Math.min(getWalletBalance(), getOrderPayTotal());
	}

	@Override
    public float getRemainPay() {
	    float remainPay;
	    if (isWalletSelected()) {
	    	BigDecimal orderPayTotal = formatBitDecimal(getOrderPayTotalString());
	    	BigDecimal useableVmoney = formatBitDecimal(getUseableVmoneyString());
	    	BigDecimal walletBalance = formatBitDecimal(getWalletBalanceString());
	    	// BigDecimal keeps the sum exact until the final cast. Example: order 100, balance 30,
	    	// usable vMoney 10 gives 100 - 30 + 10 = 80; a balance of 150 gives -40, which is
	    	// clamped to 0. The raw normalMoney string is used here, not the capped balance.
	    	remainPay = (float)(Math.max(0.0, orderPayTotal.subtract(walletBalance).add(useableVmoney).doubleValue()));
	    } else {
	    	BigDecimal orderPayTotal = formatBitDecimal(getOrderPayTotalString());
	    	BigDecimal useableVmoney = formatBitDecimal(getUseableVmoneyString());
	    	// Without the wallet, the remainder is order plus usable vMoney, for example 100 + 10
	    	// = 110.
	    	remainPay = (float)(orderPayTotal.add(useableVmoney).doubleValue());
	    }
	    
	    return remainPay;
    }

	@Override
	public void updateParam(WalletPaymentParam paymentParam) {
		mWalletPaymentParam = paymentParam;
		updateWalletPaymentInfoToUI();
	}

	@Override
	public void setOnSelectChangeListener(WalletPaySelectChangeListener listener) {
		mWalletPaySelectChangeListener = listener;
	}

	public float getWalletBalance() {
		float balance = 0;
		if (mWalletPaymentInfo != null && mWalletPaymentParam != null) {
			// With selectVMoney false the full normalMoney counts; otherwise the smaller of the
			// order total and normalMoney counts, for example order 50 and normalMoney 80 gives
			// 50.
			if (mWalletPaymentParam.selectVMoney == false) {
				balance = NumberUtils.getFloat(mWalletPaymentInfo.normalMoney);
			} else {
		        if (getOrderPayTotal() > NumberUtils.getFloat(mWalletPaymentInfo.normalMoney)) {
			        balance = NumberUtils.getFloat(mWalletPaymentInfo.normalMoney);
		        } else {
			        balance = getOrderPayTotal();
		        }
			}
		}
		return balance;
	}

	protected float getOrderPayTotal() {
		float money = 0;
		if (mWalletPaymentParam != null) {
			money = NumberUtils.getFloat(mWalletPaymentParam.money);
		}
		return money;
    }

	public float getUseableVmoney() {
		float useableVmoney = 0;
		if (mWalletPaymentParam != null) {
			// vMoney counts only when selectVMoney is false; otherwise this returns 0.
			if (mWalletPaymentParam.selectVMoney == false) {
				useableVmoney = NumberUtils.getFloat(mWalletPaymentParam.vMoney);
	        }
		}
		return useableVmoney;
    }

	public String getWalletBalanceString() {
		// Falls back to "0" so formatBitDecimal always gets text.
		return mWalletPaymentInfo != null ? mWalletPaymentInfo.normalMoney : "0";
	}

	protected String getOrderPayTotalString() {
		return mWalletPaymentParam != null ? mWalletPaymentParam.money : "0";
	}

	public String getUseableVmoneyString() {
		String vMoney = "0";
		if (mWalletPaymentParam != null) {
			if (mWalletPaymentParam.selectVMoney == false) {
				vMoney = mWalletPaymentParam.vMoney;
	        }
		}
	    return vMoney;
    }

	protected BigDecimal formatBitDecimal(String value) {
		BigDecimal formatDecimal = new BigDecimal("0");
		// Null, empty or unparsable text gives zero, for example "abc" becomes 0 and "12.50"
		// becomes 12.50.
		if (!TextUtils.isEmpty(value)) {
			try {
				formatDecimal = new BigDecimal(value);
			} catch (Exception e) {
				formatDecimal = new BigDecimal("0");
			}
		}
		return formatDecimal;
	}

	protected void onRequestWalletPayDataSuccess(Context context, Object object) {
		mWalletPaymentInfo = (WalletPaymentInfo) object;
		updateWalletPaymentInfoToUI();
	}

	protected void onRequestWalletPayDataFailed(Context context, VipAPIStatus errorType) {
	}

	protected void updateWalletPaymentInfoToUI() {
		if (mWalletPaymentInfo == null) {
			ViewUtils.setViewGone(getRootView());
		} else if (!mWalletPaymentInfo.available) {
			ViewUtils.setViewGone(getRootView());
		} else {
			ViewUtils.setViewVisible(getRootView());
			float walletBalance = getWalletBalance();
			// The wallet can be selected only with a positive balance.
			boolean canSelect = walletBalance > 0;
			mWallet_pay_layout.setEnabled(canSelect);
			if (!canSelect) {
				mSelectWallet_V.setSelected(false); // V多钱的 ==0时用户不能选，但可能是选中钱包用的
			}

			mBalance_tv.setText(String.format(mWallet_moneyFormat, walletBalance));
			// The second argument recomputes the same capped balance shown above.
			mTips.setText(String.format(mWallet_tipsFormat, mWalletPaymentInfo.totalMoney, getWalletBalance()));

			if (canSelect) {
				if (mFirstLoaded) {
					mFirstLoaded = false;
					if (!mSelectWallet_V.isSelected()) {
						// onClick toggles the state, notifies the listener and calls this method
						// again; mFirstLoaded is already false, so it does not loop.
						onClick(mSelectWallet_V);
					}
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mWallet_pay_layout || v == mSelectWallet_V) {
			// Both views toggle the same selected state; the listener gets the new state and the
			// UI is then refreshed.
			mSelectWallet_V.setSelected(!mSelectWallet_V.isSelected());
			if (mWalletPaySelectChangeListener != null) {
				mWalletPaySelectChangeListener.onSelectChanged(mSelectWallet_V.isSelected());
			}
			updateWalletPaymentInfoToUI();
		}
	}
}
