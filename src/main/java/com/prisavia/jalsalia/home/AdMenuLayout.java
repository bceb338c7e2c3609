/*
 * A ViewGroup that shows advert images in a grid of fixed-size cells, filled from AdController's
 * load callback. onLoadAdSuccess hides the view for an empty result or passes the list to
 * notifyAdv. notifyAdv uses calculateCount to choose how many items and columns to show, reuses or
 * rebuilds the ImageView children, and requests a new layout. onMeasure and onLayout then place
 * each child by row and column, using the shared columnCount and the sizes converted from dp. A
 * click reports the item's position and advert, both stored as view tags.
 */
package com.prisavia.jalsalia.home;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.control.AdController;
import com.prisavia.jalsalia.utility.GlideUtils;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.base.utils.Utils;

import java.util.List;

/**
 * 首页菜单层
 */

public class AdMenuLayout extends ViewGroup implements View.OnClickListener, AdController.ILoopView {
    private static final String TAG = "AdMenuLayout";
    private static final boolean DEBUG = false;
    private static final int sfDefaultWidth = 55;// dp单位
    private static final int sfDefaultHeight = 70;// dp单位
    private static final int sfDefaultPaddingTopAndBottom = 5;// dp单位
    private static final int sfDefaultDivisionHeight = 5;// dp单位

    private OnItemClickListener mItemClickListener;

    /**
     * Changed by calculateCount, so measuring and layout follow the column count chosen for the
     * latest list.
     */
    public int columnCount = 4;
    /**
     * Field initialisers run after the super constructor, so getContext() already returns the
     * context here.
     */
    public final int itemWidth = Utils.dip2px(getContext(), sfDefaultWidth);
    public final int itemHeight = Utils.dip2px(getContext(), sfDefaultHeight);
    public final int padding = Utils.dip2px(getContext(), sfDefaultPaddingTopAndBottom);
    public final int divisionHeight = Utils.dip2px(getContext(), sfDefaultDivisionHeight);

    public AdMenuLayout(Context context){
        this(context, null);
    }

    public AdMenuLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public AdMenuLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defWidth = getSuggestedMinimumWidth();
        // The width follows the parent's measure spec; the height comes from the child count, not
        // from the children's own measured sizes.
        setMeasuredDimension(getDefaultSize(defWidth, widthMeasureSpec), measureHeight(getChildCount()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(getChildCount() != 0){
            // Each column gets an equal share of the width, and the item is centred in it: 1080px
            // over 4 columns gives 270px cells, and with a 165px item the left gap is 52px.
            final int cellWidth = (r - l)/columnCount;
            final int paddingLeft = (cellWidth - itemWidth) / 2;// 计算 ad 左右两边的空白大小
            for(int i=0, count=getChildCount(); i<count; i++){
                final int row = getRowPos(i), column = getColumnPos(i);
                final int left = paddingLeft + column*cellWidth;
                // For example, with 3 columns, index 4 sits in row 1, column 1, so top = padding +
                // itemHeight + divisionHeight.
                final int top = padding + row*itemHeight + (row>0?divisionHeight*row:0);
                final View v = getChildAt(i);
                v.layout(left, top, left + itemWidth, top + itemHeight);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reads back the position and advert that bindItemView stored as tags.
        if(mItemClickListener != null) mItemClickListener.onItemClick((Integer) v.getTag(R.id.pos), (AdvertisementItem) v.getTag(R.id.tag));
    }

    @Override
    public void onLoadAdSuccess(Object object) {
        if(object == null){
            setVisibility(GONE);
            return;
        }

        List<AdvertisementItem> list = (List<AdvertisementItem>) object;
        if(list.size() == 0){
            setVisibility(GONE);
            return;
        }

        // With one or two adverts calculateCount returns 0, so the view is visible but measures to
        // zero height.
        setVisibility(VISIBLE);
        notifyAdv(list);
    }

    @Override
    public void onLoadAdFailed() {
        setVisibility(GONE);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener){
        mItemClickListener = itemClickListener;
    }

    private int measureHeight(int count){
        if(count == 0) return 0;
        // For example, 6 items in 3 columns make 2 rows, so the height is 2*itemHeight + 2*padding
        // + divisionHeight.
        final int rows = (int)Math.ceil((double) count / columnCount);
        int height = itemHeight * rows + padding*2;
        if(rows > 1) height += divisionHeight * (rows-1); // 行距
        return height;
    }

    private void notifyAdv(List<AdvertisementItem> list){
        int oldItemCount = getChildCount();
        final int newItemCount = calculateCount(list.size());

        // When the count changes, all children are removed so none keeps a stale position; an
        // equal count rebinds the existing ImageViews in place.
        if(oldItemCount != newItemCount){ // 重新布局
            removeAllViews();
            oldItemCount = 0;
        }

        int i = 0;
        for(; i<newItemCount; i++){
            if(i < oldItemCount){
                // List entries beyond the chosen count are not shown.
                bindItemView((ImageView) getChildAt(i), i, list.get(i));
            }else{  // 补全缺少的item
                final ImageView view = createItemView();
                bindItemView(view, i, list.get(i));
                addView(view);
            }
        }

        for(int j=i; j<oldItemCount; j++){
            removeViewAt(j);
        }
        // Makes onMeasure run again, so the height follows the new row count.
        requestLayout();
    }

    private ImageView createItemView(){
        final ImageView iv = new ImageView(getContext());
        iv.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The layout itself handles clicks for every item.
        iv.setOnClickListener(this);
        return iv;
    }

    private void bindItemView(ImageView iv, int pos, AdvertisementItem ai){
        iv.setTag(R.id.pos, pos);
        iv.setTag(R.id.tag, ai);
        GlideUtils.loadImage(getContext(), iv, ai.imgFullPath);
    }

    /** 宫格布局 **/
    private int calculateCount(int listCount){
        final int count;
        if(listCount >= 8) {
            count = 8;
            columnCount = 4;
        }else if(listCount >= 6){
            count = 6;
            columnCount = 3;
        }else if(listCount >= 4) {
            count = 4;
            columnCount = 4;
        }else if(listCount == 3) {// 有3个的时候宫格显示3个
            count = 3;
            columnCount = 3;
        }else{
            columnCount = 1;// 暂不兼容1和2的情况
            count = 0; // 空置不显示
        }
        return count;
    }

    private int getRowPos(int index){
        // Same as integer division for a non-negative index: index 5 with 4 columns is row 1.
        return (int) Math.floor((double) index / columnCount);
    }

    private int getColumnPos(int index){
        return index % columnCount;
    }

    public static interface OnItemClickListener{
        public void onItemClick(int pos, AdvertisementItem ai);
    }
}
