package com.synerel.sdk.smartroute;

import android.content.Context;
import android.net.Uri;

import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Picks the address a host is reached at: the first of the host's addresses that has not been
 * marked down since the last refresh. Where no address is left, the host itself is used.
 */
public class DnsResolver {

	private static DnsResolver sInstance;

	private ITracking mTracking;
	private Set<String> mDown = Collections.synchronizedSet(new HashSet<String>());

	public static synchronized DnsResolver getInstance() {
		if (sInstance == null) {
			sInstance = new DnsResolver();
		}
		return sInstance;
	}

	public void init(Context context, Map<String, String> config, ITracking tracking) {
		mTracking = tracking;
	}

	/**
	 * Forgets the addresses marked down, so that each may be tried again.
	 */
	public void refresh(int reason) {
		mDown.clear();
	}

	/**
	 * Marks the address (the uri's host) down, so that resolve passes it over.
	 */
	public void markDown(Uri ip) {
		if (ip != null && ip.getHost() != null) {
			mDown.add(ip.getHost());
			if (mTracking != null) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mark_down", ip.getHost());
				mTracking.handleTrack(0, map);
			}
		}
	}

	public String resolve(Uri uri) {
		String host = uri.getHost();
		try {
			for (InetAddress address : InetAddress.getAllByName(host)) {
				String ip = address.getHostAddress();
				if (!mDown.contains(ip)) {
					return ip;
				}
			}
		} catch (Exception e) {
		}
		return host;
	}

	public boolean currentCpuSupport() {
		return true;
	}

	/**
	 * Addresses are not probed ahead of use here.
	 */
	public boolean probingEnabled() {
		return false;
	}
}
