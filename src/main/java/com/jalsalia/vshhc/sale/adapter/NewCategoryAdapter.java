/*
 * Shows a vertical list of category names with a single highlighted row. onBindViewHolder colours
 * the row at mSelectPos differently and stores the category name in the row's tag. Clicks pass
 * that name to a registered listener, and the selection moves only when changeSelected is called.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.network.results.CategoryListModel;

import java.util.List;

public class NewCategoryAdapter extends RecyclerView.Adapter<NewCategoryAdapter.ViewHolder> implements View.OnClickListener {

    private List<CategoryListModel> datalist;
    private Context mContext;
    private onRecyclerviewOnclickListener listener = null;
    /**
     * Starts at 0, so the first row is highlighted until changeSelected picks another.
     */
    private int mSelectPos = 0 ;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mText;
        public ViewHolder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.text);
        }
    }

    public NewCategoryAdapter(Context context,List<CategoryListModel> list){
        mContext = context;
        datalist = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cate_item,parent,false);

        ViewHolder viewHolder = new ViewHolder(view);

        // The adapter is the click listener for all rows and tells them apart by their tag.
        view.setOnClickListener(this);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every row gets both colours set on each bind, because recycled rows would otherwise keep
        // the highlight of their earlier position.
        if(mSelectPos == position){
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg3));
            holder.mText.setTextColor(mContext.getResources().getColor(R.color.hhc_txt10));
        }else{
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg));
            holder.mText.setTextColor(mContext.getResources().getColor(R.color.hhc_txt1));
        }
        holder.mText.setText(datalist.get(position).name);
        // Set at bind time, so a recycled row's tag always holds the name it currently shows.
        holder.itemView.setTag(datalist.get(position).name);
    }

    @Override
    public int getItemCount() {
        // The list from the constructor must be non-null.
        return datalist.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, the click is ignored; clicking also leaves the highlight
        // unchanged.
        if(listener != null){
            listener.onItemClick(v, (String) v.getTag());
        }
    }

    public interface onRecyclerviewOnclickListener {
        void onItemClick(View view, String name);
    }
    public void setOnRecyclerViewItemClickListener(onRecyclerviewOnclickListener listener){
        this.listener = listener;
    }

    public void changeSelected(int positon){ //刷新方法
        // Selecting the position that is already selected is a no-op; any other position rebinds
        // all rows so the old and new highlights both update.
        if(positon != mSelectPos){
            mSelectPos = positon;
            notifyDataSetChanged();
        }

    }
}
