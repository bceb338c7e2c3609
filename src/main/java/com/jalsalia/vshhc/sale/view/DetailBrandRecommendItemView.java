/*
 * Builds one page of the brand recommendation carousel, a horizontal row of exactly two product
 * cards. setList ignores any list that is not two items long. initItemView then inflates a card
 * per item, fills in prices, discount and name, sizes the image and card from the screen width,
 * and appends the card to the row layout of the inflated page. Tapping a card's image records a
 * click event with the one-based page number, opens the product detail page and may finish the
 * current activity.
 */
package com.jalsalia.vshhc.sale.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.manager.GoodDetailManager;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.cachebean.GoodDetailCacheBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.utils.GlideUtils;

public class DetailBrandRecommendItemView extends LinearLayout {
    /**
     * Cards per page; both setList and the card loop rely on it.
     */
    private static final int ITEM_SIZE = 2;
    private LinearLayout line1Layout;

    public DetailBrandRecommendItemView(Context context) {
        this(context, null);
    }

    public DetailBrandRecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailBrandRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.viewpager_item_gooddetail_brand_recommend, this);
        line1Layout = (LinearLayout) findViewById(R.id.line1_layout);
    }

    /**
     * Lists with fewer or more than two items are dropped without drawing anything.
     */
    public void setList(final Context context, List<GoodList> list, int pageNum) {
        if (list.isEmpty() || list.size() != ITEM_SIZE)
            return;

        initItemView(context, list, pageNum);
        invalidate();
    }

    private void initItemView(final Context context,List<GoodList> list,final int pageNum){
        for (int j = 0; j< ITEM_SIZE; ++j) {
            final GoodList item = list.get(j);
            View view = View.inflate(getContext(),R.layout.ad_goodlist_item,null);
            final ImageView img = (ImageView) view.findViewById(R.id.ad_good_img);
            final TextView discount = (TextView) view.findViewById(R.id.ad_good_discount);
            final TextView newPrice = (TextView) view.findViewById(R.id.ad_good_vip_price);
            final TextView oldPrice = (TextView) view.findViewById(R.id.ad_good_old_price);
            final TextView goodName =  (TextView) view.findViewById(R.id.ad_good_title);
            newPrice.setText(String.valueOf(item.jalsaliaPrice));
            // Fixed-price items hide the market price but keep its space (INVISIBLE), and show a
            // fixed-price label instead of the discount.
            if (item.isFixedPrice){
                oldPrice.setVisibility(View.INVISIBLE);
                discount.setText(R.string.fixed_price_text);
            }else {
                oldPrice.setVisibility(View.VISIBLE);
                // The market price goes through a format string and is struck through as the old
                // price.
                oldPrice.setText(String.format(context.getString(R.string.good_list_item_price), String.valueOf(item.marketPrice)));
                oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                discount.setText(item.agio);
            }
            goodName.setText(item.productName);

            ViewGroup.LayoutParams lp1 = img.getLayoutParams();
            // A freshly inflated layout may carry no params, so defaults are created before the
            // width and height are set.
            if(lp1 == null) {
                lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            // Example: on a 1080px screen where 10dp is 30px, the width is (1080 - 90) / 2 = 495px
            // and the height is 495 * 430 / 360 = 591px after integer division.
            int width = AndroidUtils.getDisplayWidth();
            // two items per row with three 10dp gaps, image ratio 360:430
            lp1.width = (width - Utils.dip2px(context, 10) * 3) / 2;
            lp1.height = lp1.width * 430 / 360;
            img.setLayoutParams(lp1);

            LayoutParams lp2 = (LayoutParams) view.getLayoutParams();
            int marginLeft = Utils.dip2px(context, 10);
            if(lp2 == null) {
                lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            // The card is as wide as its image plus a 10dp left margin, so two cards with their
            // margins take the screen width minus one 10dp gap.
            lp2.width = (width - Utils.dip2px(context, 10) * 3) / 2;
            lp2.setMargins(marginLeft, 0, 0, 0);
            view.setLayoutParams(lp2);

            img.setTag(item);
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Map<String,Object> jsonMap = new LinkedHashMap<>();
                    // The page index is zero-based, so the event records it plus one.
                    jsonMap.put("dianjiyema_id", "" + (pageNum + 1));
                    CpEvent.trigWithJsonMap(CpBaseDefine.EVENT_XIANGQINGYE_PINPAITUIJIAN,jsonMap);

                    MineController.gotoGoodDetailPage(v.getContext(), item, null, MineController.PAGE_FROM_RECOMMONDED_LIST, null, null,false, true,CpBaseDefine.PAGE_COMMODITY_LIST_SMALL);
                    // After navigating, the current activity is finished only when the detail
                    // cache bean says the flow came from a goods detail page and the view's
                    // context is an Activity.
                    GoodDetailCacheBean cacheBean = GoodDetailManager.getInstance().getGoodDetailCacheBean();
                    if(cacheBean != null && cacheBean.isFromGoodDetail && (v.getContext() != null) && (v.getContext() instanceof Activity)) {
                        Activity activity = (Activity) v.getContext();
                        activity.finish();
                    }
                }
            });

            // The placeholder drawable shows until the image URL loads.
            GlideUtils.loadImage(context, img, item.imagePrefixURL, R.drawable.main_goodlist_img_bg, 0, false, false);

            line1Layout.addView(view);

        }
    }
}
