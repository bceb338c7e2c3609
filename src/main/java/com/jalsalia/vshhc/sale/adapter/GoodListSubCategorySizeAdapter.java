/*
 * Drives a list of size checkboxes over a GoodListCacheBean. Row 0 is an all option, and the other
 * rows show sizes from nowSizeList in first-show mode or from sizeList. Picks collect in the
 * bean's selectedSize. Checking row 0 empties the selection and leaves first-show mode for good,
 * while checking a size unchecks row 0. Preselection from selectSizeList is guarded by
 * selectedSize itself, so a preselected size is not added twice. While first-show mode holds,
 * though, it is checked and added back whenever its row rebinds, even after the user unchecks it.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.sale.model.cachebean.GoodListCacheBean;

import java.util.ArrayList;

public class GoodListSubCategorySizeAdapter extends BaseAdapter{
	LayoutInflater mInflater = null;
	private Context mContext;
	private GoodListCacheBean goodListCacheBean = new GoodListCacheBean();
    public GoodListSubCategorySizeAdapter(Context context,GoodListCacheBean goodListCacheBean,boolean  isFirstShow) {
        super();
    	mContext = context;
        mInflater = LayoutInflater.from(context);
        this.isFirstShow = isFirstShow;
        this.goodListCacheBean = goodListCacheBean;
        // The constructor swaps in an empty selection list on the caller's bean, dropping earlier
        // picks.
        goodListCacheBean.selectedSize = new ArrayList<>();
    }
    boolean isFirstShow = true;
	@Override
	public int getCount() {
		// With eight sizes in sizeList and no nowSizeList, the count is 8, and row 0 shows the all
		// label in place of the first entry.
		if(isFirstShow&&goodListCacheBean.nowSizeList!=null&&goodListCacheBean.nowSizeList.size()>0){
			return goodListCacheBean.nowSizeList.size();
		}
		else if(goodListCacheBean.sizeList != null && goodListCacheBean.sizeList.size()>0){
			return goodListCacheBean.sizeList.size();
		}
		else{
			return 0;
		}
		
	}

	@Override
	public String getItem(int position) {
		if(isFirstShow&&goodListCacheBean.nowSizeList!=null&&position < goodListCacheBean.nowSizeList.size()){
			return goodListCacheBean.nowSizeList.get(position);
		}else{
			if( goodListCacheBean.sizeList != null && position < goodListCacheBean.sizeList.size()){
				return goodListCacheBean.sizeList.get(position);
			}else{
				// An empty string rather than null keeps the equals and contains calls in getView
				// working for positions past both lists.
				return "";
			}
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SizeViewHolder viewHoler;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_goodlist_sub_category_item, null);
            viewHoler = new SizeViewHolder(convertView);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (SizeViewHolder)convertView.getTag();
        } 
        if(position==0){
        	viewHoler.mBtnSize.setText("全部");
        	// The checkbox last bound to row 0 is kept. All listeners read that one box.
        	wholeView = viewHoler.mBtnSize;
        	// Row 0 starts checked only when nothing is selected and no first-show preselection is
        	// pending.
        	if( goodListCacheBean.selectedSize!=null&&goodListCacheBean.selectedSize.size()>0){
        		viewHoler.mBtnSize.setChecked(false);
        	}
        	else{
        		if(isFirstShow&&goodListCacheBean.selectSizeList!=null&&goodListCacheBean.selectSizeList.size()>0){
        			viewHoler.mBtnSize.setChecked(false);
    	        }
        		else{
            		viewHoler.mBtnSize.setChecked(true);
        			if(goodListCacheBean!=null&&goodListCacheBean.selectedSize!=null)goodListCacheBean.selectedSize.clear();
        		}
        	}
        	wholeView.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// The checkbox has already toggled when onClick runs, so only a click that
    				// checks row 0 clears the selection.
    				if(wholeView.isChecked()){
    					isFirstShow = false;
    					goodListCacheBean.selectedSize.clear();
    					notifyDataSetChanged();
    				}
    			}
    		});
        }else{
        	final String text = getItem(position);
        	viewHoler.mBtnSize.setText(text);
        	// Releases a recycled row-0 box so size clicks stop unchecking it.
        	if(wholeView==viewHoler.mBtnSize){
        		wholeView = null;
        	}
        	// Each row is checked exactly when its size is in the selection.
        	viewHoler.mBtnSize.setChecked(goodListCacheBean.selectedSize!=null&&goodListCacheBean.selectedSize.contains(text));
        	// On first show, sizes listed in selectSizeList are checked and added to
        	// selectedSize unless it already holds them. This runs on every bind.
        	if(isFirstShow&&goodListCacheBean.selectSizeList!=null&&goodListCacheBean.selectSizeList.size()>0){
        		int selected = goodListCacheBean.selectSizeList.size();
        		for (int i = 0; i < selected; i++) {
        			if(text.equals(goodListCacheBean.selectSizeList.get(i))){
        				viewHoler.mBtnSize.setChecked(true);
        				if(!goodListCacheBean.selectedSize.contains(text))goodListCacheBean.selectedSize.add(text);
        			}
        		}
	        }
        	viewHoler.mBtnSize.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Unchecking row 0 and rebinding keeps the all option and individual sizes
    				// from showing checked together.
    				if(wholeView!=null&&wholeView.isChecked()){
        				wholeView.setChecked(false);
        				notifyDataSetChanged();
        			}
    				
    				CheckBox btn = (CheckBox)v;
    				if(btn.isChecked()){
    					// text is the size captured when this row was bound.
    					goodListCacheBean.selectedSize.add(text);
    				}
    				else{
    					// remove drops only the first equal entry.
    					goodListCacheBean.selectedSize.remove(text);
    				}
    			}
    		});
        }
        return convertView;
	}
   public class SizeViewHolder {
		    private CheckBox mBtnSize;
	        public SizeViewHolder(View view) {
	        	mBtnSize = (CheckBox) view.findViewById(R.id.btn_adpter_sub);

	        }
	    }
   /**
    * Checkbox of row 0, set on each bind of row 0 and cleared when reused for a size row.
    */
   CheckBox wholeView;
}
