/*
 * Builds the View for a plugin id, preferring a view class from the plugin's dex over the host's.
 * createView finds the first model with a matching mPluginID, and getPluginView loads that model's
 * mPluginLauncher. It calls the class's Context constructor with a PluginContextImpl, then runs
 * initView, initListener and initData in that order. If no model matches or the plugin view comes
 * back null, the subclass's getHostViewID supplies the view. That view is cast to IBasePluginView
 * and gets the same three calls, with the activity passed as both arguments.
 */
package com.allerel.serverframe;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.allerel.AlleRel;
import com.allerel.component.IBasePluginView;
import com.allerel.model.PluginModel;
import com.allerel.plug.AlleRelManager;
import com.allerel.plug.AlleRelPackage;
import com.allerel.plug.PluginContextImpl;
import com.allerel.plug.PluginManager;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class BaseViewSP {

    public BaseViewSP() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Host views must implement IBasePluginView, because both fallback branches cast without
     * checking. A null host view makes initView throw NullPointerException.
     */
    public View createView(int pluginID, Activity activity) {
        PluginModel pluginModel = null;
        Log.i("loadPlugin", "loadPlugin PluginManager.getPluginManager().mPluginModelList.size() " + PluginManager.getPluginManager().mPluginModelList.size());
        for (int i = 0; i < PluginManager.getPluginManager().mPluginModelList.size(); i++) {
            PluginModel tempPluginModel = PluginManager.getPluginManager().mPluginModelList.get(i);
            Log.i("loadPlugin", "BaseViewSP loadPlugin tempPluginModel.mPluginID " + tempPluginModel.mPluginID + " pluginID " + pluginID);
            if (tempPluginModel.mPluginID == pluginID) {
                pluginModel = tempPluginModel;
                break;
            }
        }
        View view;
        if (pluginModel != null) {
            view = getPluginView(pluginModel, activity);
            Log.i("loadPlugin", "loadPlugin view " + view);
            if (view != null) {
                return view;
            }

            //如果因为找不到对应插件，或者加载find等异常找不到应该显示的插件对应的View，通过宿主来默认加载主包里面的View
            view = getHostViewID(pluginID, activity);
            // The activity is passed as the context here, while the plugin branch passes
            // pluginContext instead.
            IBasePluginView basePluginView = (IBasePluginView) view;
            basePluginView.initView(activity, activity);
            basePluginView.initListener(activity, activity);
            basePluginView.initData(activity, activity);
        } else {
            view = getHostViewID(pluginID, activity);
            IBasePluginView basePluginView = (IBasePluginView) view;
            basePluginView.initView(activity, activity);
            basePluginView.initListener(activity, activity);
            basePluginView.initData(activity, activity);
        }

        return view;
    }

    /**
     * 根据不同的参数加载不同的插件
     */
    private View getPluginView(PluginModel pluginModel, Activity activity) {
        View view = null;
        if (pluginModel == null) {
            return null;
        }

        AlleRelPackage alleRelPackage = AlleRelManager.getInstance(AlleRel.mHostContext).getPackage(pluginModel.mPluginPkg);
        DexClassLoader dexClassLoader = alleRelPackage.classLoader;
        try {
            // The context is built before the class loads, so the constructor receives the host
            // context together with the plugin's resources and class loader.
            PluginContextImpl pluginContext = new PluginContextImpl(AlleRel.mHostContext, alleRelPackage.resources, dexClassLoader);
            Class<?> clazz = dexClassLoader.loadClass(pluginModel.mPluginLauncher);
            // getConstructor finds only a public constructor taking exactly one Context. Without
            // one, NoSuchMethodException is caught and null is returned.
            Class<?>[] params = {Context.class};
            Constructor<?> constructor = clazz.getConstructor(params);
            Object[] args = {pluginContext};
            IBasePluginView adsPluginView = (IBasePluginView) constructor.newInstance(args);
            // The init calls run in the order view, listeners, data, each given the plugin context
            // and the hosting activity. A runtime exception from them is not caught here and
            // propagates to createView.
            adsPluginView.initView(pluginContext, activity);
            adsPluginView.initListener(pluginContext, activity);
            adsPluginView.initData(pluginContext, activity);
            // The launcher class must extend View as well as implement IBasePluginView, or this
            // cast throws ClassCastException.
            return (View) adsPluginView;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Subclasses return the view bundled with the host for this id.
     */
    protected abstract View getHostViewID(int pluginID, Activity activity);
}
