/*
 * Shows one popup window at a time over a parent view. A full-size coloured backdrop is shown with
 * each popup and hidden when the popup is dismissed. Callers supply a WindowAdapter that builds
 * the popup for an action code and is told when the popup is shown and dismissed. With useCache,
 * the built popup is kept for each action and reused. All popups share the width, height, gravity
 * and animation style given to the constructor.
 */
package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prisavia.jalsalia.util.StringHelper;

import java.util.HashMap;

public class WindowBuilder {
	
	private PopupWindow mPopupWindow;
	private LayoutInflater mInflater;
	private HashMap<Integer,PopupWindow> mViewMap;
	private int mAnimation;
	private View mParent;
	private int mGravity;
	private int mWidth, mHeight;
	private View mBackground;

	public interface WindowAdapter{
		
		/**
		 * Called only when no cached window exists for the action; returning null makes show
		 * return without opening anything.
		 */
		public PopupWindow getWindow(int action, LayoutInflater inflater, int width, int height, Object... params);
		public void onShowWindow(int action,PopupWindow window,Object... params);
		public void onDismissWindow(int action, PopupWindow window, Object... params);
	}
	
	public WindowBuilder(Context context, View parent, int gravity, int width, int height, int background, int animation) {
		mInflater = LayoutInflater.from(context);
		mAnimation = animation;
		mParent = parent;
		mGravity = gravity;
		mWidth = width;
		mHeight = height;
		mViewMap = new HashMap<Integer,PopupWindow>();
		
		// The backdrop is added to parent, so parent must be a ViewGroup; it fills the parent and
		// starts hidden.
		mBackground = new View(context);
		mBackground.setBackgroundColor(background);
		mBackground.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		mBackground.setVisibility(View.GONE);
		((ViewGroup) parent).addView(mBackground);
	}
	
	public void show(int action, WindowAdapter adapter, boolean useCache, Object... params){
		
		// Dismissing first keeps at most one popup open. The old popup's dismiss listener hides
		// the backdrop, so the backdrop is shown only after that.
		dismiss();
		mBackground.setVisibility(View.VISIBLE);
		
		if(useCache){
			// With caching, a window already built for this action is reused and getWindow is
			// skipped. Without caching, mPopupWindow is null after dismiss, so a new window is
			// built every time.
			mPopupWindow = getViewMap(action);
		}
		
		if(StringHelper.isNull(mPopupWindow)) {			
			mPopupWindow = adapter.getWindow(action, mInflater, mWidth, mHeight, params);
			if(useCache){
				mViewMap.put(action, mPopupWindow);
			}
		}
		
		if(StringHelper.isNull(mPopupWindow)) return;
		
		setWindowState(mPopupWindow);
		// A new listener is set on each show, so a cached window reports the current adapter and
		// params when it is dismissed.
		mPopupWindow.setOnDismissListener(new OnWindowDismissListener(action, mPopupWindow, adapter, params));
		adapter.onShowWindow(action,mPopupWindow, params);
		// Both offsets are zero, so the gravity alone sets where the popup appears within the
		// parent's window.
		mPopupWindow.showAtLocation(mParent, mGravity, 0, 0);
	}

	protected void setWindowState(final PopupWindow window) {
		// An empty background drawable, together with outside-touchable, lets a touch outside the
		// popup close it.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setAnimationStyle(mAnimation);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		// 刷新状态
		window.update();
	}
	
	public void dismiss() {
		if (mPopupWindow != null)
			mPopupWindow.dismiss();
		// Cleared after dismiss, so the next show reuses a window only when it comes from the
		// cache.
		mPopupWindow = null;	
	}
	
	private PopupWindow getViewMap(Integer position){
		if(mViewMap.containsKey(position))
			return mViewMap.get(position);
		return null;
	}
	
	public void clear(){
		dismiss();
		mViewMap.clear();
		mViewMap = null;
	}
	
	private class OnWindowDismissListener implements PopupWindow.OnDismissListener{

		private int mAction;
		private WindowAdapter mAdapter;
		private PopupWindow mWindow;
		private Object[] mParams;

		public OnWindowDismissListener(int action, PopupWindow window, WindowAdapter adapter, Object[] params) {
			mAdapter = adapter;
			mAction = action;
			mWindow = window;
			mParams = params;
		}

		@Override
		public void onDismiss() {
			 // Hides the shared backdrop; the adapter callback is skipped when no adapter was
			 // given.
			 if(mBackground.getVisibility() == View.VISIBLE)
				 mBackground.setVisibility(View.GONE);
			if(!StringHelper.isNull(mAdapter))
				mAdapter.onDismissWindow(mAction, mWindow, mParams);
		}
		
	}
	
}
