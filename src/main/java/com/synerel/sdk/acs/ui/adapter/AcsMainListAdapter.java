/*
 * Shows a data list as plain text rows built in code, reusing each row view and changing only its
 * text. Subclasses keep the views and override only getText to read another entity type from the
 * same list.
 */
package com.synerel.sdk.acs.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.acs.model.entity.AcsQuestionSubCateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题子分类列表: one row per sub-category, showing its name.
 */
public class AcsMainListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty and is never null, so getCount works before setData is called.
     */
    private List<?> mData = new ArrayList<Object>();

    public AcsMainListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the rows (none for null); the caller redraws.
     */
    public void setData(List<?> data) {
        mData = data != null ? data : new ArrayList<Object>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check: a position outside the list throws IndexOutOfBoundsException.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is taken to be one of the TextViews made below, so it keeps their style.
        TextView view = (TextView) convertView;
        if (view == null) {
            // 14 dp turned into pixels for the current screen, e.g. 28 px at density 2.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    mContext.getResources().getDisplayMetrics());
            view = new TextView(mContext);
            view.setTextColor(Color.BLACK);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setPadding(padding, padding, padding, padding);
        }
        view.setText(getText(position));
        return view;
    }

    /**
     * The row's text: the sub-category's name.
     */
    protected String getText(int position) {
        // The cast requires every element to be an AcsQuestionSubCateInfo; any other type throws
        // ClassCastException.
        return ((AcsQuestionSubCateInfo) mData.get(position)).content;
    }
}
