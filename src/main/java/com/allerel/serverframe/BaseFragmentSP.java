/*
 * Builds the Fragment for a plugin id, preferring one loaded from the plugin's own dex.
 * createFragment finds the first model with a matching mPluginID, and getPluginFragment loads that
 * model's mPluginLauncher through the plugin package's DexClassLoader. When no model matches or
 * loading yields null, the subclass's getHostFragmentByID supplies the fragment. A plugin fragment
 * gets a PluginContextImpl built from the host context, the plugin's resources and its class
 * loader.
 */
package com.allerel.serverframe;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.allerel.AlleRel;
import com.allerel.component.BasePluginFragment;
import com.allerel.model.PluginModel;
import com.allerel.plug.AlleRelManager;
import com.allerel.plug.AlleRelPackage;
import com.allerel.plug.PluginContextImpl;
import com.allerel.plug.PluginManager;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import dalvik.system.DexClassLoader;

public abstract class BaseFragmentSP {

    public BaseFragmentSP() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Returns a plugin fragment only for an id present in mPluginModelList. The result can still
     * be null if getHostFragmentByID returns null.
     */
    public Fragment createFragment(int pluginID) {
        PluginModel pluginModel = null;
        for (int i = 0; i < PluginManager.getPluginManager().mPluginModelList.size(); i++) {
            PluginModel tempPluginModel = PluginManager.getPluginManager().mPluginModelList.get(i);
            Log.i("loadPlugin", "BaseFragmentSP loadPlugin tempPluginModel.mPluginID " + tempPluginModel.mPluginID + " pluginID " + pluginID);
            if (tempPluginModel.mPluginID == pluginID) {
                pluginModel = tempPluginModel;
                break;
            }
        }

        if (pluginModel != null) {
            Fragment baseFragment = getPluginFragment(pluginModel);
            if (baseFragment != null) {
                return baseFragment;
            }
        }

        //如果因为找不到对应插件，或者加载find等异常找不到应该显示的插件对应的Fragment，通过宿主来默认加载主包里面的Fragment
        return getHostFragmentByID(pluginID);
    }

    /**
     * 根据不同的参数加载不同的插件
     */
    private Fragment getPluginFragment(PluginModel pluginModel) {
        Fragment fragment = null;
        if (pluginModel == null) {
            return null;
        }

        AlleRelPackage alleRelPackage = AlleRelManager.getInstance(AlleRel.mHostContext).getPackage(pluginModel.mPluginPkg);
        DexClassLoader dexClassLoader = alleRelPackage.classLoader;
        try {
            // The launcher class needs an accessible no-argument constructor. A missing class or a
            // failed instantiation is caught and yields null, but a class that is not a
            // BasePluginFragment raises ClassCastException, which is not caught here.
            Class<?> clazz = dexClassLoader.loadClass(pluginModel.mPluginLauncher);
            fragment = (BasePluginFragment) clazz.newInstance();
            // setContext runs after construction, so the fragment's constructor cannot use the
            // plugin context yet.
            PluginContextImpl pluginContext = new PluginContextImpl(AlleRel.mHostContext, alleRelPackage.resources, dexClassLoader);
            ((BasePluginFragment) fragment).setContext(pluginContext);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * Subclasses return the fragment shipped in the host for this id. It is the result whenever
     * the plugin path finds nothing.
     */
    protected abstract Fragment getHostFragmentByID(int pluginID);
}
