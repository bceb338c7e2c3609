/*
 * Lists the help questions of one subcategory, which is passed in the "subCate" argument, and
 * titles the screen with that subcategory's content. initData checks the argument, sets the title,
 * attaches an adapter from AcsServiceAdapterCreator and then requests the questions through the
 * service controller. A progress indicator stays up until either callback returns. On success the
 * adapter data is replaced; on failure the status message is shown. Tapping a row passes that
 * question to the service flow, and the back action closes the host activity.
 */
package com.synerel.sdk.acs.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synerel.sdk.acs.AcsService;
import com.synerel.sdk.acs.AcsServiceCreator;
import com.synerel.sdk.acs.R;
import com.synerel.sdk.acs.model.entity.AcsQuestionInfo;
import com.synerel.sdk.acs.model.entity.AcsQuestionSubCateInfo;
import com.synerel.sdk.acs.ui.adapter.AcsQuestionListAdapter;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.AcsServiceAdapterCreator;
import com.synerel.sdk.custom.AcsServiceSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AcsQuestionListFragment extends BaseFragment {
	protected ListView mQuesList_LV;

	protected AcsQuestionListAdapter mAdapter;
	/**
	 * Read from the arguments in checkQuestionInfo's counterpart, checkSubCateInfo; its content
	 * becomes the title and its id is the key for the question-list request.
	 */
	protected AcsQuestionSubCateInfo mAcsQuestionSubCateInfo;

	@Override
	protected String getPageName() {
		return "questionlist";
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_acs_question_list;
	}

	@Override
	protected void initView(View view) {
		mQuesList_LV = (ListView) view.findViewById(R.id.acs_question_list_lv);
	}

	@Override
	protected void initListener() {
		mQuesList_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClick(parent, view, position, id);
			}
		});
	}

	@Override
	protected void initData(View view, Bundle savedInstanceState) {
		// 检查参数
		checkSubCateInfo();

		// 使用参数更新UI
		initTitleBySubCateInfo();

		// 设置Adapter
		mAdapter = (AcsQuestionListAdapter) AcsServiceAdapterCreator.getInstance().createAdapter(getActivity(),
				ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ACS_QUESTION_LIST);
		// The adapter is attached before the request starts, so the success callback only has to
		// fill it.
		mQuesList_LV.setAdapter(mAdapter);

		// 请求列表数据
		requestQuestionList();
	}

	/**
	 * 检查详细问题分类
	 */
	protected void checkSubCateInfo() {
		// 检查参数
		Bundle extras = getArguments();
		// Missing arguments or a missing "subCate" entry closes the host activity, the same way
		// the detail screen does.
		if (extras == null) {
			finish();
		} else {
			mAcsQuestionSubCateInfo = (AcsQuestionSubCateInfo) extras.getSerializable("subCate");
			if (mAcsQuestionSubCateInfo == null) {
				finish();
			}
		}
	}

	/**
	 * 根据详细问题分类初始化标题.
	 */
	protected void initTitleBySubCateInfo() {
		// Without an SDK title bar, the subcategory name is not shown at all.
		if (hasSDKTitleBar()) {
			getSDKTitleBar().setTitle(mAcsQuestionSubCateInfo.content);
		}
	}

	/**
	 * 请求问题列表
	 */
	protected void requestQuestionList() {
		// With AcsService.DEBUG set, local sample questions replace the network request and no
		// progress indicator is shown.
		if (AcsService.DEBUG) {
			initTest();
		} else {
			// The activity is captured once, so the callbacks hide the progress and show errors on
			// the same context that showed the progress.
			final Context context = getActivity();
			AcsServiceSupport.showProgress(context);
			AcsServiceCreator.getAcsServiceController().requestAcsQuestionList(context, mAcsQuestionSubCateInfo.id,
					new VipAPICallback() {

						@Override
						public void onSuccess(Object data) {
							// Both callbacks hide the progress first, so it does not stay up after
							// a response of either kind.
							AcsServiceSupport.hideProgress(context);
							onRequestQuestionListSuccess(context, data);
						}

						@Override
						public void onFailed(VipAPIStatus apiStatus) {
							AcsServiceSupport.hideProgress(context);
							onRequestQuestionListFailed(context, apiStatus);
						}
					});
		}
	}

	/**
	 * 问题列表请求成功回调
	 * 
	 * @param context
	 *            请求成功上下文.
	 * @param data
	 *            问题列表数据
	 * @see #requestQuestionList
	 */
	protected void onRequestQuestionListSuccess(Context context, Object data) {
		// The response object is cast to a list of AcsQuestionInfo, so the controller must deliver
		// that type here. The whole list is replaced, not appended to.
		mAdapter.setData((List<AcsQuestionInfo>) data);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 问题列表请求失败回调
	 * 
	 * @param context
	 *            请求失败上下文.
	 * @see #requestQuestionList
	 */
	protected void onRequestQuestionListFailed(Context context, VipAPIStatus apiStatus) {
		AcsServiceSupport.showError(context, apiStatus.getMessage());
	}

	/**
	 * 问题列表项点击事件
	 */
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The question object at the tapped position is passed, together with the row's context,
		// to enterAcsQuestionDetail.
		AcsQuestionInfo item = (AcsQuestionInfo) mAdapter.getItem(position);
		AcsServiceCreator.getAcsServiceFlow().enterAcsQuestionDetail(view.getContext(), item);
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

	/**
	 * Builds five identical sample questions with dhFlag set to "1" and loads them the same way a
	 * successful response would.
	 */
	private void initTest() {
		List<AcsQuestionInfo> questionList = new ArrayList<AcsQuestionInfo>();
		for (int i = 0; i < 5; i++) {
			AcsQuestionInfo info = new AcsQuestionInfo();
			info.content = "中国挖掘机哪家强？";
			info.answer = "中国山东找蓝翔！\n蓝翔技校我最强！\n吃的饭产的翔！";
			info.dhFlag = "1";

			questionList.add(info);
		}
		mAdapter.setData(questionList);
		mAdapter.notifyDataSetChanged();
	}
}
