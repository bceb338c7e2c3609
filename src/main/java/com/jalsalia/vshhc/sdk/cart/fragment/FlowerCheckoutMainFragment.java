/*
 * Extends the shared checkout screen with an ID card panel for Haitao goods, a points row gated by
 * startup configuration, and a share-to-a-friend payment path. initView finds the panel's views
 * and fills a CheckoutCachebean from the cart. Each updateDataToUI call and each address-list
 * refresh broadcast re-runs initCheckoutLayout, which decides whether the panel shows and in which
 * state. When a created order has a particular pay type, requestShareFriend sends it through
 * CheckoutManager, and on success shareUrl starts sharing from the cachebean. Share-result
 * broadcasts then send the user home or to the pay-cancel result, and both paths broadcast
 * pay-done.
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
import com.synerel.sdk.checkout.ui.NewCheckoutMainFragment;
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
import com.jalsalia.vshhc.sdk.cart.activity.FlowerCheckoutMainActivity;
import com.jalsalia.vshhc.sdk.cart.manager.CheckoutManager;
import com.jalsalia.vshhc.sdk.cart.model.cachebean.CheckoutCachebean;

import java.util.List;

public class FlowerCheckoutMainFragment extends NewCheckoutMainFragment {
    private View pointLayout;
    View mCheckoutBtnLayout;

    EditText mIdcardEditView;
    private TextView mCheckoutIdcardBtn;

    TextView mShowTipsText;
    ProgressBar mChekcoutProgress;
    TextView mCheckoutSuccessText;

    /**
     * Built at declaration, so it is never null in this class. initCachebean writes the savings
     * and image into it, CheckoutManager receives this same object with the order, and shareUrl
     * later reads shareUrl, savingGoodsTotal and image from it.
     */
    private CheckoutCachebean cachebean = new CheckoutCachebean();
    private View mCheckoutIdcardLayout;

    @Override
    protected void initView(View rootView) {
        // The base views are set up first, and then the points layout is hidden when the startup
        // configuration turns VIP points off. initCheckoutView leaves the ID card panel hidden
        // until initCheckoutLayout decides whether to show it.
        super.initView(rootView);
        pointLayout = rootView.findViewById(R.id.checkout_point_total_layout);
        if (!StartUpInfoConfiguration.getInstance().isShowVipPoint()) {
            pointLayout.setVisibility(View.GONE);
        }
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
        // The watcher runs on every edit, including the setText calls in initCheckoutLayout and
        // checkoutIdCard, so clearing the field to "" also greys the button.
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
                // The button is enabled only at exactly 18 characters. For example, 17 or 19
                // characters give the gray background and clickable false. Content is not checked
                // here; verifyIdCard does that server-side.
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
                // Without a selected address the click does nothing, because verification needs
                // the consignee name from that address.
                if (null != mSelectedAddressInfo) {
                    // verify idcard
                    checkoutIdCard(mSelectedAddressInfo);
                }
            }
        });
        mCheckoutIdcardLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLeftClicked() {
        // The back action casts the host to FlowerCheckoutMainActivity, so this fragment must be
        // hosted by that activity. If it is detached, the click is ignored.
        if (getActivity() != null) {
            ((FlowerCheckoutMainActivity) getActivity()).checkBackPressed();
        }
    }

    @Override
    protected void onCreateOrderSuccess(Context context, Object object) {
        // The result object is cast to List<Order> without a check.
        List<Order> currentPayOrders = (List<Order>) object;
        if (currentPayOrders != null && currentPayOrders.size() > 0) {
            // Only the first order is inspected. Only when its payType equals the fixed code "138"
            // does the share-friend request start; any other pay type leaves this hook doing
            // nothing.
            if (currentPayOrders.get(0) != null && currentPayOrders.get(0).payType.equals("138")) {
                requestShareFriend(currentPayOrders.get(0));
            }
        }
    }

    private void initCachebean() {
        // The savings total is copied only when it is non-empty. Otherwise the field keeps its
        // default and shareUrl formats "0" instead.
        CartDetail cartDetail = CartCreator.getCartController().getCartDetail();
        if (cartDetail != null && !TextUtils.isEmpty(cartDetail.savingGoodsTotal)) {
            cachebean.savingGoodsTotal = cartDetail.savingGoodsTotal;
        }

        // get image url
        if (Cart.getSuppliers() != null && Cart.getSuppliers().size() > 0 && Cart.getSuppliers().get(0) != null
                && Cart.getSuppliers().get(0).getBrandList() != null
                && Cart.getSuppliers().get(0).getBrandList().size() > 0
                && Cart.getSuppliers().get(0).getBrandList().get(0) != null
                && Cart.getSuppliers().get(0).getBrandList().get(0).sizeList != null
                && Cart.getSuppliers().get(0).getBrandList().get(0).sizeList.size() > 0
                && Cart.getSuppliers().get(0).getBrandList().get(0).sizeList.get(0) != null
                && Cart.getSuppliers().get(0).getBrandList().get(0).sizeList.get(0).productInfo != null
                && !TextUtils.isEmpty(Cart.getSuppliers().get(0).getBrandList().get(0).sizeList.get(0).productInfo.litterImage)) {
            // The chain walks the first supplier, then its first brand, then its first size, and
            // guards every level. A missing or empty link anywhere leaves image unset, and
            // shareUrl then falls back to the default image path.
            cachebean.image = Cart.getSuppliers().get(0).getBrandList().get(0).sizeList.get(0).productInfo.litterImage;
        }
    }

    private void requestShareFriend(Order order) {
        // The context is captured before the asynchronous call so that both callbacks hide the
        // same progress indicator they showed.
        final Context context = getActivity();
        showProgress(context);
        if (order != null) {
            CheckoutManager manager = new CheckoutManager();
            // The cachebean goes along with the order. shareUrl runs only from onSuccess, and
            // failure just hides the progress.
            manager.requestUbstitutePay(order, cachebean, new VipAPICallback() {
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
        // Sharing needs a non-empty shareUrl in the cachebean. Otherwise only a tip is shown.
        if (cachebean != null && !TextUtils.isEmpty(cachebean.shareUrl)) {
            String title = getString(R.string.pay_share_friend_title);
            // The content string is built with savings "0" first, then rebuilt with the real
            // figure when one exists. For example, savingGoodsTotal "12.5" puts 12.5 into the
            // formatted text.
            String content = String.format(getString(R.string.pay_share_friend_contant), "0");
            if (!TextUtils.isEmpty(cachebean.savingGoodsTotal)) {
                content = String.format(getString(R.string.pay_share_friend_contant), cachebean.savingGoodsTotal);
            }
            // The extra parameters are title and content joined as a=<title>&b=<content>, with no
            // URL encoding applied.
            String params = "a=" + title + "&b=" + content;
            String imageUrl = ShareUtils.getDefaultImgPath(getActivity());
            if (!TextUtils.isEmpty(cachebean.image)) {
                imageUrl = cachebean.image;
            }
            ShareUtils.startShare(getActivity(), "YOUR_SHARE_APP_KEY", title, content, params, imageUrl, cachebean.shareUrl, null);
        } else {
            FLowerSupport.showTip(getActivity(), "生成分享链接失败,链接为空");
        }
    }

    @Override
    protected void initAddressListenerForNonSelectMode() {
        // One listener serves every address view and dispatches on the identity of the clicked
        // view. The more-addresses branch also records a click statistic through CpUtils.
        View.OnClickListener onClickListener = new View.OnClickListener() {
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
        mAddAddress_V.setOnClickListener(onClickListener);
        mAddAddress_Layout.setOnClickListener(onClickListener);
        mAddAddress_BT.setOnClickListener(onClickListener);
        mIdVerify_Layout.setOnClickListener(onClickListener);
        mExpandList_Layout.setOnClickListener(onClickListener);
        mCollapseList_Layout.setOnClickListener(onClickListener);
        // The tip view is registered only when the layout provides it.
        if (mCheckoutIdcardVerifyTipView != null) {
            mCheckoutIdcardVerifyTipView.setOnClickListener(onClickListener);
        }

        // 点击列表条目
        mAddressList_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The clicked row's adapter item becomes the selected address through the base
                // class's onAddressSelected.
                onAddressSelected(mCheckoutAddressListAdapter.getItem(position));
            }
        });

        mCurrentAddress_Layout.findViewById(R.id.consignee_item_edit_llt).setOnClickListener(onClickListener);
    }

    /**
     * The panel has three states. It is hidden when there are no Haitao goods or no selected
     * address. It is verified when the address already has an idcard, which fills the field, locks
     * it, hides the button and shows success text. It is unverified otherwise, with an empty
     * editable field and the button visible.
     */
    private void initCheckoutLayout() {
        if (hasHaitaoGoods()) {
            if (null != mSelectedAddressInfo) {

                AddressInfo addressInfo = mSelectedAddressInfo;
                mCheckoutIdcardLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(addressInfo.idcard)) {
                    // The text is set before the field is disabled, so the watcher still fires.
                    // The button stays out of view because its layout is hidden just below.
                    mIdcardEditView.setText(addressInfo.idcard);
                    mIdcardEditView.setEnabled(false);

                    mCheckoutBtnLayout.setVisibility(View.GONE);
                    mCheckoutSuccessText.setVisibility(View.VISIBLE);
                    mShowTipsText.setText(getString(R.string.checkout_haitao_product_tip));
                    mShowTipsText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                } else {
                    // Clearing the text makes the watcher grey the button until 18 characters are
                    // typed.
                    mIdcardEditView.setText("");
                    mIdcardEditView.setEnabled(true);

                    mCheckoutBtnLayout.setVisibility(View.VISIBLE);
                    mCheckoutSuccessText.setVisibility(View.GONE);
                    mShowTipsText.setText(getString(R.string.checkout_haitao_product_tip));
                    mShowTipsText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

            } else {
                mCheckoutIdcardLayout.setVisibility(View.GONE);
            }
        } else {
            mCheckoutIdcardLayout.setVisibility(View.GONE);
        }
    }

    private void checkoutIdCard(final AddressInfo addressInfo) {
        // Empty input is ignored without feedback. Otherwise the progress bar shows until either
        // callback hides it.
        final String idcard = mIdcardEditView.getText().toString();
        if (!TextUtils.isEmpty(idcard)) {
            mChekcoutProgress.setVisibility(View.VISIBLE);
            AddressCreator.getAddressController().verifyIdCard(getActivity(), addressInfo.consignee, idcard, new VipAPICallback() {

                @Override
                public void onSuccess(Object data) {

                    mChekcoutProgress.setVisibility(View.GONE);

                    // The verified number is written into the same AddressInfo object passed from
                    // the click, which is mSelectedAddressInfo. A later initCheckoutLayout pass on
                    // that object therefore shows the verified state without another request.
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
                    // On failure the field stays editable for a retry, and the tip gains the
                    // failure icon and failure text in place of the normal tip.
                    ToastUtils.showLongToast(getString(R.string.checkout_idcard_fail_toast));

                    mChekcoutProgress.setVisibility(View.GONE);

                    mShowTipsText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.checkout_idcard_fail), null, null, null);
                    mShowTipsText.setText(getString(R.string.checkout_idcard_fail_tip));

                }
            });
        }
    }

    @Override
    protected boolean validateHaitaoGoods(AddressInfo selectedAddressInfo) {
        // Checkout is blocked only when needVerifyIdCard is true and the address reports no ID
        // card; every other case returns true. The address must be non-null whenever verification
        // is needed.
        if (needVerifyIdCard()) {
            if (!selectedAddressInfo.hasIdCard()) {
                ToastUtils.showLongToast(getString(R.string.checkout_idcard_notify_toast));
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    protected void updateDataToUI() {
        // The base refresh runs first so that mSelectedAddressInfo is current before the panel
        // state is recomputed. The base class's tip view is then hidden each time, leaving this
        // panel as the visible ID card prompt.
        super.updateDataToUI();
        initCheckoutLayout();
        mCheckoutIdcardVerifyTipView.setVisibility(View.GONE);

    }

    @Override
    protected void initPayTypeViewForNonSelectMode(View rootView) {
        super.initPayTypeViewForNonSelectMode(rootView);
        // The points checkbox starts unselected after the base setup.
        mPointCheck_IV.setSelected(false);

    }

    @Override
    protected void updatePointView() {
        CheckoutInfo.AmountTotalInfo amount = (mCheckoutInfo == null ? null : mCheckoutInfo.amount);
        // Both configuration flags must be on, and checkout amounts must be loaded, for the points
        // row to appear. Otherwise it is hidden and unchecked.
        boolean showPoint = StartUpInfoConfiguration.getInstance().isShowVipPoint() && StartUpInfoConfiguration.getInstance().isVipPointPaytypeSwitchOn();
        if (showPoint && amount != null) {
            ViewUtils.setViewVisibility(mPointRootView, View.VISIBLE);
            mPointValue_Tv.setText(String.format(mMoneyFormat, amount.virtualMoney));
            mPointTips.setText(String.format(getString(R.string.checkout_point_tips), amount.virtualTotalMoneyToPoints, String.valueOf(amount.virtualMoneyToPoints), amount.virtualMoney));

            // With zero convertible points every points control is disabled and forced unchecked.
            // With any other value the controls are enabled, but the current selection is left as
            // it is.
            if (amount.virtualMoneyToPoints == 0) {
                mPointUsableCount_Tv.setEnabled(false);
                mPointValue_Tv.setEnabled(false);
                mPointCheck_IV.setSelected(false);
                mPointCheck_IV.setClickable(false);
                mPointTipsMore.setEnabled(false);
            } else {
                mPointUsableCount_Tv.setEnabled(true);
                mPointValue_Tv.setEnabled(true);
                mPointCheck_IV.setClickable(true);
                mPointTipsMore.setEnabled(true);
            }
        } else {
            ViewUtils.setViewVisibility(mPointRootView, View.GONE);
            mPointCheck_IV.setSelected(false);
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Six actions are subscribed, and each one is dispatched in onReceiveBroadcast below.
        return new String[]{AddressActionConstants.ADDRESS_LIST_REFRESH, CartActionConstants.CART_TIMER_FINISH
                , OrderActionConstants.ORDER_PAY_DONE_ACTION, "WEIBO_SHARE", "WEIXIN_SHARE", OrderActionConstants.ORDER_BONUS_EXPIRE};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (AddressActionConstants.ADDRESS_LIST_REFRESH.equals(action)) {
            // After the base refresh of the address list, the ID card panel is recomputed for the
            // possibly changed selection.
            onAddressListRefreshed();
            initCheckoutLayout();
        } else if (CartActionConstants.CART_TIMER_FINISH.equals(action)) {
            onCartTimerFinish();
        } else if (OrderActionConstants.ORDER_PAY_DONE_ACTION.equals(action)) {
            onOrderPayDone();
        } else if ("WEIBO_SHARE".equals(action) || "WEIXIN_SHARE".equals(action)) {
            // A missing message_code defaults to 1 and so is treated like code 1, which goes home.
            // Any other value opens the pay-cancel result. Both paths then broadcast pay-done.
            int message_code = intent.getIntExtra("message_code", 1);
            if (message_code == 1) {
                PaySupport.goHome(getActivity());
            } else {
                OrderCreator.getOrderFlow().enterPayCancelResult(getActivity());
            }
            LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);
        } else if (OrderActionConstants.ORDER_BONUS_EXPIRE.equals(action)) {
            // When an order bonus expires, the checkout info is requested again so that amounts
            // are recomputed.
            requestCheckoutInfo();
        }
    }

}
