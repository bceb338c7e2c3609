/*
 * One item of the category navigator: inflates its layout into itself and keeps the title text and
 * a line view. The line is shown when the item is selected and gone otherwise.
 */
package com.jalsalia.vshhc.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vshhc.R;

public class SubThirdCategoryItemLayout extends LinearLayout {
    private TextView mTitleText;
    private View mHorizontalLineView;
    private Context mContext;
    public SubThirdCategoryItemLayout(Context context) {
        super(context);
        init(context);
    }

    public SubThirdCategoryItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubThirdCategoryItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this as root attaches the item views directly, so the lookups below
        // search this layout.
        LayoutInflater.from(mContext).inflate(R.layout.layout_subcategory_navigator_item,this);
        mTitleText = (TextView) findViewById(R.id.sub_category_title);
        mHorizontalLineView  = findViewById(R.id.navigator);
        setOrientation(HORIZONTAL);
    }

    public void setTitleText(String title) {
        mTitleText.setText(title);
    }

    /**
     * GONE rather than INVISIBLE, so an unselected item gives up the line's space.
     */
    public void onSeleted(boolean selected) {
        mHorizontalLineView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
