/*
 * Resolves service objects by integer id, looking first in the loaded plugins and then in the host
 * and a shared cache. createService scans mPluginModelList for a model whose mPluginID equals the
 * service id, and getPluginService instantiates that model's launcher class through its
 * DexClassLoader. Otherwise, or when that yields null, getServiceByName asks the overridable
 * getHostServiceByName; for the eight shared ids, it then reads the static mServiceCache.
 * initServiceLife stores the first non-null object seen for each shared id.
 */
package com.allerel.serverframe;

import android.util.Log;

import com.allerel.AlleRel;
import com.allerel.model.PluginModel;
import com.allerel.plug.AlleRelManager;
import com.allerel.plug.AlleRelPackage;
import com.allerel.plug.PluginManager;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import dalvik.system.DexClassLoader;

import java.util.concurrent.ConcurrentHashMap;

public class BaseServiceSP {

    /**
     * Static, so every BaseServiceSP, including subclass instances, shares one cache. Keys are the
     * decimal string of the id; for example, ADDRESS_SERVICE 0x10 gives "16".
     */
    private static ConcurrentHashMap<String, Object> mServiceCache = new ConcurrentHashMap<>();
    private static BaseServiceSP mServiceSP;

    /**
     * Creates a plain BaseServiceSP on the first call and returns that same object afterwards. Its
     * getHostServiceByName returns null.
     */
    public static BaseServiceSP getServiceSP() {
        if (mServiceSP == null) {
            mServiceSP = new BaseServiceSP();
        }
        return mServiceSP;
    }

    /**
     * 插件SDK定义的服务
     */
    private ConcurrentHashMap<Integer, SDKService> mSDKServiceMap;

    protected BaseServiceSP() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        mSDKServiceMap = new ConcurrentHashMap<Integer, SDKService>();
    }

    /**
     * 添加插件定义的Service
     */
    public void addServiceCreator(int serviceName, SDKService sdkService) {
        // ConcurrentHashMap.put replaces any creator already stored for this id. It throws
        // NullPointerException when sdkService is null.
        mSDKServiceMap.put(serviceName, sdkService);
    }

    /**
     * 获取一个服务的对象，分为两个步骤
     * <p>
     * 1.先从插件里面查找对应ID的Service，如果没有找到进入步骤2
     * <p>
     * 2.在宿主和缓存的共用Service里面查找
     */
    public <T> T createService(int serviceName) {
        Object service = null;

        PluginModel pluginModel = null;
        Log.i("BaseServiceSP", "BaseServiceSP getServiceByName PluginManager.getPluginManager().mPluginModelList "+PluginManager.getPluginManager().mPluginModelList.size());
        // Plugin ids and service ids share one number space here. A plugin whose mPluginID equals
        // serviceName is taken as that service's provider.
        for (int i = 0; i < PluginManager.getPluginManager().mPluginModelList.size(); i++) {
            PluginModel tempPluginModel = PluginManager.getPluginManager().mPluginModelList.get(i);
            Log.i("loadPlugin", "BaseServiceSP loadPlugin tempPluginModel.mPluginID " + tempPluginModel.mPluginID + " pluginID " + serviceName);
            if (tempPluginModel.mPluginID == serviceName) {
                pluginModel = tempPluginModel;
                break;
            }
        }

        // A plugin-provided object wins. A null from getPluginService drops to the host and cache
        // path instead of being returned.
        if (pluginModel != null) {
            service = getPluginService(pluginModel);
            if (service != null) {
                return (T) service;
            }
        }
        service = getServiceByName(serviceName);
        // The cast to T is unchecked, so a wrong type surfaces as ClassCastException at the
        // caller's assignment.
        return (T) service;
    }

    /**
     * 根据不同的参数加载不同的插件
     */
    private Object getPluginService(PluginModel pluginModel) {
        Object service = null;
        Log.i("BaseServiceSP", "BaseServiceSP getPluginService pluginModel " + pluginModel);
        if (pluginModel == null) {
            return null;
        }
        Log.i("BaseServiceSP", "BaseServiceSP getPluginService pluginModel.mPluginPkg " + pluginModel.mPluginPkg);
        AlleRelPackage alleRelPackage = AlleRelManager.getInstance(AlleRel.mHostContext).getPackage(pluginModel.mPluginPkg);
        DexClassLoader dexClassLoader = alleRelPackage.classLoader;
        try {
            // Each call makes a new instance through the no-argument constructor, even for shared
            // ids. This path stores into the cache but never reads it.
            Class<?> clazz = dexClassLoader.loadClass(pluginModel.mPluginLauncher);

            service = clazz.newInstance();
            //插件提供的共用服务也在这里缓存一份
            initServiceLife(service, pluginModel.mPluginID);
            return service;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return service;
    }


    /**
     * 获取SDK内部的一些通用服务的Service，同一个Service只缓存一份
     */
    private Object getServiceByName(int serviceName) {
        Object service;
        String key = serviceName + "";

        Log.i("BaseServiceSP", "BaseServiceSP getServiceByName serviceName " + serviceName);
        // A non-null host object is returned directly and is never put into mServiceCache.
        service = getHostServiceByName(serviceName);
        if (service == null) {
            //SDK内部提供的共用服务，从缓存中获取
            switch (serviceName) {
                // Each of the eight shared ids only reads mServiceCache. A miss just logs and
                // leaves service null, so the object must have been cached earlier, for example by
                // a plugin with that id through getPluginService.
                case ServiceName.WINDOW_SERVICE:
                    service = mServiceCache.get(key);
                    if (service == null) {
                        Log.i("BaseServiceSP", "BaseServiceSP create WindowService");
                    }
                    break;
                case ServiceName.ALARM_SERVICE:
                    service = mServiceCache.get(key);
                    if (service == null) {
                        Log.i("BaseServiceSP", "BaseServiceSP create AlarmService");
                    }
                    break;
                case ServiceName.THREAD_POOL_SERVICE:
                    service = mServiceCache.get(key);
                    if (service == null) {
                        Log.i("BaseServiceSP", "BaseServiceSP create ThreadPoolService");
                    }
                    break;
                case ServiceName.USER_LOG_SERVICE:
                    service = mServiceCache.get(key);
                    if (service == null) {
                        Log.i("BaseServiceSP", "BaseServiceSP create UserLogService");
                    }
                    break;
                case ServiceName.GLIDE_SERVICE:
                    service = mServiceCache.get(key);
                    if (service == null) {
                        Log.i("BaseServiceSP", "BaseServiceSP create GlideService");
                    }
                    break;
                case ServiceName.SHARE_SERVICE:
                    service = mServiceCache.get(key);
                    if (service == null) {
                        Log.i("BaseServiceSP", "BaseServiceSP create ShareService");
                    }
                    break;
                case ServiceName.NET_SERVICE:
                    service = mServiceCache.get(key);
                    if (service == null) {
                        Log.i("BaseServiceSP", "BaseServiceSP create NetService");
                    }
                    break;
                case ServiceName.ADDRESS_SERVICE:
                    service = mServiceCache.get(key);
                    if (service == null) {
                        Log.i("BaseServiceSP", "BaseServiceSP create Address");
                    }
                    break;
                // Ids outside the shared set ask the host hook a second time. An id with no plugin
                // and no host object therefore yields null.
                default:
                    service = getHostServiceByName(serviceName);
                    break;
            }
            // Passing back a value just read from the cache changes nothing, because
            // initServiceLife skips keys already present and never stores null.
            initServiceLife(service, serviceName);
        }
        return service;
    }

    /**
     * Hook for subclasses to supply host objects by id. The base version returns null, so only
     * plugins and the cache can answer.
     */
    protected Object getHostServiceByName(int serviceName) {
        return null;
    }

    /**
     * 缓存共用的单例服务
     */
    private void initServiceLife(Object service, int serviceName) {
        // For example, THREAD_POOL_SERVICE 0x03 gives key "3". Only the eight ids listed below are
        // cached; PAY_SERVICE 0x08 and every other id are not.
        String key = serviceName + "";
        switch (serviceName) {
            case ServiceName.ALARM_SERVICE:
            case ServiceName.USER_LOG_SERVICE:
            case ServiceName.THREAD_POOL_SERVICE:
            case ServiceName.WINDOW_SERVICE:
            case ServiceName.ADDRESS_SERVICE:
            case ServiceName.GLIDE_SERVICE:
            case ServiceName.SHARE_SERVICE:
            case ServiceName.NET_SERVICE:
                // The first stored object wins, because containsKey stops a later instance from
                // replacing it.
                if (service != null && !mServiceCache.containsKey(key)) {
                    mServiceCache.put(key, service);
                }
                break;

            default:
                //一些非固定的SDK模块不在这里面缓存
                break;
        }
    }

}
