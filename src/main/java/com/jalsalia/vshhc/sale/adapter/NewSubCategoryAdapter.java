/*
 * Shows a RecyclerView list that mixes banner header rows and category rows, choosing the row kind
 * for each position from the model's type value. onCreateViewHolder inflates one of two holders by
 * that type. onBindViewHolder casts each model's data payload to the matching class, loads its
 * image through GlideUtils and tags the row view with the payload and the position. The adapter is
 * itself the click listener for rows and banners, and it forwards the clicked view and its tag to
 * the listener registered through the setter.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.network.results.BaseMutilTypeModel;
import com.jalsalia.vshhc.base.network.results.CategoryListModel;
import com.jalsalia.vshhc.base.widget.ScaleImageView;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

public class NewSubCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    private Context mContext;
    private List<BaseMutilTypeModel> subModelList;

    public NewSubCategoryAdapter(Context context, List<BaseMutilTypeModel> list) {
        mContext = context;
        subModelList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The view type compared here is an ITEM_TYPE ordinal, so header is 0 and item is 1; any
        // other value leaves holder null.
        if (viewType == ITEM_TYPE.TYPE_HEADER.ordinal()) {
            holder = new TypeHeaderHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.adapter_sub_header_item, parent, false));
        } else if (viewType == ITEM_TYPE.TYPE_ITEM.ordinal()) {
            holder = new TypeItemHolder(mContext, LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sub_cate_item, parent,false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TypeItemHolder){
            TypeItemHolder typeItemHolder = (TypeItemHolder) holder;
            // The cast relies on every model of item type carrying a CategoryListModel payload,
            // just as header models must carry a SalesADDataItem.
            CategoryListModel data = (CategoryListModel) subModelList.get(position).data;
            typeItemHolder.mText.setText(data.name);
            typeItemHolder.itemView.setOnClickListener(this);
            // White is passed as the placeholder, so a recycled row shows white until the new
            // image arrives.
            GlideUtils.loadImage(mContext, typeItemHolder.mImage, data.imageURL, R.color.white, 0, false, false);
        } else if (holder instanceof TypeHeaderHolder) {
            TypeHeaderHolder headerHolder = (TypeHeaderHolder) holder;
            SalesADDataItem data = (SalesADDataItem) subModelList.get(position).data;
            // For banners the listener sits on the image view, not the row, so the view passed to
            // onClick is the image itself.
            headerHolder.mImage.setOnClickListener(this);
            GlideUtils.loadImage(mContext, headerHolder.mImage, data.imgFullPath, R.color.white, 0, false, false);
        }
        // A second tag is stored under a resource-id key, so the plain tag and the position tag
        // live side by side on the same view.
        holder.itemView.setTag(subModelList.get(position).data);
        holder.itemView.setTag(R.id.convertView, position);
    }

    @Override
    public int getItemCount() {
        return subModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type is returned unchanged, so models must hold an ITEM_TYPE ordinal for
        // onCreateViewHolder to match it.
        return subModelList.get(position).type;
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, clicks are ignored.
        if(listener != null){
            // Passes whatever plain tag the clicked view holds, which for rows is the bound
            // payload.
            listener.onItemClick(v, v.getTag());
        }
    }

    public void setOnSubCategoryItemOnclickListener(OnSubCategoryItemOnclickListener listener){
        this.listener = listener;
    }

    private OnSubCategoryItemOnclickListener listener;

    public interface OnSubCategoryItemOnclickListener{
        void onItemClick(View v, Object obj);
    }

    /**
     * Only the ordinals of these constants are used, as RecyclerView view type values.
     */
    public enum ITEM_TYPE{
        TYPE_HEADER, TYPE_ITEM
    }


    public static class TypeItemHolder extends RecyclerView.ViewHolder{
        private ImageView mImage;
        private TextView mText;

        public TypeItemHolder(Context context, View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.text);
            mImage = (ImageView) itemView.findViewById(R.id.image);
            // Splits the display width, minus a fixed dp margin, into thirds and makes the image
            // square; if the width is 1080 px and dip2px returns 555, each side is 175 px.
            int width = (AndroidUtils.getDisplayWidth() - Utils.dip2px(context, 185F)) / 3;
            ViewGroup.LayoutParams params = mImage.getLayoutParams();
            params.width = width;
            params.height = width;
            mImage.setLayoutParams(params);
        }
    }

    public static class TypeHeaderHolder extends RecyclerView.ViewHolder{
        private ScaleImageView mImage;

        public TypeHeaderHolder(Context context, View itemView) {
            super(itemView);
            mImage = (ScaleImageView) itemView.findViewById(R.id.sub_header_image);

            int width = AndroidUtils.getDisplayWidth()- Utils.dip2px(context,  24F + 16F + 46F + 39F) ;
            // Multiplies before dividing to keep integer precision; a width of 900 gives 900 * 189
            // / 498 = 341.
            int height = width * 189 /498;
            ViewGroup.LayoutParams params = mImage.getLayoutParams();
            params.height = height;
            params.width = width;
            mImage.setLayoutParams(params);
        }
    }
}
