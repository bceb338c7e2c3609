/*
 * A filter and sort bar for a goods list that replaces the tab container of PagerSlidingTabStrip
 * with an inflated header of in-stock, price, discount and subcategory controls. Its state lives
 * in a shared GoodListCacheBean, which must be set through setCacheBean before any click or
 * refreshViewsState call. A filter click runs changeStatus to update that state and log an event,
 * then refreshViewsState to redraw the icons. It then runs updateSortParam to write the request
 * parameters and sends a local broadcast to reload the list. The subcategory control opens a
 * separate page instead.
 */
package com.jalsalia.vshhc.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.CpUtils;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.model.Sort;
import com.jalsalia.vshhc.sale.model.cachebean.GoodListCacheBean;
import com.jalsalia.vshhc.sale.model.cp.SequencePropety;

public class ChooseViewStrip extends PagerSlidingTabStrip{


    private LinearLayout discountView;
    private LinearLayout hasGoodView;
    private LinearLayout priceView;
    private RelativeLayout categoryLayout;

    private CheckBox cbCategory;
    private TextView tvCategory;

    private ImageView ivPrice;
    private ImageView ivHasGood;
    private ImageView ivDiscount;

    private TextView tvPms;

    /**
     * Stored by reference, so clicks change its statuses and param directly and the screen that
     * passed it in sees the new filters.
     */
    private GoodListCacheBean cacheBean;
    private LinearLayout aDLayout;
    private Context context;

    public ChooseViewStrip(Context context) {
        this(context, null);
    }

    public ChooseViewStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseViewStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The container built by the superclass is removed, and the inherited tabsContainer field
        // is pointed at the inflated header, which is then added as this view's child.
        removeView(tabsContainer);
        aDLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.adapter_goodlist_item_header, null);
        tabsContainer = aDLayout;
        // initView looks up children of aDLayout, so it must run after the inflation above.
        initView();
        addView(tabsContainer);
    }

    public void setCacheBean(GoodListCacheBean goodListCacheBean){
        cacheBean = goodListCacheBean;
    }

    private void initView(){
        hasGoodView = (LinearLayout) aDLayout.findViewById(R.id.goodlist_header_has_good_layout);
        ivHasGood = (ImageView) aDLayout.findViewById(R.id.iv_item_header_has_good);
        priceView = (LinearLayout) aDLayout.findViewById(R.id.goodlist_header_price_layout);
        ivPrice = (ImageView) aDLayout.findViewById(R.id.iv_item_header_price);
        discountView = (LinearLayout) aDLayout.findViewById(R.id.goodlist_header_discount_layout);
        ivDiscount = (ImageView) aDLayout.findViewById(R.id.iv_item_header_discount);
        categoryLayout = (RelativeLayout) aDLayout.findViewById(R.id.goodlist_header_subcategory_layout);
        cbCategory = (CheckBox) aDLayout.findViewById(R.id.cb_item_header_has_good_subcategory);
        tvCategory = (TextView) aDLayout.findViewById(R.id.tv_item_header_subcategory);
        tvPms = (TextView) aDLayout.findViewById(R.id.goodlist_pms_text);
        // The subcategory area is forced visible here; refreshViewsState later shows or hides only
        // its check box and label.
        categoryLayout.setVisibility(View.VISIBLE);
        hasGoodView.setOnClickListener(switchListener);
        priceView.setOnClickListener(switchListener);
        discountView.setOnClickListener(switchListener);
        categoryLayout.setOnClickListener(categoryListener);
    }

    /**
     * Order matters: the status must change before the icons and sort parameters are rebuilt from
     * it, and the broadcast goes last so the reload sees the updated param. A progress indicator
     * is shown first.
     */
    View.OnClickListener switchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FLowerSupport.showProgress(context);
            changeStatus(v);
            refreshViewsState();
            updateSortParam();
            LocalBroadcasts.sendLocalBroadcast("RESFRESH_GOOD_LIST");
        }
    };

    /**
     * Advances the state of the clicked control and reports a statistics event. Price and discount
     * each cycle 0 -> 2 (ascending) -> 3 (descending) -> 0, reporting sequence_type 1, 2 and 3 for
     * those steps. sequence_id is 1 for price and 2 for discount.
     */
    private void changeStatus(View v) {
        SequencePropety propety = new SequencePropety();
        switch (v.getId()){
            case R.id.goodlist_header_has_good_layout:
                // Toggles the in-stock filter; on_sale_id is reported as 1 when the filter turns
                // on and 2 when it turns off.
                cacheBean.hasGoodStatus = !cacheBean.hasGoodStatus;
                if(cacheBean.hasGoodStatus){
                    CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_ON_SALE, "on_sale_id", "1");
                }else {
                    CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_ON_SALE, "on_sale_id", "2");
                }
                break;
            case R.id.goodlist_header_price_layout:
                if(cacheBean.priceStatus == 0){
                    //点击第一次 默认 顺序排列
                    propety.sequence_id ="1";
                    propety.sequence_type = "1";
                    CpEvent.trig(CpBaseDefine.EVENT_SEQUENCE, new Gson().toJson(propety));
                    // Starting the price sort clears the discount status, so right after this step
                    // only the price sort is active.
                    cacheBean.priceStatus = 2;//升序 (从低到高
                    cacheBean.discountStatus = 0;
                    break;
                }
                if(cacheBean.priceStatus == 2){
                    cacheBean.priceStatus = 3;//降序（从高到低
                    propety.sequence_id ="1";
                    propety.sequence_type = "2";
                    CpEvent.trig(CpBaseDefine.EVENT_SEQUENCE, new Gson().toJson(propety));
                    break;
                }
                if(cacheBean.priceStatus == 3){
                    cacheBean.priceStatus = 0;
                    propety.sequence_id ="1";
                    propety.sequence_type = "3";
                    CpEvent.trig(CpBaseDefine.EVENT_SEQUENCE, new Gson().toJson(propety));
                    break;
                }
                // 其他价格状态继续按折扣处理
            case R.id.goodlist_header_discount_layout:
                if(cacheBean.discountStatus == 0){
                    //点击第一次 默认 顺序排列
                    propety.sequence_id ="2";
                    propety.sequence_type = "1";
                    CpEvent.trig(CpBaseDefine.EVENT_SEQUENCE, new Gson().toJson(propety));
                    cacheBean.discountStatus = 2;
                    // Starting the discount sort likewise clears the price status.
                    cacheBean.priceStatus = 0;
                }else if(cacheBean.discountStatus == 2){
                    propety.sequence_id ="2";
                    propety.sequence_type = "2";
                    CpEvent.trig(CpBaseDefine.EVENT_SEQUENCE, new Gson().toJson(propety));
                    cacheBean.discountStatus = 3;
                }else if(cacheBean.discountStatus == 3){
                    cacheBean.discountStatus = 0;
                    propety.sequence_id ="2";
                    propety.sequence_type = "3";
                    CpEvent.trig(CpBaseDefine.EVENT_SEQUENCE, new Gson().toJson(propety));
                }
                break;
        }
    }

    /**
     * Redraws the controls from cacheBean without changing it, so callers can use it to sync the
     * bar with the bean's current state.
     */
    public void refreshViewsState(){
        ivHasGood.setBackgroundResource(cacheBean.hasGoodStatus ? R.drawable.goodlist_radio_has_good : R.drawable.goodlist_radio_has_good_bg);
        // Status 0 shows the neutral icon, 2 the up arrow, and 3 or any other value the down
        // arrow; the discount icon below follows the same rule.
        switch (cacheBean.priceStatus){
            case 0:
                ivPrice.setBackgroundResource(R.drawable.goodlist_sort_bg);
                break;
            case 2:
                ivPrice.setBackgroundResource(R.drawable.goodlist_sort_up);
                break;
            default:
                ivPrice.setBackgroundResource(R.drawable.goodlist_sort_down);
                break;
        }
        switch (cacheBean.discountStatus){
            case 0:
                ivDiscount.setBackgroundResource(R.drawable.goodlist_sort_bg);
                break;
            case 2:
                ivDiscount.setBackgroundResource(R.drawable.goodlist_sort_up);
                break;
            default:
                ivDiscount.setBackgroundResource(R.drawable.goodlist_sort_down);
                break;
        }
        // Checked while a subcategory name is selected, even when the box is hidden below for lack
        // of choices.
        if(!TextUtils.isEmpty(cacheBean.selectedSubcategoryName)) {
            cbCategory.setChecked(true);
        }else {
            cbCategory.setChecked(false);
        }
        // With no boxLists entries the check box and label are hidden and disabled, so only the
        // surrounding layout stays clickable.
        if(cacheBean.boxLists!=null&&cacheBean.boxLists.size()>0){
            cbCategory.setVisibility(VISIBLE);
            tvCategory.setVisibility(VISIBLE);
            cbCategory.setEnabled(true);
            tvCategory.setEnabled(true);
        }else {
            cbCategory.setVisibility(GONE);
            tvCategory.setVisibility(GONE);
            cbCategory.setEnabled(false);
            tvCategory.setEnabled(false);
        }
    }

    /**
     * hasStock is "1" when the filter is on and null otherwise. sort is null when both statuses
     * are 0. Otherwise it is the JSON of a Sort with only the active direction set. For example,
     * priceStatus 3 sets merchandise_jalsalia_price to "desc".
     */
    public void updateSortParam(){
        if(cacheBean.hasGoodStatus){
            cacheBean.param.hasStock ="1";
        }else{
            cacheBean.param.hasStock = null;
        }

        if (cacheBean.priceStatus== 0 && cacheBean.discountStatus ==0){
            cacheBean.param.sort = null;
        }else{
        	Sort sort = new Sort();
            switch (cacheBean.priceStatus){
                case 2:
                    sort.merchandise_jalsalia_price ="asc";
                    break;
                case 3:
                	sort.merchandise_jalsalia_price = "desc";
                    break;
            }
            switch (cacheBean.discountStatus){
                case 2:
                	sort.merchandise_agio ="asc";
                    break;
                case 3:
                	sort.merchandise_agio = "desc";
                    break;
            }
            cacheBean.param.sort=new Gson().toJson(sort);
        }
    }

    /**
     * Opens the subcategory page with the shared cacheBean and records the click. It does not
     * change statuses or broadcast a reload.
     */
    private View.OnClickListener categoryListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            MineController.gotoSubCategoryPage(context, cacheBean);
            CpUtils.cpClickProductListScreen();
        }
    };

    /**
     * TextUtils.isEmpty treats null and an empty string alike, so either one hides the label.
     */
    public void updatePMS(String pms) {
        if(!TextUtils.isEmpty(pms)) {
            tvPms.setText(pms);
            tvPms.setVisibility(VISIBLE);
        } else {
            tvPms.setVisibility(GONE);
        }
    }
}
