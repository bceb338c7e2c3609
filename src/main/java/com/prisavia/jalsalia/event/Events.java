/*
 * Defines the event payload types passed between screens. Each nested class is one message: most
 * are empty markers whose type alone carries the meaning, and some hold public fields or
 * constructor-set values for the receiver to read. SetFailViewEvent differs because it acts on the
 * UI as soon as it is built: it wires the retry listeners and reveals the failure view before any
 * receiver sees it.
 */
package com.prisavia.jalsalia.event;

import android.view.View;

import com.prisavia.jalsalia.R;

import java.io.Serializable;

public class Events {

	/**
	 * 收藏品牌和类型发生改变进行刷新
	 * */
	public static class RefreshFavorBrands {
		/**
		 * Receivers read this as the flag for whether the favourite brand list must reload; it
		 * stays false unless the sender sets it.
		 */
		public boolean refreshFavorBrands;
	}

	/**
	 * 收藏商品发生改变进行刷新
	 * */
	public static class RefreshFavorProducts {
		/**
		 * Receivers read this as the flag for whether the favourite product list must reload; it
		 * stays false unless the sender sets it.
		 */
		public boolean refreshFavorProducts;
	}

	/**
	 * 品牌优惠券发生改变进行刷新
	 * */
	public static class RefreshCouponStatusBrands {

	}

	/**
	 * 展现主页跟多pop
	 */
	public static class showScreeningMenuEvent implements Serializable {

	}

	/**
	 * 通知商品详情pop
	 */
	public static class ShowWarePopDialogEvent implements Serializable {

	}

	/**
	 * 更新购物袋总数
	 * */
	public static class OrderCountUpdateEvent {
		/**
		 * New total for the shopping bag badge, set once through the constructor.
		 */
		public int count;

		public OrderCountUpdateEvent(int c) {
			count = c;
		}
	}

	/**
	 * 点击底部tab "订单" 事件
	 * */
	public static class OrderCountClickEvent {

	}

	/**
	 * 测试事件
	 * */
	public static class FavorDisplayEvent {

	}

	/**
	 * 数据加载失败，设置navigation
	 * <p/>
	 * 调用此方法后一定要将默认的bunnerLayout和navitgationView对应的ID都setGone
	 * 
	 */
	public static class SetFailViewEvent {
		private View.OnClickListener mUpdateListener;
		private View mView;
		private int mType;

		/**
		 * The view must be non-null, because its children are looked up before any null check. The
		 * same listener goes on both the goToSetting and fresh children when the layout has them,
		 * so either one triggers the reload.
		 */
		public SetFailViewEvent(View.OnClickListener listener, View view, int type) {
			mUpdateListener = listener;
			mView = view;
			View goToSetting = mView.findViewById(R.id.goToSetting);
			if (goToSetting != null) {
				goToSetting.setOnClickListener(mUpdateListener);
			}

			View fresh = mView.findViewById(R.id.fresh);
			if (fresh != null) {
				fresh.setOnClickListener(mUpdateListener);
			}
			// isShown is false when this view or any ancestor is not visible, so this only forces
			// the view itself to VISIBLE; a hidden parent still keeps it off screen.
			if (mView != null && !mView.isShown()) {
				mView.setVisibility(View.VISIBLE);
			}
			mType = type;
		}

		public View.OnClickListener getUpdateListener() {
			return mUpdateListener;
		}

		public View getmView() {
			return mView;
		}

		/**
		 * Replacing the view later does not move the click listeners; they stay on the children of
		 * the view given to the constructor.
		 */
		public void setmView(View mView) {
			this.mView = mView;
		}

		public int getmType() {
			return mType;
		}

		public void setmType(int mType) {
			this.mType = mType;
		}
	}

	/**
	 * 是否显示浮动的购物车
	 * 
	 */
	public static class ShowFloatCartEvent {

		private boolean isShow;

		public ShowFloatCartEvent(boolean isShow) {
			this.isShow = isShow;
		}

		public boolean isShow() {
			return isShow;
		}

		public void setShow(boolean shouldShow) {
			this.isShow = shouldShow;
		}

	}

	/**
	 * 获取购物车信息
	 * 
	 */
	public static class GetUserCart {

	}

	/**
	 * 频道切换Event 一级频道可以展开二级频道
	 * 
	 */
	public static class SwitchTopic {
		/**
		 * Carries the topic sort value, a reload flag and a URL for the receiver; none of them is
		 * checked here.
		 */
		public SwitchTopic(int topicSortValue, boolean shouldReload, String url) {
			this.topicSortValue = topicSortValue;
			this.shouldReload = shouldReload;
			this.url = url;
		}

		public int topicSortValue;
		public boolean shouldReload;
		public String url;
	}

	/**
	 * 
	 * 搜索功能Event 一级频道可以展开二级频道
	 * 
	 */
	public static class SwitchChannel {

		public SwitchChannel(int channelId, int type) {
			this.channelId = channelId;
			this.type = type;
		}

		public int channelId;
		public int type;
	}

	/**
	 * 
	 * 重置应用并清空购物袋Event
	 * 
	 */
	public static class ResetAppAndClearBagEvent {
		/**
		 * Stays null unless the sender names a bag key to clear.
		 */
		public String clearBagWareKey = null;
	}

	/**
	 * 频道切换Event 通知频道menu刷新
	 * 
	 */
	public static class CheckmenuEvent {

	}

	/**
	 * 
	 * 商品detail Title栏目文案修改Event
	 * 
	 */
	public static class ReSetWareTitle {

	}

	/**
	 * 
	 * 商品detail Title栏目文案刷新Event
	 * 
	 */
	public static class RefreshWareTitle {

	}
	
	public static class ResetAPPEvent {
	}


	/**
	 * status and data are untyped, so the receiver must know what data holds for each status.
	 */
	public static class IndexLoadBrandEvent {
		public int status;
		public Object data;
	}
	
	/**
	 * 首页开机页信息加载后更新负载
	 */
	public static class IndexLoadStartInfoEvent {
		public int status;
		public Object data;
	}
	
	/**
	 * 点击底部我的账户事件
	 */
	public static class ClickPersonalAccontEvent{
		
	}
	/**
	 * 网络异常事件
	 */
	public static class NetworkErrorEvent{
		
	}

	/**
	 * 后台框架检查结束通知
	 */
	public static class EndBackgroundTaskEvent {

	}

	public static class StartBackgroundTaskEvent {

	}

	/**
	 * 更新购物车状态信息
	 */
	public static class UpdataFloatWindowOffset {

		/**
		 * Receivers read this number directly; nothing here limits its range.
		 */
		public int offset; //消失和隐藏的过度
	}
	
	
	/**
	 * 进度条小圆球case操作通知，供爱抢购通知
	 */
	public static class RefreshSchedule {

	}
	
	/**
	 * 服务器时间获取后通知
	 */
	public static class ServerTimeChangedEvent {

	}
	
	public static class FavorChangedEvent {
		/**
		 * Defaults to true, so a sender reporting a removal must set it to false.
		 */
		public boolean isFavor=true;
		public String productId;
		public String skuId;
		
	}

	/**
	 * 即时券领取成功后通知
	 */
	public static class InstantCouponSuccess {

	}

	/**
	 * 升级信息变化后刷新红点
	 */
	public static class RefreshRedLayoutUI {

	}

}
