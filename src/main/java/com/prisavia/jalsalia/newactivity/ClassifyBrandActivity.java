/*
 * Shows the brands for one channel and category, both passed in the launching intent, with a title
 * taken from the intent or else the app name. Each resume and each tap on the failure view calls
 * loadData, which shows a progress dialog and starts ACTION_LOAD. That action fetches the list
 * through BrandService with the user token. onProcessData then either fills the list through a new
 * BrandListAdapter or hides it and shows the failure view, and onException always shows the
 * failure view.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.adapter.BrandListAdapter;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.service.BrandService;

import java.util.List;

/**
 * 分类下的品牌列表
 */
public class ClassifyBrandActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Action code that links the request in onConnection to its handling in onProcessData.
	 */
	private static final int ACTION_LOAD = 123;
	/**
	 * Intent extra keys that callers use to pass the channel, category and title.
	 */
	public static final String CHANNEL = "channel";
	public static final String CATEGORY = "category";
	public static final String TITLE = "title";
	private String channel ;
	private String category;
	private ListView mListView;
	private View mLoadFail;
	private TextView mTitleView;
	private BrandListAdapter mVipChannelBaseAdapter;  

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_classify_brand_layout);
		mListView = (ListView) this.findViewById(R.id.list_refresh_view);
		mLoadFail = this.findViewById( R.id.load_fail);
		mLoadFail.setOnClickListener(this);
		mTitleView = (TextView)findViewById(R.id.classifyTitle);
		findViewById( R.id.btn_back).setOnClickListener(this);
		Intent intent = getIntent();
		// Without an intent, channel stays null, so every load ends on the failure view.
		if(intent != null){
			channel = intent.getStringExtra(CHANNEL);
			category = intent.getStringExtra(CATEGORY);
			String title =intent.getStringExtra(TITLE);
			if(!TextUtils.isEmpty(title)){
				mTitleView.setText(title);
			}else{
				mTitleView.setText(getString(R.string.app_name));
			}
		}
	}
	@Override
	protected void onResume()
	{
		// Loading on every resume refreshes the list each time the screen comes back.
		loadData();
		super.onResume();
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception
	{
		Object result = null;
		switch (action)
		{
			case ACTION_LOAD :
				// With no channel no request is made and result stays null, which onProcessData shows
				// as the retry view.
				if(!TextUtils.isEmpty(channel)){
					BrandService brandService = new BrandService( this.getApplicationContext());
					result = brandService.getBrandResultList(channel , category , PreferencesUtils.getUserToken());	
				}
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) throws Exception
	{
		// Closes the dialog opened by loadData, whichever branch follows.
		SimpleProgressDialog.dismiss();
		switch (action)
		{
			case ACTION_LOAD :
				if(data != null){
					// Unchecked cast that depends on onConnection returning the service's list.
					List<BrandResult> mData = (List<BrandResult>) data;
					mVipChannelBaseAdapter = new BrandListAdapter(getApplicationContext(), mData);
					mListView.setAdapter(mVipChannelBaseAdapter);
					mListView.setVisibility(View.VISIBLE);;
					mLoadFail.setVisibility(View.GONE);
				}else{
					mListView.setVisibility(View.GONE);;
					mLoadFail.setVisibility(View.VISIBLE);
				}
			break;
		}
	}

	@Override
	public void onException(int action, Exception exception, Object... params)
	{
		// Any failure shows the failure view, which the user can tap to reload.
		SimpleProgressDialog.dismiss();
		mListView.setVisibility(View.GONE);;
		mLoadFail.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.load_fail :
			loadData();
			break;
		case R.id.btn_back :
			finish();
			break;
		default :
			break;
		}
	}
	
	private void loadData(){
		SimpleProgressDialog.show(this);
		this.async(ACTION_LOAD);
	}
}
