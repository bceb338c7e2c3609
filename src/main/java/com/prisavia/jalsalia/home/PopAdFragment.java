/*
 * Shows a full-screen pop-up ad whose image is read from the Glide cache directory, using the last
 * path segment of the ad's filename. newInstance stores the AdvertisementItem in the arguments,
 * and onCreate reads it back. onViewCreated makes the root fill its parent and binds the click
 * handlers. Tapping the image logs an event and opens the ad's target. Then, as with a tap on the
 * close icon or the background, the fragment removes itself in a fragment transaction.
 */
package com.prisavia.jalsalia.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.utility.imageutil.ImageUtils;
import com.prisavia.jalsalia.webview.supportadvert.SupportAdvertUtils;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.base.utils.GlideLoader;
import com.synerel.sdk.statistics.CpEvent;

import java.io.File;

@Instrumented
public class PopAdFragment extends Fragment implements View.OnClickListener {

    ImageView mAdImageView;
    AdvertisementItem mAdvertisementItem;

    /**
     * The ad is passed as a Serializable under the key that onCreate reads.
     */
    public static PopAdFragment newInstance(AdvertisementItem adv) {
        Bundle arg = new Bundle();
        arg.putSerializable("adv_data", adv);
        PopAdFragment fragment = new PopAdFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdvertisementItem = (AdvertisementItem) getArguments().getSerializable("adv_data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root gets no layout params from a container;
        // onViewCreated supplies them.
        return inflater.inflate(R.layout.fragment_pop_ad, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Makes the root fill its parent: it creates new params when there are none, or overwrites
        // the width and height in place.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(lp);
        view.findViewById(R.id.pop_background).setOnClickListener(this);
        mAdImageView = (ImageView) view.findViewById(R.id.pop_ad_imageView);
        // Keeps the text after the last '/', so "ads/pop/a1.jpg" becomes "a1.jpg". With no '/',
        // lastIndexOf returns -1 and the whole name is kept.
        String fileName = mAdvertisementItem.filename.substring(mAdvertisementItem.filename.lastIndexOf("/") + 1);
        File destFile = new File(GlideLoader.mGlideCachePath, fileName);
        // The bitmap is decoded from the local cache file; nothing is downloaded here.
        mAdImageView.setImageBitmap(ImageUtils.getBitmapFromFile(destFile));
        mAdImageView.setOnClickListener(this);
        view.findViewById(R.id.close_ImageView).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_ad_imageView:
                // Logs the ad id and zone, with the rank fixed at 0 for this pop-up.
                CpEvent.trig("active_weipintuan_focus_figure"
                        , new Pair<String, String>("ad_id", mAdvertisementItem.bannerId)
                        , new Pair<String, String>("ad_place_id", mAdvertisementItem.zone_id)
                        , new Pair<String, Integer>("ad_rank", 0));
                SupportAdvertUtils.handleADUrlJump(getActivity(), mAdvertisementItem);
            // There is no break after the jump, so an image tap falls through and also removes the
            // fragment.
            case R.id.close_ImageView:
            case R.id.pop_background:
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(this);
                transaction.commit();
                break;

        }
    }

    @Override
    public void onPause() {
        // Reports pause and resume before the superclass call, and stop after it.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
