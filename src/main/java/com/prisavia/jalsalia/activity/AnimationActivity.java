/*
 * Shows a red-pack animation screen: it reads up to two HTML labels, an animation flag and a
 * destination int array from intent extras, hands them to a RedPackAnimationView, and passes the
 * back key to that view.
 */
package com.prisavia.jalsalia.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.MultiNavActivity;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.RedPackAnimationView;

public class AnimationActivity extends MultiNavActivity {
	public static final String LABEL1 = "label1";
	public static final String LABEL2 = "label2";
	public static final String DESTINATION = "destination";
	public static final String DO_ANIMATION = "do_animation";
	private RedPackAnimationView mainLayout;
	int destination[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android throws if a window feature is requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.red_pack_animation_layer);
		String redLable = getIntent().getStringExtra(LABEL1);
		String redLable2 = getIntent().getStringExtra(LABEL2);
		boolean animation = getIntent().getBooleanExtra(DO_ANIMATION, false);
		// Each label is set only when Utils.isNull returns false for it, so a missing extra leaves
		// the layout's own text in place.
		if (!Utils.isNull(redLable)) {
			TextView redPackText = (TextView) findViewById(R.id.red_pack_text_1);
			redPackText.setText(Html.fromHtml(redLable));
		}
		if (!Utils.isNull(redLable2)) {
			TextView redPackText = (TextView) findViewById(R.id.red_pack_text_2);
			redPackText.setText(Html.fromHtml(redLable2));
		}

		mainLayout = (RedPackAnimationView) findViewById(R.id.main_layout);
		mainLayout.init(animation);

		// getIntArrayExtra returns null when the extra is absent, and that value goes to setParams
		// unchanged.
		destination = getIntent().getIntArrayExtra(DESTINATION);
		mainLayout.setParams(AnimationActivity.this, destination);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and handed to the view, so the default back handling in super
		// never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mainLayout.onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
