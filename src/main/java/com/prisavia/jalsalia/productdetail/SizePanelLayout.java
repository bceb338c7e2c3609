/*
 * Shows the sizes of one product pattern as buttons in a flow layout and tracks which one is
 * selected. Each change of selection is reported through SizeSelectedListener. The sale status
 * from setStatus decides how each button looks and whether it is enabled. setStatus and
 * setSizeListener should be called before initSizeViews, because that method reads the status and
 * notifies the listener as it builds. onClick, setCurrentStatus and resetLastStatus move the
 * selection between the row views in mAllSizeItems. doAfterAddFav marks a size as subscribed once
 * a subscription has been added.
 */
package com.prisavia.jalsalia.productdetail;

import android.content.Context;
import android.text.TextUtils;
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
import com.prisavia.jalsalia.api.model.product.DetailSizeModel;

import java.util.ArrayList;
import java.util.List;

public class SizePanelLayout extends LinearLayout implements View.OnClickListener {

    private static final String TAG = SizePanelLayout.class.getSimpleName();

    protected FlowLayout mPanelContent;

    protected View mCheckSize;

    protected SizeSelectedListener mSizeListener;

    /**
     * Replaced by each call to initSizeViews.
     */
    protected List<DetailPatternModel> mPatterns = new ArrayList<DetailPatternModel>();
    /**
     * The pattern whose sizes are shown; doAfterAddFav and showLeavingPop read it.
     */
    protected DetailPatternModel pattern = null;
    /**
     * Row views in display order, so a position in this list matches the same position in
     * pattern.getSize_stocks(); the list stays empty for free-size patterns.
     */
    private List<View> mAllSizeItems = new ArrayList<View>();
    /**
     * -1 means no size is selected.
     */
    protected int mIndex = -1;
    protected SaleStatus mStatus = SaleStatus.SALEOUT;

    public SizePanelLayout(Context context) {
        this(context, null);
    }

    public SizePanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SizePanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        // The panel stays hidden until initSizeViews finds at least one size.
        setVisibility(GONE);
        View panelLayout = inflate(context, R.layout.layout_size_panel, this);
        mPanelContent = (FlowLayout) panelLayout.findViewById(R.id.size_panel_content);
        mCheckSize = findViewById(R.id.size_panel_check);
    }

    public void setStatus(SaleStatus status) {
        mStatus = status;
    }


    /**
     * The size table id is kept as the view's tag and parsed as a long when the view is clicked.
     */
    public void initCheckSize(String sizeTableId) {
        mCheckSize.setVisibility(VISIBLE);
        mCheckSize.setTag(sizeTableId);
        mCheckSize.setOnClickListener(new SizeTableListener());
    }

    public void initSizeViews(List<DetailPatternModel> patterns, int index) {
        // Everything is reset and -1 is reported before any early return, so the listener always
        // sees the old selection cleared.
        mPanelContent.removeAllViews();
        mAllSizeItems.clear();
        setVisibility(GONE);
        mIndex = -1;
        if (mSizeListener != null) {
            mSizeListener.onSizeSelected(-1);
        }
        // An index of -1 means no pattern is chosen.
        if (patterns == null || patterns.size() == 0 || index == -1) {
            return;
        }
        // The index is capped to the last pattern, for example index 5 with three patterns picks
        // pattern 2.
        int min = Math.min(index, patterns.size() - 1);
        mPatterns = patterns;
        pattern = patterns.get(min);
        if (pattern == null) {
            return;
        }
        ArrayList<DetailSizeModel> sizes = pattern.getSize_stocks();
        if (sizes != null) {
            int size = sizes.size();
            if (size > 0) {
                setVisibility(VISIBLE);
                // For free-size patterns no buttons are added: the first size is selected at once,
                // and the panel is hidden again when there is only one size.
                if (ProductDetailStatusHelper.isAllFreeSize(mPatterns)) {
                    if (sizes.size() > 0) {
                        if (size == 1) {
                            setVisibility(GONE);
                        }
                        mIndex = 0;
                        if (mSizeListener != null) {
                            mSizeListener.onSizeSelected(mIndex);
                        }
                    }
                } else {
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Three buttons fit a row: if dip2px returns 180 for 60 on a 1080-pixel-wide
                    // screen, each button is at least 300 pixels wide.
                    int minWidth = (BaseApplication.screenWidth - Utils.dip2px(getContext(), 60)) / 3;
                    for (int i = 0; i < size; i++) {
                        View rowItem = LayoutInflater.from(getContext()).inflate(R.layout.layout_size_panel_item, null);
                        TextView name = (TextView) rowItem.findViewById(R.id.sku_button);
                        name.setMinWidth(minWidth);
                        mPanelContent.addView(rowItem, lp);
                        // The row is added to the list before dealSizeState runs, because that
                        // method looks the row up by its index.
                        mAllSizeItems.add(rowItem);
                        rowItem.setVisibility(VISIBLE);
                        // The position tag is what onClick reads to learn the chosen index.
                        rowItem.setTag(i);
                        rowItem.setOnClickListener(this);
                        name.setText(sizes.get(i).getSize());
                        dealSizeState(sizes.get(i), i);
                        // A single size is selected automatically: while on sale only if it is not
                        // sold out, and before the sale only if it is not yet subscribed.
                        if (mStatus == SaleStatus.ONSALE) {
                            boolean isSizeSaleOut = ProductDetailStatusHelper.isSizeSoldOut(sizes.get(0));
                            if (size == 1 && !isSizeSaleOut) {
                                rowItem.setSelected(true);
                                showLeavingPop(rowItem, i);
                                mIndex = 0;
                                if (mSizeListener != null) {
                                    mSizeListener.onSizeSelected(mIndex);
                                }
                            }
                        } else if (mStatus == SaleStatus.WILLSALE) {
                            boolean isSizeFav = ProductDetailStatusHelper.isSizeFav(sizes.get(0));
                            if (size == 1 && !isSizeFav) {
                                rowItem.setSelected(true);
                                mIndex = 0;
                                if (mSizeListener != null) {
                                    mSizeListener.onSizeSelected(mIndex);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only while the status is WILLSALE and only when sizeId matches the size at index in the
     * current pattern. It then disables that size, labels it subscribed and clears the selection.
     */
    protected void doAfterAddFav(String sizeId, int index) {
        boolean isInCurrentPattern = checkPattern(sizeId, index);
        if (isInCurrentPattern && mAllSizeItems != null && index < mAllSizeItems.size()) {
            if (mStatus == SaleStatus.WILLSALE) {
                View rowItem = mAllSizeItems.get(index);
                TextView name = (TextView) rowItem.findViewById(R.id.sku_button);
                TextView pop = (TextView) rowItem.findViewById(R.id.sku_pop);
                if (name.isSelected()) {
                    name.setSelected(false);
                }
                rowItem.setEnabled(false);
                name.setEnabled(false);
                pop.setVisibility(View.VISIBLE);
                pop.setText("已订阅");
                mIndex = -1;
                if (mSizeListener != null) {
                    mSizeListener.onSizeSelected(-1);
                }
            }
        }
    }

    /**
     * sizeId must not be null, since contentEquals is called on it; false is returned when there
     * is no pattern or the index is out of range.
     */
    protected boolean checkPattern(String sizeId, int index) {
        boolean isInCurrentPattern = false;
        if (pattern != null) {
            ArrayList<DetailSizeModel> detailSizeModels = pattern.getSize_stocks();
            if (detailSizeModels != null && index < detailSizeModels.size()) {
                String mId = detailSizeModels.get(index).getId();
                if (!TextUtils.isEmpty(mId) && sizeId.contentEquals(mId)) {
                    isInCurrentPattern = true;
                }
            }
        }
        return isInCurrentPattern;
    }

    public int getSelectedSizeIndex() {
        return mIndex;
    }

    /**
     * While on sale only sold-out sizes are disabled. For SALEOVER and SALEOUT every size is
     * disabled. WILLSALE uses a different background and disables sizes already subscribed.
     */
    protected void dealSizeState(DetailSizeModel detailSize, int index) {
        switch (mStatus) {
            case SALEOVER:
                if (mAllSizeItems != null && index < mAllSizeItems.size()) {
                    View rowItem = mAllSizeItems.get(index);
                    TextView name = (TextView) rowItem.findViewById(R.id.sku_button);
                    name.setBackgroundResource(R.drawable.sl_size_model_item);
                    rowItem.setEnabled(false);
                    name.setEnabled(false);
                }
                break;
            case ONSALE:
                if (mAllSizeItems != null && index < mAllSizeItems.size()) {
                    View rowItem = mAllSizeItems.get(index);
                    TextView name = (TextView) rowItem.findViewById(R.id.sku_button);
                    name.setBackgroundResource(R.drawable.sl_size_model_item);
                    boolean isSizeSaleOut = ProductDetailStatusHelper.isSizeSoldOut(detailSize);
                    if (isSizeSaleOut) {
                        rowItem.setEnabled(false);
                        name.setEnabled(false);
                    }
                }
                break;
            case SALEOUT:
                if (mAllSizeItems != null && index < mAllSizeItems.size()) {
                    View rowItem = mAllSizeItems.get(index);
                    TextView name = (TextView) rowItem.findViewById(R.id.sku_button);
                    name.setBackgroundResource(R.drawable.sl_size_model_item);
                    rowItem.setEnabled(false);
                    name.setEnabled(false);
                }
                break;
            case WILLSALE:
                if (mAllSizeItems != null && index < mAllSizeItems.size()) {
                    View rowItem = mAllSizeItems.get(index);
                    TextView name = (TextView) rowItem.findViewById(R.id.sku_button);
                    TextView pop = (TextView) rowItem.findViewById(R.id.sku_pop);
                    name.setBackgroundResource(R.drawable.pur_sku_favor_but_selected);
                    boolean isSizeFav = ProductDetailStatusHelper.isSizeFav(detailSize);
                    if (isSizeFav) {
                        pop.setText("已订阅");
                        pop.setVisibility(View.VISIBLE);
                        name.setEnabled(false);
                        rowItem.setEnabled(false);
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // The click is recorded even when the same size is tapped again.
        ProductDetailCPHelper.getInstance().selectSize();
        int index = (Integer) v.getTag();
        // Tapping the selected size again leaves it selected; there is no way to deselect by
        // tapping.
        if (index != mIndex) {
            // The previous row is cleared before the new one is marked, so only one row is ever
            // selected.
            resetLastStatus(mIndex);
            mIndex = index;
            setCurrentStatus(mIndex);
            if (mSizeListener != null) {
                mSizeListener.onSizeSelected(index);
            }
        }
    }

    protected void setCurrentStatus(int index) {
        if (index != -1 && index < mAllSizeItems.size()) {
            View rowItem = mAllSizeItems.get(index);
            TextView name = (TextView) rowItem.findViewById(R.id.sku_button);
            rowItem.setSelected(true);
            name.setSelected(true);
            showLeavingPop(rowItem, index);
        }
    }

    /**
     * The stock hint appears only while on sale and only for stock from 1 to 9: "3" shows it,
     * while "0" and "10" do not, and a non-numeric stock is ignored.
     */
    protected void showLeavingPop(View rowItem, int index) {
        if (mStatus == SaleStatus.ONSALE && pattern != null && pattern.getSize_stocks() != null) {
            ArrayList<DetailSizeModel> sizes = pattern.getSize_stocks();
            if (index < sizes.size()) {//防止某些数据的错误
                DetailSizeModel detailSizeModel = sizes.get(index);
                if (detailSizeModel != null) {
                    try {
                        int stock = Integer.parseInt(detailSizeModel.getStock());
                        String text = String.format(getContext().getString(R.string.sku_left_tips_format), stock);
                        if (stock > 0 && stock < 10) {
                            TextView pop = (TextView) rowItem.findViewById(R.id.sku_pop);
                            pop.setVisibility(View.VISIBLE);
                            pop.setText(text);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    protected void resetLastStatus(int index) {
        if (index != -1 && index < mAllSizeItems.size()) {
            View rowItem = mAllSizeItems.get(index);
            TextView name = (TextView) rowItem.findViewById(R.id.sku_button);
            TextView pop = (TextView) rowItem.findViewById(R.id.sku_pop);
            rowItem.setSelected(false);
            name.setSelected(false);
            // Before the sale the pop shows the subscribed label, so it stays visible when a row
            // is deselected.
            if (mStatus != SaleStatus.WILLSALE) {
                pop.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setSizeListener(SizeSelectedListener sizeListener) {
        mSizeListener = sizeListener;
    }


    /**
     * Reads the id stored by initCheckSize; Long.parseLong throws if that tag is not numeric.
     */
    private class SizeTableListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String id = (String) v.getTag();
            ProductDetailCreator.getProductDetailFlow().toSizeTable(getContext(), Long.parseLong(id));
            ProductDetailCPHelper.getInstance().clickSizeTable();
        }
    }

    /**
     * index is a position in the current pattern's size list, or -1 when nothing is selected.
     */
    public interface SizeSelectedListener {

        void onSizeSelected(int index);
    }


}
