/*
 * Shows a dialog that pages through pop-up adverts, with radio-button dots and an action button.
 * The constructor turns the passed adverts into page views and a parallel result list, keeping
 * only three target types, then adds one radio button per page and attaches the pager. Paging
 * updates mCurrentKey, the checked dot and the button's visibility. Pressing the button sends the
 * current advert to eventClick, which routes it by gomethod to a browser, a download, a product
 * page or a coupon screen. Closing clears the lists and recycles held bitmaps on a background
 * thread.
 */
package com.prisavia.jalsalia.advert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.util.MyLog;
import com.ralvevo.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.bitmap.AsyncLoadImage;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.FavourablesActivity;
import com.prisavia.jalsalia.activity.MyMainActivity;
import com.prisavia.jalsalia.activity.ProductDetailActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AdvertDialog extends BaseAlertDialog implements View.OnClickListener, ViewPager.OnPageChangeListener
{

    /**
     * The caller's list, held by reference; getViews empties it after building the pages.
     */
    private ArrayList<AdvertiResult> mContent;
    private RadioGroup mRadio;
    private Button mSubmit;
    /**
     * Index of the page on screen; it also indexes result, whose order matches the pages.
     */
    private int mCurrentKey;

    private List<View> imageViews;
    private LayoutInflater mInflater;
    private ViewPager viewPager;
    /**
     * Adverts that got a page, in page order, so result.get(i) belongs to page i.
     */
    private ArrayList<AdvertiResult> result;
    public int viewCount = 0;

    /**
     * Stored banner id read from the tagert_1 preference; getViews compares it with each target-1
     * banner.
     */
    private String bannerid1;
   
    
    private final int JUMP_1 = 1;
    private final int JUMP_2 = 2; // 外网
    private final int JUMP_3 = 3;
    private final int JUMP_4 = 4; // 商品详情
    private final int JUMP_5 = 5;
    private final int JUMP_6 = 6; // 优惠券
    private final int JUMP_7 = 7;

    public AdvertDialog(Context context, ArrayList<AdvertiResult> content)
    {
        super(context);
        mContent = content;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bmList = new LinkedList<Bitmap>();
        imageViews = new ArrayList<View>();
        result = new ArrayList<AdvertiResult>();
        bannerid1 = PreferencesUtils.getStringByKey(mContext, "tagert_1");
        PreferencesUtils.getStringByKey(mContext, "tagert_2"); 
        PreferencesUtils.getStringByKey(mContext, "tagert_3");
        // intiView uses mRadio and viewPager, so those must already be set by onCreate when it
        // runs.
        intiView();
        
    }

    @Override
    protected void onCreate(Window window)
    {
        window.setContentView(R.layout.advert_dialog);
        Button close = (Button) window.findViewById(R.id.ad_dialog_close);
        close.setOnClickListener(this);
        mSubmit = (Button) window.findViewById(R.id.ad_dialog_submit);
        mSubmit.setOnClickListener(this);
        viewPager =(ViewPager) window.findViewById(R.id.vp);
        mRadio = (RadioGroup) window.findViewById(R.id.ad_dialog_radio);
        new AsyncLoadImage();
    }
    
    private void intiView()
    {
        mCurrentKey = 0;
        // Builds the pages and fills result in the same pass, so viewCount counts both.
        imageViews = getViews();
        viewCount = imageViews.size();
        MyLog.debug(getClass(), "==============ViewCount====:" + viewCount);
        // With no page built, the dialog dismisses itself instead of showing empty.
        if (viewCount > 0)
        {
            for (int i = 0; i < viewCount; i++)
            {
                RadioButton rb = new RadioButton(mContext);
                rb.setButtonDrawable(R.drawable.btn_radio_flipper);
                // Each radio button's id equals its page index, which lets check select a dot by
                // position through mRadio.check.
                rb.setId(i);
                mRadio.addView(rb);
            }
            // Runs before the adapter is attached so the dot and the button already match page 0.
            check(mCurrentKey);
            viewPager.setAdapter(new MyPagerAdapter(mContext, imageViews));
            viewPager.setOnPageChangeListener(this);
        }else{
            dismiss();
        }
    }

    protected View createViewById(int layoutid)
    {
        // Inflated with no parent, so the layout_ attributes of the XML root are not applied.
        return mInflater.inflate(layoutid, null, false);
    }

    @Override
    protected void onDestory()
    {
        clear();
    }

    @SuppressWarnings("deprecation")
    private List<View> getViews()
    {
        List<View> views = new ArrayList<View>();
        View mView;
        boolean flgs = true;
        // Only targets 1, 2 and 3 produce a page; any other target is skipped in both views and
        // result, which keeps the two lists index-aligned.
        for (AdvertiResult ad : mContent)
        {
            MyLog.debug(getClass(), "getTarget:" + ad.getTarget() +"   "+ad.getBannerid());
            switch (ad.getTarget())
            {
                case JUMP_1:
                    MyLog.debug(getClass(), "图文");
                    // remember the newest banner id shown
                    if (Utils.isNull(bannerid1))
                    {
                        PreferencesUtils.addConfigInfo(mContext,"tagert_1", ad.getBannerid()+"");
                        flgs= true;
                    } else if (ad.getBannerid() > Integer.parseInt(bannerid1))
                    {
                        flgs = true;
                        PreferencesUtils.addConfigInfo(mContext,"tagert_1", ad.getBannerid()+"");
                    }
                        
                    if (flgs)
                    {
                        mView = createViewById(R.layout.ad_type_2);
                        TextView word = (TextView) mView.findViewById(R.id.ad_word);
                        word.setText(ad.getComments()); 
                        ImageView iv = (ImageView) mView.findViewById(R.id.ad_image);
                        // Only the image URL is kept, as the ImageView's tag; no image is loaded
                        // here.
                        iv.setTag(ad.getImgFullPath());
                        views.add(mView);
                        result.add(ad); 
                    }
                    break;
                case JUMP_2:
                    MyLog.debug(getClass(), "纯图片");
                    if (flgs)
                    {
                        mView = createViewById(R.layout.ad_type_3);
                        ImageView iv = (ImageView) mView.findViewById(R.id.ad_image);
                        iv.setTag(ad.getImgFullPath());
                        views.add(mView);
                        result.add(ad); 
                    }
                    break;
                case JUMP_3:
                    MyLog.debug(getClass(), "纯文字");
                    if (flgs)
                    {
                        mView = createViewById(R.layout.ad_type_4);
                        TextView word = (TextView) mView.findViewById(R.id.ad_word);
                        word.setText(ad.getComments());
                        views.add(mView);
                        result.add(ad);
                    }
                    break;
            }

        }
        // Also empties the caller's list, because mContent is the same reference.
        mContent.clear();
        return views;
    }

    /**
     * Dispatches on gomethod: 2 and 5 open the URL with ACTION_VIEW, 3 starts DownService with it,
     * 4 parses it as an integer product id for ProductDetailActivity, and 6 passes it as the code
     * extra to FavourablesActivity. 7 and unmatched values do nothing, and every case acts only
     * when Utils.isNull reports the URL as non-empty.
     */
    public void eventClick(AdvertiResult ad) 
    {
        if(ad !=null ){
            MyLog.debug(getClass(), "==============getGomethod:" + ad.getGomethod());
        }
        MyLog.debug(getClass(), "==============Url:" + ad.getUrl());
        switch (ad.getGomethod())
        {
            case JUMP_2:
                if (!Utils.isNull(ad.getUrl()))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getUrl()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                }
                break;
            case JUMP_3:
                String downUrl = ad.getUrl();
                if (!Utils.isNull(downUrl))
                {
                    DownService.startDownService(mContext, downUrl);
                }
                break;
            case JUMP_4:
                if (!Utils.isNull(ad.getUrl()))
                {
                    Intent i = new Intent(mContext, ProductDetailActivity.class);
                    // The URL must be numeric after trimming; for example, " 1024 " gives product
                    // 1024. The next line casts mContext to MyMainActivity.
                    i.putExtra("productId", Integer.parseInt(ad.getUrl().trim()));
                    ((MyMainActivity) mContext).showActivity(i);
                }
                break;
            case JUMP_5:
                if (!Utils.isNull(ad.getUrl()))
                {
                    Uri uri = Uri.parse(ad.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                }
                break;
            case JUMP_6: 
                if (!Utils.isNull(ad.getUrl()))
                {
                    Intent i = new Intent(mContext, FavourablesActivity.class);
                    i.putExtra("code", ad.getUrl());
                    mContext.startActivity(i);
                }
                break;
            case JUMP_7:
                if (!Utils.isNull(ad.getUrl()))
                {

                }
                break;

        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.ad_dialog_close:
                // Close dismisses and also clears the lists and bitmaps; the submit path below
                // only dismisses.
                dismiss();
                clear();
                break;
            case R.id.ad_dialog_submit:
                // With pages present, the advert of the current page is acted on before the dialog
                // closes.
                if (result != null && !result.isEmpty())
                {
                    AdvertiResult ad = result.get(mCurrentKey);
                    eventClick(ad);
                }
                dismiss();
                break;
        }
    }

    public void clear()
    {
        // Counters and lists are reset on the calling thread; only bitmap recycling moves to a new
        // thread.
        viewCount = 0;
        result.clear();
        imageViews.clear();
        Thread th = new Thread()
        {
            @Override
            public void run()
            {
                clearBitmaps();
            }
        };
        th.start();
    }

    /**
     * Recycles each held bitmap that is not already recycled, then empties bmList, so a second
     * call has nothing to do.
     */
    public void clearBitmaps()
    {
        if (bmList != null)
        {
            Iterator<Bitmap> i = bmList.iterator();
            while (i.hasNext())
            {
                Bitmap d = i.next();
                if (d != null && !d.isRecycled())
                {
                    d.recycle();
                    MyLog.error(getClass(), "------------recycle-------------");
                }
            }
            bmList.clear();
        }
    }
    
    
    @Override
    public void onPageScrollStateChanged(int state)
    {
        
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        
    }
    @Override
    public void onPageSelected(int position)
    {
        // Keeps the dots, mCurrentKey and the button in step with swipes.
        check(position);
    }

    public void check(int position) {
        mCurrentKey = position;
        mRadio.check(position);
        // result.get throws for a position outside the built pages, so callers must pass a valid
        // page index.
        String btn = String.valueOf(result.get(mCurrentKey).getIsbutton());
        // btn must be non-null. The button is hidden only when isbutton is not "2" and gomethod is
        // 1. INVISIBLE keeps its space in the layout.
        if (btn.equals("2") || btn == "2" )
        {
            mSubmit.setVisibility(View.VISIBLE);
            mSubmit.setText("查看");
        } else if (result.get(mCurrentKey).getGomethod() == JUMP_1) 
        {
            mSubmit.setVisibility(View.INVISIBLE);
        }else
        {
            mSubmit.setVisibility(View.VISIBLE);
            mSubmit.setText("查看");
        }
    }
    
    public class MyPagerAdapter extends PagerAdapter
    {
        /**
         * The same list instance as imageViews, so the imageViews.clear() in clear also empties
         * this adapter's pages.
         */
        private List<View> views;
        
        public MyPagerAdapter(Context context,List<View> views){
            this.views = views;
        }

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
}
