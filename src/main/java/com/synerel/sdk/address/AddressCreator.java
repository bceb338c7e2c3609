/*
 * Holds a single creator that supplies the address module's manager, controller and flow through
 * SDKBaseCreator's getters, and lets callers install custom ones through the matching setters.
 * Each static accessor works on the one sInstance. The three createDefault overrides give the base
 * class the plain AddressManager, AddressController and AddressFlow implementations.
 */
package com.synerel.sdk.address;

import com.synerel.sdk.address.control.AddressController;
import com.synerel.sdk.address.control.AddressFlow;
import com.synerel.sdk.address.control.AddressManager;
import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 生成地址相关的组件<br/>
 *
 */
public class AddressCreator extends SDKBaseCreator<AddressManager, AddressController, AddressFlow> {
	
	/**
	 * Created eagerly in the static initializer, so the static accessors never see a null
	 * instance.
	 */
	private static AddressCreator sInstance = new AddressCreator();

	public AddressCreator() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
	
	public static final AddressManager getAddressManager() {
		return sInstance.getManager();
	}

	public static void setAddressManager(AddressManager manager) {
		sInstance.setCustomManager(manager);
	}

	public static final AddressController getAddressController() {
		return sInstance.getController();
	}

	public static void setAddressController(AddressController controller) {
		sInstance.setCustomController(controller);
	}
	
	public static final AddressFlow getAddressFlow() {
		return sInstance.getFlow();
	}

	public static void setAddressFlow(AddressFlow flow) {
		sInstance.setCustomFlow(flow);
	}
	
	@Override
	protected AddressManager createDefaultManager() {
		synchronized (AddressCreator.class) {
				return new AddressManager();
		}
	}
	
	@Override
	protected AddressController createDefaultController() {
		synchronized (AddressCreator.class) {
			return new AddressController();
		}	
	}

	@Override
	protected AddressFlow createDefaultFlow() {
		synchronized (AddressCreator.class) {
			return new AddressFlow();
		}		
	}
}
