/*
 * Adds an optional advert banner to the main customer-service screen. initData calls
 * AdvertNetworks.getAd with "1012" before the base initialization. When the first returned item is
 * non-null, the callback does four things: it sizes the ImageView to the display width minus 30dp
 * with height scaled by the advert's size ratio, loads the image, makes the layout visible and
 * stores the item as the view's tag. A tap passes that tag to AdDispatchManager.
 */
package com.jalsalia.vshhc.sdk.acs.fragment;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.acs.ui.fragment.AcsServiceMainFragment;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.common.utils.Utils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.base.network.networks.AdvertNetworks;
import com.jalsalia.vshhc.base.utils.SizeCalculateUtil;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.ArrayList;

import net.tsz.afinal.db.utils.GlideUtils;

public class HHCAcsServicemainFragment extends AcsServiceMainFragment {

    ImageView weixinAd;
    LinearLayout weixinLayout;

    public HHCAcsServicemainFragment() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        weixinAd = (ImageView)rootView.findViewById(R.id.imageview_weixin_ad);
        weixinLayout = (LinearLayout)rootView.findViewById(R.id.image_weixin_layout);
        weixinAd.setOnClickListener(new View.OnClickListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The advert is read from the view tag that the success callback sets, so the
                // listener needs no other reference to the data.
                AdDispatchManager.dispatchAd(getActivity(), (SalesADDataItem) v.getTag());
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The request is issued before super.initData, and its result arrives later through the
        // callback.
        requestWeixinAd();
        super.initData(rootView, savedInstanceState);
    }

    private void requestWeixinAd(){
        AdvertNetworks.getAd("1012", new VipAPICallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The success data is cast to a list of SalesADDataItem; a null or empty list
                // leaves the banner unchanged.
                ArrayList<SalesADDataItem> adList = (ArrayList<SalesADDataItem>) data;
                if(adList != null && adList.size() > 0){
                    SalesADDataItem ad = adList.get(0);
                    if(ad != null){
                        // Height and width come from the advert's image_size through
                        // SizeCalculateUtil; only their ratio affects the layout.
                        int height = SizeCalculateUtil.getHeight(ad.image_size);
                        int width = SizeCalculateUtil.getWidth(ad.image_size);
                        ViewGroup.LayoutParams lp = weixinAd.getLayoutParams();
                        if(lp == null){
                            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        lp.width = AndroidUtils.getDisplayWidth() - Utils.dp2px(BaseApplication.getAppContext(), 30);
                        // Example: a 1080px display with 30dp equal to 90px gives a width of 990.
                        // An image_size 750 wide and 300 high then gives 990 * 300 / 750 = 396;
                        // multiplying before dividing keeps integer precision.
                        lp.height = lp.width * height / width;
                        weixinAd.setLayoutParams(lp);
                        GlideUtils.loadImage(getActivity(), weixinAd, ad.imgFullPath, R.color.white, false);
                        weixinLayout.setVisibility(View.VISIBLE);
                        // The tag is stored last, once the image load has started and the layout
                        // is visible, for the click listener to read.
                        weixinAd.setTag(ad);

                    }
                }
            }
        });
    }
}
