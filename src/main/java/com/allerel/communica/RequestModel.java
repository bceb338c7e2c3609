/*
 * Pairs a function ID with a Bundle of parameters, both stored exactly as given.
 */
package com.allerel.communica;

import android.os.Bundle;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class RequestModel
{
    public int mFuntionID;
    public Bundle mParam;

    public RequestModel(int funtionID, Bundle param)
    {
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(HackLoger.class);
        }
        mFuntionID = funtionID;
        mParam = param;
    }
}
