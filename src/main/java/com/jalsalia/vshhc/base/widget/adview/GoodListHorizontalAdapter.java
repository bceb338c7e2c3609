/*
 * Adapter for a horizontal RecyclerView of product cards, with an optional trailing "more" cell.
 * When an ad item mItem is present, getItemCount adds one slot after the products and
 * getItemViewType marks that slot TYPE_FOOT. onCreateViewHolder inflates the more-icon layout for
 * that slot, onBindViewHolder skips it, and the foot's click hands mItem to AdDispatchManager.
 * Product cards show price, market or fixed price and name. A click on a card's image opens the
 * goods detail page and fires a statistics event with the brand name and id.
 */
package com.jalsalia.vshhc.base.widget.adview;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.utils.GlideUtils;

public class GoodListHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private Context mContext;
    private List<GoodList> mList = new ArrayList<>();
    /**
     * Decides whether the foot slot exists; null means products only.
     */
    private SalesADDataItem mItem = null;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FOOT = 1;
    public GoodListHorizontalAdapter(Context context, SalesADDataItem item){
        mContext = context;
        mItem = item;
    }

    public GoodListHorizontalAdapter(Context context){
        this(context, null);
    }

    public void setList(List<GoodList> list){
        // A null or empty list is ignored and the previous list is kept; the two-argument setList
        // replaces both list and ad item without these checks.
        if(list != null && list.size() > 0){
            mList = list;
            notifyDataSetChanged();
        }
    }

    public void setList(List<GoodList> list, SalesADDataItem salesADDataItem){
        mItem = salesADDataItem;
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // Here i is the view type returned by getItemViewType, not a position.
        if(mItem != null && i == TYPE_FOOT){
            view = LayoutInflater.from(mContext).inflate(R.layout.ad_goodlist_more_icon, viewGroup,false);
            return new FootViewHolder(view);
        }else{
            view = LayoutInflater.from(mContext).inflate(R.layout.main_ad_goodlist_item, viewGroup,false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Binds only product positions. With mItem set, the position equal to mList.size() is the
        // foot: 5 products bind positions 0 to 4 and leave position 5 to the foot holder.
        if(mList.size() > 0 && ((mItem == null) || (i != mList.size()))){
            ViewHolder holder = (ViewHolder)viewHolder;
            holder.newPrice.setText(String.valueOf(mList.get(i).jalsaliaPrice));
            if(mList.get(i).isFixedPrice){
                holder.oldPrice.setTextAppearance(mContext, R.style.good_item_discount);
                holder.oldPrice.setText(R.string.fixed_price_text);
                // Holders are recycled, so a view that earlier showed a struck-through market
                // price must have the strike bit cleared here; the other paint flags are kept.
                holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                holder.oldPrice.setTextAppearance(mContext, R.style.good_item_old_price_middle);
                holder.oldPrice.setText(String.format(mContext.getString(R.string.good_list_item_price),
                        String.valueOf(mList.get(i).marketPrice)));
                // This sets the paint flags to strike-through alone, replacing whatever flags the
                // view had.
                holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            holder.goodName.setText(mList.get(i).productName);
            GlideUtils.loadImage(mContext, holder.img, mList.get(i).imagePrefixURL, R.drawable.main_goodlist_img_bg, 0f, false, false);
            // The product is stored as the tag so the shared onClick can tell which card was
            // tapped.
            holder.img.setTag(mList.get(i));
            holder.img.setOnClickListener(this);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(mItem != null && position == mList.size()){
            return TYPE_FOOT;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // For example, 5 products give 5 items without an ad item and 6 with one.
        return (mItem == null) ? mList.size() : (mList.size() + 1);
    }

    @Override
    public void onClick(View v) {
        // Only product images get this listener, and their tag is the GoodList set in
        // onBindViewHolder.
        GoodList data = (GoodList)v.getTag();
        if(data != null){
            MineController.gotoGoodDetailPage(mContext, data, null, MineController.PAGE_FROM_GOOD_CART, null, null, false, false, CpBaseDefine.PAGE_COMMODITY_LIST_SMALL);
            Map<String , String> map = new HashMap<String, String>();
            // The event reports brandName under zhuanchang_id and brandId under zhuanchang1_id.
            map.put("zhuanchang_id", data.brandName);
            map.put("zhuanchang1_id", data.brandId);
            CpEvent.trigWithJsonMap(CpBaseDefine.EVENT_SHOUYE_DANPINWAILOU, map);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView newPrice, oldPrice, goodName;
        private ImageView img;

        public ViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.ad_good_img);
            newPrice = (TextView) view.findViewById(R.id.ad_good_vip_price);
            oldPrice = (TextView) view.findViewById(R.id.ad_good_old_price);
            goodName = (TextView) view.findViewById(R.id.ad_good_title);
            ViewGroup.LayoutParams lp1 = img.getLayoutParams();
            if(lp1 == null){
                lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            int width = AndroidUtils.getDisplayWidth();
            // The image is a square of 185/750 of the display width, for example 185*1080/750 =
            // 266 px on a 1080 px display. The name is given the same width so it lines up with
            // the image.
            lp1.width = 185 * width / 750;
            lp1.height = 185 * width / 750;
            img.setLayoutParams(lp1);
            ViewGroup.LayoutParams lp2 = goodName.getLayoutParams();
            if(lp2 == null){
                lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            lp2.width = 185 * width / 750;
            goodName.setLayoutParams(lp2);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout layout;
        public FootViewHolder(View itemView) {
            super(itemView);
            LogUtils.debug("GoodListHorizontalAdapter", "FootViewHolder");
            layout = (LinearLayout)itemView.findViewById(R.id.more_layout);
            layout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the adapter's current mItem at click time, so a later setList
                            // with a new ad item changes where the foot leads.
                            AdDispatchManager.dispatchAd(mContext, mItem);
                        }
                    }
            );
        }
    }
}
