/*
 * Handles one locating run at a time, and needs init() before start(). A run first tries the
 * newest last known position of the enabled providers, and otherwise asks the network provider for
 * one fix. The position is then geocoded on a worker thread, and the answer is posted to the main
 * thread. Every result and failure goes through the main handler and checks the running flag, so
 * the listener hears at most once per run, and never after stop().
 */
package com.ralvevo.jalsalia.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Finds the province the device is in: the last known position of the device's location
 * providers (or one fresh network fix), turned into a province and city by the platform's
 * Geocoder. Without a position, permission or geocoder the listener hears of the failure.
 */
public class LocationHelper {

	/** Hears the result of one locating run, on the main thread. */
	public interface OnLocationListener {
		void onLocated(String province, String city);

		void onLocateFailed();
	}

	private Context context;
	private OnLocationListener listener;
	private LocationManager manager;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean running;
	private LocationListener updateListener;

	public void init(Context context, OnLocationListener listener) {
		// The application context is kept where one exists, so a helper that outlives a screen
		// does not hold that screen.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.listener = listener;
		this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Starts one locating run; the listener hears once, unless stop() comes first. */
	public void start() {
		// Without init() there is no listener to tell, so start() returns without any callback.
		if (context == null) {
			return;
		}
		// Set before any exit below, because fail() and geocode() deliver only while this is true.
		running = true;
		if (manager == null || !hasPermission()) {
			// fail() posts to the main handler, so even this early failure reaches the listener
			// after start() returns, never inside it.
			fail();
			return;
		}
		Location last = lastKnown();
		if (last != null) {
			geocode(last);
			return;
		}
		try {
			if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				updateListener = new LocationListener() {
					@Override
					public void onLocationChanged(Location location) {
						// The update is unregistered before geocoding, so a later provider event
						// cannot start a second delivery.
						removeUpdates();
						geocode(location);
					}

					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {
					}

					@Override
					public void onProviderEnabled(String provider) {
					}

					@Override
					public void onProviderDisabled(String provider) {
						removeUpdates();
						fail();
					}
				};
				// The fix is delivered on the main looper, which keeps updateListener and
				// removeUpdates() on the main thread.
				manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, updateListener, Looper.getMainLooper());
				return;
			}
		} catch (RuntimeException e) {
			// A RuntimeException from the provider check or the request leaves no valid
			// registration, so any listener is dropped before failing.
			removeUpdates();
		}
		fail();
	}

	/** Ends the run: no result is delivered after this. */
	public void stop() {
		running = false;
		removeUpdates();
	}

	private boolean hasPermission() {
		return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	private Location lastKnown() {
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location l = manager.getLastKnownLocation(provider);
				// Keeps the most recent fix by its time. For example, a network fix from 10:00 is
				// chosen over a GPS fix from 09:00.
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (RuntimeException e) {
			return null;
		}
		return best;
	}

	private void removeUpdates() {
		if (updateListener != null && manager != null) {
			try {
				manager.removeUpdates(updateListener);
			} catch (RuntimeException e) {
				// nothing registered any more
			}
		}
		updateListener = null;
	}

	private void geocode(final Location location) {
		if (!Geocoder.isPresent()) {
			fail();
			return;
		}
		// getFromLocation can block on the network, so it runs off the main thread. Only its
		// result is posted back.
		new Thread("LocationHelper-geocode") {
			@Override
			public void run() {
				String province = null;
				String city = null;
				try {
					List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(),
							location.getLongitude(), 1);
					if (found != null && !found.isEmpty()) {
						// Only the first address is used. Its admin area is taken as the province,
						// and its locality as the city, which may be null.
						province = found.get(0).getAdminArea();
						city = found.get(0).getLocality();
					}
				} catch (Exception e) {
					province = null;
				}
				final String p = province;
				final String c = city;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// An empty or missing province counts as a failure. fail() then applies
						// its own running check.
						if (p == null || p.length() == 0) {
							fail();
						} else if (running && listener != null) {
							running = false;
							listener.onLocated(p, c);
						}
					}
				});
			}
		}.start();
	}

	private void fail() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (running && listener != null) {
					running = false;
					listener.onLocateFailed();
				}
			}
		});
	}
}
