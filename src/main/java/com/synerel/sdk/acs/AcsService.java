package com.synerel.sdk.acs;

import android.content.Context;

/**
 * 客服入口.
 */
public class AcsService {

    /**
     * When true the service screens show fixed sample questions instead of asking the server.
     */
    public static boolean DEBUG = false;

    /**
     * Opens the customer service home (the question categories).
     */
    public static void enterAcsService(Context context) {
        AcsServiceCreator.getAcsServiceFlow().enterAcsServiceMain(context);
    }
}
