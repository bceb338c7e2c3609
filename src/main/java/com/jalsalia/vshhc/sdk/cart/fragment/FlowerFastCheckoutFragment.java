/*
 * Runs a fast-checkout screen on top of a base checkout fragment, adding an identity-card
 * verification panel for haitao goods, a share-with-a-friend payment step and its own point and
 * address behaviour. initView lets the base build its views, then wires the id card panel and
 * copies the saving total and a product image from the current cart into cachebean. updateDataToUI
 * and address-list refresh broadcasts call initCheckoutLayout to show, fill or hide the panel for
 * the selected address. When order creation succeeds with pay type "138", requestShareFriend sends
 * the order and cachebean through CheckoutManager, and on success shareUrl builds the share from
 * the link, total and image held in that same bean. Share broadcasts end the flow by going home or
 * to the pay-cancel result, then announcing that payment is done.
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
import com.synerel.sdk.checkout.ui.FastOrdersCheckoutMainFragment;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.manager.StartUpInfoConfiguration;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.CpUtils;
import com.jalsalia.vshhc.base.utils.ShareUtils;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.sdk.cart.manager.CheckoutManager;
import com.jalsalia.vshhc.sdk.cart.model.cachebean.CheckoutCachebean;

import java.util.List;

public class FlowerFastCheckoutFragment extends FastOrdersCheckoutMainFragment {

    View mCheckoutBtnLayout;

    EditText mIdcardEditView;

    TextView mShowTipsText;

    /**
     * Holds the saving total and image copied from the cart at view creation; this one instance is
     * handed to the share request and then read by shareUrl, so anything the share needs must be
     * on it.
     */
    private CheckoutCachebean cachebean = new CheckoutCachebean();

    TextView mCheckoutSuccessText;

    ProgressBar mChekcoutProgress;

    private TextView mCheckoutIdcardBtn;

    /**
     * Container for all id card views below; it starts hidden and only initCheckoutLayout makes it
     * visible.
     */
    private View mCheckoutIdcardLayout;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_fast_checkout_main;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The panel is wired and the cart is read once, here; later cart changes do not update
        // cachebean.
        initCheckoutView(rootView);
        initCachebean();
    }

    private void initCheckoutView(View rootView) {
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
                // The button turns red and clickable only at exactly 18 characters; for example 17
                // or 19 characters leave it gray and not clickable.
                if (idcard != null && idcard.length() == 18) {
                    mCheckoutIdcardBtn.setBackgroundResource(R.drawable.shape_button_red_bg);
                    mCheckoutIdcardBtn.setClickable(true);
                } else {
                    mCheckoutIdcardBtn.setBackgroundResource(R.drawable.shape_button_gray_bg);
                    mCheckoutIdcardBtn.setClickable(false);
                }
            }
        });

        mCheckoutIdcardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while no address is selected, since verification needs the
                // address's consignee.
                if (mSelectedAddressInfo != null)
                    checkoutIdCard(mSelectedAddressInfo);
            }
        });

        mCheckoutIdcardLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
    }

    @Override
    protected void onCreateOrderSuccess(Context context, Object object) {
        // Only the first order in the list is examined, and only pay type "138" starts the share
        // request; any other pay type does nothing here.
        List<Order> currentPayOrders = (List<Order>) object;
        if (currentPayOrders != null && currentPayOrders.size() > 0 && currentPayOrders.get(0) != null) {
            if (currentPayOrders.get(0).payType.equals("138")) {
                requestShareFriend(currentPayOrders.get(0));
            }
        }
    }

    private void initCachebean() {
        CartDetail cartDetail = CartCreator.getCartController().getCartDetail();
        // The total is copied only when non-empty, so shareUrl falls back to "0" otherwise.
        if (cartDetail != null && !TextUtils.isEmpty(cartDetail.savingGoodsTotal)) {
            cachebean.savingGoodsTotal = cartDetail.savingGoodsTotal;
        }
        // Each level of the supplier, brand, size and product chain is checked before use; if any
        // is missing or empty, image stays unset and shareUrl uses the default share image.
        if (Cart.getSuppliers() != null && Cart.getSuppliers().size() > 0
                && Cart.getSuppliers().get(0) != null
                && Cart.getSuppliers().get(0).getBrandList() != null
                && Cart.getSuppliers().get(0).getBrandList().size() > 0
                && Cart.getSuppliers().get(0).getBrandList().get(0) != null
                && Cart.getSuppliers().get(0).getBrandList().get(0).sizeList != null
                && Cart.getSuppliers().get(0).getBrandList().get(0).sizeList.size() > 0
                && Cart.getSuppliers().get(0).getBrandList().get(0).sizeList.get(0) != null
                && Cart.getSuppliers().get(0).getBrandList().get(0).sizeList.get(0).productInfo != null
                && !TextUtils.isEmpty(Cart.getSuppliers().get(0).getBrandList().get(0).sizeList.get(0).productInfo.litterImage)) {
            cachebean.image = Cart.getSuppliers().get(0).getBrandList().get(0).sizeList.get(0).productInfo.litterImage;
        }
    }

    private void requestShareFriend(Order order) {
        final Context context = getActivity();
        showProgress(context);
        if (order != null) {
            // Both callbacks hide the progress shown above; only a successful request goes on to
            // build the share.
            new CheckoutManager().requestUbstitutePay(order, cachebean, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    hideProgress(context);
                    shareUrl();
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    super.onFailed(status);
                    hideProgress(context);
                }
            });
        }
    }

    final void shareUrl() {
        // With no link in cachebean, nothing is shared and a failure tip is shown instead.
        if (cachebean != null && !TextUtils.isEmpty(cachebean.shareUrl)) {
            String title = getString(R.string.pay_share_friend_title);
            // The content template gets "0" unless a saving total exists; with savingGoodsTotal
            // "25" it is formatted with "25" instead.
            String content = String.format(getString(R.string.pay_share_friend_contant), "0");
            if (!TextUtils.isEmpty(cachebean.savingGoodsTotal)) {
                content = String.format(getString(R.string.pay_share_friend_contant), cachebean.savingGoodsTotal);
            }
            // Title and content are joined into "a=<title>&b=<content>" as is, without encoding.
            String params = "a=" + title + "&b=" + content;
            String imageUrl = ShareUtils.getDefaultImgPath(getActivity());
            if (!TextUtils.isEmpty(cachebean.image)) {
                imageUrl = cachebean.image;
            }
            ShareUtils.startShare(getActivity(), "SHARE_ID_PLACEHOLDER", title, content, params, imageUrl, cachebean.shareUrl, null);
        } else {
            FLowerSupport.showTip(getActivity(), "生成分享链接失败,链接为空");
        }
    }

    @Override
    protected void initAddressListenerForNonSelectMode() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves every clickable view and dispatches by view identity; clicks
                // on the address item's edit view match the last branch and do nothing.
                if (mAddAddress_V == v || mAddAddress_Layout == v) {
                    FlowerFastCheckoutFragment.this.onNoneAddressViewClicked(v);
                } else if (mAddAddress_BT == v) {
                    FlowerFastCheckoutFragment.this.onAddAddressBtnClicked(v);
                } else if (mExpandList_Layout == v) {
                    FlowerFastCheckoutFragment.this.onExpandListClicked(v);
                    CpUtils.cpClickDeveMoreAddress();
                } else if (mCollapseList_Layout == v) {
                    FlowerFastCheckoutFragment.this.onCollapseListClicked(v);
                } else if (mIdVerify_Layout == v) {
                    FlowerFastCheckoutFragment.this.onIdVerifyClicked(v);
                } else if(mCheckoutIdcardVerifyTipView == v){
                    FlowerFastCheckoutFragment.this.onIdcardVerifyTipClicked();
                }else if (v.getId() == R.id.consignee_item_edit_llt) {
                }
            }
        };
        mAddAddress_V.setOnClickListener(listener);
        mAddAddress_Layout.setOnClickListener(listener);
        mAddAddress_BT.setOnClickListener(listener);
        mIdVerify_Layout.setOnClickListener(listener);
        mExpandList_Layout.setOnClickListener(listener);
        mCollapseList_Layout.setOnClickListener(listener);
        // The verify-tip view can be null, so it is only wired when present.
        if (mCheckoutIdcardVerifyTipView != null) {
            mCheckoutIdcardVerifyTipView.setOnClickListener(listener);
        }
        mAddressList_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a row passes the adapter's item at that position to the base address
                // selection.
                FlowerFastCheckoutFragment.this.onAddressSelected(mCheckoutAddressListAdapter.getItem(position));
            }
        });

        mCurrentAddress_Layout.findViewById(R.id.consignee_item_edit_llt).setOnClickListener(listener);
    }

    /**
     * Chooses one of three panel states: hidden when there are no haitao goods or no selected
     * address; filled, locked and marked verified when the address already has an id card; empty
     * and editable with the verify button shown otherwise. Both visible states reset the tip text
     * and clear any failure icon left by checkoutIdCard.
     */
    private void initCheckoutLayout() {
        if (hasHaitaoGoods()) {
            final AddressInfo addressInfo = mSelectedAddressInfo;
            if (addressInfo != null) {
                mCheckoutIdcardLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(addressInfo.idcard)) {
                    mIdcardEditView.setText(addressInfo.idcard);
                    mIdcardEditView.setEnabled(false);
                    mCheckoutBtnLayout.setVisibility(View.GONE);
                    mCheckoutSuccessText.setVisibility(View.VISIBLE);
                    mShowTipsText.setText(getString(R.string.checkout_haitao_product_tip));
                    mShowTipsText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                } else {
                    // Clearing the text fires the TextWatcher, which grays out and disables the
                    // verify button because the length is now 0.
                    mIdcardEditView.setText("");
                    mIdcardEditView.setEnabled(true);
                    mCheckoutBtnLayout.setVisibility(View.VISIBLE);
                    mCheckoutSuccessText.setVisibility(View.GONE);
                    mShowTipsText.setText(getString(R.string.checkout_haitao_product_tip));
                    mShowTipsText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                }
            } else {
                mCheckoutIdcardLayout.setVisibility(View.GONE);
            }
        } else {
            mCheckoutIdcardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Empty input sends no request. On success the number is stored on the passed address object,
     * which is the selected address, so a later initCheckoutLayout shows the verified state.
     */
    private void checkoutIdCard(final AddressInfo addressInfo) {
        final String idcard = mIdcardEditView.getText().toString();
        if (!TextUtils.isEmpty(idcard)) {
            mChekcoutProgress.setVisibility(View.VISIBLE);
            AddressCreator.getAddressController().verifyIdCard(getActivity(), addressInfo.consignee, idcard, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    mChekcoutProgress.setVisibility(View.GONE);
                    addressInfo.idcard = idcard;
                    mIdcardEditView.setText(addressInfo.idcard);
                    mIdcardEditView.setEnabled(false);
                    mCheckoutBtnLayout.setVisibility(View.GONE);
                    mCheckoutSuccessText.setVisibility(View.VISIBLE);
                    mShowTipsText.setText(getString(R.string.checkout_haitao_product_tip));
                    mShowTipsText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    ToastUtils.showLongToast(getString(R.string.checkout_idcard_fail_toast));
                    mChekcoutProgress.setVisibility(View.GONE);
                    // On failure the input stays editable so the user can retry, and the tip shows
                    // a failure icon at its left with failure text.
                    mShowTipsText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.checkout_idcard_fail), null, null, null);
                    mShowTipsText.setText(getString(R.string.checkout_idcard_fail_tip));

                }

            });
        }
    }

    @Override
    protected boolean validateHaitaoGoods(AddressInfo selectedAddressInfo) {
        boolean valid = true;
        // Blocks checkout only when the base reports that verification is needed and the chosen
        // address has no id card; in that case selectedAddressInfo must not be null.
        if (needVerifyIdCard() && !selectedAddressInfo.hasIdCard()) {
            valid = false;
            ToastUtils.showLongToast(getString(R.string.checkout_idcard_notify_toast));
        }
        return valid;
    }

    @Override
    protected void updateDataToUI() {
        super.updateDataToUI();
        // The panel is refreshed after each base data update, and the base verify-tip view is
        // always hidden on this screen.
        initCheckoutLayout();
        if (mCheckoutIdcardVerifyTipView != null) {
            mCheckoutIdcardVerifyTipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateAddressViewForNonSelectMode() {
        super.updateAddressViewForNonSelectMode();
        // The base id-verify row is hidden after every base address update on this screen.
        mIdVerify_Layout.setVisibility(View.GONE);
    }

    @Override
    protected void updatePointView() {
        CheckoutInfo.AmountTotalInfo totalInfo = mCheckoutInfo == null ? null : mCheckoutInfo.amount;

        // The point row shows only when both start-up flags are on and amount data exists;
        // otherwise it is hidden and deselected.
        boolean isVisible = StartUpInfoConfiguration.getInstance().isShowVipPoint() && StartUpInfoConfiguration.getInstance().isVipPointPaytypeSwitchOn();
        if (isVisible && totalInfo != null) {
            ViewUtils.setViewVisibility(mPointRootView, View.VISIBLE);
            mPointUsableCount_Tv.setText(String.format(getString(R.string.sdk_pay_type_point_usable_count), String.valueOf(totalInfo.virtualMoneyToPoints)));
            mPointValue_Tv.setText(String.format(mMoneyFormat, totalInfo.virtualMoney));
            // Zero convertible points disables the row and forces it unselected; a non-zero count
            // re-enables it but keeps the current selection.
            if (totalInfo.virtualMoneyToPoints == 0) {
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
            mPointCheck_IV.setSelected(false);
        }
    }

    @Override
    protected void initPayTypeViewForNonSelectMode(View rootView) {
        super.initPayTypeViewForNonSelectMode(rootView);
        // Points start unselected once the base has built the pay-type views.
        mPointCheck_IV.setSelected(false);
    }

    @Override
    protected String[] provideBroadcastActions() {
        // The two share actions arrive as plain strings, alongside the address, cart-timer and
        // pay-done constants.
        return new String[]{
                AddressActionConstants.ADDRESS_LIST_REFRESH,
                CartActionConstants.CART_TIMER_FINISH,
                OrderActionConstants.ORDER_PAY_DONE_ACTION,
                "WEIBO_SHARE", "WEIXIN_SHARE"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (AddressActionConstants.ADDRESS_LIST_REFRESH.equals(action)) {
            onAddressListRefreshed();
            // After the address list reloads, the id card panel is re-evaluated for the possibly
            // changed selected address.
            initCheckoutLayout();
        } else if (CartActionConstants.CART_TIMER_FINISH.equals(action)) {
            onCartTimerFinish();
        } else if (OrderActionConstants.ORDER_PAY_DONE_ACTION.equals(action)) {
            onOrderPayDone();
        } else if ("WEIBO_SHARE".equals(action) || "WEIXIN_SHARE".equals(action)) {
            // A missing code defaults to 1, which goes home; any other code opens the pay-cancel
            // result. Either way ORDER_PAY_DONE_ACTION is then broadcast, which is also in this
            // fragment's own action list.
            int code = intent.getIntExtra("message_code", 1);
            if (code == 1) {
                PaySupport.goHome(getActivity());
            } else {
                OrderCreator.getOrderFlow().enterPayCancelResult(getActivity());
            }
            LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);
        }
    }
}
