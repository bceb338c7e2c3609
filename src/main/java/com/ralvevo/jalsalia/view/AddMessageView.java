/*
 * A feedback form where a signed-in user types a title and content and submits them. BaseView's
 * constructor calls initUI, which binds the fields and reads the user name and token from
 * preferences. check() validates the input and builds the AddMessageParam with device and app
 * details. sync(ADD_MESSAGE) then starts a MessageTask, which sends that param through
 * MessageService on a background thread. The outcome is reported through MessageRooback and a
 * toast. check() must return true before sync runs, because the task sends whatever
 * addMessageParam holds.
 */
package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.MessageResult;
import com.jalsalia.sdk.middleware.param.AddMessageParam;
import com.ralvevo.jalsalia.manage.service.MessageService;
import com.ralvevo.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.R;

public class AddMessageView extends BaseView implements View.OnClickListener {

	/**
	 * This is the only action MessageTask handles. Any other action does nothing in the
	 * background, and nothing happens in onPostExecute either.
	 */
	private final int ADD_MESSAGE = 52990323;

	private String userToken;
	private TextView txt_user;
	private EditText edt_title;
	private EditText edt_content;
	private Button btn_commit;

	private String userName;
	private MessageRooback mMessageRooback;
	private AddMessageParam addMessageParam;

	public AddMessageView(int resId, Context context,
			MessageRooback mMessageRooback) {
		super(resId, context);
		this.mMessageRooback = mMessageRooback;
	}

	public EditText getEdiTitle() {
		return edt_title;
	}

	@Override
	public void initUI() {
		// This runs from BaseView's constructor, before this class's constructor body. The fields
		// set here have no initializers, so they keep these values, but mMessageRooback is still
		// null at this point.
		super.initUI();
		txt_user = (TextView) mView.findViewById(R.id.txt_user);
		edt_title = (EditText) mView.findViewById(R.id.edt_title);
		edt_content = (EditText) mView.findViewById(R.id.edt_content);

		userName = PreferencesUtils.getSessionUser(mContext).getUser_name();
		// The literal text "null" is also treated as no name, and all three cases display an empty
		// name.
		if (userName == null || userName.equals("") || userName.equals("null")) {
			userName = "";
		}

		txt_user.setText("会员名: " + userName);

		userToken = PreferencesUtils.getUserToken(mContext);

	}

	

	/**
	 * synchronized only serializes creating and starting the task. The work itself runs
	 * asynchronously afterwards.
	 */
	public synchronized void sync(int action) {
		MessageTask msTask = new MessageTask(action);
		msTask.execute();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * The title is checked before the content. Only the first empty field gets a toast, and false
	 * is returned without touching addMessageParam.
	 */
	public boolean check() {
		boolean result = false;
		String title = edt_title.getText().toString();
		String content = edt_content.getText().toString();

		if (title == null || title.equals("")) {
			ToastManager.show(mContext, "请填写标题");
			return result;
		}

		if (content == null || content.equals("")) {
			ToastManager.show(mContext, "请填写内容");
			return result;
		}

		String versionName = "";
		// This cast requires mContext to be a ContextWrapper, such as an Activity. Any other
		// Context throws ClassCastException.
		String AppName = ((ContextWrapper) mContext).getResources().getString(
				R.string.app_name);
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			// On NameNotFoundException, versionName stays "" and the message is still built.
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String systemVersion = android.os.Build.VERSION.RELEASE;
		String deviceName = android.os.Build.MODEL;
		// Each value is trimmed and passed through StringHelper.replace. Device and app fields map
		// spaces to underscores. Title and content, a few lines below, map spaces to commas
		// instead.
		deviceName = StringHelper.replace(deviceName.trim(), " ", "_");
		systemVersion = StringHelper.replace(systemVersion.trim(), " ", "_");
		AppName = StringHelper.replace(AppName.trim(), " ", "_");
		versionName = StringHelper.replace(versionName.trim(), " ", "_");
		title = StringHelper.replace(title.trim(), " ", ",");
		content = StringHelper.replace(content.trim(), " ", ",");

		addMessageParam = new AddMessageParam();
		addMessageParam.setTitle(title);
		addMessageParam.setContent(content);
		addMessageParam.setUserName(userName);
		addMessageParam.setDeviceName(deviceName.trim());
		addMessageParam.setSystemVersion(systemVersion);
		addMessageParam.setAppName(AppName);
		addMessageParam.setSoftVersion(versionName);
		BaseApplication.getInstance();
		addMessageParam.setNetworkType(BaseApplication.netWorkType);

		result = true;

		return result;
	}

	/**
	 * @descripton 提交留言
	 */
	public class MessageTask extends AsyncTask<Object, Void, Object> {
		int action;

		MessageTask(int action) {
			this.action = action;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// A null result, from an unknown action or a thrown exception, is reported as a failed
			// submission in onPostExecute.
			Object result = null;
			try {
				switch (action) {
				case ADD_MESSAGE:
					result = new MessageService().addMessage(userToken,
							addMessageParam);
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		/**
		 * 回调处理
		 * 
		 * @descript 提交留言的回调处理
		 */
		@Override
		protected void onPostExecute(Object obj) {
			// The progress dialog is dismissed whatever the outcome.
			SimpleProgressDialog.dismiss();

			switch (action) {
			case ADD_MESSAGE:
				if (Utils.isNull(obj)) {
					mMessageRooback.rooback(false);
					ToastManager.show(mContext, false, "对不起,留言提交失败,请重试!");
					break;
				}
				MessageResult result = (MessageResult) obj;
				// Any code other than 1 counts as failure, just like a null result, and the
				// callback gets false.
				if (result.getCode() != 1) {
					mMessageRooback.rooback(false);
					ToastManager.show(mContext, false, "对不起,留言提交失败,请重试!");
					break;
				}
				
				mMessageRooback.rooback(true);
				ToastManager
						.show(mContext, true, "感谢您的建议,请以后继续支持示例商城!");
				// The fields are cleared only on success, so after a failure the user can retry
				// with the text still in place.
				edt_title.setText("");
				edt_title.invalidate();
				edt_content.setText("");
				edt_content.invalidate();
				
				break;
			default:
				break;
			}
		}
	}

	public interface MessageRooback {
		void rooback(boolean flag);
	}

}
