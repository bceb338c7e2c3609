/*
 * Lists payment methods, each with its name, an icon and a selection background that is marked
 * when its pay id equals payType. The row with pay id -2 is the bank item: it shows the bank name
 * from mPayChannelResult when one is set, and it is marked for any of several bank-card pay types.
 * setPayType and setPayChannelResult only store values, so the caller must refresh the list for
 * them to show.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.PayChannelResult;
import com.ralvevo.jalsalia.manage.model.PayTypeResult;
import com.prisavia.jalsalia.R;

import java.util.ArrayList;

public class PayItemAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PayTypeResult> brandDateList;
	/**
	 * The currently chosen pay id, compared against each row's pay id when the row is bound.
	 */
	private int payType;

	public PayItemAdapter(Context context, ArrayList<PayTypeResult> brandDateList, int payType) {
		this.context = context;
		this.brandDateList = brandDateList;
		this.payType = payType;
	}

	@Override
	public int getCount() {
		return brandDateList.size();
	}

	@Override
	public Object getItem(int position) {
		return brandDateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * May be null; the -2 row then keeps its own payName.
	 */
	private PayChannelResult mPayChannelResult;
	
	public void setPayChannelResult(PayChannelResult payChannelResult){
		this.mPayChannelResult = payChannelResult;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewer viewer;
		if (convertView == null) {
			viewer = new Viewer();
			convertView = View.inflate(context, R.layout.vp_payment_item, null);
			viewer.imageView = (ImageView) convertView.findViewById(R.id.image);
			viewer.text = (TextView) convertView.findViewById(R.id.text);
			viewer.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(viewer);
		} else {
			viewer = (Viewer) convertView.getTag();
		}

		PayTypeResult payTypeResult = brandDateList.get(position);
		viewer.text.setText(payTypeResult.payName);
		// Default selection for every row; the -2 case below overrides it with its own rule.
		if (payType == payTypeResult.getPayId()) {
			viewer.imageView.setBackgroundResource(R.drawable.vp_pay_select_01);
		} else {
			viewer.imageView.setBackgroundResource(R.drawable.vp_pay_select_00);
		}
		
		// Only pay ids -2, 33, 50 and 118 set an icon here.
		switch (payTypeResult.getPayId()) {
			case -2: {
				viewer.icon.setImageResource(R.drawable.vp_pay_item_bank);
				if(mPayChannelResult!=null){
					viewer.text.setText(mPayChannelResult.getBank_name());
				}
				
				// bank-card payment types all mark the bank item as selected
				switch (payType) {
					// For example, payType 87 marks the -2 row as selected, while any other row is
					// marked only when its own pay id equals 87.
					case -2:
					case 86:
					case 87:
					case 89:
					case 91:
					case 92:
						viewer.imageView.setBackgroundResource(R.drawable.vp_pay_select_01);
						break;
					default:
						viewer.imageView.setBackgroundResource(R.drawable.vp_pay_select_00);
						break;
				}
				break;
			}
			case 33: {
				viewer.icon.setImageResource(R.drawable.vp_pay_item_zhi_app);
				break;
			}
			case 50: {
				viewer.icon.setImageResource(R.drawable.vp_pay_item_zhi_wap);
				break;
			}

			case 118: {
				viewer.icon.setImageResource(R.drawable.vp_pay_item_wx);
				break;
			}
			
		}
		return convertView;
	}
	
	
	/**
	 * Only stores the new id; rows change only when the caller refreshes the list, e.g. with
	 * notifyDataSetChanged.
	 */
	public void setPayType(int currentCheckId) {
		this.payType = currentCheckId;
	}

	/**
	 * Has no body, so calling it releases nothing.
	 */
	public void destory(){
	}

	private class Viewer {
		ImageView imageView;
		TextView text;
		ImageView icon;
	}

}
