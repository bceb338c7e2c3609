// Stand-in for the Alipay SDK's sign-in screen (com.alipay.sdk.auth), which no registry serves; the
// app only compares its class name. It shows nothing and closes cancelled.
package com.alipay.sdk.auth;

import android.app.Activity;
import android.os.Bundle;

public class AuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
