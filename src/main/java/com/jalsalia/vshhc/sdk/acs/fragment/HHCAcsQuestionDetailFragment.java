/*
 * Adds online-chat, phone and feedback entries to the shared question-detail screen, driven by the
 * sale context held in HHCAcsManager. initData builds a chat URL carrying a hashed, URL-encoded
 * user info block. It then picks the phone number, replacing the configured service phone with the
 * stored customer telephone when the sale mode maps to DIRECT_MODE. The online-chat click runs a
 * login check first, then opens a web chat for DIRECT_MODE or launches ChatSwitcherActivity
 * otherwise. The feedback click opens the feedback page, going through login first when there is
 * no session.
 */
package com.jalsalia.vshhc.sdk.acs.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.synerel.sdk.acs.model.entity.AcsQuestionInfo;
import com.synerel.sdk.acs.ui.fragment.AcsQuestionDetailFragment;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.custom.AcsServiceConfig;
import com.synerel.sdk.domain.DomainTransformer;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.jalsalia.vchat.app.ChatSwitcherActivity;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.helper.AccountHelper;
import com.jalsalia.vshhc.base.utils.Live800Encode;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.base.webview.HHCCommonWebActivity;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sdk.account.manager.HHCAcsManager;

import java.net.URLEncoder;

public class HHCAcsQuestionDetailFragment extends AcsQuestionDetailFragment {


    /**
     * Mode codes returned by getMode; only DIRECT_MODE changes behaviour here, while SELF_MODE and
     * HAITAO_MODE both take the ChatSwitcherActivity path.
     */
    public static final int SELF_MODE = 0;
    public static final int DIRECT_MODE = 1;
    public static final int HAITAO_MODE = 2;
    private static final String KEY = "LIVE800_KEY_PLACEHOLDER";

    private View mAcsOnlineView;
    private View mFeedbackView;
    private String phoneNumber;
    private String targetUrl;

    public HHCAcsQuestionDetailFragment() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // mAcsOnlineView and mFeedbackView are assigned in initView, so they must be set before
        // initListener runs.
        mAcsOnlineView.setOnClickListener(mOnLineClickListener);
        mFeedbackView.setOnClickListener(mOnFeedbackClickListener);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mAcsOnlineView = rootView.findViewById(R.id.acs_question_contact_online);
        mFeedbackView = rootView.findViewById(R.id.acs_question_feedback);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        //初始化在线客服的连接地址
        targetUrl = DomainTransformer.transform("http://chat.shop.example/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=41&skillId=31&enterurl=hhcapp&pagereferrer=hhcapp&chatfrom=hhcapp");
        // The info value is appended already URL-encoded; if building it failed it is empty, and
        // the URL still ends with an empty info parameter.
        String InfoValue = getInfoValue();
        targetUrl += "&info=" + InfoValue;
        // The base initialization runs before the phone override below, so the customer phone
        // written to mPhoneNumber_TV is applied after it.
        super.initData(rootView, savedInstanceState);
        phoneNumber = AcsServiceConfig.servicePhone;

        String phone = HHCAcsManager.getInstance().getCustomerTelephone();
        // Example: sale mode "4" with a stored phone makes the customer phone both the shown and
        // the dialled number. Sale mode "12", or an empty phone, keeps
        // AcsServiceConfig.servicePhone and leaves the text view untouched.
        if (getMode(HHCAcsManager.getInstance().getSaleMode()) == DIRECT_MODE && !TextUtils.isEmpty(phone)) {
            mPhoneNumber_TV.setText(phone);
            phoneNumber = phone;
        }
    }

    /**
     * Concatenates user id, user name (used again as the display name), a source tag, the
     * millisecond timestamp and the key. It URL-encodes and upper-cases that string and
     * upper-cases its MD5 from getMD5Encode. It then embeds the hash with the same fields as query
     * pairs and URL-encodes the whole pair string. Any Throwable is printed and yields an empty
     * string.
     */
    private String getInfoValue() {
        String info = "";
        try {
            UserEntity userEntity = Session.getUserEntity();
            String loginAccountNum = userEntity.getUserId();//会话用户ID
            String loginAccountName = userEntity.getUserName();//会话用户名
            String csName = userEntity.getUserName();//会话用户昵称
            String from = "from_huahaicang_android";//来源标记
            long timeString = System.currentTimeMillis();//时间戳
            Log.d("timeString", "sourcetime" + timeString);
            String key = "LIVE800_KEY_PLACEHOLDER";
            // The same timeString value goes into both the hash input and the timestamp pair
            // below, so the two always agree.
            String encode = URLEncoder.encode(loginAccountNum + loginAccountName + csName + from + timeString + key, "UTF-8").toUpperCase();
            // hashCode stays empty when the encoded input or its MD5 is empty, and is then sent as
            // an empty hashCode pair.
            String hashCode = "";
            //MD5加密
            if (!TextUtils.isEmpty(encode)) {
                String md5Encode = Live800Encode.getMD5Encode(encode);
                if (!TextUtils.isEmpty(md5Encode)) {
                    hashCode = md5Encode.toUpperCase();
                }
            }
            info = URLEncoder.encode("userId=" + loginAccountNum + "&loginname=" + loginAccountName + "&name=" + csName + "&memo=" + from + "&hashCode=" + hashCode + "&timestamp=" + timeString, "UTF-8");
        } catch (Throwable e1) {
            e1.printStackTrace();
            info = "";
        }
        return info;
    }

    private View.OnClickListener mOnLineClickListener = new View.OnClickListener() {
        {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }

        @Override
        public void onClick(View v) {
            // checkLogin reports through this callback; when isLogin is false nothing is opened.
            AccountHelper.getInstance().checkLogin(getActivity(), new AccountHelper.AccountCallback() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void UserInfo(boolean isLogin, AccountHelper.UserInfo userInfo) {
                    if (isLogin) {
                        // The sale mode is read at click time, so values set in HHCAcsManager
                        // after the screen opened still apply.
                        if (getMode(HHCAcsManager.getInstance().getSaleMode()) == DIRECT_MODE) {
                            String url = getDirectModeUrl(HHCAcsManager.getInstance().getScheduleId(), HHCAcsManager.getInstance().getProductId());
                            HHCCommonWebActivity.startCommonWebActivity(getActivity(), url, getString(R.string.acs_online), false);
                        } else {
                            // 自营和海淘模式
                            startNewAcs(getActivity(), mQuestionInfo);
                        }
                    }
                }
            });

        }
    };

    /**
     * Appends schedule id, product id, the fixed flag value 14 and the stored access token to the
     * transformed base address, as they are.
     */
    private String getDirectModeUrl(String scheduleId, String productId) {
        String url = DomainTransformer.transform("https://webchat.shop.example/WebChat/chat/wapchat.jsp?");
        url += "scheduleid=" + scheduleId + "&productid=" + productId + "&cih_acs_qs_flag=14&cih_access_token=" + UserEntityKeeper.readAccessToken().getUserToken();
        return url;
    }

    @Override
    protected void onContactByPhoneClicked() {
        try {
            // Any Throwable from the dial attempt is turned into the no-phone toast instead of
            // propagating.
            AndroidUtils.callPhone(getActivity(), phoneNumber);
        } catch (Throwable e) {
            ToastUtils.showToast(R.string.account_no_phone_tip);
        }
    }


    private View.OnClickListener mOnFeedbackClickListener = new View.OnClickListener() {
        {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }

        @Override
        public void onClick(View v) {
            // Without a session, the feedback page opens only if the login callback finds a
            // session afterwards, so a login that ends without one leaves the user on this screen.
            if (!Session.isLogin()) {
                Session.startNormalLogin(getActivity(), new SessionCallback() {
                    {
                        if (ClassVerifier.PREVENT_VERIFY) {
                            System.out.println(HackLoger.class);
                        }
                    }

                    @Override
                    public void callback(UserEntity userEntity) {
                        if (Session.isLogin()) {
                            MineController.gotoFeedbackPage(getActivity());
                        }
                    }
                });
            } else {
                MineController.gotoFeedbackPage(getActivity());
            }
        }
    };

    /**
     * Builds the extras for ChatSwitcherActivity from the session user, the stored sale context,
     * the access token and the question. PAGE_ORIGIN is "2" with PRODUCTID when a product id is
     * stored, and "3" otherwise; SCHEDULEID and USERTOKEN are added only when non-empty. Example:
     * after clearData both ids are empty, so the intent gets PAGE_ORIGIN "3" and no product or
     * schedule extra.
     */
    public void startNewAcs(Context context, AcsQuestionInfo info) {
        final Intent intent = new Intent(context, ChatSwitcherActivity.class);
        intent.putExtra("LOGINACCOUNTNUM", Session.getUserEntity().getUserId());
        intent.putExtra("LOGINACCOUNTNAME", Session.getUserEntity().getUserName());
        intent.putExtra("CSNAME", "在线客服");

        if (!TextUtils.isEmpty(HHCAcsManager.getInstance().getProductId())) {
            intent.putExtra("PAGE_ORIGIN", "2");
            intent.putExtra("PRODUCTID", HHCAcsManager.getInstance().getProductId());
        } else {
            intent.putExtra("PAGE_ORIGIN", "3");
        }
        if (!TextUtils.isEmpty(HHCAcsManager.getInstance().getScheduleId())) {
            intent.putExtra("SCHEDULEID", HHCAcsManager.getInstance().getScheduleId());
        }
        String access_token = UserEntityKeeper.readAccessToken().getUserToken();
        if (!TextUtils.isEmpty(access_token)) {
            intent.putExtra("USERTOKEN", access_token);
        }
        intent.putExtra("ACSQSID", info.id);
        // FLAG carries the same value 14 that getDirectModeUrl puts into the web chat URL.
        intent.putExtra("FLAG", "14");
        intent.putExtra("ACSCONTENT", info.content);
        context.startActivity(intent);
    }

    /**
     * Maps the sale-mode string, received in the parameter named scheduleId at both call sites, to
     * a mode constant. "2", "4", "7", "9", "10" and "16" give DIRECT_MODE; "12", "13", "17", "18"
     * and "20" give HAITAO_MODE; null or any other value gives SELF_MODE.
     */
    private int getMode(String scheduleId) {
        int mode = SELF_MODE;
        // Switching on a null String throws NullPointerException, and the sale mode stays null
        // until setData runs, so this check keeps null on SELF_MODE.
        if (scheduleId != null) {
            switch (scheduleId) {
                case "2":
                case "4":
                case "7":
                case "9":
                case "10":
                case "16":
                    mode = DIRECT_MODE;
                    break;
                case "12":
                case "13":
                case "17":
                case "18":
                case "20":
                    mode = HAITAO_MODE;
                    break;
                default:
                    mode = SELF_MODE;
            }
        }
        return mode;
    }

}
