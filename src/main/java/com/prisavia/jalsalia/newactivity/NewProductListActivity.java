/*
 * Drives a brand's product list screen as the view half of a presenter pair. User actions such as
 * sort, filter, in-stock, favourite, share, go-to-top and pull-to-load-more go to
 * NewProductListPresenter, which calls back through the IProductListView methods to fill the list,
 * title bar, favourite controls and failure views. Requests start in apiRequest through async, and
 * onConnection and onProcessData hand their work and results to the presenter. The isMore flag
 * records whether the running request is a load-more, so an empty or failed page is treated
 * differently from a first load. A pinned sort/filter bar in chooseViewContainer takes the place
 * of the header's own bar once the header scrolls above the list top.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.AnimationActivity;
import com.prisavia.jalsalia.activity.base.BaseRightSlidingActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.manage.receiver.JalsaliaCartReceiver;
import com.prisavia.jalsalia.presenter.NewProductListPresenter;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.AutoScrollListView;
import com.prisavia.jalsalia.view.CollectView;
import com.prisavia.jalsalia.view.NewProductSizePopup;
import com.prisavia.jalsalia.view.RapidProductListTickText;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.XListView;
import com.prisavia.jalsalia.view.newadapter.product.NewProductListBaseAdapter;
import com.prisavia.jalsalia.view.newadapter.product.NewProductListHeaderDiscountLabel;
import com.prisavia.jalsalia.view.newadapter.product.NewProductListNormalAdapter;
import com.prisavia.jalsalia.view.newadapter.product.NewProductListNormalExclusiveAdapter;
import com.prisavia.jalsalia.view.slidingmenu.SlidingMenu;
import com.jalsalia.sdk.middleware.model.AddFavorBrandResult;
import com.jalsalia.sdk.middleware.model.BrandCatResult;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.CouponStatusResult;
import com.jalsalia.sdk.middleware.model.NewVipProductResult;
import com.jalsalia.sdk.middleware.model.ProductsStockResult;
import com.jalsalia.sdk.middleware.model.VipProductResult;
import com.jalsalia.sdk.viplog.CpEvent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the list's load-more and scroll-end callbacks, the sliding menu open callback and the
 * presenter's view interface, and all of them are handled on this one instance.
 */
public class NewProductListActivity extends BaseRightSlidingActivity implements View.OnClickListener, XListView.IXListViewListener,
		SlidingMenu.OnOpenListener, XListView.OnScrollEndListener,NewProductListPresenter.IProductListView {

    /**
     * Intent extra keys. initData reads BRAND_ID, BRAND_IMG, BRAND_POSITION, BRAND_TYPEID,
     * BRAND_TYPEVALUE and BRAND_FROM, and onClick sends BRAND_INFO, BRAND_IMG, BRAND_ID and
     * IF_FAVORED to the brand story screen.
     */
    public static final String BRAND_ID = "brand_id";
	public static final String BRAND_IMG = "brand_img";
	public static final String BRAND_SN = "brand_sn";
	public static final String BRAND_POSITION = "brand_position";
	public static final String BRAND_NAME = "brand_name";
	public static final String BRAND_MSG = "brand_msg";
	public static final String BRAND_STARTDATE = "brand_startdate";
	public static final String BRAND_ENDDATE = "brand_enddate";
	public static final String BRAND_INFO = "brand_info";
	public static final String IF_FAVORED = "is_favored";
	public static final String BRAND_ISSUPPLIER = "brand_issupplier";
	public static final String BRAND_FROM = "brand_from";
	public static final String BRAND_TYPEID = "brand_typeid";
	public static final String BRAND_TYPEVALUE = "brand_typevalue";
	public static final String SPECIAL_TYPE = "special_type";
	public static final String BRAND_AGIO = "brand_agio";
	/**
	 * Request codes for startActivityForResult. onActivityResult reads extras back only for
	 * REQ_FILTER with result code 1.
	 */
	public static final int REQ_FILTER = 1;
	public static final int REQ_PRODUCT_DETAIL = 2;
	public static final int REQ_BRAND_STORY = 3;
	/**
	 * Page size threshold. In displayProductList a page with fewer than 60 items counts as the
	 * last one, which disables load-more and attaches the buy-more footer.
	 */
	public static final int pageSize = 60;

	private NewProductListPresenter productPresenter = null;
	/**
	 * apiRequest sets this and onProcessData clears it before delegating. If the presenter starts
	 * a new apiRequest while handling the result, it stays true and the progress dialog is left
	 * open.
	 */
	private boolean isShowProgressBar = false;
	protected AutoScrollListView xListView;
	/**
	 * True only while a load-more is running, set in onLoadMore. Refresh, sort and filter actions
	 * set it back to false. displayFailView and displayProductList read it to choose a toast or to
	 * keep the list instead of the full-screen failure view.
	 */
	private boolean isMore = false;
	private View loadFailView;
	private TextView failTextContent;
	private TextView failTextTitle;
	private ImageView failImage;
	
	private View productLayout;
	private View productTitle;
	private TextView titleTextView;
	private View shareImage = null;
	/**
	 * Category data from displayTitleBar, null when the brand has none. It is passed to the filter
	 * screen and used to build the size popup.
	 */
	private BrandCatResult brandCatResult = null;
	/**
	 * Origin tag from the intent, replaced by an empty string when missing so equals calls on it
	 * are safe from null. The value "brand_list" enables the buy-more link and "myfavor"
	 * suppresses the collect tip.
	 */
	private String mFromWho = "";
	private String brandImg;
	private int brandId;
	private int position;
	private BrandResult brandInfo;

	private String typeId;
	private String typeValue;

	private CollectView collectButtonView;
	private View fakeFooter;
	
	private NewProductSizePopup popUp;

	private ImageView title_selector_button;
	private View gotoChannelBuyMore;
	
	private View club_sort_choose;
	private View club_sort_discount;
	private View club_sort_haveproduct;
	
	private TextView text_products_choose;
	private View customFooter;
	private ImageView bottom_products_choose;
	private ImageView updown_sort_price;
	private TextView text_sort_price;
	private View vipheader_favor_btn;
	private ImageView radioHaveProduct;
	private ImageView favor_view;
	private TextView text_products_haveproduct;
	private TextView text_sort_discount;
	private ImageView updown_sort_discount;
	
	private View titleView;//标题栏
	private LinearLayout chooseViewContainer;
	
	private SlidingMenu slidingMenu;
	
	/**
	 * Header overlay whose background alpha the scroll listener raises as the header moves up.
	 * addHeadViewBandStory starts it at 0.
	 */
	private View brandStoryFiltView;
	private View bandStoryView;
	private ImageView bandImage;
	private TextView bandStoryText;
	private View favorButton;
	private ImageView favo_icon;
	private TextView favo_text;
	private TextView noStoryText;
	private TextView noFavorText;
	private TextView favo_num;
	private RapidProductListTickText txt_time_broadcast;
	private View showBandStoryView;
	private View timeTickView;
	private LinearLayout brandChooseView;
	private ImageView favorImageButton;
	
	/**
	 * Window Y of the list's top edge, captured on the first scroll event while the header overlay
	 * is shown; 0 means not captured yet. It is the reference line for both the overlay fade and
	 * the bar swap.
	 */
	private int filtViewFirstPos;
	/**
	 * Pixel distance from R.dimen.product_list_auto_indent. It serves as the auto-scroll distance
	 * and as the scroll span over which the overlay reaches its maximum alpha.
	 */
	public int autoIndent;
	/**
	 * Highest last-visible list position seen when scrolling comes to rest. It only grows.
	 */
	int max_item;
	/**
	 * Buffers reused by getLocationInWindow on every scroll event.
	 */
	private int[] filtViewlocation = new int[2];
	private int[] chooseViewlocation = new int[2];
	
	private View gotoTop;
	
	private JalsaliaCartReceiver jalsaliaReceiver  ;
	
	private View choosedTagView;
	private TextView choosedCat;
	private TextView choosedSize;
	private Button clearFilter;
	
	/**
	 * Last state passed to displayFavoriteState, forwarded to the brand story screen as
	 * IF_FAVORED.
	 */
	private boolean mIsFavourite = false ;
	/**
	 * Set true when a coupon status refresh event arrives through EventBus.
	 */
	private boolean isNotRefreshCartFloatView = false;
	
	/**
	 * Filter selection indexes returned by the filter screen. They are sent back to it when it
	 * next opens and reset to 0 when the filter is cleared.
	 */
	private int mCurrentCls = 0;
	private int mCurrentSku = 0;

    /**
     * finish is called right after the base setup, so none of this class's view or data setup runs
     * from here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.finish();
    }

    /**
     * Sets up the list to auto-scroll by autoIndent pixels, with the values 1500 and 500 and the
     * brand story header as the scrolled view, and leaves auto-scroll switched off. It then
     * installs a scroll listener that fades the header overlay and swaps the header's sort bar for
     * the pinned copy.
     */
    private void autoScroll() {
		autoIndent = (int) getResources().getDimension(R.dimen.product_list_auto_indent);
		xListView.setAutoScroll(autoIndent, 1500, 500);
		xListView.setAutoScrollView(bandStoryView);
		xListView.setIfAllowAutoScroll(false);
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// max_item is updated only when scrolling stops, and a null list counts as
				// position 0.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					int last = xListView == null ? 0 : xListView.getLastVisiblePosition();
					if (last > max_item) {
						max_item = last;
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (brandStoryFiltView.isShown()) {
					// The list's top edge is captured once, the first time the overlay is visible
					// during a scroll.
					if (filtViewFirstPos == 0) {
						int[] topPos = new int[2];
						xListView.getLocationInWindow(topPos);
						filtViewFirstPos = topPos[1];
						System.out.println("filtViewFirstPos:" + filtViewFirstPos);
					}
					
					bandStoryView.getLocationInWindow(filtViewlocation);
					int currentY = filtViewlocation[1];
					
					// The overlay fades in only while the header sits above the list top, with
					// alpha growing with the distance. With autoIndent 200 and the header 100
					// pixels up, alpha is 100/200*0.8 = 0.4, or 102 of 255. At 200 pixels or more
					// it is capped at 0.8, or 204.
					if (filtViewFirstPos >= currentY) {
						System.out.println("currentY:" + currentY);
						float alpha = ((float)(filtViewFirstPos - currentY))/autoIndent * 0.8f;
						if (alpha > 0.8) {
							alpha = 0.8f;
						}
						brandStoryFiltView.getBackground().setAlpha((int)(alpha * 255));
					}
				}
				
				// When the header's bar has scrolled above the list top, the pinned copy is shown
				// and the header bar is hidden; otherwise the reverse. Each visibility is set only
				// when it differs from the current one.
				brandChooseView.getLocationInWindow(chooseViewlocation);
				if (chooseViewlocation[1] < filtViewFirstPos) {
					if (!chooseViewContainer.isShown()) {
						chooseViewContainer.setVisibility(View.VISIBLE);
					}
					if (brandChooseView.isShown()) {
						brandChooseView.setVisibility(View.GONE);
					}
				}
				else {
					if (chooseViewContainer.isShown()) {
						chooseViewContainer.setVisibility(View.GONE);
					}
					if (!brandChooseView.isShown()) {
						brandChooseView.setVisibility(View.VISIBLE);
					}
				}
				// isShown is also false when a parent is hidden, so this forces the pinned bar
				// visible whenever the header bar cannot be seen, keeping one of the two on
				// screen.
				if (!brandChooseView.isShown()) {
					chooseViewContainer.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Looks up the screen's views and routes their clicks to onClick. The list starts with
	 * load-more on and pull-to-refresh off. The go-to-top button starts invisible, and the collect
	 * button and chosen-filter tags start gone.
	 */
	private void initView() {
    	findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
    	findViewById(R.id.btn_back).setOnClickListener(this);
    	xListView = (AutoScrollListView) findViewById(R.id.goods_list);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(false);
		xListView.setOnScrollEndListener(this);
    	titleView = findViewById(R.id.vipnew_header);
    	chooseViewContainer = (LinearLayout) findViewById(R.id.chooseViewContainer);
    	titleTextView = (TextView)findViewById(R.id.vipheader_title);
		shareImage = findViewById(R.id.vipheader_share_btn);
		shareImage.setVisibility(View.VISIBLE);
		shareImage.setOnClickListener(this);
    	title_selector_button = (ImageView) findViewById(R.id.vipheader_select_btn);
        title_selector_button.setOnClickListener(this);
    	slidingMenu = getSlidingMenu();
    	// The sliding menu may be absent; when it exists, this activity receives its open callback
    	// and touch mode 2 is set above it.
    	if (slidingMenu != null) {
	    	slidingMenu.setSecondaryOnOpenListner(this);
			slidingMenu.setTouchModeAbove(2);
    	}
		loadFailView = findViewById(R.id.load_fail);
		failTextTitle = (TextView) findViewById(R.id.tv_fail_title);
		failTextContent =  (TextView) findViewById(R.id.tv_fail_content);
		failImage =  (ImageView) findViewById(R.id.tv_fail_image);
		loadFailView.setOnClickListener(this);
		loadPreheatFailView = findViewById(R.id.preheat_load_fail);
    	productTitle = findViewById(R.id.products_title);
		productLayout = findViewById(R.id.product_layout);
		radioHaveProduct = (ImageView)findViewById(R.id.radio_products_haveproduct);
		text_products_choose = (TextView) findViewById(R.id.text_products_choose);
		bottom_products_choose = (ImageView) findViewById(R.id.bottom_products_choose);
		updown_sort_price = (ImageView) findViewById(R.id.updown_sort_price);
		text_sort_price = (TextView) findViewById(R.id.text_sort_price);
    	vipheader_favor_btn = findViewById(R.id.vipheader_favor_btn);
    	vipheader_favor_btn.setVisibility(View.VISIBLE);
    	favor_view = (ImageView) findViewById(R.id.favor_view);
		text_products_haveproduct = (TextView) findViewById(R.id.text_products_haveproduct);
		club_sort_choose = findViewById(R.id.club_sort_choose);
		club_sort_choose.setOnClickListener(this);
		updown_sort_discount = (ImageView) findViewById(R.id.updown_sort_discount);
		text_sort_discount = (TextView) findViewById(R.id.text_sort_discount);
		club_sort_haveproduct = findViewById(R.id.club_sort_haveproduct);
		club_sort_haveproduct.setOnClickListener(this);
		club_sort_discount = findViewById(R.id.club_sort_discount);
		club_sort_discount.setOnClickListener(this);
		vipheader_favor_btn.setOnClickListener(this);
		findViewById(R.id.club_sort_price).setOnClickListener(this);
		
		gotoTop = findViewById(R.id.go_top);
		gotoTop.setOnClickListener(this);
		gotoTop.setVisibility(View.INVISIBLE);
		
		collectButtonView = (CollectView) findViewById(R.id.goods_feature_collectbutton);
		collectButtonView.setVisibility(View.GONE);
		collectButtonView.setOnClickListener(this);
		
		choosedTagView = findViewById(R.id.choosedTagView);
		choosedCat = (TextView) findViewById(R.id.choosedCat);
		choosedSize = (TextView) findViewById(R.id.choosedSize);
		clearFilter = (Button) findViewById(R.id.clearFilter);
		clearFilter.setOnClickListener(this);
		
		choosedTagView.setVisibility(View.GONE);
    }    
    
    /**
     * Reads brand parameters from the launching intent, using -1 for missing ids and an empty
     * string for a missing origin. It builds the presenter from them and starts request 1 with the
     * progress dialog before registering for events.
     */
    protected void initData() {
    	Intent intent = getIntent();
		if (intent != null) {
		    brandId = intent.getIntExtra(BRAND_ID, -1);
		    brandImg = intent.getStringExtra(BRAND_IMG);
        	position = intent.getIntExtra(BRAND_POSITION, -1);

			typeId = intent.getStringExtra(BRAND_TYPEID);
			typeValue = intent.getStringExtra(BRAND_TYPEVALUE);
		    mFromWho = intent.getStringExtra(BRAND_FROM);
		    if (mFromWho == null ) {
		    	mFromWho = "";
		    }
		}

	    productPresenter = new NewProductListPresenter(this, this,
                brandId, brandImg, position, typeId, typeValue);
        apiRequest(1);

		// A registration failure is caught and printed, so setup continues without event delivery.
		try {	
			EventBus.getDefault().register(this);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		productPresenter.setFromWho(mFromWho);
    }
    
    /**
     * Inflates the brand story header: image, story text, favourite controls, countdown and the
     * header's own sort bar. Its views are stored in fields that the scroll listener and the
     * display callbacks use later.
     */
    private void addHeadViewBandStory(){
    	bandStoryView = LayoutInflater.from(this).inflate(R.layout.new_product_list_brand_stroy_head, null);
    	bandImage = (ImageView) bandStoryView.findViewById(R.id.bandImage);
    	bandStoryText = (TextView) bandStoryView.findViewById(R.id.bandStoryText);
    	favorButton = bandStoryView.findViewById(R.id.favorButton);
    	favo_icon = (ImageView) bandStoryView.findViewById(R.id.favo_icon);
    	favo_text = (TextView) bandStoryView.findViewById(R.id.favo_text);
    	brandStoryFiltView = bandStoryView.findViewById(R.id.brandStoryFiltView);
    	noStoryText = (TextView) bandStoryView.findViewById(R.id.noStoryText);
    	noFavorText = (TextView) bandStoryView.findViewById(R.id.noFavorText);
    	txt_time_broadcast = (RapidProductListTickText) bandStoryView.findViewById(R.id.txt_time_broadcast);
    	showBandStoryView = bandStoryView.findViewById(R.id.showBandStoryView);
    	favo_num = (TextView) bandStoryView.findViewById(R.id.favo_num);
    	timeTickView = bandStoryView.findViewById(R.id.timeTickView);
    	brandChooseView = (LinearLayout) bandStoryView.findViewById(R.id.brandChooseView);
    	favorImageButton = (ImageView) bandStoryView.findViewById(R.id.favorImageButton);
    	bandStoryImageButton = (ImageView) bandStoryView.findViewById(R.id.bandStoryImageButton);
    	// The overlay starts fully transparent so the scroll fade begins from zero.
    	brandStoryFiltView.getBackground().setAlpha(0);
    	
    	showBrandImage();
    	
    	favorButton.setOnClickListener(this);
    	showBandStoryView.setOnClickListener(this);
    	favorImageButton.setOnClickListener(this);
    	bandStoryImageButton.setOnClickListener(this);
    }
    
    /**
     * Loads brandImg into the header image with AQuery at screen width, using a placeholder. On a
     * 200 response the view is resized to keep the bitmap's aspect ratio: a 1080-pixel screen and
     * an 800x400 bitmap give 400/800 = 0.5 and a 1080x540 view. Any other outcome shows the
     * default list image, and exceptions are swallowed.
     */
    private void showBrandImage(){
    	try{     		
	    	AQuery aq = new AQuery(bandImage);
	    	aq.image(brandImg, true, true, BaseApplication.screenWidth, R.drawable.pre_brand_default_bg, new BitmapAjaxCallback() {
	  		        @Override
	  		        protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
	  		        	if(bm != null && status.getCode() ==200){
	  		        		iv.setImageBitmap(bm);
	  		        		float rate = ((float)bm.getHeight()/(float)bm.getWidth());
	  		          		try {
		  		        		int content_w = BaseApplication.screenWidth;
		  		        		int content_h = (int) (content_w * rate);
		  		        		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(content_w, content_h);
		  		        		iv.setLayoutParams(lp);
	  		          		} catch (Exception e) {};
	  		        	}else{
	  		        		iv.setImageResource(R.drawable.new_list_image_default);
	  		        	}

	  		        }
	  		});
    	}catch (Exception e) {}
    }
    
    /**
     * Both times are seconds written as decimal strings, and if either is missing the countdown
     * row is hidden. A preheat brand gets a fixed start label and any other brand a ticking
     * countdown to the end time. Both use device time plus the application's SERVIER_TIME offset.
     */
    private void setCountdownTime(String sellTimeFrom,String sellTimeTo ){
    	if(Utils.isNull(sellTimeFrom)||Utils.isNull(sellTimeTo)){
    		timeTickView.setVisibility(View.GONE);
    		return;
    	}
    	
    	if(brandInfo.getPreHeat() == 1){//预热的
    		// The start time is converted to milliseconds. If its calendar day matches the day of
    		// now plus 24 hours, the next-day pattern is used; otherwise the month-and-day pattern
    		// is used.
    		long time = Long.parseLong(sellTimeFrom)*1000;
    		long now = System.currentTimeMillis()+BaseApplication.getInstance().SERVIER_TIME;
    		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
    		String sellTime;
    		if(dayFormat.format(new Date(time)).equals(dayFormat.format(new Date(now + 24*60*60*1000L)))){
    			SimpleDateFormat date = new SimpleDateFormat("明日 HH:mm");
    			sellTime =date.format(new Date(time));
    		}else{
    			SimpleDateFormat date = new SimpleDateFormat("MM月dd日 HH:mm");
    			sellTime =date.format(new Date(time));
    		}
    		txt_time_broadcast.setStyle(RapidProductListTickText.PRODUCT_LIST_BRAND_STORY_STYLE);
    		txt_time_broadcast.setText(sellTime+" 开售");
        }else{
	    	try {
	    		// Remaining seconds are the end time minus the current time: an end of 1000 and a
	    		// current time of 400 give 600, which starts the ticker. A negative result means
	    		// the sale has ended, and the row is hidden.
	    		long currentTime = (System.currentTimeMillis()+BaseApplication.getInstance().SERVIER_TIME)/1000L;
	    		
	    		long time = Long.parseLong(sellTimeTo)-currentTime;
	    		if(time>=0){
	    			txt_time_broadcast.setVisibility(View.VISIBLE);
		    		txt_time_broadcast.setStyle(RapidProductListTickText.PRODUCT_LIST_BRAND_STORY_STYLE);
		    		txt_time_broadcast.init(time);
		    		txt_time_broadcast.start();
	    		}else{
	    			timeTickView.setVisibility(View.GONE);
	    		}
				} catch (Exception e) {
					e.printStackTrace();
				}
        }
    }
    
    /**
     * Shows the chosen-filter row only when category or size is non-empty, and shows each label
     * only when its own text is non-empty. Both arguments must be non-null because equals is
     * called on them.
     */
    private void setChoosedTag(String cat,String size){
    	if(cat.equals("")&&size.equals("")){
    		choosedTagView.setVisibility(View.GONE);
    	}else{
    		choosedTagView.setVisibility(View.VISIBLE);
    		if(cat.equals("")){
    			choosedCat.setVisibility(View.GONE);
    		}else{
    			choosedCat.setVisibility(View.VISIBLE);
    			choosedCat.setText(cat);
    		}
    		if(size.equals("")){
    			choosedSize.setVisibility(View.GONE);
    		}else{
    			choosedSize.setVisibility(View.VISIBLE);
    			choosedSize.setText(size);
    		}
    	}
    }
    
    private void hideChoosedTag(){
    	choosedTagView.setVisibility(View.GONE);
    }
    
    /**
     * Builds the pinned sort/filter bar inside chooseViewContainer and keeps it hidden until the
     * scroll listener finds the header's bar has left the top.
     */
    private void initChooseHeadFixPosView(){
    	fixChooseView = new ChooseView(this);
    	chooseViewContainer.addView(fixChooseView.getView());
    	chooseViewContainer.setVisibility(View.GONE);
    }
    
    private PopupWindow sortPopupWindow;
    private View recommendSort;
    private View priceLow2High;
    private View priceHigh2Low;
    private View dicountLow2High;
    private View discountHigh2Low;
    /**
     * Builds the sort drop-down as focusable and outside-touchable with a background set, so a
     * touch outside closes it. The mask view also closes it through onClick. The five option views
     * go to onClick, which maps them to sort codes 0 to 4.
     */
    private void initSortPopupWindow(){
    	View popupWindow_view = getLayoutInflater().inflate(R.layout.product_list_sort_list_popupwindow, null, false);
    	sortPopupWindow = new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);
    	sortPopupWindow.setFocusable(true);
    	sortPopupWindow.setOutsideTouchable(true);  
    	sortPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    	recommendSort = popupWindow_view.findViewById(R.id.recommendSort);
    	priceLow2High = popupWindow_view.findViewById(R.id.priceLow2High);
    	priceHigh2Low = popupWindow_view.findViewById(R.id.priceHigh2Low);
    	dicountLow2High = popupWindow_view.findViewById(R.id.dicountLow2High);
    	discountHigh2Low = popupWindow_view.findViewById(R.id.discountHigh2Low);
    	View maskView = popupWindow_view.findViewById(R.id.maskView);
    	
    	recommendSort.setOnClickListener(this);
    	priceLow2High.setOnClickListener(this);
    	priceHigh2Low.setOnClickListener(this);
    	dicountLow2High.setOnClickListener(this);
    	discountHigh2Low.setOnClickListener(this);
    	maskView.setOnClickListener(this);
    }
    

	/**
	 * Hands all request work for the action to the presenter and returns its result unchanged.
	 */
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
        return productPresenter.onConnection(action, params);
	}

	
	/**
	 * Opens the animation screen with the collect button's centre in window coordinates as its
	 * target. A button at (600, 1200) sized 100x80 gives (650, 1240). The two coupon labels go
	 * with it, with do_animation set to false.
	 */
	private void showPacksAnimation(String label1, String label2){
		int[] toXy = new int[2];
		collectButtonView.getLocationInWindow(toXy);
		//聚集在collectView的中点
		toXy[0] += collectButtonView.getWidth()/2;
		toXy[1] += collectButtonView.getHeight()/2;
		Intent intent = new Intent(NewProductListActivity.this, AnimationActivity.class);
		intent.putExtra("destination", toXy);
		intent.putExtra("label1", label1);
		intent.putExtra("label2", label2);
		intent.putExtra("do_animation", false);
		
		startActivity(intent);
	}

	/**
	 * The presenter handles the result. The progress dialog closes unless that handling began a
	 * new apiRequest, which sets isShowProgressBar again.
	 */
	@Override
	public void onProcessData(int action, Object data, Object... params){
		isShowProgressBar = false ;
		
	    productPresenter.onProcessData(action, data, params);

		if(!isShowProgressBar){
			SimpleProgressDialog.dismiss();
		}
	}

	/**
	 * The presenter receives every result first. Only a filter result with code 1 updates the
	 * stored class and sku indexes, and in that case data must be non-null.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    productPresenter.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_FILTER && resultCode == 1) {
        	mCurrentCls = data.getIntExtra("currentCls", 0);
        	mCurrentSku = data.getIntExtra("currentSku", 0);
        }
	}

	/**
	 * Any key first closes an open sliding menu. Otherwise back finishes the screen, and other
	 * keys return false so they are not consumed; the base class is not called.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = true;
		if (slidingMenu != null && slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			isExit = false;
		}
		return isExit;
	}


	
	/**
	 * Stops both list indicators and hides the product layout. A preheat brand with an sn gets the
	 * preheat failure view. Any other case gets the general failure view, configured with type 1
	 * when coming from the list and 2 otherwise, and both retry by starting request 1 again.
	 */
	private void showFailView(boolean isPreHeat,boolean isFromList,String sn) {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		if(isPreHeat&&!Utils.isNull(sn)){
			loadPreheatFailView.setVisibility(View.VISIBLE);
    		productLayout.setVisibility(View.GONE);
		}else {
			loadFailView.setVisibility(View.VISIBLE);
	    	productLayout.setVisibility(View.GONE);
			if (isFromList) {
				Utils.setFailViewShow(this, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						apiRequest(1);
					}
				}, loadFailView, 1);
			} else {
				Utils.setFailViewShow(this, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						apiRequest(1);
					}
				}, loadFailView, 2);
			}
		}
	}
	

	/**
	 * xListView may still be null if the failure arrives before the list is looked up, hence the
	 * check before stopping its indicators.
	 */
	@Override
	public void onException(int action, Exception e, Object... params) {
		SimpleProgressDialog.dismiss();
	    if (xListView != null) {
	        xListView.stopRefresh();
	        xListView.stopLoadMore();
	    }
	}// 防止下拉刷新数据一直在刷

	/**
	 * When focus returns and the bag count is above zero, the float view location is marked ready
	 * and the cart float view is shown. By then the collect button has a measured height to use as
	 * the margin.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    if( hasFocus && BaseApplication.JALSALIA_BAG_COUNT > 0 ){
	        isInitFloatViewLocation = true;
	        showCartFloatView();
	    }
	}

    @Override
	protected void onStop() {
		super.onStop();
		// Dismissing the collect tips is guarded so that an exception cannot stop the presenter's
		// onStop from running.
		try{
			collectButtonView.dismissTips();
		}catch (Exception e) {
			e.printStackTrace();
		}	

        productPresenter.onStop();
	}
    
	/**
	 * The presenter's onStart runs before the base class's.
	 */
	@Override
	protected void onStart() {
	    productPresenter.onStart();
	    super.onStart();
	}
	
	/**
	 * Releases the adapter, countdown ticker, auto-scroll, cart float view and EventBus
	 * registration before the base teardown. Each field is null-checked because it may never have
	 * been set.
	 */
	@Override
	protected void onDestroy() {
    	if(productListAdapter != null){
    		productListAdapter.close();
    	}
    	if(txt_time_broadcast != null){
    		txt_time_broadcast.cancel();
    	}
    	if(xListView != null){
    		xListView.cancelAutoScroll();
    	}
        
        if(getCartFloatView() != null){
            getCartFloatView().dismiss();
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    
		super.onDestroy();
	}

	@Override
	public void onOpen() {
	}
	
	/**
	 * Gate for showCartFloatView. It is set on focus gain with items in the bag and at the end of
	 * displayFavoriteButton.
	 */
	private boolean isInitFloatViewLocation = false;
	
	/**
	 * One dispatcher for every clickable view, including those in ChooseView and the sort popup.
	 * Sort options map to presenter codes: 0 recommended, 1 price low to high, 2 price high to
	 * low, 3 discount low to high, 4 discount high to low. The chosen option's text turns red and
	 * the other four turn black.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			
			finish();
			CpEvent.trig("active_te_filter_cancel_click", brandId);
			
			break;
		case R.id.club_sort_haveproduct:
			productPresenter.searchHaveProduct();
			break;
		case R.id.club_sort_price:
			productPresenter.searchSortPrice();
			break;
		case R.id.club_sort_discount:
			productPresenter.searchSortDisccount();
			break;
		case R.id.club_sort_choose:
			gotoFilterActivity();
			break;
		case R.id.clearFilter:
			hideChoosedTag();
            productPresenter.clearFilter();

			mCurrentCls = 0;
			mCurrentSku = 0;
			break;
		case R.id.go_top:
			CpEvent.trig("active_stick", 2);
			xListView.setSelection(0);
			gotoTop.setVisibility(View.INVISIBLE);
			break;
		case R.id.preheat_load_fail:
			apiRequest(1);
			break;
		case R.id.goods_feature_collectbutton:
			productPresenter.addFavourite();
			break;
		// All three favourite entries close the collect tips before asking the presenter to toggle
		// the favourite.
		case R.id.favorImageButton:
			if (collectButtonView != null) {
				collectButtonView.dismissTips();
			}
			
			productPresenter.addFavourite();
			break;
		case R.id.bandStoryImageButton:
			Intent intent_brand2 = new Intent(NewProductListActivity.this,
					BrandStoryActivity.class);
			intent_brand2.putExtra(BRAND_INFO, brandInfo);
			intent_brand2.putExtra(BRAND_IMG, brandImg);
			intent_brand2.putExtra(BRAND_ID, brandId);
			intent_brand2.putExtra(IF_FAVORED, mIsFavourite);
			startActivityForResult(intent_brand2, REQ_BRAND_STORY);
			break;
		case R.id.showBandStoryView:
			Intent intent_brand = new Intent(NewProductListActivity.this,
					BrandStoryActivity.class);
			intent_brand.putExtra(BRAND_INFO, brandInfo);
			intent_brand.putExtra(BRAND_IMG, brandImg);
			intent_brand.putExtra(BRAND_ID, brandId);
			intent_brand.putExtra(IF_FAVORED, mIsFavourite );
			startActivityForResult(intent_brand, REQ_BRAND_STORY);
			break;
		case R.id.favorButton:
			if (collectButtonView != null) {
				collectButtonView.dismissTips();
			}
			
			productPresenter.addFavourite();
			break;
		// The popup drops under whichever bar is on screen: the pinned one when its container is
		// shown, else the list's own. The negative 7dp y offset pulls it up over the bar's edge.
		case R.id.sortView:
			if(chooseViewContainer.isShown()){
				sortPopupWindow.showAsDropDown(fixChooseView.getSortView(),0,-Utils.dp2px(this, 7));
			}else {
				sortPopupWindow.showAsDropDown(listChooseView.getSortView(),0,-Utils.dp2px(this, 7));
			}
			break;
		case R.id.filterView:
			gotoFilterActivity();
			break;
		case R.id.gotoChannelBuyMore:
			CpEvent.trig(Cp.event.active_te_more_brands_click, null);
			finish();
			break;
		case R.id.recommendSort:
			sortPopupWindow.dismiss();
			productPresenter.searchSort(0);
			
			((TextView)(recommendSort.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.red));
			((TextView)(priceLow2High.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.app_text_black));
			((TextView)(priceHigh2Low.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.app_text_black));
			((TextView)(dicountLow2High.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.app_text_black));
			((TextView)(discountHigh2Low.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.app_text_black));
			
			break;
		case R.id.priceLow2High:
			sortPopupWindow.dismiss();
			productPresenter.searchSort(1);
			
			((TextView)(recommendSort.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.app_text_black));
			((TextView)(priceLow2High.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.red));
			((TextView)(priceHigh2Low.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.app_text_black));
			((TextView)(dicountLow2High.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.app_text_black));
			((TextView)(discountHigh2Low.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.app_text_black));
			break;
		case R.id.priceHigh2Low:
			sortPopupWindow.dismiss();
			productPresenter.searchSort(2);
			
			((TextView)(recommendSort.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.app_text_black));
			((TextView)(priceLow2High.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.app_text_black));
			((TextView)(priceHigh2Low.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.red));
			((TextView)(dicountLow2High.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.app_text_black));
			((TextView)(discountHigh2Low.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.app_text_black));
			break;
		case R.id.dicountLow2High:
			sortPopupWindow.dismiss();
			productPresenter.searchSort(3);
			
			((TextView)(recommendSort.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.app_text_black));
			((TextView)(priceLow2High.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.app_text_black));
			((TextView)(priceHigh2Low.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.app_text_black));
			((TextView)(dicountLow2High.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.red));
			((TextView)(discountHigh2Low.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.app_text_black));
			break;
		case R.id.discountHigh2Low:
			sortPopupWindow.dismiss();
			productPresenter.searchSort(4);
			
			((TextView)(recommendSort.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.app_text_black));
			((TextView)(priceLow2High.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.app_text_black));
			((TextView)(priceHigh2Low.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.app_text_black));
			((TextView)(dicountLow2High.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.app_text_black));
			((TextView)(discountHigh2Low.findViewById(R.id.text))).setTextColor(getResources().getColor(R.color.red));
			break;
		case R.id.maskView:
			sortPopupWindow.dismiss();
			break;
		case R.id.vipheader_favor_btn:
			if(collectButtonView != null){
				collectButtonView.dismissTips();
			}
			productPresenter.addFavourite();
			break;
		case R.id.vipheader_share_btn:
			productPresenter.goShareActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the category data and the current indexes so the filter screen can restore the
	 * selection. The brand id is sent as a string, unlike the int extra this screen receives.
	 */
	private void gotoFilterActivity(){
		Intent intentFilter = new Intent(this, FliterProductListActivity.class);
		intentFilter.putExtra("filterData", brandCatResult);
		intentFilter.putExtra("currentCls", mCurrentCls);
		intentFilter.putExtra("currentSku", mCurrentSku);
		intentFilter.putExtra("brand_id", Integer.toString(brandId));
		startActivityForResult(intentFilter, REQ_FILTER);
	}
    
	/**
	 * Creates the size popup on the first call, anchored to the in-stock toggle when it is visible
	 * and to the filter entry otherwise, keeping the isPreHeat and category data of that call.
	 * Each later call toggles it and keeps the filter label's colour and indicator in step.
	 */
	@Override
	public void displayProductSize(boolean isPreHeat) {

		if (popUp == null) {
			View anchorView = (club_sort_haveproduct.getVisibility() == View.VISIBLE) ? club_sort_haveproduct : club_sort_choose;
			popUp = new NewProductSizePopup(this,brandCatResult, isPreHeat,anchorView);
			popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

					text_products_choose.setTextColor(getResources().getColor(R.color.app_text_gray));
					bottom_products_choose.setVisibility(View.GONE);
				}
			});
		}

		if (popUp.isShowing()) {
			popUp.dismiss();
			text_products_choose.setTextColor(getResources().getColor(R.color.app_text_gray));
			bottom_products_choose.setVisibility(View.GONE);
		} else {
			popUp.show();
			text_products_choose.setTextColor(getResources().getColor(R.color.app_text_white));
			bottom_products_choose.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * After the in-stock filter changes, the list is redrawn and load-more is switched off until
	 * displayProductList sees a full page. Sort 1 shows the toggle as selected, 0 as unselected,
	 * and other values leave it unchanged.
	 */
	@Override
	public void displayHaveProduct(int sort) {
		if(productListAdapter != null){
			productListAdapter.notifyDataSetChanged();
		}
		xListView.setPullLoadEnable(false);
		isMore = false;
		switch (sort) {
		case 0:
			radioHaveProduct.setImageResource(R.drawable.new_list_radio_unselect);
			text_products_haveproduct.setTextColor(getResources().getColor(R.color.app_text_gray));
			break;
		case 1:
			radioHaveProduct.setImageResource(R.drawable.new_list_radio_select);
			text_products_haveproduct.setTextColor(getResources().getColor(R.color.app_text_white));
			break;
		default:
			break;
		}
	}

	/**
	 * Both bar copies get the new sort so the pinned and in-list bars show the same label.
	 */
	@Override
	public void displaySort(int sort) { 
		isMore = false;
		fixChooseView.sortChange(sort);
		listChooseView.sortChange(sort);
	}

	/**
	 * Load-more is switched off before the presenter runs the class and sku search; a later full
	 * page turns it back on.
	 */
	@Override
	public void searchProduct(String cls,String sku) {
		isMore = false;
		xListView.setPullLoadEnable(false);
		productPresenter.searchProduct(cls,sku);
		if(productListAdapter != null){
			productListAdapter.notifyDataSetChanged();
		}
	}
    
	/**
	 * Formats the refresh time as zero-padded HH:mm, so 9:05 becomes 09:05.
	 */
	private void onComplete() {
		xListView.stopRefresh();
		xListView.stopLoadMore();

		// 刷新时间
		Date now = new Date();
		String time = (now.getHours() > 9 ? "" + now.getHours() : "0" + now.getHours())
				+ ":"
				+ (now.getMinutes() > 9 ? "" + now.getMinutes() : "0"
						+ now.getMinutes());
		xListView.setRefreshTime(time);
	}

	/**
	 * A refresh resets paging, so load-more is enabled again before the presenter reloads.
	 */
	@Override
	public void onRefresh() {
		isMore = false;
		xListView.setPullLoadEnable(true);
		productPresenter.refresh();

	}

	@Override
	public void onLoadMore() {
		isMore = true;
		productPresenter.loadMore();
	}

	/**
	 * The go-to-top button appears once the first visible item is beyond position 10.
	 */
	@Override
	public void onScrollEnd() {

		if(xListView.getFirstVisibleItem() > 10){
			gotoTop.setVisibility(View.VISIBLE);
		}else {
			gotoTop.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void stopListViewRefresh() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	/**
	 * A failed load-more keeps the list and only shows a toast. Any other failure posts a
	 * SetFailViewEvent on EventBus, carrying the failure view, its type and a retry that starts
	 * request 1, and then hides the product layout.
	 */
	@Override
	public void displayFailView(int failType) {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		
		if (isMore) { // 加载更多出错时提示
			ToastUtils.show(this, getString(R.string.fail_load_tips));
		} else {
			EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					apiRequest(1);
				}
			}, loadFailView, failType));
			productLayout.setVisibility(View.GONE);
			
		}
	}

	/**
	 * Builds the footer that is attached after the last page. brandInfo must already be set, which
	 * displayBrandInfo ensures by storing it first. The tips line is shown only for a preheat
	 * brand when the application's tips text is non-empty.
	 */
	private void initFootView(){
		customFooter = View.inflate(this,
				R.layout.product_list_goto_channel_buy_more, null);
		gotoChannelBuyMore = customFooter.findViewById(R.id.gotoChannelBuyMore);
		gotoChannelBuyMore.setOnClickListener(this);
		TextView textView = (TextView) customFooter.findViewById(R.id.preheat_footer_tips);
		if(brandInfo.getPreHeat() == 1 && !Utils.isNull(BaseApplication.getInstance().onTheRoadTips)){
			textView.setText(BaseApplication.getInstance().onTheRoadTips);
		}else{
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the brand and sets the title. When the intent had no image, it builds the header
	 * image URL from the brand's first mobile image. It also starts the countdown and builds the
	 * footer.
	 */
	@Override
	public void displayBrandInfo(BrandResult brandInfo) {
		this.brandInfo = brandInfo;
	    if(brandInfo.getBrand_name() != null){
			titleTextView.setText(brandInfo.getBrand_name());
		}
		int[] location = new int[2];
		collectButtonView.getLocationInWindow(location);
		shareImage.setVisibility(View.VISIBLE);
		
		if(Utils.isNull(brandImg)){
			brandImg = Utils.getBrandImgUrl(brandInfo.getMobile_image_one());
    		showBrandImage();
		}
		setCountdownTime(brandInfo.getSell_time_from(), brandInfo.getSell_time_to());
		
		initFootView();
		
		// Without a store sn, the story entry and its button give way to the no-story text. The
		// header favourite button is also hidden, as it is when brand favourites are switched off
		// globally.
		if(Utils.isNull(brandInfo.getBrand_store_sn())){
			showBandStoryView.setVisibility(View.GONE);
			noStoryText.setVisibility(View.VISIBLE);
			bandStoryImageButton.setVisibility(View.GONE);
		}
		
		if(BaseApplication.getInstance().isCloseBrandFavorite || Utils.isNull(brandInfo.getBrand_store_sn())){
			vipheader_favor_btn.setVisibility(View.GONE);
		}else{
			vipheader_favor_btn.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Runs only after isInitFloatViewLocation is set and while the screen is not finishing. It
	 * passes 4 and the collect button's measured height to showCartLayout.
	 */
	private void showCartFloatView(){
		if (isInitFloatViewLocation && !isFinishing()) {
			int margin2collect = collectButtonView.getMeasuredHeight();
			showCartLayout(4, margin2collect);
		}
	}

	@Override
	public void displayHandChooseView() {
		
	}

	/**
	 * Picks the exclusive or the normal adapter for a non-preheat list, each with a discount label
	 * header built from the brand message and dates. For a preheat list it returns null.
	 */
	protected NewProductListBaseAdapter genProductListAdapter(final ArrayList<VipProductResult> productList,
                                                  final ArrayList<VipProductResult> tempList, final String brandName, final String brandMsg, final String brandStartDate,
                                                  final String brandEndDate, final NewVipProductResult.ProductStory productStory, final String sn, final boolean isPreHeat, final boolean isExclusive) {
	    NewProductListBaseAdapter result = null;
	    if (!isPreHeat) {
			if (isExclusive) {
				result = new NewProductListNormalExclusiveAdapter(this, productList,
                        xListView, new NewProductListHeaderDiscountLabel(this,
                        brandMsg, brandStartDate, brandEndDate, isPreHeat), brandName, brandMsg,
                        brandStartDate, brandEndDate, productStory);
			} else {
				result = new NewProductListNormalAdapter(this, productList,
                        xListView, new NewProductListHeaderDiscountLabel(this,
                        brandMsg, brandStartDate, brandEndDate, isPreHeat), brandName, brandMsg,
                        brandStartDate, brandEndDate, productStory);
			}
		}
	    return result;
	}
	
	/**
	 * fixChooseView lives in chooseViewContainer. Sort callbacks update both copies, and the sort
	 * popup anchors to whichever one is visible.
	 */
	private NewProductListBaseAdapter productListAdapter;
	private ChooseView listChooseView;
	private ChooseView fixChooseView;
	private View loadPreheatFailView;
	private ImageView bandStoryImageButton;
	
	/**
	 * Paging is decided from tempList, the latest page. A non-empty page updates the adapter.
	 * Fewer than pageSize items, for example 35 of 60, ends paging: the buy-more footer is
	 * attached and load-more turned off. A full page of 60 detaches the footer and keeps load-more
	 * on.
	 */
	@Override
	public void displayProductList(final ArrayList<VipProductResult> productList,
                                   final ArrayList<VipProductResult> tempList, final String brandName, final String brandMsg, final String brandStartDate,
                                   final String brandEndDate, final NewVipProductResult.ProductStory productStory, final String sn, final boolean isPreHeat,
                                   final boolean isExclusive, boolean isFiltedList, boolean needScrollTop) {
		loadFailView.setVisibility(View.GONE);
		productLayout.setVisibility(View.VISIBLE);
		if (tempList != null&& tempList.size() > 0) {
			xListView.setVisibility(View.VISIBLE);
			loadFailView.setVisibility(View.GONE);
			setListViewData(productList, tempList, brandName, brandMsg,brandStartDate, brandEndDate, productStory, sn, isPreHeat, isExclusive);
			if (tempList.size() < pageSize) {
				// The footer count checks treat one footer as the list's own, and more than one as
				// customFooter already attached, so the footer is never added twice.
				if(xListView.getFooterViewsCount() == 1){
					xListView.addFooterView(customFooter);
				}
				xListView.setPullLoadEnable(false);
			} else {
				if(xListView.getFooterViewsCount()>1){
					xListView.removeFooterView(customFooter);
				}
				xListView.setPullLoadEnable(true);
			}
		} else {
			// An empty page during load-more only ends paging and keeps the list. An empty first
			// page shows the failure view and detaches the footer.
			if (isMore) {
				loadFailView.setVisibility(View.GONE);
				productLayout.setVisibility(View.VISIBLE);
				onComplete();
				if(xListView.getFooterViewsCount() == 1){
					xListView.addFooterView(customFooter);
				}
                 xListView.setPullLoadEnable(false);
			} else {
				showFailView(isPreHeat, false, sn);
				if(xListView.getFooterViewsCount()>1){
					xListView.removeFooterView(customFooter);
				}
                
			}
		}
	       	
		   // An empty full list while offline also shows the failure view, even if the branch
		   // above kept the list.
		   if (productList != null && productList.size() == 0) {
			   
			   if (!Utils.isNetworkAvailable(this)) {
					   showFailView(isPreHeat, false, sn);
			   }
		   }
		
		// The buy-more link shows only for an unfiltered list opened from the brand list.
		if(!isFiltedList) {
			if(mFromWho.equals("brand_list")) {
				gotoChannelBuyMore.setVisibility(View.VISIBLE);
			} else {
				gotoChannelBuyMore.setVisibility(View.GONE);
			}

		} else {
			gotoChannelBuyMore.setVisibility(View.GONE);
		}
		
		// Scrolling to the top needs productListAdapter to exist, which holds once a non-empty
		// page has been shown.
		if(needScrollTop) {
			productListAdapter.notifyDataSetChanged();
			xListView.setSelection(0);
		}
	}
	
	/**
	 * Creates and attaches the adapter when none exists. Later calls ignore their arguments and
	 * only notify it, so new items reach it only through the list object it was built with.
	 */
	protected void setListViewData(final ArrayList<VipProductResult> productList,
                                   final ArrayList<VipProductResult> tempList, final String brandName, final String brandMsg, final String brandStartDate,
                                   final String brandEndDate, final NewVipProductResult.ProductStory productStory, final String sn, final boolean isPreHeat, final boolean isExclusive) {
	    if(productListAdapter == null){
	        productListAdapter = genProductListAdapter(productList, tempList, brandName, brandMsg, brandStartDate,
                    brandEndDate, productStory, sn, isPreHeat, isExclusive);
	        xListView.setAdapter(productListAdapter);
	        xListView.setOnItemClickListener(this);
		}else{
		    productListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * EventBus calls this on the main thread when coupon status refreshes. It sets the cart float
	 * flag and calls the presenter's obtainRedPackageSuccess.
	 */
	public void onEventMainThread(Events.RefreshCouponStatusBrands event){
		isNotRefreshCartFloatView = true;
		productPresenter.obtainRedPackageSuccess();
	}
	
	@Override
	public void displayBrandMsg(String brandMsg) {
		if(productListAdapter != null && brandMsg != null){
			productListAdapter.visibleAdvContent(brandMsg);
		}
	}
	
	
	/**
	 * For an add that succeeds, two coupon tip texts are built, and data must then be non-null.
	 * With both the first text and a pms status present, status 1 plays the collect animation, and
	 * status 2 or 3 shows the first text on the collect button for a preheat brand unless coupons
	 * are out. A failed add shows a toast. For a removal only failure is shown.
	 */
	@Override
	public void displayFavoriteResult(boolean isPreHeat,boolean isAdd,boolean isSuccess,String brandName,AddFavorBrandResult data, boolean isCouponOut){		
		String pmsStatus = null;
		if(data!=null){
		data.getMsg();
		data.getPms_msg();
		pmsStatus = data.getPms_status();
		}
		
		if(isAdd){

			if(isSuccess){
				String msg0 = Utils.getCollectCouponTips(this, data.getPms_msg(), 1, brandName, data);
				String msg1 = Utils.getCollectCouponTips(this, data.getLimit_msg(), 2, brandName, data);
				if(!Utils.isNull(msg0)&&!Utils.isNull(pmsStatus)){
				if(pmsStatus.trim().equals("1")){//领取了
					showPacksAnimation(msg0, msg1);
				}else if(!isCouponOut&&(pmsStatus.trim().equals("2")||pmsStatus.trim().equals("3"))){//出现了优惠券
					if(isPreHeat){
						collectButtonView.setVisibility(View.GONE);
						collectButtonView.setVisibility(View.VISIBLE);
						collectButtonView.setCollectMsgVisible(View.VISIBLE);
						collectButtonView.setCollectMsg(msg0);
					}
					
				}
				
				}
				
			}else{
				ToastUtils.show(NewProductListActivity.this, "订阅失败");
			}
		}else{
			String resultMsg = getString(R.string.un_collect_status_tip_fail);
			if(isSuccess){
				resultMsg = getString(R.string.un_collect_status_tip_success);
			}else{
				ToastUtils.show(NewProductListActivity.this, resultMsg);
			}
		}

	}
	
	/**
	 * For a preheat brand the collect button is first hidden. It is shown with a coupon message
	 * when one can be built, and with its favourite state when preheat favourites are enabled and
	 * an sn exists. Any other brand gets the header favourite button under the matching switch and
	 * sn check.
	 */
	@Override
	public void displayFavoriteButton(boolean isPreHeat,boolean isFavor,String sn,String brandName,CouponStatusResult.CouponStatusData couponStatusData){
		if(isPreHeat){
			this.collectButtonView.setVisibility(View.GONE);
			
		if(couponStatusData!=null){
			String couponStr = Utils.getCouponStatusTips(this, brandName,couponStatusData);
			if(!Utils.isNull(couponStr)){
				
				this.collectButtonView.setVisibility(View.VISIBLE);
				
				this.collectButtonView.setCollectMsgVisible(View.VISIBLE);
				this.collectButtonView.setCollectMsg(couponStr);
			}
		}

			if(!BaseApplication.getInstance().isCloseBrandFavorite_heat && !Utils.isNull(sn)){
				this.collectButtonView.setVisibility(View.VISIBLE);
				this.collectButtonView.setCollectButtonVisible(View.VISIBLE);
				this.collectButtonView.setButtonStatus(isFavor ? 2 : 1);

				// The first-use collect tip is shown once: a preference flag records it, and it is
				// skipped when the screen was opened from the favourites list.
				boolean isIngoreCollectTips = PreferencesUtils.getBooleanByKey(
					this, "PRODUCTLIST_INGORE_COLLECT_TIPS");

				if (!isIngoreCollectTips && !mFromWho.equals("myfavor")) {
					this.collectButtonView.showTips();
					PreferencesUtils.addConfigInfo(this,
							"PRODUCTLIST_INGORE_COLLECT_TIPS", true);
				}
			}
			
			// The cart float view is re-shown 500 ms later if the bag has items, after the collect
			// button's visibility has settled.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(BaseApplication.JALSALIA_BAG_COUNT>0){
						showCartFloatView();
					}
				}
			}, 500);
			
		}else{
			if(!BaseApplication.getInstance().isCloseBrandFavorite && !Utils.isNull(sn)){
				favorButton.setVisibility(View.VISIBLE);
			}
		}
		
		isInitFloatViewLocation = true;
		if (!isNotRefreshCartFloatView) {
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					isNotRefreshCartFloatView = false;
				}
			}, 400);
		}
	}
	
	
	/**
	 * The same favourite state is mirrored on the header heart, its label, the story image button,
	 * the title bar icon and the collect button. The collect button takes status 2 for favoured
	 * and 1 otherwise.
	 */
	@Override
	public void displayFavoriteState(boolean isFavor){
		mIsFavourite = isFavor;
		if(isFavor){
			favo_icon.setBackgroundResource(R.drawable.itemlist_icon_heart_select);
			favo_text.setText("已订阅");
			favorImageButton.setImageResource(R.drawable.itemlist_btn_collect_selected);
			favor_view.setImageResource(R.drawable.have_favored);
		}else{
			favo_icon.setBackgroundResource(R.drawable.itemlist_icon_heart_white);
			favo_text.setText("订阅");
			favorImageButton.setImageResource(R.drawable.product_list_collect_selector);
			favor_view.setImageResource(R.drawable.favor_normal);
		}
		
		if(collectButtonView != null){
			collectButtonView.setButtonStatus(isFavor ? 2 : 1);
		}
	}
	
	/**
	 * Keeps the category data for the filter screen and size popup. The filter entry shows only
	 * when that data is non-null, and the in-stock toggle is hidden for preheat.
	 */
	@Override
	public void displayTitleBar(BrandCatResult brandCatResult,boolean isPreHeat){
		
		productTitle.setVisibility(View.VISIBLE);
		
		this.brandCatResult = brandCatResult;
		if (brandCatResult != null) {
			club_sort_choose.setVisibility(View.VISIBLE);
			setMenuData(brandCatResult);
		} else {
			club_sort_choose.setVisibility(View.GONE);
			
		}
		club_sort_haveproduct.setVisibility(isPreHeat ? View.GONE
				: View.VISIBLE);
	}
	
	/**
	 * A count of zero hides the label; otherwise the count is shown inside parentheses.
	 */
	@Override
	public void displayFavoriteNum(int favorNum){
		if(favorNum == 0){
			favo_num.setVisibility(View.GONE);
		}else{
			favo_num.setVisibility(View.VISIBLE);
			favo_num.setText("（"+favorNum+"人)");
		}
	}
	
	/**
	 * brandInfo must already be set. The story entry is only hidden here, never shown again.
	 */
	@Override
	public void displayIfShowBrandStory(Boolean ifShow){
		if(!ifShow||Utils.isNull(brandInfo.getBrand_store_sn())){
			noStoryText.setVisibility(View.VISIBLE);
			showBandStoryView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Marks discount sorting as active and resets the price arrow to its plain state. Sort 0 shows
	 * the plain highlighted arrow, 3 the down arrow and 4 the up arrow; other codes keep the
	 * current icon.
	 */
	@Override
	public void displaySortDisaccount(int sort){
		if(productListAdapter != null){
			productListAdapter.notifyDataSetChanged();
		}
		xListView.setPullLoadEnable(false);
		isMore = false;
		
		updown_sort_discount.setVisibility(View.VISIBLE);
		updown_sort_price.setImageResource(R.drawable.choose_base_arrow);
		
		text_sort_discount.setTextColor(getResources().getColor(R.color.app_text_white));
		text_sort_price.setTextColor(getResources().getColor(R.color.app_text_gray));
		
		switch (sort) {
		case 0:
			updown_sort_discount.setImageResource(R.drawable.choose_base_arrow_light);
			break;
		case 3:
			updown_sort_discount.setImageResource(R.drawable.itemlist_icon_down_light);
			break;
		case 4:
			updown_sort_discount.setImageResource(R.drawable.itemlist_icon_up_light);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Marks price sorting as active and resets the discount arrow. Sort 0 shows the plain
	 * highlighted arrow, 1 the up arrow and 2 the down arrow.
	 */
	@Override
	public void displaySortPrice(int sort){
		if(productListAdapter != null){
			productListAdapter.notifyDataSetChanged();
		}
		xListView.setPullLoadEnable(false);
		isMore = false;
		updown_sort_price.setVisibility(View.VISIBLE);
		updown_sort_discount.setImageResource(R.drawable.choose_base_arrow);
		
		text_sort_price.setTextColor(getResources().getColor(R.color.app_text_white));
		text_sort_discount.setTextColor(getResources().getColor(R.color.app_text_gray));
		
		switch (sort) {
		case 0:
			updown_sort_price.setImageResource(R.drawable.choose_base_arrow_light);
			break;
		case 1:
			updown_sort_price.setImageResource(R.drawable.itemlist_icon_up_light);
			break;
		case 2:
			updown_sort_price.setImageResource(R.drawable.itemlist_icon_down_light);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void displayDefaultRefreshPosition() {
		xListView.setSelection(0);
	}

	/**
	 * The flag is set before the request starts so that onProcessData keeps the dialog open when a
	 * result handler chains another request.
	 */
	@Override
	public void apiRequest(int action) {
		isShowProgressBar = true;
	    async(action);
		SimpleProgressDialog.show(this);
	}

	/**
	 * Starts the request without touching the progress flag or the dialog.
	 */
	@Override
	public void apiRequestNoLoading(int action) {
	    async(action);
	}

	/**
	 * Returns null until the presenter exists, and otherwise the preheat or the normal page name
	 * depending on the presenter.
	 */
	@Override
	public String getPageName() {
	    return productPresenter != null ?
                productPresenter.isPreheat() ?
                        "page_te_list_preheat" :
                        "page_commodity_list" :
                null;
	}

	/**
	 * Joins the presenter's brand id and position with an underscore, so 1234 and 5 give "1234_5".
	 * Returns null without a presenter or when the brand id is 0.
	 */
	@Override
	public String getPageParamValue() {
	    return productPresenter != null && productPresenter.getmBrandId() != 0?
	            productPresenter.getmBrandId()+"_"+productPresenter.getPosition() : null;
	}

	@Override
	public NewProductListBaseAdapter getProductListAdapter() {
	    return productListAdapter;
	}

	@Override
	public XListView getListView() {
		return xListView;
	}

	/**
	 * Only redraws the adapter, which must already exist.
	 */
	@Override
	public void updateStockNum(List<ProductsStockResult> stockResult) {
		productListAdapter.notifyDataSetChanged();
	}

	@Override
	public void displayChoosedTag(String clsName,String sku) {
		setChoosedTag(clsName, sku);
	}
	
	/**
	 * One copy of the sort/filter bar with its own chosen-tag row. Its fields are filled by
	 * getView, so getView must run before any other method. Clicks go to the activity's onClick by
	 * view id, so every copy behaves the same.
	 */
	private class ChooseView{
		
		private Context  context;
		private View filterView;
		private View sortView;
		
		private ImageView choose_sort_icon;
		private TextView sortText;
		
		private View choosedTagView;
		private TextView choosedCat;
		private TextView choosedSize;
		private Button clearFilter;
		
		public ChooseView(Context context) {
			this.context = context;
		}
		
		/**
		 * Inflates a new bar on each call and rebinds the fields to it, so later updates reach
		 * only the most recently inflated view.
		 */
		private View getView(){
			View  chooseView = LayoutInflater.from(context).inflate(R.layout.new_product_list_choose_head, null);
			chooseView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			sortView = chooseView.findViewById(R.id.sortView);
			filterView = chooseView.findViewById(R.id.filterView);
			choose_sort_icon = (ImageView) chooseView.findViewById(R.id.choose_sort_icon);
			sortText = (TextView) chooseView.findViewById(R.id.sortText);
			choosedTagView = chooseView.findViewById(R.id.choosedTagView);
			choosedCat = (TextView) chooseView.findViewById(R.id.choosedCat);
			choosedSize = (TextView) chooseView.findViewById(R.id.choosedSize);
			clearFilter = (Button) chooseView.findViewById(R.id.clearFilter);
			sortView.setOnClickListener(NewProductListActivity.this);
			filterView.setOnClickListener(NewProductListActivity.this);
			clearFilter.setOnClickListener(NewProductListActivity.this);

			choosedTagView.setVisibility(View.GONE);
			
			return chooseView;
		}
		
		public View getSortView(){
			return sortView;
		}
		
		public void hideChoosedTag(){
			choosedTagView.setVisibility(View.GONE);
		}
		
		/**
		 * Sets the icon and label for codes 0 to 4: recommended, price low to high, price high to
		 * low, discount low to high and discount high to low. Any other value changes nothing.
		 */
		public void sortChange(int sort){
			switch (sort) {
			case 0:
				choose_sort_icon.setImageResource(R.drawable.choose_base_arrow);
				sortText.setText("推荐排序");
				break;
			case 1:
				choose_sort_icon.setImageResource(R.drawable.choose_arrow_up);
				sortText.setText("价格从低到高");
				break;
			case 2:
				choose_sort_icon.setImageResource(R.drawable.choose_arrow_down);
				sortText.setText("价格从高到低");
				break;
			case 3:
				choose_sort_icon.setImageResource(R.drawable.choose_arrow_up);
				sortText.setText("折扣从低到高");
				break;
			case 4:
				choose_sort_icon.setImageResource(R.drawable.choose_arrow_down);
				sortText.setText("折扣从高到低");
				break;
			default:
				break;
			}
		}
		
		/**
		 * Follows the same rules as the activity's version for this bar's own tag row, and both
		 * arguments must be non-null.
		 */
		public void setChoosedTag(String cat,String size){
	    	if(cat.equals("")&&size.equals("")){
	    		choosedTagView.setVisibility(View.GONE);
	    	}else{
	    		choosedTagView.setVisibility(View.VISIBLE);
	    		if(cat.equals("")){
	    			choosedCat.setVisibility(View.GONE);
	    		}else{
	    			choosedCat.setVisibility(View.VISIBLE);
	    			choosedCat.setText(cat);
	    		}
	    		if(size.equals("")){
	    			choosedSize.setVisibility(View.GONE);
	    		}else{
	    			choosedSize.setVisibility(View.VISIBLE);
	    			choosedSize.setText(size);
	    		}
	    	}
	    }
	}
}
