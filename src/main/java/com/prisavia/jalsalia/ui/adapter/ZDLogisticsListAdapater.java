/*
 * Extends the SDK logistics list adapter so the first row's marker is the selected carousel icon.
 */
package com.prisavia.jalsalia.ui.adapter;

import android.content.Context;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.synerel.sdk.cart.ui.adapter.LogisticsListAdapater;

public class ZDLogisticsListAdapater extends LogisticsListAdapater {

    public ZDLogisticsListAdapater(Context ctx) {
        super(ctx);
    }

    /**
     * Both branches set the image, so a recycled row at a later position loses the selected icon.
     */
    protected void initViewHolder(View convertView, ViewHolder viewHolder, int position) {
        super.initViewHolder(convertView, viewHolder, position);

        if (position == 0) {
            viewHolder.shape_round.setImageResource(R.drawable.icon_carousel_selected);
        } else {
            viewHolder.shape_round.setImageResource(R.drawable.shape_round);
        }

    }

}
