/*
 * Lays out tag items in a three-column grid of equal cells, with fixed dp gaps and a fixed row
 * height. setTags builds one checkable item per label and hands each one to the TagHelper under a
 * group id with its key. The helper must be set before setTags, or the items are added without
 * being tracked.
 */
package com.prisavia.jalsalia.component.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.prisavia.jalsalia.R;
import com.synerel.sdk.base.utils.Utils;

import java.util.List;

public class TagGroupView extends FrameLayout {
    private static final boolean DEBUG = false;
    private static final String TAG = "TagGroupView";
    private static final int COLUMN_NUM = 3;

    Drawable mBackgroundDrawable;
    TagHelper mTagHelper;
    int sDefaultHorizontalDivision;
    int sDefaultVerticalDivision;
    int sDefaultItemHeight;
    float mTextSize;

    public TagGroupView(Context context) {
        this(context, null);
    }

    public TagGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        mBackgroundDrawable = ActivityCompat.getDrawable(getContext(),
                R.drawable.filter_tag_selector);
        // 14dp between columns, 15dp between rows and a 30dp row height, each converted to pixels
        // once.
        sDefaultHorizontalDivision =  Utils.dip2px(getContext(), 14);
        sDefaultVerticalDivision = Utils.dip2px(getContext(), 15);
        sDefaultItemHeight =  Utils.dip2px(getContext(), 30);
        mTextSize = getResources().getDimension(R.dimen.T6);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Three columns share the width minus two column gaps; a 1080px width with a 42px gap
        // gives (1080 − 84) / 3 = 332px per item.
        int itemWidth = (int) ((MeasureSpec.getSize(widthMeasureSpec) - sDefaultHorizontalDivision * 2) / 3.0);
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            measureChild(getChildAt(i),
                    MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(sDefaultItemHeight, MeasureSpec.EXACTLY));
        }

        // Height is rows × item height plus one gap between each pair of rows. Seven tags give 3
        // rows, so 3 × height + 2 × gap, and no tags give 0.
        int rowNum = (int) Math.ceil(size / 3.0);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowNum == 0 ? 0 : (rowNum - 1) * sDefaultVerticalDivision + sDefaultItemHeight * rowNum);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) return;

        int top = 0;
        int left = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // At the first column of each row, left returns to 0 and top moves down one row height
            // plus one gap per earlier row; row 2 starts at 2 × (height + gap).
            if (getColumnPos(i) == 0) { // 开始的时候
                left = 0;
                int row = getRowPos(i);
                top = row > 0 ? row * sDefaultItemHeight + sDefaultVerticalDivision * row : row * sDefaultItemHeight;
            }

            View v = getChildAt(i);
            // layout
            int right = left + v.getMeasuredWidth();
            int bottom = top + v.getMeasuredHeight();

            v.layout(left, top, right, bottom);
            // The next item starts one column gap after the right edge of this one.
            left = right + sDefaultHorizontalDivision;
        }
    }

    public void setTagHelper(TagHelper tagHelper) {
        mTagHelper = tagHelper;
    }

    public void setTags(int groupId, List<String> tags) {
        setTags(groupId, tags, tags);
    }

    public void setTags(int groupId, List<String> tags, List<String> keys) {
        // Old items are removed from this view only; their TagHelper registrations are cleared
        // separately, as FilterMenuView does with clean.
        removeAllViews();

        int size = tags.size();
        for (int i = 0; i < size; i++) {
            CheckedNotifyTextView box = buildTagItem();
            box.setText(tags.get(i));

            if (mTagHelper != null) {
                // The label and the key at the same index are paired.
                mTagHelper.addCheckItem(groupId, box, keys.get(i));
            }
            addView(box);
        }
    }

    @SuppressWarnings("deprecation")
    private CheckedNotifyTextView buildTagItem() {
        CheckedNotifyTextView checkBox = new CheckedNotifyTextView(getContext());
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        // Each item gets its own drawable from the shared constant state, so one item's checked
        // look does not show on the others.
        checkBox.setBackgroundDrawable(getNewDrawable(mBackgroundDrawable));
        checkBox.setSingleLine();
        checkBox.setEllipsize(TextUtils.TruncateAt.END);
        checkBox.setGravity(Gravity.CENTER);
        checkBox.setTextColor(getResources().getColorStateList(R.color.tag_text_color_selector));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        checkBox.setLayoutParams(lp);

        return checkBox;
    }

    private int getRowPos(int pos) {
        // Row index is pos / 3 rounded down, so 7 gives 2.
        return (int) Math.floor(pos / 3.0);
    }

    private int getColumnPos(int pos) {
        return pos % COLUMN_NUM;
    }

    public static Drawable getNewDrawable(Drawable drawable) {
        return drawable.getConstantState().newDrawable();
    }


}
