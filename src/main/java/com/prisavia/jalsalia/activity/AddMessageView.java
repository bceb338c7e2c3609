/*
 * Message-submission form with title and content fields that reports to its owner through
 * MessageCallback. Every text change re-checks both fields. When both are non-empty, it rebuilds
 * the AddMessageParam from the trimmed text plus user name, device, OS and app versions and
 * network type, and asks the owner to show the commit button. sync() then posts that param with
 * the stored user token in a MessageTask and reports success or failure back through the callback
 * and a toast.
 */
package com.prisavia.jalsalia.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseView;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.exception.OverLimitException;
import com.jalsalia.sdk.middleware.model.MessageResult;
import com.jalsalia.sdk.middleware.param.AddMessageParam;
import com.jalsalia.sdk.middleware.service.MessageService;

public class AddMessageView extends BaseView implements TextWatcher {

	/**
	 * Owner callbacks: rooback receives the send outcome, isShowCommitButton whether the commit
	 * button should be visible.
	 */
	interface MessageCallback {
		public void rooback(boolean isble);

		public void isShowCommitButton(boolean isble);
	}

	private MessageCallback mMessageCallback;

	public AddMessageView(int layoutId, Context mContext,
			MessageCallback mMessageRooback) {
		super(layoutId, mContext);
		mMessageCallback = mMessageRooback;
	}

	private String userName;
	private String userToken;
	private EditText edt_title;
	private EditText edt_content;

	@Override
	public void initUI() {
		super.initUI();
		edt_title = (EditText) mView.findViewById(R.id.edt_title);
		edt_content = (EditText) mView.findViewById(R.id.edt_content);
		edt_content.addTextChangedListener(this);
		edt_title.addTextChangedListener(this);

		// A missing, empty or literal "null" user name is sent as an empty string.
		userName = PreferencesUtils.getUserName();
		if (userName == null || userName.equals("") || userName.equals("null")) {
			userName = "";

		}
		userToken = PreferencesUtils.getUserToken();
	}

	/**
	 * Action code for MessageTask and the only action it handles; with any other code the task
	 * only dismisses the progress dialog.
	 */
	public static final int ADD_MESSAGE = 52990323;

	/**
	 * Each call starts a new task, since an AsyncTask runs once. The param sent is the one
	 * afterTextChanged last built, so it is still null until both fields have held text.
	 */
	public synchronized void sync(int connType) {
		MessageTask t = new MessageTask(connType);
		t.execute();
	}

	public class MessageTask extends AsyncTask<Object, Void, Object> {

		int action;

		MessageTask(int action) {
			this.action = action;
		}

		@Override
		protected Object doInBackground(Object... params) {
			Object result = null;
			try {

				switch (action) {

				case ADD_MESSAGE:
					result = new MessageService(mContext).addMessage(userToken,
							addMessageParam);
					break;

				}
			} catch (Exception e) {
				// Only an over-limit error is passed on to onPostExecute; any other exception
				// leaves the result null, which is reported as a plain failure.
				if (e instanceof OverLimitException) {
					result = e;
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object data) {
			SimpleProgressDialog.dismiss();
			switch (action) {

			case ADD_MESSAGE:

				if (data instanceof MessageResult) {
					MessageResult result = (MessageResult) data;
					// Only code 1 counts as success. A MessageResult with any other code is
					// reported as a failure.
					if (result != null && result.getCode() == 1) {
						mMessageCallback.rooback(true);
						mMessageCallback.isShowCommitButton(false);
						ToastUtils.show(mContext,
								mContext.getString(R.string.leave_msg_success));
						// Clearing the fields fires afterTextChanged, which again tells the owner
						// to hide the commit button.
						edt_title.setText("");
						edt_title.invalidate();
						edt_content.setText("");
						edt_content.invalidate();
					} else {
						mMessageCallback.rooback(false);
						ToastUtils.show(mContext,
								mContext.getString(R.string.leave_msg_fail));
					}
				} else {
					mMessageCallback.rooback(false);
					if (data instanceof OverLimitException) {
						ToastUtils.show(mContext,
								mContext.getString(R.string.too_many_msg));
					} else {
						ToastUtils.show(mContext,
								mContext.getString(R.string.leave_msg_fail));
					}
				}
				break;
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The param is rebuilt on every change while both fields are filled, so it matches the
		// latest text.
		if (checkEditTextContent()) {
			addMessageParam();
			mMessageCallback.isShowCommitButton(true);
		} else {
			mMessageCallback.isShowCommitButton(false);
		}
	}

	private boolean checkEditTextContent() {
		String title = edt_title.getText().toString();
		String content = edt_content.getText().toString();
		if (title == null || title.equals("")) {
			return false;
		}
		if (content == null || content.equals("")) {
			return false;
		}
		return true;
	}

	private AddMessageParam addMessageParam;

	private void addMessageParam() {
		String title = edt_title.getText().toString();
		String content = edt_content.getText().toString();
		String softVersion = "";
		// If the package info lookup fails, the app version is sent as an empty string.
		try {
			PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			softVersion = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String systemVersion = Build.VERSION.RELEASE;
		String deviceName = Build.MODEL.trim();

		// After trimming, spaces are swapped for underscores in the device and version fields and
		// for commas in the title and content.
		deviceName = StringHelper.replace(deviceName, " ", "_");
		systemVersion = StringHelper.replace(systemVersion.trim(), " ", "_");
		softVersion = StringHelper.replace(softVersion.trim(), " ", "_");
		title = StringHelper.replace(title.trim(), " ", ",");
		content = StringHelper.replace(content.trim(), " ", ",");
		addMessageParam = new AddMessageParam();
		addMessageParam.setTitle(title);
		addMessageParam.setContent(content);
		addMessageParam.setUserName(userName);
		addMessageParam.setDeviceName(deviceName.trim());
		addMessageParam.setSystemVersion(systemVersion);
		addMessageParam.setSoftVersion(softVersion);
		addMessageParam.setNetworkType(BaseApplication.getInstance().netWorkType);

	}
}
