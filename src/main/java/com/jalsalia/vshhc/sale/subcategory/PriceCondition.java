/*
 * Price sort state that each onChanged call rotates through DEFAULT, UP and DOWN and then back to
 * DEFAULT; setDefault returns it to DEFAULT at once.
 */
package com.jalsalia.vshhc.sale.subcategory;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 价格
 */
public class PriceCondition extends AbstractContition {

    private SortType mSortType = SortType.DEFAULT;

    public PriceCondition() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Starting from DEFAULT, the first call gives UP, the second DOWN and the third DEFAULT again,
     * so any repeated tapping cycles through all three.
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
            // price state unchanged here.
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
