/*
 * One share flow: startShare opens the share screen from a context.
 */
package com.jalsalia.purchase.shareagent.control.flow;

import android.content.Context;

/**
 * 分享流程：打开分享界面.
 */
public interface IShareAgentFlow {
	void startShare(Context context);
}
