/*
 * Shows the MenuUtils entries as a grid inside a PopupWindow anchored to the bottom of the screen.
 * Tapping an entry passes its menuId to the registered OnItemMenuClickListener and then closes the
 * popup. The MENU key closes the popup while it is showing. The grid's listeners read the popup
 * field when an event fires, so they work even though the popup is created after them.
 */
package com.ralvevo.jalsalia.view.menu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.ralvevo.jalsalia.view.interfaces.OnItemMenuClickListener;
import com.prisavia.jalsalia.R;

import java.util.List;

public class MenuView{
	private Context mContext;
	private PopupWindow   popup;
	private List<MenuInfo> menulists;
	private MenuAdapter    menuAdapter;
	private OnItemMenuClickListener onMenuItemClickListener;
	
	public void dismiss( ) {
		popup.dismiss();
	}  
	
	public boolean isShowing() {
		return popup.isShowing();
	}  

	/**
	 * Builds the whole popup up front; showAtLocation only displays it.
	 */
	public MenuView(Context context){
		mContext = context;		
		GridView menuGridView = (GridView) LayoutInflater.from(context).inflate(R.layout.gridview_menu, null);
		menuGridView.setClickable(true);	
		menulists   = MenuUtils.getMenuList();
		menuAdapter = new MenuAdapter(mContext, menulists);
		menuGridView.setAdapter(menuAdapter);
		// Lets the grid take focus in touch mode, so it receives the MENU key events handled
		// below.
		menuGridView.setFocusableInTouchMode(true);		
		
		// 菜单键关闭已显示的菜单
		menuGridView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					if(popup.isShowing()){
						dismiss();
						return true;
					}
				}
				// Keys other than MENU, or MENU while hidden, are left to the default handling.
				return false;
			}
		});
		
		menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is the grid position; it matches menulists because the adapter wraps the
				// same list.
				MenuInfo mInfo = menulists.get(position);
				// A listener must be set through setMenuItemClickListener before any entry is
				// tapped, because it is called here without a null check.
				onMenuItemClickListener.menuOnItemClick(mInfo.menuId);
				dismiss();
			}
		});
		
		popup = new PopupWindow(menuGridView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);		
		// An empty BitmapDrawable gives the popup a non-null background, which PopupWindow needs
		// before outside touches and the back key can dismiss it.
		popup.setBackgroundDrawable(new BitmapDrawable());	
		popup.setAnimationStyle(R.style.menushow);
		// A focusable popup takes key input away from the activity, so the grid's MENU handler can
		// run.
		popup.setFocusable(true);	
		popup.update();
	}

	/**
	 * Gravity.BOTTOM with zero offsets places the popup at the bottom centre of the window that
	 * holds the given view.
	 */
	public void showAtLocation(View view){
		popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Null is ignored, so once a listener is set it can be replaced but never cleared.
	 */
	public void setMenuItemClickListener(OnItemMenuClickListener menuItemClickListener) {
		if(menuItemClickListener != null){
			this.onMenuItemClickListener = menuItemClickListener;
		}
	}
}
