/*
 * Adapter for a brand-sale list. Row 0 is a header with an advertisement carousel and an optional
 * sell tip. Each later row shows one brand, or two side by side when the size switch is 1.
 * getCount and getView map list rows to brand indices, and getView reuses cached holders before
 * handing the filling to initBrandView and initBrandDoubleView. The carousel found in getView is
 * stored as a tag on the list view, where onScrollStateChanged (through setAutoRun) starts or
 * stops its auto flow and switchListener moves the radio indicator in step with its page.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.DateHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.view.ViewFlow;
import com.prisavia.jalsalia.view.XListView;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.NewAppStartInfoResult;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.LogConfig;

import java.util.ArrayList;

public class NewVipAllBrandSaleAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener {
	/**
	 * Brands to show. The constructor replaces this with the caller's list, so a null argument
	 * makes getCount return 0 and hides even the header row.
	 */
	private ArrayList<BrandResult> filterList = new ArrayList<BrandResult>();
	/**
	 * Ads for the header carousel. An empty or null list hides the carousel area, and fewer than
	 * two ads keep auto flow off while scrolling.
	 */
	private ArrayList<AdvertiResult> advList = new ArrayList<AdvertiResult>();
	private ArrayList<View> views = new ArrayList<View>();
	private NewAppStartInfoResult.AppChildMenu mAppMenu = null;
	private LayoutInflater inflater;
	private Context mContext;
	private XListView listView;
	private int mItemLayoutId;
	/**
	 * Two view types so the list recycles the header and brand rows separately; getView's tag
	 * casts rely on never receiving the other kind of row.
	 */
	private static final int VIEW_TYPE = 2;
	private static final int TYPE_0 = 0;
	private static final int TYPE_1 = 1;
	/**
	 * 1 selects two brands per row and the double item layout; any other value gives one brand per
	 * row with an extra banner image.
	 */
	private int mSizeImageSwitch = 0;
	/**
	 * Activity tips on brand cards are shown only when this is 1.
	 */
	private int mPmsSwitch = 0;
	/**
	 * Controls whether the header shows the first brand's sell_mark_tip.
	 */
	private boolean show_tip = true;
	/**
	 * Used as the index of the first brand when filling the header tip.
	 */
	public static final int OEPN = 0;
	public static final int CLOSE = 1;

	public NewVipAllBrandSaleAdapter(Context context, XListView mlistView,
			ArrayList<BrandResult> filterList,
			ArrayList<AdvertiResult> advList, int sizeImageSwitch,
			int pmsSwitch, boolean option, NewAppStartInfoResult.AppChildMenu mAppMenu) {
		this.mContext = context;
		this.listView = mlistView;
		this.filterList = filterList;
		this.advList = advList;
		this.mSizeImageSwitch = sizeImageSwitch;
		this.mPmsSwitch = pmsSwitch;
		this.show_tip = option;
		inflater = LayoutInflater.from(context);

        this.mAppMenu = mAppMenu;

		// 注册到aquery中
		AQuery aq = new AQuery(this.mContext);
		// Through AQuery this adapter receives the list's scroll events, which drive
		// onScrollStateChanged.
		aq.id(mlistView).scrolled(this);

		// 显示单列还是双列
		if (sizeImageSwitch == 1) {
			mItemLayoutId = R.layout.new_main_list_doubleitem;
		} else {
			mItemLayoutId = R.layout.new_main_list_item;
		}
	}

	/**
	 * Holder kept in a brand row's tag. The Ex fields are looked up only in double mode and
	 * banner_ImageView only in single mode, so the other set stays null.
	 */
	private static class ViewCache {
		// 单列的控件
		public View contentView;
		public TextView nameTextView;
		public TextView agioTextView;
		public TextView agio_textTextView;
		public ImageView myImageView;
		public ImageView banner_ImageView;
		public TextView brand_tip;
		public TextView brand_time_text;
		public View brand_time;

		// 双列的控件
		public View contentViewEx;
		public TextView nameTextViewEx;
		public TextView agioTextViewEx;
		public TextView agio_textTextViewEx;
		public ImageView myImageViewEx;
		public TextView brand_tipEx;
		public TextView brand_time_textEx;
		public View brand_timeEx;
	}

	/**
	 * Holder kept in the header row's tag, covering the carousel, its indicator and the sell tip
	 * views.
	 */
	private static class ViewAdv {
		public View adv_layout;
		public ViewFlow myViewFlow;
		public RadioGroup indicator;
		public View adv_tip;
		public TextView sell_mark_value;
		public TextView sell_mark_tip;
	}

	/**
	 * 列数
	 */
	public int getCount() {
		int count = 0;
		if (filterList != null && filterList.size() > 0) {
			int num = filterList.size();
			if (mSizeImageSwitch == 1) {
				if (num % 2 == 0) {
					count = num / 2 + 1;
				} else {
					count = num / 2 + 1 + 1;
				}
			} else {
				count = num + 1;
			}
		}
		return count;
	}

	/**
	 * Looks up filterList by the raw row position and returns null when the position is past the
	 * end of the list.
	 */
	public Object getItem(int position) {
		if (filterList != null && filterList.size() > 0
				&& position < filterList.size()) {
			return filterList.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the first row is the header; every other position is a brand row.
		return position == 0 ? TYPE_0 : TYPE_1;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCache vc = null;
		ViewAdv viewadv = null;
		int type = getItemViewType(position);

		// A fresh view is inflated and its holder stored as the tag; recycled views reuse that tag
		// instead of searching for child views again.
		if (convertView == null) {
			// 这里解析item布局的特殊处理
			switch (type) {
			case TYPE_0:
				convertView = inflater.inflate(R.layout.adv_viewpager, null);
				viewadv = new ViewAdv();
				viewadv.adv_layout = convertView.findViewById(R.id.adv_layout);
				viewadv.adv_tip = convertView
						.findViewById(R.id.adv_tip);
				viewadv.myViewFlow = (ViewFlow) convertView
						.findViewById(R.id.adViewPager);
				viewadv.indicator = (RadioGroup) convertView
						.findViewById(R.id.indicator);
				viewadv.sell_mark_value = (TextView) convertView.findViewById(R.id.sell_mark_value);
				viewadv.sell_mark_tip = (TextView) convertView.findViewById(R.id.sell_mark_tip);
				convertView.setTag(viewadv);
				break;
			case TYPE_1:
				convertView = inflater.inflate(mItemLayoutId, null);
				vc = new ViewCache();
				// 单列的控件
				vc.contentView = convertView
						.findViewById(R.id.brand_content);
				vc.nameTextView = (TextView) convertView
						.findViewById(R.id.brand_name);
				vc.agioTextView = (TextView) convertView
						.findViewById(R.id.brand_discount);
				vc.agio_textTextView = (TextView) convertView
						.findViewById(R.id.brand_discount_text);
				vc.myImageView = (ImageView) convertView
						.findViewById(R.id.brand_image);
				vc.brand_tip = (TextView) convertView
						.findViewById(R.id.brand_tip);
				vc.brand_time_text = (TextView) convertView
						.findViewById(R.id.brand_time_text);
				vc.brand_time = convertView.findViewById(R.id.brand_time);

				// Image size depends on screen width, so it is set once when the row is inflated,
				// not on every bind.
				setParamsByDensity(vc.myImageView, mSizeImageSwitch);

				// The Ex views exist only in the double layout, which is why they are looked up
				// only in this mode.
				if (mSizeImageSwitch == 1) {
					// 双列的控件
					vc.contentViewEx = convertView
							.findViewById(R.id.brand_contentEx);
					vc.nameTextViewEx = (TextView) convertView
							.findViewById(R.id.brand_nameEx);
					vc.agioTextViewEx = (TextView) convertView
							.findViewById(R.id.brand_discountEx);
					vc.agio_textTextViewEx = (TextView) convertView
							.findViewById(R.id.brand_discountEx_text);
					vc.myImageViewEx = (ImageView) convertView
							.findViewById(R.id.brand_imageEx);
					vc.brand_tipEx = (TextView) convertView
							.findViewById(R.id.brand_tipEx);
					vc.brand_time_textEx = (TextView) convertView
							.findViewById(R.id.brand_time_textEx);
					vc.brand_timeEx = convertView
							.findViewById(R.id.brand_timeEx);
					setParamsByDensity(vc.myImageViewEx,
							mSizeImageSwitch);
				}
				else {
					vc.banner_ImageView = (ImageView) convertView
							.findViewById(R.id.brand_banner_image);
					
					setBannerParamsByDensity(vc.banner_ImageView);
				}
				
				convertView.setTag(vc);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case TYPE_0:
				viewadv = (ViewAdv) convertView.getTag();
				break;
			case TYPE_1:
				vc = (ViewCache) convertView.getTag();
				break;
			default:
				break;
			}

		}
		switch (type) {
		case TYPE_0:
			// getCount is above 0 only when filterList has entries, so reading the first brand
			// here does not go past the list.
			if(show_tip){
				if (!Utils.isNull(filterList.get(OEPN).getSell_mark_tip())) {
	                viewadv.sell_mark_tip.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
					viewadv.sell_mark_tip.setText(filterList.get(OEPN).getSell_mark_tip());
					viewadv.sell_mark_tip.setVisibility(View.VISIBLE);
					viewadv.adv_tip.setVisibility(View.VISIBLE);
				}else {
					viewadv.sell_mark_tip.setText("");
					viewadv.adv_tip.setVisibility(View.GONE);
				}
			}else {
				viewadv.adv_tip.setVisibility(View.GONE);
			}

			if (advList != null && advList.size() > 0) {
				// The carousel and indicator are kept as list tags so setAutoRun and switchListener
				// can reach them without keeping the header row.
				listView.setTag(R.id.adv_viewflow_new, viewadv.myViewFlow);
				listView.setTag(R.id.adv_indicator_new, viewadv.indicator);

				viewadv.adv_layout.setVisibility(View.VISIBLE);
				viewadv.sell_mark_value.setVisibility(View.GONE);
				// The carousel is built only once per header view; later binds keep its adapter,
				// position and timer.
				if (viewadv.myViewFlow.getAdapter() == null) {
					views.clear();

					// Height is a quarter of the screen width, for example 1080 px wide gives
					// 1080*180/720 = 270 px.
					int content_w = BaseApplication.screenWidth;
					int content_h = content_w
							* 180
							/ 720;
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
							content_w, content_h);
					viewadv.myViewFlow.setLayoutParams(lp);

					viewadv.myViewFlow.setAdapter(new NewViewFlowAdapter(
							advList, mContext));
					viewadv.myViewFlow.setOnViewSwitchListener(switchListener);
					viewadv.myViewFlow.setmSideBuffer(advList.size());
					Utils.setIndicatorIcon(viewadv.indicator, advList.size(),
							mContext);
					// The start position is a multiple of the ad count, so switchListener's modulo
					// maps it to the first indicator; for example, 3 ads give 3000, and 3000 % 3 =
					// 0.
					viewadv.myViewFlow.setSelection(advList.size() * 1000);
					viewadv.myViewFlow.startAutoFlowTimer();

				}
			} else {
				// Without ads the carousel is hidden. A hidden tip becomes INVISIBLE, so it keeps
				// its layout space while showing nothing.
				viewadv.adv_layout.setVisibility(View.GONE);
				if (viewadv.adv_tip.getVisibility() == View.GONE) {
					viewadv.adv_tip.setVisibility(View.INVISIBLE);
					viewadv.sell_mark_value.setVisibility(View.GONE);
					viewadv.sell_mark_tip.setVisibility(View.GONE);
				}else {
					viewadv.sell_mark_value.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case TYPE_1:
			final int index;
			// Maps a row to its first brand. In double mode row 3 gives (3-1)*2 = 4 and shows
			// brands 4 and 5; in single mode row 3 gives brand 2.
			if (mSizeImageSwitch == 1) {
				index = (position - 1) * 2;
			} else {
				index = position - 1;
			}
			final BrandResult brandResult = filterList.get(index);
			initBrandView(convertView, parent, brandResult, index);

			// double view
			if (mSizeImageSwitch == 1) {
				// On the last row of an odd count the right card becomes INVISIBLE, which keeps
				// its space, and its tip is hidden.
				if (index + 1 < filterList.size()) {
					vc.contentViewEx.setVisibility(View.VISIBLE);
					final BrandResult brandResultEx = filterList.get(index + 1);
					initBrandDoubleView(convertView, parent, brandResultEx, index + 1);
				} else {
					vc.contentViewEx.setVisibility(View.INVISIBLE);
					vc.brand_tipEx.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * 动态设置控件宽高
	 * 
	 * @param imageView
	 * @param sizeImageSwitch
	 */
	private void setParamsByDensity(ImageView imageView, int sizeImageSwitch) {
		int width_dp;
		int paramW_dp;
		int paramW;
		int paramH;
		if (mSizeImageSwitch == 1) {
			width_dp = Utils.px2dip(mContext, BaseApplication.screenWidth / 2);
			paramW_dp = width_dp - 12;// image左右间距6dp
			paramW = Utils.dip2px(mContext, paramW_dp);
			paramH = paramW * 315
					/ 342;
		} else {
			width_dp = Utils.px2dip(mContext, BaseApplication.screenWidth);
			// image左右间距10dp
			paramW_dp = width_dp - 20;
			paramW = Utils.dip2px(mContext, paramW_dp);
			paramH = paramW * 326
					/ 680;
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				paramW, paramH);
		imageView.setLayoutParams(layoutParams);
	}
	
	/**
	 * 动态设置控件宽高
	 * 
	 * @param imageView
	 */
	private void setBannerParamsByDensity(ImageView imageView) {
		int width_dp = Utils.px2dip(mContext, BaseApplication.screenWidth);
		// image左右间距10dp
		int paramW_dp = width_dp - 20;
		int paramW = Utils.dip2px(mContext, paramW_dp);
		int paramH = paramW * 326
				/ 680;
		
		// banner 图大小
		int bannerW = paramW * 198 / 680;
		int bannerH = bannerW * 68 / 198;
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				bannerW, bannerH);
		
		int leftMargin = paramW * 15 / 680;
		int topMargin = paramH * 91 / 326;
		
		layoutParams.setMargins(leftMargin, topMargin, 0, 0);
		
		imageView.setLayoutParams(layoutParams);
	}

	/**
	 * 单列view的初始化
	 * 
	 * @param convertView
	 * @param parent
	 * @param brandResult
	 * @param position
	 */
	private void initBrandView(final View convertView, ViewGroup parent,
			final BrandResult brandResult, final int position) {
		ViewCache vc = (ViewCache) convertView.getTag();

		// The listener is set again on each bind so it captures this brand and index. It records
		// the position, opens the next screen, then fires the click event, and any exception is
		// only printed.
		vc.contentView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
                try {
                    String menuId = null;
                    String menuValue = null;
                    if(mAppMenu != null){
                    	menuId = mAppMenu.typeId;
                    	menuValue = mAppMenu.typeValue;
                    }
                    LogConfig.self().markInfo("position_list", String.valueOf(position));
                    Utils.showNext(mContext, brandResult, mSizeImageSwitch, position, menuId, menuValue);
                    
                    CpEvent.trig("active_brand_id", brandResult.getBrand_id() + "_" + position);
                }
                catch (Exception e){
                    e.printStackTrace ();
                }
            }
		});

		vc.nameTextView.getPaint().setFakeBoldText(true);
		vc.nameTextView.setText(brandResult.getBrand_name());

		// 处理折扣
		if (!Utils.isNull(brandResult.getAgio())) {
			// Spaces are removed and the text is split at the first closing span tag. The part
			// before it is rendered from HTML to plain text as the number, and the rest becomes
			// the trailing text; for example, <span>3.5</span>off gives 3.5 and off. Without that
			// tag the whole string becomes the number and the trailing text is empty.
			String agio = brandResult.getAgio().replace(" ", "");
			String[] s = agio.split("</span>");
			String num = Html.fromHtml(s[0]).toString();
			String text = "";
			if (s.length > 1) {
				text = s[1];
			}
			vc.agioTextView.getPaint().setFakeBoldText(true);
			vc.agioTextView.setText(num);
			vc.agio_textTextView.setText(text);
		} else {
			vc.agioTextView.setText("");
			vc.agio_textTextView.setText("");
		}

		// 活动提示
		if (mPmsSwitch == 1 && !Utils.isNull(brandResult.getPms_activetips())) {
			vc.brand_tip.setVisibility(View.VISIBLE);
			vc.brand_tip.setText(brandResult.getPms_activetips());
		} else {
			vc.brand_tip.setVisibility(View.GONE);
		}

		try {
			// 显示剩余时间
			long currentDate = (System.currentTimeMillis() + BaseApplication
					.getInstance().SERVIER_TIME) / 1000;
			long startDate = Long.parseLong(brandResult.getSell_time_from());
			long endDate = Long.parseLong(brandResult.getSell_time_to());
			String day_count = DateHelper.getDayCount(startDate, endDate);

			if (currentDate >= startDate && currentDate <= endDate
					&& !Utils.isNull(day_count)) {
				vc.brand_time.setVisibility(View.VISIBLE);
				vc.brand_time_text.setText("剩" + day_count);
			} else {
				vc.brand_time.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			vc.brand_time.setVisibility(View.GONE);
		}

		AQuery aq = new AQuery(convertView);
		String downUrl;
		if (mSizeImageSwitch == 1) {
			downUrl = brandResult.getMobile_image_two();
		} else {
			downUrl = brandResult.getMobile_image_one();
		}
		// While AQuery says to delay (shouldDelay), or the URL is empty, only the memory cache is
		// used, with the default drawable. Otherwise a full URL is loaded as is. Any other value
		// goes through ImageUrlFactory.notify, and the two parts around @ are passed on. Failures
		// are printed and the image is left as it is.
		try {
			aq.id(vc.myImageView);
			if (aq.shouldDelay(position, convertView, parent, downUrl)
					|| Utils.isNull(downUrl)) {
				Utils.loadMemoryCachedImage(aq, downUrl,
						R.drawable.new_image_default);
			} else {
				if (ImageUrlFactory.isURL(downUrl)) {
					Utils.loadImage(aq, mContext, downUrl,
							R.drawable.new_image_default);

				} else {
					String imageUrl = ImageUrlFactory.notify(downUrl, 0);
					MyLog.debug(getClass(), "imageUrl.split[1]:"
							+ imageUrl.split("@")[1]);
					MyLog.debug(getClass(), "imageUrl.split[0]:"
							+ imageUrl.split("@")[0]);

					if (!Utils.isNull(imageUrl)) {
						Utils.loadImage(aq, mContext, imageUrl.split("@")[0],
								imageUrl.split("@")[1],
								R.drawable.new_image_default);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// banner_ImageView is looked up only in the single layout, so the banner is handled only
		// in that mode.
		if (mSizeImageSwitch != 1) {
			String banner_url = brandResult.getBanner_image_url();
			if (!Utils.isNull(banner_url)) {
				vc.banner_ImageView.setVisibility(View.VISIBLE);
				try {
					aq.id(vc.banner_ImageView);
					if (aq.shouldDelay(position, convertView, parent, banner_url)) {
						Utils.loadMemoryCachedImage(aq, banner_url, 0);
					} else {
						if (ImageUrlFactory.isURL(banner_url)) {
							Utils.loadImage(aq, mContext, banner_url, 0);

						} else {
							String imageUrl = ImageUrlFactory.notify(banner_url, 0);
							MyLog.debug(getClass(), "imageUrl.split[1]:"
									+ imageUrl.split("@")[1]);
							MyLog.debug(getClass(), "imageUrl.split[0]:"
									+ imageUrl.split("@")[0]);

							if (!Utils.isNull(imageUrl)) {
								Utils.loadImage(aq, mContext, imageUrl.split("@")[0],
										imageUrl.split("@")[1], 0);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// INVISIBLE rather than GONE keeps the space the banner's margins reserve.
				vc.banner_ImageView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 双列view的初始化
	 * 
	 * @param convertView
	 * @param parent
	 * @param brandResult
	 * @param position
	 */
	private void initBrandDoubleView(final View convertView, ViewGroup parent,
			final BrandResult brandResult, final int position) {

		ViewCache vc = (ViewCache) convertView.getTag();

		vc.contentViewEx.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
                try {
                    String menuId = null;
                    String menuValue = null;
                    if(mAppMenu != null){
                    	menuId = mAppMenu.typeId;
                    	menuValue = mAppMenu.typeValue;
                    }
                    LogConfig.self().markInfo("position_list", String.valueOf(position));
                    Utils.showNext(mContext, brandResult, mSizeImageSwitch, position, menuId, menuValue);
        			
        			CpEvent.trig("active_brand_id", brandResult.getBrand_id() + "_" + position);
                }
                catch (Exception e){
                    e.printStackTrace ();
                }
            }
		});

		vc.nameTextViewEx.getPaint().setFakeBoldText(true);
		vc.nameTextViewEx.setText(brandResult.getBrand_name());

		// 处理折扣
		if (!Utils.isNull(brandResult.getAgio())) {
			String agio = brandResult.getAgio().replace(" ", "");
			String[] s = agio.split("</span>");
			String num = Html.fromHtml(s[0]).toString();
			String text = "";
			if (s.length > 1) {
				text = s[1];
			}
			vc.agioTextViewEx.getPaint().setFakeBoldText(true);
			vc.agioTextViewEx.setText(num);
			vc.agio_textTextViewEx.setText(text);
		} else {
			vc.agioTextViewEx.setText("");
			vc.agio_textTextViewEx.setText("");
		}

		// 活动提示
		if (mPmsSwitch == 1 && !Utils.isNull(brandResult.getPms_activetips())) {
			vc.brand_tipEx.setVisibility(View.VISIBLE);
			vc.brand_tipEx.setText(brandResult.getPms_activetips());
		} else {
			vc.brand_tipEx.setVisibility(View.GONE);
		}

		try {
			// 显示剩余时间
			long currentDate = (System.currentTimeMillis() + BaseApplication
					.getInstance().SERVIER_TIME) / 1000;
			long startDate = Long.parseLong(brandResult.getSell_time_from());
			long endDate = Long.parseLong(brandResult.getSell_time_to());
			String day_count = DateHelper.getDayCount(startDate, endDate);

			if (currentDate >= startDate && currentDate <= endDate
					&& !Utils.isNull(day_count)) {
				vc.brand_timeEx.setVisibility(View.VISIBLE);
				vc.brand_time_textEx.setText("剩" + day_count);
			} else {
				vc.brand_timeEx.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			vc.brand_timeEx.setVisibility(View.GONE);
		}

		AQuery aq = new AQuery(convertView);

		String downUrl = brandResult.getMobile_image_two();

		try {
			aq.id(vc.myImageViewEx);
			if (aq.shouldDelay(position, convertView, parent, downUrl)
					|| Utils.isNull(downUrl)) {
				Utils.loadMemoryCachedImage(aq, downUrl,
						R.drawable.new_image_default);
			} else {
				if (ImageUrlFactory.isURL(downUrl)) {
					Utils.loadImage(aq, mContext, downUrl,
							R.drawable.new_image_default);

				} else {
					String imageUrl = ImageUrlFactory.notify(downUrl, 0);
					MyLog.debug(getClass(), "imageUrl.split[1]:"
							+ imageUrl.split("@")[1]);
					MyLog.debug(getClass(), "imageUrl.split[0]:"
							+ imageUrl.split("@")[0]);

					if (!Utils.isNull(imageUrl)) {
						Utils.loadImage(aq, mContext, imageUrl.split("@")[0],
								imageUrl.split("@")[1],
								R.drawable.new_image_default);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Auto flow runs only when scrolling stops, more than one ad exists, and the first visible
	 * position is 0 or 1. Touch scrolls, flings and any other case stop it.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& advList != null
				&& advList.size() > 1
				&& (listView.getFirstVisiblePosition() == 0 || listView
						.getFirstVisiblePosition() == 1)) {
			setAutoRun(true);
		} else {
			setAutoRun(false);
		}
	}

	/** 设置自动滚动的处理 */
	public void setAutoRun(boolean flag) {
		if (!Utils.isNull(listView) && !Utils.isNull(listView.getTag(R.id.adv_viewflow_new))) {
			ViewFlow viewPager = (ViewFlow) listView.getTag(R.id.adv_viewflow_new);
			if (flag) {
				viewPager.startAutoFlowTimer();
			} else {
				viewPager.stopAutoFlowTimer();
			}
		}
	}

	/**
	 * The carousel position keeps growing from its large start, so the modulo maps it onto the ad
	 * count before it is passed to RadioGroup.check. For example, 3 ads and position 3001 give 1.
	 * Exceptions are printed and the indicator is left unchanged.
	 */
	ViewFlow.ViewSwitchListener switchListener = new ViewFlow.ViewSwitchListener() {
		public void onSwitched(View view, int position) {
			try {
				if (!Utils.isNull(listView)
						&& !Utils.isNull(listView.getTag(R.id.adv_indicator_new))) {
					RadioGroup indicator = (RadioGroup) listView
							.getTag(R.id.adv_indicator_new);
					indicator.check(position % advList.size());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
