/*
 * Adds a Context-based getWarehouse that reads a stored warehouse from preferences. If the stored
 * value is null or empty, it falls back to the inherited no-argument value. The no-argument
 * override only delegates to super.
 */
package com.synerel.sdk.custom;

import android.content.Context;

import com.synerel.sdk.base.utils.PreferenceUtils;

public class DefaultAcsServiceSupport extends DefaultModuleSupport{

    @Override
    public String getWarehouse() {
        return super.getWarehouse();
    }

    public String getWarehouse(Context context) {
        // The "" default makes a missing key count as empty, which triggers the fallback.
        String warehouse = PreferenceUtils.getValue(context, "warehouse_preference_name",
                "warehouse_preference_warehouse_key", "");
        if(warehouse == null || warehouse.length() == 0){
            warehouse = super.getWarehouse();
        }
        return warehouse;
    }
}
