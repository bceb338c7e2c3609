/*
 * Stock filter toggling between DEFAULT and HAS; onChanged flips it, setStockType sets it from a
 * boolean, and setDefault returns it to DEFAULT.
 */
package com.jalsalia.vshhc.sale.subcategory;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 库存条件
 */
public class StockCondition extends AbstractContition {

    private StockType mStockType = StockType.DEFAULT;

    public StockCondition() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * With two states, each call flips: DEFAULT becomes HAS and HAS becomes DEFAULT.
     */
    public void onChanged() {
        switch (mStockType) {
            case DEFAULT:
                has();
                break;
            case HAS:
                def();
                break;
            // Not reached with the two StockType values; a new constant would leave the state as
            // it is.
            default:
                break;
        }
    }

    /**
     * true selects HAS and false resets to DEFAULT, so isDefaultCondition then returns the
     * opposite of the argument.
     */
    public void setStockType(boolean hasStatus) {
        if (hasStatus) {
            has();
        } else {
            def();
        }
    }

    public StockType getStockType() {
        return mStockType;
    }

    private void has() {
        mStockType = StockType.HAS;
    }

    private void def() {
        mStockType = StockType.DEFAULT;
    }

    @Override
    public boolean isDefaultCondition() {
        return mStockType == StockType.DEFAULT;
    }

    @Override
    public void setDefault() {
        def();
    }
}
