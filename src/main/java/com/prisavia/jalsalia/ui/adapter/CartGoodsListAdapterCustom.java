/*
 * Shows the shopping cart list: normal goods grouped by supplier, the supplier rows, coupon and
 * usable-offer rows, special-activity rows, history items and one advert row at the end. It builds
 * on CartGoodsListAdapter by overriding its data transfer, item lookup and per-row find/init
 * hooks. It also logs statistics events for quantity, delete and history add-back actions. For
 * each row kind a find method first stores that row's child views in adapter fields, then the
 * matching init method reads those fields. The find must therefore run before the init for the
 * same row, or the init works on another row's views.
 */
package com.prisavia.jalsalia.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.LevelListDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.jalsalia.AppInit;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.productdetail.ProductDetail;
import com.prisavia.jalsalia.ui.activity.RecommendGoodsActivity;
import com.prisavia.jalsalia.ui.control.AdController;
import com.prisavia.jalsalia.ui.control.ZdCartController;
import com.prisavia.jalsalia.ui.helper.ZdCommonType;
import com.prisavia.jalsalia.ui.widget.AdLoopView;
import com.prisavia.jalsalia.ui.widget.showcase.ShowCase;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.model.entity.cart.ActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.PmsListEntity;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.vippms.VipPMS;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.model.CouponItem;

import java.math.BigDecimal;
import java.util.List;

/**
 * 自定义的CartGoodsListAdapter
 * 
 * @see CartGoodsListAdapter
 */
public class CartGoodsListAdapterCustom extends CartGoodsListAdapter {

    /**
     * Helper that flattens the controller's supplier groups and history items into mContentData;
     * only transferData calls it.
     */
    protected CartAdapterDataTransferCustom mCartAdapterDataTransferCustom = new CartAdapterDataTransferCustom();

    /**
     * View type of the single advert row that transferData appends after all other rows.
     */
    private static final int TYPE_CART_AD_INFO = 9;

    public CartGoodsListAdapterCustom(Context context) {
        super(context);
        cart_favtotalmoney = context.getResources().getString(R.string.cart_favtotalmoney);
    }
    
    private String cart_favtotalmoney;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int typeItem = getItemViewType(position);
        switch (typeItem) {
        case TYPE_CART_AD_INFO:
            convertView = getAdLopView(position, convertView, parent);
            break;
        default:
            convertView = super.getView(position, convertView, parent);
            break;
        }
        return convertView;
    }

    @Override
    protected void onGoodsItemClick(SizeInfoWrapper sizeInfoWrapper) {
        // Opens the product detail page tagged with the cart page type. The history handler below
        // passes the history-cart page type instead.
        ProductDetail.startMe(mContext, ZdCommonType.EPageListType.e_PageTypeName_Cart,
                sizeInfoWrapper.sizeInfo.productId, "", true, 5);
    }

    @Override
    protected void onHistoryGoodsItemClick(HistorySizeInfoWrapper historySizeInfoWrapper) {
        ProductDetail.startMe(mContext, ZdCommonType.EPageListType.e_PageTypeName_HistoryCart,
                historySizeInfoWrapper.sizeInfo.productId, "", true, 5);
    }

    @Override
    protected void transferData() {
        // The list is rebuilt from scratch on each transfer, so rows never pile up across
        // refreshes.
        mContentData.clear();
        // The cast requires the cart controller from CartCreator to be a ZdCartController, since
        // only that type provides getPmsList here.
        mCartAdapterDataTransferCustom.transfer(mContentData, ((ZdCartController) CartCreator.getCartController()).getPmsList(), CartCreator.getCartController().getHistorySizeInfoList());
        // The advert row is added only when the transfer produced at least one row, so an empty
        // cart shows no advert.
        if (mContentData != null && mContentData.size() > 0) {
            CartDataItem cartDataItem = new CartDataItem();
            cartDataItem.type = TYPE_CART_AD_INFO;
            cartDataItem.data = null;
            mContentData.add(cartDataItem);
        }
    }

    @Override
    protected Object getItemData(int position) {
        // Supplier and supplier activity rows carry the PmsListEntity; the base reads its supplier.
        Object data = super.getItemData(position);
        // Any other row data, such as a goods or history wrapper, is passed through unchanged.
        return data instanceof PmsListEntity ? ((PmsListEntity) data).zhengdianSupplier : data;
    }

    @Override
    public int getViewTypeCount() {
        // One extra view type for the advert row on top of the base adapter's types.
        return super.getViewTypeCount() + 1;
    }

    // 列表末尾的广告条目，仅在首次创建时加载广告
    protected View getAdLopView(int position, View convertView, ViewGroup parent) {
        // The advert is loaded only when the row view is first inflated. A recycled convertView
        // keeps its loaded advert and is returned as it is.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cart_ad, parent, false);
            AdLoopView loopView = (AdLoopView) convertView.findViewById(R.id.advert_view);
            // The loop view gets an Activity only when the adapter's context is one; otherwise
            // that call is skipped.
            if (mContext instanceof Activity) {
                loopView.setActivity((Activity) mContext);
            }
            new AdController(mContext, loopView, "211").loadAd();
        }
        return convertView;
    }

    //------------------------------------------商品条目----供应商区域----begin------------------------
    private View free_shipping_icon;

    @Override
    protected void findSupplierSectionViews(int position, View convertView) {
        super.findSupplierSectionViews(position, convertView);
        // Kept in a field so initSupplierSection, which runs after this, can toggle it for the
        // same row.
        free_shipping_icon = convertView.findViewById(R.id.free_shipping_icon);
    }

    @Override
    protected void initSupplierSection(int position, View convertView) {
        super.initSupplierSection(position, convertView);
        // Supplier rows carry a PmsListEntity as their data; the cast fails for any other row
        // type.
        PmsListEntity pmsListEntity = (PmsListEntity) mContentData.get(position).data;
        SupplierInfo supplierInfo = pmsListEntity.zhengdianSupplier;
        // Prefixes the supplier text the base just set with the temporary cart number. For
        // example, number 2 and base text "X" give "订单2-由 X". The base call must run first, or an
        // older row's text would be prefixed.
        String supplierTips = "订单" + supplierInfo.tempCartNumber + "-由 " + supplier_tv.getText().toString();
        supplier_tv.setText(supplierTips);
        // Set in both branches because the view may be recycled from a row with the other state.
        if (pmsListEntity.free) {
            free_shipping_icon.setVisibility(View.VISIBLE);
        } else {
            free_shipping_icon.setVisibility(View.GONE);
        }
    }
    //------------------------------------------商品条目----供应商区域----end------------------------

    //------------------------------------------正常购买商品数据----begin------------------------
    protected View mGoodsDashedLine;
    protected View mSeparateView;

    @Override
    protected void findSingleGoodsViews(int position, View convertView) {
        super.findSingleGoodsViews(position, convertView);
        // The dashed line and separator view are looked up once per row view and read by
        // initSingleGoods.
        mGoodsDashedLine = ViewHolderUtil.get(convertView, R.id.cart_listitem_dashed_line);
        mSeparateView = ViewHolderUtil.get(convertView, R.id.cart_listitem_separate_view);
    }

    @Override
    protected void initSingleGoods(int position, View convertView) {
        super.initSingleGoods(position, convertView);
        // Goes through getItemData, which returns goods wrappers unchanged, so the cast to
        // SizeInfoWrapper holds for goods rows.
        SizeInfoWrapper sizeInfoWrapper = (SizeInfoWrapper) getItemData(position);
        // At most one divider shows per item. A middle item shows the dashed line. A visually last
        // item that is not really last shows the separate view. The real last item shows
        // seperate_line.
        ViewUtils.setViewVisibility(mGoodsDashedLine, !sizeInfoWrapper.isVisualLast);
        ViewUtils.setViewVisibility(mSeparateView, sizeInfoWrapper.isVisualLast && !sizeInfoWrapper.isRealLast);
        ViewUtils.setViewVisibility(seperate_line, sizeInfoWrapper.isRealLast);
    }
    //------------------------------------------正常购买商品数据----end------------------------

    //------------------------------------------优惠券信息----begin------------------------
    TextView txt_coupon_usable_count_zero;

    @Override
    protected void findPMSInfoView(int position, View convertView, ViewGroup parent) {
        super.findPMSInfoView(position, convertView, parent);
        // The zero-usable label is stored here and shown or hidden later by checkShowUsablePMSNum.
        txt_coupon_usable_count_zero = (TextView) convertView.findViewById(R.id.cart_pms_usable_zero);
    }

    @Override
    protected String generateCouponDisplayInfo(List<CouponItem> couponItemList) {
        // Each coupon fills the same format with its fav value, fav description and name.
        String format = mContext.getResources().getString(R.string.cart_pms_coupon_label);
        String couponDisplay = "";
        // A null or empty list gives an empty string.
        if (couponItemList != null && !couponItemList.isEmpty()) {
            CouponItem couponItem = couponItemList.get(0);
            couponDisplay += String.format(format, couponItem.getCouponFav(), couponItem.couponFavDesc, couponItem.couponName);
            // Lines are joined with "\n" and none follows the last one. For example, two coupons
            // give "A\nB".
            for (int i = 1; i < couponItemList.size(); i++) {
                couponDisplay = couponDisplay + "\n";
                couponItem = couponItemList.get(i);
                couponDisplay += String.format(format, couponItem.getCouponFav(), couponItem.couponFavDesc, couponItem.couponName);
            }
        }
        return couponDisplay;
    }

    @Override
    protected void initPMSInfoView(int position, View convertView, ViewGroup parent) {
        super.initPMSInfoView(position, convertView, parent);
        // Without a valid current selection, the else branch shows the plain offer label with no
        // count.
        SelectPMSInfo selectPMSInfo = VipPMS.getCurrentUsedSelectPMSInfo();
        if (selectPMSInfo != null && selectPMSInfo.isValid()) {
            int usedCount = 0;
            // Only the Coupon type counts selections, as the number of selected coupons, or 0 when
            // that list is null. Any other type keeps the count at 0.
            switch (selectPMSInfo.getType()) {
            case Coupon:
                usedCount = selectPMSInfo.selectedCoupon == null ? 0 : selectPMSInfo.selectedCoupon.size();
                break;
            default:
                break;
            }
            String numStr = usedCount + "";
            // The count is formatted into the label resource; numStr is the same count as text,
            // used to find it again in the label.
            String curused_label = mContext.getResources().getString(R.string.cart_active_pms_curused_label, usedCount);
            try {
                SpannableString ss = new SpannableString(curused_label);
                // Colors the first match of the count in the label, all of its digits. If the
                // number is not found, indexOf returns -1 and setSpan throws. The catch then shows
                // the label without color.
                int startIndex = curused_label.indexOf(numStr);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff483a")), startIndex, startIndex + numStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                cart_use_pms_label.setText(ss);
            } catch (Exception e) {
                cart_use_pms_label.setText(curused_label);
            }
        } else {
            cart_use_pms_label.setText(mContext.getResources().getString(R.string.cart_active_pms_label));
        }
    }
    //------------------------------------------优惠券信息----end------------------------

    //------------------------------------------附加信息----begin------------------------
    @Override
    protected void initExtraActive(int position, View convertView) {
        super.initExtraActive(position, convertView);

        // Same PmsListEntity row data as the supplier section; its supplier info holds the amounts
        // used below.
        PmsListEntity listEntity = (PmsListEntity) mContentData.get(position).data;
        SupplierInfo supplierInfo = listEntity.zhengdianSupplier;
        SupplierInfo.Info info = supplierInfo.getInfo();

        // The free-fee text is always hidden for these rows, whatever the base set.
        freeFee_tv.setVisibility(View.GONE);

        // With offers, the row shows goods total, activity discount and the price after the cut.
        // Without offers, it shows only the goods total.
        if (info.amounts.hasPMSFav()) {//有优惠活动或者有优惠券时显示供应商产生的计算公式明细
            // Rounded to cents, without trailing zeros. For example, goodsTotal "100.5" minus
            // activeFavTotal "20" shows 80.5, and "100" minus "20" shows 80.
            String cutPrice = new BigDecimal(NumberUtils.format(NumberUtils.getDouble(info.amounts.goodsTotal)
                    - NumberUtils.getDouble(info.amounts.activeFavTotal), 2)).stripTrailingZeros().toPlainString();

            priceTotal_tv.setText(String.format(supplierFormulaFormat, info.amounts.goodsTotal, info.amounts.activeFavTotal, cutPrice));
        } else {
            priceTotal_tv.setText(String.format(goodsMoneyFormat, info.amounts.goodsTotal));
        }
    }
    //------------------------------------------附加信息----end------------------------

    //-------------------------------可用优惠数量---begin---------------------------
    @Override
    protected void checkShowUsablePMSNum(int position, View convertView, ViewGroup parent, CartInfo cartInfo, TextView cart_pms_usable_num) {
        // Exactly one of the two labels is visible. A null usable-offer info or a total of 0 shows
        // the zero label; otherwise the count label shows with the total.
        if (cartInfo.usablePMSInfo != null && cartInfo.usablePMSInfo.totalCount() > 0) {
            ViewUtils.setViewVisibility(txt_coupon_usable_count_zero, false);
            ViewUtils.setViewVisibility(cart_pms_usable_num, true);
            cart_pms_usable_num.setText(mContext.getResources().getString(R.string.cart_pms_usable_num_label, cartInfo.usablePMSInfo.totalCount()));
        } else {
            ViewUtils.setViewVisibility(txt_coupon_usable_count_zero, true);
            ViewUtils.setViewVisibility(cart_pms_usable_num, false);
        }
    }
    //-------------------------------可用优惠数量---end---------------------------

    @Override
    protected void incProductNum(SizeInfo sizeInfo) {
        // The base change runs first, then a statistics event with the product id is logged.
        super.incProductNum(sizeInfo);
        CpEvent.trig(Cp.event.active_cart_addnum, "1_0_" + sizeInfo.productId);
    }

    @Override
    protected void decProductNum(SizeInfo sizeInfo) {
        super.decProductNum(sizeInfo);
        CpEvent.trig(Cp.event.active_cart_reducenum, "1_0_" + sizeInfo.productId);
    }

    @Override
    protected void doDeleteProduct(SizeInfo sizeInfo) {
        super.doDeleteProduct(sizeInfo);
        // The event payload is a JSON object string built by concatenation, with the product id
        // under cart_sequence_id.
        CpEvent.trig("active_weipintuan_del_product", "{\"cart_sequence_id\":\"" + sizeInfo.productId + "\"}");
    }

    //-------------------------------特殊活动赠品区域---begin---------------------------
    @Override
    protected View getGiftActiveView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated and the showcase guide is shown only for a new view. Views and
        // data are bound on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cart_item_active, parent, false);
            ShowCase.getInstance().show(mContext, "showcase_id_cart_active_3.8.1", convertView);
        }
        findGiftActiveViews(position, convertView);
        initGiftActive(position, convertView);
        return convertView;
    }

    protected TextView mActiveType;
    protected TextView mActiveMsg;
    protected View mActiveDashedLine;
    protected View mActiveRealeLine;

    @Override
    protected void findGiftActiveViews(int position, View convertView) {
        // Looks up all four views itself, without calling the base lookup.
        mActiveType = (TextView) ViewHolderUtil.get(convertView, R.id.cart_active_type);
        mActiveMsg = (TextView) ViewHolderUtil.get(convertView, R.id.cart_active_msg);
        mActiveDashedLine = ViewHolderUtil.get(convertView, R.id.cart_active_dashed_line);
        mActiveRealeLine = ViewHolderUtil.get(convertView, R.id.cart_active_reale_line);
    }

    @Override
    protected void initGiftActive(int position, View convertView) {
        GiftActiveInfoWrapper giftActiveInfoWrapper = (GiftActiveInfoWrapper) getItemData(position);
        // A row with no wrapper or no activity info is left as it is, without binding.
        if (giftActiveInfoWrapper == null || giftActiveInfoWrapper.activeInfo == null) {
            return;
        }
        // Exactly one of the dashed and real lines is visible, chosen by isShowRealLine.
        ViewUtils.setViewVisibility(mActiveDashedLine, !giftActiveInfoWrapper.isShowRealLine);
        ViewUtils.setViewVisibility(mActiveRealeLine, giftActiveInfoWrapper.isShowRealLine);
        final ActiveInfo activeInfo = giftActiveInfoWrapper.activeInfo;
        final List<String> brandIdLists = giftActiveInfoWrapper.brandIds;
        // The badge text comes from the activity type parsed as a number and mapped to its enum
        // name.
        String activeName = ZdCommonType.EActiveType.valueOf(NumberUtils.getInt(activeInfo.activeType)).valueName();
        String activeType = activeInfo.activeType;
        int color = Color.parseColor("#333333");
        LevelListDrawable levelListDrawable = (LevelListDrawable) mActiveType.getBackground();
        // An activity that is not yet met always uses level 4 and the same text color for both
        // badge and message. A met activity picks a level and color by type: "1" gives level 1,
        // "2" gives 2, "3" gives 3, and any other type falls back to the level 1 style.
        if (!activeInfo.isEnough()) {
            levelListDrawable.setLevel(4);
            mActiveType.setTextColor(Color.parseColor("#999999"));
            color = Color.parseColor("#999999");
        } else {
            if ("1".equals(activeType)) {
                mActiveType.setTextColor(Color.parseColor("#f94d41"));
                levelListDrawable.setLevel(1);
            } else if ("2".equals(activeType)) {
                mActiveType.setTextColor(Color.parseColor("#fa2890"));
                levelListDrawable.setLevel(2);
            } else if ("3".equals(activeType)) {
                mActiveType.setTextColor(Color.parseColor("#f98132"));
                levelListDrawable.setLevel(3);
            } else {
                mActiveType.setTextColor(Color.parseColor("#f94d41"));
                levelListDrawable.setLevel(1);
            }
        }
        mActiveType.setText(activeName);
        mActiveMsg.setText(activeInfo.displayTitle);
        mActiveMsg.setTextColor(color);
        // The listener is replaced on every bind, so a recycled view opens the activity it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Brand ids are passed as one comma-joined string. For example, ["12", "34"]
                // becomes "12,34".
                RecommendGoodsActivity.startMe(CartGoodsListAdapterCustom.this.mContext, TextUtils.join(",", brandIdLists), activeInfo);
                CpEvent.trigWithJsonKeyValuePair("active_weipintuan_activity_gather_order", "activity_id", activeInfo.activeNo);
            }
        });
    }
    //-------------------------------特殊活动赠品区域---end---------------------------

    // ---------------------------历史购物车item---------begin-------------------------
    protected View img_saleout;
    protected View cartHistoryitemLine;

    @Override
    protected void findHistoryCartItemView(int position, View convertView, ViewGroup parent) {
        super.findHistoryCartItemView(position, convertView, parent);
        // The sold-out image and separator are stored for initHistoryGoodsViewData, which runs
        // after this for the same row.
        img_saleout = convertView.findViewById(R.id.img_saleout);
        cartHistoryitemLine = ViewHolderUtil.get(convertView, R.id.cart_historyitem_product_sep_v);
    }

    @Override
    public void initHistoryGoodsViewData(int position, View convertView, ViewGroup parent) {
        super.initHistoryGoodsViewData(position, convertView, parent);
        HistorySizeInfoWrapper sizeInfoWrapper = (HistorySizeInfoWrapper) mContentData.get(position).data;
        // Without sizeInfo the text color and sold-out image stay as they were, while the
        // separator line is still set.
        if (sizeInfoWrapper.sizeInfo != null) {
            // A product that can be bought again gets the C1 color and no sold-out image.
            // Otherwise it gets C4 and the image shows.
            if (sizeInfoWrapper.sizeInfo.canReBuy()) {
                product_op_tv_History.setTextColor(mContext.getResources().getColor(R.color.C1));
                img_saleout.setVisibility(View.GONE);
            } else {
                product_op_tv_History.setTextColor(mContext.getResources().getColor(R.color.C4));
                img_saleout.setVisibility(View.VISIBLE);
            }
        }
        ViewUtils.setViewVisibility(cartHistoryitemLine, !sizeInfoWrapper.isHideLine);
    }
    // ---------------------------历史购物车item---------end-------------------------

    @Override
    protected void doAddHistoryProduct(final HistorySizeInfoWrapper historySizeInfoWrapper) {
        // The base add runs first, whatever the wrapper holds. The event below is logged only when
        // wrapper and sizeInfo are both non-null.
        super.doAddHistoryProduct(historySizeInfoWrapper);
        if (historySizeInfoWrapper != null && historySizeInfoWrapper.sizeInfo != null) {
            // Logs user id, token, product id, brand id and the history-cart page name as
            // key-value pairs.
            CpEvent.trig("active_weipintuan_pro_add_cart", new Pair<String, String>("user_id", UserDataManager.getInstance().getUserInfo().getUserId()), new Pair<String, String>("imei", AppInit.getToken(ZDApplication.getAppContext())), new Pair<String, String>("product_id", historySizeInfoWrapper.sizeInfo.productId), new Pair<String, String>("brand_id", historySizeInfoWrapper.sizeInfo.brandId), new Pair<String, String>("list_name", ZdCommonType.getPageNameByPageType(ZdCommonType.EPageListType.e_PageTypeName_HistoryCart)));
        }
    }
}
