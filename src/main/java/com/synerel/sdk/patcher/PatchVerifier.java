package com.synerel.sdk.patcher;

import android.content.Context;

import com.synerel.sdk.patcher.model.entity.PatchInfoV2;

import java.io.File;

/**
 * Verifier; You could make chain Verifier
 * 
 * 
 */
public interface PatchVerifier {

	/**
	 * Verify patch file
	 * 
	 * @param patchInfoV2 patchinfo description file
	 * @param patchFile patch file
	 * @return true when the file passes verification
	 */
	boolean verify(Context context, PatchInfoV2 patchInfoV2, File patchFile);
}
