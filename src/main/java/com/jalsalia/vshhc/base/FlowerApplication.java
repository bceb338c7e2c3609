/*
 * Application class that wires the shopping SDK to this app's implementations before any screen
 * runs. onCreate records the singleton, resolves the channel and initialises the SDK modules. It
 * then installs this app's Support objects, flows, controllers, fragment creator and adapter
 * creator into the SDK's static registries. It sets up WebView configuration and the user log, and
 * registers Activity lifecycle callbacks last. It also holds app-wide state: location results, a
 * lazily created VirtualSaleMemory and the server time offset.
 */
package com.jalsalia.vshhc.base;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.custom.AcsServiceFragmentCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.PayFragmentCreator;
import com.synerel.sdk.custom.SDKAdapterFactory;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.patcher.PatcherHelper;
import com.synerel.sdk.pay.Pay;
import com.synerel.sdk.point.Point;
import com.synerel.sdk.point.custom.PointSupport;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.warehouse.WareHouse;
import com.synerel.sdk.warehouse.control.WareHouseCreator;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.velrara.sdk.userlog.UserLogManager;
import com.jalsalia.vshhc.BuildConfig;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.support.FlowerCartSupport;
import com.jalsalia.vshhc.base.support.FlowerPaySupport;
import com.jalsalia.vshhc.base.support.FlowerPointSupport;
import com.jalsalia.vshhc.base.support.FlowerSDKSupport;
import com.jalsalia.vshhc.base.support.FlowerSessionSupport;
import com.jalsalia.vshhc.base.utils.ProductFlavors;
import com.jalsalia.vshhc.base.webview.WebViewConfig;
import com.jalsalia.vshhc.sale.virtualSaleCp.VirtualSaleMemory;
import com.jalsalia.vshhc.sdk.FlowerAdapterCreator;
import com.jalsalia.vshhc.sdk.FlowerFragmentCreator;
import com.jalsalia.vshhc.sdk.account.FlowerSessionFlow;
import com.jalsalia.vshhc.sdk.cart.FlowerCartFlow;
import com.jalsalia.vshhc.sdk.cart.FlowerCheckoutFlow;
import com.jalsalia.vshhc.sdk.cart.control.FlowerCartManager;
import com.jalsalia.vshhc.sdk.cart.vippms.FlowerVipPMSFlow;
import com.jalsalia.vshhc.sdk.order.FlowerLogisticsFlow;
import com.jalsalia.vshhc.sdk.order.FlowerOrderFlow;
import com.jalsalia.vshhc.sdk.order.control.FlowerOrderController;
import com.jalsalia.vshhc.sdk.pms.controller.FlowerWalletFlow;
import com.jalsalia.vshhc.sdk.session.controller.FlowerSessionController;
import com.jalsalia.vshhc.sdk.warehosue.FlowerWarehouseController;

/**
 * 花海仓的Application：初始化SDK各模块，注册本应用的流程、控制类和Support，监听Activity生命周期.
 */
public class FlowerApplication extends BaseApplication {

    /**
     * Set at the start of onCreate; getInstance and getFlowerApplication return null before that.
     */
    private static FlowerApplication sInstance;

    /** 定位得到的仓库，没有定位结果时为null **/
    public HouseResult gpsHouseResult;

    /** 定位得到的省份名，没有定位结果时为null **/
    public String lbsProvinceName;

    private VirtualSaleMemory mVirtualSaleMemory;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install belongs in attachBaseContext, which runs before onCreate, so classes in
        // secondary dex files are loadable before any of them is needed.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so anything reached from the parent's onCreate already
        // sees this instance.
        sInstance = this;
        super.onCreate();
        // Runs before UserLogManager.init below, which reads AppConfig.CHANNEL, so the log
        // receives the channel from the table rather than the build flavor.
        initChannel();

        Session.init();
        Pay.init();
        WareHouse.init();
        Order.init();
        Point.init();

        SDKSupport.setSDKSupport(new FlowerSDKSupport());
        SessionSupport.setSessionSupport(new FlowerSessionSupport());
        CartSupport.setCartSupport(new FlowerCartSupport());
        PaySupport.setPaySupport(new FlowerPaySupport());
        PointSupport.setSupport(new FlowerPointSupport());

        SessionCreator.setSessionFlow(new FlowerSessionFlow());
        SessionCreator.setSessionController(new FlowerSessionController());
        CartCreator.setCartManager(new FlowerCartManager());
        CartCreator.setCartFlow(new FlowerCartFlow());
        CheckoutCreator.setCheckoutFlow(new FlowerCheckoutFlow());
        VipPMSCreator.setVipPMSFlow(new FlowerVipPMSFlow());
        OrderCreator.setOrderFlow(new FlowerOrderFlow());
        OrderCreator.setOrderController(new FlowerOrderController());
        LogisticsCreator.setLogisticFlow(new FlowerLogisticsFlow());
        WalletCreator.setWalletFlow(new FlowerWalletFlow());
        WareHouseCreator.setWarehosueController(new FlowerWarehouseController());

        // One instance is registered in all four fragment registries, so a single object answers
        // every fragment request.
        FlowerFragmentCreator fragmentCreator = new FlowerFragmentCreator();
        FragmentCreator.setFragmentCreator(fragmentCreator);
        PayFragmentCreator.setFragmentCreator(fragmentCreator);
        SessionFragmentCreator.setFragmentCreator(fragmentCreator);
        AcsServiceFragmentCreator.setFragmentCreator(fragmentCreator);
        SDKAdapterFactory.setCartCustomAdapterCreator(new FlowerAdapterCreator());

        WebViewConfig.initWebViewConfig();

        // Identifies the app to the user log with its version name, its version code as a string
        // and the channel chosen by initChannel.
        UserLogManager.init("huahaicang_android", BuildConfig.VERSION_NAME,
                String.valueOf(BuildConfig.VERSION_CODE), AppConfig.CHANNEL);

        // Registered last, so lifecycle callbacks start only after every registry above is filled.
        registerActivityLifecycleCallbacks(new FlowerActivityLifecycleCallbacks());
    }

    /**
     * 按包名从渠道表(assets/favors.json)取渠道名和CPS id.
     */
    private void initChannel() {
        // When getFavor returns null, CHANNEL keeps BuildConfig.FLAVOR and CAMPAIN_ID stays empty.
        ProductFlavors.Flavor flavor = ProductFlavors.getFavor(this, getPackageName());
        if (flavor != null) {
            AppConfig.CHANNEL = flavor.NAME;
            AppConfig.CAMPAIN_ID = flavor.CPS;
        }
    }

    public static FlowerApplication getFlowerApplication() {
        return sInstance;
    }

    public static FlowerApplication getInstance() {
        return sInstance;
    }

    /**
     * 按服务器时间校正本地时间差，见DateUtil.getExactlyCurrentTime.
     *
     * @param serverTimeMillis 服务器当前时间(毫秒)
     */
    public void setDeltaTime(long serverTimeMillis) {
        // Positive when the local clock runs ahead; a local time of 1,000,500 ms and a server time
        // of 1,000,000 ms give 500.
        time_delta = System.currentTimeMillis() - serverTimeMillis;
    }

    public VirtualSaleMemory getVirtualSaleMemory() {
        // Created on the first call with this application as its context, then reused.
        if (mVirtualSaleMemory == null) {
            mVirtualSaleMemory = new VirtualSaleMemory(this);
        }
        return mVirtualSaleMemory;
    }

    /**
     * 收到热修复推送时，加载本渠道的补丁.
     */
    public static void initHotFix() {
        // Uses AppConfig.CHANNEL, so it depends on initChannel having already run.
        PatcherHelper.startLoad(AppConfig.CHANNEL);
    }
}
