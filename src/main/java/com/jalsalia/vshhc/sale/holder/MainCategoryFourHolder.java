/*
 * Shows a list of ad items in a grid of four per row with dividers off. findView finds the grid
 * and fixes its image height from the screen width, and bindView later passes it the list held in
 * the model's data.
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

public class MainCategoryFourHolder implements BaseHolder<MainCategoryFourHolder> {

    private AdGridWrapper fourGridView;

    @Override
    public void findView(Context context, View convertView, View parent) {
        fourGridView = (AdGridWrapper) convertView.findViewById(R.id.main_head_four_grid_view);
        fourGridView.setShowRow(4);
        fourGridView.setShowLine(false);
        int displayWidth = AndroidUtils.getDisplayWidth();
        // Multiplying before dividing keeps precision in integer math: a 1080 px wide display
        // gives 1080 * 186 / 750 = 267 px, while 186 / 750 alone would truncate to 0.
        int middleHeight = displayWidth * 186 / 750;
        fourGridView.setImgHeight(middleHeight);
    }

    @Override
    public void bindView(Context context, MainCategoryFourHolder mainCategoryFourHolder, WrapperModel model, Scheme scheme, String pageCode) {
        List<SalesADDataItem> salesADDataItemList = (List<SalesADDataItem>) model.data;
        // Null data skips the call and leaves whatever the grid already shows.
        if (salesADDataItemList != null) {
            fourGridView.setAdList(context, salesADDataItemList);
        }
    }
}
