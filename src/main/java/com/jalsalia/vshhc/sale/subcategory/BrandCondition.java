/*
 * Brand filter that keeps selected brand serials in one final list, which is never replaced and is
 * only cleared or appended to.
 */
package com.jalsalia.vshhc.sale.subcategory;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌条件
 */
public class BrandCondition extends AbstractContition {
    private final List<String> mSelectedBrandSns = new ArrayList<String>();

    public BrandCondition() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * A null list is ignored; duplicates are kept, so adding the same serial twice stores it
     * twice.
     */
    public void addAll(List<String> sns) {
        if (sns != null) {
            mSelectedBrandSns.addAll(sns);
        }
    }

    public void clear() {
        mSelectedBrandSns.clear();
    }

    /**
     * Returns the live list, so a caller's changes alter this condition and its default check.
     */
    public List<String> getSelectedBrandSns() {
        return mSelectedBrandSns;
    }

    @Override
    public boolean isDefaultCondition() {
        return mSelectedBrandSns.size() <= 0;
    }

    @Override
    public void setDefault() {
        mSelectedBrandSns.clear();
    }
}
