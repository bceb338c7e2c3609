/*
 * Holds a manager, controller and flow that are built lazily: each getter calls its abstract
 * create method only while the field is null, so subclasses supply the defaults. The setters
 * replace a value; setting null makes the next get build the default again.
 */
package com.prisavia.jalsalia.productdetail;

public abstract class SDKBaseCreator<M, C, F>
{

	private M mManager;
	private C mController;
	private F mFlow;
	
	protected M getManager() {
		if (mManager == null) {
			mManager = createDefaultManager();
		}
		return mManager;
	}

	protected C getController() {
		if (mController == null) {
			mController = createDefaultController();
		}
		return mController;
	}
	
	protected F getFlow() {
		if (mFlow == null) {
			mFlow = createDefaultFlow();
		}
		
		return mFlow;
	}
	
	protected abstract M createDefaultManager();
	protected abstract C createDefaultController();
	protected abstract F createDefaultFlow();
	
	protected void setCustomManager (M manager) {
		mManager = manager;
	}
	
	protected void setCustomController (C controller) {
		mController = controller;
	}
	protected void setCustomFlow(F flow) {
		mFlow = flow;
	}
	
}
