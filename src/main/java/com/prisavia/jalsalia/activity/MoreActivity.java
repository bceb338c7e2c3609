package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.ralvevo.jalsalia.manage.notification.TrackingHelper;
import com.ralvevo.jalsalia.util.VersionManager;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.newactivity.CaptureActivity;
import com.prisavia.jalsalia.advert.AdvertManager;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

/**
 * Settings-style screen that wires each row to its target screen and shows a badge counting
 * adverts not yet marked read. It is both the row click listener and the callback for its own
 * advert task.
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener,
		VersionManager.VersionCollback {

	public List<AdvertiResult> advertList;
	LayoutInflater inflater;
	private TableRow centreRow;
	private TableRow shareRow;
	private TableRow scanningRow;
	private TableRow notifyRow;
	private TableRow settingRow;
	private TableRow adviceRow;
	private TableRow updateRow;
	private TableRow aboutRow;
	private TableRow assessRow;
	private TableRow returnRow;
	private TableRow weiboRow;
	private TextView unreadBadge;
	/**
	 * Static, so the last computed count is shared by every instance; each recount resets it to 0
	 * first.
	 */
	public static int unreadCount = 0;
	/**
	 * The same id starts the advert load and selects its branch in loadData and onTaskResult.
	 */
	private final int taskId = 679546;
	View.OnClickListener clickListener = new MoreClickListener(this);
	View.OnClickListener optionClickListener = new MoreOptionClickListener(this);
	View.OnClickListener viewClickListener = new MoreViewClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);

		initViews();
		bindListeners();
	}

	private void initViews() {
		centreRow = (TableRow) findViewById(R.id.more_centre);
		shareRow = (TableRow) findViewById(R.id.more_share);
		scanningRow = (TableRow) findViewById(R.id.more_scanning);
		notifyRow = (TableRow) findViewById(R.id.more_notify);
		settingRow = (TableRow) findViewById(R.id.more_setting);
		adviceRow = (TableRow) findViewById(R.id.more_advice);
		updateRow = (TableRow) findViewById(R.id.more_update);
		aboutRow = (TableRow) findViewById(R.id.more_about);
		assessRow = (TableRow) findViewById(R.id.more_assess);

		unreadBadge = (TextView) findViewById(R.id.txt_num);

		returnRow = (TableRow) findViewById(R.id.more_return);
		weiboRow = (TableRow) findViewById(R.id.more_weibo);

		// Only 1 shows the info-centre row, and values other than 0, 1 and 2 leave the layout
		// default. MyMainActivity.resetTab sets this to 0 on every resume, before this screen
		// reads it.
		switch (BaseApplication.versionCode) {
		case 0:
			centreRow.setVisibility(View.GONE);
			break;
		case 1:
			centreRow.setVisibility(View.VISIBLE);
			break;
		case 2:
			centreRow.setVisibility(View.GONE);
			break;
		}
	}

	private void bindListeners() {
		centreRow.setOnClickListener(this);
		shareRow.setOnClickListener(this);
		scanningRow.setOnClickListener(this);
		notifyRow.setOnClickListener(this);
		settingRow.setOnClickListener(this);
		adviceRow.setOnClickListener(this);
		updateRow.setOnClickListener(this);
		aboutRow.setOnClickListener(this);
		assessRow.setOnClickListener(this);
		returnRow.setOnClickListener(this);
		weiboRow.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Notification errors are caught so that pausing still completes.
		try {
			TrackingHelper.stopActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// start runs before refresh. A failure in either skips the page tracking call but not the
		// rest of onResume.
		try {
			TrackingHelper.startActivity(this);
			TrackingHelper.configureAppMeasurement(this);
			TrackingHelper.trackOtherPage("MORE 页面", "示例商城安卓客户端", "MORE 页面");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Object onConnection(int what, Object... param) throws Exception {
		List<AdvertiResult> tmpList = null;
		switch (what) {
		case taskId:
			AdvertManager am = AdvertManager.getInstance();
			tmpList = am.getAdvertList(3);
			break;
		}
		return tmpList;
	}

	@Override
	public void onProcessData(int what, Object result, Object... param) {
		switch (what) {
		case taskId:
			// A null result hides the badge rather than keeping an old count.
			if (result != null) {
				advertList = (List<AdvertiResult>) result;
				unreadCount = 0;
				String id = "";
				id = SessionUtils.getString(MoreActivity.this, "is_Read");
				// An empty read string means nothing has been read, so every advert counts.
				// Otherwise an advert is unread when its banner id is not one of the comma-separated
				// ids: with "12" and "15" stored and banners 12, 15 and 30, the count is 1.
				if (!id.equals("")) {
					for (AdvertiResult ad : advertList) {
						if (!("," + id + ",")
								.contains("," + ad.getBannerid() + ",")) {
							unreadCount++;
						}
					}
				} else {
					unreadCount = advertList.size();
				}

				if (unreadCount > 0) {
					unreadBadge.setVisibility(View.VISIBLE);
					// The badge shows one character: a count of 9 shows "9", and 10 or more shows
					// "N".
					if (unreadCount > 9) {
						unreadBadge.setText("N");
					} else {
						unreadBadge.setText(String.valueOf(unreadCount));
					}
				} else {
					unreadBadge.setVisibility(View.GONE);
				}

			} else {
				unreadBadge.setVisibility(View.GONE);
			}
			break;
		}

	}

	@Override
	public void onException(int what, Exception e, Object... param) {
	}

	@Override
	protected void onDisplay(String action, Activity activity,
			Object... args) {
		unreadCount = 0;
		if (advertList == null || advertList.size() < 1) {
			async(taskId);
		} else {
			String id = "";
			id = SessionUtils.getString(MoreActivity.this, "is_Read");
			if (!id.equals("")) {
				for (AdvertiResult ad : advertList) {
					if (!("," + id + ",").contains("," + ad.getBannerid() + ",")) {
						unreadCount++;
					}
				}
			} else {
				unreadCount = advertList.size();
			}
			if (unreadCount > 0) {
				unreadBadge.setVisibility(View.VISIBLE);
				if (unreadCount > 9) {
					unreadBadge.setText("N");
				} else {
					unreadBadge.setText(String.valueOf(unreadCount));
				}
			} else {
				unreadBadge.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onLeave(String action, Activity activity, Object... args) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code, not the request code.
		switch (resultCode) {
		case 23:
			showActivity(new Intent(this, MessageNewActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.more_centre:
			Intent detail = new Intent(this, InfoCenterActivity.class);
			// Passes the list as loaded so far; it stays null until the advert task has returned a
			// result.
			detail.putExtra("list", (Serializable) advertList);
			showActivity(detail);
			break;
		case R.id.more_share:
			intent.setClass(this, ShareManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.more_scanning:
			intent.setClass(this, CaptureActivity.class);
			showActivity(intent);
			break;
		case R.id.more_notify:
			intent.setClass(this, NotificationActivity.class);
			startActivity(intent);
			break;
		case R.id.more_setting:
			intent.setClass(this, com.prisavia.jalsalia.activity.purchase.SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.more_advice:
			if (SessionUtils.isLoggedIn(this)) {
				intent.setClass(this, MessageNewActivity.class);
				showActivity(intent);
			} else {
				intent.setClass(this, LoginActivity.class);
				intent.putExtra("MESSAGE_ACTIVITY", "MESSAGE_ACTIVITY");
				startActivityForResult(intent, 23);
			}

			break;
		case R.id.more_update:
			VersionManager.getInstance(getApplication()).checkAPK(this, true, this);
			MobclickAgent.onEvent(MoreActivity.this, "event_appUpdate");
			break;
		case R.id.more_weibo:
			intent.setClass(this, WebViewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("status", "status");
			intent
					.putExtra(
							WebViewActivity.EXTRA_URL,
							"http://widget.weibo.com/relationship/followbutton.php?language=zh_cn&width=63&height=24&uid=YOUR_WEIBO_UID&style=3&btn=red&dpc=1");
			intent.putExtra(WebViewActivity.EXTRA_TITLE, "关注微博");
			intent.putExtra(WebViewActivity.EXTRA_BACKGROUND,
					R.drawable.header_bg_jalsalia);
			startActivity(intent);
			break;
		case R.id.more_return:
			intent.setClass(this, WebViewActivity.class);
			intent
					.putExtra(
							WebViewActivity.EXTRA_URL,
							"http://fashion.shop.example/zazhizhuanti/zhongzhuanyemian/5980.html");
			intent.putExtra(WebViewActivity.EXTRA_TITLE, "退货政策");
			intent.putExtra(WebViewActivity.EXTRA_BACKGROUND,
					R.drawable.header_bg_jalsalia);
			startActivity(intent);
			break;
		case R.id.more_about:
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void versionResult(int dialog) {
		switch (dialog) {
		case 1234:
			notifyParent(12);
			break;
		case 1235:
			showActivity(new Intent(this, UpdataAppActivity.class));
			break;
		}
	}

}
