/*
 * Floating bar with a cart entry and a personal-center entry, showing the cart's item count and a
 * remaining-time countdown. CartCountDownManager drives the count and timer through the
 * updateCartView callback. It receives this view at construction; its receivers and countdown
 * start in onAttachedToWindow, and its receivers are unregistered in onDetachedFromWindow. The
 * EventBus subscription is added and removed at the same two points. A red dot on the personal
 * entry mirrors VersionManager's manual-update flag: it is set at construction, refreshed on each
 * RefreshRedLayoutUI event and hidden after a tap while visible. Tapping the cart first runs a
 * login flow.
 */
package com.prisavia.jalsalia.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.component.cart.CartCountDownManager;
import com.prisavia.jalsalia.component.update.VersionManager;
import com.prisavia.jalsalia.ui.activity.UserCenterActivity;
import com.prisavia.jalsalia.ui.helper.ZdCommonType;
import com.prisavia.jalsalia.utility.SharedPreferenceUtil;
import com.prisavia.jalsalia.event.Events;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

import de.greenrobot.event.EventBus;

/**
 * 悬浮购物车
 */

public class FloatCart extends LinearLayout implements View.OnClickListener, CartCountDownManager.CartViewCallback {

    ImageView mCart;
    TextView mBagNum;
    TimeTickerView mBagTime;
    CartCountDownManager mCountDownManager;

    public FloatCart(Context context) {
        this(context, null);
    }

    public FloatCart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatCart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_float_cart, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.bg_float_menu);

        mCart = (ImageView) findViewById(R.id.icon_cart);
        findViewById(R.id.menu_cart).setOnClickListener(this);
        findViewById(R.id.menu_person).setOnClickListener(this);
        mBagNum = (TextView) findViewById(R.id.txt_count);
        mBagTime = (TimeTickerView) findViewById(R.id.txt_time);
        // When the countdown reaches zero, both the count and the timer hide without waiting for
        // the manager to report isShow as false.
        mBagTime.setTimerListener(new TimeTickerView.SimpleTimerListener(){
            @Override
            public void onFinish() {
                mBagTime.setVisibility(View.GONE);
                mBagNum.setVisibility(View.GONE);
            }
        });

        // The manager is created here but only starts its work when onAttachedToWindow registers
        // its receivers.
        mCountDownManager = new CartCountDownManager(this);
        ViewUtils.setViewVisibility(findViewById(R.id.img_redtips), VersionManager.getInstance().ISHasManualUpdate(ZdCommonType.EClickType.e_ClickTypeName_PersonUI));
    }

    @Nullable
    public View getCartIcon(){
        return mCart;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_person:
                Intent intent_person = new Intent();
                intent_person.setClass(getContext(), UserCenterActivity.class);
                getContext().startActivity(intent_person);
                // 第一次点击个人中心 隐藏红点 53
                if (ViewUtils.isVisible(findViewById(R.id.img_redtips))) {
                    SharedPreferenceUtil.put(getContext(), "has_click_person_ui_53", true);
                    ViewUtils.setViewVisibility(findViewById(R.id.img_redtips), false);
                }
                break;
            case R.id.menu_cart:
                // isLogin is checked again inside the callback so the cart opens only if a session
                // exists when the callback runs.
                Session.startNormalLogin(getContext(), new SessionCallback() {
                    @Override
                    public void callback(UserEntity userEntity) {
                        if (Session.isLogin()) {
                            Cart.enterCart(FloatCart.this.getContext());
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mCountDownManager.registerReceivers();
        mCountDownManager.initCartCountDown();
        // Registration on each attach is undone on detach, so onEvent is delivered only while the
        // view is in a window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mCountDownManager.unRegisterReceivers();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this handler by its onEvent name and its event parameter type.
     */
    public void onEvent(Events.RefreshRedLayoutUI event) {
        ViewUtils.setViewVisibility(findViewById(R.id.img_redtips), VersionManager.getInstance().ISHasManualUpdate(ZdCommonType.EClickType.e_ClickTypeName_PersonUI));
    }

    @Override
    public void updateCartView(boolean isShow, int skuCount, long remainingTime) {
        if (isShow) {
            mBagNum.setVisibility(View.VISIBLE);
            mBagTime.setVisibility(View.VISIBLE);
            mBagNum.setText(String.valueOf(skuCount));
            mBagTime.startInTimeMillis(remainingTime);
        } else {
            // Stopping before hiding keeps the ticker from counting on while it is gone.
            mBagTime.stop();
            mBagTime.setVisibility(View.GONE);
            mBagNum.setVisibility(View.GONE);
        }
    }
}
