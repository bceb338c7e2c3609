/*
 * Supplies PopupDismissListener with DateOfVipclub's service, first results and adapter, and
 * stores a new adapter back on the activity.
 */
package com.prisavia.jalsalia.activity;

import com.jalsalia.sdk.middleware.model.DateOfJalsaliaResult;
import com.ralvevo.jalsalia.manage.service.BrandService;
import com.ralvevo.jalsalia.view.adapter.DateOfJalsaliaAdapter;

import java.util.ArrayList;

/**
 * DateOfVipclub's day loader: PopupDismissListener's task, on DateOfVipclub's fields.
 */
public class VipclubDateTask extends PopupDismissListener {

	private final DateOfVipclub activity;

	public VipclubDateTask(DateOfVipclub activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected BrandService service() {
		// Created on first need and kept on the activity, so later tasks reuse the same service.
		if (activity.service == null) {
			activity.service = new BrandService();
		}
		return activity.service;
	}

	@Override
	protected ArrayList<DateOfJalsaliaResult> firstResults() {
		return activity.firstResults;
	}

	@Override
	protected DateOfJalsaliaAdapter adapter() {
		return activity.adapter;
	}

	@Override
	protected void setAdapter(DateOfJalsaliaAdapter adapter) {
		// The field and the grid are set together, so adapter() returns the one the grid shows.
		activity.adapter = adapter;
		activity.gridView.setAdapter(adapter);
	}
}
