package com.ralvevo.jalsalia.view.adapter;

/**
 * The "add to bag" button of a product row was clicked.
 */
public interface OnAddToBagClickListener {

	void onAddToBagClick(int position);
}
