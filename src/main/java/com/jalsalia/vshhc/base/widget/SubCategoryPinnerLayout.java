/*
 * Header bar for a product list: a tab indicator, an expand arrow, a fading hint text, and sort
 * and filter sections for price, discount, has-goods, brand and size. init inflates the layout
 * into this view, caches the sections and icons, and makes this class the click listener for each
 * of them. The IProductPinnerLayout callbacks only swap icon backgrounds or visibility; the caller
 * keeps the real sort and filter state and calls the matching method. Clicks go through one
 * onClick, which turns the view id into a KEY_CLICK_* constant for IPinnerLayoutClickListener,
 * while the arrow area goes to IArrowClickListener instead.
 */
package com.jalsalia.vshhc.base.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.widget.indicator.TabPageIndicator;

public class SubCategoryPinnerLayout extends RelativeLayout implements IProductPinnerLayout, View.OnClickListener{

    /**
     * inflate with a root and no attach flag attaches the views to that root and returns it, so
     * this field refers to this layout itself.
     */
    private View mPinnerView;
    private ImageView mDiscountArrowIcon;
    private ImageView mHasGoodsLabelIcon;
    private ImageView mPriceArrowIcon;
    private TabPageIndicator mTabPageIndicator;
    private TextView mSelectdHintText;
    private ImageView mArrowIcon;
    private View mPinnerPriceLayout;
    private View mPinnerDiscountLayout;
    private View mPinnerHasGoodsLayout;
    private View mPinnerBrandLayout;
    private View mPinnerSizeLayout;
    private ImageView mSizeIcon;
    private ImageView mBrandFilteringIcon;

    /**
     * Passed as the key argument of IPinnerLayoutClickListener.onClick to tell the caller which
     * section was tapped.
     */
    public static final int KEY_CLICK_PRICE = 1;
    public static final int KEY_CLICK_DISCOUNT = 2;
    public static final int KEY_CLICK_HAS_GOODS = 3;
    public static final int KEY_CLICK_BRAND = 4;
    public static final int KEY_CLICK_SIZE = 5;
    private IPinnerLayoutClickListener mIPinnerLayoutClickListener;
    private IArrowClickListener mIArrowClickListener;

    public SubCategoryPinnerLayout(Context context) {
        super(context);
        init();
    }

    public SubCategoryPinnerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubCategoryPinnerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPinnerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_subcategory_pinner,this);
        mTabPageIndicator = (TabPageIndicator) mPinnerView.findViewById(R.id.subCategoryNavigatorLayout);
        mArrowIcon = (ImageView) mPinnerView.findViewById(R.id.subCategoryNavigatorArrow);
        mSelectdHintText = (TextView) mPinnerView.findViewById(R.id.selectHintText);
        mPinnerPriceLayout = mPinnerView.findViewById(R.id.goodlist_header_price_layout);
        mPinnerHasGoodsLayout = mPinnerView.findViewById(R.id.goodlist_header_has_good_layout);
        mPinnerDiscountLayout = mPinnerView.findViewById(R.id.goodlist_header_discount_layout);

        mPinnerBrandLayout = mPinnerView.findViewById(R.id.goodlist_header_brand);
        mBrandFilteringIcon = (ImageView) mPinnerView.findViewById(R.id.iv_item_header_brand);

        mPinnerSizeLayout = mPinnerView.findViewById(R.id.goodlist_header_size_layout);
        mSizeIcon = (ImageView) mPinnerView.findViewById(R.id.iv_item_header_size);

        // These icons are looked up inside their own sections, so the ids must sit within those
        // sections or the later on* calls would hit a null icon.
        mPriceArrowIcon = (ImageView) mPinnerPriceLayout.findViewById(R.id.iv_item_header_price);
        mDiscountArrowIcon = (ImageView) mPinnerDiscountLayout.findViewById(R.id.iv_item_header_discount);
        mHasGoodsLabelIcon = (ImageView) mPinnerHasGoodsLayout.findViewById(R.id.iv_item_header_has_good);
        mPinnerPriceLayout.setOnClickListener(this);
        mPinnerHasGoodsLayout.setOnClickListener(this);
        mPinnerDiscountLayout.setOnClickListener(this);
        mPinnerBrandLayout.setOnClickListener(this);
        mPinnerSizeLayout.setOnClickListener(this);
        // The arrow area is not kept in a field; only its click is wired, and it is routed to
        // IArrowClickListener rather than the pinner listener.
        findViewById(R.id.subCategoryNavigatorArrowLayout).setOnClickListener(this);
    }

    @Override
    public void onPriceDown() {
        // Price sorting shows one of three drawables (down, up, default); choosing which one to
        // show is left to the caller.
        mPriceArrowIcon.setBackgroundResource(R.drawable.goodlist_sort_down);
    }

    @Override
    public void onPriceUp() {
        mPriceArrowIcon.setBackgroundResource(R.drawable.goodlist_sort_up);
    }

    @Override
    public void onPriceDefault() {
        mPriceArrowIcon.setBackgroundResource(R.drawable.goodlist_sort_bg);
    }

    @Override
    public void onDiscountDown() {
        mDiscountArrowIcon.setBackgroundResource(R.drawable.goodlist_sort_down);
    }

    @Override
    public void onDiscountUp() {
        mDiscountArrowIcon.setBackgroundResource(R.drawable.goodlist_sort_up);
    }

    @Override
    public void onDiscountDefault() {
        mDiscountArrowIcon.setBackgroundResource(R.drawable.goodlist_sort_bg);
    }

    @Override
    public void onHasGoodSelected() {
        // The has-goods toggle has only two looks, set by this method and onHasGoodUnSelected.
        mHasGoodsLabelIcon.setBackgroundResource(R.drawable.goodlist_radio_has_good);
    }

    @Override
    public void onHasGoodUnSelected() {
        mHasGoodsLabelIcon.setBackgroundResource(R.drawable.goodlist_radio_has_good_bg);
    }

    @Override
    public void sizeLayoutVisible(boolean visible, boolean hasCondition) {
        if(visible) {
            mPinnerSizeLayout.setVisibility(View.VISIBLE);
            mPinnerSizeLayout.setSelected(hasCondition);
            mPinnerHasGoodsLayout.setVisibility(View.GONE);
        } else {
            mPinnerSizeLayout.setVisibility(View.GONE);
            mPinnerHasGoodsLayout.setVisibility(View.VISIBLE);
        }

    }

    public void setIPinnerLayoutClickListener(IPinnerLayoutClickListener listener) {
        mIPinnerLayoutClickListener = listener;
    }

    public void setIArrowClickListener(IArrowClickListener listener) {
        mIArrowClickListener = listener;
    }
    public interface IPinnerLayoutClickListener {
        void onClick(View view, int key);
    }

    public interface IArrowClickListener {
        void onArrowClick(View view);
    }

    /**
     * Exposed so the caller can bind the indicator to its pager; this class never configures it.
     */
    public TabPageIndicator getTabPageIndicator() {
        return mTabPageIndicator;
    }

    public ImageView getArrowIcon() {
        return mArrowIcon;
    }

    /**
     * Animates only alpha over 500 ms and never changes visibility. Each animation starts from a
     * fixed value, so fading in while already visible first jumps alpha to 0.
     */
    public void showSelectHintText(boolean isShown) {
        if(isShown) {
            ObjectAnimator.ofFloat(mSelectdHintText, "alpha", 0f, 1f).setDuration(500).start();
        } else {
            ObjectAnimator.ofFloat(mSelectdHintText, "alpha", 1f, 0f).setDuration(500).start();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed below are ignored. Every listener call is null-checked, so clicks that
        // arrive before a listener is set are dropped.
        int id = v.getId();
        switch (id) {
            case R.id.goodlist_header_price_layout:
                if(mIPinnerLayoutClickListener != null) {
                    mIPinnerLayoutClickListener.onClick(v, KEY_CLICK_PRICE);
                }
                break;
            case R.id.goodlist_header_discount_layout:
                if(mIPinnerLayoutClickListener != null) {
                    mIPinnerLayoutClickListener.onClick(v, KEY_CLICK_DISCOUNT);
                }
                break;
            case R.id.goodlist_header_has_good_layout:
                if(mIPinnerLayoutClickListener != null) {
                    mIPinnerLayoutClickListener.onClick(v, KEY_CLICK_HAS_GOODS);
                }
                break;
            case R.id.goodlist_header_size_layout:
                if(mIPinnerLayoutClickListener != null) {
                    mIPinnerLayoutClickListener.onClick(v, KEY_CLICK_SIZE);
                }
                break;
            case R.id.subCategoryNavigatorArrowLayout:
                if(mIArrowClickListener != null) {
                    mIArrowClickListener.onArrowClick(v);
                }
                break;

            case R.id.goodlist_header_brand:
                if(mIPinnerLayoutClickListener != null) {
                    mIPinnerLayoutClickListener.onClick(v, KEY_CLICK_BRAND);
                }
                break;
        }
    }
}
