/*
 * Backs the cart screen's ListView by flattening the cart controller's suppliers and
 * purchase-history list into one list of typed rows, then inflating and binding a different layout
 * for each row type. Every notify call rebuilds that row list first, so the count, view types and
 * views the list reads afterwards come from the rebuilt data. Each row kind is bound in two steps:
 * a find step stores the row's child views in shared adapter fields, and an init step reads those
 * fields, so the pair must run back to back on the same view. Click handlers on rows send quantity
 * changes, deletions, re-purchases and coupon choices to the cart and promotion controllers. Each
 * request is wrapped in a progress indicator, and the returned error message is shown on failure.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.common.view.CustomLoadingImageView;
import com.synerel.sdk.cart.model.entity.cart.ActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.GoodsModel;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.vippms.VipPMS;
import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.VipBonusController;
import com.synerel.sdk.vippms.control.callback.CheckUsablePMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车商品列表Adapter
 *
 */
public class CartGoodsListAdapter extends BaseAdapter {

    /**
     * Flat row list the ListView reads. It is final and is cleared and refilled in place by
     * transferData, and every position lookup below indexes into it. It stays empty until the
     * first notify call, so getCount returns 0 before then.
     */
    protected final List<CartDataItem> mContentData = new ArrayList<CartDataItem>();
    /**
     * Converter that fills mContentData from the controller's supplier and history lists; the row
     * order and the payload attached to each CartDataItem come from it.
     */
    protected CartGoodsListAdapterDataTransfer mCartGoodsListAdapterDataTransfer = new CartGoodsListAdapterDataTransfer();

    /**
     * Used for inflating, for resource strings and as the context passed to every controller,
     * dialog and support call.
     */
    public Context mContext;
    protected VipBonusController mVipBonusController;

    // 商品单价格式串
    protected String goodsMoneyFormat;

    // 促销优惠活动格式串
    protected String supplierFormulaFormat;

    // 商品金额减
    protected String goodsMoneyMinusFormat;
    // 剩余多少到达免运费的格式化串
    protected String remainingFeeToFreeFeeFormat;

    protected String cart_history_rebuy_label;
    protected String cart_history_sellover_label;

    /**
     * Replaced on every goods or history bind with an AQuery rooted at that row, so its id lookups
     * resolve inside the row being bound.
     */
    protected AQuery aqForGoods;

    /**
     * Resolves the format strings and history labels from resources once, so row binding only
     * formats them. goodsMoneyFormat takes one price argument, and supplierFormulaFormat takes
     * three: goods total, discount and pay total.
     */
    public CartGoodsListAdapter(Context context) {
        mContext = context;

        goodsMoneyFormat = context.getResources().getString(
                R.string.cart_money);
        supplierFormulaFormat = context.getResources().getString(
                R.string.cart_supplier_pms_formula);
        goodsMoneyMinusFormat = context.getResources().getString(
                R.string.cart_money_minus);
        remainingFeeToFreeFeeFormat = context.getResources().getString(
                R.string.cart_active_remaining_fee);

        cart_history_rebuy_label = mContext.getResources().getString(
                R.string.cart_history_rebuy_label);
        cart_history_sellover_label = mContext.getResources().getString(
                R.string.cart_history_sellover_label);

        mVipBonusController = VipBonusController.getInstance();
    }

    /**
     * Rebuilds the rows before the superclass notifies observers; reversing the order would let
     * the list re-query count and views against the old rows.
     */
    @Override
    public void notifyDataSetInvalidated() {
        transferData();
        super.notifyDataSetInvalidated();
    }

    /**
     * Same ordering as notifyDataSetInvalidated. Callers only need to notify, because the row list
     * is rebuilt from the cart controller's current state each time.
     */
    @Override
    public void notifyDataSetChanged() {
        transferData();
        super.notifyDataSetChanged();
    }

    /**
     * 数据转换<br>
     * 将原有数据结构转换成ListView要显示的数据结构
     */
    protected void transferData() {
        // The list is cleared before the transfer so rows from the previous cart state are not
        // mixed with the new ones. The transfer then receives the emptied list and fills it from
        // the controller's suppliers and history size infos.
        mContentData.clear();
        mCartGoodsListAdapterDataTransfer.transfer(mContentData, CartCreator
                .getCartController().getSuppliers(), CartCreator
                .getCartController().getHistorySizeInfoList());
    }

    @Override
    public int getCount() {
        return mContentData.size();
    }

    @Override
    public Object getItem(int position) {
        return mContentData.get(position);
    }

    /**
     * Returns the row's payload, whose concrete type depends on the row type. Callers cast it, so
     * a type/payload mismatch coming from the transfer surfaces as a ClassCastException in the
     * caller.
     */
    protected Object getItemData(int position) {
        return mContentData.get(position).data;
    }

    /**
     * Ids are positions, so they are not stable across a rebuild; a row that moves after
     * transferData gets a new id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Dispatches on the row's stored type to the matching builder. Each builder reuses convertView
     * when given one, which the ListView only hands back for the same view type. A type outside
     * the listed cases returns null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rv = null;

        int type = getItemViewType(position);
        switch (type) {
            case CartDataItem.TYPE_CART_EMPTY: {
                // 空购物车view
                rv = getEmptyCartView(position, convertView, parent);
            }
            break;
            case CartDataItem.TYPE_SUPPLIER_SECTION: {
                // 供应商信息行
                rv = getSupplierSectionView(position, convertView, parent);
            }
            break;
            case CartDataItem.TYPE_GOODS: {
                // 商品信息行
                rv = getSingleGoodsView(position, convertView, parent);
            }
            break;
            case CartDataItem.TYPE_GIFTACTIVE: {
                // 赠品行
                rv = getGiftActiveView(position, convertView, parent);
            }
            break;
            case CartDataItem.TYPE_EXTRA_ACTIVE: {
                // 例如免运费、已支付金额等额外活动信息
                rv = getExtraActiveView(position, convertView, parent);
            }
            break;
            case CartDataItem.TYPE_HITAO_INVOICE_TIP: {
                // 海淘购物车上的身份验证提示
                rv = getHitaoInvoiceTipView(position, convertView, parent);
            }
            break;
            case CartDataItem.TYPE_CART_HISTORY_SECTION_START: {
                // 历史购物车第一行
                rv = getHistoryCartSectionView(position, convertView, parent);
            }
            break;
            case CartDataItem.TYPE_CART_HISTORY_ITEM: {
                // 历史购物车商品
                rv = getHistoryCartItemView(position, convertView, parent);
            }
            break;
            case CartDataItem.TYPE_CART_PMS_INFO: {
                rv = getPMSInfoView(position, convertView, parent);
            }
            break;
        }

        return rv;
    }

    /**
     * Must exceed every CartDataItem type constant, since the list widget requires getItemViewType
     * to stay within 0..count-1. The constants run from 0 to 8 and TYPE_COUNT is 9, so adding a
     * row type means raising TYPE_COUNT.
     */
    @Override
    public int getViewTypeCount() {
        return CartDataItem.TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return mContentData.get(position).type;
    }

    /**
     * Views of the supplier header currently being bound. They are overwritten on each bind, so
     * they are valid only between the find and init calls for one row.
     */
    protected View supplierRootView;
    protected TextView supplier_tv;

    /**
     * Inflates without attaching to parent, because the list adds the row itself, then looks up
     * the children and binds them.
     */
    protected View getSupplierSectionView(int position, View convertView,
                                          ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            v = inflater.inflate(R.layout.sdk_adapter_cart_main_supplier_section,
                    parent, false);
        }

        findSupplierSectionViews(position, v);

        initSupplierSection(position, v);

        return v;
    }

    protected void findSupplierSectionViews(int position, View convertView) {
        supplierRootView = convertView;
        supplier_tv = (TextView) ViewHolderUtil.get(convertView,
                R.id.cart_supplier_section_name_tv);
    }

    /**
     * The payload is a SupplierInfo. A VIP supplier shows a fixed label, and any other supplier
     * shows a label formatted with its supplier name.
     */
    protected void initSupplierSection(int position, View convertView) {
        SupplierInfo supplierInfo = (SupplierInfo) getItemData(position);
        if (supplierInfo.isVIPSupplier()) {
            supplier_tv.setText(mContext
                    .getString(R.string.cart_supplier_from_vip));
        } else {
            supplier_tv.setText(mContext.getString(
                    R.string.cart_supplier_from_others,
                    supplierInfo.getSupplierName()));
        }

    }

    /**
     * Container of the country flag, country and tax views; it is only looked up when the hitao
     * layout exists in the inflated row.
     */
    protected View cart_listitem_brand_hitao_view;

    /**
     * 商品信息行
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    protected View getSingleGoodsView(int position, View convertView,
                                      ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            v = inflater.inflate(R.layout.sdk_adapter_cart_main_listitem_goods_info, parent, false);
        }

        findSingleGoodsViews(position, v);

        initSingleGoods(position, v);

        return v;
    }

    /**
     * Child views of the goods row being bound. They are shared adapter fields, not per-row
     * holders, so a listener that needs a row's data must capture it, because the next bind
     * overwrites these fields.
     */
    protected View goodsRootView;
    protected CustomLoadingImageView product_iv;
    protected TextView productName_tv;
    protected TextView brandName_tv;
    protected TextView price_ori_tv;
    protected TextView price_sale_tv;
    protected TextView sizeInfo_tv;
    protected View num_increase_tv;
    protected View num_reduce_tv;
    protected TextView num_show_tv;
    protected ImageView product_del_iv;

    protected View seperate_line;

    // 展示活动信息（例如加车领赠品提示、满足条件免运费提示、商品降价提示）到的view
    protected View cart_listitem_brand_favactive_layout;

    protected TextView cart_listitem_brand_favactive_tv;

    protected View cart_listitem_brand_hitao_layout;
    protected ImageView cart_listitem_brand_hitao_flag_iv;
    protected TextView cart_listitem_brand_country_tv;
    protected TextView cart_listitem_brand_fax_tv;

    /**
     * Looks up every child of a goods row through ViewHolderUtil and stores it in the fields
     * above. initSingleGoods and its helpers read those fields, so this must run first on the same
     * view.
     */
    protected void findSingleGoodsViews(int position, View convertView) {
        goodsRootView = convertView;

        cart_listitem_brand_favactive_layout = ViewHolderUtil.get(convertView,
                R.id.cart_listitem_brand_favactive_layout);
        cart_listitem_brand_favactive_tv = (TextView) ViewHolderUtil.get(
                convertView, R.id.cart_listitem_brand_favactive_tv);
        product_iv = (CustomLoadingImageView) ViewHolderUtil.get(convertView,
                R.id.cart_listitem_product_image_iv);
        productName_tv = (TextView) ViewHolderUtil.get(convertView,
                R.id.cart_listitem_product_name_tv);
        brandName_tv = (TextView) ViewHolderUtil.get(convertView,
                R.id.cart_listitem_brand_name_tv);
        sizeInfo_tv = (TextView) ViewHolderUtil.get(convertView,
                R.id.cart_listitem_size_info_tv);
        num_increase_tv = ViewHolderUtil.get(convertView,
                R.id.cart_listitem_num_inc_tv);
        num_reduce_tv = ViewHolderUtil.get(convertView,
                R.id.cart_listitem_num_red_tv);
        num_show_tv = (TextView) ViewHolderUtil.get(convertView,
                R.id.cart_listitem_num_show_tv);
        // The strike-through flag is OR-ed into the existing paint flags, so repeating this on a
        // recycled row leaves the flags unchanged instead of toggling them.
        price_ori_tv = (TextView) ViewHolderUtil.get(convertView,
                R.id.cart_listitem_price_ori_tv);
        // 加中划线
        price_ori_tv.setPaintFlags(price_ori_tv.getPaintFlags()
                | Paint.STRIKE_THRU_TEXT_FLAG);
        price_sale_tv = (TextView) ViewHolderUtil.get(convertView,
                R.id.cart_listitem_price_sale_tv);
        product_del_iv = (ImageView) ViewHolderUtil.get(convertView,
                R.id.cart_listitem_product_del_iv);

        seperate_line = ViewHolderUtil.get(convertView,
                R.id.cart_listitem_separate_line);

        cart_listitem_brand_hitao_layout = ViewHolderUtil.get(convertView,
                R.id.cart_listitem_brand_hitao_layout);

        // The hitao block is optional in the layout. When it is absent, the flag, country and tax
        // fields are not refreshed and keep whatever an earlier row stored.
        if (cart_listitem_brand_hitao_layout != null) {
            cart_listitem_brand_hitao_view = ViewHolderUtil.get(convertView,
                    R.id.cart_listitem_brand_hitao_view);

            cart_listitem_brand_hitao_flag_iv = (ImageView) ViewHolderUtil.get(
                    cart_listitem_brand_hitao_view,
                    R.id.cart_listitem_brand_hitao_flag_iv);
            cart_listitem_brand_country_tv = (TextView) ViewHolderUtil.get(
                    cart_listitem_brand_hitao_view,
                    R.id.cart_listitem_brand_country_tv);

            cart_listitem_brand_fax_tv = (TextView) ViewHolderUtil.get(
                    cart_listitem_brand_hitao_view,
                    R.id.cart_listitem_brand_fax_tv);
        }
    }

    /**
     * Binds a SizeInfoWrapper row: the background by position in the supplier, the promotion line,
     * the hitao block, texts, image, and the three quantity and delete buttons. Listeners are set
     * anew on each bind, so a recycled view acts on the size info it now shows.
     */
    protected void initSingleGoods(int position, View convertView) {
        final SizeInfoWrapper sizeInfoWrapper = (SizeInfoWrapper) getItemData(position);

        // The first goods row of a supplier (indexInSupplier 0) gets the top background; later
        // rows, for example index 1 or 2, get the middle one.
        if (sizeInfoWrapper.indexInSupplier == 0) {
            convertView
                    .setBackgroundResource(R.drawable.sdk_cart_goodslist_item_top);
        } else {
            convertView
                    .setBackgroundResource(R.drawable.sdk_cart_goodslist_item_mid);
        }

        initFavActive(sizeInfoWrapper);
        initHitaoGoods(sizeInfoWrapper);

        // The whole row opens the product detail. The wrapper is captured in the listener, so the
        // click uses this row's data even after the shared fields move on to another row.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoodsItemClick(sizeInfoWrapper);
            }
        });

        final SizeInfo sizeInfo = sizeInfoWrapper.sizeInfo;
        GoodsModel goodsModel = sizeInfo.productInfo;

        productName_tv.setText(goodsModel.name);
        brandName_tv.setText(goodsModel.brandName);
        // Both prices use the same money format. The market price carries the strike-through set
        // during lookup, and the sale price is shown plain.
        price_ori_tv.setText(String.format(goodsMoneyFormat,
                goodsModel.marketPrice));
        price_sale_tv.setText(String.format(goodsMoneyFormat,
                goodsModel.jalsaliaPrice));

        num_show_tv.setText(sizeInfo.num);
        sizeInfo_tv.setText(goodsModel.sizeName);

        // The separator's visibility follows isLast, the wrapper flag that marks a supplier's
        // final goods row.
        ViewUtils.setViewVisibility(seperate_line, sizeInfoWrapper.isLast);

        // AQuery is rooted at this row, so id() finds this row's image view; the two true flags
        // turn on AQuery's memory and file caching for the thumbnail.
        aqForGoods = new AQuery(convertView);

        aqForGoods.id(R.id.cart_listitem_product_image_iv).image(
                sizeInfo.productInfo.litterImage, true, true);

        // One listener serves the increase, decrease and delete buttons and branches on the
        // clicked view's id. Each branch records a statistics event carrying the user's cart id
        // before starting the action.
        OnClickListener opClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.cart_listitem_num_inc_tv) {
                    CpEventTrigWithJsonProperty(CpConfig.event_prefix
                            + "modify_product_quantity",
                            "cart_sequence_id",
                            Cart.getUserCartId());
                    incProductNum(sizeInfo);
                } else if (v.getId() == R.id.cart_listitem_num_red_tv) {
                    CpEventTrigWithJsonProperty(CpConfig.event_prefix
                            + "modify_product_quantity",
                            "cart_sequence_id",
                            Cart.getUserCartId());
                    decProductNum(sizeInfo);
                } else if (v.getId() == R.id.cart_listitem_product_del_iv) {
                    CpEventTrigWithJsonProperty(CpConfig.event_prefix
                            + "del_product",
                            "cart_sequence_id",
                            Cart.getUserCartId());
                    doDeleteProduct(sizeInfo);
                }
            }
        };

        num_increase_tv.setOnClickListener(opClickListener);
        num_reduce_tv.setOnClickListener(opClickListener);
        product_del_iv.setOnClickListener(opClickListener);
    }

    /**
     * In this adapter the hitao block is hidden whenever the layout contains it, and the wrapper
     * is not read.
     */
    protected void initHitaoGoods(SizeInfoWrapper sizeInfoWrapper) {
        if (cart_listitem_brand_hitao_layout != null) {
            cart_listitem_brand_hitao_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置商品国家地区标志图
     *
     * @param url
     */
    private void setCountryFlag(View view, String url) {
        // 如果链接地址为正确的地址,则加载显示
        if (URLUtil.isValidUrl(url) && view != null) {
            AQuery aqForCountryImage = new AQuery(view);

            aqForCountryImage.id(view).image(url, true, true);
        }
    }

    /**
     * 展示活动信息（例如加车领赠品提示、免运费提示、商品降价提示）
     */
    protected void initFavActive(SizeInfoWrapper sizeInfoWrapper) {
        // When the wrapper has no promotion item, the layout is hidden and its text cleared, so a
        // recycled row does not keep another product's promotion text.
        if (sizeInfoWrapper.hasFavActiveItem) {
            cart_listitem_brand_favactive_layout.setVisibility(View.VISIBLE);
            cart_listitem_brand_favactive_tv
                    .setText(sizeInfoWrapper.favActiveDisplay);
        } else {
            cart_listitem_brand_favactive_layout.setVisibility(View.GONE);
            cart_listitem_brand_favactive_tv.setText(null);
        }
    }

    /**
     * Opens the product detail page for the wrapped size's product id.
     */
    protected void onGoodsItemClick(SizeInfoWrapper sizeInfoWrapper) {
        CartSupport.showProductDetail(mContext,
                sizeInfoWrapper.sizeInfo.productId);
    }

    /**
     * Checks the limit locally before any request. With num 3 and buyNumMax 3 it shows the
     * over-max tip and stops; with num 2 it asks the controller to set this size to "3". Success
     * only hides the progress indicator. This method never writes sizeInfo.num, so the shown count
     * changes only when the rows are rebuilt.
     */
    protected void incProductNum(final SizeInfo sizeInfo) {
        int num = NumberUtils.getInt(sizeInfo.num);
        int max = NumberUtils.getInt(sizeInfo.productInfo.buyNumMax);

        if (num >= max) {
            CartSupport.showError(mContext,
                    mContext.getResources().getString(
                            R.string.cart_tip_over_buymax));
            return;
        }

        CartSupport.showProgress(mContext);

        CartCreator
                .getCartController()
                .updateProductNumber(mContext, sizeInfo.productInfo.sizeId,
                        String.valueOf(num + 1), new VipAPICallback() {

                            @Override
                            public void onSuccess(Object data) {
                                CartSupport.hideProgress(mContext);
                            }

                            @Override
                            public void onFailed(VipAPIStatus error) {
                                // Progress is hidden on both outcomes, so the indicator shown
                                // before the request is closed whichever callback runs; only
                                // failure adds the error message.
                                CartSupport.hideProgress(mContext);
                                CartSupport.showError(mContext,
                                        error.getMessage());
                            }

                        });
    }

    /**
     * Mirror of incProductNum against buyNumMin. With num 1 and min 1 it shows the below-min tip
     * and sends nothing; with num 4 and min 1 it requests "3". Because the comparison is
     * inclusive, this method never requests a count below the minimum.
     */
    protected void decProductNum(final SizeInfo sizeInfo) {
        int num = NumberUtils.getInt(sizeInfo.num);
        int min = NumberUtils.getInt(sizeInfo.productInfo.buyNumMin);

        if (num <= min) {
            CartSupport.showError(mContext,
                    mContext.getResources().getString(
                            R.string.cart_tip_below_buymin));
            return;
        }

        CartSupport.showProgress(mContext);

        CartCreator
                .getCartController()
                .updateProductNumber(mContext, sizeInfo.productInfo.sizeId,
                        String.valueOf(num - 1), new VipAPICallback() {

                            @Override
                            public void onSuccess(Object data) {
                                CartSupport.hideProgress(mContext);
                            }

                            @Override
                            public void onFailed(VipAPIStatus error) {
                                CartSupport.hideProgress(mContext);
                                CartSupport.showError(mContext,
                                        error.getMessage());
                            }

                        });
    }

    /**
     * Asks for confirmation first. The left button has no listener, and only the right button
     * shows progress and sends the delete for this size id.
     */
    protected void doDeleteProduct(final SizeInfo sizeInfo) {
        CustomDialogBuilder builder = new CustomDialogBuilder(mContext);

        builder.text(R.string.cart_confirm_delete);
        builder.leftBtn(R.string.cart_submit_delete_cancle, null).rightBtn(
                R.string.cart_submit_delete,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CartSupport.showProgress(mContext);

                        CartCreator
                                .getCartController()
                                .deleteProduct(mContext,
                                        sizeInfo.productInfo.sizeId,
                                        new VipAPICallback() {

                                            @Override
                                            public void onSuccess(Object data) {
                                                CartSupport
                                                        .hideProgress(mContext);
                                            }

                                            @Override
                                            public void onFailed(
                                                    VipAPIStatus error) {
                                                CartSupport
                                                        .hideProgress(mContext);
                                                CartSupport.showError(mContext,
                                                        error.getMessage());
                                            }
                                        });
                    }
                }).build().show();
    }

    protected TextView cart_giftactive_tv;

    protected View getGiftActiveView(int position, View convertView,
                                     ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            v = inflater.inflate(R.layout.sdk_adapter_cart_main_listitem_giftactive_info, parent, false);
        }

        findGiftActiveViews(position, v);

        initGiftActive(position, v);

        return v;
    }

    protected View cart_giftactive_rootView;

    protected void findGiftActiveViews(int position, View convertView) {
        cart_giftactive_rootView = convertView;

        cart_giftactive_tv = (TextView) ViewHolderUtil.get(convertView,
                R.id.cart_giftactive_tv);
    }

    /**
     * The payload is a GiftActiveInfoWrapper; only its prepared giftActiveDisplay text is shown
     * here.
     */
    protected void initGiftActive(int position, View convertView) {
        GiftActiveInfoWrapper giftActiveInfoWrapper = (GiftActiveInfoWrapper) getItemData(position);

        cart_giftactive_tv.setText(giftActiveInfoWrapper.giftActiveDisplay);
    }

    // 额外活动行
    protected View extraActiveRootView;

    // 免运费信息
    protected TextView freeFee_tv;

    // 商品总价
    protected TextView priceTotal_tv;


    // 身份验证提示
    protected View cart_idcard_verify_tip_layout;

    // 代金券信息
    protected View gift_rl;
    /**
     * Coupon discount text, the cancel and modify links of the summary row, and the label that
     * opens coupon selection.
     */
    protected TextView price_red_extra, gift_cancel, gift_modify,
            cart_active_gift_label;
    protected View cart_active_gift_suggest_label;

    /**
     * Builds the per-supplier summary row. One SupplierInfo payload drives the free-shipping text,
     * the coupon block and the totals line.
     */
    protected View getExtraActiveView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            v = inflater.inflate(R.layout.sdk_adapter_cart_main_listitem_active_info, parent, false);
        }

        findExtraActiveViews(position, v);

        initExtraActive(position, v);

        return v;
    }

    /**
     * Stores the summary row's children in the shared fields. It also underlines the cancel and
     * modify links; as with the strike-through, OR-ing the flag keeps repeated binds from changing
     * it.
     */
    protected void findExtraActiveViews(int position, View convertView) {
        extraActiveRootView = convertView;

        freeFee_tv = (TextView) ViewHolderUtil.get(convertView,
                R.id.cart_active_free_fee_tv);

        priceTotal_tv = (TextView) ViewHolderUtil.get(convertView,
                R.id.cart_active_products_total_price);

        cart_idcard_verify_tip_layout = ViewHolderUtil.get(convertView,
                R.id.cart_idcard_verify_tip_layout);

        // 优惠券信息
        price_red_extra = (TextView) ViewHolderUtil.get(convertView,
                R.id.cart_active_gift_discount);
        gift_rl = ViewHolderUtil.get(convertView,
                R.id.cart_active_gift_rl);
        gift_cancel = (TextView) ViewHolderUtil.get(convertView,
                R.id.cart_active_gift_cancel);
        gift_modify = (TextView) ViewHolderUtil.get(convertView,
                R.id.cart_active_gift_modify);
        cart_active_gift_label = (TextView) ViewHolderUtil.get(convertView,
                R.id.cart_active_gift_label);
        cart_active_gift_suggest_label = ViewHolderUtil.get(convertView,
                R.id.cart_active_gift_suggest_label);

        // 加下划线
        gift_cancel.setPaintFlags(gift_cancel.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        gift_modify.setPaintFlags(gift_modify.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);

    }

    /**
     * Binds the supplier summary row. VIP suppliers get the free-shipping tip and the coupon
     * block, while others have both hidden. In either case the totals line is written afterwards.
     */
    protected void initExtraActive(int position, View convertView) {
        final SupplierInfo supplier = (SupplierInfo) getItemData(position);
        final SupplierInfo.Info supplierInfo = supplier.getInfo();

        // Clears any listener left from a previous bind before checkBuyMore4FreeShipping decides
        // whether to add one, so a reused row does not forward clicks for another supplier.
        freeFee_tv.setOnClickListener(null);
        // Tags the coupon container with this row's supplier info. The asynchronous usable-coupon
        // check in initGiftCart compares against this tag to detect that the view has since been
        // rebound.
        gift_rl.setTag(R.id.cart_active_gift_rl, supplierInfo);
        // The VIP branch makes the free-shipping view visible, then hides it again when the tip
        // text is empty. The hitao verification tip is hidden in both branches.
        if (supplierInfo.isVIPSupplier()) {
            // 免运费提示(唯品会商家所以其他商家不赠送)
            freeFee_tv.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(supplierInfo.freeFeeTips)) {
                // 不显示
                freeFee_tv.setVisibility(View.GONE);
            } else {
                freeFee_tv.setText(supplierInfo.freeFeeTips);
                checkBuyMore4FreeShipping(position, convertView, supplier);
            }
            // 身份验证
            if (cart_idcard_verify_tip_layout != null) {
                cart_idcard_verify_tip_layout.setVisibility(View.GONE);
            }
            // 代金券使用信息
            initGiftCart(supplierInfo);
        } else {
            gift_rl.setVisibility(View.GONE);
            freeFee_tv.setVisibility(View.GONE);
            if (cart_idcard_verify_tip_layout != null) {
                cart_idcard_verify_tip_layout.setVisibility(View.GONE);
            }
        }

        //判断是否有促销优惠;
        if (supplierInfo.amounts.hasPMSFav()) {
            //计算商品实际支持的优惠;
            double goodsDealFav = NumberUtils.getDouble(supplierInfo.amounts.goodsTotal)
                    - NumberUtils.getDouble(supplierInfo.amounts.payTotal);
            // Inside the promotion branch, the discount is goods total minus pay total, clamped at
            // 0 so a pay total above the goods total shows 0 rather than a negative amount. For
            // goods 100 and pay 85 the discount is 15.
            double dv = Math.max(goodsDealFav, 0);
            // 小数位数，最多两位
            int vn = 2;
            // Picks the fewest decimals, at most 2, that show dv exactly. 15.0 stops at i 0 with 0
            // decimals. 12.5 fails at i 0 and stops at i 1 (125.0) with 1 decimal. 12.34 passes
            // neither check, so vn keeps its initial 2.
            for (int i = 0; i < 2; i++) {
                double ni = Math.pow(10, i);
                double x = dv * ni;
                if (x == (int) x) {
                    vn = i;
                    break;
                }
            }
            // The formatted discount fills the middle slot of supplierFormulaFormat, between the
            // raw goods total and pay total strings.
            String dealFavDsp = NumberUtils.format(dv, vn);
            priceTotal_tv.setText(String.format(supplierFormulaFormat,
                    supplierInfo.amounts.goodsTotal, dealFavDsp,
                    supplierInfo.amounts.payTotal));
        } else {
            // Without a promotion discount, only the pay total is formatted, using the
            // single-price money format.
            priceTotal_tv.setText(String.format(goodsMoneyFormat,
                    supplierInfo.amounts.payTotal));
        }

    }

    /**
     * Reached only when a VIP supplier has a non-empty free-shipping tip. When the supplier allows
     * buying more for free shipping, tapping the tip opens that flow with the supplier's free-fee
     * brand id; otherwise the listener stays null, as initExtraActive left it.
     */
    protected void checkBuyMore4FreeShipping(final int position, final View convertView, final SupplierInfo supplier) {
        final SupplierInfo.Info supplierInfo = supplier.getInfo();

        if (supplierInfo.canBuyMore4FreeShipping()) {
            freeFee_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartSupport.buyMore4FreeShippingFee(mContext, supplierInfo.freeFeeBrandId);
                }
            });
        }
    }

    /**
     * 海淘订单,是否开启金额转换
     *
     * @return
     */
    protected boolean haiTaoTransEnabled() {
        // Reads the static CartConfig flag at call time, so a change to it takes effect on the
        // next call.
        return CartConfig.haiTaoTransEnabled;
    }

    /**
     * 代金券使用信息
     */
    protected void initGiftCart(final SupplierInfo.Info supplierInfo) {
        // The suggestion label is hidden on every bind. When the new usable-coupon API flag is
        // set, the whole coupon block is hidden and no listeners are attached for this row.
        cart_active_gift_suggest_label.setVisibility(View.GONE);
        if (VipPMSConfig.useNewUsableCouponAPI) {
            gift_rl.setVisibility(View.GONE);
            price_red_extra.setText(null);
            gift_cancel.setVisibility(View.GONE);
            gift_modify.setVisibility(View.GONE);
        } else {
            // In the other flow, the row depends on the promotion controller's current selection.
            // A valid selection shows the supplier's couponTotal as the discount, with cancel and
            // modify. Otherwise the block starts hidden and is revealed only if a usable coupon is
            // found.
            SelectPMSInfo selectPMSInfo = VipPMSCreator
                    .getVipPMSController().getCurrentUsedSelectPMSInfo();

            if (selectPMSInfo != null && selectPMSInfo.isValid()) {
                gift_rl.setVisibility(View.VISIBLE);
                price_red_extra.setText(mContext.getString(
                        R.string.cart_active_gift_discount,
                        supplierInfo.amounts.couponTotal));
                gift_cancel.setVisibility(View.VISIBLE);
                gift_modify.setVisibility(View.VISIBLE);
            } else {
                gift_rl.setVisibility(View.GONE);
                price_red_extra.setText(null);
                gift_cancel.setVisibility(View.GONE);
                gift_modify.setVisibility(View.GONE);

                // 加载可用代金券
                UsablePMSParam usablePMSRequest = new UsablePMSParam();
                // The request carries the supplier id and both totals so the controller can judge
                // which coupons apply to this supplier's amounts.
                usablePMSRequest.supplierId = supplierInfo.supplierId;
                usablePMSRequest.goodsTotal = supplierInfo.amounts.goodsTotal;
                usablePMSRequest.payTotal = supplierInfo.amounts.payTotal;

                // 将局部变量转换成final类型，以便在匿名类中使用
                final View giftRlCopy = gift_rl;

                // The check answers later, by which time the shared gift_rl field may point at
                // another row's view; that is why the captured local giftRlCopy is used. The tag
                // comparison adds a second guard: if this view was rebound to a different
                // supplier, the reference no longer matches and the view stays hidden.
                VipPMSCreator.getVipPMSController().checkUsablePMS(
                        mContext, usablePMSRequest,
                        new CheckUsablePMSCallback() {

                            @Override
                            public void callback(boolean hasUsablePMS,
                                                 Object... obj) {
                                if (hasUsablePMS && giftRlCopy.getTag(
                                        R.id.cart_active_gift_rl) == supplierInfo) {
                                    giftRlCopy.setVisibility(View.VISIBLE);
                                }
                            }
                        });
            }
            // Cancel clears the current selection through the controller. The adapter changes no
            // views here; the row reads the selection again on its next bind.
            gift_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPMSCreator.getVipPMSController().cancelUse(mContext);
                }
            });

            // The label and the modify link share one listener. It rebuilds the request from the
            // captured supplier info at click time and opens coupon selection.
            OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UsablePMSParam usablePMSRequest = new UsablePMSParam();
                    usablePMSRequest.supplierId = supplierInfo.supplierId;
                    usablePMSRequest.goodsTotal = supplierInfo.amounts.goodsTotal;
                    usablePMSRequest.payTotal = supplierInfo.amounts.payTotal;
                    VipPMSCreator.getVipPMSController().enterSelectPMS(
                            mContext, usablePMSRequest,
                            new SelectPMSCallback() {

                                @Override
                                public void onUserCancel() {

                                }

                                @Override
                                public void onSelected(
                                        SelectPMSInfo selectPMSInfo) {

                                }
                            });
                }
            };

            cart_active_gift_label.setOnClickListener(listener);
            gift_modify.setOnClickListener(listener);
        }
    }

    /**
     * Builds the empty-cart row. The go-home listener is set on every bind, replacing the previous
     * one on a reused view.
     */
    public View getEmptyCartView(int position, View convertView,
                                 ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            v = inflater.inflate(R.layout.cart_empty, parent, false);
        }

        v.findViewById(R.id.tv_cart_main_empty_gohome).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CartSupport.goHome(mContext);
                    }
                });

        return v;
    }

    /**
     * Visibility and the bottom background are set on each bind rather than left to the layout's
     * defaults. Tapping the row opens the warning dialog.
     */
    protected View getHitaoInvoiceTipView(int position, View convertView,
                                          ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);

            v = inflater.inflate(R.layout.sdk_cart_idcard_verify_tip, parent,
                    false);

        }

        v.setVisibility(View.VISIBLE);
        v
                .setBackgroundResource(R.drawable.sdk_cart_goodslist_item_btm);

        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hitaoInvoiceWarning();
            }
        });

        return v;
    }

    /**
     * Shows the hitao warning text with a single confirm button that has no listener of its own.
     */
    protected void hitaoInvoiceWarning() {

        CustomDialogBuilder builder = new CustomDialogBuilder(mContext);

        builder.text(R.string.sdk_cart_hitao_warning_tip);
        builder.leftBtn(R.string.sdk_cart_hitao_warning_tip_confirm, null)
                .build().show();

    }

    /**
     * The history header row has no data binding; the inflated or reused layout is returned as is.
     */
    public View getHistoryCartSectionView(int position, View convertView,
                                          ViewGroup parent) {

        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            v = inflater.inflate(R.layout.sdk_adapter_cart_history_section, parent, false);
        }

        return v;
    }

    /**
     * Child views of the history row being bound, shared and overwritten the same way as the
     * goods-row fields.
     */
    protected View rootView_History;
    protected CustomLoadingImageView product_iv_History;
    protected TextView productName_tv_History;
    protected TextView brandName_tv_History;
    protected TextView price_ori_tv_History;
    protected TextView price_sale_tv_History;
    protected TextView sizeInfo_tv_History;
    protected TextView product_op_tv_History;
    protected ImageView product_del_iv_History;

    /**
     * Builds a history item. findHistoryCartItemView fills the _History fields that
     * initHistoryGoodsViewData reads, so the two must run in that order on the same view.
     */
    public View getHistoryCartItemView(int position, View convertView,
                                       ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            v = inflater.inflate(R.layout.sdk_adapter_cart_main_historyitem_goods_info, parent, false);
        }

        findHistoryCartItemView(position, v, parent);

        initHistoryGoodsViewData(position, v, parent);

        return v;
    }

    /**
     * 查找历史购物车商品行的控件
     *
     * @param position
     * @param convertView
     * @param parent
     */
    protected void findHistoryCartItemView(int position, View convertView,
                                           ViewGroup parent) {
        // Children are found with findViewById on each bind, and the strike-through is OR-ed in so
        // repeated binds keep a single flag.
        rootView_History = convertView;

        product_iv_History = (CustomLoadingImageView) convertView
                .findViewById(R.id.cart_listitem_product_image_iv);
        productName_tv_History = (TextView) convertView
                .findViewById(R.id.cart_listitem_product_name_tv);
        brandName_tv_History = (TextView) convertView
                .findViewById(R.id.cart_listitem_brand_name_tv);
        sizeInfo_tv_History = (TextView) convertView
                .findViewById(R.id.cart_listitem_size_info_tv);
        price_ori_tv_History = (TextView) convertView
                .findViewById(R.id.cart_listitem_price_ori_tv);
        // 加中划线
        price_ori_tv_History.setPaintFlags(price_ori_tv_History.getPaintFlags()
                | Paint.STRIKE_THRU_TEXT_FLAG);
        price_sale_tv_History = (TextView) convertView
                .findViewById(R.id.cart_listitem_price_sale_tv);
        product_del_iv_History = (ImageView) convertView
                .findViewById(R.id.cart_listitem_product_del_iv);
        product_op_tv_History = (TextView) convertView
                .findViewById(R.id.cart_history_op_btn);
    }

    /**
     * Reads the HistorySizeInfoWrapper straight from mContentData; the history-item row type fixes
     * the payload type.
     */
    public void initHistoryGoodsViewData(int position, View convertView,
                                         ViewGroup parent) {
        final HistorySizeInfoWrapper historySizeInfoWrapper = (HistorySizeInfoWrapper) mContentData
                .get(position).data;

        // 列表最后一个cell做下圆角样式
        if (historySizeInfoWrapper.index == historySizeInfoWrapper.total - 1) {
            // Inside the last-row check, with total 4 only index 3 gets the bottom rounded
            // background, and indexes 0 to 2 get the middle one. A total of 0 compares against -1
            // and matches no index.
            rootView_History
                    .setBackgroundResource(R.drawable.sdk_cart_goodslist_item_btm);
        } else {
            rootView_History
                    .setBackgroundResource(R.drawable.sdk_cart_goodslist_item_mid);
        }

        // A row click opens the product detail using the captured wrapper, so it is unaffected by
        // later binds.
        rootView_History.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onHistoryGoodsItemClick(historySizeInfoWrapper);
            }
        });

        GoodsModel goodsModel = historySizeInfoWrapper.sizeInfo.productInfo;
        // 商品名称
        productName_tv_History.setText(goodsModel.name);
        // 品牌名称
        brandName_tv_History.setText(goodsModel.brandName);
        // 原价
        price_ori_tv_History.setText(String.format(goodsMoneyFormat,
                goodsModel.marketPrice));
        // 特价
        price_sale_tv_History.setText(String.format(goodsMoneyFormat,
                goodsModel.jalsaliaPrice));

        sizeInfo_tv_History.setText(goodsModel.sizeName);

        // AQuery is rooted at the history row so the image id resolves inside it, with the same
        // memory and file caching flags as goods rows.
        aqForGoods = new AQuery(rootView_History);

        // 图片加载
        aqForGoods.id(R.id.cart_listitem_product_image_iv).image(
                goodsModel.litterImage, true, true);

        // Re-buy is offered only when the size can be bought again. Otherwise the button shows the
        // sold-out label, is disabled, and has its listener cleared so a reused row cannot re-add
        // an earlier row's item.
        if (historySizeInfoWrapper.sizeInfo.canReBuy()) {
            product_op_tv_History.setText(cart_history_rebuy_label);
            product_op_tv_History.setEnabled(true);
            product_op_tv_History.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doAddHistoryProduct(historySizeInfoWrapper);
                }
            });
        } else {
            product_op_tv_History.setText(cart_history_sellover_label);
            product_op_tv_History.setEnabled(false);
            product_op_tv_History.setOnClickListener(null);
        }

        // Delete is wired on every bind and goes through a confirmation dialog before any request.
        product_del_iv_History.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doDeleteHistoryProduct(historySizeInfoWrapper);
            }
        });

    }

    protected void onHistoryGoodsItemClick(
            HistorySizeInfoWrapper historySizeInfoWrapper) {
        CartSupport.showProductDetail(mContext,
                historySizeInfoWrapper.sizeInfo.productId);
    }

    /**
     * Adds one unit (quantity "1") of the history size to the cart. mContext is copied to a final
     * local for the callbacks, and both callbacks call the base VipAPICallback methods after their
     * own handling.
     */
    protected void doAddHistoryProduct(
            HistorySizeInfoWrapper historySizeInfoWrapper) {
        final Context context = mContext;
        CartSupport.showProgress(context);

        CartCreator
                .getCartController()
                .addToCart(context,
                        historySizeInfoWrapper.sizeInfo.productInfo.sizeId,
                        "1", new VipAPICallback() {

                            @Override
                            public void onSuccess(Object data) {
                                CartSupport.hideProgress(context);
                                super.onSuccess(data);
                            }

                            @Override
                            public void onFailed(VipAPIStatus error) {
                                CartSupport.hideProgress(context);
                                CartSupport.showError(context,
                                        error.getMessage());
                                super.onFailed(error);
                            }

                        });
    }

    /**
     * Confirmation flow like doDeleteProduct, but the confirm button calls deleteCartHistory for
     * the size id; the cancel button has no listener.
     */
    protected void doDeleteHistoryProduct(
            final HistorySizeInfoWrapper historySizeInfoWrapper) {
        CustomDialogBuilder builder = new CustomDialogBuilder(mContext);

        builder.text(R.string.cart_history_confirm_delete);
        builder
                .leftBtn(R.string.cart_submit_delete_history_cancle, null)
                .rightBtn(R.string.cart_submit_delete_history,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                final Context context = mContext;
                                CartSupport.showProgress(context);
                                CartCreator
                                        .getCartController()
                                        .deleteCartHistory(
                                                context,
                                                historySizeInfoWrapper.sizeInfo.productInfo.sizeId,
                                                new VipAPICallback() {

                                                    @Override
                                                    public void onSuccess(
                                                            Object data) {
                                                        CartSupport
                                                                .hideProgress(context);
                                                    }

                                                    @Override
                                                    public void onFailed(
                                                            VipAPIStatus error) {
                                                        CartSupport
                                                                .hideProgress(context);
                                                        CartSupport
                                                                .showError(
                                                                        context,
                                                                        error
                                                                                .getMessage());
                                                    }
                                                });
                            }
                        }).build().show();
    }

    /**
     * One list row: type picks the layout and the getView branch, and data is the payload that
     * branch casts. From the casts here, supplier section and summary rows carry SupplierInfo,
     * goods rows SizeInfoWrapper, gift rows GiftActiveInfoWrapper, history items
     * HistorySizeInfoWrapper, and coupon rows CartInfo. The empty, hitao tip and history header
     * rows do not read data.
     */
    public static class CartDataItem {
        public static final int TYPE_SUPPLIER_SECTION = 0;// 供应商分组行
        public static final int TYPE_GOODS = 1;// 商品信息行
        public static final int TYPE_GIFTACTIVE = 2;// 赠品行
        public static final int TYPE_EXTRA_ACTIVE = 3;// 活动汇总行
        public static final int TYPE_HITAO_INVOICE_TIP = 4;//海淘购物车的身份验证提示
        public static final int TYPE_CART_HISTORY_SECTION_START = 5;// 历史购物分组行
        public static final int TYPE_CART_HISTORY_ITEM = 6;// 历史购物商品信息
        public static final int TYPE_CART_EMPTY = 7;// 购物车为空
        public static final int TYPE_CART_PMS_INFO = 8;// 优惠券-奖金相关信息
        public int type;
        public Object data;

        /**
         * Must be one more than the largest type constant (8 here); getViewTypeCount returns it.
         */
        public static final int TYPE_COUNT = 9;
    }

    /**
     * Payload of a goods row. In this adapter indexInSupplier picks the background, isLast
     * controls the separator, and hasFavActiveItem decides whether favActiveDisplay is shown.
     */
    public static class SizeInfoWrapper {
        public SizeInfo sizeInfo;
        public List<ActiveInfo> favActive;
        public String favActiveDisplay;
        public boolean hasFavActiveItem;
        // 是否购物车中一个供应商内的最后一件商品
        public boolean isLast;
        // 在供应商内的位置
        public int indexInSupplier;
        // 在品牌内内的位置
        public int indexInBrand;
        // 是否显示上的最后一件（其后是活动行）/ 是否供应商内真正的最后一件
        public boolean isVisualLast;
        public boolean isRealLast;
    }

    /**
     * 赠品活动
     */
    public static class GiftActiveInfoWrapper {
        public List<ActiveInfo> giftActive;
        public String giftActiveDisplay;
        public boolean hasGiftActiveItem;
        public ActiveInfo activeInfo;
        /**
         * Starts as an empty list, so reading it does not yield null unless it is reassigned.
         */
        public List<String> brandIds = new ArrayList<String>();
        public boolean isShowRealLine;
    }

    /**
     * Payload of a history item row. index and total, a 0-based position and the row count, decide
     * which row is last and gets the bottom background.
     */
    public static class HistorySizeInfoWrapper {
        public int index;
        public int total;
        public SizeInfo sizeInfo;
        public boolean isHideLine;
    }

    /**
     * cart统计
     */
    private static void CpEventTrigWithJsonProperty(String key, String jp_key, String jp_value) {
        // Forwards an event name with one JSON key/value property; the quantity and delete buttons
        // pass the cart_sequence_id key with the user's cart id.
        CpEvent.trigWithJsonKeyValuePair(key, jp_key, jp_value);
    }

    /**
     * Builds the coupon and bonus row for a CartInfo payload, using the same inflate, find, init
     * order as the other rows.
     */
    protected View getPMSInfoView(int position, View convertView,
                                  ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            v = inflater.inflate(R.layout.sdk_adapter_cart_main_listitem_pms_info,
                    parent, false);
        }
        findPMSInfoView(position, v, parent);
        initPMSInfoView(position, v, parent);
        return v;
    }

    /**
     * 使用优惠券和奖金功能界面;
     */
    protected View cart_pms_info_rl;
    //优惠券;
    protected View sdk_adapter_cart_main_listitem_pms_coupon;
    /**
     * Label that also opens coupon selection; initPMSInfoView switches its text between the
     * current-use label and the default label.
     */
    protected TextView cart_use_pms_label;
    protected View cart_use_pms_detail_layout;
    protected TextView cart_pms_discount;
    protected View cart_pms_cancel;
    protected View cart_pms_modify;
    protected TextView cart_pms_usable_num;
    //奖金;
    protected View sdk_adapter_cart_main_listitem_pms_bonus;
    protected ImageView cart_pms_bonus_selected;
    //优惠券;
    protected ImageView cart_pms_coupon_selected;
    protected TextView cart_pms_bonus_des;
    protected ImageView cart_pms_bonus_enough;
    //奖金;
    protected View cart_pms_bonus_content;
    //优惠券;
    protected View cart_use_pms_layout;
    //奖金使用;
    protected TextView cart_pms_bonus_btn;

    /**
     * Looks up each child with findViewById on the row and stores it in the shared fields that
     * initPMSInfoView reads right afterwards.
     */
    protected void findPMSInfoView(int position, View convertView, ViewGroup parent) {
        cart_pms_info_rl = convertView;
        //优惠券;
        sdk_adapter_cart_main_listitem_pms_coupon = cart_pms_info_rl.findViewById(R.id.sdk_adapter_cart_main_listitem_pms_coupon);
        //奖金;
        sdk_adapter_cart_main_listitem_pms_bonus = cart_pms_info_rl.findViewById(R.id.sdk_adapter_cart_main_listitem_pms_bonus);
        //用于表明是否选择;
        cart_pms_bonus_selected = (ImageView) cart_pms_info_rl.findViewById(R.id.cart_pms_bonus_selected);
        cart_pms_coupon_selected = (ImageView) cart_pms_info_rl.findViewById(R.id.cart_pms_coupon_selected);
        cart_pms_bonus_des = (TextView) cart_pms_info_rl.findViewById(R.id.cart_pms_bonus_des);
        cart_pms_bonus_enough = (ImageView) cart_pms_info_rl.findViewById(R.id.cart_pms_bonus_enough);
        cart_pms_bonus_btn = (TextView) cart_pms_info_rl.findViewById(R.id.cart_pms_bonus_btn);
        //布局使用;
        cart_pms_bonus_content = cart_pms_info_rl.findViewById(R.id.cart_pms_bonus_content);
        cart_use_pms_layout = cart_pms_info_rl.findViewById(R.id.cart_use_pms_layout);
        cart_use_pms_label = (TextView) cart_pms_info_rl.findViewById(R.id.cart_use_pms_label);
        cart_use_pms_detail_layout = cart_pms_info_rl.findViewById(R.id.cart_use_pms_detail_layout);
        cart_pms_discount = (TextView) cart_pms_info_rl.findViewById(R.id.cart_pms_discount);
        cart_pms_cancel = cart_pms_info_rl.findViewById(R.id.cart_pms_cancel);
        cart_pms_modify = cart_pms_info_rl.findViewById(R.id.cart_pms_modify);
        cart_pms_usable_num = (TextView) cart_pms_info_rl.findViewById(R.id.cart_pms_usable_num);
    }

    /**
     * Binds the CartInfo row. The coupon container and label both open coupon selection with a
     * request built from the cart info at click time, and the bonus container opens the bonus
     * screen.
     */
    protected void initPMSInfoView(int position, View convertView, ViewGroup parent) {
        final CartInfo cartInfo = (CartInfo) getItemData(position);
        //优惠券跳转到选择优惠券页;
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                UsablePMSParam usablePMSRequest = new UsablePMSParam();
                usablePMSRequest.supplierId = cartInfo.getSupplierIdForPMS();
                usablePMSRequest.goodsTotal = cartInfo.getGoodsTotal();
                usablePMSRequest.payTotal = cartInfo.getPayTotal();
                VipPMS.enterSelectPMS(mContext,
                        usablePMSRequest, new SelectPMSCallback() {

                            @Override
                            public void onUserCancel() {

                            }

                            @Override
                            public void onSelected(
                                    SelectPMSInfo selectPMSInfo) {

                            }
                        });
            }
        };
        sdk_adapter_cart_main_listitem_pms_coupon.setOnClickListener(listener);
        cart_use_pms_label.setOnClickListener(listener);
        sdk_adapter_cart_main_listitem_pms_bonus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VipPMS.enterBonus(mContext);
            }
        });
        // The selection-dependent state is reset first, with the detail hidden and the usable
        // count hidden and cleared. The branch below then shows only what applies, so a reused row
        // carries nothing over.
        SelectPMSInfo selectPMSInfo = VipPMS
                .getCurrentUsedSelectPMSInfo();
        cart_use_pms_detail_layout.setVisibility(View.GONE);
        cart_pms_usable_num.setVisibility(View.GONE);
        cart_pms_usable_num.setText(null);
        if (selectPMSInfo != null && selectPMSInfo.isValid()) {
            int pmsCount = 0;
            cart_use_pms_detail_layout.setVisibility(View.VISIBLE);
            switch (selectPMSInfo.getType()) {
                case Coupon:
                    break;
            }
            cart_use_pms_label.setText(mContext.getResources().getString(R.string.cart_active_pms_curused_label,
                    pmsCount));
            // The discount shown is the cart's couponTotal. Cancel stays hidden while modify is
            // shown, and modify reopens coupon selection through the shared listener.
            cart_pms_discount.setText(mContext.getString(R.string.cart_active_gift_discount, cartInfo.cartInfo.amounts.couponTotal));
            cart_pms_cancel.setVisibility(View.GONE);
            cart_pms_modify.setVisibility(View.VISIBLE);

            cart_pms_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPMS.cancelUse(mContext);
                }
            });
            cart_pms_modify.setOnClickListener(listener);
        } else {
            // With no valid selection, the default label is shown, cancel and modify are hidden
            // with their listeners cleared, and the usable-coupon hint may be turned back on.
            cart_use_pms_label.setText(mContext.getResources().getString(R.string.cart_active_pms_label));
            cart_pms_discount.setText(null);
            cart_pms_cancel.setVisibility(View.GONE);
            cart_pms_modify.setVisibility(View.GONE);
            cart_pms_cancel.setOnClickListener(null);
            cart_pms_modify.setOnClickListener(null);
            //优惠券显示文案信息
            checkShowUsablePMSNum(position, convertView, parent, cartInfo, cart_pms_usable_num);
        }
    }

    /**
     * Formats each coupon with the coupon label format (favour amount, favour description, name)
     * and joins the results with newlines. A null or empty list gives an empty string, one coupon
     * gives one line, and three coupons give three lines separated by two newlines. Handling the
     * first item before the loop avoids a leading or trailing newline.
     */
    protected String generateCouponDisplayInfo(List<CouponItem> couponList) {
        String fmt = mContext.getResources().getString(
                R.string.cart_pms_coupon_label);
        String rv = "";
        if (couponList != null && !couponList.isEmpty()) {
            CouponItem coupon = couponList.get(0);
            rv += String
                    .format(fmt, coupon.getCouponFav(), coupon.couponFavDesc, coupon.couponName);
            for (int idx = 1; idx < couponList.size(); ++idx) {
                rv += "\n";
                coupon = couponList.get(idx);
                rv += String.format(fmt, coupon.getCouponFav(), coupon.couponFavDesc, coupon.couponName);
            }
        }
        return rv;
    }

    /**
     * 检测显示可用代金券的数量
     */
    protected void checkShowUsablePMSNum(int position, View convertView, ViewGroup parent, CartInfo cartInfo,
                                         TextView cart_pms_usable_num) {
        // Only ever makes the hint visible, so hiding it depends on the caller resetting it first,
        // as initPMSInfoView does. With usablePMSInfo null or a coupon count of 0, the hint stays
        // hidden.
        if (cartInfo.usablePMSInfo != null && cartInfo.usablePMSInfo.couponCount() > 0) {
            cart_pms_usable_num.setVisibility(View.VISIBLE);
            cart_pms_usable_num.setText(mContext.getResources().getString(R.string.cart_pms_usable_num_label,
                    cartInfo.usablePMSInfo.totalCount()));
        }
    }
}
