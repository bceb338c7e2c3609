/*
 * Backs a pinned-section brand list for a drawer, in which each Item is either a brand row holding
 * a BrandListModel or a section header holding a String. Item.type picks the layout and the view
 * type, and headers are the type reported as pinned to PinnedSectionListView. The SectionIndexer
 * methods map the letters of SectionSelector.sLetterArray to list positions through each Item's
 * sectionPosition and listPosition, which the adapter reads but never sets, so whoever builds the
 * list must fill them in. Brand rows show the name, a logo loaded through GlideUtils, and a marker
 * that follows BrandListModel.isSelected.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.network.results.BrandListModel;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.base.widget.PinnedSectionListView;
import com.jalsalia.vshhc.base.widget.SectionSelector;

import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

public class BrandDrawerLayoutAdapter extends HHCBaseAdapter implements SectionIndexer ,PinnedSectionListView.PinnedSectionListAdapter{

    /**
     * type decides how model is cast: TYPE_ITEM rows cast it to BrandListModel and TYPE_SECTION
     * rows cast it to String, so a mismatch fails with a ClassCastException in getView.
     */
    public static class Item {
        public static final int TYPE_ITEM = 0;
        public static final int TYPE_SECTION = 1;

        public final int type;
        public final Object model;
        /**
         * sectionPosition is an index into the letters from getSections; listPosition is the value
         * getPositionForSection returns for that section.
         */
        public int sectionPosition;
        public int listPosition;

        public Item(int type, Object model) {
            this.type = type;
            this.model = model;
        }
    }

    /**
     * Kept as passed in, not copied; when null, the count is 0 and getItem returns null.
     */
    private List<Item> mItems;



    public BrandDrawerLayoutAdapter(Context context) {
        super(context);
    }

    public BrandDrawerLayoutAdapter(Context context, List<Item> list) {
        super(context);
        this.mItems = list;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == Item.TYPE_SECTION;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Item getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getViewTypeCount returns 2, so the list only hands back a recycled view of the same
        // type, which keeps the ViewHolder tag cast valid for brand rows.
        final int type = getItemViewType(position);
        if (type == Item.TYPE_ITEM) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.adapter_brand_drawer, null);
                viewHolder.name = (TextView) convertView.findViewById(R.id.brand_name);
                viewHolder.divider = convertView.findViewById(R.id.divider);
                viewHolder.logo = (ImageView) convertView.findViewById(R.id.brand_logo);
                viewHolder.itemView = convertView.findViewById(R.id.brand_list_item);
                viewHolder.selected = (ImageView) convertView.findViewById(R.id.selected);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            bindView(viewHolder, position);
        } else {
            // Header rows keep no holder; the section TextView is looked up again on each bind.
            if (convertView == null) {
                convertView =  mInflater.inflate(R.layout.adapter_brand_list_section, null);
            }
            final TextView view = (TextView) convertView.findViewById(R.id.section);
            String brand = (String) getItem(position).model;
            view.setText(brand);
            LogUtils.debug("PinnedSectionListView", "section height --- >"+view.getHeight() + "   "+view.getMeasuredHeight());
        }
        return convertView;
    }

    private void bindView(ViewHolder viewHolder, int position) {
        final BrandListModel brand = (BrandListModel) mItems.get(position).model;

        // The divider is hidden on the last row and on a row just before a header. For example, in
        // [A-header, Acme, Apex, B-header, Bolt], Apex and Bolt get no divider. Checking for the
        // last row first avoids reading past the end of the list.
        if (position == mItems.size() - 1 || getItem(position + 1).type == Item.TYPE_SECTION) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        viewHolder.name.setText(brand.nameCombination);
        // Only the selected brands show the marker; changing isSelected needs a
        // notifyDataSetChanged call to show on screen.
        viewHolder.selected.setVisibility(brand.isSelected?View.VISIBLE:View.GONE);

        GlideUtils.loadImage(mContext, viewHolder.logo, brand.logo, R.color.white, 0f, false, false);
    }



    static class ViewHolder {
        TextView name;
        ImageView logo;
        ImageView selected;
        View divider;
        View itemView;
    }

    /**
     * Two types, matching TYPE_ITEM 0 and TYPE_SECTION 1; ListView needs every type to fall in
     * 0..count-1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    /**
     * Returns one single-letter string per character of the shared letter string, or null when
     * that string is null or empty.
     */
    @Override
    public Object[] getSections() {
        String[] ret = null;
        String letterArray = SectionSelector.sLetterArray;
        if (!TextUtils.isEmpty(letterArray)) {
            ret = new String[letterArray.length()];
            for (int i = 0; i < letterArray.length(); i++) {
                ret[i] = String.valueOf(letterArray.charAt(i));
            }
        }
        return ret;
    }

    /**
     * Does a linear scan that stops at the first Item whose sectionPosition matches, e.g. section
     * 3 returns that Item's listPosition. It returns -1 when nothing matches or when the list is
     * empty.
     */
    @Override
    public int getPositionForSection(int section) {
        int position = -1;
        if (mItems != null && mItems.size() > 0) {
            for (int i = 0; i < mItems.size(); i++) {
                Item item = mItems.get(i);
                if (item.sectionPosition == section) {
                    position = item.listPosition;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * A position past the end is clamped to the last Item, e.g. with 10 items, position 12 reads
     * item 9; an empty or null list gives section 0.
     */
    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        if (mItems != null && mItems.size() > 0) {
            if (position >= mItems.size()) {
                position = mItems.size() - 1;
            }
            Item item = mItems.get(position);
            section = item.sectionPosition;
        }
        return section;
    }
}
