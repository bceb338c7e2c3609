/*
 * Factory built on SDKBaseCreator that supplies the product-detail manager, controller and flow
 * through one static instance. The manager and controller getters call the create methods
 * directly. The flow getter goes through the base class's getFlow instead.
 */
package com.prisavia.jalsalia.productdetail;

import com.synerel.sdk.custom.SDKBaseCreator;

public class ProductDetailCreator extends SDKBaseCreator<ProductDetailManager, ProductDetailController, ProductDetailFlow> {

	private static ProductDetailCreator mInstance = new ProductDetailCreator();

	@Override
	protected ProductDetailManager createDefaultManager() {
		// The class lock guards only the constructor call; it does not make repeated calls share
		// one object.
		synchronized (ProductDetailCreator.class) {
			return new ProductDetailManager();
		}
	}

	@Override
	protected ProductDetailController createDefaultController() {
		synchronized (ProductDetailCreator.class) {
			return new ProductDetailController();
		}
	}

	@Override
	protected ProductDetailFlow createDefaultFlow() {
		synchronized (ProductDetailCreator.class) {
			return new ProductDetailFlow();
		}
	}

	/**
	 * Returns a new ProductDetailManager on every call, so state set on one is not seen through
	 * the next.
	 */
	public static ProductDetailManager getProductDetailManager() {
		return mInstance.createDefaultManager();
	}

	public static ProductDetailController getProductDetailController() {
		return mInstance.createDefaultController();
	}

	public static ProductDetailFlow getProductDetailFlow() {
		return mInstance.getFlow();
	}
}
