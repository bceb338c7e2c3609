/*
 * Shows a brand's story as a long image, plus a link to the brand's product list that is shown
 * when a product query reports a total of at least 2. onCreate reads the name, the image url and
 * the brand sn from the intent extra and sets the title and link text. initData then starts the
 * image load and the product request. The request filters by a brand id taken from
 * BrandIDCacheManager as well as the intent's sn, and is skipped when that id is empty. onDestroy
 * releases the image panel.
 */
package com.jalsalia.vshhc.sale.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.manager.BrandIDCacheManager;
import com.jalsalia.vshhc.base.model.page.BrandIntroduceExtra;
import com.jalsalia.vshhc.base.network.networks.ProductNetworks;
import com.jalsalia.vshhc.base.network.params.ProductListParam;
import com.jalsalia.vshhc.base.widget.longlayout.LongImagePanelLayout;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;
import com.jalsalia.vshhc.sale.model.response.GoodListDetail;

public class BrandIntroduceActivity extends BaseActivity implements
        View.OnClickListener {
    public static final String BRAND_NAME = "brand_name";
    public static final String STORY_PIC_URL = "stroy_pic_url";
    public static final String BRAND_SN = "brand_sn";
    public static final String BRAND_ID = "brand_id";

    /**
     * Empty defaults give the title and link text a value when no extra is passed.
     */
    private String mBrandName = "";
    private String mStoryUrl = "";
    private String mBrandSn = "";

    private LongImagePanelLayout mLongImage;
    TextView mMoreGoods;
    private SDKTitleBar titleBar;
    protected boolean mIsDestroy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_introduce);
        // initIntent must run before initView, which puts mBrandName into the title and link text.
        initIntent();
        initView();
        initListener();
        initData();
    }

    private void initIntent() {
        // With no extra the empty defaults remain; with an extra, its fields replace them even
        // when null.
        Object extra = getIntent().getSerializableExtra("key_intent_data");
        if (extra != null) {
            BrandIntroduceExtra extraData = (BrandIntroduceExtra) extra;
            mBrandName = extraData.mBrandName;
            mStoryUrl = extraData.mStoryUrl;
            mBrandSn = extraData.mBrandSn;
        }
    }

    private void initView() {
        mLongImage = (LongImagePanelLayout) findViewById(R.id.detail_content_long_image);
        mMoreGoods = (TextView) findViewById(R.id.text_more_goods);
        mMoreGoods.setText(getString(R.string.brand_introduce_more_goods, mBrandName));
        titleBar = (SDKTitleBar) findViewById(R.id.title);
        titleBar.setTitle(mBrandName);
    }

    private void initListener() {
        mMoreGoods.setOnClickListener(this);
        findViewById(R.id.titlebar_left_tv).setOnClickListener(this);
    }

    private void initData() {
        // The image loads only when the extra carried a story url.
        if (!TextUtils.isEmpty(mStoryUrl) && mLongImage != null) {
            loadLongImage(mStoryUrl);
        }
        // fetch goods Data
        ProductListParam productListParam = new ProductListParam();
        // Requests up to 20 products starting at 1, sorted by the fixed key j_003 and filtered by
        // both the cached brand id and this brand's sn.
        productListParam.warehouse = AppConfig.getWareHouse();
        productListParam.brandId = BrandIDCacheManager.getInstance().getBrandId();
        // With no cached brand id no request is sent, and the link keeps the visibility set by the
        // layout.
        if (!TextUtils.isEmpty(productListParam.brandId)) {
            productListParam.sort = "j_003";
            productListParam.brandStoreSn = mBrandSn;
            productListParam.start = 1;
            productListParam.limit = 20;
            ProductNetworks.getProductList(productListParam, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    if (data != null) {
                        GoodListDetail goodListDetail = (GoodListDetail) data;
                        // Only the total is used: a total below 2, null data or a failed request
                        // all hide the link.
                        if(goodListDetail.total >= 2) {
                            mMoreGoods.setVisibility(View.VISIBLE);
                        }else{
                            mMoreGoods.setVisibility(View.GONE);
                        }
                    }else{
                        mMoreGoods.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    super.onFailed(error);
                    mMoreGoods.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_more_goods) {
            SalesADDataItem itemData = new SalesADDataItem();
            // The brand sn is passed in the url field of the item handed to the product list
            // screen.
            itemData.url = mBrandSn;
            MineController.goToProductList(BrandIntroduceActivity.this, itemData, true, false);
        } else if (v.getId() == R.id.titlebar_left_tv) {
            this.finish();
        }
    }

    public void loadLongImage(String url) {
        // Ignores an empty url and a panel already released in onDestroy.
        if (!TextUtils.isEmpty(url) && mLongImage != null) {
            mLongImage.setVisibility(View.VISIBLE);
            mLongImage.loadImage(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsDestroy = true;
        // Clears the panel and drops the reference, so any later loadLongImage call does nothing.
        if (null != mLongImage) mLongImage.clear();
        mLongImage = null;
    }
}
