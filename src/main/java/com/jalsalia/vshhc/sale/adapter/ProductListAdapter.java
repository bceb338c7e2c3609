/*
 * Binds a two-column product list to a list view, where each row holds the one or two GoodList
 * entries of a DoubleProductDataItem's goodDouble array. getView inflates a row only when no
 * recycled view is given, stores a holder with one ProductViewHolder per cell in the view tag, and
 * then rebinds both cells on every call. Binding sets the title with an optional brand prefix and
 * sale icon, the prices, the stock badges, the size chips, the product image and the brand logo. A
 * click opens the detail page through MineController, fires a statistics event chosen by fromType,
 * and reports the click position. setHideBrandLogo takes effect at the next bind, while brandName
 * is read when a cell is clicked.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.session.common.utils.Utils;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.helper.FontHelper;
import com.jalsalia.vshhc.base.model.ShareUrlModel;
import com.jalsalia.vshhc.base.utils.CpUtils;
import com.jalsalia.vshhc.base.widget.VerticalImageSpan;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.model.DoubleProductDataItem;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.cp.CategoryProperty;
import com.jalsalia.vshhc.sale.model.request.GoodListParam;

import java.util.ArrayList;

import net.tsz.afinal.db.utils.GlideUtils;

public class ProductListAdapter extends BaseAdapter {

	LayoutInflater mInflater = null;
	private Context mContext;
	private ShareUrlModel shareModel;
	/**
	 * The constructor replaces this list with the caller's list reference, so later changes the
	 * caller makes show up after notifyDataSetChanged.
	 */
	private ArrayList<DoubleProductDataItem> totalList = new ArrayList<DoubleProductDataItem>();
	private GoodListParam param;
	/**
	 * Only MineController.COME_FROM_DETAIL and COME_FROM_CART fire a click event; any other value
	 * fires none.
	 */
	private int fromType = 0; // 购物车的结算＝ 101 商品详情凑单=102

	private boolean mHideBrandLogo;
	private String brandName;
	private String zoneId;

	public ProductListAdapter(Context context, ArrayList<DoubleProductDataItem> data, ShareUrlModel shareModel, String zoneId, GoodListParam param, int fromType) {

		super();
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.totalList = data;
		this.shareModel = shareModel;
		this.zoneId = zoneId;
		this.param = param;
		this.fromType = fromType;
	}

	public void setHideBrandLogo(boolean hideBrandLogo) {
		mHideBrandLogo = hideBrandLogo;
	}

	public void clear(ArrayList<GoodList> productDataItems) {
		productDataItems.clear();
		notifyDataSetChanged();
	}

	public int getCount() {

		// A null or empty list yields zero rows.
		return (totalList != null && totalList.size() > 0) ? totalList.size() : 0;
	}

	public Object getItem(int position) {

		// Returns null for a position past the end instead of throwing.
		return (totalList != null && position < totalList.size()) ? totalList.get(position) : null;
	}

	public long getItemId(int position) {

		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return getDoubleProductView(position, convertView, parent);
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	private View getDoubleProductView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The holder is built only for a freshly inflated row; a recycled convertView already
			// carries its DoubleProductViewHoler in the tag.
			convertView = mInflater.inflate(R.layout.adapter_product_list_double_item, null);

			ProductViewHolder first = new ProductViewHolder(convertView.findViewById(R.id.content_item));
			ProductViewHolder second = new ProductViewHolder(convertView.findViewById(R.id.content_itemEx));
			DoubleProductViewHoler viewHoler = new DoubleProductViewHoler(first, second);
			convertView.setTag(viewHoler);
		}
		// 用户多列显示
		initDoubleProductViewData(convertView, position);
		return convertView;
	}

	private void initDoubleProductViewData(View convertView, int position) {
		DoubleProductViewHoler viewHoler = (DoubleProductViewHoler) convertView.getTag();

		// Skips binding for a missing list, an out-of-range position or a null row, leaving the
		// view as it was.
		if (totalList != null && position < totalList.size() && totalList.get(position) != null) {
			GoodList[] result = totalList.get(position).goodDouble;
			if (result != null) {
				if (result[0] != null) {
					// Cell positions are 1-based across the whole grid: row 0 gives 1 and 2, and
					// row 3 gives 7 and 8.
					initProductViewData(viewHoler.firstViewHolder, result[0], position * 2 + 1);
				}
				if (result[1] == null) {
					// INVISIBLE rather than GONE keeps the empty slot's space, so a lone first
					// product keeps its half-width cell.
					viewHoler.secondViewHolder.contentView.setVisibility(View.INVISIBLE);
				} else {
					viewHoler.secondViewHolder.contentView.setVisibility(View.VISIBLE);
					initProductViewData(viewHoler.secondViewHolder, result[1], position * 2 + 2);
				}
			}
		}
	}

	private void initProductViewData(ProductViewHolder productViewHolder, final GoodList productResult, final int position) {
		// The listener is set again on every bind so a recycled cell captures its current product
		// and position.
		productViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CategoryProperty cc = new CategoryProperty();
				cc.leixing_id = 0;
				cc.liebiaomingcheng = brandName;
				// Passes the 0-based index, so the second cell of row 0 (position 2) sends "1".
				MineController.gotoGoodDetailPage(mContext, productResult, shareModel, 1, position-1 + "",
						zoneId, false, false, cc, CpBaseDefine.PAGE_COMMODITY_LIST_SMALL);

				if (fromType == MineController.COME_FROM_DETAIL) {
					CpEvent.trig(CpBaseDefine.EVENT_XIANGQINGYE_PMSZHUANHUA);
				} else if (fromType == MineController.COME_FROM_CART) {
					CpEvent.trig(CpBaseDefine.EVENT_GOUWUCHE_COUDANZHUANHUA);
				}
				CpUtils.cpClickGoods(position);
			}
		});

		String content = productResult.productName;
		// The Chinese store name takes priority over the English one, e.g. store "A" and product
		// "B" give "【A】B".
		if (!TextUtils.isEmpty(productResult.brandStoreName)) {
			content = "【" + productResult.brandStoreName + "】" + productResult.productName;
		} else if (!TextUtils.isEmpty(productResult.brandStoreEngName)) {
			content = "【" + productResult.brandStoreEngName + "】" + productResult.productName;
		}

		if (productResult.hasPmsTip) {
			// The leading space is a placeholder character that the image span over range 0..1
			// replaces with the sale icon.
			SpannableStringBuilder ssb = new SpannableStringBuilder(" " + content);
			ssb.setSpan(new VerticalImageSpan(mContext, R.drawable.good_detail_sale_icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			productViewHolder.mTvGoodTitle.setText(ssb);
		} else {
			productViewHolder.mTvGoodTitle.setText(content);
		}

		productViewHolder.mTvGoodVipPrice.setText(String.valueOf(productResult.jalsaliaPrice));

		if (productResult.isFixedPrice) {
			// A fixed price hides the struck-through market price, but INVISIBLE keeps its layout
			// space.
			productViewHolder.mTvGoodOldPrice.setVisibility(View.INVISIBLE);
			productViewHolder.mTvGoodDiscount.setText(R.string.fixed_price_text);
		} else {
			productViewHolder.mTvGoodOldPrice.setVisibility(View.VISIBLE);
			productViewHolder.mTvGoodOldPrice.setText(String.format(mContext.getString(R.string.good_list_item_price), String.valueOf(productResult.marketPrice))); //格式化文本
			// ORs the strike-through flag into the existing paint flags so that other flags stay
			// set.
			productViewHolder.mTvGoodOldPrice.getPaint().setFlags(productViewHolder.mTvGoodOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);   //中间有横线
			productViewHolder.mTvGoodDiscount.setText(productResult.agio);
		}

		//设置stocktype
		switch (productResult.stockType) {
		case 0:
			productViewHolder.mIvStock.setVisibility(View.GONE);
			break;
		case 1:
			productViewHolder.mIvStock.setVisibility(View.VISIBLE);
			productViewHolder.mIvStock.setImageResource(R.drawable.goodlist_sale_out_double);
			break;
		case 2:
			productViewHolder.mIvStock.setVisibility(View.VISIBLE);
			productViewHolder.mIvStock.setImageResource(R.drawable.goodlist_has_chance);
			break;
		}

		// 售罄时不显示
		if (1 == productResult.stockType) {
			productViewHolder.mIvLack.setVisibility(View.GONE);
		} else {
			switch (productResult.ptype) {
			case 0:
				productViewHolder.mIvLack.setVisibility(View.GONE);
				break;
			case 1:
				productViewHolder.mIvLack.setVisibility(View.VISIBLE);
				break;
			}
		}

		// 尺寸缺货
		productViewHolder.lackLayout.removeAllViews();
		if (!TextUtils.isEmpty(productResult.goodsSize)) {
			// Entries are comma-separated; empty pieces such as those from "S,,M" are skipped.
			String[] sizes = productResult.goodsSize.split(",");
			for (String temp : sizes) {
				if (TextUtils.isEmpty(temp)) continue;

				if (!TextUtils.isEmpty(temp) && ("0".equals(temp) || "*".equals(temp))) { //如果是0或*,展示成均码
					temp = "均码";
				}

				//对尺码进行格式化，去掉括号和括号中间的内容。
				int halfLeft = temp.lastIndexOf("(");
				int fullLeft = temp.lastIndexOf("（");
				int halfRight = temp.lastIndexOf(")");
				int fullRight = temp.lastIndexOf("）");

				int left = -1;
				int right = -1;
				// When both kinds are present, the full-width bracket position overrides the
				// half-width one, and each uses its last occurrence.
				if (-1 < halfLeft) left = halfLeft;
				if (-1 < fullLeft) left = fullLeft;
				if (-1 < halfRight) right = halfRight;
				if (-1 < fullRight) right = fullRight;
				if (-1 < left && 1 < right) {
					if (left == 0) {
						if ((temp.length() - 1) == right) {
							continue;
						} else {
							temp = temp.substring(right + 1, temp.length());
						}
					} else {
						if ((temp.length() - 1) != right) {
							temp = temp.substring(0, left) + temp.substring(right + 1, temp.length());
						} else {
							temp = temp.substring(0, left);
						}
					}
				}
				// After the brackets are stripped, text from the last "-" and then from the last
				// "/" is cut off, so "L-42" becomes "L" and "170/92A" becomes "170".
				if (temp.contains("-")) {
					temp = temp.substring(0, temp.lastIndexOf("-"));
				}
				if (temp.contains("/")) {
					temp = temp.substring(0, temp.lastIndexOf("/"));
				}
				View v = LayoutInflater.from(mContext).inflate(R.layout.size_layout, null);
				TextView tvSize = (TextView) v.findViewById(R.id.tv_size);
				tvSize.setText(temp);
				productViewHolder.lackLayout.addView(v);
			}
		}

		//商品图片
		if (productResult.imagePrefixURL != null) {
			GlideUtils.loadImage(mContext, productViewHolder.mIvlargeImage, productResult.imagePrefixURL, R.drawable.goodlist_image_default_bg, 0, false, false);
		} else {
			productViewHolder.mIvlargeImage.setImageResource(R.drawable.goodlist_image_default_bg);
		}

		//商品brandLogo
		if (mHideBrandLogo || TextUtils.isEmpty(productResult.brandLogoUrl)) {
			productViewHolder.mIvGoodBrand.setVisibility(View.GONE);
		} else {
			productViewHolder.mIvGoodBrand.setVisibility(View.VISIBLE);
			GlideUtils.loadImage(mContext, productViewHolder.mIvGoodBrand, productResult.brandLogoUrl, R.color.transparent, 0, false, false);
		}
	}

	/**
	 * Inner class, so it uses the adapter's mContext; one instance serves each of a row's two
	 * cells.
	 */
	public class ProductViewHolder {

		private ImageView mIvlargeImage;
		private TextView mTvGoodTitle;
		private TextView mTvGoodVipPrice;
		private TextView mTvGoodOldPrice;
		private TextView mTvGoodDiscount;
		private ImageView mIvGoodBrand;
		private ImageView mIvStock;
		private TextView mIvLack;
		private LinearLayout lackLayout;
		public View contentView;

		public ProductViewHolder(View parentView) {
			contentView = parentView;
			findView(parentView);
			FontHelper.applyFont(mContext, mTvGoodVipPrice, "font/flower.ttf");
			ViewGroup.LayoutParams lp = mIvlargeImage.getLayoutParams();
			// Each image takes half of the screen width minus 20dp, with a 4:5 aspect ratio; e.g.
			// a 1080px screen at density 3 gives (1080-60)/2 = 510 wide and 510*5/4 = 637 tall.
			lp.width = (AndroidUtils.getDisplayWidth() - Utils.dp2px(mContext, 20)) / 2;
			lp.height = lp.width * 5 / 4;
			mIvlargeImage.setLayoutParams(lp);
		}

		private void findView(View itemView) {
			mIvlargeImage = (ImageView) itemView.findViewById(R.id.iv_good_item_middle_good);
			mTvGoodTitle = (TextView) itemView.findViewById(R.id.tv_good_item_middle_title);
			mTvGoodVipPrice = (TextView) itemView.findViewById(R.id.tv_good_item_middle_vip_price);
			mTvGoodOldPrice = (TextView) itemView.findViewById(R.id.tv_good_item_middle_old_price);
			mTvGoodDiscount = (TextView) itemView.findViewById(R.id.tv_good_item_middle_discount);
			mIvGoodBrand = (ImageView) itemView.findViewById(R.id.iv_good_item_middle_brand);
			mIvStock = (ImageView) itemView.findViewById(R.id.iv_good_item_middle_out);
			mIvLack = (TextView) itemView.findViewById(R.id.tv_good_lack);
			lackLayout = (LinearLayout) itemView.findViewById(R.id.goodlist_item_lack_layout);
		}
	}

	/**
	 * Stored as the row view's tag so that recycled rows reuse both cell holders without any view
	 * lookups.
	 */
	private class DoubleProductViewHoler {

		public ProductViewHolder firstViewHolder;
		public ProductViewHolder secondViewHolder;

		DoubleProductViewHoler(ProductViewHolder first, ProductViewHolder second) {
			this.firstViewHolder = first;
			this.secondViewHolder = second;
		}

	}

}
