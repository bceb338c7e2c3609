/*
 * Starts an activity either inside a loaded plugin or through the host. Both static methods scan
 * PluginManager's mPluginModelList for the first model whose mPluginID equals the given id. On a
 * match they build an ADBIntent aimed at that plugin package's default activity, copy the caller's
 * intent flags, attach the bundle under "key_bundle" and hand it to AlleRelManager. When no model
 * matches, the manager returns a non-zero code, or an exception is thrown, the caller's own intent
 * gets the same "key_bundle" extra and is started directly. The original intent is therefore
 * launched only as the fallback.
 */
package com.allerel.serverframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.allerel.AlleRel;
import com.allerel.model.PluginModel;
import com.allerel.plug.ADBIntent;
import com.allerel.plug.AlleRelManager;
import com.allerel.plug.PluginManager;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ActivitySP {

    /**
     * Prints HackLoger.class only when ClassVerifier.PREVENT_VERIFY is true. Both launch methods
     * are static, so nothing they do depends on an instance.
     */
    public ActivitySP() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public static void startActivity(Context from, Intent intent, Bundle parm, int pluginID) {
        Log.i("startActivity", " loadPlugin startActivity size "+PluginManager.getPluginManager().mPluginModelList.size());
        PluginModel pluginModel = null;
        // Linear scan that keeps the first match, so with duplicate ids later models are never
        // used. An empty list goes straight to the host launch.
        for (int i = 0; i < PluginManager.getPluginManager().mPluginModelList.size(); i++) {
            PluginModel tempPluginModel = PluginManager.getPluginManager().mPluginModelList.get(i);
            Log.i("loadPlugin", "ActivitySP loadPlugin tempPluginModel.mPluginID " + tempPluginModel.mPluginID + " pluginID " + pluginID);
            if (tempPluginModel.mPluginID == pluginID) {
                pluginModel = tempPluginModel;
                break;
            }
        }

        if (pluginModel != null) {
            AlleRelManager alleRelManager = AlleRelManager.getInstance(AlleRel.mHostContext);

            try {
                ADBIntent mADBintent = new ADBIntent(pluginModel.mAlleRelPackage.packageName, pluginModel.mAlleRelPackage.defaultActivity);
                // Carries the caller's launch flags over, so the plugin launch and the fallback
                // launch use the same flags.
                mADBintent.setFlags(intent.getFlags());
                mADBintent.putExtra("key_bundle", parm);
                int error = alleRelManager.startPluginActivity(from, mADBintent);
                // Only a zero return counts as success. Any other code starts the caller's intent
                // instead, with the bundle attached the same way as for the plugin.
                if (error != 0) {
                    intent.putExtra("key_bundle", parm);
                    from.startActivity(intent);
                }
            } catch (Exception e) {
                intent.putExtra("key_bundle", parm);
                from.startActivity(intent);
            }

        } else {
            intent.putExtra("key_bundle", parm);
            from.startActivity(intent);
        }
    }

    /**
     * Uses the same lookup and fallback as startActivity, but both the plugin launch and the host
     * launch carry requestCode. Either way, the caller sees the same request code.
     */
    public static void startActivityForResult(Activity from, Intent intent, Bundle parm, int requestCode, int pluginID) {
        PluginModel pluginModel = null;
        for (int i = 0; i < PluginManager.getPluginManager().mPluginModelList.size(); i++) {
            PluginModel tempPluginModel = PluginManager.getPluginManager().mPluginModelList.get(i);
            if (tempPluginModel.mPluginID == pluginID) {
                pluginModel = tempPluginModel;
                break;
            }
        }

        if (pluginModel != null) {
            AlleRelManager alleRelManager = AlleRelManager.getInstance(AlleRel.mHostContext);

            if (pluginModel != null) {
                try {
                    ADBIntent mADBintent = new ADBIntent(pluginModel.mAlleRelPackage.packageName, pluginModel.mAlleRelPackage.defaultActivity);
                    mADBintent.setFlags(intent.getFlags());
                    mADBintent.putExtra("key_bundle", parm);
                    int error = alleRelManager.startPluginActivityForResult(from, mADBintent, requestCode);
                    if (error != 0) {
                        intent.putExtra("key_bundle", parm);
                        from.startActivityForResult(intent, requestCode);
                    }
                } catch (Exception e) {
                    intent.putExtra("key_bundle", parm);
                    from.startActivityForResult(intent, requestCode);
                }

            } else {
                intent.putExtra("key_bundle", parm);
                from.startActivityForResult(intent, requestCode);
            }
        } else {
            intent.putExtra("key_bundle", parm);
            from.startActivityForResult(intent, requestCode);
        }
    }

}
