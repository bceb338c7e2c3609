/*
 * Holds the context and a LayoutInflater built from it, both protected so subclass getView methods
 * can inflate row layouts.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class HHCBaseAdapter extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;

    public HHCBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }
}
