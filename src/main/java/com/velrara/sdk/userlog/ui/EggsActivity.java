/*
 * Base screen that shows user, channel, network and device details, copies IDs to the clipboard
 * and sends the user log. onCreate inflates the layout, then calls initView followed by initData.
 * Subclasses fill in the labels through the abstract hooks at the bottom, which initView, onClick
 * and sendLog call. The send button routes through sendLog to UserLogManager.uploadLog, and
 * uploadCallback turns the result into a toast.
 */
package com.velrara.sdk.userlog.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.velrara.sdk.userlog.R;
import com.velrara.sdk.userlog.UserLogManager;

public abstract class EggsActivity extends Activity implements View.OnClickListener {

	private CheckBox cbDebugMode;
	private TextView user_type = null;
	private TextView warehouse = null;
	private TextView channel = null;
	private TextView mid = null;
	private TextView network = null;
	private TextView push_device_token = null;
	private TextView ab_test = null;
	private TextView network_type = null;
	private TextView network_carrier = null;
	private TextView title = null;
	private ImageView back_btn = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_layout);
		// initView runs first, so an overridden initData can rely on the views already being
		// bound.
		initView(savedInstanceState);
		initData(savedInstanceState);
	}

	/**
	 * Runs after initView; nothing to do here, subclasses add their own setup.
	 */
	protected void initData(Bundle savedInstanceState) {
	}
	
	/**
	 * The abstract getters are called here during onCreate, so a subclass must be able to answer
	 * them before its own initData has run.
	 */
	protected void initView(Bundle savedInstanceState) {
		cbDebugMode = (CheckBox) findViewById(R.id.cbDebugMode);
		user_type = (TextView) findViewById(R.id.user_type);
		warehouse = (TextView) findViewById(R.id.warehouse);
		channel = (TextView) findViewById(R.id.channel);
		mid = (TextView) findViewById(R.id.mid);
		network = (TextView) findViewById(R.id.network);
		push_device_token = (TextView) findViewById(R.id.push_device_token);
		network_type = (TextView) findViewById(R.id.network_type);
		network_carrier = (TextView) findViewById(R.id.network_carrier);
		title = (TextView) findViewById(R.id.orderTitle);
		back_btn = (ImageView) findViewById(R.id.btn_back);

		user_type.setText("用户类型: " + getUserType());
		warehouse.setText("所在分仓: " + getWareHouse());
		channel.setText("渠道: " + getChannel());
		mid.setText("MID: " + BaseConfig.MARSCID);
		mid.setOnClickListener(this);
		// isTestEvm only chooses which of the two environment labels is shown.
		network.setText("当前网络环境: " + (isTestEvm() ? "测试环境" : "生产环境"));

		push_device_token.setText("push device token: " + getPushToken());
		push_device_token.setOnClickListener(this);

		network_type.setText("网络类型: " + Utils.getNetWorkType(this));
		network_carrier.setText("网络运营商: " + getNetworkCarrier());

		title.setText("用户信息");
		sendLogButton = (Button) findViewById(R.id.send_userlog);

		// The success and failure results each end in a long toast after the base callback has
		// run.
		uploadCallback = new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				ToastUtils.showLongToast("发送成功");
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				// On failure the server's message is appended to the toast text.
				ToastUtils.showLongToast("发送失败:" + status.getMessage());
			}
		};

		sendLogButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendLog();
			}
		});

		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EggsActivity.this.finish();
			}
		});
	}

	protected String getUserType(){
		return "";
	}

	private VipAPICallback uploadCallback;

	/**
	 * Uploads the user log; the result shows as a toast.
	 */
	protected void sendLog() {
		// Sends the mars_cid and the subclass's push token, with the toast callback built in
		// initView.
		UserLogManager.uploadLog(BaseConfig.MARSCID, getPushToken(), uploadCallback);
	}

	/**
	 * Returns an empty string unless a subclass overrides it.
	 */
	protected String getUserName() {
		return "";
	}

	/**
	 * The app name the user log is kept under; empty unless a subclass overrides it.
	 */
	protected String getUserLogAppName() {
		return "";
	}

	/**
	 * getSimOperator returns the operator code of the SIM. Three known codes, or four since the
	 * first label covers two, map to a carrier label. For example "46001" gives the second label,
	 * while an unknown code such as "12345" keeps the no-SIM default even if a SIM is present.
	 */
	protected String getNetworkCarrier() {
		String service_providers = "无SIM卡";
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (tm != null) {
			String op = tm.getSimOperator();
			if (op != null) {
				if ("46000".equals(op) || "46002".equals(op))
					service_providers = "中国移动";
				else if ("46001".equals(op))
					service_providers = "中国联通";
				else if ("46003".equals(op))
					service_providers = "中国电信";
			}
		}
		return service_providers;
	}

	private Button sendLogButton;
	@Override
	public void onClick(View v) {
		// This listener is shared by the MID and push token labels. The copied text defaults to
		// the mars_cid, and for any other view id the component name stays empty.
		String component = "";
		String text = BaseConfig.MARSCID;
		if (v.getId() == R.id.mid) {
			component = "mid";
		} else if (v.getId() == R.id.push_device_token) {
			component = "push device token";
			text = getPushToken();
		}
		// Uses the legacy text setter of ClipboardManager, which replaces whatever the clipboard
		// held.
		ClipboardManager cmb = (ClipboardManager) getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		cmb.setText(text);

		ToastUtils.showLongToast(component + "已经复制到剪贴板。");
	}

	/**
	 * These hooks are supplied by subclasses. getChannel, getWareHouse, isTestEvm and getPushToken
	 * feed the labels, the clipboard and the log upload above.
	 */
	protected abstract String getBuildNumber();

	protected abstract String getChannel();

	protected abstract String getWareHouse();

	protected abstract boolean isTestEvm();

	protected abstract String getPushToken();

}
