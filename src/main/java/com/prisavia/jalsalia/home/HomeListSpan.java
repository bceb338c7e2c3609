/*
 * Tells the two-column grid how wide each row is by reading its type from the manager: a product
 * takes one column, while tip and advert rows take both.
 */
package com.prisavia.jalsalia.home;

import android.support.v7.widget.GridLayoutManager;

import com.prisavia.jalsalia.api.model.productlist.VariableData;

public class HomeListSpan extends GridLayoutManager.SpanSizeLookup {

    private HomeListManager mManager;

    public HomeListSpan(HomeListManager manager) {
        this.mManager = manager;
    }

    @Override
    public int getSpanSize(int position) {
        VariableData data = mManager.getData(position);
        int mSpan = 0;
        switch (data.getType()) {
            case HomeListManager.TYPE_PRODUCT:
                mSpan = 1;
                break;
            case HomeListManager.TYPE_TIP:
            case HomeListManager.TYPE_HOTAD:
                mSpan = 2;
                break;
        }
        return mSpan;

    }
}
