/*
 * Horizontal strip of advert images. The view inflates a layout holding a RecyclerView and gives
 * it a horizontal LinearLayoutManager plus an adapter that shares the outer mData list. notifyAdv
 * refills that shared list and refreshes the adapter. Each row loads an image whose URL is built
 * from the advert's filename, and a tap hands the advert to the advert jump handler.
 */
package com.prisavia.jalsalia.view.recyclergallery;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.productdetail.IImageType;
import com.prisavia.jalsalia.productdetail.ImageUrlUtility;
import com.prisavia.jalsalia.purchasenew.GlideUtils;
import com.prisavia.jalsalia.purchasenew.support.SupportAdvertUtils;
import com.jalsalia.sdk.middleware.model.AdvertiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的广告列表
 */
public class RecyclerGallery extends LinearLayout {
    private LayoutInflater mInflater;
    /**
     * Same list instance the adapter holds, so refilling it in place is what changes the display.
     * Assigning a new list here would leave the adapter showing the old one.
     */
    private List<AdvertiResult> mData;
    private GalleryAdapter adapter;
    private Context mContext;
    private RecyclerView mListView;
    public RecyclerGallery(Context context) {
        this(context, null);
    }

    public RecyclerGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        mContext = context;
        initRecyclerView();
    }

    private void initRecyclerView() {
        // With attachToRoot true, the inflated layout is added under this view and inflate returns
        // this view, so findViewById searches the attached children.
        mListView = (RecyclerView) mInflater.inflate(R.layout.layout_recyclegallery, this, true).findViewById(R.id.recyclerview_horizontal);
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListView.setLayoutManager(lm);

        mData = new ArrayList<AdvertiResult>();
        adapter = new GalleryAdapter(mData);
        mListView.setAdapter(adapter);
    }

    public void notifyAdv(List<AdvertiResult> datas) {
        if (adapter != null) {
            // Clearing first means a call with unusable input empties the gallery rather than
            // keeping stale adverts.
            mData.clear();
            // Only lists with at least two adverts are shown. Null, empty or single-item input
            // leaves the strip empty.
            if(datas != null && datas.size() > 1) {
                mData.addAll(datas);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        private List<AdvertiResult> mData;

        public GalleryAdapter(List<AdvertiResult> mData) {
            this.mData = mData;
        }

        @Override
        public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = mInflater.inflate(R.layout.layout_recyclergallery_item, viewGroup,false);
            RecyclerGallery.GalleryAdapter.ViewHolder holder = new ViewHolder(v);
            holder.img = (ImageView) v.findViewById(R.id.img);
            return holder;
        }

        @Override
        public void onBindViewHolder(GalleryAdapter.ViewHolder viewHolder, final int i) {
            // A null entry still gets a row, built from an empty filename, and its tap does
            // nothing.
            String advertImgUrl = ImageUrlUtility.buildUrl(mData.get(i) != null?mData.get(i).getFilename() : "", IImageType.AD_GALLERY, getContext());
            // The position is captured at bind time, and the click reads mData at that index when
            // tapped.
            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mData.get(i) != null) {
                        SupportAdvertUtils.handleADUrlJump(mContext, mData.get(i));
                    }
                }
            });
            // Uses default_image_operation_gallery as the image resource passed to the loader for
            // this row.
            GlideUtils.loadImage(getContext(), viewHolder.img, advertImgUrl, R.drawable.default_image_operation_gallery, 0, false, true);
        }

        @Override
        public int getItemCount() {
            // Zero when the list is null, though this class always passes a non-null list.
            return mData != null? mData.size() : 0;
        }

        /**
         * Holds the row's ImageView, which onCreateViewHolder looks up once so binding avoids a
         * repeated findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img;

            ViewHolder(View convertView) {
                super(convertView);
            }
        }
    }
}
