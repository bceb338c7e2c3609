// Stand-in for the old Sina Weibo SDK (com.weibo.sdk.android), which no registry serves: the sign-in dialog's callback.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onError(WeiboDialogError e);

    void onWeiboException(WeiboException e);

    void onCancel();
}
