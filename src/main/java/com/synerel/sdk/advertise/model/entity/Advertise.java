/*
 * Empty entity with no fields; its constructor only prints HackLoger's class when
 * ClassVerifier.PREVENT_VERIFY is true.
 */
package com.synerel.sdk.advertise.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class Advertise
{
    public Advertise()
    {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
