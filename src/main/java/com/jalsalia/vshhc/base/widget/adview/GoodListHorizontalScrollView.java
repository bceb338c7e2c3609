/*
 * Builds a horizontal strip of product cards directly as child views, without a RecyclerView.
 * setList clears the inner horizontal LinearLayout and rebuilds it only when more than three
 * products are given. It adds one card per product and, if an ad item is supplied, a trailing more
 * icon that dispatches that ad. Tapping a card's image records its 1-based position in a
 * statistics event and opens the goods detail page.
 */
package com.jalsalia.vshhc.base.widget.adview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

public class GoodListHorizontalScrollView extends HorizontalScrollView{

    /**
     * The scroll view's single child; every card is added here because HorizontalScrollView holds
     * one direct child.
     */
    private LinearLayout mTabsContainer;

    public GoodListHorizontalScrollView(Context context) {
        super(context);
        initView(context);
    }

    public GoodListHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoodListHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer);
    }

    public void setList(final Context context, List<GoodList> list, SalesADDataItem salesADDataItem){
        // An empty list leaves the current cards in place. A list of one to three items clears the
        // strip and adds nothing, so the strip ends up empty.
        if(!list.isEmpty()){
            mTabsContainer.removeAllViews();
            if(list.size() > 3){
                initMoreView(list, salesADDataItem, context);
            }
            invalidate();
        }
    }

    private void initMoreView(final List<GoodList> list, final SalesADDataItem salesADDataItem, final Context context) {
        // Every card's views are inflated fresh on each call, so nothing from earlier cards is
        // reused.
        for(final GoodList item : list){
            View view = View.inflate(getContext(), R.layout.ad_goodlist_item, null);
            ImageView img = (ImageView)view.findViewById(R.id.ad_good_img);
            TextView newPrice = (TextView)view.findViewById(R.id.ad_good_vip_price);
            TextView oldPrice = (TextView)view.findViewById(R.id.ad_good_old_price);
            TextView goodName = (TextView)view.findViewById(R.id.ad_good_title);
            newPrice.setText(String.valueOf(item.jalsaliaPrice));
            oldPrice.setText(String.format(context.getString(R.string.good_list_item_price),
                    String.valueOf(item.marketPrice)));
            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            goodName.setText(item.productName);

            ViewGroup.LayoutParams lp1 = img.getLayoutParams();
            if(lp1 == null){
                lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            // The image is 185 by 232 units of a 750-wide grid, for example 266 by 334 px on a
            // 1080 px display. The name below it gets the same 266 px width.
            int width = AndroidUtils.getDisplayWidth();
            lp1.width = 185 * width / 750;
            lp1.height = 232 * width / 750;
            img.setLayoutParams(lp1);

            ViewGroup.LayoutParams lp2 = goodName.getLayoutParams();
            if(lp2 == null){
                lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            lp2.width = 185 * width / 750;
            goodName.setLayoutParams(lp2);

            img.setTag(item);
            img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf returns the first element equal to item, so with repeated products
                    // the reported position is that of the first match. Adding 1 turns the 0-based
                    // index into 1, 2 and so on.
                    int index = list.indexOf(item) + 1;
                    CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_CLICK_XIANGQINGYE_TUIJIAN, "dianjigeshu_id", "" + index);
                    MineController.gotoGoodDetailPage(v.getContext(), item, null, MineController.PAGE_FROM_RECOMMONDED_LIST, null, null, false, true, CpBaseDefine.PAGE_COMMODITY_LIST_SMALL);
                }
            });
            GlideUtils.loadImage(context, img, item.imagePrefixURL,R.drawable.main_goodlist_img_bg, 0f, false, false);

            mTabsContainer.addView(view);
        }

        // The more icon comes after all products and is added only when an ad item is present.
        if(salesADDataItem != null){
            View view = View.inflate(getContext(), R.layout.ad_goodlist_more_icon, null);
            mTabsContainer.addView(view);
            view.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdDispatchManager.dispatchAd(context, salesADDataItem);
                        }
                    }
            );
        }
    }
}
