/*
 * Keeps the user's current VIP promotion selection for the normal checkout (a coupon list plus a
 * summary) and a separate single-coupon selection for the Haitao scene. It also connects callers
 * with the selection screens. An enterSelect… call requires login, stores the param and callback,
 * then opens a screen through the flow. The screen reports back through a dispatchChoose… method,
 * which updates state, calls the stored callback, sends local broadcasts and clears the stored
 * param and callback. Cancel methods reset the selection, and a local receiver cancels the normal
 * selection on logout.
 */
package com.synerel.sdk.vippms.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.vippms.CouponActionConstants;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.VipPMSActionConstants;
import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.CheckFilterPMSCallback;
import com.synerel.sdk.vippms.control.callback.CheckUsableCouponCallback;
import com.synerel.sdk.vippms.control.callback.CheckUsablePMSCallback;
import com.synerel.sdk.vippms.control.callback.CheckUsablePMSCountCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.control.callback.UsableCouponParam;
import com.synerel.sdk.vippms.control.callback.UsablePMSInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.control.callback.VipPMSType;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.ArrayList;
import java.util.List;

public class VipPMSController
{
    /**
     * Coupons chosen in the normal scene. The dispatch and cancel methods fill it only when
     * mSelectPMSInfo's type is Coupon and empty it whenever that info is cleared.
     */
    protected final List<CouponItem> mCouponItemList;
    /**
     * Summary of the normal selection: type, coupon type and joined coupon numbers.
     * getCurrentUsedSelectPMSInfo hands out copies of it, never this object.
     */
    protected SelectPMSInfo mSelectPMSInfo = new SelectPMSInfo();
    /**
     * Haitao selection summary, kept apart from the normal one and paired with mHaitaoCouponItem.
     */
    protected SelectPMSInfo mSelectHaitaoPMSInfo = new SelectPMSInfo();

    /**
     * Callback of the selection screen now open. Both enter paths overwrite it, so only one
     * pending selection can be answered, and every dispatchChoose… method resets it to null.
     */
    protected SelectPMSCallback mSelectPMSCallback;
    /**
     * Parameters of the selection in progress, read by the screen through getSelectPMSParam and
     * cleared together with the callback.
     */
    protected UsablePMSParam mUsablePMSParam;

    /**
     * The one Haitao coupon in use, or null when the Haitao selection is empty.
     */
    protected CouponItem mHaitaoCouponItem;

    public VipPMSController()
    {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        mCouponItemList = new ArrayList<>(5);
        mBroadcastReceiver = new BroadcastReceiver() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onReceive( Context context, Intent intent ) {
                String action = intent.getAction();
                // This controller sends this action itself from the cancel and dispatch methods,
                // so receiving it needs no work here.
                if (CouponActionConstants.COUPON_USE_STATE_CHANGED.equals(action)) {
                    // 券使用状态变化，不做处理

                } else if (SessionActionConstants.SESSION_LOGOUT.equals(action)) {
                    // 登出时，取消已选择使用的活动
                    cancelUse(context);
                }
            }
        };
        // Logout goes through cancelUse, so listeners also get PMS_USE_STATE_CHANGED when a normal
        // promotion was selected.
        LocalBroadcasts.registerLocalReceiver(mBroadcastReceiver,
                CouponActionConstants.COUPON_USE_STATE_CHANGED,
                SessionActionConstants.SESSION_LOGOUT);
    }

    /**
     * 由用户自行进入vip优惠券流程。
     * @param context
     */
    public void enterPMS( final Context context )
    {
        InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void callback( UserEntity userEntity ) {
                // Login state is checked again, so the screen opens only when a session exists
                // after the login step.
                if ( InternalModuleRegister.getSession().isLogin() ) {
                    VipPMSCreator.getVipPMSFlow().enterPMS(context);
                }
            }
        });
    }

    /**
     * 进入选择VIP优惠券流程。
     * @param context
     * @param pmsParam
     * @param callback 活动选择后的回调。
     */
    public void enterSelectPMS( final Context context, final UsablePMSParam pmsParam, final SelectPMSCallback callback )
    {
        InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void callback( UserEntity userEntity ) {
                if ( InternalModuleRegister.getSession().isLogin() ) {
                    // Param and callback are stored only once login succeeds, so a failed login
                    // leaves the earlier values in place.
                    mUsablePMSParam = pmsParam;
                    mSelectPMSCallback = callback;
                    VipPMSCreator.getVipPMSFlow().enterSelectPMS(context);
                }
            }
        });
    }

    /**
     * 进入选择海淘场景的 VIP优惠券流程。
     * @param context
     * @param pmsParam
     * @param callback 活动选择后的回调。
     */
    public void enterSelectHaitaoPMS( final Context context, final UsablePMSParam pmsParam, final HaitaoGoodsInfo goodsInfo, final SelectPMSCallback callback )
    {
        InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void callback( UserEntity userEntity ) {
                if ( InternalModuleRegister.getSession().isLogin() ) {
                    mSelectPMSCallback = callback;
                    mUsablePMSParam = pmsParam;
                    // Shares mSelectPMSCallback and mUsablePMSParam with the normal entry, so the
                    // later entry replaces the earlier pending callback.
                    VipPMSCreator.getVipPMSFlow().enterSelectHaitaoPMS(context, goodsInfo);
                }
            }
        });
    }

    /**
     * 检测该场景下是否存在可用活动。
     * @param context
     * @param pmsParam
     * @param callback
     */
    public void checkUsablePMS( final Context context, final UsablePMSParam pmsParam, final CheckUsablePMSCallback callback )
    {
        // Wraps the PMS param in a coupon param and asks the coupon controller. The result goes on
        // as (hasUsable, list, null).
        CouponCreator.getCouponController().checkUsableCoupon(context, new UsableCouponParam(pmsParam), new CheckUsableCouponCallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void callback( boolean hasUsableCoupon, List<CouponItem> data ) {
                // The list is passed only when something is usable, so callers may read data[0]
                // only when the first argument is true.
                if ( hasUsableCoupon )
                    callback.callback( true, data, null );
                else
                    callback.callback( false, null, null );
            }
        });
    }

    /**
     * 检测该场景下总共有可用的vip活动数量。
     * @param context
     * @param pmsParam
     * @param callback
     */
    public void checkUsablePMSCount( final Context context, final UsablePMSParam pmsParam, final CheckUsablePMSCountCallback callback )
    {
        CouponCreator.getCouponController().checkUsableCoupon(context, new UsableCouponParam(pmsParam), new CheckUsableCouponCallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void callback( boolean hasUsableCoupon, List<CouponItem> couponItemList ) {
                // Wraps whatever list the check returned, whether or not hasUsableCoupon is true.
                callback.callback(new UsablePMSInfo(couponItemList));
            }
        });
    }

    /**
     * Rechecks the chosen normal coupons against a new scene and drops the ones no longer usable.
     * The callback gets whether anything was dropped and which type.
     */
    public void checkMayFilterCurrentUsed( final Context context, final UsablePMSParam pmsParam, final CheckFilterPMSCallback callback )
    {
        switch ( mSelectPMSInfo.getType() ){
            case Coupon:// 优惠券
                checkUsablePMS(context, pmsParam, new CheckUsablePMSCallback() {
                    {
                        if (ClassVerifier.PREVENT_VERIFY) {
                            System.out.println(HackLoger.class);
                        }
                    }

                    @Override
                    public void callback( boolean hasUsable, Object... data ) {
                        if ( hasUsable ) {
                            @SuppressWarnings("unchecked")
                            List<CouponItem> usableItems = (List<CouponItem>) data[0];

                            boolean hasCanceled = false;
                            // A true result with a null or empty list counts as nothing usable, so
                            // the whole normal selection is dropped.
                            if ( usableItems == null || usableItems.isEmpty() ) {
                                // 取消所有
                                cancelUseQuietly(context);
                                hasCanceled = true;

                            } else {
                                // 取消不可用部分，倒序遍历以免删除后跳过元素
                                for ( int i = mCouponItemList.size() - 1; i >= 0; --i ){
                                    CouponItem coupItem = mCouponItemList.get(i);
                                    // Matches through CouponItem's equals.
                                    if ( usableItems.contains(coupItem) == false ){
                                        cancelUseCouponQuietly(context, coupItem);
                                        hasCanceled = true;
                                    }
                                }
                            }

                            // Reports the Coupon type only when at least one coupon was dropped.
                            callback.callback( hasCanceled, hasCanceled ? VipPMSType.Coupon : VipPMSType.None );
                        } else {
                            // Nothing usable: the whole normal selection is dropped and reported
                            // as canceled.
                            cancelUseQuietly(context);
                            callback.callback(true, VipPMSType.Coupon);
                        }
                    }
                });
                break;
            case None:
            default:
                // With no coupon selected nothing can be filtered, so false/None is reported at
                // once. The same callback object then also receives the usable count.
                callback.callback(false, VipPMSType.None);
                checkUsablePMSCount(context, pmsParam, callback);
        }
    }

    /**
     * 判断选择的优惠券是否可抵扣对应金额。
     * @param money
     * @return 是否可以抵扣
     */
    public boolean canUse( double money )
    {
        boolean ret;

        switch ( mSelectPMSInfo.getType() ){
            case Coupon:// 优惠券
            {
                // With the new API any selected coupon passes without a money check. The old path
                // checks only the first coupon in the list.
                if (VipPMSConfig.useNewUsableCouponAPI) {
                    ret = true;

                } else {
                    CouponItem couponItem = null;
                    if ( mCouponItemList.isEmpty() == false ) {
                        couponItem = mCouponItemList.get(0);
                    }
                    // couponItem is null when the list is empty and is passed on as is.
                    ret = CouponCreator.getCouponController().canUse(couponItem, money);
                }
            }
            break;
            case None:
            default:
                ret = false;
                break;
        }

        return ret;
    }

    /**
     *  获取活动选择的结果，只返回生效的祖册信息
     * @return
     */
    public SelectPMSInfo getCurrentUsedSelectPMSInfo()
    {
        // Returns null, not an empty info, when there is no valid selection.
        if ( mSelectPMSInfo.isValid() == false )
            return null;

        SelectPMSInfo selectPMSInfo = mSelectPMSInfo.copyOf();
        // A new list, so callers changing the result do not touch mCouponItemList.
        selectPMSInfo.selectedCoupon = new ArrayList<>(mCouponItemList.size());
        selectPMSInfo.selectedCoupon.addAll(mCouponItemList);

        return selectPMSInfo;
    }

    /**
     *  获取活动选择的结果，只返回生效的祖册信息
     *
     * @return
     */
    public SelectPMSInfo getCurrentUsedSelectHaitaoPMSInfo()
    {
        if ( mSelectHaitaoPMSInfo.isValid() == false )
            return null;

        SelectPMSInfo selectPMSInfo = mSelectHaitaoPMSInfo.copyOf();
        selectPMSInfo.selectedCoupon = new ArrayList<>(1);
        // The Haitao result always has exactly one entry, the stored coupon.
        selectPMSInfo.selectedCoupon.add(mHaitaoCouponItem);

        return selectPMSInfo;
    }


    // <editor-fold desc="取消优惠">

    /**
     * 取消使用的优惠。
     *
     * 注意，调用该方法后并不会发出 PMS_USE_STATE_CHANGED 广播。
     */
    public void cancelUseQuietly( Context context )
    {
        // COUPON_USE_STATE_CHANGED is sent only if coupons were selected. PMS_USE_STATE_CHANGED is
        // left to cancelUse.
        VipPMSType old = mSelectPMSInfo.getType();
        switch( old ) {
            case Coupon:// 优惠券
                mCouponItemList.clear();
                LocalBroadcasts.sendLocalBroadcast(CouponActionConstants.COUPON_USE_STATE_CHANGED);
                break;
            case None:
            default:
                break;
        }

        // Cleared whatever the old type was, so the state is reset even from None.
        mCouponItemList.clear();
        mSelectPMSInfo.clear();
    }

    public void cancelUseHaitaoQuietly()
    {
        VipPMSType old = mSelectHaitaoPMSInfo.getType();
        if ( old == VipPMSType.Coupon ) {// 优惠券
            // The coupon is nulled only for the Coupon type, but the info is cleared either way.
            mHaitaoCouponItem = null;
        }

        mSelectHaitaoPMSInfo.clear();
    }

    /**
     * 取消使用的优惠。
     */
    public void cancelUse( Context context )
    {
        // The type is read before cancelUseQuietly resets it, so the broadcast goes out only when
        // something was selected.
        VipPMSType old = mSelectPMSInfo.getType();
        cancelUseQuietly(context);
        if ( old != null && old != VipPMSType.None ) {
            LocalBroadcasts.sendLocalBroadcast(VipPMSActionConstants.PMS_USE_STATE_CHANGED);
        }
    }

    public void cancelUseHaitao( Context context )
    {
        VipPMSType old = mSelectHaitaoPMSInfo.getType();
        cancelUseHaitaoQuietly();
        if ( old != null && old == VipPMSType.None ) {
        }
    }

    /**
     * 取消某一个使用的优惠券。
     * @param couponItem
     */
    public void cancelUseCoupon( Context context, CouponItem couponItem )
    {
        // Broadcasts only when the coupon was actually in the selected list.
        if ( cancelUseCouponQuietly(context, couponItem) ) {
            LocalBroadcasts.sendLocalBroadcast(VipPMSActionConstants.PMS_USE_STATE_CHANGED);
        }
    }

    /**
     * 同 {@link #cancelUseCoupon(android.content.Context, com.synerel.sdk.vippms.model.CouponItem)} ，
     * 但是调用该方法后并不会发出 PMS_USE_STATE_CHANGED 广播。
     * @param couponItem
     * @return 是否取消成功
     */
    public boolean cancelUseCouponQuietly(Context context, CouponItem couponItem )
    {
        boolean result = false;
        // Works only on the normal selection. The Haitao coupon is never removed here.
        if ( mSelectPMSInfo.getType() == VipPMSType.Coupon ) {
            // coupon情况下
            if ( mCouponItemList.remove(couponItem) ) {
                if ( mCouponItemList.isEmpty() ) {
                    // 最后一个coupon被删除，相当于已经全部被删除，取消PMS通知
                    cancelUseQuietly(context);
                } else {
                    // 刷新一下 CouponType 和 CouponSns
                    updateSelectPMSInfoByCouponChanged(mCouponItemList);
                    // Partial removal sends the coupon broadcast here. Full removal sends it
                    // through cancelUseQuietly.
                    LocalBroadcasts.sendLocalBroadcast(CouponActionConstants.COUPON_USE_STATE_CHANGED);
                }
                result = true;
            }
        } else {
            // 非coupon情况下，忽略
        }

        return result;
    }

    /**
     * 判断给定的 {@code couponItem} 是否为被选择的项（普通或海淘）。
     * @param couponItem
     * @return
     */
    public boolean isCurrentUsed( CouponItem couponItem )
    {
        // Covers both scenes at once. The normal list is matched by equals, the Haitao coupon by
        // identity.
        return ( mSelectPMSInfo.getType() == VipPMSType.Coupon || mSelectHaitaoPMSInfo.getType() == VipPMSType.Coupon )
                && ( mCouponItemList.contains(couponItem) || mHaitaoCouponItem == couponItem );
    }

    public UsablePMSParam getSelectPMSParam() {
        return mUsablePMSParam;
    }

    /**
     * 传递和分发选择活动的结果。
     * @param couponItem 活动对象
     */
    public void dispatchChoosePMS( Context context, CouponItem couponItem )
    {
        // A single coupon replaces the whole list. brandCoupon becomes that coupon's one number,
        // and favourableId is always null.
        if ( couponItem != null ) {
            // 添加新的coupon
            mCouponItemList.clear();
            mCouponItemList.add(couponItem);

            // 重设当前的选择
            mSelectPMSInfo.setType(VipPMSType.Coupon);
            mSelectPMSInfo.couponType = couponItem.pmsCouponType;
            mSelectPMSInfo.favourableId = null;
            mSelectPMSInfo.brandCoupon = couponItem.couponSn;

            // The callback runs before the broadcasts go out.
            if ( mSelectPMSCallback != null ) {
                mSelectPMSCallback.onSelected(mSelectPMSInfo);
            }

            // 发送活动变更的通知
            LocalBroadcasts.sendLocalBroadcast(CouponActionConstants.COUPON_USE_STATE_CHANGED);
            LocalBroadcasts.sendLocalBroadcast(VipPMSActionConstants.PMS_USE_STATE_CHANGED);

        } else {
            // 页面选择不使用了，取消所有当前使用
            if ( mSelectPMSInfo.getType() == VipPMSType.Coupon )
                cancelUse(context);
        }

        // Cleared on every branch, so a later dispatch cannot reach a closed screen's callback.
        mUsablePMSParam = null;
        mSelectPMSCallback = null;
    }

    /**
     * 传递和分发选择活动的结果，非普通场景。
     * @param couponItem 活动对象
     */
    public void dispatchChooseHaitaoPMS( Context context, CouponItem couponItem )
    {
        if ( couponItem != null ) {
            // 添加新的coupon
            mHaitaoCouponItem = couponItem;

            // 重设当前的选择
            mSelectHaitaoPMSInfo.setType(VipPMSType.Coupon);
            mSelectHaitaoPMSInfo.couponType = couponItem.pmsCouponType;
            mSelectHaitaoPMSInfo.favourableId = null;
            mSelectHaitaoPMSInfo.brandCoupon = couponItem.couponSn;

            // A Haitao choice reaches only the callback. No broadcasts are sent.
            if ( mSelectPMSCallback != null ) {
                mSelectPMSCallback.onSelected(mSelectHaitaoPMSInfo);
            }

        } else {
            // 页面选择不使用了，取消所有当前使用
            if ( mSelectHaitaoPMSInfo.getType() == VipPMSType.Coupon ){
                cancelUseHaitao(context);

                // 发送活动需要被取消
                if ( mSelectPMSCallback != null ) {
                    // cancelUseHaitao has already cleared the info, so the callback receives the
                    // cleared info, which marks the removal.
                    mSelectPMSCallback.onSelected(mSelectHaitaoPMSInfo);
                }
            }

        }

        mUsablePMSParam = null;
        mSelectPMSCallback = null;
    }


    /**
     * 传递和分发选择活动的结果。
     * @param couponList 活动列表。多个券。
     */
    public void dispatchChoosePMS( Context context, List<CouponItem> couponList )
    {
        if ( couponList != null && couponList.isEmpty() == false ) {
            // 添加新的coupon
            mCouponItemList.clear();
            mCouponItemList.addAll(couponList);

            // 重设当前的选择
            mSelectPMSInfo.setType(VipPMSType.Coupon);
            // The coupon type comes from the first non-null item. brandCoupon is built from all
            // the coupon numbers.
            updateSelectPMSInfoByCouponChanged(mCouponItemList);

            if ( mSelectPMSCallback != null ) {
                mSelectPMSCallback.onSelected(mSelectPMSInfo);
            }

            // 发送活动变更的通知
            LocalBroadcasts.sendLocalBroadcast(CouponActionConstants.COUPON_USE_STATE_CHANGED);
            LocalBroadcasts.sendLocalBroadcast(VipPMSActionConstants.PMS_USE_STATE_CHANGED);

        } else {
            // 页面选择不使用了，取消所有当前使用
            if ( mSelectPMSInfo.getType() == VipPMSType.Coupon )
                cancelUse(context);
        }

        mUsablePMSParam = null;
        mSelectPMSCallback = null;
    }

    /**
     * 根据券列表刷新当前选择的券类型和券号。
     * @param couponList
     */
    protected void updateSelectPMSInfoByCouponChanged( List<CouponItem> couponList )
    {
        // An empty list nulls the fields, instead of the empty strings the helpers would return.
        if ( couponList == null || couponList.isEmpty() ) {
            mSelectPMSInfo.couponType = null;
            mSelectPMSInfo.favourableId = null;
            mSelectPMSInfo.brandCoupon = null;
            return;
        }

        mSelectPMSInfo.couponType = getCouponType(couponList);
        mSelectPMSInfo.favourableId = null;
        mSelectPMSInfo.brandCoupon = getCouponSns(couponList);
    }

    /**
     * 使用者自主关闭回调，而不进行选择更改。
     */
    public void dispatchChoosePMS( Context context )
    {
        // The screen closed without a choice: the callback is dropped without being called, unlike
        // in dispatchChoosePMSUserCanceled.
        mUsablePMSParam = null;
        mSelectPMSCallback = null;
    }

    /**
     * 用户主动放弃选择。
     */
    public void dispatchChoosePMSUserCanceled()
    {
        if ( mSelectPMSCallback != null ) {
            // Unlike the dispatch methods, this tells the caller that the user backed out, then
            // clears the pending state.
            mSelectPMSCallback.onUserCancel();
        }
        mUsablePMSParam = null;
        mSelectPMSCallback = null;
    }

    // </editor-fold>

    /**
     * 获取列表中第一个非空券的类型。
     * @param couponItemList
     * @return
     */
    public static String getCouponType( List<CouponItem> couponItemList )
    {
        if ( couponItemList == null || couponItemList.isEmpty() )
            return "";

        CouponItem couponFlag = null;
        // Stops at the first non-null item: [null, X, Y] gives X's type, and an all-null list
        // gives "".
        for ( int i = 0; couponFlag == null && i < couponItemList.size(); ++i ) {
            couponFlag = couponItemList.get(i);
        }
        String ret;
        if ( couponFlag == null )
            ret = "";
        else
            ret = couponFlag.pmsCouponType;

        return ret;
    }

    public static String getCouponSns( List<CouponItem> couponItemList )
    {
        if ( couponItemList == null || couponItemList.isEmpty() )
            return "";

        // Builds the string from each item's couponSn through the shared list helper. Items are
        // read directly, so each must be non-null.
        return Utils.appendExtraCommaInListItem(couponItemList, new Utils.IListItemPropertyGetter<CouponItem>() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public String getInterestProperty( CouponItem item ) {
                return item.couponSn;
            }
        });
    }

    // <editor-fold desc="监听PMS变更">

    protected BroadcastReceiver mBroadcastReceiver;


    // </editor-fold>
}
