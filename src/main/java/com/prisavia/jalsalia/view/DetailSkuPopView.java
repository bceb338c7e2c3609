/*
 * Shows a popup over a tapped size option with a low-stock note, that size's row of the size chart
 * in a horizontal list, or both. initData turns the chart into per-size arrays of
 * column-title/value pairs. init builds the popup only when there is a chart or a stock array, and
 * show fills and sizes it for one size index. The height is built from a base plus the text and
 * table heights. The width is two thirds of the screen with a chart, or 80 dp without.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.middleware.model.GoodsSizeTableResult;

/**
 * 1， 分尺码
 * 2， 分尺码库存
 */
public class DetailSkuPopView {
	
	/**
	 * Remaining stock for each size index; show reads it with its size argument.
	 */
	int[] leaving;
	GoodsSizeTableResult result;
	SizeTableItem[][] allSizeTableItems;
	PopupWindow pop;
	int width;
	int height;
	int baseHeight;
	int sizeTableHeight;
	HorizontalListView info;
	TextView title;
	Context context;
	View anchor;
	View line;
	int textHeight;
	/**
	 * Set on dismiss and cleared 100 ms later. A show on the same anchor in that window is
	 * swallowed, so tapping the anchor while the popup is open only closes it.
	 */
	boolean dismissByCurrentClick = false;
	private int tipsLimit;
	boolean hasSizeTableData = false;
	
	public DetailSkuPopView(Context context, GoodsSizeTableResult result, int[] leaving, String sn){
		this.result = result;
		this.context = context;
		this.leaving = leaving;
		if(result != null && result.content != null){
			hasSizeTableData = true;
			initData();
		}
		init();
	}
	
	public void setUV(String sn){
	}
	
	/**
	 * Builds the popup lazily if stock data arrives before any chart.
	 */
	public void setLeaving(int[] leaving){
		this.leaving = leaving;
		if(pop == null)init();
	}
	
	public void setSizeTableInfo(GoodsSizeTableResult result){
		this.result = result;
		if(result != null && result.content != null){
			hasSizeTableData = true;
			initData();
			// An existing popup gets a fresh adapter instead of being rebuilt.
			if(pop == null)init();
			else initSizeTable();
		}
	}
	
	public void setLeavingTipsLimit(int tipsLimit){
		this.tipsLimit = tipsLimit;
	}
	
	public void show(int size, View v){
		if(anchor == v && dismissByCurrentClick){
			dismissByCurrentClick = false;
			return;
		}
		anchor = v;
		if(pop == null){
			init();
			// init leaves pop null when there is neither a chart nor stock data.
			if(pop == null)return;
		}else if(pop.isShowing()){
			pop.dismiss();
		}
		boolean needToShow = false;
		height = baseHeight;
		String leavingStatusLeft = null;
		// The tip appears only when stock is strictly between 0 and tipsLimit; while tipsLimit is
		// 0 it never appears.
		if(leaving != null && leaving[size] < this.tipsLimit && leaving[size] > 0){
			leavingStatusLeft = String.format(context.getString(R.string.sku_left_tips_format), leaving[size]);
			needToShow = true;
		}
		
		if(leavingStatusLeft != null){
			title.setVisibility(View.VISIBLE);
			if(hasSizeTableData){
				line.setVisibility(View.VISIBLE);
			}
			title.setText(leavingStatusLeft);
			// With both the tip and a chart, the height becomes 16 + 25 + 50 = 91 dp.
			height += textHeight; 
		}else {
			title.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		
		if(hasSizeTableData){
			SizeTableAdapter a = (SizeTableAdapter) info.getAdapter();
			// The size index must be below the number of chart rows minus the title row.
			a.setData(allSizeTableItems[size]);
			a.notifyDataSetChanged();
			info.scrollTo(0);
			info.setVisibility(View.VISIBLE);
			needToShow = true;
			height += sizeTableHeight;
			// For example, a 1080 px screen gives 720 px.
			width = 2 * BaseApplication.screenWidth / 3;
			pop.setWidth(width);
		}else{
			info.setVisibility(View.GONE);
			width = Utils.dip2px(context, 80);
			pop.setWidth(width);
		}
		
		// With no tip and no chart, nothing is shown.
		if(needToShow){
			anchor = v;
			showNow();
		}
	}

	private void showNow() {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);             
		if(pop.getHeight() != height)pop.setHeight(height);
		// The popup's bottom edge lands a third of the way down the anchor, so it overlaps the
		// anchor's top.
		pop.showAtLocation(anchor, Gravity.TOP, 0, location[1] - height  + anchor.getHeight() / 3);
	}

	private void initSizeTable() {
		boolean needShowInfo = info.getVisibility() == View.VISIBLE;
		info.setAdapter(new SizeTableAdapter(context));
		// Adds 50 dp only when the list was hidden; show later recomputes height from baseHeight.
		height += needShowInfo ? 0: Utils.dip2px(context, 50);
	}
	
	private void init(){
		// Needs a chart or a stock array; otherwise there is nothing to display.
		if(!hasSizeTableData && leaving == null)return;
		View contentView = View.inflate(context, R.layout.detail_size_table, null);
		
        pop = new PopupWindow(contentView);  
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				dismissByCurrentClick = true;
				info.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissByCurrentClick = false;												
					}
				}, 100);
			}
		});
        info = (HorizontalListView) contentView.findViewById(R.id.info);               
        line = contentView.findViewById(R.id.line);

        // Sets a 16 dp base, one 25 dp line for the tip, and two lines (50 dp) for the chart.
        baseHeight = height = Utils.dip2px(context, 16);
        
        textHeight = Utils.dip2px(context, 25);
        sizeTableHeight = 2 * textHeight;
        
        if(hasSizeTableData){
        	initSizeTable();        	
        } else {
        	info.setVisibility(View.GONE);
        	line.setVisibility(View.GONE);
        }
        
        title = (TextView) contentView.findViewById(R.id.title);
        if(leaving != null){
        	title.setVisibility(View.VISIBLE);
        }else{
        	title.setVisibility(View.GONE);
        	line.setVisibility(View.GONE);
        }
        
        View close = contentView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
        pop.setHeight(height);
        pop.setContentView(contentView);
        pop.setBackgroundDrawable(new BitmapDrawable());     //不加这句点击外面小时无法响应
        pop.setOutsideTouchable(true); 
	}

	private void initData() {
		// Row 0 holds the column titles, and each later row becomes one size's pairs. For example,
		// 3 rows by 4 columns gives 2 sizes of 4 pairs each. An empty content array throws at
		// data[0].
		String[][] data = result.content;
		int row = data.length;
		int column = data[0].length;
		String[] columTitles = data[0];
		allSizeTableItems = new SizeTableItem[row - 1][column];
		for(int i = 0; i < row - 1; ++i){
			for(int n = 0; n < column; ++n){
				SizeTableItem a = new SizeTableItem();
				a.title = columTitles[n];
				a.info = data[i + 1][n];
				allSizeTableItems[i][n] = a;
			}
		}
	}
	
	/**
	 * Clears pop, so the next show or setLeaving builds a new popup.
	 */
	public void dismiss(){
		if(pop != null){
			if(pop.isShowing())pop.dismiss();
			pop = null;
		}
	}
	
	static class SizeTableItem{
		public String info;
		public String title;
	}
	static class SizeTableAdapter extends BaseAdapter{
		Context context;
		SizeTableItem[] dataToShow;
		
		public SizeTableAdapter(Context context) {
			super();
			this.context = context;
		}

		public void setData(SizeTableItem[] item){
			this.dataToShow = item;
		}

		@Override
		public int getCount() {
			// Reports zero items until setData supplies a row.
			return dataToShow != null ? dataToShow.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a cell and caches its two text views in a holder only for new cells;
			// recycled cells reuse the holder.
			if(convertView == null){
				convertView = View.inflate(context, R.layout.size_table_item, null);
				ViewHolder vh = new ViewHolder();
				vh.title = (TextView) convertView.findViewById(R.id.title);
				vh.info = (TextView) convertView.findViewById(R.id.info);
				convertView.setTag(vh);
			}
			ViewHolder vh = (ViewHolder) convertView.getTag();
			vh.title.setText(dataToShow[position].title);
			vh.info.setText(dataToShow[position].info);
			return convertView;
		}
		
	}
	
	static class ViewHolder{
		TextView title;
		TextView info;
	}

	
}
