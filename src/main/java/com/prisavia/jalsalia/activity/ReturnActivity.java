/*
 * Shows the goods of one order that can be returned, lets the user choose which goods to return
 * and why, and sends the return request. onStart clears the selection lists and starts ReturnTask
 * to fetch the goods; the fetch selects every good at first. Item taps then add or remove goods
 * from three parallel lists and matching ShareManager keys. The submit button opens a reason
 * dialog, then a confirm dialog, and then a second ReturnTask run that posts the selection with
 * the bank fields from the form. Success sets result 23 and finishes; the back key sets result 24.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.ReturnGoodList;
import com.ralvevo.jalsalia.manage.model.ReturnGoodResult;
import com.jalsalia.sdk.middleware.model.ReturnReason;
import com.ralvevo.jalsalia.manage.model.ReturnResult;
import com.ralvevo.jalsalia.manage.model.ReturnRoadType;
import com.ralvevo.jalsalia.manage.notification.TrackingHelper;
import com.ralvevo.jalsalia.manage.service.ReturnService;
import com.ralvevo.jalsalia.util.PreferencesUtils;
import com.ralvevo.jalsalia.util.ShareManager;
import com.ralvevo.jalsalia.view.DialogListener;
import com.ralvevo.jalsalia.view.DialogViewer;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.ToastManager;
import com.ralvevo.jalsalia.view.adapter.RetrunAdapter;
import com.ralvevo.jalsalia.view.adapter.ReturnReasonAdapter;
import com.prisavia.jalsalia.R;
import com.umeng.analytics.MobclickAgent;

import com.prisavia.jalsalia.newactivity.NewReturnActivity;
import java.util.ArrayList;
import java.util.List;

/**
 * 退货页面
 */

public class ReturnActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener{
	/**
	 * Each task code is passed to ReturnTask to pick the operation and comes back from
	 * doInBackground on success. Each exception code comes back on failure. The four values must
	 * differ because they are switch case labels.
	 */
	private final static int OrderGetReturnGoodTask= 56;
	private final static int OrderGetReturnGoodException = 78;
	private final static int OrderAddReturnGoodTask = 12;
	private final static int OrderAddReturnGoodException = 34;
	private String token;
	private String order_sn;
	private ListView orderReturnListView;
	private TextView orderReturnTextView;
	private TextView orderReturnWarningTextView;
	private TextView orderRuturnReasonTextView;
	private Button orderReturnButton;
	/**
	 * goodIdList, sizeIdList and reasonList are parallel: index i in each describes the same
	 * selected good, so they must always be added to and removed from together. reasonTempList
	 * holds each distinct reason text once, for the pickers.
	 */
	private List<String> goodIdList;
	private List<String> sizeIdList;
	private List<String> reasonList;
	private List<String> reasonTempList;
	private RetrunAdapter mRetrunAdapter;
	private ReturnReasonAdapter returnReasonAdapter;
	private AlertDialog.Builder returnResasonBuilder;  
	private ReturnService mReturnService;
	private ReturnResult mReturnResult;
	private ReturnGoodResult mReturnGoodResult;
	/**
	 * Taken from the last back_road entry of the fetch and sent with the return request.
	 */
	private Integer return_type;
	/**
	 * These four fields are filled from the form in returnSubmit just before the submit task runs.
	 */
	private String name;
	private String account;
	private String bank_branch;
	private String bank_name;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_return_list);
		initViewer();
		initListener();
		
	}
	private void initViewer() {
		this.orderReturnTextView=(TextView) this.findViewById(R.id.orderReturnTextView);
		this.orderReturnListView=(ListView) this.findViewById(R.id.orderReturnListView);
		this.orderReturnWarningTextView=(TextView) this.findViewById(R.id.orderReturnWarningTextView);
		this.orderReturnButton=(Button) this.findViewById(R.id.orderReturnButton);
		Intent intent = this.getIntent();
		// The order number comes from the starting intent's extras under the key "order_sn".
		this.order_sn =  intent.getExtras().getString("order_sn");
		TextView order_return_sn = (TextView) this.findViewById(R.id.order_return_sn);
		order_return_sn.setText(""+this.order_sn);
        
        this.orderRuturnReasonTextView = (TextView) this.findViewById(R.id.orderRuturnReasonTextView);
        // Tapping this label offers reasonTempList in a single-choice dialog. The chosen text only
        // changes the label; the reason ids in reasonList change only in the submit-button dialog.
        this.orderRuturnReasonTextView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				returnReasonAdapter = new ReturnReasonAdapter(ReturnActivity.this);
				returnResasonBuilder=new AlertDialog.Builder(ReturnActivity.this);
				returnReasonAdapter.setList(reasonTempList);
				returnResasonBuilder.setIcon(android.R.drawable.ic_menu_set_as);  
				returnResasonBuilder.setTitle("退货原因");  
				// Index 0 is pre-checked when the dialog opens.
				returnResasonBuilder.setSingleChoiceItems(returnReasonAdapter, 0,    
				        new DialogInterface.OnClickListener() {      
				          @Override      
				          public void onClick(DialogInterface dialog, int which) {      
				           ReturnActivity.this.orderRuturnReasonTextView.setText(String.valueOf(returnReasonAdapter.getItem(which)));      
				           dialog.dismiss();      
				          }      
				        });   
				returnResasonBuilder.show();
			}

        	
        });
	}

	/**
	 * onCreate runs this before onStart, so the token, service and result objects exist before the
	 * first fetch task uses them.
	 */
	private void initListener() {
		this.orderReturnListView.setOnItemClickListener(this);
		this.token = PreferencesUtils.getUserToken(this);
		this.orderReturnButton.setOnClickListener(this);
		this.mRetrunAdapter =new RetrunAdapter(ReturnActivity.this);
		this.mReturnService= new ReturnService();
		this.mReturnResult= new ReturnResult();
		this.mReturnGoodResult= new ReturnGoodResult();
	}
	/**
	 * onStart runs every time the screen becomes visible. Each time, the lists are replaced with
	 * empty ones and the goods are fetched again, so the selection resets to all goods. The lists
	 * are recreated before the task starts because doInBackground only appends to them.
	 */
	protected void onStart() {
		super.onStart();
		this.goodIdList= new ArrayList<String>();
		this.sizeIdList= new ArrayList<String>();
		this.reasonList= new ArrayList<String>();
		this.reasonTempList= new ArrayList<String>();
		new ReturnTask().execute(OrderGetReturnGoodTask);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Tracking errors are caught and printed so they cannot stop onResume.
		try {
			TrackingHelper.configureAppMeasurement(this);
			TrackingHelper.startActivity(ReturnActivity.this);
			TrackingHelper.trackOtherPage("退货页面","特卖会ANDROID客户端","退货页面");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		try {
			TrackingHelper.stopActivity(ReturnActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * The form values are read here on the UI thread, before the background submit reads the
	 * fields.
	 */
	private void returnSubmit(){
		TextView nameText = (TextView) findViewById(R.id.name);
		name = nameText.getText().toString();
		TextView accountText = (TextView) findViewById(R.id.account);
		account = accountText.getText().toString();
		TextView bank_branchText = (TextView) findViewById(R.id.bank_branch);
		bank_branch = bank_branchText.getText().toString();
		TextView bank_nameText = (TextView) findViewById(R.id.bank_name);
		bank_name = bank_nameText.getText().toString();
		new ReturnTask().execute(OrderAddReturnGoodTask);
	}		
	/**
	 * One integer parameter picks the fetch or the submit, and the returned integer chooses the
	 * branch in onPostExecute. The progress dialog opens in onPreExecute and closes at the end of
	 * onPostExecute for every result.
	 */
	class ReturnTask extends AsyncTask<Integer,Integer,Integer>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SimpleProgressDialog.show(ReturnActivity.this);
		}
		@Override
		protected Integer doInBackground(Integer... params) {
			// An unknown code keeps 0 here, which onPostExecute ignores apart from closing the
			// progress dialog.
			int ret = 0;
			switch (params[0]) {
			case OrderGetReturnGoodTask:
				// The failure code is set first, so any exception in the try block leaves it as
				// the result.
				ret = OrderGetReturnGoodException;
				try {
					mReturnGoodResult = mReturnService.returnGoods(token, order_sn);
					// Every fetched good starts selected: it is appended to the parallel lists and
					// its goods id and size id are stored as ShareManager keys, which onItemClick
					// reads as the selected state.
					for(ReturnGoodList mReturnGoodList: mReturnGoodResult.goods){
						goodIdList.add(mReturnGoodList.getGoods_id());
						sizeIdList.add(mReturnGoodList.getSize_id());
						// Each good starts with its first offered reason's id, which the reason
						// chosen at submit replaces; a good with an empty reason list throws here
						// and the fetch ends as OrderGetReturnGoodException.
						reasonList.add(String.valueOf(mReturnGoodList.getReason().get(0).getId()));
						// Reason texts are kept once each: if two goods both offer the same text,
						// it appears once in the picker.
						for(ReturnReason mReturnRoadReason: mReturnGoodList.getReason()){
							if(!reasonTempList.contains(mReturnRoadReason.getReason())){
								reasonTempList.add(mReturnRoadReason.getReason());
							}
						}
						ShareManager.setString(ReturnActivity.this,mReturnGoodList.getGoods_id(),mReturnGoodList.getGoods_id());
						ShareManager.setString(ReturnActivity.this,mReturnGoodList.getSize_id(),mReturnGoodList.getSize_id());
					}
					// Only the back_type of the last entry is kept.
					for(ReturnRoadType mReturnRoadType:mReturnGoodResult.back_road){
						return_type = mReturnRoadType.back_type;
					}
					ret = OrderGetReturnGoodTask;
				} catch (Exception e) {
					// ret keeps the exception code
				}
				break;
				case OrderAddReturnGoodTask:
					ret = OrderAddReturnGoodException;
					try {
						// The three lists are joined with commas, so goods ids "11" and "12"
						// become "11,12" once the trailing comma is deleted.
						StringBuffer tempGoodIdList = new StringBuffer();
						StringBuffer tempSizeIdList = new StringBuffer();
						StringBuffer tempReasonList = new StringBuffer();
						for(String goods_id: goodIdList){
							tempGoodIdList.append(goods_id+",");
						}
						for(String size_id: sizeIdList){
							tempSizeIdList.append(size_id+",");
						}
						for(String reason: reasonList){
							tempReasonList.append(reason+",");
						}
						// This drops the final comma. An empty list would make the index -1 and
						// throw, which ends as OrderAddReturnGoodException. The button only
						// reaches submit with at least one good selected.
						tempGoodIdList.deleteCharAt(tempGoodIdList.length()-1);
						tempSizeIdList.deleteCharAt(tempSizeIdList.length()-1);
						tempReasonList.deleteCharAt(tempReasonList.length()-1);
						mReturnResult = mReturnService.returnOrder(token, return_type, order_sn, name, account, bank_branch, bank_name, String.valueOf(tempGoodIdList), String.valueOf(tempSizeIdList), String.valueOf(tempReasonList));
						ret = OrderAddReturnGoodTask;
					} catch (Exception e) {
						// ret keeps the exception code
					}
				break;
			default:
				break;
			}
			return ret;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			int resultCode = 0;
			switch (result) {
			case OrderGetReturnGoodTask:
				if (mReturnGoodResult != null) {
					orderReturnTextView.setVisibility(View.VISIBLE);
					orderReturnWarningTextView.setVisibility(View.GONE);
					orderReturnButton.setVisibility(View.VISIBLE);
					orderReturnListView.setVisibility(View.VISIBLE);
					// Each good is wrapped in a NewReturnActivity.Product_Reason_Info with only
					// its good set, in the same order as goods, so a list position matches a goods
					// index in onItemClick.
					List<NewReturnActivity.Product_Reason_Info> goodInfos = new ArrayList<NewReturnActivity.Product_Reason_Info>();
					for (ReturnGoodList good : mReturnGoodResult.goods) {
						NewReturnActivity.Product_Reason_Info info = new NewReturnActivity.Product_Reason_Info();
						info.good = good;
						goodInfos.add(info);
					}
					mRetrunAdapter.setList(goodInfos);
					orderReturnListView.setAdapter(mRetrunAdapter);
					
				} else {
					ToastManager.show(ReturnActivity.this,false,getResources().getString(R.string.OrderGetReturnGoodException));
				}
				break;
			case OrderAddReturnGoodTask:
				if (mReturnResult != null) {
					// A code of 0 counts as failure. Any other code shows the success toast and
					// returns result 23, carrying a "tag" of 0, to the caller, then finishes.
					if(mReturnResult.code==0){
						ToastManager.show(ReturnActivity.this,false,getResources().getString(R.string.OrderAddReturnGoodException));
					}else{
						resultCode = 0;
						ToastManager.show(ReturnActivity.this,true,getResources().getString(R.string.OrderAddReturnGoodTask));
						Intent intent = new Intent(ReturnActivity.this, OrderDetailActivity.class).putExtra("tag", resultCode);
						// Result 23 marks a sent return. The back key uses 24, so the caller can
						// tell the two apart.
						ReturnActivity.this.setResult(23, intent);
						ReturnActivity.this.finish();
					}
					
				} else {
					ToastManager.show(ReturnActivity.this,false,getResources().getString(R.string.OrderAddReturnGoodException));
				}
				break;
			case OrderAddReturnGoodException:
				ToastManager.show(ReturnActivity.this,false,getResources().getString(R.string.OrderAddReturnGoodException));
				break;
			case OrderGetReturnGoodException:
				ToastManager.show(ReturnActivity.this,false,getResources().getString(R.string.OrderGetReturnGoodException));
				break;
			default:
				break;
			}
			SimpleProgressDialog.dismiss();
		}

	}
	/**
	 * Toggles whether the tapped good is selected. A good counts as selected if ShareManager holds
	 * its goods id or its size id as a key. Deselecting removes both keys and the first index
	 * whose goods id and size id both match, from all three lists together so they stay aligned,
	 * and hides the marker. Selecting appends the good with its first reason's id, stores both
	 * keys and shows the marker.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(this.mReturnGoodResult.goods.get(position)!=null){
			View fView = view.findViewById(R.id.returnSelect);
			if (ShareManager.contains(ReturnActivity.this, mReturnGoodResult.goods.get(position).getGoods_id())||ShareManager.contains(ReturnActivity.this, mReturnGoodResult.goods.get(position).getSize_id())) {
				ShareManager.removeKey(ReturnActivity.this, mReturnGoodResult.goods.get(position).getGoods_id());
				ShareManager.removeKey(ReturnActivity.this, mReturnGoodResult.goods.get(position).getSize_id());
				// For example, with goods 11/size 2 at index 0 and 12/size 3 at index 1, tapping
				// good 11 removes index 0 from every list, and 12 moves to index 0.
				for (int i = 0; i < this.goodIdList.size(); i++) {
					if (TextUtils.equals(this.goodIdList.get(i), mReturnGoodResult.goods.get(position).getGoods_id())
							&& TextUtils.equals(this.sizeIdList.get(i), mReturnGoodResult.goods.get(position).getSize_id())) {
						this.goodIdList.remove(i);
						this.sizeIdList.remove(i);
						this.reasonList.remove(i);
						break;
					}
				}
				
				fView.setVisibility(View.GONE);
			} else {
				this.goodIdList.add(mReturnGoodResult.goods.get(position).getGoods_id());
				this.sizeIdList.add(mReturnGoodResult.goods.get(position).getSize_id());
				// A newly selected good starts with its first reason's id until a reason is chosen
				// at submit.
				this.reasonList.add(String.valueOf(mReturnGoodResult.goods.get(position).getReason().get(0).getId()));
					
				ShareManager.setString(ReturnActivity.this,mReturnGoodResult.goods.get(position).getGoods_id(),mReturnGoodResult.goods.get(position).getGoods_id());
				ShareManager.setString(ReturnActivity.this,mReturnGoodResult.goods.get(position).getSize_id(),mReturnGoodResult.goods.get(position).getSize_id());
				fView.setVisibility(View.VISIBLE);
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderReturnButton:
			// The reason dialog opens only when at least one good is selected; otherwise a toast
			// is shown.
			if(this.goodIdList.size()>0 && this.sizeIdList.size()>0){
				returnReasonAdapter = new ReturnReasonAdapter(this);
				returnResasonBuilder=new AlertDialog.Builder(this);
				returnReasonAdapter.setList(reasonTempList);
				returnResasonBuilder.setIcon(android.R.drawable.ic_menu_set_as);  
				returnResasonBuilder.setTitle("退货原因");  
				returnResasonBuilder.setSingleChoiceItems(returnReasonAdapter, 0,    
				        new DialogInterface.OnClickListener() {      
				          @Override      
				          public void onClick(DialogInterface dialog, int which)
				          {
				        	 // Each chosen good is sent with its own id of the chosen reason.
				        	 String chosen = returnReasonAdapter.getItem(which);
				        	 // For each selected index, this finds the good with the same goods id
				        	 // and size id and stores the id of that good's reason whose text
				        	 // matches the choice. If "X" has id 5 for that good, reasonList[i]
				        	 // becomes "5". A good that does not offer the chosen text keeps its
				        	 // earlier id.
				        	 for (int i = 0; i < reasonList.size(); i++) {
				        		 for (ReturnGoodList good : mReturnGoodResult.goods) {
				        			 if (TextUtils.equals(goodIdList.get(i), good.getGoods_id()) && TextUtils.equals(sizeIdList.get(i), good.getSize_id())) {
				        				 for (ReturnReason reason : good.getReason()) {
				        					 if (TextUtils.equals(reason.getReason(), chosen)) {
				        						 reasonList.set(i, String.valueOf(reason.getId()));
				        					 }
				        				 }
				        			 }
				        		 }
				        	 }
				        	 // The request is sent only after the user confirms in this second
				        	 // dialog; cancelling closes it and leaves the selection as it is.
				        	 DialogViewer dialogViewer = new DialogViewer(ReturnActivity.this,
			           ReturnActivity.this.getResources().getString(R.string.OrderReturnGood),new DialogListener() {
		              @Override
		              public void onFinish(Dialog dialog) {
		            	  returnSubmit();// 退货申请
		            	  dialog.cancel();
		              }
		              @Override
		              public void onCancel(Dialog dialog) {
		            	  dialog.cancel();
		              }				              
		        });
		        dialogViewer.show();
		        // The reason dialog closes right after the confirm dialog opens.
		        dialog.dismiss();
				          }      
				       });
				returnResasonBuilder.show();
			}else{
				ToastManager.show(this,false,getResources().getString(R.string.OrderAddReturnGoodNullTask));
			}
			break;
			default:
				break;
		}
		
	}
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * The back key sets result 24 with a "tag" of 10 before finishing; super.onKeyDown still runs
	 * afterwards. Any other key only goes to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				int resultCode = 10;
				Intent intent = new Intent(this, OrderDetailActivity.class).putExtra("tag", resultCode);
			    this.setResult(24, intent);
			    this.finish();
			    break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
