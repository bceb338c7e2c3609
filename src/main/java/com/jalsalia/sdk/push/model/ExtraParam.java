/*
 * Holds a public id on top of BaseParam; the constructor prints the HackLoger class only when
 * ClassVerifier.PREVENT_VERIFY is true.
 */
package com.jalsalia.sdk.push.model;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ExtraParam extends BaseParam {

    public String id;

    public ExtraParam() {
        if(ClassVerifier.PREVENT_VERIFY)
            System.out.println(HackLoger.class);
    }
}
