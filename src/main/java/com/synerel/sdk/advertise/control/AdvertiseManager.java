/*
 * Issues the two ad requests, first-page banners and brand-day banners, as GET calls through
 * AQueryCallbackUtil. Each call passes an AdApi URL and AdvertiseResult as the result type. With
 * FAKE_DATA true, the first-page request skips the network and answers with two built-in items;
 * the brand request has no such branch. Results reach the caller through the VipAPICallback it
 * passes in.
 */
package com.synerel.sdk.advertise.control;

import com.synerel.sdk.advertise.control.api.AdApi;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.advertise.model.result.AdvertiseResult;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

/**
 * 广告管理器
 */
public class AdvertiseManager {
    /**
     * true：使用虚假数据
     */
    public static final boolean FAKE_DATA = false;

    /**
     * true：Debug模式
     */
    public static final boolean DEBUG = false;


    public AdvertiseManager() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * 首页banner图广告接口
     *
     * @param param
     * @param callback
     */
    public void requestGetFirstPageAd(GetAdvertiseParam param, VipAPICallback callback) {
        // FAKE_DATA is a final constant, so this choice is fixed per build. When it is true,
        // callback.onSuccess runs on the calling thread before this method returns.
        if (FAKE_DATA) {
            callback.onSuccess(getFakeAdList());
        } else {
            AQueryCallbackUtil.get(AdApi.getFirstPageAdUrl(), param, AdvertiseResult.class, callback);
        }
    }

    /**
     * 根据brandID获取广告 品牌日banner广告接口
     *
     * @param param
     * @param callback
     */
    public void requestGetAdByBrandId(GetAdvertiseParam param, final VipAPICallback callback) {

        // The response is handed on unchanged; failures are also logged at info level.
        VipAPICallback apiCallBack = new VipAPICallback() {
            @Override
            public void onSuccess(Object responseInfo) {
                super.onSuccess(responseInfo);
                ArrayList<AdvertisementItem> adList = (ArrayList<AdvertisementItem>) responseInfo;
                callback.onSuccess(responseInfo);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                VSLog.info(status.toString());
                callback.onFailed(status);
            }
        };
        // Unlike requestGetFirstPageAd, this method sends its own wrapper callback, not the
        // caller's callback, to AQueryCallbackUtil.
        AQueryCallbackUtil.get(AdApi.getAdByBrandIdUrl(), param, AdvertiseResult.class, apiCallBack);

    }


    /**
     * Each of the two items reuses filename as adPicUrl and imgFullPath, and both share bannerId
     * "50". Used only when FAKE_DATA is true.
     */
    private ArrayList<AdvertisementItem> getFakeAdList() {
        ArrayList<AdvertisementItem> adListFake = new ArrayList<AdvertisementItem>();
        AdvertisementItem adItem1 = new AdvertisementItem();

        adItem1.filename = "http://images.example/2015/03/16/7999/142649728977.jpg";
        adItem1.adPicUrl = adItem1.filename;
        adItem1.adTitle = "示例商城全球特卖 政府监管 海关支持";
        adItem1.bannerId = "50";
        adItem1.imgFullPath = adItem1.filename;
        adListFake.add(adItem1);

        AdvertisementItem adItem2 = new AdvertisementItem();
        adItem2.filename = "http://images.example/2015/03/16/911/142647383340.jpg";
        adItem2.adPicUrl = adItem2.filename;
        adItem2.adTitle = "赢最搭开运配饰";
        adItem2.bannerId = "50";
        adItem2.imgFullPath = adItem2.filename;
        adListFake.add(adItem2);

        return adListFake;
    }


}
