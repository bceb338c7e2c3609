/*
 * Lists the goods chosen for return. Each row pairs a ReturnGoodList with an optional ReturnReason
 * and shows name, brand, size and amount, price, image and a checkbox. The checkbox reflects
 * whether a reason is set, and its tag holds the row position so the listener given to
 * setCheckListener can find the row. Binding changes the checkbox through checkIgnore, so setting
 * the state of a recycled row does not fire that listener.
 */
package com.prisavia.jalsalia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.newactivity.NewReturnActivity;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.manage.model.RetrunView;
import com.jalsalia.sdk.middleware.model.ReturnGoodList;
import com.jalsalia.sdk.middleware.model.ReturnReason;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货商品
 */
public class RetrunAdapter extends BaseAdapter {
	private List<NewReturnActivity.Product_Reason_Info> good_reason_List = new ArrayList<NewReturnActivity.Product_Reason_Info>();
	
	/**
	 * Takes effect on rows as they are next bound, since checkIgnore attaches the listener during
	 * getView.
	 */
	public void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
		mListener = listener;
	}
	private CompoundButton.OnCheckedChangeListener mListener;
    private Context context;
    private String size_num_formal;
	public RetrunAdapter( Context context) {
		this.context    = context;
		this.size_num_formal = this.context.getString(R.string.size_num_formal);
	}
	
	/**
	 * A null argument keeps the current list, and a non-null list is held by reference rather than
	 * copied. The list is refreshed in both cases.
	 */
	public void setList(List<NewReturnActivity.Product_Reason_Info> returnGoodList) {
		if (returnGoodList != null){
		 good_reason_List = returnGoodList;
		}
		notifyDataSetChanged();
		}

	@Override
	public int getCount() {
		return good_reason_List.size();
	}

	@Override
	public Object getItem(int position) {
		return good_reason_List.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Detaching the listener first keeps the setChecked call from reaching mListener; for example,
	 * binding row 3 as checked is not reported as a user toggle.
	 */
	public void checkIgnore(CompoundButton cb, boolean ischeck) {
		cb.setOnCheckedChangeListener(null);
		cb.setChecked(ischeck);
		cb.setOnCheckedChangeListener(mListener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RetrunView returnView = new RetrunView();
		if(convertView == null){
			convertView = View.inflate(context, R.layout.new_return_product_item,null);
			returnView.name = (TextView) convertView.findViewById(R.id.name);
			returnView.brand = (TextView) convertView.findViewById(R.id.brand);
			returnView.price = (TextView) convertView.findViewById(R.id.account_pre_price);
			returnView.sku_num = (TextView) convertView.findViewById(R.id.account_pre_size);
			returnView.reason = (TextView) convertView.findViewById(R.id.reason);
			returnView.img = (ImageView) convertView.findViewById(R.id.img);
			returnView.returnSelect = (CheckBox) convertView.findViewById(R.id.returnSelect);
			convertView.setTag(returnView);
		}else{
			returnView = (RetrunView) convertView.getTag();
		}
		ReturnGoodList return_good = good_reason_List.get(position).good;
		returnView.name.setText(return_good.getName()+"");
		returnView.brand.setText("["+return_good.getBrand_name()+"]");
		// The amount must parse as an int; a non-numeric string throws NumberFormatException here.
		returnView.sku_num.setText(String.format(size_num_formal, return_good.getSize_name(), Integer.parseInt(return_good.getAmount())));
		returnView.price.setText("¥ " + return_good.getPrice());
		returnView.returnSelect.setTag(position);
		AQuery aq = new AQuery(convertView).id(returnView.img);
		Utils.loadImage( aq, context, return_good.getSmall_image(), R.drawable.product_default);
		
		ReturnReason reason = good_reason_List.get(position).reason;
		// A row is checked exactly when a reason is present; without a reason, both the reason
		// text and the box are cleared.
		if ( null ==  reason) {
			returnView.reason.setText("");
			checkIgnore(returnView.returnSelect, false);
		}
		else {
			returnView.reason.setText("退货原因：" + reason.getReason());
			checkIgnore(returnView.returnSelect, true);
		}
	
		return convertView;
	}
}
