/*
 * Lays out a grid of single-line buttons, one per string in mList, and keeps one selected index
 * that it reports to an ItemSelectListener. Each row is a LinearLayout stacked under the previous
 * one inside this RelativeLayout. A parallel stock array (mLeving) marks cells with zero or less
 * as sold out while onSell is true; those get the sell-out background and, after a stock refresh,
 * no click listener. A click starts an async size-table fetch through TaskHandler, may show the
 * SKU pop view, and updates the selection. The constructor runs init; setColumns then builds the
 * buttons, and clear tears everything down.
 */
package com.prisavia.jalsalia.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Task;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.purchasenew.widget.PurDetailSkuPopView;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.service.GoodsService;
import com.jalsalia.sdk.presenter.OnTaskHandlerListener;
import com.jalsalia.sdk.presenter.TaskHandler;

import java.util.ArrayList;

public class VSButtonLayout extends RelativeLayout implements
		android.view.View.OnClickListener, OnTaskHandlerListener {

	/**
	 * The SIZE constants share the value 1, and SIZE_TABLE also serves as the TaskHandler action
	 * code in onConnection and onProcessData.
	 */
	public static final int NUMBER_TYPE = 0;
	public static final int SIZE_TABLE = 1;
	public static final int SIZE_TYPE = 1;

	public interface ItemSelectListener {
		/**
		 * @param type
		 *            value is
		 *            {@link VSButtonLayout#NUMBER_TYPE},{@link VSButtonLayout#SIZE_TYPE}
		 * @param positon
		 *            index of the selected cell, or -1 if none is selected
		 */
		void selectItem(int type, int positon, boolean isSelf);
	}

	private int mDrawableId;
	private int mFoucsDrawableId;

	private int mColumn = 3;
	private String[] mList = null;
	/**
	 * Stock count per cell, indexed like mList; when non-null it must be at least as long as
	 * mList.
	 */
	private int[] mLeving = null;

	private ItemSelectListener mItemSelectListener = null;
	/**
	 * Buttons in index order, so the list position equals the Integer tag set in doView.
	 */
	private ArrayList<Button> mAllButtons = new ArrayList<Button>();

	int productId;
	int brand_id;

	public VSButtonLayout(Context context, int type, String[] list,
						  int[] leving, int productId,int brand_id) {
		super(context);

		mType = type;
		mList = list;
		mLeving = leving;
		this.productId=productId;
		this.brand_id=brand_id;

		// init runs before any setter, so onSell is still its default true here and the pop view
		// always receives the stock array from this constructor.
		init();
	}

	public VSButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSellMode(boolean onsell) {
		this.onSell = onsell;
	}

	private int mCurrentSelectedPostion = -1;
	private int mType = NUMBER_TYPE;
	private boolean onSell = true;

	public void setItemListener(ItemSelectListener itemSelectListener) {
		this.mItemSelectListener = itemSelectListener;
	}

	public void setUV(String uv) {
		if (onSell && showFloatSkuInfo) {
			if (Utils.isNull(uv)) {
				return;
			}

			try {
				Integer.parseInt(uv);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private int mNoneDrawableId;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void init() {
		mNoneDrawableId = R.drawable.pur_vp_sellout_button;
		mFoucsDrawableId = R.drawable.pur_vp_bg_selected_size;
		mDrawableId = R.drawable.pur_vp_bg_size;

		// A later setOnSellMode call does not change what the pop view was given.
		skuPopView = new PurDetailSkuPopView(this.getContext(),onSell?mLeving:null);
	}

	/**
	 * Rebuilds the whole grid, dropping the old rows and buttons first so indexes stay in step
	 * with mList.
	 */
	public void setColumns(int columns) {
		this.mColumn = columns;
		removeAllViews();
		if (null != mAllButtons && mAllButtons.size() > 0) {
			mAllButtons.clear();
		}
		doView();
	}

	/**
	 * Does nothing when mList is null or empty, so no rows or buttons exist then.
	 */
	public void doView() {
		if (mList == null || mList.length == 0) {
			return;
		}

		LinearLayout linearLayout = null;
		RelativeLayout.LayoutParams rp;
		// Row ids start at 1000; each new row is placed BELOW the id one less than the current
		// counter, meaning the row just added.
		int rawId = 1000;

		int margin_le = (int) (12f * BaseApplication.screenDensity);
		int margin_ri = (int) (6f * BaseApplication.screenDensity);
		int margin_bo_20 = (int) (5f * BaseApplication.screenDensity);

		// Default selection is off when disallowDefaultSelect is set, or when not on sale.
		boolean df_select = disallowDefaultSelect ? false : onSell;
		boolean isDefaultSelect = false;

		for (int i = 0; i < mList.length; i++) {
			// A new row starts every mColumn cells, so 7 items with 3 columns give rows 1000, 1001
			// and 1002.
			if (i % mColumn == 0) {
				linearLayout = new LinearLayout(getContext());
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);
				rp = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				if (rawId > 1000)
					rp.addRule(RelativeLayout.BELOW, rawId - 1);
				linearLayout.setId(rawId++);
				addView(linearLayout, rp);

			}

			Button mBtn = new Button(getContext());
			mBtn.setLines(1);
			mBtn.setEllipsize(TextUtils.TruncateAt.END);
			if (mLeving != null && mLeving[i] <= 0 && onSell) {
				mBtn.setBackgroundResource(mNoneDrawableId);
				mBtn.setTextColor(getResources().getColor(R.color.detail_gray_dark));
			} else {
				mBtn.setBackgroundResource(mDrawableId);
				mBtn.setTextColor(getResources().getColor(R.color.detail_gray_dark));
				mBtn.setOnClickListener(this);

				// The first in-stock cell sets the position and each later in-stock cell resets it
				// to -1, so the final selectItem runs only when exactly one cell is in stock.
				if (df_select) {
					if (!isDefaultSelect) {
						mCurrentSelectedPostion = i;
						isDefaultSelect = true;
					} else {
						mCurrentSelectedPostion = -1;
					}
				}

			}
			mBtn.setText(mList[i]);
			mBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
			mBtn.setTag(i);
			LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
					-1,getResources().getDimensionPixelSize(R.dimen.submit_pink_big_button_height),1.0f);
			// Column 0 gets a 12dp right margin, column 1 gets 6dp on both sides, and every later
			// column gets a 12dp left margin.
			if (i % mColumn == 0) {
				btnParams.setMargins(0, margin_bo_20,
						margin_le, margin_bo_20);
			}else if (i % mColumn == 1) {
				btnParams.setMargins(margin_ri, margin_bo_20,
						margin_ri, margin_bo_20);
			} else{
				btnParams.setMargins(margin_le, margin_bo_20,
						0, margin_bo_20);
			}
			linearLayout.addView(mBtn, btnParams);

			mAllButtons.add(mBtn);

			// 额外添加空按钮
			if (i == mList.length - 1) {
				// Pads the last row with weighted empty TextViews so its buttons keep the same
				// width; for 7 items and 3 columns, i is 6, 6 % 3 is 0, and little is 3 - 0 - 1 =
				// 2.
				int little = (mColumn - i % mColumn) - 1;
				for (int j = 0; j < little; j++) {
					TextView mTv = new TextView(getContext());
					linearLayout.addView(mTv,new LinearLayout.LayoutParams(
							-1,-2,1));
				}

			}
		}

		if (df_select && mCurrentSelectedPostion != -1) {
			selectItem(mCurrentSelectedPostion, true);
		}
	}

	public void disallowDefaultSelect(boolean disallow) {
		this.disallowDefaultSelect = disallow;
	}

	/**
	 * Ignored unless on sale and the new array matches the current length; restyles the buttons
	 * found by their index tags.
	 */
	public void setLeavingsToRefresh(int[] list) {
		if (!onSell || list == null || list.length != mLeving.length) {
			return;
		}
		mLeving = list;
		boolean df_select = disallowDefaultSelect ? false : onSell;
		boolean isDefaultSelect = false;
		int df_pos = -1;
		int select_pos = mCurrentSelectedPostion;

		if (skuPopView != null && showFloatSkuInfo) {
			skuPopView.setLeaving(list);
		}

		for (int i = 0; i < list.length; i++) {
			Button mBtn = (Button) findViewWithTag(i);

			if (mLeving != null && mLeving[i] <= 0 && onSell) {
				mBtn.setBackgroundResource(mNoneDrawableId);
				mBtn.setTextColor(getResources().getColor(R.color.detail_gray_dark));
				mBtn.setOnClickListener(null);
				// A selection whose cell has run out of stock is dropped.
				if (select_pos == i) {
					select_pos = -1;
				}

			} else {
				mBtn.setBackgroundResource(mDrawableId);
				mBtn.setTextColor(getResources().getColor(R.color.detail_gray_dark));
				mBtn.setOnClickListener(this);

				if (!isDefaultSelect && df_select) {
					df_pos = i;
					isDefaultSelect = true;
				}
			}
		}

		// If the old selection survived it is kept; otherwise the first in-stock cell is chosen,
		// or -1 when default selection is off.
		if (select_pos < 0) {
			mCurrentSelectedPostion = df_pos;
		}

		// Reapplying the selection also notifies the listener with isSelf true.
		if (mCurrentSelectedPostion != -1) {
			selectItem(mCurrentSelectedPostion, true);
		}
	}

	public void setLeavingTipsLimit(int limit) {
		if (skuPopView != null && showFloatSkuInfo) {
			skuPopView.setLeavingTipsLimit(limit);
		}
	}

	PurDetailSkuPopView skuPopView;
	Task.TaskCompletionSource task;
	
	/**
	 * A JalsaLiaException is swallowed and null is returned, so onProcessData skips showing the pop
	 * view.
	 */
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		switch (action) {
		case SIZE_TABLE:
			try {
				return GoodsService.getGoodsSizeTable(this.getContext(), productId, brand_id);
			} catch (JalsaLiaException e) {
				e.printStackTrace();
			}
			break;
		}
		return null;
	}
	
	@Override
	public void onCancel(int action, Object... params) {
		
	}
	
	@Override
	public void onProcessData(int action, Object data, Object... params) throws Exception {
		switch (action) {
		case SIZE_TABLE:
			// nowClickButton's tag gives the index the pop view shows.
			if (data != null && nowClickButton != null) {
				skuPopView.show((Integer) nowClickButton.getTag(), nowClickButton);
			}
			break;
		}
		
	}
	
	@Override
	public void onException(int action, Exception e, Object... params) {
		
	}

	public void setShowFloatSkuInfo(boolean show) {
		this.showFloatSkuInfo = show;
	}

	/**
	 * Passing -1 clears the selection; every button is restyled and the listener is told even
	 * then. Nothing happens once clear has nulled the button list.
	 */
	public void selectItem(int postion, boolean isSelf) {
		if (postion == -1) {
			mCurrentSelectedPostion = -1;
		}

		if (null != mAllButtons && mAllButtons.size() > 0) {
			int count = mAllButtons.size();
			boolean onsell = onSell;

			for (int i = 0; i < count; i++) {
				Button mBtn = mAllButtons.get(i);
				if (i == postion) {
					mBtn.setBackgroundResource(mFoucsDrawableId);
					mBtn.setTextColor(getResources().getColor(R.color.white));
					mCurrentSelectedPostion = postion;
				} else {
					mBtn.setBackgroundResource(mDrawableId);
					mBtn.setTextColor(getResources().getColor(R.color.detail_gray_dark));
				}

				// Sold-out styling is applied last, so it overrides the focused look for a
				// sold-out index.
				if (mLeving != null && mLeving[i] <= 0 && onsell) {
					mBtn.setBackgroundResource(mNoneDrawableId);
					mBtn.setTextColor(getResources().getColor(R.color.detail_gray_dark));
				}

			}

			if (mItemSelectListener != null) {
				mItemSelectListener.selectItem(mType, postion, isSelf);
			}
		}
	}
	
	TaskHandler handler;
	private View nowClickButton;
	boolean disallowDefaultSelect = false;
	boolean showFloatSkuInfo = false;

	public void onClick(View v) {

		if (v instanceof Button) {
			Button btn = (Button) v;
			// The tag is the Integer index set in doView.
			int position = (Integer) btn.getTag();
			if (handler == null)
				handler = new TaskHandler(this);
			// Each click starts a new size-table fetch; only the latest task is kept for clear to
			// cancel.
			task = handler.asyncTask(SIZE_TABLE);
			if (skuPopView!=null&&showFloatSkuInfo){//自动弹出子sku
				skuPopView.show(position, v);
			}
			// Reclicking the selected cell neither restyles it nor calls the listener; a user
			// click reports isSelf as false.
			if (position != mCurrentSelectedPostion) {
				selectItem(position, false);
			}
		}

		
	}

	/**
	 * The pending task is cancelled and the listener dropped, so no callback reaches the old owner
	 * after teardown.
	 */
	public void clear() {
		if (mAllButtons != null) {
			for (Button temp : mAllButtons) {
				temp.setTag(null);
			}
			mAllButtons.clear();
			mAllButtons = null;
		}

		if (skuPopView!=null){
			skuPopView.dismiss();
		}

		if (this.handler!=null){
			handler.cancelTask(task);
			handler = null;
			task = null;
		}

		mItemSelectListener = null;
		removeAllViews();
	}

	/**
	 * Hides the pop view but keeps the buttons, task and listener.
	 */
	public void clearPopView() {
		if (skuPopView!=null){
			skuPopView.dismiss();
		}
	}
}
