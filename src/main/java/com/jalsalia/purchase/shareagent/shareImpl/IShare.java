/*
 * One platform's share action; share returns true once sharing has started.
 */
package com.jalsalia.purchase.shareagent.shareImpl;

import android.app.Activity;

/**
 * 一个分享平台的分享动作；开始分享返回true.
 */
public interface IShare {
	boolean share(Activity activity);
}
