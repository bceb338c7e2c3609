/*
 * Builds a horizontal row of toggle tabs, one for each view passed to setValue, and shows the
 * chosen tab's view in one shared PopupWindow that drops down below the row. setValue wraps each
 * view in a RelativeLayout kept in mViewArray and adds a toggle button to mToggleButton; the two
 * lists and childView share the same index. A tab click records selectPosition, unchecks the
 * previous tab, tells the listener, computes popupYoff and calls startAnimation. startAnimation
 * opens, closes or swaps the popup. When a popup is already showing, it is dismissed first and
 * onDismiss reopens it with the new content. The popup is created on the first click, so setValue
 * must run before any tab is tapped.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.LogCat;
import com.jalsalia.sdk.middleware.newmodel.CatergoryManager;

import java.util.ArrayList;

public class ExpandTabView extends LinearLayout  implements PopupWindow.OnDismissListener {

	/**
	 * One full-height wrapper per child view, at the same index as its toggle button; the selected
	 * wrapper becomes the popup's content.
	 */
	private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
	private ArrayList<MyToggleButton> mToggleButton = new ArrayList<MyToggleButton>();
	
	/**
	 * Last tab clicked. It stays null until the first click, and methods that touch it check for
	 * null first.
	 */
	private ToggleButton selectedButton;	
	private Context mContext;
	private final static int SMALL = 0;
	private int displayHeight;
	
	/**
	 * Vertical offset for showAsDropDown. It is recomputed on every tab click: 0, or negative to
	 * lift the popup.
	 */
	private int popupYoff = 0;
	/**
	 * The single popup shared by all tabs. It is created lazily in startAnimation, and its content
	 * view is swapped per tab in showPopup.
	 */
	private PopupWindow popupWindow;
	private ArrayList<View> childView;
	private OnButtonClickListener mOnButtonClickListener;
	/**
	 * Mirrors the clicked tab's checked state. onPressBack clears it only inside its listener
	 * branch.
	 */
	private boolean isPopupShowing = false;

	private int selectPosition;
	
	public ExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ExpandTabView(Context context, AttributeSet attrs, int defultStyle) {
		super(context, attrs,defultStyle);
		init(context);
	}
	/**
	 * Resets the child at postion to its default choice when that child is a GridRank or GridSort.
	 * It does nothing before setValue, or when postion is past the last index.
	 */
	public void selectedChildDefaultTitleByPosition(int postion){
		
		if(childView  == null ){
			return ;
		}
		
		if(postion > childView.size() -1){
			return ;
		}

		View cView = childView.get(postion);
		
		if(cView instanceof GridRank ){
			((GridRank)cView).selectDefaultPosition();
		}
		
		if(cView instanceof GridSort){
			((GridSort)cView).selectDefaultPosition();
		}
		
	}

	public void setTitle(String valueText) {
		
	}
	/**
	 * Positions at or past the number of tabs are ignored. Each title set here is also forced to
	 * 15sp.
	 */
	public void setTitle(String valueText,int position) {
		if (position < mToggleButton.size()) {
			mToggleButton.get(position).setText(valueText);
			mToggleButton.get(position).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		}
	}
	
	/**
	 * Returns an empty string when position has no tab or the tab has no text.
	 */
	public String getTitle(int position) {
		if (position < mToggleButton.size() && mToggleButton.get(position).getText() != null) {
			return mToggleButton.get(position).getText().toString();
		}
		return "";
	}

	/**
	 * For every view it adds a wrapper, a toggle tab tagged with its index, and a divider between
	 * neighbouring tabs. It also wires both click paths: tapping the wrapper closes the popup, and
	 * tapping the tab opens or switches it. Nothing happens without a context.
	 */
	public void setValue(ArrayList<View> view) {
		if (mContext == null) {
			return;
		}
		childView = view;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		for (int i = 0; i < view.size(); i++) {
			RelativeLayout r = new RelativeLayout(mContext);
			
			// The factor of 1.0 makes each wrapper exactly as tall as the display height read in
			// init.
			int maxHeight = (int) (displayHeight *  1.0);
			
			RelativeLayout.LayoutParams lLayout = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, maxHeight);
			lLayout.leftMargin = 0;
			lLayout.rightMargin = 0;
			r.addView(view.get(i), lLayout);
			mViewArray.add(r);
			r.setTag(SMALL);
			MyToggleButton tButton = (MyToggleButton) inflater.inflate(
					R.layout.toggle_button, this, false);
			addView(tButton);
		   
		    final TextView line = new TextView(mContext);
		    line.setBackgroundResource(R.color.acs_divider_color);
		    
		    // Dividers go only between tabs. With three views, dividers follow tabs 0 and 1 but
		    // not tab 2.
		    if(i < view.size() - 1){
		    	// The divider is 2 pixels wide and inset vertically by 7.5dp at each end.
		    	LayoutParams lp = new LayoutParams(2,LayoutParams.MATCH_PARENT);
		    	lp.topMargin = Utils.dip2px(mContext, 7.5f);
		    	lp.bottomMargin = Utils.dip2px(mContext, 7.5f);
			    addView(line,lp);
		    }
			mToggleButton.add(tButton);
			tButton.setTag(i);
			tButton.setPadding(0, 0, 0, 0);
			tButton.setText("");
			// The wrapper fills the popup around the child, so a tap on that background closes the
			// popup.
			r.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onPressBack();
				}
			});
			r.setBackgroundColor(mContext.getResources().getColor(
					R.color.popup_main_background));
			tButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setPopupShowing(((ToggleButton) v).isChecked());
					ToggleButton tButton = (ToggleButton) v;
					// Unchecking the previous tab keeps at most one tab checked, which
					// shouldHidePop and startAnimation rely on.
					if (selectedButton != null && selectedButton != tButton) {
						selectedButton.setChecked(false);
					}
					selectedButton = tButton;
					// The tag set at setup is the tab's index. It selects the wrapper and child
					// used by showPopup.
					selectPosition = (Integer) selectedButton.getTag();
					// The listener hears about opening only here; the close is reported from
					// onPressBack.
					if (mOnButtonClickListener != null && tButton.isChecked()){
						mOnButtonClickListener.onExpandClick(selectPosition);
					}
					int[] location = new int[2];
					v.getLocationOnScreen(location);
			
					int x = location[0];
					int y = location[1];
					
					LogCat.e("ExpandTabView's", "x:"+x+" , y:"+y+" , ScreenWith's withX:"+ BaseApplication.screenWidth+" , heightY:"+BaseApplication.screenHeight);
					int defaultH = 0;
					// Shift the popup upwards when it would run past the bottom of the screen
					if(y + Utils.dip2px(getContext(), 310) > BaseApplication.screenHeight){
						// Only tabs 0 and 1 are lifted; other tabs keep offset 0 even near the
						// bottom. For example, with y = 1700, screenHeight = 1920 and 310dp
						// converting to 930px, 1700 + 930 > 1920, so tab 0 gets popupYoff = -930.
						switch (selectPosition) {
						case 0:
							defaultH = Utils.dip2px(getContext(), 310);
							break;
						case 1:
							defaultH = Utils.dip2px(getContext(), 100);
							break;

						default:
							break;
						}
						popupYoff = -defaultH;
					}else{
						popupYoff = 0;
					}
					
					startAnimation();
				}
			});
		}

	}
	
	/**
	 * A checked tab with no popup showing opens it. A checked tab while a popup is showing swaps
	 * the content through dismiss and onDismiss. An unchecked tab closes the popup.
	 */
	private void startAnimation() {
		if (popupWindow == null) {
			// The first popup is not focusable and closes on outside touches. Its initial content
			// is the wrapper of the first tab clicked.
			popupWindow = new PopupWindow(mViewArray.get(selectPosition),LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.SortPopupWindowAnimation);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
		}
		if (selectedButton.isChecked()) {
			if (!popupWindow.isShowing()) {
				showPopup(selectPosition);
			}else{
				// Reopen with the newly selected content once the current popup is dismissed
				hideView();
				// The listener is attached only for this swap. onDismiss then shows the new tab
				// and detaches itself, so ordinary dismissals do not reopen the popup.
				popupWindow.setOnDismissListener(this);
				popupWindow.dismiss();
			}
		} else if (popupWindow.isShowing()) {
			popupWindow.dismiss();
			hideView();
		}
	}
	

	/**
	 * True while any tab is checked, meaning its popup is meant to be open. GridRank uses this to
	 * decide whether to close the popup after a pick.
	 */
	public boolean shouldHidePop(){
		if(selectedButton != null && selectedButton.isChecked()){
			return true;
		}
		return false;
	}

	/**
	 * Calls show() on the child if it implements ViewBaseAction. It refreshes a GridSort child
	 * with the categories from CatergoryManager, swaps in the tab's wrapper if another is set,
	 * then anchors the popup under this row at popupYoff.
	 */
	private void showPopup(int position) {

		View tView = mViewArray.get(selectPosition).getChildAt(0);
		if (tView instanceof ViewBaseAction) {
			ViewBaseAction f = null;
			f = (ViewBaseAction) tView;
			f.show();
		}
		if(childView.get(position)  instanceof GridSort ){
		 ((GridSort )childView.get(position) ) .notifyData(CatergoryManager.getInstance(BaseApplication.getInstance().getApplicationContext()).getCatergory());
		}
		
		if (popupWindow.getContentView() != mViewArray.get(position)) {
			popupWindow.setContentView(mViewArray.get(position));
		}
		
		popupWindow.showAsDropDown(this, 0, popupYoff);

	}
	
	/**
	 * Returns true only when a showing popup was closed, so a caller can treat the back press as
	 * handled. The listener is then told selectPosition so it can react to the close.
	 */
	public boolean onPressBack() {
		boolean isHide=false;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			hideView();
			if (selectedButton != null) {
				selectedButton.setChecked(false);
			}
			if (mOnButtonClickListener != null) {
				isPopupShowing = false;
				mOnButtonClickListener.onExpandClick(selectPosition);
			}
			isHide=true;
		}
		
		return isHide;
	}

	/**
	 * Calls hide() on the current popup child when it implements ViewBaseAction. Callers reach it
	 * only after the popup exists.
	 */
	private void hideView() {
		View tView = ((RelativeLayout) popupWindow.getContentView()).getChildAt(0);
		if (tView instanceof ViewBaseAction) {
			ViewBaseAction f = null;
			f = (ViewBaseAction) tView;
			f.hide();
		}
	}

	/**
	 * The context is cast to Activity to read the display height, so building this view with any
	 * other context throws ClassCastException.
	 */
	private void init(Context context) {
		mContext = context;
		displayHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
		setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * Runs only after the swap in startAnimation registered it, and reopens the popup with the
	 * newly selected tab.
	 */
	@Override
	public void onDismiss() {
		showPopup(selectPosition);
		popupWindow.setOnDismissListener(null);
	}
	
	public void setOnButtonClickListener(OnButtonClickListener l) {
		mOnButtonClickListener = l;
	}

	public interface OnButtonClickListener {
		public void onExpandClick(int position);
	}

	public boolean isPopupShowing() {
		return isPopupShowing;
	}

	public void setPopupShowing(boolean isPopupShowing) {
		this.isPopupShowing = isPopupShowing;
	}
	
	/**
	 * Closes like onPressBack but does not call the listener and leaves isPopupShowing unchanged.
	 */
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			hideView();
			if (selectedButton != null) {
				selectedButton.setChecked(false);
			}
		}
	}
}
