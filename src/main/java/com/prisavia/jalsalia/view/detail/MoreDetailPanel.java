/*
 * A detail-page panel that inflates a fixed layout and returns it from getView. It has no click
 * handling, and its init, close and attach/detach hooks add nothing beyond the base class.
 */
package com.prisavia.jalsalia.view.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;

public class MoreDetailPanel extends BaseDetailItemPanel {

   View panel;
	public MoreDetailPanel(Context context, ProductResultWrapper product,
			ViewGroup parent, IDetailDataStatus status) {
		super(context, product, parent, status);
		panel = LayoutInflater.from(context).inflate(R.layout.detail_more_panel, parent,false);
		panel.setTag(this);
		init();
	}
   private void init(){
   }
	@Override
	public View getView() {
		return panel;
	}

	@Override
	public void close() {

	}
	@Override
	public void onAttached() {
		super.onAttached();
	}
	@Override
	public void onDetached() {
		super.onDetached();
	}

}
