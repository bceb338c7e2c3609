/*
 * Lists purchase items that can be subscribed to for presale reminders. Each onResume reports the
 * page to analytics, shows a spinner and starts a PurchaseLoadTask with requestIdBrands. Tapping
 * an item opens a confirm dialog whose wording depends on whether that item's brand is already
 * subscribed; its buttons go to SubscribeConfirmListener and DialogCancelListener. purchaseList is
 * recreated in onStart and cleared in onStop.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevo.jalsalia.manage.model.DateOfPurchaseResult;
import com.ralvevo.jalsalia.manage.notification.TrackingHelper;
import com.ralvevo.jalsalia.manage.service.PurchaseService;
import com.ralvevo.jalsalia.util.PreferenceUtils;
import com.ralvevo.jalsalia.util.log.CpPage;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.adapter.DateOfPurchaseAdapter;
import com.mobclick.android.MobclickAgent;
import com.prisavia.jalsalia.R;

import java.util.ArrayList;

/**
 * 为以后准备的购物单列表
 * @ClassName: DateOfPurchase
 * @Description: 为以后准备的购物单列表
 */
public class DateOfPurchase extends Activity implements OnItemClickListener {
	//为以后准备的service
	PurchaseService purchaseService;
	/**
	 * 列表
	 */
	ListView listView;
	/**
	 * 存储数据
	 */
	ArrayList<DateOfPurchaseResult> purchaseList;
	/**
	 * adapter
	 */
	DateOfPurchaseAdapter adapter;
	//定义 多任务的id号 ，跟据id号判断任务的类型
	final int requestIdBrands=123;
	final int requestIdSubscribe=456;
	final int requestIdCancel=789;
	//点击以后弹出对话框
	private LayoutInflater inflater;
	private LinearLayout dialogLayout;
	private RelativeLayout layout;
	Dialog dialog;
	CpPage page;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brandlistofpurchase);
		initViews();
		bindListeners();
	}
	
	private void initViews(){
		layout=(RelativeLayout) findViewById(R.id.relativeLayout);
		listView=(ListView) findViewById(R.id.listView);
	}
	
	private void bindListeners(){
		listView.setOnItemClickListener(this);
	}
	
	@Override
	protected void onStart() {
		// Page entry is logged before the list and service are recreated; onStop logs the leave.
		CpPage.enter(page);
		super.onStart();
		purchaseList=new ArrayList<DateOfPurchaseResult>();
		purchaseService=new PurchaseService();
	}
	protected void onResume() {
		super.onResume();
		// Must call associating with our unique appkey before calling
		// any other methods in onResume() of each activity in order to
		// surport our reporting mechniasm.
		MobclickAgent.onResume(this);
		// Tracking failures are caught and printed, so they cannot stop the load below.
		try {
			TrackingHelper.configureAppMeasurement(this);
			TrackingHelper.startActivity(this);
			TrackingHelper.trackOtherPage(getClass().getName(), "示例商城ANDROID客户端", getClass().getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		SimpleProgressDialog.show(this);
		// The list reloads on every resume, so returning to the screen fetches it again.
		new PurchaseLoadTask(this).execute(requestIdBrands);
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		try {
			TrackingHelper.stopActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	protected void onStop() {
		CpPage.leave(page);
		super.onStop();
		//界面停止的时候清空数据，节约空间
		if(purchaseList!=null&&purchaseList.size()>0){
			purchaseList.clear();
		}		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// destory is the adapter's own release method; the gc call only requests a collection.
		if (adapter != null) {
			adapter.destory();
		}
		System.gc();
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	// 点击返回键退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes the activity, and the key is still passed on to the superclass.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// position indexes purchaseList directly, so the list must stay in the same order as the
		// rows the adapter shows.
		DateOfPurchaseResult purchaseResult=purchaseList.get(position);
		if(purchaseResult!=null){
			//弹出对话框，判断用户点击取消还是确定			
			inflater =LayoutInflater.from(this);
			dialogLayout = (LinearLayout) inflater.inflate(R.layout.submit_dialog, null);
			dialog=new Dialog(this,R.style.dialog);
			// The dialog is shown before its window gets the inflated layout; the text and buttons
			// are looked up only after that content is set.
			dialog.show();
			dialog.getWindow().setContentView(dialogLayout);
			final TextView textView=(TextView) dialog.findViewById(R.id.textView);
			Button ok=(Button) dialog.findViewById(R.id.ok);
			Button cancel=(Button) dialog.findViewById(R.id.cancel);
			//判断是否已经订阅

			if(PreferenceUtils.isSubscribed(this,purchaseList.get(position).brand_id)){
				textView.setText("取消“ "+purchaseList.get(position).product_name+" ”的预售提醒吗？");
			}else{
				textView.setText("订阅“ "+purchaseList.get(position).product_name+" ”的预售提醒吗？");
			}
			// The confirm listener gets the tapped row's view and position, so it acts on that
			// item.
			ok.setOnClickListener(new SubscribeConfirmListener(this, view,position));
			cancel.setOnClickListener(new DialogCancelListener(this));
		}
	}
}
