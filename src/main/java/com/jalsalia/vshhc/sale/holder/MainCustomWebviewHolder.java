/*
 * Binds one ad item's URL into a CustomWebviewLayout. The model must be a MainCustomWebModel,
 * whose hasLoaded flag records that the page was set, so repeated binds of the same model do not
 * reload it.
 */
package com.jalsalia.vshhc.sale.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.model.Scheme;
import com.jalsalia.vshhc.base.webview.CustomWebviewLayout;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

public class MainCustomWebviewHolder implements BaseHolder<MainCustomWebviewHolder> {

    private CustomWebviewLayout mWebviewLayout;

    @Override
    public void findView(Context context, View convertView, View parent) {
        mWebviewLayout = (CustomWebviewLayout) convertView.findViewById(R.id.webview_layout);
    }

    @Override
    public void bindView(Context context, MainCustomWebviewHolder mainCustomWebviewHolder, WrapperModel model, Scheme scheme, String pageCode) {
        // Throws ClassCastException if the adapter pairs this holder with any other WrapperModel
        // subtype.
        MainCustomWebModel webModel = (MainCustomWebModel) model;
        SalesADDataItem data = (SalesADDataItem) model.data;
        // 只加载一次url
        if (!webModel.hasLoaded && data != null && !TextUtils.isEmpty(data.url)) {
            // If the layout was not found, the flag stays false, so a later bind can still load
            // the page.
            if (mWebviewLayout != null) {
                mWebviewLayout.setUrl(context, data.url);
                // The flag lives on the model, not on the holder, so it follows the data across
                // recycled views.
                webModel.hasLoaded = true;
            }
        }
    }
}
