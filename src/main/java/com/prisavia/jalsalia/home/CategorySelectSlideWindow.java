/*
 * Shows a slide-down menu that holds a grid of category tiles, or a loading spinner or an error
 * view with a retry button, depending on the CategorySelectManager's load state. The constructor
 * builds one tile per icon-map entry and caches it by category name. buildMenuView takes tiles
 * from that cache in the manager's order and places them in a four-column grid using absolute
 * margins. The manager reports results through onLoadFinish and onLoadError. When the menu
 * finishes expanding with data showing, the tiles pop in with a fade-and-scale staggered by
 * column, and a click reports the tile's category name to the listener.
 */
package com.prisavia.jalsalia.home;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.synerel.sdk.customui.widget.ProgressWheel;
import com.synerel.sdk.session.common.utils.Utils;
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategorySelectSlideWindow extends SlideExpandMenu implements View.OnClickListener,
		CategorySelectManager.OnCategoryLoadListener {
	/**
	 * Column count for the grid; each tile is the screen width divided by this.
	 */
	private static final int NUM_COLUMNS = 4;
	// 显示状态
	private static final int SHOW_DATA = 0;
	private static final int SHOW_LOADING = 1;
	private static final int SHOW_ERROR = 2;
	private static final int SHOW_NONE = -1;

	private RelativeLayout mItemContainer;
	private List<View> mItemViews;
	private HashMap<String, View> mItemViewsCache;
	private int mItemWidth;
	private int mItemHeight;
	/**
	 * Records which content view is current (SHOW_NONE before the first show and after dismiss);
	 * it decides whether the spinner must be stopped and whether expanding animates tiles.
	 */
	private int mShowState;
	private ProgressWheel mLoadingView;
	private View mErrorView;
	/**
	 * Set once buildMenuView has run, so showDataView builds the grid only the first time.
	 */
	private boolean isBuildView;
	private CategorySelectManager mCategorySelectManager;
	private OnCategorySelectedListener mOnCategorySelectedListener;
	private CpPage mCpPage;

	public CategorySelectSlideWindow(Context context,
			View anchor,
			CategorySelectManager categorySelectManager) {
		super(context, anchor);
		mCategorySelectManager = categorySelectManager;
		mShowState = SHOW_NONE;
		mItemContainer = new RelativeLayout(mContext);

		// 加载状态布局
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mLoadingView = (ProgressWheel) inflater.inflate(
				R.layout.category_loading_view,
				null);
		// 错误提示布局
		mErrorView = inflater.inflate(R.layout.category_load_failed_view, null);
		// Retry restarts loading and swaps in the spinner; the outcome arrives through
		// onLoadFinish or onLoadError.
		mErrorView.findViewById(R.id.load_failed_retry).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mCategorySelectManager.asyncLoadCategories();
						showLoadingView();
					}

				});

		mItemViews = new ArrayList<View>(mCategorySelectManager.getIconMap()
				.size());
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		wm.getDefaultDisplay().getMetrics(dm);
		// Example: a 1080 px wide display gives 270 px per tile.
		mItemWidth = dm.widthPixels / NUM_COLUMNS;
		mItemHeight = Utils.dp2px(mContext, 100);

		// Every category name the manager later returns must be a key of the icon map, since
		// getView looks tiles up here by name.
		mItemViewsCache = preBuildCategoryViews();
		// Registered after the cache exists, because a load callback can rebuild the grid from it.
		mCategorySelectManager.setOnCategoryLoadListener(this);
		
		mCpPage = new CpPage("page_weipintuan_globle_classify");
	}

	@Override
	public void onClick(View v) {
		// The tag is the grid position set in getView, turned back into a name by the manager.
		if (mOnCategorySelectedListener != null) {
			mOnCategorySelectedListener
					.onCategorySelected(mCategorySelectManager
							.getCategoryName((Integer) v.getTag()));
		}
	}

	@Override
	public void onLoadFinish(boolean isSame) {
		// isSame means the data did not change, so the existing grid is kept.
		if (!isSame) {
			buildMenuView();
		}
		// While hidden, only the grid is updated; the next show() picks the view from the
		// manager's state.
		if (isShow()) {
			showDataView();
		}
	}

	@Override
	public void onLoadError(String errMsg) {
		if (isShow()) {
			showLoadFailedView();
		}
	}

	@Override
	public void show() {
		switch (mCategorySelectManager.getState()) {
			case CategorySelectManager.STATE_LOADED:
				showDataView();
				break;
			case CategorySelectManager.STATE_LOADING:
				showLoadingView();
				break;
			case CategorySelectManager.STATE_UNLOAD:
			// Not loaded or failed before: start a new load and show the spinner until a callback
			// arrives.
			case CategorySelectManager.STATE_LOAD_FAILED:
				mCategorySelectManager.asyncLoadCategories();
				showLoadingView();
				break;
		}
		
		CpPage.enter(mCpPage);
	}

	@Override
	public void dismiss() {
		// Only a fully expanded menu is dismissed; calls while collapsed or animating do nothing.
		if (getState() == STATE_EXPAND) {
			mShowState = SHOW_NONE;
			super.dismiss();
		}
	}

	@Override
	protected void dispatchStateChange(int state) {
		switch (state) {
			case STATE_EXPAND:
				// Only the data view animates tiles on expand; the loading and error views have
				// none.
				if (mShowState == SHOW_DATA) {
					getMenu().setVisibility(View.VISIBLE);
					bubbleItemView();
				}
				break;
			case STATE_ANIMATING_COLLAPSE:
				// The content is hidden as soon as collapsing begins.
				getMenu().setVisibility(View.GONE);
				break;
		}
		super.dispatchStateChange(state);
	}

	private void showLoadingView() {
		mShowState = SHOW_LOADING;
		mLoadingView.setVisibility(View.VISIBLE);
		mLoadingView.spin();
		show(mLoadingView, Utils.dp2px(mContext, 65));
	}

	private void showLoadFailedView() {
		// The spinner runs only in the loading state, so it is stopped only when leaving that
		// state.
		if (mShowState == SHOW_LOADING) {
			mLoadingView.stopSpinning();
		}
		mShowState = SHOW_ERROR;
		mErrorView.setVisibility(View.VISIBLE);
		show(mErrorView, Utils.dp2px(mContext, 65));
	}

	private void showDataView() {
		if (mShowState == SHOW_LOADING) {
			mLoadingView.stopSpinning();
		}
		mShowState = SHOW_DATA;
		if (!isBuildView) {
			buildMenuView();
		}
		show(mItemContainer, CalculateMenuHeight());
	}

	private int CalculateMenuHeight() {
		// Rows are rounded up: 9 categories give ceil(9/4) = 3 rows of mItemHeight each, plus
		// Utils.dp2px(mContext, 16).
		int menuHeight = (int) Math.ceil(mCategorySelectManager
				.getCategoryCount() / 4.0)
				* mItemHeight
				+ Utils.dp2px(mContext, 16);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mItemContainer
				.getLayoutParams();
		// The container has no params before it is first shown, so new ones are created.
		if (params == null) {
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, menuHeight);
		} else {
			params.height = menuHeight;
		}
		mItemContainer.setLayoutParams(params);
		return menuHeight;
	}

	/**
	 * 泡沫效果
	 */
	private void bubbleItemView() {
		int categoryCount = mCategorySelectManager.getCategoryCount();
		// Relies on buildMenuView having filled mItemViews for every category.
		for (int i = 0; i < categoryCount; i++) {
			View view = mItemViews.get(i);
			view.startAnimation(bubbleView(i));
		}
	}

	private Animation bubbleView(final int pos) {
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setDuration(200);
		animationSet.setInterpolator(new OvershootInterpolator(1.5f));
		Animation alphaAnimation = new AlphaAnimation(0, 1);
		animationSet.addAnimation(alphaAnimation);
		Animation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animationSet.addAnimation(scaleAnimation);
		// Delay grows by column: columns 0 to 3 start after 0, 50, 100 and 150 ms, so each row
		// pops in from left to right.
		animationSet.setStartOffset(getColumnPos(pos) * 50);
		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation pAnimation) {
				// Tiles stay invisible (set in getView) until their own delayed animation starts.
				mItemViews.get(pos).setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation pAnimation) {
			}

			@Override
			public void onAnimationEnd(Animation pAnimation) {
			}

		});
		return animationSet;
	}

	/**
	 * 建立标签视图
	 */
	private HashMap<String, View> preBuildCategoryViews() {
		HashMap<String, View> cache = new HashMap<String, View>();
		for (Map.Entry<String, Integer> entry : mCategorySelectManager.getIconMap()
				.entrySet()) {
			cache.put(entry.getKey(),
					buildCategoryItemView(entry.getKey(), entry.getValue()));
		}
		return cache;
	}

	private View buildCategoryItemView(String text, int iconRes) {
		TextView itemView = new TextView(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mItemWidth,
				mItemHeight);
		itemView.setLayoutParams(params);
		itemView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.BOTTOM);
		itemView.setTextSize(13);
		itemView.setTextColor(0xff666666);
		itemView.setCompoundDrawablePadding(Utils.dp2px(mContext, 5));
		itemView.setBackgroundResource(R.drawable.bg_listview_selector);
		itemView.setPadding(0, 0, 0, Utils.dp2px(mContext, 8));
		itemView.setText(text);
		itemView.setCompoundDrawablesWithIntrinsicBounds(null,
				mContext.getResources().getDrawable(iconRes),
				null,
				null);

		return itemView;
	}

	private int getRowPos(int pos) {
		// Example: position 9 is row 2, and getColumnPos gives column 1.
		return (int) Math.floor(pos / 4.0);
	}

	private int getColumnPos(int pos) {
		return pos % 4;
	}

	public void setOnCategorySelectedListener(
			OnCategorySelectedListener onCategorySelectedListener) {
		this.mOnCategorySelectedListener = onCategorySelectedListener;
	}

	protected void buildMenuView() {
		// Clears the old tiles first so that a rebuild does not add the cached views twice.
		mItemContainer.removeAllViews();
		int categoryCount = mCategorySelectManager.getCategoryCount();
		for (int i = 0; i < categoryCount; i++) {
			mItemContainer.addView(getView(i));
		}
		isBuildView = true;
	}

	protected View getView(int position) {
		View item = mItemViewsCache.get(mCategorySelectManager
				.getCategoryName(position));
		// Read back by onClick to find the category.
		item.setTag(position);
		item.setOnClickListener(this);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item
				.getLayoutParams();
		// Position 9 with 270 px tiles sits 270 px from the left and 2 * mItemHeight from the top.
		params.setMargins(getColumnPos(position) * mItemWidth,
				getRowPos(position) * mItemHeight, 0, 0);
		item.setLayoutParams(params);
		// Hidden until bubbleItemView fades the tile in.
		item.setVisibility(View.INVISIBLE);
		mItemViews.add(position, item);
		return item;
	}

	public interface OnCategorySelectedListener {
		public void onCategorySelected(String categoryName);
	}

}
