/*
 * Shows one page of a three-page image guide. The index from the arguments picks the image in
 * GUIDES and the layout: index 2 uses the second layout, and any other index uses the first. Only
 * page 2 wires up an entry button, which sends an analytics event and asks the host GuideActivity
 * to move on. The pause, resume and stop callbacks also report to a monitoring agent.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.activity.GuideActivity;
import com.synerel.sdk.statistics.CpEvent;

@Instrumented
public class GuideFragment extends Fragment {

    int mIndex;
    /**
     * The index must be 0 to 2, since it indexes this array directly in onViewCreated.
     */
    private final int[] GUIDES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    public static GuideFragment newInstance(int guideIndex) {
        GuideFragment fragment = new GuideFragment();
        final Bundle b = new Bundle();
        b.putInt("guideIndex", guideIndex);
        fragment.setArguments(b);
        return fragment;
    }

    public GuideFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIndex = getArguments().getInt("guideIndex");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(mIndex == 2 ? R.layout.fragment_guide_page2 : R.layout.fragment_guide_page1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = (ImageView) view.findViewById(R.id.splash_imageView);
        imageView.setImageResource(GUIDES[mIndex]);
        // Only the last page has the entry button, so the other pages never call skip.
        if (mIndex == 2) {
            view.findViewById(R.id.entry2index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skip();
                }
            });
        }
    }

    protected void skip() {
        CpEvent.trig("active_weipintuan_picture_sliding");
        // The cast requires the host activity to be a GuideActivity; any other host throws
        // ClassCastException.
        GuideActivity guideActivity = (GuideActivity) getActivity();
        guideActivity.startCurrentActivity();
    }


    @Override
    public void onPause() {
        // Reports the pause to the monitoring agent under this class's name, before the superclass
        // pause runs.
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
