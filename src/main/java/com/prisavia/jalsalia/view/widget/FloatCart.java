/*
 * A floating bar with cart and personal-center buttons that shows the cart item count and a
 * countdown while a cart timer runs. It listens for the "PurchaseCartReceiver" broadcast only
 * while attached to a window, and the receiver calls timeTick and timeOver to update the two
 * labels. Clicking the cart opens the cart page, or the login page with the cart page set as the
 * next target when no user token is stored.
 */
package com.prisavia.jalsalia.view.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.CartHTMLActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.manage.receiver.JalsaliaCartReceiver;
import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.newactivity.MyCenterActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;

/**
 * float cart in the bottom right corner of the page, displays the cart icon and time tip
 */
public class FloatCart extends LinearLayout implements View.OnClickListener, JalsaliaCartReceiver.IJalsaliaCartTime {
    /**
     * Guards against registering the receiver twice or unregistering one that is not registered,
     * across repeated attach and detach.
     */
    protected boolean regitered = false;
    protected TextView mBagNum;
    protected TextView mBagTime;
    protected JalsaliaCartReceiver jalsaliaReceiver;

    public FloatCart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatCart(Context context) {
        this(context, null);
    }

    public FloatCart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_float_cart, this);
        setGravity(Gravity.CENTER_VERTICAL);
        findViewById(R.id.menu_cart).setOnClickListener(this);
        findViewById(R.id.menu_person).setOnClickListener(this);
        mBagNum = (TextView) findViewById(R.id.txt_count);
        mBagTime = (TextView) findViewById(R.id.txt_time);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerReceivers();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unRegister();
    }

    protected void unRegister() {
        if (regitered) {
            if (jalsaliaReceiver != null)
                getContext().unregisterReceiver(jalsaliaReceiver);
            regitered = false;
        }
    }

    private void registerReceivers() {
        if (!regitered) {
            if (jalsaliaReceiver == null) {
                // The receiver is made once and reused on every later attach.
                jalsaliaReceiver = new JalsaliaCartReceiver(this);
            }
            IntentFilter myIntentFilter = new IntentFilter();
            myIntentFilter.addAction("PurchaseCartReceiver");
            getContext().registerReceiver(jalsaliaReceiver, myIntentFilter);
            regitered = true;
        }
    }

    @Override
    public void timeTick(String millisUntilFinished) {
        // The tick arrives as a string of milliseconds; a non-numeric string makes parseLong
        // throw.
        setBagDownTime(Long.parseLong(millisUntilFinished));
    }

    @Override
    public void timeOver() {
        setBagDownTime(0);
    }

    private void setBagDownTime(long millisUntilFinished) {
        // Both a positive time and a positive cart count are needed; otherwise both labels are
        // hidden and the time text is cleared.
        if (millisUntilFinished > 0 && BaseApplication.JALSALIA_BAG_COUNT > 0) {
            // Integer division drops the remainder, so 90500 ms becomes 90 seconds; the seconds
            // pass through a string into parseInt, so they must fit in an int.
            String time = StringHelper.getFormatTimeMsg(Integer.parseInt(""
                    + (millisUntilFinished / 1000)));
            if (mBagNum.getVisibility() == View.GONE) {
                mBagNum.setVisibility(View.VISIBLE);
            }
            if (mBagTime.getVisibility() == View.GONE) {
                mBagTime.setVisibility(View.VISIBLE);
            }
            mBagNum.setText("" + BaseApplication.JALSALIA_BAG_COUNT);
            mBagTime.setText(time);
        } else {
            mBagNum.setVisibility(View.GONE);
            mBagTime.setText("");
            mBagTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_person:
                goMyCenter();
                break;
            case R.id.menu_cart:
                goCart();
                break;
        }
    }

    @Nullable
    public View getCartIcon() {
        // Returns null when the inflated layout has no icon_cart view.
        return findViewById(R.id.icon_cart);
    }

    public void goMyCenter() {
        Intent intent = new Intent(getContext(), MyCenterActivity.class);
        getContext().startActivity(intent);
    }

    public void goCart() {
        if (null != getContext()) {
            Intent intent;
            // The login intent carries the cart activity class under after_login_class and the
            // value 111 under type as extras for the login screen.
            if (PreferencesUtils.hasUserToken(getContext())) {
                intent = new Intent(getContext(), CartHTMLActivity.class);
            } else {
                intent = new Intent(getContext(), LoginAndRegisterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("after_login_class",  CartHTMLActivity.class);
                bundle.putInt("type", 111);
                intent.putExtras(bundle);
            }
            getContext().startActivity(intent);
        }
    }
}
