package com.synerel.sdk.patcher;

import android.content.Context;

import com.synerel.sdk.patcher.model.entity.PatchInfoV2;

import java.io.File;

/**
 * Patch download
 * 
 * 
 */
public interface PatchDownloader {

	/**
	 * Download patch file
	 * 
	 * @param patchInfoV2 patchinfo
	 * @return patch file：apatch
	 */
	File download(Context context, PatchInfoV2 patchInfoV2);
}
