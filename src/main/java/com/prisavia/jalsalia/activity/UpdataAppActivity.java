/*
 * Builds its screen in code from the version data that VersionManager holds in its static bean: a
 * title with the version code, the change notes and two buttons. Download hands over to
 * VersionManager's downAPK, and cancel leaves through goBack. A missing bean or field leaves that
 * text empty rather than failing.
 */
package com.prisavia.jalsalia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.ralvevo.jalsalia.manage.model.VersionInfoResult;
import com.ralvevo.jalsalia.util.VersionManager;

/**
 * The new version's page, opened when the version check finds an update the user may take: the
 * new version number and what changed, a button that downloads and installs it and one that goes
 * back.
 */
public class UpdataAppActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These ids are set on the two buttons so that onClick can tell them apart in one switch.
	 */
	private static final int ID_DOWNLOAD = 1;
	private static final int ID_CANCEL = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(buildContent());
	}

	private View buildContent() {
		float density = getResources().getDisplayMetrics().density;
		// 16 dp in pixels. With a density of 2.0 this gives 32.
		int pad = (int) (16 * density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		root.setBackgroundColor(Color.WHITE);

		VersionInfoResult bean = VersionManager.bean;
		TextView title = new TextView(this);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setTextColor(Color.parseColor("#333333"));
		// The version code is added after a space only when it is present.
		title.setText("\u53d1\u73b0\u65b0\u7248\u672c" + (bean != null && bean.version_code != null ? " " + bean.version_code : ""));
		root.addView(title);

		TextView info = new TextView(this);
		info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		info.setTextColor(Color.parseColor("#666666"));
		info.setPadding(0, pad, 0, pad);
		// Windows line breaks are turned into plain newlines.
		info.setText(bean != null && bean.update_info != null ? bean.update_info.replace("\r\n", "\n") : "");
		// With height 0 and weight 1, the notes take all the height left over, which pushes the
		// buttons to the bottom.
		root.addView(info, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout buttons = new LinearLayout(this);
		buttons.setGravity(Gravity.CENTER);
		Button download = new Button(this);
		download.setId(ID_DOWNLOAD);
		download.setText("\u4e0b\u8f7d");
		// Without a download address the button stays disabled, so it cannot start downAPK.
		download.setEnabled(bean != null && bean.download_address != null && bean.download_address.length() > 0);
		download.setOnClickListener(this);
		Button cancel = new Button(this);
		cancel.setId(ID_CANCEL);
		cancel.setText("\u53d6\u6d88");
		cancel.setOnClickListener(this);
		LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		buttons.addView(download, half);
		// The copy gives cancel its own params with the same half-width weight.
		buttons.addView(cancel, new LinearLayout.LayoutParams(half));
		root.addView(buttons);
		return root;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case ID_DOWNLOAD:
			VersionManager.getInstance(getApplication()).downAPK(this);
			break;
		case ID_CANCEL:
			goBack();
			break;
		default:
			break;
		}
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		return null;
	}
}
