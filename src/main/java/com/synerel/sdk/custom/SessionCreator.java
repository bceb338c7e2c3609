/*
 * Binds SDKBaseCreator to the session module's SessionManager, SessionController and SessionFlow
 * through one static instance created at class load. The static getters delegate to the inherited
 * lazy getters, so each object is built on first request and then shared. The static setters let a
 * host substitute its own instance.
 */
package com.synerel.sdk.custom;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.control.flow.SessionFlow;
import com.synerel.sdk.session.manager.SessionManager;

/**
 * 模块创建类
 */
public class SessionCreator extends SDKBaseCreator<SessionManager, SessionController, SessionFlow> {

	/**
	 * Created eagerly so the static methods below always have a holder; the objects it caches live
	 * as long as the class does.
	 */
	private static SessionCreator sInstance = new SessionCreator();

	public SessionCreator() {
		// 引用插件类以避免类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	@Override
	protected SessionFlow createDefaultFlow() {
		// The lock is held only while constructing. SDKBaseCreator does the null check and caching
		// under its own lock.
		synchronized (SessionCreator.class) {
			return new SessionFlow();
		}
	}

	@Override
	protected SessionManager createDefaultManager() {
		synchronized (SessionCreator.class) {
			return new SessionManager();
		}
	}

	@Override
	protected SessionController createDefaultController() {
		synchronized (SessionCreator.class) {
			return new SessionController();
		}
	}

	public final static SessionManager getSessionManager() {
		return sInstance.getManager();
	}

	public final static SessionController getSessionController() {
		return sInstance.getController();
	}

	public final static SessionFlow getSessionFlow() {
		return sInstance.getFlow();
	}

	public static void setSessionFlow(SessionFlow flow) {
		// Passing null clears the slot, and the next getSessionFlow call then builds a new default
		// SessionFlow.
		sInstance.setCustomFlow(flow);
	}


	public static void setSessionManager(SessionManager manager) {
		sInstance.setCustomManager(manager);
	}


	public static void setSessionController(SessionController controller) {
		sInstance.setCustomController(controller);
	}
}
