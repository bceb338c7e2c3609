/*
 * Shows one page of a three-page guide. The page index arrives in the fragment arguments and picks
 * both the layout and the guide image, and that page's button hands control back to
 * NewGuideActivity.
 */
package com.prisavia.jalsalia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.newactivity.NewGuideActivity;

public class GuideFragment extends Fragment {
	int mIndex;
	private final int[] GUIDES = new int[]{
			R.drawable.guide_1,
			R.drawable.guide_2,
			R.drawable.guide_3};

	/**
	 * The index is stored in the arguments so it comes back when the framework re-creates the
	 * fragment through the public no-arg constructor. It must be 0, 1 or 2 to fit GUIDES.
	 */
	public static GuideFragment newInstance(int guideIndex) {
		GuideFragment fragment = new GuideFragment();
		Bundle b = new Bundle();
		b.putInt("guideIndex", guideIndex);
		fragment.setArguments(b);
		return fragment;
	}

	public GuideFragment() {
		super();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIndex = getArguments().getInt("guideIndex");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Index 2 gets the last-page layout; indices 0 and 1 share page1's layout.
		return inflater.inflate(mIndex == 2 ? R.layout.fragment_guide_page2 : R.layout.fragment_guide_page1, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ImageView imageView = (ImageView) view.findViewById(R.id.splash_imageView);
		imageView.setImageResource(GUIDES[mIndex]);

		// The last page's layout has entry2index and the others have splash_close, so the listener
		// must go on the id that matches the layout chosen in onCreateView.
		if (mIndex == 2) {
			view.findViewById(R.id.entry2index).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					skip();
				}
			});
		} else {
			View closeButton = view.findViewById(R.id.splash_close);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					skip();
				}
			});
		}
	}

	protected void skip() {
		// The host must be NewGuideActivity; any other host makes this cast throw.
		NewGuideActivity guideActivity = (NewGuideActivity) getActivity();
		guideActivity.startCurrentActivity();
	}
}
