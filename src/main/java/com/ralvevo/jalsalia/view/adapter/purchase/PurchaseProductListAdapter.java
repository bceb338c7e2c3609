/*
 * Shows purchase products as rows with title, price, struck-through market price, a derived count
 * and a thumbnail. When the footer is enabled, the last data position shows a single lazily
 * created FooterView set to MORE instead of a product. Clicks on the footer are passed to whatever
 * listener setOnFooterViewClickListener stored, read at click time. Layout widths come from
 * BaseApplication.screenWidth, so frames and text columns scale with the screen.
 */
package com.ralvevo.jalsalia.view.adapter.purchase;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;
import com.jalsalia.sdk.util.MyLog;
import com.ralvevo.jalsalia.util.U;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.factory.ImageUrlFactory;
import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;

import java.util.List;

public class PurchaseProductListAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	private List<PurchaseResult> datas;
	private FooterView footerView;
	private View.OnClickListener mOnClickListener;

	/**
	 * The footer is off until setFootreViewEnable(true). Callers toggle it when more pages can be
	 * loaded.
	 */
	private boolean mFooterViewEnable = false;

	public PurchaseProductListAdapter(Context context, List<PurchaseResult> objects) {
		datas = objects;
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public boolean isFooterViewEnable() {
		return mFooterViewEnable;
	}

	/**
	 * Only stores the flag. The change shows after the next notifyDataSetChanged.
	 */
	public void setFootreViewEnable(boolean isEnable) {
		mFooterViewEnable = isEnable;
	}

	public void setOnFooterViewClickListener(View.OnClickListener l) {
		mOnClickListener = l;
	}

	public FooterView getFooterView() {
		return footerView;
	}

	/**
	 * Does nothing until getView has created the footer.
	 */
	public void setFooterViewStatus(int status) {
		if (footerView != null) {
			footerView.setStatus(status);
		}
	}

	@Override
	public int getCount() {
		return Utils.isNull(datas) ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return Utils.isNull(datas) ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Makes the image frame square at 45% of screen width. For example, 1080 gives 486 by 486.
	 */
	private void setParamsByDensity(FrameLayout fl) {

		ViewGroup.LayoutParams lp = fl.getLayoutParams();
		int width = (int) (BaseApplication.screenWidth * 0.45);
		lp.height = width;
		lp.width = width;
		fl.setLayoutParams(lp);
	}
	/**
	 * Gives the view the same 45% width as the image frame, so price and title line up with the
	 * image.
	 */
	private void setParamsWidth(View txt){
		ViewGroup.LayoutParams lp = txt.getLayoutParams();
		
		int priceW = (int) (BaseApplication.screenWidth  * 0.45);
		lp.width = priceW;
		txt.setLayoutParams(lp);
	}

	public static class ViewHolder {
		public TextView price;
		public TextView intro;
		public TextView txt_market_price;
		public TextView txt_buy_num; // 包含人数
		public ImageView img;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 开启底部视图时，最后一项显示为底部视图
		if (mFooterViewEnable && datas != null && position == datas.size() - 1) {
			if (footerView == null) {
				// Built once and returned for every later footer bind. Its click handler reads
				// mOnClickListener at click time, so a listener set later still takes effect.
				footerView = new FooterView(parent.getContext());
				AbsListView.LayoutParams pl = new AbsListView.LayoutParams(BaseApplication.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				footerView.setLayoutParams(pl);
				footerView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mOnClickListener != null) {
							mOnClickListener.onClick(v);
						}
					}
				});
			}
			// Reset to MORE on each bind, replacing any LOADING status set in between.
			setFooterViewStatus(FooterView.MORE);
			return footerView;
		}

		PurchaseResult pr = datas.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.purchase_group_square_item, null);
			holder = new ViewHolder();
			holder.intro = (TextView) convertView.findViewById(R.id.txt_intro);
			holder.price = (TextView) convertView.findViewById(R.id.txt_price);
			holder.txt_market_price = (TextView) convertView.findViewById(R.id.txt_market_price);
			holder.txt_buy_num = (TextView) convertView.findViewById(R.id.txt_buy_num);
			holder.img = (ImageView) convertView.findViewById(R.id.image);

			FrameLayout img_layout = (FrameLayout) convertView.findViewById(R.id.img_thematic_layout);
			setParamsByDensity(img_layout);
			
			View priceLayout = convertView.findViewById(R.id.price_layout);
			setParamsWidth(priceLayout);
			
			setParamsWidth(holder.intro);

			convertView.setTag(holder);
		} else {
			MyLog.debug(getClass(), "i am old " + position);
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows with a null item keep whatever the recycled view showed before.
		if (!Utils.isNull(pr)) {
			// 产品标题
			holder.intro.setText(pr.title_small);

			holder.price.setText(pr.jalsalia_price);
			// 市场价
			holder.txt_market_price.setText("￥" + pr.market_price);
			// 加中线
			holder.txt_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			// 抢购人数
			int tgcount = 0;
			try {
				if (pr.jalsalia_price != null && !pr.jalsalia_price.equals("")) {
					// Integer division of sell count by price. For example, sell_num "250" and
					// price "100" give 2. Non-numeric text or a price of "0" throws, the exception
					// is swallowed, and 0 is shown.
					tgcount = Integer.parseInt(pr.getSell_num()) / Integer.parseInt(pr.jalsalia_price);
				}
			} catch (Exception e) {
			}
			holder.txt_buy_num.setText(tgcount + "");

			AQuery aq = new AQuery(convertView);
			aq.id(holder.img);
			String imageUrl = ImageUrlFactory.notify(pr.small_image, 0);
			
			if(!Utils.isNull(imageUrl)){
				String[] urlArray = imageUrl.split("@");
				// While delayed, a memory-cached image is shown, falling back to the default
				// product drawable. Otherwise both parts split at '@' go to U.loadImage.
				if (!aq.shouldDelay(position, convertView, parent, pr.small_image)) {
					U.loadImage(aq, mContext, urlArray[0], urlArray[1], R.drawable.vp_purchase_sg_loading,
							R.anim.imageview_alpha);
				} else {
					U.loadMemoryCachedImage(aq, pr.small_image, R.drawable.vp_default_product_list);
				}
			} else {
				aq.image(R.drawable.vp_purchase_sg_loading);
			}
		}
		return convertView;
	}

	/**
	 * Holds a MORE or LOADING status and shows it in no view. It is an inner class so init can use
	 * the adapter's inflater.
	 */
	public class FooterView extends LinearLayout {
		public static final int MORE = 0;
		public static final int LOADING = 1;
		private int mStatus;
		
		public int getStatus() {
			return mStatus;
		}

		public void setStatus(int mStatus) {
			this.mStatus = mStatus;
		}

		/**
		 * The two-argument constructor does not inflate, so only this constructor adds the child
		 * layout.
		 */
		public FooterView(Context context) {
			this(context, null);
			init();
		}

		public FooterView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		private void init() {
			// Fills the footer with the same layout used for product rows.
			addView(mInflater.inflate(R.layout.purchase_group_square_item, null));
		}
	}

	/**
	 * Has no body, so calling it releases nothing.
	 */
	public void onDestroy() {
	}
}
