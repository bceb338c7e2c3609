/*
 * Fetches the sale list and the recommendation list with blocking requests on a pool thread. It
 * posts both over EventBus as a two-element array in a SecKillCommonEvent with what 1, which
 * SecKillManager.handleResult reads by index. For a single product, it toggles a reminder and
 * posts what 2 with the row position if the product's start time is still ahead. Otherwise it
 * opens the add-to-cart dialog, and on success logs an event and plays a fly-to-cart animation.
 * Sharing and the rule page are handed to other components, and the doing flag stops load from
 * starting a second fetch while one is running.
 */
package com.prisavia.jalsalia.seckill;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.prisavia.jalsalia.AppInit;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.api.model.productlist.ProductListEntity;
import com.prisavia.jalsalia.api.model.productlist.ProductListResult;
import com.prisavia.jalsalia.api.model.productlist.SeckillListResult;
import com.prisavia.jalsalia.api.param.BaseZdParam;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.prisavia.jalsalia.ui.control.ZdShareController;
import com.prisavia.jalsalia.ui.helper.CustomCartAndFavManager;
import com.prisavia.jalsalia.ui.helper.ZdCommonType;
import com.prisavia.jalsalia.ui.widget.cartanimation.FloatCartAnimationListener;
import com.prisavia.jalsalia.ui.widget.cartanimation.FloatCartAnimationPerformer;
import com.prisavia.jalsalia.utility.TimeStatusUtils;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;

import de.greenrobot.event.EventBus;

/**
 * 双接口获取及加购、提醒、分享操作
 */
public class SecKillService implements ISecKillService {

    /**
     * The sale endpoint; URL_RECOMMEND below shares the same API prefix.
     */
    public static final String URL_SEC = APIConfig.URL_PREFIX + "product/seckill/v1";

    public static final String URL_RECOMMEND = APIConfig.URL_PREFIX + "product/recommend/v1";
    /**
     * volatile because load reads it on the caller's thread while the pool thread clears it.
     */
    volatile boolean doing;

    /**
     * The list item's cart view, set by addOrFav before the dialog opens and used by
     * performBagAnim as the animation start point.
     */
    private View mCurrentItemView;

    /**
     * True while a cart animation runs; performBagAnim starts no new animation until
     * onAnimationFinish resets it.
     */
    private boolean mIsAnimaion;

    public SecKillService() {
        mIsAnimaion = false;
    }

    /**
     * 触发双接口获取
     */
    @Override
    public void load() {
        // loadAndPost runs on a pool thread; doing is cleared when it finishes or throws.
        if (!doing) {
            // Set before the job is queued, so a second load call made before the pool runs it is
            // ignored.
            doing = true;
            ThreadPoolUtil.execute(new ProvityRunnable("load_sec_kill") {
                @Override
                public void job() {
                    try {
                        loadAndPost();
                    } finally {
                        doing = false;
                    }
                }
            });
        }
    }

    /**
     * 加入购物车/提醒操作，如果是即将开场的场次加入收藏，如果已经开场的场次加入购物车
     */
    @Override
    public void addOrFav(Context context, View floatCart, View listItemCart, ProductListEntity productData, int position) {
        // Compares show_from seconds times 1000 with the corrected clock in milliseconds. Example:
        // show_from 100 and clock 99000 give 100000 > 99000, so the reminder path runs; at clock
        // 100000 the cart path runs.
        boolean desireAnimate = NumberUtils.getLong(productData.getShow_from()) * 1000 > TimeStatusUtils.getCurrentRealTime();

        if (desireAnimate) {
            addOrCancelFav(context, position, productData);
        } else {
            mCurrentItemView = listItemCart;
            showBottomDialog(context, productData, floatCart);
        }
    }

    @Override
    public void share(Context mContext, String sessionId, String imgUrl, String shareUrl) {
        ZdShareController.startShare(mContext, sessionId, shareUrl, imgUrl, "", new IShareListener() {
            @Override
            public void onShareCB(int reponse, int appId, String msg) {
                // Statistics JSON with an empty goods_id, the share channel from appId and the
                // response code as share_success.
                String mStatParam = "{\"goods_id\":\"" + "" + "\"," + "\"" +
                        "share_channel\":\"" + appId + "\",\"read_source\":\"秒杀页\",\"" +
                        "share_success\":\"" + reponse + "\"}";
                CpEvent.trig("active_weipintuan_share_to", mStatParam);
            }
        });
    }

    @Override
    public void enterRulePage(Context context, String url, String title) {
        Cordova.startCommonWebActivity(context, url, title);
    }

    /**
     * 添加购物车 尺码的选择框
     */
    protected void showBottomDialog(final Context mContext, final ProductListEntity productData, final View cartImageView) {
        // The layer-open event is logged with the product id before the dialog is shown.
        CpEvent.trig("active_weipintuan_commodity_layer", productData.getProduct_id());
        CustomCartAndFavManager.newCustomDialogPlus(mContext, CustomCartAndFavManager.CustomCartAndFavManagerType.CARTHANDLE)
                .setOnHandleSuccessOrFailedListener(new CustomCartAndFavManager.OnHandleSuccessOrFailedListener() {
                    @Override
                    public void onSuccess(Bundle msg) {
                        // The progress dialog is dismissed on both success and failure.
                        SimpleProgressDialog.dismiss();
                        CpEvent.trig("active_weipintuan_pro_add_cart",
                                new Pair<String, String>("user_id", UserDataManager.getInstance().getUserInfo().getUserId()),
                                new Pair<String, String>("imei", AppInit.getToken((ZDApplication.getAppContext()))),
                                new Pair<String, String>("product_id", productData.getProduct_id()),
                                new Pair<String, String>("brand_id", productData.getBrand_id()),
                                new Pair<String, String>("list_name", ZdCommonType.getPageNameByPageType(ZdCommonType.EPageListType.e_PageTypeName_Seckill)));
                        // The animation runs only after a successful add.
                        performBagAnim(mContext, cartImageView);
                    }

                    @Override
                    public void onFailed() {
                        SimpleProgressDialog.dismiss();
                    }
                }).showAddBagDialogPlus(productData, ZdCommonType.getPageNameByPageType(ZdCommonType.EPageListType.e_PageTypeName_Seckill));
    }

    protected void performBagAnim(final Context mContext, final View cartImageView) {
        if (!mIsAnimaion && mCurrentItemView != null) {
            mIsAnimaion = true;
            // The cast requires the context to be an Activity; any other Context throws
            // ClassCastException.
            FloatCartAnimationPerformer.startListAnimation((Activity) mContext, mCurrentItemView, cartImageView, new FloatCartAnimationListener() {
                @Override
                public void onAnimationFinish() {
                    mIsAnimaion = false;
                }
            });
        }
    }

    /**
     * 提醒或取消提醒抢购
     */
    protected void addOrCancelFav(final Context mContext, final int position, ProductListEntity productData) {
        CustomCartAndFavManager.newCustomDialogPlus(mContext)
                .setCustomCartAndFavManagerType(CustomCartAndFavManager.CustomCartAndFavManagerType.FAVHANDLE)
                .setOnHandleSuccessOrFailedListener(new CustomCartAndFavManager.OnHandleSuccessOrFailedListener() {
                    @Override
                    public void onSuccess(Bundle msg) {
                        SecKillCommonEvent event = new SecKillCommonEvent();
                        // what 2 marks a reminder change and arg carries the row position;
                        // loadAndPost uses what 1 for load results.
                        event.what = 2;
                        event.arg = position;
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onFailed() {

                    }
                }).addOrCancelFav(productData);
    }

    /**
     * Runs on the pool thread started by load. The two requests run one after the other and block,
     * and both results, which may be null, are posted together.
     */
    protected void loadAndPost() {
        // 拉取限时抢购数据
        BaseZdParam secKillParam = new BaseZdParam();
        secKillParam.userToken = UserDataManager.getInstance().getUserToken();
        secKillParam.userSecret = UserDataManager.getInstance().getUserSecret();

        AjaxStatus secKillStatus = new AjaxStatus();
        SeckillListResult secKillResult = AQueryCallbackUtil.commonSyncGet(URL_SEC, secKillParam, SeckillListResult.class, secKillStatus);

        // 拉取推荐数据
        BaseZdParam recommendParam = new BaseZdParam();
        recommendParam.userToken = UserDataManager.getInstance().getUserToken();
        recommendParam.userSecret = UserDataManager.getInstance().getUserSecret();
        AjaxStatus recommendStatus = new AjaxStatus();
        ProductListResult recommendResult = AQueryCallbackUtil.commonSyncGet(URL_RECOMMEND, recommendParam, ProductListResult.class, recommendStatus);

        // The order [sale, recommend] is what handleResult relies on when it casts by index.
        Object[] result = new Object[2];
        result[0] = secKillResult;
        result[1] = recommendResult;

        SecKillCommonEvent event = new SecKillCommonEvent();
        event.what = 1;
        event.arg = result;
        // Subscribers receive the results through EventBus rather than a return value.
        EventBus.getDefault().post(event);

        doing = false;
    }
}
