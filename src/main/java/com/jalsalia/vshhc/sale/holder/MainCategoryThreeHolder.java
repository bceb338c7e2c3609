/*
 * Passes a list of ad items to a CategoryMiddleView found in the row. findView must run first to
 * set the view field, and bindView then hands it the model's data list.
 */
package com.jalsalia.vshhc.sale.holder;

import android.content.Context;
import android.view.View;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.model.Scheme;
import com.jalsalia.vshhc.base.widget.adview.CategoryMiddleView;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

public class MainCategoryThreeHolder implements BaseHolder<MainCategoryThreeHolder> {

    private CategoryMiddleView middleView;

    @Override
    public void findView(Context context, View convertView, View parent) {
        middleView = (CategoryMiddleView) convertView.findViewById(R.id.main_head_middle_view);
    }

    @Override
    public void bindView(Context context, MainCategoryThreeHolder mainCategoryThreeHolder, WrapperModel model, Scheme scheme, String pageCode) {
        // The cast is unchecked, so a model whose data is not a list of SalesADDataItem fails only
        // later, inside the view.
        List<SalesADDataItem> salesADDataItemList = (List<SalesADDataItem>) model.data;
        // Null data leaves the view as it was.
        if (salesADDataItemList != null) {
            middleView.setList(context, salesADDataItemList);
        }
    }
}
