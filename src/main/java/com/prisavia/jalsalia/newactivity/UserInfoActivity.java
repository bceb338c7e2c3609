/*
 * Displays a diagnostic screen of account, configuration and device values read from
 * PreferencesUtils, SdkConfig, the application and the telephony service. Tapping the MID or push
 * token line copies a value to the clipboard. A checkbox mirrors the SdkConfig debug flag and
 * toggles it. All values are read once in onCreate and not refreshed while the screen stays open.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Constants;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.Utils;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
	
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
	public void onProcessData(int action, Object object, Object... param)
			throws Exception {
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onException(int action, Exception e, Object... params) {
	}
	private CheckBox cbDebugMode;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_info_layout);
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
		
		user_type.setText("用户类型: " + PreferencesUtils.getUserType());
		warehouse.setText("所在分仓: " + SdkConfig.self().getWarehouse());
		channel.setText("渠道: " + BaseApplication.getInstance().YOUMEN_ID);
		mid.setText("MID: " + SdkConfig.self().getMid());
		mid.setOnClickListener(this);
		
		// The environment label depends only on whether HTTP_SWITCH_DO_URL contains "api.example":
		// a match shows the first label, anything else shows the second.
		network.setText("当前网络环境: " + (Constants.HTTP_SWITCH_DO_URL.contains("api.example") ? "生产环境" : "测试环境"));
		push_device_token.setText("push device token: " + SdkConfig.self().getMid());
		push_device_token.setOnClickListener(this);
		network_type.setText("网络类型: " + Utils.getNetWorkType(this));
		network_carrier.setText("网络运营商: " + getNetworkCarrier());
		
		title.setText("用户信息");
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The checked state is set before the listener is attached, so opening the screen neither
		// rewrites the flag nor shows a toast; after that each toggle writes through to SdkConfig
		// at once.
		cbDebugMode.setChecked(SdkConfig.self().isDebug());
		cbDebugMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SdkConfig.self().setDebug(isChecked);
				ToastUtils.show(UserInfoActivity.this, "Debug Mode " + (isChecked ? "enabled" : "disabled"));
			}
		});
	}
	
	
	private String getNetworkCarrier()//返回网络运营商
	{
		// The code from getSimOperator is matched exactly against four values, with 46000 and
		// 46002 sharing one label. A null service, a null code, an empty code or any other code
		// keeps this default label.
		String service_providers = "无SIM卡";
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(tm != null)
        {
            String op = tm.getSimOperator();
            if(op != null)
            {
                if("46000".equals(op) || "46002".equals(op)) 
                {
                	service_providers = "中国移动";
                }
                else if("46001".equals(op)) 
                {
                	service_providers = "中国联通";
                }
                else if("46003".equals(op)) 
                {
                	service_providers = "中国电信";
                }
            }
        }
        return service_providers;
	}


	@Override
	public void onClick(View v) {
		// Labels the toast; for any id other than mid and push_device_token it stays empty, so the
		// toast starts with no label.
		String type = "";
		switch(v.getId()) {
		case R.id.mid:
			type = "mid";
			break;
		case R.id.push_device_token:
			type = "push device token";
			break;
		}
		
		// Writes through ClipboardManager.setText, which replaces the current clip with plain
		// text.
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
		cmb.setText(SdkConfig.self().getMid()); 
		
		ToastUtils.show(this, type + "已经复制到剪贴板。");
	}
}
