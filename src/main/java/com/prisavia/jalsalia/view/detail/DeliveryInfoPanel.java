/*
 * Builds the white delivery and return panel. Its return-instruction text is rendered from an HTML
 * string resource and opens ReturnInstructionActivity when clicked.
 */
package com.prisavia.jalsalia.view.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.newactivity.ReturnInstructionActivity;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;

/**
 * 配送及退货面板。
 */
public class DeliveryInfoPanel extends BaseDetailItemPanel implements View.OnClickListener {
	
	View panel;

	Context context;
	ViewGroup parent;
	
	
	public DeliveryInfoPanel(Context context, ProductResultWrapper product, ViewGroup parent,
			IDetailDataStatus status) {
		super(context, product, parent, status);
		
		this.context=context;
		this.parent=parent;
		init();
	}

	private void init() {
		// Inflated unattached; the caller adds it to the layout.
		panel = LayoutInflater.from(context).inflate(R.layout.delivery_info_panel, parent, false);
		panel.setBackgroundColor(Color.WHITE);
		
		TextView return_instruction = (TextView) panel.findViewById(R.id.return_instruction);
		// The string resource is parsed as HTML, so tags in it become styled spans.
		return_instruction.setText(Html.fromHtml(String.format(context.getString(R.string.return_instruction))));
		// Hidden right after setup, so the click handler fires only if some other code makes the
		// text visible.
		return_instruction.setVisibility(View.GONE);
        return_instruction.setOnClickListener(this);
        panel.setTag(this);
	}

	@Override
	public View getView() {
		return panel;
	}

	@Override
	public void close() {
		((ViewGroup)panel).removeAllViews();
		// Once context is cleared, onClick must not run, because it starts the activity from this
		// context.
		context = null;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.return_instruction:
				Intent intent = new Intent(context, ReturnInstructionActivity.class);
				context.startActivity(intent);
				break;
			default:
				break;
		}
		
	}

	
}
