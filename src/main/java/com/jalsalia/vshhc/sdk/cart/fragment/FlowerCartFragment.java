/*
 * Extends the base cart screen with this app's checkout entry, price and empty-state display,
 * coupon refresh and analytics. When the cart refreshes, the coupon list is requested, and on
 * success the goods adapter and price area are redrawn through updateGoodsListToUI. Tapping the
 * account button first checks the selected coupon against the vip goods total, then asks the
 * checkout controller for checkout info, and separately reports a click event. Page-view and click
 * statistics are built on a thread pool from the shared cart state and sent as ordered key-value
 * properties.
 */
package com.jalsalia.vshhc.sdk.cart.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.entity.cart.FavActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.GoodsGroup;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.ui.fragment.CartFragment;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.widget.TimeTickerView;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.utils.CpUtils;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.base.utils.StringUtil;
import com.jalsalia.vshhc.sale.activity.GiftListActivity;
import com.jalsalia.vshhc.sdk.cart.adapter.FlowerCartGoodsListAdapter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses the views and the cartController that CartFragment sets up; initListener and
 * updateGoodsListToUI work directly on those inherited fields.
 */
public class FlowerCartFragment extends CartFragment {

    @Override
    protected void initListener() {

        mAccount_LL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // submitCheckout and cp run independently, so the click event is queued even when
                // the coupon check stops checkout or the checkout request later fails.
                submitCheckout();
                cp();
            }
        });

        mGoHome_TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartSupport.goHome(getActivity());
                CpUtils.cpClickCartHome();
            }
        });

        mSDKTitleBar.getTimerView().setTimerListener(new TimeTickerView.TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // On finish the timer is hidden and CART_TIMER_FINISH is broadcast locally so
                // other receivers can react; onTick does nothing, so only the end of the countdown
                // has an effect.
                mSDKTitleBar.getTimerView().setVisibility(View.GONE);
                LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_TIMER_FINISH);
            }
        });

        mGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGoods_LV.smoothScrollToPosition(0);
            }
        });

        mGoods_LV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the go-top button once the first visible row is past the history section
                // position. When the adapter is not a FlowerCartGoodsListAdapter that position is
                // Integer.MAX_VALUE, no row index can exceed it, and the button stays hidden.
                if (firstVisibleItem > getHistorySectionPosition()) {
                    mGoTop.setVisibility(View.VISIBLE);
                } else {
                    mGoTop.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void updateGoodsListToUI() {
        // Returns early when the fragment is not attached, so late callbacks such as the coupon
        // list response do not touch its views.
        if (!isAdded()) {
            return;
        }

        super.updateGoodsListToUI();

        if (cartController.isCartEmpty()) {
            mCartEmpty_RL.setVisibility(View.VISIBLE);
            mCartInfo_RL.setVisibility(View.GONE);
        } else {
            mCartEmpty_RL.setVisibility(View.GONE);
            mCartInfo_RL.setVisibility(View.VISIBLE);
        }

        /** 初始化价格区域UI **/
        CartDetail cardDetail = cartController.getCartDetail();
        // With no cart detail the whole price block is hidden and both texts are cleared, so
        // amounts from an earlier cart are not left on screen.
        if (cardDetail == null) {
            mPriceInfo_Layout.setVisibility(View.GONE);
            mPriceTotal_TV.setText(null);
            mPriceSaved_TV.setText(null);
        } else {
            mPriceInfo_Layout.setVisibility(View.VISIBLE);

            mPriceTotal_TV.setText(FlowerApplication.getAppContext().getString(R.string.cart_money,
                    cardDetail.amounts.payTotal));

            // The saved line appears only when savingGoodsTotal is above zero; for example "12.5"
            // shows the saved text, while "0" leaves it empty.
            if (NumberUtils.getDouble(cardDetail.savingGoodsTotal) > 0) {
                mPriceSaved_TV.setText(FlowerApplication.getAppContext().getString(R.string.cart_saved_money,
                        cardDetail.savingGoodsTotal));
            } else {
                mPriceSaved_TV.setText(null);
            }
        }

        // This check runs after the cart-empty check, so the adapter's row count has the final say
        // on mCartEmpty_RL. An empty adapter shows the empty view even if the controller reports
        // goods, and the reverse also holds.
        if (mGoodsAdapter.isEmpty()) {
            mCartEmpty_RL.setVisibility(View.VISIBLE);
            mGoods_LV.setVisibility(View.GONE);
        } else {
            mCartEmpty_RL.setVisibility(View.GONE);
            mGoods_LV.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 立即结算
     */
    @Override
    protected void submitCheckout() {

        // The selected coupon is validated locally only while the older coupon API is in use. If
        // vip suppliers exist, a coupon is selected and canUse rejects the vip goods total, an
        // error is shown and no checkout request is made.
        if (!VipPMSConfig.useNewUsableCouponAPI) {
            boolean hasSuppliersFromVip = hasSuppliersFromVip();
            if (hasSuppliersFromVip) {
                double goodsTotal = getVipGoodsTotal();
                if (VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo() != null
                        && VipPMSCreator.getVipPMSController().canUse(goodsTotal) == false) {
                    CartSupport.showError(getActivity(), getString(R.string.cart_tip_giftcard_below_min));
                    return;
                }
            }
        }

        requestCheckoutInfo();
    }

    private void requestCheckoutInfo() {
        // On success the cart hold time is extended. On failure, code 100001 opens the gift dialog
        // and every other code shows the server's message.
        CheckoutCreator.getCheckoutController().requestCheckoutInfo(getActivity(), null, new VipAPICallback() {

            @Override
            public void onSuccess(Object obj) {
                extendCartTime();
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                if (error.getCode() == 100001) {
                    showGiftDialog();
                } else {
                    CartSupport.showError(getActivity(), error.getMessage());
                }
            }
        });
    }


    /**
     * 包含赠品的提示弹窗
     */
    final void showGiftDialog() {
        // The cancel button has no listener, so it only closes the dialog; the other button opens
        // GiftListActivity.
        new CustomDialogBuilder(getActivity())
                .text(R.string.cart_gift_dialog_title)
                .leftBtn(R.string.cancel, null)
                .rightBtn(R.string.goto_look, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), GiftListActivity.class);
                        startActivity(intent);
                    }
                }).build().show();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the guide-shown flag under a fixed preference key and then redraws the list.
        if (mHasShownCustomerGuide) {
            SharePreferencesUtil.saveBoolean("has_shown_custom_guide_coudan", true);
            if (mGoodsAdapter != null) {
                mGoodsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the history size list held by the cart controller once the view is gone, so a
        // later view does not start with the previous history entries.
        CartCreator.getCartController().clearHistorySizeInfoList();
    }

    @Override
    protected void cpPageCart() {

        // Runs on a pool thread, so reading the cart state and building the properties happen off
        // the UI thread, and CpPage.enter is also called from that thread.
        ThreadPoolUtil.execute(new ProvityRunnable() {

            @Override
            public void job() {
                // 当购物车页私有变量
                String cartId = cartController.getCartId();
                if (TextUtils.isEmpty(cartId)) {
                    // An empty or null cart id is reported as -99.
                    cartId = "-99";
                }
                CpPage page = new CpPage(CpConfig.page_prefix + "cart");


                // The value 2 means no satisfied promotion was found. It becomes 1 at the first
                // non-null FavActiveInfo whose activeInfo.isEnough() is true.
                int coudan_type = 2;
                List<SupplierInfo> list = Cart.getSuppliers();
                // The label is on the if statement, so break loop leaves all three nested loops at
                // once.
                loop:
                if (list != null) {
                    for (SupplierInfo d : list) {
                        if (coudan_type == 1) {
                            break;
                        }
                        List<GoodsGroup> goodsGroups = d.getBrandList();
                        if (goodsGroups != null) {
                            for (GoodsGroup gg : goodsGroups) {
                                if (coudan_type == 1) {
                                    break;
                                }

                                List<FavActiveInfo> favActiveInfos = gg.favActive;
                                if (favActiveInfos == null) {
                                    continue;
                                }
                                for (FavActiveInfo f : favActiveInfos) {
                                    if (f != null && f.activeInfo.isEnough()) {
                                        coudan_type = 1;
                                        break loop;
                                    }
                                }

                            }
                        }
                    }
                }

                int spzhuangtai = 1;// 没有购物车商品
                // This checks the supplier list, not individual goods: any non-empty supplier list
                // gives 2.
                if (list != null && list.size() > 0) {
                    spzhuangtai = 2;// 有商品
                }

                //历史商品
                int lszhuangtai = 1;// 没有历史商品
                int buyagin_amount = 0;
                List<SizeInfo> cartHistoryListInfo = Cart.getHistorySizeInfoList();
                // For example, three history entries give lszhuangtai 2 and buyagin_amount 3,
                // while a null or empty list keeps 1 and 0.
                if (cartHistoryListInfo != null && cartHistoryListInfo.size() > 0) {
                    // 历史商品
                    lszhuangtai = 2;// 有历史商品
                    buyagin_amount = cartHistoryListInfo.size();
                }

                // 购物车倒计时页面事件
                int time = 2;// 购物车倒计时大于5分钟
                long reTime = Cart.getRemainingTime();
                // Five minutes is 300000 ms. With 240000 ms remaining time is 1, and with 360000
                // ms it is 2; a remaining time of 0 also gives 1.
                if (reTime <= 5 * 60 * 1000) {
                    time = 1;
                }

                // LinkedHashMap keeps insertion order, so the property string lists the keys in
                // the order they are put.
                Map<String, String> kvs = new LinkedHashMap<String, String>();
                kvs.put("cart_id", cartId);
                kvs.put("coudan_type", String.valueOf(coudan_type));
                kvs.put("spzhuangtai", String.valueOf(spzhuangtai));
                kvs.put("lszhuangtai", String.valueOf(lszhuangtai));
                kvs.put("buyagin_amount", String.valueOf(buyagin_amount));
                kvs.put("time", String.valueOf(time));
                String property = StringUtil.appendCpProperty(kvs);

                CpPage.property(page, property);
                CpPage.enter(page);
            }
        });
    }


    private void cp() {
        ThreadPoolUtil.execute(new ProvityRunnable() {
            @Override
            public void job() {

                // Each flag uses 1 for met and 2 for not met. Once a flag is 1 it is never reset,
                // so later suppliers inherit earlier results.
                int manjian = 2;// 未满减
                int youhuiquan = 2;// 未使用优惠券
                int mianyou = 2;// 未免邮

                List<SupplierInfo> infoList = CartCreator.getCartController().getSuppliers();

                if (infoList != null) {
                    // One event is fired for each non-null supplier, carrying the flags gathered
                    // so far. For example, if supplier A has not reached free shipping and B has,
                    // A's event carries mianyou 2 and B's carries 1.
                    for (SupplierInfo info : infoList) {
                        if (info == null) {
                            continue;
                        }
                        // 是否满免邮
                        if (mianyou != 1 && info.getInfo() != null
                                && NumberUtils.getDouble(info.getInfo().remainingMoneyToFreeFee) <= 0) {
                            mianyou = 1;
                        }
                        // 是否满单品减
                        if (manjian != 1 && info.getBrandList() != null) {
                            List<GoodsGroup> list = info.getBrandList();
                            for (GoodsGroup goodsGroup : list) {
                                if (manjian == 1) {
                                    break;
                                }
                                if (goodsGroup == null
                                        || goodsGroup.favActive == null) {
                                    continue;
                                }
                                for (FavActiveInfo activeInfo : goodsGroup.favActive) {
                                    if (activeInfo == null) {
                                        continue;
                                    }
                                    // Only an activeField value of 2 sets manjian; any other value
                                    // leaves it at 2.
                                    if (NumberUtils.getInt(activeInfo.activeInfo.activeField) == 2) {
                                        manjian = 1;
                                        break;
                                    }
                                }
                            }
                        }

                        // 是否使用优惠券
                        boolean hasSuppliersFromVip = hasSuppliersFromVip();
                        if (hasSuppliersFromVip) {
                            try {
                                double goodsTotal = getVipGoodsTotal();
                                if (VipPMSCreator
                                        .getVipPMSController()
                                        .getCurrentUsedSelectPMSInfo() != null
                                        && VipPMSCreator.getVipPMSController()
                                        .canUse(goodsTotal)) {
                                    youhuiquan = 1;
                                }
                            } catch (Exception e) {
                                // ignore
                            }
                        }

                        // 每个供应商各上报一次结算点击事件
                        String time = StringUtil.calMinuteTime(Cart.getRemainingTime());

                        Map<String, String> kvs = new LinkedHashMap<String, String>();
                        kvs.put("jiesuandaojishi", time);
                        kvs.put("manjian", String.valueOf(manjian));
                        kvs.put("mianyou", String.valueOf(mianyou));
                        kvs.put("youhuiquan", String.valueOf(youhuiquan));
                        String s = StringUtil.appendCpProperty(kvs);


                        // An empty property string means the event is not sent.
                        if (!TextUtils.isEmpty(s)) {
                            CpEvent.trig(CpBaseDefine.EVENT_GOUWUCHE_DIANJIJIESUAN, s);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onCartRefreshed() {
        super.onCartRefreshed();
        // Each cart refresh triggers a coupon list request, and a successful response redraws the
        // list and the price area.
        getCouponList();
    }

    private void getCouponList() {
        Context context = getActivity();
        CouponCreator.getCouponController().requestCouponList(context, new VipAPICallback() {

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                // Refreshes the adapter rows before updateGoodsListToUI recomputes visibility and
                // prices.
                mGoodsAdapter.notifyDataSetChanged();
                updateGoodsListToUI();
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
            }
        });
    }

    /**
     * Returns the history section's row index from FlowerCartGoodsListAdapter. For a null adapter
     * or any other type it returns Integer.MAX_VALUE, which keeps the go-top button hidden.
     */
    protected int getHistorySectionPosition() {
        if (mGoodsAdapter != null && mGoodsAdapter instanceof FlowerCartGoodsListAdapter) {
            return ((FlowerCartGoodsListAdapter) mGoodsAdapter).getHistorySectionPosition();
        }
        return Integer.MAX_VALUE;
    }
}
