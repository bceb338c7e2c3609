/*
 * Shows a product's images in a swipeable pager, with a sold-out overlay and up to four corner
 * badges drawn over it. setStatus stores the sale status and updates the overlay. initImages picks
 * one pattern, may swap the overlay to the out-of-stock image, and builds a fresh ImageAdapter
 * over that pattern's preview URLs. The adapter inflates each page lazily and loads its image
 * through ImageUrlUtility and AQuery. onPageSelected records the current page so that the next
 * initImages call can reopen it, clamped to the new image count.
 */
package com.prisavia.jalsalia.productdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.widget.CircleIndicator;
import com.prisavia.jalsalia.purchasenew.GlideUtils;
import com.prisavia.jalsalia.api.model.product.SuperScriptModel;
import com.prisavia.jalsalia.api.model.product.DetailPatternModel;

import java.util.ArrayList;
import java.util.List;

public class ImagePanelLayout extends FrameLayout implements
		ViewPager.OnPageChangeListener {
	protected ViewPager mViewPager;
	protected CircleIndicator mIndicator;
	protected ImageView mSoldOut;
	/**
	 * Preview URLs of the pattern now shown. Each initImages call that gets as far as reading a
	 * pattern's previews replaces it.
	 */
	protected ArrayList<String> mImageUrls;
	/**
	 * Last non-empty pattern list passed to initImages. It starts as an empty list, not null.
	 */
	protected List<DetailPatternModel> mPatterns = new ArrayList<DetailPatternModel>();

	/**
	 * Corner badges. initInitSuperScript fills a badge only while its view is GONE.
	 */
	protected ImageView mSuperScriptLeftTop;
	protected ImageView mSuperScriptLeftBottom;
	protected ImageView mSuperScriptRightTop;
	protected ImageView mSuperScriptRightBottom;

	/**
	 * Stays ONSALE until setStatus is called. initImages reads it to decide whether a sold-out
	 * colour switches the overlay.
	 */
	protected SaleStatus mStatus = SaleStatus.ONSALE;
	/**
	 * Read in instantiateItem when a page's URL is built. A change therefore reaches only pages
	 * that have not yet been inflated.
	 */
	protected boolean isHorizon = false;
	/**
	 * Set by onPageSelected and clamped by initImages, so the pager keeps its page across pattern
	 * changes.
	 */
	protected int mCurrentIndex = 0;

	public ImagePanelLayout(Context context) {
		this(context, null);
	}

	public ImagePanelLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImagePanelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The panel layout is inflated into this view, and every lookup below depends on its ids.
		View v = inflate(context, R.layout.layout_image_panel, this);
		mViewPager = (ViewPager) v.findViewById(R.id.layout_image_viewpager);
		mIndicator = (CircleIndicator) v.findViewById(R.id.layout_image_indicator);
		mSoldOut = (ImageView) v.findViewById(R.id.layout_image_soldout);
		mSuperScriptLeftTop = (ImageView) v.findViewById(R.id.layout_image_left_top);
		mSuperScriptLeftBottom = (ImageView) v.findViewById(R.id.layout_image_left_bottom);
		mSuperScriptRightTop = (ImageView) v.findViewById(R.id.layout_image_right_top);
		mSuperScriptRightBottom = (ImageView) v.findViewById(R.id.layout_image_right_bottom);
	}

	/**
	 * 设置是横屏还是竖屏展示图片
	 * 
	 * @param isHorizon
	 */
	public void setHorizon(boolean isHorizon) {
		this.isHorizon = isHorizon;
	}

	/**
	 * 初始化是否是可售状态
	 * 
	 * @param salestatus
	 */
	protected void setStatus(SaleStatus salestatus) {
		this.mStatus = salestatus;
		// initImages may later override this overlay with SALEOUT without changing mStatus.
		initSoldOut(mStatus);
	}

	/** 处理商品的下线和缺货状态 */
	protected void initSoldOut(SaleStatus status) {
		// ONSALE and WILLSALE both hide the overlay. SALEOVER and SALEOUT show it with different
		// drawables.
		switch (status) {
		case ONSALE:
			mSoldOut.setVisibility(View.GONE);
			break;
		case WILLSALE:
			mSoldOut.setVisibility(View.GONE);
			break;
		case SALEOVER:
			mSoldOut.setVisibility(View.VISIBLE);
			mSoldOut.setImageResource(R.drawable.new_not_sale);
			break;
		case SALEOUT:
			mSoldOut.setVisibility(View.VISIBLE);
			mSoldOut.setImageResource(R.drawable.new_sale_out);
			break;
		}
	}

	/** 设置图片 */
	protected void initImages(List<DetailPatternModel> patterns, int index) {
		// Clearing happens first, so the pager's child views are gone even when the method returns
		// early on bad input.
		mViewPager.removeAllViews();
		if (patterns == null || patterns.size() == 0) {
			return;
		}

		// Only a non-empty list is stored.
		mPatterns = patterns;

		// 另外需要确保下index数值的合理性
		DetailPatternModel pattern = patterns.get(Math.min(index, patterns.size() - 1));
		// The pattern above was read with index capped at the last element: index 5 with 3
		// patterns reads patterns.get(2). A null entry stops here, after the pager has already
		// been cleared.
		if (pattern == null) {
			return;
		}
		boolean isColorSoldOut = ProductDetailStatusHelper.isColorSoldOut(pattern
				.getSize_stocks());
		// Only an on-sale product shows SALEOUT for a colour without stock. mStatus itself is
		// unchanged, so choosing a colour with stock later restores the normal overlay.
		if (mStatus == SaleStatus.ONSALE && isColorSoldOut) {
			initSoldOut(SaleStatus.SALEOUT);
		} else {
			initSoldOut(mStatus);
		}
		mImageUrls = pattern.getPreview_image();

		// With no previews the pager stays empty, and the indicator keeps its previous visibility.
		if (mImageUrls == null || mImageUrls.size() == 0) {
			return;
		}

		mIndicator.setVisibility(View.VISIBLE);
		// One image needs no page dots.
		if (mImageUrls.size() == 1) {
			mIndicator.setVisibility(View.GONE);
		}
		// Keeps the last viewed page if it still exists. Page 4 with a new 2-image list becomes
		// page 1.
		mCurrentIndex = Math.min(mCurrentIndex, mImageUrls.size() - 1);
		// A new adapter each call means its view cache starts empty for the new URLs.
		ImageAdapter adapter = new ImageAdapter(mImageUrls);
		mViewPager.setAdapter(adapter);
		mIndicator.setViewPager(mViewPager);
		mViewPager.setCurrentItem(mCurrentIndex);
		// Removing before adding keeps this listener registered once. Otherwise repeated calls
		// would report slideImage several times per swipe.
		mViewPager.removeOnPageChangeListener(this);
		mViewPager.addOnPageChangeListener(this);
	}

	/** 设置角标 */
	protected void initSuperScript(ArrayList<SuperScriptModel> superscripts) {
		// A null or empty list leaves any badges already shown untouched.
		if (superscripts == null || superscripts.size() <= 0) {
			return;
		}
		// Because a badge is filled only while GONE, the first entry with a non-empty icon for a
		// position wins. Later duplicates, and later calls, do not replace it.
		for (SuperScriptModel s : superscripts) {
			int siteType = s.getPosition();
			String url = s.getIcon();
			// 左上 1
			if (siteType == 1 && !TextUtils.isEmpty(url)
					&& mSuperScriptLeftTop.getVisibility() == View.GONE) {
				mSuperScriptLeftTop.setVisibility(View.VISIBLE);
				GlideUtils.loadImage(getContext(), mSuperScriptLeftTop, url);
			}
			// 左下 2
			if (siteType == 2 && !TextUtils.isEmpty(url)
					&& mSuperScriptLeftBottom.getVisibility() == View.GONE) {
				mSuperScriptLeftBottom.setVisibility(View.VISIBLE);
				GlideUtils.loadImage(getContext(), mSuperScriptLeftBottom, url);
			}
			// 右上 3
			if (siteType == 3 && !TextUtils.isEmpty(url)
					&& mSuperScriptRightTop.getVisibility() == View.GONE) {
				mSuperScriptRightTop.setVisibility(View.VISIBLE);
				GlideUtils.loadImage(getContext(), mSuperScriptRightTop, url);
			}
			// 右下 4
			if (siteType == 4 && !TextUtils.isEmpty(url)
					&& mSuperScriptRightBottom.getVisibility() == View.GONE) {
				mSuperScriptRightBottom.setVisibility(View.VISIBLE);
				GlideUtils.loadImage(getContext(), mSuperScriptRightBottom, url);
			}
		}
	}

	/**
	 * One page per URL. Pages are cached by position in mViews, which the constructor pre-fills
	 * with nulls so get and set by index work.
	 */
	private class ImageAdapter extends PagerAdapter {
		private ArrayList<View> mViews = new ArrayList<View>();
		private ArrayList<String> mImages = new ArrayList<String>();

		public ImageAdapter(ArrayList<String> images) {
			mImages = images;
			for (int i = 0; i < getCount(); i++) {
				mViews.add(null);
			}
		}

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its view itself, as instantiateItem returns it.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// A cached page is reattached as is, with its already loaded image. destroyItem only
			// detaches it.
			View v = mViews.get(position);
			if (v != null) {
				container.addView(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			} else {
				// Inflated without a parent. The size is supplied by the addView call below.
				final RelativeLayout imageItem = (RelativeLayout) LayoutInflater.from(
						getContext()).inflate(R.layout.layout_image_panel_item, null);
				final ImageView img = (ImageView) imageItem.findViewById(R.id.img);
				final View progress = imageItem.findViewById(R.id.progress_bar);

				container.addView(imageItem, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// The view is cached before the image loads, so a page re-created later reuses it
				// instead of starting a second download.
				mViews.set(position, imageItem);

				String url = ImageUrlUtility.buildUrl(mImages.get(position), isHorizon ? IImageType.PRODUCT_DETAIL_HORIZON : IImageType.PRODUCT_DETAIL_VERTICAL,getContext());
				// The arguments follow AQuery's image(url, memCache, fileCache, targetWidth,
				// fallbackId, callback): no memory cache, file cache on, no target width, and
				// default_image_detail as fallback.
				new AQuery(getContext()).id(img).image(url, false, true, 0,
						R.drawable.default_image_detail, new BitmapAjaxCallback() {
							@Override
							protected void callback(String url, ImageView iv, Bitmap bm,
									AjaxStatus status) {
								super.callback(url, iv, bm, status);
								// The spinner is removed once the load ends, whatever the status,
								// after super.callback has handled the bitmap.
								imageItem.removeView(progress);
							}
						});
				imageItem.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						// Records the click, then opens the multi-image view with the raw URL list
						// and this page's position.
						ProductDetailCPHelper.getInstance().clickImage();
						ProductDetailCreator.getProductDetailFlow().toMultiImage(getContext(),
								mImages, position);
					}
				});
				v = imageItem;
			}
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached. It stays in mViews for reuse.
			container.removeView((View) object);
		}
	}

	/**
	 * Required by the listener interface. Only page selection is used.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Saved so the next initImages reopens this page.
		mCurrentIndex = position;
		ProductDetailCPHelper.getInstance().slideImage();
	}

}
