package com.prisavia.jalsalia.ui.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.widget.dialogplus.DialogPlus;
import com.prisavia.jalsalia.ui.widget.dialogplus.OnDialogDismissListener;
import com.prisavia.jalsalia.ui.widget.dialogplus.ViewDialogHolder;
import com.synerel.sdk.statistics.util.PreferencesUtils;

public class UserGuideDialogPlus {
	/**
	 * Reads versionName from the package's own PackageInfo; on any exception it logs and returns
	 * "3.0.0", so flags then use that suffix.
	 */
	private static String getCurrentVersionName(Context context){
        String versionName="3.0.0";
        try {
            PackageInfo pi= context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }
	
	public static void showUserGuideTypeDialogPlus(final Context context){
        // With version "4.1.0" the key is "isHasShowUserGuideType_4.1.0"; a new version yields a
        // new key, so the guide shows again.
        if (!PreferencesUtils.getBooleanByKey(context,  "isHasShowUserGuideType_" + getCurrentVersionName(context))) {
            View contenView = View.inflate(context, R.layout.dialog_userguidetype_layout, null);
            // The dialog is built before the button listener because the listener captures this
            // final reference to dismiss it.
            final DialogPlus dialogPlus = DialogPlus.newDialog(context)
                    .setContentHolder(new ViewDialogHolder(contenView))
                    .setGravity(Gravity.TOP)
                    .setBackgroundColorResourceId(R.color.transparent80)
                    .clearContentBackgroundColor(true)
                    .setOnDismissListener(new OnDialogDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {

                        }
                    })
                    .create();
            
            // The button must exist in the inflated layout; findViewById returning null would make
            // the next call throw.
            View txt_userguide_iknow = contenView.findViewById(R.id.txt_userguide_iknow);
            txt_userguide_iknow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogPlus == null) {
                        return;
                    }
                    
                    // The flag is recorded only while the dialog is visible, so a tap after
                    // dismissal neither writes the key nor dismisses again.
                    if (dialogPlus.isShowing()) {
                    	PreferencesUtils.addConfigInfo(context,
                                "isHasShowUserGuideType_" + getCurrentVersionName(context), true);
                        
                        dialogPlus.dismiss();
                    }
                }
            });
            
            TextView user_guide_typemaintips = (TextView) contenView.findViewById(R.id.user_guide_typemaintips);
            
            // The text comes from the layout's own default, so the highlighted range depends on
            // that resource string.
            String contentTips = user_guide_typemaintips.getText().toString();
			if (contentTips != null && contentTips.length() > 1) {
				SpannableString spannableString = new SpannableString(contentTips);
				// Colours characters at indexes 2 and 3 (end 4 is exclusive) red, leaving the rest
				// of the tip unchanged.
				spannableString.setSpan(
						new ForegroundColorSpan(Color.parseColor("#e33123")), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				user_guide_typemaintips.setText(spannableString);
			}
            
			dialogPlus.show();
        }
    }
	
	/**
	 * Same flow as the type guide, but it uses its own key prefix and layout, a fully transparent
	 * backdrop and no text highlighting.
	 */
	public static void showUserGuideTimerDialogPlus(final Context context){
        if (!PreferencesUtils.getBooleanByKey(context, "isHasShowUserGuideTimer_" + getCurrentVersionName(context))) {
            View contenView = View.inflate(context, R.layout.dialog_userguidetimer_layout, null);
            final DialogPlus dialogPlus = DialogPlus.newDialog(context)
                    .setContentHolder(new ViewDialogHolder(contenView))
                    .setGravity(Gravity.TOP)
                    .setBackgroundColorResourceId(R.color.transparent)
                    .clearContentBackgroundColor(true)
                    .setOnDismissListener(new OnDialogDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {

                        }
                    })
                    .create();
            
            View txt_userguide_iknow = contenView.findViewById(R.id.txt_userguide_iknow);
            txt_userguide_iknow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogPlus == null) {
                        return;
                    }
                    
                    if (dialogPlus.isShowing()) {
                    	PreferencesUtils.addConfigInfo(context,
                                "isHasShowUserGuideTimer_" + getCurrentVersionName(context), true);
                        
                        dialogPlus.dismiss();
                    }
                }
            });
            // Shown only on the branch where the flag is unset; when it is already set the method
            // does nothing.
            dialogPlus.show();
        }
    }
}
