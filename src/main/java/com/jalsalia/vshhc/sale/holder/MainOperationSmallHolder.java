/*
 * Shows ad items in a two-per-row grid with dividers off, image height scaled from the screen
 * width, and a fixed ad type string. bindView then passes the model's item list to the grid.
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

public class MainOperationSmallHolder implements BaseHolder<MainOperationSmallHolder> {

    private AdGridWrapper smallGridView;

    @Override
    public void findView(Context context, View convertView, View parent) {
        smallGridView = (AdGridWrapper) convertView.findViewById(R.id.main_head_operation_small_view);
        smallGridView.setShowRow(2);
        smallGridView.setShowLine(false);
        int displayWidth = AndroidUtils.getDisplayWidth();
        // For a 1080 px display this is 1080 * 178 / 750 = 256 px, computed before division to
        // avoid truncation.
        int middleHeight = displayWidth * 178 / 750;
        smallGridView.setImgHeight(middleHeight);
        // Only this grid holder sets an ad type; the other grid holders leave it at the grid's own
        // default.
        smallGridView.setAdType("899");
    }

    @Override
    public void bindView(Context context, MainOperationSmallHolder mainOperationSmallHolder, WrapperModel model, Scheme scheme, String pageCode) {
        List<SalesADDataItem> salesADDataItemList = (List<SalesADDataItem>) model.data;
        // Null data leaves the grid's current items in place.
        if (salesADDataItemList != null) {
            smallGridView.setAdList(context, salesADDataItemList);
        }
    }
}
