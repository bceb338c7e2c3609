/*
 * Shows one help question's title and answer, taken from the fragment's "question" argument, and a
 * contact panel whose phone row dials AcsServiceConfig.servicePhone. initData first runs
 * checkQuestionInfo, which reads the argument and closes the host activity if it is missing. It
 * then runs initUIByQuestionInfo, which fills the text views and lets the question's flags decide
 * which contact rows and recommendation marks appear. A tap on the phone row sends a statistics
 * event and then dials, and the back action closes the host activity.
 */
package com.synerel.sdk.acs.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.acs.R;
import com.synerel.sdk.acs.model.entity.AcsQuestionInfo;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.custom.AcsServiceConfig;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;

public class AcsQuestionDetailFragment extends BaseFragment {
	protected View mQuestionInfo_Layout;
	protected View mContact_Layout;
	protected View mContactByPhone_Layout;
	protected TextView mQuestionTitle_TV;
	protected TextView mQuestionAnswer_TV;
	protected TextView mPhoneNumber_TV;
	protected View mContactByPhoneRec_Layout;

	/**
	 * Set from the "question" argument by checkQuestionInfo; every UI method below reads it after
	 * that point.
	 */
	protected AcsQuestionInfo mQuestionInfo;

	@Override
	protected String getPageName() {
		return "questiondetails";
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_acs_question_detail;
	}

	@Override
	protected void initView(View view) {
		// Title and answer views are found inside the info layout, and the phone views inside the
		// contact panel, so fragment_acs_question_detail must nest these ids that way.
		mQuestionInfo_Layout = view.findViewById(R.id.acs_question_info_layout);
		mQuestionTitle_TV = (TextView) mQuestionInfo_Layout.findViewById(R.id.acs_question_title_tv);
		mQuestionAnswer_TV = (TextView) mQuestionInfo_Layout.findViewById(R.id.acs_question_answer_tv);

		mContact_Layout = view.findViewById(R.id.acs_question_contact_layout);
		mContactByPhone_Layout = mContact_Layout.findViewById(R.id.acs_question_contact_byphone_container);
		mContactByPhoneRec_Layout = mContactByPhone_Layout.findViewById(R.id.acs_question_contact_byphone_rec_v);
		mPhoneNumber_TV = (TextView) mContactByPhone_Layout.findViewById(R.id.acs_question_contact_phone_tv);
	}

	@Override
	protected void initListener() {
		mContactByPhone_Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The event is sent before onContactByPhoneClicked, so the tap is counted whatever
				// callPhone then does.
				CpEvent.trig(CpConfig.event_prefix + "helpcenter_phone");
				onContactByPhoneClicked();
			}
		});
	}

	@Override
	protected void initData(View view, Bundle savedInstanceState) {
		// Order matters: initUIByQuestionInfo reads mQuestionInfo, which checkQuestionInfo
		// assigns.
		checkQuestionInfo();
		initUIByQuestionInfo();
	}

	/**
	 * 检查问题详情
	 */
	protected void checkQuestionInfo() {
		// 检查参数
		Bundle extras = getArguments();
		// Either missing arguments or a missing "question" entry closes the host activity through
		// finish.
		if (extras == null) {
			finish();
		} else {
			mQuestionInfo = (AcsQuestionInfo) extras.getSerializable("question");
			if (mQuestionInfo == null) {
				finish();
			}
		}
	}

	/**
	 * 根据问题详情更新UI
	 */
	protected void initUIByQuestionInfo() {
		// The question content is inserted into the acs_question_title_format string resource.
		mQuestionTitle_TV.setText(mQuestionTitle_TV.getResources().getString(R.string.acs_question_title_format,
				mQuestionInfo.content));
		mQuestionAnswer_TV.setText(mQuestionInfo.answer);

		initContactUI();
	}

	/**
	 * 初始化联系客服UI面板.
	 */
	protected void initContactUI() {
		// When showContactService is false, the whole panel is hidden and no per-channel flag is
		// read.
		if (!mQuestionInfo.showContactService()) {
			mContact_Layout.setVisibility(View.GONE);
		} else {
			mContact_Layout.setVisibility(View.VISIBLE);

			// This shows the same number that onContactByPhoneClicked dials.
			mPhoneNumber_TV.setText(AcsServiceConfig.servicePhone);
			
			setVisiblityByState(mContactByPhone_Layout, mContactByPhoneRec_Layout, mQuestionInfo.showDh(),
					mQuestionInfo.isDhRecommend());

			// 其他联系方式暂无对应界面
			if (mQuestionInfo.showLy() && mQuestionInfo.isLyRecommend()) {
			}
			if (mQuestionInfo.showZx() && mQuestionInfo.isZxRecommend()) {
			}
		}
	}

	/**
	 * Visible and recommended shows both the row and the mark. Visible but not recommended shows
	 * the row with the mark GONE. Not visible hides the row and leaves the mark's own visibility
	 * as it was.
	 */
	protected void setVisiblityByState(View layout, View recIcon, boolean isVisible, boolean isRecomm) {
		if (isVisible) {
			layout.setVisibility(View.VISIBLE);
			if (isRecomm) {
				recIcon.setVisibility(View.VISIBLE);
			} else {
				recIcon.setVisibility(View.GONE);
			}
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	protected void onContactByPhoneClicked() {
		String phoneNumber = AcsServiceConfig.servicePhone;
		AndroidUtils.callPhone(getActivity(), phoneNumber);
	}

	@Override
	public void onLeftClicked() {
		finish();
	}

	@Override
	public void finish() {
		// getActivity returns null once the fragment is detached, so this check avoids calling
		// finish on no activity.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}
}
