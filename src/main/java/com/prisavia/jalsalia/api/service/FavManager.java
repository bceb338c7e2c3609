/*
 * Calls the favourites endpoints and mirrors successful changes into the local FavDatabase.
 * getFavList fetches one page of the remote list. addFav and cancelFav post the change, and on
 * success schedule a ThreadPoolUtil job that updates the local database before passing the result
 * on. Failures go straight to the caller's callback and leave the database untouched.
 */
package com.prisavia.jalsalia.api.service;

import android.content.Context;

import com.prisavia.jalsalia.api.model.FavorListResult;
import com.prisavia.jalsalia.api.model.product.FavResult;
import com.prisavia.jalsalia.api.param.FavListParam;
import com.prisavia.jalsalia.api.param.FavParam;
import com.prisavia.jalsalia.component.favorite.FavDatabase;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;

public class FavManager {

	public static final String FAV_LIST_URL = APIConfig.URL_PREFIX + "user/fav_list";
	public static final String ADD_FAV_URL = APIConfig.URL_PREFIX + "favorite/goods/add/v1";
	public static final String CANCEL_FAV_URL = APIConfig.URL_PREFIX + "favorite/goods/delete/v1";

	public static void getFavList(int page, VipAPICallback callback) {
		FavListParam param = new FavListParam();
		param.page = page;
		// The page size is fixed at 20, and page is passed through as given.
		param.count = 20;
		param.userToken = UserDataManager.getInstance().getUserToken();
		param.userSecret = UserDataManager.getInstance().getUserSecret();
		AQueryCallbackUtil.get(FAV_LIST_URL, param, FavorListResult.class, callback);
	}

	/**
	 * 添加收藏
	 * @param context
	 * @param brandId
	 * @param goodsId
	 * @param skuId
	 * @param brandName
	 * @param productName 商品名
	 * @param sellFrom 可售时间
	 * @param callback
	 */
	public static void addFav(final Context context,
							  String brandId, String goodsId, String skuId, final String brandName, final String productName, final String sellFrom,
							  final VipAPICallback callback) {
		final FavParam favParam = new FavParam();
		favParam.brandId = brandId;
		favParam.goodsId = goodsId;
		// The sku id is sent as sizeId and later parsed back from this field for the database row.
		favParam.sizeId = skuId;
		favParam.userToken = UserDataManager.getInstance().getUserToken();
		favParam.userSecret = UserDataManager.getInstance().getUserSecret();
		AQueryCallbackUtil.post(ADD_FAV_URL, favParam, FavResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object result) {
				// The database write runs on a pool thread, and callback.onSuccess is called right
				// after scheduling it. The caller may therefore run before the local row is
				// written.
				ThreadPoolUtil.execute(new ProvityRunnable("addFav") {
					@Override
					public void job() {
						try {
							// Ids and sellFrom arrive as strings and are parsed here. A null or
							// non-numeric value throws NumberFormatException, which is caught and
							// printed, so the server-side add stands while the local row is
							// skipped.
							FavDatabase.addFav(context, Long.parseLong(favParam.sizeId), Integer.parseInt(favParam.goodsId),
									Integer.parseInt(favParam.brandId), brandName, productName, Long.parseLong(sellFrom));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				});
				callback.onSuccess(result);
			}

			@Override
			public void onFailed(VipAPIStatus error) {
				callback.onFailed(error);
			}
		});
	}

	public static void cancelFav(final Context context, final String skuId, final VipAPICallback callback) {
		FavParam param = new FavParam();
		param.sizeId = skuId;
		param.userToken = UserDataManager.getInstance().getUserToken();
		param.userSecret = UserDataManager.getInstance().getUserSecret();
		AQueryCallbackUtil.post(CANCEL_FAV_URL, param, FavResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object result) {
				ThreadPoolUtil.execute(new ProvityRunnable("cancelFav") {
					@Override
					public void job() {
						try {
							// The cancel time recorded is the current wall-clock time in
							// milliseconds, and a non-numeric skuId skips the local update in the
							// same way as in addFav.
							FavDatabase.cancelFav(context, Long.parseLong(skuId), System.currentTimeMillis());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				});
				callback.onSuccess(result);
			}

			@Override
			public void onFailed(VipAPIStatus error) {
				callback.onFailed(error);
			}
		});
	}
}
