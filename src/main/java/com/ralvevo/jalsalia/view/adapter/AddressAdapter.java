/*
 * Binds a list of address results to list rows, each showing consignee, address, delivery-day text
 * and mobile, with edit, set-default and delete controls that pass the row position to the
 * listener set through addressListener. When the flag passed to the constructor is 10, each row
 * also shows a marker image. The marker is filled only on the row whose address id equals the
 * address string given at construction. With any other flag the marker is hidden. getImageView
 * builds a fresh row to reach that marker view.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.AddressResult;
import com.prisavia.jalsalia.view.AddressListener;
import com.ralvevo.jalsalia.view.dialog.ChooseTransportDay;
import com.prisavia.jalsalia.R;

import java.util.List;

/**
 * 地址适配器
 *
 */
public class AddressAdapter extends BaseAdapter{
	/**
	 * Reused on every getView call, so it holds only the holder of the row being bound at that
	 * moment.
	 */
	ViewHolder holder = null;
	private List<AddressResult> addressResult;	
	private AddressListener addressListener;
	private Context context;
	/**
	 * Only the value 10 turns on the selection marker in getView; the default -1 and any other
	 * value hide it.
	 */
	private int flgs=-1;
	/**
	 * Compared with each row's address id to choose the filled marker; when null, no marker is
	 * filled.
	 */
	private String address;
	
	public AddressAdapter(Context context,List<AddressResult> addressResult,int flgs,String address){
		this.addressResult=addressResult;
		this.context=context;
		this.flgs = flgs;
		this.address = address;
	}
	/**
	 * 监听器
	 * @param addressListener
	 */
	public void addressListener(AddressListener addressListener){
		// Must be set before any row control is clicked, because each click handler calls the
		// listener directly.
		this.addressListener=addressListener;
	};
	public int getCount() {
		return addressResult.size();
	}
	public Object getItem(int position) {
		return addressResult.get(position); 
	}
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Child views are looked up once when a row view is inflated and kept in a ViewHolder on its
	 * tag; a recycled view returns its holder, so only the binding below runs again.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder=new ViewHolder();
			convertView=View.inflate(context, R.layout.new_address_detail, null);
			holder.consignee=(TextView) convertView.findViewById(R.id.consignee);
			holder.address=(TextView) convertView.findViewById(R.id.address);
			holder.receiveTime=(TextView) convertView.findViewById(R.id.receiveTime);
			holder.mobile=(TextView) convertView.findViewById(R.id.mobile);
			holder.linear_update=(LinearLayout) convertView.findViewById(R.id.linear_update);
			holder.acquiesce=(RadioButton) convertView.findViewById(R.id.acquiesce);
			holder.linear_delete=(LinearLayout) convertView.findViewById(R.id.linear_delete);
			holder.imgv_select_position = (ImageView)convertView.findViewById(R.id.imgv_select_position);
			convertView.setTag(holder);
			
		}else{
			holder=(ViewHolder) convertView.getTag();
		}	
		AddressResult result =addressResult.get(position);		
		holder.consignee.setText(result.getConsignee());
		holder.address.setText(result.getAddress());
		// ChooseTransportDay turns the delivery-day value into display text, which is shown as
		// returned.
		holder.receiveTime.setText(ChooseTransportDay.getTransportDayText(result.getTransport_day()));
		// The mobile is wrapped in parentheses, e.g. 12345 is shown as (12345).
		holder.mobile.setText("("+result.getMobile()+")");
		// Listeners are set again on every bind so a recycled row reports its current position,
		// not the one it held before.
		holder.linear_update.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addressListener.onUpdateAddress(position);
			}
		});
		holder.acquiesce.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addressListener.onAcquiesceAddress(position);
			}
		});
		holder.linear_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addressListener.onDeleteAddress(position);
			}
		});
		if(flgs == 10){
			// Example: with address "A1", only the row whose address id is "A1" gets the
			// vp_pay_select_01 background. Resource 0 clears it on other rows, which matters when
			// a recycled view last showed the marker.
			if(address!=null && address.equals(result.getAddress_id()))
				holder.imgv_select_position.setBackgroundResource(R.drawable.vp_pay_select_01);			
			else
				holder.imgv_select_position.setBackgroundResource(0);
			holder.imgv_select_position.setVisibility(View.VISIBLE);
		}else{
			holder.imgv_select_position.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Builds a new row for the position with no recycled view and no parent, then returns its
	 * marker image; this is a separate view from the one shown in the list.
	 */
	public View getImageView(int position){
		ViewHolder holder=(ViewHolder) getView(position, null, null).getTag();
		return holder.imgv_select_position;
	}
	
	/**
	 * Child views of one row, found once when the row is inflated.
	 */
	private class ViewHolder{
		private RadioButton acquiesce;
		private LinearLayout linear_update;
		private LinearLayout linear_delete;
		private TextView consignee;
		private TextView address;
		private ImageView imgv_select_position;
		private TextView receiveTime;
		private TextView postcode;
		private TextView mobile;
	}
}
