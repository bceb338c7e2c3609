/*
 * Sizes grid cells by item type: items of type -65530 take one span and every other item takes
 * two, so in a two-span grid they sit two per row.
 */
package com.prisavia.jalsalia.ui.helper;

import android.support.v7.widget.GridLayoutManager;

import com.prisavia.jalsalia.ui.control.SecKillManager;

public class SecKillSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    SecKillManager mManager;

    public SecKillSpanSizeLookup(SecKillManager manager) {
        mManager = manager;
    }

    @Override
    public int getSpanSize(int position) {
        return mManager.getItem(position).getType() == -65530 ? 1 : 2;
    }
}
