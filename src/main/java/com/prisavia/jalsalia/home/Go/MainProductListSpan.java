/*
 * Tells the grid how many spans each entry takes: products take one, so they sit side by side, and
 * both advert kinds take two.
 */
package com.prisavia.jalsalia.home.Go;

import android.support.v7.widget.GridLayoutManager;

import com.prisavia.jalsalia.api.model.productlist.VariableData;

/**
 * 首页品牌商品SpanSize
 * <p/>
 */
public class MainProductListSpan extends GridLayoutManager.SpanSizeLookup {
    private MainProductListManager mManager;
    public MainProductListSpan(MainProductListManager manager) {
        super();
        mManager = manager;
    }

    @Override
    public int getSpanSize(int position) {
        VariableData variableData = mManager.getData(position);
        switch (variableData.getType()) {
            case MainProductListManager.TYPE_PRODUCT:
                return 1;
            case MainProductListManager.TYPE_HOTAD:
                return 2;
            case MainProductListManager.TYPE_TITLEAD:
                return 2;
        }
        // Any other type falls through to 0.
        return 0;
    }
}
