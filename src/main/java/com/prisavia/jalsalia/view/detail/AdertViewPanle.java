/*
 * Inflates a layout holding an AdvertView, sets its empty-state layout and hands it to a new
 * AdvertPresenter along with the number parsed from "208".
 */
package com.prisavia.jalsalia.view.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.presenter.AdvertPresenter;
import com.prisavia.jalsalia.purchasenew.widget.AdvertView;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;

public class AdertViewPanle extends BaseDetailItemPanel {

	View panel;

	Context context;
	ViewGroup parent;

	public AdertViewPanle(Context context, ProductResultWrapper mProductResultWrapper,
			ViewGroup parent, IDetailDataStatus detaildata) {
		super(context, mProductResultWrapper, parent, detaildata);
		this.context = context;
		this.parent = parent;
		init();
	}

	private void init() {
		panel = LayoutInflater.from(context).inflate(R.layout.pur_detail_adview_layout, parent,
				false);
		// Tag maps the view back to this panel.
		panel.setTag(this);
		initAdView();
	}

	/**
	 * Leaves panel null, so getView returns null for panels built this way.
	 */
	public AdertViewPanle(Context context) {
		super(context);
	}

	private void initAdView() {
		AdvertView mAdvertView = (AdvertView) panel.findViewById(R.id.pur_detail_ad);
		// Layout the AdvertView uses when it has no ad to show.
		mAdvertView.setNoneView(R.layout.advert_default_01_layout);
		new AdvertPresenter(context, mAdvertView,
				Integer.parseInt("208"));
	}

	@Override
	public View getView() {
		return panel;
	}

	@Override
	public void close() {
		((ViewGroup) panel).removeAllViews();
		// Clears children and drops the context; the panel is not meant to be reused afterwards.
		context = null;
	}
}
