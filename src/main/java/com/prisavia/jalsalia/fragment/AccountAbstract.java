/*
 * Base for the account screen's helper objects. It is a TaskPresenter whose subclasses supply the
 * background and result callbacks, and it declares the callback interfaces those subclasses
 * implement. Subclasses receive an IAccountAction so their views can hand navigation to login,
 * registration or password screens back to the host. The ILoginShowable and ICleanable contracts
 * let the host push login state in and release resources.
 */
package com.prisavia.jalsalia.fragment;

import com.jalsalia.sdk.presenter.IView;
import com.jalsalia.sdk.presenter.TaskPresenter;

/**
 * 将异步后台抽取出来，只需要实现同步处理Action过程<br/>
 * 
 * 带有后台异步任务的处理接口<br/>
 * 注意，继承该类的时候一定要同时重写三个方法
 * <p/>
 * {@link TaskPresenter#onConnection(int, Object...)}
 * <p/>
 * {@link TaskPresenter#onProcessData(int, Object, Object...)}
 * <p/>
 * {@link TaskPresenter#onException(int, Exception, Object...)}</p>
 */
public abstract class AccountAbstract extends TaskPresenter {

	/**
	 * Implemented by the host. toLogin receives the class of the screen the user tried to open
	 * while logged out.
	 */
	public static interface IAccountAction {
		public void toLogin(Class<?> cls);

		public void toRegister();

		public void showSettingPassword(int action);
	}

	/**
	 * 登录后需要刷新的界面
	 * 
	 */
	public static interface ILoginShowable extends ICleanable {

		/**
		 * 用户登录后的状况，登录和不登录的情况
		 * 
		 * @param isLogin
		 *            是否登录
		 */
		public void showLoginStatus(boolean isLogin);
	}

	/**
	 * 有关用户信息的Presenter
	 * 
	 */
	public static interface IAccountUserInfo extends ILoginShowable {

		/**
		 * 更新用户信息
		 */
		public void updateUserInfo();

		/**
		 * 获取用户公告信息
		 */
		public void getNotice();

		/**
		 * The host passes its navigation callbacks here before the user can act on the view.
		 */
		public void setIAccountAction(IAccountAction action);
	}

	public static interface IAccountMenu extends ILoginShowable {
		/**
		 * 获取最新的Menu信息
		 */
		public void getMenuInfo();

		/**
		 * 获取可用优惠券数量
		 */
		public void getCouponNum();
		
		/**
		 * 清理优惠券
		 */
		public void clearCouponCount();
		
		public void setIAccountAction(IAccountAction iAccountAction);
	}
	
	/**
	 * 有关订单的Presenter
	 * 
	 */
	public static interface IAccountOrder extends ICleanable {

		/**
		 * 获取订单的数量
		 */
		public void getOrderCount();
		
		/**
		 * 清理订单数量
		 */
		public void clearOrderCount();
		
		public void setIAccountAction(IAccountAction action);
	}
	

	/**
	 * 默认不提供{@link IView}，需要时由子类重写
	 */
	@Override
	public IView getView() {

		return null;
	}

}
