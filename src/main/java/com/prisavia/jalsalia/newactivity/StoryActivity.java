/*
 * Shows a story screen: text from the Intent rendered as HTML and, when an image address is given,
 * an image whose container is sized from the screen width. initData reads both extras first
 * because initView depends on them. The image address goes through ImageUrlFactory and is loaded
 * with AQuery, using the progress bar held inside the TransformerImageView. The base class's
 * connection callbacks are left empty, as no async work starts here.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.view.widget.TransformerImageView;

public class StoryActivity extends BaseActivity implements View.OnClickListener {
	public static final String STORY_URL = "story_url";
	public static final String STORY_TEXT = "story_about";
	public static final String STORY_NAME = "story_name";
	/**
	 * Both stay null when the Intent or the extra is missing, which skips the text block or the
	 * image block.
	 */
	private String storyText = null;
	private String storyUrl = null;
	private TransformerImageView storyImageView = null;
	private RelativeLayout storyLayout = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.story);

		initData();
		initView();
	}
	
	private void initData(){
		Intent intent = getIntent();
		if(intent != null){
			storyText = intent.getStringExtra(STORY_TEXT);
			storyUrl = intent.getStringExtra(STORY_URL);
		}
	}
	
	private void initView(){
		TextView titleTextView = (TextView)findViewById(R.id.vipheader_title);
		if(titleTextView != null){
			titleTextView.setText(getString(R.string.story_name));
		}
		
		findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		storyLayout = (RelativeLayout)findViewById(R.id.story_layout);
		//使storylayout为样图的长宽比
		storyImageView = (TransformerImageView)findViewById(R.id.story_image);
		
		TextView textView = (TextView)findViewById(R.id.story_text);
		if(textView != null && storyText != null){
			// Html.fromHtml turns markup in the extra into styled text.
			textView.setText(Html.fromHtml(storyText));
		}	
		if(storyUrl != null){
			setParamsByDensity(storyLayout);
			String imageUrl = ImageUrlFactory.notify(storyUrl, 9);
			if (!Utils.isNull(imageUrl)) {
				AQuery aq = new AQuery(this).id(storyImageView.getImageView());
					aq.progress(storyImageView.getmProgressBar());

				// The factory result is split on '@': the piece before the first '@' and the piece
				// after it go to Utils.loadImage as its two address arguments, together with the
				// product_default drawable.
				Utils.loadImage(aq, this, imageUrl.split("@")[0], imageUrl.split("@")[1], R.drawable.product_default);
			}			

		}	
	}
	
	private void setParamsByDensity(RelativeLayout layout) {
		ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
		layoutParams.height = getHeightByDensity();
		layoutParams.width = BaseApplication.screenWidth;
		layout.setLayoutParams(layoutParams);
	}

	/**
	 * Builds "<height>x<width>_100" from the screen width; for example, width 720 gives height 382
	 * and the string "382x720_100".
	 */
	private String getUrlByDensity() {
		int imageWidht = BaseApplication.screenWidth;
		return getHeightByDensity() + "x" + imageWidht + "_100";
	}
	
	/**
	 * Integer arithmetic in the order written: width 1080 gives 1080*544*2 = 1175040, and dividing
	 * by 2047 truncates to 574.
	 */
	private int getHeightByDensity() {
		int imageWidht = BaseApplication.screenWidth;
		return imageWidht * 544 * 2 / 2047;
	}
	
	
	
	
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int action, Object resultObj,Object... params) {
		
	}

	@Override
	public void onException(int action, Exception e, Object... params) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		}
	}

}
