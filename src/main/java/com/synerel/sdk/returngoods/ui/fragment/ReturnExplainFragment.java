/*
 * Shows a help screen for returning goods, where two tappable views each open an explanatory
 * dialog. initView looks up both views from the layout given by provideLayoutResId, and
 * initListener then attaches click handlers, so it depends on initView having run first. Each
 * handler builds a dialog with a title, body text and one acknowledge button. Pressing the left
 * action closes the whole hosting activity.
 */
package com.synerel.sdk.returngoods.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.fragment.BaseFragment;

/**
 * 退货说明
 */

public class ReturnExplainFragment extends BaseFragment {

	/**
	 * Both views are assigned in initView and stay null until it runs.
	 */
	protected View return_goods_explain_V;
	protected View return_arrive_time_explain_V;
	
	@Override
	protected int provideLayoutResId() {
		return R.layout.sdk_fragment_return_explain;
	}

	@Override
	protected void initView(View contentView) {
		return_goods_explain_V = contentView.findViewById(R.id.step3_help_goods_explain);
		return_arrive_time_explain_V = contentView.findViewById(R.id.step5_help_arrive_time_explain);
	}

	@Override
	protected void initListener() {
		// Throws a NullPointerException if either layout id is missing, because findViewById would
		// have returned null.
		return_goods_explain_V.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showReturnGoodsExplain(v);
			}
			
		});
		return_arrive_time_explain_V.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showArriveTimeExplain(v);
			}
			
		});
	}
	protected void showReturnGoodsExplain(View v){
		// The acknowledge button's listener is empty, so the dialog adds no behaviour beyond
		// showing the goods explanation text.
		new CustomDialogBuilder(getActivity()).title(R.string.return_flow_explaint_goods_title)
				.text(R.string.return_flow_explain_goods_content)
				.midBtn(R.string.return_flow_know, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).build().show();
	}
	
	protected void showArriveTimeExplain(View v){
		// Same dialog pattern as the goods explanation, but with the arrival-time title and text.
		new CustomDialogBuilder(getActivity()).title(R.string.return_flow_explaint_arrive_time_title)
				.text(R.string.return_flow_explain_arrive_time_content)
				.midBtn(R.string.return_flow_know, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).build().show();
	}

	@Override
	protected void initData(View contentView, Bundle savedInstanceState) {
		
	}
	
	@Override
	public void onLeftClicked() {
		// Ends the hosting activity rather than popping just this fragment.
		finish();
	}

	@Override
	public void finish() {
		// getActivity() returns null once the fragment is detached, and in that case finish does
		// nothing.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}
	
}
