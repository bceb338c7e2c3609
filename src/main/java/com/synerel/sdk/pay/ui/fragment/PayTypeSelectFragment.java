/*
 * Builds the checkout's list of payment-type rows and tracks which one is selected, exposing the
 * choice through PayTypeListViewHolder. initData reads the order and the remembered pay type, then
 * requestPayTypes fetches a PayTypeSupportModel asynchronously; on success fillPayTypeView
 * rebuilds the rows in a fixed order and broadcasts "action_paytype_load_complete". Each row
 * carries its pay type int as its tag, and clicks go through onClick to refreshCheckState, which
 * keeps mCurrentView as the one highlighted row. The bank card row opens a card-picking activity
 * whose result comes back through onActivityResult to onPayChangeCard. The selection lives in the
 * shared PayTypeSelectCacheBean model, so other code holding that instance sees the same state.
 */
package com.synerel.sdk.pay.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.PayConfig;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.pay.control.PayTypeListViewHolder;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.model.entity.PayTypeSupportModel;
import com.synerel.sdk.pay.model.entity.SelectedPayTypeInfo;
import com.synerel.sdk.pay.otherpay.alipay.AlipayUtil;
import com.synerel.sdk.pay.ui.activity.ChangeBankCardActivity;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * 收银台 - 支付方式列表
 */
public class PayTypeSelectFragment extends BaseFragment implements View.OnClickListener, PayTypeListViewHolder {
    /**
     * Request code for the card picker; onActivityResult does not compare it, so the picker's
     * result is recognized by its intent action instead.
     */
    protected static final int REQUEST_SELECT_BANK_CAR = 0x65;

    /**
     * Read from the "order_info" argument; stays null when the fragment has no arguments, and is
     * then passed as-is to getPayTypes.
     */
    protected OrderModelForPay order_info;

    // view widgets
    protected FrameLayout mLoadingLayout;
    protected LinearLayout mPayTypeContainer;

    /**
     * The bank row and its two child views are set only when fillPayTypeView builds the bank card
     * row, so they stay null otherwise and onPayChangeCard checks each for null.
     */
    protected View bankPayView;
    protected TextView changeBankBtn;
    protected TextView mBankNameText;
    protected Class<?> mBankCardSelectActivityClass; // 用户覆写ChangeBankActivity

    /**
     * The row currently shown as selected; refreshCheckState unhighlights it before highlighting
     * another row, and updateUIByPayAmount clicks it again to restore a choice.
     */
    protected View mCurrentView;
    protected View rootview;

    /**
     * The shared instance from PayTypeSelectCacheBean; selectPayType of -1 means nothing is
     * chosen.
     */
    protected PayTypeSelectModel mSelectModel;
    /**
     * Set false when a request starts or fails, and true only in onSuccess.
     */
    protected boolean hasLoadPayTypes; // 判断是否已经加载过支付方式

    /**
     * rawLastPayType is the value stored in preferences; lastPayType is the type whose row gets
     * preselected when rows are built. Both use -1 for none.
     */
    protected int rawLastPayType = -1;
    protected int lastPayType = -1;

    @Override
    protected int provideLayoutResId() {
        return R.layout.paytype_container_layout;
    }

    @Override
    protected void initView(View rootView) {
        mLoadingLayout = (FrameLayout) rootView.findViewById(R.id.loading_layout);
        mPayTypeContainer = (LinearLayout) rootView.findViewById(R.id.pay_type_container);

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        Bundle bun = getArguments();
        if (bun != null) {
            // The stored object is cast to OrderModelForPay, so the caller must put that type
            // under "order_info".
            order_info = (OrderModelForPay) bun.getSerializable("order_info");
        }
        // Because the model is shared, clearing selectPayType here also clears any selection left
        // by an earlier screen.
        mSelectModel = PayTypeSelectCacheBean.getInstance().payTypeSelectModel;
        // 进入页面，支付方式先置空
        mSelectModel.selectPayType = -1;
        // 获取上次支付方式
        this.rawLastPayType = PreferenceUtils.getValue(getActivity(), PayConstants.PAY_SHARE_KEY, "pay_type", -1);

        // lastPayType is not reset by initData, so a value kept from earlier in this fragment's
        // life wins over the preference. Example: the user picked 5, the view is rebuilt,
        // lastPayType is 5, so selectPayType becomes 5 at once.
        if (-1 == lastPayType) {
            lastPayType = rawLastPayType;
        } else {
            mSelectModel.selectPayType = lastPayType;
        }
        // 免费订单默认选中免费支付方式
        if (order_info != null && order_info.isFreeFee()) {
            lastPayType = PayConfig.payType4FreeFee;
            mSelectModel.selectPayType = PayConfig.payType4FreeFee;
        }
        // Needs initView to have found the container and loading views first; otherwise
        // requestPayTypes returns without requesting.
        requestPayTypes();
    }

    @Override
    protected boolean hasSDKTitleBar() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        cpPage();
    }

    protected void cpPage() {

        // The page event is recorded only when there is a parent fragment whose simple class name
        // is not "NewCheckoutMainFragment"; with no parent nothing is recorded.
        if (getParentFragment() != null && !getParentFragment().getClass().getSimpleName().equals("NewCheckoutMainFragment")) {
            CpPage cpPage = new CpPage(CpConfig.page_prefix + "pay_type");
            CpPage.enter(cpPage);
        }
    }

    public void setChangeBankCardActivityClass(Class<?> clazz) {
        mBankCardSelectActivityClass = clazz;
    }

    /**
     * 请求支付方式列表
     */
    @Override
    public void requestPayTypes() {
        // Returns early when the views are not bound yet, leaving hasLoadPayTypes unchanged.
        if (mPayTypeContainer == null || mLoadingLayout == null) {
            return;
        }
        hasLoadPayTypes = false;
        // Old rows are removed and the loading layer shown before the async call, so the list is
        // empty while it runs.
        mPayTypeContainer.removeAllViews();
        mLoadingLayout.setVisibility(View.VISIBLE);
        PayCreator.getPayController().getPayTypes(getActivity(), order_info, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                hasLoadPayTypes = true;
                mLoadingLayout.setVisibility(View.GONE);
                // The callback's data is cast to PayTypeSupportModel.
                fillPayTypeView((PayTypeSupportModel) data);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                hasLoadPayTypes = false;
                // Keeps this callback so that Retry reuses the same success and failure handling;
                // each further failure shows the dialog again.
                final VipAPICallback callback = this;
                CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
                dialog.text(BaseApplication.getAppContext().getString(R.string.pay_ali_pay_choose_fail))
                        .leftBtn(BaseApplication.getAppContext().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only hides the loading layer; the list stays empty and
                                // hasLoadPayTypes false, so checkHasLoadPayTypes will request
                                // again.
                                mLoadingLayout.setVisibility(View.GONE);
                            }
                        }).rightBtn(BaseApplication.getAppContext().getString(R.string.retry), new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mLoadingLayout.setVisibility(View.VISIBLE);
                        PayCreator.getPayController().getPayTypes(getActivity(), order_info, callback);
                    }
                });
                dialog.build().show();
            }
        });
    }

    public void onPayChangeCard(Intent intent) {
        // Only an intent with the action "action_pay_change_card" is handled; null data does
        // nothing.
        if (intent != null && "action_pay_change_card".equals(intent.getAction())) {
            // 换卡后，支付方式应改为银行卡
            mSelectModel.selectPayType = 7;
            if (changeBankBtn != null) {
                changeBankBtn.setVisibility(View.VISIBLE);
            }
            if (mBankNameText != null) {
                // Shows the bank name held in mSelectModel.bank.
                mBankNameText.setText(mSelectModel.bank.bankName);
            }
            if (bankPayView != null) {
                // refreshCheckState also sets lastPayType to 7 and highlights the bank row.
                refreshCheckState(bankPayView, 7);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 
     * 创建支付项通用View
     * 
     * @param payType
     * @param payTypeName
     * @param payTypeResource
     * @return
     */
    protected View addOnePayTypeView(int payType, String payTypeName, int payTypeResource) {
        // Inflated without attaching so the row can be added explicitly after its tag and text are
        // set.
        View view = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, mPayTypeContainer, false);

        setTextValue(view, R.id.paytype_title_tv, payTypeName);
        ImageView img = (ImageView) view.findViewById(R.id.paytype_iv);
        img.setImageResource(payTypeResource);
        // The tag is the pay type int; onClick, refreshCheckState and updateUIByPayAmount read it
        // back.
        view.setTag(payType);

        mPayTypeContainer.addView(view);
        view.setOnClickListener(this);
        // Preselects the row matching the remembered type and records it as the current row.
        if (lastPayType == payType) {
            mSelectModel.selectPayType = payType;
            mCurrentView = view;
            view.setSelected(true);
        }

        return view;
    }

    /**
     * 添加唯品会钱包支付项的View
     * 
     * @param isVipWalletBind
     */
    protected void addWalletPayTypeView(boolean isVipWalletBind) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.paytype_wallet_item_layout, mPayTypeContainer, false);
        TextView bindBtn = (TextView) view.findViewById(R.id.paytyp_wallet_bt);
        // 8 is the wallet tag; refreshCheckState treats it apart from the one-of-many rows.
        view.setTag(8);

        mPayTypeContainer.addView(view);
        view.setOnClickListener(this);
        // When bound, the wallet row becomes mCurrentView and its button is shown, but the row
        // itself is not set selected here.
        if (isVipWalletBind) {
            mCurrentView = view;
            bindBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加微信支付方式
     * 
     * @param model
     */
    protected View addWeiXinPayTypeView(PayTypeSupportModel model) {
        // The display name comes from the server map under key "137", falling back to the local
        // string when absent or empty.
        String payTypeName = model.payTypes.get("137");
        // 1 is the tag of this row.
        int payType = 1;
        if (TextUtils.isEmpty(payTypeName)) {
            payTypeName = getString(R.string.pay_type_weixin);
        }
        int payTypeResource = R.drawable.icon_pay_weixin_selector;

        // 检查微信支付客户端的状态
        int state = PayUtils.checkWeixinPayClientState(getActivity());
        // Only state 2 enables the row. State 0 shows the not-installed label, and state 1 the
        // unsupported label.
        boolean isWeiXinSupport = (state == PayUtils.CLIENT_STATE_EXIST_SUPPORT);

        View view = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, mPayTypeContainer, false);
        setTextValue(view, R.id.paytype_title_tv, payTypeName);
        ImageView img = (ImageView) view.findViewById(R.id.paytype_iv);
        img.setImageResource(payTypeResource);
        view.setTag(payType);
        mPayTypeContainer.addView(view);

        // Only a supported client makes the row clickable and eligible for preselection.
        if (isWeiXinSupport) {
            view.setEnabled(true);
            view.setOnClickListener(this);
            if (lastPayType == payType) {
                mSelectModel.selectPayType = payType;
                mCurrentView = view;
                view.setSelected(true);
            }
        } else {
            // A disabled row gets no click listener, so it can't be chosen, and it is not
            // preselected even when lastPayType is 1.
            TextView discribeTv = (TextView) view.findViewById(R.id.paytype_discribe_tv);
            if (state == PayUtils.CLIENT_STATE_NOT_EXIST) {
                discribeTv.setVisibility(View.VISIBLE);
                discribeTv.setText(R.string.pay_wx_pay_client_unexist_label);
            } else if (state == PayUtils.CLIENT_STATE_EXIST_NOT_SUPPORT) {
                discribeTv.setVisibility(View.VISIBLE);
                discribeTv.setText(R.string.pay_wx_pay_client_unsupport_label);
            }
            view.setEnabled(false);
            view.setOnClickListener(null);
        }
        return view;
    }

    /**
     * 添加Ali旧支付方式
     */
    protected View addAliPayTypeView() {
        String payTypeName = getString(R.string.pay_type_alipay);
        int payType = 4;
        int payTypeResource = R.drawable.icon_pay_alipay_selector;

        int state = AlipayUtil.checkAliPayClientState(getActivity());
        // Any nonzero client state counts as supported; only 0 disables the row and shows the
        // not-installed label.
        boolean isAliSupport = (state != 0);

        View view = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, mPayTypeContainer, false);

        setTextValue(view, R.id.paytype_title_tv, payTypeName);
        ImageView img = (ImageView) view.findViewById(R.id.paytype_iv);
        img.setImageResource(payTypeResource);
        view.setTag(payType);
        mPayTypeContainer.addView(view);

        if (isAliSupport) {
            view.setEnabled(true);
            view.setOnClickListener(this);
            if (lastPayType == payType) {
                mSelectModel.selectPayType = payType;
                mCurrentView = view;
                view.setSelected(true);
            }
        } else {
            TextView discribeTv = (TextView) view.findViewById(R.id.paytype_discribe_tv);
            if (state == 0) {
                discribeTv.setVisibility(View.VISIBLE);
                discribeTv.setText(R.string.pay_alipay_client_unexist_label);
            }
            view.setEnabled(false);
            view.setOnClickListener(null);
        }
        return view;
    }

    /**
     * 添加支付宝SDK新支付方式
     * 
     * @param model
     */
    protected View addAliPaySDKTypeView(PayTypeSupportModel model) {
        // Name lookup falls back from key "33" to "108" to the local string. Unlike the WeiXin
        // row, this row is always enabled. Its tag is 5.
        String payTypeName = model.payTypes.get("33");
        int payType = 5;
        if (TextUtils.isEmpty(payTypeName)) {
            payTypeName = model.payTypes.get("108");
        }
        if (TextUtils.isEmpty(payTypeName)) {
            payTypeName = getString(R.string.pay_type_alipay);
        }
        int payTypeResource = R.drawable.icon_pay_alipay_selector;

        View view = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, mPayTypeContainer, false);
        setTextValue(view, R.id.paytype_title_tv, payTypeName);
        ImageView img = (ImageView) view.findViewById(R.id.paytype_iv);
        img.setImageResource(payTypeResource);
        view.setTag(payType);
        mPayTypeContainer.addView(view);

        view.setEnabled(true);
        view.setOnClickListener(this);
        if (lastPayType == payType) {
            mSelectModel.selectPayType = payType;
            mCurrentView = view;
            view.setSelected(true);
        }
        return view;
    }

    /**
     * 添加银行卡支付方式（配置）
     * 
     * @param payType
     * @param payTypeName
     * @param payTypeResource
     */
    protected void addBankPayTypeView(int payType, String payTypeName, int payTypeResource) {
        // bankPayView holds the bank card row (7) only, so onPayChangeCard refreshes that row.
        bankPayView = addOnePayTypeView(payType, payTypeName, payTypeResource);
        // The row's description view doubles as the bank name label, showing the generic card text
        // until a cached bank name is found.
        mBankNameText = (TextView) bankPayView.findViewById(R.id.paytype_discribe_tv);
        mBankNameText.setVisibility(View.VISIBLE);
        mBankNameText.setText(getString(R.string.pay_type_card_desc));
        changeBankBtn = (TextView) bankPayView.findViewById(R.id.paytyp_bt);
        changeBankBtn.setVisibility(View.VISIBLE);
        changeBankBtn.setOnClickListener(this);
        // 从缓存中恢复最后一次支付的银行卡信息
        PayCreator.getPayController().loadLastBankPayInfo(getActivity(), mSelectModel.bank);

        // Without a cached bank name the change button is hidden, and clicking the row opens the
        // card picker through onClick.
        if (TextUtils.isEmpty(mSelectModel.bank.bankName)) {
            changeBankBtn.setVisibility(View.GONE);
        } else {
            changeBankBtn.setVisibility(View.VISIBLE);
            mBankNameText.setText(mSelectModel.bank.bankName);
        }
    }

    /**
     * 微保支付，包含：储蓄卡、信用卡等多种支付方式
     * 
     * @param model
     * @param payType
     */
    protected View addWeiBaoPayTypeView(PayTypeSupportModel model, int payType) {
        String payTypeName = "";
        // Type 9 reads key "142"; any other type reads "143". Both fall back to the generic card
        // string.
        if (payType == 9) {
            payTypeName = model.payTypes.get("142");
        } else {
            payTypeName = model.payTypes.get("143");
        }
        if (TextUtils.isEmpty(payTypeName)) {
            payTypeName = getString(R.string.pay_type_card);
        }

        int payTypeResource = R.drawable.icon_pay_bank;

        View weiBaoView = addOnePayTypeView(payType, payTypeName, payTypeResource);
        // 从缓存中恢复最后一次支付的银行卡信息
        PayCreator.getPayController().loadLastBankPayInfo(getActivity(), mSelectModel.bank);
        return weiBaoView;
    }

    /**
     * 根据支持的支付方式填充列表
     * 
     * @param model
     */
    protected void fillPayTypeView(PayTypeSupportModel model) {
        // Rows are rebuilt in this order: wallet, Ali (5), WeiXin (1), cash on delivery by card
        // (3) and by cash (2), bank card (7), then 9 and 10. updateUIByPayAmount searches them in
        // the same order.
        mPayTypeContainer.removeAllViews();
        // 添加唯品会钱包PayType View
        if (model.isVipWalletEnable) {
            addWalletPayTypeView(model.isVipWalletBind);
        }
        // 增加支付宝 SDK支付方式
        if (model.isAliPayEnable || model.isAliPaySDKEnable) {
            // Either flag adds the same SDK row with tag 5.
            addAliPaySDKTypeView(model);
        }
        // 增加微信支付方式
        if (model.isWeiXinEnable) {
            addWeiXinPayTypeView(model);
        }

        // 增加货到付款项
        if (model.isCODEnable) {
            // Each delivery-payment row needs both isCODEnable and its own flag.
            if (model.isCODPosEnable) {
                addOnePayTypeView(3, getString(R.string.pay_type_cod_card), R.drawable.icon_pay_cod_card);
            }
            if (model.isCODCashEnable) {
                addOnePayTypeView(2, getString(R.string.pay_type_cod_cash), R.drawable.icon_pay_cod_cash);
            }
        }

        // 增加银行卡支付项目
        if (model.isCardEnable) {
            String payTypeName = model.payTypes.get("-2");
            if (TextUtils.isEmpty(payTypeName)) {
                payTypeName = getString(R.string.pay_type_card);
            }
            int payTypeResource = R.drawable.icon_pay_bank;

            addBankPayTypeView(7, payTypeName, payTypeResource);
        }

        if (model.hasPayType("142")) {//微保借记卡
            addWeiBaoPayTypeView(model, 9);
        }

        if (model.hasPayType("143")) {//微保信用卡
            addWeiBaoPayTypeView(model, 10);
        }
        
        // Sent after all rows exist, so a receiver can already read the preselected type.
        Intent it = new Intent("action_paytype_load_complete");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(it);
    }

    @Override
    public void onClick(View view) {
        Integer i = (Integer) view.getTag();
        // The change-bank button is recognized by its view id and always opens the picker; all
        // other clicks are row selections.
        if (view.getId() == R.id.paytyp_bt) {
            startBankCardSelectForResult(getActivity());
        } else {
            // 选中操作
            // 检查是银行卡支付方式时，要检查是否绑定银行卡，无，先绑定
            if (i == 7) {
                if (mSelectModel.bank == null || TextUtils.isEmpty(mSelectModel.bank.bankName)) {
                    startBankCardSelectForResult(getActivity());
                    return;
                } else {
                    mSelectModel.selectPayType = 7;
                }
            } else {
                mSelectModel.selectPayType = i;
            }
            refreshCheckState(view, i);
        }
    }

    /**
     * Records the clicked type as lastPayType so rebuilt rows and amount changes reselect it. For
     * every type but 8 the selection is exclusive: the old current row is cleared, and clicking
     * the already selected row changes nothing. The wallet row (8) just mirrors isUseWallet and
     * leaves mCurrentView alone, so it can appear selected next to another row.
     */
    protected void refreshCheckState(View view, Integer i) {
        lastPayType = i;
        if (i != 8) {
            if (!view.isSelected()) {
                if (mCurrentView != null) {
                    mCurrentView.setSelected(false);
                }
                view.setSelected(true);
                mCurrentView = view;
            }
        } else {
            view.setSelected(mSelectModel.isUseWallet);
        }
    }

    private void setTextValue(View root, int id, String value) {
        TextView textview = (TextView) root.findViewById(id);
        textview.setText(value);
    }

    public PayTypeSelectModel getPayTypeSelectModel() {
        return mSelectModel;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.synerel.sdk.pay.control.PayTypeListViewHolder#checkWhetherPayTypeLoaded
     * ()
     */
    @Override
    public boolean checkWhetherPayTypeLoaded() {
        return hasLoadPayTypes;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.synerel.sdk.pay.control.PayTypeListViewHolder#hasSelectPayType()
     */
    @Override
    public boolean hasSelectPayType() {
        return mSelectModel != null && mSelectModel.hasSelectedPayType();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.synerel.sdk.pay.control.PayTypeListViewHolder#getSelectedPayType()
     */
    @Override
    public SelectedPayTypeInfo getSelectedPayType() {
        // Returns the shared model itself as the SelectedPayTypeInfo, or null when nothing is
        // chosen.
        return hasSelectPayType() ? mSelectModel : null;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.synerel.sdk.pay.control.PayTypeListViewHolder#updateUIByPayAmount(double)
     */
    @Override
    public void updateUIByPayAmount(double payAmount) {
        // A zero or negative amount switches to the free-fee type and unhighlights the current row
        // but keeps it in mCurrentView. Example: the user picks 5, the amount drops to 0, so
        // lastPayType becomes the free type; the amount returns to 20, and onClick on the kept row
        // reselects 5.
        if (payAmount <= 0) {
            if (mSelectModel != null) {
                mSelectModel.selectPayType = PayConfig.payType4FreeFee;
            }
            lastPayType = PayConfig.payType4FreeFee;
            if (mCurrentView != null) {
                mCurrentView.setSelected(false);
            }
        } else if (lastPayType == PayConfig.payType4FreeFee) {
            if (mCurrentView != null) {
                onClick(mCurrentView);
            } else {
                // 0元支付后重新开启应用，mCurrentView == null，这时支付方式使用最后一次记录
                lastPayType = rawLastPayType;
                if (mPayTypeContainer != null) {
                    final int payCount = mPayTypeContainer.getChildCount();
                    for (int i = 0; i < payCount; i++) {
                        // A row whose tag can't be read as an Integer throws; the exception is
                        // swallowed and the search moves to the next row.
                        try {
                            final View payView = mPayTypeContainer.getChildAt(i);
                            if ((Integer) payView.getTag() == lastPayType) {
                                onClick(payView);
                                break;
                            }
                        } catch (Exception e) {
                            //ignore
                        }
                    }
                }
            }
        }
    }

    public boolean checkHasLoadPayTypes() {
        // Returns true only when rows are already loaded; otherwise it starts a new request and
        // returns false at once, since loading is asynchronous.
        boolean hasLoadPayTypes = false;
        if (checkWhetherPayTypeLoaded()) {
            hasLoadPayTypes = true;
        } else {
            requestPayTypes();
        }
        return hasLoadPayTypes;
    }

    protected void startBankCardSelectForResult(Context context) {
        // Defaults to ChangeBankCardActivity unless setChangeBankCardActivityClass supplied
        // another class before this call.
        if (mBankCardSelectActivityClass == null) {
            mBankCardSelectActivityClass = ChangeBankCardActivity.class;
        }
        Intent it = new Intent(context, mBankCardSelectActivityClass);
        // Started from the fragment so the result is delivered to this fragment's
        // onActivityResult.
        startActivityForResult(it, REQUEST_SELECT_BANK_CAR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request or result code, is passed on; onPayChangeCard filters
        // by the intent action.
        onPayChangeCard(data);
    }
    
}
