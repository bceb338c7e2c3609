/*
 * Passes ad items to a RecommendMoreView. findView must run first so the view field is set, then
 * bindView hands over the model's list.
 */
package com.jalsalia.vshhc.sale.holder;

import android.content.Context;
import android.view.View;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.model.Scheme;
import com.jalsalia.vshhc.base.widget.adview.RecommendMoreView;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

public class MainRecomendHolder implements BaseHolder<MainRecomendHolder> {

    private RecommendMoreView recommendMoreView;

    @Override
    public void findView(Context context, View convertView, View parent) {
        recommendMoreView = (RecommendMoreView) convertView.findViewById(R.id.main_head_recommend_more_view);
    }

    @Override
    public void bindView(Context context, MainRecomendHolder mainRecomendHolder, WrapperModel model, Scheme scheme, String pageCode) {
        // Unchecked cast; a wrongly typed data list surfaces only when the view reads its
        // elements.
        List<SalesADDataItem> salesADDataItemList = (List<SalesADDataItem>) model.data;
        // Null data skips the update, so the view keeps whatever it showed before.
        if (salesADDataItemList != null) {
            recommendMoreView.setList(context, salesADDataItemList);
        }
    }
}
