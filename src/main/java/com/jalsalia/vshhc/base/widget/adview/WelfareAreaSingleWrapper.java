/*
 * Builds one row per ad item for a home-page special slot. Each row has a large image that
 * dispatches the ad on click, plus a horizontal goods strip shown only when enough goods exist for
 * the item's url. setGoodListData only stores its arguments, so it must be called before
 * setADDateItems for the strips to appear. Each click also finds the cached recommend entry with
 * the same weight on a pool thread and reports its title.
 */
package com.jalsalia.vshhc.base.widget.adview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.base.widget.SelectableRoundedImageView;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;
import com.jalsalia.vshhc.sale.model.cachebean.MainCacheBean;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.utils.GlideUtils;

/**
 * 首页特殊广告位
 *
 */

public class WelfareAreaSingleWrapper extends LinearLayout implements View.OnClickListener {
    private SalesADDataItem titleAD;
    /**
     * Reassigned for every row, so after a rebuild it refers only to the last row's adapter.
     */
    private GoodListHorizontalAdapter mAdapter;
    /**
     * Keyed by ad url and read only inside initView, so a change takes effect on the next
     * setADDateItems call.
     */
    private Map<String, List<GoodList>> mGoodListMap;

    public WelfareAreaSingleWrapper(Context context) {
        super(context);
        init();
    }

    public WelfareAreaSingleWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WelfareAreaSingleWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setADDateItems(final Context context, List<SalesADDataItem> list) {
        removeAllViews();
        initView(context, list);
    }

    /**
     * 设置商品
     */
    public void setGoodListData(Map<String, List<GoodList>> templateGoodLists, SalesADDataItem salesADDataItem) {
        mGoodListMap = templateGoodLists;
        titleAD = salesADDataItem;
    }

    /**
     * Rows are added in list order, and an empty list adds none. A null item still gets a row, but
     * its image keeps the layout defaults and has no click handler.
     */
    private void initView(final Context context, List<SalesADDataItem> data) {
        int count = data.size();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            final SalesADDataItem item = data.get(i);
            View view = inflater.inflate(R.layout.layout_welfare_single, null);
            // 标题
            ImageView icon = (ImageView) view.findViewById(R.id.welfare_single_icon);
            // item背景
            SelectableRoundedImageView mImg = (SelectableRoundedImageView) view.findViewById(R.id.imageView);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.goodlist_recyclerview);
            // There is no null check here, so the inflated layout must give the list its params.
            // The strip height is 300/720 of the display width, e.g. 450 on a 1080-pixel display.
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = AndroidUtils.getDisplayWidth() * 300 / 720;
            recyclerView.setLayoutParams(layoutParams);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            mAdapter = new GoodListHorizontalAdapter(context, item);
            recyclerView.setAdapter(mAdapter);

            mImg.setScaleable(true);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mImg.getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            if (item != null) {
                int ratio = AndroidUtils.getDisplayWidth();
                // A pictitle containing "type=1" selects a full-width image at 750:400, e.g. 1080
                // x 576. Otherwise the image gets rounded corners, is 710/750 wide and 275/750
                // tall, and has 20/750 left and bottom margins, e.g. 1022 x 396 with 28-pixel
                // margins on a 1080-pixel display.
                if (!TextUtils.isEmpty(item.pictitle) && item.pictitle.contains("type=1")) {
                    lp.width = ratio;
                    lp.height = ratio * 400 / 750;// 按照ui图进行适配的比例
                } else {
                    mImg.setCornerRadiiDP(4, 4, 4, 4);
                    lp.width = ratio * 710 / 750;// 按照ui图进行适配的比例
                    lp.height = ratio * 275 / 750;// 按照ui图进行适配的比例
                    int leftPadding = ratio * 20 / 750;
                    lp.leftMargin = leftPadding;
                    lp.bottomMargin = leftPadding;
                }
                mImg.setLayoutParams(lp);
                GlideUtils.loadImage(context, mImg, item.imgFullPath, R.color.white, 0, false, false);
                // onClick reads the ad item back from this tag, so the tag and the listener must
                // be set together.
                mImg.setTag(item);
                mImg.setOnClickListener(this);
                // The strip is shown only when the map holds more than three goods for this url,
                // so four or more. Otherwise the icon and list keep whatever visibility the layout
                // gives them.
                if (!TextUtils.isEmpty(item.url) && mGoodListMap != null && mGoodListMap.containsKey(item.url)
                        && mGoodListMap.get(item.url).size() > 3) {
                    mAdapter.setList(mGoodListMap.get(item.url));
                    icon.setVisibility(VISIBLE);
                    recyclerView.setVisibility(VISIBLE);
                }
            }
            addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        final SalesADDataItem item = (SalesADDataItem) v.getTag();
        // Dispatch runs on the calling thread before the statistics work is queued.
        AdDispatchManager.dispatchAd(v.getContext(), item);
        //CP
        ThreadPoolUtil.execute(new ProvityRunnable() {
            @Override
            public void job() {
                try {

                    String pictitle = null;
                    // Uses the first cached recommend item whose weight matches; if none matches
                    // or its pictitle is empty, no event is sent. Any exception during the lookup
                    // ends the job without an event.
                    for (SalesADDataItem item1 : MainCacheBean.getMainCacheBean().mRecommendList) {
                        if (item.weight == item1.weight) {
                            pictitle = item1.pictitle;
                            break;
                        }
                    }

                    if (!TextUtils.isEmpty(pictitle)) {
                        CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_SHOUYE_TESHUGUANGGAOWEI, "mokuaibiaoti", pictitle);
                    }

                } catch (Exception e) {

                }
            }
        });

    }
}
