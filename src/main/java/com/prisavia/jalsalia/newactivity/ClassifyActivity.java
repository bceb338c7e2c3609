/*
 * Screen with two tabs held in a ViewFlipper: a brand list driven by SearchManager and a category
 * list of parent sections, each holding a grid of child categories. BaseApplication's
 * showCategorySearch flag decides which tab opens first. Categories load through
 * async(ACTION_LOAD_CLASSITY): onConnection fills mClassContent, then onProcessData inflates one
 * section per parent and measures their heights, which computeScrollItem uses to keep the header
 * named after the section in view. Load failures reach onException with a retry, and tapping a
 * child opens FliterProductActivity with its id and name.
 */
package com.prisavia.jalsalia.newactivity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseAdapter;
import com.prisavia.jalsalia.activity.base.BaseExceptionActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.YScrollView;
import com.prisavia.jalsalia.view.indexlist.SearchManager;
import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.model.ClassifyCategorysModel;
import com.jalsalia.sdk.middleware.model.ClassifyChildModel;
import com.jalsalia.sdk.middleware.model.ClassifyParentModel;
import com.jalsalia.sdk.middleware.service.GoodsService;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.List;

public class ClassifyActivity extends BaseExceptionActivity implements View.OnClickListener {
	/**
	 * Action code that ties together async, onConnection, onProcessData and onException for the
	 * category load.
	 */
	private static final int ACTION_LOAD_CLASSITY = 12;
	private View mTabView;
	private View mTitleView;
	private ViewFlipper mViewFlipper;
	private SearchManager mSearchManager;
	private Button mClsText;
	private Button mBrandText;
	private TextView mClsTextName;
	private YScrollView mYScrollView;
	private LinearLayout mClsListView;
	private View mBarLayout;
	private View mGoTopView;
	private boolean isClassify;
	private CpPage cpPage;
	// 大类集合
	private List<ClassifyParentModel> mClassContent;
	// 大类集合长度大小
	private int[] mHeigthContent;
	// 当前item
	private int mCurrentClsItem;
	/**
	 * Deepest section index reached while scrolling, reported once in onStop as "7_" plus the
	 * index; 0 means nothing is reported.
	 */
	private int max_item = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_classify_layout);

		mTabView = findViewById(R.id.favor_tab);

		mTitleView = findViewById(R.id.classify_tab);

		mYScrollView = (YScrollView) findViewById(R.id.scroll_classify);
		mYScrollView.setOnScrollListener(new YScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				// The header text changes only when the scroll enters another section and data
				// exists, since mClassContent is null before loading.
				int item = computeScrollItem(scrollY);
				if (item != mCurrentClsItem) {
					if (mClassContent != null) {
						mCurrentClsItem = item;
						ClassifyParentModel cp = mClassContent.get(mCurrentClsItem);
						mClsTextName.setText(cp.name);
						if (item > max_item) {
							max_item = item;
						}
					}
				}
				// The go-to-top button appears past one and a half screen heights, for example
				// beyond 2880 px on a 1920 px screen.
				if (scrollY > BaseApplication.getInstance().screenHeight * 1.5)
					mGoTopView.setVisibility(View.VISIBLE);
				else
					mGoTopView.setVisibility(View.GONE);
			}
		});

		mClsTextName = (TextView) findViewById(R.id.name);

		mBarLayout = findViewById(R.id.bar2);
		mBarLayout.setVisibility(View.GONE);

		mClsText = (Button) findViewById(R.id.classifyTitle);
		mBrandText = (Button) findViewById(R.id.brandTitle);
		mGoTopView = findViewById(R.id.btn_gotop);
		mClsText.setOnClickListener(this);
		mBrandText.setOnClickListener(this);
		mGoTopView.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		mViewFlipper = (ViewFlipper) findViewById(R.id.flipper);
		mClsListView = (LinearLayout) findViewById(R.id.list_classify);

		mSearchManager = new SearchManager(this, findViewById(R.id.layout_brand));

		// Flag value 1 opens on the category tab: the flipper moves to its second child and the
		// load starts at once; otherwise the flipper stays on the brand child and only the brand
		// search is opened.
		if (BaseApplication.getInstance().showCategorySearch == 1) {// 特卖分类
			mTitleView.setVisibility(View.GONE);
			mTabView.setVisibility(View.VISIBLE);
			cpPage = new CpPage(Cp.page.page_te_globle_classify_category);
			isClassify = true;
			mBrandText.setSelected(false);
			mClsText.setSelected(true);
			mViewFlipper.showNext();
			SimpleProgressDialog.show(this);
			async(ACTION_LOAD_CLASSITY);
		} else {
			mTitleView.setVisibility(View.VISIBLE);
			mTabView.setVisibility(View.GONE);
			cpPage = new CpPage(Cp.page.page_te_globle_classify_brand);
			isClassify = false;
			mBrandText.setSelected(true);
			mClsText.setSelected(false);
			mSearchManager.onMenuOpened();
		}

	}

	/**
	 * 计算当前的Item
	 * 
	 * @param scrollY
	 * @return
	 */
	private int computeScrollItem(int scrollY) {
		// Subtracts section heights in order until the remaining offset is zero or below and
		// returns that index. With heights {300, 500, 400}: scrollY 650 leaves 350, then -150, so
		// 1; scrollY 300 leaves 0, so 0. Before heights are measured, or past the total height, it
		// returns 0.
		int item = 0;

		if (mHeigthContent != null) {
			int length = mHeigthContent.length;
			for (int i = 0; i < length; i++) {
				scrollY = scrollY - mHeigthContent[i];
				if (scrollY <= 0) {
					return i;
				}
			}
		}
		return item;
	}

	@Override
	protected void onStart() {

		super.onStart();
		CpPage.enter(cpPage);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Slide analytics fire only when the user got beyond the first section.
		if (max_item > 0) {
			CpEvent.trig(Cp.event.active_te_page_slide, "7_" + max_item);
		}
	}

	@Override
	public Object onConnection(int action, Object... ps) throws Exception {
		switch (action) {
		case ACTION_LOAD_CLASSITY:
			loadClassifyData();
			break;
		}
		return null;
	}

	private void loadClassifyData() throws JalsaLiaException {
		// Called from onConnection; it only stores the list, and the views are built afterwards in
		// onProcessData. A null model leaves mClassContent as it was.
		ClassifyCategorysModel model = GoodsService.getCategorysList(getApplicationContext(), 2);
		if (null != model) {
			mClassContent = model.categorys;
		}
	}

	@Override
	public void onProcessData(int action, Object data, Object... ps) throws Exception {
		switch (action) {
		case ACTION_LOAD_CLASSITY:
			SimpleProgressDialog.dismiss();
			// A missing or empty list adds no sections and leaves the bar hidden.
			if (mClassContent != null && !mClassContent.isEmpty()) {
				ClassifyParentModel cp;
				TextView tv;
				GridView gv;
				final int length = mClassContent.size();
				// Heights are read after the next layout pass, once the children have been
				// measured; earlier they would be 0. The listener removes itself so heights are
				// captured once, and child i matches category i because sections are added in list
				// order below.
				mClsListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onGlobalLayout() {
						mHeigthContent = new int[length];
						for (int i = 0; i < length; i++) {
							mHeigthContent[i] = mClsListView.getChildAt(i).getMeasuredHeight();
						}
						mClsListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});

				for (int i = 0; i < length; i++) {
					cp = mClassContent.get(i);
					View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_classify_c_item, null);
					gv = (GridView) v.findViewById(R.id.gridview);
					tv = (TextView) v.findViewById(R.id.name);
					ClassGridAdapter qa = new ClassGridAdapter(getApplicationContext(), cp.children);
					gv.setAdapter(qa);
					tv.setText(cp.name);
					// Each grid gets its own listener holding its section index, so a tap can find
					// its parent category.
					gv.setOnItemClickListener(new ClassGridOnItemListener(i));
					mClsListView.addView(v);
				}
				// mCurrentClsItem stays 0 unless scrolling has moved it, so the header usually
				// starts with the first section's name.
				cp = mClassContent.get(mCurrentClsItem);
				mClsTextName.setText(cp.name);
				mBarLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	private class ClassGridOnItemListener implements AdapterView.OnItemClickListener {
		private int position;

		ClassGridOnItemListener(int position) {
			this.position = position;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
			// Both indexes are checked against the current lists before use; a tap outside them
			// does nothing.
			if (mClassContent != null && !mClassContent.isEmpty() && position < mClassContent.size()) {
				ClassifyParentModel cp = mClassContent.get(position);
				if (cp != null && cp.children != null && index < cp.children.size()) {
					ClassifyChildModel classifyChildModel = cp.children.get(index);
					Intent intent = new Intent(getApplicationContext(), FliterProductActivity.class);
					intent.putExtra("CATEGORY_ID", Integer.toString(classifyChildModel.categoryId));
					intent.putExtra("CATEGORY_NAME", classifyChildModel.name);
					startActivity(intent);
				}
			}
		}

	}

	private class ClassGridAdapter extends BaseAdapter<ClassifyChildModel> {

		public ClassGridAdapter(Context context, List<ClassifyChildModel> cs) {
			super(context, R.layout.new_classify_d_item, cs);
		}

		@Override
		protected View bindItemView(View view, int position, int resId, boolean isLoadFromCached, ClassifyChildModel cs) {
			// Binding happens only when isLoadFromCached is false; the image is requested only for
			// a valid URL, with new_img_classfity_test as the placeholder.
			if (!isLoadFromCached) {
				AQuery aq = new AQuery(view).id(R.id.image);
				if (ImageUrlFactory.isURL(cs.image)) {
					Utils.loadImageIcon(aq, getApplicationContext(), cs.image, R.drawable.new_img_classfity_test);
				}
				TextView tv = ((TextView) view.findViewById(R.id.name));
				tv.setText(cs.name);
			}
			return view;
		}

	}

	@Override
	public void onException(int action, Exception ecp, Object... ps) {
		if (action == ACTION_LOAD_CLASSITY) {
			// The dialog shown before async is closed here as well, so it does not stay up after a
			// failure.
			SimpleProgressDialog.dismiss();
			// The fail view's retry asks for the categories again.
			showLoadFail(ecp, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SimpleProgressDialog.show(ClassifyActivity.this);
					async(ACTION_LOAD_CLASSITY);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_gotop:
			mYScrollView.scrollTo(0, 0);
			mGoTopView.setVisibility(View.GONE);
			break;
		case R.id.brandTitle:
			// Tab clicks act only when switching: the page record is replaced and entered, the
			// selection flipped, and the flipper moves back to brands or forward to categories.
			if (isClassify) {
				cpPage = new CpPage(Cp.page.page_te_globle_classify_brand);
				CpPage.enter(cpPage);
				isClassify = false;
				mBrandText.setSelected(true);
				mClsText.setSelected(false);
				mSearchManager.onMenuOpened();
				mViewFlipper.showPrevious();
			}
			break;
		case R.id.classifyTitle:
			if (!isClassify) {
				cpPage = new CpPage(Cp.page.page_te_globle_classify_category);
				CpPage.enter(cpPage);
				isClassify = true;
				mClsText.setSelected(true);
				mBrandText.setSelected(false);
				mViewFlipper.showNext();
				// Categories load the first time that tab is opened when the screen started on
				// brands.
				if (mClassContent == null) {
					SimpleProgressDialog.show(this);
					async(ACTION_LOAD_CLASSITY);
				}
			}
			break;
		}
	}

	@Override
	protected View initExceptionView() {
		return findViewById(R.id.load_fail);
	}

	@Override
	protected void defaultFreshData() {
		// Fresh-data requests from the base class reload the brand search.
		mSearchManager.load();
	}

}
