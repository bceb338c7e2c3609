/*
 * A horizontally scrolling row of image tabs, built from a list of ad items, with one tab marked
 * as selected. setList rebuilds every tab and selects the first. A tap logs a tracking event, then
 * moves the selection. selectNum holds the current selection and must line up with the list index,
 * because updateSelection finds tabs by child position.
 */
package com.jalsalia.vshhc.base.widget.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.widget.SelectableRoundedImageView;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;
import com.jalsalia.vshhc.sale.model.cp.TabPropety;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

public class WelfareTabHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {
    private LinearLayout mTabsContainer;
    private List<SalesADDataItem> mList = new ArrayList<SalesADDataItem>();
    /**
     * -1 means no tab is selected, so the first updateSelection call is never skipped.
     */
    private int selectNum = -1;
    private Context mContext;

    public WelfareTabHorizontalScrollView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public WelfareTabHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public WelfareTabHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        mTabsContainer = new LinearLayout(mContext);
        mTabsContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(mTabsContainer);
    }

    public void setList(List<SalesADDataItem> list) {
        // With fewer than three items the row is cleared, but mList keeps the previous list.
        if (list.size() < 3) {
            mTabsContainer.removeAllViews();
            return;
        }
        mList = list;
        // Reset before the rebuild, so updateSelection(0) below repaints the new tabs.
        selectNum = -1;
        mTabsContainer.removeAllViews();
        if (mList == null) {
            return;
        }
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        // Up to four tabs share the width through equal weight. A longer row has no weight, so it
        // can scroll.
        if (mList.size() <= 4) {
            lp.weight = 1;
        }
        for (int i = 0; i < mList.size(); i++) {
            SalesADDataItem item = mList.get(i);
            View view = View.inflate(getContext(), R.layout.layout_welfare_tab_item, null);
            SelectableRoundedImageView img = ((SelectableRoundedImageView) view.findViewById(R.id.tab_ad_img));
            ViewGroup.LayoutParams imgParams = img.getLayoutParams();
            if (imgParams == null) {
                imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }

            // The image size follows the screen width. On a 1080 px screen it is 1080 * 170 / 750
            // = 244 wide and 1080 * 80 / 750 = 115 high.
            int display = AndroidUtils.getDisplayWidth();
            imgParams.width = display * 170 / 750;
            imgParams.height = display * 80 / 750;
            img.setLayoutParams(imgParams);
            img.setScaleable(true);
            // The tab index travels in the tag and comes back out in onClick.
            img.setTag(i);
            img.setOnClickListener(this);
            GlideUtils.loadImage(mContext, img, item.imgFullPath, R.color.white, 0, false, false);
            // Inserting at index i keeps the child order the same as the list order, and
            // getChildAt in updateSelection depends on that.
            mTabsContainer.addView(view, i, lp);
        }
        updateSelection(0);
        invalidate();
    }

    public void updateSelection(int position) {
        if (mList == null) {
            return;
        }
        if (mList.size() < 3) {
            return;
        }
        // Tapping the tab that is already selected does nothing.
        if (selectNum == position) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            View tv = mTabsContainer.getChildAt(i);
            // Clamps only when position is beyond size. Position equal to size matches no child,
            // so every tab is unselected.
            if (position > mList.size()) {
                position = mList.size() - 1;
            }
            boolean flag = (i == position);
            if (flag) {
                // select also records position in selectNum. It skips that step if the child view
                // is missing.
                select(tv, position);
            } else {
                unSelect(tv);
            }
        }
    }

    /**
     * The tab's line view is painted white to mark it unselected. A missing view is ignored.
     */
    public void unSelect(View tab) {
        if (tab == null) {
            return;
        }
        TextView tab_line = (TextView) tab.findViewById(R.id.tab_ad_line);
        if (tab_line != null) {
            tab_line.setBackgroundResource(R.color.white);
        }
    }

    public void select(View tab, int position) {
        if (tab == null) {
            return;
        }
        selectNum = position;
        TextView tab_line = (TextView) tab.findViewById(R.id.tab_ad_line);
        if (tab_line != null) {
            tab_line.setBackgroundResource(R.color.black);
        }
    }

    @Override
    public void onClick(View v) {
        // The event is logged before the selection changes, so uploadCp still sees the previous
        // selectNum.
        int num = (Integer) v.getTag();
        uploadCp(num);
        updateSelection(num);
    }

    /*tab点击打点*/
    private void uploadCp(int num) {
        TabPropety tabPropety = new TabPropety();
        // Both ids are one-based. If tab 0 is selected and the third tab is tapped, tab_id is "1"
        // and tab1_id is "3".
        tabPropety.tab_id = selectNum + 1 + "";
        tabPropety.tab1_id = (num + 1) + "";
        CpEvent.trig(CpBaseDefine.EVENT_CLICK_SHOUYE_MOKUAITAB, new Gson().toJson(tabPropety));
    }
}
