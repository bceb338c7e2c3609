/*
 * Drives a list of size checkboxes. Row 0 is an all option. The other rows show sizes from the
 * cache bean: nowSizeList while first-show mode holds and that list is non-empty, otherwise
 * sizeList. Picks collect in the bean's selectedSize list, which the caller shares with this
 * adapter. Checking row 0 empties the selection, leaves first-show mode and rebinds, while
 * checking a size unchecks row 0. In first-show mode, sizes named in selectSizeList are
 * preselected, and seededSizes makes sure each one is added at most once.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.sale.model.cachebean.GoodCategoryListCacheBean;

import java.util.ArrayList;

public class CategoryListSizeAdapter extends BaseAdapter{
	LayoutInflater mInflater = null;
	private Context mContext;
	private GoodCategoryListCacheBean goodListCacheBean = new GoodCategoryListCacheBean();
    public CategoryListSizeAdapter(Context context,GoodCategoryListCacheBean goodListCacheBean,boolean  isFirstShow) {
        super();
    	mContext = context;
        mInflater = LayoutInflater.from(context);
        this.isFirstShow = isFirstShow;
        this.goodListCacheBean = goodListCacheBean;
        // Each new adapter replaces the bean's selection with an empty list, so earlier picks held
        // in that bean are dropped.
        goodListCacheBean.selectedSize = new ArrayList<>();
    }
    /**
     * Once false it stays false, so count and items come from sizeList and no preselection runs.
     */
    boolean isFirstShow = true;
	@Override
	public int getCount() {
		// For example, in first-show mode with five entries in nowSizeList the count is 5, and an
		// empty nowSizeList falls through to sizeList. Row 0 takes the all label in place of the
		// list's first entry.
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
		// In first-show mode, a position past nowSizeList falls through to sizeList at the same
		// index; past both lists it yields null.
		if(isFirstShow&&goodListCacheBean.nowSizeList!=null&&position < goodListCacheBean.nowSizeList.size()){
			return goodListCacheBean.nowSizeList.get(position);
		}else{
			if( goodListCacheBean.sizeList != null && position < goodListCacheBean.sizeList.size()){
				return goodListCacheBean.sizeList.get(position);
			}else{
				return null;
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
        	// The checkbox most recently bound to row 0 is kept. The listeners below always read
        	// that one box.
        	wholeView = viewHoler.mBtnSize;
        	// Row 0 starts checked only when nothing is selected and no preselection is pending in
        	// first-show mode.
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
    				// The checkbox toggles before onClick runs, so this reads the new state;
    				// unchecking row 0 changes nothing.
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
        	// A recycled row-0 box that now shows a size is released, so size clicks no longer
        	// uncheck it.
        	if(wholeView==viewHoler.mBtnSize) wholeView = null;
        	// Each row is checked exactly when its size is in the selection.
        	viewHoler.mBtnSize.setChecked(goodListCacheBean.selectedSize!=null&&goodListCacheBean.selectedSize.contains(text));
        	// On first show, sizes found in selectSizeList are checked and appended to
        	// selectedSize the first time their row is bound.
        	if(isFirstShow&&goodListCacheBean.selectSizeList!=null&&goodListCacheBean.selectSizeList.size()>0){
        		int selected = goodListCacheBean.selectSizeList.size();
        		for (int i = 0; i < selected; i++) {
        			if(text.equals(goodListCacheBean.selectSizeList.get(i))&&!seededSizes.contains(text)){
        				seededSizes.add(text);
        				viewHoler.mBtnSize.setChecked(true);
        				goodListCacheBean.selectedSize.add(getItem(position));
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
    					goodListCacheBean.selectedSize.add(getItem(position));
    				}
    				else{
    					// remove takes out the first equal string only.
    					goodListCacheBean.selectedSize.remove(getItem(position));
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
    * Checkbox of row 0, set on each bind of row 0 and null while that box shows another row.
    */
   CheckBox wholeView;
   /**
    * Holds the sizes already preselected and is never cleared, so a size the user unchecks is not
    * preselected again when its row rebinds.
    */
   private final ArrayList<String> seededSizes = new ArrayList<>();
}
