/*
 * An abstract controller for a sort-menu popup anchored under a header bar. The constructor takes
 * four views in a fixed order and loads the sort labels. showSortDialog restyles the header as
 * active, builds the popup on its first call, and then toggles it shown or hidden. Picking a row
 * logs the event, writes the chosen label into the sort text, calls the subclass hook
 * onSortItemClick and dismisses the popup. Every dismissal calls onSortDismissListener and
 * restores the overlay and the text colour.
 */
package com.ralvevo.jalsalia.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.adapter.purchase.PurchaseSortAdapter;
import com.prisavia.jalsalia.R;

public abstract class SortPopupWindow {
	private PopupWindow sortPopupWindow;
	private ListView sortListView;
	private View v_transparent;
	ImageView sort_arrow_view;
	private Context mContext;
	private View layout_top;
	private TextView tv_sort;
	protected String[] sortstr;
	/**
	 * Expects at least four views in this order: header layout, arrow ImageView, sort TextView and
	 * overlay view. Fewer views throw on indexing, and wrong types throw on the cast.
	 */
	public SortPopupWindow(Context context,View ...view) {
		mContext=context;
		layout_top=view[0];
		sort_arrow_view = (ImageView)view[1];
		tv_sort = (TextView)view[2];
		v_transparent = view[3];
		// Row positions index this array, so the adapter's rows must line up with it.
		sortstr=context.getResources().getStringArray(R.array.sortcategory);
	}
	public void showSortDialog() {
	    tv_sort.setTextColor(Color.rgb(255, 255, 255));
	    v_transparent.setVisibility(View.VISIBLE);
	    layout_top.setBackgroundResource(R.color.purchase_list_cate_bg);
	    sort_arrow_view.setImageResource(R.drawable.vp_icon_arrow_down_pressed);
	    Drawable drawable = mContext.getResources().getDrawable(R.drawable.vp_btn_sort_down);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_sort.setCompoundDrawables(drawable, null, null, null);	 

        // The popup, list, adapter and listeners are built only once, and the adapter gets the
        // sort text as it stands at this first call.
        if (sortPopupWindow == null) {
			
			LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View classify_popunwindwow =mLayoutInflater.inflate(R.layout.vp_sort_group, null);
			int width=BaseApplication.screenWidth/2;
			sortPopupWindow = new PopupWindow(classify_popunwindwow, width, ViewGroup.LayoutParams.WRAP_CONTENT);// 创建PopupWindow实例
			// The background drawable together with outside touch lets a tap outside the popup
			// dismiss it.
			sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			sortPopupWindow.setFocusable(true);
			sortPopupWindow.setTouchable(true);
			sortPopupWindow.setOutsideTouchable(true);
			sortPopupWindow.update();

			sortListView = (ListView) classify_popunwindwow
					.findViewById(R.id.lv_sortlist);
			sortListView.setAdapter(new PurchaseSortAdapter(mContext,tv_sort.getText().toString()));

			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long arg3) {
					// Positions are logged one-based, so the first row is logged as 1.
					CpEvent.trig("active_tuan_list_sort", Integer.valueOf(position+1));
					tv_sort.setText(sortstr[position]);
					onSortItemClick(view, position);
					sortPopupWindow.dismiss();
				}
			});

			sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							onSortDismissListener();
							v_transparent.setVisibility(View.GONE);
							tv_sort.setTextColor(Color.rgb(49, 49, 49));
						}
					});

		}
        // A second call while the popup is open closes it, although the active header styling
        // above is still applied first.
        if (sortPopupWindow.isShowing()) {
        	sortPopupWindow.dismiss();
            v_transparent.setVisibility(View.GONE);
            tv_sort.setTextColor(Color.rgb(49, 49, 49));
        }else{
     
            setPopLocation();
        }
		
	}
	public void setPopLocation(){
	    CpEvent.trig("active_tuan_product_classify_all");
        // If the popup was never built, the null access is caught here as well, so nothing is
        // shown.
        try{
        sortPopupWindow.showAsDropDown(layout_top);
        }catch(Exception e){
            
        }
    }
	public abstract void onSortItemClick(View view, int position) ;
	
	public abstract void onSortDismissListener();
	
}
