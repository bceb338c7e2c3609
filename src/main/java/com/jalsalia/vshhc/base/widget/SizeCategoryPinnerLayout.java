/*
 * Builds a header bar with a sub-category TabPageIndicator, an arrow, a fading hint text and three
 * sort controls for price, discount and in-stock. Clicks on the sort controls reach
 * IPinnerLayoutClickListener with KEY_CLICK_PRICE, KEY_CLICK_DISCOUNT or KEY_CLICK_HAS_GOODS, and
 * clicks on the arrow area reach IArrowClickListener. The onPrice, onDiscount and onHasGood
 * methods only swap indicator icons, so the caller decides the sort state and pushes it back.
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

public class SizeCategoryPinnerLayout extends RelativeLayout implements View.OnClickListener, IProductPinnerLayout {

    /**
     * Keys passed to IPinnerLayoutClickListener.onClick to tell which sort control was clicked.
     */
    public static final int KEY_CLICK_PRICE = 1;
    public static final int KEY_CLICK_DISCOUNT = 2;
    public static final int KEY_CLICK_HAS_GOODS = 3;

    private TabPageIndicator mTabPageIndicator;
    private View mPinnerView;
    private ImageView mArrowIcon;
    private TextView mSelectdHintText;

    private View mPinnerPriceLayout;
    private View mPinnerDiscountLayout;
    private View mPinnerHasGoodsLayout;
    private ImageView mPriceArrowIcon;
    private ImageView mDiscountArrowIcon;
    private ImageView mHasGoodsLabelIcon;

    public static interface IPinnerLayoutClickListener {
        public void onClick(View view, int key);
    }

    public static interface IArrowClickListener {
        public void onArrowClick(View view);
    }

    private IPinnerLayoutClickListener mIPinnerLayoutClickListener;
    private IArrowClickListener mIArrowClickListener;

    public SizeCategoryPinnerLayout(Context context) {
        super(context);
        this.init();
    }

    public SizeCategoryPinnerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public SizeCategoryPinnerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    private void init() {
        // Inflating into this view attaches the layout and returns this view itself, so
        // mPinnerView and the lookups below search this layout's own tree.
        mPinnerView = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_size_category_pinner, this);
        mTabPageIndicator = (TabPageIndicator) this.mPinnerView.findViewById(R.id.subCategoryNavigatorLayout);
        mArrowIcon = (ImageView) this.mPinnerView.findViewById(R.id.subCategoryNavigatorArrow);
        mSelectdHintText = (TextView) this.mPinnerView.findViewById(R.id.selectHintText);

        this.mPinnerPriceLayout = this.mPinnerView.findViewById(R.id.goodlist_header_price_layout);
        this.mPinnerHasGoodsLayout = this.mPinnerView.findViewById(R.id.goodlist_header_has_good_layout);
        this.mPinnerDiscountLayout = this.mPinnerView.findViewById(R.id.goodlist_header_discount_layout);

        // Each icon is looked up inside its own control, keeping each id search within that
        // control.
        this.mPriceArrowIcon = (ImageView) this.mPinnerPriceLayout.findViewById(R.id.iv_item_header_price);
        this.mDiscountArrowIcon = (ImageView) this.mPinnerDiscountLayout.findViewById(R.id.iv_item_header_discount);
        this.mHasGoodsLabelIcon = (ImageView) this.mPinnerHasGoodsLayout.findViewById(R.id.iv_item_header_has_good);

        this.mPinnerPriceLayout.setOnClickListener(this);
        this.mPinnerHasGoodsLayout.setOnClickListener(this);
        this.mPinnerDiscountLayout.setOnClickListener(this);
        // The arrow layout is found but not stored; only its click is used.
        this.findViewById(R.id.subCategoryNavigatorArrowLayout).setOnClickListener(this);
    }

    /**
     * The price and discount methods set a down, up or neutral sort arrow as the icon background
     * and notify no listener.
     */
    public void onPriceDown() {
        this.mPriceArrowIcon.setBackgroundResource(R.drawable.goodlist_sort_down);
    }

    public void onPriceUp() {
        this.mPriceArrowIcon.setBackgroundResource(R.drawable.goodlist_sort_up);
    }

    public void onPriceDefault() {
        this.mPriceArrowIcon.setBackgroundResource(R.drawable.goodlist_sort_bg);
    }

    public void onDiscountDown() {
        this.mDiscountArrowIcon.setBackgroundResource(R.drawable.goodlist_sort_down);
    }

    public void onDiscountUp() {
        this.mDiscountArrowIcon.setBackgroundResource(R.drawable.goodlist_sort_up);
    }

    public void onDiscountDefault() {
        this.mDiscountArrowIcon.setBackgroundResource(R.drawable.goodlist_sort_bg);
    }

    /**
     * Toggles the in-stock radio icon between its selected and plain backgrounds.
     */
    public void onHasGoodSelected() {
        this.mHasGoodsLabelIcon.setBackgroundResource(R.drawable.goodlist_radio_has_good);
    }

    public void onHasGoodUnSelected() {
        this.mHasGoodsLabelIcon.setBackgroundResource(R.drawable.goodlist_radio_has_good_bg);
    }

    public void setIPinnerLayoutClickListener(IPinnerLayoutClickListener listener) {
        this.mIPinnerLayoutClickListener = listener;
    }

    public void setIArrowClickListener(IArrowClickListener listener) {
        this.mIArrowClickListener = listener;
    }

    public TabPageIndicator getTabPageIndicator() {
        return mTabPageIndicator;
    }

    public ImageView getArrowIcon() {
        return mArrowIcon;
    }

    /**
     * Fades over 500 ms from a fixed start alpha, so calling it twice with the same value restarts
     * the fade from its start instead of holding the current alpha.
     */
    public void showSelectHintText(boolean isShown) {
        if (isShown) {
            ObjectAnimator.ofFloat(mSelectdHintText, "alpha", new float[] { 0.0f, 1.0f }).setDuration(500).start();
        } else {
            ObjectAnimator.ofFloat(mSelectdHintText, "alpha", new float[] { 1.0f, 0.0f }).setDuration(500).start();
        }
    }

    /**
     * Has no effect on this layout.
     */
    @Override
    public void sizeLayoutVisible(boolean sizeLayoutPinned, boolean hasSizeCondition) {

    }

    /**
     * Dispatches by view id; a click with no matching listener set does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.goodlist_header_price_layout:
                if (this.mIPinnerLayoutClickListener != null) {
                    this.mIPinnerLayoutClickListener.onClick(v, KEY_CLICK_PRICE);
                }
                break;
            case R.id.goodlist_header_discount_layout:
                if (this.mIPinnerLayoutClickListener != null) {
                    this.mIPinnerLayoutClickListener.onClick(v, KEY_CLICK_DISCOUNT);
                }
                break;
            case R.id.goodlist_header_has_good_layout:
                if (this.mIPinnerLayoutClickListener != null) {
                    this.mIPinnerLayoutClickListener.onClick(v, KEY_CLICK_HAS_GOODS);
                }
                break;
            // The arrow case falls through into default, which only breaks.
            case R.id.subCategoryNavigatorArrowLayout:
                if (this.mIArrowClickListener != null) {
                    this.mIArrowClickListener.onArrowClick(v);
                }
            default:
                break;
        }
    }
}
