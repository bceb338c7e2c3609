package com.synerel.sdk.returngoods;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.returngoods.control.ReturnController;
import com.synerel.sdk.returngoods.control.ReturnFlow;
import com.synerel.sdk.returngoods.control.ReturnManager;

/**
 * Static facade over a single instance; the get methods return what the base creator provides.
 */
public class ReturnCreator extends SDKBaseCreator<ReturnManager, ReturnController, ReturnFlow> {

    private static ReturnCreator sInstance = new ReturnCreator();

    public static final ReturnManager getReturnManager() {
        return sInstance.getManager();
    }

    public static final ReturnController getReturnController() {
        return sInstance.getController();
    }

    public static final ReturnFlow getReturnFlow() {
        return sInstance.getFlow();
    }

    @Override
    protected ReturnManager createDefaultManager() {
        synchronized (ReturnCreator.class) {
            return new ReturnManager();
        }
    }

    @Override
    protected ReturnController createDefaultController() {
        synchronized (ReturnCreator.class) {
            return new ReturnController();
        }
    }

    @Override
    protected ReturnFlow createDefaultFlow() {
        synchronized (ReturnCreator.class) {
            return new ReturnFlow();
        }
    }
}
