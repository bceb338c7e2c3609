/*
 * Hosts one label's paged product list. onCreate reads the label and warehouse arguments and
 * builds a HomeListManager. initView wraps HomeListAdapter in a LoadMoreAdapter inside a
 * two-column grid and hands both to the manager's loader, whose callbacks refresh the list and the
 * go-top counter. Tapping a product's action button opens the add-to-cart dialog, and a success
 * runs a flying animation from the tapped button to the parent GoFragment's cart icon.
 */
package com.prisavia.jalsalia.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.productlist.LabelSchedule;
import com.prisavia.jalsalia.api.model.productlist.ProductListEntity;
import com.prisavia.jalsalia.ui.base.BaseWrapperFragment;
import com.prisavia.jalsalia.ui.helper.CustomCartAndFavManager;
import com.prisavia.jalsalia.ui.helper.VaryBuilder;
import com.prisavia.jalsalia.ui.widget.GoTopNumButton;
import com.prisavia.jalsalia.ui.widget.ProductLoadMoreView;
import com.prisavia.jalsalia.ui.widget.cartanimation.FloatCartAnimationListener;
import com.prisavia.jalsalia.ui.widget.cartanimation.FloatCartAnimationPerformer;
import com.prisavia.jalsalia.ui.widget.scrollablelayoutlib.ScrollableHelper;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.netcontainer.recyclerview.HackyGridLayoutManager;
import com.jalsalia.netcontainer.recyclerview.loadmore.LoadMoreAdapter;
import com.jalsalia.netcontainer.vary.VaryHelper;

public class HomeListFragment extends BaseWrapperFragment
        implements View.OnClickListener, ScrollableHelper.ScrollableContainer {

    /**
     * Built in onCreate and shared with the adapter, span lookup and loader, so it is the single
     * source of row data.
     */
    HomeListManager mExhibitionManager;
    HomeListAdapter mHomeListAdapter;
    /**
     * This wrapper is the adapter the RecyclerView actually holds, so change notifications go to
     * it rather than to mHomeListAdapter.
     */
    LoadMoreAdapter mAdapter;
    RecyclerView mRecyclerView;
    VaryHelper mVariableScrollContainer;
    GoTopNumButton mGoTop;
    LabelSchedule.LabelItem mLabelItem;

    /**
     * Receives the paged loader's events once initView registers it. onStartLoading reads
     * mLabelItem, so onCreate must have run first.
     */
    private NetLoader.PagedLoaderCallBack mPagedLoaderCallBack = new NetLoader.PagedLoaderCallBack() {

        @Override
        public void onStartLoading(int pageNo) {
            String source = mLabelItem.getTitle();
            // Page 2 with title "T" gives {"list_num":"2","read_source":"T"}.
            String property = "{\"list_num\":\"" + pageNo + "\",\"read_source\":\"" + source + "\"}";
            CpEvent.trig("active_weipintuan_product_list_num", property);
        }

        @Override
        public void onPageLoadComplete(int pageNo, int loadingViewFlag) {

            mAdapter.notifyDataSetChanged();
            // The count is updated after both a success and an error, using whatever total the
            // manager last stored.
            mGoTop.updateCount(mExhibitionManager.getTotal());
        }

        @Override
        public void onPageLoadError(int pageNo, Throwable error) {
            mGoTop.updateCount(mExhibitionManager.getTotal());
        }
    };
    /**
     * This is the tapped action button, kept as the start point for the cart animation that runs
     * after the dialog succeeds.
     */
    private View mCurrentItemView;
    /**
     * Set while a cart animation runs, so a second success during it starts no new animation.
     */
    private boolean mIsAnimaion = false;

    /**
     * Always create the fragment through this method: onCreate throws when either argument is
     * missing.
     */
    public static HomeListFragment newInstance(LabelSchedule.LabelItem label, String warehouse) {
        HomeListFragment fragment = new HomeListFragment();
        Bundle b = new Bundle();
        b.putParcelable("LABEL", label);
        b.putString("WAREHOUSE", warehouse);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (!arg.containsKey("LABEL") || !arg.containsKey("WAREHOUSE")) {
            throw new IllegalArgumentException("必须包含全部参数");
        }
        mLabelItem = arg.getParcelable("LABEL");
        String warehouse = arg.getString("WAREHOUSE");
        // The manager gets the activity as its context; the fragment is attached by the time
        // onCreate runs.
        mExhibitionManager = new HomeListManager(getActivity(), mLabelItem, warehouse);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_list_exhibition;
    }

    @Override
    protected void initView(View rootView) {
        //缺省
        mVariableScrollContainer = VaryBuilder.buildDefaultVaryHelper(rootView.findViewById(R.id.variable_container), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshProductList();
            }
        });

        mHomeListAdapter = new HomeListAdapter(this, mExhibitionManager);
        // The inner adapter is wrapped with a load-more footer view, and the wrapper is what the
        // RecyclerView uses.
        mAdapter = new LoadMoreAdapter(mHomeListAdapter, new ProductLoadMoreView(getActivity()));
        mAdapter.setReverseCount(4);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        HackyGridLayoutManager layoutManager = new HackyGridLayoutManager(getActivity(), 2);
        // Products take one of the two columns, while tip and advert rows span both.
        layoutManager.setSpanSizeLookup(new HomeListSpan(mExhibitionManager));
        mRecyclerView.setLayoutManager(layoutManager);
        // LoadMoreAdapter hands back its one load-more holder, so a change of that row is drawn in
        // place: a change animation would ask for a second holder while the first is attached.
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mRecyclerView.addItemDecoration(new HomeListItemDecoration(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        // The loader is given the wrapper adapter and the empty/error container, and the page
        // callback is added right after it.
        mExhibitionManager.initLoader(mAdapter, mVariableScrollContainer);
        mExhibitionManager.addLoaderCallBack(mPagedLoaderCallBack);

        //置顶
        mGoTop = (GoTopNumButton) rootView.findViewById(R.id.btn_gotop);
        mGoTop.setContainerView(mRecyclerView);
        mGoTop.setDeviationCount(1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.txt_product_action:
                // Only the product action button is handled here; clicks on any other id do
                // nothing.
                performTryClickAction(v);
                break;
        }
    }

    //让外层的ScrollableLayout接管RecyclerView的滑动事件
    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * 加载数据
     */
    public void load() {
        mExhibitionManager.load();
    }

    /**
     * 刷新数据
     */
    public void refreshProductList() {
        mExhibitionManager.refresh();
    }

    /**
     * 点击购物车
     */
    public void performTryClickAction(View v) {
        // The tag is the adapter position set by
        // HomeListAdapter.ProductViewHolder.updateActionView.
        int pos = (Integer) v.getTag();

        //记录点击的View, 用来做动画的起点
        mCurrentItemView = v;
        showAddCartDialog((ProductListEntity) mExhibitionManager.getData(pos).getData());

    }

    /**
     * 执行动画
     */

    private void performBagAnim() {
        if (!mIsAnimaion) {
            mIsAnimaion = true;

            // The parent fragment must be a GoFragment; any other parent makes this cast throw.
            View cartView = ((GoFragment) getParentFragment()).getCartIcon();

            FloatCartAnimationPerformer.startListAnimation(getActivity(), mCurrentItemView, cartView, new FloatCartAnimationListener() {
                @Override
                public void onAnimationFinish() {
                    // The flag is cleared only in this callback, so the next animation can start
                    // only after this one reports that it has finished.
                    mIsAnimaion = false;
                }
            });
        }

    }

    /**
     * 弹出加入购物车对话框, 成功后执行购物车动画
     */
    public void showAddCartDialog(final ProductListEntity productData) {
        //开始执行加入购物车
        CustomCartAndFavManager.newCustomDialogPlus(getActivity(), CustomCartAndFavManager.CustomCartAndFavManagerType.CARTHANDLE)
                .setOnHandleSuccessOrFailedListener(new CustomCartAndFavManager.OnHandleSuccessOrFailedListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        // Brand 7 and product 9 give the property "7_9_2".
                        String property = productData.getBrand_id() + "_" + productData.getProduct_id() + "_2";
                        CpEvent.trig("active_weipintuan_pro_add_cart", property);
                        //开始执行购物车动画
                        performBagAnim();
                    }

                    @Override
                    public void onFailed() {
                    }

                }).showAddBagDialogPlus(productData);
    }
}
