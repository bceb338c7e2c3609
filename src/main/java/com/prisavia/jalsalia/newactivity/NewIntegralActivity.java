/*
 * Shows the user's point totals and a paged history of point records, and lets the user exchange
 * old points after a wallet check. Each async(action) call is matched by a case in onConnection,
 * and that case's result is handled by the same case in onProcessData. Opening the screen fetches
 * the totals first, and only a successful totals reply resets and loads the first record page;
 * pulling up loads later pages. Tapping the exchange tip checks the wallet binding, and the
 * dialog's submit callback encodes the password and runs the exchange, which refreshes everything
 * on success. The fields page, load_toEnd, loading and records are shared by the background and UI
 * steps.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.WalletBindActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.pay.wallet.WalletDialogIntegral;
import com.prisavia.jalsalia.pay.wallet.WalletListener;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.XListView;
import com.jalsalia.sdk.middleware.model.IntegralRecordResult;
import com.jalsalia.sdk.middleware.model.IntegralTotalResult;
import com.jalsalia.sdk.middleware.model.WalletResult;
import com.jalsalia.sdk.middleware.service.IntegralService;
import com.jalsalia.sdk.middleware.service.WalletService;
import com.jalsalia.sdk.rest.RestList;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.util.Md5Util;
import com.jalsalia.sdk.util.base64.encoder.BASE64Encoder;

import java.util.ArrayList;
import java.util.List;

public class NewIntegralActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, WalletListener {

	/**
	 * Rows requested per page; it also fills the footer hint and is the end test, since a page
	 * shorter than this is treated as the last one.
	 */
	static final int page_size = 50;
	
	final static int ACTION_TOTAL = 1;
	final static int ACTION_LIST = 2;
	final static int ACTION_CHANGE = 3;
	final static int ACTION_WALLET = 4;
	
	/**
	 * Points that can be exchanged, from the VALID_MARK extra, or -1 when the extra is missing;
	 * only a value above zero shows the exchange tip.
	 */
	int old_integral = -1;
	
	View empty_records;
	
	XListView mListView;
	/**
	 * Set when a page comes back short, which turns off pull-to-load; it is cleared again whenever
	 * page 0 is fetched.
	 */
	boolean load_toEnd = false;
	/**
	 * Zero-based page index: initListData sets it to 0, onLoadMore raises it before fetching, and
	 * onException lowers it again after a failed page.
	 */
	int page = 0;
	
	List<DataHolder> records = new ArrayList<DataHolder>();
	IntegralAdapter adapter;
	
	WalletDialogIntegral dialog;
	String phone;
	
	/**
	 * Keeps onLoadMore from starting a second page fetch while one is still running; the list
	 * result and list failure paths both reset it.
	 */
	boolean loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_money);
		
		Intent intent = getIntent();
		old_integral = intent.getIntExtra("VALID_MARK", -1);
		
		empty_records = findViewById(R.id.empty_records);
		
		mListView = (XListView)findViewById(R.id.money_record);
		mListView.setPullRefreshEnable(false);
    	mListView.setXListViewListener(this);
    	mListView.setFooterHintText(getString(R.string.pull_to_load_next_page, page_size));
    	
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.explain).setOnClickListener(this);
		
		refreshAllInfo();
	}
	
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		IntegralService service;
		switch(action){
		case ACTION_TOTAL:
			service = new IntegralService(this);
			String userId = PreferencesUtils.getStringByKey("user_id");
			result = service.getTotalInfo(userId);
			break;
		case ACTION_LIST:
			// A fresh first page clears the end flag, so a reload after an earlier short page can
			// paginate again.
			if(page==0)load_toEnd=false;
			service = new IntegralService(this);
			RestList<IntegralRecordResult> list = service.getList(PreferencesUtils.getStringByKey("user_id"), "2", page, page_size);
			List<DataHolder> loaded = new ArrayList<DataHolder>();
			if(list.code==1 && list.data!=null){
				if(list.data.size()>0){
					int pink = getResources().getColor(R.color.vip_pink);
					for(IntegralRecordResult ee:list.data){
						DataHolder data = new DataHolder();
						
						String time = ee.create_time;
						// Keeps only the part before the first space, so "D T" becomes "D"; a
						// value with no space, or one starting with a space, stays whole.
						int date_ems_index = time.indexOf(' ');
						if(date_ems_index>0)time=time.substring(0, date_ems_index);
						data.date = time;
						
						data.remark = ee.remark;
						String s;
						// Gains get an explicit sign, so 5 becomes "+5", while 0 and -3 print as
						// "0" and "-3".
						if(ee.point>0)s = "+"+String.valueOf(ee.point);
						else s=String.valueOf(ee.point);
						SpannableString ss = new SpannableString(s+"个");
						// Colors only the number and not the unit character after it, and only for
						// gains.
						if(ee.point>0)ss.setSpan(new ForegroundColorSpan(pink), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						data.point = ss; 
						
						loaded.add(data);
					}
				}
				// A short page ends paging: 37 rows < 50 sets the flag, while exactly 50 leaves
				// loading on and the next page may come back empty.
				if(list.data.size()<page_size)load_toEnd = true;
				list.data.clear();
			}
			// A failed or empty response still yields an empty list rather than null, so
			// onProcessData still updates the list state.
			result=loaded;
			break;
		case ACTION_CHANGE:
			service = new IntegralService(this);
			String psd = Utils.retrieveParam(params, 0, String.class);
			boolean isUseControl = Utils.retrieveParam(params, 1, Boolean.class);
			
			result = service.changeAll2New(PreferencesUtils.getUserToken(this), "shop_android", psd, isUseControl);
			break;
			
		case ACTION_WALLET:
			
			// Cleared on every check so a phone from an earlier check is never passed to the
			// dialog.
			phone = null;
			// A null reply or any exception leaves result null, and onProcessData then shows the
			// wallet failure toast.
			try{
				WalletService ws = new WalletService(this);
				WalletResult rt = ws.isBindPhone(PreferencesUtils.getUserToken(this));
				if(rt!=null){
					phone = rt.getPhone();
					// false when no payment password is bound yet
					result = rt.getResult()==1;
					
				}
			}catch(Exception e){result=null;}
			break;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onProcessData(int action, Object data, Object... params) throws Exception {
		// Runs for every action, because each path that starts a request first shows the progress
		// dialog.
		SimpleProgressDialog.dismiss();
		RestResult<String> changeResult;
		switch(action){
		case ACTION_TOTAL:
			boolean dataStatus = false;
			if(data instanceof RestResult<?>){
				RestResult<IntegralTotalResult> totalResult = (RestResult<IntegralTotalResult>)data;
				if(totalResult.code==1 && totalResult.data!=null){
					setTotalInfo(totalResult.data);
					dataStatus = true;
					// The record list is reloaded only after totals succeed; when they fail, the
					// list is not fetched and the totals show zeros.
					initListData();
				}
			}
			if(!dataStatus)setTotalInfo(null);
			break;
		case ACTION_LIST:
			loading=false;
			mListView.stopLoadMore();
			// Pull-to-load stays on after each page until a short page sets load_toEnd.
			mListView.setPullLoadEnable(load_toEnd?false:true);
			if(data instanceof List<?>)records.addAll((List<DataHolder>)data);
			// records already loaded stay visible even when a later page is empty
			if(!records.isEmpty()){
				// The adapter is created on the first non-empty result and shares the records
				// list, so later pages need only a change notification.
				if(adapter==null){
					adapter = new IntegralAdapter(this, records);
					mListView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				mListView.setVisibility(View.VISIBLE);
				empty_records.setVisibility(View.GONE);
			}else{
				mListView.setVisibility(View.GONE);
				empty_records.setVisibility(View.VISIBLE);
			}
			break;
		case ACTION_CHANGE:
			if(data instanceof RestResult<?>){
				changeResult = (RestResult<String>)data;
				// The exchange counts as done only for code 1 with data "true", but any non-empty
				// data is shown as a toast either way.
				if(changeResult.code==1 && "true".equalsIgnoreCase(changeResult.data)){
					refreshAllInfo();
				}
				if(!Utils.isNull(changeResult.data))ToastUtils.show(this, changeResult.data);
			}
			break;
		case ACTION_WALLET:
			
			// Three outcomes: FALSE means no payment password is set, so the user is offered the
			// bind screen; TRUE opens the exchange dialog; null shows an error.
			if(Boolean.FALSE.equals(data)){
				newShowDialog("为了您的积分安全, 请先设置支付密码", null, "设置密码", "取消", new DialogInteface() {
					@Override
					public void dialogRooback(boolean flgs) {
						if(flgs){
							Intent intent = new Intent(NewIntegralActivity.this, WalletBindActivity.class);
							startActivity(intent);
						}
					}
				}, true, 1);
			}else if(Boolean.TRUE.equals(data)){
				dialog = new WalletDialogIntegral(this, this);
				dialog.show(phone, old_integral);
			}else{
				ToastUtils.show(this, "获取钱包信息失败, 请稍后重试");
			}
			break;
		}
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		SimpleProgressDialog.dismiss();
		if(action==ACTION_LIST){
			loading=false;
			// Undoes the increment from onLoadMore so the next pull asks for the same page; page 0
			// is never made negative.
			if(page>0)--page;
			mListView.stopLoadMore();
		}
	}
	
	/**
	 * A null result renders all three amounts as 0.
	 */
	void setTotalInfo(IntegralTotalResult tr){
		int usable=0, total=0, freeze=0;
		int old = old_integral;
		LinearLayout usable_panel = (LinearLayout)findViewById(R.id.usable_panel);
		LinearLayout total_panel = (LinearLayout)findViewById(R.id.total_panel);
		TextView usable_money = (TextView)findViewById(R.id.usable_money);
		TextView total_money = (TextView)findViewById(R.id.total_money);
		TextView freeze_money = (TextView)findViewById(R.id.freeze_money);
		TextView exchange_tips = (TextView)findViewById(R.id.exchange_tips);
		if(tr!=null){
			usable = tr.usable;
			total = tr.total;
			freeze = tr.freeze;
		}

		// Non-zero amounts are left-aligned and zero is centered.
		usable_panel.setGravity(usable>0?Gravity.LEFT:Gravity.CENTER_HORIZONTAL);
		usable_money.setText(String.valueOf(usable));
		total_panel.setGravity(total>0?Gravity.LEFT:Gravity.CENTER_HORIZONTAL);
		total_money.setText(String.valueOf(total));
		freeze_money.setText("冻结唯品币: "+freeze);
		// The tip is also the click target that starts the wallet check, so it gets its listener
		// only when there are points to exchange.
		if(old>0){
			exchange_tips.setVisibility(View.VISIBLE);
			exchange_tips.setText("积分兑换 您有"+old+"个积分可兑换唯品币");
			exchange_tips.setOnClickListener(this);
		}else{
			exchange_tips.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Clears the records, rewinds to page 0 and notifies the adapter so old rows vanish;
	 * pull-to-load stays off until the first page replies.
	 */
	void initListData(){
		SimpleProgressDialog.show(this);
		records.clear();
		page = 0;
		empty_records.setVisibility(View.GONE);
		mListView.setSelection(0);
		mListView.setPullLoadEnable(false);
		if(adapter!=null)adapter.notifyDataSetChanged();
		async(ACTION_LIST);
	}
	
	void refreshAllInfo(){
		SimpleProgressDialog.show(this);
		async(ACTION_TOTAL);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:finish();break;
		case R.id.exchange_tips:
			SimpleProgressDialog.show(this);
			async(ACTION_WALLET);
			break;
		}
	}

	@Override
	public void onRefresh() {}

	@Override
	public void onLoadMore() {
		// Ignores pulls while a fetch is in flight, so page is raised only once per request.
		if(!loading){
			loading=true;
			++page;
			async(ACTION_LIST);
		}
	}
	
	/**
	 * Holds one row's values, already formatted in the background step, so getView only copies
	 * them into views.
	 */
	private static class DataHolder {
		String date, remark;
		SpannableString point;
	}
	
	private static class ViewHolder {
		TextView date, remark, point;
	}
	
	private static class IntegralAdapter extends BaseAdapter {

		LayoutInflater inflater;
		List<DataHolder> records;
		
		IntegralAdapter(Context context, List<DataHolder> data){
			inflater = LayoutInflater.from(context);
			records = data;
		}
		
		@Override
		public int getCount() {return records==null?0:records.size();}

		@Override
		public Object getItem(int position) {return position;}

		@Override
		public long getItemId(int position) {return position;}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows, and each row caches its three TextViews in its tag so lookups
			// run once per row view.
			if(convertView==null)convertView = inflater.inflate(R.layout.integral_record_item, parent, false);
			ViewHolder holder = (ViewHolder)convertView.getTag();
			if(holder==null){
				holder = new ViewHolder();
				holder.date = (TextView)convertView.findViewById(R.id.date);
				holder.remark = (TextView)convertView.findViewById(R.id.remark);
				holder.point = (TextView)convertView.findViewById(R.id.point);
				convertView.setTag(holder);
			}
			DataHolder d = records.get(position);
			holder.date.setText(d.date);
			holder.remark.setText(d.remark);
			holder.point.setText(d.point);
			
			return convertView;
		}
		
	}

	@Override
	public void walletSubmit(String phone, String password, boolean isUseControl) {
		// The dialog is closed before the exchange request starts.
		dialog.cancle();
		String final_password;
		// With isUseControl the password is sent unchanged. Otherwise the MD5 sum of the password
		// text is followed by the current time in seconds, and that string is Base64 encoded.
		if (isUseControl) {
			final_password = password;
		} else {
			StringBuffer paycode = new StringBuffer();
			paycode.append(Md5Util.makeMd5Sum(password.getBytes()));
			// SERVIER_TIME is added to the device clock in milliseconds; dividing by 1000 gives
			// whole seconds, so 12345678 ms becomes 12345.
			long serverTime = BaseApplication.getInstance().SERVIER_TIME + System.currentTimeMillis();
			paycode.append(serverTime / 1000);
			final_password = new BASE64Encoder().encode(paycode.toString().trim().getBytes());
		}
		SimpleProgressDialog.show(this);
		// The argument order must match the retrieveParam indices 0 and 1 read in the
		// ACTION_CHANGE case.
		async(ACTION_CHANGE, final_password, isUseControl);
	}
	
}
