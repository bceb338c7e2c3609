/*
 * Shows a web topic page inside a TopicView that is added to the data_content frame, with optional
 * title and header. onCreate reads the intent extras, builds the view and requests the share
 * template for act_id. When a template comes back, the share button is revealed, and the share
 * screen then receives that template, the campaign image and the share URL. A ShakeControler
 * passes shakes to the TopicView; it is switched on in onStart, switched off in onStop and
 * destroyed in onDestroy. The page is tracked with CpPage, and the found "wapid" parameter or the
 * URL is logged as its property.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.util.UrlParamsScanner;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.shake.ShakeControler;
import com.jalsalia.sdk.middleware.model.ShareResult;
import com.jalsalia.sdk.middleware.service.ShareService;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.HashMap;

public class NewSpecialActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String URL = "url";
	public static final String TITLE = "title";
	public static final String TITLE_DISPLAY = "title_display";
	public static final String IS_SPECIAL = "is_special";
	public static final String NEED_POP = "needpop";
	public static final String IS_PRELOAD = "is_preload";
	public static final String FROM_OWN = "from_own";

	public static final String CAMPAIGN_IMG = "campaign_img";
	public static final String BRAND_ID = "brand_id";
	public static final String FRAME_ID = "frame_id";
	public static final String ACT_ID = "act_id";
	public static final String ZONE_ID = "zone_id";
	public static final String POSITION = "position";
	public static final int TOPIC_ACTIVITY = 110;
	public static final int  COMMON_ACTIVITY = 1;
	// 摇一摇
	private ShakeControler share_ctrl = new ShakeControler(this) {
		@Override
		public void onShaked() {
			topicView.shakeMatch();
		}
	};

	private TopicView topicView;
	private View right_btn;
	public boolean isSpecial = false;
	public boolean isTitle = true;
	private String campaign_url;
	private int share_act_id;
	private int act_id;
	private String url;
	private String share_url;
	private String title;
	private String is_preload;
	private String zone_id;
	private String template;
	private int brand_list_position;
	private boolean isFromSpecail = false;
	/**
	 * Used as the request id for async and matched in onConnection and onProcessData.
	 */
	public static final int GET_SHARE_FORMAL = R.id.vipheader_rightmenu_btn;
	private CpPage page_active_url_special;
	/**
	 * 页面级监测指标
	 */
	String page_property = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_special_nested_layout);
		page_active_url_special = new CpPage("page_weipintuan_url_special", true);
		initData();
		initView();
		async(GET_SHARE_FORMAL);
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			isSpecial = intent.getBooleanExtra(IS_SPECIAL, false);
			isTitle = intent.getBooleanExtra(TITLE_DISPLAY, true);
			campaign_url = intent.getStringExtra(CAMPAIGN_IMG);
			isFromSpecail = intent.getBooleanExtra(FROM_OWN, false);
			act_id = intent.getIntExtra(ACT_ID, 0);
			url = intent.getStringExtra(URL);
			title = intent.getStringExtra(TITLE);
			zone_id = intent.getStringExtra(ZONE_ID);
			is_preload = intent.getStringExtra(IS_PRELOAD);
			brand_list_position = intent.getIntExtra(POSITION, -99);
			// The share URL starts as the page URL; onConnection may replace it with a URL from
			// the server.
			share_url = url;
		}

		AdvMaiDianData data = new AdvMaiDianData("2", String.valueOf(act_id), this.zone_id);
		CpPage.origin(this.page_active_url_special, JsonUtils.parseObj2Json(data));
	}

	private void initView() {
		findViewById(R.id.product_detail_btn_titletop).setVisibility(
				View.VISIBLE);
		findViewById(R.id.product_detail_btn_titletop).setOnClickListener(this);
		// The TopicView is built from the extras read in initData, so initData must run before
		// initView.
		topicView = new TopicView(this,  COMMON_ACTIVITY, url, zone_id, is_preload);
		// The scanner watches both "wapid" and "brand_id", but only the "wapid" value is logged as
		// the page property.
		topicView.setUrlParamsScanner(new UrlParamsScanner(new UrlParamsScanner.UrlParamsWatcher() {
			@Override
			public void onTargetFound(HashMap<String, String> foundValue) {
				if (foundValue != null && foundValue.size() > 0) {
					String value = foundValue.get("wapid");
					CpPage.property(NewSpecialActivity.this.page_active_url_special, value);
				}
			}
		},"wapid","brand_id"));//匹配wapid
		topicView.setShakeControler(share_ctrl);
		
		View v_topic = topicView.getView();

		((FrameLayout) findViewById(R.id.data_content)).addView(v_topic, 0);
		TextView titleTx = (TextView) findViewById(R.id.title);
		
		// A missing or empty title extra falls back to the app name.
		if (titleTx != null) {
			if (!Utils.isNull(title)) {
				titleTx.setText(title);
			} else {
				titleTx.setText(getString(R.string.app_name));
			}
		}
		if (!isTitle) {
			findViewById(R.id.header_id).setVisibility(View.GONE);
		}

		right_btn = findViewById(R.id.share);
		// INVISIBLE keeps the button's layout space; onProcessData makes it visible and clickable
		// once a template has loaded.
		right_btn.setVisibility(View.INVISIBLE);
	}

	public boolean isSpecial() {
		return isSpecial;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_detail_btn_titletop:// 关闭
			finish();
			break;
		case R.id.share:// 分享
			// A share from the button uses the page's own act_id; gotoShareActivity can supply a
			// different id.
			share_act_id = act_id;
			launchShare(false);
			break;
		default:
			break;
		}

	}

	/**
	 * 带入H5中的分享数据后，跳转到新的分享界面
	 */
	public void gotoShareActivity(int id) {
		this.share_act_id = id;
		launchShare(true);
	}

	private void launchShare(boolean isH5Share) {
		ShareAgentActivity.ActiveSharer sharer = new ShareAgentActivity.ActiveSharer();
		sharer.actID = String.valueOf(share_act_id);
		// An H5 share sends only the activity id, with image, title and URL left null. A button
		// share also sends the campaign image, the server template text and share_url.
		sharer.image = isH5Share ? null : campaign_url;
		sharer.title = isH5Share ? null : template;
		sharer.url = isH5Share ? null : share_url;

		Intent intent = new Intent(this, ShareAgentActivity.class);
		intent.putExtra("SHARER", sharer);
		startActivity(intent);
	}

	@Override
	public void onException(int action, Exception e, Object... args) {
	}

	@Override
	protected void onStop() {
		super.onStop();
		share_ctrl.switchState(false);
	}

	@Override
	protected void onDestroy() {
		share_ctrl.destory();
		super.onDestroy();
	}

	@Override
	public Object onConnection(int id, Object... param) throws Exception {
		switch (id) {
		case GET_SHARE_FORMAL:
			// Nothing is fetched when there is no share URL; the method then returns null, and
			// onProcessData leaves the button hidden.
			if (!Utils.isNull(share_url)) {
				ShareService service = new ShareService(this);
				ShareResult result = service.getActiveTemplet(act_id);

				if (!Utils.isNull(result)) {
					// Fills the fields that launchShare reads later; the server URL replaces
					// share_url only when it is not empty.
					template = result.data.activity_share_content;
					String temp = result.data.activity_share_url;
					share_url = (Utils.isNull(temp)) ? share_url : temp;
				}

				return result;
			}

		}
		return null;
	}

	@Override
	public void onProcessData(int id, Object data, Object... param) {
		switch (id) {
		case GET_SHARE_FORMAL:
			// The button appears only when a ShareResult arrived and onConnection stored a
			// template.
			if (!Utils.isNull(data) && data instanceof ShareResult) {
				if (!Utils.isNull(template)) {
					right_btn.setVisibility(View.VISIBLE);
					right_btn.setOnClickListener(this);
				}
			}
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		share_ctrl.switchState(true);
		CpPage.enter(page_active_url_special); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (topicView != null) {
			// Reloads the page data on each resume while the view reports its status as true.
			if (topicView.getViewStatus()) {
				topicView.loadData();
			}
			CpPage.property(this.page_active_url_special, this.url);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Only result code 10 reloads the topic URL; all other result codes are ignored.
		case 10:
			if (topicView != null) {
				topicView.reloadUrl();
			}
			break;
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// With the NEED_POP extra set, the cart layout is shown each time the window gains focus,
		// not just the first time.
		if (hasFocus && getIntent() != null
				&& getIntent().getBooleanExtra(NEED_POP, false)) {
			showCartLayout(COMMON_ACTIVITY, 0);
		}
	}
	
	public static class AdvMaiDianData {
		public AdvMaiDianData(String origin_id, String ad_id, String ad_place_id){

		}
	}
	@Override
	public String getPageParamValue() {
		return this.page_property;
	}
}
