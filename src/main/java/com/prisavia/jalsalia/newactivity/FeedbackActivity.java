/*
 * Collects a feedback title and body and submits them through UserService. The title bar's right
 * view triggers verifyAndAsync. It checks both fields after removing emoji, and only then shows
 * the progress dialog and starts COMMIT_FEEDBACK. onConnection sends the request and onProcessData
 * reports the server's answer. A result code of 1 closes the screen; any other outcome leaves it
 * open for another try.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.MultiNavUserActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.EmojiFilter;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.middleware.service.UserService;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.viplog.CpPage;

public class FeedbackActivity extends MultiNavUserActivity implements View.OnClickListener {

	EditText mTitleEditText;
	EditText mContentEditText;

	/**
	 * Action id linking async to the matching branches in onConnection and onProcessData.
	 */
	public static final int COMMIT_FEEDBACK = 10010;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_feedback);

		initTitleMenu();

		mTitleEditText = (EditText) findViewById(R.id.feedback_title_edittext);
		mContentEditText = (EditText) findViewById(R.id.feedback_content_editText);
		// The three programs' feedback screens share the layout: each shows its own views.
		mTitleEditText.setVisibility(View.VISIBLE);
		mContentEditText.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		CpPage.enter("page_weipintuan_suggest");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_button:
				finish();
				break;
			case R.id.right_view:
				verifyAndAsync();
				break;
		}
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		if (COMMIT_FEEDBACK == action) {
			UserService userSrv = new UserService(this);
			// The fields are emoji-filtered again as they are read here, so what is sent matches
			// what verifyAndAsync checked. The network type, the fixed "2" and the stored user
			// token go with them.
			return userSrv.commitFeedBack(
					EmojiFilter.filterEmoji(mTitleEditText.getEditableText().toString()),
					EmojiFilter.filterEmoji(mContentEditText.getText().toString()),
					BaseApplication.netWorkType, "2",
					PreferencesUtils.getUserToken());
		}
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) throws Exception {
		if (COMMIT_FEEDBACK == action) {
			SimpleProgressDialog.dismiss();
			if (data != null) {
				// Code 1 means success. Both outcomes show the server's msg, each with its own
				// suffix.
				RestResult t = (RestResult) data;
				if (t.code == 1) {
					Toast.makeText(this, t.msg + "，感谢继续支持" + "正点购", Toast.LENGTH_SHORT)
							.show();
					finish();
				} else {
					Toast.makeText(this, t.msg + "，请稍候重试", Toast.LENGTH_SHORT).show();
				}
			} else {
				// A null result from the service counts as a failure.
				Toast.makeText(this, "留言失败，请稍候重试", Toast.LENGTH_SHORT)
						.show();
			}
		}
		super.onProcessData(action, data, params);
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		super.onException(action, exception, params);
		SimpleProgressDialog.dismiss();
		Toast.makeText(this, "留言失败，请稍候重试。", Toast.LENGTH_SHORT).show();
	}

	private void verifyAndAsync() {
		Editable titleEdit = mTitleEditText.getEditableText();
		// A title made only of emoji becomes empty after filtering and is rejected like a blank
		// one. The content is checked only after the title passes.
		if (titleEdit == null || EmojiFilter.filterEmoji(titleEdit.toString()).isEmpty()) {
			Toast.makeText(this, "留言标题不能为空", Toast.LENGTH_SHORT).show();
		} else {
			Editable contentEdit = mContentEditText.getEditableText();
			if (contentEdit == null
					|| EmojiFilter.filterEmoji(contentEdit.toString()).isEmpty()) {
				Toast.makeText(this, "留言内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				SimpleProgressDialog.show(this);
				this.async(COMMIT_FEEDBACK);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 14 returning code 10 resubmits at once, with no validation and no progress
		// dialog.
		if (requestCode == 14 && resultCode == 10) {
			this.async(COMMIT_FEEDBACK);
		}
	}

	/**
	 * Shows the title and both buttons and routes their clicks to onClick, which picks back or
	 * submit by view id.
	 */
	private void initTitleMenu() {
		TextView tv = (TextView) findViewById(R.id.title_view);
		tv.setVisibility(View.VISIBLE);
		tv.setText("会员留言");

		tv = (TextView) findViewById(R.id.right_view);
		tv.setVisibility(View.VISIBLE);
		tv.setText("提交");
		tv.setOnClickListener(this);

		View button = findViewById(R.id.left_button);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
	}

}
