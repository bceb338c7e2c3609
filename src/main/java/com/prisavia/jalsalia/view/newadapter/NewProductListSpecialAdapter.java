/*
 * Feeds a ListView with products laid out two per row. When mIsSpecial is false, a single header
 * row comes first, holding a brand story banner, an announcement and a countdown. getCount and
 * getView map list positions onto pairs in filterList: with a header, row n shows products 2(n-1)
 * and 2(n-1)+1, and without one, row n shows 2n and 2n+1. Header and product rows share one holder
 * class, and isFirstType tells them apart, so a recycled view of the wrong kind is inflated anew
 * rather than rebound. The header view is kept in mStoryListHeader and rebound in place, with
 * close stopping its countdown first.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.newactivity.StoryActivity;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.util.DateHelper;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.view.RapidProductListTickText;
import com.prisavia.jalsalia.view.widget.TransformerImageView;
import com.jalsalia.sdk.middleware.model.NewVipProductResult;
import com.jalsalia.sdk.middleware.model.VipProductResult;
import com.jalsalia.sdk.viplog.LogConfig;

import java.util.ArrayList;
import java.util.List;

public class NewProductListSpecialAdapter extends BaseAdapter implements AbsListView.OnScrollListener, View.OnClickListener {

    /**
     * Holder set as the tag of every inflated view. Product rows fill the plain fields for the
     * left cell and the Ex fields for the right cell. The header fills the story and broadcast
     * fields and is the only kind with isFirstType true.
     */
    private static class ViewCache {
        public View                 contentView;
        public View                 sellOutView;
        public TextView             nameTextView;
        public ImageView            myImageView;
        public TextView             agioTextView;
        public TextView             priceTextView;
        public TextView             discountTextView;
        public boolean              isFirstType;
        public View                 onePriceView;
        //ex
        public View                 contentViewEx;
        public View                 sellOutViewEx;
        public TextView             nameTextViewEx;
        public ImageView            myImageViewEx;
        public TextView             agioTextViewEx;
        public TextView             priceTextViewEx;
        public TextView             discountTextViewEx;
        public View                 onePriceViewEx;
        //story
        public TextView             story_text;
        public View                 story_layout;
        public TransformerImageView story_image;

        public View                 ad_layout;

        public TextView             txt_adv_broadcast;
        public TextView             txt_time_broadcast;
        public TextView             txt_feature_time_broadcast;
    }

    private Context mContext;

    /**
     * The constructor makes this adapter the list's scroll listener, and each product bind also
     * hands the list to AQuery for scroll tracking.
     */
    private ListView mListView;

    private String   mBrandName;

    private int      mItemLayoutId;

    /**
     * After the constructor or addAllDataList this can be the caller's own list object, so
     * cleanList clears that object too.
     */
    private ArrayList<VipProductResult> filterList = new ArrayList<VipProductResult>();

    private LayoutInflater              mInflater;

    private String                      mBrandMsg;

    private NewVipProductResult.ProductStory mProductStory;

    /**
     * Parsed as a long: in pre-heat mode it is passed to DateHelper, otherwise only its presence
     * gates the countdown.
     */
    private String                      mStartDate;

    private String                      mEndDate;

    /**
     * True drops the header row, so row n maps straight to products 2n and 2n+1.
     */
    private boolean                     mIsSpecial = false;  // 专场页面

    /**
     * Pre-heat mode shows the raw price string with no one-price or discount tag, and shows a
     * start-time text in the header instead of a live countdown.
     */
    private boolean                     mIsPreHeat = false;

    /**
     * Runs the basic constructor first, so the list view, inflater and data are set before the
     * header inputs are stored.
     */
    public NewProductListSpecialAdapter(Context context, List objects, ListView listView, String brandName,
    		String brandMsg, String startDate, String endDate, NewVipProductResult.ProductStory productStory, boolean is_special, boolean is_preHeat){
    	this(context, objects, listView, brandName);
    	 
    	 mBrandMsg = brandMsg;
    	 
    	 mProductStory = productStory;
    	 
    	 mStartDate = startDate;

         mEndDate = endDate;

         mIsSpecial = is_special;
         
     	 mIsPreHeat = is_preHeat;
     }

    /**
     * A non-empty objects must be an ArrayList of VipProductResult because of the cast; a null or
     * empty one leaves the adapter on its own empty list.
     */
    public NewProductListSpecialAdapter(Context context, List objects, ListView listView, String brandName) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListView = listView;
        mItemLayoutId = R.layout.brands_new_sale_normal_item;
        this.mBrandName = brandName;
        // Makes this adapter the list's scroll listener; the onScroll callbacks below are empty.
        mListView.setOnScrollListener(this);
        if (null != objects && !objects.isEmpty()) {
            filterList = (ArrayList<VipProductResult>) objects;
        }
    }
    
    /**
     * Clears the held list, then adopts objects; if objects is null or empty the adapter ends up
     * showing nothing, with the header hidden as well since getCount then returns 0.
     */
    public void setDataList(ArrayList<VipProductResult> objects){
    	cleanList();
    	addAllDataList(objects);
    	notifyDataSetChanged();
    }
    
    /**
     * Empties the held list object in place rather than swapping in a new one.
     */
    public void cleanList(){
        if(null != filterList){
        	filterList.clear();
        }
    }
    
    public boolean hasList(){
        if (null != filterList && filterList.size() > 0) {
        	return true;
        }
        return false;
    }

    /**
     * Built on the first getView for row 0, then rebound and returned for that row after that.
     */
    private View mStoryListHeader;

    /**
     * Stops the header countdown ticker if the header has been built; getView calls this before
     * each rebind so that init and start never run on top of a running ticker.
     */
    public void close() {
		if (mStoryListHeader != null){
			RapidProductListTickText txt_time_broadcast = (RapidProductListTickText)mStoryListHeader.findViewById(R.id.txt_time_broadcast);

			if (txt_time_broadcast != null) {
            	txt_time_broadcast.cancel();
			}
		}
    }

    /**
     * Replaces the held list with data itself rather than appending; null or empty data is ignored
     * and the old list stays.
     */
    public void addAllDataList(ArrayList<VipProductResult> data) {
        if (data != null) {
            if(!data.isEmpty()){
                filterList = data;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Sizes one product cell to half the screen width less 12dp, with a 342:432 aspect. For
     * example, with a 1080px screen at density 3 (if the helpers convert exactly): 540px gives
     * 180dp, then 168dp, which is 504px wide, and 504*432/342 gives 636px tall after integer
     * division.
     */
    private void setParamsByDensity(View relativeLayout) {
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        int widht_dp = Utils.px2dip(mContext, BaseApplication.screenWidth / 2);
        int imageWidht = Utils.dip2px(mContext, widht_dp - 12);
        int imageHeight = imageWidht * 432 / 342;
        layoutParams.height = imageHeight;
        layoutParams.width = imageWidht;
        relativeLayout.setLayoutParams(layoutParams);
    }

    private void setStoryParamsByDensity(RelativeLayout layout) {
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = getStoryHeightByDensity();
        layoutParams.width = BaseApplication.screenWidth;
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Full screen width scaled by 1088/2047; a 1080px screen gives 1175040/2047 = 574px.
     */
    private int getStoryHeightByDensity() {
        int imageWidht = BaseApplication.screenWidth;
        return imageWidht * 1088 / 2047;
    }

    /**
     * Inflates a two-cell product row and caches its views, marking it as a product row with
     * isFirstType false.
     */
    private View initView() {
        ViewCache vc = new ViewCache();
        View convertView = mInflater.inflate(mItemLayoutId, null);
        vc.isFirstType = false;
        vc.contentView = convertView.findViewById(R.id.content_item);
        vc.sellOutView = convertView.findViewById(R.id.sell_flag_image);
        vc.nameTextView = (TextView) convertView.findViewById(R.id.rebate_name);
        vc.myImageView = (ImageView) convertView.findViewById(R.id.brand_item_image);
        vc.agioTextView = (TextView) convertView.findViewById(R.id.rebate_value);
        vc.priceTextView = (TextView) convertView.findViewById(R.id.rebate_price);
        vc.discountTextView = (TextView) convertView.findViewById(R.id.rebate_market);
        vc.onePriceView = convertView.findViewById(R.id.one_price);

        View layout = convertView.findViewById(R.id.content_item);
        if (layout != null)
            setParamsByDensity(layout);

        // The right cell's views are looked up inside content_itemEx, so the ids it shares with
        // the left cell resolve within that cell.
        View layoutEx = convertView.findViewById(R.id.content_itemEx);
        if (layoutEx != null)
            setParamsByDensity(layoutEx);

        vc.contentViewEx = convertView.findViewById(R.id.content_itemEx);
        if (layoutEx != null) {
            vc.sellOutViewEx = layoutEx.findViewById(R.id.sell_flag_image);
            vc.nameTextViewEx = (TextView) layoutEx.findViewById(R.id.rebate_name);
            vc.myImageViewEx = (ImageView) layoutEx.findViewById(R.id.brand_item_image);
            vc.agioTextViewEx = (TextView) layoutEx.findViewById(R.id.rebate_value);
            vc.priceTextViewEx = (TextView) layoutEx.findViewById(R.id.rebate_price);
            vc.discountTextViewEx = (TextView) layoutEx.findViewById(R.id.rebate_market);
            vc.onePriceViewEx = layoutEx.findViewById(R.id.one_price);
        }

        convertView.setTag(vc);
        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row 0 is the header only when a header exists; special pages use every row for products.
        if (position == 0 && !mIsSpecial) {
            if (mStoryListHeader == null) {
                mStoryListHeader = initStoryListHeader(convertView, parent);
            } else {
                // Rebinds the same header object, ignoring convertView, so the one view keeps its
                // countdown under control.
                close();
                mStoryListHeader = initStoryListHeader(mStoryListHeader, parent);
            }
            return mStoryListHeader;
        } else {
            ViewCache vc;
            if (convertView == null) {
                convertView = initView();
                vc = (ViewCache) convertView.getTag();
            } else {
                vc = (ViewCache) convertView.getTag();
                // A recycled header view cannot hold product cells, so a fresh row is inflated
                // instead.
                if (vc.isFirstType) {
                    convertView = initView();
                    vc = (ViewCache) convertView.getTag();
                }
            }

            // Maps the row to the first product of its pair. For example, with a header, row 3
            // gives (3-1)*2 = 4, so products 4 and 5 are shown.
            int index = position;
            if(!mIsSpecial){
                index = position - 1;
            }
            index = 2 * index;

            VipProductResult productResult = filterList.get(index);
            initProductView(convertView, parent, productResult, index, position);
            // With an odd count the last row has no partner: 5 products put index 4 alone on its
            // row.
            if ((index + 1) < filterList.size()) {
                vc.contentViewEx.setVisibility(View.VISIBLE);
                VipProductResult productResultEx = filterList.get(index + 1);
                initProductDoubleView(convertView, parent, productResultEx, index + 1, position);
            } else {
                // INVISIBLE rather than GONE keeps the empty right cell's space, so the left cell
                // stays at half width.
                vc.contentViewEx.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }

    /**
     * position is the product's index in filterList and is used for clicks; listPosition is the
     * list row and is used for AQuery's delay check.
     */
    private void initProductView(View convertView, ViewGroup parent, VipProductResult productResult, final int position,
            final int listPosition) {
        ViewCache vc = (ViewCache) convertView.getTag();
        vc.nameTextView.setText(productResult.getProduct_name());
        if (mIsPreHeat) {
            String vipPrice = productResult.getJalsalia_price();
            vc.priceTextView.setText(vipPrice);
            vc.onePriceView.setVisibility(View.GONE);
            vc.agioTextView.setVisibility(View.GONE);
            vc.discountTextView.setVisibility(View.VISIBLE);
            vc.discountTextView.setText(StringHelper.strikeThrough("￥" + productResult.getMarket_price() + " "));
        } else {
            String vipPrice = productResult.getJalsalia_price();
            String rebatePriceMsg = mContext.getString(R.string.brand_item_rebate_price);
            // The price must parse as a float; a NumberFormatException here is outside the try
            // below and escapes getView.
            rebatePriceMsg = String.format(rebatePriceMsg, Float.parseFloat(vipPrice));
            vc.priceTextView.setText(rebatePriceMsg);
            // Compares the raw strings exactly, so "10" and "10.0" count as different prices; the
            // market price must be non-null in this branch.
            if (productResult.getMarket_price().equals(productResult.getJalsalia_price())) {
                vc.onePriceView.setVisibility(View.VISIBLE);
                vc.discountTextView.setVisibility(View.GONE);
                vc.agioTextView.setVisibility(View.GONE);

            } else {
                vc.onePriceView.setVisibility(View.GONE);
                vc.discountTextView.setVisibility(View.VISIBLE);
                vc.discountTextView.setText(StringHelper.strikeThrough("￥" + productResult.getMarket_price() + " "));

                if (!Utils.isNull(productResult.getAgio())) {
                    vc.agioTextView.setVisibility(View.VISIBLE);
                    vc.agioTextView.setText(productResult.getAgio() + "折");
                } else {
                    vc.agioTextView.setVisibility(View.GONE);
                }
            }

        }

        String saleout = productResult.getSale_out();
        // Both branches are needed because rows are recycled: a flag left visible by an earlier
        // product must be hidden again.
        if ("1".equals(saleout)) {
            if (vc.sellOutView.getVisibility() == View.GONE) {
                vc.sellOutView.setVisibility(View.VISIBLE);
            }
        } else {
            if (vc.sellOutView.getVisibility() == View.VISIBLE) {
                vc.sellOutView.setVisibility(View.GONE);
            }
        }

        try {
            String downUrl = productResult.getSmall_image();
            AQuery aq = new AQuery(convertView);
            // Hooks the list's scrolling into AQuery with this adapter as listener, which the
            // shouldDelay check below relies on.
            aq.id(mListView).scrolled(this);
            // With no image URL, the default drawable is loaded through the memory-cache path.
            if(Utils.isNull(downUrl)) {
            	aq.id(vc.myImageView);
            	Utils.loadMemoryCachedImageOther(aq, null, R.drawable.new_list_image_default);
            }else {
                // The factory result is split at "@" into two parts for loadImage. If it is empty,
                // the image view is left as it is.
                String imageUrl = ImageUrlFactory.notify(downUrl, 1);
                if (Utils.isNull(imageUrl)) {
                } else if (!aq.shouldDelay(listPosition, convertView, parent, imageUrl)) {
                    aq.id(vc.myImageView);
                    Utils.loadImage(aq, mContext, imageUrl.split("@")[0], imageUrl.split("@")[1], R.drawable.new_list_image_default);
                } else {
                    aq.id(vc.myImageView);
                    Utils.loadMemoryCachedImageOther(aq, imageUrl, R.drawable.new_list_image_default);
                }
            }
        } catch (Exception ex) {
            // An image failure is only logged, so the click listener below is still attached.
            ex.printStackTrace();
        }

        // Each bind installs a new listener that captures this product's index, replacing the one
        // from the view's previous product.
        vc.contentView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LogConfig.self().markInfo("position_item", String.valueOf(position));
                clickProductItem(position);
            }
        });
    }

    /**
     * Binds the right-hand cell the same way initProductView binds the left, using the Ex views of
     * the same holder.
     */
    public void initProductDoubleView(View convertView, ViewGroup parent, VipProductResult productResult, final int position,
            final int listPosition) {
        ViewCache vc = (ViewCache) convertView.getTag();
        vc.nameTextViewEx.setText(productResult.getProduct_name());
        if (mIsPreHeat) {
            String vipPrice = productResult.getJalsalia_price();
            vc.priceTextViewEx.setText(vipPrice);
            vc.onePriceViewEx.setVisibility(View.GONE);
            vc.agioTextViewEx.setVisibility(View.GONE);
            vc.discountTextViewEx.setVisibility(View.VISIBLE);
            vc.discountTextViewEx.setText(StringHelper.strikeThrough("￥" + productResult.getMarket_price() + " "));
        } else {
            String vipPrice = productResult.getJalsalia_price();
            String rebatePriceMsg = mContext.getString(R.string.brand_item_rebate_price);
            rebatePriceMsg = String.format(rebatePriceMsg, Float.parseFloat(vipPrice));
            vc.priceTextViewEx.setText(rebatePriceMsg);
            if (productResult.getMarket_price().equals(productResult.getJalsalia_price())) {
                vc.onePriceViewEx.setVisibility(View.VISIBLE);
                vc.discountTextViewEx.setVisibility(View.GONE);
                vc.agioTextViewEx.setVisibility(View.GONE);
            } else {
                vc.onePriceViewEx.setVisibility(View.GONE);
                vc.discountTextViewEx.setVisibility(View.VISIBLE);
                vc.discountTextViewEx.setText(StringHelper.strikeThrough("￥" + productResult.getMarket_price() + " "));

                if (!Utils.isNull(productResult.getAgio())) {
                    vc.agioTextViewEx.setVisibility(View.VISIBLE);
                    vc.agioTextViewEx.setText(productResult.getAgio() + "折");
                } else {
                    vc.agioTextViewEx.setVisibility(View.GONE);
                }
            }

        }

        String saleout = productResult.getSale_out();
        if ("1".equals(saleout)) {
            if (vc.sellOutViewEx.getVisibility() == View.GONE) {
                vc.sellOutViewEx.setVisibility(View.VISIBLE);
            }
        } else {
            if (vc.sellOutViewEx.getVisibility() == View.VISIBLE) {
                vc.sellOutViewEx.setVisibility(View.GONE);
            }
        }

        try {
            String downUrl = productResult.getSmall_image();
            AQuery aq = new AQuery(convertView);
            aq.id(mListView).scrolled(this);
            if(Utils.isNull(downUrl)) {
            	aq.id(vc.myImageViewEx);
            	Utils.loadMemoryCachedImageOther(aq, null, R.drawable.new_list_image_default);
            }else {
                String imageUrl = ImageUrlFactory.notify(downUrl, 1);
                if (Utils.isNull(imageUrl)) {
                } else if (!aq.shouldDelay(listPosition, convertView, parent, imageUrl)) {
                    aq.id(vc.myImageViewEx);
                    Utils.loadImage(aq, mContext, imageUrl.split("@")[0], imageUrl.split("@")[1],
                            R.drawable.new_list_image_default);
                } else {
                    aq.id(vc.myImageViewEx);
                    Utils.loadMemoryCachedImageOther(aq, imageUrl, R.drawable.new_list_image_default);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Captures the right product's index, which is one more than the left product's index on
        // the row.
        vc.contentViewEx.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LogConfig.self().markInfo("position_item", String.valueOf(position));
                clickProductItem(position);
            }
        });
    }

    /**
     * Opens the detail screen for the product at this index, passing origin 5. The bounds check
     * skips a tap whose index is past the end of a list that was replaced after the row was bound.
     */
    private void clickProductItem(int position) {
        String product_id = null;
        if(position < filterList.size()){
            VipProductResult productResult = filterList.get(position);
            if (!Utils.isNull(productResult)) {
                product_id = productResult.getProduct_id();
                int origin = 5;
                ProductDetailActivity.startMe(this.mContext, product_id + "", null, false, origin);
            }
        }
    }

    /**
     * Rows are the product count divided by two and rounded up, plus one for the header. For
     * example, 5 products with a header give 2+1+1 = 4 rows: header, [0,1], [2,3], [4]. An empty
     * list gives 0 rows, so the header is not shown either.
     */
    @Override
    public int getCount() {
        int ret = 0;
        if (filterList != null && filterList.size() > 0) {
            if (filterList.size() > 0) {
                ret = filterList.size();
            }
            if (ret % 2 == 0) {
                ret = ret / 2;
            } else {
                ret = ret / 2 +1;
            }
            if(!mIsSpecial){
                ret = ret + 1;
            }

        } else {
            ret = 0;
        }
        

        return ret;
    }

    /**
     * Returns the left product of a row, or null for the header or for a row past the data.
     */
    @Override
    public VipProductResult getItem(int position) {
        VipProductResult result = null;
        if(position == 0 && !mIsSpecial){
            return result;
        }else{
            if(mIsSpecial){
                if (filterList != null && filterList.size() > 0 && 2 * position < filterList.size()) {
                    return filterList.get(2 * position);
                }
            }else{
                if (filterList != null && filterList.size() > 0 && 2 * (position - 1) < filterList.size()) {
                    return filterList.get(2 * (position - 1));
                }
            }
        }

        return result;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Left empty; this adapter is registered as the scroll listener both in the constructor and
     * through AQuery.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Inflates the header layout, marks it with isFirstType true, and routes story text taps to
     * onClick.
     */
    private View initStoryView() {
        ViewCache vc = new ViewCache();
        vc.isFirstType = true;
        View convertView = mInflater.inflate(R.layout.club_products_listheader, null);

        vc.story_layout = convertView.findViewById(R.id.story_layout);
        vc.story_image = (TransformerImageView) convertView.findViewById(R.id.story_image);
        vc.story_text = (TextView) convertView.findViewById(R.id.story_text);
        vc.story_text.setOnClickListener(this);

        vc.ad_layout = convertView.findViewById(R.id.adv_layout);
        vc.txt_adv_broadcast = (TextView) convertView.findViewById(R.id.txt_adv_broadcast);
        vc.txt_time_broadcast = (TextView) convertView.findViewById(R.id.txt_time_broadcast);
        vc.txt_feature_time_broadcast = (TextView) convertView.findViewById(R.id.txt_feature_time_broadcast);

        convertView.setTag(vc);
        return convertView;
    }

    /**
     * Reuses convertView only when it is already a header, then refreshes the banner, announcement
     * and countdown from the current fields.
     */
    private View initStoryListHeader(View convertView, ViewGroup parent) {
        ViewCache vc;
        if (convertView == null) {
            convertView = initStoryView();
            vc = (ViewCache) convertView.getTag();
        } else {
            vc = (ViewCache) convertView.getTag();
            if (!vc.isFirstType) {
                convertView = initStoryView();
                vc = (ViewCache) convertView.getTag();
            }
        }

        //品牌故事封面
        if (mProductStory == null || Utils.isNull(mProductStory.getBrand_banner())) {
            // With no story or no banner URL, the whole banner block is hidden.
            vc.story_layout.setVisibility(View.GONE);
        } else {
            vc.story_layout.setVisibility(View.VISIBLE);
            vc.story_layout.setOnClickListener(this);
            setStoryParamsByDensity((RelativeLayout)vc.story_layout);

            String imageUrl = ImageUrlFactory.notify(mProductStory.getBrand_banner(), 9);
            if (!Utils.isNull(imageUrl)) {
                AQuery aq = new AQuery(convertView).id(vc.story_image.getImageView());
                aq.progress(vc.story_image.getmProgressBar());
                // Passes the two "@" parts in the reverse order from the product cells, and shows
                // progress on the banner's own progress bar.
                Utils.loadImage(aq, mContext, imageUrl.split("@")[1], imageUrl.split("@")[0], R.drawable.new_image_default);
            }
        }

        // Set by whichever of the announcement, start text or countdown is shown; it decides
        // whether the broadcast area appears.
        boolean isVisibleStatus = false;
        //公告
        if (!Utils.isNull(mBrandMsg)) {
        	vc.txt_adv_broadcast.setVisibility(View.VISIBLE);
        	// Focusable and selected are set together with the text on every rebind of the
        	// announcement.
        	vc.txt_adv_broadcast.setFocusable(true);
        	vc.txt_adv_broadcast.setSelected(true);
        	vc.txt_adv_broadcast.setText(mBrandMsg);
            isVisibleStatus = true;
        }

        //倒计时
        if (mIsPreHeat) {
            // In pre-heat mode the start date is parsed as a long and turned into a time string,
            // then formatted into the hour tips resource.
            if (!Utils.isNull(mStartDate)) {
                try {
                    String time = DateHelper.translateToTimeString(Long.parseLong(mStartDate));
                    if (!Utils.isNull(time)) {
                        String hoursTips = mContext.getString(R.string.product_feature_hour_tips);
                        hoursTips = String.format(hoursTips, time);
                        vc.txt_feature_time_broadcast.setVisibility(View.VISIBLE);
                        vc.txt_feature_time_broadcast.setText(hoursTips);
                        isVisibleStatus = true;
                    }

                } catch (Exception e) {
                    // If the start date does not parse, the raw string is shown instead, and the
                    // broadcast area still counts as visible.
                    e.printStackTrace();
                    vc.txt_feature_time_broadcast.setVisibility(View.VISIBLE);
                    vc.txt_feature_time_broadcast.setText(mStartDate);
                    isVisibleStatus = true;
                }
            }
        } else {
            // Outside pre-heat the start text is hidden, and the live countdown to the end date is
            // used instead.
            vc.txt_feature_time_broadcast.setVisibility(View.GONE);
            if (!Utils.isNull(mStartDate) && !Utils.isNull(mEndDate)) {
                try {
                    // The offset is added in milliseconds before dividing by 1000, so the end date
                    // is compared in seconds. For example, an end of 1000 against a current 940
                    // leaves 60 seconds.
                    long currentTime = (System.currentTimeMillis() + BaseApplication.getInstance().SERVIER_TIME) / 1000;
                    long time = Long.parseLong(mEndDate) - currentTime;

                    // A sale that has already ended is clamped to zero, so the ticker starts at
                    // zero rather than negative.
                    if (time <= 0) {
                        time = 0;
                    }

                    if (time >= 0) {
                        // The layout must supply a RapidProductListTickText for this id, because
                        // of the casts below.
                        vc.txt_time_broadcast.setVisibility(View.VISIBLE);
                        ((RapidProductListTickText) vc.txt_time_broadcast).init(time);
                        ((RapidProductListTickText) vc.txt_time_broadcast).start();
                        isVisibleStatus = true;
                    } else {
                        vc.txt_time_broadcast.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // The broadcast area is hidden unless at least one of its three texts was shown in this
        // bind.
        if (!isVisibleStatus) {
            vc.ad_layout.setVisibility(View.GONE);
        } else {
            vc.ad_layout.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    //跳转至品牌故事页面
    @Override public void onClick(View v) {
        // The banner and the story text both open the story screen with the brand's about text and
        // banner URL. The cast requires mContext to be a BaseActivity.
        switch (v.getId()) {
            case R.id.story_layout:
            case R.id.story_text:
                if(mProductStory != null) {
                    Intent intent = new Intent((BaseActivity) mContext, StoryActivity.class);
                    intent.putExtra("story_about", mProductStory.getBrand_about());
                    intent.putExtra("story_url", mProductStory.getBrand_banner());
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    //更新公告内容
    public void visibleAdvContent(String content){
        // Updates the announcement and triggers a rebind, which rebuilds the header through
        // getView. Null or empty content is ignored, so this call cannot clear the message.
        if(!Utils.isNull(content)) {
            mBrandMsg = content;
            notifyDataSetChanged();
        }
    }

}
