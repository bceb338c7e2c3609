/*
 * Holds the payment manager, controller and flow on one shared SDKBaseCreator instance, and keeps
 * a separately stored Alipay flow. The static getters go through getInstance(), and the manager
 * and controller setters are static. setPayFlow, by contrast, is a protected instance method that
 * takes a concrete PayFlow. The Alipay flow is created lazily under the PayCreator.class lock.
 */
package com.synerel.sdk.custom;

import com.synerel.sdk.pay.control.PayController;
import com.synerel.sdk.pay.control.flow.AliPayFlow;
import com.synerel.sdk.pay.control.flow.IAliPayFlow;
import com.synerel.sdk.pay.control.flow.IPayFlow;
import com.synerel.sdk.pay.control.flow.PayFlow;
import com.synerel.sdk.pay.manager.PayManager;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PayCreator extends SDKBaseCreator<PayManager, PayController, IPayFlow> {

	private static PayCreator sInstance = new PayCreator();
	/**
	 * Stays null until setAliPayFlow stores a value or getAliPayFlow creates the default.
	 */
	private static IAliPayFlow sAliPayFlow;

	public PayCreator() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	public static PayCreator getInstance() {
		return sInstance;
	}

	// Controller
	
	public static final PayController getPayController(){
		return getInstance().getController();
	}
	
	
	public static final void setPayController(PayController c){
		sInstance.setCustomController(c);
	}
	

	// Manager
	public static final PayManager getPayManager() {
		return getInstance().getManager();
	}

	public static final void setPayManager(PayManager m) {
		sInstance.setCustomManager(m);
	}

	// Flow
	public static IPayFlow getPayFlow() {
		return getInstance().getFlow();
	}
	
	protected void setPayFlow(PayFlow payFlow) {
		getInstance().setCustomFlow(payFlow);
	}

	/**
	 * 设置aliPayFlow
	 */
	public static void setAliPayFlow(IAliPayFlow aliPayFlow) {
		// Storing null makes the next getAliPayFlow call create a new AliPayFlow.
		sAliPayFlow = aliPayFlow;
	}

	/**
	 * 获取aliPayFlow，未设置时创建默认的AliPayFlow
	 */
	public static IAliPayFlow getAliPayFlow() {
		synchronized (PayCreator.class) {
			// Only a call that finds the field null creates an AliPayFlow; later calls return that
			// same object until setAliPayFlow replaces it.
			if (sAliPayFlow == null)
				sAliPayFlow = new AliPayFlow();
			return sAliPayFlow;
		}
	}
	
	@Override
	protected PayFlow createDefaultFlow() {
		synchronized (PayCreator.class) {
			return new PayFlow();
		}
	}
	
	@Override
	protected PayManager createDefaultManager() {
		synchronized (PayCreator.class) {
			return new PayManager();
		}
	}
	
	@Override
	protected PayController createDefaultController() {
		synchronized (PayCreator.class) {
			return new PayController();
		}
	}
}
