/*
 * Subscribes a single size of a product on the server while a progress dialog shows. On a success
 * code, the subscription is also recorded in the local database. The outcome then goes to a
 * FavorResultListener. The caller passes a MarkParams as the first execute argument, and the task
 * keeps it so the result step can report the sku id and the selected size index. allSizeMarked is
 * a separate static check.
 */
package com.prisavia.jalsalia.manage.service;

import android.content.Context;
import android.os.AsyncTask;

import com.prisavia.jalsalia.manage.db.DateDataManager;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.middleware.model.coupongou.SkuResult;
import com.jalsalia.sdk.middleware.newmodel.ProductListGoPageEntity;
import com.prisavia.jalsalia.api.model.product.DetailSizeModel;
import com.jalsalia.sdk.middleware.service.MyFavorService;
import com.jalsalia.sdk.rest.RestResult;

/**
 * 加入单个商品到订阅列表
 * <p/>
 * 注意：该task 只用作新接口
 * <p/>
 * 此任务负责：
 * 1.云端订阅
 * 2.数据库维护
 *
 */
public class MarkFavorTask extends AsyncTask<Object, Void, RestResult<Integer>> {

    Context mContext;
    FavorResultListener mListener;
    /**
     * Set in doInBackground and read again in onPostExecute for the sku id and selected index.
     */
    MarkParams markParams;

    public MarkFavorTask(Context ctx, FavorResultListener favorResultListener) {
        mContext = ctx;
        mListener = favorResultListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        SimpleProgressDialog.show(mContext);
    }

    /**
     * Expects arg[0] to be a MarkParams with product and skuResultItem set. The ids are sent as
     * strings. If the request throws, the method returns null, which onPostExecute reports with
     * the fixed failure text.
     */
    @Override
    protected RestResult<Integer> doInBackground(Object... arg) {
        RestResult<Integer> mMarkResult = null;
        markParams = (MarkParams) arg[0];
        if (arg != null) {
            String user_token = PreferencesUtils.getUserToken(mContext);
            String pid = String.valueOf(markParams.product.getProduct_id());
            String bid = String.valueOf(markParams.product.getBrand_id());
            String sku_id = String.valueOf(markParams.skuResultItem.getId());
            try {
                mMarkResult = new MyFavorService(mContext).newAddFavorSkus(user_token, sku_id, pid, bid);
            } catch (Exception e) {
                return mMarkResult;
            }
            // 如果订阅成功，更新当前数据库
            if (validateMarkSuccess(mMarkResult)) {
                // The local record is written only after the server confirms. The ids are parsed
                // to numbers here, and the store name falls back to the product name when the
                // brand store name is empty.
                DateDataManager.subscribe(
                        mContext,
                        Long.parseLong(markParams.skuResultItem.getId()),
                        Integer.parseInt(markParams.product.getProduct_id()),
                        Integer.parseInt(markParams.product.getBrand_id()),
                        Utils.isNull(markParams.product.getBrand_store_name()) ? markParams.product.getProduct_name() : markParams.product.getBrand_store_name(),
                        markParams.product.getProduct_name(),
                        markParams.getAlert_time());
            }
        }
        return mMarkResult;
    }

    @Override
    protected void onPostExecute(RestResult<Integer> markResult) {
        SimpleProgressDialog.dismiss();
        // There are three outcomes. Success passes the sku id parsed as an int and the selected
        // index. A failure carrying a server message passes that message, and any other failure
        // passes a fixed text.
        if (validateMarkSuccess(markResult)) {
            mListener.onSuccess(Integer.parseInt(markParams.getSkuResultItem().getId()), markParams.getSelectIndex());
        } else if (markResult != null && !StringHelper.isNull(markResult.msg)) {
            mListener.onFailed(markResult.msg);
        } else {
            mListener.onFailed("订阅失败");
        }
    }

    /**
     * 验证订阅操作是否执行成功
     *
     * @param markResult 订阅操作返回结果
     * @return 订阅返回结果为失败则返回false
     */
    private boolean validateMarkSuccess(Object markResult) {
        // Success means exactly code 1; null and values that are not a RestResult fail the
        // instanceof test and count as failure.
        if (markResult instanceof RestResult) {
            return 1 == ((RestResult<Integer>) markResult).code;
        }
        return false;
    }


    public interface FavorResultListener {
        public void onSuccess(int sku_id, int index);

        public void onFailed(String msg);
    }

    /**
     * Holds the input of one task run; alert_time goes into the local subscription record.
     */
    public static class MarkParams {
        ProductListGoPageEntity product;
        DetailSizeModel skuResultItem;
        long alert_time;
        int selectIndex;//选择的是第几个 size item

        public ProductListGoPageEntity getProduct() {
            return product;
        }

        public void setProduct(ProductListGoPageEntity product) {
            this.product = product;
        }

        public DetailSizeModel getSkuResultItem() {
            return skuResultItem;
        }

        public void setSkuResultItem(DetailSizeModel skuResultItem) {
            this.skuResultItem = skuResultItem;
        }

        public long getAlert_time() {
            return alert_time;
        }

        public void setAlert_time(long alert_time) {
            this.alert_time = alert_time;
        }

        public int getSelectIndex() {
            return selectIndex;
        }

        public void setSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
        }
    }


    /**
     * 是否已经订阅所有的 尺码
     *
     * @param sku
     */
    public static boolean allSizeMarked(SkuResult sku) {
        // Compares counts only. With 3 sizes, 3 marked indexes give true and 2 give false; either
        // list being null gives false.
        if (!Utils.isNull(sku.getSizes()) && !Utils.isNull(sku.mark_indexs) && sku.mark_indexs.size() == sku.getSizes().size()) {
            return true;
        }
        return false;
    }


}
