/*
 * Shows one label's products as a two-column grid with a load-more footer. The grid is backed by a
 * MainProductListManager that onCreate builds from the LABEL and WAREHOUSE arguments stored by
 * newInstance. initView wraps MainProductListAdapter in a LoadMoreAdapter, gives that wrapper and
 * a VaryHelper to the manager's loader, and registers a paging callback that refreshes the list
 * and the go-top counter. Tapping an item's action view opens an add-to-cart dialog. On success,
 * an event is logged and a float-to-cart animation runs from that view to MainActivity's cart
 * icon.
 */
package com.prisavia.jalsalia.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import com.prisavia.jalsalia.AppInit;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.api.model.productlist.LabelSchedule;
import com.prisavia.jalsalia.api.model.productlist.ProductListEntity;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.prisavia.jalsalia.home.Go.MainProductListAdapter;
import com.prisavia.jalsalia.home.Go.MainProductListItemDecoration;
import com.prisavia.jalsalia.home.Go.MainProductListManager;
import com.prisavia.jalsalia.home.Go.MainProductListSpan;
import com.prisavia.jalsalia.home.Go.NetLoader;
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

public class MainProductListFragment extends BaseWrapperFragment implements View.OnClickListener, ScrollableHelper.ScrollableContainer {

    RecyclerView mRecyclerView;

    VaryHelper mVariableScrollContainer;

    MainProductListAdapter mMainProductListAdapter;
    MainProductListManager mExhibitionManager;
    LoadMoreAdapter mAdapter;
    LabelSchedule.LabelItem mLabelItem;
    GoTopNumButton mGoTop;

    /**
     * The manager's paged loader reports through this callback; page is the page number it passes
     * in.
     */
    private NetLoader.PagedLoaderCallBack mPagedLoaderCallBack = new NetLoader.PagedLoaderCallBack() {
        @Override
        public void onStartLoading(int page) {
            String source = mLabelItem.getTitle();
            // Builds a JSON object string by concatenation: page 3 with title "Shoes" gives
            // {"list_num":"3","read_source":"Shoes"}.
            String property = "{\"list_num\":\"" + page + "\",\"read_source\":\"" + source + "\"}";
            CpEvent.trig("active_weipintuan_product_list_num", property);
        }

        @Override
        public void onPageLoadComplete(int page, int state) {
            // The RecyclerView is bound to the wrapper adapter, so the change is announced on the
            // wrapper rather than on the inner item adapter.
            mAdapter.notifyDataSetChanged();
            mGoTop.updateCount(mExhibitionManager.getTotal());
        }

        @Override
        public void onPageLoadError(int page, Throwable exception) {
            // On failure only the counter is refreshed from the manager's current total; the list
            // is not re-notified.
            mGoTop.updateCount(mExhibitionManager.getTotal());
        }
    };


    /**
     * Stores the label as a Parcelable and the warehouse as a string, under the two keys that
     * onCreate requires.
     */
    public static MainProductListFragment newInstance(LabelSchedule.LabelItem labelItem, String warehouse) {
        MainProductListFragment fragment = new MainProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("LABEL", labelItem);
        bundle.putString("WAREHOUSE", warehouse);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arg = getArguments();
        // Both keys must be present or creation fails. The manager is built here because initView
        // and the paging callback use it straight away.
        if (arg.containsKey("LABEL") && arg.containsKey("WAREHOUSE")) {
            mLabelItem = arg.getParcelable("LABEL");
            String warehouse = arg.getString("WAREHOUSE");
            mExhibitionManager = new MainProductListManager(getActivity(), mLabelItem, warehouse);
        } else {
            throw new IllegalArgumentException("必须包含全部参数");
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_list_exhibition;
    }

    @Override
    protected void initView(View rootView) {
        // The VaryHelper's click action reloads the whole list through the manager's refresh.
        mVariableScrollContainer = VaryBuilder.buildDefaultVaryHelper(rootView.findViewById(R.id.variable_container), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshProductList();
            }
        });

        mMainProductListAdapter = new MainProductListAdapter(this, mExhibitionManager);
        // The item adapter is wrapped with a ProductLoadMoreView footer; setReverseCount(4) is
        // passed to the wrapper as it stands.
        mAdapter = new LoadMoreAdapter(mMainProductListAdapter, new ProductLoadMoreView(getActivity()));
        mAdapter.setReverseCount(4);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        HackyGridLayoutManager layoutManager = new HackyGridLayoutManager(getActivity(), 2);
        // The span lookup gets the manager and sets how many of the 2 columns each position spans.
        layoutManager.setSpanSizeLookup(new MainProductListSpan(mExhibitionManager));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new MainProductListItemDecoration(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        // The loader receives the wrapper adapter to notify and the VaryHelper built above.
        mExhibitionManager.initLoader(mAdapter, mVariableScrollContainer);
        mExhibitionManager.addLoaderCallBack(mPagedLoaderCallBack);
        mGoTop = (GoTopNumButton) rootView.findViewById(R.id.btn_gotop);
        // The button is given the RecyclerView as its container; its count comes from the paging
        // callback.
        mGoTop.setContainerView(mRecyclerView);
    }

    public void onClick(View v) {
        int id = v.getId();
        // Only the txt_product_action id is handled; clicks on other views are ignored.
        if (id == R.id.txt_product_action) {
            performTryClickAction(v);
            return;
        }
    }

    /**
     * Serves ScrollableHelper; this is null until initView has run.
     */
    public View getScrollableView() {
        return mRecyclerView;
    }

    public void load() {
        mExhibitionManager.load();
    }

    public void refreshProductList() {
        mExhibitionManager.refresh();
    }

    /**
     * The last tapped action view, kept as the starting point of the cart animation once the
     * dialog succeeds.
     */
    private View mCurrentItemView;

    public void performTryClickAction(View v) {
        // The view's tag must hold an Integer position; the entity stored at that position is cast
        // to ProductListEntity.
        int pos = (Integer) v.getTag();
        mCurrentItemView = v;
        showAddCartDialog((ProductListEntity) mExhibitionManager.getData(pos).getData());
    }


    /**
     * Blocks overlapping animations; it is cleared only when the animation listener reports that
     * it has finished.
     */
    private boolean mIsAnimaion = false;

    private void performBagAnim() {
        if (!mIsAnimaion) {
            mIsAnimaion = true;
            // The host activity must be MainActivity, or this cast throws ClassCastException.
            View cartView = ((MainActivity) getActivity()).getCartIcon();
            FloatCartAnimationPerformer.startListAnimation(getActivity(), mCurrentItemView, cartView, new FloatCartAnimationListener() {
                @Override
                public void onAnimationFinish() {
                    mIsAnimaion = false;
                }
            });
        }
    }

    public void showAddCartDialog(final ProductListEntity productData) {
        // Opens the cart dialog for this product, using the schedule label's title as the list
        // name; the outcome listener is attached before the dialog is shown.
        CustomCartAndFavManager.newCustomDialogPlus(getActivity(), CustomCartAndFavManager.CustomCartAndFavManagerType.CARTHANDLE).setOnHandleSuccessOrFailedListener(new CustomCartAndFavManager.OnHandleSuccessOrFailedListener() {
            public void onSuccess(Bundle bundle) {
                //成功回调 加入购物车触发
                CpEvent.trig("active_weipintuan_pro_add_cart"
                        , new Pair<String, String>("user_id", UserDataManager.getInstance().getUserInfo().getUserId())
                        , new Pair<String, String>("imei", AppInit.getToken(ZDApplication.getAppContext()))
                        , new Pair<String, String>("product_id", productData.getProduct_id())
                        , new Pair<String, String>("brand_id", productData.getBrand_id())
                        , new Pair<String, String>("list_name", mExhibitionManager.getScheduleLabel().getTitle()));

                // Runs only on success, after the event; a failure does nothing.
                performBagAnim();
            }

            public void onFailed() {
            }

        }).showAddBagDialogPlus(productData, mExhibitionManager.getScheduleLabel().getTitle());
    }


}
