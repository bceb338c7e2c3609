/*
 * Builds a fixed-width message dialog in code at construction time, so its setters may be called
 * before show. Every constructor ends in the nine-argument one, which lays out the title, the
 * message and the two buttons; the shorter forms only choose the texts and which button is
 * stressed. Both buttons share onClick, which tells the DialogListener which one was hit and then
 * closes the dialog unless dismissing was turned off. Closing in any way reaches the
 * DismissListener.
 */
package com.prisavia.jalsalia.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;

/**
 * Message dialog with a title, an optional message and one or two buttons. A click reports
 * (dialog, leftClicked, rightClicked) to the DialogListener; the dialog then closes unless
 * setDismissable(false) was called. The boolean after a button's text marks it as the stressed one.
 */
public class DialogViewer extends Dialog implements View.OnClickListener {

	public interface DismissListener {
		public void onDismiss();
	}

	private TextView titleView;
	private TextView messageView;
	private Button leftButton;
	private Button rightButton;
	private DialogListener listener;
	private DismissListener dismissListener;
	private boolean dismissable = true;

	/** Title with the cancel (left) and confirm (right) buttons. */
	public DialogViewer(Context context, String title, DialogListener listener) {
		this(context, title, context.getString(R.string.button_cancel), context.getString(R.string.button_comfirm), listener);
	}

	public DialogViewer(Context context, String title, String leftText, String rightText) {
		this(context, title, leftText, rightText, null);
	}

	public DialogViewer(Context context, String title, String leftText, String rightText, DialogListener listener) {
		// Two buttons with no message: the right one is stressed, the left plain.
		this(context, title, 0, null, leftText, false, rightText, true, listener);
	}

	/** One button, reported as the left click. */
	public DialogViewer(Context context, String title, int type, String message, String buttonText, DialogListener listener) {
		// Passing null as the right text hides that button, since makeButton hides any button
		// whose text is null.
		this(context, title, type, message, buttonText, false, null, false, listener);
	}

	public DialogViewer(Context context, String title, int type, String message, String leftText, String rightText, DialogListener listener) {
		this(context, title, type, message, leftText, false, rightText, true, listener);
	}

	public DialogViewer(Context context, String title, int type, String leftText, boolean leftStressed, String rightText,
			boolean rightStressed, DialogListener listener, CharSequence message) {
		// The view is built with a null message so the message starts hidden, then the
		// CharSequence, which may carry spans, is set directly; an empty but non-null message
		// still makes the view visible.
		this(context, title, type, null, leftText, leftStressed, rightText, rightStressed, listener);
		if (message != null) {
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}
	}

	public DialogViewer(Context context, String title, int type, String message, String leftText, boolean leftStressed,
			String rightText, boolean rightStressed, DialogListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.listener = listener;
		// 16 dp in pixels. For example, at density 2 the padding is 32 px, and the message and
		// button rows use half of it and all of it as their top gaps.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad);

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(17);
		setTitleTextView(title);
		root.addView(titleView);

		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextColor(Color.DKGRAY);
		messageView.setPadding(0, pad / 2, 0, 0);
		if (message != null && message.length() > 0) {
			messageView.setText(message);
		} else {
			messageView.setVisibility(View.GONE);
		}
		root.addView(messageView);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setPadding(0, pad, 0, 0);
		leftButton = makeButton(context, leftText, leftStressed);
		rightButton = makeButton(context, rightText, rightStressed);
		buttons.addView(leftButton);
		buttons.addView(rightButton);
		root.addView(buttons);
		// The content is 280 dp wide, for example 840 px at density 3, and as tall as its rows.
		setContentView(root, new ViewGroup.LayoutParams((int) (280 * context.getResources().getDisplayMetrics().density),
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Set once here so that any dismissal, not only a button click, reaches whatever
		// DismissListener is set later through setOnDimissListener.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dismissListener != null) {
					dismissListener.onDismiss();
				}
			}
		});
	}

	private Button makeButton(Context context, String text, boolean stressed) {
		Button button = new Button(context);
		button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		button.setText(text);
		button.setTextColor(stressed ? Color.rgb(0xE0, 0x2E, 0x6E) : Color.DKGRAY);
		if (stressed) {
			button.setTypeface(Typeface.DEFAULT_BOLD);
		}
		// A null text removes the button from the row, and the other button, with width 0 and
		// weight 1, then takes the whole width.
		button.setVisibility(text == null ? View.GONE : View.VISIBLE);
		button.setOnClickListener(this);
		return button;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// The listener is told before the dismiss below, so it can still read or change the
			// dialog, and it can call setDismissable(false) to keep the dialog open for this
			// click.
			listener.onDialogClick(this, v == leftButton, v == rightButton);
		}
		if (dismissable) {
			dismiss();
		}
	}

	public void setDialogListener(DialogListener listener) {
		this.listener = listener;
	}

	public void setOnDimissListener(DismissListener listener) {
		this.dismissListener = listener;
	}

	/** While false, a button click leaves the dialog open. */
	public void setDismissable(boolean dismissable) {
		this.dismissable = dismissable;
	}

	public void setTitleTextView(String title) {
		titleView.setText(title);
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setLeftButtonText(String text) {
		// Also shows the button, undoing the hiding that a null left text caused at construction.
		leftButton.setText(text);
		leftButton.setVisibility(View.VISIBLE);
	}
}
