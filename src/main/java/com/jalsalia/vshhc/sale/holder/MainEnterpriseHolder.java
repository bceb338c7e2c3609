/*
 * Fills an EnterpriseView with ad items and the page scheme. findView finds the view, and bindView
 * makes it visible and passes the list only when the list has entries.
 */
package com.jalsalia.vshhc.sale.holder;

import android.content.Context;
import android.view.View;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.model.Scheme;
import com.jalsalia.vshhc.base.widget.adview.EnterpriseView;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

public class MainEnterpriseHolder implements BaseHolder<MainEnterpriseHolder> {

    private EnterpriseView enterpriseView;

    @Override
    public void findView(Context context, View convertView, View parent) {
        enterpriseView = (EnterpriseView) convertView.findViewById(R.id.main_head_enterprise_view);
    }

    @Override
    public void bindView(Context context, MainEnterpriseHolder mainEnterpriseHolder, WrapperModel model, Scheme scheme, String pageCode) {
        List<SalesADDataItem> salesADDataItemList = (List<SalesADDataItem>) model.data;
        // Visibility is only ever set to VISIBLE here, so a null or empty list leaves the view in
        // whatever state it already had.
        if (salesADDataItemList != null && salesADDataItemList.size() > 0) {
            enterpriseView.setVisibility(View.VISIBLE);
            enterpriseView.setList(context, salesADDataItemList, scheme);
        }
    }
}
