/*
 * Adds three things to the haitao checkout screen: an inline ID-card verification panel, a
 * share-to-friend payment flow, and a points row gated by startup switches. initView binds the
 * panel and caches the cart's saving total and first product image in cachebean. updateDataToUI
 * and address-list refresh broadcasts call initCheckoutLayout, which redraws the panel from the
 * selected address's idcard. A successful verification writes the number back onto that
 * AddressInfo. When order creation returns a first order with payType "138", requestShareFriend
 * calls CheckoutManager and then shareUrl opens the share sheet. The share-result broadcasts then
 * route to the pay-cancel result or home, and send the pay-done broadcast.
 */
package com.jalsalia.vshhc.sdk.cart.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.sdk.address.AddressActionConstants;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.checkout.ui.HaitaoCheckoutMainFragment;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.manager.StartUpInfoConfiguration;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.CpUtils;
import com.jalsalia.vshhc.base.utils.ShareUtils;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.sdk.cart.manager.CheckoutManager;
import com.jalsalia.vshhc.sdk.cart.model.cachebean.CheckoutCachebean;

import java.util.List;

/**
 * Most fields used here, such as mSelectedAddressInfo, the address views and the point views, come
 * from the parent class; this subclass overrides its hooks rather than its flow.
 */
public class FlowerHaitaoCheckoutMainFragment extends HaitaoCheckoutMainFragment {

    View mCheckoutBtnLayout;
    private TextView mCheckoutIdcardBtn;
    EditText mIdcardEditView;
    TextView mShowTipsText;
    ProgressBar mChekcoutProgress;
    TextView mCheckoutSuccessText;
    private View mCheckoutIdcardLayout;
    /**
     * Created once per fragment. initCachebean fills its saving total and image, it is handed to
     * CheckoutManager with the order, and shareUrl later reads shareUrl, savingGoodsTotal and
     * image from it.
     */
    private CheckoutCachebean cachebean = new CheckoutCachebean();
    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_haitao_checkout_main;
    }

    @Override
    protected void initView(View rootView) {
        // The parent's view setup runs first; the ID-card panel is then bound from the same root
        // view and the cart snapshot is cached.
        super.initView(rootView);
        initCheckoutView(rootView);
        initCachebean();
    }

    private void initCheckoutView(View rootView) {
        // Every panel view is looked up inside the checkout_idcard_verify container, so the layout
        // must nest them there; a missing id gives null and the listener calls below would throw.
        mCheckoutIdcardLayout = rootView.findViewById(R.id.checkout_idcard_verify);
        mCheckoutBtnLayout = mCheckoutIdcardLayout.findViewById(R.id.checkout_btn_layout);
        mIdcardEditView = (EditText) mCheckoutIdcardLayout.findViewById(R.id.idcard_editeview);
        mCheckoutIdcardBtn = (TextView) mCheckoutIdcardLayout.findViewById(R.id.checkout_btn);
        mShowTipsText = (TextView) mCheckoutIdcardLayout.findViewById(R.id.checkout_notify_tip);
        mChekcoutProgress = (ProgressBar) mCheckoutIdcardLayout.findViewById(R.id.checkout_progress);
        mCheckoutSuccessText = (TextView) mCheckoutIdcardLayout.findViewById(R.id.checkout_success);

        mIdcardEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String idcard = s.toString();
                if (idcard != null && idcard.length()==18){
                    mCheckoutIdcardBtn.setBackgroundResource(R.drawable.shape_button_red_bg);
                    mCheckoutIdcardBtn.setClickable(true);
                }else {
                    mCheckoutIdcardBtn.setBackgroundResource(R.drawable.shape_button_gray_bg);
                    mCheckoutIdcardBtn.setClickable(false);
                }
            }
        });

        mCheckoutIdcardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedAddressInfo!=null){
                    checkoutIdCard(mSelectedAddressInfo);
                }
            }
        });

        // Hidden until initCheckoutLayout finds a selected address.
        mCheckoutIdcardLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
    }

    @Override
    protected void onCreateOrderSuccess(Context context, Object object) {
        List<Order> currentPayOrders = (List<Order>) object;
        if (currentPayOrders != null && currentPayOrders.size() > 0
                && currentPayOrders != null && currentPayOrders.get(0) != null && currentPayOrders.get(0).payType.equals("138")) {

            requestShareFriend(currentPayOrders.get(0));
        }
    }

    /**
     * Snapshot taken once, at view init. savingGoodsTotal is copied only when non-empty. The image
     * is the small image of the first size of the first brand of the first supplier; the long
     * guard checks each level for null or emptiness, so any gap leaves image unset and shareUrl
     * falls back to the default thumbnail.
     */
    private void initCachebean(){
        CartDetail cartDetail = CartCreator.getCartController().getCartDetail();
        if (cartDetail!=null){
            if (!TextUtils.isEmpty(cartDetail.savingGoodsTotal)){
                cachebean.savingGoodsTotal = cartDetail.savingGoodsTotal;
            }
        }

        if (Cart.getSuppliers()!=null&&Cart.getSuppliers().size()>0&&Cart.getSuppliers().get(0)!=null && Cart.getSuppliers().get(0).getBrandList()!=null&&Cart.getSuppliers().get(0).getBrandList().size()>0 && Cart.getSuppliers().get(0).getBrandList().get(0)!=null&& Cart.getSuppliers().get(0).getBrandList().get(0).sizeList!=null&&Cart.getSuppliers().get(0).getBrandList().get(0).sizeList.size()>0&&  Cart.getSuppliers().get(0).getBrandList().get(0).sizeList.get(0)!=null&& Cart.getSuppliers().get(0).getBrandList().get(0).sizeList.get(0).productInfo!=null&& !TextUtils.isEmpty(Cart.getSuppliers().get(0).getBrandList().get(0).sizeList.get(0).productInfo.litterImage)  ){
            cachebean.image = Cart.getSuppliers().get(0).getBrandList().get(0).sizeList.get(0).productInfo.litterImage;
        }
    }

    private void requestShareFriend(Order order){
        // The activity is captured once so that both callbacks hide the same progress indicator
        // shown here.
        final Context context = getActivity();
        showProgress(context);
        if (order!=null){

            new CheckoutManager().requestUbstitutePay(order,this.cachebean, new VipAPICallback() {
                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            hideProgress(context);
                            shareUrl();
                        }

                        @Override
                        public void onFailed(VipAPIStatus exception) {
                            super.onFailed(exception);
                            hideProgress(context);
                        }
                    }
            );
        }
    }

    /**
     * The title is a fixed string. The body formats the saving total into
     * pay_share_friend_contant, or "0" when none was cached. extraData packs both as
     * "a=<title>&b=<body>". The thumbnail is the cached product image, else the ShareUtils default
     * path. Without a share URL, a tip is shown instead of sharing.
     */
    final void shareUrl() {

        if (cachebean!=null && !TextUtils.isEmpty(cachebean.shareUrl)) {
            String title = getString(R.string.pay_share_friend_title);

            String title2 = String.format(getString(R.string.pay_share_friend_contant),"0");
            if (!TextUtils.isEmpty(cachebean.savingGoodsTotal)) {
                title2 = String.format(getString(R.string.pay_share_friend_contant), cachebean.savingGoodsTotal);
            }

            String extraData = "a="+title+"&b="+title2;
            String thumbUrl = ShareUtils.getDefaultImgPath(getActivity());
            if (!TextUtils.isEmpty(cachebean.image)){
                thumbUrl = cachebean.image;
            }

            // The fixed key string and the trailing null are passed straight through to
            // ShareUtils.startShare together with the cached share URL.
            ShareUtils.startShare(getActivity(), "5760c4b3ad525", title,
                    title2, extraData, thumbUrl, cachebean.shareUrl, null);

        }else{
            FLowerSupport.showTip(getActivity(), "生成分享链接失败,链接为空");

        }
    }

    @Override
    protected void initAddressListenerForNonSelectMode() {

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mAddAddress_V == v || mAddAddress_Layout == v) {
                    onNoneAddressViewClicked(v);

                } else if (mAddAddress_BT == v) {
                    onAddAddressBtnClicked(v);

                } else if (mExpandList_Layout == v) {
                    onExpandListClicked(v);
                    CpUtils.cpClickDeveMoreAddress();

                } else if (mCollapseList_Layout == v) {
                    onCollapseListClicked(v);
                } else if (mIdVerify_Layout == v) {
                    onIdVerifyClicked(v);
                } else if (mCheckoutIdcardVerifyTipView == v) {
                    onIdcardVerifyTipClicked();
                } else if (v.getId() == R.id.consignee_item_edit_llt) {
                }
            }
        };
        mAddAddress_V.setOnClickListener(l);
        mAddAddress_Layout.setOnClickListener(l);
        mAddAddress_BT.setOnClickListener(l);
        mIdVerify_Layout.setOnClickListener(l);
        mExpandList_Layout.setOnClickListener(l);
        mCollapseList_Layout.setOnClickListener(l);
        // The tip view is the only one bound conditionally; the other views must already exist
        // when this runs.
        if (mCheckoutIdcardVerifyTipView != null) {
            mCheckoutIdcardVerifyTipView.setOnClickListener(l);
        }
        mAddressList_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a row passes the adapter's item at that position to onAddressSelected.
                onAddressSelected(mCheckoutAddressListAdapter.getItem(position));
            }
        });

        mCurrentAddress_Layout.findViewById(R.id.consignee_item_edit_llt).setOnClickListener(l);

    }


    /**
     * The panel shows only when an address is selected. With a stored idcard, the field is filled
     * and locked, the button row is hidden and the success label shown. Without one, the field is
     * cleared and editable and the button row shown. Both branches reset the tip text, drop the
     * failure icon and restore the normal color, so an earlier failure display is cleared on each
     * refresh.
     */
    private void initCheckoutLayout() {
        if (mSelectedAddressInfo != null) {
            mCheckoutIdcardLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mSelectedAddressInfo.idcard)) {
                mIdcardEditView.setText(mSelectedAddressInfo.idcard);
                mIdcardEditView.setEnabled(false);
                mCheckoutBtnLayout.setVisibility(View.GONE);
                mCheckoutSuccessText.setVisibility(View.VISIBLE);
                mShowTipsText.setText(getString(R.string.checkout_haitao_product_tip));
                mShowTipsText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            } else {
                // Clearing the text fires the watcher with length 0, so the button also returns to
                // gray and unclickable.
                mIdcardEditView.setText("");
                mIdcardEditView.setEnabled(true);
                mCheckoutBtnLayout.setVisibility(View.VISIBLE);
                mCheckoutSuccessText.setVisibility(View.GONE);
                mShowTipsText.setText(getString(R.string.checkout_haitao_product_tip));
                mShowTipsText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
            mShowTipsText.setTextColor(FlowerApplication.getAppContext().getResources().getColor(R.color.hhc_txt2));
        } else {
            mCheckoutIdcardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Empty input sends nothing. In practice this runs only with 18 characters, since the button
     * is clickable only at that length.
     */
    private void checkoutIdCard(final AddressInfo addressInfo) {
        final String idcard = mIdcardEditView.getText().toString();
        if (!TextUtils.isEmpty(idcard)) {
            mChekcoutProgress.setVisibility(View.VISIBLE);
            AddressCreator.getAddressController().verifyIdCard(getActivity(),
                    addressInfo.consignee, idcard, new VipAPICallback() {

                        @Override public void onSuccess(Object data) {
                            mChekcoutProgress.setVisibility(View.GONE);
                            // The number is stored on the passed AddressInfo itself, so later
                            // calls to initCheckoutLayout see it and show the locked, verified
                            // state.
                            addressInfo.idcard = idcard;
                            mIdcardEditView.setText(addressInfo.idcard);
                            mIdcardEditView.setEnabled(false);
                            mCheckoutBtnLayout.setVisibility(View.GONE);
                            mCheckoutSuccessText.setVisibility(View.VISIBLE);
                            mShowTipsText.setText(getString(R.string.checkout_haitao_product_tip));
                            mShowTipsText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                            mShowTipsText.setTextColor(FlowerApplication.getAppContext().getResources().getColor(R.color.hhc_txt2));
                        }

                        // Every failure toasts and hides the progress bar. Code 10046 gets its own
                        // tip text, and any other code gets the generic failure tip. Both show the
                        // failure icon and switch to the hhc_txt9 color, which initCheckoutLayout
                        // resets on the next refresh.
                        @Override public void onFailed(VipAPIStatus exception) {
                            ToastUtils.showLongToast(getString(R.string.checkout_idcard_fail_toast));
                            mChekcoutProgress.setVisibility(View.GONE);

                            if (exception.getCode() == 10046) {//身份证校验次数超出限制
                                mShowTipsText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.checkout_idcard_fail),
                                        null, null, null);
                                mShowTipsText.setText(getString(R.string.checkout_idcard_beyond_more));
                            } else {
                                mShowTipsText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.checkout_idcard_fail),
                                        null, null, null);
                                mShowTipsText.setText(getString(R.string.checkout_idcard_fail_tip));
                            }
                            mShowTipsText.setTextColor(FlowerApplication.getAppContext().getResources().getColor(R.color.hhc_txt9));
                        }
                    });
        }

    }


    @Override
    protected boolean validateHaitaoGoods(AddressInfo addressInfo) {
        boolean flag = true;
        if (needVerifyIdCard() && !addressInfo.hasIdCard()) {
            ToastUtils.showLongToast(getString(R.string.checkout_idcard_notify_toast));
            flag = false;
        }
        return flag;
    }

    @Override protected void updateDataToUI() {
        super.updateDataToUI();
        // The panel is redrawn after the parent has applied the new data; the parent's ID-card tip
        // view is then always hidden here, without the null check used when binding it.
        initCheckoutLayout();

        mCheckoutIdcardVerifyTipView.setVisibility(View.GONE);
    }

    @Override protected void updateAddressViewForNonSelectMode() {
        super.updateAddressViewForNonSelectMode();
        //隐藏身份证信息
        mIdVerify_Layout.setVisibility(View.GONE);
    }


    @Override
    protected void updatePointView() {
        CheckoutInfo.AmountTotalInfo amountTotalInfo = (mCheckoutInfo == null) ? null : mCheckoutInfo.amount;
        boolean showVipPoint = StartUpInfoConfiguration.getInstance().isShowVipPoint()
                && StartUpInfoConfiguration.getInstance().isVipPointPaytypeSwitchOn();
        if (showVipPoint && amountTotalInfo != null) {
            ViewUtils.setViewVisibility(mPointRootView, View.VISIBLE);
            mPointUsableCount_Tv.setText(String.format(getString(R.string.sdk_pay_type_point_usable_count),
                    String.valueOf(amountTotalInfo.virtualMoneyToPoints)));
            mPointValue_Tv.setText(String.format(mMoneyFormat, amountTotalInfo.virtualMoney));
            if (amountTotalInfo.virtualMoneyToPoints == 0) {
                mPointUsableCount_Tv.setEnabled(false);
                mPointValue_Tv.setEnabled(false);
                mPointCheck_IV.setSelected(false);
                mPointTipsMore.setEnabled(false);
            } else {
                mPointUsableCount_Tv.setEnabled(true);
                mPointValue_Tv.setEnabled(true);
                mPointTipsMore.setEnabled(true);
            }
        } else {
            ViewUtils.setViewVisibility(mPointRootView, View.GONE);
            //重置积分选择
            mPointCheck_IV.setSelected(false);
        }
    }

    @Override
    protected void initPayTypeViewForNonSelectMode(View rootView) {
        super.initPayTypeViewForNonSelectMode(rootView);
        // Points always start unchecked, whatever the parent set.
        mPointCheck_IV.setSelected(false);
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Besides the address, cart and order constants, two plain action strings carry share
        // results; onReceiveBroadcast matches those same literals.
        return new String[]{
                AddressActionConstants.ADDRESS_LIST_REFRESH,
                CartActionConstants.CART_TIMER_FINISH,
                OrderActionConstants.ORDER_PAY_DONE_ACTION,
                "WEIBO_SHARE",
                "WEIXIN_SHARE",
        };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent data) {
        if (AddressActionConstants.ADDRESS_LIST_REFRESH.equals(action)) {
            onAddressListRefreshed();
            // After the parent reloads the address list, the panel is redrawn for whichever
            // address is now selected.
            initCheckoutLayout();
        } else if (CartActionConstants.CART_TIMER_FINISH.equals(action)) {
            onCartTimerFinish();
        } else if (OrderActionConstants.ORDER_PAY_DONE_ACTION.equals(action)) {
            onOrderPayDone();
        } else if ("WEIBO_SHARE".equals(action) || "WEIXIN_SHARE".equals(action)) {
            // message_code defaults to 1 when absent. A value of 1 goes home, and any other value
            // opens the pay-cancel result. Either way the pay-done broadcast is sent, which this
            // fragment also receives and handles through onOrderPayDone.
            int  messageCode = data.getIntExtra("message_code",1);
            if (messageCode!=1){
                OrderCreator.getOrderFlow().enterPayCancelResult(getActivity());
            }else{
                PaySupport.goHome(getActivity());
            }
            LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);

        }
    }


}
