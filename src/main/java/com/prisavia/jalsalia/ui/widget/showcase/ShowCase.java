/*
 * Shows each one-time guide mask at most once, through the getInstance singleton. show checks an
 * in-memory map for the current process, then a stored preference flag, and only then asks
 * ShowCaseFactory to build and show the overlay. The preference flag is set only by the guide's
 * click listener. Until that click, the mask can show again in a new process, while recordMap
 * blocks repeats within one process.
 */
package com.prisavia.jalsalia.ui.widget.showcase;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.synerel.sdk.statistics.util.PreferencesUtils;

import java.util.HashMap;

/**
 * ShowCase mask manager for the page
 * 
 */
public class ShowCase {
    
    private static volatile ShowCase mInstance;
    
    /**
     * Ids already handled in this process. The map is created lazily on the first show call.
     */
    private HashMap<String, Boolean> recordMap;

    private ShowCase() {
    }

    public static ShowCase getInstance() {
        if (mInstance == null) {
            synchronized (ShowCase.class) {
                mInstance = new ShowCase();
            }
        }
        return mInstance;
    }
    
    /**
     * These ids also serve as the preference keys that record a guide as seen.
     */
    public static final String SHOWCASE_ID_FILTER = "showcase_id_filter_3.8.1";
    
    public static final String SHOWCASE_ID_CART_ACTIVE = "showcase_id_cart_active_3.8.1";
    
    public static final String SHOWCASE_ID_AD_CATEGORY = "showcase_id_ad_category_3.8.1";
    
    /**
     * Show the mask which owns the id for first time.
     */
    public void show(final Context context, final String id, View target) {
        if (context == null || target == null) {
            return;
        }
        if (recordMap == null) {
            recordMap = new HashMap<String, Boolean>();
        }
        if (recordMap.containsKey(id) && recordMap.get(id).booleanValue()) {
            return;
        }
        // The id is marked before the preference check, so later calls return early even when
        // nothing was shown.
        recordMap.put(id, true);
        
        if (!PreferencesUtils.getBooleanByKey(context, id)) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferencesUtils.addConfigInfo(context, id, true);
                }
            };
            // The context must be an Activity, and the id must be one of the three SHOWCASE_ID
            // constants that the factory builds.
            ShowCaseFactory.createShowCaseView(context, id, target, listener).show((Activity)context);
        }
    }
}
