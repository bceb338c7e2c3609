/*
 * Holds product detail state shared by the parts of a detail page. It extends the integer-status
 * observer registry and adds queries and actions for sku selection, favor marking, cart, sale
 * state, pack tips, supplier and coupon-gou data. It also stores a customer-phone result that is
 * set and read back.
 */
package com.prisavia.jalsalia.view.interfaces;

import android.util.SparseArray;

import com.prisavia.jalsalia.purchasenew.SaleStatu;
import com.jalsalia.sdk.middleware.model.CustomPhoneResult;
import com.jalsalia.sdk.middleware.model.club.ProductResult;

import java.util.List;

public interface IDetailDataStatus extends IDetailDataStatusObservable {

    /**
     * Status codes for notifyObservers and registerObserver, counted from PMS = 1: SKU 2, SERVICE
     * 3, SIZE_TABLE 4, MARK_FAVOR 5, CART 6, COUPON_GOU_PMS 7, COUPON_GOU_LOGIN_SUCCESS 8, FINISH
     * 9, PACK_TIPS 10, STATUS_CHANGE 11, MARK_FAVOR_STATUS_SUCCEED 12, REFRESHSUPPLIER 13, so all
     * are distinct.
     */
    public static final int PMS = 1;

    public static final int SKU = PMS + 1;

    public static final int SERVICE = PMS + 2;

    public static final int SIZE_TABLE = PMS + 3;

    public static final int MARK_FAVOR = PMS + 4;

    public static final int CART = PMS + 5;

    public static final int COUPON_GOU_PMS = PMS + 6;

    /**
     * This one is counted from COUPON_GOU_PMS rather than PMS, yet still lands on 8, between
     * COUPON_GOU_PMS and FINISH; renumbering only one of the two bases can make codes collide.
     */
    public static final int COUPON_GOU_LOGIN_SUCCESS = COUPON_GOU_PMS + 1;

    public static final int FINISH = PMS + 8;

    public static final int PACK_TIPS = PMS + 9;

    public static final int STATUS_CHANGE = PMS + 10;

    public static final int MARK_FAVOR_STATUS_SUCCEED = PMS + 11;

    public static final int REFRESHSUPPLIER = PMS + 12;
   
    public void selectSku(int index);
    
    public int[] getSkusLeaving();
    
    public String[] getSkusName();
    
    public SparseArray<Integer> getMark_sku();

    public int getInitialMarkIndex();
    
    public int getSkuId(int index);
    
    public boolean isFavorMarkable();

    /** 收藏是否已被确定  */
    public boolean isFavorMarked();

    public void tryAddCart();

    public void tryMarkFavor(boolean isClickAction);

    public boolean isLandscapeImage();

    public void tryGoToCart(boolean isSync);

    public boolean hasGoodsOnCart();

    public List<ProductResult> getRecommendGoods();
    
    public boolean isPreheat();

    public boolean isMeizhuang();

    public SaleStatu getSaleStatu();

    public boolean isNotOnSell();
    
    public boolean isSoldOut();

    public String getPackTips();

    public boolean isSpecialType();

    public int getGoodsNumOnCart();

    public String getPms();

    /** 切换收藏按钮，如果切换，要不要记录 */
    public void resetMarkStatus(boolean isReset, boolean shouldTrack);
    
    public boolean isSupplier();

    public boolean allSizeMarked();

    public boolean isFromRecommendGoods();

    public boolean isFromCouponGou();

    public boolean isFromNormalList();

    public String getCouponGouItems();

    public String getCouponGouProductId();

    public String getCouponGouPms();

    public String getCouponGouPrice();

    public void setCustomPhone(CustomPhoneResult customPhoneResult);

    public CustomPhoneResult getCustomPhone();

    public int[] getSkuIds();
}
