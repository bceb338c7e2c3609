/*
 * Builds a product-detail panel that shows the recommended goods held by the shared detail status
 * as a grid with two items per row. The constructor inflates the panel and then calls
 * inflateItems, which walks the list and fills each half through inflateItem. inflateItem sizes
 * the image through setParamsByDensity, starts the image load, and fills in the name, the
 * struck-through market price, the member price and a discount badge. Each item stores its product
 * id as its tag, and onClick reads that tag to open the product detail screen. close empties the
 * panel and drops the context and status references.
 */
package com.prisavia.jalsalia.view.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;
import com.jalsalia.sdk.middleware.model.club.ProductResult;

import java.util.List;

public class RecommendGoodsPanel extends BaseDetailItemPanel implements View.OnClickListener{
	View panel;
	Context context;
	ViewGroup parent;
	IDetailDataStatus status;
	LayoutInflater inflater;
	/**
	 * These sizes are worked out once, on the first item, and reused for every later item; an
	 * imageWidth of zero means they have not been worked out yet.
	 */
	int imageWidth,imageHeight;
	int minItemHeight;

	/**
	 * These agio labels, like a member price equal to the market price, make the badge show the
	 * fixed-price label instead of the agio text.
	 */
	final static String SPECIAL_DISCOUNT = "10折";
	final static String ONE_PRICE = "一口价";
	
	public RecommendGoodsPanel(Context context, ProductResultWrapper result,
			ViewGroup parent, IDetailDataStatus status) {
		super(context, result, parent, status);
		this.context = context;
		this.parent = parent;
		this.status = status;
		init();
	}

	private void init(){
		this.inflater = LayoutInflater.from(context);
		
		// The panel is inflated without being attached to parent; the owner adds it through
		// getView.
		panel = inflater.inflate(R.layout.recommend_goods, parent, false);
		panel.setTag(this);
		
		inflateItems(status.getRecommendGoods());
	}

	// Goods are laid out two per row: left and right
	private void inflateItems(List<ProductResult> recommendGoods) {
		LinearLayout parent = (LinearLayout)panel.findViewById(R.id.goods_items_parent);

		// The index moves on by two per row, once in the loop header and once through the
		// pre-increment when a right item exists. For 5 goods the rows hold (0,1), (2,3) and (4,
		// hidden right).
		for(int i = 0; i < recommendGoods.size();i++){

			View row = inflater.inflate(R.layout.recommend_goods_row, parent,false);
			
			View left = row.findViewById(R.id.left_item);
			inflateItem(left,recommendGoods.get(i));
			
			View right = row.findViewById(R.id.right_item);
			if(i + 1 < recommendGoods.size()){
				inflateItem(right,recommendGoods.get(++i));
			}else{
				// INVISIBLE, unlike GONE, keeps the space of the right slot, so a lone left item
				// stays half width.
				right.setVisibility(View.INVISIBLE);
			}
			
			parent.addView(row,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	private void inflateItem(View half, ProductResult result) {
		ImageView img = (ImageView) half.findViewById(R.id.goods_item_image);
		setParamsByDensity(half, img);
		
		fetchImage(result.getSmall_image(),img);
		
		TextView name = (TextView) half.findViewById(R.id.goods_name);
		name.setText(result.getProduct_name());
		
		TextView origin_price = (TextView) half.findViewById(R.id.goods_origin_price);
		origin_price.setText(StringHelper.strikeThrough("￥"+ result.getMarket_price()));
		
		TextView vip_price = (TextView) half.findViewById(R.id.goods_vip_price);
		TextView discount = (TextView) half.findViewById(R.id.goods_discount);
		
		String vipPrice;
		// A special price takes precedence over the regular member price. The saved-amount row is
		// shown only in that case, and only when a fav price is present.
		if(Utils.isNull(result.getSpecial_price())){
			vipPrice = result.getJalsalia_price();
		}else{
			vipPrice = result.getSpecial_price();
			
			if(!Utils.isNull(result.getFav_price())){
				TextView save = (TextView) half.findViewById(R.id.save_price);
				save.setText("￥"+result.getFav_price());
				((View)save.getParent()).setVisibility(View.VISIBLE);
			}
		}
		
		// The currency sign and the badge are applied only when the price is a valid number;
		// otherwise the raw text is shown and the badge keeps its layout visibility.
		if(StringHelper.isValidNumber(vipPrice)){
			vipPrice = "￥" + vipPrice;
			
			String agio = result.getAgio();
			// Both sides carry the currency sign when they are compared. For example, a price of
			// "99" and a market price of "99" both become "￥99", so the badge reads the
			// fixed-price label.
			if(vipPrice.equals("￥" + result.getMarket_price()) || SPECIAL_DISCOUNT.equals(agio) || ONE_PRICE.equals(agio)){
				
				discount.setVisibility(View.VISIBLE);
				discount.setText(ONE_PRICE);
				
			}else if(!Utils.isNull(agio)){
				
				discount.setVisibility(View.VISIBLE);
				discount.setText(result.getAgio());
			}
		}
		
		vip_price.setText(vipPrice);
		
		// onClick casts this tag back to Integer to get the product id.
		half.setTag(Integer.valueOf(result.getProduct_id()));
		half.setOnClickListener(this);
	}

	private void setParamsByDensity(View half,View img) {
		if(imageWidth == 0){
			// Half the screen width is converted to dp, reduced by 12 dp and converted back to px,
			// and the height keeps a 342:432 ratio of width to height. With a 720 px screen at
			// density 2: 180 dp, minus 12 gives 168 dp, which is 336 px wide; the height is
			// 336*432/342 = 424 px after integer division. The minimum item height adds another 42
			// dp for the text below the image.
			int widht_dp = Utils.px2dip(context, BaseApplication.screenWidth / 2);
			imageWidth = Utils.dip2px(context, widht_dp - 12);
			imageHeight = (imageWidth * 432 / 342);
			minItemHeight = imageHeight + Utils.dip2px(context, 42.0F);
		}
		
		ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
		layoutParams.height = imageHeight;
		layoutParams.width = imageWidth;
		img.setLayoutParams(layoutParams);
		
		half.setMinimumHeight(minItemHeight);
	}

	protected void fetchImage(String downUrl, ImageView targetImage) {
		try{
			AQuery aq = new AQuery(context);
			if (!Utils.isNull(downUrl)) {
				String[] urldata;
				// The converted URL is split on "@", and its two parts go to loadImage. A missing
				// downUrl, or an empty conversion result, shows the default drawable instead.
				String imageUrl = ImageUrlFactory.notify(downUrl,
						1);
				if (!Utils.isNull(imageUrl)) {
					aq.id(targetImage);
					urldata = imageUrl.split("@");
					Utils.loadImage(aq, context, urldata[0], urldata[1],
							R.drawable.new_list_image_default);
				} else {
					aq.id(targetImage);
					Utils.loadMemoryCachedImageOther(aq, null,
							R.drawable.new_list_image_default);
				}
			} else {
				aq.id(targetImage);
				Utils.loadMemoryCachedImageOther(aq, null,
						R.drawable.new_list_image_default);
			}
		}catch (Exception e) {
			// Any failure during loading is only printed, and the image view is left as it is.
			e.printStackTrace();
		}
		
	}

	@Override
	public View getView() {
		return panel;
	}

	@Override
	public void close() {
		((ViewGroup)panel).removeAllViews();
		context = null;
		status = null;
	}

	@Override
	public void onClick(View v) {
		int product_id = (Integer)v.getTag();
		// The fixed origin code 5 is passed to the detail screen along with the id, which is sent
		// as a string.
		int origin = 5;
		ProductDetailActivity.startMe(context, "" + product_id, null, false, origin);
	}

	
}
