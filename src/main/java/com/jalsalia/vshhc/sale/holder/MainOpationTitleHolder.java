/*
 * Passes ad items to an OperationTitleView. findView finds the view, and bindView forwards the
 * model's list when it holds at least one item.
 */
package com.jalsalia.vshhc.sale.holder;

import android.content.Context;
import android.view.View;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.model.Scheme;
import com.jalsalia.vshhc.base.widget.adview.OperationTitleView;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

public class MainOpationTitleHolder implements BaseHolder<MainOpationTitleHolder> {

    private OperationTitleView operationTitleView;

    @Override
    public void findView(Context context, View convertView, View parent) {
        operationTitleView = (OperationTitleView) convertView.findViewById(R.id.main_head_operation_title_view);
    }

    @Override
    public void bindView(Context context, MainOpationTitleHolder mainOpationTitleHolder, WrapperModel model, Scheme scheme, String pageCode) {
        List<SalesADDataItem> salesADDataItemList = (List<SalesADDataItem>) model.data;
        // A null or empty list leaves the title view untouched, so a recycled row keeps its
        // earlier content.
        if (salesADDataItemList != null && salesADDataItemList.size() > 0) {
            operationTitleView.setList(context, salesADDataItemList);
        }
    }
}
