/*
 * Holds one shared creator instance that supplies the online customer service controller, manager
 * and flow. Static getters and setters let callers and custom replacements all go through that
 * instance. The three factory overrides each build a fresh default object. AcsServiceController
 * reaches its manager back through getAcsServiceManager, so whatever is registered here when a
 * request is made is what that request uses.
 */
package com.synerel.sdk.acs;

import com.synerel.sdk.acs.control.AcsServiceController;
import com.synerel.sdk.acs.control.AcsServiceFlow;
import com.synerel.sdk.acs.control.AcsServiceManager;
import com.synerel.sdk.acs.control.IAcsServiceFlow;
import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 在线客服子业务组件构造器
 */
public class AcsServiceCreator extends SDKBaseCreator<AcsServiceManager, AcsServiceController, IAcsServiceFlow> {

    /**
     * Created eagerly when the class loads, so every static accessor below works on this same
     * instance without a null check.
     */
    private static AcsServiceCreator sInstance = new AcsServiceCreator();

    /**
     * 构造方法（请勿修改为 private）
     */
    public AcsServiceCreator() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    protected AcsServiceController createDefaultController() {
        // Construction runs under the class monitor, which is the same lock taken by any other
        // code that synchronizes on AcsServiceCreator.class.
        synchronized (AcsServiceCreator.class) {
            return new AcsServiceController();
        }
    }

    @Override
    protected AcsServiceManager createDefaultManager() {
        synchronized (AcsServiceCreator.class) {
            return new AcsServiceManager();
        }
    }

    @Override
    protected IAcsServiceFlow createDefaultFlow() {
        synchronized (AcsServiceCreator.class) {
            return new AcsServiceFlow();
        }
    }

    /**
     * 获取在线客服 Controller
     */
    public static AcsServiceController getAcsServiceController() {
        return sInstance.getController();
    }

    /**
     * 设置定制的在线客服 Controller
     */
    public static void setAcsServiceController(AcsServiceController controller) {
        // Hands the replacement to the shared instance's inherited setter, and
        // getAcsServiceController reads from that same instance.
        sInstance.setCustomController(controller);
    }

    /**
     * 获取在线客服 Manager
     */
    public static AcsServiceManager getAcsServiceManager() {
        return sInstance.getManager();
    }

    /**
     * 设置定制的在线客服 Manager
     */
    public static void setAcsServiceManager(AcsServiceManager manager) {
        sInstance.setCustomManager(manager);
    }

    /**
     * 获取在线客服 Flow
     */
    public static IAcsServiceFlow getAcsServiceFlow() {
        return sInstance.getFlow();
    }

    /**
     * 设置定制的在线客服 Flow
     */
    public static void setAcsServiceFlow(IAcsServiceFlow controlFlow) {
        sInstance.setCustomFlow(controlFlow);
    }

}
