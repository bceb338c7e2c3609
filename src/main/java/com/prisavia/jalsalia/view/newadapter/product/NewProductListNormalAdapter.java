/*
 * Binds rows of a product list in which each row shows two products side by side. initView
 * inflates the row layout and builds one holder per cell. initViewData then fills one cell from a
 * VipProductResult: name, price, market price or single-price marker, discount text, sold-out
 * flag, thumbnail, click handling, stock text and watermark icons. Rows are recycled, so
 * initViewData first hides the stock and watermark views before the helpers decide whether to show
 * them again. Thumbnails go through AQuery, which reports through shouldDelay whether the list is
 * scrolling.
 */
package com.prisavia.jalsalia.view.newadapter.product;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.Constants;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.jalsalia.sdk.middleware.model.NewVipProductResult;
import com.jalsalia.sdk.middleware.model.ProductWaterMarkResult;
import com.jalsalia.sdk.middleware.model.VipProductResult;
import com.jalsalia.sdk.viplog.LogConfig;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class NewProductListNormalAdapter extends NewProductListBaseAdapter {

	public NewProductListNormalAdapter(Context context,
			List<VipProductResult> objects, ListView mListView,
			NewProductListHeaderDiscountLabel headerBase, String brandName,
			String brandMsg, String startDate, String endDate,
			NewVipProductResult.ProductStory productStory) {
		super(context, objects, mListView, headerBase, brandName, brandMsg, startDate,
				endDate, productStory);
	}

	@Override
	public View initView() {
		// One row view carries two cells, so it gets two holders. The ListHolder is stored as the
		// view's tag so a recycled row can be bound again without new lookups.
		NewProductListHolder.ListHolder<NewProductListHolder.ListNormalOneHolder> listHolder = new NewProductListHolder.ListHolder<NewProductListHolder.ListNormalOneHolder>();
		listHolder.oneHolder = new NewProductListHolder.ListNormalOneHolder();
		listHolder.secondHolder = new NewProductListHolder.ListNormalOneHolder();
		View convertView = mInflater.inflate(
				R.layout.brands_new_sale_normal_item, null);
		View brandDetailView = convertView.findViewById(R.id.brand_detail_layout);
		View brandDetailExView = convertView
				.findViewById(R.id.brand_detail_ex_layout);
		View brandPicView = convertView.findViewById(R.id.brand_pic_layout);
		View brandPicExView = convertView
				.findViewById(R.id.brand_pic_ex_layout);

		listHolder.isFirstType = false;
		listHolder.oneHolder.contentView = convertView
				.findViewById(R.id.content_item);
		listHolder.secondHolder.contentView = convertView
				.findViewById(R.id.content_itemEx);
		// Both containers reuse the same child ids, such as brand_item_image, so each cell's views
		// are looked up inside its own picture and detail layouts.
		initCovertView(brandPicView, brandDetailView, listHolder.oneHolder);
		initCovertView(brandPicExView, brandDetailExView, listHolder.secondHolder);
		ImageView picLayout = (ImageView) brandPicView.findViewById(R.id.brand_item_image);
		ImageView picExLayout = (ImageView) brandPicExView
				.findViewById(R.id.brand_item_image);
		// Density sizing is applied only when both cells provide an image view; if either lookup
		// fails, neither image is resized.
		if (picLayout != null && picExLayout != null) {
			setParamsByDensity(picLayout);
			setParamsByDensity(picExLayout);
		}
		convertView.setTag(listHolder);
		return convertView;
	}

	@Override
	public void initViewData(View convertView,
			NewProductListHolder.ListBaseOneHolder holder, ViewGroup parent,
			VipProductResult productResult, final int position, int listPosition) {
		if (holder instanceof NewProductListHolder.ListNormalOneHolder) {
			NewProductListHolder.ListNormalOneHolder normalHolder = (NewProductListHolder.ListNormalOneHolder) holder;
			normalHolder.nameTextView.setText(productResult.getProduct_name());
			String vipPrice = productResult.getJalsalia_price();
			String rebatePriceMsg = mContext
					.getString(R.string.brand_item_rebate_price);
			// The sale price is formatted through the brand_item_rebate_price template as a float.
			// If the value is null or not numeric, the exception is printed and the raw string is
			// shown unchanged.
			try {
				vipPrice = String.format(rebatePriceMsg,
						Float.parseFloat(vipPrice));
			} catch (Exception e) {
				e.printStackTrace();
			}
			normalHolder.priceTextView.setText(vipPrice);
			
			// When the two price strings are equal, the single-price marker replaces the
			// struck-through market price and the discount label. The comparison is on strings, so
			// "99" and "99.0" count as different.
			if(productResult.getMarket_price().equals(productResult.getJalsalia_price())){
				normalHolder.onePriceView.setVisibility(View.VISIBLE);
				normalHolder.discountTextView.setVisibility(View.GONE);
				normalHolder.agioTextView.setVisibility(View.GONE);
			}else{
				normalHolder.onePriceView.setVisibility(View.GONE);
				normalHolder.discountTextView.setVisibility(View.VISIBLE);
				normalHolder.discountTextView.setText(StringHelper.strikeThrough("￥"+productResult.getMarket_price()
						+ " "));
				if (!Utils.isNull(productResult.getAgio())) {
					normalHolder.agioTextView.setVisibility(View.VISIBLE);
					// Agio text containing the literal 一口价 is shown as is. Any other value gets 折
					// appended, so "5.5" becomes "5.5折".
					if(productResult.getAgio().contains("一口价")){
						normalHolder.agioTextView.setText(productResult.getAgio());
					}else{
						normalHolder.agioTextView.setText(productResult.getAgio() + "折");
					}
				} else {
					normalHolder.agioTextView.setVisibility(View.GONE);
				}
			}
			
			
			final String saleout = productResult.getSale_out();
			// Only the exact string "1" marks the product sold out; any other value, including
			// null, hides the flag.
			if("1".equals(saleout)){
				if(normalHolder.sellOutView.getVisibility()==View.GONE)
				  normalHolder.sellOutView.setVisibility(View.VISIBLE);
			}else{
				if(normalHolder.sellOutView.getVisibility()==View.VISIBLE)
				  normalHolder.sellOutView.setVisibility(View.GONE);
			}
			try {
				String downUrl = productResult.getSmall_image(); 
				AQuery aq = new AQuery(mContext);
				// Registers this adapter as the list's scroll listener on every bind, so AQuery
				// can track scroll state for shouldDelay.
				aq.id(mListView).scrolled(this);
				if (!Utils.isNull(downUrl)) {
					// The result is split on "@" and both parts go to loadImage. A string without
					// "@" throws on index 1; the catch below absorbs it and the image is left as
					// it was.
					String imageUrl = ImageUrlFactory.notify(downUrl, 1);
	                if(!Utils.isNull(imageUrl)){
	                	 // While shouldDelay returns true, only the memory-cached copy or the
	                	 // default drawable is offered, so no network load starts during a fling.
	                	 if (!aq.shouldDelay(listPosition, convertView, parent,
	                			 imageUrl)) {
	                		 aq.id(normalHolder.myImageView);
	                		 Utils.loadImage(
	                				aq,
	                				mContext,imageUrl.split("@")[0],
	                				imageUrl.split("@")[1],R.drawable.new_list_image_default);
	                	}else{
	                		aq.id(normalHolder.myImageView);	                		
	                		Utils.loadMemoryCachedImageOther(aq, imageUrl, R.drawable.new_list_image_default);
                	}
	                }
	  			} else {
					// With no URL, a null URL and the default drawable are passed, so the recycled
					// cell is not left offering the previous product's picture.
					aq.id(normalHolder.myImageView);	              			
	  				Utils.loadMemoryCachedImageOther(aq, null, R.drawable.new_list_image_default);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The listener is replaced on every bind so the captured position always matches the
			// product now shown. The index is logged before the click is handled.
			normalHolder.contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogConfig.self().markInfo("position_item",
							String.valueOf(position));
					clickProductItem(position);
				}
			});
			
			// The reset must come before the two setters. The watermark setter only ever makes
			// views visible, so without the reset a recycled cell would keep the previous
			// product's icons.
			resetItemStatus(normalHolder);
			setInnageView(normalHolder, productResult,saleout);
			// If MalformedURLException is thrown, it is ignored, and the cell keeps whatever
			// watermark state was set before the throw.
			try {
				setWaterMarkView(normalHolder,productResult);
			} catch (MalformedURLException e) {
			}
			
		}
	}
	
	/**
	 * With one icon, it goes to the first slot whatever its sort value. With two or more, both
	 * slots are shown and each icon is placed by sort "1" or "2"; other sort values are skipped,
	 * and a later icon with the same sort loads over an earlier one. Before loading, each URL's
	 * host is replaced with Constants.PIC_URL.
	 */
	private void setWaterMarkView(NewProductListHolder.ListNormalOneHolder vc,
			VipProductResult productResult) throws MalformedURLException {
		if(Utils.notNull(productResult.getIcons())){
			ArrayList<ProductWaterMarkResult> waterMarkResults = productResult
					.getIcons();
			if(Utils.notNull(waterMarkResults) && waterMarkResults.size() > 0){
				if(waterMarkResults.size() == 1){
					vc.water_mark_img01.setVisibility(View.VISIBLE);
					String imageUrl = waterMarkResults.get(0).getImage();
					imageUrl = imageUrl.replace(ImageUrlFactory.getHost(imageUrl), Constants.PIC_URL);
					loadImage(vc.water_mark_img01,imageUrl);
				}else{

					vc.water_mark_img01.setVisibility(View.VISIBLE);
					vc.water_mark_img02.setVisibility(View.VISIBLE);
					for(ProductWaterMarkResult pwm : waterMarkResults){
						String imageUrl = pwm.getImage();
						imageUrl = imageUrl.replace(ImageUrlFactory.getHost(imageUrl), Constants.PIC_URL);
						if(pwm.getSort().equals("1")){
							loadImage(vc.water_mark_img01,imageUrl);
							continue;
						}
						if(pwm.getSort().equals("2")){
							loadImage(vc.water_mark_img02,imageUrl);
						}
					}
				}
			}
		}
		
		
	}
	
	/**
	 * Negative stock hides the label. Zero stock shows the other-sizes text unless the product is
	 * sold out. Positive stock shows the sku_popup_label text with the count highlighted.
	 */
	private void setInnageView(NewProductListHolder.ListNormalOneHolder vc,VipProductResult productResult,String saleout) {
		if(productResult.getStock()<0){
			vc.remainCountTextView.setVisibility(View.GONE);
		}else if(productResult.getStock() ==0){
			if("1".equals(saleout)){
				vc.remainCountTextView.setVisibility(View.GONE);
			}else{
				vc.remainCountTextView.setVisibility(View.VISIBLE);
				vc.remainCountTextView.setText("有其他尺码");
			}			
		}else if(productResult.getStock() >0){
			vc.remainCountTextView.setVisibility(View.VISIBLE);

			SpannableString  ss = new SpannableString(String.format(mContext.getResources().
		     				getString(R.string.sku_popup_label), productResult.getStock()));
		     
		     // The highlight covers characters from index 2 onward: stock 25 colors indices 2 and
		     // 3, and stock 7 colors index 2 only.
		     if(productResult.getStock() >= 10){
		    	 ss.setSpan(new ForegroundColorSpan(0xffffde00), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		     }else{
		    	 ss.setSpan(new ForegroundColorSpan(0xffffde00), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		     }
		    
		     vc.remainCountTextView.setText(ss);
		}
	}
	
	/**
	 * Each watermark load builds its own AQuery bound to the target view and passes
	 * water_mark_detail as the drawable argument.
	 */
	private void loadImage(View view,String url){
		AQuery aq = new AQuery(view);
		aq.id(view);	              			
		Utils.loadImage(aq, mContext, url, R.drawable.water_mark_detail);
	}
	

	private void resetItemStatus(NewProductListHolder.ListNormalOneHolder vc) {
		vc.remainCountTextView.setVisibility(View.GONE);
		vc.water_mark_img01.setVisibility(View.GONE);
		vc.water_mark_img02.setVisibility(View.GONE);
	}

	/**
	 * The image, watermark slots, sold-out flag and stock text come from picView, and the text
	 * views come from oneView. Both cells share these ids, so the view searched decides which cell
	 * is bound.
	 */
	private void initCovertView(View picView, View oneView, NewProductListHolder.ListNormalOneHolder holder) {
		holder.myImageView = (ImageView) picView.findViewById(R.id.brand_item_image);
		holder.water_mark_img01 = ((ImageView) picView.findViewById(R.id.water_mark_img01));
		holder.water_mark_img02 = ((ImageView) picView.findViewById(R.id.water_mark_img02));
		holder.sellOutView = picView.findViewById(R.id.sell_flag_image);
		holder.nameTextView = (TextView) oneView.findViewById(R.id.rebate_name);
		holder.agioTextView = (TextView) oneView.findViewById(R.id.rebate_value);
		holder.priceTextView = (TextView) oneView.findViewById(R.id.rebate_price);
		holder.discountTextView = (TextView) oneView.findViewById(R.id.rebate_market);
		holder.onePriceView= oneView.findViewById(R.id.one_price);
		holder.mobileSpecialView=oneView.findViewById(R.id.mobileSpecialView);
		holder.savePrice=(TextView) oneView.findViewById(R.id.save_price);
		holder.remainCountTextView = (TextView) picView.findViewById(R.id.remain_count_tv);
	}

}
