/*
 * Shows either a compose pane or the signed-in user's own message history, toggled by the all/self
 * buttons through the shared isleft flag that setView reads. History pages are requested with
 * sync(GET_LEVEVE_MESSAGES); the same action code is handled in onConnection, which fetches
 * through MessageService, and in onProcessData and onException, which fill selfMessages or roll
 * back the page. Paging state (page_self, isMore, isLoading) is shared by onRefresh, onLoadMore,
 * rooback and the result handlers. The CpPage object is entered, given a status, completed and
 * left as the activity starts, loads, switches tabs and stops.
 */
package com.prisavia.jalsalia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.MultiNavUserActivity;
import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.XListView;
import com.prisavia.jalsalia.view.adapter.MessagesListAdapter;
import com.jalsalia.sdk.middleware.model.MessageListResult;
import com.jalsalia.sdk.middleware.service.MessageService;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as the AddMessageView callback: adView is built with this activity, so rooback and
 * isShowCommitButton receive the compose pane's outcome and input state.
 */
public class LeaveMessageActivity extends MultiNavUserActivity implements
		XListView.IXListViewListener, View.OnClickListener, AddMessageView.MessageCallback {
	/** 其他人留言按钮 */
	private Button btn_all;
	/** 自己留言按钮 */
	private Button btn_self;
	/** 提交按钮 */
	private Button btnCommit;
	/** 返回按钮 */
	private ImageView btnBack;
	/** 自己的留言列表 */
	private XListView lst_message_self;
	/** 我的记录 */
	private List<MessageListResult> selfMessages;
	/** 是否显示添加留言页面 */
	private boolean isleft = true;
	/** 默认是1显示自己的留言 */
	private int self = 1;
	/** 获取全部和自己留言---》与self参数对应 */
	private final int GET_LEVEVE_MESSAGES = 98978912;
	/** 全部留言的当前页 */
	private int page_all = 1;
	/** 全部的截取页面留言条数 */
	private int page_size_all = 10;
	/** 自己留言的当前页 */
	private int page_self = 1;
	/** 自己的截取页面留言条数 */
	private int page_size_self = 10;
	/** viplife */
	private CpPage lp_mymsg ;

	/** 选择添加留言时的viewflipper */
	private ViewFlipper mViewFlipper;
	/** 提示没有留言信息的view */
	private View noDataView;
	/** 重新加载提示文字 */
	private TextView reloadTv;
	/** 显示消息历史图标 */
	private View historyMsgView;
	/** 添加留言的adapter view */
	private AddMessageView adView;
	
	/** 自己留言的adapter */
	private MessagesListAdapter selfAdapter;
	/** 所有人留言的adapter */
	private MessagesListAdapter allAdapter;
	/** 判断是否是更多 --false加载第一页，true 加载 第 page 页*/
	private boolean isMore = false;
	/** 用户登录产生的token值 */
	private String userToken;
	
	/** 判断是否正在 获取数据*/
	private boolean isLoading = false;
	/** 是否是第一次加载*/
	private boolean isFirstLoad = true;
	/** 是否是从service页面进入的*/
	private boolean isCallBack = false;
	/** 点击查看具体留言 逻辑 */
	private AdapterView.OnItemClickListener messageItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions count header rows, so with one header a click at position 1 maps to
			// selfMessages index 0.
			int p = lst_message_self.getHeaderViewsCount();

			// The range check drops clicks on header and footer rows, whose adjusted index falls
			// outside the list.
			if (selfMessages != null && position - p < selfMessages.size()
					&& position - p >= 0) {
				MessageListResult message = selfMessages.get(position - p);
				if (message != null) {
					Intent intent = new Intent(LeaveMessageActivity.this,
							MessageDetailActivity.class);
					intent.putExtra("message", message);
					startActivity(intent);
				}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list);
		initView();
		if(lp_mymsg == null){
			lp_mymsg = new CpPage("page_user_center_message");
		}
		//是否是从service页面跳转来的
		isCallBack = getIntent().getBooleanExtra("serviceCallBack", false);
		
		// When not logged in userToken stays null and is passed that way to getMessages; onRestart
		// refreshes it after a login.
		if(PreferencesUtils.isLogin(this)){//如果已经登录，就获取userToken
			userToken = PreferencesUtils
					.getUserToken(this);
		
		}
		// isleft starts true, so the first setView opens the compose pane, and isFirstLoad keeps
		// the keyboard from toggling then.
		setView();
		
		showKeyBoardAfterOnCreate();
	
	}
	/**
	 * 延时执行一个任务，执行时取消计时器
	 */
	private void showKeyBoardAfterOnCreate(){
		final Timer timer = new Timer();
		// The task's only action is cancelling its own timer after 550 ms, which ends the timer's
		// background thread.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				timer.cancel();
			}
		},550);
	}
	/**
	 * 初始化view
	 */
	private void initView() {
		mViewFlipper = (ViewFlipper) findViewById(R.id.mViewFlipper);
		// Passing this twice gives adView both its context and its MessageCallback.
		adView = new AddMessageView(R.layout.add_message,this,this);
		btn_all = (Button) findViewById(R.id.btn_all);
		btn_self = (Button) findViewById(R.id.btn_self);
		btnCommit = (Button) findViewById(R.id.btn_commit);
		
		lst_message_self = (XListView) findViewById(R.id.lst_message_self);
		// Pull-to-refresh is off, so new pages come only from the load-more footer, rooback and
		// the history tab.
		lst_message_self.setPullRefreshEnable(false);
		lst_message_self.setFooterHintText("上拉显示更多留言");

		btnBack = (ImageView) findViewById(R.id.btn_back);

		btn_all.setOnClickListener(this);
		btn_self.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		lst_message_self.setPullLoadEnable(true);
		lst_message_self.setXListViewListener(this);
		
		
		lst_message_self.setOnItemClickListener(this.messageItemClick);

		selfMessages = new ArrayList<MessageListResult>();
		
		// setView shows child 1 for composing and child 0 for history, so this added view is child
		// 1 when the layout declares one child.
		mViewFlipper.addView(adView.getView());
		
		historyMsgView = findViewById(R.id.message_history);
		
		noDataView = findViewById(R.id.load_fail);
		noDataView.setOnClickListener(this);
		reloadTv = (TextView) findViewById(R.id.tv_reload);
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {

		Object result = null;
		switch (action) {
		// 获取全部的留言
		case GET_LEVEVE_MESSAGES:
			MessageService messageService = new MessageService(this);
			// The page and size pair follows isleft when this runs: true takes
			// page_all/page_size_all, false takes page_self/page_size_self.
			result = messageService.getMessages(self, userToken,
					isleft ? page_all : page_self, isleft ? page_size_all
							: page_size_self);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		SimpleProgressDialog.dismiss();
		switch (action) {
		case GET_LEVEVE_MESSAGES:
			//显示自己的留言列表时处理数据
			if (isleft == false) {
				if (null != data) {
					lst_message_self.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
					onComplete();
					if (!isMore) {
						// A first-page load (isMore false) replaces the list; a load-more appends
						// to it.
						selfMessages.clear();
					}
					selfMessages.addAll((List<MessageListResult>) data);
					
					((List<MessageListResult>)data).clear();

					// Fewer than 10 rows means the first page was already short, e.g. 7 rows turn
					// load-more off.
					if (selfMessages.size() < 10) {
						// 如果总的数量不够一页 page_size 就禁止加载更多
						lst_message_self.setPullLoadEnable(false);
					} else {
						lst_message_self.setPullLoadEnable(true);
					}

					// Appends reuse the adapter; a first page, or a missing adapter, builds a new
					// one over the same selfMessages list.
					if (selfAdapter != null && isMore) {
						selfAdapter.notifyDataSetChanged();
					} else {

						selfAdapter = new MessagesListAdapter(this,
								selfMessages);
						lst_message_self.setAdapter(selfAdapter);
					
					}
					
					CpPage.status(lp_mymsg, true);
				} else {
				
					// Null data on a load-more means the end was reached; on a first load it means
					// the user has no messages.
					if (isMore) {
						onComplete();
						ToastUtils.show(LeaveMessageActivity.this, getString(R.string.list_reach_end));
						lst_message_self.setPullLoadEnable(false);
					}else{
						ToastUtils.show(LeaveMessageActivity.this, getString(R.string.no_msg_yet));
						lst_message_self.setVisibility(View.GONE);
						noDataView.setVisibility(View.VISIBLE);
						reloadTv.setText(R.string.no_msg_yet);
					}
				
					CpPage.status(lp_mymsg, false);
				
				}
			}
			CpPage.complete(lp_mymsg);
			// Clearing isLoading here lets onRefresh and onLoadMore start another request.
			isLoading = false;
			if(addStatus){
				addStatus = false;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		SimpleProgressDialog.dismiss();
		CpPage.complete(lp_mymsg);
		lst_message_self.stopRefresh();
		lst_message_self.stopLoadMore();
		
		lst_message_self.setPullLoadEnable(false);
		// Undoes the increment from onLoadMore so a retry asks for the same page, e.g. a failed
		// move from 2 to 3 returns page_self to 2.
		if (isMore && page_self > 1) {
			page_self--;
		}
		isLoading = false;
		if (!Utils.isNull(exception)) {
			// The exception message is compared with the no_relative_data string to tell an empty
			// result apart from other failures.
			if(getString(R.string.no_relative_data).equals(exception.getMessage())){
				ToastUtils.show(LeaveMessageActivity.this, getString(R.string.no_msg_yet));
			}else{
				ToastUtils.show(LeaveMessageActivity.this, getString(R.string.get_no_data));
			}
			
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		CpPage.enter(lp_mymsg);
	}
	/**
	 * 离开留言首页page
	 */
	@Override
	protected void onStop() {
	
		super.onStop();
		CpPage.leave(lp_mymsg);

	}
	/**
	 * 控制布局的显示
	 */
	private void setView() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		View view = adView.getView().findViewById(R.id.edt_title);
		// Compose mode: highlight the all button, show the commit button, focus the title field
		// and show child 1.
		if(isleft){//添加留言
			btn_self.setTextColor(getResources()
					.getColor(R.color.black));
			btn_all
					.setTextColor(getResources()
							.getColor(R.color.app_text_red));
			// The cast relies on edt_title being an EditText in the add_message layout.
			EditText title = (EditText)view;
			btnCommit.setVisibility(View.VISIBLE);
			title.requestFocus();
			//首次加载时不弹出输入法
			if(isFirstLoad){
				isFirstLoad = false;
			}else{
			
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				
			}
			mViewFlipper.setDisplayedChild(1);
			historyMsgView.setVisibility(View.GONE);
		}else{
		
			btn_self
			.setTextColor(getResources()
					.getColor(R.color.app_text_red));
			btn_all
			.setTextColor(getResources()
					.getColor(R.color.black));
			historyMsgView.setVisibility(View.VISIBLE);
			btnCommit.setVisibility(View.GONE);
		
			// History mode hides the keyboard that compose mode may have raised, using the title
			// field's window token.
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			mViewFlipper.setDisplayedChild(0);
			self = 1;
			if(PreferencesUtils.isLogin(this)){
				// A fetch starts only when nothing is cached; switching back to a filled list just
				// reports a successful status.
				if (selfMessages == null || selfMessages.isEmpty()) {
					SimpleProgressDialog.show(LeaveMessageActivity.this);
					sync(GET_LEVEVE_MESSAGES);
				}else{
					CpPage.status(lp_mymsg, true);
				}
			}else{
				// Logged-out users see the reload view with a login prompt instead of the list.
				lst_message_self.setVisibility(View.GONE);
			    noDataView.setVisibility(View.VISIBLE);
			    
			    reloadTv.setText(R.string.requset_login);
			}
			
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_fail:
			// When logged in, tapping the reload view switches to the compose pane.
			if(PreferencesUtils.isLogin(this)){
				isleft = true;
				setView();
			}else{
				reloadTv.setText(R.string.requset_login);
				Intent intent = new Intent(this,
						LoginAndRegisterActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.btn_back:
			View view = adView.getView().findViewById(R.id.edt_title);
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE
					);
			
		    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			goBackActivity();
			break;
		case R.id.btn_commit:
			//发送留言，先判断是否登录；
			if (PreferencesUtils.isLogin(this)) {
				SimpleProgressDialog.show(LeaveMessageActivity.this);

				// The send happens inside adView; its outcome is expected back through rooback.
				adView.sync(52990323);
			} else {
				DialogViewer dialogViewer = new DialogViewer(this,
						getString(R.string.check_to_login),
						new DialogListener() {

							@Override
							public void onDialogClick(Dialog dialog,
									boolean isLeftButonClick,
									boolean isRightButtonClick) {
								if (isRightButtonClick) {
									Intent intent = new Intent(
											LeaveMessageActivity.this,
											LoginAndRegisterActivity.class);
									startActivity(intent);
								}
							}
						});
				dialogViewer.show();
			}

			break;
		case R.id.btn_all:
			isleft = true;
			// Leaving or entering the page here pairs CpPage with the history tab, as onStart and
			// onStop do for the activity.
			CpPage.leave(lp_mymsg);
			setView();
			break;
		case R.id.btn_self:
			isleft = false;
			CpPage.enter(lp_mymsg);
			setView();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// isLoading blocks overlapping requests; a refresh always restarts at page 1 and replaces
		// the list.
		if (isLoading == false) {
			isMore = false;
			page_self = 1;
			lst_message_self.setPullLoadEnable(true);
			SimpleProgressDialog.show(LeaveMessageActivity.this);
			sync(GET_LEVEVE_MESSAGES);
			isLoading = true;
		}
	}

	@Override
	public void onLoadMore() {
		// A list whose size is a multiple of 10 may have more pages, e.g. 20 rows fetch page 3,
		// while 23 rows mean the last page was partial. An empty list also passes this check.
		if (selfMessages.size() % 10 == 0) {
			if (isLoading == false) {
				isMore = true;
				page_self++;
				self = 1;
				sync(GET_LEVEVE_MESSAGES);
				isLoading = true;
			}
		}else{
			MyLog.debug(LeaveMessageActivity.class, "i am in on load more");
			onComplete();
			lst_message_self.setPullLoadEnable(false);
			ToastUtils.show(this,"已到达尾页");
		}
	}
	/**
	 * 停止刷新和加载，刷新时更新刷新时间
	 */
	private void onComplete() {
		lst_message_self.stopRefresh();
		lst_message_self.stopLoadMore();
	
		// The refresh time is updated only for first-page loads, formatted as zero-padded HH:mm,
		// e.g. 9:05 becomes "09:05".
		if (!isMore) {
			Date d = new Date();

			String timeStr = (d.getHours() > 9 ? "" + d.getHours() : "0"
					+ d.getHours())
					+ ":"
					+ (d.getMinutes() > 9 ? "" + d.getMinutes() : "0"
							+ d.getMinutes());
			lst_message_self.setRefreshTime(timeStr);
		}

		if (selfMessages.size() < 10) {

		}

	}
	/** 是否添加留言成功*/
	private boolean addStatus = false;
	
	@Override
	public void rooback(boolean status) {
		// A successful send reloads the first page and switches to the history pane so the new
		// message can appear; a failed send changes nothing.
		if(status){
			addStatus= true;
			isMore = false;
			page_self = 1;
			sync(GET_LEVEVE_MESSAGES);
			isleft = false;
			adView.getView().invalidate();
			
			setView();
		}
	}
	@Override
	public void isShowCommitButton(boolean b) {
		if(b){
			btnCommit.setEnabled(true);
		}else{
			btnCommit.setEnabled(false);
		}				
	}
	@Override
	protected void onRestart() {
		//判断是否登录重置页面
		if (PreferencesUtils.isLogin(this)) {
			userToken = PreferencesUtils
					.getUserToken(this);
			lst_message_self.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
		setView();
		super.onRestart();
	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// Back is routed through goBackActivity so the service result is set before finishing.
			goBackActivity();
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}
	
	
	/**
	 * back前对关于返回做的一些动作
	 * 1、如果是从service返回，就返回给service页面消息
	 * 2、关闭留言页面
	 */
	private void goBackActivity(){
		// RESULT_OK is returned only when the starter passed serviceCallBack as true.
		if(isCallBack){//如果是从service页面跳转过来的
			this.setResult(RESULT_OK);
		}
		this.finish();
	
	}
	
}
