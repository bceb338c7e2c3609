package com.synerel.sdk.patcher;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.patcher.model.request.PatcherParam2;

/**
 * Fetcher
 * 
 * 
 */
public interface PatchFetcher {

	/**
	 * get patch info from server
	 * 
	 * @param param {@link PatcherParam2}
	 * @throws FetchPatchInfoFailedException 
	 */
	void getPatches(PatcherParam2 param, VipAPICallback callback) throws FetchPatchInfoFailedException;
}
