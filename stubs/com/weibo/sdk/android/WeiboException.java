// Stand-in for the old Sina Weibo SDK (com.weibo.sdk.android), which no registry serves: its error.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
