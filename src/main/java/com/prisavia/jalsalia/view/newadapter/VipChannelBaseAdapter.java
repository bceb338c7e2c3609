/*
 * Feeds a ListView of channel content, built from a list of typed data items: ad banners, top
 * operation blocks, section headers, and brand cards in single or two-column form. getView reads
 * each item's type and hands it to one builder per layout, and each builder reuses a holder stored
 * in the view tag. The adapter also listens to the list's scrolling. It stops the banner's
 * auto-flow while the list moves, restarts it when the list is idle near the top, and logs the
 * deepest position reached. The current banner ViewFlow and indicator are kept as tags on the
 * list, so the scroll code and the switch listener can reach them without a holder.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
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
import com.prisavia.jalsalia.fragment.IndexChannelDataItem;
import com.prisavia.jalsalia.fragment.IndexChannelTypes;
import com.prisavia.jalsalia.util.DateHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.view.ChannelOperationFactory;
import com.prisavia.jalsalia.view.ViewFlow;
import com.prisavia.jalsalia.view.XListView;
import com.prisavia.jalsalia.view.widget.timecounter.BrandCountDownView;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.BrandSectionResult;
import com.jalsalia.sdk.middleware.model.IndexChannelLayout;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.LogConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class VipChannelBaseAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, IndexChannelTypes {
	/**
	 * Replaced by the list passed to the constructor, so the adapter shares that list with the
	 * caller rather than keeping its own copy.
	 */
	private List<IndexChannelDataItem> dataList = new ArrayList<IndexChannelDataItem>();

	private LayoutInflater inflater;

	private Context mContext;

	/**
	 * Holds the ad list of the last banner row that was bound. onScrollStateChanged and
	 * switchListener read it, so its size decides whether auto-flow restarts and what the
	 * indicator modulus is.
	 */
	private List<AdvertiResult> advList = new ArrayList<AdvertiResult>();

	/**
	 * Only ever cleared when a banner first gets its ViewFlow adapter; nothing in this class adds
	 * to it.
	 */
	private List<View> views = new ArrayList<View>();

	/**
	 * Built once in the constructor from the data present at that time.
	 */
	private List<Anchor> mAnchorList;

	private XListView listView;

	/** 记录最大滑动的位置 **/
	private int max_item = 0;
	/** 开关 **/
	private int pms_switch;
	public static final int OPEN = 0;// 开
	public static final int CLOSE = 1;// 关

	/**
	 * Stat key from the constructor, passed to the banner and operation builders and used as the
	 * channel part of the scroll-depth log.
	 */
	String view_type;

	/**
	 * The list must be non-null, because initAnchorList calls getHeaderViewsCount on it. AQuery's
	 * scrolled call registers this adapter as the list's scroll listener. That is why
	 * onScrollStateChanged gets called without the caller wiring it up.
	 */
	public VipChannelBaseAdapter(Context context, XListView view,
			List<IndexChannelDataItem> data, String statKey, int is_show_tips) {
		this.mContext = context;
		this.listView = view;
		this.dataList = data;
		this.view_type = statKey;
		this.pms_switch = is_show_tips;
		inflater = LayoutInflater.from(mContext);
		AQuery aq = new AQuery(mContext);
		aq.id(listView).scrolled(this);
		mAnchorList = initAnchorList();

	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the item's payload, not the IndexChannelDataItem itself, and null for any
		// position past the end.
		return dataList != null && dataList.size() > 0
				&& position < dataList.size() ? dataList.get(position).getData()
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// ListView recycling needs this to lie in 0 to getViewTypeCount()-1, so each data item's
		// type must be below 7.
		return dataList.get(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		return 7;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = this.getItemViewType(position);
		// Each type uses its own builder, so a recycled convertView always comes from a row of the
		// same type. Only then are the holder casts inside each builder sound.
		switch (type) {
		case 0:
			convertView = this.getBannerView(position, convertView, parent);
			break;
		case 1:
			convertView = this.getTopOperationView(position, convertView,
					parent);
			break;
		case 2:
			convertView = this.getBrandOperationView(position, convertView,
					parent);
			break;
		case 3:
			convertView = this.getSimpleBrandView(position, convertView, parent);
			break;
		case 4:
			convertView = this.getSectionView(position, convertView, parent);
			break;
		case 5:
			convertView = this.getDoubleBrandView(position, convertView, parent);
			break;
		default:
			convertView = null;
			break;
		}
		return convertView;
	}

	private View getBannerView(int position, View convertView, ViewGroup parent) {
		BannerViewHolder bannerViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.channel_adv_layout, null);

			bannerViewHolder = new BannerViewHolder();
			bannerViewHolder.adv_layout = convertView
					.findViewById(R.id.adv_layout);
			bannerViewHolder.adv_tip = convertView.findViewById(R.id.adv_tip);
			bannerViewHolder.myViewFlow = (ViewFlow) convertView
					.findViewById(R.id.adViewPager);
			bannerViewHolder.indicator = (RadioGroup) convertView
					.findViewById(R.id.indicator);
			convertView.setTag(bannerViewHolder);
		} else {
			bannerViewHolder = (BannerViewHolder) convertView.getTag();
		}
		// Reassigning the field here means the scroll and switch handlers always work on the most
		// recently bound banner's ads.
		advList = (List<AdvertiResult>) dataList.get(position).getData();
		if (advList != null && advList.size() > 0) {
			// The current ViewFlow and indicator are stored as tags on the list, so setAutoRun and
			// switchListener can reach them without the holder.
			listView.setTag(R.id.adv_viewflow_new, bannerViewHolder.myViewFlow);
			listView.setTag(R.id.adv_indicator_new, bannerViewHolder.indicator);

			bannerViewHolder.adv_layout.setVisibility(View.VISIBLE);
			// The ViewFlow is set up only once per inflated banner view. A recycled banner that
			// already has an adapter keeps its old pages, even if the ad list is a different one.
			if (bannerViewHolder.myViewFlow.getAdapter() == null) {
				views.clear();
				int content_w = BaseApplication.screenWidth;
				// Fixed 720:180 aspect ratio. For example, a 1080 px wide screen gives a 270 px
				// tall banner.
				int content_h = content_w * 180 / 720;

				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						content_w, content_h);
				bannerViewHolder.myViewFlow.setLayoutParams(lp);

				bannerViewHolder.myViewFlow
						.setAdapter(new NewViewFlowAdapter(advList, mContext,
								view_type));

				bannerViewHolder.myViewFlow
						.setOnViewSwitchListener(switchListener);
				// Sets the side buffer to the number of ads.
				bannerViewHolder.myViewFlow.setmSideBuffer(advList.size());
				Utils.setIndicatorIcon(bannerViewHolder.indicator,
						advList.size(), mContext);
				// Starts on a multiple of the ad count. switchListener checks position % size, so
				// the first page shown lines up with indicator 0. With 4 ads, position 4000 maps
				// to index 0.
				bannerViewHolder.myViewFlow.setSelection(advList.size() * 1000);
				bannerViewHolder.myViewFlow.startAutoFlowTimer();
			}
		} else {
			bannerViewHolder.adv_layout.setVisibility(View.GONE);

		}
		return convertView;
	}
	

	private View getTopOperationView(int position, View convertView,
			ViewGroup parent) {
		// The operation layout is built only when there is no view to reuse. A recycled view is
		// returned unchanged, without being bound to this position's data.
		if (convertView == null) {

			ChannelOperationFactory operationFactory = new ChannelOperationFactory(
					mContext, (IndexChannelLayout.LayoutData) dataList.get(position).getData(),
					view_type);
			convertView = operationFactory.getOperationLayout();
		}
		return convertView;
	}

	public View getSectionView(int position, View convertView, ViewGroup parent) {

		// The payload must be a BrandSectionResult; it is read before any view work.
		BrandSectionResult brandSectionResult = (BrandSectionResult) dataList
				.get(position).getData();
		SectionViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new SectionViewHolder();
			convertView = inflater.inflate(R.layout.channel_listview_section,
					null);

			viewHolder.title_style_1_layout = convertView
					.findViewById(R.id.title_style_1_layout);
			viewHolder.title_style_2_layout = convertView
					.findViewById(R.id.title_style_2_layout);
			viewHolder.title_style_1_title = (TextView) convertView
					.findViewById(R.id.title_style_1_title);
			viewHolder.title_style_2_title = (TextView) convertView
					.findViewById(R.id.title_style_2_title);
			viewHolder.title_style_1_tips = (TextView) convertView
					.findViewById(R.id.title_style_1_tips);
			viewHolder.title_style_1_image = (ImageView) convertView
					.findViewById(R.id.title_style_1_image);
			viewHolder.view_section_top_line = convertView
					.findViewById(R.id.view_section_top_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SectionViewHolder) convertView.getTag();
		}
		// Both branches show the same style-2 title layout and hide style 1. The only difference
		// is the text: sell_mark 1 uses a fixed title, and any other value uses sell_mark_value.
		if (1 == brandSectionResult.sell_mark) {
			viewHolder.view_section_top_line.setVisibility(View.VISIBLE);
			viewHolder.title_style_1_layout.setVisibility(View.GONE);
			viewHolder.title_style_2_layout.setVisibility(View.VISIBLE);
			viewHolder.title_style_2_title.setText("每天早10点晚8点 新特卖");
		} else {
			viewHolder.view_section_top_line.setVisibility(View.VISIBLE);
			viewHolder.title_style_1_layout.setVisibility(View.GONE);
			viewHolder.title_style_2_layout.setVisibility(View.VISIBLE);
			viewHolder.title_style_2_title.setText(brandSectionResult.sell_mark_value);
		}
		return convertView;
	}

	private View getSimpleBrandView(final int position, View convertView, ViewGroup parent){
		// The holder and the sized image views are set up only on first inflation. Binding happens
		// on every call through initSingleBrandView, which reads the holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_main_list_item, null);
			BrandViewHolder viewHolder = new BrandViewHolder();
			viewHolder.contentView = convertView.findViewById(R.id.brand_content);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.brand_name);
			viewHolder.agioTextView = (TextView) convertView
					.findViewById(R.id.brand_discount);
			viewHolder.agio_textTextView = (TextView) convertView
					.findViewById(R.id.brand_discount_text);
			viewHolder.myImageView = (ImageView) convertView
					.findViewById(R.id.brand_image);
			// Switch 0 selects the full-width sizing for the single-brand image.
			setParamsByDensity(viewHolder.myImageView,0);
			viewHolder.brand_tip = (TextView) convertView
					.findViewById(R.id.brand_tip);
			viewHolder.brand_time_text = (TextView) convertView
					.findViewById(R.id.brand_time_text);
			viewHolder.brand_time = convertView.findViewById(R.id.brand_time);
			viewHolder.txt_time_broadcast = (BrandCountDownView) convertView.findViewById(R.id.txt_time_broadcast);
			viewHolder.specialView = convertView
					.findViewById(R.id.ll_brand_special);
			viewHolder.discountView = convertView
					.findViewById(R.id.ll_brand_discount);
			viewHolder.pmsView = convertView.findViewById(R.id.ll_pms_special);
			viewHolder.banner_ImageView = (ImageView) convertView
					.findViewById(R.id.brand_banner_image);
			// Places the small banner overlay relative to the full-width image size computed the
			// same way as in setParamsByDensity.
			setBannerParamsByDensity(viewHolder.banner_ImageView);
			convertView.setTag(viewHolder);
		}
		initSingleBrandView(convertView, parent, position);
		return convertView;
	}
	
	/**
	 * Sizes a brand image from the screen width. The width is converted to dp, the margin is taken
	 * off in dp, and the result is converted back to px, so the margin scales with density. Switch
	 * 1 uses half the screen minus 12 dp, at a 342:315 ratio. Any other value uses the full screen
	 * minus 20 dp, at a 680:326 ratio. If the conversions are exact at density 3, a 1080 px screen
	 * gives 504x464 for switch 1 and 1020x489 otherwise.
	 */
	private void setParamsByDensity(ImageView view, int sizeImageSwitch){
		int width_px = 0;
		int width_dp = 0;
		int imageHeight = 0;
		int imageWidth = 0;
		if(sizeImageSwitch == 1){
			width_px = BaseApplication.screenWidth/2;
			width_dp = Utils.px2dip(mContext, width_px);
			width_px = Utils.dip2px(mContext, width_dp - 12);
			imageWidth = width_px;
			imageHeight = width_px*315/342;
			
		}else{
			width_px = BaseApplication.screenWidth;
			width_dp = Utils.px2dip(mContext, width_px);
			width_px = Utils.dip2px(mContext, width_dp - 20);
			imageWidth = width_px;
			imageHeight = width_px*326/680;
			
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				  imageWidth, imageHeight);
		view.setLayoutParams(layoutParams);//图片
		
		
		
	}
	private void setBannerParamsByDensity(ImageView view){
		int width_px = 0;
		int width_dp = 0;
		int imageHeight = 0;
		int imageWidth = 0;
		
		width_px = BaseApplication.screenWidth;
		width_dp = Utils.px2dip(mContext, width_px);
		width_px = Utils.dip2px(mContext, width_dp - 20);
		imageWidth = width_px;
		// The image height is needed only for the top margin below.
		imageHeight = width_px*326/680;
		
		// The banner is 198/680 of the image width and keeps a 198:68 shape. Its left and top
		// margins are 15/680 of the image width and 91/326 of the image height. For a 1020x489
		// image, that is a 297x102 banner at a 22 px left and 136 px top offset.
		int bannerWidth = imageWidth*198/680;
		int bannerHeight = bannerWidth*68/198;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				  bannerWidth, bannerHeight);
		layoutParams.setMargins(imageWidth*15/680, imageHeight*91/326, 0, 0);
		view.setLayoutParams(layoutParams);//图片
	}
	
	private View getDoubleBrandView(int position, View convertView,
			ViewGroup parent) {
		// Both columns use the half-width image sizing (switch 1). The second column's views have
		// the Ex-suffixed ids. txt_time_broadcast and banner_ImageView are never looked up here,
		// so they stay null in both holders.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.new_main_list_doubleitem, null);
			DoubleBrandViewHolder viewHolder = new DoubleBrandViewHolder();
			viewHolder.firstHolder.contentView = convertView
					.findViewById(R.id.brand_content);
			viewHolder.firstHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.brand_name);
			viewHolder.firstHolder.agioTextView = (TextView) convertView
					.findViewById(R.id.brand_discount);
			viewHolder.firstHolder.agio_textTextView = (TextView) convertView
					.findViewById(R.id.brand_discount_text);
			viewHolder.firstHolder.myImageView = (ImageView) convertView
					.findViewById(R.id.brand_image);
			viewHolder.firstHolder.brand_tip = (TextView) convertView
					.findViewById(R.id.brand_tip);
			viewHolder.firstHolder.brand_time_text = (TextView) convertView
					.findViewById(R.id.brand_time_text);
			viewHolder.firstHolder.brand_time = convertView
					.findViewById(R.id.brand_time);
			viewHolder.firstHolder.specialView = convertView
					.findViewById(R.id.ll_brand_special);
			viewHolder.firstHolder.discountView = convertView
					.findViewById(R.id.ll_brand_discount);
			viewHolder.firstHolder.pmsView = convertView
					.findViewById(R.id.ll_pms_special);
			setParamsByDensity(viewHolder.firstHolder.myImageView,1);

			viewHolder.secondHolder.contentView = convertView
					.findViewById(R.id.brand_contentEx);
			viewHolder.secondHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.brand_nameEx);
			viewHolder.secondHolder.agioTextView = (TextView) convertView
					.findViewById(R.id.brand_discountEx);
			viewHolder.secondHolder.agio_textTextView = (TextView) convertView
					.findViewById(R.id.brand_discountEx_text);
			viewHolder.secondHolder.myImageView = (ImageView) convertView
					.findViewById(R.id.brand_imageEx);
			viewHolder.secondHolder.brand_tip = (TextView) convertView
					.findViewById(R.id.brand_tipEx);
			viewHolder.secondHolder.brand_time_text = (TextView) convertView
					.findViewById(R.id.brand_time_textEx);
			viewHolder.secondHolder.brand_time = convertView
					.findViewById(R.id.brand_timeEx);
			viewHolder.secondHolder.specialView = convertView
					.findViewById(R.id.ll_brand_specialEX);
			viewHolder.secondHolder.discountView = convertView
					.findViewById(R.id.ll_brand_discountEX);
			viewHolder.secondHolder.pmsView = convertView
					.findViewById(R.id.ll_pms_specialEX);
			setParamsByDensity(viewHolder.secondHolder.myImageView,1);
			convertView.setTag(viewHolder);
		}
		initDoubleBrandView(convertView, parent, position);
		return convertView;

	}

	private View getBrandOperationView(int position, View convertView,
			ViewGroup parent) {
		// Ids for the seven image slots, in the same order as the holder's seven-element array.
		int[] opViewId = {R.id.iv_brand_insert_op_11,
				R.id.iv_brand_insert_op_12, R.id.iv_brand_insert_op_13,
				R.id.iv_brand_insert_op_21, R.id.iv_brand_insert_op_22,
				R.id.iv_brand_insert_op_23, R.id.iv_brand_insert_op_24 };
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.channel_listview_product_operation, null);
			OperationViewHolder viewHolder = new OperationViewHolder();
			viewHolder.viewItems[0] = (ImageView) convertView
					.findViewById(opViewId[0]);
			viewHolder.viewItems[1] = (ImageView) convertView
					.findViewById(opViewId[1]);
			viewHolder.viewItems[2] = (ImageView) convertView
					.findViewById(opViewId[2]);
			viewHolder.viewItems[3] = (ImageView) convertView
					.findViewById(opViewId[3]);
			viewHolder.viewItems[4] = (ImageView) convertView
					.findViewById(opViewId[4]);
			viewHolder.viewItems[5] = (ImageView) convertView
					.findViewById(opViewId[5]);
			viewHolder.viewItems[6] = (ImageView) convertView
					.findViewById(opViewId[6]);

			convertView.setTag(viewHolder);
		}
		return convertView;
	}


	/**
	 * Binds one brand to a holder. isBig is true for the single layout and false for each column
	 * of the double layout. It picks the image field, the banner overlay, and the showType passed
	 * on click: 0 for big, 1 for small. The click handler catches every exception, so a failed
	 * navigation or log call only prints a stack trace.
	 */
	private void initBrandView(View convertView, ViewGroup parent,
			BrandViewHolder brandViewHolder, final int position,
			final BrandResult brandResult, final boolean isBig) {
		brandViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				try {
					int showType = isBig ? 0 : 1;
					String typeId = String.valueOf(brandResult.getType_id());
					String typeValue = brandResult.getType_value();
					Utils.showNext(mContext, brandResult, showType, position,
							typeId, typeValue);
					CpEvent.trig("active_brand_id", brandResult.getBrand_id()+"_"+position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		brandViewHolder.nameTextView.setText(brandResult.getBrand_name());
		// The whole special area is hidden only when both the discount text and the pms tip are
		// empty.
		if (Utils.isNull(brandResult.getAgio()) && Utils.isNull(brandResult.getPms_activetips())) {
			brandViewHolder.specialView.setVisibility(View.GONE);
		}else {
			if (!Utils.isNull(brandResult.getAgio())) {
				brandViewHolder.discountView.setVisibility(View.VISIBLE);
				// Spaces are removed and the text is split at the closing span tag. The first
				// piece is stripped of markup to give the number, and the second piece is used as
				// it is. For example, "<span>3.5</span>off" gives num "3.5" and text "off". With
				// no closing tag, text stays empty.
				String agioNoSpace = brandResult.getAgio().replace(" ", "");
				String[] agioStr = agioNoSpace.split("</span>");
				String num = Html.fromHtml(agioStr[0]).toString();
				String text = ""; 
				if (agioStr.length >1)
					text = agioStr[1];
				brandViewHolder.agioTextView.setText(num);
				brandViewHolder.agio_textTextView.setText(text);
				if (Utils.isNull(num) && Utils.isNull(text)){
					brandViewHolder.discountView.setVisibility(View.GONE);
				}else
					brandViewHolder.discountView.setVisibility(View.VISIBLE);
			}else{
				brandViewHolder.discountView.setVisibility(View.GONE);
			}
			// The pms tip is shown only when pms_switch is 1. specialView is made visible in both
			// branches, then the check below hides it if both child areas ended up hidden.
			if (pms_switch == 1 && !Utils.isNull(brandResult.getPms_activetips())) {
				brandViewHolder.pmsView.setVisibility(View.VISIBLE);
				brandViewHolder.specialView.setVisibility(View.VISIBLE);
				brandViewHolder.brand_tip.setText(brandResult.getPms_activetips());
				// Requests focus on the tip TextView.
				brandViewHolder.brand_tip.requestFocus();
			}else {
				brandViewHolder.pmsView.setVisibility(View.GONE);
				brandViewHolder.specialView.setVisibility(View.VISIBLE);
			}
			if (brandViewHolder.discountView.getVisibility() == View.GONE
					&& brandViewHolder.pmsView.getVisibility() == View.GONE) {
				brandViewHolder.specialView.setVisibility(View.GONE);
			}
		}
		try {
			// sell_mark 3 shows a live countdown instead of the remaining-days text
			if (brandResult.getSell_mark() == 3) {
				// Only the single-brand holder sets txt_time_broadcast. In the double layout it
				// stays null, so sell_mark 3 only hides the remaining-days view there.
				brandViewHolder.brand_time.setVisibility(View.GONE);
				if (brandViewHolder.txt_time_broadcast != null) {
					long endDate = Long.parseLong(brandResult.getSell_time_to());
					brandViewHolder.txt_time_broadcast.setVisibility(View.VISIBLE);
					brandViewHolder.txt_time_broadcast.setEndTime(endDate, true);
				}
			} else {
				if (brandViewHolder.txt_time_broadcast != null) {
					brandViewHolder.txt_time_broadcast.setVisibility(View.GONE);
					brandViewHolder.txt_time_broadcast.stopTimer();
				}
				// Now is the device clock plus BaseApplication's SERVIER_TIME offset, in seconds.
				// The sale start and end fields must be in seconds too for the window check below
				// to work.
				long currentTime = (System.currentTimeMillis() + BaseApplication.getInstance().SERVIER_TIME) / 1000;
				long startDate = Long.parseLong(brandResult
						.getSell_time_from());
				long endDate = Long.parseLong(brandResult.getSell_time_to());
				// The remaining-days text shows only while now is inside the sale window and
				// DateHelper returns non-empty text.
				String time = DateHelper.getDayCount(startDate, endDate);
				if (currentTime >= startDate && currentTime <= endDate
						&& !Utils.isNull(time)) {
					brandViewHolder.brand_time.setVisibility(View.VISIBLE);
					brandViewHolder.brand_time_text.setText("仅剩" + time);
				} else {
					brandViewHolder.brand_time.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			// Any parse failure or other error in the block above lands here. The countdown and
			// days views are then hidden, and the timer is stopped so a recycled view does not
			// keep counting.
			if (brandViewHolder.txt_time_broadcast != null) {
				brandViewHolder.txt_time_broadcast.setVisibility(View.GONE);
				brandViewHolder.txt_time_broadcast.stopTimer();
			}
			brandViewHolder.brand_time.setVisibility(View.GONE);
		}
		AQuery aq = new AQuery(convertView);

		// Big cards use image one, and double-layout columns use image two.
		String downUrl = null;
		if (!isBig) {
			downUrl = brandResult.getMobile_image_two();
		} else {
			downUrl = brandResult.getMobile_image_one();
		}
		try {
			aq.id(brandViewHolder.myImageView);
			// 快速滑动时，不进行图片加载（内存缓存除外）
			if (aq.shouldDelay(position, convertView, parent, downUrl)
					|| Utils.isNull(downUrl)) {
				Utils.loadMemoryCachedImage(aq, downUrl,
						R.drawable.new_image_default);
			} else {
				if (ImageUrlFactory.isURL(downUrl)) {
					Utils.loadImage(aq, mContext, downUrl,
							R.drawable.new_image_default);
				} else {
					// A value that is not a full URL goes through ImageUrlFactory.notify. The
					// result must hold two parts separated by "@", which are passed as two
					// arguments. A result without "@" throws inside this try and the image is not
					// loaded.
					String imageUrl = ImageUrlFactory.notify(downUrl, 0);
					if(!Utils.isNull(imageUrl))
						Utils.loadImage(aq, mContext, imageUrl.split("@")[0],imageUrl.split("@")[1],
							R.drawable.new_image_default);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The banner overlay exists only in the single-brand holder, so it is touched only for big
		// cards.
		if (isBig) {
			String banner_url = brandResult.getBanner_image_url();
			if(!Utils.isNull(banner_url)){
				brandViewHolder.banner_ImageView.setVisibility(View.VISIBLE);
				try {
					aq.id(brandViewHolder.banner_ImageView);
					// 快速滑动时，不进行图片加载（内存缓存除外）
					if (aq.shouldDelay(position, convertView, parent, banner_url)) {
						Utils.loadMemoryCachedImage(aq, banner_url,
								0);
					} else {
						if (ImageUrlFactory.isURL(banner_url)) {
							Utils.loadImage(aq, mContext, banner_url,
									0);
						} else {
							String imageUrl = ImageUrlFactory.notify(banner_url, 0);
							if(!Utils.isNull(imageUrl))
								Utils.loadImage(aq, mContext, imageUrl.split("@")[0],imageUrl.split("@")[1],
									0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				// INVISIBLE rather than GONE, so the overlay's space in the layout stays reserved.
				brandViewHolder.banner_ImageView.setVisibility(View.INVISIBLE);
			}
			
		}
	}

	private void initSingleBrandView(View convertView, ViewGroup parent,
			final int position) {
		BrandViewHolder brandViewHolder = (BrandViewHolder) convertView
				.getTag();
		BrandResult brandResult = (BrandResult) dataList.get(position)
				.getData();
		initBrandView(convertView, parent, brandViewHolder, position,
				brandResult, true);
	}

	private void initDoubleBrandView(View convertView, ViewGroup parent,
			final int position) {
		// The payload is a two-element BrandResult array. The first entry is always bound, and the
		// second may be null when a row has only one brand.
		BrandResult[] result = (BrandResult[]) dataList.get(position).getData();
		DoubleBrandViewHolder brandViewHolder = (DoubleBrandViewHolder) convertView
				.getTag();

		initBrandView(convertView, parent, brandViewHolder.firstHolder,
				position, result[0], false);
		if (result[1] == null) {
			// INVISIBLE keeps the empty right column's width, so the left card does not stretch
			// across the row.
			brandViewHolder.secondHolder.contentView.setVisibility(View.INVISIBLE);
		} else {
			brandViewHolder.secondHolder.contentView.setVisibility(View.VISIBLE);
			// Both columns report the same row position in their click tracking.
			initBrandView(convertView, parent, brandViewHolder.secondHolder,
					position, result[1], false);
		}
	}

	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// On idle, auto-flow restarts only if the last bound banner has more than one ad and
			// the list's first visible position is 0 or 1.
			if (advList != null && advList.size() > 1
					&& (listView.getFirstVisiblePosition() == 0 || listView
							.getFirstVisiblePosition() == 1)) {
				setAutoRun(true);
			}
			int lastPosition = 0;
			if (listView != null) {
				lastPosition = listView.getLastVisiblePosition();
			}
			// max_item only grows. The log is sent once each time the user scrolls past the
			// previous deepest last-visible position.
			if (lastPosition > max_item) {
				max_item = lastPosition;
				LogConfig.self().markInfo("max_slide_position",
						Utils.channelToInt(view_type) + "_" + max_item);
			}
		} else {
			// Any non-idle state, touch scrolling or fling, stops the banner timer.
			setAutoRun(false);
		}
	}

	private static class BrandViewHolder {
		public View contentView;
		public TextView nameTextView;
		public TextView agioTextView;
		public TextView agio_textTextView;
		public TextView brand_tip;
		public TextView brand_time_text;
		public View brand_time;
		public ImageView myImageView;
		public View specialView, discountView, pmsView;
		public ImageView banner_ImageView;
		public BrandCountDownView txt_time_broadcast;
	}

	private static class BannerViewHolder {
		public View adv_layout;
		public View adv_tip;
		public ViewFlow myViewFlow;
		public RadioGroup indicator;
	}

	private static class OperationViewHolder {
		/**
		 * Seven slots, matching the seven ids in getBrandOperationView.
		 */
		public ImageView[] viewItems = new ImageView[7];
	}

	private static class SectionViewHolder {
		public View title_style_1_layout;
		public View title_style_2_layout;
		public TextView title_style_1_title;
		public TextView title_style_2_title;
		public TextView title_style_1_tips;
		public ImageView title_style_1_image;
		public View view_section_top_line;

	}

	private static class DoubleBrandViewHolder {
		/**
		 * Both column holders are created with the outer holder, so getDoubleBrandView can fill
		 * their fields directly.
		 */
		public BrandViewHolder firstHolder = new BrandViewHolder();
		public BrandViewHolder secondHolder = new BrandViewHolder();
	}

	/**
	 * 轮播条的滑动监听事件，轮播条切换结束后设置对应的指示条
	 */
	ViewFlow.ViewSwitchListener switchListener = new ViewFlow.ViewSwitchListener() {
		@Override
		public void onSwitched(View view, int position) {
			try {

				if (!Utils.isNull(listView)
						&& !Utils.isNull(listView.getTag(R.id.adv_indicator_new))) {
					RadioGroup group = (RadioGroup) listView
							.getTag(R.id.adv_indicator_new);
					// Maps the endlessly growing ViewFlow position onto the ad count. With 3 ads,
					// position 3001 checks 1. Errors, such as an empty ad list, are caught and
					// printed.
					group.check(position % (advList.size()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public CharSequence getColorPMSString(String originalString) {
		CharSequence pmsString = "";
		if (!Utils.isNull(originalString)) {
			// Each run of digits, dots or hyphens is wrapped in a colored font tag, and the result
			// is parsed as HTML. For example, "save 20-50" becomes "save " followed by a colored
			// "20-50". Empty or null input gives an empty string.
			String patternString = "([\\d.-]+)";
			Pattern pattern = Pattern.compile(patternString);
			String replaceString = "<font color='#ffde00'>$1</font>";
			String endString = "";
			endString = pattern.matcher(originalString).replaceAll(
					replaceString);
			pmsString = Html.fromHtml(endString);
		}
		return pmsString;
	}

	/**
	 * Works through the ViewFlow tag that getBannerView stored on the list. Before any banner has
	 * been bound, the tag is absent and the call does nothing.
	 */
	public void setAutoRun(boolean isAutoRun) {
		if (!Utils.isNull(listView)) {
			ViewFlow viewPager = (ViewFlow) listView
					.getTag(R.id.adv_viewflow_new);
			if(!Utils.isNull(viewPager)){
				if (isAutoRun) {
					viewPager.startAutoFlowTimer();
				} else {
					viewPager.stopAutoFlowTimer();
				}
			}
		}
	}

	/**
	 * Marks the list position of a section header, with the header's data as the value.
	 */
	public static class Anchor {
		int anchorPosition;
		Object value;

		public int getAnchorPosition() {
			return anchorPosition;
		}

		public void setAnchorPosition(int anchorPosition) {
			this.anchorPosition = anchorPosition;
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}

	}

	public List<Anchor> getAnchorList() {
		// Returns the list built in the constructor. It is null if the data list was null at that
		// time.
		return mAnchorList;
	}

	private List<Anchor> initAnchorList() {
		List<Anchor> anchorList = null;
		if (dataList != null) {
			anchorList = new ArrayList<Anchor>();
			int headerViewCount = listView.getHeaderViewsCount();
			for (int i = 0; i < dataList.size(); i++) {
				IndexChannelDataItem dataItem = dataList.get(i);
				// type 4 is a section header
				if (dataItem != null && dataItem.getType() == 4) {
					BrandSectionResult bs = (BrandSectionResult) dataItem
							.getData();
					Anchor anchor = new Anchor();
					// The header view count is added so the stored position matches the ListView's
					// own positions, not the adapter's. With 1 header, a section at data index 5
					// is anchored at list position 6.
					anchor.setAnchorPosition(i + headerViewCount);
					anchor.setValue(bs);
					anchorList.add(anchor);
				}
			}
		}
		return anchorList;
	}

}
