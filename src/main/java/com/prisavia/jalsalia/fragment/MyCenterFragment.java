/*
 * Runs the personal center screen, built from three sub-views (user info, order counts and menu)
 * that call back into this fragment through IAccountAction for login, register and password
 * setting. Each time the view is created, shown or resumed, the sub-views are switched between
 * logged-in and logged-out states, and account data is fetched only when the user is logged in
 * with a non-empty token. The fragment registers in onCreate with the application-wide message
 * handlers and refreshes itself from broadcast message ids. A CleanManager collects the sub-views,
 * and cleanup, run from onDestroy, releases them and unregisters the handler. Page-view events are
 * sent on start and on becoming visible, with the first start skipped for some hosts.
 */
package com.prisavia.jalsalia.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.gopage.NewVipProductsActivity;
import com.prisavia.jalsalia.manage.service.OrderTimerService;
import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.newactivity.NewSettingPasswordActivity;
import com.prisavia.jalsalia.newactivity.SettingActivity;
import com.prisavia.jalsalia.presenter.AdvertPresenter;
import com.prisavia.jalsalia.purchasenew.widget.AdvertView;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;
import java.util.List;

public class MyCenterFragment extends BaseFragment implements ICleanable, IMessageHandler, AccountAbstract.IAccountAction {
    /**
     * SWITCH_USER and REQUEST_LOGIN are public codes; REQUEST_REGISTER is used by toRegister, and
     * ORDER is the only request code handled in onActivityResult.
     */
    public static final int SWITCH_USER = 223;
    public static final int REQUEST_LOGIN = 224;
    public static final String UPDATE_USER_INFO = "Update_User_Info";
    public static final String REQUEST_SERVICE_CALLBACK = "serviceCallBack";
    private static final int REQUEST_REGISTER = 225;
    public static final int REQUEST_SETTING = 227;
    // account OrderActivity
    public static final String ACCOUNT_ACTIVITY = "accountactivity";
    // 设置密码
    public static final String FROM_WHTERE = "from_where";
    public static final int ACCOUNT = 2;
    public static final int ORDER = 3;
    private static final int IMAGE_DEL_TAG = 4;

    private View mRootView = null;

    private AccountAbstract.IAccountUserInfo mAccountUserInfoView;
    private AccountAbstract.IAccountOrder mAccountOrderView;
    private AccountAbstract.IAccountMenu mAccountMenuView;

    public List<AdvertiResult> adverts;
    private CleanManager mCleanManager;

    /**
     * Lets onResume skip the first order-count refresh, since onCreateView has already fetched the
     * counts when logged in.
     */
    private boolean isFirstStart = true;
    /**
     * True when the host is not NewVipProductsActivity; then the first onStart sends no page
     * event.
     */
    private boolean mIsFirstNotSend;
    /**
     * Set on the suppressed first start, so every later start sends the page event.
     */
    private boolean mShouldSendCp;

    private CpPage lp_account;

    public static MyCenterFragment newInstance() {
        MyCenterFragment f = new MyCenterFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().isFreeRegister = false;
        // Registered for broadcasts for the fragment's whole life; cleanup unregisters it.
        BaseApplication.registerMessageHandler(this);
        lp_account = new CpPage("page_weipintuan_user_center");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and data are set up only on the first inflate; later creations reuse the cached
        // root.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.new_account2, container, false);
            TextView title = (TextView) mRootView.findViewById(R.id.textview_title);
            title.setText("个人中心");
            initViews(mRootView);
            getAccountInfo();
            getMenuInfo();
            initCleanManager();
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        // Runs on every view creation, unlike the block above, and the advert list and ad
        // presenter are also rebuilt each time.
        setViewStatus();
        adverts = new ArrayList<AdvertiResult>();
        initAdv();
        return mRootView;
    }

    private void initAdv() {
        AdvertView adView1 = (AdvertView) mRootView.findViewById(R.id.advert_view);
        // The ad presenter is built with id 223 and not kept.
        new AdvertPresenter(mRootView.getContext(), adView1, Integer.parseInt("223"));
    }

    private void getMenuInfo() {
        if (mAccountMenuView != null) {
            mAccountMenuView.getMenuInfo();
        }
    }

    private void initCleanManager() {
        mCleanManager = new CleanManager();
        // initViews runs before this in onCreateView, so all three sub-views exist when added.
        mCleanManager.add(mAccountMenuView);
        mCleanManager.add(mAccountOrderView);
        mCleanManager.add(mAccountUserInfoView);
    }

    private void setViewStatus() {
        // Uses the sub-views without null checks, so it needs initViews to have run first. In the
        // logged-out state the coupon and order badges are also cleared.
        if (!PreferencesUtils.isLogin(mActivity)) {
            mAccountUserInfoView.showLoginStatus(false);
            mAccountMenuView.showLoginStatus(false);
            clearIconCount();
        } else {
            mAccountUserInfoView.showLoginStatus(true);
            mAccountMenuView.showLoginStatus(true);
        }
    }

    private void getAccountInfo() {
        // Fetching needs both the logged-in flag and a non-empty token; otherwise nothing is
        // requested.
        if (PreferencesUtils.isLogin(mActivity)) {
            String token = PreferencesUtils.getUserToken();
            if (!TextUtils.isEmpty(token)) {
                if (mAccountUserInfoView != null) {
                    mAccountUserInfoView.updateUserInfo();
                    mAccountUserInfoView.getNotice();
                }
                if (mAccountMenuView != null) {
                    mAccountMenuView.getCouponNum();
                }
                getOrderCount();
            }
        }
    }

    private void initViews(View view) {
        mAccountUserInfoView = new AccountUserInfoView(mActivity, view);
        mAccountUserInfoView.setIAccountAction(this);

        mAccountOrderView = new AccountOrderView(mActivity, view);
        mAccountOrderView.setIAccountAction(this);


        mAccountMenuView = new AccountMenuView(mActivity, view);
        mAccountMenuView.setIAccountAction(this);

        ImageButton setting = (ImageButton) view.findViewById(R.id.title_btn_right);
        setting.setVisibility(View.VISIBLE);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SettingActivity.class);
                mActivity.startActivity(intent);

            }
        });

        View btn_back = mRootView.findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP with SINGLE_TOP returns to an existing main activity instance instead
                // of stacking a new one, and the current activity is then finished.
                Intent mainIntent = new Intent(mRootView.getContext(), NewVipProductsActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mainIntent);
                getActivity().finish();
            }
        });
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        return null;
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) throws Exception {

    }

    @Override
    public void onException(int action, Exception exp, Object... params) {

    }

    private void clearIconCount(){
        if (mAccountMenuView != null) {
            mAccountMenuView.clearCouponCount();
        }

        if (mAccountOrderView != null) {
            mAccountOrderView.clearOrderCount();
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 宿主不是NewVipProductsActivity时，首次onStart不发送页面统计
        mIsFirstNotSend = !(activity instanceof NewVipProductsActivity);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Example: hosted elsewhere, the first onStart only sets mShouldSendCp and sends nothing;
        // the second onStart sends if not hidden. Hosted in NewVipProductsActivity, every visible
        // start sends.
        if (mIsFirstNotSend && !mShouldSendCp) {
            mShouldSendCp = true;
        } else {
            if (!isHidden()) {
                CpPage.enter(lp_account);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setViewStatus();
        // From the second resume on, order counts are refreshed, covering returns from other
        // screens.
        if (!isFirstStart) {
            mAccountOrderView.getOrderCount();
        }
        isFirstStart = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible refreshes the login state and sends the page event; hiding does
        // neither.
        if (!hidden) {
            setViewStatus();
            CpPage.enter(lp_account);
        }
    }

    @Override
    public void toLogin(Class toClass) {
        // With no target class, login is started for a result; otherwise the target class is
        // passed to the login start so it can follow.
        if (Utils.isNull(toClass)) {
            startLoginActivityForResult(getActivity(), null);
        } else {
            startLoginActivity(getActivity(), null, toClass);
        }
    }

    @Override
    public void toRegister() {
        Intent intent = new Intent(mActivity, LoginAndRegisterActivity.class);
        Bundle extras = new Bundle();
        // The login-and-register activity is opened with type 222 and a result under
        // REQUEST_REGISTER.
        extras.putInt("type", 222);
        intent.putExtras(extras);
        startActivityForResult(intent, REQUEST_REGISTER);
    }

    @Override
    public void showSettingPassword(int fromwhere) {
        Intent intentSet = new Intent(mActivity, NewSettingPasswordActivity.class); //新密码设置
        intentSet.putExtra(FROM_WHTERE, fromwhere);
        // Goes through startActivitys so a missing activity is logged rather than thrown.
        startActivitys(intentSet);
        CpEvent.trig("active_setpwd", Integer.valueOf(fromwhere));
    }

    private void startActivitys(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void getOrderCount() {
        if (mAccountOrderView != null) {
            mAccountOrderView.getOrderCount();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ORDER results refresh the order count; all others are ignored.
        switch (requestCode) {
            case ORDER:
                getOrderCount();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean handleMessage(Object sender, int msgId, Object object) {
        // Ids 1, 2 and 5 refresh the state and the account data, 7 refreshes the state and starts
        // the order timer service, 4 only refreshes the state, and 3 only refreshes order counts.
        // The result is false for every id.
        switch (msgId) {
            case 1:
            case 2:
            case 5:
                setViewStatus();
                getAccountInfo();
                break;
            case 7:
                setViewStatus();
                OrderTimerService.startOrderTimeService(false, mActivity);
                break;

            case 4:
                setViewStatus();
                break;
            case 3:
                getOrderCount();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public long getMessageHandlerId() {
        // No id is stored here; each call returns whatever BaseApplication generates.
        return BaseApplication.generateMessageHandlerId();
    }

    @Override
    public void cleanup() {
        // The manager is null when the view was never created, since only onCreateView builds it.
        if (mCleanManager != null) {
            mCleanManager.cleanup();
        }
        BaseApplication.unregisterMessageHandler(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base onDestroy, releasing the sub-views and ending broadcast delivery.
        cleanup();
    }

}
