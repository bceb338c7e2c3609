/*
 * Shows the signed-in user's available coupons inside the cart gift screen and lets them choose
 * which to apply. Loading runs as two chained async requests: onConnection fetches one page of
 * coupons, then the usable lists, and onProcessData keeps the first result in mAllCouponsData
 * before starting the second. The second result marks each coupon as usable general (vips) or
 * brand, sorts the list and binds it. Tapping a usable coupon edits the selection in
 * NewCartGiftsActivity's static mGiftBean through updateGifts, sometimes after a confirmation
 * dialog, because general and brand coupons cannot be mixed. The fragment registers as a message
 * handler in onCreate and unregisters in cleanup; message 8 reloads the list and the submit button
 * broadcasts message 7.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.fragment.BaseFragment;
import com.prisavia.jalsalia.fragment.ICleanable;
import com.prisavia.jalsalia.fragment.IMessageHandler;
import com.prisavia.jalsalia.model.GiftBean;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.newadapter.CartCouponAdapter;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NoDataException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.exception.ServerErrorlException;
import com.jalsalia.sdk.middleware.model.BaseResult;
import com.jalsalia.sdk.middleware.model.CouponListResult;
import com.jalsalia.sdk.middleware.model.CouponResult;
import com.jalsalia.sdk.middleware.model.CouponUsableListResult;
import com.jalsalia.sdk.middleware.service.CouponService;
import com.jalsalia.sdk.util.SortUtils;
import com.jalsalia.sdk.viplog.CpEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券Fragment
 *
 */
public class CartCouponFragment extends BaseFragment implements ICleanable, View.OnClickListener, AdapterView.OnItemClickListener, IMessageHandler {
    /**
     * SIZE is the page size and AVAILABLE the status argument passed to getCoupons on every load.
     */
    public  static final int SIZE = 100;
    public  static final String AVAILABLE = "1";
    /**
     * Request ids passed to async and switched on in onConnection, onProcessData and onException.
     */
    private static final int GET_COUPON = 111;
    private static final int GET_USABLElIST = 222;
    private Button mSubmitBtn;
    private ListView mListView;
    private CartCouponAdapter mCouponAdapter;
    private View mListLayout;
    private View mLoadNoData;
    private View load_coupon_fail;
    private View mParentView;
    private CouponService mCouponService;
    /**
     * Coupons of the current load. The GET_COUPON step fills it, filterListData changes its items
     * in place (used state, vips flag, sort key), and isVips and setButtonViewState read it.
     */
    private List<CouponResult> mAllCouponsData = null;
    private Context mContext;
    /**
     * Only read in this class, so every load asks for the page starting at 0.
     */
    private int offset = 0;
    private String mToken;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and loaded only on the first call and then reused. On later calls
        // it is detached from its previous parent, because a view already attached to a parent
        // cannot be added to another.
        if (mParentView == null) {
            mParentView = inflater.inflate(R.layout.new_cart_coupon, container, false);
            init();
            getGetCouponList();
        }
        ViewGroup parent = (ViewGroup) mParentView.getParent();
        if (parent != null) {
            parent.removeView(mParentView);
        }
        return mParentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mCouponAdapter) {
            mCouponAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so mContext is already the host activity here. The cached
        // token is used only by GET_USABLElIST; GET_COUPON reads the token again on each request.
        mCouponService = new CouponService(mContext);
        mToken = PreferencesUtils.getUserToken();
        BaseApplication.registerMessageHandler(CartCouponFragment.this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    private void init() {
        mListLayout = mParentView.findViewById(R.id.list_layout);
        mListView = (ListView) mParentView.findViewById(R.id.list_available);
        mListView.setOnItemClickListener(CartCouponFragment.this);
        mLoadNoData = mParentView.findViewById(R.id.layout_coupons_nodata);
        load_coupon_fail = mParentView.findViewById(R.id.load_coupon_fail);
        mParentView.findViewById(R.id.activities_coupon_btn).setOnClickListener(this);
        mSubmitBtn = (Button) mParentView.findViewById(R.id.submit_button);
        mSubmitBtn.setOnClickListener(CartCouponFragment.this);
    }

    /**
     * The progress dialog shown here is dismissed by onProcessData or onException, whichever
     * handles the GET_COUPON result.
     */
    public void getGetCouponList() {
        SimpleProgressDialog.show(mContext);
        async(GET_COUPON, offset, AVAILABLE);
    }

    @Override
    public Object onConnection(int id, Object... object) throws Exception {
        BaseResult result = null;
        switch (id) {
            case GET_COUPON:
                int offset = (Integer) object[0];
                String status = (String) object[1];
                mCouponService = new CouponService(mContext);
                result = mCouponService.getCoupons(PreferencesUtils.getUserToken(), offset, SIZE, status);
                break;
            case GET_USABLElIST:
                result = mCouponService.getUsableCoupons(mToken);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void onProcessData(int method, Object resultObj, Object... object) throws Exception {
        SimpleProgressDialog.dismiss();
        switch (method) {
        case GET_COUPON:
            if (Utils.notNull(resultObj)) {
                CouponListResult result = (CouponListResult) resultObj;
                // Only a status of 1 with a non-null data list replaces mAllCouponsData. Otherwise
                // the earlier list, or null, is kept and the chain still goes on.
                if (result.getStatus() == 1 && result.getData() != null && result.getData().getDatalist() != null) {
                    mAllCouponsData = result.getData().getDatalist();
                }
            }
            // The second step always starts, whatever the first returned. The dialog is already
            // dismissed, so no progress dialog shows while it runs.
            async(GET_USABLElIST);
            break;
        case GET_USABLElIST:
            if (Utils.notNull(resultObj)) {
                CouponUsableListResult result = (CouponUsableListResult) resultObj;
                // filterListData must run first, since it sets the used state and order that the
                // button state and the adapter read. For example, an empty or null list leads to
                // the no-data view and a disabled submit button.
                filterListData(result);
                setButtonViewState();
                if (mAllCouponsData != null && mAllCouponsData.size() > 0) {
                    if (mCouponAdapter == null) {
                        mCouponAdapter = new CartCouponAdapter(mContext);
                    }
                    mCouponAdapter.setList(R.layout.new_cart_coupon_item, mAllCouponsData);
                    mListView.setAdapter(mCouponAdapter);
                    mListLayout.setVisibility(View.VISIBLE);
                    mLoadNoData.setVisibility(View.GONE);
                } else {
                    mListLayout.setVisibility(View.GONE);
                    mLoadNoData.setVisibility(View.VISIBLE);
                }
            } else {
                mListLayout.setVisibility(View.GONE);
                mLoadNoData.setVisibility(View.VISIBLE);
            }
            // Hidden after every usable-list response, which also clears a failure view left by an
            // earlier attempt.
            load_coupon_fail.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    @Override
    public void onException(int id, Exception exception, Object... object) {
        SimpleProgressDialog.dismiss();
        Events.SetFailViewEvent event = null;
        switch (id) {
        case GET_COUPON:
            event = new Events.SetFailViewEvent(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getGetCouponList();
                }
            }, load_coupon_fail, 1);

            break;
        default:
            break;
        }
        if (event == null) {
            return;
        }
        if (exception instanceof NotConnectionException) {
            EventBus.getDefault().post(event);
        } else if (exception instanceof NetworkErrorException) {
            EventBus.getDefault().post(event);
        } else if (exception instanceof ServerErrorlException) {
            EventBus.getDefault().post(event);
        } else if (exception instanceof NoDataException) {
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activities_coupon_btn:
            Intent intent = new Intent(mContext, ActivateGiftActivity.class);
            // The extras tell ActivateGiftActivity that it was opened from the cart and not from a
            // promotion page. The result comes back to the host activity under request code 999,
            // which is why mContext is cast to NewCartGiftsActivity.
            intent.putExtra(" from_where", 1);//标识从购物车页面跳转过去的
            intent.putExtra(" from_where_by_activate", false);//标识不从各种活动页跳转过去的
            ((NewCartGiftsActivity) mContext).startActivityForResult(intent, 999);
            break;
        case R.id.submit_button: //确定
            // Broadcasts message 7 with no data to the other registered handlers to confirm the
            // selection.
            BaseApplication.broadcastMessage(CartCouponFragment.this, 7, null);
            break;
        default:
            break;
        }
    }

    @Override
    public void cleanup() {
        // Empties the shared list but keeps the reference, then stops receiving broadcasts.
        if (mAllCouponsData != null) {
            mAllCouponsData.clear();
        }
        BaseApplication.unregisterMessageHandler(CartCouponFragment.this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Every tap logs a tracking event, but only coupons that filterListData marked usable
    	// (used state 1) change the selection. When the gift bean's type is 1 or -1 the coupon is
    	// applied directly. For any other type, or a null bean, a dialog asks first, and
    	// confirming clears the current gifts.
    	if(mCouponAdapter.getItem(position) != null) {
            CouponResult couponResult = (CouponResult) mCouponAdapter.getItem(position);
            addCpEvent(view, couponResult.getCoupon_sn());
            if (couponResult.getUsedState() == 1) {
                GiftBean giftBean = NewCartGiftsActivity.mGiftBean;
                if (null != giftBean && (giftBean.type == 1
                        || giftBean.type == -1)) {
                    //优惠券为0或者商品完全使用优惠券 直接选
                    selectedItem(view, couponResult);
                } else {
                    //交互 是否选用新的优惠券
                    showDialog(R.string.account_coupon, view, couponResult);
                }
            }
        }
    }

    private void addCpEvent(View item, String couponSn) {
        // The event id is "1_" + coupon sn + "_" + 0 if the row's checkbox is already checked,
        // else 1. For example, tapping unchecked coupon S gives "1_S_1".
        CartCouponAdapter.Holder holder = (CartCouponAdapter.Holder) item.getTag();
        String couponId = "1_" + couponSn + "_" + (holder.checkBox.isChecked() ? 0 : 1);
        CpEvent.trig(Cp.event.active_te_voucher_click, couponId);
    }

    private void selectedItem(View view, CouponResult couponResult) {
        // isAdd is the checkbox state before the tap, so true means this tap removes the coupon.
        // type stays 1 unless the selection ends up empty, when it becomes -1. couponIds may be
        // the bean's own ids list, so edits to it change the bean directly.
        CartCouponAdapter.Holder holder = (CartCouponAdapter.Holder) view.getTag();
        //选中删除
        boolean isAdd = holder.checkBox.isChecked();
        List<String> couponIds = new ArrayList<String>();
        int type = 1;
        GiftBean giftBean = NewCartGiftsActivity.mGiftBean;
        //优惠券是组合商品了，判断优惠券是否可以组合
        if (-1 != giftBean.type && Utils.notNull(giftBean.ids)
                && giftBean.ids.size() > 0) {
            couponIds = giftBean.ids;
            // The kind of the current selection is judged from its first id alone, looked up in
            // mAllCouponsData; an id not found there counts as non-general.
            boolean isVips = isVips(couponIds.get(0));
            boolean isChecked = couponResult.isVips();
            if (isChecked == isVips) {
                //此处判断是全品类还是专场
                //同为全品类或者专场
                if (isChecked) {
                    // General coupons exclude each other. Tapping the checked one empties the
                    // selection with type -1, and tapping another replaces the selection with it.
                    couponIds.clear();
                	//全品类
                    if (isAdd) {
                        type = -1;
                    } else {
                        couponIds.add(couponResult.getCoupon_sn());
                    }
                } else {
                	//专场
                    if (isAdd) {
                        // Brand coupons combine. A tapped checked coupon is removed, and removing
                        // the last one sets type -1. For example, ids [A, B] and tapping A gives
                        // [B] with type 1; ids [A] and tapping A gives [] with type -1. An
                        // unchecked one is appended.
                        for (int i = 0; i < couponIds.size(); i++) {
                            String couponSn = couponIds.get(i);
                            if (couponSn.equals(couponResult.getCoupon_sn())) {
                                if (couponIds.size() == 1) {
                                    type = -1;
                                }
                                couponIds.remove(i);
                                break;
                            }
                        }
                    } else {
                        couponIds.add(couponResult.getCoupon_sn());
                    }
                }
                updateData(type, couponIds);
            } else {
                //全品类与专场不可组合
                if (isChecked) {
                   //全品类 非全品类
                    showVipsDialog(mContext.getString(R.string.coupon_vip_text), 
                            mContext.getString(R.string.coupon_special_text),
                            mContext.getString(R.string.coupon_vip_btn), view, couponResult);
                } else {
               	//非全品类 全品类
                    showVipsDialog(mContext.getString(R.string.coupon_special_text),
                            mContext.getString(R.string.coupon_vip_text),
                            mContext.getString(R.string.coupon_special_btn), view, couponResult);
                }
            }
        } else {
            couponIds.add(couponResult.getCoupon_sn());
            updateData(type, couponIds);
        }
    }
    /**
     * Returns true only when the sn is present in mAllCouponsData and that entry is flagged
     * general. Otherwise, including with a null or empty list, it returns false.
     */
    private boolean isVips(String couponSn) {
        if (mAllCouponsData != null && mAllCouponsData.size() > 0) {
            for (CouponResult couponResult : mAllCouponsData) {
                if (couponSn.equals(couponResult.getCoupon_sn()) && couponResult.isVips()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void updateData(int type, List<String> couponIds) {
        // Writes the new selection into the host activity's static state, then redraws the rows.
        NewCartGiftsActivity.updateGifts(type, couponIds);
        mCouponAdapter.notifyDataSetChanged();
    }

    /**
     * 弹出框2
     * @param giftId
     */
    private void showDialog(int giftId, final View view, final CouponResult couponResult) {
        // giftId is a string resource whose text is formatted into the tip. On the right button
        // the existing gifts are cleared before the coupon is selected again.
        DialogViewer dialogViewer = new DialogViewer(mContext, "", 0,
                String.format(mContext.getResources().getString(R.string.gift_selected_tip), mContext.getString(giftId)),
                mContext.getString(R.string.cart_notifi_cancel), mContext.getString(R.string.coupon_selected_btn), new DialogListener() {
                    //交互 是否选用新的优惠券
                    @Override
                    public void onDialogClick(Dialog dialog, boolean lefButton, boolean rightButton) {
                        if (rightButton) {
                            //优惠券为0或者商品完全使用优惠券
                        	//选用新优惠券之前要清掉之前选的优惠券
                            NewCartGiftsActivity.cleanGifts();
                            selectedItem(view, couponResult);
                        }
                    }
                });
        dialogViewer.show();
    }

    private void showVipsDialog(String vipbtn, String speBtn, String cartId, final View view, final CouponResult couponResult) {
        // The first two strings fill the tip's two format slots and the third is the right
        // button's label.
        DialogViewer dialogViewer = new DialogViewer(mContext, "", 0,
                String.format(mContext.getString(R.string.coupon_selected_tip), vipbtn, speBtn),
                mContext.getString(R.string.cart_notifi_cancel), cartId, new DialogListener() {
                    @Override
                    public void onDialogClick(Dialog dialog, boolean lefButton, boolean rightButton) {
                        if (rightButton) {
                        	//选用新优惠券之前要清掉之前选的优惠券
                            NewCartGiftsActivity.mGiftBean.ids.clear();
                            selectedItem(view, couponResult);
                        }
                    }
                });
        dialogViewer.show();
    }

    private void setButtonViewState() {
        // Submit is enabled only if at least one coupon has used state 1; a null or empty list
        // leaves it disabled.
        boolean enabled = false;//按钮默认不能点击
        if (mAllCouponsData != null) {
            for (CouponResult couponResult : mAllCouponsData) {
                if (couponResult.getUsedState() == 1) {
                    enabled = true;
                    break;
                }
            }
        }
        mSubmitBtn.setEnabled(enabled);//设置按钮可否点击
    }

    /**
     * Each coupon is matched by sn against the general list, then the brand list. If an sn appears
     * in both, the brand settings applied second win. The response's four lists are emptied after
     * matching.
     */
    private void filterListData(CouponUsableListResult result) {
        if (result != null) {
            if (mAllCouponsData != null && mAllCouponsData.size() > 0) {
                for (CouponResult couponResult : mAllCouponsData) {
                    if (result.getVips() != null && result.getVips().size() > 0) {
                        setVipsState(couponResult, result.getVips());
                    }
                    if (result.getBrand() != null && result.getBrand().size() > 0) {
                        setBrandState(couponResult, result.getBrand());
                    }
                }
                if (result.getVips() != null) {
                    result.getVips().clear();
                }
                if (result.getBrand() != null) {
                    result.getBrand().clear();
                }
                if (result.getVips_unavailable() != null) {
                    result.getVips_unavailable().clear();
                }
                if (result.getBrand_unavailable() != null) {
                    result.getBrand_unavailable().clear();
                }
            }
            // Sorts by getCouponSort in descending order, so brand coupons (key 2) come before
            // general ones (key 1).
            SortUtils.sortByInteger(mAllCouponsData, "getCouponSort", null, null, "DESC");
        }
    }

    /**
     * 品牌券
     * @param couponResult
     * @param brand
     */
    private void setBrandState(CouponResult couponResult, ArrayList<CouponResult> brand) {
        // Stops at the first entry whose sn matches; null entries are skipped. Marks the coupon
        // usable, non-general, sort key 2.
        for (CouponResult couResult : brand) {
            if (couResult != null && couResult.getCoupon_sn().equals(couponResult.getCoupon_sn())) {
                couponResult.setUsedState(1);
                couponResult.setVips(false);
                couponResult.setCouponSort(2);
                break;
            }
        }
    }

    /**
     * 通用券
     * @param couponResult
     * @param vips
     */
    private void setVipsState(CouponResult couponResult, ArrayList<CouponResult> vips) {
        // Same matching as setBrandState, but marks the coupon usable, general, sort key 1.
        for (CouponResult couResult : vips) {
            if (couResult != null && couResult.getCoupon_sn().equals(couponResult.getCoupon_sn())) {
                couponResult.setUsedState(1);
                couponResult.setVips(true);
                couponResult.setCouponSort(1);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Object sender, int what, Object data) {
        // Message 8 carries an Integer count, and only a count of 1 reloads the coupons, without a
        // progress dialog. Every message returns false.
        switch (what) {
        case 8:
            int couponCount = (Integer) data;
            if (couponCount == 1) {
                async(GET_COUPON, offset, AVAILABLE);
            }
            break;
        }
        return false;
    }

    @Override
    public long getMessageHandlerId() {
        // Returns the value BaseApplication generates at the time of each call.
        return BaseApplication.generateMessageHandlerId();
    }

}
