/*
 * Holds an XListView that subclasses assign, plus a backFirstOne hook that does nothing here.
 */
package com.prisavia.jalsalia.newactivity;

import com.prisavia.jalsalia.view.XListView;

public class NewBaseView {
	
	protected XListView listView;
	
	public XListView getListView() {
		return listView;
	}

	public void backFirstOne(){};
}
