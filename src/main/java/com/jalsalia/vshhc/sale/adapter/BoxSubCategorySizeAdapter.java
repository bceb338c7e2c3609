/*
 * Shows a list of size CheckBoxes in which position 0 acts as a select-everything option and every
 * other position toggles one size in the caller's selection list. The adapter changes
 * mSelectedList directly with add, remove and clear, so the caller reads the result from that same
 * list. The position-0 box is checked whenever the selection is empty, and checking it clears the
 * selection and redraws. While isFirstShow is true, size rows restore their checked state from the
 * selection. Once the position-0 box clears the selection, isFirstShow turns false, and rows are
 * only forced unchecked when the selection is empty.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.synerel.sdk.session.common.utils.Utils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;

import java.util.List;

public class BoxSubCategorySizeAdapter extends BaseAdapter{

    private Context mContext;
    private List<String> mAllSizeList;
    LayoutInflater mInflater = null ;
    private List<String> mSelectedList;
    /**
     * While true, getView checks each size row whose text equals an entry of mSelectedList; the
     * position-0 click listener sets it to false for good.
     */
    boolean isFirstShow = true ;
    /**
     * Read and unchecked by every size row's click listener, so position 0 must have been bound
     * before a size row is tapped.
     */
    CheckBox wholeView;

    public BoxSubCategorySizeAdapter(Context context, List<String> sizes, List<String> mSelectedList, boolean isFirstShow) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.isFirstShow = isFirstShow;
    	this.mAllSizeList = sizes;
    	this.mSelectedList = mSelectedList;
    }
    
    @Override
    public int getCount() {
        return mAllSizeList == null ? 0 : mAllSizeList.size();
    }

    @Override
    public String getItem(int position) {
        return mAllSizeList == null ? null : mAllSizeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	SizeViewHolder viewHoler;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_goodlist_sub_category_item, null);
			viewHoler = new SizeViewHolder(convertView);
			convertView.setTag(viewHoler);  
		} else {  
			viewHoler = (SizeViewHolder) convertView.getTag();  
		}
		// Position 0 shows a fixed label in place of mAllSizeList.get(0), so the first string of
		// the size list is never shown as text.
		if(position == 0){
			viewHoler.mBtnSize.setText("全部");
			
			// The CheckBox currently bound at position 0 is kept; later binds replace it.
			wholeView = viewHoler.mBtnSize;
			
			// The box is checked exactly when nothing is selected; a null list and an empty list
			// both leave it checked.
			if(mSelectedList != null && mSelectedList.size() > 0){
				viewHoler.mBtnSize.setChecked(false);
			}else {
				viewHoler.mBtnSize.setChecked(true);
			}
			
			wholeView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only a tap that leaves the box checked has an effect; tapping it to
					// unchecked leaves the selection unchanged.
					if(wholeView.isChecked()){
						isFirstShow = false;
						mSelectedList.clear();
						notifyDataSetChanged();
					}
				}
			});
		}else {
			final String item = getItem(position);
			viewHoler.mBtnSize.setText(item);
			// With an empty selection every size row is drawn unchecked, so none appears checked
			// next to the position-0 box.
			if(mSelectedList == null || mSelectedList.size() == 0){
				viewHoler.mBtnSize.setChecked(false);
			}
			// Restores the saved state, e.g. a selection of ["M"] checks only the row whose text
			// equals "M"; every other row is first set unchecked.
			if(isFirstShow){
				if(mSelectedList != null && mSelectedList.size() > 0){
					viewHoler.mBtnSize.setChecked(false);
					int size = mSelectedList.size();
					for (int i = 0; i < size; i++) {
						if(item.equals(mSelectedList.get(i))){
							viewHoler.mBtnSize.setChecked(true);
						}
					}
				}
			}
			viewHoler.mBtnSize.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(wholeView.isChecked()){
						wholeView.setChecked(false);
						notifyDataSetChanged();
					}
					
					// The CheckBox has already toggled itself by the time onClick runs, so its new
					// state chooses add or remove; remove drops only the first equal entry.
					if(((CheckBox)v).isChecked()){
						mSelectedList.add(item);
					}else {
						mSelectedList.remove(item);
					}
				}
			});
		}
        return convertView;
    }

    /**
     * Holds the row's CheckBox and sets a 10dp left padding once, when the row is inflated.
     */
    public class SizeViewHolder {
		private CheckBox mBtnSize;
		public SizeViewHolder(View itemView) {
			int padding = Utils.dp2px(FlowerApplication.getAppContext(), 10);
			itemView.setPadding(padding, 0, 0, 0);
			mBtnSize = (CheckBox) itemView.findViewById(R.id.btn_adpter_sub);
		}
    	
    }

}
