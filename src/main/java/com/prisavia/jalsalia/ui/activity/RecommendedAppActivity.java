/*
 * Loads a list of advertisement items from AdManager and shows their images in a grid, where
 * tapping an item hands it to SupportAdvertUtils for its jump. loadData shows a progress dialog,
 * sets isRefreshing and requests the ads. Every callback clears the flag, closes the dialog, and
 * either binds the grid or switches to the empty layout with a toast. Pull-to-refresh calls
 * loadData again unless a request is in flight. The adapter and the click listener both read the
 * shared mAdvEntities list, which each successful load replaces.
 */
package com.prisavia.jalsalia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.service.AdManager;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.ui.widget.ptr.PtrLayout;
import com.prisavia.jalsalia.utility.GlideUtils;
import com.prisavia.jalsalia.webview.supportadvert.SupportAdvertUtils;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.dialog.CustomProgressDialog;
import com.synerel.sdk.statistics.CpPage;

import java.util.List;

public class RecommendedAppActivity extends BaseWrapperActivity implements PtrLayout.OnRefreshListener {

    private GridView mGridView;
    /**
     * Indexes in this list match grid positions, and it is null until the first successful load.
     */
    List<AdvertisementItem> mAdvEntities = null;
    View mLayoutEmpty;
    CustomProgressDialog mDialog;
    PtrLayout mRefresh;
    /**
     * Set by loadData and cleared in each of the three callbacks, so pull-to-refresh starts at
     * most one request at a time.
     */
    private boolean isRefreshing = false;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_recommended_app;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mGridView = (GridView) findViewById(R.id.recommendapp_gridview);
        mLayoutEmpty = findViewById(R.id.layout_hasnot_remmonend);
        mRefresh = (PtrLayout)findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(this);
        // The indicator starts at once because initData calls loadData right after this.
        mRefresh.setRefreshing(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loadData();
        page = new CpPage("page_weipintuan_about_us");
        CpPage.enter(page);
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and dropped here so it is not left attached to a destroyed
        // activity.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        if(!isRefreshing) {
            loadData();
        }
    }

    private void loadData() {
        // The dialog is created once on first load and reused by later refreshes.
        if(mDialog == null){
            mDialog = CustomProgressDialog.createDialog(this);
        }
        mDialog.show();
        isRefreshing = true;
        AdManager.loadAd("336", new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                isRefreshing = false;
                if(mDialog != null) {
                    mDialog.dismiss();
                }
                // The result is cast to a list of advertisement items, and the adapter and the
                // click listener read this same field.
                mAdvEntities = (List<AdvertisementItem>) o;
                // A null or empty list is handled like onNoResult and onFailed: the empty layout
                // is shown instead of the grid.
                if (mAdvEntities != null && mAdvEntities.size() > 0) {
                    mRefresh.setVisibility(View.VISIBLE);
                    mLayoutEmpty.setVisibility(View.GONE);
                    mRefresh.setRefreshing(false);
                    bindRecommendedDatas();
                } else {
                    dispatchLoadError();
                }
            }

            @Override
            public void onNoResult() {
                super.onNoResult();
                isRefreshing = false;
                if(mDialog != null) {
                    mDialog.dismiss();
                }
                dispatchLoadError();
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                super.onFailed(exception);
                isRefreshing = false;
                if(mDialog != null) {
                    mDialog.dismiss();
                }
                dispatchLoadError();
            }
        });
    }

    final void dispatchLoadError() {
        // Besides the toast, the refresh layout that holds the grid is hidden and the empty layout
        // is shown.
        ToastUtils.showToast("暂无推荐应用");
        mRefresh.setRefreshing(false);
        mRefresh.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.VISIBLE);
    }

    final void bindRecommendedDatas() {
        // A new adapter is set on every successful load, and it reads mAdvEntities directly, so
        // getCount follows the latest list.
        RecommendedAppAdapter mAdapter = new RecommendedAppAdapter(RecommendedAppActivity.this);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position is used as an index into mAdvEntities, matching the order
                // in which getView draws items.
                AdvertisementItem advertiItem = mAdvEntities.get(i);
                if (advertiItem != null) {
                    SupportAdvertUtils.handleADUrlJump(RecommendedAppActivity.this, advertiItem);
                }
            }
        });
    }

    private class RecommendedAppAdapter extends BaseAdapter {

        Context mContext;
        LayoutInflater mInflater;

        public RecommendedAppAdapter(Context context) {
            mContext = context;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // When no list has been loaded yet, this returns 0 and the grid stays empty.
            return mAdvEntities != null ? mAdvEntities.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mAdvEntities != null && mAdvEntities.size() > 0 ? mAdvEntities.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                // New rows keep their ImageView in a ViewHolder stored as the view's tag, so
                // recycled rows skip findViewById.
                view = mInflater.inflate(R.layout.item_recommended_app, null);
                holder = new ViewHolder();
                holder.adverImage = (ImageView) view.findViewById(R.id.image_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            AdvertisementItem entity = mAdvEntities.get(i);
            // Each image loads from the item's filename, and the default drawable is the
            // placeholder for it.
            GlideUtils.loadImage(mContext, holder.adverImage, entity.filename, R.drawable.default_image_operation_normal);

            return view;
        }

        private class ViewHolder {
            public ImageView adverImage;
        }
    }
}
