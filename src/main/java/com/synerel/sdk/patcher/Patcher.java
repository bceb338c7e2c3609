/*
 * Runs hot patches through five pluggable stages: fetch patch descriptions, download each file,
 * verify it, install it, then pass the descriptions handled in that pass to a cleaner.
 * Descriptions arrive as a map from patch id to PatchInfoV2 and are filtered per channel by
 * Filter. They are persisted as Gson JSON in shared preferences under a key suffixed with the app
 * version name, so a failed fetch or a cold start can fall back to the stored map. A static
 * synchronized set is checked before each install and updated after each success. Instances come
 * from Builder, which fills any stage left unset with a default implementation.
 */
package com.synerel.sdk.patcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.euler.andfix.Compat;
import com.alipay.euler.andfix.security.SecurityChecker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.file.FileManagerUtils;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.base.utils.ZipUtil;
import com.synerel.sdk.patcher.impl.DefaultChainPatchVerifier;
import com.synerel.sdk.patcher.impl.DefaultDexPatchInstaller;
import com.synerel.sdk.patcher.impl.DefaultPatchCleaner;
import com.synerel.sdk.patcher.impl.DefaultPatchDownloader;
import com.synerel.sdk.patcher.impl.DefaultPatchFetcher;
import com.synerel.sdk.patcher.impl.MD5PatchVerifier;
import com.synerel.sdk.patcher.impl.SignaturePatchVerifier;
import com.synerel.sdk.patcher.model.entity.Filter;
import com.synerel.sdk.patcher.model.entity.PatchInfoV2;
import com.synerel.sdk.patcher.model.request.PatcherParam2;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Patch
 * 
 *         current is supported ALI's AndFix solution; model diagram as below:
 *         <p>
 *         Patcher -> PatchFetcher -> PatchDownloader -> PatchVerifier ->
 *         PatchInstaller -> PatchCleaner
 *         </p>
 *         Patcher obtains new patch info from server by Fetcher;
 *         then download the patch via patch url with PatchDownloader; verify
 *         file validation by PatchVerifier; apply patch by PatchInstaller;
 *         check old patch with fresh filter rules; clean invalid patch then
 *         delete the disk patch by PatchCleaner;
 */
public class Patcher {

    public static final String TAG = "Patcher";
    /**
     * Name of the preference file holding the stored patch map; savePatchInfoV2 and
     * clearPatchInfoV2 wipe the whole file.
     */
    public static final String PREFERENCE_PATCH_V2 = "PREFERENCE_PATCH_V2";
    /**
     * Prefix of the stored key; the app version name is appended, so getPatchInfoV2 reads only the
     * map saved under the running version.
     */
    public static final String PATCH_KEY = "PATCH_KEY";

    /**
     * Patches installed in this process, shared by every Patcher instance; synchronized because
     * worker threads and the main-thread install runnable both touch it. Membership depends on
     * PatchInfoV2's equals and hashCode.
     */
    private static Set<PatchInfoV2> ALREADY_APPLY_PATCHES = //
    Collections.synchronizedSet(new HashSet<PatchInfoV2>(1));

    private PatchFetcher mPatchFetcher;
    private PatchDownloader mPatchDownloader;
    private PatchVerifier mPatchVerifier;
    private PatchInstaller mPatchInstaller;
    private PatchCleaner mPatchCleaner;

    /**
     * Set to true only when a fetch returns a non-empty map and never reset; read by
     * isPatchApiInvokeSuccessfully.
     */
    boolean patchApiInvokeSuccessfully;

    public static final Gson GSON = new Gson();

    private Patcher(PatchFetcher patchFetcher,
	    PatchDownloader patchDownloader, PatchVerifier patchVerifier,
	    PatchInstaller patchInstaller, PatchCleaner patchCleaner) {
	this.mPatchFetcher = patchFetcher;
	this.mPatchDownloader = patchDownloader;
	this.mPatchVerifier = patchVerifier;
	this.mPatchInstaller = patchInstaller;
	this.mPatchCleaner = patchCleaner;
    }

    /**
     * start apply patches including download, verify and hot fix. not in
     * ui-thread
     * 
     * @param param
     *            - param pass to patch server {@link PatcherParam2 }
     */
    public void startApplyPatchesV2(final PatcherParam2 param) {
	// When AndFix's Compat reports no support for this build, nothing is fetched or installed;
	// only a debug line is logged.
	if (Compat.isSupport()) {
	    // getPatchesV2 reports a fetcher failure through onSuccess, carrying the stored map or
	    // null, so both outcomes arrive at onSuccess here.
	    getPatchesV2(param, new VipAPICallback() {
		@Override
		public void onSuccess(final Object data) {
		    // handlePatch downloads and blocks, so it runs on the thread pool rather than on the
		    // callback's thread; handlePatch ignores a null map.
		    ThreadPoolUtil.execute(new ProvityRunnable() {
			@Override
			public void job() {
			    handlePatch((Map<String, PatchInfoV2>) data,
				    param.mChannel);
			}
		    });
		}

		@Override
		public void onFailed(VipAPIStatus status) {
		    try {
			// get patch info from local
			ThreadPoolUtil.execute(new ProvityRunnable() {
			    @Override
			    public void job() {
				handlePatch(getPatchInfoV2(BaseApplication
					.getAppContext()), param.mChannel);
			    }
			});

		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
	    });
	} else {
	    FWLog.debug("AndFix, not support for this build os:"
		    + Build.DISPLAY);
	}
    }

    /**
     * load local patches after app start
     * 
     * @param channel
     *            - channel used to filter patches
     */
    public void loadLocalPatches(String channel) {
	// Any Throwable, including a Gson parse error on the stored JSON, is caught and printed, so a
	// bad stored value does not propagate out of app start.
	try {
	    Map<String, PatchInfoV2> map = getPatchInfoV2(BaseApplication
		    .getAppContext());
	    if ((map == null) || (map.isEmpty())) {
		return;
	    }
	    Iterator<Entry<String, PatchInfoV2>> it = map.entrySet().iterator();
	    // One checker serves every entry; its verifyOpt result gates each install below.
	    SecurityChecker securityChecker = new SecurityChecker(
		    BaseApplication.getAppContext());
	    while (it.hasNext()) {
		Entry<String, PatchInfoV2> item = it.next();
		PatchInfoV2 patch = item.getValue();
		String patchId = item.getKey();
		// Only entries that the Filter accepts for this patch id and channel are considered.
		Filter f = new Filter(patchId, channel);
		if (f.filter()) {
		    // Installs from the cached dex named after the checksum, not from a fresh download;
		    // entries whose cache file is missing, or that were already applied, are skipped.
		    File patchFile = getCacheDex(patch);
		    if ((patchFile.exists())
			    && (!ALREADY_APPLY_PATCHES.contains(patch))) {
			boolean securityCheckResult = securityChecker
				.verifyOpt(patchFile);
			if (securityCheckResult) {
			    // Installs on the caller's thread, unlike the fetch path, which posts installs to
			    // the main handler.
			    boolean ret = mPatchInstaller.install(
				    BaseApplication.getAppContext(), patch,
				    patchFile);
			    if (ret) {
				Log.i(TAG, "patch:" + patch.getDownloadUrl()
					+ " is applyed.");
				ALREADY_APPLY_PATCHES.add(patch);
			    } else {
				Log.i(TAG, "patch:" + patch.getDownloadUrl()
					+ " is failed to apply.");
			    }
			} else {
			    // A cached dex that fails the check is deleted, so it is not found on the next
			    // start; its stored description is left in preferences.
			    deleteCacheDex(patch);
			}
		    }
		}
	    }
	} catch (Throwable t) {
	    t.printStackTrace();
	}
    }

    /**
     * start apply patches including download, verify and hot fix. not in
     * ui-thread
     * 
     * @param patches
     *            - patch info
     */

    public void startApplyPatchesV2(final Map<String, PatchInfoV2> patches,
	    final String channel) {
	// Runs on a fresh thread so the downloads do not block the caller; the given map is saved
	// after processing, replacing every stored entry.
	new Thread() {
	    @Override
	    public void run() {
		super.run();

		handlePatch(patches, channel);

		savePatchInfoV2(BaseApplication.getAppContext(), patches);
	    }
	}.start();
    }

    /**
     * filter the patches by channel, then download, verify and apply each
     * 
     * @param patches
     */

    final void handlePatch(Map<String, PatchInfoV2> patches, String channel) {
	// A null map does nothing, not even cleaning.
	if (patches != null) {
	    Log.i(TAG, "found " + patches.size() + " patches.");
	    List<PatchInfoV2> allInfos = new ArrayList<PatchInfoV2>();
	    Iterator<Entry<String, PatchInfoV2>> it = patches.entrySet()
		    .iterator();
	    while (it.hasNext()) {
		// The lock is taken per entry on this Patcher, so concurrent handlePatch calls on one
		// instance never download or verify at the same time, though they may alternate between
		// entries.
		synchronized (this) {
		    Entry<String, PatchInfoV2> item = it.next();
		    PatchInfoV2 patch = item.getValue();
		    String patchId = item.getKey();
		    Filter f = new Filter(patchId, channel);
		    if (f.filter()) {
			// Already-installed patches are skipped and left out of allInfos, so the cleaner
			// receives only patches handled in this pass.
			if (ALREADY_APPLY_PATCHES.contains(patch)) {
			    Log.i(TAG, "patch:" + patch
				    + " is already applyed. omit");
			    continue;
			}
			// Failures inside this call are only logged; the patch is added to allInfos either
			// way.
			downloadVerifyAndApplyPatchWithRetry(
				BaseApplication.getAppContext(), patch);
			allInfos.add(patch);
		    }
		}
	    }
	    // clean the patch file when not in need.
	    mPatchCleaner.clean(BaseApplication.getAppContext(), allInfos);
	}
    }

    /**
     * fetch patches, fetch patch info from server
     * 
     * @param param
     */
    private void getPatchesV2(final PatcherParam2 param,
	    final VipAPICallback callback) {
	// Only a synchronous FetchPatchInfoFailedException from the fetcher is caught here; it is
	// logged and the caller's callback is not invoked.
	try {
	    mPatchFetcher.getPatches(param, new VipAPICallback() {
		@Override
		public void onFailed(VipAPIStatus status) {
		    // A fetch failure falls back to the stored map and reports it as success; data stays
		    // null when nothing is stored or reading throws.
		    Map<String, PatchInfoV2> data = null;
		    try {
			data = getPatchInfoV2(BaseApplication.getAppContext());
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		    callback.onSuccess(data);
		}

		@Override
		public void onSuccess(final Object data) {
		    // Preferences are written on a separate thread before the caller's callback runs, so
		    // work done in the callback finds the new map saved.
		    new Thread() {
			@Override
			public void run() {
			    super.run();
			    Map<String, PatchInfoV2> retData = null;
			    if (data != null) {
				retData = (Map<String, PatchInfoV2>) data;
			    }
			    // A null or empty answer clears stored info and cached dex files; clearPatchInfoV2
			    // starts yet another thread, so the wipe may still be running when the callback
			    // fires with null or the empty map.
			    if ((retData == null) || (retData.isEmpty())) {
				clearPatchInfoV2(BaseApplication.getAppContext());
			    } else {
				patchApiInvokeSuccessfully = true;
				savePatchInfoV2(BaseApplication.getAppContext(),
					retData);
			    }
			    callback.onSuccess(retData);
			}
		    }.start();
		}
	    });
	} catch (FetchPatchInfoFailedException e) {
	    Log.i(TAG, "failed to fetch patch info.", e);
	}
    }

    /**
     * download, verify, apply patch. runs on a non ui-thread; will retry 3
     * times to run this method
     * 
     * @param patch
     *            - {@link PatchInfoV2 }
     */

    private void downloadVerifyAndApplyPatchWithRetry(Context context,
	    final PatchInfoV2 patch) {
	final Context c = context;
	boolean verified;
	int retry = 0;
	// Up to three attempts: a file that fails verification is deleted and the download retried,
	// while a null download ends the method at once without retry.
	do {
	    File patchFile = mPatchDownloader.download(c, patch);
	    if (patchFile == null) {
		Log.i(TAG, "failed to download patch:" + patch.getDownloadUrl()
			+ ", continue next patch");
		return;
	    } else {

		// Verification runs on this worker thread; only the install is posted to the main thread.
		verified = mPatchVerifier.verify(c, patch, patchFile);
		if (verified) {
		    // install the patch on the main thread
		    BaseApplication.getHandler().post(new Runnable() {
			@Override
			public void run() {
			    try {
				// Checked again on the main thread, because another path may have installed the
				// same patch between posting and running; the file installed is
				// patch.getApatchFile(), not the patchFile returned by the downloader.
				if (!ALREADY_APPLY_PATCHES.contains(patch)) {
				    File apatchFile = patch.getApatchFile();
				    boolean ret = mPatchInstaller.install(c,
					    patch, apatchFile);
				    if (ret) {
					Log.i(TAG, "patch:"
						+ patch.getDownloadUrl()
						+ " is applyed.");
					ALREADY_APPLY_PATCHES.add(patch);
				    } else {
					Log.i(TAG, "patch:"
						+ patch.getDownloadUrl()
						+ " is failed to apply.");
				    }
				}
			    } catch (Exception e) {
				e.printStackTrace();
			    }
			}
		    });
		    // Returns right after posting, so the caller does not learn whether the install
		    // succeeded.
		    return;
		} else {
		    // The rejected file is deleted before the next attempt; a failed delete is only logged
		    // and the loop continues.
		    boolean del = patchFile.delete();
		    if (del) {
			Log.i(TAG, "bad patch file is deleted: "
				+ patchFile.getAbsolutePath());
		    } else {
			Log.i(TAG, "bad patch file is failed to delete: "
				+ patchFile.getAbsolutePath());
		    }

		}
	    }
	} while (++retry < 3);
	// Reached only after three downloaded files have each failed verification (retry counts 1, 2,
	// 3).
	Log.i(TAG, "failed to apply patch:" + patch.getDownloadUrl()
		+ ", retry 3 times. continue next patch");
    }

    /**
     * store patch info
     * 
     * @param context
     * @param patches
     *            - AndFix patch file info
     */
    final void savePatchInfoV2(Context context,
	    final Map<String, PatchInfoV2> patches) {
	// A null map leaves stored data untouched.
	if (patches != null) {
	    String data = GSON.toJson(patches,
		    new TypeToken<Map<String, PatchInfoV2>>() {
		    }.getType());
	    SharedPreferences sp = context.getSharedPreferences(
		    PREFERENCE_PATCH_V2, Context.MODE_PRIVATE);
	    // Clears the whole preference file first, dropping keys saved under other app versions,
	    // then writes the new JSON in a second synchronous commit.
	    sp.edit().clear().commit();
	    sp.edit()
		    .putString(
			    PATCH_KEY
				    + AndroidUtils.getAppVersionName("1.0.0"),
			    data).commit();
	}
    }

    /**
     * clear stored patch info and the cached dex files
     * 
     * @param context
     */
    final void clearPatchInfoV2(final Context context) {
	// Asynchronous: the stored map is read before clearing, so its cached dex files can still be
	// found and deleted afterwards.
	new Thread() {
	    @Override
	    public void run() {
		super.run();
		Map<String, PatchInfoV2> patches = getPatchInfoV2(context);
		SharedPreferences sp = context.getSharedPreferences(
			PREFERENCE_PATCH_V2, Context.MODE_PRIVATE);
		sp.edit().clear().commit();
		if (patches != null) {
		    Iterator<Entry<String, PatchInfoV2>> it = patches.entrySet()
			    .iterator();
		    while (it.hasNext()) {
			Entry<String, PatchInfoV2> entry = it.next();
			// Null entries or null values in the parsed JSON are skipped.
			if (entry == null) {
			    continue;
			}
			PatchInfoV2 pl = entry.getValue();
			if (pl == null) {
			    continue;
			}
			deleteCacheDex(pl);
		    }
		}
	    }
	}.start();
    }

    /**
     * get stored patch info from shared preferences
     * 
     * @param context
     * @return
     */
    final Map<String, PatchInfoV2> getPatchInfoV2(Context context) {

	SharedPreferences sp = context.getSharedPreferences(
		PREFERENCE_PATCH_V2, Context.MODE_PRIVATE);
	String data = sp.getString(
		PATCH_KEY + AndroidUtils.getAppVersionName("1.0.0"), null);

	// A missing key yields null from getString, and an empty string counts the same, so callers
	// get null rather than an empty map; malformed JSON makes fromJson throw to the caller.
	if ((!TextUtils.isEmpty(data))) {
	    Map<String, PatchInfoV2> retdata = GSON.fromJson(data,
		    new TypeToken<Map<String, PatchInfoV2>>() {
		    }.getType());
	    return retdata;
	} else {
	    return null;
	}
    }

    /**
     * Path is the private cache_dex directory from Context.getDir, which creates it if needed,
     * plus the checksum; e.g. checksum "abc" gives .../abc.dex, so patches with the same checksum
     * share one file.
     */
    public static File getCacheDex(PatchInfoV2 patchInfo) {
	File dexFile = new File(BaseApplication.getAppContext().getDir(
		"cache_dex", Context.MODE_PRIVATE), patchInfo.getCheckSum()
		+ ".dex");
	return dexFile;
    }

    /**
     * Does nothing when the file is absent.
     */
    final void deleteCacheDex(PatchInfoV2 patchInfo) {
	File dex = getCacheDex(patchInfo);
	if (dex.exists()) {
	    FileManagerUtils.deleteFile(dex, true);
	}
    }

    /**
     * debug local test
     * 
     * @param zipFile
     */
    public void testV2(String zipFile) {
	// Debug helper: unzips into a "dex" directory next to the zip, wiping any earlier one, then
	// installs the first .dex that listFiles returns (order unspecified) with a blank PatchInfoV2.
	PatchInfoV2 info = new PatchInfoV2();
	try {
	    File temp = new File(new File(zipFile).getParentFile()
		    .getAbsolutePath(), "dex");
	    if (temp.exists()) {
		FileManagerUtils.deleteFile(temp, true);
	    }
	    temp.mkdirs();
	    ZipUtil.unzip(zipFile, temp.getAbsolutePath());
	    File dex = temp.listFiles(new FilenameFilter() {
		@Override
		public boolean accept(File dir, String filename) {
		    if (filename.endsWith(".dex")) {
			return true;
		    }
		    return false;
		}
	    })[0];
	    mPatchInstaller.install(BaseApplication.getAppContext(), info, dex);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * True once any fetch on this instance has returned a non-empty map.
     */
    public boolean isPatchApiInvokeSuccessfully() {
	return patchApiInvokeSuccessfully;
    }

    /**
     * Unset stages get defaults in build; the default verifier is a DefaultChainPatchVerifier over
     * MD5PatchVerifier and SignaturePatchVerifier.
     */
    public static class Builder {
	private PatchFetcher patchFetcher;
	private PatchDownloader patchDownloader;
	private PatchVerifier patchVerifier;
	private PatchInstaller patchInstaller;
	private PatchCleaner patchCleaner;
	/**
	 * Static, so it holds the most recently built Patcher; each build call still creates a new
	 * one.
	 */
	private static Patcher patcher;

	public Builder setPatchFetcher(PatchFetcher patchFetcher) {
	    this.patchFetcher = patchFetcher;
	    return this;
	}

	public Builder setPatchDownloader(PatchDownloader patchDownloader) {
	    this.patchDownloader = patchDownloader;
	    return this;
	}

	public Builder setPatchVerifier(PatchVerifier patchVerifier) {
	    this.patchVerifier = patchVerifier;
	    return this;
	}

	public Builder setPatchInstaller(PatchInstaller patchInstaller) {
	    this.patchInstaller = patchInstaller;
	    return this;
	}

	public Builder setPatchCleaner(PatchCleaner patchCleaner) {
	    this.patchCleaner = patchCleaner;
	    return this;
	}

	public Patcher build() {
	    if (patchFetcher == null) {
		patchFetcher = new DefaultPatchFetcher();
	    }
	    if (patchDownloader == null) {
		patchDownloader = new DefaultPatchDownloader();
	    }
	    if (patchVerifier == null) {
		patchVerifier = new DefaultChainPatchVerifier(
			new MD5PatchVerifier(), new SignaturePatchVerifier());
	    }
	    if (patchInstaller == null) {
		patchInstaller = new DefaultDexPatchInstaller();
	    }
	    if (patchCleaner == null) {
		patchCleaner = new DefaultPatchCleaner();
	    }

	    patcher = new Patcher(patchFetcher, patchDownloader, patchVerifier,
		    patchInstaller, patchCleaner);

	    return patcher;
	}
    }
}
