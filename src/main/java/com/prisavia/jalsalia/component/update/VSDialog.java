/*
 * Title-less dialog in FrameDialogTheme that inflates layout_dialog_vs and appends caller views to
 * its content LinearLayout. The dialog can never be made cancelable.
 */
package com.prisavia.jalsalia.component.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class VSDialog extends Dialog {

    private LinearLayout mContentLayout;

    public VSDialog(Context context) {
        super(context, R.style.FrameDialogTheme);
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_vs);
        mContentLayout = (LinearLayout) findViewById(R.id.dialog_content_main);
    }

    @Override
    public void setCancelable(boolean flag) {
        // The flag is ignored and false is always passed, so the back key never dismisses this
        // dialog.
        super.setCancelable(false);
    }

    public void addView(View view) {
        mContentLayout.addView(view);
    }

    public void setView(View view) {
        // Appends like addView rather than replacing, so two calls leave two views.
        mContentLayout.addView(view);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title leaves the title row untouched, so it does not hide a title shown
        // earlier.
        if (!(title == null || "".equals(title))) {
            LinearLayout dialogTitleLayout = (LinearLayout) findViewById(R.id.dialog_title_layout);
            TextView titleView = (TextView) findViewById(R.id.dialog_title);
            titleView.setText(title);
            dialogTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    public LinearLayout getContentLayout() {
        return mContentLayout;
    }

}
