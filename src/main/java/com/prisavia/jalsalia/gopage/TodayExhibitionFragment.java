/*
 * Shows one schedule's goods as a paged list. The factory stores the status, the schedule and
 * whether it is the latest on-sale schedule in the arguments. getExhibitionManager reads the flag
 * back and passes it to TodayExhibitionManager, which uses it to decide whether ads are loaded and
 * shown.
 */
package com.prisavia.jalsalia.gopage;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.purchasenew.TimeCountStatus;
import com.jalsalia.sdk.middleware.newmodel.ScheduleModel;

public class TodayExhibitionFragment extends ListExhibitionFragment{

    private View mDataView;

    public static ListExhibitionFragment newInstance(TimeCountStatus status, ScheduleModel schedule, boolean isCurrentOnSale){
        ListExhibitionFragment fragment = new TodayExhibitionFragment();
        Bundle b = new Bundle();
        b.putSerializable("STATUS", status);
        b.putParcelable("SCHEDULE", schedule);
        b.putBoolean("CURRENT", isCurrentOnSale);
        fragment.setArguments(b);
        return fragment;
    }

    public TodayExhibitionFragment() {
        isPaged = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The base view is created first but this layout is returned; mDataView is what
        // provideDataView gives the base class.
        View v = inflater.inflate(R.layout.fragment_slideup, container, false);
        mDataView = v.findViewById(R.id.slideup_dada);
        return v;
    }

    @Override
    public View provideDataView() {
        return mDataView;
    }

    @Override
    protected ListExhibitionAdapter initListAdapter() {
        return new ListExhibitionAdapter(mContext, mManager, mListView, this);
    }

    @Override
    protected ExhibitionManager getExhibitionManager(TimeCountStatus schedule, ScheduleModel scheduleModel) {
        Bundle arg = getArguments();
        // A missing flag is only logged; it then defaults to false, so no header ads are shown.
        if(!arg.containsKey("CURRENT")){
            Log.i("TodayExhibitionFragment", "必须包含标志是否是最新在售的场次参数，用于是否显示爆款广告位");
        }
        boolean isCurrentOnSale = arg.getBoolean("CURRENT", false);
        return new TodayExhibitionManager(getActivity(), schedule, scheduleModel, isPaged, isCurrentOnSale, this);
    }
}
