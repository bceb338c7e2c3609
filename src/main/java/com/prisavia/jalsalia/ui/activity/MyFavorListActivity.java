/*
 * Shows the user's favourites in a one-column list with a load-more footer, and swaps in empty,
 * loading or error views through VaryHelper. initView builds MyFavorController, wraps its list
 * adapter in a LoadMoreAdapter and registers the state views. initData then hands the adapter and
 * helper to the controller and starts the first load, so initView has to run before it.
 * mCancelFavorCallBack handles a successful cancel: it refreshes the list, posts a
 * FavorChangedEvent and falls back to the empty view once nothing is left.
 */
package com.prisavia.jalsalia.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.FavorListEntity;
import com.prisavia.jalsalia.ui.adapter.MyFavorListAdapter;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.ui.control.MyFavorController;
import com.prisavia.jalsalia.event.Events;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.custom.DefaultModuleSupport;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.netcontainer.recyclerview.HackyGridLayoutManager;
import com.jalsalia.netcontainer.recyclerview.loadmore.DefaultLoadMoreView;
import com.jalsalia.netcontainer.recyclerview.loadmore.LoadMoreAdapter;
import com.jalsalia.netcontainer.vary.VaryHelper;

import de.greenrobot.event.EventBus;

public class MyFavorListActivity extends BaseWrapperActivity {

    /**
     * Created in initView and shared with the list adapter; it gets the adapter and state helper
     * only in initData.
     */
    MyFavorController mController;

    /**
     * Outer adapter set on the RecyclerView; MyFavorListAdapter sits inside it with a
     * DefaultLoadMoreView footer.
     */
    LoadMoreAdapter mAdapter;

    VaryHelper mVaryHelper;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_my_favor_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mController = new MyFavorController(this);
        MyFavorListAdapter listAdapter = new MyFavorListAdapter(this, mController);
        mAdapter = new LoadMoreAdapter(listAdapter, new DefaultLoadMoreView(this));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A span count of 1 makes the grid a single column.
        recyclerView.setLayoutManager(new HackyGridLayoutManager(this, 1));
        recyclerView.setAdapter(mAdapter);
        mVaryHelper = new VaryHelper(recyclerView, 0);

        View emptyView = mVaryHelper.inflate(R.layout.layout_variable_favor_empty);
        // The empty view's button sends the user to the home screen rather than reloading the
        // list.
        View.OnClickListener emptyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去首页
                new DefaultModuleSupport().goHome(MyFavorListActivity.this);
            }
        };

        emptyView.findViewById(R.id.empty_refresh).setOnClickListener(emptyClickListener);

        // view states: 273 empty, 275 loading, 274 error
        mVaryHelper.setViewForState(emptyView, 273);

        mVaryHelper.setViewForState(R.layout.variable_loading_layout, 275);

        View errorView = mVaryHelper.inflate(R.layout.variable_error_layout);
        // Retry on the error view repeats the same load() call that initData makes first.
        errorView.findViewById(R.id.error_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mController.load();
            }
        });
        mVaryHelper.setViewForState(errorView, 274);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The controller needs the adapter and helper before the first load() is issued.
        mController.initLoader(mAdapter, mVaryHelper);
        mController.load();
        // page is inherited from the base class; CpPage.enter records entry under this page name.
        page = new CpPage("page_weipintuan_collect");
        CpPage.enter(page);
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public VipAPICallback mCancelFavorCallBack = new VipAPICallback() {

        // data must be a FavorItemEntity, because the cast below throws otherwise.
        public void onSuccess(Object data) {
            super.onSuccess(data);
            CpEvent.trig("active_weipintuan_cancel_goods_like");
            mAdapter.notifyDataSetChanged();
            FavorListEntity.FavorItemEntity entity = (FavorListEntity.FavorItemEntity) data;
            Events.FavorChangedEvent favorEvent = new Events.FavorChangedEvent();
            // Ids are sent as strings via String.valueOf, for example goods id 123 becomes "123".
            favorEvent.productId = String.valueOf(entity.getGoodsId());
            favorEvent.skuId = String.valueOf(entity.getSizeId());
            favorEvent.isFavor = false;
            EventBus.getDefault().post(favorEvent);
            // 判断是否应该显示empty
            if (mController.getCount() == 0) {
                mVaryHelper.showEmptyView();
            }
        }
    };
}
