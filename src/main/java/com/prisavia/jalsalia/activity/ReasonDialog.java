/*
 * Builds, in code, a dialog pinned to the bottom of the screen that holds a list of return reasons
 * above a back button. The constructor lays it out once with an empty adapter. setReasons then
 * replaces the list's text, so the dialog can be built before the reasons are loaded and filled
 * whenever they arrive.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.prisavia.jalsalia.R;
import com.jalsalia.sdk.middleware.model.ReturnReason;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of return reasons at the bottom of the return screen (list id bottom_list); the chosen
 * reason goes to the item listener. Its back button closes it (the screen's click listener hears it).
 */
public class ReasonDialog extends Dialog {

	private final ArrayAdapter<String> adapter;

	public ReasonDialog(Activity context, AdapterView.OnItemClickListener itemListener,
			final View.OnClickListener clickListener) {
		super(context);
		// The title feature has to be requested before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		ListView list = new ListView(context);
		list.setId(R.id.bottom_list);
		// Starts from an empty, growable list so that setReasons can clear it and add to it.
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(itemListener);
		root.addView(list);
		Button cancel = new Button(context);
		cancel.setText("返 回");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen's listener runs first, then the dialog closes.
				clickListener.onClick(v);
				dismiss();
			}
		});
		root.addView(cancel);
		setContentView(root);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		// The width is set to fill the screen so the list spans it at the bottom.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

	public void setReasons(List<ReturnReason> reasons) {
		// Null reasons leave the list empty. Each reason shows only its text, in the given order,
		// so a clicked position matches its index in the list passed in.
		adapter.clear();
		if (reasons != null) {
			for (ReturnReason reason : reasons) {
				adapter.add(reason.getReason());
			}
		}
		adapter.notifyDataSetChanged();
	}
}
