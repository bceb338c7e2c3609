/*
 * Backs a list of orders: each DataTimeHolder pairs an OrderResult with a preformatted time
 * string. getView binds that pair into a recycled row showing time, channel type, image, amount,
 * status, order number and a merge button. Callers fill the adapter through setList or
 * setListAndTimes and refresh the list themselves. They can register an IMergeClick to receive
 * taps on the merge button, whose tag carries the row's OrderResult. The money format string is
 * read once in the constructor and reused for every row.
 */
package com.prisavia.jalsalia.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.purchasenew.GlideUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.jalsalia.sdk.middleware.model.OrderResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单列表
 */
public class OrderAllAdapter extends BaseAdapter {
	
	
	/**
	 * Owned by the adapter: the setters copy the callers' elements into this list, so later
	 * changes to a caller's list are not seen here.
	 */
	private List<DataTimeHolder> data = new ArrayList<DataTimeHolder>(); 
	private LayoutInflater inflater;
	private Context mContext;
	private AQuery aq;
	/**
	 * Optional; while it is null, taps on the merge button do nothing.
	 */
	private IMergeClick mergeClick;
	
	/**
	 * Replaces the rows in place without calling notifyDataSetChanged, so the list redraws only
	 * when the caller triggers a refresh.
	 */
	public void setList(List<DataTimeHolder> orders){
		data.clear();
		data.addAll(orders);
	}
	
	public void setListAndTimes(List<DataTimeHolder> orders, long orgin_localtime, long global_pass){
		data.clear();
		data.addAll(orders);
	}

	private String money_format;
	public OrderAllAdapter(Context context){
		mContext = context;
		inflater = LayoutInflater.from(context);
		// Format string applied to getMoney() for every row whose amount is not zero.
		money_format = context.getString(R.string.format_money);
		aq = new AQuery(context);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing for an empty list or a position at or past the end, and
		// getView then skips binding for that row.
		return (null != data && data.size() > 0 ) ? ( position < data.size() ? data.get(position) : null ) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row keeps its holder in the tag, while a fresh inflate has none, so the views
		// are looked up only once per row view.
		if ( null == convertView )
					convertView = inflater.inflate(R.layout.order_all_item_new, null);
		OrderAllViewholder holder = (OrderAllViewholder) convertView.getTag();
		if ( null == holder ){
			holder = new OrderAllViewholder();
			holder.order_time   = (TextView) convertView.findViewById(R.id.order_time);
			holder.order_type   = (TextView) convertView.findViewById(R.id.order_type);
			holder.img          = (ImageView) convertView.findViewById(R.id.img);
			holder.order_money  = (TextView) convertView.findViewById(R.id.order_money);
			holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
			holder.order_sn     = (TextView) convertView.findViewById(R.id.order_sn);
			holder.rest_time    = (TextView) convertView.findViewById(R.id.rest_time);
			holder.price_row    = convertView.findViewById(R.id.price_row);
			holder.merge        = convertView.findViewById(R.id.account_order_merge);
			// Attached once per holder; the clicked view is passed on, and its tag is the
			// OrderResult set during the latest bind that showed the button.
			holder.merge.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if ( null != mergeClick ) {
						mergeClick.onMergeClick(v);
					}
				}
			});
			convertView.setTag(holder);
		}
		DataTimeHolder data = (DataTimeHolder) getItem(position);
		if ( null != data ){
			OrderResult item = data.order;
			
			holder.order_time.setText(data.time);
			// An amount of exactly zero hides the whole price row. The row is made visible again
			// otherwise, because a recycled view may still be hidden from an earlier item.
			if ( item.getMoney() == 0.0 ){
				holder.price_row.setVisibility(View.GONE);
			}else {
				holder.price_row.setVisibility(View.VISIBLE);
				holder.order_money.setText(String.format(money_format, item.getMoney()));
			}
			
			holder.order_status.setText(item.getOrder_status_name());
			holder.order_sn.setText(item.getOrder_sn());
		    Utils.showOrderType(mContext, holder.order_type,item.getChannel());
			
			if ( !TextUtils.isEmpty(item.getImage())) {
						// Only the part before the first '@' is loaded. For example, "a.jpg@x"
						// loads "a.jpg"; a URL without '@' loads whole.
						String imageUrl = ImageUrlFactory.notify(item.getImage(), 1);
						GlideUtils.loadImage(mContext,holder.img,imageUrl.split("@")[0],R.drawable.default_image_list);
				} else {
					// With a null or empty image, AQuery is given an empty URL and the list
					// placeholder drawable instead of going through Glide.
					Utils.loadImage(aq.id(holder.img), mContext, "", R.drawable.default_image_list);
				}
			// The merge button appears only when can_merge is 1, and its tag is set to this row's
			// order so the click listener can identify it.
			if (item.getCan_merge() == 1) {//下方标识是否可合并
				holder.merge.setTag(item);
				holder.merge.setVisibility(View.VISIBLE);
			} else {
				holder.merge.setVisibility(View.GONE);
			}
			// The countdown field is hidden on every bind, and its tag records the row position.
			holder.rest_time.setVisibility(View.GONE);
			holder.rest_time.setTag(position);
		}
		return convertView;
	}
	
	private DecimalFormat df = new DecimalFormat("00");
	/**
	 * Splits a count of seconds into two-digit minutes and seconds for reciprocal_format. For
	 * example, 125 gives 02 and 05, and a negative time gives 00 and 00. Minutes are not capped,
	 * so 6000 seconds gives 100 and 00.
	 */
	private String getReciprocalTips(long time) {
		String reciprocal_formal = mContext.getString(R.string.reciprocal_format);
		long min = 0, sec = 0;
		if (time >= 0) {
			min = time / 60;
			sec = time % 60;
		}
		return String.format(reciprocal_formal, df.format(min), df.format(sec));
	}

	public static class OrderAllViewholder {
		public TextView order_time,order_type, order_money, order_status,order_sn;
		public TextView rest_time;
		public ImageView img;
		public View price_row;
		public View merge;
	}
	
	/**
	 * Row model; getView displays only order and time.
	 */
	public static class DataTimeHolder {
		public OrderResult order;
		public String time;
		public String paytype_name;
		public long addtime;
		public String addtime_string;
		
		public DataTimeHolder() {
		}
		public DataTimeHolder(OrderResult o, String t) {
			order = o;
			time = t;
		}
	}
	public void setMergeClick(IMergeClick click) {
		mergeClick = click;
	}
	public static interface IMergeClick {
		public void onMergeClick(View v);
	}
	
}
