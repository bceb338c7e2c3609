/*
 * Shows a swipeable full-screen gallery of product images whose URLs come from the launching
 * intent's "urls" list, starting at its "position" extra. initView builds one GalleryImage per
 * URL, plus a matching non-clickable radio button used as a page indicator. The pager adapter
 * hands out those prebuilt views and calls loadImage each time a page is instantiated, while
 * MyPageChangeListener keeps the radio group and currentItem in step with the pager. The back key
 * and close button finish the activity, and onDestroy enters the saved CpPage and then clears the
 * lists and views.
 */
package com.prisavia.jalsalia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.MultiNavActivity;
import com.prisavia.jalsalia.productdetail.IImageType;
import com.prisavia.jalsalia.productdetail.ImageUrlUtility;
import com.prisavia.jalsalia.purchasenew.widget.HackyViewPager;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.GalleryImage;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailImageActivity extends MultiNavActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	private HackyViewPager mViewPager;
	private List<GalleryImage> views;
	private int currentItem = 0;
	private int mPosition = 0;
	private int oldPosition = 0;
	private pageAdapter mAdapter;
	private ArrayList<String> urls;
	private RadioGroup advert_radio;
	private RelativeLayout mParentView;
	CpPage detailPage;
	public interface ViewCallback {
		public void callback(View view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpage_image);
		Intent intent = getIntent();
		urls = intent.getStringArrayListExtra("urls");
		// The default of 0 means the start position is only overwritten, and logged, when the
		// caller supplied a non-zero index.
		if (intent.getIntExtra("position", 0) != 0) {
			mPosition = intent.getIntExtra("position", 0);
			MyLog.debug(ProductDetailImageActivity.class, "mPosition=" + mPosition);
		}
		initView();
		detailPage = CpPage.retrieve("detail_toSource");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@SuppressLint("WrongCall")
	private void initView() {
		advert_radio = (RadioGroup) findViewById(R.id.advert_radio);
		views = new ArrayList<GalleryImage>();
		mParentView = (RelativeLayout) findViewById(R.id.parent_view);// 父布局
		findViewById(R.id.product_reduce_btn).setOnClickListener(this);
		findViewById(R.id.product_rotate_btn).setOnClickListener(this);
		findViewById(R.id.product_magnify_btn).setOnClickListener(this);
		findViewById(R.id.close_btn).setOnClickListener(this);

		mViewPager = (HackyViewPager) findViewById(R.id.vp);
		int size = urls.size();

		float density = getResources().getDisplayMetrics().density;
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				(int) (20.0f * density + 0.5f), (int) (10.0f * density + 0.5f));
		// With a single image the indicator is hidden, but its one radio button is still added
		// below.
		if (size == 1 && advert_radio != null) {
			advert_radio.setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < size; i++) {
			GalleryImage di = new GalleryImage(this);
			views.add(di);
			RadioButton rb = new RadioButton(this);
			rb.setGravity(Gravity.CENTER);
			rb.setLayoutParams(mLayoutParams);
			rb.setButtonDrawable(R.drawable.btn_radio_item);
			// The button id equals its page index, so advert_radio.check(position) elsewhere
			// selects the indicator for that page.
			rb.setId(i);
			rb.setClickable(false);
			advert_radio.addView(rb);
		}
		// For a non-zero start, no button is checked here; the check comes from onPageSelected
		// once setCurrentItem moves the pager.
		if (mPosition == 0) {
			if (!views.isEmpty())
				advert_radio.check(0);
		}
		mAdapter = new pageAdapter(this);
		mViewPager.setAdapter(mAdapter);
		// The listener is attached before setCurrentItem so that moving to mPosition reaches
		// MyPageChangeListener.
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		mViewPager.setCurrentItem(mPosition);

		// instantiateItem also calls loadImage for every page the pager creates, including the
		// start page.
		loadImage(mPosition);

	}

	/**
	 * Builds the ORIGIN-type URL for the page and stores it as the view's tag, so the click
	 * handler can reload the same address. An out-of-range position throws inside the try and is
	 * only printed.
	 */
	private void loadImage(final int position) {
		try {
			String imageUrl = ImageUrlUtility.buildUrl(
					urls.get(position), IImageType.ORIGIN, this);
			GalleryImage view = views.get(position);
			view.setTag(imageUrl);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						ImageView view = ((GalleryImage) v).getImage();
						// The inner image's tag is read as a Boolean: false reloads the image over
						// a transparent placeholder with the progress indicator, and true finishes
						// the activity. A null tag fails on unboxing and lands in the catch below.
						if (view != null && !(Boolean) view.getTag()) {
							view.setImageResource(R.drawable.transparent);
							AQuery aq = new AQuery(v)
									.id(view).progress(((GalleryImage)v).getProgress());
							Utils.loadImage(aq, ProductDetailImageActivity.this, (String) v.getTag(), v,
									new ViewCallback() {
										@Override
										public void callback(View view) {
											GalleryImage transformerImageView = (GalleryImage) view;
											transformerImageView.hideProgress();
										}
									});
						} else {
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			AQuery aq = new AQuery(view.getImage()).progress(view.getProgress());
			Utils.loadImage(aq, this, imageUrl, view, new ViewCallback() {

				@Override
				public void callback(View view) {
					GalleryImage transformerImageView = (GalleryImage) view;
					transformerImageView.hideProgress();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void destroy() {
		// The lists are nulled only when non-empty. After that, getCount returns 0 and
		// getTransformerImageView returns null.
		if (!Utils.isNull(views) && !views.isEmpty()) {
			views.clear();
			views = null;
		}
		if (!Utils.isNull(urls) && !urls.isEmpty()) {
			urls.clear();
			urls = null;
		}
		if (mViewPager != null)
			mViewPager.removeAllViewsInLayout();
		mParentView.removeAllViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Enters the page object retrieved at the end of onCreate before the views are torn down.
		CpPage.enter(detailPage);
		destroy();
	}

	public interface OnDoubleClickListener {
		void OnDoubleClick(View v);

		void OnSingleClick(View v);
	}

	private class pageAdapter extends PagerAdapter {
		public pageAdapter(Context context) {
		}

		@Override
		public int getCount() {
			// Page count equals the number of prebuilt views, or 0 once destroy has nulled the
			// list.
			return (views != null && views.size() > 0) ? views.size() : 0;
		}

		@SuppressLint("WrongCall")
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			GalleryImage transformerImageView = null;
			transformerImageView = views.get(position);

			// The same prebuilt GalleryImage instance is attached each time; destroyItem detaches
			// it, so a revisited page reuses that view.
			container.addView(transformerImageView);
			loadImage(position);
			return transformerImageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity works because instantiateItem returns the page view itself as its key.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(ViewGroup container) {
		}

		@Override
		public void finishUpdate(ViewGroup container) {
		}

	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * True when opening on a non-zero page. The first onPageSelected, caused by setCurrentItem
		 * in initView, then skips the event. For example, opening at 3 skips the selection of page
		 * 3, and a later swipe to 2 triggers it.
		 */
		private boolean mIsFirstInit = mPosition != 0;

		@Override
		public void onPageSelected(int position) {
			if (mIsFirstInit) {
				mIsFirstInit = false;
			} else {
				CpEvent.trig("active_weipintuan_product_image", "2");
			}
			if (views != null && views.size() > 0) {
			}
			// Works because each radio button's id was set to its page index in initView.
			advert_radio.check(position);
			currentItem = position;
			oldPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;

		// Only the back key is consumed; other keys return false without reaching the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBackWithPostion();
			handled = true;
			break;
		}

		return handled;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.close_btn:
			goBackWithPostion();
			break;
		}
	}

	private void goBackWithPostion() {
		finish();
	}

	public GalleryImage getTransformerImageView() {
		// Returns the view for the last page recorded by onPageSelected or onItemSelected, or null
		// when there are no views.
		return views != null && views.size() > 0 ? views.get(currentItem) : null;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (views != null && views.size() > 0 && views.size() > oldPosition) {

		}

		// Bounds check against the view list. With 4 views, position 4 is ignored and currentItem
		// keeps its old value.
		if (views != null && views.size() > (position)) {
			this.currentItem = position;

			advert_radio.check(position);
			oldPosition = position;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
