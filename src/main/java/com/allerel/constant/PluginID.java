/*
 * Numeric plugin IDs, grouped by page, each group adding small offsets to its own base. The host
 * is 10001, main-page plugins run 20001 to 20006 and sec-kill plugins 40001 and 40002.
 */
package com.allerel.constant;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PluginID {
    private final static int BASE_PLUGIN_ID = 10000;//为了便于管理，每个⻚面的id加指定的base
    public static final int HOST = BASE_PLUGIN_ID + 1;//apk宿主

    public PluginID() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /****************** main page plugin code begin ******************/
    public static final class MainPageID {
        /**
         * This BASE_PLUGIN_ID hides the outer one inside MainPageID, so the IDs below are 20000
         * plus n, not 10000 plus n.
         */
        private final static int BASE_PLUGIN_ID = 20000;
        public static final int PLUGIN_MAIN_ACTIVITY = BASE_PLUGIN_ID + 1;
        public static final int PLUGIN_MAIN_AD = BASE_PLUGIN_ID + 2;
        public static final int PLUGIN_MAIN_AD_SERVICE = BASE_PLUGIN_ID + 3;
        public static final int PLUGIN_MAIN_PRODUCT_VIEW_HOST = BASE_PLUGIN_ID + 4;
        public final static int PLUGIN_MAIN_PRODUCT_VIEW_HOST_SERVICE = BASE_PLUGIN_ID + 5;
        public final static int PLUGIN_MAIN_COMMON_SERVICE = BASE_PLUGIN_ID + 6;

        public MainPageID() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }
    }
    /****************** main page plugin code end ******************/

    /****************** sec kill plugin code begin ******************/
    public static final class SecKillID {
        /**
         * Again hides the outer base; the sec-kill IDs start from 40000, so
         * PLUGIN_SEC_KILL_SERVICE is 40002.
         */
        private final static int BASE_PLUGIN_ID = 40000;
        public final static int PLUGIN_SEC_KILL_ACTIVITY = BASE_PLUGIN_ID + 1;
        public final static int PLUGIN_SEC_KILL_SERVICE = BASE_PLUGIN_ID + 2;

        public SecKillID() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }
    }
    /****************** sec kill plugin code end ******************/


}
