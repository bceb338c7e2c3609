/*
 * Cart listing data that holds gift activity entries directly and further activity entries nested
 * inside each CommonBrandEntity of favBrandList; getActiveInfoList flattens both into one list.
 */
package com.synerel.sdk.cart.model.entity.cart;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;
import java.util.List;

public class PmsListEntity {
    public boolean free;


    /**
     * 赠送活动信息
     */
    public List<GiftActiveInfo> giftActiveInfo;

    public SupplierInfo zhengdianSupplier;

    /**
     * 优惠
     */
    public List<CommonBrandEntity> favBrandList;

    public PmsListEntity() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Builds a new list on every call, with gift entries first and then each brand's favActiveInfo
     * in favBrandList order. Null or empty lists are skipped, so the result is empty rather than
     * null when nothing is set. Example: two gifts plus brands holding one and zero entries give
     * three items.
     */
    public List<GiftActiveInfo> getActiveInfoList() {
        List<GiftActiveInfo> gift = giftActiveInfo;
        List<CommonBrandEntity> fav = favBrandList;
        List<GiftActiveInfo> activeInfos = new ArrayList<GiftActiveInfo>();
        if (gift != null && !gift.isEmpty()) {
            activeInfos.addAll(gift);
        }
        if (fav != null && !fav.isEmpty()) {
            for (CommonBrandEntity commonBrandEntity : fav) {
                if (commonBrandEntity.favActiveInfo != null
                        && !commonBrandEntity.favActiveInfo.isEmpty()) {
                    activeInfos.addAll(commonBrandEntity.favActiveInfo);
                }
            }
        }

        return activeInfos;
    }
}
