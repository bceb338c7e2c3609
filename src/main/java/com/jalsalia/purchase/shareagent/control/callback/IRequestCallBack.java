/*
 * Receives a share-data request's result code (0 for success) and its result.
 */
package com.jalsalia.purchase.shareagent.control.callback;

/**
 * 分享数据请求的回调：tag为结果码(0成功，其余为失败原因)，result为结果，失败时可能为null.
 */
public interface IRequestCallBack<T> {
	void onResponse(int tag, T result);
}
