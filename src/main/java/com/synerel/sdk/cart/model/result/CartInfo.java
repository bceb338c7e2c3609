/*
 * Holds a cart response made of suppliers, deleted sizes, the cart detail, countdowns, fixed-price
 * size info and PMS data, with helpers that read totals and ids from them. The string totals fall
 * back to "0" when any link in cartInfo.amounts is missing. The VIP totals instead add up the
 * amounts of VIP suppliers as doubles. getSupplierIdForPMS returns an id only for a
 * single-supplier cart.
 */
package com.synerel.sdk.cart.model.result;

import android.text.TextUtils;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.entity.cart.CountDownTimeInfo;
import com.synerel.sdk.cart.model.entity.cart.DelSizeInfo;
import com.synerel.sdk.cart.model.entity.cart.HHCSizeInfo;
import com.synerel.sdk.cart.model.entity.cart.PmsListEntity;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSInfo;

import java.util.ArrayList;
import java.util.List;

public class CartInfo {

    public List<SupplierInfo> supplierList;
    public List<DelSizeInfo> delSizeIds;
    public CartDetail cartInfo;

    public List<CountDownTimeInfo> specialProductCountDownTime;
    public List<HHCSizeInfo> hhcSizeInfo;
    public UsablePMSInfo usablePMSInfo;
    public List<PmsListEntity> pmsList;

    /**
     * 获取商品总价
     */
    public String getGoodsTotal() {
        // Each null check guards the next dereference, and a null or empty goodsTotal also falls
        // back to "0".
        if (cartInfo != null && cartInfo.amounts != null && !TextUtils.isEmpty(cartInfo.amounts.goodsTotal)) {
            return cartInfo.amounts.goodsTotal;
        } else {
            return "0";
        }
    }

    public String getPayTotal() {
        if (cartInfo != null && cartInfo.amounts != null && !TextUtils.isEmpty(cartInfo.amounts.payTotal)) {
            return cartInfo.amounts.payTotal;
        } else {
            return "0";
        }
    }

    /**
     * 是否含有VIP供应商
     */
    public boolean hasSuppliersFromVip() {
        // A null list counts as having no VIP supplier, and the loop stops at the first VIP one.
        if (supplierList != null) {
            for (SupplierInfo supplier : supplierList) {
                if (supplier.isVIPSupplier()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取VIP商品总价
     */
    public double getVipGoodsTotal() {
        double goodsTotal = 0;
        if (supplierList != null) {
            for (SupplierInfo supplier : supplierList) {
                if (supplier.isVIPSupplier()) {
                    // getInfo().amounts is read without a null check, so every VIP supplier must
                    // have its amounts set; non-VIP suppliers add nothing.
                    goodsTotal += NumberUtils.getDouble(supplier.getInfo().amounts.goodsTotal);
                }
            }
        }
        return goodsTotal;
    }

    /**
     * 获取VIP商品应付总价
     */
    public double getVipPayTotal() {
        // Uses the same loop and supplier filter as getVipGoodsTotal, but over payTotal.
        double total = 0;
        if (supplierList != null) {
            for (SupplierInfo supplier : supplierList) {
                if (supplier.isVIPSupplier()) {
                    total += NumberUtils.getDouble(supplier.getInfo().amounts.payTotal);
                }
            }
        }
        return total;
    }

    /**
     * 获取supplier列表
     */
    public String getSuppliers() {
        if (supplierList != null) {
            // Joins each supplier's id through Utils.appendExtraCommaInListItem; a null list
            // returns "" without calling it.
            return Utils.appendExtraCommaInListItem(supplierList, new Utils.IListItemPropertyGetter<SupplierInfo>() {

                @Override
                public String getInterestProperty(SupplierInfo object) {
                    return object.getSupplierId();
                }
            });
        }
        return "";
    }

    public String getSupplierIdForPMS() {
        if (supplierList != null && !supplierList.isEmpty()) {
            // Only a one-element list yields an id: one supplier gives its id, while two or more,
            // an empty list or null give "".
            if (supplierList.size() < 2) {
                return supplierList.get(0).getSupplierId();
            }
        }
        return "";
    }

    public boolean isFixPrice(String sizeID) {
        if (hhcSizeInfo != null) {
            // The cast requires the list to be an ArrayList; any other List type throws
            // ClassCastException.
            ArrayList<HHCSizeInfo> fixPriceSizes = (ArrayList<HHCSizeInfo>) hhcSizeInfo;
            if (fixPriceSizes.size() > 0) {
                for (HHCSizeInfo sizeInfo : fixPriceSizes) {
                    // The first entry with a non-empty sizeId equal to sizeID decides the result;
                    // no match or a null sizeID returns false.
                    if (!TextUtils.isEmpty(sizeInfo.sizeId) && sizeInfo.sizeId.equals(sizeID)) {
                        return sizeInfo.isFixedPrice;
                    }
                }
            }
        }
        return false;
    }
}
