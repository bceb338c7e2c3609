/*
 * Backs a ListView of SortModel rows, building each row in code as a letter TextView above a name
 * TextView and reusing rows through ViewHolder tags. A row shows its letter only when
 * getPositionForSection finds it is the first row with that letter, so rows that share a letter
 * must sit next to each other, as sorting with PinyinComparator arranges. getPositionForSection
 * also finds the first row for a letter, or -1 when no row has it.
 */
package com.synerel.sdk.warehouse.ui.sortlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The province list: each row shows the name, and the first row of each letter shows the letter
 * above it.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private List<SortModel> mList = new ArrayList<SortModel>();

    public SortAdapter(Context context) {
        mContext = context;
    }

    public void updateListView(List<SortModel> list) {
        // A null list becomes an empty one, so getCount never reads null. The list is kept by
        // reference, not copied, so later changes to it show on the next redraw.
        mList = list != null ? list : new ArrayList<SortModel>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // 10 dp converted to pixels, for example 30 px at density 3.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    mContext.getResources().getDisplayMetrics());
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            holder.letter = new TextView(mContext);
            holder.letter.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
            holder.letter.setTextColor(Color.DKGRAY);
            holder.letter.setPadding(padding, padding / 2, padding, padding / 2);
            holder.name = new TextView(mContext);
            holder.name.setTextColor(Color.BLACK);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.name.setPadding(padding, padding, padding, padding);
            row.addView(holder.letter);
            row.addView(holder.name);
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortModel model = mList.get(position);
        int section = getSectionForPosition(position);
        // Example: with letters A, B, B, rows 0 and 1 show their letter and row 2 hides it.
        if (position == getPositionForSection(section)) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(model.getSortLetters());
        } else {
            // This must be reset on recycled rows, which may have shown a letter before.
            holder.letter.setVisibility(View.GONE);
        }
        holder.name.setText(model.getName());
        return convertView;
    }

    static class ViewHolder {
        TextView letter;
        TextView name;
    }

    /**
     * The letter (as a char) the row is filed under.
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code, so "B" gives 66; the sort letter must not be empty.
        return mList.get(position).getSortLetters().charAt(0);
    }

    /**
     * The first row filed under the letter, or -1 when there is none.
     */
    @Override
    public int getPositionForSection(int section) {
        // A linear scan, run once on each getView call.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mList.get(i).getSortLetters();
            // Upper-cases the row's letter before comparing it with the section char.
            if (sortStr.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
