/*
 * Contract for row holders: implementations look up child views in findView, which must run before
 * bindView fills them from a WrapperModel.
 */
package com.jalsalia.vshhc.sale.holder;

import android.content.Context;
import android.view.View;

import com.jalsalia.vshhc.base.model.Scheme;

public interface BaseHolder <T extends BaseHolder>{
    public void findView(Context context, View convertView, View parent);
    public void bindView(Context context, T holder, WrapperModel model, Scheme scheme, String pageCode);
}
