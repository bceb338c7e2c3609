/*
 * Builds the user-center screen, which shows either the signed-in user's nickname, avatar and
 * pending-order badges or the login/register buttons, along with ad banners, coupon and invite
 * tips, a version row driven by APK download broadcasts, and a menu of entries. onCreate inflates
 * the layout and wires every view in initView, which also starts the banner ad, header, inbox
 * message and point row. It then registers the download receiver and fires the coupon and
 * invite-ad requests, and each network callback later updates only its own views. Most menu taps
 * pass through a login gate (Session.startNormalLogin or AccountHelper.checkLogin) and act only if
 * the user is logged in once it returns. Session and order broadcasts from listReceiveActions
 * re-run initHeader or the badge refresh so the header follows the login state.
 */
package com.jalsalia.vshhc.mine.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.acs.AcsService;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.domain.DomainTransformer;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.point.Point;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.vippms.VipPMS;
import com.synerel.sdk.wallet.Wallet;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.helper.AccountHelper;
import com.jalsalia.vshhc.base.helper.TitleParser;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.base.manager.StartUpInfoConfiguration;
import com.jalsalia.vshhc.base.network.networks.AdvertNetworks;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.base.utils.ShareUtils;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.base.utils.Utils;
import com.jalsalia.vshhc.base.webview.HHCCommonWebActivity;
import com.jalsalia.vshhc.base.widget.CircleImageView;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.mine.manager.MineManager;
import com.jalsalia.vshhc.mine.manager.VersionManager;
import com.jalsalia.vshhc.mine.model.model.CouponInfoModel;
import com.jalsalia.vshhc.mine.model.model.UserInfoModel;
import com.jalsalia.vshhc.mine.model.model.UserPersonalInfoCacheBean;
import com.jalsalia.vshhc.mine.model.response.OrderListCountResult;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.utils.GlideUtils;

@SuppressWarnings("deprecation")
public class MineActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = MineActivity.class.getSimpleName();
    /**
     * Request code handed to MineController.choosePhoto and matched again in onActivityResult; the
     * two must agree or a picked avatar is never uploaded.
     */
    private final static int REQUEST_CODE_PHOTO = 0x02;
    private CircleImageView mIvAvatar; // 头像
    private TextView mTvNickname; // 昵称
    private TextView mTvVersion; // 版本号

    private TextView mTvUnpayNum; // 待付款数量
    private TextView mTvUnReciveNum; // 待收货数量

    private LinearLayout mLoginLayout;
    private LinearLayout mMineInfoLayout;

    ImageView mZdAdvertImage;
    ImageView mIvNew; // 更新
    TextView mDownloadProgressText; // 下载进度
    ImageView mIvPmsTip; // 优惠券tip
    ImageView mIvFriendTip; // 邀请好友tip
    RelativeLayout mRlMessage;
    TextView mTvMessage;
    private ImageView mIvFavTip;
    private View mLineAbovePoint;

    TextView mTvFriendTip;
    /**
     * First item of the invite ad, set only by requestPmsAd; the invite-friends tap reads it to
     * choose between the web invite page and the plain share sheet, and it stays null until that
     * request returns items.
     */
    SalesADDataItem mPMSADDataItem;

    /**
     * Application-wide handler from BaseApplication, used here only to schedule the reset of the
     * tap counter.
     */
    private Handler mHandler;

    private View mPointLayout;

    /**
     * Taps on mine_layout in the current five-second window; set back to 0 by the delayed runnable
     * or when it reaches 8.
     */
    private int eggCont = 0;

    /**
     * Mirrors the APK download state onto the version row; it only hears the actions added in
     * regesterReceiver, so every string compared here must match the registered one character for
     * character, trailing characters included.
     */
    private BroadcastReceiver mDownloadAPKReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.debug(TAG, "onReceive ---- > " + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("broadcast_download_apk_start".equals(action)) {
                LogUtils.debug(TAG, "开始下载");
                mIvNew.setVisibility(View.VISIBLE);
                mDownloadProgressText.setVisibility(View.VISIBLE);
                // A fresh download shows the new marker together with a 0% label before any
                // progress event arrives.
                mDownloadProgressText.setText(new StringBuffer("0%").toString());
            } else if ("broadcast_download_apk_progress".equals(action)) {
                mDownloadProgressText.setVisibility(View.VISIBLE);
                // The -1 default means an event without the extra leaves the previous label in
                // place; progress 37 becomes "37%".
                int progress = intent.getIntExtra("download_progress", -1);
                if (progress >= 0) {
                    mDownloadProgressText.setText(new StringBuffer(String.valueOf(progress)).append("%").toString());
                }
                LogUtils.debug(TAG, "正在下载下载 ---- > " + progress);
            } else if ("broadcast_download_apk_complete ".equals(action)) {
                // Once the download completes, the new marker is hidden and the label switches to
                // the completed string resource.
                mIvNew.setVisibility(View.GONE);
                mDownloadProgressText.setVisibility(View.VISIBLE);
                mDownloadProgressText.setText(R.string.mine_apk_complete);
                LogUtils.debug(TAG, "完成下载");
            } else if ("broadcast_download_apk_error ".equals(action)) {
                mDownloadProgressText.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        // initView must run first, because the receiver and every request callback write to views
        // that are only looked up there.
        initView();
        regesterReceiver();
        requestCoupon();
        requestPmsAd();
    }

    private void initView() {
        mHandler = BaseApplication.getHandler();

        mMineInfoLayout = (LinearLayout) findViewById(R.id.mine_info_layout);
        mLoginLayout = (LinearLayout) findViewById(R.id.mine_login_layout);

        mIvAvatar = (CircleImageView) findViewById(R.id.iv_mine_avatar);

        mTvNickname = (TextView) findViewById(R.id.tv_mine_nickname);

        mRlMessage = (RelativeLayout) findViewById(R.id.layout_inside_message);
        mTvMessage = (TextView) findViewById(R.id.text_inside_message);

        mTvUnpayNum = (TextView) findViewById(R.id.cart_unpay_num);
        mTvUnReciveNum = (TextView) findViewById(R.id.cart_unrecive_num);

        mTvVersion = (TextView) findViewById(R.id.rel_mine_version);
        mIvNew = (ImageView) findViewById(R.id.iv_mine_version_new);
        mDownloadProgressText = (TextView) findViewById(R.id.tv_mine_version_complete);

        mIvFavTip = (ImageView) findViewById(R.id.iv_mine_fav_tip);
        mIvPmsTip = (ImageView) findViewById(R.id.iv_mine_pms_tip);
        mIvFriendTip = (ImageView) findViewById(R.id.iv_mine_friends_tip);
        mTvFriendTip = (TextView) findViewById(R.id.mine_friend_tip);

        mPointLayout = findViewById(R.id.rel_mine_flower_point);
        mLineAbovePoint = findViewById(R.id.line_above_point);

        findViewById(R.id.mine_layout).setOnClickListener(this);
        findViewById(R.id.btn_head_back).setOnClickListener(this);
        findViewById(R.id.btn_mine_login).setOnClickListener(this);
        findViewById(R.id.btn_mine_register).setOnClickListener(this);

        findViewById(R.id.layout_inside_message).setOnClickListener(this);

        findViewById(R.id.tv_mine_orders).setOnClickListener(this);
        findViewById(R.id.tv_mine_unpay).setOnClickListener(this);
        findViewById(R.id.tv_mine_recive).setOnClickListener(this);
        findViewById(R.id.rel_mine_service_online).setOnClickListener(this);
        findViewById(R.id.rel_mine_pms).setOnClickListener(this);
        findViewById(R.id.rel_mine_flower_point).setOnClickListener(this);
        findViewById(R.id.rel_mine_setting).setOnClickListener(this);
        findViewById(R.id.rel_mine_about).setOnClickListener(this);
        findViewById(R.id.iv_mine_avatar).setOnClickListener(this);
        findViewById(R.id.rel_mine_wallet).setOnClickListener(this);
        findViewById(R.id.rel_mine_checkout_version).setOnClickListener(this);
        findViewById(R.id.rel_mine_invitate_friend).setOnClickListener(this);
        findViewById(R.id.rel_mine_get_score).setOnClickListener(this);
        findViewById(R.id.rel_mine_feedback).setOnClickListener(this);
        findViewById(R.id.rel_mine_fav).setOnClickListener(this);
        findViewById(R.id.qr_scanner).setOnClickListener(this);

        // The version label is fixed text here and is not read from the package.
        mTvVersion.setText("4.4.0");

        // Three states are possible: with no update flag both views are hidden; with the flag and
        // an already downloaded APK the label shows (with whatever text the layout gives it); with
        // the flag and no APK, only the new marker shows.
        if (SharePreferencesUtil.getBoolean("need_update_version", false)) {
            if (VersionManager.getInstance().checkAPKDownloadCompleted()) {
                mIvNew.setVisibility(View.GONE);
                mDownloadProgressText.setVisibility(View.VISIBLE);
            } else {
                mIvNew.setVisibility(View.VISIBLE);
                mDownloadProgressText.setVisibility(View.GONE);
            }
        } else {
            mIvNew.setVisibility(View.GONE);
            mDownloadProgressText.setVisibility(View.GONE);
        }

        // The favourites tip defaults to shown until enterFav stores false after a logged-in
        // visit.
        if (SharePreferencesUtil.getBoolean("mine_fav_tip", true)) {
            mIvFavTip.setVisibility(View.VISIBLE);
        } else {
            mIvFavTip.setVisibility(View.GONE);
        }

        initZdAdvert();

        initHeader();
        requestInsideMessage();
        initFlowerPoint();
    }

    private void initZdAdvert() {
        mZdAdvertImage = (ImageView) findViewById(R.id.mine_zd_ad);
        // Reuses the existing params when present; the cast requires the image's parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mZdAdvertImage.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        int width = AndroidUtils.getDisplayWidth();
        // The banner height keeps a 750:175 ratio to the screen width; a 1080 px screen gives
        // round(1080 * 175 / 750) = 252 px.
        int height = Math.round(width * 175.0f / 750f);
        lp.width = width;
        lp.height = height;
        mZdAdvertImage.setLayoutParams(lp);
        // The reply is a map keyed by ad place id, and only the first non-null item of the "1000"
        // list is shown; with no data or a failure, the image keeps its layout visibility and gets
        // no click listener.
        AdvertNetworks.getAds("1000", new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    List<SalesADDataItem> salesADDataItems = ((Map<String, List<SalesADDataItem>>) data).get("1000");
                    if (salesADDataItems != null && salesADDataItems.size() > 0) {
                        SalesADDataItem salesADDataItem = salesADDataItems.get(0);
                        if (salesADDataItem != null) {
                            mZdAdvertImage.setVisibility(View.VISIBLE);
                            // The item is stored as the view tag so the mine_zd_ad case in onClick
                            // can dispatch it.
                            mZdAdvertImage.setTag(salesADDataItem);
                            mZdAdvertImage.setOnClickListener(MineActivity.this);
                            GlideUtils.loadImage(MineActivity.this, mZdAdvertImage, salesADDataItem.imgFullPath, R.color.white, 0, false, false);
                        }
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
            }
        });
    }

    /**
     * Switches between the profile block and the login block. When logged in, it shows the cached
     * avatar at once and requests fresh profile data; requestListCount runs in both branches and
     * hides the badges again when logged out.
     */
    private void initHeader() {
        if (!Session.isLogin()) {
            mMineInfoLayout.setVisibility(View.GONE);
            mLoginLayout.setVisibility(View.VISIBLE);
            mTvUnpayNum.setVisibility(View.GONE);
            mTvUnReciveNum.setVisibility(View.GONE);
        } else {
            mMineInfoLayout.setVisibility(View.VISIBLE);
            mLoginLayout.setVisibility(View.GONE);
            requestUserData();
            String avatar = SharePreferencesUtil.getString("personal_avatar", "");
            setHeadImg(avatar);
        }
        requestListCount();
    }

    private void requestInsideMessage() {
        // TitleParser pulls the "message" part out of the first item's pictitle, and the row
        // appears only when that part is non-empty. Setting a listener here replaces the
        // activity-level listener attached to the same row in initView, and the row is disabled
        // when the item has no url.
        AdvertNetworks.getAd("1040", new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (data != null) {
                    ArrayList<SalesADDataItem> list = (ArrayList<SalesADDataItem>) (data);
                    if (list.size() > 0) {
                        final SalesADDataItem item = list.get(0);
                        String message = TitleParser.filterTitle(item.pictitle, "message");
                        if (!TextUtils.isEmpty(message)) {
                            mRlMessage.setVisibility(View.VISIBLE);
                            mTvMessage.setText(message);
                            if (!TextUtils.isEmpty(item.url)) {
                                mRlMessage.setEnabled(true);
                                mRlMessage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AdDispatchManager.dispatchAd(MineActivity.this, item);
                                    }
                                });
                            } else {
                                mRlMessage.setEnabled(false);
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
            }
        });
    }

    /**
     * The point row and its divider are only ever made visible here; when the start-up flag is
     * false they keep their layout visibility.
     */
    private void initFlowerPoint() {
        if (StartUpInfoConfiguration.getInstance().isShowVipPoint()) {
            mLineAbovePoint.setVisibility(View.VISIBLE);
            mPointLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Badge counts come from the UserPersonalInfoCacheBean singleton, not from any request result;
     * a count of 3 shows "3", while 0 or a negative value hides the badge.
     */
    private void initOrder() {
        int unpaidNumber = UserPersonalInfoCacheBean.getInstance().pendingPayCount;
        int unReceiverNumber = UserPersonalInfoCacheBean.getInstance().shippingCount;
        if (unpaidNumber > 0) {
            mTvUnpayNum.setVisibility(View.VISIBLE);
            mTvUnpayNum.setText(String.valueOf(unpaidNumber));
        } else {
            mTvUnpayNum.setVisibility(View.GONE);
        }
        if (unReceiverNumber > 0) {
            mTvUnReciveNum.setVisibility(View.VISIBLE);
            mTvUnReciveNum.setText(String.valueOf(unReceiverNumber));
        } else {
            mTvUnReciveNum.setVisibility(View.GONE);
        }
    }

    private void requestPmsAd() {
        // A non-empty pictitle on the first item shows it as the invite tip and keeps the item for
        // the invite tap. An empty list leaves the tip as it was; null data or a failure hides it.
        AdvertNetworks.getAd("835", new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (data != null) {
                    ArrayList<SalesADDataItem> list = (ArrayList<SalesADDataItem>) (data);
                    if (list.size() > 0) {
                        mPMSADDataItem = list.get(0);
                        if (mPMSADDataItem != null && !TextUtils.isEmpty(mPMSADDataItem.pictitle)) {
                            mTvFriendTip.setVisibility(View.VISIBLE);
                            mTvFriendTip.setText(mPMSADDataItem.pictitle);
                        } else {
                            mTvFriendTip.setVisibility(View.GONE);
                        }
                    }
                } else {
                    mTvFriendTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                mTvFriendTip.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 请求优惠券碎片
     */
    private void requestCoupon() {
        // Runs only from onCreate and only when already logged in; each flag on CouponInfoModel
        // toggles its own tip, and a failure hides both tips.
        if (Session.isLogin()) {
            MineManager.requestCoupon(new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    if (data != null) {
                        CouponInfoModel info = (CouponInfoModel) data;
                        if (info.inviteeHasObtainedCoupon) {
                            mIvPmsTip.setVisibility(View.VISIBLE);
                        } else {
                            mIvPmsTip.setVisibility(View.GONE);
                        }
                        if (info.inviterHasActivatableCoupon) {
                            mIvFriendTip.setVisibility(View.VISIBLE);
                        } else {
                            mIvFriendTip.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    super.onFailed(status);
                    mIvPmsTip.setVisibility(View.GONE);
                    mIvFriendTip.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 请求个人信息接口
     */
    private void requestUserData() {
        // Name and image start as empty strings, so a missing nickname or avatar makes
        // initUserData fall back to the account username and clear the cached avatar; a failure
        // only shows a toast.
        MineManager.requestPersonalInfo(new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof UserInfoModel) {
                    UserInfoModel model = (UserInfoModel) object;
                    String name = "";
                    String image = "";
                    if (model.nickName != null && !TextUtils.isEmpty(model.nickName.nickname)) {
                        name = model.nickName.nickname;
                    }
                    if (model.avatar != null && !TextUtils.isEmpty(model.avatar.imageUrl)) {
                        image = model.avatar.imageUrl;
                    }
                    initUserData(name, image);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                ToastUtils.showToast(status.getCode(), status.getMessage());
            }
        });
    }

    /**
     * 订单列表的数字
     */
    private void requestListCount() {
        if (!Session.isLogin()) {
            mTvUnpayNum.setVisibility(View.GONE);
            mTvUnReciveNum.setVisibility(View.GONE);
        } else {
            // The result object is only type-checked; initOrder then reads the counts from
            // UserPersonalInfoCacheBean rather than from the result.
            MineManager.getInstance().requestListCount(new MineManager.RequestResultCallBack() {
                @Override
                public void requestSuccess(Object object) {
                    if (object instanceof OrderListCountResult) {
                        initOrder();
                    }
                }

                @Override
                public void requestFailed(AjaxStatus object) {
                    ToastUtils.showToast(object.getCode(), object.getMessage());
                }
            });
        }
    }

    /**
     * Redraws the badges from the cached counts without making a network request; used for the
     * order refresh and cancel broadcasts.
     */
    private void requestOrderCount(){
        if (!Session.isLogin()) {
            mTvUnpayNum.setVisibility(View.GONE);
            mTvUnReciveNum.setVisibility(View.GONE);
        } else {
          initOrder();
        }
    }

    /**
     * Saves the avatar url under "personal_avatar" so the next initHeader can show it at once; an
     * empty url clears that entry and shows the placeholder.
     */
    final void initUserData(String name, String imgUrl) {
        if (!TextUtils.isEmpty(name)) {
            mTvNickname.setText(name);
        } else {
            mTvNickname.setText(Session.getUserEntity().getUserName());
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            setHeadImg(imgUrl);
            SharePreferencesUtil.saveString("personal_avatar", imgUrl);
        } else {
            SharePreferencesUtil.saveString("personal_avatar", "");
            setHeadImg("");
        }
    }

    public void setHeadImg(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (path.contains("http:") || path.contains("https:")) {
                GlideUtils.loadImage(this, mIvAvatar, path, R.drawable.mine_avatar_flower, 0, false, false);
            } else {
                Log.d("path", path);
                GlideUtils.loadImage(this, mIvAvatar, "file://" + path, R.drawable.mine_avatar_flower, 0, false, false);
            }
        } else {
            GlideUtils.loadImage(this, mIvAvatar, "", R.drawable.mine_avatar_flower, 0, false, false);
        }

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Switches on resource ids used as case labels, which is why the NonConstantResourceId
        // lint warning is suppressed.
        switch (v.getId()) {
            case R.id.btn_head_back:
                finish();
                break;
            case R.id.btn_mine_login:// 登录
                doLogin();
                break;
            case R.id.btn_mine_register:// 注册
                doRegister();
                break;

            case R.id.tv_mine_orders: //查看所有订单
                enterOrder();
                break;

            case R.id.tv_mine_unpay: //未付款
                enterUnpay();
                break;

            case R.id.tv_mine_recive: //待收货
                enterRecive();
                break;

            case R.id.rel_mine_service_online:
                // Opens the service page only if the user is logged in once the login flow calls
                // back.
                Session.startNormalLogin(this, new SessionCallback() {
                    @Override
                    public void callback(UserEntity userEntity) {
                        if (Session.isLogin()) {
                            AcsService.enterAcsService(MineActivity.this);
                        }
                    }
                });
                break;

            case R.id.qr_scanner:
                Intent intent = new Intent(MineActivity.this, ScanActivity.class);
                startActivity(intent);
                break;

            case R.id.rel_mine_pms: // 我的优惠券
                // The coupon tip is hidden on tap, before the login check in enterMyPMS, so it
                // disappears even if login is cancelled.
                mIvPmsTip.setVisibility(View.GONE);
                enterMyPMS();
                break;

            case R.id.rel_mine_flower_point: // 花瓣积分
                Point.enterCenter(this);
                break;

            case R.id.rel_mine_setting: // 设置
                MineController.gotoSettingPage(this);
                break;

            case R.id.rel_mine_about: // 关于
                enterIntroduction();
                break;

            case R.id.iv_mine_avatar: // 切换头像
                MineController.choosePhoto(this, REQUEST_CODE_PHOTO);
                break;
            case R.id.rel_mine_wallet: // "我的钱包"
                enterWallet();
                break;

            case R.id.rel_mine_checkout_version: // 检查版本
                checkVersion();
                break;
            case R.id.rel_mine_invitate_friend: // 邀请好友
                // When the invite ad has a title, the tap opens the login-gated web invite page
                // and clears the invite tip; otherwise it falls back to the generic share sheet.
                if (mPMSADDataItem != null && !TextUtils.isEmpty(mPMSADDataItem.pictitle)) {
                    Session.startNormalLogin(this, new SessionCallback() {
                        @Override
                        public void callback(UserEntity userEntity) {
                            if (Session.isLogin()) {
                                mIvFriendTip.setVisibility(View.GONE);
                                CpEvent.trig(CpBaseDefine.EVENT_CLICK_RECOMMEND);
                                HHCCommonWebActivity.startCommonWebActivity(MineActivity.this, DomainTransformer.transform("http://h5.shop.example/hhc/public/activities/invite/?ad_id=xxx&ad_place_id=xxx"), MineActivity.this.getString(R.string.app_name));
                            }
                        }
                    });
                } else {
                    inviteFriends();
                }
                break;
            case R.id.rel_mine_get_score:
                Utils.comment(this);
                break;
            case R.id.rel_mine_feedback: // 意见反馈
                MineController.gotoFeedbackPage(this);
                break;
            case R.id.rel_mine_fav: // 品牌关注
                enterFav();
                break;
            case R.id.mine_layout: {
                // 5秒内连续点击8次进入彩蛋页
                eggCont++;
                // The first tap schedules a reset five seconds later; reaching 8 taps before that
                // reset opens the eggs page and zeroes the counter, while 7 taps followed by the
                // reset start the count over.
                if (eggCont == 1) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            eggCont = 0;
                        }
                    }, 5000);
                }
                if (eggCont >= 8) {
                    MineController.gotoEggsActivity(this);
                    eggCont = 0;
                }
            }
            break;
            case R.id.mine_zd_ad:
                // The tag is set in initZdAdvert only after an ad has loaded, so the null check
                // covers a tap before then.
                SalesADDataItem item = (SalesADDataItem) v.getTag();
                if (item != null) {
                    AdDispatchManager.dispatchAd(this, item);
                }
                break;
        }
    }

    private void doLogin() {
        // After the login flow returns, orders are refreshed whatever the outcome; nothing happens
        // if the user is already logged in.
        if (!Session.isLogin()) {
            Session.startNormalLogin(this, new SessionCallback() {
                @Override
                public void callback(UserEntity userEntity) {
                    Order.refreshOrder(MineActivity.this);
                }
            });
        }
    }

    private void doRegister() {
        if (!Session.isLogin()) {
            Session.startRegister(this, new SessionCallback() {
                @Override
                public void callback(UserEntity userEntity) {

                }
            });
        }
    }

    private void enterOrder() {
        Session.startNormalLogin(this, new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
                if (Session.isLogin()) {
                    Order.showOrderAll(MineActivity.this);
                }
            }
        });
    }

    private void enterUnpay() {
        Session.startNormalLogin(this, new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
                if (Session.isLogin()) {
                    Order.showUnPaidOrder(MineActivity.this);
                }
            }
        });
    }

    private void enterRecive() {
        Session.startNormalLogin(this, new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
                if (Session.isLogin()) {
                    Order.showUnReceiveOrder(MineActivity.this);
                }
            }
        });
    }

    /**
     * The coupon click event is recorded when tapped, whether or not the login check succeeds.
     */
    private void enterMyPMS() {
        AccountHelper.getInstance().checkLogin(this, new AccountHelper.AccountCallback() {
            @Override
            public void UserInfo(boolean isLogin, AccountHelper.UserInfo userInfo) {
                if (isLogin) {
                    VipPMS.enterPMS(MineActivity.this);
                }
            }
        });
        CpEvent.trig(CpBaseDefine.EVENT_CLICK_COUPON);
    }

    private void enterIntroduction() {
        // Clears the "need_about_new" flag before opening the about page.
        SharePreferencesUtil.saveBoolean("need_about_new", false);
        MineController.gotoIntroductionPage(this);
    }

    private void enterWallet() {
        Session.startNormalLogin(this, new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
                if (Session.isLogin()) {
                    Wallet.enterWallet(MineActivity.this);
                }
            }
        });
        CpEvent.trig(CpBaseDefine.EVENT_CLICK_WALLET);
    }

    private void checkVersion() {
        CpEvent.trig(CpBaseDefine.EVENT_UPDATE);
        // Installs the APK directly if it is already downloaded; otherwise it starts the update
        // check from the profile screen.
        if (VersionManager.getInstance().checkAPKDownloadCompleted()) {
            VersionManager.getInstance().installApk();
        } else {
            VersionManager.getInstance().updateVersionForProfile(this, true);
        }
    }

    private void inviteFriends() {
        ShareUtils.startShare(MineActivity.this,
                "SHARE_APP_ID",
                null,
                null,
                null,
                ShareUtils.getDefaultImgPath(MineActivity.this),
                "http://h5.shop.example/hhc/public/download/", null);
    }

    private void enterFav() {
        AccountHelper.getInstance().checkLogin(this, new AccountHelper.AccountCallback() {
            @Override
            public void UserInfo(boolean isLogin, AccountHelper.UserInfo userInfo) {
                if (isLogin) {
                    SharePreferencesUtil.saveBoolean("mine_fav_tip", false);
                    mIvFavTip.setVisibility(View.GONE);
                    Intent intent = new Intent(MineActivity.this, BrandFollowedActivity.class);
                    startActivity(intent);
                }
            }
        });
        CpEvent.trig(CpBaseDefine.EVENT_CLICK_MY_BRAND_FOLLOW);
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered, so any failure is caught
        // and logged so that super.onDestroy still runs.
        try {
            unregisterReceiver(mDownloadAPKReceiver);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public String[] listReceiveActions() {
        // Actions the base activity subscribes to and delivers to onMessageReceive.
        return new String[]{SessionActionConstants.SESSION_LOGIN_SUCCESS,
                SessionActionConstants.SESSION_LOGOUT,
                OrderActionConstants.ORDERS_REFRESH_ACTION,
                SessionActionConstants.SESSION_REGISTER_SUCCESS,
                OrderActionConstants.ORDER_CANCEL_ACTION,
                "api_token_error"};
    }

    @Override
    protected void onMessageReceive(String action, int resultCode, String message, Serializable data) {
        LogUtils.debug(TAG, "onMessageReceive ----->  " + action);
        super.onMessageReceive(action, resultCode, message, data);
        // Login, register, logout and token errors rebuild the header; order refresh and cancel
        // only redraw the badges from the cache.
        if (action.equals(SessionActionConstants.SESSION_LOGIN_SUCCESS)
                || action.equals(SessionActionConstants.SESSION_REGISTER_SUCCESS)) {
            initHeader();
        } else if (action.equals(SessionActionConstants.SESSION_LOGOUT)) {
            initHeader();
        } else if (action.equals(OrderActionConstants.ORDERS_REFRESH_ACTION)
                || action.equals(OrderActionConstants.ORDER_CANCEL_ACTION)) {
            requestOrderCount();
        } else if ("api_token_error".contains(action)) {
            initHeader();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 8195 from the photo flow is handled, and it carries the chosen image
        // path under PhotoActivity.HEAD_PATH.
        if (requestCode == REQUEST_CODE_PHOTO) {
            if (resultCode == 8195) {
                String path = data.getStringExtra(PhotoActivity.HEAD_PATH);
                uploadUserHeadImg(path);
            }
        }
    }

    // 上传图片
    private void uploadUserHeadImg(final String path) {
        FLowerSupport.showProgress(this);
        MineManager.getInstance().requestUploadUserHeadImg(path, new MineManager.RequestResultCallBack() {
            @Override
            public void requestSuccess(Object object) {
                FLowerSupport.hideProgress(MineActivity.this);
                setHeadImg(path);
            }

            @Override
            public void requestFailed(AjaxStatus object) {
                FLowerSupport.hideProgress(MineActivity.this);
                ToastUtils.showToast(object.getCode(), object.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page-enter statistic for the user center on every resume, not just on
        // creation.
        CpPage cpPage = new CpPage(CpBaseDefine.PAGE_USER_CENTER);
        CpPage.enter(cpPage);
    }

    private void regesterReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_download_apk_start");
        filter.addAction("broadcast_download_apk_progress");
        filter.addAction("broadcast_download_apk_complete ");
        filter.addAction("broadcast_download_apk_error ");
        // Gives the download receiver the highest priority among receivers for these actions.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mDownloadAPKReceiver, filter);
    }
}
