/*
 * Feeds a ListView whose row 0 is an ad header and whose other rows are product cards from
 * filterList, so adapter position p shows list index p-1. The header holds a ViewFlow carousel of
 * advList entries. When the header is bound with ads, it stores the flow and its RadioGroup
 * indicator as tags on the ListView, where setAutoRun and switchListener later read them. The
 * adapter also listens to the ListView's scrolling and runs the carousel timer only while
 * scrolling is idle and the header is near the top. notifyDataList replaces either list and
 * redraws.
 */
package com.prisavia.jalsalia.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.newactivity.BeautyView;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.view.ViewFlow;
import com.prisavia.jalsalia.view.newadapter.NewViewFlowAdapter;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.model.BeautyResult;
import com.jalsalia.sdk.util.MyLog;

import java.util.ArrayList;
import java.util.List;

public class BrandListViewAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	/**
	 * 定义的TYPE
	 */
	private static final int TYPE_0 = 0; // 第一个:滚动广告
	private static final int TYPE_1 = 1; // 其他
	/**
	 * Two view types mean a recycled convertView always comes from the same kind of row, which the
	 * tag casts in getView rely on.
	 */
	private static final int VIEW_TYPE = 2;

	private Context mContext;
	/**
	 * Products shown below the header; row p reads filterList.get(p-1).
	 */
	private ArrayList<BeautyResult> filterList = new ArrayList<BeautyResult>();
	private ArrayList<AdvertiResult> advList = new ArrayList<AdvertiResult>();
	private ArrayList<View> advItems = new ArrayList<View>();
	
	private LayoutInflater mInflater;
	private View.OnClickListener addcartListener;

	/**
	 * Format patterns loaded from string resources in the constructor; format_rebate is used for
	 * both the current price and the struck-through market price.
	 */
	private String format_buyCount = "";
	private String format_rebate = "";
	private ListView listView;
	private BeautyView beautyView;

	public BrandListViewAdapter(Context context, List<BeautyResult> blist,
			View.OnClickListener listener, ArrayList<AdvertiResult> adv,BeautyView beautyView, ListView view) {
		mContext = context;
		listView = view;
		this.beautyView = beautyView;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both lists are copied into the adapter's own lists, so later changes to the caller's
		// lists don't reach it; null or empty input leaves them empty.
		if (blist != null && blist.size() > 0) {
			filterList.clear();
			filterList.addAll(blist);
		}
		if(adv != null && adv.size() > 0){
			advList.clear();
			advList.addAll(adv);			
		}

		addcartListener = listener;
		format_buyCount = context.getString(R.string.buy_count_format);
		format_rebate = context.getString(R.string.service_formal_price);
		AQuery aq = new AQuery(mContext);
		// Registers this adapter as the ListView's scroll listener through AQuery, so
		// onScrollStateChanged drives the carousel timer.
		aq.id(listView).scrolled(this);
	}
	
    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a product row.
        return (position==0) ? TYPE_0 : TYPE_1;
    }

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	/**
	 * A null argument leaves that list as it was, while an empty list clears it; both are copied
	 * before notifyDataSetChanged redraws.
	 */
	public void notifyDataList(ArrayList<BeautyResult> data,ArrayList<AdvertiResult> adv) {
		if (data != null) {
			filterList.clear();
			filterList.addAll(data);
		}
		if(adv != null){
			advList.clear();
			advList.addAll(adv);			
		}

		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCache vc = null;
		ViewAdv adv = null;
		int type = getItemViewType(position);

		// A fresh row is inflated and its holder is cached as the view tag; a recycled row's tag
		// is cast to the holder that matches its type.
		if (convertView == null) {
			switch(type){
				case TYPE_0:{
					convertView = mInflater.inflate(R.layout.adv_viewpager, null);
					adv = new ViewAdv();
					adv.adv_layout = convertView.findViewById(R.id.adv_layout);
					adv.myViewFlow = (ViewFlow) convertView.findViewById(R.id.adViewPager);
					adv.indicator = (RadioGroup) convertView.findViewById(R.id.indicator);
					
					adv.sell_mark_value = (TextView) convertView.findViewById(R.id.sell_mark_value);
					adv.sell_mark_tip = (TextView) convertView.findViewById(R.id.sell_mark_tip);
					convertView.setTag(adv);
				}break;
				case TYPE_1:{
					convertView = mInflater.inflate(R.layout.grid_item, null);
					vc = new ViewCache();
	
					vc.nameTextView = (TextView) convertView.findViewById(R.id.brand_name);
					vc.imageView = (ImageView) convertView.findViewById(R.id.brand_image);
					vc.priceTextView = (TextView) convertView.findViewById(R.id.brand_price);
					vc.marketPriceText = (TextView) convertView.findViewById(R.id.market_price);
					vc.buyCountText = (TextView) convertView.findViewById(R.id.buy_count);
					vc.addCart = convertView.findViewById(R.id.img_cart);
					vc.agioTextView = (TextView) convertView.findViewById(R.id.brand_agio);
					vc.sell_ic = convertView.findViewById(R.id.sell_ic);
					convertView.setTag(vc);
				}break;
			}
			
		} else {
			switch(type){
				case TYPE_0:{
					adv = (ViewAdv) convertView.getTag();
				}break;
				case TYPE_1:{
					vc = (ViewCache) convertView.getTag();
				}break;
			}
		}
		
		switch(type){
			case TYPE_0:{
				
				//设置广告文字
				adv.sell_mark_value.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD); 
				adv.sell_mark_value.setText("美妆");
				adv.sell_mark_tip.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
				adv.sell_mark_tip.setText("100%正品专柜同步");
				
				//advList 列表 有广告
				if (!(advList == null || advList.isEmpty())) {
					// The flow and indicator are stored as tags on the ListView so setAutoRun and
					// switchListener can reach them. These tags are set only once a header with
					// ads has been bound.
					listView.setTag(R.id.adv_viewflow_mz, adv.myViewFlow);
					listView.setTag(R.id.adv_indicator_mz, adv.indicator);
					//广告layout 显示
					adv.adv_layout.setVisibility(View.VISIBLE);
					//标记文字 隐藏
					adv.sell_mark_value.setVisibility(View.GONE);
					//填充 ViewFlow 数据
					if(adv.myViewFlow.getAdapter() == null){
						// The carousel is built only the first time this flow has no adapter;
						// later binds of the header leave the running flow as it is.
						advItems.clear();
						int content_w = (BaseApplication.screenWidth);
						// Height is a quarter of the screen width, e.g. 1080 px wide gives
						// 1080*180/720 = 270 px; integer division truncates.
						int content_h = content_w*180/720;
						FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(content_w,content_h);
						adv.myViewFlow.setLayoutParams(lp);
						adv.myViewFlow.setAdapter(new NewViewFlowAdapter(advList, mContext));
						adv.myViewFlow.setOnViewSwitchListener(switchListener);
						adv.myViewFlow.setmSideBuffer(advList.size());
						Utils.setIndicatorIcon(adv.indicator, advList.size(), mContext);
						// Starts at ads*1000, e.g. 3 ads gives 3000; since 3000 % 3 == 0,
						// switchListener's modulo maps the start to the first indicator.
						adv.myViewFlow.setSelection(advList.size() * 1000);
						adv.myViewFlow.startAutoFlowTimer();
					}
					
				}else{// 没有广告
					//广告layout 隐藏
					adv.adv_layout.setVisibility(View.GONE);
					//标记文字 不可见
					adv.sell_mark_value.setVisibility(View.INVISIBLE);
				}

			}break;
			case TYPE_1:{
				// The header takes position 0, so product rows shift by one: position 3 shows
				// filterList.get(2).
				final int index = position-1;

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicks are ignored when no beautyView was given or while its
						// getAnimaionStatu() returns true.
						if (beautyView != null && !beautyView.getAnimaionStatu()) { //anim
							// index is read at click time, so the product comes from filterList as
							// it is then.
							BeautyResult beautyResult = filterList.get(index);
							int origin = 5;
							ProductDetailActivity.startMe(mContext, beautyResult.getProduct_id(), null, false,origin);
						}
					}
				});
				
				BeautyResult brandResult = filterList.get(index);
				
				vc.agioTextView.setText(brandResult.getAgio());
				vc.nameTextView.setText(brandResult.getProduct_name());
				String price = String.format(format_rebate, brandResult.getJalsalia_price());
				
				// The first character of the formatted price is drawn at 70% size and the rest at
				// normal size; a result of one character or fewer leaves the row's previous price
				// text in place.
				if(price != null && price.length() > 1){
					SpannableString ss = new SpannableString(price);
					ss.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					ss.setSpan(new RelativeSizeSpan(1.0f), 1, price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					vc.priceTextView.setText(ss);
				}
				
				// The sold-out mark shows only when getSale_out() is the string "1".
				vc.sell_ic.setVisibility("1".equals(brandResult.getSale_out()) ? View.VISIBLE : View.INVISIBLE );
				String rebate = String.format(format_rebate, "" + brandResult.getMarket_price()+" ");
				vc.marketPriceText.setText(StringHelper.strikeThrough(rebate));

				// A missing sale count is displayed as 0.
				vc.buyCountText.setText(String.format(format_buyCount, 
						Utils.isNull(brandResult.getSale_count())?"0":brandResult.getSale_count()));
				// The tag lets addcartListener find which product's cart button was clicked.
				vc.addCart.setTag(new DataImageHolder(brandResult, vc.addCart));
				if (addcartListener != null) {
					vc.addCart.setOnClickListener(addcartListener);
				}
				
				AQuery aq = new AQuery(convertView);
				String downUrl = brandResult.getSmall_image();
				aq.id(vc.imageView);
				// The placeholder is shown when there is no small image or ImageUrlFactory returns
				// an empty URL; when AQuery asks to delay the load, only a memory-cached copy can
				// appear.
				if (!Utils.isNull(downUrl)) {
					String imageUrl = ImageUrlFactory.notify(downUrl,7);
					if (!Utils.isNull(imageUrl)) {
						if (!aq.shouldDelay(position, convertView, parent, imageUrl)) {
							// The URL from ImageUrlFactory holds two parts joined by '@', which
							// are passed separately to loadImage.
							MyLog.debug(getClass(), "imageUrl.split[1]:"+imageUrl.split("@")[1]);
							MyLog.debug(getClass(), "imageUrl.split[0]:"+imageUrl.split("@")[0]);
							Utils.loadImage(aq, mContext, imageUrl.split("@")[0],imageUrl.split("@")[1], R.drawable.new_mz_img_df);
						} else {
							Utils.loadMemoryCachedImageOther(aq, imageUrl, R.drawable.new_mz_img_df);
						}
					} else {
						Utils.loadMemoryCachedImageOther(aq, null, R.drawable.new_mz_img_df);
					}
				} else {
					Utils.loadMemoryCachedImageOther(aq, null,	R.drawable.new_mz_img_df);
				}
				
			}break;
		}
		return convertView;
    }
	

	@Override
	public int getCount() {
		// There is one extra row for the header, but only when products exist: 3 products give 4
		// rows, and none gives 0, which hides the header too.
		return (filterList != null && filterList.size() > 0) ? filterList.size()+1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 (the header) and out-of-range positions return null.
		return (filterList != null && filterList.size() > 0 && position > 0 && position <= filterList.size()) ? filterList
				.get(position - 1) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The carousel runs only when scrolling has stopped, there are at least two ads and the
		// first visible row is 0 or 1; any other state stops it.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& advList != null && advList.size() > 1 && (listView.getFirstVisiblePosition() == 0 || listView.getFirstVisiblePosition() == 1) ) {
			setAutoRun(true);
		} else {
			
			setAutoRun(false);
		}
	}

	public void setAutoRun(boolean flag) {
		// Does nothing until a header with ads has stored its ViewFlow tag on the ListView.
		if (!Utils.isNull(listView) && !Utils.isNull(listView.getTag(R.id.adv_viewflow_mz))) {
			ViewFlow viewFlow = (ViewFlow) listView.getTag(R.id.adv_viewflow_mz);
			if (flag) {
				viewFlow.startAutoFlowTimer();
			} else {
				viewFlow.stopAutoFlowTimer();
			}
		}
	}	
	
	ViewFlow.ViewSwitchListener switchListener = new ViewFlow.ViewSwitchListener() {
		public void onSwitched(View view, int position) {
			try {
				if (!Utils.isNull(listView) &&
						!Utils.isNull(listView.getTag(R.id.adv_indicator_mz))) {
					RadioGroup group = (RadioGroup) listView.getTag(R.id.adv_indicator_mz);
					// Checks the indicator whose id equals the flow position modulo the ad count,
					// e.g. position 3001 with 3 ads checks 1.
					group.check(position % advList.size());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};	

	
	/**
	 * Holder for the header's views, stored as the header row's tag.
	 */
	private static class ViewAdv {
		public View adv_layout;
		public ViewFlow myViewFlow;
		public RadioGroup indicator;
		public TextView sell_mark_value;
		public TextView sell_mark_tip;
	}

	/**
	 * Holder for a product row's views, stored as that row's tag.
	 */
	public static class ViewCache {
		public TextView nameTextView;
		public ImageView imageView;
		public TextView priceTextView;
		public TextView marketPriceText;
		public TextView buyCountText;
		public View addCart;
		public TextView agioTextView;
		public View sell_ic;
	}

	/**
	 * Pairs a product with its cart button and is set as that button's tag, so addcartListener can
	 * read both.
	 */
	public static class DataImageHolder {
		public BeautyResult beauty;
		public View image;

		public DataImageHolder(BeautyResult br, View img) {
			beauty = br;
			image = img;
		}

	}
}
