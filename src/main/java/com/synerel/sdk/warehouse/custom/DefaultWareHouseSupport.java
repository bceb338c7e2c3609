/*
 * Default customization object that WareHouseSupport uses until another is set; it adds no
 * behavior of its own to DefaultModuleSupport.
 */
package com.synerel.sdk.warehouse.custom;

import com.synerel.sdk.custom.DefaultModuleSupport;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class DefaultWareHouseSupport extends DefaultModuleSupport{
    public DefaultWareHouseSupport() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
