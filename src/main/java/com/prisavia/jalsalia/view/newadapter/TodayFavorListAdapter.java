/*
 * Joins two paired-row adapters, one for favourites and one for history, into one list with a
 * header before each section. doCount works out the total and the divider, which is the position
 * of the history header. getView passes positions before the divider to the favourites adapter and
 * those after it to the history adapter, shifted to each child's row numbers. With no favourites,
 * a first-time user sees a guide in place of the favourites section.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.jalsalia.sdk.middleware.model.TodayFavorResult;

import java.util.List;

public class TodayFavorListAdapter extends BaseAdapter {
    Context context;
    TodayFavorAdapter favors;
    TodayFavorAdapter history;
    int total;
    int divider = 0;
    int header_height;
    boolean showFavorGuide;

    public TodayFavorListAdapter(Context context, List<TodayFavorResult> favors,
            List<TodayFavorResult> history) {
        this.context = context;
        this.history = new TodayFavorAdapter(context, history);
        this.favors = new TodayFavorAdapter(context, favors);
        header_height = context.getResources().getDimensionPixelSize(R.dimen.today_favor_list_header);
        doCount();
    }

    /**
     * With 5 favourites there are 3 rows, and with 3 history items there are 2 rows. total becomes
     * 1+3 = 4, so divider is 4, and then 4+1+2 = 7. Position 0 is the favourites header, 1 to 3
     * are favourite rows, 4 is the history header and 5 to 6 are history rows.
     */
    private void doCount() {
        divider = 0;
        total = 0;
        showFavorGuide = false;
        if (favors.getCount() > 0) {
            total = total + 1;
            total += favors.getCount();
            divider = total;

        } else {
            // On first use the guide takes position 0 and divider becomes 1. Otherwise total and
            // divider stay 0, so position 0 is the history header, or the list is empty when there
            // is no history either.
            if (PreferencesUtils.getIsFirstUsingTodayFavor(context)) {
                total = total + 1;    //当没有任何收藏品时，显示一个介绍header
                showFavorGuide = true;
            }
            divider = total;
        }
        if (history.getCount() > 0) {
            total = total + 1;
            total += history.getCount();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Counts are recomputed before the base class notifies observers, so the list reads the
        // new total and divider; the child adapters read their own lists directly.
        doCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return total;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Headers (type 0) and paired rows (type 1) are recycled separately, so a convertView
        // passed on to a child adapter comes from a row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == divider) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Headers ignore convertView and are inflated fresh each time.
        if (position == 0 || position == divider) {
            if (showFavorGuide && position == 0) {
                int layout_id = R.layout.favors_guide_in_list;
                view = View.inflate(context, layout_id, null);
                View img = view.findViewById(R.id.favor_guide_image);
                ViewGroup.LayoutParams lp = img.getLayoutParams();
                Double STANDARD_SCREEN_WIDTH = 720.0;
                // The guide image is sized against a 720 px reference width: a 1080 px screen
                // gives a ratio of 1.5 and a size of 918 by 1092 px.
                Double ratio = (double) BaseApplication.screenWidth / STANDARD_SCREEN_WIDTH;
                lp.width = (int) (612 * ratio);
                lp.height = (int) (728 * ratio);
            } else {
                int layout_id = R.layout.today_favor_history_list_header;
                // Position 0 gets the favourites header only when favourites exist, which makes
                // divider non-zero; with divider 0, position 0 is the history header.
                if (position == 0 && divider != 0) {
                    layout_id = R.layout.today_favor_favor_list_header;
                }
                view = View.inflate(context, layout_id, null);

                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, header_height);
                view.setLayoutParams(lp);
            }

        } else if (position > divider) {
            // With divider 4, position 5 becomes history row 0.
            position = position - divider - 1;
            view = history.getView(position, convertView, parent);
        } else {
            // Shifts by one to skip the favourites header at position 0.
            view = favors.getView(position - 1, convertView, parent);
        }
        return view;
    }
}
