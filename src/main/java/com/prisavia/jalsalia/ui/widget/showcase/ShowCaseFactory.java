/*
 * Maps a showcase id to a guide overlay. For each of the three ids in ShowCase, it inflates a
 * matching layout and wraps it, with the click listener, in a LayoutController. It then builds a
 * ShowCaseView with a RectangleShape around the target view. Any other id yields null.
 */
package com.prisavia.jalsalia.ui.widget.showcase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.widget.showcase.layout.LayoutController;
import com.prisavia.jalsalia.ui.widget.showcase.shape.RectangleShape;

public class ShowCaseFactory {

    public ShowCaseFactory(){
    }

    public static ShowCaseView createShowCaseView(Context context, String showId, View targetView, View.OnClickListener listener) {
        ShowCaseView showCaseView = null;
        // equals is called on the constant, so a null showId falls through to the null result
        // instead of throwing.
        if (ShowCase.SHOWCASE_ID_AD_CATEGORY.equals(showId)) {
            // Inflates with no parent and without attaching, so the view stays free for the
            // LayoutController to place.
            View guideView = LayoutInflater.from(context).inflate(R.layout.layout_showcase_main_ad, null, false);
            showCaseView = new ShowCaseView.Builder(context)
                    .setLayoutController(new LayoutController(guideView, listener))
                    .setShape(new RectangleShape(context))
                    .build(targetView);
        } else if (ShowCase.SHOWCASE_ID_CART_ACTIVE.equals(showId)) {
            View guideView = LayoutInflater.from(context).inflate(R.layout.layout_showcase_cart, null, false);
            showCaseView = new ShowCaseView.Builder(context)
                    .setLayoutController(new LayoutController(guideView, listener))
                    .setShape(new RectangleShape(context))
                    .build(targetView);
        } else if (ShowCase.SHOWCASE_ID_FILTER.equals(showId)) {
            View guideView = LayoutInflater.from(context).inflate(R.layout.layout_showcase_filter, null, false);
            showCaseView = new ShowCaseView.Builder(context)
                    .setLayoutController(new LayoutController(guideView, listener))
                    .setShape(new RectangleShape(context))
                    .build(targetView);
        }
        // Still null when no id matched.
        return showCaseView;
    }
}
