// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: a target's sign-on, found by its
// request code; an activity result ends it (there is no sign-on to finish here).
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public abstract int getRequestCode();

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
