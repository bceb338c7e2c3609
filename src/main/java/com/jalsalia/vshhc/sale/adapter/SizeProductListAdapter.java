/*
 * Feeds a list of GoodList rows into recycled list item views. getView inflates or reuses a row
 * view, keeps a SizeViewHolder on it under a keyed tag, and has the holder fill the row. The
 * holder stores the row object and its position as tags on the root view and attaches one shared
 * click listener. On click, the listener reads those tags back, opens the good-detail page through
 * MineController and, when a position is present, fires a tracking event. That event carries the
 * two category names set through the setters.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.widget.VerticalImageSpan;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.cp.ClickGoodsProperty;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

public class SizeProductListAdapter extends HHCBaseAdapter {
    /**
     * Created empty in the constructor and afterwards only cleared and refilled, so it is never
     * null through this class.
     */
    private List<GoodList> datas;
    /**
     * Both category names are read only by the click listener when it builds the tracking event;
     * they stay null until their setters are called.
     */
    private String mCategoryOneName;
    private String mCategoryThreeName;

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    public SizeProductListAdapter(Context context) {
        super(context);
        datas = new ArrayList<GoodList>();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Copies the elements into the adapter's own list instead of keeping the caller's list, so
     * later edits to the caller's list show only after another setDatas call.
     */
    public void setDatas(List<GoodList> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void setCategoryOneName(String categoryOneName){
        this.mCategoryOneName = categoryOneName;
    }

    public void setCategoryThreeName(String categoryThreeName){
        this.mCategoryThreeName = categoryThreeName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GoodList rowData = datas.get(position);
        SizeViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_product_list_size_item, null);
            holder = new SizeViewHolder(convertView);
            // The holder goes under the R.id.convertView key because bindView uses the plain tag
            // of the same view for the GoodList row.
            convertView.setTag(R.id.convertView, holder);
        } else {
            holder = (SizeViewHolder) convertView.getTag(R.id.convertView);
        }
        // The position passed here is read back on click and sent as dianjishangpin in the
        // tracking event.
        holder.bindView(mContext, rowData, mProductItemClickListener, position);
        return convertView;
    }

    /**
     * One listener instance serves every row; it takes the clicked good and its position from the
     * view's tags rather than from adapter state.
     */
    private View.OnClickListener mProductItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GoodList good = (GoodList) v.getTag();
            // Null when the position tag is absent; navigation still happens but the tracking
            // event is skipped.
            Integer adapterPosition = (Integer) v.getTag(R.id.adapterItemPosition);
            if (null != good) {
                MineController.gotoGoodDetailPage(v.getContext(), good, null, MineController.PAGE_FROM_RECOMMONDED_LIST,
                        null, null,false,true, CpBaseDefine.PAGE_COMMODITY_LIST_SMALL);
                if (adapterPosition != null) {
                    ClickGoodsProperty property = new ClickGoodsProperty();
                    property.dianjishangpin1 = mCategoryOneName;
                    property.dianjishangpin3 = mCategoryThreeName;
                    // The promotion flag goes into the event as 1 or 0, not as a boolean.
                    property.cuxiaobiaozhi = good.hasPmsTip ? 1 : 0;
                    property.dianjishangpin = adapterPosition;

                    CpEvent.trig(CpBaseDefine.EVENT_DUANMALIEBIAO_DIANJISHANGPIN, new Gson().toJson(property));
                }
            }

        }
    };

    static class SizeViewHolder {
        View rootView;
        ImageView productImage;
        ImageView productLeaveOne;
        ImageView productState;
        TextView productName;
        TextView productVipPrice;
        TextView productDiscount;
        TextView productMarkerPrice;
        TextView marketPriceLabel;

        public SizeViewHolder(View view) {
            this.rootView = view;
            productImage = (ImageView) view.findViewById(R.id.product_img);
            productLeaveOne = (ImageView) view.findViewById(R.id.product_leaving_one);
            productState = (ImageView) view.findViewById(R.id.product_state);
            productName = (TextView) view.findViewById(R.id.product_name);
            productVipPrice = (TextView) view.findViewById(R.id.product_vip_price);
            productDiscount = (TextView) view.findViewById(R.id.product_discount);
            productMarkerPrice = (TextView) view.findViewById(R.id.product_market_price);
            marketPriceLabel = (TextView) view.findViewById(R.id.marketPriceLabel);

        }

        void bindView(Context context, GoodList rowData, View.OnClickListener listener, int adapterItemPosition) {

            if (rowData != null) {
                // Both tags are rewritten on every bind, so a recycled view reports the row and
                // position it currently shows when clicked.
                rootView.setTag(rowData);
                rootView.setTag(R.id.adapterItemPosition, adapterItemPosition);
                rootView.setOnClickListener(listener);
                // A null URL sets the placeholder directly; either way the recycled view's
                // previous image is replaced.
                if (rowData.imagePrefixURL != null) {
                    GlideUtils.loadImage(context,productImage,rowData.imagePrefixURL, R.drawable.goodlist_image_default_bg,0.0F,false,false);
                } else {
                    productImage.setImageResource(R.drawable.goodlist_image_default_bg);
                }

                // The marker shows only when stock is exactly 1; for example, stock 0 or 2 hides
                // it.
                if (1 == rowData.stock) {
                    productLeaveOne.setVisibility(View.VISIBLE);
                } else {
                    productLeaveOne.setVisibility(View.GONE);
                }

                // The brand store name takes precedence over the English brand name as the prefix;
                // for example, brandStoreName "Brand" and productName "Shirt" give "Brand|Shirt".
                String productNameTxt = rowData.productName;
                if (!TextUtils.isEmpty(rowData.brandStoreName)) {
                    productNameTxt = rowData.brandStoreName + "|" + productNameTxt;
                } else if (!TextUtils.isEmpty(rowData.brandStoreEngName)) {
                    productNameTxt = rowData.brandStoreEngName + "|" + productNameTxt;
                }

                // Promotion is checked before free shipping, so a row with both gets only the
                // promotion icon. The leading space is the character the image span covers (range
                // 0 to 1), so the icon sits before the name text.
                if (rowData.hasPmsTip) {// 促销
                    String insertTxt = " ";
                    SpannableStringBuilder ssb = new SpannableStringBuilder(insertTxt + productNameTxt);
                    ssb.setSpan(new VerticalImageSpan(context, R.drawable.good_detail_sale_icon), 0, insertTxt.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    productName.setText(ssb);
                } else if (rowData.isFreeShipping) {// 免邮标签
                    String insertTxt = " ";
                    SpannableStringBuilder ssb = new SpannableStringBuilder(insertTxt + productNameTxt);
                    ssb.setSpan(new VerticalImageSpan(context, R.drawable.good_detail_free_icon), 0, insertTxt.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    productName.setText(ssb);
                } else {
                    productName.setText(productNameTxt);
                }
                productVipPrice.setText(String.valueOf(rowData.jalsaliaPrice));

                // INVISIBLE rather than GONE keeps the market price views' layout space on
                // fixed-price rows.
                if (rowData.isFixedPrice) {
                    marketPriceLabel.setVisibility(View.INVISIBLE);
                    productMarkerPrice.setVisibility(View.INVISIBLE);
                    productDiscount.setText(R.string.fixed_price_text);
                } else {
                    marketPriceLabel.setVisibility(View.VISIBLE);
                    productMarkerPrice.setVisibility(View.VISIBLE);
                    productMarkerPrice.setText(String.format(context.getString(R.string.good_list_item_price),
                            String.valueOf(rowData.marketPrice)));

                    // The strike-through flag is OR-ed into the existing paint flags so the other
                    // flags are kept.
                    productMarkerPrice.getPaint().setFlags(productMarkerPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    productDiscount.setText(rowData.agio);
                }

                // A stockType other than 0, 1 or 2 leaves productState as it was from the view's
                // previous bind.
                switch (rowData.stockType) {
                    case 0:
                        productState.setVisibility(View.GONE);
                        break;
                    case 1:
                        productState.setVisibility(View.VISIBLE);
                        productState.setImageResource(R.drawable.goodlist_sale_out_double);
                        break;
                    case 2:
                        productState.setVisibility(View.VISIBLE);
                        productState.setImageResource(R.drawable.goodlist_has_chance);
                        break;
                }
            }
        }
    }

}
