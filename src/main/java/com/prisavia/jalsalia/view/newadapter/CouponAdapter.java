/*
 * Lists coupons and, once the list is longer than Location, inserts one header row at position
 * Location and moves later coupons down by one. getCount decides whether the header exists and
 * sets isShowView. getItemViewType picks the header or the coupon type. getView inflates and tags
 * the matching holder, then sets the header's visibility or fills in the coupon's number, name,
 * value, validity range, scope, threshold and overlay.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.middleware.model.CouponResult;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

	private List<CouponResult> result;
	private Context context;
	private int layoutId;
	/**
	 * Row where the header is inserted; the header appears only when the list size is greater than
	 * this value.
	 */
	private int Location ;
	private static final int COUNT = 2;
	private static final int TYPE_0 = 0;
	private static final int TYPE_1 = 1;
	private static final String STATUS_ACTIVE = "1";
	private String format_date;
	/**
	 * Set by getCount when the header is needed; getView relies on getCount having run first to
	 * apply the one-row offset.
	 */
	private boolean isShowView = false;
	
	public CouponAdapter(Context context, int layoutId,
			List<CouponResult> result,int Location) {
		this.context = context;
		this.layoutId = layoutId;
		this.result = result;
		this.Location=Location;
		this.format_date=context.getString(R.string.coupon_use_date_text);
	}

	/**
	 * E.g. 5 coupons with Location 3 give 6 rows; 3 coupons with Location 3 give 3 rows and no
	 * header.
	 */
	@Override
	public int getCount() {
		int count;
		if(result!=null&&result.size()>Location){
			isShowView=true;
			count = result.size() + 1;
		}else{
			count = result!=null? result.size() : 0;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Rows before Location map straight to coupons, the header row returns null, and later
		// rows use position - 1.
		if(result!=null&&result.size()>Location&&position>=Location){
			return position==Location? null : result.get(position-1);
		}
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Only the header row gets TYPE_0; with two view types the list recycles header and coupon
	 * views separately, so each tag cast matches its type.
	 */
	@Override
	public int getItemViewType(int position) {
		int type;
		if(position == Location && result!=null &&result.size()>Location)
			type = TYPE_0;
		else
			type = TYPE_1;
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		return COUNT;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		HeaderHolder headerHolder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_0:
				headerHolder = new HeaderHolder();
				convertView = View.inflate(context, R.layout.outdata_coupon_header, null);
				headerHolder.outdate_header = convertView.findViewById(R.id.outdate_header);
				headerHolder.view_magin = convertView.findViewById(R.id.view_magin);
				convertView.setTag(headerHolder);
				break;
			case TYPE_1:
				holder = new Holder();
				convertView = View.inflate(context, layoutId, null);
				holder.favourable_id = (TextView) convertView.findViewById(R.id.favourable_id);
				holder.money = (TextView) convertView.findViewById(R.id.money);
				holder.coverage = (TextView) convertView.findViewById(R.id.coverage);
				holder.stop_time = (TextView) convertView.findViewById(R.id.stop_time);
				holder.coupon_info = (TextView) convertView.findViewById(R.id.coupon_info);
				holder.coupon_price = (TextView) convertView.findViewById(R.id.coupon_price);
				holder.suspend_coupon_bg = convertView.findViewById(R.id.suspend_coupon_bg);
				convertView.setTag(holder);
				break;
			default:
				break;
			}
		}else {
			switch (type) {
			case TYPE_0:
				headerHolder = (HeaderHolder) convertView.getTag();
				break;
			case TYPE_1:
				holder = (Holder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		
		switch (type) {
		case TYPE_0:
			// When the header is at the very top the margin view is hidden; anywhere else it is
			// shown.
			if(Location==0){
				headerHolder.outdate_header.setVisibility(View.VISIBLE);
				headerHolder.view_magin.setVisibility(View.GONE);
			}else{
				headerHolder.outdate_header.setVisibility(View.VISIBLE);
				headerHolder.view_magin.setVisibility(View.VISIBLE);
			}
			break;
		case TYPE_1:
			//当前View要展示的
			CouponResult flr;
			// With 5 coupons and Location 3, rows 0 to 2 show coupons 0 to 2, row 3 is the header,
			// and rows 4 and 5 show coupons 3 and 4.
			if(isShowView){
				if(position<Location){
					flr = result.get(position);
				}else{
					flr = result.get(position-1);
				}
			}else{
				flr = result.get(position);
			}
			
			holder.favourable_id.setText(String.valueOf(flr.getCoupon_sn()));
			holder.money.setText(flr.getCoupon_name());
			holder.coupon_price.setText(flr.getCoupon_fav());
			holder.stop_time.setText(Html.fromHtml(String.format(format_date,
					Utils.parseTimeToDateTime(flr.getBegin_time(), "yy-MM-dd HH:mm"),
					Utils.parseTimeToDateTime(flr.getEnd_time(), "yy-MM-dd HH:mm"))));
			holder.coverage.setText(flr.getCoupon_fieldname());
			holder.coupon_info.setText(Html.fromHtml(String.format(format,flr.getUse_limit())));
			setViewColorOrBackground(holder, flr);
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * The overlay is hidden only for status "1"; any other value, including null, shows it.
	 */
	private void setViewColorOrBackground(Holder holder,CouponResult flr){
		if(STATUS_ACTIVE.equals(flr.getStatus())){
			holder.suspend_coupon_bg.setVisibility(View.GONE);
		}else{
			holder.suspend_coupon_bg.setVisibility(View.VISIBLE);
		}
	}
	
	private int changeColor(int resId){
		return context.getResources().getColor(resId);
	}
	private static class Holder {
		public TextView favourable_id;
		public TextView money;
		public TextView coverage;
		public TextView stop_time;
		public TextView coupon_info;
		public TextView coupon_price;
		public View suspend_coupon_bg;
	}
	
	private static class HeaderHolder{
		public View outdate_header;
		public View view_magin;
	}
	
	private static final String format = "满 <font color=#feff00>%1$s</font>元可用";
	private static final String format1 = "满 <font color=#666666>%1$s</font>元可用";
}
