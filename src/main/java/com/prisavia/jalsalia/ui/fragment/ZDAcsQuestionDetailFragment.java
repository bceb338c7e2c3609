/*
 * Shows one customer-service question with its answer and the contact options that question
 * allows. The question comes from the "question" argument; initData reads it and, if it is
 * missing, closes the host activity instead of filling the UI. initListener routes taps on the
 * online, feedback and phone entries to onClick. initUIByQuestionInfo sets the text and each
 * entry's visibility from flags on the question. The contact handlers use the question, the
 * session and the shared service configuration to open chat, a help web page, the feedback screen
 * or the dialer.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.component.StartUpController;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.prisavia.jalsalia.config.DomainConfig;
import com.prisavia.jalsalia.ui.activity.FeedbackActivity;
import com.prisavia.jalsalia.ui.base.BaseWrapperFragment;
import com.prisavia.jalsalia.ui.helper.ZDAcsHelper;
import com.synerel.sdk.acs.model.entity.AcsQuestionInfo;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.custom.AcsServiceConfig;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.jalsalia.vchat.app.ChatSwitcherActivity;

public class ZDAcsQuestionDetailFragment extends BaseWrapperFragment
        implements View.OnClickListener {
    /**
     * Set only by checkQuestionInfo. The UI methods and the online-chat handler read it without a
     * null check.
     */
    protected AcsQuestionInfo mQuestionInfo;

    protected View mQuestionInfo_Layout;
    protected TextView mQuestionTitle_TV;
    protected TextView mQuestionAnswer_TV;

    protected View mContact_Layout;
    protected View mContactOnLine_Layout;
    /**
     * Each contact entry has a container plus a separate recommendation marker view, and
     * setVisiblityByState shows or hides both.
     */
    protected View mContactOnLineRec_Layout;
    protected View mContactFeedback_Layout;
    protected View mContactFeedbackRec_Layout;
    protected View mContactByPhone_Layout;
    protected View mContactByPhoneRec_Layout;
    protected TextView mPhoneNumber_TV;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_acs_question_detail;
    }

    @Override
    protected void initView(View rootView) {
        mQuestionInfo_Layout = rootView.findViewById(R.id.acs_question_info_layout);
        mQuestionTitle_TV = (TextView) rootView.findViewById(R.id.acs_question_title_tv);
        mQuestionAnswer_TV = (TextView) rootView.findViewById(R.id.acs_question_answer_tv);

        mContactOnLine_Layout = rootView.findViewById(R.id.acs_question_contact_online_container);
        mContactOnLineRec_Layout = rootView.findViewById(R.id.acs_question_contact_online_rec_v);
        mContactFeedback_Layout = rootView.findViewById(R.id.acs_question_contact_feedback_container);
        mContactFeedbackRec_Layout = rootView.findViewById(R.id.acs_question_contact_feedback_rec_v);

        mContact_Layout = rootView.findViewById(R.id.acs_question_contact_layout);
        mContactByPhone_Layout = rootView.findViewById(R.id.acs_question_contact_byphone_container);
        mContactByPhoneRec_Layout = rootView.findViewById(R.id.acs_question_contact_byphone_rec_v);
        mPhoneNumber_TV = (TextView) rootView.findViewById(R.id.acs_question_contact_phone_tv);
    }

    @Override
    protected void initListener() {
        mContactByPhone_Layout.setOnClickListener(this);
        mContactOnLine_Layout.setOnClickListener(this);
        mContactFeedback_Layout.setOnClickListener(this);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        checkQuestionInfo();
        if (mQuestionInfo != null) {
            initUIByQuestionInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acs_question_contact_online_container:
                // With the new-service flag on, chat opens in ChatSwitcherActivity and the break
                // below skips the web page. Otherwise the help web page opens.
                if (StartUpController.getInstance().isNewCustomService()) {
                    Intent intent = new Intent(getActivity(), ChatSwitcherActivity.class);
                    UserEntity userEntity = UserDataManager.getInstance().getUserInfo();
                    // Account extras are added only for a logged-in session. Product, schedule and
                    // the optional title extras are added only when ZDAcsHelper reports a detail
                    // context.
                    if (Session.isLogin()) {
                        intent.putExtra("LOGINACCOUNTNUM", userEntity.getUserId());
                        intent.putExtra("LOGINACCOUNTNAME", userEntity.getUserName());
                    }
                    if (ZDAcsHelper.isDetail()) {
                        if (!TextUtils.isEmpty(ZDAcsHelper.getTitle())) {
                            intent.putExtra("CSNAME", ZDAcsHelper.getTitle());
                        }
                        intent.putExtra("PRODUCTID", ZDAcsHelper.getProductId());
                        intent.putExtra("SCHEDULEID", ZDAcsHelper.getScheduleId());
                    }
                    intent.putExtra("ACSQSID", mQuestionInfo.id);
                    intent.putExtra("ACSCONTENT", mQuestionInfo.content);
                    intent.putExtra("FLAG", "6");
                    startActivity(intent);
                    break;
                }
                Cordova.startCommonWebActivity(getActivity(), DomainConfig.HELP_800_URL, "在线客服");
                break;
            case R.id.acs_question_contact_feedback_container:
                // Feedback needs a login. The callback opens FeedbackActivity only if the session
                // is logged in when it returns, so an unfinished login opens nothing.
                Session.startNormalLogin(getActivity(), new SessionCallback() {
                    @Override
                    public void callback(UserEntity userEntity) {
                        if (Session.isLogin()){
                            startActivity(new Intent(getActivity(), FeedbackActivity.class));
                        }
                    }
                });
                break;
            case R.id.acs_question_contact_byphone_container:
                onContactByPhoneClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Closes the host activity when there are no arguments or no question in them. The field then
     * stays null and initData skips the UI.
     */
    protected void checkQuestionInfo() {
        Bundle bundle = getArguments();
        if (bundle == null){
            finish();
        } else {
            mQuestionInfo = (AcsQuestionInfo) bundle.getSerializable("question");
            if (mQuestionInfo == null) {
                finish();
            }
        }
    }

    protected void initUIByQuestionInfo() {
        // The title text is built from a format string, with the question content as its argument.
        mQuestionTitle_TV.setText(mQuestionTitle_TV.getResources()
                .getString(R.string.acs_question_title_format, mQuestionInfo.content));
        mQuestionAnswer_TV.setText(mQuestionInfo.answer);
        initContactUI();
    }

    protected void initContactUI() {
        // Each entry is shown or hidden by its own flag. The whole contact area is then set
        // separately from showContactService.
        setVisiblityByState(mContactOnLine_Layout, mContactOnLineRec_Layout, mQuestionInfo.showZx(), mQuestionInfo.isZxRecommend());
        setVisiblityByState(mContactFeedback_Layout, mContactFeedbackRec_Layout, mQuestionInfo.showLy(), mQuestionInfo.isLyRecommend());

        // The same configured service phone number is shown here and dialled by
        // onContactByPhoneClicked.
        mPhoneNumber_TV.setText(AcsServiceConfig.servicePhone);
        setVisiblityByState(mContactByPhone_Layout, mContactByPhoneRec_Layout, mQuestionInfo.showDh(), mQuestionInfo.isDhRecommend());

        mContact_Layout.setVisibility(mQuestionInfo.showContactService()? View.VISIBLE: View.GONE);
    }

    /**
     * The marker recV is changed only when the entry is shown: rec true shows it and rec false
     * hides it. When show is false, recV keeps whatever visibility it had.
     */
    protected void setVisiblityByState(View v, View recV, boolean show, boolean rec) {
        if (show) {
            v.setVisibility(View.VISIBLE);
            if (rec) {
                recV.setVisibility(View.VISIBLE);
            } else {
                recV.setVisibility(View.GONE);
            }
        } else{
            v.setVisibility(View.GONE);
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

    public void finish() {
        // Does nothing once the fragment is detached and getActivity returns null.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
