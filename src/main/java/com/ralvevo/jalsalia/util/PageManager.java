package com.ralvevo.jalsalia.util;

import com.prisavia.jalsalia.activity.purchase.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面管理: the pages of the main screen, in the order added; refreshPages has each show its data
 * again.
 */
public class PageManager {

	private final List<BaseView> pages = new ArrayList<BaseView>();

	public void addPage(BaseView page) {
		pages.add(page);
	}

	public void refreshPages() {
		for (BaseView page : pages) {
			if (page != null) {
				page.display(page.getClass().getName(), new Object[] { null });
			}
		}
	}
}
