/*
 * Holds, as one process-wide singleton, the coupon chosen for each supplier in the order flow,
 * keyed by supplier id. The adapter reads the choice back, add and delete calls change it, and
 * updateSelectedCouponSn reconciles it with a coupon map sent later. That reconciliation keeps
 * only the entries whose serial still appears in that map, then copies discount subtotals from the
 * PMS list onto the survivors. Key "0" is treated separately: its entry counts as the Shan coupon
 * when its field is 5, and entries under other keys count as brand coupons when their field is 3.
 * getCommitCoupons joins every stored serial into one comma-separated string.
 */
package com.prisavia.jalsalia.purchasenew;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalsalia.sdk.middleware.model.cart.CouponInfoValue;
import com.jalsalia.sdk.middleware.model.cart.FavCouponInfo;
import com.jalsalia.sdk.middleware.model.cart.ManualPmsCoupons;
import com.jalsalia.sdk.middleware.model.cart.PmsListValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SelectCouponController {
    private static final String TAG = SelectCouponController.class.getSimpleName();

    private static SelectCouponController mInstance = null;
    /**
     * ConcurrentHashMap rejects null keys and values, so every supplier id and coupon stored here
     * is non-null.
     */
    private ConcurrentHashMap<String, ManualPmsCoupons> mSelectCoupons = new ConcurrentHashMap<>();

    private SelectCouponController() {

    }

    /**
     * Synchronized, so two threads making the first call still share one instance.
     */
    public synchronized static SelectCouponController getInstance() {
        if (mInstance == null) {
            mInstance = new SelectCouponController();
        }
        return mInstance;
    }

    /**
     * Returns the live map, so changes made by the caller show up in every later query.
     */
    public ConcurrentHashMap<String, ManualPmsCoupons> getSelectCoupons() {
        return mSelectCoupons;
    }

    @Nullable
    public ManualPmsCoupons getSelectCouponById(String supplierId) {
        ManualPmsCoupons coupons = null;
        if (mSelectCoupons != null && mSelectCoupons.size() > 0) {
            if (mSelectCoupons.containsKey(supplierId)) {
                coupons = mSelectCoupons.get(supplierId);
            }
        }
        return coupons;
    }

    public void addSelectedCouponById(String supplierId, ManualPmsCoupons coupons) {
        // Replaces any previous coupon for the supplier, so each supplier keeps exactly one.
        if (mSelectCoupons.containsKey(supplierId)) {
            mSelectCoupons.remove(supplierId);
        }
        mSelectCoupons.put(supplierId, coupons);
    }

    public void deleteSelectedCouponById(String supplierId) {
        if (mSelectCoupons.containsKey(supplierId)) {
            mSelectCoupons.remove(supplierId);
        }
    }

    /**
     * Reconciles the stored choice with the given coupon map: the stored key whose serial matches
     * each incoming serial is kept, and every other stored entry is dropped. For example, with
     * stored {"10": sn A, "20": sn B} and an incoming map that holds only A, "20" is removed. The
     * incoming map's own keys are never used.
     */
    public void updateSelectedCouponSn(@Nullable HashMap<String, ManualPmsCoupons> couponsHashMap, @Nullable HashMap<String, PmsListValue> pmsList) {
        if (couponsHashMap != null && !couponsHashMap.isEmpty()) {
            List<String> validCouponKey = new ArrayList<>() ;
            Iterator iterator = couponsHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ManualPmsCoupons> entry = (Map.Entry<String, ManualPmsCoupons>) iterator.next();
                if (entry.getValue() != null && entry.getValue() instanceof ManualPmsCoupons) {
                    if (!TextUtils.isEmpty(entry.getValue().getCouponSn())) {
                        String sn = entry.getValue().getCouponSn();
                        String key = findMatchCouponKey(sn);
                        if (!TextUtils.isEmpty(key)) {
                            // A serial can map to the same stored key more than once; contains()
                            // below only asks whether the key is present.
                            validCouponKey.add(key);
                        }
                    }
                }
            }

            //清除无效的券
            Iterator iteratorLocal = mSelectCoupons.entrySet().iterator();
            // ConcurrentHashMap iterators allow removal during traversal without
            // ConcurrentModificationException.
            while (iteratorLocal.hasNext()) {
                Map.Entry<String, ManualPmsCoupons> entry = (Map.Entry<String, ManualPmsCoupons>) iteratorLocal.next();
                String key = entry.getKey();
                if (!validCouponKey.contains(key)) {
                    iteratorLocal.remove();
                }
            }

            // Runs after pruning, so subtotals are copied only onto entries that survived.
            updateSelectedCouponFav(pmsList);
        } else {
            // A null or empty incoming map clears every stored choice.
            clearAllSelectedCoupon();
        }
    }

    /**
     * For each PMS entry whose key is also a stored supplier, finds a FavCouponInfo under that
     * same key in its favCoupon map and copies a non-empty subtotal onto the stored coupon; in
     * every other case the stored value is left unchanged.
     */
    private void updateSelectedCouponFav(HashMap<String, PmsListValue> pmsList) {
        if (pmsList != null && !pmsList.isEmpty()) {
            Iterator iterator = pmsList.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, PmsListValue> entry = (Map.Entry<String, PmsListValue>) iterator.next();
                String key = entry.getKey();
                PmsListValue pmsListValue = entry.getValue();
                if (mSelectCoupons.containsKey(key)) {
                    if (pmsListValue.getCoupon() != null) {
                        ManualPmsCoupons manualPmsCoupons = mSelectCoupons.get(key);
                        CouponInfoValue couponInfoValue = pmsListValue.getCoupon();
                        if (couponInfoValue != null) {
                            HashMap<String, FavCouponInfo> couponInfoHashMap = couponInfoValue.getFavCoupon();
                            if (couponInfoHashMap != null && couponInfoHashMap.size() > 0) {
                                if (couponInfoHashMap.containsKey(key)) {
                                    FavCouponInfo favCouponInfo = couponInfoHashMap.get(key);
                                    if (manualPmsCoupons != null && favCouponInfo != null) {
                                        if (!TextUtils.isEmpty(favCouponInfo.getSubTotal())) {
                                            manualPmsCoupons.setCouponFav(favCouponInfo.getSubTotal());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first stored supplier key whose coupon serial equals sn, or null. The map's
     * iteration order is not defined, so if two suppliers share a serial, either key may be
     * returned.
     */
    private String findMatchCouponKey(String sn) {
        String key = null;
        Iterator iteratorLocal = mSelectCoupons.entrySet().iterator();
        while (iteratorLocal.hasNext()) {
            Map.Entry<String, ManualPmsCoupons> entry = (Map.Entry<String, ManualPmsCoupons>) iteratorLocal.next();
            key = entry.getKey();
            if (entry.getValue() != null && entry.getValue() instanceof ManualPmsCoupons) {
                ManualPmsCoupons manualPmsCoupons = entry.getValue();
                if (!TextUtils.isEmpty(manualPmsCoupons.getCouponSn())) {
                    String localSn = manualPmsCoupons.getCouponSn();
                    if (localSn.equals(sn) && !TextUtils.isEmpty(key)) {
                        return key;
                    }
                }
            }
        }
        return null;
    }

    /**
     * True only when this supplier has a stored coupon whose non-empty serial equals sn.
     */
    public boolean isCouponSelected(@NonNull String supplierId, @NonNull String sn) {
        boolean result = false;
        if (mSelectCoupons.containsKey(supplierId)) {
            if (!TextUtils.isEmpty(mSelectCoupons.get(supplierId).getCouponSn())) {
                result = mSelectCoupons.get(supplierId).getCouponSn().equals(sn) ? true : false;
            }
        }
        return result;
    }

    public boolean isCouponSelectedById(@NonNull String supplierId) {
        boolean result = false;
        if (mSelectCoupons.containsKey(supplierId)) {
            result = true;
        }
        return result;
    }

    /**
     * True only when key "0" holds a coupon whose field equals 5.
     */
    public boolean isShanCouponSelected() {
        boolean result = false;
        if (mSelectCoupons.size() > 0 && mSelectCoupons.containsKey("0")) {
            if (mSelectCoupons.get("0") != null) {
                ManualPmsCoupons manualPmsCoupons = mSelectCoupons.get("0");
                if (manualPmsCoupons.getCouponField() == 5) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Scans every entry except key "0" and stops at the first coupon whose field equals 3.
     */
    public boolean isBrandCouponSelected() {
        boolean result = false;
        if (mSelectCoupons.size() > 0) {
            Iterator iterator = mSelectCoupons.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ManualPmsCoupons> entry = (Map.Entry<String, ManualPmsCoupons>) iterator.next();
                String key = entry.getKey();
                ManualPmsCoupons manualPmsCoupons = entry.getValue();
                if (key.equals("0")) {
                    continue;
                }
                if (manualPmsCoupons != null && manualPmsCoupons.getCouponField() == 3) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Removes the "0" entry only when its field is 5; any other coupon under "0" stays.
     */
    public void clearShanCoupon() {
        if (mSelectCoupons.size() > 0) {
            if (mSelectCoupons.containsKey("0")) {
                ManualPmsCoupons manualPmsCoupons = mSelectCoupons.get("0");
                if (manualPmsCoupons.getCouponField() == 5) {
                    mSelectCoupons.remove("0");
                }
            }
        }
    }

    /**
     * Removes every non-"0" entry whose field is 3 through the iterator, which ConcurrentHashMap
     * allows during traversal.
     */
    public void clearBrandCoupon() {
        if (mSelectCoupons.size() > 0) {
            Iterator iterator = mSelectCoupons.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ManualPmsCoupons> entry = (Map.Entry<String, ManualPmsCoupons>) iterator.next();
                String key = entry.getKey();
                ManualPmsCoupons manualPmsCoupons = entry.getValue();
                if (key.equals("0")) {
                    continue;
                }
                if (manualPmsCoupons != null && manualPmsCoupons.getCouponField() == 3) {
                    iterator.remove();
                }
            }
        }
    }

    @Nullable
    public String getCommitCoupons() {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = mSelectCoupons.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ManualPmsCoupons> entry = (Map.Entry<String, ManualPmsCoupons>) iterator.next();
            if (!TextUtils.isEmpty(entry.getValue().getCouponSn())) {
                builder.append(entry.getValue().getCouponSn()).append(",");
            }
        }
        return builder.length() > 0 ? builder.deleteCharAt(builder.length() - 1).toString() : "";
    }

    public void clearAllSelectedCoupon() {
        mSelectCoupons.clear();
    }
}
