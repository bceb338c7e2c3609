/*
 * Shows a looping banner of advertisements, or a placeholder image or nothing when there are none,
 * and keeps its height at a set ratio to its width. Each constructor resolves the host context and
 * reads the styled attributes before inflating the layout, because showDefaultView and
 * defaultDrawable must be set before the placeholder is shown. AdController-driven loads arrive at
 * onLoadAdSuccess or onLoadAdFailed, which rebuild the slides or swap in the fallback. The ratio
 * fields are shared between attribute reading, updateRatio and onMeasure.
 */
package com.prisavia.jalsalia.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allerel.AlleRel;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.control.AdController;
import com.prisavia.jalsalia.ui.widget.infinite.InfiniteIndicatorLayout;
import com.prisavia.jalsalia.ui.widget.infinite.indicator.AnimIndicator;
import com.prisavia.jalsalia.ui.widget.infinite.slideview.BaseSliderView;
import com.prisavia.jalsalia.ui.widget.infinite.slideview.DefaultSliderView;
import com.prisavia.jalsalia.webview.supportadvert.SupportAdvertUtils;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.statistics.CpEvent;

import java.util.List;

/**
 * 广告轮播，不能宽高设置为wrap_content,否则失去比例调整
 */

public class AdLoopView extends RelativeLayout implements AdController.ILoopView, BaseSliderView.OnSliderClickListener {

    public AdLoopView(Context context) {
		// Passing the resolved context through the two-argument constructor is harmless, since
		// host returns the same host context again when one is set.
		this(host(context),null);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	/**
	 * Attributes, inflation and resources come from the host context; the passed context is used
	 * only where no host context is set (a program that loads no plug-ins).
	 */
	public AdLoopView(Context context,AttributeSet attrs, int defStyleAttr) {
        super(host(context),attrs,defStyleAttr);
        initAttrs(host(context), attrs, defStyleAttr);

        inflate(host(context), R.layout.layout_ad_loop, this);

        mIndicatorLayout = (InfiniteIndicatorLayout) findViewById(R.id.layout_ad_content);
        mDefaultView = (ImageView)findViewById(R.id.layout_ad_default);
        // The placeholder only appears here when the attribute asks for it; otherwise it keeps its
        // layout visibility until a load result arrives.
        if(showDefaultView){
            mDefaultView.setImageDrawable(getResources().getDrawable(defaultDrawable));
            mDefaultView.setVisibility(VISIBLE);
        }
    }

    public AdLoopView(Context context, AttributeSet attrs){
        this(host(context),attrs,0);
    }

    private static Context host(Context context) {
        return AlleRel.mHostContext != null ? AlleRel.mHostContext : context;
    }

    private Activity mActivity;
    Context mContext = AlleRel.mHostContext;

    public void setActivity(Activity activity){
        mActivity = activity;
        mContext = activity;
    }

    /**
     * Slide views and click handling use the activity from setActivity first, then this view's own
     * context if it is an Activity, then the global host context.
     */
    private Context getHostContext(){
        if(mActivity == null){
            if(getContext() instanceof Activity){
                return getContext();
            }
            return AlleRel.mHostContext;
        }
        return mActivity;
    }

    InfiniteIndicatorLayout mIndicatorLayout;
    ImageView mDefaultView;

    public void startAutoScroll(){
        if(mIndicatorLayout != null){
            mIndicatorLayout.startAutoScroll();
        }
    }

    public void stopAutoScroll(){
        if(mIndicatorLayout != null){
            mIndicatorLayout.stopAutoScroll();
        }
    }

    boolean showDefaultView = false;
    int defaultDrawable = R.drawable.default_image_operation_goods;

    @Override
    public void onLoadAdSuccess(Object data) {
        List<AdvertisementItem> ads = (List<AdvertisementItem>)data ;

        // An empty list is handled exactly like a failed load.
        if(!ads.isEmpty()){
            // The ratio is updated before the view becomes visible, so the next measure pass uses
            // the advert's own size.
            updateRatio(ads);

            setVisibility(VISIBLE);
            mDefaultView.setVisibility(GONE);

            mIndicatorLayout.setVisibility(VISIBLE);
            // Old slides are cleared so that repeated loads replace the set rather than appending
            // to it.
            mIndicatorLayout.removeAllSliders();
            for(int i = 0;i < ads.size();i++){
                AdvertisementItem item = ads.get(i);

                DefaultSliderView textSliderView = new DefaultSliderView(getHostContext());
                textSliderView
                        .image(item.filename)
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .showImageResForEmpty(R.drawable.default_image_operation_goods)
                        .setOnSliderClickListener(this);


                //add your extra information
                textSliderView.getBundle()
                        .putSerializable("extra", item);
                textSliderView.getBundle()
                        .putInt("position", i+1);
                mIndicatorLayout.addSlider(textSliderView);
            }

            // The pager is refreshed once, after all slides are added, and the indicator is then
            // reset to the first page before scrolling starts.
            mIndicatorLayout.notifyDataChange();
            mIndicatorLayout.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);

            AnimIndicator indicator = (AnimIndicator) mIndicatorLayout.getPagerIndicator();
            indicator.setCurrentItem(0);

            mIndicatorLayout.startAutoScroll();
        }else{
            onLoadAdFailed();
        }
    }

    int ratioWidth=720;
    int ratioHeight=180;

    /**
     * The first advert whose ad_size splits on a literal '*' into a nonzero width wins, and later
     * adverts are ignored. For example, "640*160" gives 640 by 160. If no advert matches, the
     * ratio from attributes or the 720 by 180 default stays.
     */
    protected void updateRatio(List<AdvertisementItem> ads){
            for (AdvertisementItem item : ads) {
                if (TextUtils.isEmpty(item.ad_size)) {
                    continue;
                }
                String[] wh = item.ad_size.split("\\*");
                if (wh != null && wh.length >= 2 && (int) NumberUtils.getDouble(wh[0]) != 0) {
                    ratioWidth = (int) NumberUtils.getDouble(wh[0]);
                    ratioHeight = (int)NumberUtils.getDouble( wh[1]);
                    break;
                }
            }
    }

    @Override
    public void onLoadAdFailed() {
        mIndicatorLayout.stopAutoScroll();
        // With a placeholder the view stays visible and keeps its space; without one the whole
        // view is hidden, so it takes no room in the layout.
        if(showDefaultView){
            setVisibility(VISIBLE);
            mDefaultView.setVisibility(VISIBLE);
            mIndicatorLayout.setVisibility(GONE);
        }else{
            setVisibility(GONE);
            mIndicatorLayout.setVisibility(GONE);
            mDefaultView.setVisibility(GONE);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        AdvertisementItem advertiseItem = (AdvertisementItem) slider.getBundle().getSerializable("extra");
        SupportAdvertUtils.handleADUrlJump(getHostContext(), advertiseItem);
        int position = slider.getBundle().getInt("position",1);

        // This builds a JSON-style payload such as {"ad_id":12,"ad_place_id":3,"ad_rank":1}, with
        // the values appended unquoted.
        StringBuilder sb= new StringBuilder();
        sb.append("{");
        sb.append("\"ad_id\"").append(":").append(advertiseItem.bannerId);
        sb.append(",");
        sb.append("\"ad_place_id\"").append(":").append(advertiseItem.zone_id);
        sb.append(",");
        sb.append("\"ad_rank\"").append(":").append(position);
        sb.append("}");

        //专场 焦点图
        CpEvent.trig("active_weipintuan_focus_figure", sb.toString());
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr){
        // Attribute indexes 0 to 3 are the placeholder flag, the placeholder drawable, the ratio
        // width and the ratio height. The two ratio values are read as pixel sizes, but only their
        // proportion matters in onMeasure.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdLoopView, defStyleAttr, 0);
        ratioWidth = a.getDimensionPixelSize(2, ratioWidth);
        ratioHeight = a.getDimensionPixelSize(3, ratioHeight);
        showDefaultView = a.getBoolean(0,false);
        defaultDrawable = a.getResourceId(1, R.drawable.default_image_operation_goods);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is always forced to an exact value derived from the width, truncated by
        // integer division. For example, a width of 1080 with 720 by 180 gives 270.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * ratioHeight / ratioWidth, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
