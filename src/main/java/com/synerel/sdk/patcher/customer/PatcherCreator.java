/*
 * Keeps one shared PatcherCreator that supplies the patch module's manager, controller and flow
 * objects through SDKBaseCreator. The overrides build the default objects, the static getSession
 * accessors read from the shared instance, and the static setters hand custom replacements to it.
 * Which object a getter returns after a replacement is set depends on SDKBaseCreator.
 */
package com.synerel.sdk.patcher.customer;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.patcher.Manager.PatcherManager;
import com.synerel.sdk.patcher.controller.PatcherController;
import com.synerel.sdk.patcher.flow.PatcherFlow;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 补丁流程Creator
 *
 */
public class PatcherCreator extends SDKBaseCreator<PatcherManager, PatcherController, PatcherFlow> {

    public PatcherCreator() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) System.out.println(HackLoger.class);
    }

    /**
     * Builds the default manager that SDKBaseCreator uses when no custom one has been set.
     */
    @Override
    protected PatcherManager createDefaultManager() {
        return new PatcherManager();
    }

    @Override
    protected PatcherController createDefaultController() {
        return new PatcherController();
    }

    @Override
    protected PatcherFlow createDefaultFlow() {
        return new PatcherFlow();
    }

    /**
     * Created during class initialization, so every static accessor and setter works on this
     * single instance.
     */
    private static PatcherCreator sInstance = new PatcherCreator();

    /**
     * PatcherController uses this accessor for each patch request.
     */
    public final static PatcherManager getSessionManager() {
        return sInstance.getManager();
    }

    public final static PatcherController getSessionController() {
        return sInstance.getController();
    }

    public final static PatcherFlow getSessionFlow() {
        return sInstance.getFlow();
    }

    /**
     * 注入业务Flow类
     *
     * @param patcherFlow
     */
    public static void setSessionFlow(PatcherFlow patcherFlow) {
        // Only the shared instance changes, so later getSessionFlow calls are where the effect
        // shows.
        sInstance.setCustomFlow(patcherFlow);
    }

    /**
     * 注入业务Controller类
     *
     * @param patcherController
     */
    public static void setPatcherController(PatcherController patcherController) {
        sInstance.setCustomController(patcherController);
    }

    /**
     * 注入业务Manager类
     *
     * @param patcherManager
     */
    public static void setPatcherManager(PatcherManager patcherManager) {
        // PatcherController fetches its manager here on each request, so this replaces the object
        // that performs network requests.
        sInstance.setCustomManager(patcherManager);
    }
}
