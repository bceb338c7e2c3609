/*
 * Builds a fluent wrapper around an already-inflated title bar layout: the factory methods locate
 * the bar, and the constructor shows it, caches its views and hides the title and all three side
 * slots. Callers then configure the title directly, and configure each side through its
 * TitleBarSide. Every side method returns the same side object, and build() makes the side visible
 * and hands back the outer bar so calls can chain. Icon sizes are read once from dimension
 * resources and shared by all sides.
 */
package com.synerel.sdk.customui.titlebar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.customui.R;

import java.lang.reflect.Method;

public class SimpleTitleBar {

	/**
	 * Public so click handlers can compare a clicked view's id against these slots.
	 */
	public static final int ID_TITLE = R.id.titlebar_title_tv;
	public static final int ID_LEFT = R.id.titlebar_left_tv;
	public static final int ID_RIGHT = R.id.titlebar_right_tv;

	private View mTitleBarContainer;
	private Resources mResources;
	/**
	 * Pixel heights: the first is used by icon(), the second by leftIcon() and rightIcon().
	 */
	private final int mSideIconSize, mSideCompoundIconSize;
	private TextView mTitle_TV;
	private ViewGroup mLeft_Container, mRight_Container;
	private TextView mLeft_TV, mRight_TV, mRight2_TV;

	private TitleBarSide mLeft_TBS, mRight_TBS, mRight2_TBS;

	public static SimpleTitleBar from(Activity act) {
		// Searches the activity's content for the bar, so the layout must already be set; no match
		// reaches the constructor as null.
		return new SimpleTitleBar(act.findViewById(R.id.sdk_titlebar));
	}
	
	public static SimpleTitleBar from(View containingView) {
		return new SimpleTitleBar(containingView.findViewById(R.id.sdk_titlebar));
	}

	SimpleTitleBar(View titlebar) {
		ObjectUtils.checkNullAndThrow(titlebar,"no included titlebar layout");
		mTitleBarContainer = titlebar;
		// Forces the whole bar visible even if the layout declared it hidden or gone.
		mTitleBarContainer.setVisibility(View.VISIBLE);
		mResources = titlebar.getResources();
		mSideIconSize = mResources.getDimensionPixelSize(R.dimen.sdk_titlebar_icon_size);
		mSideCompoundIconSize = mResources.getDimensionPixelSize(R.dimen.sdk_titlebar_sideicon_size);

		mTitle_TV = (TextView) mTitleBarContainer.findViewById(ID_TITLE);
		mLeft_Container = (ViewGroup) mTitleBarContainer.findViewById(R.id.titlebar_left_container);
		// Side text views are looked up inside their containers, so they must be descendants of
		// those containers.
		mLeft_TV = (TextView) mLeft_Container.findViewById(ID_LEFT);
		mRight_Container = (ViewGroup) mTitleBarContainer.findViewById(R.id.titlebar_right_container);
		mRight_TV = (TextView) mRight_Container.findViewById(ID_RIGHT);
		mRight2_TV = (TextView) mRight_Container.findViewById(R.id.titlebar_right2_tv);

		mLeft_TBS = new TitleBarSide(mLeft_TV);
		mRight_TBS = new TitleBarSide(mRight_TV);
		mRight2_TBS = new TitleBarSide(mRight2_TV);

		// The title stays empty and gone until title() is called.
		mTitle_TV.setText(null);
		ViewUtils.setViewGone(mTitle_TV);
	}

	public SimpleTitleBar title(int redId) {
		return title(mResources.getString(redId));
	}

	public SimpleTitleBar title(CharSequence text) {
		ViewUtils.setViewVisible(mTitle_TV);
		mTitle_TV.setText(text);
		return this;
	}

	public TitleBarSide leftSide() {
		return mLeft_TBS;
	}

	public TitleBarSide rightSide() {
		return mRight_TBS;
	}

	public TitleBarSide rightSide2() {
		return mRight2_TBS;
	}

	public SimpleTitleBar gone() {
		ViewUtils.setViewGone(mTitleBarContainer);
		return this;
	}

	public SimpleTitleBar visible() {
		ViewUtils.setViewVisible(mTitleBarContainer);
		return this;
	}

	/**
	 * Identity comparison against the cached view, so a different view with the same id does not
	 * match; the second right slot is not covered by isRightSideView.
	 */
	public boolean isLeftSideView(View view) {
		return view == mLeft_TV;
	}

	public boolean isRightSideView(View view) {
		return view == mRight_TV;
	}

	public boolean isTitleView(View view) {
		return view == mTitle_TV;
	}

	/**
	 * Inner (non-static) class so it can read the outer bar's resources and icon sizes, and return
	 * the outer bar from build().
	 */
	public class TitleBarSide {

		private final TextView mTextView;

		TitleBarSide(TextView tv) {
			mTextView = tv;

			// start empty and hidden until configured
			mTextView.setText(null);
			ViewUtils.setViewGone(mTextView);
		}

		public TitleBarSide text(int redId) {
			return text(mResources.getString(redId));
		}

		/**
		 * Only sets text; the slot stays gone until visible() or build() is called.
		 */
		public TitleBarSide text(CharSequence text) {
			mTextView.setText(text);
			return this;
		}

		public TitleBarSide icon(int redId) {
			return icon(mResources.getDrawable(redId));
		}

		/**
		 * Replaces any text with a single icon sized to the larger side icon height.
		 */
		public TitleBarSide icon(Drawable drawable) {
			setWidthAndHeight(drawable,mSideIconSize);

			mTextView.setText(null);
			// setCompoundDrawables replaces all four slots, so this also removes an icon set
			// earlier by rightIcon().
			mTextView.setCompoundDrawables(drawable, null, null, null);
			return this;
		}

		public TitleBarSide leftIcon(int resId) {
			return leftIcon(mResources.getDrawable(resId));
		}

		/**
		 * Keeps the current text and places a smaller icon beside it; a later rightIcon() call
		 * replaces this one.
		 */
		public TitleBarSide leftIcon(Drawable drawable) {
			setWidthAndHeight(drawable,mSideCompoundIconSize);
			mTextView.setCompoundDrawables(drawable, null, null, null);
			return this;
		}

		public TitleBarSide rightIcon(int resId) {
			return rightIcon(mResources.getDrawable(resId));
		}

		public TitleBarSide rightIcon(Drawable drawable) {
			setWidthAndHeight(drawable,mSideCompoundIconSize);
			mTextView.setCompoundDrawables(null, null, drawable, null);
			return this;
		}

		public TitleBarSide click(final View.OnClickListener listener) {
			mTextView.setOnClickListener(listener);
			return this;
		}

		/**
		 * Each click looks up a no-argument method with this name declared directly on the
		 * handler's own class, so inherited methods are not found. A missing method, or an
		 * exception thrown inside it, is rethrown as a RuntimeException from onClick.
		 */
		public TitleBarSide click(final Object handler, final String method) {
			mTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Method m = handler.getClass().getDeclaredMethod(method);
						m.setAccessible(true);
						m.invoke(handler);
					} catch (Exception e) {
						throw new RuntimeException("click target invoke error : ", e);
					}
				}
			});
			return this;
		}

		public TitleBarSide gone() {
			ViewUtils.setViewGone(mTextView);
			return this;
		}

		public TitleBarSide visible() {
			ViewUtils.setViewVisible(mTextView);
			return this;
		}

		/**
		 * Ends the chain for this side and makes it visible, so a side that is configured but
		 * never built stays hidden.
		 */
		public SimpleTitleBar build() {
			visible();
			return SimpleTitleBar.this;
		}

		/**
		 * Scales the width to keep the aspect ratio at the given height, rounding to the nearest
		 * pixel; e.g. 50x48 intrinsic at height 32 gives 32/48*50 = 33.33, plus 0.5 = 33.83,
		 * truncated to 33.
		 */
		private void setWidthAndHeight(Drawable drawable,int targetHeight) {
			float dHeight = drawable.getIntrinsicHeight();
			float dWidth = drawable.getIntrinsicWidth();
			
			int targetWidth = (int) (((targetHeight / dHeight) * dWidth) + 0.5f);
			drawable.setBounds(0, 0, targetWidth, targetHeight);
		}
	}
}
