/*
 * Backs a pinned-section brand list: each Item is a brand row carrying a BrandListModel or a
 * letter header carrying a String. Item.type chooses the layout, and headers are the pinned type
 * for PinnedSectionListView. The SectionIndexer methods use SectionSelector.sLetterArray for the
 * section labels, and use the sectionPosition and listPosition on each Item to move between
 * letters and rows. Those two fields are set by whoever builds the list, not here. Brand rows show
 * a name and a GlideUtils-loaded logo, with a divider between rows of the same section.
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

public class BrandListAdapter extends HHCBaseAdapter implements SectionIndexer , PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * model is cast to BrandListModel for ITEM and to String for SECTION in getView, so type and
     * model must agree.
     */
    public static class Item {
        public static final int ITEM = 0;
        public static final int SECTION = 1;

        public final int type;
        public final Object model;
        public int sectionPosition;
        /**
         * listPosition is returned by getPositionForSection for the section named by
         * sectionPosition.
         */
        public int listPosition;

        public Item(int type, Object model) {
            this.type = type;
            this.model = model;
        }
    }

    /**
     * Stored by reference; a null list reads as empty through getCount.
     */
    private List<Item> mItems;



    public BrandListAdapter(Context context) {
        super(context);
    }

    public BrandListAdapter(Context context, List<Item> list) {
        super(context);
        this.mItems = list;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == Item.SECTION;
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
        // Each of the two view types recycles only into its own type, which keeps the getTag cast
        // safe for brand rows.
        final int type = getItemViewType(position);
        if (type == Item.ITEM) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.adapter_brandlist_item, null);
                viewHolder.name = (TextView) convertView.findViewById(R.id.brand_name);
                viewHolder.divider = convertView.findViewById(R.id.divider);
                viewHolder.logo = (ImageView) convertView.findViewById(R.id.brand_logo);
                viewHolder.itemView = convertView.findViewById(R.id.brand_list_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            bindView(viewHolder, position);
        } else {
            // Header rows reuse any recycled header view and re-find the TextView on each bind.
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

        // Hides the divider under the final row and under a row followed by a header; the size
        // check runs first, so position + 1 is never read past the end. For example, in [B-header,
        // Bolt, C-header], Bolt has none.
        if (position == mItems.size() - 1 || getItem(position + 1).type == Item.SECTION) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        viewHolder.name.setText(brand.nameCombination);
        // The white color resource is passed as the placeholder while the logo loads.
        GlideUtils.loadImage(mContext, viewHolder.logo, brand.logo, R.color.white, 0f, false, false);
    }



    static class ViewHolder {
        TextView name;
        ImageView logo;
        View divider;
        View itemView;
    }

    /**
     * Matches the two constants ITEM 0 and SECTION 1, which must stay below this count.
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
     * Splits the shared letter string into one-character strings, e.g. a string "ABC" gives
     * ["A","B","C"], or returns null when the string is empty.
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
     * Returns the listPosition of the first Item in list order whose sectionPosition equals the
     * section, or -1 for an empty list or no match.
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
     * Clamps an index beyond the end to the last Item, and returns 0 when there are no items.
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
