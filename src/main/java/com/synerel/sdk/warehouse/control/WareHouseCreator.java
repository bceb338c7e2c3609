/*
 * Keeps one static WareHouseCreator and exposes its manager, controller and flow through static
 * getters and setters, so an app can supply its own instances. The createDefault methods only
 * construct the default types. SDKBaseCreator decides when they run and whether a custom instance
 * is returned instead.
 */
package com.synerel.sdk.warehouse.control;

import com.synerel.sdk.custom.SDKBaseCreator;

public class WareHouseCreator extends SDKBaseCreator<WareHouseManager, WareHouseController,
        WareHouseFlow> {
    /**
     * Created when the class loads; every static accessor goes through this single instance.
     */
    private static WareHouseCreator sInstance = new WareHouseCreator();

    public WareHouseCreator() {
    }

    @Override
    protected WareHouseManager createDefaultManager() {
        // All three factories lock the same class object, so default construction is serialized
        // across them.
        synchronized (WareHouseCreator.class) {
            return new WareHouseManager();
        }
    }

    @Override
    protected WareHouseController createDefaultController() {
        synchronized (WareHouseCreator.class) {
            return new WareHouseController();
        }
    }

    @Override
    protected WareHouseFlow createDefaultFlow() {
        synchronized (WareHouseCreator.class) {
            return new WareHouseFlow();
        }
    }

    public static WareHouseController getWareHouseController() {
        return sInstance.getController();
    }

    public static WareHouseManager getWareHouseManager() {
        return sInstance.getManager();
    }

    public static WareHouseFlow getWareHouseFlow() {
        return sInstance.getFlow();
    }

    /**
     * Passes the given controller to the base creator as its custom controller.
     */
    public static void setWarehosueController(WareHouseController wareHouseController) {
        sInstance.setCustomController(wareHouseController);
    }

    public static void setWarehosueManager(WareHouseManager wareHouseManager) {
        sInstance.setCustomManager(wareHouseManager);
    }

    public static void setWarehosueFlow(WareHouseFlow wareHouseFlow) {
        sInstance.setCustomFlow(wareHouseFlow);
    }
}
