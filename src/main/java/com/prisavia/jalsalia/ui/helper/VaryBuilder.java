/*
 * Builds a VaryHelper over a view with empty, loading and error state views, registered under
 * state codes 273, 275 and 274 respectively. The same click listener is attached to the refresh
 * buttons of both the empty and the error view, so the caller must tell them apart by view id.
 */
package com.prisavia.jalsalia.ui.helper;

import android.view.View;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.jalsalia.netcontainer.vary.VaryHelper;

public class VaryBuilder {
    public static VaryHelper buildDefaultVaryHelper(View view, View.OnClickListener onClickListener){
        // Uses mode 0.
        return buildDefaultVaryHelper(view, onClickListener, 0);
    }

    public static VaryHelper buildDefaultVaryHelper(View view, View.OnClickListener onClickListener, int mode){
        VaryHelper varyHelper = new VaryHelper(view ,mode);

        //init empty view
        View variable_emptyview = varyHelper.inflate(R.layout.variable_emptyview);
        // Clicks on the empty view's refresh button reach the caller's listener.
        variable_emptyview.findViewById(R.id.empty_refresh).setOnClickListener(onClickListener);
        varyHelper.setViewForState(variable_emptyview, 273);

        //init loading view
        varyHelper.setViewForState(R.layout.variable_loading_layout, 275);

        //init error view
        View error_layout = varyHelper.inflate(R.layout.variable_error_layout);
        error_layout.findViewById(R.id.error_refresh).setOnClickListener(onClickListener);
        varyHelper.setViewForState(error_layout, 274);

        return varyHelper;
    }

    /**
     * The empty state here is a no-orders layout showing strDesc with no refresh button; loading
     * and error match the default builder and the mode is fixed at 0.
     */
    public static VaryHelper buildOrdersVaryHelper(View view, View.OnClickListener onClickListener, String strDesc){
        VaryHelper mVariableView = new VaryHelper(view , 0);
        View variable_noorders_layout = mVariableView.inflate(R.layout.variable_noorders_layout);
        TextView txt_noordertips = ((TextView) variable_noorders_layout.findViewById(R.id.txt_noordertips));
        txt_noordertips.setText(strDesc);
        mVariableView.setViewForState(variable_noorders_layout, 273);

        //init loading view
        mVariableView.setViewForState(R.layout.variable_loading_layout, 275);

        //init error view
        View error_layout = mVariableView.inflate(R.layout.variable_error_layout);
        error_layout.findViewById(R.id.error_refresh).setOnClickListener(onClickListener);
        mVariableView.setViewForState(error_layout, 274);
        return mVariableView;
    }

}
