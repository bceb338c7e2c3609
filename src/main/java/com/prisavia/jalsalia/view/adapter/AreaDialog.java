/*
 * A bottom list dialog for choosing one Area at a single level of a region hierarchy. The type
 * given to the constructor picks the title label and is sent back with the chosen item. When a row
 * is tapped, the dialog reports (type, item) to the listener if one is set, then dismisses itself.
 */
package com.prisavia.jalsalia.view.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.view.BottomListDialog;
import com.jalsalia.sdk.middleware.model.Area;

public class AreaDialog extends BottomListDialog<Area> {

    private int type;
    private IAreaSelectListener listener;

    public AreaDialog(Activity context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the cancel button's text to "返 回" after the base class has built the dialog.
        cancel.setText("返 回");
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, Area item) {
        if (listener != null) {
            listener.onAreaSelected(type, item);
        }
        // The dialog dismisses even when no listener is set, so a tap always closes it.
        this.dismiss();
    }

    @Override
    protected View getView(int position, View convertView, Area item, ViewGroup parent) {
        if (convertView == null) {
            // Inflates sellwin_item1 only when there is no recycled view; the name is set only if
            // the root of that layout is a TextView.
            convertView = inflater.inflate(R.layout.sellwin_item1, parent, false);
        }
        if (convertView instanceof TextView) {
            TextView tv = (TextView) convertView;
            tv.setText(item.getName());
        }
        return convertView;
    }

    @Override
    protected View getTitleView(ViewGroup parent) {
        View view = inflater.inflate(R.layout.dialog_title_label1, parent, false);
        String label = "";
        // Types 1 to 4 map to province, city, district and street labels. Any other type leaves
        // the label empty, and the title view then keeps the text from its layout.
        switch (type) {
            case 1:
                label = "省份";
                break;
            case 2:
                label = "城市";
                break;
            case 3:
                label = "地区";
                break;
            case 4:
                label = "街道";
                break;
            default:
                break;
        }
        if (view instanceof TextView && !TextUtils.isEmpty(label)) {
            TextView title = (TextView) view;
            title.setText(label);
        }
        return view;
    }

    public interface IAreaSelectListener {
        void onAreaSelected(int type, Area item);
    }

    public void setSelectListener(IAreaSelectListener listener) {
        this.listener = listener;
    }
}
