/*
 * Shows one selectable label per product color and reports the chosen index to a
 * ColorSelectListener. initColorViews rebuilds the labels from the patterns, styles unavailable
 * colors using the status given to setStatus, picks the starting index and notifies the listener.
 * With one color or none, the panel stays hidden. onClick moves the selection, notifies the
 * listener and reports the switch to ProductDetailCPHelper as a pair of color sns, using
 * mFromColorSn as the previous one.
 */
package com.prisavia.jalsalia.productdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.widget.FlowLayout;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.api.model.product.DetailPatternModel;

import java.util.ArrayList;
import java.util.List;

public class ColorPanelLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Labels in the same order as mPatterns, so a pattern index is also a label index.
     */
    private List<View> mAllColorItems = new ArrayList<View>();
    protected List<DetailPatternModel> mPatterns = new ArrayList<DetailPatternModel>();
    protected int mCurrentIndex = 0;
    private FlowLayout mPanelContent;
    protected SaleStatus mStatus = SaleStatus.SALEOUT;
    protected ColorSelectListener mColorListener;
    /**
     * Sn of the color selected last, passed as the "from" value when the next click changes color.
     */
    private String mFromColorSn = "";

    public ColorPanelLayout(Context context) {
        this(context, null);
    }

    public ColorPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(VERTICAL);
        setVisibility(GONE);
        View view = inflate(context, R.layout.layout_color_panel, this);
        mPanelContent = (FlowLayout) view.findViewById(R.id.color_panel_content);
    }

    /**
     * Must come before initColorViews, which reads mStatus when styling labels; a later call
     * restyles nothing.
     */
    public void setStatus(SaleStatus status) {
        this.mStatus = status;
    }

    public void initColorViews(ArrayList<DetailPatternModel> patterns, int index) {
        this.mPatterns = patterns;
        setVisibility(View.GONE);
        // 每次都需要重新加载商品颜色
        mPanelContent.removeAllViews();
        mAllColorItems.clear();
        if (mPatterns != null && mPatterns.size() > 1) {
            setVisibility(View.VISIBLE);
            TextView nameTxt = null;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each label is at least a third of the screen width after 60dp is subtracted. With a
            // 1080px screen and 60dp converted to 180px, that is (1080 - 180) / 3 = 300px.
            int minWidth = (BaseApplication.screenWidth - Utils.dip2px(
                    getContext(), 60)) / 3;
            for (int i = 0; i < mPatterns.size(); i++) {
                nameTxt = (TextView) LayoutInflater.from(getContext()).inflate(
                        R.layout.layout_color_panel_item, null);
                nameTxt.setMinWidth(minWidth);
                mPanelContent.addView(nameTxt, lp);
                nameTxt.setTag(i); // 颜色项索引
                nameTxt.setOnClickListener(this);
                nameTxt.setText(mPatterns.get(i).getColor());

                boolean isColorSoldOut = ProductDetailStatusHelper
                        .isColorSoldOut(mPatterns.get(i).getSize_stocks());
                // Sold-out colors look disabled unless the product is WILLSALE, and under SALEOVER
                // every color does. Only the look changes, so these labels still take clicks.
                if ((isColorSoldOut && mStatus != SaleStatus.WILLSALE)
                        || mStatus == SaleStatus.SALEOVER) {
                    nameTxt.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.sl_color_model_item_unenabel));
                    nameTxt.setTextColor(getResources().getColorStateList(
                            R.color.color_but_unenabeled_selector));
                }

                mAllColorItems.add(nameTxt);
            }

            // An out-of-range starting index falls back to the first color.
            if (index >= 0 && index < mPatterns.size()) {
                this.mCurrentIndex = index;
            } else {
                this.mCurrentIndex = 0;
            }

            // The listener hears the starting index before its label is marked selected.
            if (mColorListener != null) {
                mColorListener.onColorSelected(mCurrentIndex);
            }
            mAllColorItems.get(mCurrentIndex).setSelected(true);
            if (mCurrentIndex < mPatterns.size()) {
                mFromColorSn = mPatterns.get(mCurrentIndex).getSn();
            }
        } else {
            // A single color is still selected and reported through setIndex while the panel stays
            // hidden. With null or no patterns, nothing is reported and mCurrentIndex keeps its
            // old value.
            if (mPatterns != null && mPatterns.size() == 1) {
                setIndex(0);
                if (mCurrentIndex < mPatterns.size()) {
                    mFromColorSn = mPatterns.get(mCurrentIndex).getSn();
                }
            }
            setVisibility(GONE);
        }

    }

    public int getSelectedColorIndex() {
        return mCurrentIndex;
    }

    @Override
    public void onClick(View v) {
        // The tag is the index set in initColorViews; a click on the color already selected does
        // nothing.
        int index = (Integer) v.getTag();
        if (mCurrentIndex != index) {
            dealColorItemStateEvent(index);
            setIndex(index);
            if (mPatterns != null && mCurrentIndex < mPatterns.size()) {
                String toColorSn = mPatterns.get(mCurrentIndex).getSn();
                ProductDetailCPHelper.getInstance().selectColor(mFromColorSn,
                        toColorSn);
                mFromColorSn = toColorSn;
            }
        }
    }

    /**
     * No bounds check; callers pass an index from a label tag, or 0 when there is one pattern.
     */
    private void setIndex(int index) {
        mCurrentIndex = index;
        if (mColorListener != null) {
            mColorListener.onColorSelected(index);
        }
    }

    /**
     * Each index is checked against the label list, so an out-of-range one is skipped rather than
     * throwing.
     */
    protected void dealColorItemStateEvent(int clickPosition) {
        if (mCurrentIndex < mAllColorItems.size() && mCurrentIndex > -1) {
            mAllColorItems.get(mCurrentIndex).setSelected(false);
        }

        if (clickPosition < mAllColorItems.size() && clickPosition > -1) {
            mAllColorItems.get(clickPosition).setSelected(true);
        }
    }

    /**
     * mPatterns is the list handed to initColorViews, so this empties the caller's list too;
     * labels already added to the panel stay.
     */
    protected void clear() {
        mAllColorItems.clear();
        mPatterns.clear();
    }

    public void setColorListener(ColorSelectListener colorListener) {
        this.mColorListener = colorListener;
    }

    public interface ColorSelectListener {
        public void onColorSelected(int index);
    }
}
