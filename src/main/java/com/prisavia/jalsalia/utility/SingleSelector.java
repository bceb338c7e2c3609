/*
 * Tracks at most one selected position, with -1 meaning nothing is selected; setting a new
 * position replaces the old one, and reset clears it only if it matches.
 */
package com.prisavia.jalsalia.utility;

/**
 * 单选选择器
 */
public class SingleSelector implements Selector<Integer>{

	Integer mSelectedPos;

	public SingleSelector(){
		mSelectedPos = -1;
	}

	@Override
	public Integer getSelectedPos() {
		return mSelectedPos;
	}


	@Override
	public void setSelectPos(int pos) {
		mSelectedPos = pos;
	}

	@Override
	public void resetSelectPos(int pos) {
		// Compares by value, because pos is an int and the Integer is unboxed.
		if(mSelectedPos == pos){
			mSelectedPos = -1;
		}
	}

	@Override
	public boolean isSelected(int pos) {
		return mSelectedPos == pos;
	}

	@Override
	public boolean hasSelected() {
		return mSelectedPos != -1 ;
	}
}
