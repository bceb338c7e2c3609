/*
 * Shows payment-channel bank names in a list whose row backgrounds form one grouped block. The
 * first row gets the top drawable, the last row the bottom drawable, and every other row the
 * center drawable. setList copies the given channels into the adapter's own list, records the last
 * index and asks the view to redraw; a null argument leaves the current rows unchanged.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.PayChannelResult;
import com.prisavia.jalsalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付银行列表
 *
 */
public class BankListAdapter extends BaseAdapter {
	private Context context; 
	private List<PayChannelResult> orderResultList;
	/**
	 * Index of the last row, set by setList; it is 0 until then.
	 */
	private int last;
	
	public BankListAdapter(Context context){
		this.context = context;
		orderResultList = new ArrayList<PayChannelResult>();		
	}
	
	/**
	 * 填充所有银行信息
	 * @param orderResultList
	 */
	public void setList(ArrayList<PayChannelResult> orderResultList) {
		if (null != orderResultList) {
			this.orderResultList.clear();
			this.orderResultList.addAll(orderResultList);
			// Example: three channels give last = 2; an empty list gives -1, which no position
			// matches.
			last = orderResultList.size()-1;
			this.notifyDataSetChanged();
		}
	}


	@Override
	public int getCount() {
		return orderResultList.size();
	}


	@Override
	public Object getItem(int position) {
		return orderResultList.get(position) ;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.bank_item,null);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.layout = convertView.findViewById(R.id.layout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Case 1 and default pick the same drawable.
		switch (position) {
		case 0:
			holder.layout.setBackgroundResource(R.drawable.vp_item_bg_top);
			break;
		case 1:
			holder.layout.setBackgroundResource(R.drawable.vp_item_bg_center);
			break;

		default:
			holder.layout.setBackgroundResource(R.drawable.vp_item_bg_center);
			break;
		}
		// Runs after the switch so the bottom drawable replaces the top one on position 0 when
		// there is only one channel.
		if(position == last){
			holder.layout.setBackgroundResource(R.drawable.vp_item_bg_bottom);
		}
		// Concatenating with "" shows a null bank name as the text "null" instead of throwing.
		holder.text.setText(""+orderResultList.get(position).getBank_name());
		return convertView;
	}
	
	private class ViewHolder{
		TextView text;
		View layout;
	}
}
