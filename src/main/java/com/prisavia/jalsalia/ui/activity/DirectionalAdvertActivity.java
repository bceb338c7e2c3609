/*
 * Plays a slideshow of advertisement images kept in the local cache, then moves on to the main or
 * the warehouse screen. An AsyncTask reads the stored advert list from shared preferences and
 * builds one ImageView for each entry whose file exists in the Glide cache. Back on the UI thread
 * it sets up the pager and one indicator dot per page. viewHandler then turns a page every three
 * seconds after a first wait of 1.5 seconds, and leaves after the last page. The user can also
 * leave with the button, by swiping left on the last page, or by tapping an image, which opens the
 * main screen with that advert.
 */
package com.prisavia.jalsalia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.config.AdvertConfig;
import com.prisavia.jalsalia.config.AppConfig;
import com.prisavia.jalsalia.home.MainActivity;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.utility.SharedPreferenceUtil;
import com.prisavia.jalsalia.utility.imageutil.ImageUtils;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.result.AdvertiseResult;
import com.synerel.sdk.base.utils.GlideLoader;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.statistics.CpEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 指定广告页
 *
 */
public class DirectionalAdvertActivity extends BaseWrapperActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, View.OnTouchListener {

    ViewPager viewPager;
    private RadioGroup mRadio;
    private List<View> views;
    private LayoutInflater mInflater;
    /**
     * Position of the current page, kept equal to index by check; onTouch reads it to tell whether
     * the last page is showing.
     */
    private int mCurrentKey = 0;
    /**
     * startX holds the X of the first event seen for the current gesture; 0 means none has been
     * recorded yet.
     */
    private float startX, endX;
    private float scale;

    public static final String GO_HOME_METHOD = "go_home_method";

    private boolean isContinue = true;

    /**
     * Page the timer shows next. check also sets it when the user turns pages, so the timer
     * continues from wherever the user stopped.
     */
    int index = 0;

    public static final String GO_CONTENT = "go_content";
    public static final String FROM_ACTIVITY_AD_ACTIVITY = "from_activityad_activity";// 判断从activity_ad跳转到main

    private Button btn;

    /**
     * Each message turns one page and schedules the next after 3000 ms; once addIndex reports the
     * end it has already started the next screen, so no further message is sent. With three pages
     * and the first message at 1.5 s, pages change at 1.5 s and 4.5 s and the screen is left at
     * 7.5 s.
     */
    final Handler viewHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (addIndex()) {
                viewPager.setCurrentItem(index);
                viewHandler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    };

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_directional_advert;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp);
        // onTouch returns false, so the pager still receives and handles every touch event after
        // onTouch has looked at it.
        viewPager.setOnTouchListener(this);
        mRadio = (RadioGroup) findViewById(R.id.ad_dialog_radio);
        btn = (Button) findViewById(R.id.entrymain);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The adverts are read and decoded off the UI thread; the pager, the dots and the timer
        // are set up only when the task posts back.
        new AdImagesDecodeTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.entrymain:
                CpEvent.trig("active_picture_go_index");
                isContinue = false;
                startActivity();
                break;
        }
    }

    /**
     * Advances index and returns true while it still points at a page. Once index reaches
     * views.size(), it starts the next screen and returns false. views is filled before the first
     * timer message is sent; with no pages, the first call already sees 1 >= 0 and leaves.
     */
    final boolean addIndex() {
        boolean result = false;
        if (++index >= views.size()) {
            isContinue = false;
            startActivity();
            CpEvent.trig("active_weipintuan_picture_sliding");
        } else {
            result = true;
        }
        return result;
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动
                CpEvent.trig("active_picture_sliding");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        check(position);
    }

    /**
     * 点亮点
     */
    public void check(int viewId) {
        mCurrentKey = viewId;
        // Setting index to the page the user chose makes the timer resume from that page instead
        // of going on with its own count.
        index = viewId;
        // Dot ids equal page positions because onPostExecute gives each RadioButton its loop index
        // as id, so checking by position lights the matching dot.
        mRadio.check(viewId);
    }

    /**
     * activity跳转
     */
    private void startActivity() {
        // Pending timer messages are dropped so a later tick cannot start a second screen, and the
        // button is disabled for the same reason.
        viewHandler.removeMessages(0);
        btn.setClickable(false);
        String key = AppConfig.WAREHOUSE_KEY;
        Intent intent = new Intent();
        // A non-empty AppConfig.WAREHOUSE_KEY leads to MainActivity; an empty or null one leads to
        // ZdWareHouseActivity.
        if (!TextUtils.isEmpty(key)) {
            intent.setClass(DirectionalAdvertActivity.this, MainActivity.class);
        } else {
            intent.setClass(DirectionalAdvertActivity.this, ZdWareHouseActivity.class);
        }
        startActivity(intent);
        // finish removes this screen, so going back from the next screen does not return to the
        // slideshow.
        finish();
    }

    /**
     * Serves the prebuilt page views by position; each page's key object is the view itself.
     */
    public static class MyPagerAdapter extends PagerAdapter {

        private List<View> views;

        public MyPagerAdapter(Context context, List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // Comparing by identity works because instantiateItem returns the very view it added.
            return v == o;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, so restoreState has nothing to read.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (startX <= 0) {
            startX = event.getX();// 记录起始X坐标
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                isContinue = false;
                break;
            case MotionEvent.ACTION_UP:
                isContinue = true;
                endX = event.getX();

                // A swipe ends the slideshow only on the last page, and only if the finger moved
                // left by more than 50 pixels. For example, moving from x 400 to x 320 gives 80
                // and leaves, while moving from 400 to 370 gives 30 and stays.
                if (mCurrentKey >= (views.size() - 1)) {
                    if (startX > 0 && startX - endX > 50.0f) {
                        viewHandler.removeMessages(0);
                        startActivity();
                        break;
                    }
                }

                break;
            default:
                isContinue = true;
        }
        // The pages take ACTION_DOWN themselves, so the start is cleared when a gesture ends and
        // the next gesture records its own from its first event here.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            startX = 0;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Removing queued messages keeps the handler from turning pages or starting a screen after
        // this activity is gone.
        viewHandler.removeMessages(0);
        super.onDestroy();
    }

    private class AdImagesDecodeTask extends AsyncTask<Object, Void, Object> {

        @Override
        protected Object doInBackground(Object... arg0) {
            // views is replaced here on the background thread; the pager and the timer only read
            // it after onPostExecute.
            views = new ArrayList<View>();
            File destFile = null;

            AdvertiseResult adverResult = SharedPreferenceUtil.getObject(AdvertConfig.ACTIVITY_AD_KEY, DirectionalAdvertActivity.this, AdvertiseResult.class);
            List<AdvertisementItem> adverResultList = null;
            if (adverResult != null) {
                adverResultList = adverResult.data;
            }

            AdvertisementItem result;
            if (adverResultList != null && adverResultList.size() > 0) {
                int nsize = adverResultList.size();
                for (int i = 0; i < nsize; i++) {
                    result = adverResultList.get(i);
                    if (result != null) {
                        String fileName = result.filename;
                        if (fileName != null) {
                            // Only names that contain a slash, or are empty, pass this check. The
                            // part after the last slash names the file in the Glide cache
                            // directory, for example "c.jpg" for "ad/img/c.jpg".
                            if (fileName.contains("/") || fileName.length() <= (fileName.lastIndexOf("/") + 1)) {
                                destFile = new File(GlideLoader.mGlideCachePath, fileName.substring(fileName.lastIndexOf("/") + 1));
                                // i is the position in the stored list, not among the pages,
                                // because entries without a cached file add no view.
                                setViews(destFile, result, i);
                            }
                        }
                    }
                }
            }

            return views;
        }

        private void setViews(File destFile, final AdvertisementItem result, final int index) {
            // Entries whose file is not in the cache are skipped, so there can be fewer pages than
            // adverts.
            if (destFile != null && destFile.exists()) {
                ImageView view = new ImageView(DirectionalAdvertActivity.this);
                view.setImageBitmap(ImageUtils.getBitmapFromFile(destFile));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setClickable(true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops the timer before leaving so it cannot also start the next screen;
                        // ad_rank is the 1-based position in the stored list.
                        viewHandler.removeMessages(0);
                        if (result != null) {
                            CpEvent.trig("active_weipintuan_focus_figure", new Pair("ad_id", result.bannerId), new Pair("ad_place_id", result.zone_id), new Pair("ad_rank", (index + 1)));
                            Intent intent = new Intent(DirectionalAdvertActivity.this, MainActivity.class);
                            // The advert is passed to MainActivity as an extra, together with a
                            // flag marking that it came from this slideshow.
                            intent.putExtra(GO_CONTENT, result);
                            intent.putExtra(FROM_ACTIVITY_AD_ACTIVITY, true);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
                views.add(view);
            }
        }


        protected void onPostExecute(Object result) {
            RadioGroup.LayoutParams mLayoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);

            // Each dot gets a 6 dp margin on both sides, converted to pixels for the current
            // screen.
            mLayoutParams.leftMargin = mLayoutParams.rightMargin = Utils.dip2px(DirectionalAdvertActivity.this, 6);
            if (views != null && views.size() > 0) {
                // 点初始化
                if (views.size() == 1 && mRadio != null) {
                    // A single page gets no visible indicator; INVISIBLE keeps the space the dots
                    // would take.
                    mRadio.setVisibility(View.INVISIBLE);
                }

                for (int i = 0; i < views.size(); i++) {
                    RadioButton rb = new RadioButton(DirectionalAdvertActivity.this);
                    rb.setLayoutParams(mLayoutParams);
                    rb.setButtonDrawable(R.drawable.guide_page_dot);
                    rb.setId(i);
                    mRadio.addView(rb);
                }
                // mCurrentKey is still 0 here, so the first dot is checked and index starts at the
                // first page.
                check(mCurrentKey);
                viewPager.setAdapter(new MyPagerAdapter(DirectionalAdvertActivity.this, views));
                viewPager.setOnPageChangeListener(DirectionalAdvertActivity.this);
            }
            // The timer starts even when no page was built; in that case it leaves after 1.5 s,
            // because addIndex finds no pages.
            viewHandler.sendEmptyMessageDelayed(0, 1500);
            super.onPostExecute(result);
        }
    }

}
