/*
 * Holds one process-wide creator that hands out the coupon manager, controller and flow through
 * static getters, and lets callers supply a custom instance of each through the static setters.
 * The three overrides build the default instances, each constructed while holding the
 * CouponCreator class lock. CouponController looks its manager and flow up here on each use
 * instead of keeping references.
 */
package com.synerel.sdk.vippms;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.vippms.control.CouponController;
import com.synerel.sdk.vippms.control.CouponFlow;
import com.synerel.sdk.vippms.control.CouponManager;

public class CouponCreator extends SDKBaseCreator<CouponManager, CouponController, CouponFlow> {

	/**
	 * Created eagerly when the class loads; every static accessor delegates to this instance.
	 */
	private static CouponCreator sInstance = new CouponCreator();

	public final static CouponController getCouponController() {
		return sInstance.getController();
	}

	public static void setCouponController(CouponController couponController) {
		sInstance.setCustomController(couponController);
	}

	public final static CouponManager getCouponManager() {
		return sInstance.getManager();
	}

	public static void setCouponManager(CouponManager couponManager) {
		sInstance.setCustomManager(couponManager);
	}

	public final static CouponFlow getCouponFlow() {
		return sInstance.getFlow();
	}
	
	public static void setCouponFlow(CouponFlow couponFlow) {
		sInstance.setCustomFlow(couponFlow);
	}

	@Override
	protected CouponManager createDefaultManager() {
		synchronized (CouponCreator.class) {
			return new CouponManager();
		}
	}

	@Override
	protected CouponController createDefaultController() {
		synchronized (CouponCreator.class) {
			return new CouponController();
		}
	}

	@Override
	protected CouponFlow createDefaultFlow() {
		synchronized (CouponCreator.class) {
			return new CouponFlow();
		}
	}
}
