/*
 * Exposes the manager, controller and flow for the other-platform session module through static
 * methods that all act on one shared instance of SDKBaseCreator. Each static getter or setter
 * forwards to the matching inherited getManager, getController, getFlow or setCustom method. The
 * three create overrides supply new OtherSessionManager, OtherSessionController and
 * OtherSessionFlow objects whenever the base class calls them.
 */
package com.synerel.sdk.custom;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.synerel.sdk.session.otherplatform.control.flow.IOtherSessionFlow;
import com.synerel.sdk.session.otherplatform.control.flow.OtherSessionFlow;
import com.synerel.sdk.session.otherplatform.manager.OtherSessionManager;

public class OtherSessionCreator extends SDKBaseCreator<OtherSessionManager, OtherSessionController, IOtherSessionFlow>{

    /**
     * Created during class initialization; every static accessor below goes through this single
     * instance.
     */
    private static OtherSessionCreator sInstance = new OtherSessionCreator();

    /**
     * When ClassVerifier.PREVENT_VERIFY is true, prints the HackLoger class object, which
     * references that class; otherwise it does nothing.
     */
    public OtherSessionCreator() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }


    public static final OtherSessionManager getOtherSessionManager(){
        return sInstance.getManager();
    }

    public static final void setOtherSessionManager(OtherSessionManager otherSessionManager){
        sInstance.setCustomManager(otherSessionManager);
    }

    public static final OtherSessionController getOtherSessionController(){
        return sInstance.getController();
    }

    public static final void setOtherSessionController(OtherSessionController otherSessionController){
        sInstance.setCustomController(otherSessionController);
    }


    public static final IOtherSessionFlow getOtherSessionFlow(){
        return sInstance.getFlow();
    }

    public static void setOtherSessionFlow(IOtherSessionFlow sessionFlow){
        sInstance.setCustomFlow(sessionFlow);
    }

    @Override
    protected OtherSessionManager createDefaultManager() {
        // Builds a new object on each call; this class keeps no reference to it.
        return new OtherSessionManager();
    }

    @Override
    protected OtherSessionController createDefaultController() {
        return new OtherSessionController();
    }

    @Override
    protected IOtherSessionFlow createDefaultFlow() {
        return new OtherSessionFlow();
    }
}
