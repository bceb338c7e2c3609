/*
 * Stores one selection callback and starts warehouse selection through the registered
 * WareHouseFlow. Selection goes ahead only when that flow is a ZdWareHouseFlow. The refresh
 * methods later report the chosen name, or the name and key, to the stored callback.
 */
package com.prisavia.jalsalia.ui.control;

import android.content.Context;
import android.content.Intent;

import com.prisavia.jalsalia.ui.flow.ZdWareHouseFlow;
import com.synerel.sdk.warehouse.control.WareHouseController;
import com.synerel.sdk.warehouse.control.WareHouseCreator;
import com.synerel.sdk.warehouse.control.WareHouseFlow;

public class ZdWareHouseController extends WareHouseController {
    
    public void selectWarehouse(Context context, Intent intent, SelectWarehouseCallBack callback){
        // Stored before the flow starts, so refreshes can reach it; a later call replaces the
        // earlier callback.
        this.callBack = callback;
        WareHouseFlow flow = WareHouseCreator.getWareHouseFlow();
        // With any other flow type, nothing starts, but the callback stays stored.
        if (flow instanceof ZdWareHouseFlow) {
            ((ZdWareHouseFlow)flow).selectWarehouse(context, intent);
        }
    }
    
    /**
     * Does nothing if no selection has stored a callback.
     */
    public void refreshName(String name) {
        if (callBack != null) {
            callBack.onRefreshName(name);
        }
    }
    public void refreshKey(String name,String key) {
        if (callBack != null) {
            callBack.onRefreshKey(name,key);
        }
    }
    
    public interface SelectWarehouseCallBack{
        public void onRefreshName(String name);
        public void onRefreshKey(String name,String key);
    }
    
    /**
     * Package-private and never cleared here, so it keeps the last callback passed to
     * selectWarehouse.
     */
    SelectWarehouseCallBack callBack;
}
