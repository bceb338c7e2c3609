/*
 * Application object that sets up app-wide services at startup and keeps the runtime switches,
 * menus and server settings that other screens read. onCreate publishes the singleton and then
 * runs initAll. initAll configures the SDK and logging in every process, but builds caches, image
 * loaders and background services only in the main process. initAppStartupInfo later copies a
 * startup response into the public fields, then refreshes the warehouse download URL and the
 * server clock offset. clearAll and exitApp undo the startup work. The nested lifecycle callback
 * counts started activities to report foreground and background switches.
 */
package com.prisavia.jalsalia.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.prisavia.jalsalia.fragment.IMessageHandler;
import com.prisavia.jalsalia.fragment.MessageManager;
import com.prisavia.jalsalia.manage.db.CacheManager;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.manage.notification.NotifyService;
import com.prisavia.jalsalia.manage.service.BDLbsService;
import com.prisavia.jalsalia.manage.service.CartBgService;
import com.prisavia.jalsalia.manage.service.CartService;
import com.prisavia.jalsalia.manage.service.OrderTimerService;
import com.prisavia.jalsalia.manage.service.ShareManager;
import com.prisavia.jalsalia.manage.service.VersionManager;
import com.prisavia.jalsalia.purchasenew.support.WebViewConfig;
import com.prisavia.jalsalia.util.FileCacheSetting;
import com.prisavia.jalsalia.util.NetworkHelper;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.pushclient.PushCallbackImp;
import com.prisavia.jalsalia.view.receiver.BroadcastReceiverHelper;
import com.tendcloud.tenddata.TCAgent;
import com.jalsalia.bugly.TencentBuglyUtil;
import com.jalsalia.sdk.middleware.model.AppStartResult;
import com.jalsalia.sdk.middleware.model.ChannelBarModel;
import com.jalsalia.sdk.middleware.model.FragmentBarModel;
import com.jalsalia.sdk.middleware.model.IndexChannelLayout;
import com.jalsalia.sdk.middleware.model.NewAppStartInfoResult;
import com.jalsalia.sdk.middleware.model.cart.CartNativeResult;
import com.jalsalia.sdk.middleware.newmodel.Result.UpdateResult;
import com.jalsalia.sdk.push.MqttManger;
import com.jalsalia.sdk.push.NotificationManage;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.viplog.CpClient;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.Function;
import com.jalsalia.sdk.viplog.LogConfig;
import com.jalsalia.sdk.viplog.mechanism.DataStrategy;
import com.jalsalia.sdk.viplog.mechanism.LogService;
import com.jalsalia.sdk.viplog.mechanism.TimeStrategy;
import com.jalsalia.sdk.viplog.mechanism.data.Get_DB_Strategy;
import com.jalsalia.sdk.viplog.mechanism.timer.RealTime_Strategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseApplication extends com.synerel.sdk.base.BaseApplication {
	
	/**
	 * Starts as "1"; initVersion replaces it with the package versionName when that is non-empty,
	 * before initAll passes it to SdkConfig and LogConfig as the app version.
	 */
	public String MOBILE_CHANNEL_CODE = "1";
    public static final String YOUMEN_ID_KEY = "UMENG_CHANNEL";
    /**
     * Channel id sent to analytics, crash reporting and SdkConfig; initChannel runs before those
     * calls, so any value it sets is the one they receive.
     */
    public String YOUMEN_ID ="jalsalia";
    public static final String STANDBY_ID_KEY = "CPS_ID";
    public String STANDBY_ID = ":cbadb924:5d214a8b:tuan_jalsalia";
    //默认通道ID
    public static final String DEFALUT_STANDBY_ID = ":cbadb924:5d214a8b:tuan_jalsalia";
    public static final String DEFALUT_YOUMEN_ID = "jalsalia";
    
	/**
	 * Cart entries keyed by a string; addAll swaps in a new map, and clearAll empties it.
	 */
	public HashMap<String, CartNativeResult.CartListValue> cartSupplierOrderList = new HashMap<String, CartNativeResult.CartListValue>();
	public String cartSupplierOrder = null;
	
	//广告展示
	public String view_switch = "0";//默认关闭
	public String view_time;

	//wap网页跳转图片广告展示
	public String gift_switch;// 0：关闭 1：开启
	public String gift_url;

	//收藏、心愿单广告展示
	public String favourable_switch = "0";
	public static final String appName = "shan_android";


	public String isShop = "1";  //是否记录用户到店录
	public String push_time = "10";
	
	public int liuyan_switch = 1;
	public int sales_switch = 1;
	public int size_switch = 1;
	public int tip_warehouse = 0;
	
	public int sso_weixin_switch = 1;	//微信switch：等于1开启，=0关闭
	public int favorUseNewUiSwitch = 0;		//收藏新ui开关
	public int acsForProductSwitch = 1;//商品分享开关默认是1，即开启。0：关闭
	public int walletWithdrawSwitch = 0 ;//钱包提现开关 默认关闭 1：开启  0：关闭
	public int showWebpImage = 0;
	public int showTipsView = 1;
	public int showScreeningMenu = 1;
	public int showMoreChannel = 1;
	public int showDetailSizeTable = 1;
	public int showDetailReadUV = 1;
	public int parseProductHtml = 1;
	public int showMessageTotal = 1;   //是否显示留言条数
	public int showCategorySearch = 1; //是否显示类别内搜索
	public int showLeaveMessage = 1;   //是否显示留言
	public int showOnlineCustom = 1;   //是否显示在线客服 
	public int showServicePhone = 1;   //是否显示服务电话
	public boolean isCloseBrandFavorite = false;    //默认是关闭的，false
	public boolean isCloseProductFavorite = false;  //默认是关闭的，false
	public int showRecommendGoods = 0;  //默认进入购物车是否展示推荐商品，0：不展示  1：展示
	
	public boolean isCloseBrandFavorite_heat = false;    //默认是关闭的，false
	public boolean isCloseProductFavorite_heat = false;  //默认是关闭的，false
	
	/**
	 * True only when all four favourite flags are set, that is, when the server sent "0" for both
	 * store switches and both heat switches.
	 */
	public boolean isCloseFavorite(){
		return isCloseBrandFavorite && isCloseBrandFavorite_heat && isCloseProductFavorite && isCloseProductFavorite_heat;
	}
	
	public int channelLayoutVersion;
	public List<IndexChannelLayout> channelLayouts;
	public boolean isUseControl = false;    //外套支持功能
	
	//购物车
	public boolean isOpenNativeCart = false;     //购物车化
	public boolean isOpenNativeCartTraffic = false;           //是否打开购物车的交易流程
	public boolean isShowSkuStatus = false;     //显示商品sku下的状态
	
	private UpdateResult.UpgradeInfoEntity upgradeInfo;		//软件升级相关信息
	
	//我的选项卡菜单
	public static final int QR_VIP = 1;
	public static final int QR_WX = 2;
	public int menuVersion = -1;
	public ArrayList<NewAppStartInfoResult.AppMenu> menus = null;
	
	//首页提示：在途
	public String onTheRoadTips = null; 

	public boolean integralSwitch = true;		//积分开关（唯品钱包客户端）
	public String integralUrl = null;			//唯品币外链入口
	
	public int max_leave_num = 10; //最多留言条数
	//手机注册
    public boolean isFreeRegister = false;
    public String userId="";
    public boolean isWalletBind = false;

	public int index_default = 0; //默认首页
	public static final boolean integral_switch = false;
	
	public static final int OLD_USER=0;
	public static final int NEW_USER=1;
	public int newcustomer = 1;
	
	public int qr_src = 0 ;//我的界面的topbar有两种形式，微信和唯品会
	public static final boolean MOBILE_TYPE = true;
	public static final boolean WIFI_TYPE = false;	
	public boolean isMobileType = false;//当前连接的网络是否为移动网络
	//仓库信息下载url
	public String WAREHOUSE_DOWN_URL = "";	
	
	public String currentProvice = null;//当前省份
	
	public String numFromYiPay = "";

    public static int JALSALIA_BAG_COUNT = 0;

    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static float screenDensity = 1.0f;
    public static long memoryTotal = 0L;
	public static String netWorkType = "WIFI";
	public static String ACTIVITY_AD_IMAGES_PATH = "";
	
	public boolean isNetworkPicCheck = false;  //是否为无图模式
	
	/**
	 * Set in onCreate before initAll runs, because initVersion, initServerTime, initBugly and the
	 * SdkConfig mid setup all reach the app through getInstance().
	 */
	private static BaseApplication instance;
	/**
	 * True from onCreate until the first foreground event, so that first launch is not reported as
	 * a wake from the background.
	 */
	public boolean isStart;
	public boolean sessionIdSent;
	
	private static MessageManager sMessageManager = new MessageManager();
	
	public static  boolean USER_MODEL= false;	//定义带格式的机型，专用标识
	public static boolean VERSION_SDK=false;	//版本sdk，普通标识
	public static String[] MODEL_TYPES=  new  String[] {"MI 3W" , "GT-I9500" , "GT-N7100"} ;
	static {
	    // USER_MODEL becomes true when the device model string contains any entry of MODEL_TYPES,
	    // for example a model "MI 3W LTE" matches "MI 3W"; a null model leaves it false.
	    if (android.os.Build.MODEL != null){	    	
	    	for (int i=0; i<MODEL_TYPES.length;  i++){
	    		if ( android.os.Build.MODEL.contains(MODEL_TYPES[i])){
	    			USER_MODEL=true;
	    			break;
	    		}
	    	}

	    }
	    // VERSION_SDK is true only for a known model on API level 15 or higher; SDK_INT 14 or a
	    // null model gives false.
	    if(android.os.Build.MODEL == null || android.os.Build.VERSION.SDK_INT<= 14){
	    	VERSION_SDK =false;
	    } else
	    	VERSION_SDK =true;
	}
	
	public List<FragmentBarModel> bottomMenus;
	public List<ChannelBarModel> topMenus;
	public int  topMenusVersion;
	public int  bottomMenusVersion;
	
	/**
	 * A null result changes nothing. Otherwise menus, channel layouts and the in-transit tip are
	 * copied as they stand, possibly as nulls, before the startUpConf switches are parsed.
	 */
	public void initAppStartupInfo(AppStartResult appStartResult){
		
		if(appStartResult != null){
			this.topMenusVersion = appStartResult.top_menus_version;
			this.bottomMenusVersion = appStartResult.bottom_menus_version;
			this.topMenus = appStartResult.top_menus;
			this.bottomMenus = appStartResult.bottom_menus;
			
			this.channelLayouts = appStartResult.channel_layout;
			this.channelLayoutVersion = appStartResult.channel_layout_version;
			
			this.onTheRoadTips=appStartResult.on_the_road_tip;
			
			// The user group is rule_id and rule_name joined by an underscore, for example 7 and
			// "vip" give "7_vip". It is saved under "log_usr_group" so that initLogOption can
			// restore it at the next launch.
			String usr_group = appStartResult.rule_id + "_"  + appStartResult.rule_name;
			
			LogConfig.self().setUser_group(usr_group);
			PreferencesUtils.addConfigInfo(this, "log_usr_group", usr_group);
			// An exception here stops the remaining switch assignments, but fields already
			// assigned keep their new values, and the warehouse and clock steps below still run.
			try{
				AppStartResult.StartUpConf air = appStartResult.startUpConf;
				if(!Utils.isNull(air)){
					 // Null string switches fall back to "0", so a missing isShop turns the field
					 // default of "1" into "0".
					 this.view_switch = !Utils.isNull(air.view_switch) ? air.view_switch : "0";
					 this.view_time = air.view_time;
					 this.gift_switch = air.gift_switch;
					 this.gift_url = air.gift_url;
					 this.favourable_switch = !Utils.isNull(air.favourable_switch) ? (air.favourable_switch ):"0";
					 this.isShop = !Utils.isNull(air.isShop) ? air.isShop : "0";
					 this.push_time = air.push_time;
					 // A null or non-numeric value keeps that field's previous value.
					 this.liuyan_switch = parseIntOr(air.liuyan_switch, this.liuyan_switch);
					 this.sales_switch = parseIntOr(air.sales_switch, this.sales_switch);
					 this.size_switch =  parseIntOr(air.size_switch, this.size_switch);
					 this.tip_warehouse =  parseIntOr(air.tip_warehouse, this.tip_warehouse);
					 this.sso_weixin_switch = parseIntOr(air.sso_weixin_switch, this.sso_weixin_switch);
					 // A favourite feature is marked closed only when the server sends exactly
					 // "0"; null or any other value leaves it open.
					 this.isCloseBrandFavorite = "0".equals(air.store_brand_switch); //默认关闭
					 this.isCloseProductFavorite = "0".equals(air.store_products_switch); //默认关闭
					 
					 this.isCloseBrandFavorite_heat = "0".equals(air.heat_brand_switch); //默认关闭
					 this.isCloseProductFavorite_heat = "0".equals(air.heat_products_switch); //默认关闭
					 
					 // Points are enabled only for an exact "1"; null or any other value disables
					 // them.
					 this.integralSwitch = "1".equals( air.integral_switch );
					 // A missing entrance object gives an empty URL instead of null.
					 this.integralUrl = (air.integral_exchange_entrance==null ? "" : air.integral_exchange_entrance.APP);
					 this.max_leave_num = air.product_leaving_conf;

				}	
			}catch(Exception e){
				e.printStackTrace();
			}

			if(Utils.notNull(appStartResult.warehouseInfos)){
				initWareHouseInfo(appStartResult.warehouseInfos.url, appStartResult.warehouseInfos.version);
			}
			// Runs even when server_time is null, which resets the clock offset to zero.
			initServerTime(appStartResult.server_time);
		} 
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
	 * both cases return the fallback.
	 */
	private static int parseIntOr(String value, int fallback){
		try{
			return Integer.parseInt(value);
		}catch(NumberFormatException e){
			return fallback;
		}
	}
	
	/**
	 * With no cached warehouse JSON the URL is always taken. With a cached copy it is taken only
	 * when the remote version is newer; for example, stored 3 and remote 4 set the URL and flag
	 * the table as changed, while remote 3 leaves it as it was.
	 */
	public synchronized void initWareHouseInfo(String warehouse_url, int city_new_version){
		String local_new_json = PreferencesUtils.getStringByKey("warehouse_new_json");  
		if(Utils.isNull(local_new_json)){
			this.WAREHOUSE_DOWN_URL = warehouse_url;
		}else{
			int local_new_jsonVersion = 0;
			try{
				// A missing or non-numeric stored version counts as 0, so any positive remote
				// version counts as newer.
				local_new_jsonVersion = Integer.parseInt(PreferencesUtils.getStringByKey("city_new_version")) ;
			}catch(Exception e){
				e.printStackTrace();
			}
			if(city_new_version > local_new_jsonVersion){
				this.WAREHOUSE_DOWN_URL = warehouse_url;
				SdkConfig.self().setWareTableChanged(true);  //仓库信息有变
			}
		}
		// The remote version is stored whether or not the URL changed, so the next call compares
		// against it.
		PreferencesUtils.addConfigInfo(this, "city_new_version", city_new_version+"");
	}
	
	/**
	 * Holds the server time string as received in seconds, or local milliseconds when no server
	 * time was given.
	 */
	public String SERVIER_MIN_TIME_;
	/**
	 * Offset in milliseconds equal to server time minus local time, 0 until a server time arrives;
	 * getServiceTime reads the copy pushed to SdkConfig.
	 */
	public long SERVIER_TIME;
	public boolean hasInitServiceTime = false;
	public boolean isHasInitServiceTime(){
		return hasInitServiceTime;
	}
	
	/**
	 * The server sends seconds, and appending "000" turns them into milliseconds. For example,
	 * "1000" becomes 1000000; with a local clock of 999000 the offset is +1000. A non-numeric
	 * value throws NumberFormatException to the caller.
	 */
	public synchronized void initServerTime(String server_time){
		long temTemp;
		// With no server time the offset is reset to 0 and the local clock is stored;
		// hasInitServiceTime is left unchanged.
		if(server_time==null){
			temTemp = System.currentTimeMillis();
			SERVIER_MIN_TIME_ = String.valueOf(temTemp);
			SERVIER_TIME = 0l;
			LogConfig.self().setTime_deviation(0l);
		}else{
			hasInitServiceTime = true;
			SERVIER_MIN_TIME_ = server_time.toString();
			temTemp = Long.parseLong(server_time.toString()+ "000");
			SERVIER_TIME = Long.valueOf (temTemp - System.currentTimeMillis());
			LogConfig.self().setTime_deviation(BaseApplication.getInstance().SERVIER_TIME);
		}
		SdkConfig.self().setServer_time(SERVIER_TIME);
		// Stores the absolute time in milliseconds, server-based or local, and not the offset.
		PreferencesUtils.addConfigLongInfo(this, "service_time", temTemp);

	}
	
    /**
     * A null entity is ignored, so earlier upgrade information is kept.
     */
    public synchronized void initUpgrageInfo(UpdateResult.UpgradeInfoEntity upgradeInfo){
    	if(Utils.notNull( upgradeInfo)){
    		this.upgradeInfo = upgradeInfo;
    	}
    }
    public synchronized void initUseGsonEx(boolean b){
    }
    public UpdateResult.UpgradeInfoEntity getUpgradeInfo(){
    	return upgradeInfo;
    }
    
    
    
	/**
	 * 判断是否是debug，如果是debug就是true
	 * @param context
	 * @return
	 */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Reads the debuggable bit from the manifest flags; any exception is treated as a
            // non-debug build.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }
    
    
	@Override
	public void onCreate() {		
		super.onCreate();
		instance = this;
		MyLog.error(getClass(), "onCreate...");
		// initAll runs after instance is set because its helpers call getInstance().
		initAll();	
        Configure.initScreenSize(this);
        this.isStart = true;
        
        // Counting starts here, so activities started before this registration are not counted.
        registerActivityLifecycleCallbacks(new AppLifeCallBack());
        // 监听系统时间修改变化
        rhelper = new BroadcastReceiverHelper(this);
        rhelper.registerAction(Intent.ACTION_TIME_CHANGED);
        initBugly();
	}

    /**
     * The version label is versionName, an underscore and versionCode, for example "2.1_35", or
     * "_35" when the name is empty. Any failure skips crash-report setup without stopping startup.
     */
    private void initBugly() {
        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            if(packageInfo != null) {
                String appVersionName = packageInfo.versionName;
                int appVersionCode = packageInfo.versionCode;
                StringBuilder appVersionNameBuilder = new StringBuilder();
                if(!TextUtils.isEmpty(appVersionName)) {
                    appVersionNameBuilder.append(appVersionName);
                }
                appVersionNameBuilder.append("_" + appVersionCode);
                TencentBuglyUtil.config(getApplicationContext(), "YOUR_BUGLY_APP_ID", SdkConfig.self().getMid(), BaseApplication.getInstance().YOUMEN_ID, appVersionNameBuilder.toString(), false);
                TencentBuglyUtil.setUserId(SdkConfig.self().getMid());
            }
        } catch (Exception e){
            //do nothing...
        }
    }

	public static BaseApplication getInstance() {
		return instance;
	}

	public void initAll() {
		// Debug mode follows the manifest debuggable flag and feeds SdkConfig, LogConfig, AQuery
		// logging and the analytics log switch.
		boolean debug = isApkDebugable(BaseApplication.this);
		
		SdkConfig.self()
				.setDebug(debug)
				.setDebugBaiduLocapi(false)
				.setEnableHttps(true)
				.setEnableHostrouter(false)
				.setContext(this);
		
		MyLog.info("BaseApplication", "debug: " + debug);
		
		SdkConfig.self().setNotificationBaseUrl(
				Constants.NOTIFICATION_BASE)
				.setNotificationMqttHost(
						Constants.NOTIFICATION_MQTT_HOST);
		
		//logconfig整合配置项
		LogConfig.self().setDebug(SdkConfig.self().isDebug());
		
		// Runs first so that MOBILE_CHANNEL_CODE holds the versionName before the SDK and log
		// setup below read it.
		initVersion();
		
		String process_name = Utils.getCurProcessName(this);
		String warehouse = VSDataManager.getWareHouse(this);
		initChannel();

		// The full setup runs only in the main process, whose name equals the package name; an
		// empty process name is treated as the main process too. Other processes get the SDK and
		// logging setup below but no caches, image loaders or services.
		if( process_name.equals(getPackageName()) || process_name.equals("") )  {
			//初始化主进程才有的一些功能
			initTalkingData();
			initCacheDir();
			initCache();
			initNetWork();
			initAquery();
			initGlide();
			initService(warehouse);
		}else{
			initUseGsonEx(false);
		}
		

		// api 网关跟URL分离代码
		SdkConfig.self()
				.setApi_key("YOUR_API_KEY")
				.setApiUrlPrefix(Constants.HTTP_SWITCH_DO_URL)
				.setApihttpsUrlPrefix(Constants.HTTPS_SWITCH_DO_URL)
				.setCartUrlPrefix(Constants.CART_URL_PREFIX)
				.setApiVipLogUrlPrefix(Constants.HTTP_LOG_DO_URL)
				.setApiUrlSuffix(Constants.HTTP_SWITCH_DO_URL_SUFFIX)
				.setRestUrlPrefix(Constants.REST_URL_PREFIX)
				.setApiUrlHost(Constants.HTTP_HOST)
				.setCartNativeUrlPrefix(Constants.CART_NATIVE_URL_PREFIX)
				.setApp_version(MOBILE_CHANNEL_CODE)
				.setMid(Utils.getMid(BaseApplication.getInstance()))
				.setServer_time(SERVIER_TIME)
				.setStandbyId(STANDBY_ID)
				.setUmenId(YOUMEN_ID)
				.setWarehouse(this, warehouse)
				.setNewcustomer(String.valueOf(newcustomer))
				.setAppName(appName);
		// 存session值
		String session_user_name = PreferencesUtils.getStringByKey(this, "session_user_name");
		// Null or empty stored session values reach SdkConfig as null.
		SdkConfig.self().setSessionUserName(Utils.isNull(session_user_name) ? null : session_user_name);
		String session_user_secret = PreferencesUtils.getStringByKey(this, "session_user_secret");
		SdkConfig.self().setTokenSecret(Utils.isNull(session_user_secret) ? null : session_user_secret);
		SdkConfig.self().setEventBus(de.greenrobot.event.EventBus.getDefault());
		initLogOption();
		
		initPush();
		initCordova();
	
	}

	/**
	 * The maximum pixel limit is one twelfth of the heap size, with a floor of 1,000,000. For
	 * example, a 64 MiB heap gives 67108864 / 12 = 5592405, while a 6,000,000-byte heap gives
	 * 500000, which is raised to 1,000,000.
	 */
	private void initAquery() {
		AQUtility.setDebug(SdkConfig.self().isDebug());
		 
		int max = (int) Runtime.getRuntime().maxMemory();
		int cacheSize = max / 12;

		BitmapAjaxCallback.setCacheLimit(60);
		BitmapAjaxCallback.setPixelLimit(1* 640 * 1000);
		if (cacheSize < 1 * 1000 * 1000) {
			BitmapAjaxCallback.setMaxPixelLimit(1 * 1000 * 1000);
		} else {
			BitmapAjaxCallback.setMaxPixelLimit(cacheSize);
		}
	}
	
	private void initGlide() {
		GlideBuilder builder = new GlideBuilder(BaseApplication.this);
		
		// Glide's disk cache shares AQuery's cache directory and is limited to 50,000,000 bytes;
		// the directory is created on demand when the cache is built.
		builder.setDiskCache(new DiskCache.Factory() {
			
			@Override
			public DiskCache build() {
				final int CACHE_SIZE = 50000000;
				File file = AQUtility.getCacheDir(BaseApplication.this);
                File cachDir = new File(file.getAbsolutePath());
                cachDir.mkdirs();
				return DiskLruCacheWrapper.get(cachDir, CACHE_SIZE);
			}
		});
		// A setup failure is only printed, so startup continues.
		try{
			Glide.setup(builder);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void initCordova() {
		WebViewConfig.initWebViewConfig();
	}

	private void initLogOption() {
		//产生客户端自己的session_id
		LogConfig.self().setLog_switch(true);
		
		LogConfig.self().setApp_version(MOBILE_CHANNEL_CODE);
		LogConfig.self().initSessionId();
		VipExceptionHandler.getInstance().init(this);
		DataStrategy.setStrategy(new Get_DB_Strategy(this));
		LogConfig.self().setChannel(String.valueOf(1));
		LogConfig.self().setProvinceID(PreferencesUtils.getProvinceId(this));
		LogConfig.self().setUserID(PreferencesUtils.getStringByKey(this,"user_id"));
		LogConfig.self().setLoginName(PreferencesUtils.getStringByKey(this, "user_login_name"));
		LogConfig.self().setUserType(PreferencesUtils.getUserType());
		// Restores the user group saved by initAppStartupInfo in an earlier run.
		LogConfig.self().setUser_group(PreferencesUtils.getStringByKey(this, "log_usr_group"));

		// Log uploads treat a connected or connecting active network of any type as online; a
		// missing ConnectivityManager or no active network counts as offline.
		Function.setNetDetector(new Function.IConnector(){
			ConnectivityManager cm = (ConnectivityManager)
			getSystemService(CONNECTIVITY_SERVICE);

			@Override
			public boolean isConnected() {
				boolean isConnected = false;
				if (cm != null) {
					NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
					if (activeNetwork != null
						&& activeNetwork.isConnectedOrConnecting()) // TODO 判断是不是WiFi
					isConnected = true;
				}
				return isConnected;
			}
		});

		CpClient.AppName("zhengdiangou_android");

	}

	public void initNetWork() {
		// Each step has its own try block, so a failure in network detection does not stop the
		// no-image check.
		try{
			BaseApplication.netWorkType = com.jalsalia.sdk.util.Utils.getNetWorkType(this);
			isMobileType = NetworkHelper.isMobileNetwork(getApplicationContext());
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{
			// The stored value 100 turns on no-image mode; a missing key defaults to 0, which
			// leaves it off.
			if(ShareManager.getInt(this, "myNetWorkChange", 0) == 100){
				isNetworkPicCheck = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void initCache() {
		CacheManager.getInstance().init();
	}
	public void initService(String warehouse) {
		// Sends an explicit broadcast to the notification network receiver on every main-process
		// start.
		sendBroadcast(new Intent(this, NotifyService.NotifyNetReceiver.class));
		// The log service is started with real-time uploading only when no warehouse has been
		// stored yet; isInitLogService records that it was started.
		if(Utils.isNull(warehouse)){
            isInitLogService = true;
			TimeStrategy.setStrategy(new RealTime_Strategy());
			startService(new Intent(this, LogService.class));
		}
	}
    public boolean isInitLogService = false;
	public boolean isNewInstall = false;
	public String MOBILE_CHANNEL_NAME = appName;
	public boolean score_switch = false;
	
	public void initPush() {
		NotificationManage.initHandler(this);
		NotificationManage.registerCallback(new PushCallbackImp());
		// A missing "acceptNoticeKey" defaults to 101, so notifications are accepted unless
		// another value was saved.
		boolean accept = ShareManager.getInt(this, "acceptNoticeKey", 101) == 101;
		if(accept){
			String processName = Utils.getCurProcessName(this);
			
			// The main process registers for push and starts the push service; any other process
			// starts only the MQTT client, with any Throwable caught.
			if( processName.equals(getPackageName()) || processName.equals("") )  {
				NotificationManage.register(this);
				NotificationManage.startPushService(this);
			}else{
				try {
					MqttManger.start(this);
				} catch (Throwable t){
					t.printStackTrace();
				}
			}
		}
	}
	
	private void deinitLbs(){
		BDLbsService.getInstance().deinit();
	}

	public void initChannel() {
		// Channel setup errors are swallowed, so the analytics id falls back to whatever YOUMEN_ID
		// holds, by default "jalsalia".
		try{
			 ChannleConfigure.getInstance(this).initData(); 
		}catch(Exception e){
		}
		LogConfig.self().setYoumengID(YOUMEN_ID);
	}

	private void initTalkingData() {
		try {
			TCAgent.LOG_ON = SdkConfig.self().isDebug();
			TCAgent.init(this);
			TCAgent.setReportUncaughtExceptions(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initVersion() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			// A missing or empty versionName keeps the "1" default.
			if (info != null && !Utils.isNull(info.versionName)){
				BaseApplication.getInstance().MOBILE_CHANNEL_CODE = info.versionName;				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		VersionManager.getInstance(this);
	}

	public void initCacheDir() {
		final String SD_PATH;
		File cacheDir = null;
		// Uses the images path on external storage when it is mounted, and the app's internal
		// cache directory otherwise. The parent is created first, and the activity-ad subfolder is
		// then created and recorded in ACTIVITY_AD_IMAGES_PATH.
		boolean hasSDCard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (hasSDCard) {
			SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
			cacheDir = new File(SD_PATH, Config.imagesPath);
		} else {
			cacheDir = BaseApplication.this.getCacheDir();
		}
		if (!cacheDir.exists()) {
			if(cacheDir.getParentFile() != null && !cacheDir.getParentFile().exists()){
				cacheDir.getParentFile().mkdirs();
			}
			cacheDir.mkdirs();
		}

		File adDir = new File(cacheDir, Config.activityImagesPath);
		if (!adDir.exists()) {
			adDir.mkdirs();
		}
		ACTIVITY_AD_IMAGES_PATH = new File(cacheDir, Config.activityImagesPath).getPath();
		
		FileCacheSetting.getInstance().init();
	}
	
	public void clearBags() {
		JALSALIA_BAG_COUNT = 0;
	}
	
	public void stopAllService(){
		stopService(new Intent(this, CartService.class));
	}

	/**
	 * The current map is emptied and then replaced by the caller's map, which the field then
	 * shares with the caller.
	 */
	public void addAll(HashMap<String, CartNativeResult.CartListValue> cartSupplierOrderList) {
		this.cartSupplierOrderList.clear();
		this.cartSupplierOrderList = cartSupplierOrderList;
	}

	/**
	 * Undoes the startup work: it unregisters the time receiver, stops the log and cart services,
	 * tears down location and clears cart state. Any running countdowns are handed to background
	 * services.
	 */
	public void clearAll() {
		
		//反注册hock系统时间更改监听
		unregisterReceiver(rhelper);
		
		stopService(new Intent(this, LogService.class));
		stopService(new Intent(this, CartService.class));
		//清除百度地图
		deinitLbs();	
		clearBags();
		if(!cartSupplierOrderList.isEmpty()){
			cartSupplierOrderList.clear();
		}		
		isFromAlipay = false;
		numFromYiPay = "";
		// A value other than -1 means a cart countdown is still running, so its remaining time is
		// passed to CartBgService to keep counting after CartService stops.
		if(CartService.untilFinished != -1){
			Intent countdown_service = new Intent(getBaseContext(), CartBgService.class);
			countdown_service.setAction("action_start_timer");
			countdown_service.putExtra("time",CartService.untilFinished);
			startService(countdown_service);
		}
		
		if(OrderTimerService.orderTimerModels != null && OrderTimerService.orderTimerModels.size() > 0) {
			// Each running order timer saves its remaining time as expireTime before stopping, and
			// the order time service is restarted to resume them.
			for(OrderTimerService.OrderTimerModel orderTimerModel : OrderTimerService.orderTimerModels) {
				if(orderTimerModel.untilFinished != -1){
					orderTimerModel.expireTime = orderTimerModel.untilFinished;
					orderTimerModel.stopDownTimer();
				}
			}
			OrderTimerService.startOrderTimeService(true, this.getBaseContext());
		}

		BitmapAjaxCallback.clearCache();
	}

	/**
	 * Cleans up, tells listening components to close through the exit broadcast, and then ends the
	 * process.
	 */
	public void exitApp() {
		clearAll();
		sendBroadcast(new Intent("com.ralvevo.jalsalia.exitapp"));
		System.exit(0);
		System.gc();

		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		am.killBackgroundProcesses(getPackageName());
	}
	
	@Override
	public void onTerminate() {
		MyLog.error(getClass(), "onTerminate...");  
		clearAll();
		super.onTerminate();
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Frees AQuery's in-memory bitmap cache when the system is low on memory.
		BitmapAjaxCallback.clearCache();
	}
	
	/**
	 * All four static helpers use the same MessageManager for the whole process, so handlers
	 * registered from any screen receive every broadcast.
	 */
	public static void registerMessageHandler(IMessageHandler handler){
		sMessageManager.registerHandler(handler);
	}
	
	public static void unregisterMessageHandler(IMessageHandler handler){
		sMessageManager.unregisterHandler(handler);
	}
	public static boolean broadcastMessage(Object sender, int messageID, Object data){
		return sMessageManager.broadcastMessage(sender, messageID, data);
	}
	
	public static long generateMessageHandlerId(){
		return sMessageManager.generateMessageHandlerId();
	}
	
	/**
	 * Tracks foreground state by counting started activities: the change from 0 to 1 reports
	 * foreground, and the change from 1 to 0 reports background.
	 */
	private class AppLifeCallBack implements ActivityLifecycleCallbacks{
		//已启动的Activity数量，用于判断前后台切换
		private long startedActivityCount = 0;
		
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
		@Override
		public void onActivityDestroyed(Activity activity) {}
		@Override
		public void onActivityPaused(Activity activity) {}
		@Override
		public void onActivityResumed(Activity activity) {}
		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		@Override
		public void onActivityStarted(Activity activity) {
			startedActivityCount ++;
			if(1 == startedActivityCount){
				applicationDidEnterForeground();
			}
		}
		@Override
		public void onActivityStopped(Activity activity) {
			startedActivityCount--;
			if ( 0 == startedActivityCount ){
				applicationDidEnterBackground();
			}
		}

		protected void applicationDidEnterForeground() {
			// The first foreground after onCreate only clears isStart; every later return from the
			// background sends the wake event.
			if(isStart){
				isStart = false;
			}else{
				CpEvent.trig("active_weipintuan_backstage_wake");
			}
		}

		protected void applicationDidEnterBackground() {
			CpEvent.trig("active_weipintuan_switching_back");
		}
		
	}
	private BroadcastReceiverHelper rhelper;
	
	private static String WAREHOUSE_KEY = "VIP_NH";	
	public static int JALSALIA_POSITION = 0;
	public static boolean WAREHOUSE_SWITCH = false;

	/**
	 * Returns the stored warehouse, or "VIP_NH" only when none is stored as null; an empty string
	 * is returned as it is.
	 */
	public static String getWarehouseKey(){
		return VSDataManager.getWareHouse(BaseApplication.getInstance())!=null?VSDataManager.getWareHouse(BaseApplication.getInstance()):WAREHOUSE_KEY;
	}
	
	/**
	 * Returns the offset in milliseconds of server time minus local time, as last pushed to
	 * SdkConfig.
	 */
	public static long getServiceTime() {
		return SdkConfig.self().getServer_time();
	}

	public boolean isFromAlipay;

}
