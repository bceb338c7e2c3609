/*
 * Adapts a flat list of Item entries, either brand rows or letter section headers, for a
 * pinned-section ListView with fast-scroll indexing. getView picks the row or header layout by
 * each Item's type, and only header rows are pinned. A brand row shows its FollowableModel name
 * according to showTypeName and a selected/unselected icon. A tap flips the model's selected flag
 * in place and reports it through the optional SelectedCallback. Sections are the characters of
 * SectionSelector.sLetterArray. The index lookups rely on sectionPosition and listPosition already
 * being filled in on each Item by whoever builds the list.
 */
package com.jalsalia.vshhc.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.base.widget.PinnedSectionListView;
import com.jalsalia.vshhc.base.widget.SectionSelector;
import com.jalsalia.vshhc.mine.model.model.FollowableModel;
import com.jalsalia.vshhc.sale.adapter.HHCBaseAdapter;

import java.util.List;

public class BrandAddedAdapter extends HHCBaseAdapter implements SectionIndexer , PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * May be null; every accessor then acts as an empty list.
     */
    private List<Item> mItems;

    private SelectedCallback mSelectedCallback;
    
    public BrandAddedAdapter(Context context){
        // Starts with no items; setmItems supplies them later.
        this(context, null);
    }
    
    public BrandAddedAdapter(Context context, List<Item> models) {
        super(context);
        mItems = models;
    }
    
    public void setmItems(List<Item> list) {
        this.mItems=list;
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
        // There are two view types, so a recycled convertView always has the same layout as the
        // row type asked for.
        int type = getItemViewType(position);
        if(type == Item.ITEM){
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.adapter_brand_add, null);
                holder.name = (TextView) convertView.findViewById(R.id.brand_name);
                holder.divider = convertView.findViewById(R.id.divider);
                holder.selected = (ImageView) convertView.findViewById(R.id.ic_selected);
                holder.itemView = convertView.findViewById(R.id.brand_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindView(holder, position);
        }else {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.adapter_brand_add_section, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.section);
            // Header items must carry the letter as a String model; any other type makes this cast
            // throw.
            String sectionText = (String) getItem(position).model;
            textView.setText(sectionText);
            LogUtils.debug("PinnedSectionListView","section height --- >" + textView.getHeight() + "   "+textView.getMeasuredHeight());
        }
        return convertView;
    }
    
    private void bindView(final ViewHolder holder, final int position) {
        // Brand rows must carry a FollowableModel.
        FollowableModel model = (FollowableModel) mItems.get(position).model;

        // The divider is hidden on the last row and on a row directly above a header; the size
        // check runs first so get(position + 1) never goes past the end. With [S, A, B, S, C], B
        // loses its divider because a header follows, and C loses it because it is last.
        if(position == mItems.size() -1 || getItem(position + 1).type == Item.SECTION){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        if (model.selected) {
            holder.selected.setBackgroundResource(R.drawable.brand_add_select);
        } else {
            holder.selected.setBackgroundResource(R.drawable.brand_add_unselect);
        }
        // "0" joins both names with "/", for example "X" and "Y" give "X/Y", or gives just the one
        // that is present; "1" shows only the Chinese name; any other value shows only the English
        // name; a missing chosen name gives empty text.
        if (model.showTypeName.equals(String.valueOf(0))) {
            StringBuffer nameStr = new StringBuffer();
            if (!TextUtils.isEmpty(model.nameCn)) {
                nameStr.append(model.nameCn);
            }
            if (!TextUtils.isEmpty(model.nameEng)) {
                if (nameStr.length() > 0) {
                    nameStr.append("/");
                }
                nameStr.append(model.nameEng);
            }
            holder.name.setText(nameStr.toString());
        } else if (model.showTypeName.equals(String.valueOf(1))) {
            if (!TextUtils.isEmpty(model.nameCn)) {
                holder.name.setText(model.nameCn);
            } else {
                holder.name.setText("");
            }
        } else {
            if (!TextUtils.isEmpty(model.nameEng)) {
                holder.name.setText(model.nameEng);
            } else {
                holder.name.setText("");
            }
        }
        
        // The model and holder are stored as tags so the single shared listener can find them;
        // rebinding overwrites the tags, so a recycled view always points at its current row.
        holder.itemView.setOnClickListener(mItemClickListener);
        holder.itemView.setTag(model);
        holder.itemView.setTag(R.id.convertView, holder);
    }
    
    /**
     * Selection lives on the model itself, so it survives view recycling because bindView reads
     * model.selected back on every bind.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            FollowableModel model = (FollowableModel)v.getTag();
            ViewHolder holder = (ViewHolder) v.getTag(R.id.convertView);
            if (model != null && holder != null) {
                model.selected = !model.selected;
                if (model.selected) {
                    holder.selected.setBackgroundResource(R.drawable.brand_add_select);
                    // The callback is optional; without one only the icon and flag change.
                    if (mSelectedCallback != null) {
                        mSelectedCallback.add(model);
                    }
                } else {
                    holder.selected.setBackgroundResource(R.drawable.brand_add_unselect);
                    if (mSelectedCallback != null) {
                        mSelectedCallback.remove(model);
                    }
                }
            }
        }
    };
    
    static class ViewHolder {
        TextView name;
        View itemView;
        View divider;
        ImageView selected;
    }

    @Override
    public Object[] getSections() {
        Object[] sections = null ;
        // Each character of the letter string becomes its own section; an empty or null string
        // returns null.
        String letters = SectionSelector.sLetterArray;
        if (!TextUtils.isEmpty(letters)) {
            sections = new String[letters.length()];
            for (int i = 0; i < letters.length(); i++) {
                sections[i] = String.valueOf(letters.charAt(i));
            }
        }
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan that returns the listPosition of the first item whose sectionPosition
        // matches, or -1 when none matches or the list is empty.
        int listPosition = -1;
        if(mItems != null && mItems.size() > 0){
            for(int index=0;index<mItems.size();index++){
                Item item = mItems.get(index);
                if(item.sectionPosition == section){
                    listPosition = item.listPosition;
                    break;
                }
            }
        }
        return listPosition;
    }

    @Override
    public int getSectionForPosition(int position) {
        
        int sectionIndex = 0; 
        if(mItems != null && mItems.size() > 0){
            // Positions past the end are clamped to the last item, so size 5 and position 7 read
            // index 4; an empty or null list gives section 0.
            int targetIndex = position >= mItems.size() ? (mItems.size() - 1) : position;
            Item item = mItems.get(targetIndex);
            sectionIndex = item.sectionPosition;
        }

        return sectionIndex;
    }

    /**
     * 设置item选择监听
     * @param callback
     */
    public void setSelectedCallback(SelectedCallback callback) {
        mSelectedCallback = callback;
    }
    /**
     * item选择回调
     *
     */
    public interface SelectedCallback {

        /**
         * item选中的情况
         * @param model
         */
        void add(FollowableModel model);

        /**
         * item取消选中的情况
         * @param model
         */
        void remove(FollowableModel model);
    }

    /**
     * type is fixed at construction and must be ITEM or SECTION, because it is returned directly
     * as the view type.
     */
    public static class Item{
        public static final int ITEM = 0;
        public static final int SECTION = 1;

        public final int type;
        public final Object model;
        /**
         * Both indexes are left at 0 here and must be assigned by the code that builds the list,
         * since section lookups read them.
         */
        public int sectionPosition;
        public int listPosition;

        public Item(int type, Object model) {
            this.type = type;
            this.model = model;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two type values 0 and 1, which getItemViewType returns unchanged; a new type
        // constant would need a larger count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }
    
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows stick to the top while scrolling.
        return viewType == Item.SECTION;
    }
}
