/*
 * Base for plugin request handlers: subclasses implement handlePluginRequeste, and
 * doBaseHandlePluginRequeste wraps it with EventBus cleanup.
 */
package com.allerel.communica;

import android.util.Log;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import de.greenrobot.event.EventBus;

public abstract class PluginResponser
{
    public PluginResponser()
    {
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Runs the subclass handler first and unregisters _register from the default EventBus only
     * afterwards, so it stays subscribed while the handler runs. The handler's ID is returned
     * unchanged.
     */
    protected int doBaseHandlePluginRequeste(Object _register, int functionID, int requestID, RequestModel result)
    {
        int requestID2 = handlePluginRequeste(_register, functionID, requestID, result);

        long time = System.currentTimeMillis();

        EventBus.getDefault().unregister(_register);

        Log.i("PluginRequester", "AlleRel PluginRequester unregister eventBus time " + (System.currentTimeMillis() - time));


        return requestID2;
    }

    public abstract int handlePluginRequeste(Object _register, int functionID, int requestID, RequestModel result);
}
