/*
 * Loads the category tree and flattens a chosen top-level category into a typed row list for
 * display. requestCategoryList fills mCategoryFirstList from the server. updateSecCategory
 * rebuilds mVariableList through transferVariableData, which tags each row with a TYPE_ constant.
 * Both lists are changed in place, and the matching CategoryCallback method is called after each
 * change.
 */
package com.prisavia.jalsalia.api.service;

import android.text.TextUtils;

import com.prisavia.jalsalia.api.model.CategoryEntity;
import com.prisavia.jalsalia.api.model.CategoryResult;
import com.prisavia.jalsalia.api.model.productlist.VariableData;
import com.prisavia.jalsalia.api.param.CategoryParam;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类接口
 *
 */
public class CategoryManager {

	/**
	 * These are the row kinds stored in VariableData. They are emitted in this order: the ad
	 * first, then for each second-level category a HOT or TITLE header followed by its CATEGORY
	 * rows.
	 */
	public static final int TYPE_AD = 1; // 广告
	public static final int TYPE_HOT = 2; // 当季热卖
	public static final int TYPE_TITLE = 3; // 二级分类名称
	public static final int TYPE_CATEGORY = 4; // 三级分类数据

	/**
	 * 接口地址
	 */
	public static final String URL_CATEGORY_LIST = APIConfig.URL_PREFIX + "category/getAllCategory";

	/**
	 * 第一级分类列表
	 */
	public List<CategoryEntity> mCategoryFirstList = new ArrayList<CategoryEntity>();

	/**
	 * 第二、三级分类
	 */
	public List<VariableData> mVariableList = new ArrayList<VariableData>();


	CategoryCallback mCallback;
	/**
	 * updateSecCategory sets this to whatever entity it was last given, including null.
	 */
	public CategoryEntity mCategorySelected;

	public CategoryManager(CategoryCallback callback) {
		mCallback = callback;
	}

	/**
	 * 请求分类列表
	 */
	public void requestCategoryList() {
		CategoryParam param = new CategoryParam();
		param.userToken = UserDataManager.getInstance().getUserToken();
		param.userSecret = UserDataManager.getInstance().getUserSecret();
		param.resolution = AndroidUtils.getDeviceResolution();
		AQueryCallbackUtil.get(URL_CATEGORY_LIST, param, CategoryResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object listData) {
				List<CategoryEntity> categoryList = (List<CategoryEntity>) listData;
				// An empty response is reported as a failure with code 1, and the previously
				// loaded first-level list is left as it was.
				if (categoryList.size() == 0) {
					mCallback.onLoadFailed(1, "加载分类失败");
				} else {
					mCategoryFirstList.clear();
					mCategoryFirstList.addAll(categoryList);
					mCallback.onLoadSuccess();
				}
			}

			@Override
			public void onFailed(VipAPIStatus error) {
				mCallback.onLoadFailed(error.getCode(), error.getMessage());
			}
		});
	}

	/**
	 * 更新并显示二级分类
	 */
	public void updateSecCategory(CategoryEntity categoryFirst) {
		mCategorySelected = categoryFirst;
		// The list is cleared first, so a null category or one with no rows leaves the list empty
		// and still triggers onShowSecCategory.
		mVariableList.clear();
		List<VariableData> variableList = transferVariableData(categoryFirst);
		if (variableList.size() > 0) {
			mVariableList.addAll(variableList);
		}
		mCallback.onShowSecCategory();
	}

	/**
	 * 处理分类问题，返回可变子类列表
	 */
	protected List<VariableData> transferVariableData(CategoryEntity categoryFirst) {
		List<VariableData> variableList = new ArrayList<VariableData>();

		if (categoryFirst == null) {
			return variableList;
		}

		// 广告
		if (categoryFirst.ad != null) {
			addItem(variableList, TYPE_AD, categoryFirst.ad);
		}

		List<CategoryEntity> categorySecList = categoryFirst.subCategories;

		if (categorySecList == null || categorySecList.size() <= 0) {
			return variableList;
		}

		// Example: an ad plus second-level entries "当季热卖" with two children and "Shoes" with none
		// gives the rows AD, HOT, CATEGORY, CATEGORY. "Shoes" is dropped because it has no third
		// level, and null or unnamed entries are skipped as well.
		for (CategoryEntity categorySec : categorySecList) {
			String secCategoryName = categorySec != null ? categorySec.name : null;
			if (categorySec != null && !TextUtils.isEmpty(secCategoryName)) {
				List<CategoryEntity> thirdCategoryList = categorySec.subCategories;
				if (thirdCategoryList == null || thirdCategoryList.size() == 0) {
					continue;
				}

				// Any name that contains the hot-sale phrase gets TYPE_HOT, not only an exact
				// match. The header row carries the name string itself as its data.
				addItem(variableList, secCategoryName.contains("当季热卖") ? TYPE_HOT : TYPE_TITLE, secCategoryName);
				for (CategoryEntity categoryThird : thirdCategoryList) {
					// This writes into the third-level entity itself, so the objects reachable
					// from mCategoryFirstList are changed too.
					categoryThird.parentName = secCategoryName;
					addItem(variableList, TYPE_CATEGORY, categoryThird);
				}
			}
		}
		return variableList;
	}

	protected void addItem(List<VariableData> variableList, int type, Object data) {
		VariableData vary = new VariableData();
		vary.setType(type);
		vary.setData(data);
		variableList.add(vary);
	}

	public interface CategoryCallback {
		public void onLoadSuccess();

		public void onLoadFailed(int code, String message);

		public void onShowSecCategory();
	}
}
