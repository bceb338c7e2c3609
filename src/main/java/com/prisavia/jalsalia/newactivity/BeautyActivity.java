/*
 * Hosts a BeautyView inside a plain frame and titles the screen with the brand name from the
 * intent. onResume triggers the view's first data load. onActivityResult lets the view retry
 * adding an item to the bag. The cart float view appears only after the window has first gained
 * focus while the bag count is above zero.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.jalsalia.sdk.viplog.CpPage;

public class BeautyActivity extends BaseActivity implements View.OnClickListener{

	public static final String POSITION = "position";
	private View view;
	private BeautyView beautyView;
	private TextView title;
	public static final String NAME = "name";
	private String brandName = null;
	private CpPage page_selected_beauty;

	@Override
	public void onCreate(Bundle savedInstanceState)
	  {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.new_view_nested_layout);
	   page_selected_beauty = new CpPage(Cp.page.page_selected_beauty);
	   initData();
	   initView();
	  }
	private void initData(){
		Intent intent = getIntent();
		if(null != intent){
			brandName = intent.getStringExtra(NAME);
		}
	}
	private void initView() {
		beautyView = new BeautyView(this);
		view = beautyView.getView();
		FrameLayout flayout = (FrameLayout) findViewById(R.id.data_content);
		flayout.addView(view, 0);
		title = (TextView) findViewById(R.id.vipheader_title);
		// If the intent has no name extra, a fixed default title is used instead.
		if(!Utils.isNull(brandName)){
			title.setText(brandName);
		}else{
			title.setText("美 妆");
		}
		
		View back_btn = findViewById(R.id.btn_back);
		back_btn.setVisibility(View.VISIBLE);
		back_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:  //返回
			finish();
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This is the only place that sets the flag, so the cart layout shows no earlier than the
		// first focus gain with a non-empty bag.
		if(hasFocus&&BaseApplication.JALSALIA_BAG_COUNT>0){
			isInitFloatViewLocation = true;
			showCartFloatView();
		}
	}
	/**
	 * Stays false until that focus event, so calls from onStart before it do nothing.
	 */
	private boolean isInitFloatViewLocation;
	private void showCartFloatView(){
		if(isInitFloatViewLocation){
			showCartLayout(4, 0);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// getViewAdapterStatus is true only while the view has no adapter. A load is therefore
		// attempted on each resume until data is shown, and skipped after that.
		if(null != beautyView && beautyView.getViewAdapterStatus()){
			beautyView.loadData();
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		CpPage.enter(page_selected_beauty);
		if(BaseApplication.JALSALIA_BAG_COUNT > 0) {
            showCartFloatView();
        }
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(resultCode){
		// Any other result code is ignored. For code 10 the view retries adding its most recently
		// tapped item.
		case 10:
			beautyView.addBag();
			break;
		}
	}
	/**
	 * what is not used; only the expiry time and count are passed to the base class.
	 */
	public void startCartService(int what, long expTime, int countTimes) {
		super.startCartService(expTime, countTimes);
	}
	@Override
	public Object onConnection(int id, Object... param) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int id, Object actionResult, Object... param)
			throws Exception {
	}

	@Override
	public void onException(int id, Exception e, Object... param) {
	}
}
