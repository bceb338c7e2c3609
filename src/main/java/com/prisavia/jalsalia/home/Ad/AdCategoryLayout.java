/*
 * Lays out a variable-size grid of ad images in a width scaled from a 750-unit design.
 * onLoadAdSuccess passes the item list to notifyDataSetChange, which trims it with verifyAdData
 * and creates one ImageView per item through createItemView. computePosition then packs the
 * children, storing one rectangle per child in mViewParams and the total height in mHeight.
 * onMeasure reports mHeight and onLayout places child i at rectangle i, so the rectangles must be
 * recomputed whenever the children change. An item's weight of 1, 2 or 3 picks its tile size.
 */
package com.prisavia.jalsalia.home.Ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allerel.AlleRel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.StartUpModel;
import com.prisavia.jalsalia.component.StartUpController;
import com.prisavia.jalsalia.ui.control.AdController;
import com.prisavia.jalsalia.ui.widget.showcase.ShowCase;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AdCategoryLayout extends ViewGroup implements
        View.OnClickListener, AdController.ILoopView {
    private static final boolean DEBUG = false;
    private static final String TAG = "AdCategoryLayout";

    /**
     * Packing width in pixels; a candidate whose right edge would pass it is discarded.
     */
    int mMaxWidth;
    /**
     * Gap between tiles: DIVISION_SIZE scaled by the same factor as adSize.
     */
    final int divisionSize;
    /**
     * Bottom edge of the lowest placed tile. computePosition resets it, and onMeasure uses it as
     * the height.
     */
    int mHeight;
    List<AdvertisementItem> mAdvItemList;
    List<ViewParam> mViewParams = new ArrayList<ViewParam>();

    private Activity mActivity;
    private OnItemClickListener mItemClickListener;

    /**
     * Tile sizes in 750-unit design pixels, rescaled in place by the constructor. The row index is
     * weight minus one; column 0 is width and column 1 is height. Two small tiles plus one gap
     * (186 + 2 + 186) equal the 374 width of the wider tiles.
     */
    private final int[][] adSize = new int[][] { { 186, 180, 1 },
            {374, 180, 2},
            {374, 362, 4}
    };

    private static class ViewParam {
        int left, top, right, bottom;

        public ViewParam(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    public AdCategoryLayout(Context context) {
        this(AlleRel.mHostContext, null);
    }

    public AdCategoryLayout(Context context, AttributeSet attrs) {
        this(AlleRel.mHostContext, attrs, 0);
    }

    /**
     * All constructors ignore the passed context and build on AlleRel.mHostContext.
     */
    public AdCategoryLayout(Context context, AttributeSet attrs, int defStyle) {
        super(AlleRel.mHostContext, attrs, defStyle);
        mMaxWidth = AndroidUtils.getDisplayWidth();
        // Example: a 1080-pixel display gives factor 1.44. The 186 by 180 tile becomes 267 by 259
        // (compound assignment truncates), 374 by 180 becomes 538 by 259, and divisionSize becomes
        // 2. Each instance owns its adSize array, so scaling happens once per view.
        double factor = mMaxWidth / 750.0;
        divisionSize = (int) (AdCategoryLayout.DIVISION_SIZE * factor);
        for (int i = 0; i < adSize.length; i++) {
            adSize[i][0] *= factor;
            adSize[i][1] *= factor;
        }
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Prefers the Activity given to setActivity, then the view's own context if it is an Activity,
     * then AlleRel.mHostContext. Image loading and ShowCase use this context.
     */
    private Context getHostContext() {
        if (mActivity != null) {
            return mActivity;
        }
        if (getContext() instanceof Activity) {
            return getContext();
        }
        return AlleRel.mHostContext;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public static interface OnItemClickListener {
        void onItemClick(int pos, AdvertisementItem itemData);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is fixed to mHeight from the last computePosition, which is 0 before any data
        // arrives.
        setMeasuredDimension(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child i takes mViewParams entry i, so children and rectangles must stay in the same
        // order and count.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewParam viewParam = mViewParams.get(i);
            getChildAt(i)
                    .layout(viewParam.left, viewParam.top, viewParam.right,
                            viewParam.bottom);
        }
    }

    @Override
    public void onLoadAdSuccess(Object data) {
        // A null payload becomes an empty list, so notifyDataSetChange hides the view. A payload
        // that is not a List fails the cast below.
        if (data == null) {
            data = new ArrayList<AdvertisementItem>();
        }

        // Rebuilds only when the list differs element by element from the one last shown, so a
        // repeated identical result keeps the current views.
        if (mAdvItemList == null || !mAdvItemList.equals(data)) {
            notifyDataSetChange((List<AdvertisementItem>) data);
        }
    }

    @Override
    public void onLoadAdFailed() {
        this.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // The position stored on the view is zero-based; the listener receives it one-based.
            mItemClickListener.onItemClick(
                    (Integer) v.getTag(R.id.pos) + 1,
                    (AdvertisementItem) v.getTag(R.id.value));
        }
    }

    private void notifyDataSetChange(List<AdvertisementItem> data) {
        // Clearing first means an empty list leaves no stale tiles behind.
        removeAllViews();
        // verifyAdData may remove an item from data before the views are built, and mAdvItemList
        // keeps that trimmed list.
        if (data.isEmpty() || verifyAdData(data)) {
            this.setVisibility(GONE);
        } else {
            if (shouldShowCase()) {
                ShowCase.getInstance().show(getHostContext(), "showcase_id_ad_category_3.8.1", this);
            }

            this.setVisibility(VISIBLE);
            mAdvItemList = data;
            int size = data.size();
            for (int i = 0; i < size; i++) {
                ImageView childView = createItemView(i, data.get(i));
                addView(childView);
            }
            
            computePosition();
            requestLayout();
        }
    }

    /**
     * Returns false only when the upgrade info has a non-empty update type and download address
     * and the type is "1" or "2". Every other case, including missing info, shows the guide.
     */
    protected boolean shouldShowCase() {
        StartUpModel.UpgradeInfo info = StartUpController.getInstance().getUpgradeInfo();
        if (info == null
                || TextUtils.isEmpty(info.update_type)
                || TextUtils.isEmpty(info.download_address)) {
            return true;
        }
        if (info.update_type.equals("1") || info.update_type.equals("2")) {
            return false;
        }
        return true;
    }

    /**
     * Counts items per weight. When the number of weight-1 items is odd, it removes from the list,
     * in place, the one with the smallest shownum. The search starts at the index equal to the
     * count of weight-2 and weight-3 items, so it expects the weight-1 items at the tail. A weight
     * outside 1 to 3 indexes past aWeight2Num and throws.
     */
    private boolean verifyAdData(List<AdvertisementItem> advItemList) {
        boolean isDataError = false;
        int[] aWeight2Num = new int[]{0,0,0};
        int i = advItemList.size() - 1;
        while (i >= 0) {
            AdvertisementItem adv = advItemList.get(i);
            aWeight2Num[NumberUtils.getInt(adv.weight) - 1]++;
            i--;
        }

        if (aWeight2Num[0] % 2 != 0) {
            // Odd number of weight-1 items: drop the one with the lowest shownum.
            int idx = -1;
            int min = Integer.MAX_VALUE;
            int size;
            for (i = aWeight2Num[1] + aWeight2Num[2],
                    size = advItemList.size(); i < size; i++) {
                if (min > NumberUtils.getInt(advItemList.get(i).shownum)) {
                    min = NumberUtils.getInt(advItemList.get(i).shownum);
                    idx = i;
                }
            }
            advItemList.remove(idx);
        }
        return isDataError;
    }

    private void computePosition() {
        // Positions are rebuilt from scratch, following the current children in order.
        mViewParams.clear();
        mHeight = 0;
        
        /* position stack. 
          1. if layout block can place more than 1, then push. 
          2. pop every position, then compute its position. */
        Stack<Coordinate> posStack = new Stack<Coordinate>();
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            computeItemPosition(posStack, (Integer)getChildAt(i).getTag(R.id.tag));
        }
    }
    
    /**
     * Pops candidate top-left corners until one fits this type's tile. When the stack is empty, a
     * new row starts at x 0, one gap below mHeight (or at 0 for the very first tile). A rejected
     * candidate is dropped; continue re-checks the loop condition, which is still true, so the
     * loop tries the next corner.
     */
    private void computeItemPosition(Stack<Coordinate> posStack, int type) {
        boolean isPositioned = false;
        do {
            Coordinate coordinate;
            if (posStack.isEmpty()) {
                coordinate = new Coordinate(0, mViewParams.isEmpty() ? mHeight : mHeight + divisionSize);
            } else {
                coordinate = posStack.pop();
            }
            int b = coordinate.y + adSize[type][1];
            int r = coordinate.x + adSize[type][0];
            // lack space
            if (r > mMaxWidth || (b > mHeight && coordinate.x != 0)) {
                continue;
            }

            mViewParams.add(new ViewParam(coordinate.x, coordinate.y, r, b));
            if (b > mHeight) {
                mHeight = b;
            }
            boolean xValidate = true, yValidate = true;
            // A tile reaching the right edge leaves no room to its right.
            if (r >= mMaxWidth) {
                xValidate = false;
            }

            int nextL = r + divisionSize;
            int nextT = b + divisionSize;
            // Skips a new corner when a pending candidate already has the same x (for the right
            // corner) or the same y (for the lower corner), so corners are not duplicated.
            for (int i = posStack.size() - 1; i >= 0; i--) {
                if (xValidate && posStack.get(i).x == nextL) {
                    xValidate = false;
                }
                if (yValidate && posStack.get(i).y == nextT) {
                    yValidate = false;
                }
            }
            // The lower corner is pushed before the right corner, so the right one pops first and
            // rows fill across before down. Example at 1080 pixels: the first small tile takes 0,0
            // to 267,259 and pushes 0,261 then 269,0. The next small tile pops 269,0; because
            // 0,261 already has y 261, only 538,0 is pushed.
            if (yValidate) {
                posStack.push(new Coordinate(coordinate.x, nextT));
            }
            if (xValidate) {
                posStack.push(new Coordinate(nextL, coordinate.y));
            }
            isPositioned = true;
        } while (!isPositioned);
    }

    /**
     * Tags hold the zero-based position, the size row derived from weight, and the item; onClick
     * and computePosition read them back. Image loads skip the disk cache; a load exception is
     * printed and the white tile is still returned.
     */
    private ImageView createItemView(int pos, AdvertisementItem itemData) {
        ImageView itemView = new ImageView(getHostContext());
        itemView.setBackgroundColor(Color.WHITE);
        itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemView.setOnClickListener(this);
        itemView.setTag(R.id.pos, pos);
        int type = NumberUtils.getInt(itemData.weight) - 1;
        itemView.setTag(R.id.tag, type);
        itemView.setTag(R.id.value, itemData);
        itemView.setLayoutParams(new LayoutParams(adSize[type][0], adSize[type][1]));
        try {
            Glide.with(getHostContext())
                    .load(itemData.filename)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(itemView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }

    private static class Coordinate {
        int x, y;

        public Coordinate(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Gap in design units, scaled in the constructor.
     */
    private static final int DIVISION_SIZE = 2;
}
