/*
 * Keeps any number of selected positions in a SparseBooleanArray. setSelectPos adds a key with
 * true and resetSelectPos removes it, so only true entries are ever stored. getSelectedPos
 * rebuilds the list of selected positions, in ascending order, on each call.
 */
package com.prisavia.jalsalia.utility;

import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选选择器
 */
public class MultiSelector implements Selector<List<Integer>>{

	SparseBooleanArray mSelectedPos;

	public MultiSelector(){
		mSelectedPos = new SparseBooleanArray();
	}

	@Override
	public List<Integer> getSelectedPos() {
		List<Integer> pos = new ArrayList<>();
		int count = mSelectedPos.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				int key = mSelectedPos.keyAt(i);
				if (mSelectedPos.get(key,false)) {
					pos.add(key);
				}
			}
		}
		return pos;
	}


	@Override
	public void setSelectPos(int pos) {
		mSelectedPos.put(pos, true);
	}

	@Override
	public void resetSelectPos(int pos) {
		if(mSelectedPos.get(pos,false)){
			mSelectedPos.delete(pos);
		}
	}

	@Override
	public boolean isSelected(int pos) {
		return mSelectedPos.get(pos,false);
	}

	@Override
	public boolean hasSelected() {
		return getSelectedPos().size() > 0 ;
	}
}
