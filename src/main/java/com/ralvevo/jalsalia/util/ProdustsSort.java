/*
 * Compares ProductsResult entries by price or by discount, parsing the string fields as doubles,
 * in the direction chosen by the sort code given to the constructor. sortResultList sorts a list
 * in place with a comparator passed to it.
 */
package com.ralvevo.jalsalia.util;

import com.ralvevo.jalsalia.manage.model.club.ProductsResult;

import java.util.ArrayList;
import java.util.Collections;

/**    
 * 商品列表按价格或折扣排序  
 */
public class ProdustsSort extends SortComparator<ProductsResult> {

	/**
	 * 1 sorts price ascending, 2 price descending, 3 discount ascending, 4 discount descending;
	 * any other value makes every pair equal, and the stable sort leaves the order unchanged.
	 */
	private int sortType;

	public ProdustsSort(int sort) {
		super(sort);
		this.sortType = sort;
	}

	@Override
	public int compare(ProductsResult object1, ProductsResult object2) {

		String price1 = object1.jalsalia_price;
		String price2 = object2.jalsalia_price;
		String agio1 = object1.agio;
		String agio2 = object2.agio;

		double value01 = 0;
		double value02 = 0;
		double agioV01 = 0;
		double agioV02 = 0;

		// A null field counts as 0, and non-numeric text throws NumberFormatException out of the
		// sort; "12.5" against null compares as 12.5 against 0.
		if (price1 != null) {
			value01 = Double.parseDouble(price1);
		}

		if (price2 != null) {
			value02 = Double.parseDouble(price2);
		}

		if (agio1 != null) {
			agioV01 = Double.parseDouble(agio1);
		}

		if (agio2 != null) {
			agioV02 = Double.parseDouble(agio2);
		}

		int result = 0;

		// 1:价格升序 2:价格降序 3:折扣升序 4:折扣降序
		switch (sortType) {
		case 1:
			if (value01 != value02) {
				if (value01 > value02) {
					result = 1;
				} else {
					result = -1;
				}
			} else {
				result = 0;
			}
			break;

		case 2:
			if (value01 != value02) {
				if (value01 > value02) {
					result = -1;
				} else {
					result = 1;
				}
			} else {
				result = 0;
			}
			break;

		case 3:
			if (agioV01 != agioV02) {
				if (agioV01 > agioV02) {
					result = 1;
				} else {
					result = -1;
				}
			} else {
				result = 0;
			}
			break;

		case 4:
			if (agioV01 != agioV02) {
				if (agioV01 > agioV02) {
					result = -1;
				} else {
					result = 1;
				}
			} else {
				result = 0;
			}
			break;
		}

		return result;
	}

	/**
	 * 对列表数据排序
	 * 
	 * @param resultList
	 * @param productsSort
	 * @return
	 */
	public ArrayList<ProductsResult> sortResultList(
			ArrayList<ProductsResult> resultList, ProdustsSort productsSort) {
		// Uses the comparator passed in, not this one, and returns the same list it sorted.
		Collections.sort(resultList, productsSort);
		return resultList;
	}

}
