/*
 * Builds a self-scrolling banner of advert images for one zone. load inflates the layout, then
 * fetches the zone's adverts on a background task; back on the UI thread the result is stored in
 * advList, and fillView builds one clickable ImageView per advert, hands them to the pager and
 * indicator and starts a timer. The Handler advances the page every ADV_TIME milliseconds while
 * the banner is on screen, and the page-change listener pauses that timer during drags and settles
 * and restarts it when idle. Clicking an image passes its tagged advert to AdvertManager.
 */
package com.prisavia.jalsalia.advert;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.bitmap.AsyncImageLoader;
import com.ralvevo.jalsalia.view.MyViewPager;
import com.prisavia.jalsalia.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class Advert {
    
    private Context context;
    private View mAdvView;
    /**
     * Page index the timer counts from; it can run one past the last page before the handler wraps
     * it with a modulo.
     */
    private int advCurrentPosition = 0;
    private ArrayList<View> views;
    private ArrayList<AdvertiResult> advList;
    
    /**
     * Makes sure only the first fillView starts the auto-advance timer.
     */
    private boolean Is_First = true;
    private View adv_layout ;
    private View adv_tip ;
    private MyViewPager myViewPager ;
    private CirclePageIndicator indicator ;
    private TextView sell_mark_value;
    private TextView sell_mark_tip;
    
    /**
     * Message code for the auto-advance tick; ADV_TIME is its delay in milliseconds.
     */
    private final  int ADV_TAG = 1;
    private final  long ADV_TIME = 4000;
    
    
    private View.OnClickListener advertClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each image carries its AdvertiResult as its view tag, set in fillView.
            AdvertiResult advertiItem = (AdvertiResult)v.getTag();
            AdvertManager.getInstance().forwardAdvert(advertiItem, context);
        }
    };
    
    public Advert(Context context) {
        this.context = context;
    }

    /** The adverts of another zone than the home page's "72". */
    public Advert(Context context, String zoneId) {
        this.context = context;
        this.zoneId = zoneId;
    }

    /**
     * Field initializers run before the constructor body, so the two-argument constructor replaces
     * this default.
     */
    private String zoneId = "72";
    
    public void load(){
        // Order matters: fillView, reached through getAdvert, uses the views that initView finds.
        initView();
        getAdvert();
    }
    
    public View getView(){
        // Null until load has run.
        return mAdvView;
    }
    
    private void getAdvert() {
        new AsyncTask<Object, Void, Object>()
        {
            @Override
            protected Object doInBackground(Object... params)
            {
                ArrayList<AdvertiResult> adv = AdvertManager.getInstance().getNewAdvertlist(zoneId,context);
                return adv;
            }
            
            @SuppressWarnings("unchecked")
            protected void onPostExecute(Object result)
            {
                super.onPostExecute(result);
                // onPostExecute runs on the UI thread, so the views can be touched here; a null
                // result leaves the banner exactly as inflated.
                advList = (ArrayList<AdvertiResult>) result;
                if (advList != null)
                {
                    fillView();
                }
            }
        }.execute("");
    }
    
    private void initView() {
        // Its own layout: adv_viewpager holds a ViewFlow and a RadioGroup under these ids for the brand lists.
        mAdvView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.advert_adv_viewpager, null);
        
        adv_layout = mAdvView.findViewById(R.id.adv_layout);
        adv_tip = mAdvView.findViewById(R.id.adv_tip);
        myViewPager = (MyViewPager)mAdvView. findViewById(R.id.adViewPager);
        indicator= (CirclePageIndicator) mAdvView.findViewById(R.id.indicator);
        sell_mark_value = (TextView) mAdvView.findViewById(R.id.sell_mark_value);
        sell_mark_tip = (TextView) mAdvView.findViewById(R.id.sell_mark_tip);
    }
    
    private void fillView() {
        // An empty list leaves adv_layout with its layout visibility and starts no timer.
        if(advList.size()==0){
                
        }else{
            adv_layout.setVisibility(View.VISIBLE);
            int content_w = BaseApplication.screenWidth;
            // Provisional size of full screen width by 120 pixels, kept until an image arrives and
            // sets the real height.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(content_w,120);
            myViewPager.setLayoutParams(lp);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            views = new ArrayList<View>();
            for (AdvertiResult advert : advList) {
                final ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(params);
                image.setTag(advert);
                image.setOnClickListener(advertClickListener);
                views.add(image);
                Utils.loadImage(image, advert.getImgFullPath(), R.drawable.vp_ads_default, new AsyncImageLoader.ImageCallback()
                {
                    @Override
                    public void imageLoaded(Bitmap bitmap, String imageUrl)
                    { 
                        if(bitmap != null)
                        {
                            
                            image.setImageBitmap(bitmap);
                            // Every loaded image resizes the pager to its own aspect ratio, so the
                            // last one to load sets the height; for example, a 750×300 bitmap on a
                            // 1080-pixel-wide screen gives a rate of 0.4 and a height of 432.
                            float rate = (float) bitmap.getHeight() / bitmap.getWidth();
                            try
                            {
                                // resize the pager to the image's aspect ratio at full screen width
                                int content_w = BaseApplication.screenWidth;
                                int content_h = (int) (content_w * rate);
                                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(content_w,content_h);
                                myViewPager.setLayoutParams(lp);
                            }
                            catch (Exception e)
                            {
                                
                            }
                        }
                    }
                });
            }
            myViewPager.setAdapter(new MyPagerAdapter());
            // The indicator registers itself as the pager's listener in setViewPager and forwards
            // the events, so changeListener is set on the indicator and not on the pager.
            indicator.setViewPager(myViewPager);
            indicator.setSnap(true);
            indicator.setOnPageChangeListener(changeListener);
            
            // Starts at page 0 and syncs advCurrentPosition with it before the first tick.
            myViewPager.setCurrentItem(0);
            if(myViewPager.getCurrentItem() >= 0){
                advCurrentPosition = myViewPager.getCurrentItem();
            }
            if(Is_First) {
                goNext();
                Is_First=false;
            }
        }
    }
    
    private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        
        @Override
        public void onPageSelected(int position) {
            // Keeps the timer's counter in step with swipes and with the handler's own
            // setCurrentItem calls.
            advCurrentPosition = position;
        }
        
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
        }
        
        @Override
        public void onPageScrollStateChanged(int state) {
            // A drag or settle cancels the pending tick so the page does not change under the
            // user's finger; returning to idle schedules the next tick after ADV_TIME.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    goNext();
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    stopToNext();
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    stopToNext();
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * Pages are the prebuilt ImageViews in views, one per advert; the same instance is added on
     * instantiate and removed on destroy, and the identity test in isViewFromObject relies on
     * that.
     */
    public class MyPagerAdapter extends PagerAdapter
    {
        
        @Override
        public void destroyItem(View container, int position, Object object)
        {
            ((ViewPager) container).removeView((View) object);
        }
        
        @Override
        public void finishUpdate(View container)
        {
        }
        
        @Override
        public int getCount()
        {
            // views is set in fillView before this adapter is created, so it is never null here.
            return views.size();
        }
        
        @Override
        public Object instantiateItem(View container, int position)
        {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }
        
        @Override
        public void restoreState(Parcelable state, ClassLoader loader)
        {
        }
        
        @Override
        public Parcelable saveState()
        {
            return null;
        }
        
        @Override
        public void startUpdate(View container)
        {
            
        }
    }
    
    private void goNext() {
        handler.sendEmptyMessageDelayed(ADV_TAG, ADV_TIME);
    }
    private void stopToNext(){
        handler.removeMessages(ADV_TAG);
    }
    
    // advances the advert pager to the next page, wrapping back to the first without animation
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With one advert, or with the banner off screen, the tick does not re-post itself;
            // the chain resumes at the next idle scroll state.
            if(advList != null && advList.size() > 1 && mAdvView.isShown()) {
                advCurrentPosition = advCurrentPosition + 1;
                // Skips the page change when the counter already equals the shown page.
                if (advCurrentPosition != myViewPager.getCurrentItem()){
                    // Wraps past the end: with 3 adverts and page 2 shown, the counter becomes 3,
                    // 3 % 3 = 0, and the pager jumps to page 0 without animation; other steps
                    // scroll smoothly.
                    int num = advCurrentPosition % advList.size();
                    if (num == 0) {
                        myViewPager.setCurrentItem(num, false);
                    } else {
                        myViewPager.setCurrentItem(num, true);
                    }
                    
                    // Drops any tick already queued so that only the one posted by goNext below
                    // stays pending.
                    stopToNext();
                }
            
                goNext();
            }
            
        }
    };
}
