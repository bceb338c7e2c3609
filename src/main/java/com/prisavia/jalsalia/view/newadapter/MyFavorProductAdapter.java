/*
 * Binds favorite-product data into list rows that show either two products side by side or one
 * product per row, chosen by the inherited column_type. makeItem inflates a row and attaches a
 * ViewHalfHolder tag to each product cell, and setItemParamsByDensity sizes it from the screen
 * width. initViewContent then fills one cell from a NewProductResult: name, prices, discount
 * label, coupon text, stock state and the edit-mode checkbox. onClick routes taps on cells, the
 * cart icon and the brand link to the IFavorItemActionExecutor, reading the product back from view
 * tags set during binding, so binding must happen before any click.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.interfaces.IFavorItemActionExecutor;
import com.jalsalia.sdk.middleware.model.ListModel;
import com.jalsalia.sdk.middleware.model.NewProductResult;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.ArrayList;

public class MyFavorProductAdapter extends MyFavorBaseAdapter {

    /**
     * Fills the brand name into the brackets and the goods name after it; it is used only when the
     * brand name is not null per Utils.isNull.
     */
    static final String PRODUCT_NAME_FORMAT = "[%s] %s";
    /**
     * Agio value compared against in initViewContent; when the agio equals this or ONE_PRICE, the
     * cell shows the ONE_PRICE label instead of the agio text.
     */
    static final String SPECIAL_DISCOUNT = "10折";
    static final String ONE_PRICE = "一口价";
    static final String NORMAL_FORMAT = "网站\n%s";
    static final String SPECIAL_FORMAT = "手机专享\n¥ %1$1.0f";
    static final String SKU_FORMAT = "尺码：%s";
    /**
     * HTML fragment passed through Html.fromHtml so the remaining count renders in its own font
     * color.
     */
    static final String REMAINING_SKU_FORMAT = "仅剩<font color=#ffde00>%s</font>件";

    /**
     * Price format string, filled lazily on first bind and then reused for every later cell of
     * this adapter.
     */
    String rebatePriceMsg;
    /**
     * Solo-row sizes are static, so the first solo row built computes them and every adapter
     * instance reuses them afterwards.
     */
    private static int ITEM_HEIGHT;
    private static int ITEM_IMG_WIDTH;
    private static int ITEM_LR_PADDING;
    private static int ITEM_TB_PADDING;
    private int ENABLE_TEXT_COLOR;
    private int DISABLE_TEXT_COLOR;

    static final String TO_BRAND = "<u>逛逛品牌专场></u>";
    static final String FAVOR_COUNT_FORMAT = "%d人订阅";

    public MyFavorProductAdapter(Context context, ArrayList<ListModel> data,
            IFavorItemActionExecutor executor) {
        // The base class receives the same arguments; the assignments below set the inherited
        // fields again, and the two colors are resolved once per adapter.
        super(context, data, executor);
        this.context = context;
        this.data = data;
        this.executor = executor;
        this.ENABLE_TEXT_COLOR = context.getResources().getColor(R.color.app_text_red);
        this.DISABLE_TEXT_COLOR = context.getResources().getColor(R.color.app_text_gray);
    }

    /**
     * The half argument must be a cell created by makeItem, because its tag is cast to
     * ViewHalfHolder; title and hasDetail are not read here.
     */
    @Override
    protected <T> void initViewContent(View half, View whole_item, T result, String title,
            String hasDetail, String isSelling,
            ViewGroup listView, int index) {
        // Cells are recycled, so every optional view is reset first; otherwise a previous
        // product's sold-out mark, discount or counts would stay visible on the new product.
        ViewHalfHolder holder = (ViewHalfHolder) half.getTag();
        holder.remaining_time.setVisibility(View.GONE);
        holder.hongbao.setVisibility(View.INVISIBLE);
        holder.other_sku_tip.setVisibility(View.GONE);
        holder.toBrand.setVisibility(View.INVISIBLE);
        holder.remaining_sku.setVisibility(View.GONE);
        holder.vipPrice.setTextColor(ENABLE_TEXT_COLOR);
        holder.vipPrice.setText("");
        holder.discount.setVisibility(View.GONE);
        holder.favor_count.setVisibility(View.GONE);
        holder.soldOut.setVisibility(View.GONE);
        // A null result leaves the cell in this reset state, and no click listener is attached
        // here.
        if (result != null) {
            half.setOnClickListener(this);
            NewProductResult model = (NewProductResult) result;
            String name = null;
            if (!Utils.isNull(model.getBrand_name()))
                name = String.format(PRODUCT_NAME_FORMAT, model.getBrand_name(),
                        model.getGoods_name());
            else
                name = model.getGoods_name();
            holder.name.setText(name);
            holder.originPrice.setText(StringHelper.strikeThrough("￥" + model.getMarket_price()));
            String rebatePrice = model.getVip_price();
            // A null vip price leaves the price text empty from the reset. A non-numeric price is
            // shown as raw text, and only a numeric one is formatted and drives the discount
            // label.
            if (rebatePrice != null) {
                if (StringHelper.isValidNumber(rebatePrice)) {
                    if (rebatePriceMsg == null)
                        rebatePriceMsg = "\u00a5%1$1.0f";
                    // The format rounds to whole units; for example "128.00" parses to 128.0 and
                    // shows as the currency sign followed by 128.
                    String msg = String.format(rebatePriceMsg, Float.parseFloat(rebatePrice));
                    holder.vipPrice.setText(msg);
                    holder.vipPrice.setVisibility(View.VISIBLE);
                    String discount = model.getAgio();
                    // The prices are compared as strings, so "199" against "199.0" counts as
                    // different. Example: vip "99", market "199", agio "5折" gives the agio label;
                    // vip "199" equal to market "199" falls to the else branch and shows the
                    // ONE_PRICE label.
                    if (!rebatePrice.equals(model.getMarket_price())
                            && !SPECIAL_DISCOUNT.equals(discount)
                            && !ONE_PRICE.equals(discount)) {
                        if (!Utils.isNull(discount)) {
                            holder.discount.setVisibility(View.VISIBLE);
                            holder.discount.setText(model.getAgio());
                        }
                    } else {
                        holder.discount.setVisibility(View.VISIBLE);
                        holder.discount.setText(ONE_PRICE);
                    }
                } else {
                    holder.vipPrice.setText(rebatePrice);
                }
            }
            // With a product present, the coupon view collapses (GONE) rather than staying
            // INVISIBLE as in the reset, and it reappears only when inquiry returns text for the
            // brand.
            holder.hongbao.setVisibility(View.GONE);
            if (inquiry != null) {
                String hongbao = inquiry.inquiryCouponStatus(model.getBrand_id());
                if (hongbao != null) {
                    holder.hongbao.setVisibility(View.VISIBLE);
                    holder.hongbao.setText(String.format("%s元", hongbao));
                }
            }
            // A product without a size id gets no size line and no cart button, and the whole
            // stock block below is skipped, so the favor count stays hidden too.
            if (Utils.isNull(model.getSize_id())) {
                holder.addCart.setVisibility(View.GONE);
                holder.sku.setVisibility(View.GONE);
            } else {
                holder.sku.setVisibility(View.VISIBLE);
                holder.sku.setText(String.format(SKU_FORMAT, model.getSize_name()));
                holder.addCart.setVisibility(View.VISIBLE);
                boolean soldOut = false;
                // Stock is only evaluated when isSelling is exactly "1"; any other value disables
                // the cart and greys the price without showing a sold-out mark.
                if ("1".equals(isSelling)) {
                    String sku_leaving = model.getLeaving();
                    int _sku_leaving = 0, _group_leaving = 0;
                    // A null leaving count stays 0 and is therefore treated as sold out; the same
                    // holds for the group count.
                    if (sku_leaving != null) {
                        _sku_leaving = Integer.parseInt(sku_leaving);
                    }
                    if (model.getGoods_leaving() != null) {
                        _group_leaving = Integer.parseInt(model.getGoods_leaving());
                    }
                    // The sold-out size always shows the brand-shop link, tagged with the model
                    // for onClick. If the whole goods group is also empty, the cart is disabled
                    // and the price greyed; otherwise the other-size tip appears and the cart
                    // stays usable.
                    if (_sku_leaving <= 0) {
                        holder.soldOut.setVisibility(View.VISIBLE);
                        holder.toBrand.setText(Html.fromHtml(TO_BRAND));
                        holder.toBrand.setVisibility(View.VISIBLE);
                        holder.toBrand.setOnClickListener(this);
                        holder.toBrand.setTag(model);
                        soldOut = true;
                        if (_group_leaving <= 0) {
                            holder.addCart.setEnabled(false);
                            holder.addCart.setOnClickListener(null);
                            holder.hongbao.setVisibility(View.INVISIBLE);
                            holder.vipPrice.setTextColor(DISABLE_TEXT_COLOR);
                        } else {
                            holder.other_sku_tip.setVisibility(View.VISIBLE);
                            holder.addCart.setEnabled(true);
                            holder.addCart.setOnClickListener(this);
                        }
                    } else {
                        // A low stock of 1 to 9 shows the remaining count; for example leaving "3"
                        // renders the HTML template with 3, while 10 or more shows nothing extra.
                        if (_sku_leaving < 10 && _sku_leaving > 0) {
                            holder.remaining_sku.setText(Html.fromHtml(String.format(
                                    REMAINING_SKU_FORMAT, sku_leaving)));
                            holder.remaining_sku.setVisibility(View.VISIBLE);
                        }
                        holder.addCart.setEnabled(true);
                        holder.addCart.setOnClickListener(this);
                        holder.soldOut.setVisibility(View.GONE);
                    }
                } else {
                    holder.addCart.setEnabled(false);
                    holder.addCart.setOnClickListener(null);
                    holder.vipPrice.setTextColor(DISABLE_TEXT_COLOR);
                }
                holder.favor_count.setVisibility(View.GONE);
                // The favor count is shown only for items not marked sold out and only when the
                // count is above zero; a null like count counts as 0.
                if (!soldOut) {
                    int count = model.getLike_count() == null ? 0 : Integer.parseInt(model
                            .getLike_count());
                    if (count > 0) {
                        holder.favor_count.setText(String.format(FAVOR_COUNT_FORMAT, count));
                        holder.favor_count.setVisibility(View.VISIBLE);
                    }
                }
            }
            // onClick for the cell reads the product from this tag. Edit mode clears it
            // below.
            holder.addCart.setTag(model);
            fetchImage(Utils.wrapFavorProductsImageUrl(model.getImage_url()), whole_item,
                    holder.thumbnail, listView, index);
            // Edit mode swaps the cart button for the delete checkbox, whose state mirrors cleaner
            // membership keyed by the size id.
            if (editable) {
                holder.addCart.setVisibility(View.GONE);
                holder.mark.setVisibility(View.VISIBLE);
                final String sn = model.getSize_id();
                // The old listener is removed before setChecked, because a recycled checkbox would
                // otherwise fire the previous product's listener and add or remove the wrong size
                // id.
                holder.mark.setOnCheckedChangeListener(null);
                holder.mark.setChecked(cleaner.isAdded(sn));
                holder.mark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        if (checked) {
                            cleaner.add(sn);
                        } else {
                            cleaner.remove(sn);
                        }
                    }
                });
                holder.addCart.setVisibility(View.GONE);
                holder.addCart.setTag(null);
                holder.other_sku_tip.setVisibility(View.GONE);
            } else {
                // Outside edit mode, the cart button is shown again only for products with a size
                // id, matching the stock block above.
                if (!Utils.isNull(model.getSize_id())) {
                    holder.addCart.setVisibility(View.VISIBLE);
                }
                holder.mark.setVisibility(View.GONE);
                holder.mark.setOnCheckedChangeListener(null);
            }
        }
    }

    /**
     * Caches the child views of one product cell so binding avoids repeated findViewById; one
     * instance is stored as the tag of each cell.
     */
    private static class ViewHalfHolder {
        public ImageView thumbnail;
        public TextView name;
        public TextView vipPrice;
        public TextView originPrice;
        public TextView discount;
        public View soldOut;
        public TextView sku;
        public View other_sku_tip;
        public TextView remaining_sku;
        public ImageView addCart;
        public TextView remaining_time;
        public TextView hongbao;
        public CheckBox mark;
        public TextView toBrand;
        public TextView favor_count;
    }

    /**
     * The given view must contain these ids; a view lacking one leaves that holder field null.
     */
    private ViewHalfHolder makeViewHolder(View convertView) {
        ViewHalfHolder holder = new ViewHalfHolder();
        holder.thumbnail = (ImageView) convertView.findViewById(R.id.favor_item_image);
        holder.name = (TextView) convertView.findViewById(R.id.favor_name);
        holder.vipPrice = (TextView) convertView.findViewById(R.id.favor_vip_price);
        holder.originPrice = (TextView) convertView.findViewById(R.id.favor_origin_price);
        holder.discount = (TextView) convertView.findViewById(R.id.favor_discount);
        holder.soldOut = convertView.findViewById(R.id.sold_out);
        holder.sku = (TextView) convertView.findViewById(R.id.favor_sku);
        holder.addCart = (ImageView) convertView.findViewById(R.id.favor_add_cart);
        holder.remaining_time = (TextView) convertView.findViewById(R.id.remaining_time);
        holder.hongbao = (TextView) convertView.findViewById(R.id.hongbao);
        holder.mark = (CheckBox) convertView.findViewById(R.id.mark_delete);
        holder.other_sku_tip = convertView.findViewById(R.id.other_sku);
        holder.remaining_sku = (TextView) convertView.findViewById(R.id.remaining_sku);
        holder.toBrand = (TextView) convertView.findViewById(R.id.to_brand);
        holder.favor_count = (TextView) convertView.findViewById(R.id.favor_count);
        return holder;
    }

    /**
     * In the two-column layout, only a minimum height is set, and img is ignored (callers pass
     * null). The image width is half the screen minus 12 dp, and the height is that width scaled
     * by 432/342 plus 50 dp; for example a 336 px width gives 336*432/342 = 424 by integer
     * division before the 50 dp is added.
     */
    private void setItemParamsByDensity(View half, ImageView img) {
        if (column_type == 0) {//半屏商品
            int screen_width = BaseApplication.screenWidth / 2;
            int width_dp = Utils.px2dip(context, screen_width);
            int width_px = Utils.dip2px(context, width_dp - 12);
            int itemHeight = width_px * 432 / 342 + Utils.dip2px(context, 50);
            half.setMinimumHeight(itemHeight);
        } else {
            // Solo sizes scale from a 720-pixel-wide reference; for example a 1080 px screen gives
            // density 1.5, a height of 466, an image width of 291 and a top/bottom padding of 51.
            // The left/right padding is copied from the first cell's own left padding.
            if (ITEM_HEIGHT == 0) {
                float density = BaseApplication.screenWidth * 1.0f / 720;
                ITEM_HEIGHT = (int) (311 * density);
                ITEM_IMG_WIDTH = (int) (194 * density);
                ITEM_LR_PADDING = half.getPaddingLeft();
                ITEM_TB_PADDING = (int) (34 * density);
            }
            img.getLayoutParams().width = ITEM_IMG_WIDTH;
            half.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ITEM_HEIGHT));
            half.setPadding(ITEM_LR_PADDING, ITEM_TB_PADDING, ITEM_LR_PADDING, ITEM_TB_PADDING);
        }
    }

    /**
     * Two-column rows inflate a layout holding a left and a right cell, each with its own
     * ViewHalfHolder tag, while the row itself carries the inherited ViewHolder. Solo rows put the
     * ViewHalfHolder directly on the root.
     */
    @Override
    protected View makeItem(ViewGroup parent) {
        ViewHolder vh = new ViewHolder();
        View convertView = null;
        if (column_type == 0) {
            convertView = inflater.inflate(R.layout.favor_products_list_item, parent, false);
            View left = convertView.findViewById(R.id.products_left_item);
            View right = convertView.findViewById(R.id.products_right_item);
            ViewHalfHolder vhf = makeViewHolder(left);
            left.setTag(vhf);
            vh.left = left;
            vhf = makeViewHolder(right);
            right.setTag(vhf);
            vh.right = right;
            setItemParamsByDensity(left, null);
            setItemParamsByDensity(right, null);
            convertView.setTag(vh);
        } else {
            convertView = inflater.inflate(R.layout.favor_product_item_solo, parent, false);
            ViewHalfHolder vhf = makeViewHolder(convertView);
            setItemParamsByDensity(convertView, vhf.thumbnail);
            convertView.setTag(vhf);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.products_left_item:
            case R.id.products_right_item:
            case R.id.favor_product_item_solo:
                // In edit mode, a cell tap only toggles the checkbox, which in turn updates
                // cleaner through the listener set during binding.
                if (editable) {
                    ViewHalfHolder vh = (ViewHalfHolder) v.getTag();
                    vh.mark.setChecked(!vh.mark.isChecked());
                } else {
                    ViewHalfHolder vh = (ViewHalfHolder) v.getTag();
                    // The product is read from the cart button's tag; it is null in edit mode and
                    // when binding had no product, and in those cases nothing opens.
                    NewProductResult product = (NewProductResult) vh.addCart.getTag();
                    if (product != null) {
                        executor.showProductDetail(product);
                    }
                }
                break;
            case R.id.favor_add_cart:
                if (!editable) {
                    NewProductResult product = (NewProductResult) v.getTag();
                    // Only an exact leaving value of "0" opens the size chooser instead; any other
                    // value, including null, fires the tracking event and adds the product to the
                    // cart.
                    if ("0".equals(product.getLeaving())) {
                        executor.showOtherSkus(v, product.getBrand_id(), product.getGoods_id());
                    } else {
                        String storedUName = PreferencesUtils.getStringByKey(context,
                                "user_login_name");
                        // The tracking payload joins the stored login name and the goods id with
                        // an underscore.
                        String vipcolUserNameWithPId = storedUName + "_" + product.getGoods_id();
                        CpEvent.trig("active_collect_addgoods", vipcolUserNameWithPId);
                        executor.doAddCart(v, product);
                    }
                }
                break;
            case R.id.other_sku:
                if (!editable) {
                    NewProductResult product = (NewProductResult) v.getTag();
                    executor.showOtherSkus(v, product.getBrand_id(), product.getGoods_id());
                }
                break;
            case R.id.to_brand:
                if (!editable) {
                    // The tag is the model set on the brand link during binding, which happens
                    // only for sold-out sizes. The tracking payload joins the brand id and the
                    // goods id with an underscore.
                    NewProductResult product = (NewProductResult) v.getTag();
                    String brand_id = product.getBrand_id();
                    executor.showBrandDetail(brand_id);
                    final String PROPERTY_DELIMITER = "_";
                    String brandUserNameWithGoodId = brand_id + PROPERTY_DELIMITER
                            + product.getGoods_id();
                    CpEvent.trig(Cp.event.active_te_collect_gobrandshop, brandUserNameWithGoodId);
                }
                break;
        }
    }
}
