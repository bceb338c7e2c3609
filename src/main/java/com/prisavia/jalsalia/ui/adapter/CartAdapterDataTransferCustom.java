/*
 * Turns the cart's supplier list and purchase history into the flat row list that
 * CartGoodsListAdapter renders. transfer passes each supplier to addCartSections, which wraps it
 * in a supplier row, its brand and gift-activity rows and a supplier-activity row; transfer then
 * appends the haitao tip, the PMS row and the history block. The hasHitao flag links the stages:
 * addCustomOrderSection sets it while scanning goods and addHitaoInvoiceTip reads and clears it,
 * so one instance should run transfer calls one at a time. Rows are appended to the caller's list,
 * which is not cleared first.
 */
package com.prisavia.jalsalia.ui.adapter;

import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.model.entity.cart.ActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.CommonBrandEntity;
import com.synerel.sdk.cart.model.entity.cart.GiftActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.GoodsGroup;
import com.synerel.sdk.cart.model.entity.cart.PmsListEntity;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;
import java.util.List;

/**
 * Flattens cart data into CartDataItem rows with type codes: 0 supplier, 1 size row, 2 activity
 * info, 3 supplier activity, 4 haitao tip, 5 history header, 6 history row, 7 row before history, 8
 * PMS info.
 */
public class CartAdapterDataTransferCustom {

    /**
     * Set when any goods group seen since the last tip is haitao; reset to false by
     * addHitaoInvoiceTip at the end of each pass, so at most one tip row is added per transfer.
     */
    protected boolean hasHitao = false;

    {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public void transfer(List<CartGoodsListAdapter.CartDataItem> target, List<PmsListEntity> pmsList, List<SizeInfo> historySizeInfoList) {
        if (pmsList != null && !pmsList.isEmpty()) {//转换商品数据到列表数据
            for (int i = 0; i < pmsList.size(); i++) {
                PmsListEntity pmsListEntity = pmsList.get(i);
                // tempCartNumber is the 1-based position in pmsList, so the third entry gets 3;
                // null entries still take up a number and are skipped by addCartSections.
                if (pmsListEntity != null && pmsListEntity.zhengdianSupplier != null)
                    pmsListEntity.zhengdianSupplier.tempCartNumber = i + 1;
                addCartSections(target, pmsListEntity);
            }
        }
        addHitaoInvoiceTip(target);
        // The PMS row is only added when some row already exists, which includes rows the caller
        // put in target before this call.
        if (!target.isEmpty()) {
            addPMSInfo(target);
        }

        boolean hasHistory = historySizeInfoList != null && !historySizeInfoList.isEmpty();
        if (hasHistory) {
            // Row 7 stands in front of the history block only when nothing else precedes it.
            if (target.isEmpty()) {
                CartGoodsListAdapter.CartDataItem cartDataItem = new CartGoodsListAdapter.CartDataItem();
                cartDataItem.type = 7;
                cartDataItem.data = null;
                target.add(cartDataItem);
            }

            CartGoodsListAdapter.CartDataItem cartDataItem = new CartGoodsListAdapter.CartDataItem();
            cartDataItem.type = 5;
            cartDataItem.data = null;
            target.add(cartDataItem);

            // Each history row knows its index and the total; with three entries the indices are
            // 0, 1 and 2, and only index 2 has isHideLine set.
            int count = historySizeInfoList.size();
            for (int i = 0; i < historySizeInfoList.size(); i++) {
                SizeInfo sizeInfo = historySizeInfoList.get(i);
                CartGoodsListAdapter.HistorySizeInfoWrapper historySizeInfoWrapper = new CartGoodsListAdapter.HistorySizeInfoWrapper();
                historySizeInfoWrapper.isHideLine = (i == historySizeInfoList.size() - 1) ? true : false;
                historySizeInfoWrapper.index = i;
                historySizeInfoWrapper.total = count;
                historySizeInfoWrapper.sizeInfo = sizeInfo;
                cartDataItem = new CartGoodsListAdapter.CartDataItem();
                cartDataItem.type = 6;
                cartDataItem.data = historySizeInfoWrapper;
                target.add(cartDataItem);
            }
        }
    }

    protected void addCartSections(List<CartGoodsListAdapter.CartDataItem> target, PmsListEntity pmsListEntity) {
        // The supplier row and the supplier-activity row both carry the same entity, with the
        // brand section between them.
        if (pmsListEntity != null) {
            //供应商
            CartGoodsListAdapter.CartDataItem cartDataItem = new CartGoodsListAdapter.CartDataItem();
            cartDataItem.type = 0;
            cartDataItem.data = pmsListEntity;
            target.add(cartDataItem);
            //常订购
            addCustomOrderSection(target, pmsListEntity);
            //活动
            cartDataItem = new CartGoodsListAdapter.CartDataItem();
            cartDataItem.type = 3;
            cartDataItem.data = pmsListEntity;
            target.add(cartDataItem);
        }
    }

    protected void addCustomOrderSection(List<CartGoodsListAdapter.CartDataItem> target, PmsListEntity pmsListEntity) {
        // Nothing is added when there is no supplier or no favourite brand list.
        if (pmsListEntity.zhengdianSupplier == null)
            return;
        List<CommonBrandEntity> commonBrands = pmsListEntity.favBrandList;
        if (commonBrands == null || commonBrands.isEmpty())
            return;
        boolean hasFavActive = false;
        List<CartGoodsListAdapter.CartDataItem> tempTarget = new ArrayList<CartGoodsListAdapter.CartDataItem>();
        List<CartGoodsListAdapter.CartDataItem> giftActiveTarget = new ArrayList<CartGoodsListAdapter.CartDataItem>();
        for (CommonBrandEntity commonBrand : commonBrands) {
            List<String> favBrandIds = new ArrayList<String>();
            List<CartGoodsListAdapter.CartDataItem> favActiveTarget = new ArrayList<CartGoodsListAdapter.CartDataItem>();
            List<CartGoodsListAdapter.CartDataItem> goodsTarget = new ArrayList<CartGoodsListAdapter.CartDataItem>();
            int lastIndex = 0;
            List<GiftActiveInfo> favActiveInfo = commonBrand.favActiveInfo;
            List<GoodsGroup> brandList = commonBrand.brandList;
            // tempSizeInfoIndex ends as the number of size rows across all non-null groups of this
            // brand entry; for groups of 2 and 3 sizes it is 5, and lastIndex reaches 5 on the
            // last row, which gets isVisualLast.
            int tempSizeInfoIndex = 0;
            if (brandList != null && brandList.size() > 0) {
                GoodsGroup tempBrand;
                for (int indexTemp = 0; indexTemp < brandList.size(); indexTemp++) {
                    tempBrand = brandList.get(indexTemp);
                    tempSizeInfoIndex += (tempBrand != null) ? tempBrand.sizeList.size() : 0;
                }
                for (int i = 0; i < brandList.size(); i++) {
                    GoodsGroup goods = brandList.get(i);
                    if (goods == null)
                        continue;
                    favBrandIds.add(goods.brandId);
                    List<SizeInfo> sizeList = goods.sizeList;
                    if (!hasHitao && goods.isHaitao)
                        hasHitao = true;
                    for (int j = 0, indexInSupplier = 0; j < sizeList.size(); j++) {
                        lastIndex++;
                        CartGoodsListAdapter.SizeInfoWrapper sizeInfoWrapper = new CartGoodsListAdapter.SizeInfoWrapper();
                        SizeInfo sizeInfo = sizeList.get(j);
                        // Copies the group's title and icon into each size's productInfo, changing
                        // the SizeInfo objects held in the input.
                        sizeInfo.productInfo.title = goods.title;
                        sizeInfo.productInfo.icon = goods.icon;
                        sizeInfoWrapper.sizeInfo = sizeInfo;
                        sizeInfoWrapper.indexInSupplier = indexInSupplier++;  // 添加供应商内索引信息
                        sizeInfoWrapper.indexInBrand = j;
                        sizeInfoWrapper.isVisualLast = (lastIndex == tempSizeInfoIndex) ? true : false;
                        CartGoodsListAdapter.CartDataItem cartGoodsDataItem = new CartGoodsListAdapter.CartDataItem();
                        cartGoodsDataItem.type = CartGoodsListAdapter.CartDataItem.TYPE_GOODS;
                        cartGoodsDataItem.data = sizeInfoWrapper;
                        goodsTarget.add(cartGoodsDataItem);
                    }
                }
            }
            if (favActiveInfo != null && !favActiveInfo.isEmpty()) {
                for (GiftActiveInfo fav : favActiveInfo) {
                    CartGoodsListAdapter.CartDataItem activeInfoItem = new CartGoodsListAdapter.CartDataItem();
                    CartGoodsListAdapter.GiftActiveInfoWrapper activeInfoWrapper = new CartGoodsListAdapter.GiftActiveInfoWrapper();
                    activeInfoWrapper.isShowRealLine = false;
                    // Every favourite-activity row of this brand entry carries the brand ids of
                    // all its non-null groups.
                    activeInfoWrapper.brandIds.addAll(favBrandIds);
                    activeInfoWrapper.activeInfo = fav.activeInfo;
                    activeInfoItem.type = CartGoodsListAdapter.CartDataItem.TYPE_GIFTACTIVE;
                    activeInfoItem.data = activeInfoWrapper;
                    favActiveTarget.add(activeInfoItem);
                    hasFavActive = true;
                }
            }
            // Within each brand entry its favourite-activity rows come before its goods rows.
            tempTarget.addAll(favActiveTarget);
            tempTarget.addAll(goodsTarget);
        }
        List<GiftActiveInfo> giftActiveInfo = pmsListEntity.giftActiveInfo;
        if (giftActiveInfo != null && !giftActiveInfo.isEmpty()) {
            for (int index = 0; index < giftActiveInfo.size(); index++) {
                ActiveInfo activeInfo = giftActiveInfo.get(index).activeInfo;
                CartGoodsListAdapter.CartDataItem activeInfoItem = new CartGoodsListAdapter.CartDataItem();
                CartGoodsListAdapter.GiftActiveInfoWrapper activeInfoWrapper = new CartGoodsListAdapter.GiftActiveInfoWrapper();
                // A real line is drawn only under the last gift row, and only when
                // favourite-activity rows exist, because those gift rows are then placed after the
                // brand rows.
                if (hasFavActive && index == giftActiveInfo.size() - 1)
                    activeInfoWrapper.isShowRealLine = true;
                else
                    activeInfoWrapper.isShowRealLine = false;
                activeInfoWrapper.brandIds.add(activeInfo.brandId);
                activeInfoWrapper.activeInfo = activeInfo;
                activeInfoItem.type = CartGoodsListAdapter.CartDataItem.TYPE_GIFTACTIVE;
                activeInfoItem.data = activeInfoWrapper;
                giftActiveTarget.add(activeInfoItem);
            }
        }
        // When the final row is a goods row (type 1), that row is marked isRealLast.
        if (tempTarget != null && !tempTarget.isEmpty()) {
            CartGoodsListAdapter.CartDataItem tempCartItem = tempTarget.get(tempTarget.size() - 1);
            // The last row may be a favourite-activity row when the final brand entry has no
            // goods, and then no row is marked.
            if (tempCartItem.data instanceof CartGoodsListAdapter.SizeInfoWrapper) {
                CartGoodsListAdapter.SizeInfoWrapper sizeInfoWrapper = (CartGoodsListAdapter.SizeInfoWrapper) tempCartItem.data;
                sizeInfoWrapper.isRealLast = true;
            }
        }
        // With favourite activities, gift rows follow the brand rows; without them, gift rows
        // lead, so one gift row G and goods rows A, B give G, A, B.
        if (hasFavActive) {
            target.addAll(tempTarget);
            target.addAll(giftActiveTarget);
        } else {
            target.addAll(giftActiveTarget);
            target.addAll(tempTarget);
        }
    }

    protected void addHitaoInvoiceTip(List<CartGoodsListAdapter.CartDataItem> target) {
        // Adds the tip row once and clears the flag even when no row is added, so the next
        // transfer starts unset.
        if (hasHitao) {
            CartGoodsListAdapter.CartDataItem item = new CartGoodsListAdapter.CartDataItem();
            item.type = 4;
            item.data = null;
            target.add(item);
        }
        hasHitao = false;
    }

    protected void addPMSInfo(List<CartGoodsListAdapter.CartDataItem> target) {
        CartInfo cartInfo = Cart.getCartInfo();
        // Row 8 holds the whole CartInfo from Cart.getCartInfo and is skipped when there is no
        // cart info or no usablePMSInfo.
        if (cartInfo != null && cartInfo.usablePMSInfo != null) {
            CartGoodsListAdapter.CartDataItem item = new CartGoodsListAdapter.CartDataItem();
            item.type = 8;
            item.data = cartInfo;
            target.add(item);
        }
    }

}
