/*
 * Shows the right-hand pane of a category screen as one list that mixes four kinds of rows: advert
 * banners, two kinds of title rows and category tiles. Each VariableData entry carries a type code
 * (1 to 4) and a payload. getItemViewType hands that code to RecyclerView, which passes it back to
 * onCreateViewHolder to choose a holder and layout. onBindViewHolder then casts the payload to the
 * class that code expects. Taps on a tile go to the ClickCategoryCallback, and taps on a banner go
 * to the advert jump helper.
 */
package com.prisavia.jalsalia.ui.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.CategoryEntity;
import com.prisavia.jalsalia.api.model.productlist.VariableData;
import com.prisavia.jalsalia.utility.GlideUtils;
import com.prisavia.jalsalia.productdetail.IImageType;
import com.prisavia.jalsalia.productdetail.ImageUrlUtility;
import com.prisavia.jalsalia.webview.supportadvert.SupportAdvertUtils;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.uilib.widget.RatioImageView;

import java.util.List;

public class CategoryChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing rows, kept by reference; a null list shows as an empty list through getItemCount.
     */
    List<VariableData> data;

    LayoutInflater mInflater;

    Context mContext;
    ClickCategoryCallback mCallback;




    public CategoryChildAdapter(Context context, List<VariableData> data, ClickCategoryCallback callback) {
        this.mContext = context;
        this.data = data;
        this.mCallback = callback;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from each entry, so the type code and the payload class must agree
        // for the casts in onBindViewHolder to succeed.
        return data != null ? data.get(position).getType() : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        RecyclerView.ViewHolder viewHolder = null;
        switch (type) {
            case 1:

                // Banner rows need no layout file: the holder's root view is a bare
                // RatioImageView.
                RatioImageView imageView = new RatioImageView(mContext);

                viewHolder = new AdHolder(imageView);

                break;

            case 2:

                // The hot-title and section-title rows share TitleHolder and differ only in layout
                // and in the id of the TextView to fill.
                viewHolder = new TitleHolder(mInflater.inflate(R.layout.item_category_child_hot, viewGroup, false),R.id.category_hot_title_textView);

                break;

            case 3:

                viewHolder = new TitleHolder(mInflater.inflate(R.layout.item_categoty_child_title, viewGroup, false),R.id.category_type_title_textView);

                break;

        	case 4:

        	    viewHolder = new CategoryHolder(mInflater.inflate(R.layout.item_category_child_content, viewGroup, false));

                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Switches on the holder's own type, which matches the code it was created with, so each
        // branch's cast pairs with the payload class for that code.
        switch (viewHolder.getItemViewType()) {

            case 1:
                ((AdHolder) viewHolder).bind((AdvertisementItem) data.get(position).getData());
                break;

            case 2:
                ((TitleHolder) viewHolder).bind((String) data.get(position).getData());
                break;

            case 3: {
                ((TitleHolder) viewHolder).bind((String) data.get(position).getData());
                break;
            }

            case 4:

                ((CategoryHolder) viewHolder).bind((CategoryEntity) data.get(position).getData());

                break;
        }


    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }


    public class AdHolder extends RecyclerView.ViewHolder {

        RatioImageView imageView;

        public AdHolder(View itemView) {
            super(itemView);
            imageView = (RatioImageView) itemView;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 500 by 189 gives a ratio of 0.378, the same as the fallback ratio in bind, so a
            // banner keeps that shape until it is bound.
            imageView.setOriginalSize(500,189);
        }

        public void bind(final AdvertisementItem advert) {

            double radio;

            // ad_size is split on "*" into width and height, and the ratio is height over width;
            // "750*300" gives 300 / 750 = 0.4.
            if(!TextUtils.isEmpty(advert.ad_size)){
                String[] sizeArray=advert.ad_size.split("\\*");
                radio = NumberUtils.getDouble(sizeArray[1])/ NumberUtils.getDouble(sizeArray[0],
                        1);
            }else{
                radio = 0.378;
            }

            // The banner spans the screen width less 90dp; on a 1080px screen where 90dp comes to
            // 270px, width is 810 and a 0.4 ratio gives a height of 324.
            int width = AndroidUtils.getDisplayWidth()-Utils.dip2px(mContext,90);
            double height = width * radio;
            imageView.setOriginalSize(width, (int)height);

            String url = ImageUrlUtility.buildUrl(advert.filename, IImageType.AD_LIST,mContext);
            GlideUtils.loadImage(mContext, imageView, url, R.drawable.default_image_operation_goods);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SupportAdvertUtils.handleADUrlJump(mContext, advert);

                    // 日志 焦点图
                    String extra = "{\"ad_id\":" + advert.bannerId + ",\"ad_place_id\":" + advert.zone_id
                            + ",\"ad_rank\":1}";
                    CpEvent.trig("active_weipintuan_focus_figure",extra);
                }});

        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {


        TextView title;

        public TitleHolder(View itemView, @IdRes int res) {
            super(itemView);
            title = (TextView) itemView.findViewById(res);
        }

        public void bind(String titleString) {
            title.setText(titleString);
        }

    }

    public class CategoryHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView title;




        public CategoryHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
        }

        public void bind(final CategoryEntity categoryEntity) {

            String url = ImageUrlUtility.buildUrl(categoryEntity.imageURL, IImageType.PRODUCT_LIST,mContext);
            // A null or empty name shows as blank text.
            String titleString = TextUtils.isEmpty(categoryEntity.name) ? "" : categoryEntity.name;
            GlideUtils.loadImage(mContext, imageView, url, R.mipmap.default_image_category);
            title.setText(titleString);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback may be null, in which case a tap on the tile does nothing.
                    if (mCallback != null) {
                        mCallback.onClickCategory(categoryEntity);
                    }
                }
            });
        }

    }


    public interface ClickCategoryCallback {
        void onClickCategory(CategoryEntity categoryEntity);
    }
}
