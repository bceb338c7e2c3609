/*
 * Turns supplier data into the flat list of cart rows, with its own per-supplier section layout.
 * transfer first flags at most one favourable activity that isEnough() reports as unmet, for a
 * one-time guide, and then delegates to the base transfer. addCartSections appends rows for a
 * non-null supplier: a header, one goods row per size of every brand group, an extra-activity row,
 * and one row per distinct gift activity.
 */
package com.jalsalia.vshhc.sdk.cart.adapter;

import com.synerel.sdk.cart.model.entity.cart.ActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.FavActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.GoodsGroup;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter.CartDataItem;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter.GiftActiveInfoWrapper;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter.SizeInfoWrapper;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapterDataTransfer;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FlowerCartGoodsListAdapterDataTransfer extends CartGoodsListAdapterDataTransfer {
    public FlowerCartGoodsListAdapterDataTransfer() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * The guide flag is set on the shared supplier objects before super.transfer runs, so whatever
     * it reads from them already carries showCustomGuide.
     */
    public void transfer(List<CartDataItem> target, List<SupplierInfo> supplierInfoList, List<SizeInfo> historySizeInfoList) {
        searchCustomerGuideCoudan(supplierInfoList);
        super.transfer(target, supplierInfoList, historySizeInfoList);
    }

    /**
     * A null supplier adds no rows, and a supplier with a null or empty brand list gets only its
     * header row.
     */
    protected void addCartSections(List<CartDataItem> target, SupplierInfo supplierInfo) {
        if (supplierInfo != null) {
            CartDataItem headItem = new CartDataItem();
            headItem.type = CartDataItem.TYPE_SUPPLIER_SECTION;
            headItem.data = supplierInfo;
            target.add(headItem);
            List<GoodsGroup> goods = supplierInfo.getBrandList();
            if (goods == null || goods.isEmpty()) {
                return;
            }
            // k counts goods rows across all brand groups of this supplier and becomes each row's
            // indexInSupplier. giftActiveInfos gathers gift activities in first-seen order and
            // stays null when no group has any.
            int k = 0;
            List giftActiveInfos = null;
            int i = 0;
            while (i < goods.size()) {
                int indexInSupplier;
                GoodsGroup goodsGroup = goods.get(i);
                int j;
                if (goodsGroup.giftActive != null && !goodsGroup.giftActive.isEmpty()) {
                    for (j = 0; j < goodsGroup.giftActive.size(); j++) {
                        if (giftActiveInfos == null) {
                            giftActiveInfos = new ArrayList(goodsGroup.giftActive.size());
                        }
                        boolean repeat = false;
                        ActiveInfo activeInfo = goodsGroup.giftActive.get(j).activeInfo;
                        // A linear scan for an entry with the same activeNo keeps each activity
                        // once. For example, groups carrying A,B and then B,C yield A,B,C.
                        Iterator it = giftActiveInfos.iterator();
                        while (it.hasNext()) {
                            if (((ActiveInfo) it.next()).activeNo.equals(activeInfo.activeNo)) {
                                repeat = true;
                                break;
                            }
                        }
                        if (!repeat) {
                            giftActiveInfos.add(goodsGroup.giftActive.get(j).activeInfo);
                        }
                    }
                }
                SizeInfoWrapper firstSizeInfoWrapper = null;
                j = 0;
                while (true) {
                    // indexInSupplier is reset to k at the top of each pass, so the assignment to
                    // k after the loop leaves k unchanged when a group has no sizes. With two
                    // sizes and k starting at 3, the rows get indexInSupplier 3 and 4 and
                    // indexInBrand 0 and 1, and k ends at 5.
                    indexInSupplier = k;
                    if (j >= goodsGroup.getSizeList().size()) {
                        break;
                    }
                    SizeInfoWrapper sizeInfoWrapper = new SizeInfoWrapper();
                    sizeInfoWrapper.sizeInfo = goodsGroup.getSizeList().get(j);
                    indexInSupplier = k + 1;
                    sizeInfoWrapper.indexInSupplier = k;
                    sizeInfoWrapper.indexInBrand = j;
                    CartDataItem sizeItem = new CartDataItem();
                    sizeItem.type = CartDataItem.TYPE_GOODS;
                    sizeItem.data = sizeInfoWrapper;
                    target.add(sizeItem);
                    // Only the first size's wrapper is passed on with the group's favourable
                    // activities. It stays null when the group has no sizes.
                    if (j == 0) {
                        firstSizeInfoWrapper = sizeInfoWrapper;
                    }
                    j++;
                    k = indexInSupplier;
                }
                getFavActiveOfGoodsGroup(goodsGroup, firstSizeInfoWrapper);
                i++;
                k = indexInSupplier;
            }
            CartDataItem activeItem = new CartDataItem();
            activeItem.type = CartDataItem.TYPE_EXTRA_ACTIVE;
            activeItem.data = supplierInfo;
            target.add(activeItem);
            // Each gift row wraps a single activity in its own one-element list and uses that
            // activity's displayTitle as its display text.
            if (giftActiveInfos != null) {
                for (int x = 0; x < giftActiveInfos.size(); x++) {
                    activeItem = new CartDataItem();
                    GiftActiveInfoWrapper giftActiveInfoWrapper = new GiftActiveInfoWrapper();
                    ActiveInfo activeInfo2 = (ActiveInfo) giftActiveInfos.get(x);
                    List<ActiveInfo> giftActives = new ArrayList();
                    giftActives.add(activeInfo2);
                    giftActiveInfoWrapper.giftActive = giftActives;
                    giftActiveInfoWrapper.hasGiftActiveItem = true;
                    giftActiveInfoWrapper.giftActiveDisplay = activeInfo2.displayTitle;
                    activeItem.type = CartDataItem.TYPE_GIFTACTIVE;
                    activeItem.data = giftActiveInfoWrapper;
                    target.add(activeItem);
                }
            }
        }
    }

    /**
     * Scans suppliers, brand groups and favourable activities in list order and flags the first
     * activity whose activeInfo reports isEnough() false, then returns. The scan is skipped once
     * the has_shown_custom_guide_coudan preference is true; it reads false when absent. An
     * exception ends the scan without reaching the caller, so transfer still proceeds.
     */
    protected void searchCustomerGuideCoudan(List<SupplierInfo> supplierInfos) {
        if (supplierInfos != null && !SharePreferencesUtil.getBoolean("has_shown_custom_guide_coudan", false)) {
            try {
                for (SupplierInfo supplierInfo : supplierInfos) {
                    if (!(supplierInfo == null || supplierInfo.getBrandList() == null)) {
                        for (GoodsGroup goodsGroup : supplierInfo.getBrandList()) {
                            if (!(goodsGroup == null || goodsGroup.favActive == null)) {
                                for (FavActiveInfo favActiveInfo : goodsGroup.favActive) {
                                    if (!(favActiveInfo.activeInfo == null || favActiveInfo.activeInfo.isEnough())) {
                                        favActiveInfo.activeInfo.showCustomGuide = true;
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
