/*
 * Lets a signed-in user send a feedback message, together with device and app details. onDisplay
 * reads the user name and token from the session. A click on commit runs validateForm, which also
 * builds the FeedbackRequest, then shows a progress dialog and starts the task requestCode.
 * onConnection submits the request for that task, and onProcessData or onException close the
 * dialog and show a toast. The feedback and userToken fields carry state between these steps.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.MessageResult;
import com.ralvevo.jalsalia.manage.feedback.FeedbackRequest;
import com.ralvevo.jalsalia.manage.service.MessageService;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.ToastManager;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

public class AddMessageActivity extends BaseActivity implements View.OnClickListener {

	private Button commitButton;
	private TextView userNameView;
	private EditText titleInput;
	private EditText contentInput;
	private String userToken;
	private String userName;

	private FeedbackRequest feedback;
	/**
	 * Task id passed to async and matched in every task callback. It is a compile-time constant so
	 * it can be a switch case label.
	 */
	private final int requestCode = 52990323;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_message);
		bindViews();
	}

	private void bindViews() {
		this.commitButton = (Button) findViewById(R.id.btn_commit);
		this.userNameView = (TextView) findViewById(R.id.txt_user);
		this.titleInput = (EditText) findViewById(R.id.edt_title);
		this.contentInput = (EditText) findViewById(R.id.edt_content);
		this.commitButton.setOnClickListener(this);
	}

	@Override
	public Object onConnection(int task, Object... params) throws Exception {
		MessageResult result = null;
		switch (task) {
		// Uses the token from onDisplay and the request built by validateForm. Any other task id
		// returns null.
		case requestCode:
			MessageService service = new MessageService();
			result = service.submitMessage(userToken, feedback);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int task, Object data, Object... params) {

		// Dismissed before the task check, so the dialog closes even for an unmatched task id.
		SimpleProgressDialog.dismiss();
		switch (task) {
		case requestCode:
			if (data != null) {
				MessageResult result = (MessageResult) data;
				// Only code 1 counts as success, which shows a thanks toast and calls goBack. Any
				// other code, or null data, shows the same failure toast.
				if (result.getCode() == 1) {
					ToastManager.show(AddMessageActivity.this, true, "感谢您的建议,请以后继续支持星悦购!");
					goBack();
				} else if (result.getCode() == 0) {
					ToastManager.show(AddMessageActivity.this, false, "对不起,留言提交失败,请重试!");
				} else {
					ToastManager.show(AddMessageActivity.this, false, "对不起,留言提交失败,请重试!");
				}
			} else {
				ToastManager.show(AddMessageActivity.this, false, "对不起,留言提交失败,请重试!");
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onException(int task, Exception e, Object... params) {
		SimpleProgressDialog.dismiss();
		switch (task) {
		case requestCode:
			ToastManager.show(AddMessageActivity.this, false, "对不起,留言提交失败,请重试!");
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDisplay(String action, Activity activity, Object... params) {

		// Falls back to an empty string when the name is null, empty or the literal text "null",
		// so the label never shows "null".
		this.userName = SessionUtils.getUser(this).getUser_name();
		if (userName == null || userName.equals("") || userName.equals("null")) {
			userName = "";
		}
		this.userNameView.setText("会员名: " + userName);
		this.userToken = SessionUtils.getUserToken(this);
	}

	@Override
	protected void onLeave(String action, Activity activity, Object... params) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// The dialog and task start only when validation passes and feedback has been rebuilt.
			if (validateForm()) {
				SimpleProgressDialog.show(AddMessageActivity.this);
				async(requestCode);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Returns true only when both fields are non-empty. Otherwise it shows a toast for the missing
	 * field, checking the title first, and leaves feedback unchanged.
	 */
	private boolean validateForm() {
		boolean isValidate = false;
		String title = this.titleInput.getText().toString();
		String content = this.contentInput.getText().toString();
		if (title != null && !title.equals("")) {
			if (content != null && !content.equals("")) {

				// 版本号
				String versionName = "";
				// If the package lookup fails, versionName stays empty and submission still goes
				// ahead.
				try {
					PackageInfo packageInfo = this.getPackageManager()
							.getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
					versionName = packageInfo.versionName;
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}

				// 固件版本
				String deviceVersion = "";
				TelephonyManager manager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
				deviceVersion = manager.getDeviceSoftwareVersion();
				// getDeviceSoftwareVersion can return null. The empty string keeps the trim and
				// replace calls below from failing.
				if (deviceVersion == null) {
					deviceVersion = "";
				}
				String androidOSVersion = android.os.Build.VERSION.RELEASE;

				String deviceModel = android.os.Build.MODEL.trim();
				androidOSVersion = androidOSVersion.trim();
				versionName = versionName.trim();
				deviceVersion = deviceVersion.trim();
				// Each value is trimmed, then spaces are passed to StringHelper.replace. Device
				// and version fields get underscores, while title and content get commas.
				deviceModel = StringHelper.replace(deviceModel, " ", "_");
				androidOSVersion = StringHelper.replace(androidOSVersion, " ",
						"_");
				versionName = StringHelper.replace(versionName, " ", "_");
				deviceVersion = StringHelper.replace(deviceVersion, " ", "_");
				title = StringHelper.replace(title.trim(), " ", ",");
				content = StringHelper.replace(content.trim(), " ", ",");

				// A new request is built on each successful validation, so a retry sends the
				// current form text.
				feedback = new FeedbackRequest();
				feedback.setTitle(title);
				feedback.setContent(content);
				feedback.setUserName(userName);
				feedback.setDeviceModel(deviceModel.trim());
				feedback.setOsVersion(androidOSVersion);
				feedback.setAppVersion(versionName);
				feedback.setDeviceSoftwareVersion(deviceVersion);

				isValidate = true;
			} else {
				ToastManager.show(AddMessageActivity.this, false, "请填写内容!");
			}
		} else {
			ToastManager.show(AddMessageActivity.this, false, "请填写标题!");
		}
		return isValidate;
	}

}
