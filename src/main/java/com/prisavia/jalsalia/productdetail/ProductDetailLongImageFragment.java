/*
 * Shows one long product image, whose URL comes from the "url" argument, inside a scroll view.
 * newInstance stores the URL in the argument bundle. onCreateView inflates the layout, finds the
 * scroll view and image panel, and pads the scroll view when running on KitKat inside
 * ProductDetailActivity. onViewCreated then passes the URL to the panel. onDestroy sets mIsDestroy
 * and clears and drops the panel, so later loads are skipped.
 */
package com.prisavia.jalsalia.productdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.Utils;

public class ProductDetailLongImageFragment extends Fragment {
	protected LongImagePanelLayout mLongImage;
	
	protected DetailLongImageScrollView mScrollView;
	
    /**
     * Set only in onDestroy; loadData checks it before touching the panel.
     */
    protected boolean mIsDestroy = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.pur_fragment_productdetail_long_image,
				container, false);
		mScrollView = (DetailLongImageScrollView)v.findViewById(R.id.long_image_scroll_view);
		mLongImage = (LongImagePanelLayout)v.findViewById(R.id.detail_content_long_image);
		// Runs after mScrollView is assigned, because it pads that view and does nothing while it
		// is null.
		initKitKat();
		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadData();
	}

	protected void scrollToTop(){
		if (mScrollView != null) {
			// Resets to the top after 500 ms rather than at once; the runnable checks the field
			// again because it can fire after the view is gone.
			mScrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mScrollView != null) {
						mScrollView.scrollTo(0, 0);
					}
				}
			}, 500);
		}
	}
	
	protected void loadData() {
		// A missing bundle or an empty URL falls through as "", which is still passed to
		// loadImage.
		String url = "";
		if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("url"))) {
			url = getArguments().getString("url");
		}
		// Skips loading once the fragment is destroyed or its activity is finishing.
		if (!mIsDestroy && !(getActivity() != null && getActivity().isFinishing())) {
			mLongImage.loadImage(url);
		}
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsDestroy = true;
        if (mLongImage != null) {
            mLongImage.clear();
            mLongImage = null;
        }
    }
	
	protected void initKitKat()
    {
        if (getActivity() instanceof ProductDetailActivity) {
            ProductDetailActivity activity = (ProductDetailActivity)getActivity();
            if (ProductDetailUtils.isKitKatVersion() && mScrollView != null && activity != null && !activity.isFinishing()) {
               // Top padding is 50dp plus the status bar height and bottom padding is 50dp.
               mScrollView.setPadding(0, Utils.dip2px(activity, 50) + ProductDetailUtils.getStatusHeight(activity), 0, Utils.dip2px(activity, 50));
            }
        }
    }
	
	public static ProductDetailLongImageFragment newInstance(String url) {
		ProductDetailLongImageFragment instance = new ProductDetailLongImageFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		instance.setArguments(bundle);
		return instance;
	}
}
