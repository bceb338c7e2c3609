/*
 * Holds one shared factory that supplies the advertising manager, controller and flow objects
 * through static setters and getters. Each static accessor delegates to the single sInstance and
 * its inherited SDKBaseCreator methods. The three overridden create methods each build a fresh
 * default object of their type. Callers such as AdvertiseController reach the manager only through
 * getAdevertiseManager, so a custom manager set here changes where their requests go.
 */
package com.synerel.sdk.advertise;

import com.synerel.sdk.advertise.control.AdvertiseController;
import com.synerel.sdk.advertise.control.AdvertiseFlow;
import com.synerel.sdk.advertise.control.AdvertiseManager;
import com.synerel.sdk.advertise.control.IAdvertiseFlow;
import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 广告管理器工厂
 */
public final class AdvertiseCreator extends SDKBaseCreator<AdvertiseManager, AdvertiseController, AdvertiseFlow> {

    /**
     * Created eagerly when the class loads and never reassigned, so the static accessors never see
     * it null.
     */
    private static AdvertiseCreator sInstance = new AdvertiseCreator();

    public AdvertiseCreator() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * 创建默认管理器
     */
    @Override
    protected AdvertiseManager createDefaultManager() {
        // Locks on the class object, the same monitor used by the other two create methods, so at
        // most one default object of any kind is built at a time.
        synchronized(AdvertiseCreator.class) {
            return new AdvertiseManager();
        }
    }

    /**
     * 创建默认控制器
     */
    @Override
    protected AdvertiseController createDefaultController() {
        synchronized(AdvertiseCreator.class) {
            return new AdvertiseController();
        }
    }
    
    /**
     * 创建默认流程控制类
     */
	@Override
    protected AdvertiseFlow createDefaultFlow() {
        synchronized(AdvertiseCreator.class) {
            return new AdvertiseFlow();
        }
    }

    /**
     * 设置广告管理器
     * 
     * @param adevertiseManager
     */
    public static void setAdevertiseManager(AdvertiseManager adevertiseManager) {
        sInstance.setCustomManager(adevertiseManager);
    }

    /**
     * 获取广告管理器
     */
    public static AdvertiseManager getAdevertiseManager() {
        return sInstance.getManager();
    }

    /**
     * 设置广告控制器
     * 
     * @param adevertiseController
     */
    public static void setAdevertiseController(AdvertiseController adevertiseController) {
        sInstance.setCustomController(adevertiseController);
    }

    /**
     * 获取广告控制器
     */
    public static AdvertiseController getAdevertiseController() {
        return sInstance.getController();
    }

    /**
     * 设置广告流程控制器
     * 
     * @param adevertiseFlow
     */
    public static void setAdevertiseFlow(AdvertiseFlow adevertiseFlow) {
        // The setter takes the concrete AdvertiseFlow, while the getter below returns it through
        // the IAdvertiseFlow interface.
        sInstance.setCustomFlow(adevertiseFlow);
    }

    /**
     * 获取广告流程控制器
     */
    public static IAdvertiseFlow getAdevertiseFlow() {
        return sInstance.getFlow();
    }
    
}
