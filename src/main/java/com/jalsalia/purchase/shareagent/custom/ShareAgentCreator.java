/*
 * Supplies the share module's manager, controller and flow through one eagerly created static
 * creator. It overrides the base creator's default-instance hooks so that each hook builds a new
 * object.
 */
package com.jalsalia.purchase.shareagent.custom;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.jalsalia.purchase.shareagent.control.ShareAgentController;
import com.jalsalia.purchase.shareagent.control.flow.ShareAgentFlow;
import com.jalsalia.purchase.shareagent.manager.ShareAgentManager;

/**
 * 开放分享工程的是实例们
 *
 */
public class ShareAgentCreator extends SDKBaseCreator<ShareAgentManager, ShareAgentController, ShareAgentFlow> {

	private static ShareAgentCreator sInstance = new ShareAgentCreator();

	@Override
	protected ShareAgentManager createDefaultManager() {
		// Each hook builds its object under a lock on the class.
		synchronized (ShareAgentCreator.class) {
			return new ShareAgentManager();
		}
	}

	@Override
	protected ShareAgentController createDefaultController() {
		synchronized (ShareAgentCreator.class) {
			return new ShareAgentController();
		}
	}

	@Override
	protected ShareAgentFlow createDefaultFlow() {
		synchronized (ShareAgentCreator.class) {
			return new ShareAgentFlow();
		}
	}

	/**
	 * The static getters all delegate to sInstance, so every caller goes through the same creator.
	 */
	public static ShareAgentController getShareController() {
		return sInstance.getController();
	}

	public static ShareAgentManager getShareManager() {
		return sInstance.getManager();
	}

	public static ShareAgentFlow getShareFlow() {
		return sInstance.getFlow();
	}

}
