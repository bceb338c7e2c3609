/*
 * Static facade that sends each call to a single PointDefaultSupport instance. The static
 * initializer installs the default before any use, and setSupport lets a subclass take its place,
 * so calls go to whichever instance was set last.
 */
package com.synerel.sdk.point.custom;

import android.content.Context;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PointSupport {
	private static PointDefaultSupport sSupport;

	static {
		// Runs when the class loads, so sSupport is already non-null when any static method runs.
		setSupport(new PointDefaultSupport());
	}

	public PointSupport() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	public static void setSupport(PointDefaultSupport cartSupport) {
		// Null is ignored, leaving the current support in place.
		if (cartSupport == null) {
			return;
		}
		
		synchronized (PointSupport.class) {
			sSupport = cartSupport;
		}
	}
	
	public static void enterOrderDetail(Context context, String sn) {
		sSupport.enterOrderDetail(context, sn);
	}
	
	public static void enterPointHelp(Context context) {
		sSupport.enterPointHelp(context);
	}

	public static void enterGetMore(Context context) {
		sSupport.enterGetMore(context);
	}

	public static void goHome(Context context) {
		sSupport.goHome(context);
	}
	
	public static void showProgress(Context context) {
		sSupport.showProgress(context);
	}
	
	public static void hideProgress(Context context) {
		sSupport.hideProgress(context);
	}
	
	public static void showError(Context context, String error) {
		sSupport.showError(context, error);
	}
	
	public static String getAppName() {
		return sSupport.getAppName();
	}

    public static String getWarehouse() {
        return sSupport.getWarehouse();
    }

}
