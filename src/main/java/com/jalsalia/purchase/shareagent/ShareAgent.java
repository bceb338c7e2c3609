/*
 * Starts a share with one static call. It builds a ShareRequest keyed by the content's scene
 * session and attaches the content, callback parameters, default bean and listener. It stores the
 * request on the shared controller and then starts the share flow.
 */
package com.jalsalia.purchase.shareagent;

import android.content.Context;

import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.model.entity.ShareRequest;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.purchase.shareagent.model.request.ShareCallBackParam;

public class ShareAgent {

    public static void startShare (Context context, ShareBean defaultBean, SceneContentParam content, ShareCallBackParam callBackParams, IShareListener callback){
        // content must be non-null, because its sceneSession is read first.
        ShareRequest request = new ShareRequest(content.sceneSession);
        request.setContentParam(content);
        request.setCallBackParam(callBackParams);
        request.setBean(defaultBean);
        request.setCallBack(callback);
        // The request is stored before the flow starts, and the flow is given only the context.
        ShareAgentCreator.getShareController().setShareRequest(request);
        ShareAgentCreator.getShareFlow().startShare(context);
    }

}
