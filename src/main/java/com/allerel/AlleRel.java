/*
 * Starts and tracks plugin loading for the host app. init and pushUpdatePlugin store the host
 * context and version code. Loading proceeds only when AlleRelConfig.isEnable holds and free
 * device space exceeds MIN_ALLOW_SPACE; a worker thread then hands a PluginVersionRequestModel to
 * the VersionManager singleton. Plugins reported through onLazyReady are loaded one at a time. The
 * onStrongReady batch is loaded together, and then finishInit releases the queued callbacks.
 * sCallbacks and sHasCallback are static and shared by both entry points, and registration,
 * removal and finishInit take the class lock.
 */
package com.allerel;

import android.content.Context;
import android.util.Log;

import com.allerel.config.AlleRelConfig;
import com.allerel.plug.PluginManager;
import com.allerel.utils.Utils;
import com.allerel.versionmanager.PluginVersionInfo;
import com.allerel.versionmanager.PluginVersionRequestModel;
import com.allerel.versionmanager.VersionManager;
import com.allerel.versionmanager.VersionManagerCallback;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

public class AlleRel
{
    /**
     * Overwritten on every init or pushUpdatePlugin call, so the values from the latest call
     * remain.
     */
    public static int mAppVersionCode;
    public static Context mHostContext;
    public static boolean mIsDebug = false;

    public AlleRel()
    {
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Returns at once, because plugin loading runs on the new thread. Completion is signalled to
     * callbacks added with addAlleRelCallback.
     */
    public static void init(Context context, final String appName, final int appVersionCode)
    {
        mHostContext = context;
        mAppVersionCode = appVersionCode;
        // If either check fails, no thread starts and sCallbacks is left as it was. If it was
        // never set, addAlleRelCallback then runs each callback at once.
        if(AlleRelConfig.isEnable && Utils.getDeviceSpace() > AlleRelConfig.MIN_ALLOW_SPACE)
        {
            // Replacing the list discards callbacks queued before this call. sHasCallback is not
            // reset, so once an earlier run has finished, new registrations still run immediately.
            sCallbacks = new ArrayList<AlleRelCallback>();
            Thread updateThread = new Thread(new Runnable()
            {
                {
                    if (ClassVerifier.PREVENT_VERIFY)
                    {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void run()
                {
                    PluginVersionRequestModel requestModel = new PluginVersionRequestModel(appName, appVersionCode);
                    VersionManager.getInstance().init(requestModel, new VersionManagerCallback()
                    {
                        {
                            if (ClassVerifier.PREVENT_VERIFY)
                            {
                                System.out.println(HackLoger.class);
                            }
                        }

                        @Override
                        public void onLazyReady(PluginVersionInfo plugin)
                        {
                            Log.i("AlleRel", "init onLazyReady pluginVersionInfo "+plugin.mID);
                            PluginManager.getPluginManager().loadSinglePlugin(plugin);
                        }

                        @Override
                        public void onStrongReady(ArrayList<PluginVersionInfo> plugins)
                        {
                            PluginManager.getPluginManager().loadPlugin(plugins);

                            // Called only after loadPlugin returns, so queued callbacks run after
                            // the strong batch is handed to PluginManager, on the thread that
                            // delivers onStrongReady.
                            finishInit();
                        }
                    });
                }
            });
            updateThread.start();
        }
    }

    /**
     * Same checks, list reset and loading flow as init; the only difference is that lazy plugins
     * are loaded without the log line.
     */
    public static void pushUpdatePlugin(Context context, final String appName, final int appVersionCode)
    {
        mHostContext = context;
        mAppVersionCode = appVersionCode;
        if(AlleRelConfig.isEnable && Utils.getDeviceSpace() > AlleRelConfig.MIN_ALLOW_SPACE)
        {
            sCallbacks = new ArrayList<AlleRelCallback>();
            Thread updateThread = new Thread(new Runnable()
            {
                {
                    if (ClassVerifier.PREVENT_VERIFY)
                    {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void run()
                {
                    PluginVersionRequestModel requestModel = new PluginVersionRequestModel(appName, appVersionCode);
                    VersionManager.getInstance().init(requestModel, new VersionManagerCallback()
                    {
                        {
                            if (ClassVerifier.PREVENT_VERIFY)
                            {
                                System.out.println(HackLoger.class);
                            }
                        }

                        @Override
                        public void onLazyReady(PluginVersionInfo plugin)
                        {
                            PluginManager.getPluginManager().loadSinglePlugin(plugin);
                        }

                        @Override
                        public void onStrongReady(ArrayList<PluginVersionInfo> plugins)
                        {
                            PluginManager.getPluginManager().loadPlugin(plugins);

                            finishInit();
                        }
                    });
                }
            });
            updateThread.start();
        }
    }

    /**
     * Pending onInitFinish listeners; null until an init or pushUpdatePlugin call passes its
     * checks.
     */
    private static ArrayList<AlleRelCallback> sCallbacks;
    /**
     * Set to true by finishInit and never set back to false in this class.
     */
    private static boolean sHasCallback = false;

    public interface AlleRelCallback
    {
        void onInitFinish();
    }

    /**
     * Runs the queued callbacks once strong plugins are loaded. The list is cleared and
     * sHasCallback set under the class lock, so any later registration runs its callback
     * immediately instead of waiting.
     */
    private static void finishInit()
    {
        final ArrayList<AlleRelCallback> callbacks;
        synchronized (AlleRel.class)
        {
            // Copying under the lock lets the callbacks run after the lock is released. A callback
            // that calls addAlleRelCallback or removeAlleRelCallback therefore does not alter the
            // list being iterated.
            callbacks = new ArrayList<AlleRelCallback>(sCallbacks);
            sCallbacks.clear();
            sHasCallback = true;
        }
        for (final AlleRelCallback callback : callbacks)
        {
            callback.onInitFinish();
        }
    }

    /**
     * Queues the callback only while loading is pending and a list exists. Otherwise it runs
     * onInitFinish at once on the caller's thread, which also happens when init never started the
     * worker.
     */
    public static synchronized void addAlleRelCallback(final AlleRelCallback _callback)
    {
        if(!sHasCallback && sCallbacks != null)
        {
            sCallbacks.add(_callback);
        } else
        {
            _callback.onInitFinish();
        }
    }

    /**
     * Only affects callbacks still queued; a null list makes this a no-op.
     */
    public static synchronized void removeAlleRelCallback(final AlleRelCallback _callback)
    {
        if(sCallbacks != null)
        {
            sCallbacks.remove(_callback);
        }
    }
}
