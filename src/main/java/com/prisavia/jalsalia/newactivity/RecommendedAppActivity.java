/*
 * Shows a grid of recommended adverts with pull-to-refresh. onCreate shows the refresh spinner and
 * calls onRefresh, which calls async(ACTION_RECOMMENDAPP) unless a load is already in flight.
 * onConnection performs the AdvertiService request and sets isRefreshing; onProcessData and
 * onException clear it along with the dialog and spinner. A non-empty result is stored in
 * advertiResults, which the inner adapter and the item-click listener both read. An empty, null or
 * failed result hides mRefresh and shows the empty-state view with a toast.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.purchasenew.support.SupportAdvertUtils;
import com.prisavia.jalsalia.purchasenew.widget.CatchPullRefreshView;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.service.AdvertiService;

import java.util.List;

public class RecommendedAppActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

	private GridView recommendapp_gridview;
	/**
	 * Assigned only in onProcessData and null until the first load completes; the adapter and the
	 * click listener read this field directly, so replacing it changes what both see.
	 */
	private List<AdvertiResult> advertiResults = null;
	private CatchPullRefreshView mRefresh;
	
	/**
	 * Action code passed to async and matched in onConnection, onProcessData and onException.
	 */
	private static final int ACTION_RECOMMENDAPP = 1200;
	private View layout_hasnot_remmonend;
	
	/**
	 * Blocks onRefresh from starting a second request: set true in onConnection and reset in both
	 * completion callbacks.
	 */
	private boolean isRefreshing = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommendedapp);
		
		//设置头部内容
		View viewImage = findViewById(R.id.vipheader_titleimage);
		viewImage.setVisibility(View.GONE);
		
		TextView title = (TextView) findViewById(R.id.vipheader_title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.user_menu_recommend);
		
		recommendapp_gridview = (GridView) findViewById(R.id.recommendapp_gridview);
		
		View viewLeftbutton = findViewById(R.id.vipheader_back_btn);
		viewLeftbutton.setVisibility(View.VISIBLE);
		
		layout_hasnot_remmonend = findViewById(R.id.layout_hasnot_remmonend);
		
		mRefresh = (CatchPullRefreshView) findViewById(R.id.refresh);
		mRefresh.setOnRefreshListener(this);
		
		mRefresh.setColorSchemeColors(getResources().getColor(R.color.pule_black), getResources().getColor(R.color.pule_black), getResources().getColor(R.color.pule_black), getResources().getColor(R.color.pule_black));
		
		viewLeftbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Shows the spinner for the first load; isRefreshing is still false here, so onRefresh
		// does send the request.
		mRefresh.setRefreshing(true);
		onRefresh();
	}
	
	@Override
	public Object onConnection(int action, Object... param) throws Exception {
		SimpleProgressDialog.show(RecommendedAppActivity.this);
		isRefreshing = true;
		Object result = null;
		switch (action) {
		case ACTION_RECOMMENDAPP:
			AdvertiService advertiService = new AdvertiService(BaseApplication.getInstance());
			// Requests the advert list for the fixed id parsed from "336", with the network type
			// and a "width*height" screen string such as "1080*1920".
			result = advertiService.getAdvertlist(Integer.parseInt("336"), BaseApplication.netWorkType,BaseApplication.screenWidth+"*"+BaseApplication.screenHeight);
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * Builds a fresh adapter on each successful load; the click listener indexes advertiResults by
	 * grid position, which lines up because getCount counts the same list.
	 */
	private void bindRecommendedDatas()
	{
		RecommendedAppAdapter adapter=new RecommendedAppAdapter(this);
		recommendapp_gridview.setAdapter(adapter);
		
		recommendapp_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
				AdvertiResult advert = advertiResults.get(position);
				if(advert != null){
					SupportAdvertUtils.handleADUrlJump(RecommendedAppActivity.this, advert);
				}
			}
		});
	}
	
	

	private class RecommendedAppAdapter extends BaseAdapter {

		private Context mContext = null;

		public RecommendedAppAdapter(Context mContext) {
			this.mContext = mContext;
		}

		
		@Override
		public int getCount() {
			// Zero rows while no result is stored, so the grid stays empty before the first load.
			return advertiResults != null ? advertiResults.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for a null or empty list; any other position goes to List.get
			// unchecked.
			if (advertiResults != null && advertiResults.size() > 0) {
				return advertiResults.get(position);
			}

			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			notifyDataSetChanged();
			
			ViewHolder holder = null;
			// Inflates and tags a holder only for new rows; recycled rows reuse the ImageView kept
			// in the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.activity_recommendedapp_item, null);
				holder = new ViewHolder();
				holder.adverImage=(ImageView)convertView.findViewById(R.id.image_item);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AdvertiResult entity = advertiResults.get(position);
			
			// Passes the entry's filename and a default drawable to Utils.loadImage for this row's
			// image.
			AQuery aq = new AQuery(holder.adverImage);
			aq.id(holder.adverImage);
			//绑定广告图片
			Utils.loadImage(aq, mContext, entity.getFilename(),R.drawable.default_image_operation_normal);
			
			return convertView;
		}
	}

	private static class ViewHolder {
		public ImageView adverImage;
		public TextView advertTitle; 
	}


	@Override
	public void onRefresh() {
		// Ignored while a load is in flight, so a pull during the first load sends no second
		// request.
		if(!isRefreshing){
			this.async(ACTION_RECOMMENDAPP, new Object[0]);
		}
	}
	
	@Override
	public void onProcessData(int action, Object resultObj, Object... param)
			throws Exception {
		// The dialog, flag and spinner are reset before the action is examined, so they clear even
		// for an empty result.
		super.onProcessData(action, resultObj, param);
		SimpleProgressDialog.dismiss();
		isRefreshing = false;
		mRefresh.setRefreshing(false);
		
		switch (action) {
		case ACTION_RECOMMENDAPP:
			// resultObj is whatever onConnection returned from getAdvertlist for this action.
			advertiResults = (List<AdvertiResult>) resultObj;
			// Non-empty: show mRefresh, hide the empty view and rebind the grid. Null or empty:
			// toast and show the empty view.
			if (advertiResults != null && advertiResults.size() > 0) {
				mRefresh.setVisibility(View.VISIBLE);
				layout_hasnot_remmonend.setVisibility(View.GONE);
				bindRecommendedDatas();
			} else {
				ToastUtils.show(this, "暂无推荐应用");
				mRefresh.setVisibility(View.GONE);
				layout_hasnot_remmonend.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int action, Exception e, Object... param) {
		super.onException(action, e, param);
		SimpleProgressDialog.dismiss();
		isRefreshing = false;
		mRefresh.setRefreshing(false);
		
		// A failed load shows the same empty state as an empty result, hiding mRefresh even if an
		// earlier load had filled it.
		switch (action) {
		case ACTION_RECOMMENDAPP:
			ToastUtils.show(this, "暂无推荐应用");
			mRefresh.setVisibility(View.GONE);
			layout_hasnot_remmonend.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
