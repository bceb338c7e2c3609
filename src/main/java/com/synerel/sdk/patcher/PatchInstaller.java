package com.synerel.sdk.patcher;

import android.content.Context;

import com.synerel.sdk.patcher.model.entity.PatchInfoV2;

import java.io.File;

/**
 * Install patch
 * 
 * 
 */
public interface PatchInstaller {

	/**
	 * 
	 * @param patchInfoV2
	 *            patch info
	 * @param patchFile
	 * @return true if installed, otherwise false
	 */
	boolean install(Context context, PatchInfoV2 patchInfoV2, File patchFile);
}
