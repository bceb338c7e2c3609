/*
 * Builds the help-center home screen: a row of category labels, and a list of the subcategories of
 * the selected label. initData attaches an adapter from AcsServiceAdapterCreator and requests the
 * categories through the service controller, or uses local samples in debug mode. On success the
 * labels are rebuilt, the first category is selected and its subLevel fills the list. Tapping a
 * label changes the selection. Tapping a subcategory records the current category as its parent
 * and opens the question list through the service flow. mCurrentCateInfo is the shared state
 * linking the label row, the list contents and the item click.
 */
package com.synerel.sdk.acs.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.acs.AcsService;
import com.synerel.sdk.acs.AcsServiceCreator;
import com.synerel.sdk.acs.R;
import com.synerel.sdk.acs.model.entity.AcsQuestionCateInfo;
import com.synerel.sdk.acs.model.entity.AcsQuestionSubCateInfo;
import com.synerel.sdk.acs.ui.adapter.AcsMainListAdapter;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.custom.AcsServiceAdapterCreator;
import com.synerel.sdk.custom.AcsServiceSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AcsServiceMainFragment extends BaseFragment {

	protected LinearLayout mCate_LLT;
	protected ListView mSubCateList_LV;

	/**
	 * Created in initView from the root view's context; createQuestionCate uses it for each label.
	 */
	protected LayoutInflater mInflater;

	protected AcsMainListAdapter mAdapter;

	/**
	 * Categories from the last successful response, or null before any response arrives.
	 */
	protected List<AcsQuestionCateInfo> mQuestionCateList;
	/**
	 * The category whose subcategories the list shows; it is null when the category list is null
	 * or empty.
	 */
	protected AcsQuestionCateInfo mCurrentCateInfo;

	@Override
	protected String getPageName() {
		return "helpcenter";
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_acs_main;
	}

	@Override
	protected void initView(View view) {
		mInflater = LayoutInflater.from(view.getContext());
		mCate_LLT = (LinearLayout) view.findViewById(R.id.acs_cate_llt);

		mSubCateList_LV = (ListView) view.findViewById(R.id.acs_question_cate_lv);
	}

	@Override
	protected void initListener() {
		mSubCateList_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onSubCateItemClicked(parent, view, position, id);
			}
		});
	}

	@Override
	protected void initData(View view, Bundle savedInstanceState) {
		// 设置Adapter
		mAdapter = (AcsMainListAdapter) AcsServiceAdapterCreator.getInstance().createAdapter(getActivity(),
				ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ACS_MAIN_LIST);
		// The adapter is attached before the request, so onQuestionCateSelected can always set
		// data on it.
		mSubCateList_LV.setAdapter(mAdapter);

		// 请求问题分类数据
		requestQuestionCates();
	}

	/**
	 * 请求问题分类
	 */
	protected void requestQuestionCates() {
		// In debug mode, initTest supplies sample categories and the progress indicator is
		// skipped.
		if (AcsService.DEBUG) {
			initTest();
		} else {
			final Context context = getActivity();
			AcsServiceSupport.showProgress(context);
			AcsServiceCreator.getAcsServiceController().requestAcsQuestionCates(context, new VipAPICallback() {

				@Override
				public void onSuccess(Object data) {
					AcsServiceSupport.hideProgress(context);
					onRequestQuestionCatesSuccess(context, data);
				}

				@Override
				public void onFailed(VipAPIStatus apiStatus) {
					AcsServiceSupport.hideProgress(context);
					onRequestQuestionCatesFailed(context, apiStatus);
				}
			});
		}
	}

	/**
	 * 问题分类请求成功回调
	 * 
	 * @param data
	 *            问题分类数据
	 */
	protected void onRequestQuestionCatesSuccess(Context context, Object data) {
		// The response is cast to a list of AcsQuestionCateInfo and kept for updateQuestionCates.
		mQuestionCateList = (List<AcsQuestionCateInfo>) data;
		updateQuestionCates();
	}

	/**
	 * 问题分类请求失败回调
	 */
	protected void onRequestQuestionCatesFailed(Context context, VipAPIStatus apiStatus) {
		AcsServiceSupport.showError(context, apiStatus.getMessage());
	}

	/**
	 * 更新问题分类
	 */
	protected void updateQuestionCates() {
		// Existing labels are removed first, so a repeated response does not add duplicate labels.
		mCate_LLT.removeAllViews();
		AcsQuestionCateInfo defaultSelectedCate = null;
		if (mQuestionCateList != null && !mQuestionCateList.isEmpty()) {
			for (int i = 0; i < mQuestionCateList.size(); i++) {
				mCate_LLT.addView(createQuestionCate(mQuestionCateList.get(i)));
			}
			// The first category is selected by default. For a null or empty list the selection
			// stays null, which clears the adapter.
			defaultSelectedCate = mQuestionCateList.get(0);
		}
		onQuestionCateSelected(defaultSelectedCate);
	}

	/**
	 * 创建问题分类
	 */
	protected View createQuestionCate(final AcsQuestionCateInfo cateInfo) {
		// The label is inflated with mCate_LLT as parent but not attached, so it takes that
		// layout's params and updateQuestionCates adds it itself.
		View view = mInflater.inflate(R.layout.acs_cate_label, mCate_LLT, false);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onQuestionCateSelected(cateInfo);
			}
		});
		// The tag holds the category, so updateSelectedQuestionCateView can match each label
		// against the selection.
		view.setTag(cateInfo);

		TextView labelTV = (TextView) view.findViewById(R.id.acs_cate_label_tv);
		labelTV.setText(cateInfo.content);
		return view;
	}

	/**
	 * 更新选中问题分类样式
	 * 
	 * @param selectedCateInfo
	 *            当前选中问题分类
	 */
	protected void updateSelectedQuestionCateView(AcsQuestionCateInfo selectedCateInfo) {
		for (int i = 0; i < mCate_LLT.getChildCount(); i++) {
			View child = mCate_LLT.getChildAt(i);
			// Every label's selected state is recomputed, so this same loop also clears the
			// previous selection.
			child.setSelected(ObjectUtils.equals(selectedCateInfo, child.getTag()));
		}
	}

	/**
	 * 选择某个分类时执行的操作
	 * 
	 * @param cateInfo
	 *            当前分类数据
	 */
	protected void onQuestionCateSelected(AcsQuestionCateInfo cateInfo) {
		// Called from updateQuestionCates with the default category, and from each label click
		// with that label's category.
		mCurrentCateInfo = cateInfo;
		updateSelectedQuestionCateView(mCurrentCateInfo);
		if (mCurrentCateInfo == null) {
			mAdapter.setData(null);
		} else {
			mAdapter.setData(mCurrentCateInfo.subLevel);
		}
		// This tells the list that the previous category's data set is no longer valid.
		mAdapter.notifyDataSetInvalidated();
	}

	/**
	 * 精准问题分类项点击事件
	 */
	protected void onSubCateItemClicked(AdapterView<?> parent, View view, int position, long id) {
		AcsQuestionSubCateInfo item = (AcsQuestionSubCateInfo) mAdapter.getItem(position);
		// The subcategory is given the current category as parentCate before it is passed on, so
		// the list screen gets both.
		item.parentCate = mCurrentCateInfo;

		AcsServiceCreator.getAcsServiceFlow().enterAcsQuestionList(view.getContext(), item);
	}

	@Override
	public void onLeftClicked() {
		finish();
	}

	@Override
	public void finish() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	private void initTest() {
		List<AcsQuestionCateInfo> cateList = new ArrayList<AcsQuestionCateInfo>();
		for (int i = 0; i < 3; i++) {
			AcsQuestionCateInfo acs = new AcsQuestionCateInfo();
			acs.id = String.valueOf(i + 1);
			acs.content = "问题类型" + (i + 1);

			List<AcsQuestionSubCateInfo> subList = new ArrayList<AcsQuestionSubCateInfo>();
			acs.subLevel = subList;
			// Math.pow(-1, i + 1) + 8 gives 7, 9 and 7 for i = 0, 1 and 2, so the three sample
			// categories get 7, 9 and 7 subcategories. Their ids count up from "1", and each pid
			// is set to the parent's id.
			for (int j = 0; j < (Math.pow(-1, i + 1) + 8); j++) {
				AcsQuestionSubCateInfo info = new AcsQuestionSubCateInfo();
				info.content = acs.content + " - 问题" + (j + 1);
				info.pid = acs.id;
				info.id = String.valueOf(j + 1);
				subList.add(info);
			}
			cateList.add(acs);
		}
		// The samples go through onRequestQuestionCatesSuccess, the same path a real response
		// takes.
		onRequestQuestionCatesSuccess(getActivity(), cateList);
	}

}
