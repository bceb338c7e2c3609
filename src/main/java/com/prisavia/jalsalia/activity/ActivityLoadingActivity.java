/*
 * Shows locally stored activity ad images as a swipeable intro pager, then moves on to the next
 * screen. On creation a background task parses the saved ad JSON and builds one image page per ad
 * whose image file exists. When it finishes, it adds one dot per page, attaches the adapter and
 * starts a Handler timer. The timer advances one page at a time and, past the last page, calls
 * startActivity(), which opens NewVipProductsActivity or WareActivity depending on the stored
 * warehouse key. The skip button and a left swipe on the last page also leave, while tapping an
 * image opens the product screen carrying that ad.
 */
package com.prisavia.jalsalia.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.gopage.NewVipProductsActivity;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.bitmap.ImageUtils;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.viplog.CpEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ActivityLoadingActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnTouchListener {
    /**
     * Intent extra key under which a tapped ad's AdvertiResult is passed to
     * NewVipProductsActivity; the boolean FROM_ACTIVITY_AD_ACTIVITY extra marks the same launch.
     */
    public static final String GO_CONTENT = "go_content";
    public static final String FROM_ACTIVITY_AD_ACTIVITY = "from_activityad_activity";
    public static final String GO_HOME_METHOD = "go_home_method";

    private ViewPager viewPager;
    private List<View> views;
    private RadioGroup mRadio;

    private LayoutInflater mInflater;
    /**
     * Last page selected, kept in step with index by check(); the swipe-out test in onTouch
     * compares it with the final page.
     */
    private int mCurrentKey = 0;

    /**
     * Touch x positions for the swipe-out test; startX is only recorded while it is still 0 or
     * below.
     */
    private float startX, endX;

    private Button btn;
    private boolean isContinue = true;
    /**
     * Page the auto-advance timer is on; onPageSelected overwrites it, so after a manual swipe the
     * timer continues from the swiped-to page.
     */
    private int index = 0;
    /**
     * Each message 0 moves one page forward and schedules the next after 3000 ms until addIndex
     * leaves. With 3 pages, index 0 shows for the first 1500 ms delay, pages 1 and 2 for 3000 ms
     * each, and the tick at 7500 ms reaches 3 and leaves.
     */
    private final Handler viewHandler = new Handler() {
        public void handleMessage(Message msg) {

            if (addIndex()) {
                viewPager.setCurrentItem(index);
                viewHandler.sendEmptyMessageDelayed(0, 3000);
            }

        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        initVies();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dropping pending ticks keeps the timer from paging or opening another screen after this
        // one is destroyed.
        viewHandler.removeMessages(0);
        super.onDestroy();
    }

    private void initVies() {
        viewPager = (ViewPager) findViewById(R.id.vp);

        viewPager.setOnTouchListener(this);
        mRadio = (RadioGroup) findViewById(R.id.ad_dialog_radio);
        btn = (Button) findViewById(R.id.entrymain);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(clickListener);
        // Pages, dots and the timer are only set up once this task finishes; until then views is
        // null.
        new AdImagesDecodeTask().execute();
    };

    @SuppressLint("NewApi")
    @TargetApi(5)
    private void showOverridePendingTransition() {
    }

    /**
     * Advances index and reports whether a page is left to show; on passing the last page it opens
     * the next screen and returns false, so the handler stops rescheduling.
     */
    private boolean addIndex() {
        boolean bool = false;
        if (++index >= views.size()) {
            isContinue = false;
            startActivity();
        } else {
            bool = true;
        }
        return bool;
    }

    /**
     * Pager adapter over a fixed list of page views; instantiateItem returns the view itself,
     * which is why isViewFromObject compares by identity.
     */
    public static class MyPagerAdapter extends PagerAdapter {
        private List<View> views;

        public MyPagerAdapter(Context context, List<View> views2) {
            this.views = views2;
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
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
        // Dragging means the user started a swipe, so the event is logged once per manual swipe.
        case ViewPager.SCROLL_STATE_DRAGGING:
            CpEvent.trig("active_picture_sliding", null);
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
     * Radio buttons are created with ids 0 to n-1, so checking the id equal to the page number
     * highlights that page's dot.
     */
    public void check(int page) {
        mCurrentKey = page;
        index = page;
        mRadio.check(page);
    }

    /**
     * Shared exit path for the timer, the skip button and the last-page swipe. Pending ticks are
     * removed and the button disabled to keep a later tick or press from opening another screen. A
     * warehouse key that Utils.isNull does not reject leads to NewVipProductsActivity, otherwise
     * WareActivity.
     */
    private void startActivity() {
        viewHandler.removeMessages(0);
        btn.setClickable(false);
        String keyString = VSDataManager.getWareHouse(this);

        Intent intent = new Intent();
        if (!Utils.isNull(keyString)) {
            intent.setClass(this, NewVipProductsActivity.class);
        } else {
            intent.setClass(this, WareActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Decodes the ad images off the main thread into views, which onPostExecute then wires into
     * the UI. views is replaced with a fresh empty list first, so after this runs it is never
     * null, even with no saved JSON or a parse failure.
     */
    private class AdImagesDecodeTask extends AsyncTask<Object, Void, Object> {
        private AdvertiResult aar;

        @Override
        protected Object doInBackground(Object... params) {
            views = new ArrayList<View>();
            List<AdvertiResult> adverResultList = null;

            String jsonData = PreferencesUtils.getActivityAdInfo(ActivityLoadingActivity.this);
            if (jsonData != null) {

                try {
                    adverResultList = JsonUtils.parseJson2List(jsonData, AdvertiResult.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (adverResultList != null && !adverResultList.isEmpty()) {

                    for (AdvertiResult result : adverResultList) {
                        if (result != null) {
                            final AdvertiResult result2 = result;
                            String fileName = result.getFilename();
                            // Only the text after the last slash is used as the file name in the
                            // ad images directory: "ads/a.jpg" gives lastIndexOf 3 and file
                            // "a.jpg", while "a.jpg" gives -1, fails both tests (5 <= 0 is false)
                            // and is skipped.
                            if (fileName != null) {
                                // 获取图片名字
                                if (fileName.contains("/") || fileName.length() <= fileName.lastIndexOf("/") + 1) {
                                    // 获取图片文件
                                    File destFile = new File(BaseApplication.ACTIVITY_AD_IMAGES_PATH,
                                            fileName.substring(fileName.lastIndexOf("/") + 1));
                                    // Ads whose image file is missing get no page, so the page
                                    // count can be lower than the ad count.
                                    if (destFile != null && destFile.exists()) {
                                        ImageView v = new ImageView(ActivityLoadingActivity.this);
                                        v.setImageBitmap(ImageUtils.getBitmapFromFile(destFile));
                                        v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        v.setClickable(true);
                                        v.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // Stops the timer so it cannot open the next screen
                                                // while the product screen is being launched.
                                                viewHandler.removeMessages(0);
                                                if (result2 != null) {
                                                    Intent intent = new Intent(ActivityLoadingActivity.this,
                                                            NewVipProductsActivity.class);
                                                    intent.putExtra(GO_CONTENT, result2);
                                                    intent.putExtra(FROM_ACTIVITY_AD_ACTIVITY, true);
                                                    startActivity(intent);
                                                    showOverridePendingTransition();
                                                    finish();
                                                }
                                            }
                                        });
                                        views.add(v);
                                    }

                                }
                            }
                        }
                    }
                    // onPostExecute reads the views field rather than this returned value.
                    return views;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            RadioGroup.LayoutParams mLayoutParams;
            mLayoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams.leftMargin = mLayoutParams.rightMargin = Utils.dip2px(ActivityLoadingActivity.this, 6);

            if (views != null && views.size() > 0) {
                // A single page needs no position dots, so the group is hidden while still keeping
                // its space.
                if (views.size() == 1 && mRadio != null) {
                    mRadio.setVisibility(View.INVISIBLE);
                }
                for (int i = 0; i < views.size(); i++) {
                    RadioButton rb = new RadioButton(ActivityLoadingActivity.this);
                    rb.setLayoutParams(mLayoutParams);
                    rb.setButtonDrawable(R.drawable.guide_page_dot);
                    rb.setId(i);
                    mRadio.addView(rb);
                }

                // Marks the dot for the current page before the adapter is attached; mCurrentKey
                // is 0 unless a page was already selected.
                check(mCurrentKey);
                viewPager.setAdapter(new MyPagerAdapter(ActivityLoadingActivity.this, views));
                viewPager.setOnPageChangeListener(ActivityLoadingActivity.this);
            }
            // Started even when no pages were built; with an empty list the first tick leaves
            // after 1500 ms. Not started once the screen is finishing (skip tapped or left during
            // decoding), so the next screen is not opened a second time.
            if (!isFinishing()) {
                viewHandler.sendEmptyMessageDelayed(0, 1500);
            }
            super.onPostExecute(result);
        };
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        return null;
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) {
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
    }

    /**
     * Skip button handler: logs the event and leaves through startActivity(), the same path the
     * timer uses.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.entrymain:
                CpEvent.trig("active_picture_go_index", null);
                isContinue = false;
                startActivity();
                break;
            }
        }
    };

    /**
     * Returning false leaves each event to the ViewPager, so paging keeps working while this
     * listener watches for the swipe out of the last page.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (startX <= 0) {
            startX = event.getX();
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            isContinue = true;
            endX = event.getX();
            // A left swipe of more than 50 px on the last page leaves the screen; e.g. start 400,
            // end 300 gives 100. Before the decode task has built the pages there is no last page.
            if (views != null && mCurrentKey >= views.size() - 1) {
                if (startX > 0) {
                    if (startX - endX > 50) {
                        viewHandler.removeMessages(0);
                        startActivity();
                    }
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            isContinue = false;
            break;
        case MotionEvent.ACTION_DOWN:
            break;
        default:
            isContinue = true;
            break;
        }
        return false;
    }

}
