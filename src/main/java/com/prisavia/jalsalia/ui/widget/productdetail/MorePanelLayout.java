/*
 * A horizontal, centred footer panel with an arrow and a tip text. The tip switches to a
 * no-more-detail message when the owner reports that nothing further can be shown.
 */
package com.prisavia.jalsalia.ui.widget.productdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.productdetail.viewcallback.MoreView;

public class MorePanelLayout extends LinearLayout implements MoreView {

    ImageView mMoreArrow;
    TextView mMoreTips;

    public MorePanelLayout(Context context) {
        this(context, null);
    }

    public MorePanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MorePanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        View v = inflate(context, R.layout.layout_more_panel, this);
        mMoreArrow = (ImageView) v.findViewById(R.id.detail_more_arrow);
        mMoreTips = (TextView) v.findViewById(R.id.detail_more_tips);
    }

    /**
     * Only a true flag changes the views: the arrow is removed from layout and the tip text is
     * replaced from a string resource. A false flag leaves both views as they are, so nothing here
     * brings the arrow back once it is hidden.
     */
    @Override
    public void onShowMore(boolean isNoMore) {
        if(isNoMore) {
            mMoreArrow.setVisibility(GONE);
            mMoreTips.setText(getContext().getString(R.string.no_more_detail_tips));
        }
    }

}
