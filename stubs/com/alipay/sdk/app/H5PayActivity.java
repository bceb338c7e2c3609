// Stand-in for the Alipay SDK's web pay screen (com.alipay.sdk.app), which no registry serves; the
// app only compares its class name. It shows nothing and closes unpaid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

public class H5PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
