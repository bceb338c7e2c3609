/*
 * Holds one static CartCreator and exposes its manager, controller and flow through static
 * methods. Each setter hands a custom instance to SDKBaseCreator. Which object a getter returns,
 * custom or default, is decided in that base class, which builds defaults through the three create
 * hooks below.
 */
package com.synerel.sdk.cart;

import com.synerel.sdk.cart.control.CartController;
import com.synerel.sdk.cart.control.CartFlow;
import com.synerel.sdk.cart.control.CartManager;
import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * Static facade over a single instance; the set methods register custom parts, the get methods
 * return what the base creator provides.
 */
public class CartCreator extends SDKBaseCreator<CartManager, CartController, CartFlow> {

    /**
     * Created eagerly when the class loads, so every static call shares this one instance.
     */
    private static CartCreator sInstance = new CartCreator();

    public static final CartManager getCartManager() {
        return sInstance.getManager();
    }

    public static void setCartManager(CartManager cartManager) {
        sInstance.setCustomManager(cartManager);
    }

    public static final CartController getCartController() {
        return sInstance.getController();
    }

    public static void setCartController(CartController cartController) {
        sInstance.setCustomController(cartController);
    }

    public static final CartFlow getCartFlow() {
        return sInstance.getFlow();
    }

    public static void setCartFlow(CartFlow cartFlow) {
        sInstance.setCustomFlow(cartFlow);
    }

    @Override
    protected CartManager createDefaultManager() {
        // Each default is built while holding a lock on the class object, so threads creating
        // defaults at the same time do so one at a time; the lock covers only construction.
        synchronized (CartCreator.class) {
            return new CartManager();
        }
    }

    @Override
    protected CartController createDefaultController() {
        synchronized (CartCreator.class) {
            return new CartController();
        }
    }

    @Override
    protected CartFlow createDefaultFlow() {
        synchronized (CartCreator.class) {
            return new CartFlow();
        }
    }
}
