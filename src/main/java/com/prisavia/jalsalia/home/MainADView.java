/*
 * Builds the home ad header from five slots stacked vertically and fills each slot from
 * MainPageADEventModel events posted on the bus. The plug-in calls are needed in order: initView
 * creates the slots, initListener registers with the bus and sets the tap handlers, and initData
 * starts loading. Registration has to come before loading, or results posted earlier are missed.
 * Detaching from the window unregisters the view and stops the carousel.
 */
package com.prisavia.jalsalia.home;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.allerel.component.IBasePluginView;
import com.prisavia.jalsalia.factory.ServiceSP;
import com.prisavia.jalsalia.home.Ad.AdCategoryLayout;
import com.prisavia.jalsalia.home.Ad.AdMenuLayout;
import com.prisavia.jalsalia.home.Ad.IMainADService;
import com.prisavia.jalsalia.home.Ad.MainPageADEventModel;
import com.prisavia.jalsalia.ui.control.AdController;
import com.prisavia.jalsalia.ui.eventmodel.AbsEvent;
import com.prisavia.jalsalia.ui.widget.AdLoopView;
import com.prisavia.jalsalia.webview.supportadvert.SupportAdvertUtils;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;

import de.greenrobot.event.EventBus;

/**
 * The host's ad header of the home page (the view a plug-in may replace): the carousel, the web
 * view slot, the menu, the second web view slot and the category grid, one under the other. The
 * ads come from MainADService, one event a slot.
 */
public class MainADView extends LinearLayout implements IBasePluginView {

    /**
     * Stays null until initView runs. getSlot and onDetachedFromWindow depend on it.
     */
    private AdLoopView mLoopView;
    private AdWebViewLayout mWebViewTop;
    private AdMenuLayout mMenuLayout;
    private AdWebViewLayout mWebViewBottom;
    private AdCategoryLayout mCategoryLayout;

    public MainADView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    @Override
    public void initView(Context context, Activity activity) {
        mLoopView = new AdLoopView(activity);
        mLoopView.setActivity(activity);
        mWebViewTop = new AdWebViewLayout(activity);
        mMenuLayout = new AdMenuLayout(activity);
        mMenuLayout.setActivity(activity);
        mWebViewBottom = new AdWebViewLayout(activity);
        mCategoryLayout = new AdCategoryLayout(activity);
        mCategoryLayout.setActivity(activity);
        // The first view uses lp itself, and every later view gets its own copy, so no two
        // children share one LayoutParams object.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mLoopView, lp);
        addView(mWebViewTop, new LayoutParams(lp));
        addView(mMenuLayout, new LayoutParams(lp));
        addView(mWebViewBottom, new LayoutParams(lp));
        addView(mCategoryLayout, new LayoutParams(lp));
    }

    @Override
    public void initListener(Context context, final Activity activity) {
        // Has to run before initData, or events posted by loadADData before registration are lost.
        EventBus.getDefault().register(this);
        // A tap on a menu or category icon follows its ad, as a tap on the carousel does.
        mMenuLayout.setItemClickListener(new AdMenuLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AdvertisementItem adItem) {
                SupportAdvertUtils.handleADUrlJump(activity, adItem);
            }
        });
        mCategoryLayout.setItemClickListener(new AdCategoryLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, AdvertisementItem itemData) {
                SupportAdvertUtils.handleADUrlJump(activity, itemData);
            }
        });
    }

    @Override
    public void initData(Context context, Activity activity) {
        ((IMainADService) ServiceSP.getServiceSP().createService(0x00004e23)).loadADData();
    }

    /**
     * Maps an event's flag to its slot. An unknown flag gives null, and the event is then ignored.
     */
    private AdController.ILoopView getSlot(int viewType) {
        switch (viewType) {
            case MainPageADEventModel.VIEW_TYPE_POOL:
                return mLoopView;
            case MainPageADEventModel.VIEW_TYPE_WEBVIEW_1:
                return mWebViewTop;
            case MainPageADEventModel.VIEW_TYPE_MENU:
                return mMenuLayout;
            case MainPageADEventModel.VIEW_TYPE_WEBVIEW_2:
                return mWebViewBottom;
            case MainPageADEventModel.VIEW_TYPE_CATEGORY:
                return mCategoryLayout;
            default:
                return null;
        }
    }

    public void onEventMainThread(MainPageADEventModel event) {
        AdController.ILoopView slot = getSlot(event.flag);
        if (slot == null) {
            return;
        }
        // A finish with data counts as success. A finish without data, such as a null arg, counts
        // as a failure, the same as a load failure. Any other what value changes nothing.
        if (event.what == AbsEvent.EVENT_LOAD_FINISH && event.arg != null) {
            slot.onLoadAdSuccess(event.arg);
        } else if (event.what == AbsEvent.EVENT_LOAD_FAILURE || event.what == AbsEvent.EVENT_LOAD_FINISH) {
            slot.onLoadAdFailed();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters when the header leaves the window, so events no longer reach a detached
        // view. The carousel stops scrolling at the same point.
        EventBus.getDefault().unregister(this);
        if (mLoopView != null) {
            mLoopView.stopAutoScroll();
        }
    }
}
