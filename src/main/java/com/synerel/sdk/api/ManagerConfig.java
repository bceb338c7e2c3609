/*
 * Keeps a list of error handlers for each error code and sends failed API statuses to them; it
 * also holds a net API object, a route-statistics flag and an optional log uploader. handleError
 * looks up the handlers for the status code while holding the lock on the sparse array, runs each
 * one in turn, and drops disposable handlers that report handling the status. It then passes the
 * status to the uploader on a pool thread. Registration and removal take the same lock, so they
 * can be called from other threads while a dispatch is running.
 */
package com.synerel.sdk.api;

import android.os.Process;
import android.util.SparseArray;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class ManagerConfig<T extends INetApi> {

	private T mNetApi;

	private SparseArray<ArrayList<IApiErroHandle>> mErrorHandle;

	private boolean mEnableRouteStatistics;

	IApiErroHandle mErroUpLoader;

	public ManagerConfig() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		// The initial capacity of 4 is only a hint, and the sparse array grows as more error codes
		// are registered.
		mErrorHandle = new SparseArray<ArrayList<IApiErroHandle>>(4);
	}

	/**
	 * Only 200 counts as success, and every other code, including other 2xx values, returns false.
	 */
	public static boolean isAPISuccessCode(int statusCode) {
		if (ServerError.SERVER_ERROR_NO_ERROR == statusCode) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A handler is stored once per code, and a second registration of an equal handler is ignored.
	 * The list is put back into the array every time, which is needed when it was just created.
	 */
	public void registerErrorHandle(int ErroCode, IApiErroHandle erroHandle) {
		synchronized (mErrorHandle) {
			ArrayList<IApiErroHandle> handleList = mErrorHandle.get(ErroCode);
			if (handleList == null) {
				handleList = new ArrayList<IApiErroHandle>();
			}
			if (!handleList.contains(erroHandle)) {
				handleList.add(erroHandle);
			}
			mErrorHandle.put(ErroCode, handleList);
		}
	}

	/**
	 * Handlers run while the lock is held, and the lock is reentrant, so a handler must not
	 * register or remove handlers for the same code here, because that would change the list the
	 * iterator is walking. The sendApiLog call runs after the lock is released, for every status,
	 * whether or not any handler matched.
	 */
	public void handleError(VipAPIStatus status) {
		synchronized (mErrorHandle) {
			ArrayList<IApiErroHandle> handleList = mErrorHandle.get(status
					.getCode());
			if (handleList != null) {
				Iterator<IApiErroHandle> backIt = handleList.iterator();
				while (backIt.hasNext()) {
					IApiErroHandle handle = backIt.next();
					// A handler is removed only when it returns true and is disposable. For
					// example, a one-shot handler that handles code 90003 is dropped, while one
					// that returns false stays for later statuses.
					if (handle.handleError(status)) {
						if (handle.isDisposable()) {
							// 通过迭代器移除，避免遍历中修改列表
							backIt.remove();
						}
					}
				}

			}
		}

		// App 要上传日志
		sendApiLog(status);
	}

	/**
	 * Does nothing when no uploader is set. The upload runs on a pool thread that lowers itself to
	 * background priority first, so handleError does not wait for it.
	 */
	protected void sendApiLog(final VipAPIStatus status) {
		if (mErroUpLoader != null) {
			ThreadPoolUtil.execute(new ProvityRunnable() {
				{
					if (ClassVerifier.PREVENT_VERIFY) {
						System.out.println(HackLoger.class);
					}
				}

				@Override
				public void job() {
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					mErroUpLoader.sendApiLogger(status);
				}
			});
		}
	}

	/**
	 * Removes the handler from one code's list, and the list stays in the array even when it
	 * becomes empty.
	 */
	public void unreisterErrorHandle(int ErroCode, IApiErroHandle erroHandle) {
		synchronized (mErrorHandle) {
			ArrayList<IApiErroHandle> handleList = mErrorHandle.get(ErroCode);
			if (handleList != null && handleList.contains(erroHandle)) {
				handleList.remove(erroHandle);
			}
		}
	}

	/**
	 * Checks the list for every registered code, so a handler that was registered under several
	 * codes is removed from all of them.
	 */
	public void unreisterErrorHandle(IApiErroHandle erroHandle) {
		synchronized (mErrorHandle) {
			for (int i = 0; i < mErrorHandle.size(); i++) {
				ArrayList<IApiErroHandle> handleList = mErrorHandle.valueAt(i);
				if (handleList != null && handleList.contains(erroHandle)) {
					handleList.remove(erroHandle);
				}
			}
		}
	}

	/**
	 * Drops the whole list for the code, including any disposable handlers still waiting.
	 */
	public void unreisterErrorHandle(int ErroCode) {
		synchronized (mErrorHandle) {
			mErrorHandle.remove(ErroCode);
		}
	}

	public T getNetApi() {
		return mNetApi;
	}

	public void setNetApi(T netApi) {
		mNetApi = netApi;
	}

	/**
	 * The uploader is not tied to any error code: sendApiLog gives it every status that
	 * handleError sees.
	 */
	public void setApiErroLogUpLoader(IApiErroHandle apiLoggeNotifer) {
		mErroUpLoader = apiLoggeNotifer;
	}

	public boolean isEnableRouteStatistics() {
		return mEnableRouteStatistics;
	}

	/**
	 * 设置是否启用路由统计，默认为false。
	 */
	public void enableRouteStatistics(boolean enableRouteStatistics) {
		this.mEnableRouteStatistics = enableRouteStatistics;
	}
}
