/*
 * Feeds a detail-screen list whose rows come from a list of item type codes. Once a bitmap manager
 * is set, it splices a run of bitmap rows in after the row of type 9. getCount recomputes the
 * block count and the type-9 position into fields that getItemViewType and getView then read, so
 * those rely on getCount having run since the last data change. Ordinary rows are built by the
 * item factory. Bitmap rows are sized to each block's aspect ratio and filled by the manager.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.detail.IDetailBitmapManager;
import com.prisavia.jalsalia.view.detail.DetailContentItemFactory;
import com.prisavia.jalsalia.view.detail.ProductResultWrapper;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;
import com.prisavia.jalsalia.view.interfaces.IDetailItemHolder;

import java.util.LinkedList;

public class DetailContentAdapter extends BaseAdapter implements IDetailBitmapManager.Consumer{
	
	/**
	 * Shared with the caller: the single result object backs every row, and itemsType holds one
	 * type code per non-bitmap row in display order.
	 */
	public static class DetailDataHolder {
		public ProductResultWrapper itemsData = null;
		public LinkedList<Integer> itemsType = new LinkedList<Integer>();
	}

	Context context;
	DetailDataHolder data;
	IDetailDataStatus status;
	IDetailBitmapManager bmpManager;
	ColorDrawable default_bitmap_bg;
	
	int bmpsize;
	/**
	 * Type codes 0 through 17 are in use, with 17 reserved for bitmap rows, so every code in
	 * itemsType must stay below this.
	 */
	private static final int MAX_TYPES=18;
	int bmpIndex;

	public DetailContentAdapter(Context context, DetailDataHolder data, IDetailDataStatus status) {
		this.context = context;
		this.data=data;
		this.status=status;
	}
	
	/**
	 * Must be called before getCount for bitmap rows to appear; it also builds the placeholder
	 * drawable shown while a block loads.
	 */
	public void setBmpManager(IDetailBitmapManager manager){
		this.bmpManager=manager;
		default_bitmap_bg = new ColorDrawable(context.getResources().getColor(R.color.detail_bitmap_bg));
	}

	public int getCount() {
		bmpsize= bmpManager!=null? bmpManager.getCount() : 0;
		// 9: item type that hosts the bitmap blocks
		bmpIndex = bmpManager!=null ? data.itemsType.indexOf(Integer.valueOf(9)) :-1;
		// Bitmap rows are added only when type 9 sits at index 1 or later. For itemsType [1, 9, 3]
		// with 2 blocks, bmpIndex is 1 and the count is 5.
		return data.itemsType.size()+(bmpIndex>0 ? bmpsize : 0);
	}

	public int getViewTypeCount() {
		return MAX_TYPES;
	}  
	
	public int getItemViewType(int position) {  
		if(bmpIndex>0){
			// Continuing the example, positions 2 and 3 are bitmap rows, and position 4 maps back
			// to itemsType.get(2), which is 3.
			if (position > bmpIndex && position <= bmpIndex+bmpsize) {
				// 17: bitmap block item type
				return 17;
			}else if(position > bmpIndex + bmpsize){//因为位图有动态的item，所以下标偏移了
				return data.itemsType.get(position - bmpsize);
			}
		}
		return  data.itemsType.get(position);
	}

	/**
	 * Every position returns the same whole result object; rows are told apart only by their type.
	 */
	public Object getItem(int position) {
		return  data.itemsData;
	}

	public long getItemId(int position) {
		return position;
	}


	private void loadBitmapToItem(final ImageView img, final int index) {
		if(bmpManager == null)
			return;
		// The placeholder is set first so a recycled view never shows the previous block's image,
		// and it stays if the manager cannot render yet.
		img.setImageDrawable(default_bitmap_bg);
		if (!bmpManager.isRenderable()) 
			return;
		bmpManager.loadBitmapForBlock(img, index, index);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bmpManager.showLargeImage(img, index);
			}
		});
	}

	private void ensureBmpLayoutParams(View root_convertView, View root_parent, int bmpIndex){
		int w= bmpManager.getBlockWidth(bmpIndex);
		int h= bmpManager.getBlockHeight(bmpIndex);
		// A positive height is scaled to the padded parent width, keeping the block's ratio: a
		// 400x300 block in a 1080-wide parent with 30px padding gets 1020/400*300 = 765. A zero
		// width or height falls back to 500 pixels tall.
		if(w!=0 && h!=0){
			if(h>0){
				int actual_w = root_parent.getWidth()-context.getResources().getDimensionPixelSize(R.dimen.detail_lr_padding)*2;
				h= (int)( actual_w*1.0f/w*h); w=root_parent.getWidth();
			}
		}else{
			h=500; w=root_parent.getWidth();
		}
		// Existing params are rewritten only when the measured height differs, so a row that is
		// already sized correctly is left alone.
		if(root_convertView.getLayoutParams()!=null){
			if(root_convertView.getHeight()!=h){
				root_convertView.getLayoutParams().width = w;
				root_convertView.getLayoutParams().height = h;				
			}
		}else{
			root_convertView.setLayoutParams(new AbsListView.LayoutParams(w, h));			
		}
	}
	
	public View getView(int position, View convertView, ViewGroup parent){
		// Block numbering starts at the row after the type-9 row, so block index = position -
		// (bmpIndex + 1).
		final int index=1+bmpIndex;//多加一个的缘故
		boolean isInBmp = bmpIndex>0 && position>bmpIndex && position<=bmpIndex+bmpsize;
		if(convertView==null){
			if(isInBmp){
				convertView = DetailContentItemFactory.makeBitmapItem(context, position-index);
				ensureBmpLayoutParams(convertView, parent, position-index);
				convertView.setBackgroundColor(Color.WHITE);
			}else{
				if(bmpIndex>0 && position>bmpIndex +bmpsize)
					position-=bmpsize;
				convertView = DetailContentItemFactory.makeItem(context, 
					data.itemsType.get(position), 
					data.itemsData, status, parent);
			
			}
		}else if(isInBmp){
			ensureBmpLayoutParams(convertView, parent, position-index);
		}
		// Non-bitmap views must carry the IDetailItemHolder tag set by the factory; bitmap views
		// must contain an ImageView with id image.
		if(!isInBmp)
			((IDetailItemHolder)convertView.getTag()).onAttached();
		else  
			loadBitmapToItem(  (ImageView)convertView.findViewById(R.id.image), position-index );
		return convertView;
	}

	@Override
	public void notifyDataReady() {
		notifyDataSetChanged();
	}
}
