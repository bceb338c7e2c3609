/*
 * Supplies the checkout manager, controller and flow through one static instance of
 * SDKBaseCreator, whose static getters and setters forward to that instance's get and setCustom
 * methods. The createDefault overrides build plain default objects when the base class asks for
 * them. The screens and the address adapter come from the shared FragmentCreator and
 * CartAdapterCreator by type constant rather than being constructed here.
 */
package com.synerel.sdk.checkout;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.checkout.control.CheckoutController;
import com.synerel.sdk.checkout.control.CheckoutFlow;
import com.synerel.sdk.checkout.control.CheckoutManager;
import com.synerel.sdk.checkout.ui.CheckoutAddressListAdapter;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SDKBaseCreator;

public class CheckoutCreator extends SDKBaseCreator<CheckoutManager, CheckoutController, CheckoutFlow>
{

    /**
     * Created eagerly when the class loads, so every static accessor works without setup.
     */
    private static CheckoutCreator sInstance = new CheckoutCreator();

    public static final CheckoutManager getCheckoutManager()
    {
        return sInstance.getManager();
    }

    public static void setCheckoutManager(CheckoutManager checkoutManager){
        sInstance.setCustomManager(checkoutManager);
    }

    public static final CheckoutController getCheckoutController()
    {
        return sInstance.getController();
    }

    public static void setCheckoutController(CheckoutController checkoutController){
        sInstance.setCustomController(checkoutController);
    }

    public static final CheckoutFlow getCheckoutFlow() {
        return sInstance.getFlow();
    }

    public static void setCheckoutFlow(CheckoutFlow checkoutFlow){
        sInstance.setCustomFlow(checkoutFlow);
    }

    @Override
    protected CheckoutManager createDefaultManager()
    {
        // Each default is built while holding the class lock, the same lock for the manager, the
        // controller and the flow.
        synchronized (CheckoutCreator.class) {
            return new CheckoutManager();
        }
    }

    @Override
    protected CheckoutController createDefaultController()
    {
        synchronized (CheckoutCreator.class) {
            return new CheckoutController();
        }
    }

    @Override
    protected CheckoutFlow createDefaultFlow() {
        synchronized (CheckoutCreator.class){
            return new CheckoutFlow();
        }
    }

    /**
     * 结算界面
     */
    public static Fragment getCheckoutMainFragment()
    {
        // The concrete fragment class is whatever FragmentCreator maps to this type constant.
        return FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_NewCheckoutMainFragment);
    }

    /**
     * 海淘结算页
     */
    public static Fragment getHaitaoCheckoutMainFragment()
    {
        return FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_HaitaoCheckoutMainFragment);
    }


    public static Fragment getFastCheckoutMainFragment() {
        return FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_FastCheckoutMainFragment);
    }


    public static CheckoutAddressListAdapter getCheckoutAddressListAdapter(Context context){
       // The adapter registered for the checkout address list type must be a
       // CheckoutAddressListAdapter, or this cast throws ClassCastException.
       return (CheckoutAddressListAdapter)CartAdapterCreator.getInstance().createAdapter(context,
               ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST);
    }

}
