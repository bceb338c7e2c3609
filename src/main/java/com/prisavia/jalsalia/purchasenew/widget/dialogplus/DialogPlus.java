/*
 * Builds a Dialog around a DialogHolder's content from the settings gathered in Builder. The
 * holder's background is set first, then the holder builds its content and the dialog's window is
 * made full width with a transparent background and placed at the chosen edge. Each view with an
 * id in the holder's inflated view, found by walking down through its groups, gets a wrapper that
 * passes the click to the builder's listener with this DialogPlus. Dismissal is passed on the same
 * way.
 */
package com.prisavia.jalsalia.purchasenew.widget.dialogplus;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that slides its holder's content in at the top, bottom or centre of the screen. A click
 * on any view of the content that has an id goes to the click listener, unless the caller gives
 * that view its own listener afterwards.
 */
public class DialogPlus {

	public enum Gravity {
		TOP, BOTTOM, CENTER
	}

	private final Dialog dialog;
	private final DialogHolder holder;
	private final View holderView;

	private DialogPlus(final Builder builder) {
		holder = builder.holder;
		dialog = new Dialog(builder.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Zero means no colour was given, so the holder keeps its own background; this runs before
		// getView so the holder can apply the colour while it builds its root.
		if (builder.backgroundColorResourceId != 0) {
			holder.setBackgroundColor(builder.context.getResources().getColor(builder.backgroundColorResourceId));
		}
		View root = holder.getView(LayoutInflater.from(builder.context), null);
		holderView = holder.getInflatedView();
		// The root from getView is what the dialog shows, while holderView is only the inflated
		// part; for ViewDialogHolder the header and footer lie outside it and get no click
		// listener.
		dialog.setContentView(root);
		dialog.setCancelable(builder.cancelable);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Anything other than TOP or CENTER, including the default BOTTOM, places the window at
		// the bottom.
		switch (builder.gravity) {
		case TOP:
			window.setGravity(android.view.Gravity.TOP);
			break;
		case CENTER:
			window.setGravity(android.view.Gravity.CENTER);
			break;
		default:
			window.setGravity(android.view.Gravity.BOTTOM);
			break;
		}
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		// Runs before show, so a listener the caller sets on a view after create replaces this
		// one.
		if (builder.clickListener != null) {
			assignClickListener(holderView, builder.clickListener);
		}
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (builder.dismissListener != null) {
					builder.dismissListener.onDismiss(DialogPlus.this);
				}
			}
		});
	}

	/**
	 * Depth first: a group with an id gets the listener itself, and its children are still
	 * visited.
	 */
	private void assignClickListener(View view, final OnDialogClickListener listener) {
		if (view == null) {
			return;
		}
		if (view.getId() != View.NO_ID) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(DialogPlus.this, v);
				}
			});
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				assignClickListener(group.getChildAt(i), listener);
			}
		}
	}

	public View getHolderView() {
		return holderView;
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public static class Builder {
		private final Context context;
		private DialogHolder holder;
		/**
		 * BOTTOM and cancelable true are used when the setters are not called.
		 */
		private Gravity gravity = Gravity.BOTTOM;
		private int backgroundColorResourceId;
		private boolean cancelable = true;
		private OnDialogClickListener clickListener;
		private OnDialogDismissListener dismissListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setContentHolder(DialogHolder holder) {
			this.holder = holder;
			return this;
		}

		public Builder setGravity(Gravity gravity) {
			this.gravity = gravity;
			return this;
		}

		public Builder setBackgroundColorResourceId(int resourceId) {
			this.backgroundColorResourceId = resourceId;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setOnDialogClickListener(OnDialogClickListener listener) {
			this.clickListener = listener;
			return this;
		}

		public Builder setOnDialogDismissListener(OnDialogDismissListener listener) {
			this.dismissListener = listener;
			return this;
		}

		public DialogPlus create() {
			return new DialogPlus(this);
		}
	}
}
