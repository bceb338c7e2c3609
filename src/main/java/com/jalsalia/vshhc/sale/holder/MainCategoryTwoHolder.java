/*
 * Shows ad items in a grid of two per row with dividers off. findView sizes the grid images from
 * the screen width once, and each bindView call passes the model's item list to the grid.
 */
package com.jalsalia.vshhc.sale.holder;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.model.Scheme;
import com.jalsalia.vshhc.base.widget.adview.AdGridWrapper;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

public class MainCategoryTwoHolder implements BaseHolder<MainCategoryTwoHolder> {

    private AdGridWrapper twoGridView;

    @Override
    public void findView(Context context, View convertView, View parent) {
        twoGridView = (AdGridWrapper) convertView.findViewById(R.id.main_head_two_grid_view);
        twoGridView.setShowRow(2);
        twoGridView.setShowLine(false);
        int displayWidth = AndroidUtils.getDisplayWidth();
        // Scales 298 out of a 750 unit width to the real display, for example 1080 * 298 / 750 =
        // 429 px; multiplying first keeps integer division from dropping to 0.
        int middleHeight = displayWidth * 298 / 750;
        twoGridView.setImgHeight(middleHeight);
    }

    @Override
    public void bindView(Context context, MainCategoryTwoHolder mainOperationSmallHolder, WrapperModel model, Scheme scheme, String pageCode) {
        List<SalesADDataItem> salesADDataItemList = (List<SalesADDataItem>) model.data;
        // Null data skips the update and keeps the grid's current items.
        if (salesADDataItemList != null) {
            twoGridView.setAdList(context, salesADDataItemList);
        }
    }
}
