/*
 * Extends the base order detail screen with a customer phone row, a points row and two group-buy
 * buttons. initView binds these views and colors the phone number. setData decides after each data
 * load which rows are visible. initListener sends the phone and both group-buy buttons to one
 * shared listener, which dials the service line, opens the group-buy detail page or starts the
 * invite-share flow. That flow requests share content asynchronously and opens the share panel
 * only when content comes back.
 */
package com.jalsalia.vshhc.sdk.order.fragment;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.cart.ui.fragment.OrderDetailFragment;
import com.synerel.sdk.custom.AcsServiceConfig;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareFastOrderBean;
import com.jalsalia.purchase.shareagent.model.request.ShareFastOrderParam;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.manager.StartUpInfoConfiguration;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.base.utils.ShareUtils;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.base.webview.HHCCommonWebActivity;

import java.net.URLDecoder;
import java.util.List;

public class FlowerOrderDetailFragment extends OrderDetailFragment{

	private TextView haitaoPhone;
	private View haitaoPhoneLayout;
	private View pointPrice;

	@Override
	protected int provideLayoutResId() {
		// This layout must contain the haitao phone and point price ids that initView looks up.
		return R.layout.order_detail;
	}

	@Override
	protected void initView(View rootView) {
		// The base views are bound first, so the group-buy buttons used in initListener already
		// exist before this subclass binds its own views.
		super.initView(rootView);
		haitaoPhoneLayout = rootView.findViewById(R.id.haitao_phone_layout);
		haitaoPhone = (TextView) rootView.findViewById(R.id.haitao_phone);
		pointPrice = rootView.findViewById(R.id.point_price_layout);
		// This recolors the text that the layout already holds, so it runs once, right after the
		// view lookup.
		setHaitaoPhoneStyle();
	}

	@Override
	protected void setData() {
		super.setData();
		// The row shows only when the value is exactly the string "1"; any other value, or no
		// order, hides it.
		if (mOrder != null && mOrder.isHaitaoOrder.equals("1")){//isHaitaoOrder为"1"时为海淘订单
			haitaoPhoneLayout.setVisibility(View.VISIBLE);
		}else{
			haitaoPhoneLayout.setVisibility(View.GONE);
		}
		// The phone text copies the row's visibility, so the two always show or hide together.
		haitaoPhone.setVisibility(haitaoPhoneLayout.getVisibility());
		// 设置积分
		if (!StartUpInfoConfiguration.getInstance().isShowVipPoint()) {
			pointPrice.setVisibility(View.GONE);
		} else {
			pointPrice.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		// One listener serves all three views and picks the action by view id.
		haitaoPhone.setOnClickListener(mLocalOnClickListener);
		mPintuanInvitedBtn.setOnClickListener(mLocalOnClickListener);
		mPintuanOrdersDetailsBtn.setOnClickListener(mLocalOnClickListener);
	}
	
	private View.OnClickListener mLocalOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.haitao_phone:
				// This dials the number from the service configuration, not the digits shown in
				// the text.
				AndroidUtils.callPhone(getActivity(), AcsServiceConfig.servicePhone);
				break;
			case R.id.pintuan_details_button:
				// The detail page opens only for a group order with a non-empty link, but the
				// event below is recorded in every case.
				if (mOrder != null && mOrder.group != null && mOrder.group.isGroupOrder && !TextUtils.isEmpty(mOrder.group.grouponDetailLink)) {
					HHCCommonWebActivity.startCommonWebActivity(v.getContext(), mOrder.group.grouponDetailLink, "拼团活动");
				}
				CpEvent.trig(CpConfig.event_prefix + "pintuan_order_detail");
				break;
			case R.id.pintuan_invite_button:
				inviteFriend2Shop();
				CpEvent.trig(CpConfig.event_prefix + "pintuan_order_detail_share");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 分享给好友
	 */
	private void inviteFriend2Shop() {
		// Without a share id nothing happens, so no request is sent and no panel is shown.
		if (mOrder != null && mOrder.group != null && !TextUtils.isEmpty(mOrder.group.shareId)) {
			final String shareId = mOrder.group.shareId;
			final String grouponId = mOrder.group.grouponId;
			final ShareFastOrderParam param = new ShareFastOrderParam();
			// The request is signed with the token and secret of the user in the current session.
			param.userToken = InternalModuleRegister.getSession()
					.getUserEntity().userToken;
			param.userSecret = InternalModuleRegister.getSession()
					.getUserEntity().userSecret;
			param.sceneSession = shareId;
			String params = "grouponId=" + grouponId;
			try {
				param.params = URLDecoder.decode(params);
			} catch (Exception e) {

			}
			// The call is asynchronous, and its result arrives in onSuccess as an untyped object.
			ShareAgentCreator.getShareManager().getFastOrderShareInfo(param,
					new VipAPICallback() {

						@Override
						public void onSuccess(Object object) {
							List<ShareFastOrderBean> shareFastOrderBeans = (List<ShareFastOrderBean>) object;
							// A null or empty list means there is nothing to share, so no panel
							// opens.
							if (shareFastOrderBeans != null && !shareFastOrderBeans.isEmpty()) {
								ShareAgentCreator.getShareController().startShare(
										getActivity(), shareId,
										shareFastOrderBeans, ShareUtils.getDefaultImgPath(getActivity()),
										null, new IShareListener() {

											@Override
											public void onShareCB(int reponse, int enumShareMenu, String msg) {
												LogUtils.verbose(reponse + "");
												// Only response code 0 shows the success toast;
												// every code is logged.
												if (reponse == 0) {
													// 0分享成功
													ToastUtils.showToast("分享成功");
												}
											}

											@Override
											public void onClickChoose(int appId) {
												LogUtils.verbose(appId + "");
											}
										});
							}
						}

						@Override
						public void onFailed(VipAPIStatus info) {

						}
					});
		}
	}
	
	/**
	 * 设置海淘订单电话标注颜色为红色
	 */
	private void setHaitaoPhoneStyle() {
		String allStr = haitaoPhone.getText().toString();
		String haitaoPhoneStr = "400-0000-000";
		SpannableStringBuilder style = new SpannableStringBuilder(allStr);  
		// Only the first occurrence of the fixed number is colored; for example, "call
		// 400-0000-000" gives pos 5, and the span covers 5 to 17.
		int pos = allStr.indexOf(haitaoPhoneStr);
		
		// SPAN_EXCLUSIVE_INCLUSIVE means text typed at the end of the number also turns red.
		style.setSpan(new ForegroundColorSpan(Color.RED), pos,  
				pos + haitaoPhoneStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
		
		haitaoPhone.setText(style);
	}

	/**
	 * This empty override makes title clicks do nothing on this screen.
	 */
	@Override
	public void onTitleClicked() {
		// 不响应标题点击
	}

}
