/*
 * Builds the data holder for a product detail view and finds which SKU positions are marked.
 * getFavorIndexs matches SKU ids against the keys of a sparse array. buildHolder copies product
 * fields into a new DetailHolder, flattens the SKU list into parallel id, name and stock arrays,
 * and sets not-on-sale and sold-out flags.
 */
package com.prisavia.jalsalia.view.detail;

import android.util.SparseArray;

import com.prisavia.jalsalia.util.DateHelper;
import com.jalsalia.sdk.middleware.model.PurBrandResult;
import com.jalsalia.sdk.middleware.model.coupongou.SkuResultItem;

import java.util.ArrayList;

public class GoodsDetailHelper {
/**
 * Returns null when either input is null or empty, otherwise a possibly empty list of positions
 * into skuIds whose mapped value is 1. For example, skuIds {7,9} with mark_sku {7→0, 9→1} gives
 * [1]; a repeated id yields each of its positions.
 */
public static ArrayList<Integer> getFavorIndexs(int[] skuIds,SparseArray<Integer> mark_sku){
	if(skuIds==null||skuIds.length<1||mark_sku==null||mark_sku.size()<1)return null;
      ArrayList<Integer> arrayList = new ArrayList<Integer>();
	for(int k = 0; k<skuIds.length;k++)
	for(int i =0;i<mark_sku.size();i++){
		int index = mark_sku.keyAt(i);
		if(index==skuIds[k]){
			Integer value = mark_sku.get(index);
			if(value.equals(1))arrayList.add(k);
		}
	}
	return arrayList;
}
/**
 * Returns null for a null product. The arrays, sell flags and markIndex are set only when the SKU
 * list has entries; with an empty list they are left unset.
 */
public static DetailHolder buildHolder(ProductResultWrapper product,PurBrandResult brand,ArrayList<SkuResultItem> mProductSku,SparseArray<Integer> mark_sku){
	if(product == null)return null;
	DetailHolder holder = new DetailHolder();
	holder.product = product;
	holder.brandID = product.getBrandId();
	holder.sku = mProductSku;
	holder.mark_sku = mark_sku;
	
	boolean real_notsell = false;
	boolean real_sellout = false;
	// -1 means no SKU is preselected.
	int marked_index = -1;
	
	String product_start = product.getSellTimeFrom();
	String product_end = product.getSellTimeTo();
	
	
	//是否是供应商商品
	holder.isSupplier = product.getIsSupplier();
	
	//是否未开售
	real_notsell = (DateHelper.getTimeLeaving(product_start, product_end)==0);
    if(mProductSku.size()>0){
	int skusize = mProductSku.size();
	String[] mProductSizes = new String[skusize];
	int[] mLevings = new int[skusize];
	int[] mSkuIds = new int[skusize];
	
	int total_leaving = 0;
	
	for (int i = 0; i < skusize; i++) {
		SkuResultItem productSkuResult = mProductSku.get(i);
		mSkuIds[i] = productSkuResult.getId();
		mProductSizes[i] = productSkuResult.getName();
		mLevings[i] = productSkuResult.getStock();
		// Stock is summed across all SKUs, so the product counts as sold out when the total is
		// zero or less, or when its sold_out flag is 1.
		total_leaving+=mLevings[i];
	}
	holder.mLevings = mLevings;
	holder.mProductSizes = mProductSizes;
	
	//true无库存，false有库存
	real_sellout = (total_leaving<=0||product.getSold_out()==1);
	
	//真实的saleout
	holder.isPerformSellOut = real_sellout;
	//true为未开售
	holder.isPerformNotSell = real_notsell;
	
	//只有一个sku时默认选中
	if(marked_index==-1&&skusize==1)marked_index = 0;
	
	holder.mSkuIds = mSkuIds;
	// With one SKU this is 0; with several it stays -1.
	holder.markIndex = marked_index;
    }
	return holder;
}
}
