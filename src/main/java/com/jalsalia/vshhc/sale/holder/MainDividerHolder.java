/*
 * Holder for a divider row that needs no child views or data, so both findView and bindView do
 * nothing.
 */
package com.jalsalia.vshhc.sale.holder;

import android.content.Context;
import android.view.View;

import com.jalsalia.vshhc.base.model.Scheme;

/**
 * 分割线
 */
public class MainDividerHolder implements BaseHolder<MainDividerHolder> {

    @Override
    public void findView(Context context, View convertView, View parent) {

    }

    @Override
    public void bindView(Context context, MainDividerHolder mainDividerHolder, WrapperModel model, Scheme scheme, String pageCode) {
    }
}
