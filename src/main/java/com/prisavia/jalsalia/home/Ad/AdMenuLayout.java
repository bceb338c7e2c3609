/*
 * Shows ad images in a grid of up to eight tiles. onLoadAdSuccess first sizes the child list with
 * notifyAdv, where calculateCount picks the tile count and columnCount. It then calls
 * calculateCompatSize, which derives tile size from the first item's ad_size ratio. Measured
 * height is rows times itemHeight, and onLayout spreads each row's tiles with equal side gaps.
 * Fewer than three items leave no tiles.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.control.AdController;
import com.prisavia.jalsalia.utility.GlideUtils;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;

import java.util.List;

public class AdMenuLayout extends ViewGroup implements View.OnClickListener, AdController.ILoopView {
    private static final boolean DEBUG = false;
    private static final String TAG = "AdMenuLayout";

    /**
     * Fallback width-to-height ratio, used when no item supplies a usable ad_size.
     */
    private static final float sfDefaultWidth = 93.5f;
    private static final float sfDefaultHeight = 80.0f;

    public int imageWidth, imageHeight;
    public int itemWidth, itemHeight;
    /**
     * Rewritten by calculateCount and read by the row, column, margin and height calculations.
     */
    public int columnCount = 4;
    public int screenWidth;

    private Activity mActivity;
    private OnItemClickListener mItemClickListener;

    public AdMenuLayout(Context context) {
        this(AlleRel.mHostContext, null);
    }

    public AdMenuLayout(Context context, AttributeSet attrs) {
        this(AlleRel.mHostContext, attrs, 0);
    }

    public AdMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(AlleRel.mHostContext, attrs, defStyle);
        screenWidth = AndroidUtils.getDisplayWidth();

        setBackgroundColor(Color.WHITE);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    private Context getHostContext() {
        if (mActivity != null) {
            return mActivity;
        }
        if (getContext() instanceof Activity) {
            return getContext();
        }
        return AlleRel.mHostContext;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Height is rows times itemHeight, so it reflects whatever calculateCompatSize last
        // computed.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                measureHeight(getChildCount()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Once the view has a non-zero laid-out width, that width replaces the display width.
        if (r - l > 0) {
            screenWidth = r - l;
        } else {
            screenWidth = AndroidUtils.getDisplayWidth();
        }

        if (getChildCount() == 0) {
            return;
        }

        // Example: width 1080 with 3 columns gives imageWidth 270 and leftMargin (1080 - 810) / 4
        // = 67, so column 1 starts at 270 + 67 * 2 = 404. With 4 columns the margin is 0. Rows
        // stack with no vertical gap.
        int leftMargin = (screenWidth - imageWidth * columnCount) / (columnCount + 1);
        for (int i = 0, size = getChildCount(); i < size; i++) {
            t = getRowPos(i);
            l = getColumnPos(i) * imageWidth + leftMargin * (getColumnPos(i) + 1);

            t = t * itemHeight;

            View v = getChildAt(i);
            v.layout(l, t, l + imageWidth, t + itemHeight);
        }
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // The position here is zero-based, unlike AdCategoryLayout, and the item is stored
            // under R.id.tag.
            mItemClickListener.onItemClick((Integer)v.getTag(R.id.pos),
                    (AdvertisementItem) v.getTag(R.id.tag));
        }
    }

    @Override
    public void onLoadAdSuccess(Object ads) {
        if (ads == null) {
            this.setVisibility(GONE);
        } else {
            List<AdvertisementItem> itemList = (List<AdvertisementItem>)ads;
            if (itemList.size() != 0) {
                this.setVisibility(VISIBLE);
                notifyAdv(itemList);
                calculateCompatSize(itemList);
            } else {
                this.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onLoadAdFailed() {
        this.setVisibility(GONE);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public static interface OnItemClickListener{
        void onItemClick(int position, AdvertisementItem adItem);
    }

    /**
     * Takes width and height from the first item whose ad_size splits on "*" into at least two
     * parts, truncating each to int. imageWidth is always a quarter of screenWidth, even with 3
     * columns. Example: 1080 pixels and the default 93.5 by 80 ratio give imageWidth 270 and
     * imageHeight 231.
     */
    private void calculateCompatSize(List<AdvertisementItem> list) {
        float imageCompatHeight = sfDefaultHeight;
        float imageCompatWidth = sfDefaultWidth;

        for (AdvertisementItem advEntity : list) {
            if (TextUtils.isEmpty(advEntity.ad_size)) {
                continue;
            }

            String[] sizeArray = advEntity.ad_size.split("\\*");
            if (sizeArray == null || sizeArray.length < 2) {
                continue;
            }

            String sizeWidth = sizeArray[0];
            String sizeHeight = sizeArray[1];

            imageCompatWidth = (int) NumberUtils.getDouble(sizeWidth, 1.0);
            imageCompatHeight = (int) NumberUtils.getDouble(sizeHeight, 1.0);

            break;
        }

        imageWidth = screenWidth / 4;
        imageHeight = (int) (imageWidth * imageCompatHeight / imageCompatWidth);

        itemWidth = screenWidth / columnCount;
        itemHeight = imageHeight;
    }

    private int measureHeight(int count) {
        int result = 0;
        if (count == 0) {
            result = 0;
        } else {
            // Example: 6 tiles in 3 columns give 2 rows, so the height is twice itemHeight.
            int row = (int) Math.ceil(count * 1.0 / columnCount);
            result = itemHeight * row;
        }
        return result;
    }

    /**
     * When the tile count is unchanged, existing children are kept and only rebound; otherwise all
     * are cleared and recreated. Only the first calculateCount entries of the list are shown.
     */
    private void notifyAdv(List<AdvertisementItem> list) {
        int oldCount = getChildCount();
        int newCount = calculateCount(list.size());
        int itemSize = newCount;

        if (oldCount != itemSize) {
            removeAllViews();
            oldCount = 0;
        }

        int i = 0;
        while (i < itemSize) {
            if (i < oldCount) {
                ImageView itemView = (ImageView) getChildAt(i);
                bindItemView(itemView, i, list.get(i));
            } else {
                ImageView itemView = createItemView();
                bindItemView(itemView, i, list.get(i));
                addView(itemView);
            }
            i++;
        }

        while (i < oldCount) {
            removeViewAt(i++);
        }

        requestLayout();
    }

    private ImageView createItemView() {
        ImageView itemView = new ImageView(getHostContext());
        LayoutParams lp = new LayoutParams(imageWidth, imageHeight);
        itemView.setLayoutParams(lp);
        itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemView.setOnClickListener(this);
        return itemView;
    }

    /**
     * Rebinding rewrites the tags, so onClick reports the current item after a view is reused. An
     * image load exception is printed and the tile stays.
     */
    private void bindItemView(ImageView itemView, int pos, AdvertisementItem result) {
        itemView.setTag(R.id.pos, pos);
        itemView.setTag(R.id.tag, result);
        try {
            GlideUtils.getManager(getHostContext()).load(result.filename)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(itemView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 8 or more items show 8 tiles in 4 columns; 6 or 7 show 6 in 3; 4 or 5 show 4 in 4; exactly 3
     * shows 3 in 3; fewer show none.
     */
    private int calculateCount(int count) {
        int result;
        if (count >= 8) {
            result = 8;
            columnCount = 4;
        } else if (count >= 6) {
            result = 6;
            columnCount = 3;
        } else if (count >= 4) {
            result = 4;
            columnCount = 4;
        } else if (count == 3) {
            result = 3;
            columnCount = 3;
        } else {
            result = 0;
            columnCount = 1;
        }
        return result;
    }

    private int getRowPos(int c) {
        return (int) Math.floor((c * 1.0) / columnCount);
    }

    private int getColumnPos(int c) {
        return c % columnCount;
    }
}
