/*
 * Resolves the point module's manager, controller and flow through one shared SDKBaseCreator, and
 * lets callers install custom replacements for each. The static getters and setters delegate to
 * the base class, and the createDefault methods supply a PointManager, PointController and
 * PointFlow when it needs the defaults.
 */
package com.synerel.sdk.point.custom;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.point.controller.PointController;
import com.synerel.sdk.point.controller.flow.IPointFlow;
import com.synerel.sdk.point.controller.flow.PointFlow;
import com.synerel.sdk.point.manager.PointManager;

public class PointCreator extends SDKBaseCreator<PointManager, PointController, IPointFlow> {
	/**
	 * Created when the class loads, so the static accessors need no setup call first.
	 */
	private static PointCreator sInstance = new PointCreator();

	public PointCreator() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	public static PointManager getPointManager() {
		return sInstance.getManager();
	}

	public static PointController getPointController() {
		return sInstance.getController();
	}

	public static IPointFlow getPointFlow() {
		return sInstance.getFlow();
	}

	public static void setPointManager(PointManager mgr) {
		sInstance.setCustomManager(mgr);
	}

	public static void setPointController(PointController controller) {
		sInstance.setCustomController(controller);
	}

	public static void setPointFlow(IPointFlow PointFlow) {
		sInstance.setCustomFlow(PointFlow);
	}

	@Override
	protected PointManager createDefaultManager() {
		// Each default is built while holding the PointCreator class lock, the same monitor for
		// all three default methods.
		synchronized (PointCreator.class) {
			return new PointManager();
		}
	}

	@Override
	protected PointController createDefaultController() {
		synchronized (PointCreator.class) {
			return new PointController();
		}
	}

	@Override
	protected IPointFlow createDefaultFlow() {
		synchronized (PointCreator.class) {
			return new PointFlow();
		}
	}
}
