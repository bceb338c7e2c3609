/*
 * Shows the product's promotion tips as a list of rows, one row inflated from pur_pms_item per
 * PmsActivityTip message and added into the panel's root layout. With no product or no tips, the
 * panel collapses to take no space.
 */
package com.prisavia.jalsalia.view.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;
import com.jalsalia.sdk.middleware.model.club.PmsActivityTip;

import java.util.List;

public class DetailPmsPanle extends BaseDetailItemPanel {

    View panel;

    LinearLayout rootLayout;

    Context context;

    ProductResultWrapper product;

    ViewGroup parent;

    public DetailPmsPanle(Context context, ProductResultWrapper result, ViewGroup parent,
            IDetailDataStatus status) {
        super(context, result, parent, status);
        this.context = context;
        this.product = result;
        this.parent = parent;
        init();
    }

    private void init() {
        panel = LayoutInflater.from(context).inflate(R.layout.product_detail_pms_panle, parent,
                false);
        panel.setTag(this);
        rootLayout = (LinearLayout) panel.findViewById(R.id.product_detail_pms_layout);

        // The context-only constructor leaves product null, which is treated the same as an empty
        // tip list.
        List<PmsActivityTip> pmsActivityTips = product == null ? null : product.getPmsActivityTips();
        if (pmsActivityTips == null || pmsActivityTips.size() < 1) {
            // Hiding alone is not enough inside a list container, so children, padding and size
            // are also cleared, with 0x0 AbsListView params.
            panel.setVisibility(View.GONE);
            
            ((ViewGroup)panel).removeAllViews();
            panel.setPadding(0, 0, 0, 0);
            panel.setLayoutParams(new AbsListView.LayoutParams(0, 0));
            return;
        }
        
        for(PmsActivityTip pms: pmsActivityTips){
            addPmsText(pms.getMsg());
        }
    }

    private void addPmsText(String text) {
        LinearLayout item = ((LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.pur_pms_item, null, false));
        TextView textView = (TextView) item.findViewById(R.id.pms_tip);
        textView.setText(text);
        // Index childCount - 1 inserts each tip before the layout's last child, so that child
        // stays last; if the layout starts empty, -1 simply appends.
        rootLayout.addView(item, rootLayout.getChildCount() - 1);
    }

    /**
     * parent and product stay null here, so init inflates without a parent and collapses the
     * panel.
     */
    public DetailPmsPanle(Context context) {
        super(context);
        this.context = context;
        init();
    }

    @Override
    public View getView() {
        return panel;
    }

    @Override
    public void close() {
        ((ViewGroup) panel).removeAllViews();
        context = null;
    }
}
