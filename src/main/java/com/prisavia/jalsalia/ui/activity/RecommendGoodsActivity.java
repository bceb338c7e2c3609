/*
 * Shows a filterable product list for one cart promotion, opened through startMe with brand ids
 * and the promotion's ActiveInfo. initView reads the ActiveInfo and wires the filter banner, and
 * initParam copies the ids, promotion number and user credentials into the shared mParam request.
 * Filter choices write into mParam and trigger a presenter refresh. onPreLoad and onLoadFinish
 * lock and unlock the banner around each request. A cart refresh broadcast re-fetches the
 * ActiveInfo and redraws the two promotion labels.
 */
package com.prisavia.jalsalia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.component.filter.FilterBannerView;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.prisavia.jalsalia.ui.control.ZdCartController;
import com.prisavia.jalsalia.ui.helper.ZdCommonType;
import com.prisavia.jalsalia.ui.presenter.ProductListPresenterImp;
import com.prisavia.jalsalia.ui.widget.showcase.ShowCase;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.model.entity.cart.ActiveInfo;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;

public class RecommendGoodsActivity extends GoodsListActivity {

    private TextView mTxtActiveType;
    private TextView mTxtActiveMessage;
    private ActiveInfo mActiveInfo;

    public static final String RecommendGoodsBrandId = "RecommendGoodsBrandId";
    public static String RecommendGoodsActiveInfo = "RecommendGoodsActiveInfo";

    public static final String URL_DEFAULT = APIConfig.URL_PREFIX + "cart/product/list/v1";

    FilterBannerView mFilterBannerView;

    /**
     * 跳转进入减免商品列表页面
     */
    public static void startMe(Context context, String ids, ActiveInfo activeInfo) {
        // Both extras are read back later: the ids by initParam into realBrandIds, and activeInfo
        // by initView through getSerializableExtra, so ActiveInfo must be Serializable.
        Intent intent = new Intent(context, RecommendGoodsActivity.class);
        intent.putExtra(RecommendGoodsBrandId, ids);
        intent.putExtra(RecommendGoodsActiveInfo, activeInfo);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_recommend_goods;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // This stays null when no extra was passed, so every later use checks mActiveInfo for null
        // first.
        mActiveInfo = (ActiveInfo) getIntent().getSerializableExtra(RecommendGoodsActiveInfo);

        mFilterBannerView = (FilterBannerView) findViewById(R.id.filter_banner_view);
        mFilterBannerView.setRootView(findViewById(R.id.root_view));
        mFilterBannerView.addRequestParam("realBrandId", mActiveInfo != null ? mActiveInfo.brandId : null);
        mFilterBannerView.addRequestParam("listType", "0");//活动商品定义为0
        mFilterBannerView.setOnFilterListener(new FilterBannerView.OnFilterListener() {
            @Override
            public void onFilter(String productType, String categoryName2, String sizeName, String sort, String hasStock) {
                mParam.sort = sort;
                mParam.productType = productType;
                mParam.catName2 = categoryName2;
                mParam.sizeName = sizeName;
                mParam.hasStock = hasStock;
                // When mState is not 1, the full loading view is shown; otherwise a progress
                // dialog covers the current list, which onLoadFinish dismisses.
                if (mViewHelper.mState != 1) {
                    mViewHelper.showLoadingView();
                } else {
                    SimpleProgressDialog.show(RecommendGoodsActivity.this);
                }
                mPresenter.loadRefresh();
            }
        });

        mTxtActiveType = (TextView)findViewById(R.id.txt_active_type);
        mTxtActiveMessage = (TextView)findViewById(R.id.txt_active_msg);
    }

    @Override
    protected void initParam() {
        mPageListName = ZdCommonType.getPageNameByPageType(ZdCommonType.EPageListType.e_PageTypeName_RecommendGoods);
        String ids = getIntent().getStringExtra(RecommendGoodsBrandId);
        mParam.realBrandIds = ids;
        // mActiveInfo is filled in initView, so if it is still null here the request carries an
        // empty activeNo.
        mParam.activeNo = mActiveInfo != null ? mActiveInfo.activeNo : "";
        mParam.userToken = UserDataManager.getInstance().getUserToken();
        mParam.userSecret = UserDataManager.getInstance().getUserSecret();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setActiveMessage();
    }

    @Override
    public void onPreLoad(int page) {
        super.onPreLoad(page);
        // While a page request is in flight the banner is blocked, so a new filter choice cannot
        // start a second refresh; onLoadFinish releases it.
        mFilterBannerView.setBlocking(true);
    }

    @Override
    public void onLoadFinish(int page) {
        super.onLoadFinish(page);
        mFilterBannerView.setBlocking(false);
        // This runs after every load, so it also closes a dialog opened by onFilter.
        SimpleProgressDialog.dismiss();
    }

    @Override
    protected String provideCpSource() {
        return "购物车PMS活动凑单页";
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{CartActionConstants.CART_REFRESH};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        if (CartActionConstants.CART_REFRESH.equals(action)) {
            if(mActiveInfo != null) {
                // The controller returns refreshed promotion info that replaces the held object,
                // and the labels are redrawn from it.
                mActiveInfo = ZdCartController.getActiveInfoForRefresh(mActiveInfo);
                setActiveMessage();
            }
        }
    }

    private void setActiveMessage(){
        if (mActiveInfo != null) {
            try {
                // For example, activeType "2" is parsed to 2 and mapped through
                // EActiveType.valueOf to its display name. A value such as "abc" throws before
                // either setText runs, so both labels keep their previous text.
                mTxtActiveType.setText(ZdCommonType.EActiveType.valueOf(Integer.parseInt(mActiveInfo.activeType)).valueName());
                mTxtActiveMessage.setText(mActiveInfo.displayTitle);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected ProductListPresenterImp providePresenter() {
        // The activity acts as the presenter's view and as its request parameter provider, and
        // requests go to URL_DEFAULT.
        ProductListPresenterImp presenter = new ProductListPresenterImp.Builder(this, this).setUrl(URL_DEFAULT).setRequestParamProvider(this).build();
        return presenter;
    }

    @Override
    protected void initSDKTitleBar() {
        mSDKTitleBar.setTitle("优惠活动");
    }

    @Override
    public void onLoadRefreshSuccess() {
        super.onLoadRefreshSuccess();
        // After each successful refresh, a guide keyed by this id is requested, anchored on the
        // filter banner.
        ShowCase.getInstance().show(this, "showcase_id_filter_3.8.1", mFilterBannerView);
    }
}
