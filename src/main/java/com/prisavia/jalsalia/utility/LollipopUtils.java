package com.prisavia.jalsalia.utility;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * From Lollipop on, the screens draw under a translucent status bar; these helpers move the
 * title bar and the views that sit at the screen's edges clear of the system bars.
 */
public class LollipopUtils {

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Makes the status bar translucent and pads the title bar by its height, so the bar's colour
     * runs behind the status bar.
     */
    public static void compatTitleBar(Activity activity, View titleBar) {
        if (!isLollipop() || activity == null || titleBar == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            titleBar.setLayoutParams(lp);
        }
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    /**
     * Adds the status bar's height to the view's top margin.
     */
    public static void marginTitleBar(Context context, View view) {
        if (!isLollipop() || context == null || view == null) {
            return;
        }
        addMargin(view, getStatusBarHeight(context), 0);
    }

    /**
     * Adds the navigation bar's height to the view's bottom margin when the window draws under a
     * translucent navigation bar.
     */
    public static void marginNavigationBar(Activity activity, View view) {
        if (!isLollipop() || activity == null || view == null) {
            return;
        }
        int flags = activity.getWindow().getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
            addMargin(view, 0, getDimen(activity, "navigation_bar_height"));
        }
    }

    public static int getStatusBarHeight(Context context) {
        return getDimen(context, "status_bar_height");
    }

    private static int getDimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static void addMargin(View view, int top, int bottom) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.topMargin += top;
            mlp.bottomMargin += bottom;
            view.setLayoutParams(mlp);
        }
    }
}
