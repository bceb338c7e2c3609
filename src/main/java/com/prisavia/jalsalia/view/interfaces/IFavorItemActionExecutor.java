/*
 * Actions a favorites row can trigger: open product or brand detail, favor or unfavor a brand
 * along with its favor_frame layout, delete a favorite by DeleteInfo or by id, add a product to
 * the cart from its row view, and show other skus by product and brand id.
 */
package com.prisavia.jalsalia.view.interfaces;

import android.view.View;
import android.widget.LinearLayout;

import com.prisavia.jalsalia.view.newadapter.MyFavorBaseAdapterOld;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.NewProductResult;

/**
 * 我的收藏界面用到的函数接口
 */
public interface IFavorItemActionExecutor {

	public void showProductDetail(NewProductResult product);

	public void showBrandDetail(String bid);

	public void showBrandDetail(BrandResult brand);

	public void cancelFavor(BrandResult b, LinearLayout favor_frame);

	public void favor(BrandResult b, LinearLayout favor_frame);

	public void deleteFavorItem(MyFavorBaseAdapterOld.DeleteInfo deleteInfo);
	
	public void deleteFavorItem(String favorId);

	public void doAddCart(View product_layout, NewProductResult product);

	public void showOtherSkus(View root, String product_id, String brand_id);

}
