/*
 * Fragment for tomorrow's page. newInstance stores the status and schedule in the arguments under
 * "STATUS" and "SCHEDULE". onCreateView inflates the page layout and keeps the data view that
 * provideDataView later returns. The base fragment receives a TomorrowExhibitionManager and a
 * TomorrowListAdapter through the two factory overrides, so the manager's row types and the
 * adapter's rendering match.
 */
package com.prisavia.jalsalia.gopage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.purchasenew.TimeCountStatus;
import com.prisavia.jalsalia.view.widget.PinnedSectionListView;
import com.jalsalia.sdk.middleware.newmodel.ScheduleModel;

public class TomorrowFragment extends ListExhibitionFragment {

    private View mDataView;

    public static ListExhibitionFragment newInstance(TimeCountStatus saleStatus, ScheduleModel scheduleModel) {
        final TomorrowFragment fragment = new TomorrowFragment();
        final Bundle args = new Bundle();
        args.putSerializable("STATUS", saleStatus);
        args.putParcelable("SCHEDULE", scheduleModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call runs for its side effects; the view it returns is discarded in favour of
        // this page's own layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_tomorrow_page, container, false);
        mDataView = rootView.findViewById(R.id.slideup_dada);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((PinnedSectionListView) getListView()).initShadow(false);
    }

    @Override
    protected ListExhibitionAdapter initListAdapter() {
        return new TomorrowListAdapter(mContext, mManager, mListView, this);
    }

    @Override
    protected ExhibitionManager getExhibitionManager(TimeCountStatus status, ScheduleModel scheduleModel) {
        // Passes this fragment as the ManagerCallBack, so manager events come back here.
        return new TomorrowExhibitionManager(getActivity(), status, scheduleModel, isPaged, this);
    }

    @Override
    public View provideDataView() {
        return mDataView;
    }
}
