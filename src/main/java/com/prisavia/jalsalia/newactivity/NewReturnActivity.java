/*
 * Runs the screen where a user returns goods from an order, in three stages (product list, refund
 * path, success) shown as pages of a ViewFlipper. Intent extras supply the order number and a
 * ReturnGoodResult, from which it builds one Product_Reason_Info per non-zero-price good. A
 * product counts as selected only while its reason is non-null, and reasons are picked through
 * ReasonListDialog for one product or for all. Submitting first runs the GET_RETURN_MONEY action
 * and moves to Path, then confirming runs RETURN and shows the return address on Succeed. Back
 * steps one stage back or finishes with a Return_Result extra.
 */
package com.prisavia.jalsalia.newactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.BottomListDialog;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.adapter.RetrunAdapter;
import com.jalsalia.sdk.middleware.model.OrderReturnAdd;
import com.jalsalia.sdk.middleware.model.OrderReturnMoneyResult;
import com.jalsalia.sdk.middleware.model.OrderReturnResult;
import com.jalsalia.sdk.middleware.model.ReturnGoodList;
import com.jalsalia.sdk.middleware.model.ReturnGoodResult;
import com.jalsalia.sdk.middleware.model.ReturnReason;
import com.jalsalia.sdk.middleware.model.ReturnRoadType;
import com.jalsalia.sdk.middleware.service.ReturnService;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own listener for clicks, checkbox changes and list item clicks. The network
 * actions run through onConnection, and their outcome is handled in onProcessData or onException.
 */
public class NewReturnActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	
	
	/**
	 * 进程状态变量(用于流程控制)
	 * List:返回初始状态(可以多选)
	 * Path:返回物流方式选择界面
	 * Succeed:提交返回申请界面
	 */
	private Proc process = Proc.List;

	
	/**
	 * The flipper's children are taken as list, path and success pages in that order, because each
	 * stage change moves exactly one step with showNext or showPrevious.
	 */
	private ViewFlipper flipper;
	private TextView orderTitle;
	private TextView orderReturnButton;
	private CheckBox all_select;
	private ListView orderReturnListView;
	
	/**
	 * Also used by ReasonListDialog to inflate its rows and title.
	 */
	private LayoutInflater inflater;
	
	
	/**
	 * 切换页面动画组
	 */
	private TranslateAnimation leftin, leftout;
	/**
	 * Forward moves pair rightin with leftout, and backward moves pair leftin with rightout, so
	 * pages slide in the direction of travel.
	 */
	private TranslateAnimation rightin, rightout;
	
	private String mOrderSn;
	private String mToken;
	private OrderReturnResult mReturnResult;
	
	/**
	 * Read from the intent. It supplies back_road for the default path, goods for the list and
	 * order_return_add for the success page.
	 */
	private ReturnGoodResult mReturnGoodResult;
	private ReturnService mReturnService;
	
	/** 此数据包含了用户勾选的所有产品信息和对应的退货原因(reason!=null) */
	private List<Product_Reason_Info> return_info;
	
	/**
	 * 全局的默认数据源，用于显示原因对话框初始时显示的默认退货原因列表。
	 */
	private List<ReturnReason> reasonDefaultList = new ArrayList<ReturnReason>();
	
	/**
	 * 临时数据源，用于显示原因选择框。可读写，但应注意保持初始数据的不变性
	 */
	private List<ReturnReason> reasonTempList = new ArrayList<ReturnReason>();

	/** 用于退货原因的数据结构 */
	public static class Product_Reason_Info {
		/**
		 * The good as received. Its own reason list feeds the per-product dialog.
		 */
		public ReturnGoodList good;
		/**
		 * Null means the product is not selected for return.
		 */
		public ReturnReason reason;
	}
	
	/** 记录用户操作对话框前选择的产品 */
	private int current_product_index;
	
	/** 选择全部 */
	private Boolean returnAllTag = false;
	
	/** Action : 所有产品 */
	private final int INDEX_ALL = -1;

	/** Action : 提交退货申请表单 */
	private static final int RETURN = R.id.orderButton;
	
	/** Action : 获取订单退货金额 */
	private static final int GET_RETURN_MONEY = 7;
	/**
	 * Stays null until a GET_RETURN_MONEY reply arrives with code SUCCESS_CODE. Only the Path
	 * stage reads it, to choose the refund text.
	 */
	private OrderReturnMoneyResult returnMoneyModel=null;
	/** 判断成功标签码 */
	private static final int SUCCESS_CODE = 1;
	
	private TextView mAddressView;
	private TextView mConsigneeView;
	private TextView mPostCodeView;
	private TextView mPhoneView;
	/**
	 * Taken from the first back_road entry whose back_type Utils.isNull does not flag; if none
	 * passes, the last entry's values remain.
	 */
	private Integer return_type;
	private String return_type_name;

	private RetrunAdapter productAdapter;
	
	public static final Object SUC = new Object();
	
	/**
	 * Page-logging objects are created once in onCreate; lp_mymsg is entered in initData when an
	 * order number exists.
	 */
	private CpPage lp_mymsg;
	private CpPage lp_success;
	private CpPage lp_path;
	
	/**
	 * initUI must run before setUIStatusByProcess and initData, because both write to the views it
	 * looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_return_list_new);
		
		if (lp_mymsg == null) {
			lp_mymsg = new CpPage("page_weipintuan_withdrawal_order");
		}
		if (lp_success == null) {
			lp_success = new CpPage("page_te_reject_success");
		}
		if (lp_path == null) {
			lp_path = new CpPage("page_te_reject_way");
		}
		
		initUI();
		// Here the old stage is already List, so this only sets the title and button without
		// flipping a page.
		setUIStatusByProcess(Proc.List);
		
		// Get Service
		mReturnService = new ReturnService(this);
		
		initData();
	}
	

	@SuppressWarnings("unchecked")
	private void initUI() {
		
		inflater = LayoutInflater.from(this); /* 用于加载对话框列表框 */
		
		orderTitle = (TextView) findViewById(R.id.orderTitle);

		orderReturnButton = (TextView) findViewById(R.id.okButton);
		orderReturnButton.setVisibility(View.VISIBLE);

		flipper = (ViewFlipper) findViewById(R.id.flipper);

		// CheckBox all_select
		all_select = (CheckBox) findViewById(R.id.all_select);
		orderReturnListView = (ListView) this.findViewById(R.id.orderReturnListView);
		
		findViewById(R.id.return_info_des).setOnClickListener(this);
		findViewById(R.id.go_home_btn).setOnClickListener(this);
		orderReturnButton.setOnClickListener(this);
		orderReturnListView.setOnItemClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		// set checkbox select
		all_select.setOnCheckedChangeListener(this);
		/* 初始化切换动画 */
		leftin = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		// Each animation lasts 250 ms. leftin, for example, slides a page from one parent width to
		// the left into place.
		leftin.setDuration(250);

		leftout = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		leftout.setDuration(250);

		rightin = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		rightin.setDuration(250);

		rightout = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		rightout.setDuration(250);
		
		mAddressView = (TextView) findViewById(R.id.return_info_address);
		mConsigneeView = (TextView) findViewById(R.id.return_info_consignee);
		mPostCodeView = (TextView) findViewById(R.id.return_info_postcode);
		mPhoneView = (TextView) findViewById(R.id.return_info_phone);
		
		TextView tips = (TextView) findViewById(R.id.return_notice_tips);
		tips.setText(Html.fromHtml(getString(R.string.return_notice_content2)));
		
		findViewById(R.id.flow_view).setOnClickListener(this);
	}
	
	@SuppressWarnings("unchecked")
	private void initData () {
		
		// Bundle extras "Ordersn" and "ReturnGoodResult" drive everything. Without extras, no
		// adapter is set and no data is loaded.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		if (bundle != null) {
			mToken = PreferencesUtils.getUserToken();
			this.mOrderSn = bundle.getString("Ordersn");
			this.mReturnGoodResult = (ReturnGoodResult)bundle.getSerializable("ReturnGoodResult");
			
			// 设置退货的默认退货方式
			if (mReturnGoodResult != null) {
				if (this.mReturnGoodResult.back_road != null) {
					for (ReturnRoadType back_road :this.mReturnGoodResult.back_road) {
						return_type = back_road.back_type;
						return_type_name = back_road.back_type_name;
						if (!Utils.isNull(return_type)) {
							break;
						}
					}
				}
				
				if (this.mReturnGoodResult.goods != null) {
					// 设置返回的退货商品数据
					List<ReturnGoodList> goods = this.mReturnGoodResult.goods;
					List<Product_Reason_Info> pri_list = new ArrayList<Product_Reason_Info>();
					// 赋值全局默认数据源
					for (int index = 0; index < goods.size(); index++) {
						ReturnGoodList good = goods.get(index);
						
						// 默认数据源赋值
						if (this.reasonDefaultList.isEmpty() && good.getReason() != null && !good.getReason().isEmpty()) {
							this.reasonDefaultList.addAll(good.getReason());
						}// end of 默认数据源赋值
						
						// Price is compared as the exact string "0.00", so "0" or "0.0" would
						// still be listed. Positions in return_info therefore differ from
						// positions in goods, and every tag and index below refers to return_info.
						if (!good.getPrice().equals("0.00")) {	//只显示非0元的商品
							// 实际的数据源
							Product_Reason_Info pri = new Product_Reason_Info();
							pri.good = good;
							
							// 全选勾选时默认一个产品赋值一个退货理由
							if (this.returnAllTag && good.getReason() != null && !good.getReason().isEmpty()) {
								pri.reason = good.getReason().get(0);
							}
							pri_list.add(pri);
						}
					}
					// return_info is only assigned when goods is non-null.
					this.return_info = pri_list;	//商品信息
				}
				
				// 设置Adapter
				productAdapter = new RetrunAdapter(this);
				productAdapter.setCheckListener(this);
				productAdapter.setList(this.return_info);
				orderReturnListView.setAdapter(productAdapter);
				
				if (this.return_type_name != null) {
					((TextView)findViewById(R.id.path)).setText(this.return_type_name);
				}
				
				// 全选勾选时显示退货理由列表
				if (this.returnAllTag) {
					
					// Sets the box without firing onCheckedChanged, which would otherwise reopen
					// the reason dialog.
					checkIgnore(all_select, true);
					
					showAllSelector();
				}
				
			}
		}
		// The page view is logged only when an order number is present.
		if (!TextUtils.isEmpty(mOrderSn)) {
			CpPage.enter(lp_mymsg);
		}
	}
	
	/**
	 * Detaching the listener around setChecked stops onCheckedChanged from reacting to changes the
	 * code makes itself. The handler calls this on the same button, so without it each
	 * programmatic change would run the handler again.
	 */
	private void checkIgnore(CompoundButton cb, boolean ischeck) {
		cb.setOnCheckedChangeListener(null);
		cb.setChecked(ischeck);
		cb.setOnCheckedChangeListener(this);
	}

	@SuppressWarnings("unchecked")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Wallet info is hidden on any back press before the stage is examined.
			findViewById(R.id.path_vipwalletinfo).setVisibility(View.GONE);
			switch (this.process) {
			case List:
				goBack(false);
				break;
			case Path:
				setUIStatusByProcess(Proc.List);
				break;
			case Succeed:
				goBack(true);
				break;
			default:
				break;
			}
			break;
		case R.id.okButton:
			switch (this.process) {
			case List:
				// Counts products that have a reason, which is what "selected" means here.
				int return_amount = 0;
				for (Product_Reason_Info pri : return_info) {
					if (pri.reason != null) {
						return_amount++;
					}
				}
				
				// With the select-all flag set, every product needs a reason; for example, 2 of 3
				// gives a toast. Otherwise at least one is required before the refund amount is
				// requested.
				if (this.returnAllTag && return_amount < this.return_info.size()) {
					ToastUtils.show(this, getString(R.string.OrderReturnGoodList));
				} else if (!this.returnAllTag && return_amount == 0) {
					ToastUtils.show(this, getString(R.string.OrderAddReturnGoodNullTask));
				} else {
					async(GET_RETURN_MONEY);
				}
				break;
			case Path:
				// The RETURN result is handled in onProcessData or onException, and both dismiss
				// this progress dialog.
				SimpleProgressDialog.show(getActivity());
				async(RETURN);
				break;
			default:
				break;
			}
			break;
		case R.id.flow_view:
			returnFlowView();
			break;
		case R.id.go_home_btn:
			goHomeView();
			break;
		case R.id.return_info_des:
			returnFlowView();
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	private void returnFlowView() {
		Intent returnIntent = new Intent(this, ReturnInfoActivity.class);
		startActivity(returnIntent);
	}

	/**
	 * A checkbox never keeps the user's direct click. Checking is reverted and opens the reason
	 * dialog, and the box becomes checked only when the adapter refreshes from a non-null reason.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.returnSelect:
			/***************************************************
			 * 单个原因
			 * 1、判断是否做出取消操作，若正在处于全选状态下则进行回滚并提示
			 * 2、为others项保持相同的反应，即选择后进入原因选择框
			 **************************************************/
			Object tag = buttonView.getTag();
			// 选中
			if (isChecked) {
				// Reverted to unchecked until a reason is actually chosen in the dialog.
				checkIgnore(buttonView, false);
				if (!this.returnAllTag && tag instanceof Integer) {
					showSelectorByIndex((Integer)tag);
				}
			} else {
				// 当前正在执行全选退货操作中，无法更改单个项目
				if (this.returnAllTag) {
					checkIgnore(buttonView, true);
					ToastUtils.show(this, getString(R.string.OrderReturnGoodList));
				} else {
					if (tag instanceof Integer) {
						// The row tag is the product's position in return_info, and clearing its
						// reason deselects it.
						return_info.get((Integer)tag).reason = null;
						invalidateCheckStatus();
					}
					
					// Logs the deselection as order_goodsId_0_-99.
					if(!TextUtils.isEmpty(mOrderSn) && Utils.notNull(return_info.get((Integer)tag))&&Utils.notNull(return_info.get((Integer)tag).good)){
						CpEvent.trig("active_te_reject_judge", mOrderSn+"_"+return_info.get((Integer)tag).good.getGoods_id()+"_0_-99", false);
					}
				}
			}
			break;
		case R.id.all_select:
			
			// 选中全选
			if (isChecked) {
				// Left unchecked here; invalidateCheckStatus checks it once every product has a
				// reason.
				checkIgnore(buttonView, false);
				if (!this.returnAllTag) {
					showAllSelector();
				}
			} else {
				// 取消全选
				if (this.returnAllTag) {
					// 回滚退货选择
					checkIgnore(buttonView, true);
					ToastUtils.show(this, getString(R.string.OrderReturnGoodList));
				} else {
					// Unchecking select-all clears every product's reason.
					for (Product_Reason_Info pri : return_info) {
						pri.reason = null;
					}
					invalidateCheckStatus();
					
					if(!TextUtils.isEmpty(mOrderSn)){
						CpEvent.trig("active_te_allreject_judge_click", mOrderSn+"_0_-99", false);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Tapping a row toggles it: with no reason it opens that product's reason dialog, and with a
	 * reason it clears it.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.orderReturnListView:
			
			Product_Reason_Info product = this.return_info.get(position);
			
			if(product.reason == null) {
				showSelectorByIndex(position);
			} else {
				product.reason = null;
				invalidateCheckStatus();
				
				if(!TextUtils.isEmpty(mOrderSn) && Utils.notNull(product.good)){
					CpEvent.trig("active_te_reject_judge", mOrderSn+"_"+product.good.getGoods_id()+"_0_-99", false);
				}

			}
			break;
		default:
			break;
		}
	}
	
	/************************************************************
	 * 每次退货理由Action后，调用此方法以刷新界面Checkbox和真实数据之间的对比
	 ***********************************************************/
	private void invalidateCheckStatus() {
		// all_select is checked only when no product lacks a reason, so an empty list also yields
		// checked.
		boolean isAllCheck = true;
		for (Product_Reason_Info pri : return_info) {
			if (pri.reason == null) {
				isAllCheck = false;
				break;
			}
		}
		checkIgnore(all_select, isAllCheck);
		// Resets the adapter's list so row checkboxes redraw from the reasons.
		productAdapter.setList(return_info);
	}

	/**************************************************************
	 * 设置"当前进程"，进而改变UI状态以及进行相应流程动作
	 *************************************************************/
	private void setUIStatusByProcess(Proc process) {
		// The previous stage decides whether and which way to flip. Only moves between adjacent
		// stages flip, so List to Succeed would change the texts without moving the page.
		final Proc older = this.process;
		this.process = process;
		
		// Title, Buttons Visibled, Flipper等操作
		switch(process) {
		case List:
			this.orderTitle.setText(R.string.order_return);
			this.orderReturnButton.setVisibility(View.VISIBLE);
			this.orderReturnButton.setText(R.string.wallet_edit_submit);
			if (older == Proc.Path) {
				flipper.setInAnimation(leftin);
				flipper.setOutAnimation(rightout);
				flipper.showPrevious();
			}
			break;
		case Path:
			this.orderTitle.setText(R.string.order_return);
			this.orderReturnButton.setVisibility(View.VISIBLE);
			this.orderReturnButton.setText(R.string.ensure);

			// Example: money 10 and surplus 5 shows the combined path and wallet info; money 10
			// and surplus 0 shows the own-way path; money 0 and surplus 5 shows the wallet path.
			// When both are 0, the path text set in initData remains.
			if(this.returnMoneyModel != null){
				if(this.returnMoneyModel.getReturn_money()>0&&this.returnMoneyModel.getReturn_surplus()>0){
					((TextView)findViewById(R.id.path)).setText(getString(R.string.order_return_ownway_vipwallet));
					findViewById(R.id.path_vipwalletinfo).setVisibility(View.VISIBLE);
				}else if(this.returnMoneyModel.getReturn_money()>0&&this.returnMoneyModel.getReturn_surplus()==0){
					((TextView)findViewById(R.id.path)).setText(getString(R.string.order_return_toownway));
					findViewById(R.id.path_vipwalletinfo).setVisibility(View.GONE);
				}else if(this.returnMoneyModel.getReturn_surplus()>0&&this.returnMoneyModel.getReturn_money()==0){
					((TextView)findViewById(R.id.path)).setText(getString(R.string.order_return_tovipwallet));
					findViewById(R.id.path_vipwalletinfo).setVisibility(View.VISIBLE);
				}				
			}
			
			if (older == Proc.List) {
				flipper.setInAnimation(rightin);
				flipper.setOutAnimation(leftout);
				flipper.showNext();
			}
			break;
		case Succeed:
			findViewById(R.id.path_vipwalletinfo).setVisibility(View.GONE);
			this.orderTitle.setText(R.string.return_succeed_title);
			this.orderReturnButton.setVisibility(View.GONE);
			if (older == Proc.Path) {
				flipper.setInAnimation(rightin);
				flipper.setOutAnimation(leftout);
				flipper.showNext();
			}
			break;
		default:
			break;	
		}
		
		
	}

	/**
	 * reasonTempList now points at the same list object as reasonDefaultList, so changing the temp
	 * list would change the default.
	 */
	private void showAllSelector() {		
		reasonTempList = reasonDefaultList;
		this.current_product_index = INDEX_ALL;
		// showDialog builds the dialog once per id through onCreateDialog, and onPrepareDialog
		// hands it reasonTempList before every showing.
		showDialog(R.id.orderReturnListView);
	}
	
	/**
	 * The dialog lists this product's own reasons, so the chosen position indexes the same list in
	 * ReasonListDialog.onItemClick.
	 */
	private void showSelectorByIndex(int position) {
		this.current_product_index = position;
		this.reasonTempList = this.return_info.get(position).good.getReason();
		showDialog(R.id.orderReturnListView);
	}

	/**
	 * Wallet info is hidden for every key, not only back. Back is consumed at each stage: it
	 * finishes from List and Succeed and steps back from Path.
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		
		// 清除wallet
		findViewById(R.id.path_vipwalletinfo).setVisibility(View.GONE);
				
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (this.process) {
			case List:
				goBack(false);
				return true;
			case Path:
				setUIStatusByProcess(Proc.List);
				return true;
			case Succeed:
				goBack(true);
				return true;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onStop() {
		super.onStop();
		switch (this.process) {
		case List:
			break;
		default:
			break;
		}
	}
	
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case R.id.orderReturnListView:
			dialog = new ReasonListDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	@Deprecated
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case R.id.orderReturnListView:
			if (dialog instanceof ReasonListDialog) {
				((ReasonListDialog)dialog).setData(this.reasonTempList);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a progress dialog, then builds comma-separated lists in return_info order from
	 * selected products only, so list positions line up across the parameters. GET_RETURN_MONEY
	 * returns its RestResult, while RETURN stores its reply in mReturnResult and returns null.
	 */
	public Object onConnection(int action, Object... params) throws Exception {
		RestResult<OrderReturnMoneyResult> goodResult = null;
		SimpleProgressDialog.show(this);
		switch (action) {
		case GET_RETURN_MONEY:
			StringBuffer mamounts_ids = new StringBuffer();
			StringBuffer msize_ids = new StringBuffer();
			
			for (Product_Reason_Info pri : return_info) {
				if (pri.reason != null) {
					mamounts_ids.append(pri.good.getAmount() + ",");
					msize_ids.append(pri.good.getSize_id() + ",");
				}
			}		
			
			// 去掉数据中的最后一个逗号","
			mamounts_ids.deleteCharAt(mamounts_ids.length() - 1);
			// Drops the trailing comma, for example "2,1," becomes "2,1". This assumes at least
			// one product is selected.
			msize_ids.deleteCharAt(msize_ids.length() - 1);
			
			// Size ids are passed before amounts.
			goodResult = mReturnService.getOrderReturnMoney(mToken,
					mOrderSn, String.valueOf(msize_ids),String.valueOf(mamounts_ids));

			return goodResult;
		case RETURN:
			StringBuffer amounts_ids = new StringBuffer();
			StringBuffer size_ids = new StringBuffer();
			StringBuffer reason_ids = new StringBuffer();
			
			for (Product_Reason_Info pri : return_info) {
				if (pri.reason != null) {
					amounts_ids.append(pri.good.getAmount() + ",");
					size_ids.append(pri.good.getSize_id() + ",");
					// Reason ids line up by position with size ids and amounts.
					reason_ids.append(pri.reason.getId() + ",");
				}
			}
			
			// 去掉数据中的最后一个逗号","
			amounts_ids.deleteCharAt(amounts_ids.length() - 1);
			size_ids.deleteCharAt(size_ids.length() - 1);
			reason_ids.deleteCharAt(reason_ids.length() - 1);	
			
			// The stored login name is sent with the return request.
			String userName = PreferencesUtils.getStringByKey(this, "user_login_name");
			
			mReturnResult = mReturnService.returnOrder(mToken, mOrderSn,
					userName, String.valueOf(size_ids),
					String.valueOf(reason_ids), String.valueOf(amounts_ids));
			
			break;
		default:
			break;
		}
		return null;
	}
	
	public void onProcessData(int action, Object data, Object... params) {
		SimpleProgressDialog.dismiss();
		switch (action) {
		case GET_RETURN_MONEY:
			// If the reply is missing or not SUCCESS_CODE, returnMoneyModel keeps its previous
			// value, and the screen still moves to Path.
			if (data != null) { // 返回
				@SuppressWarnings("unchecked")
				RestResult<OrderReturnMoneyResult> returnMoneyResult  = (RestResult<OrderReturnMoneyResult>) data;
				if (returnMoneyResult.code == SUCCESS_CODE) { // 成功
					this.returnMoneyModel = returnMoneyResult.data;
				}
			}
			
			setUIStatusByProcess(Proc.Path);			
			break;
		case RETURN:

			// Any non-zero code counts as success here, unlike the SUCCESS_CODE check used for the
			// refund amount.
			if (mReturnResult != null && mReturnResult.code != 0) {
				if(!Utils.isNull(return_type)) {
				}
				setUIStatusByProcess(Proc.Succeed);
				
				// Address fields are filled only when the intent's result carried
				// order_return_add.
				if (Utils.notNull(this.mReturnGoodResult)) {
					if (this.mReturnGoodResult.order_return_add != null) {
						OrderReturnAdd address = this.mReturnGoodResult.order_return_add;
						
						mConsigneeView.setText(address.getConsignee());
						mAddressView.setText(address.getAddress());
						mPostCodeView.setText(address.getCode());
						mPhoneView.setText(address.getTel());
					}
				}
			} else {
				ToastUtils.show(this, getResources().getString(R.string.OrderAddReturnGoodException));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Both actions end in the same failure toast, and the stage does not change.
	 */
	public void onException(int action, Exception exception, Object... params) {
		SimpleProgressDialog.dismiss();
		switch (action) {
		case GET_RETURN_MONEY:
		case RETURN:
			SimpleProgressDialog.dismiss();
			ToastUtils.show(this, getResources().getString(R.string.OrderAddReturnGoodException));
			break;
		default:
			break;
		}
	}
	
	/**
	 * RESULT_OK is set in every case; Return_Result is true only when leaving from Succeed.
	 */
	private void goBack(Boolean result) {
		Intent intent = new Intent();
		intent.putExtra("Return_Result", result);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	/***************************************************
	 * 退货原因框继承BottomListDialog框
	 * 需要父窗口送入临时数据源 @see setData(...)
	 * 赋值临时数据源 @see onPrepareDialog(int, Dialog)
	 **************************************************/
	private class ReasonListDialog extends BottomListDialog<ReturnReason> {
		private ReasonListDialog(Activity context) {
			super(context);
		}

		/**
		 * position indexes the list handed over in onPrepareDialog: the product's own reasons for
		 * a single product, or reasonDefaultList for all of them.
		 */
		protected void onItemClick(AdapterView<?> parent, View view,
				int position, ReturnReason item) {
			String cpreason = null;
			if (NewReturnActivity.this.current_product_index != NewReturnActivity.this.INDEX_ALL) {
				Product_Reason_Info pri = NewReturnActivity.this.return_info.get(NewReturnActivity.this.current_product_index);
				// Logs the choice as order_goodsId_1_reasonText.
				pri.reason = pri.good.getReason().get(position);
				if(!TextUtils.isEmpty(mOrderSn) && Utils.notNull(pri.good)){
					cpreason = pri.reason.getReason();
					CpEvent.trig("active_te_reject_judge", mOrderSn+"_"+pri.good.getGoods_id()+"_1_"+cpreason, true);

				}

			} else {
				// Every product receives the same ReturnReason object from the default list. The
				// logged text is the reason from the last iteration, and stays null if the list is
				// empty.
				for (Product_Reason_Info pri : NewReturnActivity.this.return_info) {
					// 引用默认数据源中的对象
					pri.reason = NewReturnActivity.this.reasonDefaultList.get(position);
					cpreason = pri.reason.getReason();
				}
				if(!TextUtils.isEmpty(mOrderSn)){
					CpEvent.trig("active_te_allreject_judge_click", mOrderSn+"_1_"+cpreason, true);
				}
				
			}
			// Refreshing moves the all_select box and the row checkboxes to match the new reasons
			// before the dialog closes.
			NewReturnActivity.this.invalidateCheckStatus();
			dismiss();
		}

		@Override
		protected View getView(int position, View convertView, ReturnReason item,ViewGroup parent) {
			// Rows are reused. Only a TextView row gets its text and position tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.sellwin_item1, parent, false);
			} 
			if (convertView instanceof TextView) {
				TextView tv = (TextView) convertView;
				tv.setTag(Integer.valueOf(position));
				tv.setText(item.getReason());
			}

			return convertView;
		}

		@Override
		protected View getTitleView(ViewGroup parent) {
			// Each showing builds a fresh title view.
			return inflater.inflate(R.layout.dialog_title_label2, parent,false);
		}
	}
	
	/**
	 * The order of these values matches the flipper's page order, which the forward and backward
	 * flips rely on.
	 */
	private enum Proc {
		List,Path,Succeed
	}
}
