/*
 * Generic holder for one module's manager, controller and flow objects, each built lazily by a
 * subclass factory method on first get and then cached. A custom object passed to a setter
 * replaces the cached one. Setting null makes the next get build a fresh default.
 */
package com.synerel.sdk.custom;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * SDK基础的创建类
 * 按照 manager->controller->流程的方式创建和调用
 * 通过创建成功后，只需要调用get就获取相应的类
 */
public abstract class SDKBaseCreator<M,C,F> {
	
	private M mManager;
	
	private C mController;
	
	private F mFlow;

	public SDKBaseCreator() {
		// 引用插件类以避免类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
	
	
	/**
	 * Synchronized on this instance so that two threads calling the getter for the first time
	 * cannot both run the factory; the controller and flow getters follow the same pattern.
	 */
	protected synchronized M getManager() {
		if (mManager == null) {
			mManager = createDefaultManager();
		}
		return mManager;
	}

	protected synchronized C getController() {
		if (mController == null) {
			mController = createDefaultController();
		}
		return mController;
	}

	protected synchronized F getFlow() {
		if (mFlow == null) {
			mFlow = createDefaultFlow();
		}
		return mFlow;
	}

	protected void setCustomManager(M manager) {
		mManager = manager;
	}

	protected void setCustomController(C controller) {
		mController = controller;
	}

	protected void setCustomFlow(F flow) {
		mFlow = flow;
	}
	
	/**
	 * 创建模块默认流程
	 */
	protected abstract F createDefaultFlow();

	/**
	 * 创建模块默认控制器
	 */
	protected abstract C createDefaultController();

	/**
	 * 创建模块默认管理器
	 */
	protected abstract M createDefaultManager();

	


	
}
