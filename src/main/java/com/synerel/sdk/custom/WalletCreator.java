/*
 * Holds the wallet module's flow, controller and manager as static singletons, each created lazily
 * with double-checked locking and replaceable by a host. The fields are volatile, so a thread that
 * sees a non-null value also sees the fully built object.
 */
package com.synerel.sdk.custom;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.control.flow.IWalletFlow;
import com.synerel.sdk.wallet.control.flow.WalletFlow;
import com.synerel.sdk.wallet.manager.WalletManager;

/**
 * 钱包流程，管理器，控制器类
 */
public class WalletCreator{
	private static volatile IWalletFlow walletFlow = null;
	private static volatile WalletController walletController = null;
	private static volatile WalletManager walletManager = null;

	public WalletCreator() {
		// 引用插件类以避免类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
	
	public static IWalletFlow getWalletFlow() {
		// The outer check skips the lock once a value exists. The inner check, made under the
		// lock, stops two threads that both saw null from each building a WalletFlow.
		if (walletFlow == null) {
			synchronized (WalletCreator.class) {
				if (walletFlow == null) {
					walletFlow = new WalletFlow();
				}
			}
		}
		return walletFlow;
	}
	
	public static void setWalletFlow(IWalletFlow walletFlow) {
		// Takes no lock and accepts null; after a null, the next getWalletFlow call builds a fresh
		// WalletFlow.
		WalletCreator.walletFlow = walletFlow;
	}

	public static WalletController getWalletController() {
		if (walletController == null) {
			synchronized (WalletCreator.class) {
				if (walletController == null) {
					walletController = new WalletController();
				}
			}
		}		
		return walletController;
	}
	
	public static void setWalletController(WalletController walletController) {
		WalletCreator.walletController = walletController;
	}

	public static WalletManager getWalletManager() {
		if (walletManager == null) {
			synchronized (WalletCreator.class) {
				if (walletManager == null) {
					walletManager = new WalletManager();
				}
			}
		}		
		return walletManager;
	}
	
	public static void setWalletManager(WalletManager walletManager) {
		WalletCreator.walletManager = walletManager;
	}

}
