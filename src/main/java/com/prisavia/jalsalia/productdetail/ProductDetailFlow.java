/*
 * Gathers the navigation steps of the product detail screen: each method builds an Intent, or
 * calls a static starter, and opens another screen (login for a result, the cart, sharing, the
 * size table, and the multi-image and long-image viewers). The methods keep no state and don't
 * call each other, so the caller supplies the Activity or Context and the data to pass along.
 */
package com.prisavia.jalsalia.productdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prisavia.jalsalia.activity.CartHTMLActivity;
import com.prisavia.jalsalia.api.model.product.ProductDetailResult;
import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.newactivity.ShareAgentActivity;
import com.prisavia.jalsalia.purchasenew.PurGoodsSizeTable;
import com.prisavia.jalsalia.ui.activity.MultiImageActivity;

import java.util.ArrayList;

/**
 *商品详情
 *
 */
public class ProductDetailFlow {

	/**
	 * 去登录: the login screen answers result code 10 to requestCode once the user is in.
	 */
	public void requestForLogin(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
		// The "type" extra puts LoginAndRegisterActivity into its login mode rather than
		// registration.
		intent.putExtra("type", LoginAndRegisterActivity.TYPE_LOGIN);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 跳转至购物车
	 */
	public void toCart(Activity activity) {
		Intent intent = new Intent(activity, CartHTMLActivity.class);
		// Together with SINGLE_TOP, an existing cart screen in the task is brought forward, with
		// the screens above it closed, instead of a second copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	/**
	 * 分享商品; nothing happens before the detail is loaded.
	 */
	public void toShare(Activity activity, ProductDetailResult detail) {
		if (detail == null) {
			return;
		}
		// Copies only the fields the share screen needs into a ProductSharer, which travels as the
		// "SHARER" extra.
		ShareAgentActivity.ProductSharer sharer = new ShareAgentActivity.ProductSharer();
		sharer.agio = detail.getAgio();
		sharer.brandID = detail.getBrand_id();
		sharer.brandName = detail.getBrand_store_name();
		sharer.productID = detail.getProduct_id();
		sharer.productName = detail.getTitle();
		sharer.vipPrice = detail.getJalsalia_price();
		// Appending "000" to the digits multiplies seconds by 1000, e.g. "42" becomes 42000 ms; a
		// value that doesn't parse is swallowed and sellTime keeps its default.
		try {
			// sell_time_from is in seconds.
			sharer.sellTime = Long.parseLong(detail.getSell_time_from() + "000");
		} catch (NumberFormatException e) {
		}
		sharer.image = detail.getSmall_image();
		Intent intent = new Intent(activity, ShareAgentActivity.class);
		intent.putExtra("SHARER", sharer);
		activity.startActivity(intent);
	}

	/**
	 * 尺码表
	 */
	public void toSizeTable(Context context, long sizeTableId) {
		// Started from a plain Context with no FLAG_ACTIVITY_NEW_TASK, so callers here and in
		// toLongImage are expected to pass an Activity.
		Intent intent = new Intent(context, PurGoodsSizeTable.class);
		intent.putExtra(PurGoodsSizeTable.GOODS_SIZETABLE_ID, sizeTableId);
		context.startActivity(intent);
	}

	/**
	 * 多图浏览, starting at index.
	 */
	public void toMultiImage(Context context, ArrayList<String> urls, int index) {
		MultiImageActivity.startMe(context, urls, index);
	}

	/**
	 * 长图浏览
	 */
	public void toLongImage(Context context, String url) {
		Intent intent = new Intent(context, LongImageActivity.class);
		intent.putExtra(LongImageActivity.URL, url);
		context.startActivity(intent);
	}
}
