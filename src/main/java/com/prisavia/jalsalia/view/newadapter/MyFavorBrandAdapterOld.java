/*
 * Shows favourited brands in a two-column list. makeItem inflates a row with a left and a right
 * half, and each half keeps a ViewHalfHolder in its tag. initViewContent fills one half from a
 * BrandResult, or shows a placeholder when the result is null. It also stores the BrandResult on
 * the activeTip view's tag and a DeleteInfo on the delete view's tag, which onClick reads back to
 * open the brand detail or ask to confirm a delete. The inherited editable flag switches halves
 * between delete mode and tap-to-open mode. Row margins and height are scaled from a
 * 720-pixel-wide reference width.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.DateHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.interfaces.IFavorItemActionExecutor;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.ListModel;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.ArrayList;

public class MyFavorBrandAdapterOld extends MyFavorBaseAdapterOld {
	/**
	 * Caches the child views of one half of a row, so the lookups by id run only once per half.
	 */
	private static class ViewHalfHolder {
		public ImageView thumbnail;

		public TextView name;

		public TextView discount;

		public TextView activeTip;

		public View tip;

		public View mask;

		public TextView favor_people;

		public TextView only_for_mobile;

		public View delete;

		public TextView remaining_time;
		
		public TextView vipPrice;
		
		public View hongbao;

	}

	/**
	 * Colour spans passed to Utils.getAgioSpannable to style the discount text.
	 */
	ForegroundColorSpan red = new ForegroundColorSpan(Color.parseColor("#f02387"));
	ForegroundColorSpan black = new ForegroundColorSpan(Color.parseColor("#333333"));

	public MyFavorBrandAdapterOld(Context context, ArrayList<ListModel> data, IFavorItemActionExecutor executor) {
		super(context, data, executor);
		this.context = context;
		this.data = data;
		this.executor = executor;

		// Scale factor against a 720-pixel-wide layout; for example, screenWidth 1080 gives 1.5,
		// and Float.valueOf keeps the division in floating point.
		ratio = (Float.valueOf(BaseApplication.screenWidth) / 720);

	}

	private float ratio;

	/**
	 * Static, so these sizes are shared by every adapter instance; a zero LEFT_MARGIN means they
	 * have not been computed yet.
	 */
	private static int LEFT_MARGIN;

	private static int MIDDLE_MARGIN;

	private static int ITEM_HEIGHT;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			// The tag is the DeleteInfo that initViewContent attached for this half.
			DeleteInfo info = (DeleteInfo) v.getTag();
			showConfirmDialog(info, context.getString(R.string.delete_favor_brands));
			break;
		case R.id.brands_left_item:
		case R.id.brands_right_item:
			// In edit mode, taps on a half do nothing and only the delete button reacts.
			if (!editable) {
				ViewHalfHolder vh = (ViewHalfHolder)v.getTag();
				// The brand is read from the activeTip tag, which is null for placeholder halves,
				// so those ignore taps.
				BrandResult br = (BrandResult) vh.activeTip.getTag();
				if (br != null) {
					executor.showBrandDetail(br);
					CpEvent.trig("active_brand_id", br.getBrand_id() + "_-99");

				}
			}

		}
	}

	@Override
	protected <T> void initViewContent(View half, View whole_item, T result, String title, String hasDetail,
			String isSelling, ViewGroup listView, int position) {
		// Views are recycled, so the mask, remaining time and hongbao views are hidden first and
		// shown again only when this item calls for them.
		ViewHalfHolder vh = (ViewHalfHolder) half.getTag();

		vh.mask.setVisibility(View.GONE);
		vh.remaining_time.setVisibility(View.GONE);
		vh.hongbao.setVisibility(View.GONE);
		if (result != null) {

			BrandResult br = (BrandResult) result;

			vh.tip.setVisibility(View.GONE);

			vh.name.setText(br.getBrand_name());

			if (Utils.isNull(br.getPms_activetips())) {
				vh.activeTip.setVisibility(View.GONE);
			} else {
				vh.activeTip.setVisibility(View.VISIBLE);
				vh.activeTip.setText(br.getPms_activetips());
			}

			if (!Utils.isNull(br.getAgio())) {
				vh.discount.setVisibility(View.VISIBLE);
				vh.discount.setText(Utils.getAgioSpannable(br.getAgio(), red, black));

			} else {
				vh.discount.setVisibility(View.GONE);
			}

			// The day count appears only for selling brands that have both sell times;
			// Long.parseLong throws if either time is not numeric.
			if ("1".equals(isSelling) && !Utils.isNull(br.getSell_time_to()) && !Utils.isNull(br.getSell_time_from())) {
				vh.remaining_time.setVisibility(View.VISIBLE);
				vh.remaining_time.setText("剩"
						+ DateHelper.getDayCount(Long.parseLong(br.getSell_time_from()),
								Long.parseLong(br.getSell_time_to())));
			}

			// True when the brand is selling, or when hasDetail is "1" and getPreHeat() returns 1.
			boolean isADVC = false;
			// 在售品牌或者已售完但支持预热
			if ("1".equals(isSelling) || ("1".equals(hasDetail) && br.getPreHeat() == 1)) {	
				isADVC = true;
			}

			Resources res = context.getResources();
			if (isADVC) {
				vh.mask.setVisibility(View.GONE);

				vh.name.setTextColor(res.getColor(R.color.app_text_black));

			} else {
				vh.mask.setVisibility(View.VISIBLE);

				half.setOnClickListener(null);

				int sell_out = res.getColor(R.color.self_service_item);
				vh.name.setTextColor(sell_out);

				// Replaces the styled discount text with plain formatted text in the grey sold-out
				// colour.
				vh.discount.setText(Utils.formatAgio(br.getAgio()));
				vh.discount.setTextColor(sell_out);

			}
			
			if(inquiry != null && inquiry.inquiryCouponStatusOld(br.getBrand_id())){
				vh.hongbao.setVisibility(View.VISIBLE);
			}

			vh.activeTip.setTag(br);

			DeleteInfo deleteInfo = new DeleteInfo();
			deleteInfo.sn = br.getBrand_store_sn();
			deleteInfo.brand_id = br.getBrand_id();
			// status is 0 for a selling brand and 1 otherwise.
			deleteInfo.status = "1".equals(isSelling) ? 0 : 1;

			vh.delete.setTag(deleteInfo);

			fetchImage(br.getMobile_image_two(), whole_item, vh.thumbnail, listView, position);

			// Edit mode overrides the mask state chosen above and shows the mask, in the edit
			// colour, on every brand half.
			if (editable) {
				vh.mask.setBackgroundColor(res.getColor(R.color.color_for_mask_rl_edit));
				vh.mask.setVisibility(View.VISIBLE);
				vh.delete.setVisibility(View.VISIBLE);
				vh.delete.setOnClickListener(this);
			} else {
				vh.mask.setBackgroundColor(res.getColor(R.color.color_for_mask_rl_default));
				vh.delete.setVisibility(View.GONE);
			}

		} else {
			vh.delete.setVisibility(View.GONE);

			vh.tip.setVisibility(View.VISIBLE);
			vh.thumbnail.setImageBitmap(null);

			// An empty or null title keeps the placeholder text that the layout provides.
			if (title != null && title.length() > 0) {
				TextView tv = (TextView) vh.tip.findViewById(R.id.default_txt);
				tv.setText(String.format("%s\n与你相约", title));
			}

			vh.delete.setTag(null);

			vh.activeTip.setTag(null);
			vh.activeTip.setVisibility(View.GONE);
		}
	}

	@Override
	protected View makeItem() {
		View item = View.inflate(context, R.layout.favor_brands_list_item, null);

		View left = item.findViewById(R.id.brands_left_item);
		View right = item.findViewById(R.id.brands_right_item);

		ViewHolder vh = new ViewHolder();

		ViewHalfHolder left_vh = makeViewHolder(left);
		left.setTag(left_vh);
		vh.left = left;

		ViewHalfHolder right_vh = makeViewHolder(right);
		right.setTag(right_vh);
		vh.right = right;

		item.setTag(vh);
		// 设置布局
		if (LEFT_MARGIN == 0) {
			// Computed on the first call only; for example, a ratio of 1.5 gives margins of 30 and
			// 15 and a height of 630.
			LEFT_MARGIN = (int) (20 * ratio);
			MIDDLE_MARGIN = (int) (10 * ratio);
			ITEM_HEIGHT = (int) (420 * ratio);

		}

		// The cast requires each half's parent to be a LinearLayout; the outer margin goes on the
		// screen-edge side and the smaller one in the middle.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) left.getLayoutParams();
		params.setMargins(LEFT_MARGIN, 0, MIDDLE_MARGIN, 0);
		params.height = ITEM_HEIGHT;

		params = (LinearLayout.LayoutParams) right.getLayoutParams();
		params.setMargins(MIDDLE_MARGIN, 0, LEFT_MARGIN, 0);
		params.height = ITEM_HEIGHT;

		return item;
	}

	private ViewHalfHolder makeViewHolder(View half) {
		ViewHalfHolder vh = new ViewHalfHolder();

		vh.thumbnail = (ImageView) half.findViewById(R.id.favor_item_image);

		vh.name = (TextView) half.findViewById(R.id.favor_name);

		vh.discount = (TextView) half.findViewById(R.id.brand_discount);

		vh.activeTip = (TextView) half.findViewById(R.id.active_tip);

		vh.tip = half.findViewById(R.id.default_tip);

		vh.mask = half.findViewById(R.id.brand_mask);

		vh.favor_people = (TextView) half.findViewById(R.id.favor_people_text);

		vh.delete = half.findViewById(R.id.delete);

		vh.remaining_time = (TextView) half.findViewById(R.id.remaining_time);
		
		vh.hongbao = half.findViewById(R.id.hongbao);

		return vh;
	}

}
