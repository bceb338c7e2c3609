/*
 * Fills a top banner view with ad items. findView finds the banner and sets its height once, and
 * bindView passes the model's list with a true flag when the list is not empty.
 */
package com.jalsalia.vshhc.sale.holder;

import android.content.Context;
import android.view.View;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.model.Scheme;
import com.jalsalia.vshhc.base.widget.adview.AdTopBannerView;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

public class MainTopBannerHolder implements BaseHolder<MainTopBannerHolder> {

    private AdTopBannerView adTopBannerView;

    @Override
    public void findView(Context context, View convertView, View parent) {
        adTopBannerView = (AdTopBannerView) convertView.findViewById(R.id.main_head_banner_view);
        // The height is set once per holder here rather than on every bind.
        adTopBannerView.updateViewHeight(400);
    }

    @Override
    public void bindView(Context context, MainTopBannerHolder mainTopBannerHolder, WrapperModel model, Scheme scheme, String pageCode) {
        List<SalesADDataItem> salesADDataItemList = (List<SalesADDataItem>) model.data;
        // A null or empty list skips the update and leaves the banner's earlier items shown.
        if (salesADDataItemList != null && salesADDataItemList.size() > 0) {
            adTopBannerView.setList(context, salesADDataItemList, true);
        }
    }
}
