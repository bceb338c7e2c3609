/*
 * Presents a list of strings, each as a centred black TextView with text size 20 and 8-pixel
 * padding, reading the caller's list directly.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisavia.jalsalia.R;

import java.util.ArrayList;

public class OrderSelectAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> orderSelection;

    public OrderSelectAdapter(Context context, ArrayList<String> orderSelection) {
        this.context = context;
        this.orderSelection = orderSelection;
    }

    @Override
    public int getCount() {

        return orderSelection.size();
    }

    @Override
    public Object getItem(int position) {

        return orderSelection.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A new TextView is built on every call and the recycled view v is ignored;
        // setTextSize(20) is in scaled pixels, while setPadding is in raw pixels.
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20);
        textView.setPadding(8, 8, 8, 8);
        textView.setTextColor(context.getResources().getColor(R.color.black));
        textView.setText(orderSelection.get(position));
        return textView;
    }

}
