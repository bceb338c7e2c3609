/*
 * Shows two recommendation pages in a ViewPager with a title for each, and the user switches
 * between them by tapping a title or swiping. setPosition is the one place that highlights the
 * active title, moves the pager, stores the position in a view tag and reports click or swipe
 * statistics. When data is bound, a position already stored in that tag wins; otherwise the page
 * is chosen from the hour of the current time.
 */
package com.jalsalia.vshhc.base.widget.adview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.helper.TitleParser;
import com.jalsalia.vshhc.base.utils.Utils;
import com.jalsalia.vshhc.sale.adapter.MainRecommendAdapter;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.Calendar;
import java.util.List;

public class RecommendTwoView extends LinearLayout implements View.OnClickListener {

    private View layout;
    private View cover;
    private ViewPager viewPager;
    private View bottom;
    private MainRecommendAdapter recommentAdapter;
    private TextView titleTextView1;
    private TextView titleTextView2;

    public RecommendTwoView(Context context) {
        super(context);
        initView(context);
    }

    public RecommendTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendTwoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.main_adapter_item_recommend, null);
        layout = view.findViewById(R.id.layout);
        cover = view.findViewById(R.id.cover);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        bottom = view.findViewById(R.id.bottom);
        titleTextView1 = (TextView) view.findViewById(R.id.title1);
        titleTextView2 = (TextView) view.findViewById(R.id.title2);
        // The insets are 20 and 25 units of a 750-wide design; on a 1080-pixel display they round
        // to 29 and 36.
        int padding = Math.round(AndroidUtils.getDisplayWidth() * 20f / 750);
        int bottomPadding = Math.round(AndroidUtils.getDisplayWidth() * 25f / 750);
        layout.setPadding(padding, bottomPadding, padding, bottomPadding);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        if (lp2 == null) {
            lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // The pager height keeps a 710:210 ratio of the inset width, e.g. 210 * (1080 - 58) / 710
        // = 302.
        lp2.height = Math.round(210f * (AndroidUtils.getDisplayWidth() - 2 * padding) / 710);
        viewPager.setLayoutParams(lp2);

        addView(view);
    }

    /**
     * Reports page changes made by swiping: each selection that arrives here goes through
     * setPosition as a non-initial, non-click change.
     */
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setPosition(position, false, false);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * At least two items are required, because both list.get(0) and list.get(1) are read. A title
     * that filters to empty leaves that text view's current text unchanged.
     */
    public void setList(Context context, List<SalesADDataItem> list) {
        recommentAdapter = new MainRecommendAdapter(context);
        recommentAdapter.setData(list);
        viewPager.setAdapter(recommentAdapter);
        SalesADDataItem item = list.get(0);
        String title = TitleParser.filterTitle(item.pictitle, "title");
        if (!TextUtils.isEmpty(title)) {
            titleTextView1.setText(title);
        }
        item = list.get(1);
        title = TitleParser.filterTitle(item.pictitle, "title");
        if (!TextUtils.isEmpty(title)) {
            titleTextView2.setText(title);
        }
        titleTextView1.setOnClickListener(this);
        titleTextView2.setOnClickListener(this);
        // The listener is detached while the starting page is set, so the initial page change
        // cannot reach onPageSelected and be reported as a swipe. It is attached again afterwards.
        viewPager.setOnPageChangeListener(null);

        // 优先恢复之前保存在tag中的位置
        Integer tag = (Integer) viewPager.getTag(R.id.viewPagerPosition);
        if (tag != null) {
            setPosition(tag, true, false);
        } else {
            if (isMorning()) {
                setPosition(0, true, false);
            } else {
                setPosition(1, true, false);
            }
        }
        viewPager.setOnPageChangeListener(mOnPageChangeListener);

    }

    /**
     * Returns true for hours 7 through 18 of the time from ParametersUtils.getExactlyCurrentTime,
     * read in the default time zone. For example, 18:59 selects the first page and 19:00 selects
     * the second.
     */
    private boolean isMorning() {
        long time = ParametersUtils.getExactlyCurrentTime();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if (hour >= 7 && hour < 19) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title1:
                setPosition(0, false, true);
                break;
            case R.id.title2:
                setPosition(1, false, true);
                break;
        }
    }

    /**
     * Position 0 selects the first page and any other value selects the second. isInit suppresses
     * statistics entirely, and isClick chooses the tap event over the swipe event, each tagged "1"
     * or "2" by page. Events are also dropped when Utils.isFastDoubleClick reports a quick repeat.
     */
    private void setPosition(int position, boolean isInit, boolean isClick) {
        // The selected title takes item_layout_bg, and the other title takes
        // recommend_selected_bg.
        if (position == 0) {
            titleTextView1.setBackgroundResource(R.drawable.item_layout_bg);
            titleTextView2.setBackgroundResource(R.color.recommend_selected_bg);
        } else {
            titleTextView1.setBackgroundResource(R.color.recommend_selected_bg);
            titleTextView2.setBackgroundResource(R.drawable.item_layout_bg);
        }
        if (!isInit && !Utils.isFastDoubleClick()) {
            if (isClick) {
                if (position == 0) {
                    CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_CLICK_DIANJIZAOWANQI, "dianji_id", "1");
                } else {
                    CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_CLICK_DIANJIZAOWANQI, "dianji_id", "2");
                }
            } else {
                if (position == 0) {
                    CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_CLICK_HUADONGZAOWANQI, "huadong_id", "1");
                } else {
                    CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_CLICK_HUADONGZAOWANQI, "huadong_id", "2");
                }
            }

        }

        // If this changes the page while the listener is attached, the pager calls onPageSelected,
        // which re-enters this method as a swipe. A tap can therefore pass through here twice.
        viewPager.setCurrentItem(position);
        viewPager.setTag(R.id.viewPagerPosition, position);
    }

}
