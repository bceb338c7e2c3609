/*
 * Opens ShareActivity for a result and then sends the chosen share to Weibo, WeChat friend, WeChat
 * circle or QQ. The static fields pageFrom, isWeb and webUrl are shared state. startShare sets
 * them from the calling activity and its arguments, and each platform method reads them to build
 * analytics events before handing off to WBShare, WeixinManager or QQManager. Every platform
 * method ends with reset, which clears isWeb and webUrl but keeps pageFrom. startShare must
 * therefore run before a platform method for the tracking fields to describe the current share.
 */
package com.jalsalia.vshhc.base.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.tencent.tauth.Tencent;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.activity.ShareActivity;
import com.jalsalia.vshhc.base.model.ShareInfoBundle;
import com.jalsalia.vshhc.sale.activity.CategoryProductListActivity;
import com.jalsalia.vshhc.sale.activity.GoodDetailActivity2;
import com.jalsalia.vshhc.sale.activity.ProductRecycerViewActivity;
import com.jalsalia.vshhc.sale.model.cp.SharePropety;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 分享管理器，弹出分享框和分享的跳转
 */

public class ShareManager  {
    public static final String SHARE_PALTFORM_WEIXIN_FRIEND = "1";
    public static final String SHARE_PALTFORM_SINA = "2";
    public static final String SHARE_PALTFORM_QQ = "4";
    public static final String SHARE_PALTFORM_QQ_ZONE = "5";
    public static final String SHARE_PALTFORM_WEIXIN_CIRCLE = "7";
    public static final int SHARE_REQUEST_CODE = 4567;
    /**
     * isWeb and webUrl are global state. Only the four-argument startShare sets them, and reset
     * clears them after each platform share. While isWeb is true, each platform method also
     * records a click event carrying webUrl.
     */
    public static boolean isWeb = false ;
    public static String webUrl = null ;
    /**
     * Set to "1" from the detail screen and "0" from the two list screens. It stays null until
     * startShare sees one of those activities. reset never clears it, so a share started from any
     * other activity reports whatever value the last matching screen left.
     */
    public static String pageFrom = null;



    public static final int SHARE_SUCCESS = 100;
    public static final int SHARE_FAIL = 200;
    public static final int SHARE_CANCLE = 300;

    private static final String PAGE_FROM_DETAIL = "1";
    private static final String PAGE_FROM_LIST = "0";


    public ShareManager() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
    /**
     * Puts the bundle under the "data" extra, tags the source page and stores the web flag and
     * URL. It then starts ShareActivity with SHARE_REQUEST_CODE so the caller's onActivityResult
     * can recognise the result.
     */
    public static void startShare(FragmentActivity activity,ShareInfoBundle infoBundle,String webUrl,boolean isWeb){
        Intent it=new Intent(activity, ShareActivity.class);
        it.putExtra("data",infoBundle);
        if(activity instanceof GoodDetailActivity2){
            pageFrom = PAGE_FROM_DETAIL;
        }else if (activity instanceof ProductRecycerViewActivity || activity instanceof CategoryProductListActivity){
            pageFrom = PAGE_FROM_LIST;
        }
        // The parameters shadow the static fields, so the class qualifier is required; without it
        // the values would be assigned back to the parameters and the fields would stay unchanged.
        ShareManager.webUrl = webUrl ;
        ShareManager.isWeb = isWeb ;
        activity.startActivityForResult(it, SHARE_REQUEST_CODE);
    }

    /**
     * Leaves isWeb and webUrl untouched, so they keep any values set earlier that were not yet
     * cleared by reset.
     */
    public static void startShare(FragmentActivity activity,ShareInfoBundle infoBundle){
        Intent it=new Intent(activity, ShareActivity.class);
        it.putExtra("data",infoBundle);
        if(activity instanceof GoodDetailActivity2){
            pageFrom = PAGE_FROM_DETAIL;
        }else if (activity instanceof ProductRecycerViewActivity || activity instanceof CategoryProductListActivity){
            pageFrom = PAGE_FROM_LIST;
        }
        activity.startActivityForResult(it, SHARE_REQUEST_CODE);
    }



    /**
     * Records a share-to event when the bundle has a Weibo property, and a click event when isWeb
     * is set. It then posts title, content and url joined with no separator, so "A", "B" and "u"
     * are posted as "ABu". WBShare may run authorization before posting.
     */
    public static  void startWeiboShare(Context context, WBShare wbShare,ShareInfoBundle shareInfo){
        if(shareInfo.getWeiboProperty()!=null){
            SharePropety sharePropety=new SharePropety();
            sharePropety.share_platform_id=SHARE_PALTFORM_SINA;
            sharePropety.page_origin=pageFrom;
            com.synerel.sdk.statistics.CpEvent.trig(CpBaseDefine.EVENT_SHARE_TO, new Gson().toJson(sharePropety));
        }

        if(isWeb){
            Map<String, String> map = new HashMap<>();
            map.put("share_pintai_id", SHARE_PALTFORM_SINA);
            map.put("url", webUrl);
            CpEvent.trigWithJsonMap(CpBaseDefine.EVENT_CLICK_SHARE_QUDAO, map);
        }
        wbShare.share(shareInfo.getTitle()+shareInfo.getContent()+shareInfo.getUrl());
        // reset runs as soon as share() returns, even if authorization is still pending. WBShare's
        // result event reads only pageFrom, which reset leaves intact, so the page origin still
        // reaches that event.
        reset();
    }

    /**
     * Posts the message as given and records no share-to or click event, but still clears the web
     * flags.
     */
    public static  void sendWeibo(WBShare wbShare,String message){
        wbShare.share(message);
        reset();
    }

    public static  void startWeiXinFriend(Activity context,ShareInfoBundle shareInfo){
        if(shareInfo.getWeixinProperty()!=null){
            SharePropety sharePropety=new SharePropety();
            sharePropety.share_platform_id=SHARE_PALTFORM_WEIXIN_FRIEND;
            sharePropety.page_origin=pageFrom;
            com.synerel.sdk.statistics.CpEvent.trig(CpBaseDefine.EVENT_SHARE_TO, new Gson().toJson(sharePropety));
        }

        if(isWeb){
            Map<String, String> map = new HashMap<>();
            map.put("share_pintai_id", SHARE_PALTFORM_WEIXIN_FRIEND);
            map.put("url", webUrl);
            CpEvent.trigWithJsonMap(CpBaseDefine.EVENT_CLICK_SHARE_QUDAO, map);
        }
        // The last argument false selects a friend share; startWeixinCircle passes true for the
        // circle.
        WeixinManager manager=new WeixinManager(context);
        manager.shareToWx(shareInfo.getTitle(),shareInfo.getContent(),shareInfo.getUrl(),shareInfo.getImgurl(),false);
        reset();



    }
    public static  void startWeixinCircle(Activity context,ShareInfoBundle shareInfo){
        if(shareInfo.getWeixinCircleProperty()!=null){
            SharePropety sharePropety=new SharePropety();
            sharePropety.share_platform_id=SHARE_PALTFORM_WEIXIN_CIRCLE;
            sharePropety.page_origin=pageFrom;
            com.synerel.sdk.statistics.CpEvent.trig(CpBaseDefine.EVENT_SHARE_TO, new Gson().toJson(sharePropety));
        }
        if(isWeb){
            Map<String, String> map = new HashMap<>();
            map.put("share_pintai_id", SHARE_PALTFORM_WEIXIN_CIRCLE);
            map.put("url", webUrl);
            CpEvent.trigWithJsonMap(CpBaseDefine.EVENT_CLICK_SHARE_QUDAO, map);
        }

        // The circle share uses circleContent when it is non-null and falls back to content
        // otherwise. The chosen text is passed as both the title and the description.
        String content;
        if(shareInfo.getCircleContent()!=null){
            content=shareInfo.getCircleContent();
        }else {
            content=shareInfo.getContent();
        }
        WeixinManager manager=new WeixinManager(context);
        manager.shareToWx(content,content,shareInfo.getUrl(),shareInfo.getImgurl(),true);
        reset();
    }

    public static  void startQQ(Activity context, Tencent mTencent,ShareInfoBundle shareInfo){
        if(shareInfo.getQqProperty()!=null){
            SharePropety sharePropety=new SharePropety();
            sharePropety.share_platform_id=SHARE_PALTFORM_QQ;
            sharePropety.page_origin=pageFrom;
            com.synerel.sdk.statistics.CpEvent.trig(CpBaseDefine.EVENT_SHARE_TO, new Gson().toJson(sharePropety));
        }
        if(isWeb){
            Map<String, String> map = new HashMap<>();
            map.put("share_pintai_id", SHARE_PALTFORM_QQ);
            map.put("url", webUrl);
            CpEvent.trigWithJsonMap(CpBaseDefine.EVENT_CLICK_SHARE_QUDAO, map);
        }

        QQManager qqManager=new QQManager(context);
        qqManager.share(mTencent, shareInfo, 4);
        reset();
    }
    /**
     * Clears only the web flags; pageFrom stays as set by the last startShare.
     */
    public static void reset(){
        isWeb = false ;
        webUrl = null ;
    }


}
