/*
 * Shows a horizontally scrolling list of goods. findView sizes the RecyclerView from the screen
 * width and gives it a horizontal layout manager. bindView creates the adapter on its first call,
 * then on every call gives it the model's goods list together with the backend-configured
 * SalesADDataItem. The model must be a MainExposedGoodModel.
 */
package com.jalsalia.vshhc.sale.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.model.Scheme;
import com.jalsalia.vshhc.base.widget.adview.GoodListHorizontalAdapter;

import java.util.List;

/**
 * 曝光商品的holder
 *
 */

public class MainExposedGoodHolder implements BaseHolder<MainExposedGoodHolder> {
    private RecyclerView mRecyclerView;
    private GoodListHorizontalAdapter mAdapter;

    @Override
    public void findView(Context context, View convertView, View parent) {
        mRecyclerView = (RecyclerView) convertView.findViewById(R.id.goodlist_recyclerview);
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        int width = AndroidUtils.getDisplayWidth();
        // Height keeps a 300:720 ratio to the display width, for example 1080 * 300 / 720 = 450
        // px.
        layoutParams.height = width * 300 / 720;
        mRecyclerView.setLayoutParams(layoutParams);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void bindView(Context context, MainExposedGoodHolder mainExposedGoodHolder, WrapperModel model, Scheme scheme, String pageCode) {
        MainExposedGoodModel mdModel = (MainExposedGoodModel) model;
        // The adapter is built once per holder and reused, so later binds only replace its data.
        if (mAdapter == null) {
            mAdapter = new GoodListHorizontalAdapter(context);
            mRecyclerView.setAdapter(mAdapter);
        }
        // The raw List cast means the element type is not checked here; the adapter gets whatever
        // the model holds.
        mAdapter.setList((List) mdModel.data, ((MainExposedGoodModel) model).salesADDataItem);
    }
}
