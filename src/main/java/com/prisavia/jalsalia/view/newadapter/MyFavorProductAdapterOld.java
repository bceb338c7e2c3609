/*
 * Builds and fills the rows of a two-column grid of favorite products. Each row view carries a
 * ViewHolder for its left and right halves, and each half carries its own ViewHalfHolder as its
 * tag. makeItem inflates a row and sizes both halves from the screen width. initViewContent fills
 * one half from a NewProductResult, or shows a placeholder tip when the item is null. onClick
 * reads back the tags set during binding, and the inherited editable flag switches both binding
 * and clicks between browsing and delete mode.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.DateHelper;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.interfaces.IFavorItemActionExecutor;
import com.jalsalia.sdk.middleware.model.ListModel;
import com.jalsalia.sdk.middleware.model.NewProductResult;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.ArrayList;

/**
 * For Products Favor list.
 */
public class MyFavorProductAdapterOld extends MyFavorBaseAdapterOld {
    /**
     * Filled with the size name and shown in the sku text when the product has a size id.
     */
    static final String SKU_FORMAT = "尺码：%s";
    /**
     * HTML template for the extra-saving line; the fav price is inserted inside a colored font
     * tag.
     */
    static final String SPECIAL_FORMAT = "比网站再省<font color=#ffde00>¥%s</font>";
    /**
     * HTML template for the title: a colored discount label, a grey separator, then the goods
     * name.
     */
    static final String NAME_FORMAT = "<font color=#e4007f>%s</font> <font color=#cccccc>|</font> %s";
    /**
     * An agio equal to this value is treated as no discount, so the title gets the ONE_PRICE label
     * instead.
     */
    static final String SPECIAL_DISCOUNT = "10折";
    static final String ONE_PRICE = "一口价";
    /**
     * Format string for the VIP price, created on first use in initViewContent and reused for
     * later bindings.
     */
    String rebatePriceMsg;

    public MyFavorProductAdapterOld(Context c, ArrayList<ListModel> pro_data,
            IFavorItemActionExecutor e) {
        super(c, pro_data, e);
        context = c;
        data = pro_data;
        executor = e;
    }

    /**
     * Cached child views of one half cell, stored as that half's tag so rebinding and clicks skip
     * repeated findViewById calls.
     */
    private static class ViewHalfHolder {
        public ImageView thumbnail;
        public TextView name;
        public TextView vipPrice;
        public TextView originPrice;
        public View soldOut;
        public TextView sku;
        public TextView favor_people;
        public View tip;
        public ImageView addCart;
        public View mask;
        public View delete;
        public TextView remaining_time;
        public TextView only_for_mobile;
        public View hongbao;
    }

    @Override
    protected View makeItem() {
        // The row layout holds two half cells; each gets its own holder tag, and the row gets a
        // ViewHolder pointing at both.
        View view = View.inflate(context, R.layout.favor_products_list_item,
                null);
        View left = view.findViewById(R.id.products_left_item);
        View right = view.findViewById(R.id.products_right_item);
        ViewHolder vh = new ViewHolder();
        ViewHalfHolder holder = makeViewHolder(left);
        left.setTag(holder);
        vh.left = left;
        holder = makeViewHolder(right);
        right.setTag(holder);
        vh.right = right;
        view.setTag(vh);
        setItemParamsByDensity(left);
        setItemParamsByDensity(right);
        return view;
    }

    private ViewHalfHolder makeViewHolder(View view) {
        ViewHalfHolder holder = new ViewHalfHolder();
        holder.thumbnail = (ImageView) view.findViewById(R.id.favor_item_image);
        holder.name = (TextView) view.findViewById(R.id.favor_name);
        holder.vipPrice = (TextView) view.findViewById(R.id.favor_vip_price);
        holder.originPrice = (TextView) view.findViewById(R.id.favor_origin_price);
        holder.soldOut = view.findViewById(R.id.sold_out);
        holder.tip = view.findViewById(R.id.default_tip);
        holder.sku = (TextView) view.findViewById(R.id.favor_sku);
        holder.addCart = (ImageView) view.findViewById(R.id.favor_add_cart);
        holder.mask = view.findViewById(R.id.product_mask);
        holder.only_for_mobile = (TextView) view.findViewById(R.id.only_for_mobile);
        holder.delete = view.findViewById(R.id.delete);
        holder.remaining_time = (TextView) view.findViewById(R.id.remaining_time);
        holder.hongbao = view.findViewById(R.id.hongbao);
        return holder;
    }

    /**
     * Sets a half's height from half the screen width so every cell keeps the same image
     * proportion plus a fixed text area.
     */
    private void setItemParamsByDensity(View half) {
        ViewGroup.LayoutParams layoutParams = half.getLayoutParams();
        int width_dp = Utils.px2dip(context,
                BaseApplication.screenWidth / 2);
        // Converting to dp and back lets 12 dp of spacing be subtracted in density-independent
        // units before returning to pixels.
        int itemWidth = Utils.dip2px(context, width_dp - 12);
        // Multiplying before dividing keeps integer precision; for example, an itemWidth of 330 px
        // gives 419 px for the image area, plus 80 dp converted to pixels.
        int itemHeight = itemWidth * 419 / 330
                + Utils.dip2px(context, 80.0F);
        layoutParams.height = itemHeight;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        half.setLayoutParams(layoutParams);
    }

    @Override
    protected <T> void initViewContent(View half, View whole_item, T obj,
            String name, String id, String status, ViewGroup listView,
            int position) {
        // Views are recycled, so the mask, countdown and coupon badge are hidden first and only
        // turned back on when the current item needs them.
        ViewHalfHolder holder = (ViewHalfHolder) half.getTag();
        holder.mask.setVisibility(View.GONE);
        holder.remaining_time.setVisibility(View.GONE);
        holder.hongbao.setVisibility(View.GONE);
        if (obj != null) {
            NewProductResult pro = (NewProductResult) obj;
            String rebatePrice = pro.getVip_price();
            holder.tip.setVisibility(View.GONE);
            String agio = pro.getAgio();
            String discount = null;
            // For example, a VIP price of "99" with a market price of "99" labels the title with
            // ONE_PRICE, as does an agio of "10折". Any other non-empty agio is shown as it is, and
            // an empty one leaves the plain name.
            if ((rebatePrice != null && rebatePrice.equals(pro.getMarket_price()))
                    || SPECIAL_DISCOUNT.equals(agio)
                    || ONE_PRICE.equals(agio)) {
                discount = ONE_PRICE;
            } else if (!Utils.isNull(agio)) {
                discount = pro.getAgio();
            }
            if (!Utils.isNull(discount)) {
                holder.name.setText(Html.fromHtml(String.format(NAME_FORMAT,
                        discount, pro.getGoods_name())));
            } else {
                holder.name.setText(pro.getGoods_name());
            }
            // The market price is always prefixed with a fullwidth yen sign and struck through.
            holder.originPrice.setText(StringHelper.
                    strikeThrough("\uffe5" + pro.getMarket_price()));

            // Hidden by default; it is shown again only when both a special price and a fav price
            // exist.
            holder.only_for_mobile.setVisibility(View.GONE);
            if (rebatePrice != null) {
                // A non-numeric VIP price is shown unformatted. A null VIP price clears the text a
                // recycled view held.
                if (StringHelper.isValidNumber(rebatePrice)) {
                    if (rebatePriceMsg == null) {
                        rebatePriceMsg = "¥%1$1.0f";
                    }
                    // Formats with no decimals, so a VIP price of "129.6" becomes "¥130".
                    rebatePrice = String.format(rebatePriceMsg,
                            Float.parseFloat(rebatePrice));
                    // A non-empty special price replaces the formatted VIP price in the same text
                    // view.
                    if (Utils.isNull(pro.getSpecial_price())) {
                        holder.vipPrice.setText(rebatePrice);
                        holder.vipPrice.setVisibility(View.VISIBLE);
                    } else {
                        holder.vipPrice.setText("¥" + pro.getSpecial_price());
                        holder.vipPrice.setVisibility(View.VISIBLE);
                        if (!Utils.isNull(pro.getFav_price())){
                            holder.only_for_mobile.setText(Html.fromHtml(String.format(SPECIAL_FORMAT, pro.getFav_price())));
                            holder.only_for_mobile.setVisibility(View.VISIBLE);
                        }
                    }
                } else
                    holder.vipPrice.setText(rebatePrice);
            } else {
                holder.vipPrice.setText("");
            }

            holder.soldOut.setVisibility(View.GONE);
            // 显示优惠券
            if (inquiry != null && inquiry.inquiryCouponStatusOld(pro.getBrand_id())) {
                holder.hongbao.setVisibility(View.VISIBLE);
            }
            // Without a size id the whole add-to-cart container is hidden.
            if (Utils.isNull(pro.getSize_id())) {
                ((View) holder.addCart.getParent()).setVisibility(View.GONE);
            } else {
                holder.sku.setText(String.format(SKU_FORMAT,
                        pro.getSize_name()));
                ((View)holder.addCart.getParent()).setVisibility(View.VISIBLE);
                // Only status "1" shows the cart button. Within it, a leaving count of "0" marks
                // the item sold out, disables the button, drops its listener and hides the coupon
                // badge again.
                if ("1".equals(status)) {
                    holder.addCart.setVisibility(View.VISIBLE);
                    if ("0".equals(pro.getLeaving())) {
                        holder.soldOut.setVisibility(View.VISIBLE);
                        holder.addCart.setEnabled(false);
                        holder.addCart.setOnClickListener(null);
                        holder.hongbao.setVisibility(View.GONE);
                    } else {
                        if (pro.getMobile_show_from() != null && pro.getMobile_show_to() != null) {
                            // Both show times are parsed, divided by 1000 and passed to
                            // DateHelper.getDayCount; the countdown appears only if that returns a
                            // non-empty string.
                            String remaining_time = DateHelper.getDayCount(DateHelper.parseDateTimeToMillis(pro.getMobile_show_from()) / 1000, DateHelper.parseDateTimeToMillis(pro.getMobile_show_to()) / 1000);
                            if (!Utils.isNull(remaining_time)) {
                                holder.remaining_time.setText("剩" + remaining_time);
                                holder.remaining_time.setVisibility(View.VISIBLE);
                            }
                        }
                        holder.addCart.setEnabled(true);
                        holder.addCart.setOnClickListener(this);
                    }
                } else {
                    holder.addCart.setVisibility(View.GONE);
                }
            }
            // The delete button carries this info for onClick. Status "1" is stored as 0, and any
            // other status is stored as 1.
            DeleteInfo info = new DeleteInfo();
            info.sn = pro.getSize_id();
            info.brand_id = pro.getBrand_id();
            info.product_id = pro.getGoods_id();
            if ("1".equals(status)) {
                info.status = 0;
            } else {
                info.status = 1;
            }
            holder.delete.setTag(info);
            // onClick reads the product back from this tag, both for add-to-cart and for opening
            // the detail page from a half tap.
            holder.addCart.setTag(pro);
            String url = Utils.wrapFavorProductsImageUrl(pro.getImage_url());
            fetchImage(url, whole_item, holder.thumbnail, listView, position);
            // In edit mode the mask and delete button cover the cell, and onClick then ignores
            // cart and detail taps.
            if (editable) {
                holder.mask.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.delete.setOnClickListener(this);
            } else {
                holder.delete.setVisibility(View.GONE);
            }
        } else {
            // A null item fills this half with a placeholder tip, which includes the given name
            // when it is non-empty.
            holder.delete.setVisibility(View.GONE);
            holder.tip.setVisibility(View.VISIBLE);
            holder.thumbnail.setImageBitmap(null);
            if (name != null && name.length() > 0) {
                ((TextView) holder.tip.findViewById(R.id.default_txt)).
                setText(String.format("%s\n与你相约", name));
            }
            // Clearing the tag makes a tap on a placeholder half open nothing, because onClick
            // checks the product for null.
            holder.addCart.setTag(null);
            ((View) holder.addCart.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves all bound views; the clicked view's id decides which tag type is
        // read back.
        switch (v.getId()) {
            case R.id.delete:
                DeleteInfo info = (DeleteInfo) v.getTag();
                this.showConfirmDialog(info, context.
                        getString(R.string.delete_favor_products));
                break;
            case R.id.favor_add_cart:
                // Adds the tagged product to the cart, then fires a tracking event whose extra
                // value is the stored login name, an underscore and the goods id.
                if (!editable) {
                    NewProductResult data = (NewProductResult) v.getTag();
                    executor.doAddCart(v, data);
                    String user_name = PreferencesUtils.getStringByKey(context, "user_login_name");
                    String ext = user_name + "_" + data.getGoods_id();
                    CpEvent.trig("active_collect_addgoods", ext);
                }
                break;
            case R.id.products_left_item:
            case R.id.products_right_item:
                // Half cells hold a ViewHalfHolder tag, and the product comes from that holder's
                // cart button, which initViewContent tagged.
                if (!editable) {
                    ViewHalfHolder holder = (ViewHalfHolder)v.getTag();
                    NewProductResult product =
                        (NewProductResult)holder.addCart.getTag();
                    if (product != null)
                        executor.showProductDetail(product);
                }
                break;
            default:
                break;
        }
    }
}
