/*
 * Calls the SDK's two cart entries with the application context and checks which screen each one
 * asks to start. The helper pops the next intent from the application's shadow, so each assertion
 * consumes exactly one start. The order matters: the static entry runs first, in the logged-out
 * state a fresh run begins with, and the cart flow's entry runs second.
 */
package com.jalsalia.vshhc;

import android.content.Context;

import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.sdk.account.activity.FlowerLoginActivity;
import com.jalsalia.vshhc.sdk.cart.activity.FlowerCartMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cart and login: the SDK's entries open this program's cart and login screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class SdkEntriesTest {

    private String nextStarted() {
        return shadowOf(FlowerApplication.getFlowerApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theCartAndTheLoginAreTheProgramsOwn() {
        Context context = FlowerApplication.getAppContext();
        // Logged out, the cart asks for the login first.
        Cart.enterCart(context);
        assertEquals(FlowerLoginActivity.class.getName(), nextStarted());
        // The flow's own entry leads straight to the cart screen, the next intent after the login
        // one.
        CartCreator.getCartFlow().enterCart(context);
        assertEquals(FlowerCartMainActivity.class.getName(), nextStarted());
    }
}
