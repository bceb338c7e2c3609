/*
 * Flattens supplier, brand and size data into the single list of typed rows that the cart goods
 * list adapter shows. Each supplier adds a header (0), its size rows (1), at most one gift summary
 * (2) and an activity row (3). After all suppliers come an optional overseas invoice tip (4) and a
 * promotion row (8). Browsing history, when present, is appended after that as an optional
 * empty-cart row (7), a clear row (5) and history rows (6), and its start index is kept for
 * getHistorySectionPosition. hasHitao is set while goods are added and reset once the tip is
 * decided, so each transfer call starts afresh.
 */
package com.synerel.sdk.cart.ui.adapter;

import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.model.entity.cart.ActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.GoodsGroup;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter.CartDataItem;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter.GiftActiveInfoWrapper;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter.HistorySizeInfoWrapper;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter.SizeInfoWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车商品数据转换
 *
 */
public class CartGoodsListAdapterDataTransfer {

    /**
     * Integer.MAX_VALUE means this transfer added no history section.
     */
    protected int historySectionPosition;// 清除组件位置
    protected boolean hasHitao = false;// 是否包含海淘

    public void transfer(List<CartDataItem> target, List<SupplierInfo> supplierInfoList, List<SizeInfo> historySizeInfoList) {
        // Reset on every call so a history position from an earlier transfer does not stay when
        // history is now empty.
        historySectionPosition = Integer.MAX_VALUE;
        if (supplierInfoList != null && !supplierInfoList.isEmpty()) {
            for (int i = 0; i < supplierInfoList.size(); i++) {
                SupplierInfo supplierInfo = supplierInfoList.get(i);
                addCartSections(target, supplierInfo);
            }
        }

        // Must run after every supplier has been added, since hasHitao is only set while goods are
        // flattened.
        addHitaoInvoiceTip(target);

        // The promotion row is added only when there is cart content; otherwise an empty cart with
        // history would show a promotion row.
        if (!target.isEmpty()) {
            addPMSInfo(target);
        }

        boolean hasHistory = historySizeInfoList != null && !historySizeInfoList.isEmpty();

        if (hasHistory) {
            // 购物车为空时先加一个空组件
            if (target.isEmpty()) {
                CartDataItem emptySection = new CartDataItem();
                emptySection.type = 7;
                emptySection.data = null;
                target.add(emptySection);
            }
            CartDataItem clearSection = new CartDataItem();
            clearSection.type = 5;
            clearSection.data = null;
            target.add(clearSection);
            // This index points at the clear row. For example, with 10 cart rows already present,
            // adding the clear row makes the size 11, so the position is 10 and the history items
            // start at 11.
            historySectionPosition = target.size() - 1;
            int count = historySizeInfoList.size();
            for (int i = 0; i < historySizeInfoList.size(); i++) {
                SizeInfo sizeInfo = historySizeInfoList.get(i);
                HistorySizeInfoWrapper hsiw = new HistorySizeInfoWrapper();
                hsiw.index = i;
                hsiw.total = count;
                hsiw.sizeInfo = sizeInfo;

                CartDataItem cartDataItem = new CartDataItem();
                cartDataItem.type = 6;
                cartDataItem.data = hsiw;
                target.add(cartDataItem);
            }
        }
    }

    /**
     * A null supplier adds nothing. Otherwise the rows for one supplier are its header, then its
     * size rows and gift summary, then its activity row.
     */
    protected void addCartSections(List<CartDataItem> target, SupplierInfo supplierInfo) {
        if (supplierInfo != null) {
            // 供应商header
            CartDataItem item = new CartDataItem();
            item.type = 0;
            item.data = supplierInfo;
            target.add(item);

            // 品牌下商品
            addGoodsOfSection(target, supplierInfo.getBrandList());

            // 供应商活动信息
            CartDataItem supplier_active_info = new CartDataItem();
            supplier_active_info.type = 3;
            supplier_active_info.data = supplierInfo;
            target.add(supplier_active_info);
        }
    }

    /**
     * indexInSupplier keeps counting across every group of the supplier, while indexInBrand
     * restarts for each group. Gift activities from all groups are gathered into one summary row
     * placed after all of the supplier's size rows.
     */
    protected void addGoodsOfSection(List<CartDataItem> target, List<GoodsGroup> goods) {
        if (goods != null && !goods.isEmpty()) {
            // 位置
            int indexInSupplier = 0;
            // 赠品
            List<ActiveInfo> giftActiveInfos = null;
            for (int i = 0; i < goods.size(); i++) {
                GoodsGroup goodsGroup = goods.get(i);

                // 需要放在后面的赠品分组内
                if (goodsGroup.giftActive != null && !goodsGroup.giftActive.isEmpty()) {
                    for (int m = 0; m < goodsGroup.giftActive.size(); m++) {
                        if (giftActiveInfos == null) {
                            giftActiveInfos = new ArrayList<ActiveInfo>(goodsGroup.giftActive.size());
                        }
                        giftActiveInfos.add(goodsGroup.giftActive.get(m).activeInfo);
                    }
                }

                // 标记是否包含海淘商品
                if (!hasHitao && goodsGroup.isHaitao) {
                    hasHitao = true;
                }

                SizeInfoWrapper firstSizeInfoWrapper = null;
                for (int j = 0; j < goodsGroup.getSizeList().size(); j++) {
                    SizeInfoWrapper sizeInfoWrapper = new SizeInfoWrapper();
                    SizeInfo sizeInfo = goodsGroup.getSizeList().get(j);
                    // Copies the group's title and icon onto each size's product info, changing
                    // the SizeInfo objects passed in, so each size row can show them alone.
                    sizeInfo.productInfo.title = goodsGroup.title;
                    sizeInfo.productInfo.icon = goodsGroup.icon;
                    sizeInfoWrapper.sizeInfo = sizeInfo;
                    sizeInfoWrapper.indexInSupplier = indexInSupplier++;
                    sizeInfoWrapper.indexInBrand = j;
                    // For example, a group with 3 sizes gives indexInBrand 0, 1 and 2, with isLast
                    // only on 2. A following group continues indexInSupplier from 3.
                    sizeInfoWrapper.isLast = j == goodsGroup.getSizeList().size() - 1;
                    CartDataItem cartSizeItem = new CartDataItem();
                    cartSizeItem.type = 1;
                    cartSizeItem.data = sizeInfoWrapper;
                    target.add(cartSizeItem);

                    if (j == 0) {
                        firstSizeInfoWrapper = sizeInfoWrapper;
                    }
                }

                // 一个货品的所有size结束，填商品优惠活动内容
                getFavActiveOfGoodsGroup(goodsGroup, firstSizeInfoWrapper);
            }

            // 赠品汇总
            if (giftActiveInfos != null) {
                CartDataItem cartDataItem = new CartDataItem();
                GiftActiveInfoWrapper giftActiveInfoWrapper = new GiftActiveInfoWrapper();
                giftActiveInfoWrapper.giftActive = giftActiveInfos;
                giftActiveInfoWrapper.hasGiftActiveItem = true;
                // Titles are joined with a newline and none trails the last, so titles "A" and "B"
                // become "A\nB".
                String giftActiveDisplay = "";
                for (int i = 0; i < giftActiveInfos.size(); i++) {
                    ActiveInfo info = giftActiveInfos.get(i);
                    giftActiveDisplay += info.displayTitle;
                    if (i < giftActiveInfos.size() - 1) {
                        giftActiveDisplay += "\n";
                    }
                }
                giftActiveInfoWrapper.giftActiveDisplay = giftActiveDisplay;
                cartDataItem.type = 2;
                cartDataItem.data = giftActiveInfoWrapper;
                target.add(cartDataItem);
            }
        }
    }

    protected void getFavActiveOfGoodsGroup(GoodsGroup goodsGroup, SizeInfoWrapper firstSizeInfoWrapper) {
        // Discount activities go only on the first size row of the group, which is where
        // hasFavActiveItem marks that they should be shown.
        if (goodsGroup != null && goodsGroup.favActive != null && !goodsGroup.favActive.isEmpty() && firstSizeInfoWrapper != null) {
            firstSizeInfoWrapper.hasFavActiveItem = true;
            String favActiveDisplay = "";
            List<ActiveInfo> localFav = new ArrayList<ActiveInfo>(goodsGroup.favActive.size());
            for (int k = 0; k < goodsGroup.favActive.size(); k++) {
                ActiveInfo info = goodsGroup.favActive.get(k).activeInfo;
                localFav.add(info);
                favActiveDisplay += info.displayTitle;
                if (k < goodsGroup.favActive.size() - 1) {
                    // Titles on this row are separated by eight spaces, so "A" and "B" become "A
                    // B".
                    favActiveDisplay += "        ";
                }
            }
            firstSizeInfoWrapper.favActiveDisplay = favActiveDisplay;
            firstSizeInfoWrapper.favActive = localFav;
        }
    }

    protected void addHitaoInvoiceTip(List<CartDataItem> target) {
        if (hasHitao) {
            CartDataItem tip = new CartDataItem();
            tip.type = 4;
            tip.data = null;
            target.add(tip);
        }
        // Cleared here because the flag is an instance field, so the next transfer call only adds
        // the tip if it finds overseas goods again.
        hasHitao = false;
    }

    protected void addPMSInfo(List<CartDataItem> target) {
        CartInfo cartInfo = Cart.getCartInfo();
        // The row is added only when the cart info holds usable promotion data; the whole CartInfo
        // is stored as the row's data.
        if (cartInfo != null && cartInfo.usablePMSInfo != null) {
            CartDataItem tip = new CartDataItem();
            tip.type = 8;
            tip.data = cartInfo;
            target.add(tip);
        }
    }

    public int getHistorySectionPosition() {
        return historySectionPosition;
    }
}
