// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: a client that asks the platform's
// LocationManager for its last known fix (and Geocoder for the address, where it has one) and hands
// it to the listeners on the main thread, on start() and on each request. Without a fix nothing is
// reported. No Baidu server is reached.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The key of the Baidu service; no Baidu server is asked here. */
    public void setAK(String key) {
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            deliver(false);
        }
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        return deliver(false);
    }

    public int requestOfflineLocation() {
        return deliver(false);
    }

    public int requestPoi() {
        return deliver(true);
    }

    /** 0 when a request went out, 1 when the client is not started. */
    private int deliver(final boolean poi) {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation fix = lastFix();
                if (fix == null || !started) {
                    return;
                }
                List<BDLocationListener> copy;
                synchronized (LocationClient.this) {
                    copy = new ArrayList<BDLocationListener>(listeners);
                }
                for (BDLocationListener l : copy) {
                    if (poi) {
                        l.onReceivePoi(fix);
                    } else {
                        l.onReceiveLocation(fix);
                    }
                }
            }
        });
        return 0;
    }

    private BDLocation lastFix() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (best == null) {
            return null;
        }
        BDLocation fix = new BDLocation(best.getLatitude(), best.getLongitude());
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    fix.setAddress(a.getAdminArea(), a.getLocality(), a.getAddressLine(0));
                }
            } catch (IOException | IllegalArgumentException e) {
                // no address: the fix is still reported
            }
        }
        return fix;
    }
}
