/*
 * Checks what FlowerApplication's startup leaves in the SDK's static registries: a session module,
 * the program's cart flow and fragments registered in place of the SDK's, and the channel
 * constant. A second test hands a server time to setDeltaTime and reads it back through DateUtil.
 */
package com.jalsalia.vshhc;

import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.module.InternalModuleRegister;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.utils.DateUtil;
import com.jalsalia.vshhc.sdk.account.fragment.FlowerFindPasswordFragment;
import com.jalsalia.vshhc.sdk.cart.FlowerCartFlow;
import com.jalsalia.vshhc.sdk.cart.fragment.FlowerCartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The Application wires the SDK to this program: modules initialised, the program's flows and screens in
 * place of the SDK's, the channel from the channel table, the server time offset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class FlowerApplicationTest {

    @Test
    public void theSdkRunsThroughTheProgramsOwnFlowsAndScreens() {
        assertNotNull(InternalModuleRegister.getSession());
        // The instanceof checks show that the program's subclasses are returned rather than the
        // SDK's own.
        assertTrue(CartCreator.getCartFlow() instanceof FlowerCartFlow);
        assertTrue(FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_CartFragment) instanceof FlowerCartFragment);
        assertTrue(SessionFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SESSION_FindPWDFragment)
                instanceof FlowerFindPasswordFragment);
        // The channel string the application reads from its channel table at startup.
        assertEquals("yingyongbao_weixiazai6", AppConfig.CHANNEL);
    }

    @Test
    public void theServerTimeSetsTheSharedNow() {
        // A server clock one hour, 3,600,000 ms, behind the device clock.
        long server = System.currentTimeMillis() - 3600 * 1000L;
        // Given the server's absolute time, the shared now must then follow the server clock and
        // not the device clock.
        FlowerApplication.getInstance().setDeltaTime(server);
        long now = DateUtil.getExactlyCurrentTime();
        // Within one second of the server time, so now reads about 3,600,000 ms behind the device
        // clock.
        assertTrue(Math.abs(now - server) < 1000);
    }
}
