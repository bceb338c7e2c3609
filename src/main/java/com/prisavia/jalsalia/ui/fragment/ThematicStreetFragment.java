/*
 * Shows a single-column list of theme advert banners for one ThematicStreetType, fetched from the
 * ad/theme/v1 endpoint. initView builds the list and wraps its adapter in a LoadMoreAdapter
 * footer. It adds a VaryHelper that switches between the loading, data, empty and error views,
 * then starts the first load. Pull-to-refresh and the error view's retry both call
 * loadThematicStreets again. The isRefresh flag is shared between the request and its callbacks,
 * so one request runs at a time, and each callback replaces the shared advert list, updates the
 * go-top counter and redraws through loadMoreAdapter.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.thematicstreet.ThematicStreetAdvertItem;
import com.prisavia.jalsalia.api.param.ProductListParam;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.prisavia.jalsalia.ui.base.BaseWrapperFragment;
import com.prisavia.jalsalia.ui.helper.VaryBuilder;
import com.prisavia.jalsalia.ui.widget.GoTopNumButton;
import com.prisavia.jalsalia.ui.widget.ptr.PtrLayout;
import com.prisavia.jalsalia.utility.GlideUtils;
import com.prisavia.jalsalia.productdetail.IImageType;
import com.prisavia.jalsalia.productdetail.ImageUrlUtility;
import com.prisavia.jalsalia.webview.supportadvert.SupportAdvertUtils;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.uilib.widget.RatioImageView;
import com.jalsalia.netcontainer.recyclerview.HackyGridLayoutManager;
import com.jalsalia.netcontainer.recyclerview.loadmore.DefaultLoadMoreView;
import com.jalsalia.netcontainer.recyclerview.loadmore.LoadMoreAdapter;
import com.jalsalia.netcontainer.vary.VaryHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class ThematicStreetFragment extends BaseWrapperFragment implements PtrLayout.OnRefreshListener {

    private GoTopNumButton mGoTop;

    public final static String STATUS = "STATUS";

    private RecyclerView mThematicRecyclerView;
    private ThematicStreetAdapter mThematicStreetAdapter;
    /**
     * Holds the advert list from the latest successful response. It is null until then, and null
     * again if a response carries no data. Both the inner adapter and bindRecyclerView read it
     * directly.
     */
    ArrayList<AdvertisementItem> mThematicStreetAdvertModels;
    private ThematicStreetType mThematicStreetType;
    private PtrLayout mSwipeRefreshWidget;

    private HackyGridLayoutManager mLinearLayoutManager;

    /**
     * True while a request is in flight. It is set in loadThematicStreets and cleared only by
     * finishPullRefresh, which both callbacks call.
     */
    private boolean isRefresh = false;
    VaryHelper mVariableView;

    /**
     * The type is kept in a field and in the STATUS argument. A fragment recreated by the system
     * is built with the no-arg constructor and loses the field, so onCreate then falls back to the
     * STATUS argument, and then to TODAYNEW.
     */
    public static ThematicStreetFragment newInstance(ThematicStreetType thematicStreetType) {
        ThematicStreetFragment f = new ThematicStreetFragment();
        f.mThematicStreetType = thematicStreetType;
        Bundle args = new Bundle();
        args.putSerializable(STATUS, thematicStreetType);
        f.setArguments(args);
        return f;
    }

    /**
     * Falls back to the TODAYNEW title when no type has been resolved yet, for example when this
     * is called before onCreate on a recreated fragment.
     */
    public String getTitle() {
        return mThematicStreetType == null ? ThematicStreetType.TODAYNEW.title : mThematicStreetType.title;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && mThematicStreetType == null && getArguments().containsKey(STATUS)) {
            mThematicStreetType = (ThematicStreetType)getArguments().getSerializable(STATUS);
        }
        //默认显示今日上新
        if (mThematicStreetType == null) {
            mThematicStreetType = ThematicStreetType.TODAYNEW;
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSwipeRefreshWidget.setOnRefreshListener(this);
    }

    @Override
    protected void initView(View rootView) {
        mSwipeRefreshWidget = (PtrLayout)rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        mThematicRecyclerView = (RecyclerView) rootView.findViewById(R.id.thematicRecyclerView);
        // A grid with a span count of 1, so the items lay out as one column.
        mLinearLayoutManager = new HackyGridLayoutManager(getActivity(),1);
        mThematicRecyclerView.setLayoutManager(mLinearLayoutManager);
        mThematicStreetAdapter = new ThematicStreetAdapter();
        DefaultLoadMoreView loadMoreView = new DefaultLoadMoreView(getActivity());
        // Registers the footer text for the custom CUSTOMEMPTY state. bindRecyclerView switches
        // the footer to this state once a non-empty list arrives, so the text shows under the
        // list.
        loadMoreView.addState(CUSTOMEMPTY, "- 已显示所有主题 -");
        loadMoreAdapter = new LoadMoreAdapter(mThematicStreetAdapter, loadMoreView);
        mThematicRecyclerView.setAdapter(loadMoreAdapter);

        // Retrying from the error view shows the loading view first, then reloads.
        mVariableView = VaryBuilder.buildDefaultVaryHelper(mSwipeRefreshWidget,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVariableView.showLoadingView();
                        loadThematicStreets();
                    }
                });

        mGoTop = (GoTopNumButton) rootView.findViewById(R.id.btn_gotop);
        mGoTop.setContainerView(mThematicRecyclerView);
        // The first load starts on view creation, and the loading view stays up until a callback
        // switches it.
        mVariableView.showLoadingView();
        loadThematicStreets();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_thematic_streets;
    }

    final void updateGoTopCount(int itemSize) {
        // The count is passed as a string, so 12 becomes "12".
        mGoTop.updateCount(itemSize + "");
    }

    @Override
    public void onRefresh() {
        loadThematicStreets();
    }

    /**
     * Stops the refresh spinner and releases the in-flight guard. It does nothing when no request
     * is marked as running.
     */
    final void finishPullRefresh() {
        if (isRefresh) {
            mSwipeRefreshWidget.setRefreshing(false);
            isRefresh = false;
        }
    }

    public void loadThematicStreets() {
        // Guards against overlapping requests: a second call while isRefresh is true returns
        // without sending.
        if (!isRefresh) {
            isRefresh = true;

            String adThemeUrl = APIConfig.URL_PREFIX + "ad/theme/v1";
            ProductListParam param = new ProductListParam();
            // The request carries the screen resolution, the user's secret and token, and the
            // type's numeric value, such as 2 for TODAYNEW.
            param.resolution = AndroidUtils.getDeviceResolution();
            param.userSecret = UserDataManager.getInstance().getUserSecret();
            param.userToken = UserDataManager.getInstance().getUserToken();
            param.type = mThematicStreetType.value;
            AQueryCallbackUtil.commonGet(adThemeUrl, param,
                    ThematicStreetAdvertItem.class, new VipAPICallback() {
                        @Override
                        public void onFailed(VipAPIStatus status) {
                            super.onFailed(status);
                            // On failure the previous list is kept, so the counter and the adapter
                            // still reflect the last successful load while the error view is
                            // shown.
                            mVariableView.showErrorView();
                            finishPullRefresh();
                            if (mThematicStreetAdvertModels != null) {
                                updateGoTopCount(mThematicStreetAdvertModels.size());
                            }
                            loadMoreAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            finishPullRefresh();
                            ThematicStreetAdvertItem tempItem = (ThematicStreetAdvertItem) data;
                            // Replaces the whole list rather than appending to it, so each load
                            // shows only the latest response.
                            mThematicStreetAdvertModels = (ArrayList<AdvertisementItem>) tempItem.data;
                            if (mThematicStreetAdvertModels != null) {
                                updateGoTopCount( mThematicStreetAdvertModels.size());
                            }
                            bindRecyclerView();
                        }
                    });
        }
    }

    final void bindRecyclerView() {
        // Picks the view from the list: a non-empty list shows the data with the end footer, an
        // empty list shows the empty view, and null shows the error view. The adapter is notified
        // in every case.
        if (mThematicStreetAdvertModels != null) {
            if (mThematicStreetAdvertModels.size() > 0) {
                mVariableView.showDataView();
                loadMoreAdapter.setState(CUSTOMEMPTY);
            } else {
                mVariableView.showEmptyView();
            }
        } else {
            mVariableView.showErrorView();
        }
        loadMoreAdapter.notifyDataSetChanged();
    }


   private class ThematicStreetAdapter extends RecyclerView.Adapter<ThematicStreetAdapter.ThematicStreetViewHolder> {

       class ThematicStreetViewHolder extends RecyclerView.ViewHolder {
           private RatioImageView imageView;

            public ThematicStreetViewHolder(View view){
                super(view);
                imageView = (RatioImageView)view.findViewById(R.id.thematic_adimage);
            }

           public void bind(final  AdvertisementItem advert) {

               // Height-to-width ratio: ad_size must split on '*' into exactly two parts,
               // otherwise the fixed fallback ratio is used.
               double radio;
               if (TextUtils.isEmpty(advert.ad_size) || advert.ad_size.split("\\*").length != 2) {
                   radio = 0.43733333333333335;
               } else {
                   // For example, ad_size "600*300" gives 300 over 600, a ratio of 0.5. With an
                   // image width of 1050px, the height is then 525px.
                   String[] size_array = advert.ad_size.split("\\*");
                   radio = NumberUtils.getDouble(size_array[1])
                           / NumberUtils.getDouble(size_array[0], 1d);
               }
               // The image width is the display width less 10dp, so 1080px minus 30px at 3x
               // density gives 1050px. The height is this width times the ratio, cast down to an
               // int.
               int originWidth = AndroidUtils.getDisplayWidth() - Utils.dip2px(getActivity(), 10.0F);
               double newHeight = originWidth * radio;
               imageView.setOriginalSize(originWidth, (int)newHeight);

               String advertImgUrl = ImageUrlUtility.buildUrl(advert.filename, IImageType.AD_LIST, getActivity());
               GlideUtils.loadImage(getActivity(), imageView, advertImgUrl, R.drawable.default_image_operation_goods);

               // The listener captures this row's advert, so a recycled holder gets a new listener
               // on each bind.
               imageView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       SupportAdvertUtils.handleADUrlJump(getActivity(),advert);
                   }
               });
           }
       }

        private ThematicStreetAdapter() {
        }

        @Override
        public ThematicStreetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ThematicStreetViewHolder holder = new ThematicStreetViewHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_thematic_streets, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(ThematicStreetViewHolder holder, int position) {
            // Rows read the shared list by position. getItemCount returns 0 when the list is null
            // or empty, so this line is not reached in those cases.
            AdvertisementItem streetAdvertModel = mThematicStreetAdvertModels.get(position);
            holder.bind(streetAdvertModel);
        }

        @Override
        public int getItemCount() {

            return (mThematicStreetAdvertModels != null && mThematicStreetAdvertModels.size() > 0) ? mThematicStreetAdvertModels.size() : 0;
        }

   }

    /**
     * Custom footer state id, registered on DefaultLoadMoreView in initView and set on
     * LoadMoreAdapter in bindRecyclerView.
     */
    public static final int CUSTOMEMPTY = 2457;

    LoadMoreAdapter loadMoreAdapter;


    /**
     * Each type pairs the numeric value sent as the request's type with the title returned by
     * getTitle. The type is Serializable so it can travel in the STATUS argument.
     */
    public enum ThematicStreetType implements Serializable {

        TODAYNEW(2, "今日上新"), TOMORROWNEW(1, "昨日上新"), LASTEST(0, "最后疯抢");

        public int value;
        public String title;

        private ThematicStreetType(int value, String title) {
            this.value = value;
            this.title = title;
        }

    }

}
