/*
 * A list adapter whose rows each show two cells side by side, either two goods or two brands,
 * chosen by the row model's type. getView reuses row views through a holder kept under a keyed tag
 * and passes the row's list to a paired holder that fills the left and right cells. Each cell
 * stores its bound item and a numeric position as tags. Shared click listeners read these tags to
 * open a detail or product-list page and to fire statistics events, using the category names and
 * page source set through the setters. Brand cells are sized from a width computed once in the
 * constructor, and brand logos are downloaded and scaled to keep their aspect ratio.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.domain.DomainTransformer;
import com.synerel.sdk.session.common.utils.Utils;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.helper.FontHelper;
import com.jalsalia.vshhc.base.network.results.BrandListModel;
import com.jalsalia.vshhc.base.utils.SizeStringFilter;
import com.jalsalia.vshhc.base.widget.VerticalImageSpan;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.mine.model.model.ImageSize;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;
import com.jalsalia.vshhc.sale.model.cp.CategoryProperty;
import com.jalsalia.vshhc.sale.model.cp.ClickGoodsProperty;

import java.io.File;
import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

public class SubCategoryProductListAdapter extends HHCBaseAdapter {


	/**
	 * Only the length of this array is used, giving two view types; getItemViewType returns
	 * model.type directly, so the TYPE constants must stay within 0 to length-1.
	 */
	private static final int[] ViewType = {0, 1};
	public static final int TYPE_PRODUCT = 0;
	public static final int TYPE_BRAND = 1;
	private final List<Model> mAdapterList;
	private int mPageFrom;
	private String mCategoryOneName;
	private String mCategoryThreeName;
	private final ImageSize mImageSize;

	/**
	 * type is TYPE_PRODUCT or TYPE_BRAND, and object must be a List<GoodList> or a
	 * List<BrandListModel> to match, since getView casts it according to type.
	 */
	public static class Model {
		public int type;
		public Object object;
	}


	public SubCategoryProductListAdapter(Context context, List<Model> list) {
		super(context);
		mAdapterList = list;
		// Brand cell side is the display width minus four margins, halved: with a 1080 px display
		// and a 20 px margin, (1080 - 80) / 2 gives 500, so cells are 500 by 500.
		int width = (AndroidUtils.getDisplayWidth() - mContext.getResources().getDimensionPixelOffset(R.dimen.sub_category_productlist_margin)*4)/2;
		mImageSize = new ImageSize(width,width);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty rather than failing.
		return mAdapterList == null ? 0 : mAdapterList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAdapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns the stored type unchanged, so recycling only ever pairs a row with a view of the
		// same layout and holder class.
		return mAdapterList.get(position).type;
	}

	@Override
	public int getViewTypeCount() {
		return ViewType.length;
	}

	/**
	 * These values are read when a click happens, not when a row is bound, so setting them after
	 * binding still affects later clicks.
	 */
	public void setPageFrom(int pageFrom){
		mPageFrom = pageFrom;
	}

	public void setCategoryOneName(String categoryOneName){
		mCategoryOneName = categoryOneName;
	}

	public void setCategoryThreeName(String categoryThreeName){
		mCategoryThreeName = categoryThreeName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Model model = mAdapterList.get(position);
		switch (model.type){
			case TYPE_PRODUCT:
				List<GoodList> goodLists = (List<GoodList>) model.object;
				ProductViewHolder viewHolder;
				if(convertView == null) {
					viewHolder = new ProductViewHolder();
					convertView = mInflater.inflate(R.layout.adapter_product_list_double_item, null);
					viewHolder.findView(convertView);
					// The holder sits under a keyed tag, which lets a recycled row be rebound
					// without looking its child views up again.
					convertView.setTag(R.id.convertView,viewHolder);
				}else{
					viewHolder = (ProductViewHolder) convertView.getTag(R.id.convertView);
				}
				// The row position is passed so that each cell can derive its own one-based
				// position in the grid.
				viewHolder.bindView(mContext,goodLists,mOnProductItemClickListener,position);
				break;
			case TYPE_BRAND:
				List<BrandListModel> brandLists = (List<BrandListModel>) model.object;
				BrandViewHolder cViewHolder;
				if(convertView == null) {
					cViewHolder = new BrandViewHolder();
					convertView = mInflater.inflate(R.layout.adapter_subcategory_pruductlist_brand, null);
					cViewHolder.findView(convertView,mImageSize);
					convertView.setTag(R.id.convertView,cViewHolder);
				}else{
					cViewHolder = (BrandViewHolder) convertView.getTag(R.id.convertView);
				}
				cViewHolder.bindView(mContext,brandLists,mOnBrandItemClickListener,mImageSize,position);
				break;
		}
		return convertView;
	}

	static class ProductViewHolder{
		SingleProductItemViewHolder left;
		SingleProductItemViewHolder right;

		void findView(View convertView){
			View leftItemView = convertView.findViewById(R.id.content_item);
			View rightItemView = convertView.findViewById(R.id.content_itemEx);
			SingleProductItemViewHolder left = new SingleProductItemViewHolder(leftItemView);
			SingleProductItemViewHolder right = new SingleProductItemViewHolder(rightItemView);
			this.left = left;
			this.right = right;
		}
		/**
		 * The left cell gets position 2p+1 and the right cell 2p+2, so row 0 gives 1 and 2 and row
		 * 3 gives 7 and 8. With only one good in the row, the right cell is hidden with INVISIBLE
		 * so that the left cell keeps its half width.
		 */
		void bindView(Context context, List<GoodList> goodLists,View.OnClickListener listener, int itemPosition){
			left.bindView(context,goodLists.get(0),listener, (itemPosition + 1) * 2 - 1);
			if(goodLists.size() > 1){
				right.setViewVisible(true);
				right.bindView(context,goodLists.get(1),listener,(itemPosition + 1) * 2);
			}else{
				right.setViewVisible(false);
			}
		}
	}

	static class SingleProductItemViewHolder {

		View contentView;
		ImageView mIvlargeImage;// 商品图片
		TextView mTvGoodTitle;// 商品标题
		TextView mTvGoodVipPrice;// 唯品价
		TextView mTvGoodOldPrice;// 吊牌价
		TextView mTvGoodDiscount;// 折扣
		TextView mIvLack;
		ImageView mIvGoodBrand;
		ImageView mIvStock;
		LinearLayout lackLayout;

		SingleProductItemViewHolder(View contentView) {
			findView(contentView);
		}

		void findView(View contentView) {
			this.contentView = contentView;
			mIvlargeImage = (ImageView) contentView.findViewById(R.id.iv_good_item_middle_good);
			mTvGoodTitle = (TextView) contentView.findViewById(R.id.tv_good_item_middle_title);
			mTvGoodVipPrice = (TextView) contentView.findViewById(R.id.tv_good_item_middle_vip_price);
			mTvGoodOldPrice = (TextView) contentView.findViewById(R.id.tv_good_item_middle_old_price);
			mTvGoodDiscount = (TextView) contentView.findViewById(R.id.tv_good_item_middle_discount);
			mIvGoodBrand = (ImageView) contentView.findViewById(R.id.iv_good_item_middle_brand);
			mIvStock = (ImageView) contentView.findViewById(R.id.iv_good_item_middle_out);
			mIvLack = (TextView) contentView.findViewById(R.id.tv_good_lack);
			lackLayout = (LinearLayout) contentView.findViewById(R.id.goodlist_item_lack_layout);

			FontHelper.applyFont(contentView.getContext(), mTvGoodVipPrice, "font/flower.ttf");
			ViewGroup.LayoutParams params = mIvlargeImage.getLayoutParams();
			// The image takes half of the display width minus 20 dp, with height at 5/4 of width.
			// For example, 1080 px at density 3 gives (1080 - 60) / 2 = 510 wide and 510 * 5 / 4 =
			// 637 high.
			params.width = (AndroidUtils.getDisplayWidth() - Utils.dp2px(contentView.getContext(),20))/ 2;
			params.height = params.width * 5 / 4;
			mIvlargeImage.setLayoutParams(params);
		}

		void bindView(Context context, GoodList productResult,View.OnClickListener listener,int position) {
			// The plain tag holds the good and the keyed tag holds the one-based position; the
			// product click listener reads both.
			contentView.setTag(productResult);
			contentView.setTag(R.id.convertView1,position);
			contentView.setOnClickListener(listener);
			String productName = productResult.productName;
			// The Chinese store name wins over the English one, and either is wrapped in brackets
			// in front of the product name.
			if (!TextUtils.isEmpty(productResult.brandStoreName)) {
				productName = "【" + productResult.brandStoreName + "】" + productName;
			} else if (!TextUtils.isEmpty(productResult.brandStoreEngName)) {
				productName = "【" + productResult.brandStoreEngName + "】" + productName;
			}
			// 特卖标记
			if (productResult.hasPmsTip) {
				// The leading space is a placeholder that the icon span covers from index 0 to 1;
				// the sale icon takes priority over the free-shipping icon.
				SpannableStringBuilder builder = new SpannableStringBuilder(" " + productName);
				builder.setSpan(new VerticalImageSpan(context, R.drawable.good_detail_sale_icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mTvGoodTitle.setText(builder);
			} else if (productResult.isFreeShipping) {
				SpannableStringBuilder builder = new SpannableStringBuilder(" " + productName);
				builder.setSpan(new VerticalImageSpan(context, R.drawable.good_detail_free_icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mTvGoodTitle.setText(builder);
			} else {
				mTvGoodTitle.setText(productName);
			}
			mTvGoodVipPrice.setText(String.valueOf(productResult.jalsaliaPrice));
			// INVISIBLE keeps the old price's space in the layout, so the discount text does not
			// shift between fixed-price and normal items.
			if (productResult.isFixedPrice) {
				mTvGoodOldPrice.setVisibility(View.INVISIBLE);
				mTvGoodDiscount.setText(R.string.fixed_price_text);// 一口价
			} else {
				mTvGoodOldPrice.setVisibility(View.VISIBLE);
				mTvGoodOldPrice.setText(String.format(context.getString(R.string.good_list_item_price), String.valueOf(productResult.marketPrice)));
				// The strike-through flag is ORed into the existing paint flags, which keeps the
				// other flags intact.
				mTvGoodOldPrice.getPaint().setFlags(mTvGoodOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				mTvGoodDiscount.setText(productResult.agio);
			}
			// A stockType outside 0 to 2 leaves the stock badge as the previous binding of this
			// recycled view set it.
			switch (productResult.stockType) {
				case 0://有货
					mIvStock.setVisibility(View.GONE);
					break;
				case 1://无货。
					mIvStock.setVisibility(View.VISIBLE);
					mIvStock.setImageResource(R.drawable.goodlist_sale_out_double);
					break;
				case 2://有货但有销售时间
					mIvStock.setVisibility(View.VISIBLE);
					mIvStock.setImageResource(R.drawable.goodlist_has_chance);
					break;
			}
			// 无货时不显示缺码
			if (1 == productResult.stockType) {
				mIvLack.setVisibility(View.GONE);
			} else {
				switch (productResult.ptype) {
					case 0://全码
						mIvLack.setVisibility(View.GONE);
						break;
					case 1://缺码
						mIvLack.setVisibility(View.VISIBLE);
						break;
				}
			}
			//缺码标签
			lackLayout.removeAllViews();
			if (!TextUtils.isEmpty(productResult.goodsSize)){
				// Entries are split on commas and empty ones are skipped, so "S,,M" produces two
				// tags.
				String[] size = productResult.goodsSize.split(",");
				for (int i = 0; i < size.length; i++) {
					if (!TextUtils.isEmpty(size[i])) {
						size[i] = SizeStringFilter.filter(size[i]);
						View v = LayoutInflater.from(context).inflate(R.layout.size_layout, null);
						TextView tvSize = (TextView) v.findViewById(R.id.tv_size);
						tvSize.setText(size[i]);
						lackLayout.addView(v);
					}
				}

			}
			// Only a null prefix falls back to the default background here; an empty string is
			// still handed to the loader.
			if (productResult.imagePrefixURL != null) {
				GlideUtils.loadImage(context, mIvlargeImage, productResult.imagePrefixURL, R.drawable.goodlist_image_default_bg, 0, false, false);
			} else {
				mIvlargeImage.setImageResource(R.drawable.goodlist_image_default_bg);
			}
			if (!TextUtils.isEmpty(productResult.brandLogoUrl)) {
				mIvGoodBrand.setVisibility(View.VISIBLE);
				GlideUtils.loadImage(context, mIvGoodBrand, productResult.brandLogoUrl, R.color.transparent, 0, false, false);
			} else {
				mIvGoodBrand.setVisibility(View.GONE);
			}
		}

		/**
		 * INVISIBLE rather than GONE, so the hidden right cell still takes up its share of the
		 * row.
		 */
		void setViewVisible(boolean show){
			final int visibility = show ? View.VISIBLE : View.INVISIBLE;
			contentView.setVisibility(visibility);
		}
	}

	static class BrandViewHolder{
		SingleBrandViewHolder left;
		SingleBrandViewHolder right;

		void findView(View convertView,ImageSize imageSize){
			View brandLeft = convertView.findViewById(R.id.brand_left);
			View brandRight = convertView.findViewById(R.id.brand_right);
			SingleBrandViewHolder left = new SingleBrandViewHolder();
			left.findView(brandLeft,imageSize);
			SingleBrandViewHolder right = new SingleBrandViewHolder();
			right.findView(brandRight,imageSize);
			this.left = left;
			this.right = right;
		}
		/**
		 * Both cells are bound without a size check, so each brand row's list must hold at least
		 * two models. Both cells receive the same row position.
		 */
		void bindView(Context context, List<BrandListModel> models,View.OnClickListener listener,ImageSize imageSize, int position){
			left.bindView(context,models.get(0),listener,imageSize,position);
			right.bindView(context,models.get(1),listener,imageSize,position);
		}
	}

	static class SingleBrandViewHolder{
		View contentView;
		View brandLogoLayout;
		ImageView brandLogo;
		TextView title;
		TextView brandName;

		/**
		 * Sizes the whole cell to imageSize, reusing the view's existing LinearLayout params when
		 * present and creating wrap-content params otherwise.
		 */
		void findView(View convertView,ImageSize imageSize){
			contentView = convertView;
			brandLogoLayout = convertView.findViewById(R.id.brand_logo_layout);
			brandLogo = (ImageView) convertView.findViewById(R.id.brand_logo);
			title = (TextView) convertView.findViewById(R.id.title);
			brandName = (TextView) convertView.findViewById(R.id.brand_name);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) convertView.getLayoutParams();
			if(lp == null){
				lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			lp.width = imageSize.width;
			lp.height = imageSize.height;
			contentView.setLayoutParams(lp);
		}
		void bindView(Context context,BrandListModel model,View.OnClickListener listener,ImageSize imageSize,int position){
			contentView.setTag(model);
			contentView.setOnClickListener(listener);
			contentView.setTag(R.id.convertView1,position);
			// The title tries the combined name, then Chinese, then English. The text fallback
			// below tries Chinese, then English, then the combined name.
			if (!TextUtils.isEmpty(model.nameCombination)) {
				title.setText(context.getResources().getString(R.string.category_brand_title, model.nameCombination));
			} else if (!TextUtils.isEmpty(model.nameCn)) {
				title.setText(context.getResources().getString(R.string.category_brand_title, model.nameCn));
			} else if (!TextUtils.isEmpty(model.nameEng)) {
				title.setText(context.getResources().getString(R.string.category_brand_title, model.nameEng));
			} else {
				title.setText("");
			}
			// A logo URL shows the image and hides the text name; without one, the text name is
			// shown instead.
			if (!TextUtils.isEmpty(model.logo)) {
				brandName.setVisibility(View.GONE);
				brandLogo.setVisibility(View.VISIBLE);
				displayLogoImage(model.logo, brandLogo,imageSize);
			} else {
				brandName.setVisibility(View.VISIBLE);
				brandLogo.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(model.nameCn)) {
					brandName.setText(model.nameCn);
				} else if (!TextUtils.isEmpty(model.nameEng)) {
					brandName.setText(model.nameEng);
				} else if (!TextUtils.isEmpty(model.nameCombination)) {
					brandName.setText(model.nameCombination);
				} else {
					brandName.setText("");
				}
			}
		}

		/**
		 * Downloads the logo as a file through Glide, decodes it, and sets the view's height from
		 * the bitmap's aspect ratio at the cell width. For example, at width 500 a 300 by 120
		 * bitmap gives a height of 500 * 120 / 300 = 200. A null manager or a failed decode shows
		 * the default logo.
		 */
		public void displayLogoImage(final String uri, final ImageView imageView,final ImageSize imageSize){
			final RequestManager manager = GlideUtils.getManager(FlowerApplication.getAppContext());
			// The keyed tag records the logo this view currently shows, so a late download for an
			// earlier binding is dropped.
			imageView.setTag(R.id.convertView1, uri);
			if (manager == null) {
				imageView.setImageResource(R.drawable.brand_logo_def);
			}else{
				manager.load(DomainTransformer.transformImageUrl(uri)).downloadOnly(new SimpleTarget<File>() {
					@Override
					public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
						if (!uri.equals(imageView.getTag(R.id.convertView1))) {
							return;
						}
						Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
						if(bitmap != null) {
							ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
							if (layoutParams == null)
								layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							// 按图片宽高比计算高度
							int layoutWidth = imageSize.width;
							int layoutHeight = imageSize.height;
							// A zero bitmap width would divide by zero, so in that case the cell's
							// own height is kept.
							if (bitmap.getWidth() > 0)
								layoutHeight = (layoutWidth * bitmap.getHeight()) / bitmap.getWidth();
							layoutParams.width = layoutWidth;
							layoutParams.height = layoutHeight;
							imageView.setLayoutParams(layoutParams);
							imageView.setImageBitmap(bitmap);
						}else{
							imageView.setImageResource(R.drawable.brand_logo_def);
						}
					}
				});
			}

		}
	}

	/**
	 * Opens the detail page for the tapped good with a category property, then fires a click event
	 * carrying both category names, the sale-tip flag and the one-based position.
	 */
	private View.OnClickListener mOnProductItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			GoodList good = (GoodList) v.getTag();
			if (good != null) {

				CategoryProperty property = new CategoryProperty();
				property.categoryOneName = mCategoryOneName;
				property.categoryThreeName = mCategoryThreeName;
				property.leixing_id = 1;
				property.shouyelaiyuan = mPageFrom;
				Integer position = (Integer) v.getTag(R.id.convertView1);

				// position - 1 turns the one-based cell position back into a zero-based index, so
				// position 7 is sent as "6".
				MineController.gotoGoodDetailPage(v.getContext(), good, null, 1, "" + (position-1), null, false, false, property,CpBaseDefine.PAGE_FENLEI_LIEBIAO);
				//点击商品
				if(position != null){
					ClickGoodsProperty property1 = new ClickGoodsProperty();
					property1.dianjishangpin1 = mCategoryOneName;
					property1.dianjishangpin3 = mCategoryThreeName;
					// The promotion flag is sent as 1 when the good has a sale tip and 0
					// otherwise.
					property1.cuxiaobiaozhi = good.hasPmsTip?1:0;
					property1.dianjishangpin = position;
					CpEvent.trig(CpBaseDefine.EVENT_FENLEILIEBIAO_DIANJISHANGPIN,new Gson().toJson(property1));
				}
			}
		}
	};

	/**
	 * Opens the product list for the tapped brand, then reports the brand click with a value
	 * derived from the row position.
	 */
	private View.OnClickListener mOnBrandItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			BrandListModel model = (BrandListModel) v.getTag();
			if(model != null) {
				SalesADDataItem item = new SalesADDataItem();
				// The brand's serial is carried in the item's url field for the product-list page.
				item.url = model.brandSn;
				MineController.goToProductList(mContext, item, true, model.isUserFollowBrand);
			}

			//点击品牌位
			Integer position = (Integer) v.getTag(R.id.convertView1);
			if(position != null){
				// Reports position * 2, so row 3 sends 6, and both brand cells in the same row
				// report the same value.
				CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_CLICK_FENLEILIEBIAO_PINPAIWEI,"shangpinyema_id",String.valueOf(position*2));
			}
		}
	};
}
