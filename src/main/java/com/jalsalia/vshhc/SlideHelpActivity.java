/*
 * Full-screen four-page guide: initView inflates the pages into mPageViews, MyPageAdapter serves
 * them to the ViewPager, and DepthPageTransformer shifts each page's guide image. The user leaves
 * either by tapping the gohome button on the last page or by swiping past the last page, which
 * changeListener detects; each path logs its own event and calls gotoWareHouse. gotoWareHouse
 * stores the current version under "need_slide_help_activity", the key BootActivity checks, then
 * opens MainActivity if an earlier version had been saved and otherwise forces warehouse
 * selection.
 */
package com.jalsalia.vshhc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.warehouse.WareHouse;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.base.utils.Utils;
import com.jalsalia.vshhc.sale.activity.MainActivity;
import com.jalsalia.vshhc.sale.activity.WarePopActivity;

import java.util.ArrayList;
import java.util.List;

public class SlideHelpActivity extends BaseActivity {

    private ViewPager mVpHelp;
    private List<View> mPageViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.slide_help_layout);
        initView();
    }

    private void initView() {
        mVpHelp = (ViewPager) findViewById(R.id.viewpager);
        CpPage page = new CpPage(CpBaseDefine.PAGE_SLIDEHELP);
        CpPage.enter(page);
        mPageViews = new ArrayList<View>();
        View layout1 = LayoutInflater.from(this).inflate(R.layout.guide_one, null);
        View layout2 = LayoutInflater.from(this).inflate(R.layout.guide_two, null);
        View layout3 = LayoutInflater.from(this).inflate(R.layout.guide_three, null);
        View layout4 = LayoutInflater.from(this).inflate(R.layout.guide_four, null);
        // The exit button exists only in the fourth layout.
        layout4.findViewById(R.id.gohome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CpEvent.trig(CpBaseDefine.EVENT_PICTURE_GO_INDEX);
                gotoWareHouse();
            }
        });
        mPageViews.add(layout1);
        mPageViews.add(layout2);
        mPageViews.add(layout3);
        mPageViews.add(layout4);
        mVpHelp.setAdapter(new MyPageAdapter());
        // Passing true makes the pager draw pages from last to first while the transformer is
        // applied.
        mVpHelp.setPageTransformer(true, new DepthPageTransformer());
        mVpHelp.setOnPageChangeListener(changeListener);
    }

    /**
     * 切换到仓库选择页面.
     */
    private void gotoWareHouse() {
        // Read before the save below overwrites it; after the save the two cases could no longer
        // be told apart.
        String oobSavedVersion = SharePreferencesUtil.getString("need_slide_help_activity",
                "1.0.0");
        // 保存当前版本，之后启动Boot时，仓库切换引导页不再出现.
        SharePreferencesUtil.saveString("need_slide_help_activity", BuildConfig.VERSION_NAME);
        // For example, a saved "4.3.0" goes straight to MainActivity, while a missing value, read
        // as "1.0.0", leads to forced warehouse selection.
        if (!TextUtils.isEmpty(oobSavedVersion) && !oobSavedVersion.equals("1.0.0")) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            FlowerApplication app = FlowerApplication.getFlowerApplication();
            HouseResult houseResult = app.gpsHouseResult;
            String lbsProname = app.lbsProvinceName;
            // 更新用户手机位置的仓库信息.
            if (!Utils.isNull(houseResult)) {
                WareHouse.updateWareHouse(this, houseResult.getWarehouse(),
                        houseResult.getProvince_id(), lbsProname, houseResult.getShort_name());
            }
            Intent intent = new Intent(this, WarePopActivity.class);
            intent.putExtra("isforce", true);
            startActivity(intent);
            finish();
        }
    }

    private class MyPageAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The prebuilt view is attached and returned as the page key, which is why
            // isViewFromObject compares by identity.
            View guidePage = mPageViews.get(position);
            container.addView(guidePage);
            return guidePage;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in mPageViews, so the same instance is added again when the page
            // comes back into range.
            container.removeView(mPageViews.get(position));
        }

        @Override
        public int getCount() {
            return mPageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        // False from the start of a drag until the pager begins settling onto a page; only an idle
        // state reached while it is still false counts as an exit swipe.
        public boolean misScrolled;

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    misScrolled = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    misScrolled = true;
                    break;
                // With four pages the last index is 3: on page 3, a drag that cannot move produces
                // DRAGGING then IDLE, so the flag is still false and the guide exits, while
                // arriving at page 3 from page 2 passes through SETTLING and does not exit.
                case ViewPager.SCROLL_STATE_IDLE:
                    // idle on the last page without having scrolled: user swiped past the end
                    if (mVpHelp.getCurrentItem() == mVpHelp.getAdapter().getCount() - 1
                            && !misScrolled) {
                        CpEvent.trig(CpBaseDefine.EVENT_PICTURE_SLIDING);
                        gotoWareHouse();
                    }
                    // Set after each idle so that a further idle without a new drag start cannot
                    // trigger the exit again.
                    misScrolled = true;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageSelected(int arg0) {
        }

    };

    class DepthPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            View imgGuide = view.findViewById(R.id.img_guide);
            // This is half the page width times the negated position: with a 1080-pixel page, the
            // image moves 270 pixels right at position -0.5 and 270 pixels left at 0.5, so on
            // screen it travels at half the page's speed.
            int shiftLeft = (int) (pageWidth / 2 * (-position));

            // Both branches apply the same shift, and a page beyond position 1 keeps whatever
            // translation it last had.
            if (position <= 0) {
                imgGuide.setTranslationX(shiftLeft);
            } else if (position <= 1) {
                imgGuide.setTranslationX(shiftLeft);
            }
        }
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }
}
