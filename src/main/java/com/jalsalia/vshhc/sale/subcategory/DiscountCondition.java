/*
 * Discount sort state that each onChanged call cycles from DEFAULT to UP to DOWN and back to
 * DEFAULT; setDefault jumps straight to DEFAULT.
 */
package com.jalsalia.vshhc.sale.subcategory;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 折扣条件
 */
public class DiscountCondition extends AbstractContition {

    private SortType mSortType = SortType.DEFAULT;

    public DiscountCondition() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Three calls from the start step DEFAULT to UP, UP to DOWN and DOWN to DEFAULT, so the fourth
     * call begins the cycle again.
     */
    public void onChanged() {
        switch (mSortType) {
            case DEFAULT:
                up();
                break;
            case DOWN:
                def();
                break;
            case UP:
                down();
                break;
            // Not reached with the three current values; a new SortType constant would leave the
            // state unchanged here.
            default:
                break;
        }
    }

    private void up() {
        mSortType = SortType.UP;
    }

    private void down() {
        mSortType = SortType.DOWN;
    }

    private void def() {
        mSortType = SortType.DEFAULT;
    }

    public SortType getSortType() {
        return mSortType;
    }

    @Override
    public boolean isDefaultCondition() {
        return mSortType == SortType.DEFAULT;
    }

    @Override
    public void setDefault() {
        def();
    }
}
