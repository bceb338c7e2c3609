/*
 * Runs the cart screen. It loads cart goods through the cart controller into an adapter-backed
 * list, shows the empty, info and price panels to match, and runs a countdown in the title bar.
 * Checkout starts only after the cart session is extended. Local broadcasts drive refreshes: a
 * cart refresh reloads history and redraws, a timer refresh restarts the ticker, and bonus or
 * coupon activation requests the goods again. Each request passes this fragment as the
 * network-error handler, so connection failures go to handleNetWorkError. Listener and data setup
 * use the views that initView finds, and the controller and adapter that initData sets.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.control.CartController;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.dialog.SDKLoadFailView;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.customui.widget.TimeTickerView;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.vippms.BonusActionConstants;
import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.VipPMSCreator;

/**
 * 购物车
 */
public class CartFragment extends BaseFragment implements VipAPICallback.NetWorkErrorHandler {

    /**
     * Argument key. When the fragment has an arguments Bundle, its boolean under this key
     * overrides CartConfig.useBlockUIProgress. If the key is absent it defaults to true, so a
     * Bundle without the key forces block progress even when the config is false.
     */
    public static final String CART_USE_BLOCK_UI_PROGRESS = "cart_use_block_ui_progress";
    
    /**
     * True when hosted as a tab and false in a standalone activity. It decides whether the title
     * bar back button shows and whether a finished payment closes the host activity.
     */
    protected boolean CREATE_IN_MAIN = true;

    /**
     * Starts true and is cleared by the first onCartRefreshed; this class does nothing else with
     * it.
     */
    protected boolean isFirstCreated = true;

    /**
     * Set when the "cart_shown_custom_guide_coudan" broadcast arrives; this class never resets it.
     */
    protected boolean mHasShownCustomerGuide;

    // UI
    protected View mCartInfo_RL;

    protected View mCartEmpty_RL;

    protected ListView mGoods_LV;

    protected TextView mPriceTotal_TV;

    protected TextView mPriceSaved_TV;

    protected View mPriceInfo_Layout;

    protected View mAccount_LL;

    protected TextView mSubmitLabel_TV;

    protected SDKTitleBar mSDKTitleBar;

    protected View mGoTop;

    // 空白页时使用的控件
    protected TextView mGoHome_TV;

    // end UI

    // Adapters/Controller
    public BaseAdapter mGoodsAdapter;

    /**
     * Assigned in initData. Holds the cart state read by updateGoodsListToUI, getVipGoodsTotal,
     * hasSuppliersFromVip and refreshTimerTicker.
     */
    public CartController cartController;

    // end Adapters/Controller

    @Deprecated // 使用下面推荐的方法
    public static CartFragment newInstance(boolean fromMain) {
        // The cast assumes FragmentCreator returns a CartFragment or subclass for this type;
        // anything else throws ClassCastException. fromMain true means tab mode.
        CartFragment newInstance = (CartFragment) FragmentCreator
                .getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_CartFragment);
        newInstance.CREATE_IN_MAIN = fromMain;
        return newInstance;
    }

    /**
     * 供单独启动的Activity，如BaseFragmentActivity调用
     *
     * @return
     */
    public static CartFragment newInstanceForSingleActivity() {
        CartFragment newInstance = (CartFragment) FragmentCreator
                .getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_CartFragment);
        // Standalone mode shows the back button, and onOrderPayDone closes the host activity.
        newInstance.CREATE_IN_MAIN = false;
        return newInstance;
    }

    /**
     * 作为Tab时，使用该方法来创建
     *
     * @return
     */
    public static CartFragment newInstanceAsTab() {
        CartFragment newInstance = (CartFragment) FragmentCreator
                .getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_CartFragment);
        newInstance.CREATE_IN_MAIN = true; // 标记创建类型为“tab的fragment”
        return newInstance;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_cart_main;
    }

    @Override
    protected void initView(View rootView) {
        mSDKTitleBar = (SDKTitleBar) rootView.findViewById(R.id.sdk_titlebar);
        mSDKTitleBar.getTimerView().setTickFormat(1);

        mGoods_LV = (ListView) rootView.findViewById(R.id.cart_main_lv);
        mCartInfo_RL = rootView.findViewById(R.id.cart_main_info_rl);
        mCartEmpty_RL = rootView.findViewById(R.id.cart_main_empty_rl);
        // Uses the same id as mCartInfo_RL, so both fields hold one view. Changing the visibility
        // of either one changes the other.
        mPriceInfo_Layout = rootView.findViewById(R.id.cart_main_info_rl);
        mPriceTotal_TV = (TextView) rootView
                .findViewById(R.id.cart_main_info_price_total_tv);
        mPriceSaved_TV = (TextView) rootView.findViewById(R.id.cart_main_info_price_save_tv);
        // Looked up inside the info layout, not rootView, so the checkout label must be a
        // descendant of that layout.
        mSubmitLabel_TV = (TextView) mPriceInfo_Layout
                .findViewById(R.id.cart_main_info_account_label);
        mAccount_LL = rootView.findViewById(R.id.cart_main_account_layout);
        mGoHome_TV = (TextView) rootView.findViewById(R.id.tv_cart_main_empty_gohome);
        mGoTop = rootView.findViewById(R.id.goto_top_layout);
        mSubmitLabel_TV.setText(R.string.cart_goto_checkout_label);

        // All panels stay hidden until updateGoodsListToUI decides what to show from loaded data.
        mCartInfo_RL.setVisibility(View.GONE);
        mCartEmpty_RL.setVisibility(View.GONE);
        mPriceInfo_Layout.setVisibility(View.GONE);
    }

    /**
     * 内部处理标题栏的方式
     */
    @Override
    protected void initSDKTitleBar() {
        // 以当前Activity来创建时，为true
        if (!CREATE_IN_MAIN) {
            // Standalone host shows the back arrow; a tab hides it.
            if (hasSDKTitleBar()) {
                getSDKTitleBar().setLeftVisibility(View.VISIBLE);
            }
        } else {
            // 以当前Tab来创建时，为true，默认true
            if (hasSDKTitleBar()) {
                getSDKTitleBar().setLeftVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListener() {
        mAccount_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the gift-card minimum check in submitCheckout before the session is
                // extended.
                submitCheckout();
            }
        });

        mGoHome_TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartSupport.goHome(getActivity());
            }
        });

        // Timer结束
        mSDKTitleBar.getTimerView().setTimerListener(new TimeTickerView.TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // do nothing
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the timer is hidden and other receivers are told
                // through CART_TIMER_FINISH.
                mSDKTitleBar.getTimerView().setVisibility(View.GONE);
                LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_TIMER_FINISH);
            }
        });

        mGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the list back to its first row.
                mGoods_LV.setSelection(0);
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Controller and adapter must be set before loadCartGoodsList, because its callbacks and
        // later UI updates use both.
        cartController = CartCreator.getCartController();

        // Cast to BaseAdapter so notifyDataSetChanged and isEmpty can be called on whatever the
        // creator returns for the cart goods type.
        mGoodsAdapter = (BaseAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_CART_GOODS_LIST);

        mGoods_LV.setAdapter(mGoodsAdapter);

        loadCartGoodsList(); // 首次更新
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Every action here is dispatched in onReceiveBroadcast. Order and pay actions go to the
        // order hooks.
        return new String[]{
                CartActionConstants.CART_REFRESH,
                CartActionConstants.CART_TIMER_REFRESH,
                OrderActionConstants.ORDER_CREATE_ACTION,
                OrderActionConstants.ORDER_PAY_DONE_ACTION,
                CartActionConstants.HISTORY_REFRESH,
                "cart_shown_custom_guide_coudan",
                BonusActionConstants.BONUS_ACTIVATED_REFRESH, // 激活礼券，激活礼券成功后
                BonusActionConstants.COUPON_ACTIVATED_REFRESH,// 福利券数据更新
        };
    };

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (CartActionConstants.CART_REFRESH.equals(action)) {
            onCartRefreshed();
        } else if (CartActionConstants.CART_TIMER_REFRESH.equals(action)) {
            onCartTimerRefreshed();
        } else if (OrderActionConstants.ORDER_CREATE_ACTION.equals(action)) {
            onOrderCreated();
        } else if (OrderActionConstants.ORDER_PAY_DONE_ACTION.equals(action)) {
            onOrderPayDone();
        } else if (CartActionConstants.HISTORY_REFRESH.equals(action)) {
            onCartHistoryRefreshed();
            // A history refresh also calls the cpPageCart hook, which is empty in this class.
            cpPageCart();
        } else if (BonusActionConstants.BONUS_ACTIVATED_REFRESH.equals(action)) {
            // Bonus activation uses the Intent overload with "extra_data" set to false. Coupon
            // refresh uses the overload without an Intent.
            Intent taskIntent = new Intent();
            taskIntent.putExtra("extra_data", false);
            loadCartGoodsList(taskIntent);
        } else if (BonusActionConstants.COUPON_ACTIVATED_REFRESH.equals(action)) {
            loadCartGoodsList();
        } else if ("cart_shown_custom_guide_coudan".equals(action)) {
            mHasShownCustomerGuide = true;
        }
    }

    /**
     * 显示或隐藏loading
     */
    protected void showLoadingView(Context context, boolean show) {
        // Example: config true and no arguments gives blocking progress. Arguments holding false
        // switch to toggling the in-layout loading view and the list.
        boolean useBlockUIProgress = CartConfig.useBlockUIProgress;
        Bundle args = getArguments();
        if (args != null) {
            useBlockUIProgress = args.getBoolean(CART_USE_BLOCK_UI_PROGRESS, true);
        }

        if (useBlockUIProgress) {
            if (show) {
                CartSupport.showProgress(context);
            } else {
                CartSupport.hideProgress(context);
            }
        } else {
            // Looked up in the activity, not the fragment root. Each view is changed only if it is
            // found.
            View loadingLayout = getActivity().findViewById(R.id.sdk_cart_loading_layout_id);
            if (loadingLayout != null) {
                if (show) {
                    loadingLayout.setVisibility(View.VISIBLE);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                }
            }

            View cartList = getActivity().findViewById(R.id.cart_main_lv);
            if (cartList != null) {
                if (show) {
                    // INVISIBLE keeps the list's space in the layout while the loading view covers
                    // it.
                    cartList.setVisibility(View.INVISIBLE);
                } else {
                    cartList.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /*-------购物车业务处理---------*/

    /**
     * 请求购物车商品信息
     */
    protected void loadCartGoodsList(final Intent intent) {
        // The context is captured once, so the callbacks hide loading on the same context they
        // showed it with.
        final Context context = getActivity();
        showLoadingView(context, true);

        // Passing this fragment routes network errors to handleNetWorkError. That method hides the
        // loading view only when the fail view is enabled, while onFailed always hides it.
        cartController.requestCartProducts(context, intent, new VipAPICallback(CartFragment.this) {

            @Override
            public void onSuccess(Object resultObj) {
                showLoadingView(context, false);

                // The success hook is empty in this class. Subclasses fill the list from
                // resultObj.
                onLoadCartGoodsListSuccess(context, resultObj);
            }

            @Override
            public void onNetWorkError(VipAPIStatus exception) {
                super.onNetWorkError(exception);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                showLoadingView(context, false);

                onLoadCartGoodsListFailed(context, exception);
            }
        });
    }

    /**
     * 请求购物车商品信息
     */
    protected void loadCartGoodsList() {
        // Same flow as the Intent overload, but the request carries no Intent.
        final Context context = getActivity();
        showLoadingView(context, true);

        cartController.requestCartProducts(context, new VipAPICallback(CartFragment.this) {

            @Override
            public void onSuccess(Object resultObj) {
                showLoadingView(context, false);

                onLoadCartGoodsListSuccess(context, resultObj);
            }

            @Override
            public void onNetWorkError(VipAPIStatus exception) {
                super.onNetWorkError(exception);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                showLoadingView(context, false);

                onLoadCartGoodsListFailed(context, exception);
            }
        });
    }

    // 查询购物车列表成功，此处抽象为接口，，方便子类实现
    protected void onLoadCartGoodsListSuccess(Context context, Object resultObj) {
    }

    // 查询购物车列表失败，此处抽象为接口，方便子类实现
    protected void onLoadCartGoodsListFailed(Context context, VipAPIStatus exception) {
        // Default failure handling shows the exception message through CartSupport.
        CartSupport.showError(context, exception.getMessage());
    }

    /**
     * 请求购物车历史商品信息
     */
    protected void loadCartHistoryGoodsList() {
        // The history request shows no loading indicator. Its results go only to the two hooks
        // below, which are empty here.
        final Context context = getActivity();

        CartCreator.getCartController().getCartHistory(context, new VipAPICallback(CartFragment.this) {

            @Override
            public void onSuccess(Object resultObj) {
                onLoadCartHistoryGoodsListSuccess(context, resultObj);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                onLoadCartHistoryGoodsListFailed(context, exception);
            }
        });
    }

    // 查询购物车历史列表成功，此处抽象为接口，方便子类实现
    protected void onLoadCartHistoryGoodsListSuccess(Context context, Object resultObj) {
    }

    // 查询购物车历史列表失败，此处抽象为接口，方便子类实现
    protected void onLoadCartHistoryGoodsListFailed(Context context, VipAPIStatus exception) {
    }

    /**
     * 提交结算中心
     */
    protected void submitCheckout() {
        // The check runs only with the older coupon API. Example: the cart has VIP suppliers, a
        // PMS selection exists, and canUse(80.0) is false, so an error shows and no session
        // extension or checkout happens. Without VIP suppliers the check is skipped.
        if (!VipPMSConfig.useNewUsableCouponAPI) {
            // 选中的商品金额
            boolean hasSuppliersFromVip = hasSuppliersFromVip();
            if (hasSuppliersFromVip) {
                double vipGoodsTotal = getVipGoodsTotal();
                if (VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo() != null
                        && !VipPMSCreator.getVipPMSController().canUse(vipGoodsTotal)) {
                    CartSupport.showError(getActivity(), getString(R.string.cart_tip_giftcard_below_min));
                    return;
                }
            }
        }


        // 延长会话
        extendCartTime();
    }

    /**
     * 延长会话
     */
    public void extendCartTime() {
        final Context context = getActivity();
        showLoadingView(context, true);

        // Both failure and success hide the loading view before calling their hooks.
        cartController.extendCartTime(getActivity(), new VipAPICallback(CartFragment.this) {

            @Override
            public void onSuccess(Object resultObj) {
                showLoadingView(context, false);

                onExtendCartTimeSuccess(context, resultObj);

            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                showLoadingView(context, false);

                onExtendCartTimeFailed(context, exception);
            }
        });
    }

    // 延长结算时间成功，此方法抽象为接口，方便子类实现
    protected void onExtendCartTimeSuccess(Context context, Object resultObj) {
        // 进入结算
        CheckoutCreator.getCheckoutController().gotoCheckout(context);
    }

    // 延长结算时间失败，此方法抽象为接口，方便子类实现
    protected void onExtendCartTimeFailed(Context context, VipAPIStatus exception) {
        CartSupport.showError(getActivity(), exception.getMessage());
    }

    /**
     * 购物车修改后，需要更新数据
     */
    protected void onCartRefreshed() {
        // Only the first refresh changes the flag; later refreshes leave it false.
        if (isFirstCreated) {
            isFirstCreated = false;
        }

        // History loads asynchronously. The redraw and UI update run at once from the controller's
        // current state and do not wait for history.
        loadCartHistoryGoodsList();
        mGoodsAdapter.notifyDataSetChanged();
        updateGoodsListToUI();
    }

    // 在更新数据(onCartRefreshed or onCartHistoryRefreshed)后，更新商品列表外的UI，抽象为接口，方便子类重写
    protected void updateGoodsListToUI() {
        // 商品部分
        if (cartController.isCartEmpty()) {
            // This first check uses the controller. The adapter check at the end then sets
            // mCartEmpty_RL again, so adapter emptiness decides the empty panel in the end.
            mCartEmpty_RL.setVisibility(View.VISIBLE); // 购物车真为空
            mCartInfo_RL.setVisibility(View.GONE);
        } else {
            mCartEmpty_RL.setVisibility(View.GONE);
            mCartInfo_RL.setVisibility(View.VISIBLE);
        }

        // 结算栏部分
        CartDetail cartDetail = cartController.getCartDetail();
        // A null detail hides the price bar and clears both texts. That bar is the same view as
        // mCartInfo_RL, so the info panel is hidden too.
        if (cartDetail == null) {
            mPriceInfo_Layout.setVisibility(View.GONE);
            mPriceTotal_TV.setText(null);
            mPriceSaved_TV.setText(null);
        } else {
            mPriceInfo_Layout.setVisibility(View.VISIBLE);
            // Formats payTotal into the cart_money string.
            mPriceTotal_TV.setText(getString(R.string.cart_money, cartDetail.amounts.payTotal));

            // 节省金额大于0时才显示
            if (NumberUtils.getDouble(cartDetail.savingGoodsTotal) > 0) {
                mPriceSaved_TV.setText(getString(R.string.cart_saved_money, cartDetail.savingGoodsTotal));
            } else {
                mPriceSaved_TV.setText(null);
            }
        }

        // Example: the controller says the cart is not empty but the adapter has no rows. The
        // empty panel ends up visible and the list hidden.
        if (mGoodsAdapter.isEmpty()) {
            mCartEmpty_RL.setVisibility(View.VISIBLE); // 购物车真为空
            mGoods_LV.setVisibility(View.GONE);
        } else {
            mCartEmpty_RL.setVisibility(View.GONE);
            mGoods_LV.setVisibility(View.VISIBLE);
        }
    }

    // 购物车倒计时被更新了，重新开始计时
    protected void onCartTimerRefreshed() {
        // Restarts the countdown from the controller's current remaining time.
        refreshTimerTicker();
    }

    // 购物车中的会话历史被更新了，则需要更新购物车部分内容
    protected void onCartHistoryRefreshed() {
        mGoodsAdapter.notifyDataSetChanged();
        updateGoodsListToUI();
    }

    // 提交结算中心成功后执行此处
    protected void onOrderCreated() {
        if (!CREATE_IN_MAIN) {
        }
    }

    // 提交结算中心成功后，并且支付成功后执行此处，此处被抽象为接口，方便子类重写
    protected void onOrderPayDone() {
        // Only a standalone host is closed; as a tab the fragment stays after payment.
        if (!CREATE_IN_MAIN) {
            finish();
        }
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    public void finish() {
        // Guards against a detached fragment, where getActivity() returns null.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Returns 0 when the controller has no cart info yet.
     */
    public double getVipGoodsTotal() {
        double total = 0;
        CartInfo cartInfo = cartController.getCartInfo();
        if (cartInfo != null) {
            total = cartInfo.getVipGoodsTotal();
        }

        return total;
    }

    /**
     * Returns false when the controller has no cart info, so submitCheckout skips the gift-card
     * check.
     */
    public boolean hasSuppliersFromVip() {
        boolean flag = false;
        CartInfo cartInfo = cartController.getCartInfo();
        if (cartInfo != null) {
            flag = cartInfo.hasSuppliersFromVip();
        }

        return flag;
    }

    /**
     * 专用刷新定时操作，对Timer特别处理
     */
    protected void refreshTimerTicker() {
        // A positive value starts the ticker with that remaining time. Zero or a negative value
        // stops and hides it; for example, 0 leaves the timer hidden.
        long remainingTime = cartController.getRemainingTime();
        if (remainingTime > 0) {
            startTimerTicker(remainingTime);
        } else {
            stopTimerTicker();
        }
    }

    /**
     * 停止计时器
     */
    protected void stopTimerTicker() {
        // Null checks let this run from onDestroyView and broadcasts even when the title bar or
        // its timer is absent.
        if (mSDKTitleBar != null && mSDKTitleBar.getTimerView() != null) {
            mSDKTitleBar.getTimerView().stop();
            mSDKTitleBar.getTimerView().setVisibility(View.GONE);
        }
    }

    /**
     * 开始计时器
     *
     * @param remainingTime
     */
    protected void startTimerTicker(long remainingTime) {
        if (mSDKTitleBar != null && mSDKTitleBar.getTimerView() != null) {
            mSDKTitleBar.getTimerView().setVisibility(View.VISIBLE);
            mSDKTitleBar.getTimerView().startInTimeMillis(remainingTime);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // On every resume the timer is resynced and the list redrawn from existing data, with no
        // network request.
        refreshTimerTicker();

        // 重新刷新通知UI而不重新加载
        if (mGoodsAdapter != null) {
            mGoodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticker so it does not keep running for a destroyed view.
        stopTimerTicker();
    }

    protected void cpPageCart() {
    }

    /**
     * Returns true only when useLoadFailView is on, an activity exists and the fail view is found;
     * otherwise it returns false.
     */
    @Override
    public boolean handleNetWorkError() {
        boolean isHandle = false;
        if (CartConfig.useLoadFailView) {
            // 显示页面错误
            showLoadingView(getActivity(), false);

            Activity activity = getActivity();
            if (activity != null) {
                final SDKLoadFailView failView = (SDKLoadFailView) activity.findViewById(
                        R.id.sdk_load_fail_layout_id);
                if (failView != null) {
                    failView.setVisibility(View.VISIBLE);
                    failView.showNetworkError();
                    failView.setCallback(new SDKLoadFailView.LoadFailCallback() {

                        @Override
                        public void onRefresh() {
                            // Retry hides the fail view and calls refresh, which requests the cart
                            // goods again without an Intent.
                            failView.setVisibility(View.GONE);
                            refresh(); // 重新加载
                        }

                        @Override
                        public void onClickTellUs() {
                        }
                    });
                    isHandle = true;
                }
            }
        }

        return isHandle;
    }

    /**
     * Retry entry point used by the load-fail view; subclasses can override how reloading happens.
     */
    protected void refresh() {
        loadCartGoodsList();
    }

}
