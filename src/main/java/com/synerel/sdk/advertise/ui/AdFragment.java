/*
 * Shows a rotating advertisement banner. The container is sized from the screen width, then items
 * are requested from the advertise controller with the caller's GetAdvertiseParam. The callback
 * posts the result to a main-looper Handler, which replaces mAdList. initAdData then rebuilds the
 * adapter, the radio-button indicator and the auto-play timer. Call setGetAdParameter and
 * setRequestAdCallback before initData runs, because initData starts the first request with
 * whatever is set at that moment.
 */
package com.synerel.sdk.advertise.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.synerel.sdk.advertise.AdConfig;
import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.R;
import com.synerel.sdk.advertise.cache.FileCache;
import com.synerel.sdk.advertise.control.AdAdapterCreator;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

public class AdFragment extends BaseFragment implements View.OnClickListener {

    protected ViewFlow mAdViewFlow;
    protected ADViewFlowAdapter mAdAdapter;
    protected FrameLayout mAdContainer;
    /**
     * 广告条目
     */
    protected ArrayList<AdvertisementItem> mAdList = new ArrayList<AdvertisementItem>();
    protected RadioGroup mIndicatorGroup;
	/**
	 * Null until setGetAdParameter is called; refresh passes it along unchanged.
	 */
	protected GetAdvertiseParam mGetAdvertiseParam;

    /**
     * onGetAdFailed runs directly inside the request callback, on whatever thread that uses;
     * onEmptyAdReceived runs from mUiHandler on the main thread.
     */
    public interface RequestAdCallback {
        void onGetAdFailed(VipAPIStatus apiStatus);
        void onEmptyAdReceived();
    }
    protected RequestAdCallback mRequestAdCallback;

    public AdFragment() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_adv_layout;
    }

    @Override
    protected void initView(View rootView) {
        mIndicatorGroup = (RadioGroup) rootView.findViewById(R.id.sdk_adv_indicator);
        mAdViewFlow = (ViewFlow) rootView.findViewById(R.id.sdk_ad_view_flow);
        mAdContainer = (FrameLayout) rootView.findViewById(R.id.sdk_adv_frame);
    }

    @Override
    protected void initListener() {
    }

    public void setRequestAdCallback(RequestAdCallback callback){
        mRequestAdCallback = callback;
    }
    /**
     * Can be called again to reload, and each successful result replaces the whole list. An
     * exception thrown while starting the request is printed and swallowed, so no callback hears
     * about it.
     */
    public void refresh(){
        try {
            AdvertiseCreator.getAdevertiseController().requestGetFirstPageAD(getActivity(),mGetAdvertiseParam,new VipAPICallback() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    super.onSuccess(result);
                    // Views may only be touched on the main thread, so the result is forwarded to
                    // mUiHandler rather than handled here.
                    Message msg = mUiHandler.obtainMessage();
                    msg.obj = result;
                    mUiHandler.sendMessage(msg);
                }

                @Override
                public void onFailed(VipAPIStatus apiStatus) {
                    if (mRequestAdCallback != null){
                        mRequestAdCallback.onGetAdFailed(apiStatus);
                    }

                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
     * message.
     */
    Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // The cast is unchecked; a result that is not a list of items throws
            // ClassCastException here.
            @SuppressWarnings("unchecked") ArrayList<AdvertisementItem> array = (ArrayList<AdvertisementItem>) msg.obj;

            // A null result leaves the current list and views as they were, but it still counts as
            // empty below.
            if (msg.obj != null) {
                mAdList.clear();
                mAdList.addAll(array);
                initAdData();
            }

            // Fires for a null or zero-length result. An empty non-null list has also just cleared
            // mAdList and hidden the container through initAdData.
            if (mRequestAdCallback != null &&  (array == null || array.size() == 0)){
                mRequestAdCallback.onEmptyAdReceived();
            }
        }};

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The first initAdData call sees the still-empty list and hides the container until
        // refresh delivers items.
        autoSetLayoutSize(mAdContainer);
        //轮播容器
        initAdData();

        refresh();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 设置广告请求参数
     */
    public void setGetAdParameter(GetAdvertiseParam getAdParameter) {
        mGetAdvertiseParam = getAdParameter;
    }

    /**
     * 广告数据解析显示
     */
    final void initAdData() {

        // Everything is rebuilt on each call. AdAdapterCreator must return an ADViewFlowAdapter
        // for this type, or the cast throws.
        if (mAdList.size() > 0) {
            mAdContainer.setVisibility(View.VISIBLE);
            //初始化广告Adapter
            mAdAdapter = (ADViewFlowAdapter) AdAdapterCreator.getInstance().createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_AD_VIEW_FLOW);
            mAdAdapter.setAdList(mAdList);
            mAdViewFlow.setAdapter(mAdAdapter);
            mAdViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void onSwitched(View view, int position) {
                    if (!Utils.isNull(mIndicatorGroup)) {
                        // setIndicatorIcon gives the buttons ids 0..count-1, so the modulo picks a
                        // matching id, e.g. position 5 with 3 items checks button 2.
                        mIndicatorGroup.check(position % mAdList.size());
                    }
                }
            });

            //设定适配器保存的item个数
            mAdViewFlow.setmSideBuffer(mAdList.size());
            // The indicator is rebuilt to one dot per item, matching the ids used in onSwitched.
            setIndicatorIcon(mIndicatorGroup, mAdList.size(),getActivity());
            //启动自动播放定时器
            long timeSpan = calculateShowTime();
            // The interval must be set before the timer starts so the first switch uses it.
            mAdViewFlow.setTimeSpan(timeSpan);
            mAdViewFlow.startAutoFlowTimer();
            mAdAdapter.notifyDataSetChanged();

            //清理IO磁盘数据
            ArrayList<String> filesNames = new ArrayList<String>();
            for(AdvertisementItem adItem : mAdList){
                filesNames.add(adItem.filename);
            }
            // FileCache.clear receives the filenames of the items now shown; what it deletes is
            // decided there.
            new FileCache(getActivity()).clear(filesNames);
        } else {

            mAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 设置layout尺寸
     *
     * @param layout 容器
     * @param width  layout_width
     * @param height layout_height
     */
    public void setLayoutSize(View layout, int width, int height) {
        // The view must already have LayoutParams, as it does when inflated in a parent; otherwise
        // getLayoutParams returns null and this throws.
        ViewGroup.LayoutParams linearParams = layout.getLayoutParams();
        linearParams.height = height;
        linearParams.width = width;
        layout.setLayoutParams(linearParams);
    }

    /**
     * 根据设定的宽高比自动设定轮播容器的尺寸
     *
     * @param layout
     */
    protected void autoSetLayoutSize(View layout) {

        int width = Utils.getScreenWidth(layout.getContext());
        // Height is the screen width times AdConfig.adAspectRatio, truncated, e.g. 1080 × 0.4
        // gives 432.
        int height = (int) ((float) Utils.getScreenWidth(layout.getContext()) * AdConfig.adAspectRatio);
        setLayoutSize(layout, width, height);
    }

    /**
     * 设置Indicator图标
     *
     * @param count 指示点的个数
     */
    public static void setIndicatorIcon(RadioGroup radioGroup, int count, Context context) {

        // A count of zero leaves the group exactly as it was.
        if (count != 0) {
            // Old dots are removed first so that repeated refreshes don't pile up buttons.
            radioGroup.removeAllViewsInLayout();
            // A single ad hides the dots but keeps their space, because INVISIBLE is used rather
            // than GONE.
            if(count == 1 && radioGroup != null)
                radioGroup.setVisibility(View.INVISIBLE);
            else
                radioGroup.setVisibility(View.VISIBLE);
            int dipH,dipV;
            dipH = context.getResources().getDimensionPixelSize(R.dimen.sdk_advertise_indicator_horizontal_padding);
            dipV = context.getResources().getDimensionPixelSize(R.dimen.sdk_advertise_indicator_vertical_padding);
            // One LayoutParams object is shared by every button; the two dimension resources give
            // its width and height in pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dipH, dipV);
            for (int i = 0; i < count; i++) {
                RadioButton rb = new RadioButton(context);
                rb.setGravity(Gravity.CENTER);
                rb.setLayoutParams(layoutParams);

                rb.setButtonDrawable(R.drawable.ad_indicator);
                // Each id equals the button's index, which is what onSwitched checks against; the
                // buttons are not clickable, so the indicator only follows the ViewFlow.
                rb.setId(i);
                rb.setClickable(false);
                if (i == 0) {
                    rb.setChecked(true);
                }
                radioGroup.addView(rb);
            }
        }
    }

    /**
     * Starts from AdConfig.timeSpan and uses the first item's showtime instead when
     * AdConfig.useServerShowTime is set. The result is never below AdConfig.minShowTime, e.g.
     * showtime "2000" with a minimum of 3000 gives 3000.
     */
    private long calculateShowTime() {
        long reval = AdConfig.timeSpan;
        if(AdConfig.useServerShowTime && mAdList.size() >0)
            try{
                // Long.valueOf throws NumberFormatException for null or non-numeric text, so such
                // a showtime keeps the configured value.
                reval = Long.valueOf(mAdList.get(0).showtime);

            }catch(NumberFormatException e){
                e.printStackTrace();
            }
        return Math.max(reval, AdConfig.minShowTime);
    }

}
