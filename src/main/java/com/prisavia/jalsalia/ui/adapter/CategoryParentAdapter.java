/*
 * Lists top-level categories and keeps exactly one of them highlighted through a SingleSelector.
 * The selected row is drawn through the view's activated state. A tap on an unselected row, or a
 * call to selectDefaultPosition, reports the choice to SelectCategoryCallback so the caller can
 * load that category's children.
 */
package com.prisavia.jalsalia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.CategoryEntity;
import com.prisavia.jalsalia.utility.SingleSelector;

import java.util.List;

public class CategoryParentAdapter extends RecyclerView.Adapter<CategoryParentAdapter.ViewHolder> {


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mName;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = (TextView)itemView.findViewById(R.id.text_category_name);
        }
    }

    List<CategoryEntity> mCategoryList;
    /**
     * Holds the single selected position that onBindViewHolder reads to set each row's activated
     * state.
     */
    SingleSelector mSelector = new SingleSelector();
    SelectCategoryCallback mCallback;

    public CategoryParentAdapter(List<CategoryEntity> categoryList, SelectCategoryCallback callback) {
        this.mCategoryList = categoryList;
        this.mCallback = callback;
    }

    /**
     * Selects the first row and fires the callback for it; an empty or null list leaves the
     * selection and the callback untouched.
     */
    public void selectDefaultPosition() {
        if(mCategoryList !=null && mCategoryList.size() != 0) {
            mSelector.setSelectPos(0);
            notifyItemChanged(0);
            if (mCallback != null) {
                mCallback.onSelectCategory(0,mCategoryList.get(0));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_categoty_parent,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        final CategoryEntity categoryEntity = mCategoryList.get(position);
        viewHolder.mName.setText(categoryEntity.name);
        // Setting the activated state on every bind is what lets a recycled row lose the highlight
        // of the item it showed before.
        viewHolder.itemView.setActivated(mSelector.isSelected(position));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the row that is already selected is ignored, so the callback fires only
                // on a change. The callback runs before the selector moves, so during it
                // isSelected still reports the previous row.
                if (!mSelector.isSelected(position)) {
                    if (mCallback != null) {
                        mCallback.onSelectCategory(position,categoryEntity);
                    }
                    mSelector.setSelectPos(position);
                    // A full refresh redraws both the old and the new selected row.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Drops the listener so a recycled holder does not hold the closure of its former row.
        holder.itemView.setOnClickListener(null);
    }

    @Override
    public int getItemCount() {
        return mCategoryList != null ?  mCategoryList.size() : 0;
    }

    public interface SelectCategoryCallback {
        void onSelectCategory(int position,CategoryEntity categoryEntity);
    }
}
