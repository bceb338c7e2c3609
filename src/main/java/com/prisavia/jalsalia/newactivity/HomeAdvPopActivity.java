/*
 * Shows a full-screen advert popup for the AdvertiResult passed in the INTENT_ADVRESULT extra, and
 * closes at once if none is given. The window is stretched to the display size, and the image is
 * sized to 80% of the screen width at a fixed 1096:880 width-to-height ratio before its file is
 * loaded. Tapping the image hands the advert to AdvertManager and closes the popup; the close area
 * and the back key only close it. The advert's banner id is reported as the page parameter.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.advert.AdvertManager;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Configure;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.util.MyLog;

import java.io.Serializable;

public class HomeAdvPopActivity extends BaseActivity implements
		View.OnClickListener {
	// ----------------------------------------------------
	public static final String INTENT_ADVRESULT = "INTENT_ADVRESULT";
	// ----------------------------------------------------
	private AdvertiResult advResult = null;
	// ----------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newadvpop);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); //为获取屏幕宽、高    
		WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值    
		p.height = (int) (d.getHeight() * 1.0);   //高度设置为屏幕的1.0  
		p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕的1.0   
		// The changed attributes take effect only once they are written back to the window.
		getWindow().setAttributes(p);   

		initData();
		initView();
	}

	private void initData(){
		Intent intent = this.getIntent();
		if (intent != null) {
			Serializable extra = intent.getSerializableExtra(INTENT_ADVRESULT);
			if (extra != null && extra instanceof AdvertiResult) {
				advResult = (AdvertiResult) extra;
			}
		}
		// finish() does not return from onCreate, so initView still runs with a null advResult;
		// the null check before loading the image covers that case.
		if (advResult == null) {
			finish();
		}
	}
	
	private void initView() {
		Configure.init(this);
		
		ImageView advView = (ImageView) findViewById(R.id.image_adv);
		advView.setOnClickListener(this);

		findViewById(R.id.layout_close).setOnClickListener(this);
		
		int content_w = (int) ((float) BaseApplication.screenWidth * 0.8);
		// Keeps a 1096:880 ratio; e.g. a screenWidth of 1080 gives content_w 864 and content_h
		// (int)(864*880/1096) = 693.
		int content_h = (int) (content_w * 880f / 1096f);
		
		MyLog.info(getClass(), "content_w = "+ content_w +", content_h = "+ content_h);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(content_w, content_h);
		advView.setLayoutParams(lp);
		
		if(advResult!=null && !Utils.isNull(advResult.getFilename())){
			AQuery aq = new AQuery(getApplicationContext()).id(advView);
			Utils.loadImage(aq, HomeAdvPopActivity.this,
					advResult.getFilename(), R.drawable.new_produtct_big_loading);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Object onConnection(int action, Object... objects) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int action, Object object, Object... objects) {

	}

	@Override
	public void onException(int action, Exception e, Object... objects) {

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_adv:
			// With a null advResult a tap on the image does nothing; otherwise the advert is
			// forwarded and the popup closes.
			if (this.advResult != null) {
				AdvertManager.getInstance().forwardAdvert(advResult, this);
				finish();
			}
			break;
		case R.id.layout_close:
			finish();
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rst = true;
		switch (keyCode) {
		// Back is consumed (returns true) and closes the popup; other keys get the default
		// handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			rst = super.onKeyDown(keyCode, event);
			break;
		}
		return rst;
	}

	@Override
	public String getPageParamValue() {
		// Falls back to the base value when no advert was passed.
		return advResult != null ? String.valueOf(advResult.getBannerid()) : super.getPageParamValue();
	}
}
