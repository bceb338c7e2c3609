/*
 * Shows the product list for a single category, with the level and name given in the arguments by
 * newInstance. initParam puts the user's token and secret into the shared request param and, by
 * the level, sets the category field and the banner's matching filter param. Filter changes
 * overwrite the sort and filter fields and reload from the first page, showing a loading view or a
 * progress dialog that onLoadFinish dismisses.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.prisavia.jalsalia.component.user.UserDataManager;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;

public class ClassifiedProductFragment extends BaseProductListFragment {
	public static final String CategoryLevel = "CategoryLevel";
	public static final String CategoryName = "CategoryName";

	private String mCategoryLevel;
	private String mCategoryName;


	/**
	 * Use this factory: onCreate reads both values from the arguments and fails if none were set.
	 */
	public static ClassifiedProductFragment newInstance(String categoryLevel, String categoryName) {
		ClassifiedProductFragment fragment = new ClassifiedProductFragment();
		final Bundle b = new Bundle();
		b.putString(ClassifiedProductFragment.CategoryLevel, categoryLevel);
		b.putString(ClassifiedProductFragment.CategoryName, categoryName);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCategoryLevel = getArguments().getString(CategoryLevel);
		mCategoryName = getArguments().getString(CategoryName);
	}

	@Override
	protected void initParam() {
		super.initParam();
		mPageListName = mCategoryName;
		mParam.userToken = UserDataManager.getInstance().getUserToken();
		mParam.userSecret = UserDataManager.getInstance().getUserSecret();
		// mCategoryLevel must not be null, because a String switch on null throws
		// NullPointerException; any level other than "1", "2" or "3" sets no category.
		switch (mCategoryLevel) {
			case "1":
				mParam.categoryName1 = mCategoryName;
				mFilterBannerView.addRequestParam("categoryName1", mParam.categoryName1);
				break;
			case "2":
				mParam.categoryName2 = mCategoryName;
				// Level 2 sends the banner key "catName2", while levels 1 and 3 use the same name
				// as the param field.
				mFilterBannerView.addRequestParam("catName2", mParam.categoryName2);
				break;
			case "3":
				mParam.categoryName3 = mCategoryName;
				mFilterBannerView.addRequestParam("categoryName3", mParam.categoryName3);
				break;
		}
	}

	@Override
	protected String provideCpSource() {
		return mCategoryName;
	}

	@Override
	public void onProductFilter(String type, String categoryName2, String sizeName, String sort, String hasStock) {
		mParam.sort = sort;
		mParam.productType = type;
		mParam.catName2 = categoryName2;
		mParam.sizeName = sizeName;
		mParam.hasStock = hasStock;
		// A non-empty second-level choice clears categoryName3; an empty one leaves it as it was.
		if (!TextUtils.isEmpty(categoryName2)) {
			mParam.categoryName3 = null;
		}

		// A helper state other than 1 gets the full loading view; state 1 keeps the current view
		// and shows a progress dialog on top.
		if (mViewHelper.mState != 1) {
			mViewHelper.showLoadingView();
		} else {
			SimpleProgressDialog.show(mActivity);
		}
		mPresenter.loadRefresh();
	}

	@Override
	public void onLoadFinish(int page) {
		super.onLoadFinish(page);
		SimpleProgressDialog.dismiss();
	}

	@Override
	public void onLoadRefreshSuccess() {
		super.onLoadRefreshSuccess();
		// After new results the list scrolls back to the top and the go-top button is hidden.
		mRecyclerView.smoothScrollToPosition(0);
		mGoTopNumButton.hide();
	}
}
