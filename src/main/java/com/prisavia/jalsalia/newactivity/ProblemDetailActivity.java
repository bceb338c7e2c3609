/*
 * Shows one help question and its answer, looked up by the "qs_id" intent extra, under a
 * collapsible list of contact channels. onCreate hides the content and starts LoadTask, which
 * shows a progress dialog and calls ACSService off the main thread. On code "200" it hands the
 * result to initUi; on any other outcome it shows the fail layout, with a retry that starts a new
 * LoadTask. initUi adds a header row and one row for each channel whose flag is "1", then
 * collapses the list to that header. Leaving a message while logged out goes through login first,
 * and a RESULT_OK from that path is passed back to the caller when the page closes.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.MultiNavUserActivity;
import com.prisavia.jalsalia.common.Constants;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.middleware.model.ProblemDetail;
import com.jalsalia.sdk.middleware.model.ProblemDetailResult;
import com.jalsalia.sdk.middleware.service.ACSService;
import com.jalsalia.sdk.viplog.LogConfig;

/**
 * 描述：“客服中心”－》“常见问题”列表－》“问题详情”页面
 */

public class ProblemDetailActivity extends MultiNavUserActivity implements View.OnClickListener {

	private ProblemDetailResult problemDetailResult;
	private LinearLayout acs_list;
	private LinearLayout problem_detail_ll;
	private View load_fail_layout;

	/**
	 * Row labels by index: 0 online service, 1 leave message, 2 phone. replaceTitle appends a
	 * suffix that starts with a space, and getChildView colours the text from that space onward
	 * red.
	 */
	private String[] titles = { "在线客服", "留言反馈", "咨询电话" };
	/**
	 * Request code for the feedback screen opened after a login; RESULT_OK from it sets
	 * isCallBack.
	 */
	private static final int REQUEST_PROBLEM_DETAIL = 110;

	private String qs_id;
	private String org;

	/**
	 * These two span instances are set on the title of every child row built by getChildView:
	 * black before the first space, red from it to the end.
	 */
	ForegroundColorSpan red = new ForegroundColorSpan(Color.parseColor("#e33123"));
	ForegroundColorSpan black = new ForegroundColorSpan(Color.parseColor("#3f3f3f"));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.problem_detail);
		// qs_id is both the query key for ACSService and the first half of getPageParamValue.
		qs_id = this.getIntent().getStringExtra("qs_id");
		problem_detail_ll = (LinearLayout) findViewById(R.id.problem_detail_ll);
		// The content stays hidden until initUi succeeds, so a failed load shows only the fail
		// layout.
		problem_detail_ll.setVisibility(View.GONE);
		load_fail_layout = findViewById(R.id.load_fail);
		// onPostExecute runs later on the main thread, after onCreate returns, so the header set
		// up below is ready when the result arrives.
		new LoadTask().execute();
		initHeader();
		org = LogConfig.self().takeInfo("problem_origin");
	}
	
	/** 初始化header标题 */
	private void initHeader() {
		TextView headerTile = (TextView)findViewById(R.id.vipheader_title);
		headerTile.setText(R.string.account_jalsalia_problem_detail);
		View back = findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the page from a successful result; the header view is added first so it is child 0,
	 * which hideAllSubView keeps visible.
	 */
	private void initUi(ProblemDetailResult problemDetailResult) {
		acs_list = (LinearLayout) findViewById(R.id.acs_list);
		problem_detail_ll.setVisibility(View.VISIBLE);
		ProblemDetail problemDetail = problemDetailResult.getResult();
		TextView title = (TextView) findViewById(R.id.acs_detail_item_title);
		TextView content = (TextView) findViewById(R.id.acs_detail_item_content);
		title.setText(problemDetail.getQs_content());
		content.setText(problemDetail.getQs_answer());

		acs_list.addView(getGroupView());
		//将推荐的标注出来
		if(null != problemDetail.getQs_service_style()){
			replaceTitle(Integer.parseInt(problemDetail.getQs_service_style()));
		}
		load_fail_layout.setVisibility(View.GONE);
		// Records whether any channel row was added; with none, the whole contact section is
		// hidden.
		boolean isShowAcsList = false;
		// 显示在线客服按钮
		if (problemDetail.getQs_service_zx_flag().equals("1")) {
			View onLineServiceView = getChildView(titles[0]);
			onLineServiceView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clickItem(1);
				}
			});
			acs_list.addView(onLineServiceView);
			isShowAcsList = true;
		}
		//显示留言反馈
		if(problemDetail.getQs_service_ly_flag().equals("1")){
			View leave_message = getChildView(titles[1]);
			leave_message.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clickItem(2);
				}
			});
			acs_list.addView(leave_message);
			isShowAcsList = true;
		}
		//显示联系电话
		if (problemDetail.getQs_service_dh_flag().equals("1")) {
			// The phone row uses its own layout and adds the service hours in smaller grey text.
			View contactPhoneNumView = getPhoneChildView(titles[2]);
			contactPhoneNumView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clickItem(3);					
				}
			});
			acs_list.addView(contactPhoneNumView);
			isShowAcsList = true;
		}
		// With at least one row, the list starts collapsed, so only the header shows until it is
		// tapped.
		if (isShowAcsList) {
			findViewById(R.id.acs_question_list).setVisibility(View.VISIBLE);
			hideAllSubView();
		}else{
			findViewById(R.id.acs_question_list).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Maps row codes to actions: 1 online service, 2 leave message, 3 phone; any other code does
	 * nothing.
	 */
	private void clickItem(int code) {
		switch (code) {
		case 1:
			this.launchAIService();
			break;
		case 2:
			boolean status = PreferencesUtils.isLogin(this);
			// When logged out, login opens with request code 224; onActivityResult opens feedback
			// in callback mode when login returns result 10.
			if (!status) {
				Intent intent = new Intent(this, LoginAndRegisterActivity.class);
				startActivityForResult(intent, 224);
			} else {
				this.launchLeaveMessage(false);			
			}
			break;
		case 3:
			this.callCustomerPhone();
			break;
		default:
			break;
		}
	}

	/**
	 * Appends the marker to one title: 0 to the leave-message label, 1 to the online label; other
	 * values change nothing.
	 */
	private void replaceTitle(int type){
		switch (type) {
		case 0:
			//留言反馈
			titles[1] += " (推荐)";
			break;
		case 1:
			//在线客服推荐
			titles[0] += " (推荐)";
			break;

		default:
			break;
		}
	}
	
	/**
	 * Set when the feedback screen opened after a login returns RESULT_OK; goBackActivity then
	 * reports RESULT_OK to the caller.
	 */
	private boolean  isCallBack = false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 10 on request 224 means login finished, so feedback opens in callback mode and
		// its result is tracked.
		if (resultCode == 10 && requestCode == 224) {
			this.launchLeaveMessage(true);
		}
		if(requestCode == REQUEST_PROBLEM_DETAIL && resultCode == RESULT_OK){
			isCallBack = true;
		}
	}

	
	private void launchAIService() {
		Intent ol_acs = new Intent(this, SimpleWebActivity.class);
		ol_acs.putExtra(SimpleWebActivity.URL, Constants.HELP_800_URL);
		ol_acs.putExtra(SimpleWebActivity.TITLE, "在线客服");
		startActivity(ol_acs);
	}

	/**
	 * Callback mode adds the "serviceCallBack" extra and waits for a result under
	 * REQUEST_PROBLEM_DETAIL; otherwise the screen is started without expecting a result.
	 */
	public void launchLeaveMessage(boolean isCallBack) {
		Intent intent = new Intent(this, FeedbackActivity.class);
		if (isCallBack) {
			intent.putExtra("serviceCallBack", true);
			startActivityForResult(intent, REQUEST_PROBLEM_DETAIL);
		} else {
			startActivity(intent);
		}
	}


	public void callCustomerPhone() {
		// ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
		Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:4000000000"));
		startActivity(phoneIntent);
	}

	private void showAllSubView() {
		for (int i = 0; i < acs_list.getChildCount(); i++) {
			acs_list.getChildAt(i).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Collapses the list by hiding every row and then showing index 0, the header; it expects at
	 * least one child.
	 */
	private void hideAllSubView() {
		for (int i = 0; i < acs_list.getChildCount(); i++) {
			acs_list.getChildAt(i).setVisibility(View.GONE);
		}
		acs_list.getChildAt(0).setVisibility(View.VISIBLE);
	}

	/**
	 * @return 联系客服的View
	 */
	private View getGroupView() {
		View groupView = getLayoutInflater().inflate(R.layout.acs_detail_list, null);
		// The tag holds the expanded state as a Boolean, which the click handler reads and flips.
		groupView.setTag(false);

		// set title
		TextView groupTitleTextView = (TextView) groupView.findViewById(R.id.acs_group_text);
		groupTitleTextView.setText("联系客服");

		// set up icon
		ImageView iconImageView = (ImageView) groupView.findViewById(R.id.acs_group_icon);
		iconImageView.setVisibility(View.GONE);
		
		// set up right arrow
		final ImageView arrowImageView = (ImageView) groupView.findViewById(R.id.acs_group_arrow);
		arrowImageView.setImageResource(R.drawable.arrow_down_small_normal);

		// set up group content
		View groupContent = groupView.findViewById(R.id.acs_group_content);
		groupContent.setBackgroundColor(this.getResources().getColor(R.color.white));

		// set up bottom line
		final View bottomLine = groupView.findViewById(R.id.divider);
		bottomLine.setVisibility(View.GONE);

		groupView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collapsed: show the up arrow, the divider and every row. Expanded: show the down
				// arrow, hide the divider and fall back to the header alone.
				boolean isShown = (boolean) v.getTag();
				if (!isShown) {
					arrowImageView.setImageResource(R.drawable.arrow_up_small_normal);
					bottomLine.setVisibility(View.VISIBLE);
					showAllSubView();
					v.setTag(true);
				} else {
					arrowImageView.setImageResource(R.drawable.arrow_down_small_normal);
					bottomLine.setVisibility(View.GONE);
					hideAllSubView();
					v.setTag(false);
				}
			}
		});
		return groupView;
	}

	/**
	 * @return 每个列表选项
	 */
	private View getChildView(String titleText) {
		View childView = getLayoutInflater().inflate(R.layout.acs_detail_list, null);
		// set up group content
		View groupContent = childView.findViewById(R.id.acs_group_content);
		groupContent.setBackgroundColor(this.getResources().getColor(R.color.white));

		// set up group title
		TextView groupTitleTextView = (TextView) childView.findViewById(R.id.acs_group_text);
		// For a title such as "A (x)", index is 1: black covers [0,1) and red covers the space and
		// suffix to the end. Titles without a space are set as plain text.
		if(titleText.contains(" ")){
			Spannable sp = new SpannableString(titleText);
			int index = titleText.indexOf(" ");
			sp.setSpan(black, 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			sp.setSpan(red, index, titleText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			groupTitleTextView.setText(sp);
		}else{
			groupTitleTextView.setText(titleText);			
		}
		// set up icon
		ImageView iconImageView = (ImageView) childView.findViewById(R.id.acs_group_icon);
		iconImageView.setVisibility(View.GONE);

		return childView;
	}
	
	private View getPhoneChildView(String titleText) {
		View childView = getLayoutInflater().inflate(R.layout.acs_phone_group, null);
		// set up group content
		View groupContent = childView.findViewById(R.id.acs_group_content);
		groupContent.setBackgroundColor(this.getResources().getColor(R.color.white));

		// set up group title
		TextView groupTitleTextView = (TextView) childView.findViewById(R.id.acs_group_text);
		// srcSize marks where the appended hours start, so both spans, 12sp size and grey
		// 0xff979797, cover only that suffix.
		int srcSize = titleText.length();
		titleText += "（9:00-24:00）";
		SpannableString ss = new SpannableString(titleText);
		ss.setSpan( new AbsoluteSizeSpan(Utils.sp2px(this, 12f)), srcSize, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(0xff979797), srcSize, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		groupTitleTextView.setText(ss);
		
		// set up icon
		ImageView iconImageView = (ImageView) childView.findViewById(R.id.acs_group_icon);
		iconImageView.setVisibility(View.GONE);
		
		return childView;
	}	

	private void initTestData() {
		problemDetailResult = new ProblemDetailResult();
		problemDetailResult.setCode("200");

		ProblemDetail problemDetail = new ProblemDetail();
		problemDetail.setQs_id("G0301");
		problemDetail.setQs_pid("G03");
		problemDetail.setQs_content("结算页使用问题");
		problemDetail
				.setQs_answer("在手机端，点击选购的商品-放进购物车-核实商品-下拉页面-点击“抢先结算”按钮-填写信息&选择支付方式-下拉页面-点击“抢先提交”即可完成整个购物流程。");
		problemDetail.setQs_service_ly_flag("1");
		problemDetail.setQs_service_dh_flag("1");
		problemDetail.setQs_service_zx_flag("1");
		problemDetail.setQs_service_style("1");
		problemDetailResult.setResult(problemDetail);
	}

	class LoadTask extends AsyncTask<Object, Void, ProblemDetailResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// An exception while showing the dialog is only logged, so the load itself still
				// runs.
				SimpleProgressDialog.show(ProblemDetailActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected ProblemDetailResult doInBackground(Object... params) {
			// Any exception leaves result null, which onPostExecute treats as a failure.
			ProblemDetailResult result = null;
			try {
				ACSService acsService = new ACSService(ProblemDetailActivity.this);
				result = acsService.getProblemDetail(qs_id);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ProblemDetailResult result) {
			SimpleProgressDialog.dismiss();
			// Success needs a non-null result whose code is "200"; anything else shows the fail
			// view.
			if (result != null && result.getCode().equals("200")) {
				initUi(result);
			} else {
				load_fail_layout.setVisibility(View.VISIBLE);
				// Type 2 when the network is available, 1 when not. The retry listener starts a
				// fresh LoadTask because an AsyncTask instance can execute only once.
				int type = Utils.isNetworkAvailable(ProblemDetailActivity.this) ? 2 : 1;
				Utils.setFailViewShow(getActivity(), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new LoadTask().execute();	
					}
				}, load_fail_layout, type);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			goBackActivity();
			break;
		
		default:
			break;
		}
	}

	@Override
	public String getPageParamValue() {
		// Joins qs_id and org with an underscore; qs_id "A" and org "B" give "A_B", and a null
		// value appears as "null".
		return qs_id+"_"+org;
	}

	/**
	 * The back button and the hardware back key both end here, so the callback result is set
	 * before finish.
	 */
	private void goBackActivity() {
		if(isCallBack){
			setResult(RESULT_OK);
		}		
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode){
		// The back key is consumed here rather than left to the default handling, so isCallBack
		// can still be reported.
		case KeyEvent.KEYCODE_BACK: {
			goBackActivity();
			return true;
		}
		}
		return super.onKeyDown(keyCode, event);
	}

}
