/*
 * Supplies SmartTabLayout tab factories that build each tab as a centered TextView coloured by a
 * shared selector, sizing tabs from the screen width and the adapter's page count. One provider
 * gives every tab the same fixed width; the other lets tabs wrap their text and adds spacing
 * between them when there are many.
 */
package com.prisavia.jalsalia.ui.helper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.prisavia.jalsalia.R;
import com.synerel.sdk.base.utils.AndroidUtils;

public class ZdSmartTabLayoutProvider {
    /***
     * tab的Item是平均分割的。
     */
    public static SmartTabLayout.TabProvider getZdTabProvider(final Context context) {

        return new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                int textWidth;
                // Fixed width from the display: with 1080 px and 3 pages each tab is 360 px; with
                // 6 pages each is 270 px, so the row is wider than the screen and about four tabs
                // show at once.
                if (adapter.getCount() <= 4) {
                    textWidth = AndroidUtils.getDisplayWidth() / adapter.getCount();
                } else {
                    // 如果标签的数量大于4个，则按4个标签的宽度平分
                    textWidth = AndroidUtils.getDisplayWidth() / 4;
                }

                TextView textView = new TextView(context);
                textView.setTextColor(context.getResources().getColorStateList(R.color.redgray_commoncolor_selector));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.T3));
                textView.setGravity(Gravity.CENTER);
                // Plain ViewGroup.LayoutParams carry no margins, so tab spacing here comes only
                // from the computed width.
                textView.setLayoutParams(new ViewGroup.LayoutParams(textWidth,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setText(adapter.getPageTitle(position));
                return textView;
            }
        };
    }

    /***
     *  如果Tab之间明显的间隔
     *  如果标签数大于4个，则以文字直接的间隔来显示。
     */
    public static SmartTabLayout.TabProvider getZdClassifiedTabProvider(final Context context) {

        return new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {

                TextView textView = new TextView(context);
                textView.setTextColor(context.getResources().getColorStateList(R.color.redgray_commoncolor_selector));
                // The first tab gets text size dimension T3, all others T4.
                if (position == 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.T3));
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.T4));
                }
                textView.setGravity(Gravity.CENTER);

                int textWidthAdd = 0;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // With up to four pages the display width divided by the count is only a minimum
                // width, so a long title can still widen its tab past the even share.
                if (adapter.getCount() <= 4) {
                    textWidthAdd = AndroidUtils.getDisplayWidth() / adapter.getCount();
                    textView.setMinWidth(textWidthAdd);
                } else {
                    // 如果标签的数量大于4个，则每个文字之间隔开一点距离
                    layoutParams.setMargins(40, 0, 40, 0);
                }
                textView.setLayoutParams(layoutParams);
                textView.setText(adapter.getPageTitle(position));
                return textView;
            }
        };
    }

}
