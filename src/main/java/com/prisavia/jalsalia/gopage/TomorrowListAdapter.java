/*
 * Renders the rows that TomorrowExhibitionManager produces. Type 7 rows become hour headers that
 * PinnedSectionListView pins, type 8 rows an empty placeholder, and every other type is left to
 * ListExhibitionAdapter. For TOMORROW status, getRemindTime uses the show-from string the manager
 * recorded for the current product and converts it to epoch milliseconds.
 */
package com.prisavia.jalsalia.gopage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.purchasenew.TimeCountStatus;
import com.prisavia.jalsalia.purchasenew.TimeStatusUtils;
import com.prisavia.jalsalia.view.widget.PinnedSectionListView;

public class TomorrowListAdapter extends ListExhibitionAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    public TomorrowListAdapter(Context mContext, ExhibitionManager mManager, ListView mListView, ListExhibitionFragment listExhibitionFragment) {
        super(mContext, mManager, mListView, listExhibitionFragment);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the same type codes the manager writes: 7 is a header, 8 is an empty schedule, and
        // anything else falls through to the base adapter.
        return getItemViewType(position) == 7 ? initPinHeaderView(position, convertView, parent) :
                getItemViewType(position) == 8 ? initEmptyView(position, convertView, parent) :
                        super.getView(position, convertView, parent);

    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows stay pinned at the top while the list scrolls.
        return viewType == 7;
    }

    private View initPinHeaderView(int position, View convertView, ViewGroup parent) {
        TomorrowListAdapter.HolderPinHeader holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_tomorrow_pin_header, parent, false);
            holder = new TomorrowListAdapter.HolderPinHeader(convertView);
        } else {
            // The holder was attached as the tag in its constructor, so a recycled header view
            // already carries one.
            holder = (TomorrowListAdapter.HolderPinHeader) convertView.getTag();
        }
        // For type 7 rows the data is the String from getScheduleTitle, which can be "".
        holder.timeTextView.setText((String) mManager.getData().get(position).getData());
        return convertView;
    }

    public View initEmptyView(int position, View convertView, ViewGroup parent) {
        // The empty row has nothing to bind, so a recycled view is returned unchanged.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_empty, parent, false);
        }
        return convertView;
    }


    @Override
    protected long getRemindTime() {
        long time;
        // The instanceof check keeps the cast below valid when some other manager reports TOMORROW
        // status.
        if (mManager.getStatus() == TimeCountStatus.TOMORROW
                && mManager instanceof TomorrowExhibitionManager) {
            String ts = ((TomorrowExhibitionManager) mManager).getRemindTime(currentProduct);
            // Parses the recorded show-from string and returns epoch milliseconds via
            // Date.getTime.
            time = TimeStatusUtils.StrToDate(ts).getTime();
        } else {
            time = super.getRemindTime();
        }
        return time;
    }

    private class HolderPinHeader {
        TextView timeTextView;

        public HolderPinHeader(View view) {
            timeTextView = (TextView) view.findViewById(R.id.txt_tips);
            // Storing the holder as the tag is what lets initPinHeaderView reuse it for recycled
            // views.
            view.setTag(this);
        }
    }
}
