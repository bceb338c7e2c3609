/*
 * Holds one process-wide creator that hands out the PMS manager, controller and flow through
 * static getters, and accepts custom replacements through the static setters. The three overrides
 * build the default instances, each constructed while holding the VipPMSCreator class lock. The
 * VipPMS facade and CouponController both reach the PMS controller through this class on each
 * call.
 */
package com.synerel.sdk.vippms;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.vippms.control.VipPMSController;
import com.synerel.sdk.vippms.control.VipPMSFlow;
import com.synerel.sdk.vippms.control.VipPMSManager;

public class VipPMSCreator extends SDKBaseCreator<VipPMSManager, VipPMSController, VipPMSFlow> {

	/**
	 * Created eagerly when the class loads; every static accessor delegates to this instance.
	 */
	private static VipPMSCreator sInstance = new VipPMSCreator();

	public final static VipPMSController getVipPMSController() {
		return sInstance.getController();
	}

	public static void setVipPMSController(VipPMSController vipPmsController) {
		sInstance.setCustomController(vipPmsController);
	}

	public final static VipPMSManager getVipPMSManager() {
		return sInstance.getManager();
	}

	public static void setVipPMSManager(VipPMSManager PMSManager) {
		sInstance.setCustomManager(PMSManager);
	}

	public final static VipPMSFlow getVipPMSFlow() {
		return sInstance.getFlow();
	}
	
	public static void setVipPMSFlow(VipPMSFlow vipPmsFlow) {
		sInstance.setCustomFlow(vipPmsFlow);
	}

	@Override
	protected VipPMSManager createDefaultManager() {
		synchronized (VipPMSCreator.class) {
			return new VipPMSManager();
		}
	}

	@Override
	protected VipPMSController createDefaultController() {
		synchronized (VipPMSCreator.class) {
			return new VipPMSController();
		}
	}

	@Override
	protected VipPMSFlow createDefaultFlow() {
		synchronized (VipPMSCreator.class) {
			return new VipPMSFlow();
		}
	}
}
