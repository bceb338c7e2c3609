/*
 * Drives a paged order list: nextPage asks the order controller for one page of orders at a time
 * and appends each order as a row, and getView draws each row with buttons that depend on the
 * order's status. Subclasses supply the query filters through six abstract getters that nextPage
 * reads on every request. setLoadMoreListViewContainer must be called before loading, because the
 * page callbacks and refreshOrders report to that container. A request sequence number makes sure
 * only the newest page request updates the list. The constructor registers a local broadcast
 * receiver that re-fetches a cancelled order, and unregisterReceiver releases it again.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderConfig;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.OrderListDataModel;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.order.model.request.GetOrderAllParam;
import com.synerel.sdk.order.ui.view.OrderRebuyView;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter and pull/load-more handler in one object, so the container calls back into the same
 * instance whose rows it shows.
 */
public abstract class OrderBaseAdapter extends BaseAdapter implements LoadMoreHandler, PtrHandler {
	/**
	 * These view fields are looked up again for each row bound in setData and updatePayUI, so they
	 * only ever point at the views of the row bound last.
	 */
	protected TextView mAddTimeTv, mStatusTv;
	protected TextView mPayTotalTv, mPayTotalMoneyTv;
	protected View mDelete_IV;
	protected ListView mProductList;
	protected Button mCancelBtn, mLogisticsBtn, mReturnDetailBtn;
	protected View mOrderPayPanel, order_rebuy_panel, order_rebuy_pay_ll;
	protected TimeTickerView mTimeTicker_TTV;
	protected TextView mOrderSn;
	protected OrderRebuyView mOrderRebuyView;

	protected TextView no_order_tips_TV, no_order_tips_title_TV;

	protected Context mContext;
	protected OrderController mController;
	/**
	 * One model per row; a model whose order is null is the "no orders" placeholder and is drawn
	 * with the empty layout (view type 0).
	 */
	protected List<OrderListDataModel> mContentData = new ArrayList<OrderListDataModel>();
	protected LayoutInflater inflater;
	protected LoadMoreListViewContainer mLoadMoreListViewContainer;

	/**
	 * Next page number to request; it starts at 1, grows by one after each reply with a non-null
	 * list, and refreshOrders puts it back to 1.
	 */
	protected int mCurPage = 1;
	// 是否正在刷新
	protected boolean mRefreshing;
	// 是否已经是最后一页
	protected boolean mLastPage;
	// 当前分页请求序号，刷新后旧请求的回复被忽略
	private int mRequestSeq;

	/**
	 * Compared with 0, 1 and 2 to pick statistics events and source strings; this class never
	 * assigns it, so it stays 0 unless a subclass sets it.
	 */
	protected int mPageSource;


	/**
	 * 用户行为监听器
	 */
	protected class OrderActionListener implements View.OnClickListener {
	    
	    /**
	     * Action codes read by onClick; each listener instance carries one code and the order it
	     * acts on.
	     */
	    public static final int ACTION_CANCEL = 0;
	    public static final int ACTION_PAY = 1;
	    public static final int ACTION_DELETE = 2;
	    public static final int ACTION_LOGISTICS = 3;
	    /**
	     * 查看退货信息
	     */
	    public static final int ACTION_RETURN_INFO = 4;
	    /**
	     * 退款
	     */
	    public static final int ACTION_RETURN_MOENY = 5;
	    
	    public static final int ACTION_GOHOME = 6;
		
		/**
		 * Null for ACTION_GOHOME, which needs no order.
		 */
		public Order mOrder;
		public int mAction = 0;
		
		public OrderActionListener(Order order, int action) {
			mOrder = order;
			mAction = action;
		}
		
		@Override
		public void onClick(View v) {
		    // Each code calls the matching handler of the outer adapter; a code outside 0 to 6
		    // does nothing.
		    switch(mAction) {
		        case ACTION_CANCEL:
		            cancelOrder(mOrder);
		            break;
		        case ACTION_LOGISTICS:
		            enterLogistics(mOrder);
		            break;
		        case ACTION_PAY:
		            payOrder(mOrder);
		            break;
		        case ACTION_DELETE:
		            deleteOrder(mOrder);
		            break;
		        case ACTION_RETURN_INFO:
		            showOrderReturnInfoState(mOrder);
		            break;
		        case ACTION_RETURN_MOENY:
		            showOrderReturnMoneyState(mOrder);
                            break;
                case ACTION_GOHOME:
                    goHomePage();
                    break;
		    }
		}
	}

	/** 订单取消广播接收 */
	protected BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both the cancel action and the cancel-return action lead to the same refresh of one
			// row, keyed by the "orderSn" extra.
			String action = intent.getAction();
			if (OrderActionConstants.ORDER_CANCEL_ACTION.equals(action) || OrderActionConstants.ORDER_CANCEL_RETURN.equals(action)) {
				String orderSn = intent.getStringExtra("orderSn");
				updataOrder(orderSn);
			}
		}
	};

	/**
	 * Leaves mContext, mController and inflater null and registers no receiver, so a subclass
	 * using it has to provide these itself.
	 */
	protected OrderBaseAdapter() {
	}

	/**
	 * Sets up mContext, mController and inflater, which getView and the action handlers use, and
	 * registers mReceiver for the cancel broadcasts until unregisterReceiver.
	 */
	public OrderBaseAdapter(Context context) {
		mContext = context;
		mController = OrderCreator.getOrderController();
		inflater = LayoutInflater.from(context);
		// Stays registered until unregisterReceiver is called.
		LocalBroadcasts.registerLocalReceiver(mReceiver, OrderActionConstants.ORDER_CANCEL_ACTION, OrderActionConstants.ORDER_CANCEL_RETURN);

	}
	
	/**
	 * 注销订单取消广播接收，持有列表的页面销毁时调用
	 */
	public void unregisterReceiver() {
		LocalBroadcasts.unregisterLocalReceiver(mReceiver);
	}

	/**
	 * 设置刷新列表
	 * @param loadMoreListViewContainer
	 */
	public void setLoadMoreListViewContainer(LoadMoreListViewContainer loadMoreListViewContainer) {
		// The container is kept because the page callbacks report load-more and refresh results to
		// it.
		mLoadMoreListViewContainer = loadMoreListViewContainer;
		mLoadMoreListViewContainer.setLoadMoreHandler(this);
		mLoadMoreListViewContainer.setPtrHandler(this);
	}

	/**
	 * Re-fetches one order's details after it was cancelled and updates the matching row in place;
	 * an empty or null serial number is ignored.
	 */
	protected void updataOrder(final String orderSn) {
		if (TextUtils.isEmpty(orderSn)) {
			return;
		}
		// The loop walks a copy, so rows added or removed meanwhile cannot disturb the iteration.
		ArrayList<OrderListDataModel> tmpList = new ArrayList<OrderListDataModel>(mContentData);
		for (OrderListDataModel model : tmpList) {
			// Placeholder rows (order null) are skipped, and only the first row with the serial
			// number is refreshed, because of the break below.
			if (model.order != null && model.order.orderSn.equals(orderSn)) {
				final Order curOrder = model.order;
				// 取消订单后从后台重新获取最新的订单
				OrderCreator.getOrderController().requestOrderDetail(orderSn, new VipAPICallback() {

					@Override
					public void onSuccess(Object data) {
						Order result = (Order) data;
						// The fetched data is merged into the Order object the row already holds,
						// so no list entry is replaced and a redraw is enough.
						curOrder.updateOrder(result);
						notifyDataSetChanged();
					}

				});
				break;
			}
		}
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mContentData != null ? mContentData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null on an empty list; a position outside the list still throws.
		return mContentData != null && mContentData.size() > 0 ? mContentData.get(position) : null;
	}
	
	@Override
	public int getViewTypeCount() {
		// Type 0 is the placeholder row and type 1 is an order row, so the list only recycles
		// views between rows of the same layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return mContentData.get(position).order == null ? 0 : 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if(type == 0){
			return getEmptyView(convertView, position);
		}
		return getItemView(convertView, position);
	}

	protected View getEmptyView(View convertView, int pos){
		if(convertView == null){
			// The go-home listener is attached only when the layout is inflated; recycled empty
			// views keep the listener they already have.
			convertView = inflater.inflate(R.layout.order_list_empty, null);
			convertView.findViewById(R.id.goto_homepage_btn).setOnClickListener(new OrderActionListener(null, OrderActionListener.ACTION_GOHOME));
		}
		initEmptyView(convertView, pos);
		return convertView;
	}
	
	/**
	 * Empty hook that subclasses override to fill the placeholder row; it runs on every bind,
	 * including for recycled views.
	 */
	protected void initEmptyView(View convertView, int position){
		
	}

	protected View getItemView(View convertView, int position) {
		if (convertView == null) {
			// The layout is inflated only when no recycled view is given; setData then overwrites
			// every field, so old content is replaced.
			convertView = inflater.inflate(R.layout.order_all_item_new, null);
		}
		setData(convertView, position);

		return convertView;
	}

	protected void setData(View convertView, int position) {
		// Any exception while binding, for example a non-numeric addTime or a missing view, is
		// printed and the row stays only partly filled.
		try{
			if (mContentData != null && mContentData.size() > 0) {
				OrderListDataModel orderModel = mContentData.get(position);
				if(orderModel == null || orderModel.order == null){
					return;
				}
				mAddTimeTv = (TextView) ViewHolderUtil.get(convertView, R.id.order_add_time_tv);
				if(mAddTimeTv != null){
					// addTime is taken as seconds and turned into milliseconds for the formatter;
					// for example "60" becomes 60000.
					String addTime = Utils.formatDate(Long.parseLong(orderModel.order.addTime) * 1000, "yyyy-MM-dd");
					mAddTimeTv.setText(addTime);
				}
				
				mPayTotalTv = (TextView) ViewHolderUtil.get(convertView, R.id.order_price_tv);
				mPayTotalMoneyTv = (TextView) ViewHolderUtil.get(convertView, R.id.order_price_value_tv);
				if(mPayTotalTv != null){
					// Fills the quantity placeholder of the format string with the total from
					// getTotalProductNumber.
					mPayTotalTv.setText(String.format(mContext.getString(R.string.order_list_product_pay_info), String.valueOf(getTotalProductNumber(orderModel.order))));
				}
				mPayTotalMoneyTv = (TextView) ViewHolderUtil.get(convertView, R.id.order_price_value_tv);
				if(mPayTotalMoneyTv != null){
					mPayTotalMoneyTv.setText(String.format(mContext.getString(R.string.cart_money), orderModel.order.amounts.realPayTotal));
				}
				
				mOrderSn = (TextView) ViewHolderUtil.get(convertView, R.id.order_sn_tv);
				if(mOrderSn != null){
					mOrderSn.setText(String.format(mContext.getString(R.string.order_list_order_sn), orderModel.order.orderSn));
				}
				mStatusTv = (TextView) ViewHolderUtil.get(convertView, R.id.order_status_tv);
				if(mStatusTv != null) {
					String status = OrderStatus.getDisplayOrderStatus(orderModel.order);
					mStatusTv.setText(status);
				}

				mProductList = (ListView) ViewHolderUtil.get(convertView, R.id.order_product_lv);
				// The nested product adapter is reused from a recycled row and created through the
				// adapter factory only the first time; the cast requires the factory to return an
				// OrderListProductsAdapter.
				OrderListProductsAdapter adapter = (OrderListProductsAdapter) mProductList.getAdapter();
				if(adapter == null){
				    adapter = (OrderListProductsAdapter) CartAdapterCreator.getInstance().createAdapter(mContext, ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_PRODUCT_LIST);
				}
				// Set again on every bind, so a reused adapter always shows this row's products.
				adapter.setProductList(orderModel);
				mProductList.setAdapter(adapter);
				mProductList.setOnItemClickListener(adapter);
				updatePayUI(convertView, orderModel.order);
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
			
	/**
	 * Adds up the quantities of all product lines, passing 1 as the fallback for each entry's num;
	 * for example nums "2" and "3" give 5, and an empty product list gives 0.
	 */
	protected int getTotalProductNumber(Order order) {
		int number = 0;
		for(SizeInfo size : order.productList) {
			number += NumberUtils.getInt(size.num, 1);
		}
		return number;
	}

	/**
	 * 待支付的订单显示支付按钮
	 * @param convertView
	 */
	protected void updatePayUI(View convertView, Order order) {
		// Set as soon as any action becomes visible; the shared action layout is shown only if it
		// ends up true.
		boolean showAction = false;
		order_rebuy_panel = ViewHolderUtil.get(convertView, R.id.rebuy_view);
		// Without the rebuy panel or the pay panel the method stops before changing any button, so
		// those views keep whatever state they had.
		if(order_rebuy_panel == null) {
			return;
		}

		mOrderPayPanel = ViewHolderUtil.get(convertView, R.id.pay_commit_ll);
		if(mOrderPayPanel == null) {
			return;
		}
		
		mCancelBtn = (Button)ViewHolderUtil.get(convertView, R.id.cancel_button);
		mLogisticsBtn = (Button)ViewHolderUtil.get(convertView, R.id.logistics_button);
		mDelete_IV = ViewHolderUtil.get(convertView, R.id.order_delete_iv);
		mReturnDetailBtn = (Button)ViewHolderUtil.get(convertView, R.id.return_detail_button);
		
		View actionLayout = ViewHolderUtil.get(convertView, R.id.action_layout);
		// Rows are recycled, so every action view is hidden first; without this a row could keep
		// the buttons of the order it showed before.
		mCancelBtn.setVisibility(View.GONE);
		mLogisticsBtn.setVisibility(View.GONE);
		mDelete_IV.setVisibility(View.GONE);
		mOrderPayPanel.setVisibility(View.GONE);
		order_rebuy_panel.setVisibility(View.GONE);
		mReturnDetailBtn.setVisibility(View.GONE);
		actionLayout.setVisibility(View.GONE);

		

		// Rebuy wins over the unpaid case: because of the else-if, an unpaid order with rebuy
		// switched on gets no pay panel.
		if(order.rebuySwitch) { // 【一键回购】补货提醒 功能打开
            order_rebuy_panel.setVisibility(View.VISIBLE);
            // The same view id as the rebuy panel, cast to the rebuy view that takes the order and
            // wires its own clicks.
            mOrderRebuyView = (OrderRebuyView)ViewHolderUtil.get(convertView, R.id.rebuy_view);
            // Returning here skips the cancel, logistics, return and delete buttons and leaves the
            // action layout hidden.
            if(mOrderRebuyView == null) {
                return;
            }
            mOrderRebuyView.setOrder(order);
            mOrderRebuyView.registerClickListener();
            showAction = true;
        }
        else if(OrderStatus.isUnPaid(order)) {// 待付款订单需要显示相关的提示及倒计时
        	mOrderPayPanel.setVisibility(View.VISIBLE);
			mOrderPayPanel.setOnClickListener(new OrderActionListener(order, OrderActionListener.ACTION_PAY));

			// When the countdown view is missing, the method returns and the remaining buttons
			// stay hidden.
			mTimeTicker_TTV = (TimeTickerView) ViewHolderUtil.get(mOrderPayPanel, R.id.order_time_ticker_tv);
			if (mTimeTicker_TTV == null) {
				return;
			}
			mTimeTicker_TTV.setTickFormat(1);
			// The hourglass value is a string parsed to a long; a value that cannot be parsed
			// throws and ends in setData's catch.
			mTimeTicker_TTV.start(Long.parseLong(order.getHourglass()));
			showAction = true;
		}

		// 订单取消按钮，由配置开关控制
		if(OrderConfig.sShowCancelBtnInList && OrderStatus.isCancelable(order)) {
			mCancelBtn.setVisibility(View.VISIBLE);
			mCancelBtn.setOnClickListener(new OrderActionListener(order, OrderActionListener.ACTION_CANCEL));
			showAction = true;
		}
		
		// Logistics is offered for orders that are waiting for receipt, complete, or in rejection
		// status.
		if (OrderStatus.isUnReceive(order) || OrderStatus.isComplete(order) || OrderStatus.isRejection(order)) {
			mLogisticsBtn.setVisibility(View.VISIBLE);
			mLogisticsBtn.setOnClickListener(new OrderActionListener(order, OrderActionListener.ACTION_LOGISTICS));
			showAction = true;
		}

		/*
		 * 退货拒绝状态的订单，既不支持退货，也不支持退款
		 */
		if(OrderStatus.hasOrderApplyedReturn(order) && !OrderStatus.isRejection(order)) { // 退货按钮
			mReturnDetailBtn.setText(R.string.order_list_action_return_goods);
			mReturnDetailBtn.setVisibility(View.VISIBLE);
			mReturnDetailBtn.setOnClickListener(new OrderActionListener(order, OrderActionListener.ACTION_RETURN_INFO));
			showAction = true;
		} else if(OrderStatus.isCanceled(order) && OrderStatus.isOrderPaid(order) && !OrderStatus.isRejection(order)) { //退款按钮
			mReturnDetailBtn.setText(R.string.order_list_action_return_money);
			mReturnDetailBtn.setVisibility(View.VISIBLE);
			mReturnDetailBtn.setOnClickListener(new OrderActionListener(order, OrderActionListener.ACTION_RETURN_MOENY));
			showAction = true;
		}
		
		/*
		 * 只有允许删除,且可删除的订单才显示
		 */
		if (OrderConfig.sEnableDelete && OrderStatus.deleteable(order)) { // 删除按钮
			mDelete_IV.setVisibility(View.VISIBLE);
			mDelete_IV.setOnClickListener(new OrderActionListener(order, OrderActionListener.ACTION_DELETE));
		} else {
		    mDelete_IV.setVisibility(View.GONE);
		}
		
		if(showAction){
			actionLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Requests the page in mCurPage; it does nothing after the last page or while another request
	 * is still open.
	 */
	public void nextPage() {
		if (mLastPage || mRefreshing) {
			return;
		}
		// The flag is set before the request goes out, and both callbacks clear it. Until a reply
		// arrives, further load-more calls return early, so one page is never requested
		// twice at once.
		mRefreshing = true;
		// This request's number is kept in the callback; refreshOrders makes a new request with a
		// higher number, so replies to older requests no longer match.
		final int requestSeq = ++mRequestSeq;
		GetOrderAllParam param = new GetOrderAllParam();
		// Credentials come from the current session on every request, so a change of user affects
		// the next page.
		param.userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
		param.userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
		param.page = mCurPage;

        // Each filter comes from the subclass, so the same paging logic serves every kind of order
        // list.
        param.payStatus = getQueryOrderPayStatus();
        param.statusList = getQueryOrderStatusList();
        param.statusNotIn = getQueryOrderNonStatusList();
		param.orderTypeList = getQueryOrderTypeList();
		param.date = getQueryOrderDate();
		param.payType = getQueryOrderPayType();

		OrderCreator.getOrderController().requestOrders(param, new VipAPICallback() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				// An outdated reply is dropped entirely, so it neither adds rows nor clears
				// mRefreshing, which now belongs to the newer request.
				if (requestSeq != mRequestSeq) {
					return;
				}
				onRequestPageSuccess((List<Order>) data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				if (requestSeq != mRequestSeq) {
					return;
				}
				onRequestPageFailed(status);
			}

		});
	}

	/**
	 * 请求分页列表JSON数据成功
	 * @param orders
	 */
	protected void onRequestPageSuccess(List<Order> orders) {
		// Cleared first, so the next load-more is allowed again whatever happens next.
		mRefreshing = false;
		// 注意后台勿返回null
		if (orders == null || orders.isEmpty()) {
			// An empty or null reply ends paging: loadMoreFinish gets (true, false) on page 1,
			// marking an empty result, and (false, false) on later pages; a non-empty reply passes
			// (false, true), meaning more may follow.
			mLastPage = true;
			if (mCurPage == 1) {
				mLoadMoreListViewContainer.loadMoreFinish(true, false);
			} else {
				mLoadMoreListViewContainer.loadMoreFinish(false, false);
			}
		} else {
			mLoadMoreListViewContainer.loadMoreFinish(false, true);
		}

		// Any non-null list, even an empty one, is appended and moves mCurPage on; for example 10
		// orders on page 1 add 10 rows and set mCurPage to 2.
		if (orders != null) {
			for (Order order : orders) {
				mContentData.add(new OrderListDataModel(order, false));
			}
			mCurPage++;
		} else if (mCurPage == 1) {
			// Only a null reply on page 1 adds the placeholder row that shows the empty layout; an
			// empty list on page 1 adds none.
			mContentData.add(new OrderListDataModel(null, false));
		}

		notifyDataSetChanged();
		CartSupport.hideProgress(mContext);
		mLoadMoreListViewContainer.refreshComplete();
	}

	/**
	 * 请求分页列表JSON数据失败
	 * @param status
	 */
	protected void onRequestPageFailed(VipAPIStatus status) {
		// The page number is not advanced, so the next load-more asks for the same page again.
		mRefreshing = false;
		if (mCurPage == 1) {
			// On the first page the container is told to show its loading state for the first page
			// again.
			mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
		}

		mLoadMoreListViewContainer.loadMoreError(status.getCode(), status.getMessage());
		CartSupport.hideProgress(mContext);
		mLoadMoreListViewContainer.refreshComplete();
		CartSupport.showError(mContext, status.getMessage());
	}

	/**
	 * The state is reset before nextPage, so the request starts at page 1 and the old rows are
	 * already gone. A request still in flight is superseded, and its reply is ignored.
	 */
	public void refreshOrders() {
		// The flag is cleared so nextPage is not blocked by a request still open; that request's
		// reply is then dropped by the sequence check.
		mRefreshing = false;
		mLastPage = false;
		mCurPage = 1;
		mContentData.clear();
		mLoadMoreListViewContainer.autoRefresh();
		// Redraws at once, so the old rows disappear before the first page comes back.
		notifyDataSetChanged();
		nextPage();
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		nextPage();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// Always false, so a pull gesture never starts a refresh; onRefreshBegin runs only when
		// the container triggers a refresh itself.
		return false;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		refreshOrders();
	}

    /**
     * 查看退货信息
     */
    protected void showOrderReturnInfoState(Order order) {
        // The event carries a source bucket from getReturnInfoStaticsSource, based on the order's
        // status code.
        CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix +
                "all_order_returngoods", "order_returngoods_source", getReturnInfoStaticsSource(order));

        // The order is passed on through the controller, not as an argument, so it has to be set
        // before the return flow opens.
        OrderCreator.getOrderController().setCurrentOrder(order);
        // Page source 0 opens the return info with "0"; every other value opens it with "1".
        if (mPageSource == 0) {
            ReturnCreator.getReturnFlow().showReturnInfo(mContext, "0");
        } else {
            ReturnCreator.getReturnFlow().showReturnInfo(mContext, "1");
        }
    }

    /**
     * Maps status codes to buckets "0" to "3", and any status not listed also gives "0"; for
     * example "49" gives "3" and "51" gives "1". status must not be null, because equals is called
     * on it.
     */
    protected String getReturnInfoStaticsSource(Order order) {
        String source = "0";
        if (order.status.equals("23") || order.status.equals("24") || order.status.equals("46")||order.status.equals("53")) {
            source = "0";
        } else if (order.status.equals("51") || order.status.equals("54") || order.status.equals("57")) {
            source = "1";
        } else if (order.status.equals("40") || order.status.equals("58") || order.status.equals("41") || order.status.equals("42") || order.status.equals("48") || order.status.equals("56") || order.status.equals("100") || order.status.equals("45")
                || order.status.equals("47") || order.status.equals("52") || order.status.equals("59")) {
            source = "2";
        } else if (order.status.equals("49")) {
            source = "3";
        }
        return source;
    }

    /**
     * 查看退款信息
     */
    protected void showOrderReturnMoneyState(Order order) {
        // The refund view reads the current order from the controller, so it is set before the
        // view opens.
        CpEvent.trig(CpConfig.event_prefix + "all_order_refund");

        OrderCreator.getOrderController().setCurrentOrder(order);
        ReturnCreator.getReturnFlow().showReturnMoneyInfo(mContext, "0");
    }

    /**
     * 支付
     * 
     * @param order
     */
    protected void payOrder(final Order order) {
        // Events exist only for page sources 0 and 1; other sources record nothing.
        if (mPageSource == 0) {
            CpEvent.trig(CpConfig.event_prefix + "all_order_pay");
        } else if (mPageSource == 1) {
            CpEvent.trig(CpConfig.event_prefix + "wait_pay_order_pay");
        }

        // If the countdown has run out, a dialog is shown instead of the payment screen, and
        // confirming it reloads the list from page 1.
        if (order.isHourglassEnd()) {
            CustomDialogBuilder builder = new CustomDialogBuilder(mContext);
            builder.text(mContext.getString(R.string.order_rebuy_tip_timeover))
                    .rightBtn(
                            mContext.getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    refreshOrders();
                                }
                            }).build().show();
        } else {
            OrderCreator.getOrderController().showOrderPay(mContext, order);
        }
    }

    /**
     * 取消订单
     * 
     * @param order
     * @return void
     */
    protected void cancelOrder(final Order order) {
        // Only a confirmation dialog opens here; the cancel request is sent only from the
        // right-hand button.
        if (mPageSource == 0) {
            CpEvent.trig(CpConfig.event_prefix + "all_order_cancelorder");
        } else if (mPageSource == 1) {
            CpEvent.trig(CpConfig.event_prefix + "wait_pay_order_cancelorder");
        }
        CustomDialogBuilder dialog = new CustomDialogBuilder(mContext);
        dialog.text(BaseApplication.getAppContext().getString(R.string.order_cancel_order_dialog_context));
        dialog.leftBtn(BaseApplication.getAppContext().getString(R.string.order_cancel_order_dialog_no), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mPageSource == 0) {
                            CpEvent.trig(CpConfig.event_prefix + "all_order_cancelorder_back");
                        } else if (mPageSource == 1) {
                            CpEvent.trig(CpConfig.event_prefix + "wait_pay_order_cancelorder_back");
                        }
                    }
                });

        dialog.rightBtn(mContext.getString(R.string.order_cancel_order_dialog_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (mPageSource == 0) {
                            CpEvent.trig(CpConfig.event_prefix + "all_order_cancelorder_yes");
                        } else if (mPageSource == 1) {
                            CpEvent.trig(CpConfig.event_prefix + "wait_pay_order_cancelorder_yes");
                        }
                        CartSupport.showProgress(mContext);
                        // On success the progress is hidden and the rows are left as they are; on
                        // failure the server's message is shown.
                        OrderCreator.getOrderController().cancelOrder(mContext, order.orderSn, new VipAPICallback() {

                                    @Override
                                    public void onSuccess(Object data) {
                                        super.onSuccess(data);
                                        CartSupport.hideProgress(mContext);
                                    }

                                    @Override
                                    public void onFailed(VipAPIStatus status) {
                                        super.onFailed(status);
                                        CartSupport.hideProgress(mContext);
                                        CartSupport.showError(mContext,status.getMessage());
                                    }
                                });
                    }
                }).build().show();
    }

    /**
     * 进入物流页面
     * 
     * @param order
     * @return void
     */
    protected void enterLogistics(Order order) {
        // Set first because the logistics screen opened below reads the order from the controller.
        OrderCreator.getOrderController().setCurrentOrder(order);
        String source = "0";
        // Page source 2 opens logistics with source "1", and every other value opens it with "0";
        // only sources 2 and 0 record an event.
        if (mPageSource == 2) {
            source = "1";
            CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix +
                    "receipt_order_loggistics", "receipt_order_loggistics_source", getLogisticsStaticsSource(order));
        } else if (mPageSource == 0) {
            CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix +
                    "all_order_loggistics", "order_loggistics_source", getLogisticsStaticsSource(order));
        }
        LogisticsCreator.getLogisticsController().showLogistics(mContext, source);
    }

    /**
     * Maps status codes to buckets "0" to "4", with "5" for rejection only when none of the listed
     * codes matched; for example "25" gives "3", and any other status gives "0".
     */
    protected String getLogisticsStaticsSource(Order order) {
        String source = "0";
        if (order.status.equals("1") || order.status.equals("10")) {
            source = "0";
        } else if (order.status.equals("11") || order.status.equals("12") || order.status.equals("13")
                || order.status.equals("14") || order.status.equals("15") || order.status.equals("20")
                || order.status.equals("21") || order.status.equals("28") || order.status.equals("71")) {
            source = "1";
        } else if (order.status.equals("22") || order.status.equals("24")) {
            source = "2";
        } else if (order.status.equals("25")) {
            source = "3";
        } else if (order.status.equals("60")) {
            source = "4";
        } else if(OrderStatus.isRejection(order)) {
			source = "5";
		} 
        return source;
    }

	/**
	 * 删除订单
	 */
	protected void deleteOrder(final Order order) {
		// Asks for confirmation first; the delete request goes out only from the right-hand
		// button.
		CpEvent.trig(CpConfig.event_prefix + "all_order_deleteorder");
		CustomDialogBuilder dialog = new CustomDialogBuilder(mContext);
		dialog.text(R.string.order_list_action_delete_tip);
		dialog.leftBtn(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CpEvent.trig(CpConfig.event_prefix + "all_order_deleteorder_no");
			}
		}).rightBtn(R.string.order_list_action_delete, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CpEvent.trig(CpConfig.event_prefix + "all_order_deleteorder_yes");
				CartSupport.showProgress(mContext);
				// This controller call does not reload the list, so on success the matching row is
				// removed locally instead.
				OrderCreator.getOrderController().deleteOrderNoRefresh(order.orderSn, new VipAPICallback() {

					@Override
					public void onSuccess(Object data) {
						super.onSuccess(data);
						CartSupport.showTip(mContext, mContext.getString(R.string.order_list_action_delete_success));
						try {
							if (mContentData != null) {
								for (OrderListDataModel model : mContentData) {
									// Only the first row with the same serial number is removed;
									// the break ends the loop right after the removal, before the
									// changed list is iterated further.
									if (model.order.orderSn.equals(order.orderSn)) {
										mContentData.remove(model);
										break;
									}
								}
								notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Hidden after the local update whether or not it threw, because the catch
						// above swallows the exception.
						CartSupport.hideProgress(mContext);
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						super.onFailed(status);
						CartSupport.hideProgress(mContext);
						CartSupport.showError(mContext, status.getMessage());
					}
				});
			}
		}).build().show();
	}
		
	protected void goHomePage(){
		// Used by the go-home button of the empty placeholder row.
		CartSupport.goHome(mContext);
	}
	
	/**
	 * 显示的订单时间
	 */
	protected abstract String getQueryOrderDate();

	/**
	 * 订单不在这些状态中
	 */
	protected abstract String getQueryOrderNonStatusList();

	/**
	 * 支付状态
	 */
	protected abstract String getQueryOrderPayStatus();
    
	/**
	 * 支付方式
	 */
	protected abstract String getQueryOrderPayType();
	
	/**
	 * 订单在这些状态中
	 */
	protected abstract String getQueryOrderStatusList();
    
	/**
	 * 订单类别
	 */
	protected abstract String getQueryOrderTypeList();
}
