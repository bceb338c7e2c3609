/*
 * Lets the parent's confirm logic work on DateOfVipclub. Each hook reads the activity's field at
 * the moment of the call, not at construction, so a dialog, list or adapter set later is still
 * seen.
 */
package com.prisavia.jalsalia.activity;

import android.app.Dialog;
import android.view.View;

import com.jalsalia.sdk.middleware.model.DateOfJalsaliaResult;
import com.ralvevo.jalsalia.view.adapter.DateOfJalsaliaAdapter;

import java.util.ArrayList;

/**
 * Confirms the dialog of a brand in DateOfVipclub's grid: JalsaliaConfirmClickListener's
 * subscribe/cancel, on DateOfVipclub's fields.
 */
public class VipclubConfirmClickListener extends JalsaliaConfirmClickListener {

	/**
	 * Kept as DateOfVipclub so the hooks can reach its fields.
	 */
	private final DateOfVipclub activity;

	public VipclubConfirmClickListener(DateOfVipclub activity, View cell, int position) {
		super(activity, cell, position);
		this.activity = activity;
	}

	@Override
	protected Dialog dialog() {
		return activity.dialog;
	}

	@Override
	protected ArrayList<DateOfJalsaliaResult> firstResults() {
		return activity.firstResults;
	}

	@Override
	protected DateOfJalsaliaAdapter adapter() {
		return activity.adapter;
	}
}
