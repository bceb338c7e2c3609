// Stand-in for the old Sina Weibo SDK (com.weibo.sdk.android), which no registry serves: a request's callback.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {
    void onComplete(String response);

    void onIOException(IOException e);

    void onError(WeiboException e);
}
