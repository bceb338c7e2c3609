/*
 * Provides the product-detail bottom bar: an add-to-cart button plus a cart badge showing the item
 * count and a countdown. Taps on the badge and the button, and the countdown finishing, are passed
 * to mViewListener from the base class when it is set. updateViewData reads the cart and login
 * state and shows the badge only when there are items and time remaining. setButtonStatus maps a
 * numeric style to the button's enabled state and background.
 */
package com.jalsalia.vshhc.sale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.customui.widget.TimeTickerView;
import com.synerel.sdk.session.Session;
import com.jalsalia.vshhc.R;

public class ProductDetailsAddCartView extends BaseProductDetailsButtomView implements View.OnClickListener{
    private Button mBtnAddCart;
    private ImageView mCartImage;
    private TextView mCartCount;
    private TimeTickerView mTimeTickerView;
    private View mCartAllLayout;
    private View mCartInfoLayout;

    /**
     * Holds the visibility last passed to setCartView.
     */
    private boolean mShowCart = false;

    public ProductDetailsAddCartView(Context context) {
        super(context);
        initView(context);
    }

    public ProductDetailsAddCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProductDetailsAddCartView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Each constructor calls this once after super, so all child views exist before any other
     * method runs.
     */
    public void initView(Context context){
        inflate(context, R.layout.product_details_cart_view, this);
        mCartAllLayout = findViewById(R.id.cart_all_layout);
        mCartAllLayout.setOnClickListener(this);
        mCartInfoLayout = findViewById(R.id.cart_info_layout);
        mCartCount = (TextView) findViewById(R.id.tv_bag_num);
        mTimeTickerView = (TimeTickerView)findViewById(R.id.cart_ticker_tv);
        mTimeTickerView.setTickFormat(TimeTickerView.TICK_FORMAT_1);
        mBtnAddCart = (Button) findViewById(R.id.btn_add_cart);
        mBtnAddCart.setIncludeFontPadding(false);
        mCartImage = (ImageView)findViewById(R.id.cart_image);
        mBtnAddCart.setOnClickListener(this);
        // Only onFinish is forwarded; the per-tick callback does nothing.
        mTimeTickerView.setTimerListener(new TimeTickerView.TimerListener() {
            @Override
            public void onTick(long reminderTime) {

            }

            @Override
            public void onFinish() {
                if (mViewListener!=null)mViewListener.onTimeFinish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both views register this as their click listener in initView, so clicks are told apart
        // by id.
        if (v.getId()==R.id.cart_all_layout){
            if (mViewListener!=null)mViewListener.omIconClicked();
        }else if (v.getId()==R.id.btn_add_cart){
            if (mViewListener!=null)mViewListener.onButtonClicked();
        }
    }

    @Override
    public void setButtonStatus(int buttonStyle, String text) {
        mBtnAddCart.setText(text);
        if(buttonStyle == 2) {
            mBtnAddCart.setEnabled(true);
            mBtnAddCart.setBackgroundResource(R.drawable.common_btn_bg);
        }else if(buttonStyle == 5) {
            mBtnAddCart.setEnabled(true);
            mBtnAddCart.setBackgroundResource(R.drawable.common_btn_enable);
        } else {
            mBtnAddCart.setEnabled(false);
            mBtnAddCart.setBackgroundResource(R.drawable.common_btn_enable);
        }
    }

    @Override
    public void updateViewData(boolean needShowCart) {
        CartDetail cartDetail = Cart.getCartDetail();
        if (Session.isLogin() && cartDetail != null) {
            int shopCar = NumberUtils.getInt(cartDetail.skuCount, 0);
            long remainingTime = Cart.getRemainingTime();
            if (shopCar > 0 && remainingTime > 0) {
                setCartView(needShowCart, shopCar, remainingTime);
                return;
            }
        }
        // Any failed condition hides the badge and stops the ticker, whatever needShowCart was.
        setCartView(false, 0, 0 );
    }

    /**
     * update cart view
     *
     * @param isVisible 是否显示购物袋
     * @param cartCount 购物袋数量
     * @param reminderTime 剩余时间
     */
    public void setCartView(final boolean isVisible, int cartCount, final long reminderTime){
        // Showing sets the count and restarts the ticker from reminderTime on every call. Hiding
        // stops the ticker along with the layout.
        if (isVisible) {

            mCartCount.setText(String.valueOf(cartCount));
            mTimeTickerView.startInTimeMillis(reminderTime);
            mCartAllLayout.setVisibility(View.VISIBLE);
        }else{
            mCartAllLayout.setVisibility(View.GONE);
            mTimeTickerView.stop();
        }
        mShowCart = isVisible;
    }
}
