/*
 * Session-module default that inherits forwarding from DefaultModuleSupport and adds an entry
 * point for the provision page.
 */
package com.synerel.sdk.custom;

import android.content.Context;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class DefaultSessionSupport extends DefaultModuleSupport {

    public DefaultSessionSupport() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public void enterRegisterProvision(Context context) {
        // Unless a subclass overrides this, it only shows a tip through the inherited, forwarding
        // showTip.
        showTip(context, "条款页还没有设置呢");
    }

}
