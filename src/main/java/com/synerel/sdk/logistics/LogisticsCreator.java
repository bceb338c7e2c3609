/*
 * Exposes one shared creator through static methods that read or replace the logistics manager,
 * controller and flow held by the SDKBaseCreator base class. The three createDefault overrides
 * give the base class the standard LogisticsManager, LogisticsController and LogisticsFlow
 * instances. The static setters pass replacement instances, such as subclasses, to the base class.
 */
package com.synerel.sdk.logistics;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.logistics.control.ILogisticsFlow;
import com.synerel.sdk.logistics.control.LogisticsController;
import com.synerel.sdk.logistics.control.LogisticsFlow;
import com.synerel.sdk.logistics.control.LogisticsManager;

public final class LogisticsCreator extends SDKBaseCreator<LogisticsManager, LogisticsController, LogisticsFlow> {

    private static LogisticsCreator sInstance;

    public LogisticsCreator() {

    }

    static {
        // Created in the static initializer, so the static accessors below never see a null
        // instance.
        sInstance = new LogisticsCreator();
    }

    /**
     * 新建默认manager
     */
    @Override
    protected LogisticsManager createDefaultManager() {
        synchronized (LogisticsCreator.class) {
            return new LogisticsManager();
        }
    }

    /**
     * 新建默认controller
     */
    @Override
    protected LogisticsController createDefaultController() {
        synchronized (LogisticsCreator.class) {
            return new LogisticsController();
        }
    }

    /**
     * 新建默认flow
     */
    @Override
    protected LogisticsFlow createDefaultFlow() {
        synchronized (LogisticsCreator.class) {
            return new LogisticsFlow();
        }
    }

    public static void setLogisticManager(LogisticsManager logisticsManager) {
        // Forwards the replacement to the base class; which instance later getters return is
        // decided there.
        sInstance.setCustomManager(logisticsManager);
    }

    public static LogisticsManager getLogisticsManager() {
        return sInstance.getManager();
    }

    public static void setLogisticsController(LogisticsController logisticsController) {
        sInstance.setCustomController(logisticsController);
    }

    public static LogisticsController getLogisticsController() {
        return sInstance.getController();
    }

    public static void setLogisticFlow(LogisticsFlow logisticFlow) {
        sInstance.setCustomFlow(logisticFlow);
    }

    public static ILogisticsFlow getLogisticsFlow() {
        // Returned as the ILogisticsFlow interface, so callers only see enterLogistics.
        return sInstance.getFlow();
    }
}
