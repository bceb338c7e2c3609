/*
 * Wires the app into the SDK at start-up in a fixed sequence: module init calls, then app
 * supports, then flows, controllers and managers on each module's creator, then fragment and
 * adapter creators, then web view routes and switches, then push, and last the plug-in framework.
 * All of it runs in the static init, which takes the application context from BaseApplication, so
 * that context must be available before init is called. getToken and exitApp are separate static
 * helpers.
 */
package com.prisavia.jalsalia;

import android.content.Context;

import com.allerel.AlleRel;
import com.prisavia.jalsalia.api.service.ZDOrderManager;
import com.prisavia.jalsalia.api.service.ZdCouponManager;
import com.prisavia.jalsalia.component.push.PushCallbackImp;
import com.prisavia.jalsalia.component.switchs.SwitchManager;
import com.prisavia.jalsalia.component.update.ZdDownloadManager;
import com.prisavia.jalsalia.ui.control.AppSessionSupport;
import com.prisavia.jalsalia.ui.control.ZdCartController;
import com.prisavia.jalsalia.ui.control.ZdOrderController;
import com.prisavia.jalsalia.ui.control.ZdPointSupport;
import com.prisavia.jalsalia.ui.control.ZdVipPMSController;
import com.prisavia.jalsalia.ui.control.ZdWareHouseController;
import com.prisavia.jalsalia.ui.creator.AppSessionFragmentCreator;
import com.prisavia.jalsalia.ui.creator.CartAdapterSubCreator;
import com.prisavia.jalsalia.ui.creator.FragmentSubCreator;
import com.prisavia.jalsalia.ui.creator.PayAdapterSubCreator;
import com.prisavia.jalsalia.ui.creator.PayFragmentSubCreator;
import com.prisavia.jalsalia.ui.creator.ZDAcsServiceFragmentCreator;
import com.prisavia.jalsalia.ui.creator.ZdPointFragmentCreator;
import com.prisavia.jalsalia.ui.flow.AppSessionFlow;
import com.prisavia.jalsalia.ui.flow.ZdCartFlow;
import com.prisavia.jalsalia.ui.flow.ZdCouponFlow;
import com.prisavia.jalsalia.ui.flow.ZdOrderFlow;
import com.prisavia.jalsalia.ui.flow.ZdVipPMSFlow;
import com.prisavia.jalsalia.ui.flow.ZdWalletFlow;
import com.prisavia.jalsalia.ui.flow.ZdWareHouseFlow;
import com.prisavia.jalsalia.webview.WebViewConfig;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.custom.AcsServiceFragmentCreator;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.PayFragmentCreator;
import com.synerel.sdk.custom.SDKAdapterFactory;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.pay.Pay;
import com.synerel.sdk.point.Point;
import com.synerel.sdk.point.custom.PointSupport;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.warehouse.WareHouse;
import com.synerel.sdk.warehouse.control.WareHouseCreator;
import com.jalsalia.sdk.push.NotificationManage;

/**
 * Start-up of the app: registers the SDK modules with this app's flows, controllers, creators and
 * supports, the web view routes, the switches asked of the server, the push callback and the plug-in framework.
 */
public class AppInit {

    /**
     * Host version the plug-ins are checked against.
     */
    public static final int HOST_VERSION_CODE = 53;

    /**
     * Eagerly created singleton; init, getToken and exitApp are static and never read it.
     */
    private static final AppInit sInstance = new AppInit();

    public static AppInit getInstance() {
        return sInstance;
    }

    /**
     * Unguarded: each call builds and registers a new set of objects.
     */
    public static void init() {
        // Used only for push and the plug-in framework below.
        Context context = BaseApplication.getAppContext();

        // Module init calls come before any registration that follows.
        Session.init();
        Pay.init();
        WareHouse.init();
        Order.init();
        Point.init();

        // App-wide, session and point supports.
        SDKSupport.setSDKSupport(new ZdAppSupport());
        SessionSupport.setSessionSupport(new AppSessionSupport());
        PointSupport.setSupport(new ZdPointSupport());

        // Each creator receives this app's implementation for its module: session flow, cart,
        // order (manager, controller, flow), VIP PMS, coupon, wallet and warehouse.
        SessionCreator.setSessionFlow(new AppSessionFlow());
        CartCreator.setCartController(new ZdCartController());
        CartCreator.setCartFlow(new ZdCartFlow());
        OrderCreator.setOrderManager(new ZDOrderManager());
        OrderCreator.setOrderController(new ZdOrderController());
        OrderCreator.setOrderFlow(new ZdOrderFlow());
        VipPMSCreator.setVipPMSController(new ZdVipPMSController());
        VipPMSCreator.setVipPMSFlow(new ZdVipPMSFlow());
        CouponCreator.setCouponManager(new ZdCouponManager());
        CouponCreator.setCouponFlow(new ZdCouponFlow());
        WalletCreator.setWalletFlow(new ZdWalletFlow());
        WareHouseCreator.setWarehosueController(new ZdWareHouseController());
        WareHouseCreator.setWarehosueFlow(new ZdWareHouseFlow());

        SessionFragmentCreator.setFragmentCreator(new AppSessionFragmentCreator());
        FragmentCreator.setFragmentCreator(new FragmentSubCreator());
        PayFragmentCreator.setFragmentCreator(new PayFragmentSubCreator());
        AcsServiceFragmentCreator.setFragmentCreator(new ZDAcsServiceFragmentCreator());
        // Fully qualified because the point module's FragmentCreator shares its simple name with
        // the general one imported above.
        com.synerel.sdk.point.custom.FragmentCreator.setFragmentCreator(new ZdPointFragmentCreator());
        SDKAdapterFactory.setCartCustomAdapterCreator(new CartAdapterSubCreator());
        SDKAdapterFactory.setPayCustomAdapterCreator(new PayAdapterSubCreator());

        WebViewConfig.initWebViewConfig();
        SwitchManager.addSwitch(SwitchManager.SWITCH_SHARE_COUPON, SwitchManager.SWITCH_WALLET, SwitchManager.SWITCH_APP_SUPPORT, SwitchManager.SWITCH_POINT);

        NotificationManage.initHandler(context);
        // The callback is registered after the handler is set up with the context.
        NotificationManage.registerCallback(new PushCallbackImp());

        // Last step; HOST_VERSION_CODE goes in here together with the app name from BaseConfig.
        AlleRel.init(context, BaseConfig.APP_NAME, HOST_VERSION_CODE);
    }

    /**
     * The token that stands for this device in statistics and push: the push callback's token.
     */
    public static String getToken(Context context) {
        // Uses a new PushCallbackImp on each call, not the instance registered in init.
        return new PushCallbackImp().getToken(context);
    }

    /**
     * Stops the running downloads before the process ends.
     */
    public static void exitApp() {
        // Pauses the shared download manager's downloads rather than cancelling them.
        ZdDownloadManager.getInstance().pauseAll();
    }
}
