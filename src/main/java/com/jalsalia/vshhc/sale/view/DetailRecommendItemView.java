/*
 * Builds one page of six recommended goods, laid out as two rows of three cells. setList fills the
 * page only when given exactly six items, passing the zero-based page number through to each
 * cell's click handler. Each cell is inflated from the list-item layout and sized from the screen
 * width, with the image kept at a 214:263 width-to-height ratio. A tap on an image reports its
 * position and page, both counted from 1, then opens that good's detail page. If the shared detail
 * cache says the user came from a detail page, the hosting Activity is then finished.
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

public class DetailRecommendItemView extends LinearLayout {
    /**
     * Must match the number of cells initItemView reads; setList enforces it before the loop
     * indexes get(0) to get(5).
     */
    private static final int PAGE_SIZE = 6; //一页有6个商品
    private LinearLayout line1Layout;
    private LinearLayout line2Laytout;

    public DetailRecommendItemView(Context context) {
        this(context, null);
    }

    public DetailRecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The inflated layout must contain both row containers, because initItemView adds cells to
     * them without null checks.
     */
    private void initView(Context context) {
        inflate(context, R.layout.viewpager_item_gooddetail_recommend, this);
        line1Layout = (LinearLayout) findViewById(R.id.line1_layout);
        line2Laytout = (LinearLayout) findViewById(R.id.line2_layout);
    }

    /**
     * goodLists must not be null. A list of any size other than six is ignored and the rows stay
     * as they were. The rows are not cleared first, so each accepted call appends six more cells.
     */
    public void setList(final Context context, final List<GoodList> goodLists, final int pageNum) {
        if (!goodLists.isEmpty() && goodLists.size() == PAGE_SIZE) {
            initItemView(context, goodLists, pageNum);
            invalidate();
        }
    }

    private void initItemView(final Context context, final List<GoodList> listGoodBeans, final int pageNum) {
        for (int j = 0; j < PAGE_SIZE; j++) {
            final GoodList item = listGoodBeans.get(j);
            View view = inflate(getContext(), R.layout.ad_goodlist_item, null);
            ImageView img = (ImageView) view.findViewById(R.id.ad_good_img);
            TextView discount = (TextView) view.findViewById(R.id.ad_good_discount);
            TextView newPrice = (TextView) view.findViewById(R.id.ad_good_vip_price);
            TextView oldPrice = (TextView) view.findViewById(R.id.ad_good_old_price);
            TextView goodName = (TextView) view.findViewById(R.id.ad_good_title);

            newPrice.setText(String.valueOf(item.jalsaliaPrice));
            // Fixed-price goods hide the old price with INVISIBLE, which keeps its space so cells
            // stay aligned. Other goods show the market price struck through and the agio text as
            // the discount.
            if (item.isFixedPrice) {
                oldPrice.setVisibility(View.INVISIBLE);
                discount.setText(R.string.fixed_price_text);
            } else {
                oldPrice.setVisibility(View.VISIBLE);
                oldPrice.setText(String.format(context.getString(R.string.good_list_item_price), String.valueOf(item.marketPrice)));
                oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                discount.setText(item.agio);
            }
            goodName.setText(item.productName);
            ViewGroup.LayoutParams layoutParams1 = img.getLayoutParams();
            if (layoutParams1 == null) {
                layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            int displayWidth = AndroidUtils.getDisplayWidth();
            // The three cells and their three left margins leave one more 10dp gap at the right,
            // hence four gaps. Example: width 1080 and 10dp = 30px gives (1080 - 120) / 3 = 320,
            // and the height is 320 * 263 / 214 = 393.
            layoutParams1.width = (displayWidth - Utils.dip2px(context,10)*4) / 3;
            layoutParams1.height = layoutParams1.width * 263 / 214 ;
            img.setLayoutParams(layoutParams1);

            int leftMargin = Utils.dip2px(context,10);
            // The cell root is inflated with a null parent, so it usually has no layout params and
            // the fallback is created.
            LinearLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = (displayWidth - Utils.dip2px(context,10)*4) / 3;
            layoutParams.setMargins(leftMargin, 0, 0, 0);
            view.setLayoutParams(layoutParams);
            img.setTag(item);
            img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // indexOf compares with equals, so if two items on the page are equal, the
                    // first one's position is reported. Example: the third item on the second page
                    // sends 3 and 2.
                    int index = listGoodBeans.indexOf(item) + 1;//从1开始
                    Map<String,String> params = new LinkedHashMap<String, String>();
                    params.put("dianjigeshu_id",""+index);
                    params.put("dianjiyema_id",""+(pageNum+1));// 页面从1开始
                    CpEvent.trigWithJsonMap(CpBaseDefine.EVENT_CLICK_XIANGQINGYE_TUIJIAN,params);
                    MineController.gotoGoodDetailPage(v.getContext(), item, null, MineController.PAGE_FROM_RECOMMONDED_LIST, null, null, false, true,CpBaseDefine.PAGE_COMMODITY_LIST_SMALL);
                    GoodDetailCacheBean cacheBean = GoodDetailManager.getInstance().getGoodDetailCacheBean();
                    // The new detail page is launched before this Activity is finished. The
                    // instanceof check guards the cast when the view's context is not an Activity.
                    if (cacheBean != null && cacheBean.isFromGoodDetail && v.getContext() != null && v.getContext() instanceof Activity) {
                        Activity activity = (Activity) v.getContext();
                        activity.finish();
                    }
                }
            });
            GlideUtils.loadImage(context, img, item.imagePrefixURL, R.drawable.main_goodlist_img_bg, 0, false, false);
            // Cells 0 to 2 go into the first row and cells 3 to 5 into the second, in list order.
            if (j < 3) {
                line1Layout.addView(view);
            } else {
                line2Laytout.addView(view);
            }
        }
    }
}
