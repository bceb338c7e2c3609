package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;

import java.util.Arrays;

/**
 * 日历页的标题菜单: home, account, brand dates, cart, more (in the order the menu's click
 * listeners number them).
 */
public class MenuAdapter extends CategoryAdapter {

	private static final String[] MENUS = { "首页", "我的账户", "品牌日历", "购物车", "更多" };

	public MenuAdapter(Context context) {
		super(context, Arrays.asList(MENUS));
	}
}
