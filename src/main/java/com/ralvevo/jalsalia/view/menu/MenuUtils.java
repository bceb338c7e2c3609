/*
 * Builds the fixed list of six entries that MenuView shows in its grid. The ids 1 to 6 are what
 * OnItemMenuClickListener receives. The order in the list is the order in the grid, so a click's
 * position maps back to an entry by index.
 */
package com.ralvevo.jalsalia.view.menu;

import com.prisavia.jalsalia.R;

import java.util.ArrayList;
import java.util.List;

public class MenuUtils {
	public static final int MENU_HOME = 1;
	public static final int MENU_ACCOUNT = 2;
	public static final int MENU_BAG = 3;
	public static final int MENU_DATE = 4;
	public static final int MENU_MORE = 5;
	public static final int MENU_EXIT = 6;
	
	/**
	 * Returns a new list on each call, so callers may change it freely; every entry starts with
	 * ishide false.
	 */
	public static List<MenuInfo> getMenuList(){
		List<MenuInfo> list = new ArrayList<MenuInfo>();
		list.add(new MenuInfo(MENU_HOME,R.drawable.menu_fcous_home,false));
		list.add(new MenuInfo(MENU_ACCOUNT,R.drawable.menu_fcous_account,false));
		list.add(new MenuInfo(MENU_BAG,R.drawable.menu_fcous_bag,false));
		list.add(new MenuInfo(MENU_DATE,R.drawable.menu_fcous_dateof,false));
		list.add(new MenuInfo(MENU_MORE,R.drawable.menu_fcous_more,false));
		list.add(new MenuInfo(MENU_EXIT,R.drawable.menu_fcous_exit,false));
		return list;
	}
}
