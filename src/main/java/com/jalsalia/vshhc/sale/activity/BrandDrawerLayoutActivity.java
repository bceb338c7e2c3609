/*
 * Shows a brand filter as a full-width left drawer. The intent's brand list is grouped on a
 * background task into a sectioned list with pinned headers, and the user ticks brands before
 * confirming. show starts the screen for a result. onCreate marks brands that are already chosen
 * and starts ParseHandler, whose onPostExecute loads the rows into mModels and the index letters
 * that parse collected in mSectionBuffer. Every toggle updates mSelectedBrandSns and the model's
 * isSelected flag together, and the OK button returns that list as the result.
 */
package com.jalsalia.vshhc.sale.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.model.page.BrandDrawerLayoutExtra;
import com.jalsalia.vshhc.base.network.results.BrandListModel;
import com.jalsalia.vshhc.base.utils.StringUtil;
import com.jalsalia.vshhc.base.widget.PinnedSectionListView;
import com.jalsalia.vshhc.base.widget.SectionSelector;
import com.jalsalia.vshhc.sale.adapter.BrandDrawerLayoutAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrandDrawerLayoutActivity extends BaseActivity implements DrawerLayout.DrawerListener, View.OnClickListener, SectionSelector.SectionSelectorListener, AdapterView.OnItemClickListener{
    /**
     * Caps how many followed brands parse lifts into the leading section for logged-in users;
     * scanning stops once this many are found.
     */
    static final int MAX_HEADER_USER_FAV = 5;
    private DrawerLayout mDrawerLayout;
    private RelativeLayout mLeftDrawer;
    private PinnedSectionListView mListView;
    private SectionSelector mSectionSelector;
    private BrandDrawerLayoutAdapter mAdapter;
    private TextView mClearText;

	/**
	 * Flat rows behind the adapter, with section headers and brand entries interleaved in display
	 * order; onPostExecute replaces the whole list at once.
	 */
	private final List<BrandDrawerLayoutAdapter.Item> mModels = new ArrayList<>();
	/**
	 * Sns of the chosen brands, kept in step with each BrandListModel.isSelected flag; whether it
	 * is empty decides the clear button state and whether a data intent is returned.
	 */
	private final List<String> mSelectedBrandSns = new ArrayList<>();
	private ParseHandler mParseHandler;
	/**
	 * One entry per section header, appended by parse in header order, so index i in the letter
	 * bar stands for section i.
	 */
	private final StringBuffer mSectionBuffer = new StringBuffer();

	/**
	 * Starts the screen with request code 1; a null selection leaves the extra's own default list
	 * in place.
	 */
	public static void show(Activity context, List<BrandListModel> brandListModels, List<String> selectedBrandSn) {
		Intent intent = new Intent(context, BrandDrawerLayoutActivity.class);
		BrandDrawerLayoutExtra extra = new BrandDrawerLayoutExtra();
		extra.mBrandListModels = brandListModels;
		if (selectedBrandSn != null ) extra.mSelectedBrandSn = selectedBrandSn;
		intent.putExtra("key_intent_data", extra);
		context.startActivityForResult(intent, 1);
	}
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BrandDrawerLayoutExtra extra = (BrandDrawerLayoutExtra) getIntent().getSerializableExtra("key_intent_data");
		List<BrandListModel> brandListModels = null;
		List<String> brandIds = null;
		if (extra != null) {
			brandListModels = extra.mBrandListModels;
			brandIds = extra.mSelectedBrandSn;
		} 
		// Without a brand list there is nothing to show, so the activity ends before any layout is
		// set and the view fields stay null.
		if (brandListModels == null) {
			finish();
		} else {
			// The parse result is applied in onPostExecute on the main thread, which cannot run
			// until onCreate returns, so the views created below exist by then.
			initModel(brandListModels, brandIds);
			setContentView(R.layout.activity_brand_drawerlayout);
			initView();
		}
	}
	
    @Override
    protected void onResume() {
        super.onResume();
		// Opens the drawer 200 ms after each resume; the isFinishing check keeps it from opening
		// on an activity that is already closing.
		FlowerApplication.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) mDrawerLayout.openDrawer(mLeftDrawer);
			}
		}, 200);
    }
    
    @Override
   	protected void onDestroy() {
    	// Cancelling with an AsyncTask means onPostExecute is not called, so a late result cannot
    	// touch the views of a destroyed activity; errors from cancel are only logged.
    	if (mParseHandler != null && !mParseHandler.isCancelled()) {
    		try {
    			mParseHandler.cancel(true);
    		} catch (Throwable e) {
    			e.printStackTrace();
    		}
    	}
   		super.onDestroy();
   	}
    
    @Override
    public void onBackPressed() {
        // Back animates the drawer shut instead of finishing at once; onDrawerClosed then
        // finishes.
        closeDrawerLayout();
    }
    
    private void initView() {
    	mListView = (PinnedSectionListView)findViewById(R.id.listview);
    	mSectionSelector = (SectionSelector) findViewById(R.id.contactSectionSelectorInner);
    	mClearText = (TextView) findViewById(R.id.tv_subcategory_clear);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mLeftDrawer = (RelativeLayout) findViewById(R.id.left_drawer);
		ViewGroup.LayoutParams lp = mLeftDrawer.getLayoutParams();
		if ( lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// Drawer width is the display width minus 55 dp, so a strip of the underlying content
		// stays visible.
		lp.width = AndroidUtils.getDisplayWidth() - Utils.dip2px(FlowerApplication.getAppContext(), 55);
		mLeftDrawer.setLayoutParams(lp);
		// Registering this listener is what makes any drawer close finish the activity.
		mDrawerLayout.setDrawerListener(this);
		// mModels is still empty here; rows appear once ParseHandler fills it and notifies the
		// adapter.
		mAdapter = new BrandDrawerLayoutAdapter(this, mModels);
		mListView.setAdapter(mAdapter);
		mSectionSelector.setSectionSelectorListener(this);
		mListView.setOnItemClickListener(this);
		findViewById(R.id.subcategory_action_bar_cancel).setOnClickListener(this);
		findViewById(R.id.tv_subcategory_clear).setOnClickListener(this);
    	findViewById(R.id.tv_subcategory_ok).setOnClickListener(this);
		resetClearButtonEnable();
    }

	private void resetClearButtonEnable() {
		mClearText.setEnabled(!mSelectedBrandSns.isEmpty());
	}

	/**
	 * Copies the preselected sns and flags every brand whose brandSn equals one of them, using a
	 * nested scan of brands times selected sns, then starts parsing off the main thread. brandSn
	 * must be non-null on each model whenever a selection is passed.
	 */
	private void initModel(List<BrandListModel> brandList, List<String> _selectedBrandSns) {
		if (_selectedBrandSns != null && _selectedBrandSns.size() > 0) {
			mSelectedBrandSns.addAll(_selectedBrandSns);
			for (BrandListModel model : brandList) {
				for (String brandSn : _selectedBrandSns) {
					if (model.brandSn.equals(brandSn)) model.isSelected = true;
				}
			}
		}
		mParseHandler = new ParseHandler();
		mParseHandler.execute(brandList);
	}
    
	@Override
	public void onDrawerOpened(View drawerView) {}
	@Override
	public void onDrawerClosed(View drawerView) {
		// Closing by back, by the cancel button or by a swipe all ends here, with no result set.
		finish();
	}
	@Override
	public void onDrawerStateChanged(int newState) {}
	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {}
	
	@Override public void finish() {
		// Makes the whole layout transparent before finishing; the null check covers an onCreate
		// that finished before any layout was set.
		if (mDrawerLayout != null) mDrawerLayout.setAlpha(0);
		super.finish();
	}
	
	public void closeDrawerLayout() {
		mDrawerLayout.closeDrawer(mLeftDrawer);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.subcategory_action_bar_cancel:
			// Cancel sets no result, so the caller receives RESULT_CANCELED.
			closeDrawerLayout();
			break;
		case R.id.tv_subcategory_ok:
			// An empty selection still returns RESULT_OK, but with no data intent, so the caller
			// gets null data.
			if (!mSelectedBrandSns.isEmpty()) {
				Intent intent = new Intent();
				intent.putExtra("key_intent_data", (Serializable) mSelectedBrandSns);
				setResult(Activity.RESULT_OK, intent);
			} else {
				setResult(Activity.RESULT_OK);
			}
			// Logs the confirm click with the number of chosen brands, passed as a string.
			CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_CLICK_FENLEILIEBIAO_PINPAISHAIXUAN_QUEDING, "pinpaigeshu_id", String.valueOf(mSelectedBrandSns.size()));
			// Finishes directly, skipping the drawer close animation.
			finish();
			break;
		case R.id.tv_subcategory_clear:
			removeAll();
			break;
		}
	}

	/**
	 * Flips the flag instead of setting it, so it must only be called for a model that is
	 * unselected, as onItemClick does.
	 */
	public void selected(BrandListModel model) {
		mSelectedBrandSns.add(model.brandSn);
		model.isSelected = !model.isSelected;
		resetClearButtonEnable();
	}

	public void unSelected(BrandListModel model) {
		// List.remove(Object) drops only the first matching sn.
		mSelectedBrandSns.remove(model.brandSn);
		model.isSelected = !model.isSelected;
		resetClearButtonEnable();
	}

	public void removeAll() {
		// Header rows hold a String model and are skipped; every brand row is cleared before the
		// selection list is emptied and the list redrawn.
		for (BrandDrawerLayoutAdapter.Item item : mModels) {
			if (item.model instanceof BrandListModel) {
				((BrandListModel)item.model).isSelected = false;
			}
		}
		mSelectedBrandSns.clear();
		resetClearButtonEnable();
		mAdapter.notifyDataSetChanged();
	}


	// Item type 1 is a section header, type 0 is a brand entry
	private List<BrandDrawerLayoutAdapter.Item> parse(ArrayList<BrandListModel> list) {
		// Builds the flat row list: an optional followed section, then a new section each time the
		// initial changes, then a trailing '#' section. listPosition counts every row and
		// sectionPosition counts sections. Example, logged in, input A1 (followed), A2, B1, A3:
		// followed header and A1 in s0, header A and A2 in s1, header B and B1 in s2, header A and
		// A3 in s3; the buffer gets four entries, so unsorted input repeats a letter.
		List<BrandDrawerLayoutAdapter.Item> resultData = null;
		if (list != null) {
			// The buffer is reused across calls, so it is emptied first to keep its entries
			// aligned with this result's sections.
			if (mSectionBuffer.length() > 0) {
				mSectionBuffer.delete(0, mSectionBuffer.length());
			}
			resultData = new ArrayList<BrandDrawerLayoutAdapter.Item>();
			int listIndex = 0;
			int structIndex = 0;
			BrandDrawerLayoutAdapter.Item item = null;
			if (Session.isLogin()) {
				List<BrandListModel> favBrandModels = new ArrayList<BrandListModel>();
				int size = list.size();
				for (int i=0;i<size;i++) {
					// Followed brands are taken from the front of the list, in list order, up to
					// the cap.
					if (favBrandModels.size() >= MAX_HEADER_USER_FAV) {
						break;
					}
					BrandListModel brand = list.get(i);
					if (brand.isUserFollowBrand) {
						favBrandModels.add(brand);
					}
				}
				if (favBrandModels.size() > 0) {
					String hot = "\u70ed";
					item = new BrandDrawerLayoutAdapter.Item(1, hot);
					item.listPosition = listIndex++;
					item.sectionPosition = structIndex;
					resultData.add(item);
					mSectionBuffer.append(hot);
					for (BrandListModel favBrand : favBrandModels) {
						item = new BrandDrawerLayoutAdapter.Item(0, favBrand);
						item.listPosition = listIndex++;
						item.sectionPosition = structIndex;
						resultData.add(item);
						// Removing a brand from the input keeps it out of its letter section;
						// iteration is not disturbed because the loop walks favBrandModels.
						list.remove(favBrand);
					}
					// Advancing after the followed section makes the first letter section start at
					// the next index.
					structIndex++;
				}
			}
			List<BrandListModel> nullInitial = new ArrayList<BrandListModel>();
			BrandListModel preBrandModel = null;
			for (BrandListModel brand : list) {
				// Brands flagged by filterIllegalChar are set aside for the '#' section and do not
				// update preBrandModel.
				if (StringUtil.filterIllegalChar(brand.initial)) {
					nullInitial.add(brand);
					continue;
				}
				if (preBrandModel == null) {
					// 第一个section
					item = new BrandDrawerLayoutAdapter.Item(1, brand.initial);
					item.listPosition = listIndex++;
					item.sectionPosition = structIndex;
					resultData.add(item);
					mSectionBuffer.append(brand.initial);
				} else if (!preBrandModel.initial.equalsIgnoreCase(brand.initial)) {
					// 不在同一个section
					structIndex++;
					item = new BrandDrawerLayoutAdapter.Item(1, brand.initial);
					item.listPosition = listIndex++;
					item.sectionPosition = structIndex;
					resultData.add(item);
					mSectionBuffer.append(brand.initial);
				}
				item = new BrandDrawerLayoutAdapter.Item(0, brand);
				item.listPosition = listIndex++;
				item.sectionPosition = structIndex;
				resultData.add(item);
				preBrandModel = brand;
			}
			if (nullInitial.size() > 0) {
				structIndex++;
				item = new BrandDrawerLayoutAdapter.Item(1, "#");
				item.listPosition = listIndex++;
				item.sectionPosition = structIndex;
				resultData.add(item);
				mSectionBuffer.append("#");
				for (BrandListModel brand : nullInitial) {
					// Overwrites the model's own initial so that code reading it later sees '#'.
					brand.initial = "#";
					item = new BrandDrawerLayoutAdapter.Item(0, brand);
					item.listPosition = listIndex++;
					item.sectionPosition = structIndex;
					resultData.add(item);
				}
			}
		}
		return resultData;
	}

	/**
	 * Runs parse off the main thread and applies the result on the main thread. The cast requires
	 * execute to receive an ArrayList; any exception, including a failed cast, is logged and
	 * yields null.
	 */
	class ParseHandler extends AsyncTask<Object, Void, List<BrandDrawerLayoutAdapter.Item>> {
		@Override
		protected List<BrandDrawerLayoutAdapter.Item> doInBackground(Object... params) {
			List<BrandDrawerLayoutAdapter.Item> result = null;
			try {
				result = parse((ArrayList<BrandListModel>) params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<BrandDrawerLayoutAdapter.Item> result) {
			// On a null result the old rows and letters are kept, but the adapter is still
			// notified.
			if (result != null) {
				mModels.clear();
				mModels.addAll(result);
				mSectionSelector.setLetterArray(mSectionBuffer.toString().toCharArray());
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSectionPressed(int section) {
		// Converts the selector's section index to a row, adds the list's header views and ignores
		// positions outside the adapter's range.
		int listPosition = mAdapter.getPositionForSection(section);
		listPosition += mListView.getHeaderViewsCount();
		if (listPosition < 0 || listPosition >= mAdapter.getCount()) {
			return;
		}
		mListView.setSelection(listPosition);
	}

	@Override
	public void onPopCharCallback(char popUpChar) {}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows carry a String model, so taps on them are ignored.
		BrandDrawerLayoutAdapter.Item item = (BrandDrawerLayoutAdapter.Item) parent.getItemAtPosition(position);
		if (item != null && item.model instanceof BrandListModel) {
			BrandListModel model = (BrandListModel)item.model;
			// The tick icon is changed on the tapped view at once; notifyDataSetChanged then
			// redraws the list.
			ImageView selectedView = (ImageView)view.findViewById(R.id.selected);
			if (model.isSelected) {
				selectedView.setVisibility(View.GONE);
				unSelected(model);
			} else {
				selectedView.setVisibility(View.VISIBLE);
				selected(model);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

}
