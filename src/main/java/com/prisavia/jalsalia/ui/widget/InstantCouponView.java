/*
 * Shows a list of claimable coupons with an expand/collapse indicator, and handles claiming them.
 * load() sends mRequestParam to CouponService, and InstantCouponLoadCallback passes the returned
 * list to processCouponData. That method grows or shrinks the pool of ItemViewHolders to match the
 * list and rebinds each holder by index. Tapping a holder's action button starts login, then
 * requestBindCoupon claims that coupon. A successful claim posts Events.InstantCouponSuccess,
 * whose handler onEvent reloads the list. Session login, logout and register broadcasts also
 * reload it, except while a claim's login is in progress, which is tracked through
 * isInterceptBroadcastReceiver and isNeedLoad.
 */
package com.prisavia.jalsalia.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.service.CouponService;
import com.prisavia.jalsalia.event.Events;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.vippms.model.CouponItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 即抢优惠券
 */
public class InstantCouponView extends LinearLayout {

	/**
	 * Tag shared by every SimpleProgressDialog show and dismiss call here, so a load callback can
	 * close the dialog opened before a claim.
	 */
	private static final String DIALOG_TAG = "CouponDialog";
	List<CouponItem> mCouponItemList = new ArrayList<>();
	/**
	 * Holder i always displays mCouponItemList element i; processCouponData keeps both lists the
	 * same length.
	 */
	List<ItemViewHolder> mViewHolderList = new ArrayList<>();
	LinearLayout mItemContainer;

	IndicatorViewHolder mIndicatorViewHolder;
	/**
	 * Current indicator state, toggled by the indicator row click and reapplied after every data
	 * refresh.
	 */
	boolean expand;
	/**
	 * True from a claim tap until its login callback runs; while set, session broadcasts only mark
	 * isNeedLoad instead of reloading.
	 */
	boolean isInterceptBroadcastReceiver = false;

	/**
	 * 注意：网络请求不一定能回调，故isNeedLoad在每次load()时重置为false，在BroadcastReceiver回调时置为true
	 */
	int mSource;
	boolean isNeedLoad = true;
	BroadcastReceiver mBroadcastReceiver = new InstantCouponReceiver(this);
	/**
	 * Sent unchanged with every load(); setting a key that already exists replaces its earlier
	 * value.
	 */
	Map<String, String> mRequestParam = new HashMap<>();

	public InstantCouponView(Context context) {
		this(context, null);
	}

	public InstantCouponView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InstantCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
		setPadding(0, Utils.dip2px(getContext(), 6), 0, 0);
		mItemContainer = new LinearLayout(getContext());
		mItemContainer.setOrientation(VERTICAL);
		addView(mItemContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mIndicatorViewHolder = new IndicatorViewHolder();
		setVisibility(GONE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the unregister in onDetachedFromWindow, so the view only reacts to session
		// changes while attached.
		LocalBroadcasts.registerLocalReceiver(mBroadcastReceiver, SessionActionConstants.SESSION_LOGOUT,
			SessionActionConstants.SESSION_LOGIN_SUCCESS, SessionActionConstants.SESSION_REGISTER_SUCCESS);
		// Subscribes onEvent, so a successful claim posted on the default bus reloads every
		// attached InstantCouponView.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mBroadcastReceiver != null
			) {
			LocalBroadcasts.unregisterLocalReceiver(mBroadcastReceiver);
		}
		EventBus.getDefault().unregister(this);
	}

	public void addRequestParam(String key, String value) {
		mRequestParam.put(key, value);
	}

	public void load() {
		// Cleared before the request, so a session broadcast that arrives while it is pending sets
		// it back to true.
		isNeedLoad = false;
		CouponService.getInstantCouponList(mRequestParam, new InstantCouponLoadCallback(this));
	}

	/**
	 * 会自动调用{@link InstantCouponView#addRequestParam(String, String)}
	 */
	public void setSourceType(int type) {
		mSource = type;
		// Stored in mSource as well, because the claim click reports it as "get_source".
		addRequestParam("SOURCE", String.valueOf(type));
	}

	/**
	 * Reuses existing holders, so a refresh of the same size only rebinds texts. Data is cast to a
	 * CouponItem list; null empties the list.
	 */
	final void processCouponData(Object data) {
		if (data == null) {
			mCouponItemList.clear();
		} else {
			mCouponItemList = (List<CouponItem>) data;
		}
		// An empty result removes every item view and hides the whole widget, including the
		// indicator and dividers.
		if (mCouponItemList != null && !mCouponItemList.isEmpty()) {
			setVisibility(VISIBLE);
		} else {
			mItemContainer.removeAllViews();
			mViewHolderList.clear();
			setVisibility(GONE);
		}
		int viewHolderCount = mViewHolderList.size();
		int couponCount = mCouponItemList.size();
		// Example: with 5 holders and 3 coupons, the views of holders 3 and 4 are removed from the
		// container, then those holders are dropped.
		if (viewHolderCount > couponCount) {
			for (int i = couponCount; i < viewHolderCount; i++) {
				mItemContainer.removeView(mViewHolderList.get(i).rootView);
			}
			mViewHolderList.removeAll(mViewHolderList.subList(couponCount, viewHolderCount));
		} else if (viewHolderCount < couponCount) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			for (int i = viewHolderCount; i < couponCount; i++) {
				// Inflated without a parent; the ItemViewHolder constructor appends the view to
				// mItemContainer, keeping container order equal to holder order.
				ItemViewHolder viewHolder = new ItemViewHolder(inflater.inflate(R.layout.item_instant_coupon, null));
				mViewHolderList.add(viewHolder);
			}
		}
		for (int i = 0; i < couponCount; i++) {
			mViewHolderList.get(i).bind(i);
		}
		// Reapplies the saved expand state, so a refresh does not collapse a list the user
		// expanded.
		updateViewWithState(expand);
	}

	/**
	 * 更新描述控制器状态
	 * @param expand 是否展开
	 */
	private void updateViewWithState(boolean expand) {
		// Item 0 is never hidden here; only items from index 1 follow the state.
		int viewHolderCount = mViewHolderList.size();
		// With one or two coupons every item shows and the indicator is hidden (state 3). With
		// more, for example 4 collapsed coupons, only the first item shows and the indicator is in
		// state 2.
		if (viewHolderCount <= 2) {
			mIndicatorViewHolder.updateState(3);
			for (int i = 1; i < viewHolderCount; i++) {
				mViewHolderList.get(i).rootView.setVisibility(View.VISIBLE);
			}
		} else {
			mIndicatorViewHolder.updateState(expand ? 1 : 2);
			for (int i = 1; i < viewHolderCount; i++) {
				mViewHolderList.get(i).rootView.setVisibility(expand ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * 描述控制
	 */
	private class IndicatorViewHolder {
		View mDivisionTop;
		Drawable mExpandIndicator;
		Drawable mCollapseIndicator;
		View mRootView;
		ImageView mIndicatorImageView;

		/**
		 * Built in the outer constructor after mItemContainer was added, so the top divider,
		 * indicator row and bottom divider stack below the items. The bottom divider is never
		 * hidden.
		 */
		public IndicatorViewHolder() {
			mExpandIndicator = ActivityCompat.getDrawable(getContext(), R.mipmap.coupon_expand_indicator);
			mCollapseIndicator = ActivityCompat.getDrawable(getContext(), R.mipmap.coupon_collpse_indicator);
			mDivisionTop = new View(getContext());
			mDivisionTop.setBackgroundColor(ActivityCompat.getColor(getContext(),R.color.C6));
			mDivisionTop.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dip2px(getContext(), 0.5f)));
			addView(mDivisionTop);

			mRootView = LayoutInflater.from(getContext()).inflate(R.layout.item_instant_coupon_indicator, null);
			mRootView.findViewById(R.id.more_action_layout).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					expand = !expand;
					updateViewWithState(expand);
				}
			});
			mIndicatorImageView = (ImageView) mRootView.findViewById(R.id.indicator_imageView);
			addView(mRootView);

			View divisionBottom = new View(getContext());
			divisionBottom.setBackgroundColor(ActivityCompat.getColor(getContext(),R.color.C6));
			divisionBottom.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dip2px(getContext(), 0.5f)));
			addView(divisionBottom);
		}

		/**
		 * State 1 is expanded (collapse icon, no top divider), 2 is collapsed (expand icon, top
		 * divider shown), 3 hides the row and the top divider. Other values change nothing.
		 */
		private void updateState(int state) {
			switch (state) {
				case 1:
					// 展开
					mRootView.setVisibility(VISIBLE);
					mDivisionTop.setVisibility(GONE);
					mIndicatorImageView.setVisibility(VISIBLE);
					mIndicatorImageView.setImageDrawable(mCollapseIndicator);
					break;
				case 2:
					// 收起
					mRootView.setVisibility(VISIBLE);
					mDivisionTop.setVisibility(VISIBLE);
					mIndicatorImageView.setVisibility(VISIBLE);
					mIndicatorImageView.setImageDrawable(mExpandIndicator);
					break;
				case 3:
					// 不可见
					mDivisionTop.setVisibility(GONE);
					mRootView.setVisibility(GONE);
					break;
			}

		}
	}

	/**
	 * 每项布局的数据绑定，与优惠券数据一一对应
	 */
	private class ItemViewHolder {
		View rootView;
		TextView mFavTextView;
		TextView mUseLimitTextView;
		TextView mFieldTextView;
		TextView mActionTextView;

		/**
		 * The tag read on click is the position set by the latest bind(), so the click always
		 * targets the coupon currently shown.
		 */
		public ItemViewHolder(View rootView) {
			this.rootView = rootView;
			mFavTextView = (TextView) rootView.findViewById(R.id.coupon_fav_textView);
			mUseLimitTextView = (TextView) rootView.findViewById(R.id.coupon_use_limit_textView);
			mFieldTextView = (TextView) rootView.findViewById(R.id.coupon_field_textView);
			mActionTextView = (TextView) rootView.findViewById(R.id.coupon_action_textView);
			mActionTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer pos = (Integer) v.getTag();
					// Ignores a position no longer inside the list, for example after a refresh
					// that shrank it.
					if(pos >=0 && mCouponItemList != null && mCouponItemList.size() >pos){
						CpEvent.trig("active_weipintuan_get_coupon",
								new Pair<String, String>("get_source",String.valueOf(mSource)),
								new Pair<String, String>("coupon_id",mCouponItemList.get(pos).couponId));
						isInterceptBroadcastReceiver = true;
						Session.startNormalLogin(getContext(), new SessionCallback() {
							@Override
							public void callback(UserEntity userEntity) {
								// 此处需要先将isInterceptBroadcastReceiver置为false
								// 否则登录成功的广播回调中会拦截请求
								isInterceptBroadcastReceiver = false;
								// The claim proceeds only if the session reports a logged-in user
								// when the login flow returns.
								if(InternalModuleRegister.getSession().isLogin()){
									SimpleProgressDialog.show(getContext(), DIALOG_TAG);
									requestBindCoupon(pos);
								}
							}
						});

					}
				}
			});
			mItemContainer.addView(rootView);
		}

		/**
		 * pos must be a valid index into mCouponItemList.
		 */
		public void bind(int pos) {
			CouponItem item = mCouponItemList.get(pos);
			mActionTextView.setTag(pos);

			SpannableStringBuilder sb = new SpannableStringBuilder("￥" + item.getCouponFav());
			// Only the first character, the "￥", gets the 15dp size. For a fav of "20" the text is
			// "￥20", and "20" keeps the TextView's own size.
			sb.setSpan(new AbsoluteSizeSpan(Utils.dip2px(getContext(), 15)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			mFavTextView.setText(sb);
			mUseLimitTextView.setText(String.format("满%s可用", item.getUseLimit()));
			mFieldTextView.setText(String.format("仅限%s", item.couponBrandName));
			// A coupon already taken gets a disabled "已领取" button. Otherwise couponUserType 1
			// shows "新客专享" and any other value shows "立即领取".
			if (item.get) {
				mActionTextView.setEnabled(false);
				mActionTextView.setText("已领取");
			} else {
				mActionTextView.setEnabled(true);
				mActionTextView.setText(item.couponUserType == 1 ? "新客专享" : "立即领取");
			}
		}
	}

	/**
	 * 收到登录或注销操作都需要重新请求网络数据
	 */
	private static class InstantCouponReceiver extends BroadcastReceiver{

		final InstantCouponView owner;

		InstantCouponReceiver(InstantCouponView owner) {
			this.owner = owner;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Marked before the intercept check, so a claim that later fails can still see that
			// the session changed and reload.
			owner.isNeedLoad = true;
			if (owner.isInterceptBroadcastReceiver) {
				return;
			}
			owner.load();
		}
	}

	/**
	 * 兑换完成后回调更新UI
	 */
	private static class InstantCouponBindCallback extends VipAPICallback{

		final InstantCouponView owner;

		InstantCouponBindCallback(InstantCouponView owner) {
			this.owner = owner;
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			EventBus.getDefault().post(new Events.InstantCouponSuccess());
		}

		@Override
		public void onFailed(VipAPIStatus error) {
			super.onFailed(error);
			ToastUtils.showToast(error.getMessage());
			// A session change during the claim means the list is stale, so it reloads, and the
			// load callback closes the dialog. Otherwise the dialog is closed here.
			if (owner.isNeedLoad) {
				owner.load();
			} else {
				SimpleProgressDialog.dismiss(DIALOG_TAG);
			}
		}
	}

	/**
	 * 刷新数据后回调通知更新UI
	 */
	private static class InstantCouponLoadCallback extends VipAPICallback{

		final InstantCouponView owner;

		InstantCouponLoadCallback(InstantCouponView owner) {
			this.owner = owner;
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			// Closes any dialog opened for a claim before the list is redrawn.
			SimpleProgressDialog.dismiss(DIALOG_TAG);
			owner.processCouponData(result);
		}

		@Override
		public void onFailed(VipAPIStatus error) {
			super.onFailed(error);
			SimpleProgressDialog.dismiss(DIALOG_TAG);
			// On failure the widget empties and hides itself, just as for an empty result.
			owner.mCouponItemList.clear();
			owner.mItemContainer.removeAllViews();
			owner.mViewHolderList.clear();
			owner.setVisibility(GONE);
		}
	}

	/**
	 * 兑换成功后回调
	 */
	public void onEvent(Events.InstantCouponSuccess event) {
		load();
	}

	/**
	 * 兑换优惠券
	 */
	private void requestBindCoupon(Integer pos) {
		CouponItem item = null;
		try {
			// An index that is out of range throws and is caught here, and the method returns
			// without sending a claim request.
			item = mCouponItemList.get(pos);
		} catch (Exception e) {
			// ignore
			return;
		}
		CouponService.bindInstantCoupon(item.couponId, new InstantCouponBindCallback(this));
	}
}
