/*
 * Shows the products a given coupon can be used on, driven by the intent extras that startMe
 * writes. initParam turns those extras into the request parameters held in mParam, and the
 * presenter built in providePresenter requests URL with them. The filter banner is seeded from the
 * same extras; when the user picks a filter, its choices overwrite fields of mParam and the list
 * is reloaded. The load callbacks block the banner while a request is running, then release it and
 * close any progress dialog when the request ends.
 */
package com.prisavia.jalsalia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.CouponGoodsListParam;
import com.prisavia.jalsalia.component.filter.FilterBannerView;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.prisavia.jalsalia.ui.helper.ZdCommonType;
import com.prisavia.jalsalia.ui.presenter.ProductListPresenterImp;
import com.prisavia.jalsalia.ui.widget.showcase.ShowCase;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;

/**
 * 优惠券使用专场列表
 */
public class CouponGoodsListActivity extends GoodsListActivity {
    /**
     * Endpoint for the coupon product list, built on the SDK's URL prefix; the presenter sends
     * every list request here.
     */
    public static final String URL = APIConfig.URL_PREFIX + "coupon/product/list/v1";

    FilterBannerView mFilterBannerView;

    /**
     * 启动优惠券使用专场
     * @param ctx
     * @param name
     * @param brands
     * @param couponSn
     * @param status
     * @param couponField
     * @param range
     */
    public static void startMe(Context ctx, String name, String brands, String couponSn, String status, String couponField, String range) {
        // The extra keys written here are the ones initView, initParam and initSDKTitleBar read
        // back, so renaming a key on only one side leaves the reader with null.
        Intent i = new Intent(ctx, CouponGoodsListActivity.class);
        i.putExtra("name", name);
        i.putExtra("brands", brands);
        i.putExtra("couponSn", couponSn);
        i.putExtra("status", status);
        i.putExtra("couponField", couponField);
        i.putExtra("range", range);
        ctx.startActivity(i);
    }


    @Override
    protected int provideLayoutResId() {
        return R.layout.layout_filter_product_list;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        String range = getIntent().getStringExtra("range");
        String couponField = getIntent().getStringExtra("couponField");
        String realBrandIds = getIntent().getStringExtra("brands");
        // productType is only set for couponField "5": range "0" gives "0" and range "1" gives
        // "1". Any other range, or any other couponField such as "3", leaves it as the empty
        // string.
        String productType = "";
        if ("5".equals(couponField)) {
            if ("0".equals(range)) {
                productType = "0";
            } else if ("1".equals(range)) {
                productType = "1";
            }
        }

        mFilterBannerView = (FilterBannerView) findViewById(R.id.filter_banner_view);
        mFilterBannerView.setRootView(findViewById(R.id.root_view));
        // The banner receives the brand ids and the product type as its own request parameters,
        // next to a fixed listType of "0".
        mFilterBannerView.addRequestParam("realBrandId", realBrandIds);
        mFilterBannerView.addRequestParam("productType", productType);
        mFilterBannerView.addRequestParam("listType", "0");
        mFilterBannerView.setOnFilterListener(new FilterBannerView.OnFilterListener() {
            @Override
            public void onFilter(String type, String categoryName2, String sizeName, String sort, String hasStock) {
                // The selections are written straight into mParam, so loadRefresh below reloads
                // the list with them.
                mParam.sort = sort;
                mParam.productType = type;
                mParam.catName2 = categoryName2;
                mParam.sizeName = sizeName;
                mParam.hasStock = hasStock;
                // When mViewHelper.mState is anything but 1, the full loading view replaces the
                // content; at 1 a progress dialog is shown instead, which onLoadFinish dismisses.
                if (mViewHelper.mState != 1) {
                    mViewHelper.showLoadingView();
                } else {
                    SimpleProgressDialog.show(CouponGoodsListActivity.this);
                }
                mPresenter.loadRefresh();
            }
        });
    }


    @Override
    public void onPreLoad(int source) {
        super.onPreLoad(source);
        // Blocks the banner for as long as the load runs. onLoadFinish releases it, so each
        // onPreLoad has to be followed by onLoadFinish or the banner stays blocked.
        mFilterBannerView.setBlocking(true);
    }


    @Override
    public void onLoadFinish(int source) {
        super.onLoadFinish(source);
        mFilterBannerView.setBlocking(false);
        // Dismisses the dialog the filter listener may have shown; this runs after every load,
        // whether or not a dialog was shown.
        SimpleProgressDialog.dismiss();
    }


    @Override
    protected String provideCpSource() {
        return "优惠券使用专场页";
    }


    @Override
    protected ProductListPresenterImp providePresenter() {
        ProductListPresenterImp imp = new ProductListPresenterImp.Builder(this, this)
                .setUrl(URL)
                .setRequestParamProvider(this)
                .build();
        return imp;
    }


    @Override
    protected void initParam() {
        mPageListName = ZdCommonType.getPageNameByPageType(ZdCommonType.EPageListType.e_PageTypeName_CouponGoodsList);

        // The extras are read once here. Brand ids go into the request only for couponField "3"
        // and range only for couponField "5", while couponField, couponSn and status are always
        // set. The user token and secret are copied at this moment, so the request carries the
        // values current when the screen was set up.
        CouponGoodsListParam param = new CouponGoodsListParam();
        Intent i = getIntent();
        String range = i.getStringExtra("range");
        String couponField = i.getStringExtra("couponField");
        String realBrandIds = i.getStringExtra("brands");
        String couponSn = i.getStringExtra("couponSn");
        String status = i.getStringExtra("status");
        if("3".equals(couponField)) {
            param.realBrandIds = realBrandIds;
        }
        if ("5".equals(couponField)) {
            param.range = range;
        }
        param.couponField = couponField;
        param.couponSn = couponSn;
        param.status = status;
        param.userToken = UserDataManager.getInstance().getUserToken();
        param.userSecret = UserDataManager.getInstance().getUserSecret();
        mParam = param;
    }


    @Override
    protected void initSDKTitleBar() {
        // The coupon name extra fills the placeholder of the title string resource.
        mSDKTitleBar.setTitle(String.format(getString(R.string.coupon_goods_list_title), getIntent().getStringExtra("name")));
    }


    @Override
    public void onLoadRefreshSuccess() {
        super.onLoadRefreshSuccess();
        // The filter showcase is anchored on the banner and requested after each successful
        // refresh; the id string is the key ShowCase gets for it.
        ShowCase.getInstance().show(this, "showcase_id_filter_3.8.1", mFilterBannerView);
    }
}
