/*
 * Shows a paged list of purchase items for one theme, opened from one of two screens that pass the
 * theme id and title. Pull-to-refresh reloads page 1 and replaces the list; load-more requests the
 * next page and appends to it. The requesting flag blocks overlapping gesture requests, and page
 * is rolled back when a load-more fails. The list or an empty view is shown depending on how many
 * items are held, and tapping an item opens its detail screen.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;
import com.ralvevo.jalsalia.manage.service.PurchaseThematicService;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.XListView.IXListViewListener;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.prisavia.jalsalia.view.XListView;
import com.ralvevo.jalsalia.view.adapter.purchase.PurchaseThemeGroupAdapter;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PurchaseThemeGroupActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,IXListViewListener {
	private static final int TASKID_THEME_GROUP = 3427567;
	private XListView listView;
	private LinearLayout okLayout,emptyLayout;
	private Button okButton;
	private TextView titleView;
	private String themeId,title;
	/**
	 * A page shorter than this is taken as the last one.
	 */
	private int pageSize=50;
	private int page;	
	/**
	 * loadingMore selects append over replace; requesting is true while a gesture-started load is
	 * pending.
	 */
	private boolean loadingMore,requesting;
	private PurchaseThemeGroupAdapter adapter;
	private List<PurchaseResult> items=new ArrayList<PurchaseResult>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.purchase_theme_group);		
		initViews();
	}
	private void initViews() {
		emptyLayout=(LinearLayout)findViewById(R.id.not_theme_group_layout);
		okLayout=(LinearLayout)findViewById(R.id.ok_theme_group_layout);		
		listView=(XListView)findViewById(R.id.theme_group_list);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		okButton=(Button)findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);		
		loadingMore=false;
		requesting=false;
		page = 1;
	}
	@Override
	public Object onConnection(int taskId, Object... params)
			throws Exception {
		Object result = null;
		switch (taskId){
			case TASKID_THEME_GROUP:
				PurchaseThematicService themeService=new PurchaseThematicService();
				// Uses page as set just before loadData.
				result=themeService.getPurchaseThematicList(BaseApplication.userKey, themeId, page, pageSize);
				setPageParam(themeId);
				break;
		}
		return result;
	}

	@Override
	public void onProcessData(int taskId, Object result, Object... param) {
		SimpleProgressDialog.dismiss();
		switch (taskId){
			case TASKID_THEME_GROUP:			
				handleResult(result);
				finishLoading();
				break;
		}
	}
	private void handleResult(Object result) {
		// Example with pageSize 50: a 37-item page hides the footer because no more pages follow,
		// while a 50-item page keeps it. Items are replaced unless loadingMore is set, and the
		// result list is emptied after copying.
		if(!CommonUtils.isNullOrEmpty(result)){
			finishLoading();
			if(!loadingMore){
				items.clear();
			}
			if(((List<PurchaseResult>)result).size()<pageSize){
				listView.setFooterVisible(false);
				listView.setFooterDividersEnabled(false);
			} else {
				listView.setFooterVisible(true);
			}
			items.addAll((List<PurchaseResult>) result);
			((List<PurchaseResult>)result).clear();
			// When appending, the existing adapter is notified; a first load or a refresh builds a
			// new adapter over items.
			if(adapter!=null && loadingMore){
				adapter.notifyDataSetChanged();
			}
			else{
		    	adapter= new PurchaseThemeGroupAdapter(this, items);
		    	listView.setAdapter(adapter);
			}			
		} else {
			// An empty result while loading more means the last page is passed, so load-more is
			// switched off.
			if(loadingMore){
				finishLoading();
				ToastUtils.show(this, "已到达尾页");
				listView.setPullLoadEnable(false);
			}else{
				emptyLayout.setVisibility(View.VISIBLE);
				okLayout.setVisibility(View.GONE);
			}
		}
		// The final layout depends on the total item count and overrides the choice made above.
		if (items!=null && items.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			okLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			okLayout.setVisibility(View.GONE);
		}
		// Cleared here and on failure, so onRefresh and onLoadMore ignore gestures until a result
		// has been handled.
		requesting = false;
	}
	@Override
	public void onException(int taskId, Exception e, Object... params) {
		SimpleProgressDialog.dismiss();
		if (taskId == TASKID_THEME_GROUP) {
			// A failed load-more steps page back, so the next attempt asks for the same page.
			if (requesting && loadingMore) {
				page--;
			}
			finishLoading();
			requesting = false;
		}
	}
	@Override
	protected void onDisplay(String activityName, Activity from,
			Object... parameter) {
		super.onDisplay(activityName, from, parameter);
		if (activityName.equals("com.prisavia.jalsalia.activity.purchase.ThematicPurchaseActivity")
				|| activityName.equals("com.prisavia.jalsalia.activity.purchase.NewPuchaseMainActivity")) {
			if(parameter!=null && parameter.length>0){
				// Both source screens pass the theme id at index 0 and the title at index 1.
				themeId=(String)parameter[0];
				title=(String)parameter[1];
			}
			titleView=(TextView)findViewById(R.id.tv_title);
			titleView.setText(title);
			SimpleProgressDialog.show(this);
			loadData();
	    }
	}
	private void loadData(){
		async(TASKID_THEME_GROUP);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_back:
				goBack(new Object[] { null });
				break;
			case R.id.btn_ok:
				// Retry button on the empty view.
				SimpleProgressDialog.show(this);
				loadData();
				break;
		}
	}
	@Override
	protected void onDestroy() {
		if (adapter != null)
			adapter.cleanup();
		super.onDestroy();
	}	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		 try {  
			Intent intent = new Intent();
			intent.setClass(this, NewPurchaseDetailActivity.class);
			// position is shifted by one to index items (position 1 maps to items[0]); any failure
			// here is ignored.
			intent.putExtra("purchase", items.get(position-1));
			showActivity(intent);
			CpEvent.trig("active_tuan_theme_product",themeId + "+" + items.get(position-1).product_id);
	     } catch (Exception e) {  

	     }  
	}

	/**加载数据*/
	@Override
	public void onRefresh() {
		// Ignored while a gesture-started request is pending; otherwise it restarts from page 1
		// and re-enables load-more.
		if (!requesting) {
			page = 1;
			loadingMore = false;
			listView.setPullLoadEnable(true);
			loadData();
			requesting = true;
		}
	}

	@Override
	public void onLoadMore() {
		// More pages are assumed only when the count is a multiple of pageSize: 100 items requests
		// page 3, while 120 ends paging.
		if(items.size()%pageSize==0){
			if (!requesting) {
				loadingMore = true;
				page++;	
				loadData();
				requesting = true;
			}
		} else {
			finishLoading();
			listView.setPullLoadEnable(false);
			ToastUtils.show(this, "已到达尾页");
		}	
	}

	/**
	 * Stops both indicators; only a refresh updates the time label, zero-padded as HH:mm, so 9:05
	 * shows "09:05".
	 */
	private void finishLoading(){
		listView.stopRefresh();
		listView.stopLoadMore();
		if(!loadingMore){
			Date d=new Date();
			String hour=d.getHours()>9?d.getHours()+"":"0"+d.getHours();
			String minute=d.getMinutes()>9?d.getMinutes()+"":"0"+d.getMinutes();
			listView.setRefreshTime(hour+":"+minute);
		}
	}	
}
