/*
 * Walks the user through four rule images in a ViewPager and closes when they move past the last
 * one. initView builds one page view per drawable up front, then attaches an adapter that re-adds
 * and removes those same views, plus a scroll-state listener. Tapping an image advances one page;
 * on the last page it finishes and fires a statistics event. Dragging on the last page without the
 * pager settling also finishes. Back is ignored, finish suppresses the transition animation, and
 * onCreate stores false for the agio_rule_entry preference on each launch.
 */
package com.jalsalia.vshhc.sale.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠力度介绍
 */
public class AgioRuleActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = AgioRuleActivity.class.getSimpleName();
    private ViewPager mViewPager;

    /**
     * Order fixes page order; adding an entry adds a page, since the page count and the last-page
     * checks derive from this array's length.
     */
    private final int[] mRuleDrawableResId = {  R.drawable.ic_aigo_rule1,
                                                R.drawable.ic_aigo_rule2,
                                                R.drawable.ic_aigo_rule3,
                                                R.drawable.ic_aigo_rule4};
    /**
     * Built once in initChildView and reused by the adapter for its whole life.
     */
    private final List<View> mRuleViews = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharePreferencesUtil.saveBoolean("agio_rule_entry", false);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_agio_rule;
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        // False only while a drag is in progress; a settle sets it true, so IDLE on the last page
        // with it still false means the drag ended without the page moving.
        boolean misScrolled;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE: // viewPager is no scroll
                    // Example: on page 3 of 0..3, a left swipe goes DRAGGING then IDLE with no
                    // page to settle to, so misScrolled is false and the screen closes; arriving
                    // at page 3 from page 2 passes through SETTLING, so it stays open.
                    if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1) {
                        if (!misScrolled) {
                            finish();
                        }
                    }
                    // Reset so a later IDLE that no drag preceded does not count as an overscroll.
                    misScrolled = true;
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING: // viewPager is dragging
                    misScrolled = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING: // viewPager is settling
                    misScrolled = true;
                    break;
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Views must exist before setAdapter, because getCount reads the list size.
        initChildView();
        mViewPager.setAdapter(new MyPageAdapter());
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    private void initChildView() {
        for (int i = 0; i < mRuleDrawableResId.length; i++) {
            View view = createView(i);
            mRuleViews.add(view);
        }
    }

    private View createView(int position) {
        View view = View.inflate(this, R.layout.layout_agio_rule_content, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        if (position < mRuleDrawableResId.length) {
            int resId = mRuleDrawableResId[position];
            imageView.setImageResource(resId);
        }
        // onClick reads this position tag on the ImageView; the tag that instantiateItem sets
        // lands on the inflated root, a different view.
        imageView.setTag(position);
        imageView.setOnClickListener(this);
        return view;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        Integer integer = (Integer) v.getTag();
        if (integer != null) {
            // Example with four pages: tapping page 0 moves to page 1, while tapping page 3
            // (length minus one) finishes and fires the review event.
            if (integer < mRuleDrawableResId.length - 1) {
                mViewPager.setCurrentItem(integer + 1);
            } else {
                finish();
                CpEvent.trig(CpBaseDefine.EVENT_XIANSHIJIANGZHE_REVIEW);
            }
        }
    }

    private class MyPageAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mRuleViews.get(position);
            view.setTag(position);
            // Re-adding the cached view works because destroyItem removed it earlier, so it has no
            // parent when added again.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mRuleViews.get(position));
        }

        @Override
        public int getCount() {
            return mRuleViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * The empty body keeps back from closing the guide; only the last-page tap or swipe ends it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resources switch off the exit animation.
        overridePendingTransition(0, 0);
    }
}
