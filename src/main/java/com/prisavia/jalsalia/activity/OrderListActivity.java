/*
 * Shows the signed-in user's orders for one tab (all orders, awaiting payment or awaiting receipt)
 * and opens an order's detail screen on tap. onCreate binds views and listeners and reads the user
 * token, but it loads nothing. Loading starts when onDisplay arrives from the purchase screen with
 * a tab index and calls showTabOrders. The action code given to async is the one onConnection
 * switches on to choose the OrderService query. onProcessData takes such a list as its result,
 * replaces the shared orders list and feeds the adapter.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.ralvevo.jalsalia.manage.notification.TrackingHelper;
import com.ralvevo.jalsalia.manage.service.OrderService;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.OnFooterRefreshListener;
import com.ralvevo.jalsalia.view.OnHeaderRefreshListener;
import com.ralvevo.jalsalia.view.PullToRefreshView;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.ralvevo.jalsalia.view.adapter.OrderListAdapter;
import com.mobclick.android.MobclickAgent;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.activity.purchase.NewPuchaseMainActivity;
import com.prisavia.jalsalia.activity.purchase.PurchasePaymentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class OrderListActivity extends BaseActivity implements OnClickListener, OnItemClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {
	private Context context;
	private ListView listView;
	private OrderListAdapter adapter;
	private TextView titleView;
	private Button returnButton;
	private Button statusButton;
	/**
	 * Holds the last loaded orders. onProcessData replaces its contents, the status button reads
	 * it to build statusNames, and onFooterRefresh uses its size to decide on paging.
	 */
	private ArrayList<OrderResult> orders;
	private String userSession;
	private OrderService orderService;
	private ArrayList<String> statusNames;
	private ImageView noOrderView;
	
	//返回按鈕
	private ImageView backView;
	/**
	 * 订单类型：0、1、2，随 BaseApplication.versionCode 而定
	 */
	private int orderType; 
	private int statusIndex = 0;
	/**
	 * Page number sent with every query in onConnection. A header refresh resets it to 1 and a
	 * footer refresh advances it.
	 */
	private int pageNo = 1;
	private int pageSize = 10000;
    private boolean isRefresh = true;
    private boolean isReload = true;
    
    /**
     * These three values are the action codes passed to async and matched in onConnection. In
     * showTabOrders, tabIndex 0, 1 and 2 map to typeAll, typeUnpaid and typeReceive.
     */
    private final int typeUnpaid = 1;// 1:未付款
	private final int typeReceive = 2;// 2:待收货
	private final int typeAll = 3;  // 3:全部
	private int tabIndex = 0;
	private final int defaultType = typeAll;
    
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list);
		initViews();
		initData();
	}

	@SuppressWarnings("static-access")
	private void showTabOrders() {
		// onProcessData dismisses this dialog once a list comes back.
		SimpleProgressDialog.show(this);
		switch (tabIndex) {
		case 0 :
			titleView.setText("全部订单");
			async(typeAll);
			break;
		case 1 :
			titleView.setText("待支付订单");
			async(typeUnpaid);
			break;
		case 2 :
			titleView.setText("待收货订单");
			async(typeReceive);
			break;
		}		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			MobclickAgent.onResume(this);
			/** 以下是基础统计功能起动 */
			TrackingHelper.configureAppMeasurement(this);
			TrackingHelper.startActivity(this);
			TrackingHelper.trackOtherPage(this.getClass().getName(), "特卖会ANDROID客户端",this.getClass().getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			MobclickAgent.onPause(this);
			TrackingHelper.stopActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the order list when the screen is destroyed so it no longer holds the loaded
		// results.
		if (this.orders != null && this.orders.size() > 0) {
			this.orders.clear();
		}
		System.gc();
	}
    
	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		titleView = (TextView) findViewById(R.id.orderTitle);
		returnButton = (Button) findViewById(R.id.orderRetrunButton);
		noOrderView = (ImageView) this.findViewById(R.id.noOrder);
		backView = (ImageView) this.findViewById(R.id.iv_back);
		statusButton = (Button)findViewById(R.id.orderStatusButton);
		orders = new ArrayList<OrderResult>();
		adapter = new OrderListAdapter(this);
		this.listView.setAdapter(adapter);

	}

	private void initData() {
		MobclickAgent.onEvent(this, "event_selOrder");
		context = this;
		backView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		returnButton.setOnClickListener(this);
		statusButton.setOnClickListener(this);
		
		// The token is read once here and reused by every query in onConnection.
		userSession = SessionUtils.getUserToken(this);
		orderService = new OrderService();
		statusNames = new ArrayList<String>();
		// The build's versionCode picks both the title and orderType. For any other value,
		// orderType stays 0 and the layout's own title text remains.
		switch (BaseApplication.versionCode) {
		    case 0:
			    titleView.setText("星选订单");
			    orderType = 0;
			    break;
		    case 1:
			    orderType = 1;
			    titleView.setText("特卖会订单");        //特卖会订单
			    break;
		    case 2:
			    titleView.setText("雅尚订单");
			    orderType = 2;
			    break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Opens the detail screen with the tapped OrderResult passed as a Serializable extra under
		// order, and logs its order number. A null item shows an error toast instead.
		if(adapter!=null&&adapter.getItem(position)!=null){
			Intent intent = new Intent();
			intent.setClass(OrderListActivity.this, OrderDetailActivity.class);
			intent.putExtra("order", (Serializable) adapter.getItem(position));
			showActivity(intent);
			CpEvent.trig("active_tuan_user_order_list",((OrderResult)adapter.getItem(position)).getOrder_sn());
		}else{
			 ToastUtils.show(context,getResources().getString(R.string.OrderListItemException));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			goBack();
			break;
		case R.id.orderStatusButton:
			// Rebuilds statusNames from scratch: 全部订单 comes first, then each distinct status name
			// in the order it is first seen. For example, statuses A, B, A give [全部订单, A, B].
			if (statusNames != null && !statusNames.isEmpty()) {
				statusNames.clear();
			}
			statusNames.add("全部订单");
			for (OrderResult result : orders) {
				String statusName = result.getOrder_status_name();
				if (!statusNames.contains(statusName)) {
					statusNames.add(statusName);
				}
			}
			break;
		case R.id.orderRetrunButton:
			// If the screen was launched with a paymentsuccend extra that CommonUtils.isNull does
			// not report as null, result code 66 is set for the caller before leaving.
			if (!CommonUtils.isNull(getIntent().getStringExtra("paymentsuccend"))) {
				setResult(66, new Intent(this, PurchasePaymentActivity.class));
			}
			goBack();
			break;
		}
	}

	private void stopLoadMore() {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pulling down starts over from the first page.
		this.isRefresh = true;
		this.isReload = true;
		this.pageNo = 1;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		this.isRefresh = false;
		// Another page is requested only while the list size is a whole multiple of ten. For
		// example, 20 orders advance pageNo to 2 and 23 orders stop loading; an empty list also
		// counts as a multiple.
		if (orders.size() % 10 == 0) {
			this.pageNo++;
		} else {
			stopLoadMore();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        // Each action selects one query. Any other action returns null, which onProcessData treats
        // as no new data.
        ArrayList<OrderResult> list = null;
        switch (action) {
            case 1:
                list = orderService.getOrdersByStatus(userSession, pageNo, pageSize, 3, 0);//0:待付款
                break;
            case 2:
                // Awaiting receipt is requested with a set of status codes rather than a single
                // one.
                list = orderService.getOrdersByStatus(userSession, pageNo, pageSize, 3, 1,10,15,20,21,22);//待收货
                break;
            case 3:
                list = orderService.getOrders(userSession, pageNo, pageSize, 3);//全部
                break;
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onProcessData(int action, Object result, Object... params) {
    	SimpleProgressDialog.dismiss();
        // A null result leaves the previous orders in place. Otherwise the orders are replaced,
        // never appended, so pages do not accumulate here.
        if (result != null) {
        	if(orders != null && orders.size() > 0) {
        		orders.clear();
        	}
        	orders.addAll((Collection<OrderResult>) result);
        }
        adapter.setList(orders);
        // Swaps the list for the no-order image when nothing is loaded.
        if(orders.size()==0){
    		noOrderView.setVisibility(View.VISIBLE);
    		listView.setVisibility(View.GONE);
    	}else{
    		noOrderView.setVisibility(View.GONE);
    		listView.setVisibility(View.VISIBLE);
    	}
    }

    @Override
    public void onException(int action, Exception ex, Object... params) {
	}

    @Override
    protected void onDisplay(String action, Activity fromActi, Object... objects) {
        super.onDisplay(action, fromActi, objects);
        // From the purchase screen, a single argument selects the tab. Without it, the previous
        // tabIndex is used, which is 0 at the start.
        if (action.equals(NewPuchaseMainActivity.class.getName())) {
        	if (objects != null && objects.length == 1) {
        		tabIndex = (Integer)objects[0];
        	}
           showTabOrders();
        }
        if (action.equals(OrderDetailActivity.class.getName())){
        	if (objects != null && objects.length == 1) {
				// Only an argument of 0 from the detail screen reloads the current tab, using the
				// same tab-to-action mapping as showTabOrders.
				if ((Integer) objects[0] == 0) { // 修改订单状态
					SimpleProgressDialog.show(this);
					switch(tabIndex) {
					case 0:
						async(typeAll);
					break;
					case 1:
						async(typeUnpaid);
					break;
					case 2:
						async(typeReceive);						
					break;
					}
				}
			}  	
        }
    }
    
    
}
