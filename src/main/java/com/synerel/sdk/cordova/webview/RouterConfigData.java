/*
 * Resolves a URI to the registered route entry that claims it. Two static arrays, filled
 * elsewhere, hold the entries. detachUrl accepts only URIs whose scheme equals
 * CordovaWebConfig.scheme. It first offers the "m" query parameter to each extra entry, then
 * offers the whole URI to each plain route entry, and returns the first entry whose detach says
 * yes, or null.
 */
package com.synerel.sdk.cordova.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.net.URI;
import java.util.HashMap;

public class RouterConfigData {
    private static final HashMap<String, RouterConfigData.ClassInfo> routerMap = new HashMap<String, RouterConfigData.ClassInfo>() {
        private static final long serialVersionUID = 12453545L;

        {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }
    };
    /**
     * When this is null the route pass in detachUrl is skipped, and array order sets match
     * priority.
     */
    public static RouteClassInfo[] routerClass = null;
    /**
     * Checked before routerClass, so an extra entry that accepts the "m" value wins over any route
     * entry for the same URI.
     */
    public static ExtraRouteClassInfo[] extrasRouterClass = null;

    public RouterConfigData() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * The base detach and call both answer false, so an entry matches nothing until a subclass
     * overrides detach; bundle is left for callers to fill.
     */
    public static class ClassInfo<T> {
        public final Class<? extends Activity> routerClass;
        public Bundle bundle;

        public ClassInfo(Class<? extends Activity> demoClass) {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
            this.routerClass = demoClass;
        }

        public boolean detach(T t) {
            return false;
        }

        public boolean call(URI routerUri, String routerStr, Context context) {
            return false;
        }
    }

    public static class RouteClassInfo extends RouterConfigData.ClassInfo<URI> {
        public RouteClassInfo(Class<? extends Activity> demoClass) {
            super(demoClass);
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }
    }

    public static class ExtraRouteClassInfo extends RouterConfigData.ClassInfo<String> {
        public ExtraRouteClassInfo(Class demoClass) {
            super(demoClass);
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }
    }

    /**
     * Example: with extras A and B and route C, a URI with the configured scheme whose m value B
     * accepts returns B without consulting C. A URI with another scheme, or no scheme, returns
     * null at once.
     */
    public static RouterConfigData.ClassInfo detachUrl(URI routerUri) {
        String scheme = routerUri.getScheme();
        RouterConfigData.ClassInfo ai = null;
        if (scheme != null && scheme.equals(CordovaWebConfig.scheme)) {
            if (extrasRouterClass != null) {
                // Read once before the loop and handed to each extra entry in turn.
                String m = ParseUtil.getParmByName(routerUri, "m");
                ExtraRouteClassInfo[] extras = extrasRouterClass;
                int extraCount = extras.length;
                for (int i = 0; i < extraCount; ++i) {
                    ExtraRouteClassInfo extraInfo = extras[i];
                    if (extraInfo.detach(m)) {
                        return extraInfo;
                    }
                }
            }

            if (routerClass != null) {
                RouteClassInfo[] desc = routerClass;
                int routeCount = desc.length;
                for (int i = 0; i < routeCount; ++i) {
                    RouteClassInfo routeInfo = desc[i];
                    if (routeInfo.detach(routerUri)) {
                        return routeInfo;
                    }
                }
            }
        }

        return ai;
    }

}
