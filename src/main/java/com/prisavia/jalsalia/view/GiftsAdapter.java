/*
 * Shows one gift card, a GiftsListResult, as a single list row inflated from the giftitem layout.
 * setList stores the card and refreshes. In cart mode, set through setFormWhere, each refresh
 * looks for the card's favourable_id in the id list of NewCartGiftsActivity.mGiftBean to decide
 * the checked state. getView then shows the checkbox and an overlay that marks unusable cards.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.NewCartGiftsActivity;
import com.prisavia.jalsalia.model.GiftBean;
import com.jalsalia.sdk.middleware.model.GiftsListResult;

import java.util.List;

public class GiftsAdapter extends BaseAdapter {
	/**
	 * 1.绘制一行cell
	 * 2.控制是否显示优惠券前边的checkbox，个人中心优惠券列表不显示，提交订单使用优惠券显示
	 */
	private Context context;
	/**
	 * Intrinsic pixel size of the account_pic_giftcard drawable, read once in the constructor.
	 */
	private int height , width  ;
	private float density ;
	/**
	 * Recomputed only by notifyDataSetChanged in cart mode; otherwise it keeps whatever setChecked
	 * last set.
	 */
	private boolean mIsChecked = false ; //是否显示为已经选中
	private GiftsListResult giftsResultList ;
	private boolean mIsCart = false;
	
	public void setChecked(boolean isChecked) {
		mIsChecked = isChecked ;
	}
	
	public boolean getChecked() {
		return mIsChecked ;
	}
	
	public void setFormWhere(boolean isCart){
		mIsCart = isCart;
	}
	
	
	public GiftsAdapter(Context iContext) {
		context = iContext;
		Drawable allproductIcon = context.getResources().getDrawable(R.drawable.account_pic_giftcard);
		height = allproductIcon.getIntrinsicHeight();
		width =  allproductIcon.getIntrinsicWidth();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
	}

	public void setList(GiftsListResult iGiftsResultList){
		giftsResultList = iGiftsResultList ;
		notifyDataSetChanged();
	}
	
	/**
	 * 根据本地缓存中记录的已选优惠券ID列表，判断当前优惠券是否处于选中状态
	 * 
	 * @param iFavourableId 当前列表需要要显示的优惠券的ID标志
	 * @param iGiftBean   本地缓存的数据结构
	 * @return   当前列表的优惠券ID，是否处于选中状态，如果存在返回true，不存在返回false
	 */
	private boolean getButtonState(String iFavourableId , GiftBean iGiftBean){
		List<String>  ids = null ;
		// Returns false when the bean is null or its id list is null or empty; otherwise it scans
		// with equals, so a null iFavourableId matches nothing.
		if(iGiftBean != null  &&  iGiftBean.ids!=null && iGiftBean.ids.size()>0){ 
			ids = iGiftBean.ids;
			for(int i = 0 ; i < ids.size() ; i++){
				if(ids.get(i).equals(iFavourableId))
					return true;
			}
		} 
		return false;
	}

	@Override
	public void notifyDataSetChanged() {
		// Call setFormWhere(true) before setList so the refresh that setList triggers already
		// computes the checked state.
		if(mIsCart){
			GiftBean iGeftBean = NewCartGiftsActivity.mGiftBean ;
			if(giftsResultList!=null)
				setChecked(getButtonState(giftsResultList.favourable_id, iGeftBean));
		}
		super.notifyDataSetChanged();
	}
	
	public int getCount() {
		// Always one row whatever the data; getView reads giftsResultList directly, so setList
		// must supply a non-null card before the list draws.
		return 1;
	}

	public Object getItem(int arg0) {
		return giftsResultList;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder = new Holder();
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.giftitem, null);
			holder.favourable_id = (TextView) convertView.findViewById(R.id.favourable_id);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.stop_time = (TextView) convertView.findViewById(R.id.stop_time);
			holder.notpay = (TextView) convertView.findViewById(R.id.notpay);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			holder.usable_bg = convertView.findViewById(R.id.usable_bg) ;
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.group = convertView.findViewById(R.id.group);
		// String concatenation renders each field as text, so a null field appears as null.
		holder.favourable_id.setText(""+giftsResultList.favourable_id);
		holder.money.setText(""+giftsResultList.money);
		holder.stop_time.setText(""+giftsResultList.stop_time);
		holder.notpay.setText(""+giftsResultList.notpay);
		// Outside cart mode, the checkbox and overlay keep the visibility set by the layout or by
		// a recycled row.
		if(mIsCart){
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(mIsChecked);
			holder.usable_bg.setVisibility(giftsResultList.isUsable? View.GONE : View.VISIBLE);
		}
		return convertView;
	}

	public static class Holder{
		TextView favourable_id;
		TextView money;
		TextView stop_time;
		TextView notpay;
		public CheckBox checkBox;
		public View usable_bg; //是否可用状态 ，默认显示为可用
		View group;
	}
}
