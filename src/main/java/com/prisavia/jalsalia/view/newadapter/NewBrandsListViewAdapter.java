/*
 * Feeds a pinned-header ListView with brand cards built from a BrandResult list, in either a
 * one-card-per-row or a two-cards-per-row layout chosen by setSizeImageSwitch. getView maps each
 * row to one or two indexes in filterList, inflates or reuses a row with its ViewCache tag, and
 * fills each card through initBrandView or initBrandDoubleView. Those methods bind name, remaining
 * days, discount and images, and hand the brand to Utils.showNext on tap. Items are grouped by
 * their sell_mark_value: needTitle places group titles inside the list, while
 * getPinnedHeaderState, isMove and configurePinnedHeader drive the header pinned above it, fed by
 * the scroll events the constructor routes to this adapter. The global sales_switch turns grouping
 * off when it is 1.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.DateHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.view.NewPinnedHeaderListView;
import com.prisavia.jalsalia.view.widget.TransformerImageView;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.NewAppStartInfoResult;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class NewBrandsListViewAdapter.
 */
public class NewBrandsListViewAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		NewPinnedHeaderListView.PinnedHeaderAdapter {

	/**
	 * The Class ViewCache.
	 */
	private static class ViewCache {

		/** The name text view. */
		public TextView nameTextView;

		/** The agio text view. */
		public TextView agioTextView;

		/**
		 * Second part of the discount text, the piece after the first "</span>" of getAgio().
		 */
		public TextView agio_textTextView;

		/**
		 * Looked up only in the single-card layout, where setBannerParamsByDensity sizes it; it
		 * stays null for double-card rows.
		 */
		public ImageView banner_ImageView;
		
		/**
		 * The fields ending in Ex belong to the right-hand card and are looked up only when
		 * mSizeImageSwitch is 1 at inflation time; otherwise they stay null.
		 */
		public TextView nameTextViewEx;

		public TextView agioTextViewEx;

		public TextView agio_textTextViewEx;
		
		/**
		 * Remaining-days label, hidden together with its layout unless both sell times parse.
		 */
		public TextView brandTimeTextView;

		public TextView brandTimeTextViewEx;
		
		public View brandTimeLayout;
		
		public View brandTimeLayoutEx;
		
		/** The my image view. */
		public TransformerImageView myImageView;

		public TransformerImageView myImageViewEx;
		
		/** The title text view. */
		public TextView titleTextView;

		/** The title layout. */
		public LinearLayout titleLayout;

		/** The content view. */
		public View contentView;

		/** The content view ex. */
		public View contentViewEx;

		/** The activity tips TextView. */		
		public TextView activityTipsTextView;
		
		/** The activity tips TextView. */		
		public TextView activityTipsTextViewEx;
	}

	/** The new pinned header list view. */
	private NewPinnedHeaderListView mListView;

	/** The filter nom all list. */
	private ArrayList<BrandResult> filterList = new ArrayList<BrandResult>();

	/** The mContext. */
	private Context mContext;

	/** The mInflater. */
	private LayoutInflater mInflater;

	/** The mSizeImageSwitch. */
	private int mSizeImageSwitch;

	/** The m item layout id. */
	private int mItemLayoutId;

	/** The m app menu. */
	private NewAppStartInfoResult.AppMenu mAppMenu;

	/**
	 * Instantiates a new new brands list view adapter.
	 * 
	 * @param context
	 *            the context
	 * @param objects
	 *            the objects
	 * @param mNewPinnedHeaderListView
	 *            the m new pinned header list view
	 * @param appMenu
	 *            the app menu
	 */
	public NewBrandsListViewAdapter(Context context, List objects, NewPinnedHeaderListView mNewPinnedHeaderListView,
			NewAppStartInfoResult.AppMenu appMenu) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mListView = mNewPinnedHeaderListView;
		mAppMenu = appMenu;
		// The adapter itself receives the list's scroll events, which drive onScroll and through
		// it the pinned header.
		mListView.setOnScrollListener(this);
		// Single-card layout by default; setSizeImageSwitch may swap it, but only rows inflated
		// after the swap use the new layout.
		mItemLayoutId = R.layout.brands_new_list_item;
		if (objects != null && !objects.isEmpty()) {
			// A non-empty list is kept by reference, not copied, so it must be an ArrayList or the
			// cast throws, and later changes by the caller show up here; a null or empty list
			// leaves the fresh empty list in place.
			filterList = (ArrayList<BrandResult>) objects;
		}
		// With grouping on, the header is filled up front from the first item's sell_mark_value so
		// it shows a label before any scroll; an empty list or an empty label leaves its
		// visibility untouched.
		if (BaseApplication.getInstance().sales_switch == 0) {
			View header = mListView.getPinnedHeader();
			BrandResult itemEntity = null;
			if (header != null) {
				itemEntity = getItem(0);
				if (itemEntity != null) {
					String headerValue = itemEntity.getSell_mark_value();
					if (!TextUtils.isEmpty(headerValue)) {
						header.setVisibility(View.VISIBLE);
						TextView headerView = (TextView) header.findViewById(R.id.brand_name_title);
						headerView.setText(headerValue);
						headerView.invalidate();
					}
				}
			}
		}
	}

	/**
	 * Sets the size image switch.
	 * 
	 * @param sizeImageSwitch
	 *            the new size image switch
	 */
	public void setSizeImageSwitch(int sizeImageSwitch) {
		// Rows are inflated from mItemLayoutId only when convertView is null, so call this before
		// the list builds its rows; 1 pairs items two per row and any other value shows one per
		// row.
		this.mSizeImageSwitch = sizeImageSwitch;
		if (sizeImageSwitch == 1) {
			mItemLayoutId = R.layout.brands_new_list_doubleitem;
		} else {
			mItemLayoutId = R.layout.brands_new_list_item;
		}
	}

	/**
	 * Sets the data list.
	 * 
	 * @param objects
	 *            the new data list
	 */
	public void setDataList(ArrayList<BrandResult> objects) {
		// Clears the held list only when a different list arrives; passing the same instance skips
		// the clear so its contents survive. Since the held list may be one handed in by the
		// caller, clearing it empties that caller's list as well.
		if (objects != filterList) {
			cleanList();
		}
		// A null or empty argument is ignored by addAllDataList, so after a clear the adapter
		// stays empty; for a non-empty list notifyDataSetChanged runs twice.
		addAllDataList(objects);
		notifyDataSetChanged();
	}

	/**
	 * Clean list.
	 */
	public void cleanList() {
		if (filterList != null) {
			filterList.clear();
		}
	}

	/**
	 * Whether the adapter holds any item.
	 * 
	 * @return true when at least one item is held
	 */
	public boolean hasList() {
		if (filterList != null && filterList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * On destory.
	 */
	public void onDestory() {
	}

	/**
	 * Adds the all data list.
	 * 
	 * @param data
	 *            the data
	 */
	public void addAllDataList(ArrayList<BrandResult> data) {
		if (data != null && !data.isEmpty()) {
			// Adopts the argument by reference, replacing the held list rather than appending to
			// it.
			filterList = data;
			notifyDataSetChanged();
		}
	}

	/**
	 * Stop.
	 */
	public void stop() {
	}

	/**
	 * Resume.
	 */
	public void resume() {
	}

	/**
	 * Pause.
	 */
	public void pause() {
	}

			/**
	 * Sets the params by density.
	 * 
	 * @param frameLayout
	 *            the frame layout
	 * @param mSizeImageSwitch
	 *            the m size image switch
	 */
	private void setParamsByDensity(FrameLayout frameLayout, int mSizeImageSwitch) {
		// The screen width, halved for two cards per row, is turned into dp, reduced by a fixed
		// margin in dp and turned back into pixels; the height then follows a fixed ratio of that
		// width.
		ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
		int widht_dp;

		int width;
		int height;

		if (mSizeImageSwitch == 1) {
			widht_dp = Utils.px2dip(mContext, BaseApplication.screenWidth / 2);
			width = Utils.dip2px(mContext, widht_dp - 12);
			// Integer math truncates: a width of 500 px gives 500 * 315 / 342 = 460.
			height = width * 315 / 342;
		} else {
			widht_dp = Utils.px2dip(mContext, BaseApplication.screenWidth);

			width = Utils.dip2px(mContext, widht_dp - 20);
			// For example, a width of 680 px gives a height of 326 px.
			height = width * 326 / 680;
		}

		layoutParams.height =  height;
		layoutParams.width =  width;
		frameLayout.setLayoutParams(layoutParams);
	}
	
private void setBannerParamsByDensity(ImageView view) {
		
		// Same card width and height as the single-card frame in setParamsByDensity, so the banner
		// scales with the card.
		int widht_dp = Utils.px2dip(mContext, BaseApplication.screenWidth);
		int width = Utils.dip2px(mContext, widht_dp - 20);
		int height = width * 326 / 680;

		// For a 680 px card: the banner is 198 x 68 px, with a left margin of 15 px and a top
		// margin of 326 * 91 / 326 = 91 px.
		int bannerWidth = width * 198 / 680;
		int bannerHeight = bannerWidth * 68 / 198;
		
		// New RelativeLayout params replace whatever the view had, so the banner's parent in the
		// layout must be a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
		
		layoutParams.setMargins(width * 15 / 680, height * 91/ 326, 0, 0);
		
		view.setLayoutParams(layoutParams);
	}
	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCache vc;
		int itemIndex = position;
		// In double mode a row holds two items, so row 2 shows items 4 and 5; because getCount
		// rounds up, the last row may hold only the left one.
		if (mSizeImageSwitch == 1) {
			itemIndex = position * 2;
		}
		// In double mode 2 * position stays inside the list: 5 items give rows 0 to 2, and row 2
		// reads item 4.
		final BrandResult brandResult = filterList.get(itemIndex);
		// A new row looks up its views once and stores them in a ViewCache tag; recycled rows
		// reuse that tag, and initBrandView and initBrandDoubleView read it back from the view.
		if (convertView == null) {
			vc = new ViewCache();

			convertView = mInflater.inflate(mItemLayoutId, null);
			vc.contentView = convertView.findViewById(R.id.brand_content);
			vc.nameTextView = (TextView) convertView.findViewById(R.id.brand_name);
			vc.agioTextView = (TextView) convertView.findViewById(R.id.brand_discount);
			vc.agio_textTextView = (TextView) convertView.findViewById(R.id.brand_discount_text);
			vc.myImageView = (TransformerImageView) convertView.findViewById(R.id.brand_image);
			vc.titleTextView = (TextView) convertView.findViewById(R.id.brand_name_title);
			vc.titleLayout = (LinearLayout) convertView.findViewById(R.id.brand_title);
			vc.activityTipsTextView = (TextView) convertView.findViewById(R.id.brand_tip);
	        vc.brandTimeLayout = convertView.findViewById(R.id.brand_time);
			vc.brandTimeTextView = (TextView) convertView.findViewById(R.id.brand_time_text);
			// The frame may be absent from the layout, hence the null check.
			FrameLayout frameLayout = (FrameLayout) convertView.findViewById(R.id.myframeLayout);
			if (frameLayout != null) {
				setParamsByDensity(frameLayout, mSizeImageSwitch);
			}

			if (mSizeImageSwitch == 1) {
				vc.contentViewEx = convertView.findViewById(R.id.brand_contentEx);
				vc.nameTextViewEx = (TextView) convertView.findViewById(R.id.brand_nameEx);
				vc.agioTextViewEx = (TextView) convertView.findViewById(R.id.brand_discountEx);
				vc.agio_textTextViewEx = (TextView) convertView.findViewById(R.id.brand_discountEx_text);
				vc.myImageViewEx = (TransformerImageView) convertView.findViewById(R.id.brand_imageEx);
				vc.activityTipsTextViewEx = (TextView) convertView.findViewById(R.id.brand_tipEx);
				vc.brandTimeLayoutEx = convertView.findViewById(R.id.brand_timeEx);
				vc.brandTimeTextViewEx = (TextView) convertView.findViewById(R.id.brand_time_textEx);
				FrameLayout frameLayoutEx = (FrameLayout) convertView.findViewById(R.id.myframeLayoutEx);
				if (frameLayoutEx != null) {
					setParamsByDensity(frameLayoutEx, mSizeImageSwitch);
				}

			}else{
				// Only the single-card layout looks up the banner, so banner_ImageView is null in
				// double-card rows.
				vc.banner_ImageView = (ImageView) convertView.findViewById(R.id.brand_banner_image); 
				setBannerParamsByDensity(vc.banner_ImageView);
			}

			convertView.setTag(vc);
		} else {
			vc = (ViewCache) convertView.getTag();
		}

		MyLog.info(getClass(), "new brandslist getview position = " + position);
		 // itemIndex, not the row position, is passed down, so clicks, titles and image delays all
		 // see the item's index in filterList.
		 initBrandView(convertView, parent, brandResult, itemIndex);
		if (mSizeImageSwitch == 1) {
			// With an odd count, e.g. 5 items, the last row's right index is 5, which fails this
			// check, so the right card is hidden but keeps its space.
			if (itemIndex + 1 < filterList.size()) {
				vc.contentViewEx.setVisibility(View.VISIBLE);
				int itemIndexEx = itemIndex + 1;
				final BrandResult brandResultEx = filterList.get(itemIndexEx);
				 initBrandDoubleView(convertView, parent, brandResultEx, itemIndexEx);
	
			} else {
				vc.contentViewEx.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Inits the brand view.
	 * 
	 * @param convertView
	 *            the convert view
	 * @param parent
	 *            the parent
	 * @param brandResult
	 *            the brand result
	 * @param position
	 *            the position
	 */
	private void initBrandView(View convertView, ViewGroup parent, final BrandResult brandResult, final int position) {
		ViewCache vc = (ViewCache) convertView.getTag();

		// A marked placeholder item keeps its cell's space but is hidden; a null item falls into
		// the else branch.
		if (brandResult != null && brandResult.isNoAddMark()) {
			vc.contentView.setVisibility(View.INVISIBLE);
		} else {
			vc.contentView.setVisibility(View.VISIBLE);
			// The listener captures this row's item and index, so each bind, including of a
			// recycled row, sets a fresh listener; any exception inside it is printed and
			// swallowed.
			vc.contentView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					try {
						String type_id = null;
						String type_value = null;
						if (mAppMenu != null) {
							type_id = mAppMenu.typeId;
							type_value = mAppMenu.typeValue;
						}
						Utils.showNext(mContext, brandResult, mSizeImageSwitch, position, type_id, type_value);
						// Logs the tap as "brandId_index": brand "88" at index 3 gives "88_3".
						CpEvent.trig("active_brand_id", brandResult.getBrand_id() + "_" + position);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			vc.nameTextView.getPaint().setFakeBoldText(true);

			if (brandResult != null) {
				vc.nameTextView.setText(brandResult.getBrand_name());
			}

			if (brandResult != null && !Utils.isNull(brandResult.getPms_activetips())) {
				vc.activityTipsTextView.setVisibility(View.VISIBLE);
				vc.activityTipsTextView.setText(brandResult.getPms_activetips());
			} else {
				vc.activityTipsTextView.setVisibility(View.GONE);
			}
			
			// Hidden first so a recycled row never keeps the previous item's time; it is shown
			// again only when both times parse as longs and getDayCount returns non-null, and a
			// parse failure is caught and leaves it hidden.
			vc.brandTimeLayout.setVisibility(View.GONE);
			if (!Utils.isNull(brandResult.getSell_time_from()) && !Utils.isNull(brandResult.getSell_time_to())) {
				try {
					String day = DateHelper.getDayCount(Long.parseLong(brandResult.getSell_time_from()), Long.parseLong(brandResult.getSell_time_to()));
					if (day != null) {
						vc.brandTimeLayout.setVisibility(View.VISIBLE);
						// The day text from getDayCount is shown behind a fixed prefix character.
						vc.brandTimeTextView.setText("剩"+day);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (brandResult.getAgio() != null) {
				// Spaces are removed and the text split at "</span>": "<span>3.5</span>off" gives
				// "<span>3.5" and "off"; the first part is stripped of markup to "3.5", and the
				// rest, if any, becomes the secondary text.
				String[] str = brandResult.getAgio().replace(" ", "").split("</span>");
				String agio = Html.fromHtml(str[0]).toString();
				String agio_text = "";
				if (str.length > 1)
					agio_text = str[1];
				vc.agioTextView.getPaint().setFakeBoldText(true);
				vc.agioTextView.setText(agio);
				vc.agio_textTextView.setText(agio_text);
			} else {
				vc.agioTextView.setText("");
				vc.agio_textTextView.setText("");
			}

			vc.titleTextView.setVisibility(View.VISIBLE);

			AQuery aq = new AQuery(convertView);

			// Routes the list's scroll events through AQuery with this adapter as the listener,
			// for use by shouldDelay below.
			aq.id(mListView).scrolled(this);

			String downUrl;

			// The double layout uses the second image field, the single layout the first.
			if (mSizeImageSwitch == 1) {
				downUrl = brandResult.getMobile_image_two();
			} else {
				downUrl = brandResult.getMobile_image_one();
			}

			try {

				aq.id(vc.myImageView.getmImageView());

				// While shouldDelay says to hold off, or when there is no URL, only a
				// memory-cached image or the default drawable is shown; otherwise a full URL is
				// loaded directly, and any other value goes through ImageUrlFactory.notify, whose
				// result is split at "@" into the two arguments of loadImage.
				if (aq.shouldDelay(position, convertView, parent, downUrl) || Utils.isNull(downUrl)) {

					Utils.loadMemoryCachedImage(aq, downUrl, R.drawable.new_image_default);

				} else {
					if (ImageUrlFactory.isURL(downUrl) == true) {
						Utils.loadImage(aq, mContext, downUrl, R.drawable.new_image_default);
					} else {
						String urls = ImageUrlFactory.notify(downUrl, 0);
						MyLog.debug(getClass(), "imageUrl.split[1]:" + urls.split("@")[1]);
						MyLog.debug(getClass(), "imageUrl.split[0]:" + urls.split("@")[0]);
						if (!Utils.isNull(urls)) {
							Utils.loadImage(aq, mContext, urls.split("@")[0], urls.split("@")[1],
									R.drawable.new_image_default);
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			/**
			 *	显示、隐藏分类标题
			 */
			if (needTitle(position)) {
				// The title appears where a group begins; at index 0 the layout is made invisible,
				// keeping its space without showing it, and where the group does not change it is
				// removed with GONE.
				vc.titleTextView.setText(brandResult.getSell_mark_value());
				vc.titleLayout.setVisibility(View.VISIBLE);
				if (position == 0) {
					vc.titleLayout.setVisibility(View.INVISIBLE);
				}
			} else {
				vc.titleLayout.setVisibility(View.GONE);
			}

			String banner_url;
			// Banner handling runs only in single mode, the one layout whose ViewCache has a
			// banner view; a missing URL hides it with INVISIBLE, and unlike the main image no
			// placeholder drawable is given (0).
			if (mSizeImageSwitch == 0) {
				banner_url = brandResult.getBanner_image_url();
				if (!Utils.isNull(banner_url)) {
					vc.banner_ImageView.setVisibility(View.VISIBLE);
					try {
						aq.id(vc.banner_ImageView);

						if (aq.shouldDelay(position, convertView, parent, banner_url)) {

							Utils.loadMemoryCachedImage(aq, banner_url, 0);

						} else {
							if (ImageUrlFactory.isURL(banner_url) == true) {
								Utils.loadImage(aq, mContext, banner_url, 0);
							} else {
								String urls = ImageUrlFactory.notify(banner_url, 0);
								MyLog.debug(getClass(), "imageUrl.split[1]:" + urls.split("@")[1]);
								MyLog.debug(getClass(), "imageUrl.split[0]:" + urls.split("@")[0]);
								if (!Utils.isNull(urls)) {
									Utils.loadImage(aq, mContext, urls.split("@")[0], urls.split("@")[1], 0);
								}
							}

						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					vc.banner_ImageView.setVisibility(View.INVISIBLE);
				}
			}

		}
	}

	/**
	 * Inits the brand double view.
	 * 
	 * @param convertView
	 *            the convert view
	 * @param parent
	 *            the parent
	 * @param brandResult
	 *            the brand result
	 * @param position
	 *            the position
	 */
	private void initBrandDoubleView(View convertView, ViewGroup parent, final BrandResult brandResult, final int position) {
		ViewCache vc = (ViewCache) convertView.getTag();

		// Unlike initBrandView, a null item is also hidden here.
		if (brandResult == null || brandResult.isNoAddMark()) {
			vc.contentViewEx.setVisibility(View.INVISIBLE);
		} else {
			vc.contentViewEx.setVisibility(View.VISIBLE);
			vc.contentViewEx.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					try {
						String type_id = null;
						String type_value = null;

						if (mAppMenu != null) {
							type_id = mAppMenu.typeId;
							type_value = mAppMenu.typeValue;
						}

						// Same click behaviour as the left card, with the right item's own index.
						Utils.showNext(mContext, brandResult, mSizeImageSwitch, position, type_id, type_value);
						CpEvent.trig("active_brand_id", brandResult.getBrand_id() + "_" + position);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			vc.nameTextViewEx.getPaint().setFakeBoldText(true);

			vc.nameTextViewEx.setText(brandResult.getBrand_name());

			if (brandResult.getAgio() != null) {
				String[] str = brandResult.getAgio().replace(" ", "").split("</span>");
				String agio = Html.fromHtml(str[0]).toString();
				String agio_text = "";
				if (str.length > 1)
					agio_text = str[1];
				vc.agioTextViewEx.getPaint().setFakeBoldText(true);
				vc.agioTextViewEx.setText(agio);
				vc.agio_textTextViewEx.setText(agio_text);
			} else {
				vc.agioTextViewEx.setText("");
				vc.agio_textTextViewEx.setText("");
			}
			
			if (!Utils.isNull(brandResult.getPms_activetips())) {
				vc.activityTipsTextViewEx.setVisibility(View.VISIBLE);
				vc.activityTipsTextViewEx.setText(brandResult.getPms_activetips());
			} else {
				vc.activityTipsTextViewEx.setVisibility(View.GONE);
			}
			
			vc.brandTimeLayoutEx.setVisibility(View.GONE);
			if (!Utils.isNull(brandResult.getSell_time_from()) && !Utils.isNull(brandResult.getSell_time_to())) {
				try {
					String day = DateHelper.getDayCount(Long.parseLong(brandResult.getSell_time_from()), Long.parseLong(brandResult.getSell_time_to()));
					if (day != null) {
						vc.brandTimeLayoutEx.setVisibility(View.VISIBLE);
						vc.brandTimeTextViewEx.setText("剩"+day);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			AQuery aq = new AQuery(convertView);

			aq.id(mListView).scrolled(this);

			String downUrl;

			// The right card always uses the second image field, since it exists only in double
			// mode.
			downUrl = brandResult.getMobile_image_two();

			try {

				aq.id(vc.myImageViewEx.getmImageView());

				// Same loading rules as the left card's main image, with the same default
				// drawable.
				if (aq.shouldDelay(position, convertView, parent, downUrl) || Utils.isNull(downUrl)) {

					Utils.loadMemoryCachedImage(aq, downUrl, R.drawable.new_image_default);

				} else {
					if (ImageUrlFactory.isURL(downUrl) == true) {
						Utils.loadImage(aq, mContext, downUrl, R.drawable.new_image_default);
					} else {
						String urls = ImageUrlFactory.notify(downUrl, 0);
						MyLog.debug(getClass(), "imageUrl.split[1]:" + urls.split("@")[1]);
						MyLog.debug(getClass(), "imageUrl.split[0]:" + urls.split("@")[0]);
						if (!Utils.isNull(urls)) {
							Utils.loadImage(aq, mContext, urls.split("@")[0], urls.split("@")[1],
									R.drawable.new_image_default);
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		int count = 0;

		if (filterList != null && filterList.size() > 0) {
			count = filterList.size();
		}

		// In double mode this counts rows, rounding up: 4 items give 2 rows and 5 give 3.
		if (mSizeImageSwitch == 1) {
			if (count % 2 == 0) {
				count = count / 2;
			} else {
				count = count / 2 + 1;
			}
		}

		return count;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public BrandResult getItem(int position) {
		// Takes item indexes in filterList, not row positions; anything out of range gives null
		// instead of throwing.
		if (filterList != null && filterList.size() > 0 && (position >= 0 && position < filterList.size())) {
			return filterList.get(position);
		} else {
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView,
	 * int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Flinging calls pause, and any other scroll state calls resume.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
			pause();
		else
			resume();
	}

	/**
	 * Need title. 增加分类名称,当商品分类不一致时显示
	 * 
	 * @param position
	 *            the position
	 * @return true, if successful
	 */
	private boolean needTitle(int position) {
		// A sales_switch of 1 turns group titles off entirely.
		if (BaseApplication.getInstance().sales_switch == 1) {
			// 表示分类不展示
			return false;
		} else {
			// position is an item index. The first item always starts a group; after it a title is
			// needed only when both neighbours have non-null labels that differ, e.g. labels A, A,
			// B give titles at 0 and 2.
			if (position == 0) {
				return true;
			} else if (position < 0) {
				return false;
			} else {
				BrandResult nowResult = getItem(position);
				BrandResult preResult = getItem(position - 1);
				if (nowResult == null || preResult == null) {
					return false;
				}
				String nowPage = nowResult.getSell_mark_value();
				String prePage = preResult.getSell_mark_value();

				if (prePage == null || nowPage == null) {
					return false;
				}
				if (!nowPage.equals(prePage)) {
					return true;
				} else {
					return false;
				}
			}
		}
	}

	/**
	 * Checks if is move. 判断是否移动
	 * 
	 * @param position
	 *            the position
	 * @return true, if is move
	 */
	private boolean isMove(int position) {
		BrandResult currentEntity;
		BrandResult nextEntity;

		// Compares the last item of this row with the first item of the next: in double mode row 1
		// checks items 3 and 4, and in single mode row 1 checks items 1 and 2.
		if (mSizeImageSwitch == 1) {
			currentEntity = getItem(position * 2 + 1);
			nextEntity = getItem(position * 2 + 2);
		} else {
			currentEntity = getItem(position);
			nextEntity = getItem(position + 1);
		}

		// Missing items or labels count as no group change.
		if (currentEntity == null || nextEntity == null)
			return false;

		String currentPage = currentEntity.getSell_mark_value();
		String nextPage = nextEntity.getSell_mark_value();

		if (currentPage == null || nextPage == null)
			return false;

		if (currentPage.equals(nextPage)) {
			return false;
		} else {
			return true;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView,
	 * int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// While the first visible row is 0 the header is left alone; otherwise the row before the
		// first visible one is passed to controlPinnedHeader.
		if (firstVisibleItem > 0) {
			firstVisibleItem = firstVisibleItem - 1;
			if (view instanceof NewPinnedHeaderListView) {
				((NewPinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.prisavia.jalsalia.view.NewPinnedHeaderListView.PinnedHeaderAdapter#getPinnedHeaderState(int)
	 */
	@Override
	public int getPinnedHeaderState(int position) {

		// Returns 0 when grouping is off, the list is empty or the row is negative, 2 when the
		// next row starts a different group, and 1 otherwise.
		if (BaseApplication.getInstance().sales_switch == 1 || getCount() == 0) {
			// 表示分类不展示
			return 0;
		}

		if (position < 0) {
			return 0;
		}

		if (isMove(position))
			return 2;

		return 1;
	}

	/*
	 * (non-Javadoc)
	 * @see com.prisavia.jalsalia.view.NewPinnedHeaderListView.PinnedHeaderAdapter#configurePinnedHeader(android.view.View,
	 * int, int)
	 */
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// position is a row; in double mode the label comes from its left item, so row 3 reads
		// item 6.
		int itemIndex = position;

		if (mSizeImageSwitch == 1) {
			itemIndex = position * 2;
		}

		BrandResult itemEntity = getItem(itemIndex);

		String headerValue = itemEntity.getSell_mark_value();
		// An empty label leaves the header as it was rather than hiding it.
		if (!TextUtils.isEmpty(headerValue)) {
			header.setVisibility(View.VISIBLE);
			TextView headerView = (TextView) header.findViewById(R.id.brand_name_title);
			headerView.setText(headerValue);
			headerView.invalidate();
		}

	}

	/**
	 * Refresh list item.
	 * 
	 * @param listView
	 *            the list view
	 */
	public void refreshListItem(ListView listView) {
		// The list argument is not used; every visible row is rebound.
		notifyDataSetChanged();
	}

}
