/*
 * Drives the checkout screen. It loads the user's addresses, keeps one as the selection, fetches
 * checkout totals for that address's area, and renders four sections from the result: address,
 * money detail, payment and invoice. A change of selected address either runs a cross-warehouse
 * stock check or requests totals directly, and every checkout-info response, success or failure,
 * ends in updateDataToUI. Submitting runs the address, payment and invoice validators in that
 * order, may collect a wallet or point password, and then builds a CreateOrderParam from the
 * fields those validators filled. Local broadcasts rebuild the address list, reload totals after a
 * bonus expires, or close the screen when the cart timer ends or payment is done.
 */
package com.synerel.sdk.checkout.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synerel.sdk.address.Address;
import com.synerel.sdk.address.AddressActionConstants;
import com.synerel.sdk.address.control.AddAddressCallback;
import com.synerel.sdk.address.control.AddAddressParam;
import com.synerel.sdk.address.control.AddressNetWorkCallback;
import com.synerel.sdk.address.control.ModifyAddressParam;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.common.view.NoScrollListView;
import com.synerel.sdk.cart.common.view.VSHierarRadioGroup;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.checkout.CheckoutConfig;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.checkout.control.CheckoutController;
import com.synerel.sdk.checkout.control.CheckoutIdcardVerifyCallback;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.checkout.model.CheckoutWarehouseInfo;
import com.synerel.sdk.checkout.model.request.CheckoutWarehouseInfoParam;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderConstants;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.pay.control.PayTypeListViewHolder;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.SelectedPayTypeInfo;
import com.synerel.sdk.point.controller.ExecutePointPayCallback;
import com.synerel.sdk.point.model.entity.ExecutePointPayModel;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.config.SDKStatisticsEventDefine;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.wallet.control.ExecuteWalletPayCallback;
import com.synerel.sdk.wallet.control.WalletPaySelectChangeListener;
import com.synerel.sdk.wallet.control.WalletPayViewHolder;
import com.synerel.sdk.wallet.model.entity.ExecuteWalletPayModel;
import com.synerel.sdk.wallet.model.entity.WalletPaymentParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版本结算首页
 */
public class NewCheckoutMainFragment extends BaseFragment implements CheckoutAddressListAdapter.IdentifyCallback {

    // View
    protected LayoutInflater mLayoutInflater;
    protected ScrollView mMain_SV;

    protected SDKTitleBar mCheckoutTitleBar;

    protected View mCheckoutIdcardVerifyTipView;
    protected View mAddressRootView;
    protected View mAddAddress_V;
    protected View mAddAddress_Layout;
    protected View mAddAddress_BT;
    protected View mCurrentAddressContainer_Layout;
    protected View mCurrentAddress_Layout;
    protected TextView mName_TV;
    protected TextView mMobile_TV;
    protected TextView mAddress_TV;
    protected TextView mTransportDay_TV;
    protected View mIdVerify_Layout;
    protected View mExpandList_Layout;
    protected View mAddressList_Layout;
    protected NoScrollListView mAddressList_LV;
    protected View mCollapseList_Layout;
    protected ViewGroup mAddressListContainer_Layout;

    protected View mMoneyDetailRootView;
    protected ViewGroup mMoneyDetailContainer;

    protected View mGoods_total_Layout;
    protected TextView mGoods_total_value_TV;

    protected View mFavActive_total_layout;
    protected TextView mFavActive_total_value_TV;

    protected View mGiftCard_total_layout;
    protected TextView mGiftCard_total_label_TV;
    protected TextView mGiftCard_total_value_TV;

    protected ViewGroup mCheckout_detail_freight_Layout;

    protected View mCheckou_sum_Layout;

    protected TextView mSum_TV;
    protected TextView mSaved_TV;
    protected View mSubmit_Layout;
    protected TextView mSubmitLabel_TV;

    protected View mRemain_pay_layout;
    protected TextView mRemainValue_tv;

    protected View mPayRootView;
    protected View mPayRootViewForSelectMode;
    protected View mPayListContentView;
    protected View mPayListContainer_Layout;

    /**
     * 健康基金
     */
    protected View mMoneyPointLayout;
    protected TextView mMoneyPointValue_TV;
    protected View mPointRootView;
    protected TextView mPointUsableCount_Tv;
    protected TextView mPointValue_Tv;

    protected TextView mSelectedPayType_TV;

    protected View mBillExtraRootView;
    protected View mBill_Layout;
    protected View mBillHint_Layout;
    protected View mBillCheck_IV;
    protected View mBillHint_V;
    protected View mBillNoBillHint_V;

    protected View mBillDetail_Layout;
    protected VSHierarRadioGroup mBillType_RG;
    protected EditText mBillTitle_ET;

    protected View mNoBill_Layout;
    protected View mNoBillWhy_V;


    // String
    protected String mMoneyFormat;
    protected String mSavedMoneyFormat;
    protected String mMoneyMinusFormat;

    // Controller
    protected CheckoutController mCheckoutController;

    // Adapter
    protected CheckoutAddressListAdapter mCheckoutAddressListAdapter;

    // Data
    protected CheckoutInfo mCheckoutInfo;
    /**
     * Both ids are written in two places. setSelectedAddressInfoQuietly copies them from the
     * selected address, and validateAddressForNonSelectMode clears them and refills them only when
     * validation passes. requestCheckoutInfo sends mAreaId, while requestCorssHouseInfo and
     * doSubmit send mAddressId, so a failed address validation leaves both null until the next
     * selection.
     */
    protected String mAreaId;
    protected String mAddressId;
    /**
     * Filled only by validatePayTypeForNonSelectMode, which resets it to null first. doSubmit
     * dereferences it, so doSubmit must only run after a successful payment validation.
     */
    protected SelectedPayTypeInfo mPaySelectModel;
    /**
     * Set by validateBill on each submit. mBillType gets "0", "1" or "2" from getBillType.
     * mBillTitle restarts as an empty string and takes the trimmed input only when the invoice box
     * is ticked and a type is checked. checkSaveBillCache reads mBillTitle again after the order
     * succeeds.
     */
    protected String mBillType;
    protected String mBillTitle;

    /**
     * Rebuilt by updatePayTypeViewForNonSelectMode on each update, and set to null whenever totals
     * or a selected address are missing. A null holder here makes payment validation fail with the
     * no-pay-type tip.
     */
    protected PayTypeListViewHolder mPayTypeSelectFragment;
    protected OrderModelForPay mOrderModelForPay;

    protected AddressInfo mSelectedAddressInfo;
    /**
     * Holds the address that was selected before the latest change. checkBillTitleWithAddressInfo
     * compares its consignee with the personal invoice title to decide whether the title should
     * follow the new address.
     */
    protected AddressInfo mLastRecentAddressInfo;
    /**
     * Local copy of the address list, rebuilt from Address.getAddressList() in
     * onAddressListRefreshed. The selected entry is kept at index 0 with isCurrent set. The list's
     * size decides between the add prompt, the single current-address card and the expanded list.
     */
    protected List<AddressInfo> mAddressLocalList;
    /**
     * True from requestAddressList until the first selection change.
     * setSelectedAddressInfoWhenChanged turns it into scene id "0" for that first cross-warehouse
     * check and "1" for later ones.
     */
    protected boolean mInit;

    /**
     * Remembered invoice titles, one per invoice type, so switching between personal and company,
     * or unticking and reticking the box, restores what was typed for each type. The company slot
     * is seeded from the saved preference in initLocalBillCache. The personal slot also follows
     * the consignee through checkBillTitleWithAddressInfo.
     */
    protected CharSequence mLastRecentBillTitle_Per;
    protected CharSequence mLastRecentBillTitle_Com;

    /**
     * When false and more than one address exists, only the current-address card is shown.
     * Expanding sets it to true; collapsing or any selection change resets it.
     */
    protected boolean mIsShowingList;
    /**
     * Guards showProgress so that a request started while another is running does not call
     * CartSupport.showProgress again. hideProgress clears it unconditionally, so the first
     * completion resets it even if another request is still pending.
     */
    protected boolean mIsProgress;

    protected View mWalletPayRootView;

    protected WalletPayViewHolder mWalletPayViewHolder;

    protected CheckBox mPointTipsMore;
    protected TextView mPointTips;

    protected View mPointCheck_IV;

    /**
     * Rebuilt by updateWalletPayView from the latest totals and the point checkbox. It is handed
     * to the wallet view either when the view is created or through updateParam.
     */
    protected WalletPaymentParam mWalletPaymentParam;

    protected View mCheckoutPayLimitV;

    /**
     * The list starts empty with room for five entries, and the address list view starts
     * collapsed. All views are bound later in initView.
     */
    public NewCheckoutMainFragment() {
        mAddressLocalList = new ArrayList<AddressInfo>(5);
        mIsShowingList = false;
    }

    @Override
    protected String getPageName() {
        return "settleaccounts";
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_checkout_main;
    }

    @Override
    protected void initView(View rootView) {
        // The inflater must be set before the section initializers run, because the address and
        // money-detail sections inflate their layouts with it.
        mLayoutInflater = LayoutInflater.from(getActivity());
        mMain_SV = (ScrollView) rootView.findViewById(R.id.checkout_main_sv);
        // The title bar and its timer exist only inside CheckoutMainActivity. Elsewhere
        // mCheckoutTitleBar stays null and the timer methods do nothing.
        if (getActivity() instanceof CheckoutMainActivity) {
            mCheckoutTitleBar = ((CheckoutMainActivity) getActivity()).getSDKTitleBar();
            mCheckoutTitleBar.getTimerView().setTickFormat(1);
        }
        // Order matters here: initMoneyDetailView loads mMoneyFormat, and initPayTypeView formats
        // the point row's zero value with it, so the money detail must be initialized before the
        // pay type section.
        initAddressView(rootView);
        initMoneyDetailView(rootView);
        initPayTypeView(rootView);
        initBillView(rootView);
    }

    @Override
    protected void initListener() {
        initAddressListener();
        initMoneyDetailListener();
        initPayTypeListener();
        initBillListener();
    }

    @Override
    protected String[] provideBroadcastActions() {
        // The four actions handled in onReceiveBroadcast: an address refresh rebuilds the address
        // state, cart timer finish and pay done close the screen, and bonus expiry re-requests
        // totals. This fragment also sends ORDER_BONUS_EXPIRE itself from onCreateOrderFailed, so
        // that failure ends in a fresh checkout-info request.
        return new String[]{
                AddressActionConstants.ADDRESS_LIST_REFRESH,
                CartActionConstants.CART_TIMER_FINISH,
                OrderActionConstants.ORDER_PAY_DONE_ACTION,
                OrderActionConstants.ORDER_BONUS_EXPIRE
        };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (AddressActionConstants.ADDRESS_LIST_REFRESH.equals(action)) {
            onAddressListRefreshed();
        } else if (CartActionConstants.CART_TIMER_FINISH.equals(action)) {
            onCartTimerFinish();
        } else if (OrderActionConstants.ORDER_PAY_DONE_ACTION.equals(action)) {
            onOrderPayDone();
        } else if (OrderActionConstants.ORDER_BONUS_EXPIRE.equals(action)) {
            requestCheckoutInfo();
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The controller must exist before any request. Only the address list is requested here;
        // checkout totals follow from setSelectedAddressInfoWhenChanged once an address is picked.
        mCheckoutController = CheckoutCreator.getCheckoutController();
        requestAddressList();
    }

    /**
     * Records the scene id and asks the server whether the selected address's warehouses can
     * supply the goods. The scene id is "0" on the first selection, "1" on later ones and "3"
     * after an order failed on a stock code. Progress is hidden before the result is handled, so
     * that a requestCheckoutInfo started from handleCrossHouseOrder can show it again. A null
     * result leaves the screen without fresh totals.
     */
    protected void requestCorssHouseInfo(final String sceneId) {
        CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix + "active_sdk_crossbin_crossbin", "situation_crossbin", sceneId);
        CheckoutWarehouseInfoParam param = new CheckoutWarehouseInfoParam();
        param.addressId = mAddressId;
        showProgress(getActivity());
        mCheckoutController
                .requestOrderWarehouseInfo(param,
                        new VipAPICallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                hideProgress(getActivity());
                                CheckoutWarehouseInfo checkoutWarehouseInfo = (CheckoutWarehouseInfo) obj;
                                if (checkoutWarehouseInfo != null) {
                                    handleCrossHouseOrder(checkoutWarehouseInfo.code, checkoutWarehouseInfo.getMessage(),
                                            checkoutWarehouseInfo.goodsWarehouseInfo, sceneId);
                                }
                            }

                            @Override
                            public void onFailed(VipAPIStatus status) {
                                hideProgress(getActivity());
                                CartSupport.showError(getActivity(), status.getMessage());

                            }
                        }
                );
    }

    /**
     * Maps the warehouse check result. Both OK codes go straight to requestCheckoutInfo, and the
     * fully-stocked one also records an event. The two shortage codes open a dialog that offers
     * changing the address or adjusting the cart with wareKey. Any other code shows msg as an
     * error. For example, ORDER_CROSS_STOCK_NOT_ALL with scene id "1" leads to
     * processCrossSomeGoods.
     */
    protected void handleCrossHouseOrder(int code, String msg, String wareKey, String sceneId) {
        switch (code) {
            case OrderConstants.ORDER_CROSS_OK:
                requestCheckoutInfo();
                break;
            case OrderConstants.ORDER_CROSS_STOCK_OK:
                CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix + "active_sdk_crossbin_allgoods", "situation_all", sceneId);
                requestCheckoutInfo();
                break;
            case OrderConstants.ORDER_CROSS_STOCK_HAVE_NONE:
                processCrossNoGoods(wareKey, msg, sceneId);
                break;
            case OrderConstants.ORDER_CROSS_STOCK_NOT_ALL:
                processCrossSomeGoods(wareKey, msg, sceneId);
                break;
            default:
                hideProgress(getActivity());
                CartSupport.showError(getActivity(), msg);
        }
    }

    /**
     * Partial-stock dialog. The left button opens address editing for the selected address and
     * passes whether ID card verification is needed. The right button opens the cross-warehouse
     * adjustment with wareKey and then finishes this activity, so the user leaves checkout.
     * Neither button re-requests totals directly.
     */
    protected void processCrossSomeGoods(final String wareKey, String msg, String sceneId) {
        CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix + "active_sdk_crossbin_somegoods", "situation_some", sceneId);
        CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
        dialog.text(msg);
        dialog.leftBtn(R.string.sdk_checkout_cross_dialog_modify_address, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CpEvent.trig(CpConfig.event_prefix + "active_sdk_changeplace_somegoods");
                ModifyAddressParam param = new ModifyAddressParam(mSelectedAddressInfo, needVerifyIdCard());
                Address.modifyAddress(getActivity(), param, null);
            }
        }).rightBtn(R.string.sdk_checkout_cross_dialog_back_to_car, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CpEvent.trig(CpConfig.event_prefix + "active_sdk_backtocar_somegoods");
                CheckoutCreator.getCheckoutFlow().gotoCrossAdjust(getActivity(), wareKey);
                getActivity().finish();
            }
        }).build().show();
    }

    /**
     * Same dialog shape as processCrossSomeGoods; only the event names and the right button's text
     * differ. It is used for the code meaning none of the goods can be supplied.
     */
    protected void processCrossNoGoods(final String wareKey, String msg, String sceneId) {
        CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix + "active_sdk_crossbin_nogoods", "situation_no", sceneId);
        CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
        dialog.text(msg);
        dialog.leftBtn(R.string.sdk_checkout_cross_dialog_modify_address, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CpEvent.trig(CpConfig.event_prefix + "active_sdk_changeplace_nogoods");
                ModifyAddressParam param = new ModifyAddressParam(mSelectedAddressInfo, needVerifyIdCard());
                Address.modifyAddress(getActivity(), param, null);
            }
        }).rightBtn(R.string.sdk_checkout_cross_dialog_reshop, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CpEvent.trig(CpConfig.event_prefix + "active_sdk_reshop_nogoods");
                CheckoutCreator.getCheckoutFlow().gotoCrossAdjust(getActivity(), wareKey);
                getActivity().finish();
            }
        }).build().show();
    }

    /**
     * Redraws all four sections from mCheckoutInfo and the selected address. Each updater handles
     * a null mCheckoutInfo by hiding or clearing its part.
     */
    protected void updateDataToUI() {
        updateAddressView();
        updateMoneyDetailView();
        updatePayTypeView();
        updateBillView();
    }

    // ------------------------------------------------ Checkout Info Request
    // Begin -------------------------------------------
    protected void requestCheckoutInfo() {
        // The activity is captured once, so the success and failure handlers report in the context
        // that started the request. Progress, by contrast, is hidden through getActivity() at
        // callback time.
        final Context context = getActivity();
        showProgress(context);
        mCheckoutController.requestCheckoutInfo(context, mAreaId, new VipAPICallback() {
            @Override
            public void onSuccess(Object obj) {
                onRequestCheckoutInfoSuccess(context, obj);
                hideProgress(getActivity());
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestCheckoutInfoFailed(context, status);
                hideProgress(getActivity());
            }
        });
    }

    protected void onRequestCheckoutInfoSuccess(Context context, Object data) {
        // The response replaces the previous totals wholesale. Everything that depends on amount,
        // from the sum to the pay list and the invoice section, is recomputed in updateDataToUI.
        mCheckoutInfo = (CheckoutInfo) data;
        updateDataToUI();
    }

    protected void onRequestCheckoutInfoFailed(Context context, VipAPIStatus status) {
        // mCheckoutInfo is not cleared on failure. The screen is redrawn with the previous totals,
        // or in its empty state if none were ever loaded.
        CartSupport.showError(context, status.getMessage());
        updateDataToUI();
    }

    // ------------------------------------------------ Checkout Info Request
    // End ---------------------------------------------

    // ------------------------------------------------ Submit And Do Pay Begin
    // -------------------------------------------
    protected void onSubmitClicked(View v) {
        // The validators run in this order and stop at the first failure. validateAddress fills
        // mAreaId and mAddressId, validatePayType fills mPaySelectModel, and validateBill fills
        // mBillType and mBillTitle. doSubmit reads all of these, so it is reached only after all
        // three succeed. For example, with no address selected, payment and invoice are never
        // checked.
        if (validateAddress() && validatePayType() && validateBill()) {
            executeWalletPayBeforeSubmit();
        }
    }

    /**
     * Decides which password, if any, goes with the order. A selected wallet takes precedence.
     * Otherwise, if the point box is ticked and the points to spend reach the quick-pay maximum,
     * the point module collects a password first. Example: with a maximum of 500, spending 300
     * points submits with a null password, while 500 points runs the point step first. Cancelling
     * either step submits nothing.
     */
    protected void executeWalletPayBeforeSubmit() {
        if (isWalletPaySelected()) {
            final Context context = getActivity();
            ExecuteWalletPayModel executeWalletPayModel = new ExecuteWalletPayModel(getWalletPayMoney());
            InternalModuleRegister.getWallet().executeWalletPay(context, executeWalletPayModel, new ExecuteWalletPayCallback() {
                @Override
                public void onPaySuccess(String password) {
                    doSubmit(password);
                }

                @Override
                public void onUserCanceled() {
                }
            });
        } else if (mPointCheck_IV.isSelected() && mCheckoutInfo.amount.virtualMoneyToPoints >= InternalModuleRegister.getPoint().getMaxQuickPayPoint()) {
            ExecutePointPayModel model = new ExecutePointPayModel(mCheckoutInfo.amount.virtualMoneyToPoints);
            InternalModuleRegister.getPoint().executePointPay(getActivity(), model, new ExecutePointPayCallback() {
                @Override
                public void onPaySuccess(String password) {
                    doSubmit(password);
                }

                @Override
                public void onUserCanceled() {

                }
            });
        } else {
            doSubmit(null);
        }

    }

    /**
     * Builds the order from state prepared earlier. The ids and invoice fields come from the
     * validators, the payment fields from mPaySelectModel, and the session supplies the user
     * secret and token. The progress call here goes straight to CartSupport and does not touch
     * mIsProgress.
     */
    protected void doSubmit(String password) {

        final Context context = getActivity();

        CartSupport.showProgress(context);

        CreateOrderParam param = new CreateOrderParam();
        param.addressId = mAddressId;
        param.invoice = mBillTitle;
        param.invoiceType = mBillType;
        param.warehouse = CartSupport.getWarehouse(context);
        param.paymentWay = mPaySelectModel.getPaymentWayForNetwork();
        param.payId = mPaySelectModel.getPayIdForNetwork();
        param.payType = mPaySelectModel.getPayTypeForNetwork();
        param.source = CartSupport.getSource();
        param.unionMark = CartConfig.unionMark;
        param.appName = CartSupport.getAppName();
        param.password = password;
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        // All three coupon fields stay null when no promotion selection is in use; otherwise they
        // are copied from the same SelectPMSInfo.
        SelectPMSInfo selectPMSInfo = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
        String couponType = null;
        if (selectPMSInfo != null)
            couponType = selectPMSInfo.couponType;
        String favourableId = null;
        if (selectPMSInfo != null)
            favourableId = selectPMSInfo.favourableId;
        String brandCoupon = null;
        if (selectPMSInfo != null)
            brandCoupon = selectPMSInfo.brandCoupon;
        param.couponType = couponType;
        param.favourableId = favourableId;
        param.brandCoupon = brandCoupon;
        // Both flags are sent as the strings "1" or "0". usePurse follows the wallet selection and
        // vmoney follows the point checkbox, so a ticked point box gives vmoney "1".
        param.usePurse = isWalletPaySelected() ? "1" : "0";
        param.vmoney = (mPointCheck_IV.isSelected() ? 1 : 0) + "";
        mCheckoutController.gotoPay(context, param, mPaySelectModel.isCod(),
                new VipAPICallback() {

                    @Override
                    public void onSuccess(Object object) {

                        onCreateOrderSuccess(context, object);
                        CartSupport.hideProgress(context);

                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {

                        onCreateOrderFailed(context, status);
                        CartSupport.hideProgress(context);

                    }

                });
    }

    protected void onCreateOrderSuccess(Context context, Object object) {
        // The invoice title is cached only after the order is created, so a failed order never
        // writes the preference.
        checkSaveBillCache(context);
        // 支付成功页读取下单时的结算信息
        OrderCreator.getOrderController().setCurrentCheckoutInfo(mCheckoutInfo);
    }

    protected void onCreateOrderFailed(Context context, VipAPIStatus status) {
        // Dispatches on the server status code. A warehouse error offers changing city or address.
        // The FDS error code shows the server message with an OK button. The stock-shortage codes
        // rerun the warehouse check with scene id "3", but only when cross-warehouse handling is
        // on; otherwise they fall through to the plain error. An expired bonus shows a dialog and
        // broadcasts ORDER_BONUS_EXPIRE. Any other code shows the message as an error.
        if (OrderActionConstants.ORDER_WAREHOUSE_STATUS_CODE == status.getCode()) {
            CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
            dialog.text(R.string.order_create_tip_warehouse_error);
            dialog.leftBtn(R.string.order_create_tip_warehouse_error_op_change_warehouse, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    CartSupport.goResetCity(getActivity());
                }
            }).rightBtn(R.string.order_create_tip_warehouse_error_op_change_address, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ModifyAddressParam param = new ModifyAddressParam(mSelectedAddressInfo, needVerifyIdCard());
                    Address.modifyAddress(getActivity(), param, null);
                }
            }).build().show();
        } else if (OrderActionConstants.ORDER_FDS_ERRO_STATUS_CODE == status.getCode()) {
            CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
            dialog.text(status.getMessage())
                    .midBtn(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).build().show();
        } else if (CheckoutConfig.useCrossHosue && (OrderConstants.ORDER_CROSS_STOCK_HAVE_NONE == status.getCode()
                || OrderConstants.ORDER_CROSS_STOCK_NOT_ALL == status.getCode())) {
            requestCorssHouseInfo("3");
        } else if (OrderActionConstants.ORDER_BONUS_EXPIRE_STATUS_CODE == status.getCode()) {
            Dialog dialog = new CustomDialogBuilder(getActivity())
                    .title(R.string.bonus_expire_dialog_title)
                    .text(R.string.bonus_expire_dialog_content)
                    .midBtn(R.string.bonus_activate_mid2, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).build();
            dialog.show();

            // onReceiveBroadcast in this fragment answers this action with requestCheckoutInfo, so
            // totals are reloaded while the dialog is on screen.
            LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_BONUS_EXPIRE);
        } else {
            CartSupport.showError(context, status.getMessage());
        }
    }

    // ------------------------------------------------ Submit And Do Pay End
    // ---------------------------------------------

    // --------------------------------------------- Progress --------------------------------------------------------

    protected void showProgress(Context context) {
        // Only the first call since the last hideProgress reaches CartSupport, so overlapping
        // requests share one indicator.
        if (!mIsProgress) {
            mIsProgress = true;
            CartSupport.showProgress(context);
        }
    }

    public void hideProgress(Context context) {
        // Resets the flag without counting callers, so the next showProgress reaches CartSupport
        // again.
        mIsProgress = false;
        CartSupport.hideProgress(context);
    }

    // --------------------------------------------- Common --------------------------------------------------------
    @Override
    public void onLeftClicked() {
        CpEvent.trig(CpConfig.event_prefix + "checkout_back");
        finish();
    }

    @Override
    public void finish() {
        // The fragment may be detached when a broadcast or callback arrives, and then there is no
        // activity to finish.
        if (getActivity() != null)
            getActivity().finish();
    }

    /**
     * When the cart hold time runs out, the checkout screen is closed rather than refreshed.
     */
    protected void onCartTimerFinish() {
        finish();
    }

    protected void onOrderPayDone() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the title bar countdown when the fragment is destroyed. Outside
        // CheckoutMainActivity the call does nothing.
        stopCartTimer();
    }

    //
    // --------------------------------------------- Money Detail
    // Begin----------------------------------------------
    // Init
    protected void initMoneyDetailView(View rootView) {

        // Format strings shared by all money text on the screen. They are loaded here, before
        // initPayTypeView uses mMoneyFormat for the point row.
        mMoneyFormat = getString(R.string.cart_money);
        mSavedMoneyFormat = getString(R.string.cart_saved_money);
        mMoneyMinusFormat = getString(R.string.cart_money_minus);

        mMoneyDetailRootView = rootView.findViewById(R.id.checkout_detail_container_rlt);
        mMoneyDetailContainer = (ViewGroup) mMoneyDetailRootView
                .findViewById(R.id.checkout_detail_list_container_frt);

        // The detail rows come from a separate layout inflated into the container, so their
        // lookups go through mMoneyDetailContainer rather than rootView.
        mLayoutInflater.inflate(R.layout.sdk_checkout_detail, mMoneyDetailContainer);

        mGoods_total_Layout = mMoneyDetailContainer.findViewById(R.id.checkout_goods_total_layout);
        mGoods_total_value_TV = (TextView) mGoods_total_Layout.findViewById(R.id.checkout_goods_total_value_tv);

        mFavActive_total_layout = mMoneyDetailContainer.findViewById(R.id.checkout_favactive_total_layout);
        mFavActive_total_value_TV = (TextView) mFavActive_total_layout
                .findViewById(R.id.checkout_favactive_total_value_tv);

        mGiftCard_total_layout = mMoneyDetailContainer.findViewById(R.id.checkout_giftcard_total_layout);
        mGiftCard_total_label_TV = (TextView) mGiftCard_total_layout.findViewById(R.id.checkout_giftcard_total_tv);
        mGiftCard_total_value_TV = (TextView) mGiftCard_total_layout
                .findViewById(R.id.checkout_giftcard_total_value_tv);

        mCheckout_detail_freight_Layout = (ViewGroup) mMoneyDetailContainer
                .findViewById(R.id.checkout_detail_freight_container);

        // The sum bar also holds the submit button, so hiding mCheckou_sum_Layout in
        // updateMoneyDetailView also removes the way to submit.
        mCheckou_sum_Layout = rootView.findViewById(R.id.cart_main_info_rl);

        mSum_TV = (TextView) mCheckou_sum_Layout.findViewById(R.id.cart_main_info_price_total_tv);
        mSaved_TV = (TextView) mCheckou_sum_Layout.findViewById(R.id.cart_main_info_price_save_tv);
        mSubmit_Layout = mCheckou_sum_Layout.findViewById(R.id.cart_main_account_layout);
        mSubmitLabel_TV = (TextView) mSubmit_Layout.findViewById(R.id.cart_main_info_account_label);
        mSubmitLabel_TV.setText(R.string.checkout_goto_pay_label);

        // 健康基金
        mMoneyPointLayout = mMoneyDetailContainer.findViewById(R.id.checkout_point_total_layout);
        // The point row is only switched on here. When points are disabled, it keeps whatever
        // visibility the layout gives it.
        if (InternalModuleRegister.getPoint().isEnablePoint()) {
            mMoneyPointLayout.setVisibility(View.VISIBLE);
        }

        mMoneyPointValue_TV = (TextView) mMoneyDetailContainer.findViewById(R.id.checkout_point_total_value_tv);

        this.mRemain_pay_layout = rootView.findViewById(R.id.remain_layout);

        this.mRemainValue_tv = (TextView) rootView.findViewById(R.id.remain_value_tv);
    }

    // Listener

    protected void initMoneyDetailListener() {
        // Submit is the only caller of onSubmitClicked.
        mSubmit_Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onSubmitClicked(v);
            }
        });
    }

    // Update UI
    protected void updateMoneyDetailView() {

        // amount is read once. A null CheckoutInfo and a null amount both take the empty branch,
        // which clears the values, hides the sum bar with its submit button and stops the timer.
        CheckoutInfo.AmountTotalInfo amountTotalInfo = mCheckoutInfo == null ? null
                : (mCheckoutInfo.amount == null ? null : mCheckoutInfo.amount);

        if (amountTotalInfo == null) {
            mGoods_total_value_TV.setText(null);

            mFavActive_total_layout.setVisibility(View.GONE);
            mFavActive_total_value_TV.setText(null);

            mGiftCard_total_value_TV.setText(null);

            mSum_TV.setText(null);
            mSaved_TV.setText(null);
            mCheckou_sum_Layout.setVisibility(View.GONE);
            stopCartTimer();

            mMoneyPointValue_TV.setText("");

            updateFreights(null);
        } else {
            // goods_total
            mGoods_total_value_TV.setText(String.format(mMoneyFormat, amountTotalInfo.goodsTotal));
            // favactive_total
            if (amountTotalInfo.hasActiveFavTotal()) {
                mFavActive_total_value_TV.setText(String.format(mMoneyMinusFormat, amountTotalInfo.activeFavTotal));
                mFavActive_total_layout.setVisibility(View.VISIBLE);
            } else {
                mFavActive_total_value_TV.setText(null);
                mFavActive_total_layout.setVisibility(View.GONE);
            }
            // giftcard_total OR coupon_giftcard_total
            if (NumberUtils.getDouble(amountTotalInfo.codeBonusTotal) > 0) {
                mGiftCard_total_label_TV.setText(R.string.checkout_money_bonus_total_label);
                mGiftCard_total_value_TV.setText(String.format(mMoneyFormat, amountTotalInfo.codeBonusTotal));
            } else {
                mGiftCard_total_label_TV.setText(R.string.checkout_money_coupon_total_label);
                mGiftCard_total_value_TV.setText(String.format(mMoneyFormat, amountTotalInfo.couponTotal));
            }

            // The displayed sum adds the point-backed money back onto the amount left to pay. For
            // example, payTotal "88.5" and virtualMoney "11.5" give 100.0, formatted with
            // mMoneyFormat.
            float payTotal = NumberUtils.getFloat(amountTotalInfo.payTotal);
            float virtualMoney = NumberUtils.getFloat(amountTotalInfo.virtualMoney);
            mSum_TV.setText(String.format(mMoneyFormat, Float.valueOf(payTotal + virtualMoney)));
            if (NumberUtils.getDouble(amountTotalInfo.savingGoodsTotal) > 0) {
                mSaved_TV.setText(String.format(mSavedMoneyFormat, amountTotalInfo.savingGoodsTotal));
            } else {
                mSaved_TV.setText(null);
            }

            // timer
            long remainingTime = CartCreator.getCartController().getRemainingTime();
            if (remainingTime > 0) {
                mCheckou_sum_Layout.setVisibility(View.VISIBLE);
                startCartTimer(remainingTime);
            } else {
                stopCartTimer();
                mCheckou_sum_Layout.setVisibility(View.GONE);
            }

            // point
            if (InternalModuleRegister.getPoint().isEnablePoint()) {
                if (mPointCheck_IV.isSelected()) {
                    mMoneyPointValue_TV
                            .setText(String.format(mMoneyFormat, amountTotalInfo.virtualMoney));
                } else {
                    mMoneyPointValue_TV.setText(String.format(mMoneyFormat, 0));
                }
            }

            // Freights Items
            updateFreights(amountTotalInfo.amountList);
        }
    }

    // 更新费用 - 标题、值 -
    protected void updateFreights(List<CheckoutInfo.AmountTotalInfo> amountList) {
        // Rows are rebuilt from scratch on every update, one per entry in the amount list, each
        // showing the supplier name and shipping fee. A null list leaves the freight area empty.
        mCheckout_detail_freight_Layout.removeAllViews();
        if (amountList != null) {
            for (int i = 0; i < mCheckoutInfo.amount.amountList.size(); i++) {
                CheckoutInfo.AmountTotalInfo amount = mCheckoutInfo.amount.amountList.get(i);
                View itemView = mLayoutInflater.inflate(R.layout.sdk_checkout_detail_freight_item,
                        mCheckout_detail_freight_Layout, false);
                TextView nameTV = (TextView) itemView.findViewById(R.id.checkout_freight_item_name_tv);
                TextView valueTV = (TextView) itemView.findViewById(R.id.checkout_freight_item_value_tv);

                nameTV.setText(amount.supplierName);
                valueTV.setText(getString(R.string.cart_money, amount.shippingFee));
                mCheckout_detail_freight_Layout.addView(itemView);
            }
        }
    }

    // --------------------------------------------- Money Detail End----------------------------------------------

    // --------------------------------------------- Pay View Begin ----------------------------------------------
    // Init

    protected void initPayTypeView(View rootView) {
        initWalletPayView(rootView);
        initPayTypeViewForNonSelectMode(rootView);
    }

    // Listener

    protected void initPayTypeListener() {
        initWalletPayListener();
        initPayTypeListenerForNonSelectMode();
    }

    // Update UI

    protected void updatePayTypeView() {
        // The order matters. updateWalletPayView creates or updates the wallet holder, and
        // updatePayTypeViewForNonSelectMode creates the pay list holder. Only after both exist can
        // updatePayViewWhenToggleUseWallet pass the wallet's remaining amount to the pay list and
        // updateRemaimMoney show it.
        updateWalletPayView();
        updatePayTypeViewForNonSelectMode();
        updatePayViewWhenToggleUseWallet();
        updatePointView();
        updateRemaimMoney();
    }

    protected void updatePointView() {

        // With no totals, the whole point row is hidden. Otherwise the value and the explanation
        // text are refreshed; that text takes the total points, the points to spend and the money
        // they cover, in that order.
        CheckoutInfo.AmountTotalInfo amountTotalInfo = mCheckoutInfo == null ? null : mCheckoutInfo.amount;

        if (amountTotalInfo == null) {
            ViewUtils.setViewVisibility(mPointRootView, View.GONE);
        } else {

            // point value
            mPointValue_Tv.setText(String.format(mMoneyFormat, amountTotalInfo.virtualMoney));
            //健康基金可用积分兑换可用金额的文案
            mPointTips
                    .setText(String.format(getString(R.string.checkout_point_tips), amountTotalInfo.virtualTotalMoneyToPoints,
                            String.valueOf(amountTotalInfo.virtualMoneyToPoints), amountTotalInfo.virtualMoney));

            // Zero usable points disables the row and deselects the box. Any other amount enables
            // it and keeps the user's current choice. The root view is made visible only in
            // the non-zero branch.
            if (amountTotalInfo.virtualMoneyToPoints == 0) {
                mPointUsableCount_Tv.setEnabled(false);
                mPointValue_Tv.setEnabled(false);
                mPointCheck_IV.setSelected(false);
                mPointCheck_IV.setClickable(false);
                mPointTipsMore.setEnabled(false);
            } else {
                ViewUtils.setViewVisibility(mPointRootView, View.VISIBLE);
                mPointUsableCount_Tv.setEnabled(true);
                mPointValue_Tv.setEnabled(true);
                mPointCheck_IV.setClickable(true);
                mPointTipsMore.setEnabled(true);
            }
        }
    }

    protected void updateRemaimMoney() {

        CheckoutInfo.AmountTotalInfo amountTotalInfo = mCheckoutInfo == null ? null : mCheckoutInfo.amount;

        // Without the wallet (no wallet view) nothing remains to be shown beside the pay list.
        if (amountTotalInfo == null || mWalletPayViewHolder == null) {

            ViewUtils.setViewVisibility(mRemain_pay_layout, View.GONE);

        } else {

            // The value is the wallet holder's getRemainPay(), the same figure that
            // updatePayViewWhenToggleUseWallet passes to the pay list.
            ViewUtils.setViewVisibility(mRemain_pay_layout, View.VISIBLE);
            ViewUtils.setViewVisible(mRemain_pay_layout);

            mRemainValue_tv.setText(String.format(mMoneyFormat, mWalletPayViewHolder.getRemainPay()));

        }

    }

    // Validate

    protected boolean validatePayType() {
        // Wallet validation runs first. If it fails, the payment type is not checked and
        // mPaySelectModel is not reset.
        if (validateWalletPay() && validatePayTypeForNonSelectMode()) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean validateCheckoutInfo() {
        // Missing totals trigger a new request and fail this attempt, so the user presses submit
        // again once the totals arrive.
        if (mCheckoutInfo == null) {
            requestCheckoutInfo();
            return false;
        }
        return true;
    }

    protected boolean validatePayTypeSelectModel(SelectedPayTypeInfo payTypeSelectModel) {
        // A null selection shows the no-pay-type tip. This is also the outcome when no pay list
        // has been generated yet.
        if (payTypeSelectModel == null) {
            CartSupport.showTip(getActivity(), getActivity().getResources().getString(R.string.checkout_tip_no_paytype));
            return false;
        }
        return true;
    }

    // ----- Pay View For Non-Select Mode

    protected void initPayTypeViewForNonSelectMode(View rootView) {
        /**
         * Pay center Begin
         */
        mPayRootView = rootView.findViewById(R.id.checkout_pay_container_rlt);

        // For Non-Select Mode Only
        mPayListContentView = mPayRootView.findViewById(R.id.checkout_pay_noneselectmode_content_rlt);
        mPayListContainer_Layout = mPayRootView.findViewById(R.id.checkout_pay_list_container_frt);

        //健康基金支付方式

        this.mPointCheck_IV = mPayRootView.findViewById(R.id.point_pay_check_iv);
        this.mPointRootView = mPayRootView.findViewById(R.id.point_pay_container);
        this.mPointUsableCount_Tv = (TextView) mPointRootView.findViewById(R.id.point_usable_count_tv);
        this.mPointValue_Tv = (TextView) mPointRootView.findViewById(R.id.point_value_tv);

        this.mPointTipsMore = (CheckBox) mPointRootView.findViewById(R.id.point_tips_more);
        this.mPointTips = (TextView) mPointRootView.findViewById(R.id.text_point_tips);

        // When points are enabled, the row starts visible at zero, and the box starts ticked or
        // not according to the point module's default-use setting. updateWalletPayView and
        // doSubmit later read the box state.
        if (InternalModuleRegister.getPoint().isEnablePoint()) {
            this.mPointRootView.setVisibility(View.VISIBLE);
            this.mPointValue_Tv.setText(String.format(mMoneyFormat, 0));
            if (InternalModuleRegister.getPoint().isDefaultUsePoint()) {
                mPointCheck_IV.setSelected(true);
            } else {
                mPointCheck_IV.setSelected(false);
            }
        }

        mPayRootView.setVisibility(View.VISIBLE);
        if (mPayListContentView != null)
            mPayListContentView.setVisibility(View.VISIBLE);
        // The pay list container stays hidden until updatePayTypeViewForNonSelectMode has both
        // totals and a selected address.
        mPayListContainer_Layout.setVisibility(View.GONE);

        initPayLimitView();

    }

    protected void initPayLimitView() {
        mCheckoutPayLimitV = mPayRootView.findViewById(R.id.checkout_pay_limit_v);
        // The pay-limit link is shown only when the config enables it. Tapping it hands the view's
        // context to CartSupport.showPayLimit.
        if (CheckoutConfig.showPayLimit) {
            ViewUtils.setViewVisible(mCheckoutPayLimitV);
            ViewUtils.setOnClickListener(mCheckoutPayLimitV, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartSupport.showPayLimit(v.getContext());
                }
            });
        } else {
            ViewUtils.setViewGone(mCheckoutPayLimitV);
        }
    }

    protected void initPayTypeListenerForNonSelectMode() {
        /**
         * Point、Cash Begin
         */
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CpEvent.trig(CpConfig.event_prefix + SDKStatisticsEventDefine.EVENT_PEANUT_PAY);
                onPointCheckClick();
            }
        };

        //健康基金是否显示
        mPointTipsMore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    mPointTips.setVisibility(View.VISIBLE);
                    CpEvent.trig(SDKStatisticsEventDefine.EVENT_PAY_PEANUT_DETAIL);
                } else {
                    mPointTips.setVisibility(View.GONE);
                }
            }

        });
        /**
         * Point、Cash End
         */

        mPointCheck_IV.setOnClickListener(listener);
        mPointUsableCount_Tv.setOnClickListener(listener);
    }

    protected void updatePayTypeViewForNonSelectMode() {

        // The pay list is generated only when totals and a selected address both exist, because
        // the order model given to it needs the address's area and address ids. Otherwise the
        // holder and the model are dropped, so validation reports that no pay type is chosen.
        CheckoutInfo.AmountTotalInfo amountTotalInfo = mCheckoutInfo == null ? null : mCheckoutInfo.amount;

        if (amountTotalInfo == null) {
            mPayListContainer_Layout.setVisibility(View.GONE);
            mPayTypeSelectFragment = null;
            mOrderModelForPay = null;
        } else {

            AddressInfo addressInfo = mSelectedAddressInfo;

            if (addressInfo == null) {
                mPayListContainer_Layout.setVisibility(View.GONE);
                mPayTypeSelectFragment = null;
                mOrderModelForPay = null;
            } else {

                mPayListContainer_Layout.setVisibility(View.VISIBLE);

                createOrderModelForPay(amountTotalInfo, addressInfo);

                // A fresh pay-type view is generated on every update from the new order model, and
                // it replaces the previous holder reference.
                mPayTypeSelectFragment = InternalModuleRegister.getPay()
                        .generatePayTypeView(getFragmentManager(), R.id.checkout_pay_list_container_frt,
                                mOrderModelForPay);
                mPayListContainer_Layout.setVisibility(View.VISIBLE);

            }

        }
    }

    protected void createOrderModelForPay(CheckoutInfo.AmountTotalInfo amountTotalInfo, AddressInfo addressInfo) {
        // The order model carries the amount from getPayTotalFor3rdPayment, the suppliers, the
        // warehouse from CartSupport, the address's area and address ids, and the result of
        // hasHaitaoGoods().
        mOrderModelForPay = new OrderModelForPay(getPayTotalFor3rdPayment(amountTotalInfo),
                amountTotalInfo.getSuppliers(), CartSupport.getWarehouse(getActivity()),
                addressInfo.areaId, addressInfo.addressId, hasHaitaoGoods());
    }

    // ----- Pay View For Non-Select Mode

    protected boolean validatePayTypeForNonSelectMode() {
        // Cleared first, so a failed validation never leaves an older selection for doSubmit.
        mPaySelectModel = null;

        if (validateCheckoutInfo()) {
            // Two paths. With no holder, or with a loaded list, the current selection (possibly
            // null) is validated. With a list that has not loaded, requestPayTypes is called and
            // false is returned, so the user submits again after loading.
            if (mPayTypeSelectFragment == null || mPayTypeSelectFragment.checkWhetherPayTypeLoaded()) {
                SelectedPayTypeInfo payTypeSelectModel = mPayTypeSelectFragment == null ? null : mPayTypeSelectFragment
                        .getSelectedPayType();
                if (validatePayTypeSelectModel(payTypeSelectModel)) {
                    mPaySelectModel = payTypeSelectModel;
                    return true;
                }
            } else {
                mPayTypeSelectFragment.requestPayTypes();
            }
        }
        return false;
    }

    protected void onPointCheckClick() {
        // The box flips first, so the text update below and the redraw after the new totals both
        // see the new state.
        mPointCheck_IV.setSelected(!mPointCheck_IV.isSelected());

        CheckoutInfo.AmountTotalInfo amountTotalInfo = mCheckoutInfo == null ? null : mCheckoutInfo.amount;

        if (InternalModuleRegister.getPoint().isEnablePoint()) {
            if (mPointCheck_IV.isSelected() && mMoneyPointValue_TV != null && amountTotalInfo != null) {
                mMoneyPointValue_TV.setText(String.format(mMoneyFormat, amountTotalInfo.virtualMoney));
            } else {
                mMoneyPointValue_TV.setText(String.format(mMoneyFormat, 0));
            }
        }

        // Totals are re-requested on every toggle. The redraw in updateDataToUI then passes the
        // new box state into the wallet parameters and the point line.
        requestCheckoutInfo();
    }

    protected String getPayTotalFor3rdPayment(CheckoutInfo.AmountTotalInfo amountTotalInfo) {
        // Hook for the amount handed to third-party payment; here it is payTotal unchanged.
        return amountTotalInfo.payTotal;
    }

    protected void initWalletPayView(View rootView) {
        // With wallet pay switched off in config, the root view stays null. supportWalletPay then
        // returns false, and every wallet method becomes a no-op.
        if (CheckoutConfig.supportWalletPay) {
            mWalletPayRootView = rootView.findViewById(R.id.checkout_wallet_pay_container_frt);
            ViewUtils.setViewGone(mWalletPayRootView);
        }
    }

    protected void initWalletPayListener() {
        // No wallet listener is registered here. The selection-change listener is attached in
        // updateWalletPayView when the holder is created.
        if (!supportWalletPay()) {
            return;
        }
    }

    protected void updateWalletPayView() {
        if (!supportWalletPay()) {
            return;
        }

        CheckoutInfo.AmountTotalInfo amountTotalInfo = mCheckoutInfo == null ? null : mCheckoutInfo.amount;

        if (amountTotalInfo == null) {
            ViewUtils.setViewGone(mWalletPayRootView);
        } else {
            ViewUtils.setViewVisible(mWalletPayRootView);
            // vMoney and selectVMoney tell the wallet how much point-backed money exists and
            // whether the point box is ticked at this moment.
            mWalletPaymentParam = provideWalletPaymentParam(amountTotalInfo);
            mWalletPaymentParam.vMoney = amountTotalInfo.virtualMoney;
            mWalletPaymentParam.selectVMoney = mPointCheck_IV.isSelected();
            // The holder is created once, on the first update that has totals; later updates only
            // push a new parameter. Its selection-change listener reruns the pay list amount and
            // the remaining-money row without requesting new totals.
            if (mWalletPayViewHolder == null) {
                mWalletPayViewHolder = InternalModuleRegister.getWallet()
                        .generateWalletPayView(getFragmentManager(), R.id.checkout_wallet_pay_container_frt,
                                mWalletPaymentParam);
                mWalletPayViewHolder.setOnSelectChangeListener(new WalletPaySelectChangeListener() {
                    @Override
                    public void onSelectChanged(boolean selected) {
                        updatePayViewWhenToggleUseWallet();
                        updateRemaimMoney();
                    }
                });
            } else {
                mWalletPayViewHolder.updateParam(mWalletPaymentParam);
            }
        }
    }

    protected WalletPaymentParam provideWalletPaymentParam(CheckoutInfo.AmountTotalInfo amountTotalInfo) {
        return new WalletPaymentParam(amountTotalInfo.payTotal);
    }

    protected void updatePayViewWhenToggleUseWallet() {
        // Both holders are needed. Before the first totals with an address, one of them is missing
        // and nothing happens.
        if (!supportWalletPay() || mWalletPayViewHolder == null || mPayTypeSelectFragment == null) {
            return;
        }

        double remainPay = mWalletPayViewHolder.getRemainPay();
        mPayTypeSelectFragment.updateUIByPayAmount(remainPay);
    }

    protected boolean validateWalletPay() {
        // An unsupported or unselected wallet counts as valid. A selected wallet only needs loaded
        // totals.
        if (!supportWalletPay() || !isWalletPaySelected()) {
            return true;
        }
        return validateCheckoutInfo();
    }

    protected boolean isWalletPaySelected() {
        return supportWalletPay() && mWalletPayViewHolder != null && mWalletPayViewHolder.isWalletSelected();
    }

    protected String getWalletPayMoney() {
        // The wallet amount is sent as a float string: for example 12.5 becomes "12.5", and no
        // wallet gives "0.0".
        float money = 0;
        if (isWalletPaySelected()) {
            money = mWalletPayViewHolder.getWalletPay();
        }
        return String.valueOf(money);
    }

    protected boolean supportWalletPay() {
        // Both the config flag and a bound root view are required, so a layout without the wallet
        // container also disables wallet pay.
        return CheckoutConfig.supportWalletPay && mWalletPayRootView != null;
    }

    // ----------------------------------------------- Pay View End -------------------------------------------------
    // ----------------------------------------------- Bill View Begin
    // ------------------------------------------------
    // 是否需要进行身份证验证
    protected boolean needVerifyIdCard() {
        // Verification is needed only when the haiTaoTransEnabled flag is on and the current
        // totals report hasHaitaoGoods. With no totals loaded, it is false.
        return isHaiTaoTransEnabled() && hasHaitaoGoods();
    }

    // 是否有海淘商品
    protected boolean hasHaitaoGoods() {
        return mCheckoutInfo != null && mCheckoutInfo.amount != null && mCheckoutInfo.amount.hasHaitaoGoods;
    }

    // Init

    protected void initBillView(View rootView) {
        mBillExtraRootView = rootView.findViewById(R.id.checkout_extra_container_rlt);
        mBill_Layout = mBillExtraRootView.findViewById(R.id.checkout_bill_layout);
        mBillHint_Layout = mBillExtraRootView.findViewById(R.id.checkout_bill_hint_layout);
        mBillCheck_IV = mBillHint_Layout.findViewById(R.id.checkout_bill_hint_cb_iv);
        mBillHint_V = mBillHint_Layout.findViewById(R.id.checkout_bill_hint_tv);
        mBillNoBillHint_V = mBillHint_Layout.findViewById(R.id.checkout_bill_nobill_hint_tv);

        mBillDetail_Layout = mBillExtraRootView.findViewById(R.id.checkout_bill_detail_container_rlt);
        mBillType_RG = (VSHierarRadioGroup) mBillDetail_Layout.findViewById(R.id.checkout_bill_type_rg);
        mBillTitle_ET = (EditText) mBillDetail_Layout.findViewById(R.id.checkout_bill_title_et);

        mNoBill_Layout = mBillExtraRootView.findViewById(R.id.checkout_nobill_layout);
        mNoBillWhy_V = mBillExtraRootView.findViewById(R.id.checkout_nobill_why_v);

        // The invoice section starts hidden and unticked. updateBillView decides which layout to
        // show once totals arrive, and initLocalBillCache preselects the invoice type.
        mBill_Layout.setVisibility(View.GONE);
        mNoBill_Layout.setVisibility(View.GONE);
        mBillDetail_Layout.setVisibility(View.GONE);
        mBillCheck_IV.setSelected(false);

        initLocalBillCache(rootView);
    }

    // Listener
    protected void initBillListener() {
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBillClicked(view);
            }
        };

        // Tapping the hint row, its check mark or its text all toggle the invoice box through
        // onBillClicked.
        mBillHint_Layout.setOnClickListener(listener);
        mBillCheck_IV.setOnClickListener(listener);
        mBillHint_V.setOnClickListener(listener);

        mNoBillWhy_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoBillWhyClicked(v);
            }
        });

        mBillType_RG.setOnCheckedChangeListener(new VSHierarRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(VSHierarRadioGroup group, int checkedId, int lastCheckedId) {
                onBillTypeChanged(group, checkedId, lastCheckedId);

            }
        });
    }

    protected void initLocalBillCache(View rootView) {
        // A cached, non-empty title preselects the company type and becomes its remembered title;
        // without one, the personal type is checked. checkSaveBillCache writes this cache after a
        // successful order.
        String cachedBillTitle = PreferenceUtils.getValue(rootView.getContext(), CheckoutConfig.CHECKOUT_SHARE,
                CheckoutConfig.CHECKOUT_KEY_BILL_TITLE, (String) null);

        if (!TextUtils.isEmpty(cachedBillTitle)) {
            mBillType_RG.check(R.id.checkout_bill_type_com_rb);
            mLastRecentBillTitle_Com = cachedBillTitle;
        } else {
            mBillType_RG.check(R.id.checkout_bill_type_per_rb);
        }
    }

    protected void checkSaveBillCache(Context context) {
        // Runs only when the invoice box is ticked. A non-empty company title is saved, and a
        // personal invoice or an empty title saves null in its place. Example: a ticked company
        // invoice titled "Title A" stores "Title A".
        if (mBillCheck_IV.isSelected()) {
            String saveBillTitle = null;
            if (isBillComType(mBillType_RG.getCheckedRadioButtonId()) && !TextUtils.isEmpty(mBillTitle)) {
                saveBillTitle = mBillTitle;
            }

            PreferenceUtils.saveValue(context, CheckoutConfig.CHECKOUT_SHARE, CheckoutConfig.CHECKOUT_KEY_BILL_TITLE,
                    saveBillTitle);
        }
    }

    protected void onBillClicked(View view) {
        // Toggles the invoice box and closes the keyboard either way. Ticking shows the details,
        // scrolls them into view and restores the remembered title for the checked type. Unticking
        // hides them after saving the current input.
        boolean oldState = mBillCheck_IV.isSelected();
        boolean newState = !oldState;
        mBillCheck_IV.setSelected(newState);
        Utils.keyboardOff(getActivity(), mBillTitle_ET);

        if (newState) {
            mBillDetail_Layout.setVisibility(View.VISIBLE);
            // Posted rather than run inline, so the scroll happens after this click handler
            // returns and reads the detail height at that later point.
            mMain_SV.postDelayed(mBillOpenScrollRun, 0);
            restoreUseBillStateWhenChecked();
        } else {
            mBillDetail_Layout.setVisibility(View.GONE);
            saveUseBillStateWhenUnChecked();
        }
    }

    protected void onNoBillWhyClicked(View view) {
        new CustomDialogBuilder(getActivity())
                .text(R.string.checkout_nobill_reason_tip)
                .midBtn(R.string.know, null).build().show();
    }

    protected void onBillTypeChanged(VSHierarRadioGroup group, int checkedId, int lastCheckedId) {

        // The stored titles are copied before the outgoing type's input is saved, and the incoming
        // text is taken from these copies. This matters when lastCheckedId is neither type: both
        // fields are cleared, yet the text shown still comes from the values held before clearing.
        // Example: switching from personal to company stores the typed personal title and shows
        // the remembered company title.
        CharSequence lastRecentBillTitle_Per = mLastRecentBillTitle_Per;
        CharSequence lastRecentBillTitle_Com = mLastRecentBillTitle_Com;

        if (isBillPerType(lastCheckedId)) {
            mLastRecentBillTitle_Per = getCurrentInputBillTitle();
        } else if (isBillComType(lastCheckedId)) {
            mLastRecentBillTitle_Com = getCurrentInputBillTitle();
        } else {
            mLastRecentBillTitle_Per = null;
            mLastRecentBillTitle_Com = null;
        }

        if (isBillPerType(checkedId)) {
            trigBillCpEvent(true);
            ViewUtils.setText(mBillTitle_ET, lastRecentBillTitle_Per);
        } else if (isBillComType(checkedId)) {
            trigBillCpEvent(false);
            ViewUtils.setText(mBillTitle_ET, lastRecentBillTitle_Com);
        } else {
            mBillTitle_ET.setText(null);
        }
    }

    protected void trigBillCpEvent(boolean isPersonal) {
        // The event reports a personal invoice as "0" and a company invoice as "1".
        String kindValue = isPersonal ? "0" : "1";
        CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix + "checkout_invoice",
                "checkout_invoice_kind",
                kindValue);
    }

    protected void saveUseBillStateWhenUnChecked() {
        // Applies the same saving rule as the outgoing side of onBillTypeChanged to the currently
        // checked type, before the box is unticked.
        int lastCheckedId = mBillType_RG.getCheckedRadioButtonId();
        if (isBillPerType(lastCheckedId)) {
            mLastRecentBillTitle_Per = getCurrentInputBillTitle();
        } else if (isBillComType(lastCheckedId)) {
            mLastRecentBillTitle_Com = getCurrentInputBillTitle();
        } else {
            mLastRecentBillTitle_Per = null;
            mLastRecentBillTitle_Com = null;
        }
    }

    protected void restoreUseBillStateWhenChecked() {
        // Mirror of saveUseBillStateWhenUnChecked: it puts the remembered title for the checked
        // type back into the field, or clears the field when no type is checked.
        int checkedId = mBillType_RG.getCheckedRadioButtonId();

        if (isBillPerType(checkedId)) {
            ViewUtils.setText(mBillTitle_ET, mLastRecentBillTitle_Per);
        } else if (isBillComType(checkedId)) {
            ViewUtils.setText(mBillTitle_ET, mLastRecentBillTitle_Com);
        } else {
            mBillTitle_ET.setText(null);
        }
    }

    protected void updateBillView() {
        // Three cases. Without haitao transport, the invoice layout always shows and the
        // no-invoice hint is hidden. With it, the invoice layout shows when the order can be
        // invoiced or has no haitao goods, and the hint is visible only if haitao goods are
        // present. Otherwise the whole layout is replaced by the no-invoice notice.
        if (isHaiTaoTransEnabled()) {
            if (canInvoice() || !hasHaitaoGoods()) {
                mBill_Layout.setVisibility(View.VISIBLE);
                ViewUtils.setViewVisibility(mBillNoBillHint_V, hasHaitaoGoods());
                mNoBill_Layout.setVisibility(View.GONE);
            } else {
                mBill_Layout.setVisibility(View.GONE);
                mNoBill_Layout.setVisibility(View.VISIBLE);
            }
        } else {
            mBill_Layout.setVisibility(View.VISIBLE);
            ViewUtils.setViewGone(mBillNoBillHint_V);
            mNoBill_Layout.setVisibility(View.GONE);
        }
    }

    protected void checkBillTitleWithAddressInfo() {
        // Keeps the personal invoice title in step with the consignee unless the user typed
        // something else. The title checked is the live input when a personal invoice is ticked,
        // and the remembered one otherwise. Example: previous consignee "A" with title "A" and new
        // consignee "B" gives "B"; a title "Office" stays as typed; an empty title becomes "B".
        AddressInfo curAddressInfo = mSelectedAddressInfo;
        AddressInfo lastAddressInfo = mLastRecentAddressInfo;
        CharSequence lastRecentBillTitle = mLastRecentBillTitle_Per;

        String lastAddressConsignee = lastAddressInfo == null ? null : lastAddressInfo.consignee;
        String curAddressConsignee = curAddressInfo == null ? null : curAddressInfo.consignee;
        CharSequence billTitleForCheck = lastRecentBillTitle;

        if (isBillSelect() && isBillPerType(mBillType_RG.getCheckedRadioButtonId())) {
            billTitleForCheck = getCurrentInputBillTitle();
        }

        if (TextUtils.isEmpty(billTitleForCheck) || ObjectUtils.equals(lastAddressConsignee, billTitleForCheck)) {
            mLastRecentBillTitle_Per = curAddressConsignee;
        } else {
            mLastRecentBillTitle_Per = billTitleForCheck;
        }
    }

    protected void updateBillTitleWhenAddressSelected() {
        checkBillTitleWithAddressInfo();
        // Only a ticked personal invoice shows the updated title at once. Otherwise the title
        // waits in mLastRecentBillTitle_Per until it is restored.
        if (isBillSelect() && isBillPerType(mBillType_RG.getCheckedRadioButtonId())) {
            ViewUtils.setText(mBillTitle_ET, mLastRecentBillTitle_Per);
        }
    }

    protected boolean validateBill() {
        mBillType = getBillType();
        // mBillTitle restarts empty, so an unticked box submits an empty title even after an
        // earlier ticked attempt.
        mBillTitle = "";

        // 不可被发票
        if (isHaiTaoTransEnabled() && !canInvoice() && hasHaitaoGoods()) {
            // Orders with haitao goods that cannot be invoiced pass without any check, and
            // mBillTitle stays empty.
            return true;
        }

        if (mBillCheck_IV.isSelected()) {
            // -1 means no radio button in the group is checked.
            if (mBillType_RG.getCheckedRadioButtonId() == -1) {
                CartSupport.showTip(getActivity(), getActivity().getString(R.string.checkout_tip_no_bill_type));
                return false;
            } else {
                String billTitle = getCurrentInputBillTitle();
                if (TextUtils.isEmpty(billTitle)) {
                    CartSupport.showTip(getActivity(), getActivity().getString(R.string.checkout_tip_no_bill_title));
                    return false;
                }
                mBillTitle = billTitle;
            }
        }
        return true;
    }

    protected String getBillType() {
        // Example: an unticked box gives "0", a ticked personal invoice gives "1", and a ticked
        // box with company or with nothing checked gives "2".
        return isBillSelect() ? (isBillPerType(mBillType_RG.getCheckedRadioButtonId()) ? "1" : "2") : "0";
    }

    protected String getCurrentInputBillTitle() {
        // Whitespace is trimmed, so a title of spaces counts as empty in validateBill and in the
        // title rules.
        return mBillTitle_ET.getText().toString().trim();
    }

    protected boolean canInvoice() {
        return mCheckoutInfo != null && mCheckoutInfo.amount != null && mCheckoutInfo.amount.canInvoice;
    }

    protected boolean isBillSelect() {
        return mBillCheck_IV.isSelected();
    }

    protected boolean isBillPerType(int buttonId) {
        return buttonId == R.id.checkout_bill_type_per_rb;
    }

    protected boolean isBillComType(int buttonId) {
        return buttonId == R.id.checkout_bill_type_com_rb;
    }

    protected Runnable mBillOpenScrollRun = new Runnable() {
        @Override
        public void run() {
            // The minimum scroll is 150 dp converted to pixels with rounding: at density 2.0 it is
            // 300.5, which the cast makes 300. The scroll uses the larger of this and the details'
            // current height, so an unmeasured height of 0 still scrolls by the minimum.
            int min = (int) (getResources().getDisplayMetrics().density * 150 + 0.5f);
            int height = mBillDetail_Layout == null ? min : mBillDetail_Layout.getHeight();
            int scrollByPixels = Math.max(min, height);
            mMain_SV.smoothScrollBy(0, scrollByPixels);
        }
    };

    // ----------------------------------------------- Bill View End --------------------------------------------------
    // ----------------------------------------------- Address View Begin
    // ----------------------------------------------
    // Protected Methods
    // Init
    protected void initAddressView(View rootView) {
        // Each address wrapper here forwards to its NonSelectMode variant, the only address mode
        // this class implements.
        initAddressViewForNonSelectMode(rootView);
    }

    // Listener
    protected void initAddressListener() {
        initAddressListenerForNonSelectMode();
    }

    // Update UI
    protected void updateAddressView() {
        updateAddressViewForNonSelectMode();
    }

    private void updateCurrentAddressView(boolean needVerifyIdCard) {
        AddressInfo addressInfo = mSelectedAddressInfo;
        // The ID-card row and the tip banner appear only when verification is required and the
        // selected address has no ID card. A null address leaves the previous name, mobile and
        // address text in place.
        if (needVerifyIdCard && addressInfo != null && !addressInfo.hasIdCard()) {
            mIdVerify_Layout.setVisibility(View.VISIBLE);
            if (mCheckoutIdcardVerifyTipView != null)
                mCheckoutIdcardVerifyTipView.setVisibility(View.VISIBLE);
        } else {
            mIdVerify_Layout.setVisibility(View.GONE);
            if (mCheckoutIdcardVerifyTipView != null)
                mCheckoutIdcardVerifyTipView.setVisibility(View.GONE);
        }

        if (addressInfo != null) {
            mName_TV.setText(addressInfo.consignee);
            mMobile_TV.setText(addressInfo.mobile);
            mAddress_TV.setText(addressInfo.getFullAddressName());
            mTransportDay_TV.setText(addressInfo.getTransportDayHintText());
        }
    }

    // Validate
    protected boolean validateAddress() {
        return validateAddressForNonSelectMode();
    }

    // 海淘商品地址必须经过身份验证
    protected boolean validateHaitaoGoods(AddressInfo selectedAddressInfo) {
        // Precondition: selectedAddressInfo is not null. If verification is needed and the address
        // lacks an ID card, the verification screen opens and validation fails. The success and
        // cancel hooks do nothing here, so the user must submit again afterwards.
        if (needVerifyIdCard() && !selectedAddressInfo.hasIdCard()) {
            cpTrigIdIdentifyCartDown();
            doVerifyIdCard(selectedAddressInfo);
        } else {
            return true;
        }

        return false;
    }

    protected void cpTrigIdIdentifyCartDown() {
        CpEvent.trig(CpConfig.event_prefix + "id_identify_cart_down");
    }

    // ----- Address View For Non-Select Mode (Current Mode)

    protected void initAddressViewForNonSelectMode(View rootView) {

        mCheckoutIdcardVerifyTipView = rootView.findViewById(R.id.checkout_idcard_verify_tip_layout);

        if (mCheckoutIdcardVerifyTipView != null)
            mCheckoutIdcardVerifyTipView.setVisibility(View.GONE);

        mAddressRootView = rootView.findViewById(R.id.checkout_consignee_container_rlt);
        mAddressListContainer_Layout = (ViewGroup) mAddressRootView
                .findViewById(R.id.checkout_address_list_container_frt);

        // Init for Non-Select Mode
        mLayoutInflater.inflate(R.layout.sdk_checkout_address_main, mAddressListContainer_Layout);
        mAddAddress_V = rootView.findViewById(R.id.consignee_gotoadd_layout);
        mCurrentAddressContainer_Layout = rootView.findViewById(R.id.consignee_current_layout_container_llt);

        // The select-mode card is used when the config asks for it and the layout contains it;
        // otherwise the plain card is bound.
        if (CheckoutConfig.useSelectModeForAddress) {
            mCurrentAddress_Layout = mCurrentAddressContainer_Layout
                    .findViewById(R.id.consignee_current_selectmode_layout);
        }

        if (mCurrentAddress_Layout == null) {
            mCurrentAddress_Layout = mCurrentAddressContainer_Layout.findViewById(R.id.consignee_current_layout);
        }

        mCurrentAddress_Layout.setVisibility(View.VISIBLE);

        mName_TV = (TextView) mCurrentAddress_Layout.findViewById(R.id.consignee_item_name_tv);
        mMobile_TV = (TextView) mCurrentAddress_Layout.findViewById(R.id.consignee_item_mobile_tv);
        mAddress_TV = (TextView) mCurrentAddress_Layout.findViewById(R.id.consignee_item_address_tv);
        mTransportDay_TV = (TextView) mCurrentAddress_Layout.findViewById(R.id.consignee_item_transport_tv);
        mIdVerify_Layout = mCurrentAddress_Layout.findViewById(R.id.consignee_item_idverify_llt);
        mIdVerify_Layout.setVisibility(View.GONE);

        mExpandList_Layout = mCurrentAddressContainer_Layout.findViewById(R.id.consignee_expand_list_layout);
        // The single card hides its selection radio and edit control; choosing another address
        // goes through the expanded list.
        mCurrentAddress_Layout.findViewById(R.id.consignee_item_selstate_rb).setVisibility(View.GONE);
        mCurrentAddress_Layout.findViewById(R.id.consignee_item_edit_llt).setVisibility(View.GONE);

        mAddressList_Layout = rootView.findViewById(R.id.consignee_list_container_llt);
        mAddressList_LV = (NoScrollListView) mAddressList_Layout.findViewById(R.id.consignee_list_lv);
        mAddAddress_Layout = mAddressList_Layout.findViewById(R.id.consignee_gotoadd_btn_llt);
        mAddAddress_BT = mAddressList_Layout.findViewById(R.id.consignee_gotoadd_btn);
        mCollapseList_Layout = mAddressList_Layout.findViewById(R.id.consignee_collapse_list_layout);

        // The adapter calls back into dispatchVerifyIdCard through IdentifyCallback, so list rows
        // can start ID verification.
        mCheckoutAddressListAdapter = CheckoutCreator.getCheckoutAddressListAdapter(getActivity());
        mCheckoutAddressListAdapter.setIdentifyCallback(this);
        mAddressList_LV.setAdapter(mCheckoutAddressListAdapter);

        // At first only the add-address prompt is visible, until the address state is known.
        mAddAddress_V.setVisibility(View.VISIBLE);
        mCurrentAddressContainer_Layout.setVisibility(View.GONE);
        mAddressList_Layout.setVisibility(View.GONE);

    }

    protected void initAddressListenerForNonSelectMode() {
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One listener serves all address controls and dispatches by view identity. The
                // tip view is optional and is registered only when the layout has it.
                if (mAddAddress_V == v || mAddAddress_Layout == v) {
                    onNoneAddressViewClicked(v);
                } else if (mAddAddress_BT == v) {
                    onAddAddressBtnClicked(v);
                } else if (mExpandList_Layout == v) {
                    onExpandListClicked(v);
                } else if (mCollapseList_Layout == v) {
                    onCollapseListClicked(v);
                } else if (mIdVerify_Layout == v) {
                    onIdVerifyClicked(v);
                } else if (mCheckoutIdcardVerifyTipView == v) {
                    onIdcardVerifyTipClicked();
                }
            }
        };

        mAddAddress_V.setOnClickListener(listener);
        mAddAddress_Layout.setOnClickListener(listener);
        mAddAddress_BT.setOnClickListener(listener);
        mIdVerify_Layout.setOnClickListener(listener);
        mExpandList_Layout.setOnClickListener(listener);
        mCollapseList_Layout.setOnClickListener(listener);

        if (mCheckoutIdcardVerifyTipView != null)
            mCheckoutIdcardVerifyTipView.setOnClickListener(listener);

        mAddressList_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row selects that address; tapping the address already selected does
                // nothing.
                onAddressSelected(mCheckoutAddressListAdapter.getItem(position));
            }
        });
    }

    protected void updateAddressViewForNonSelectMode() {
        final boolean needVerifyIdCard = needVerifyIdCard();
        mCheckoutAddressListAdapter.setNeedVerifyIdCard(needVerifyIdCard);
        // An empty list shows only the add prompt. A single address always shows the list without
        // a collapse row. Several addresses show the current card when collapsed, and the full
        // list with a collapse row when expanded. The add button inside the list is hidden once
        // the list reaches CartConfig.maxAddressCount.
        if (mAddressLocalList.isEmpty()) {
            mAddAddress_V.setVisibility(View.VISIBLE);
            mCurrentAddressContainer_Layout.setVisibility(View.GONE);
            mAddressList_Layout.setVisibility(View.GONE);
        } else {
            mAddAddress_V.setVisibility(View.GONE);
            boolean isOneSizeList = mAddressLocalList.size() == 1;
            if (!mIsShowingList && !isOneSizeList) {
                // 隐藏列表
                mAddressList_Layout.setVisibility(View.GONE);
                // 显示当前地址
                mCurrentAddressContainer_Layout.setVisibility(View.VISIBLE);

                // 设置数据
                updateCurrentAddressView(needVerifyIdCard);
            } else {

                // 隐藏当前地址
                mCurrentAddressContainer_Layout.setVisibility(View.GONE);
                // 显示列表
                mAddressList_Layout.setVisibility(View.VISIBLE);

                // 折叠标题处理
                if (isOneSizeList) {
                    mCollapseList_Layout.setVisibility(View.GONE);
                } else {
                    mCollapseList_Layout.setVisibility(View.VISIBLE);
                }

                final boolean isReachMaxCount = mAddressLocalList.size() >= CartConfig.maxAddressCount;
                if (isReachMaxCount) {
                    mAddAddress_Layout.setVisibility(View.GONE);
                } else {
                    mAddAddress_Layout.setVisibility(View.VISIBLE);
                }
                mCheckoutAddressListAdapter.setData(mAddressLocalList);
            }
        }
    }

    protected boolean validateAddressForNonSelectMode() {
        // Cleared first, so a failed validation leaves no ids behind. They are set again from the
        // selected address only when the haitao ID check passes.
        mAreaId = null;
        mAddressId = null;
        if (mSelectedAddressInfo == null) {
            CartSupport.showError(getActivity(), getActivity().getResources().getString(R.string.checkout_tip_no_address));
        } else if (validateHaitaoGoods(mSelectedAddressInfo)) {
            mAreaId = mSelectedAddressInfo.areaId;
            mAddressId = mSelectedAddressInfo.addressId;
            return true;
        }
        return false;
    }

    // ----- Address View For Both Modes; ----- OnClick

    protected void onNoneAddressViewClicked(View v) {
        requestAddAddress();
    }

    protected void onAddAddressBtnClicked(View v) {
        CpEvent.trig(CpConfig.event_prefix + "checkout_addplace");
        requestAddAddress();
    }

    protected void onIdVerifyClicked(View v) {
        cpTrigIdIdentifyCartUp();
        doVerifyIdCard(mSelectedAddressInfo);
    }

    protected void cpTrigIdIdentifyCartUp() {
        CpEvent.trig(CpConfig.event_prefix + "id_identify_cart_up");
    }

    // ----- Address View For Non-Select Mode

    @Override
    public void dispatchVerifyIdCard(AddressInfo addressInfo, CheckoutIdcardVerifyCallback callback) {
        // Entry point from the address list adapter. The caller supplies its own callback in place
        // of the empty success and cancel hooks.
        cpTrigIdIdentifyCartUp();
        doVerifyIdCard(addressInfo, callback);
    }

    protected void onExpandListClicked(View v) {
        // Expanding also scrolls the list to its first row, which holds the selected address.
        mIsShowingList = true;
        updateAddressView();
        mAddressList_LV.setSelection(0);
    }

    protected void onCollapseListClicked(View v) {
        mIsShowingList = false;
        updateAddressView();
    }

    // ------------------------------------------------ Address End
    // ------------------------------------------------

    protected void onIdcardVerifyTipClicked() {
        Context context = getActivity();
        Dialog dialog = new CustomDialogBuilder(context)
                .title(R.string.checkout_idcard_verify_detail_tip_title)
                .text(R.string.checkout_idcard_verify_detail_tip_content, Gravity.LEFT | Gravity.CENTER_VERTICAL)
                .midBtn(R.string.checkout_idcard_verify_detail_tip_confirm, null).build();
        dialog.show();
    }

    protected void doVerifyIdCard(AddressInfo selectedAddressInfo, CheckoutIdcardVerifyCallback callback) {
        // The address reaches the verification flow in the intent extra "address".
        CheckoutCreator.getCheckoutFlow().enterCheckoutIdCardVerify(getActivity(),
                new Intent().putExtra("address", selectedAddressInfo), callback);
    }

    protected void doVerifyIdCard(AddressInfo selectedAddressInfo) {
        doVerifyIdCard(selectedAddressInfo, new CheckoutIdcardVerifyCallback() {
            @Override
            public void onSuccess() {
                onVerifyCardSuccess();
            }

            @Override
            public void onCanceled() {
                onVerifyCardCancel();
            }
        });
    }

    protected void onVerifyCardSuccess() {
    }

    protected void onVerifyCardCancel() {
    }

    // ------------------------------------------------- Address -------
    // Begin----------------------------------------------
    protected void onAddressSelected(AddressInfo addressInfo) {
        // The comparison uses ObjectUtils.equals, so picking the selected address again triggers
        // no event, request or address-status check.
        if (!ObjectUtils.equals(mSelectedAddressInfo, addressInfo)) {
            CpEvent.trig(CpConfig.event_prefix + "checkout_changeplace");
            setSelectedAddressInfoWhenChanged(addressInfo);
            verifyAddress(getActivity(), addressInfo);
        }
    }

    protected void setSelectedAddressInfoQuietly(AddressInfo addressInfo) {
        // The previous selection is kept for the invoice title rule before it is replaced.
        mLastRecentAddressInfo = mSelectedAddressInfo;
        mSelectedAddressInfo = addressInfo;
        mAddressId = mSelectedAddressInfo == null ? null : mSelectedAddressInfo.addressId;
        mAreaId = mSelectedAddressInfo == null ? null : mSelectedAddressInfo.areaId;

        List<AddressInfo> addressLocalList = mAddressLocalList;

        // Moves the selection to the front and makes it the only current entry; removal uses
        // equals. Example: [A, B, C] with C selected becomes [C, A, B], with only C.isCurrent
        // true. An empty list or a null selection leaves the list untouched.
        if (!mAddressLocalList.isEmpty() && mSelectedAddressInfo != null) {
            mAddressLocalList.remove(mSelectedAddressInfo);
            mAddressLocalList.add(0, mSelectedAddressInfo);

            for (int i = 0; i < addressLocalList.size(); i++) {
                addressLocalList.get(i).isCurrent = false;
            }
            mSelectedAddressInfo.isCurrent = true;
        }

        // No request is made here: only the address section and the invoice title are refreshed.
        // Callers that need new totals go through setSelectedAddressInfoWhenChanged.
        updateAddressView();
        updateBillTitleWhenAddressSelected();
    }

    protected void setSelectedAddressInfoWhenChanged(AddressInfo addressInfo) {
        // Any selection change collapses the list and moves it to the top. With cross-warehouse
        // handling, the stock check runs first, and totals follow only from its OK codes;
        // otherwise totals are requested directly. A null selection still requests totals, with a
        // null area id.
        mIsShowingList = false;
        mAddressList_LV.setSelection(0);
        setSelectedAddressInfoQuietly(addressInfo);
        if (CheckoutConfig.useCrossHosue) {
            final String sceneId = (mInit == true ? "0" : "1");
            mInit = false;
            requestCorssHouseInfo(sceneId);
        } else {
            requestCheckoutInfo();
        }
    }

    // ------------------------------------------------- Address -------
    // End------------------------------------------------

    // ----------------------------------------------- Address View End
    // ----------------------------------------------

    // --------------------------------------------- AddressList Network Begin
    // --------------------------------------

    protected void requestAddressList() {
        final Context context = getActivity();
        showProgress(context);
        // mInit marks the first selection on this screen, so its warehouse check reports scene id
        // "0".
        mInit = true;
        Address.requestAddressList(context, new AddressNetWorkCallback() {

            @Override
            public void onAddressListNetWorkCallback() {
                // The success hook does nothing with the list here. The address state is rebuilt
                // in onAddressListRefreshed when ADDRESS_LIST_REFRESH arrives, and a cancel only
                // hides progress.
                onRequestAddressListSuccess(context, null);
                hideProgress(context);
            }

            @Override
            public void onUserCanceled() {
                hideProgress(context);
            }

            @Override
            public void onFailed(Context context, VipAPIStatus status) {
                onRequestAddressListFailed(context, status);
                hideProgress(context);
            }

            @Override
            public void onException(Context context, VipAPIStatus status) {
                onRequestAddressListFailed(context, status);
                hideProgress(context);
            }
        });
    }

    // ------------------------------------------------ AddressList Network End
    // ----------------------------------------

    // ------------------------------------------------ AddressList CallBack
    // ---------------------------------------
    protected void onRequestAddressListSuccess(Context context, Object data) {
    }

    protected void onRequestAddressListFailed(Context context, VipAPIStatus status) {
        CartSupport.showError(context, status.getMessage());
    }

    protected boolean onAddressListRefreshed() {

        // Rebuilds the local list from the address module's cache and picks the selection. An
        // empty or null remote list clears the selection and re-requests totals with no address,
        // returning true. Otherwise, if the previous selection is still in the list, it is kept
        // without a request and false is returned. If it is gone or there was none, the candidate
        // is selected with a fresh request and true is returned.
        boolean showNotice = true;

        AddressInfo selectedAddressInfo = mSelectedAddressInfo;

        if (mAddressLocalList != null) {
            mAddressLocalList.clear();
        }

        List<AddressInfo> remoteList = Address.getAddressList();
        AddressInfo defAddress = Address.getDefaultAddress();

        if (remoteList == null || remoteList.isEmpty()) {
            setSelectedAddressInfoWhenChanged(null);
        } else {
            AddressInfo candidate;
            // The local list was cleared above and is still empty here, so the candidate is the
            // first remote address.
            if (defAddress == null && mAddressLocalList != null && !mAddressLocalList.isEmpty()) {
                candidate = mAddressLocalList.get(0);
            } else {
                candidate = remoteList.get(0);
            }

            // The candidate's status is checked even when the previous selection is kept, so a
            // correction dialog can appear for an address that does not become selected.
            verifyAddress(getActivity(), candidate);

            // update cached list
            mAddressLocalList.addAll(remoteList);

            if (selectedAddressInfo == null) {
                setSelectedAddressInfoWhenChanged(candidate);
            } else {
                // indexOf relies on AddressInfo equality, and the selection that is kept is the
                // refreshed object from the new list.
                int indexOf = mAddressLocalList.indexOf(selectedAddressInfo);
                if (indexOf < 0) {
                    setSelectedAddressInfoWhenChanged(candidate);
                } else {
                    setSelectedAddressInfoQuietly(mAddressLocalList.get(indexOf));
                    showNotice = false;
                }
            }
        }

        return showNotice;
    }

    // ---------------------------------------------- AddressList Server Begin
    // ------------------------------------

    /**
     * 验证地址是否存在问题，如果存在问题，提示用户.
     *
     * @param context
     * @param addrInfo
     */
    protected void verifyAddress(final Context context, final AddressInfo addrInfo) {
        // Status 1 and status 2 open a correction dialog, and every other status passes silently.
        // addrInfo must not be null.
        switch (addrInfo.status) {
            case 1:
            case 2:
                popVerifyAddressWindow(context, addrInfo.status, addrInfo);
                break;
            default:
                break;
        }
    }

    protected void popVerifyAddressWindow(final Context context, final int status, final AddressInfo addrInfo) {
        // Status 1 uses the system-correction text and, on dismissal, calls
        // modifyAddressSystemCorrect, which does nothing here. Status 2 uses the manual-correction
        // text and opens address editing. The action runs in triggerDismiss; the button's onClick
        // is empty.
        final int tipResId = status == 1 ? R.string.address_edit_tip_system_correct
                : R.string.address_edit_tip_manual_correct;

        Dialog dialog = new CustomDialogBuilder(context)
                .text(tipResId).midBtn(R.string.ok, new CustomDialogOnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }

                    @Override
                    public boolean triggerDismiss(DialogInterface dialog) {
                        if (status == 1) {
                            modifyAddressSystemCorrect(context, addrInfo);
                        } else {
                            modifyAddressManualCorrect(context, addrInfo);
                        }
                        return true;
                    }
                }).build();
        dialog.show();
    }

    protected void modifyAddressSystemCorrect(final Context context, final AddressInfo addrInfo) {
        // do nothing...
    }

    protected void modifyAddressManualCorrect(final Context context, final AddressInfo addrInfo) {
        // Opens address editing for this address with a null callback, so this screen does not
        // react to the edit directly.
        Address.modifyAddress(context, addrInfo, null);
    }

    // ---------------------------------------------- AddressList Server End
    // ------------------------------------

    protected void requestAddAddress() {
        final Context context = getActivity();
        // The add-address screen is told whether ID verification is needed. A newly added address
        // becomes the selection and starts a warehouse check or a totals request; a cancel leaves
        // the current selection.
        Address.addAddress(context, new AddAddressParam(needVerifyIdCard()), new AddAddressCallback() {

            @Override
            public void onAddressAdded(AddressInfo addressInfo) {
                onRequestAddAddress(context, addressInfo);
            }

            @Override
            public void onUserCanceled() {
            }

        });
    }

    protected void onRequestAddAddress(Context context, AddressInfo newAddressInfo) {
        setSelectedAddressInfoWhenChanged(newAddressInfo);
    }

    private static boolean isHaiTaoTransEnabled() {
        // Reads the static config each time, so callers always see the current value of
        // CartConfig.haiTaoTransEnabled.
        return CartConfig.haiTaoTransEnabled;
    }

    protected void stopCartTimer() {
        // Both timer methods do nothing outside CheckoutMainActivity, where mCheckoutTitleBar
        // stays null.
        if (mCheckoutTitleBar != null
                && mCheckoutTitleBar.getTimerView() != null) {
            mCheckoutTitleBar.getTimerView().stop();
            mCheckoutTitleBar.getTimerView().setVisibility(View.GONE);
        }
    }

    protected void startCartTimer(long remainingTime) {
        // Called on every money update that has a positive remaining time; it shows the timer and
        // counts down from remainingTime milliseconds.
        if (mCheckoutTitleBar != null
                && mCheckoutTitleBar.getTimerView() != null) {
            mCheckoutTitleBar.getTimerView().setVisibility(View.VISIBLE);
            mCheckoutTitleBar.getTimerView().startInTimeMillis(remainingTime);
        }
    }

}
