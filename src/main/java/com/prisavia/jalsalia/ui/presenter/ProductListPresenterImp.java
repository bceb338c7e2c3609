/*
 * Loads a paged product list over HTTP and reports each stage to a view callback. Refresh and
 * load-more both set the page number, announce it via onPreLoad, then fetch; the response is
 * routed into success, empty or failure callbacks and the accumulated mProductList is updated. The
 * doing flag keeps only one request in flight, and isException makes loadSelected fetch until a
 * successful response arrives. Builder fills in a default URL and parameter provider; subclasses
 * hook clearData, addData and cancelTask.
 */
package com.prisavia.jalsalia.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.prisavia.jalsalia.api.model.productlist.ProductListEntity;
import com.prisavia.jalsalia.api.model.productlist.ProductListWithTotalResult;
import com.prisavia.jalsalia.api.param.ProductListParam;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表通用加载数据部分的mvp中的P层实现
 */
public class ProductListPresenterImp implements ProductListPresenter {
    /**
     * A response or failure carrying this code is reported as empty, not as a failure.
     */
    private static final int CODE_EMPTY = 24001;
    Context mContext;

    ProductListViewCallback mViewCallback;
    String mUrl;
    RequestParamProvider mParamProvider;
    /**
     * True from request start until a success or failure is dispatched; while true, loadSelected,
     * loadRefresh and loadMore do nothing.
     */
    boolean doing;
    int mPage = 0;
    /**
     * Starts true so the first selection loads; only dispatchSuccessAction clears it, so failed
     * attempts leave later selections still loading.
     */
    boolean isException = true;
    /**
     * 已加载的商品列表
     */
    public List<ProductListEntity> mProductList = new ArrayList<ProductListEntity>();

    /**
     * 返回总的商品信息
     */
    public String mTotal;

    protected ProductListPresenterImp(Context context, ProductListViewCallback viewCallback) {
        this.mContext = context;
        this.mViewCallback = viewCallback;
    }

    protected void setUrl(String url) {
        this.mUrl = url;
    }

    protected void setRequestParamProvider(RequestParamProvider provider) {
        this.mParamProvider = provider;
    }

    @Override
    public boolean loadSelected() {
        // A list already loaded successfully is not reloaded on reselection.
        boolean willLoad = isException && !doing;
        if (willLoad)
            loadRefresh();

        return willLoad;
    }

    @Override
    public void loadRefresh() {
        if (!doing) {
            mPage = 1;
            mViewCallback.onPreLoad(mPage);
            loadDataInternal();
        }
    }

    @Override
    public void loadMore() {
        if (!doing) {
            // Incremented before the request; dispatchFailedAction rolls it back if the request
            // fails.
            mPage++;
            mViewCallback.onPreLoad(mPage);
            loadDataInternal();
        }
    }

    @Override
    public void clear() {
        cancelTask();
    }

    protected void loadDataInternal() {
        doing = true;

        // Fresh parameters come from the provider on every call, and their page field is always
        // overwritten with the current page.
        ProductListParam param = mParamProvider.provideRequestParam();
        param.page = mPage;

        AQueryCallbackUtil.commonGet(mUrl,
                param,
                ProductListWithTotalResult.class,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // onLoadFinish is called before any result callback, on success and
                        // failure alike.
                        mViewCallback.onLoadFinish(mPage);
                        ProductListWithTotalResult response = (ProductListWithTotalResult) data;
                        // A null body is treated as a failure with code 1; only code 200 counts as
                        // success.
                        if (response == null) {
                            dispatchFailedAction(1, "网络异常");
                        } else if (response.code == 200) {
                            dispatchSuccessAction(response);
                        } else
                            dispatchFailedAction(response.code, response.msg);
                    }

                    @Override
                    public void onFailed(VipAPIStatus data) {
                        mViewCallback.onLoadFinish(mPage);

                        dispatchFailedAction(data != null ? data.getCode() : 1,
                                data != null ? data.getMessage() : "network error");
                    }
                });

    }

    protected void dispatchSuccessAction(ProductListWithTotalResult response) {
        List<ProductListEntity> dataList = response.data;

        // A null or empty data list is not an error: page 1 reports refresh-empty, later pages
        // report load-more-empty.
        boolean isEmpty = dataList == null || dataList.size() == 0;
        boolean isFresh = mPage == 1;

        mTotal = response.total; // 记录商品总数

        if (isEmpty) {
            if (isFresh)
                mViewCallback.onLoadRefreshEmpty();
            else
                mViewCallback.onLoadMoreEmpty();
        } else {
            if (isFresh) {
                clearData();
                addData(isFresh, dataList);

                mViewCallback.onLoadRefreshSuccess();
            } else {
                addData(isFresh, dataList);

                mViewCallback.onLoadMoreSuccess();
            }

            // When total parses and equals the loaded count the list is complete; e.g. total "40"
            // after two pages of 20 also fires onLoadMoreEmpty. A null or non-numeric total is
            // ignored.
            try {
                int total = Integer.parseInt(mTotal);
                if (total == mProductList.size()) {
                    mViewCallback.onLoadMoreEmpty();
                }
            } catch (NumberFormatException | NullPointerException nfe) {
            }
        }

        doing = false;
        isException = false;
    }

    protected void dispatchFailedAction(int code, String message) {

        // Page 1 means the failed request was a refresh; read before restorePage rolls it back.
        boolean isFresh = mPage == 1;
        restorePage();
        boolean isEmpty = false;

        if (code == CODE_EMPTY) {
            isEmpty = true;
        }

        // A failed refresh also drops any items loaded earlier.
        if (isFresh) {
            clearData();
            if (isEmpty) {
                mViewCallback.onLoadRefreshEmpty();
            } else
                mViewCallback.onLoadRefreshFailed(code, message);
        } else {
            if (isEmpty)
                mViewCallback.onLoadMoreEmpty();
            else
                mViewCallback.onLoadMoreFailed(code, message);
        }

        doing = false;
    }

    /**
     * Empty here, so clear() has no effect unless a subclass overrides it.
     */
    protected void cancelTask() {
    }

    protected void clearData() {
        mProductList.clear();
    }

    /**
     * isFresh is unused here but passed on so subclasses can lay out items differently on a
     * refresh.
     */
    protected void addData(boolean isFresh, List<ProductListEntity> dataList) {
        mProductList.addAll(dataList);
    }

    protected void restorePage() {
        // Never goes below 1: a failed load-more from page 2 to 3 returns to 2, so the next
        // loadMore asks for page 3 again.
        if (mPage > 1)
            mPage--;
    }

    public static class Builder {
        public static final String URL_DEFAULT = APIConfig.URL_PREFIX + "product/list/v1";

        Context context;
        ProductListViewCallback viewCallback;
        String url;
        RequestParamProvider paramProvider;

        public Builder(Context context, ProductListViewCallback viewCallback) {
            this.context = context;
            this.viewCallback = viewCallback;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setRequestParamProvider(RequestParamProvider provider) {
            this.paramProvider = provider;
            return this;
        }

        public ProductListPresenterImp build() {
            ProductListPresenterImp presenterImp = new ProductListPresenterImp(context, viewCallback);

            if (TextUtils.isEmpty(url))
                url = URL_DEFAULT;
            presenterImp.setUrl(url);

            // Without a provider, each request gets a new default ProductListParam.
            if (paramProvider == null)
                paramProvider = new RequestParamProvider() {
                    @Override
                    public ProductListParam provideRequestParam() {
                        return new ProductListParam();
                    }
                };
            presenterImp.setRequestParamProvider(paramProvider);

            return presenterImp;
        }
    }
}
