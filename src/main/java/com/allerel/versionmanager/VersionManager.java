/*
 * Keeps the app's downloadable plugins in step with a server list. init deletes records in state
 * -1 with their files, loads the remaining database records into the local map (expired ones are
 * marked -1, and ones whose file fails its MD5 check are queued), then requests the server list.
 * handleNetPlugins compares server and local entries: plugins the server no longer lists are
 * marked -1, new or higher-versioned ones are queued, and changed metadata is copied into local
 * records. Queued load-type-1 plugins are downloaded first, and when the queue drains
 * onStrongReady receives the ready type-1 plugins. The rest are then downloaded and reported one
 * by one through onLazyReady.
 */
package com.allerel.versionmanager;

import android.content.Context;
import android.util.Log;

import com.allerel.dao.TbPlugins;
import com.allerel.download.DownloadManager;
import com.allerel.download.DownloadSimpleListener;
import com.allerel.download.DownloadTask;
import com.allerel.utils.DbHelper;
import com.allerel.utils.MD5Utils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.file.FileManagerUtils;
import com.synerel.sdk.base.utils.ZipUtil;
import com.synerel.sdk.patcher.customer.PatcherCreator;
import com.synerel.sdk.patcher.model.entity.PatchInfoV2;
import com.synerel.sdk.patcher.model.request.PatcherParam2;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.statistics.CpEvent;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VersionManager {

	public static final String TAG = "VersionManager";

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static VersionManager mVersionManager;

	/**
	 * Plugins whose files are on disk and passed their MD5 check, keyed by plugin ID; filled from
	 * the database and by finished downloads.
	 */
	private Map<Integer, PluginVersionInfo> mLocalPluginVersionInfoMap = new HashMap<>();
	/**
	 * Plugins reported by the server, keyed by ID; filled in the request callback before
	 * handleNetPlugins runs.
	 */
	Map<Integer, PluginVersionInfo> mNetPluginVersionInfoMap = new HashMap<>();

	/**
	 * Plugins fetched in the second pass: new ones, higher-versioned ones, and local files whose
	 * MD5 check failed.
	 */
	private Map<Integer, PluginVersionInfo> mNeedUpdatePluginMap = new HashMap<>();

	/**
	 * Load-type-1 plugins moved out of the need-update map; they are downloaded first, with
	 * priority 1.
	 */
	private Map<Integer, PluginVersionInfo> mMustUpdatePluginMap = new HashMap<>();

	private VersionManagerCallback callback;

	private Context mContext;

	/**
	 * Absolute path of the app-private plugins directory, ending in a separator so file names can
	 * be appended directly.
	 */
	private String saveDir;

	private VersionManager() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		mContext = BaseApplication.getAppContext();

		saveDir = mContext.getDir("plugins", Context.MODE_PRIVATE).getAbsolutePath() + File.separator;
	}

	public static VersionManager getInstance() {
		if (mVersionManager == null) {
			mVersionManager = new VersionManager();
		}
		return mVersionManager;
	}

	// to find plugin version info by plugin ID
	private PluginVersionInfo findPluginInfoByPluginID(ArrayList<PluginVersionInfo> pluginVersionList, int pluginID) {
		PluginVersionInfo pluginVersionInfo = null;
		for (int i = 0; i < pluginVersionList.size(); i++) {
			pluginVersionInfo = pluginVersionList.get(i);
			if (pluginVersionInfo != null && pluginVersionInfo.mID == pluginID) {
				return pluginVersionInfo;
			}
		}
		return null;
	}

	/**
	 * With no server entries, every local plugin is marked -1 here and dropped from the local map,
	 * so its file and row are deleted on the next init.
	 */
	final void handleNetPlugins() {
		// find removed plugins
		ArrayList<Integer> needRemoveList = new ArrayList<>();
		for (PluginVersionInfo locPInfo : mLocalPluginVersionInfoMap.values()) {
			if (!mNetPluginVersionInfoMap.containsKey(locPInfo.mID)) {
				// State -1 marks the record for deletion; delLocalPlugins removes its file and row
				// on the next init.
				TbPlugins tbPlugin = DbHelper.getInstance(mContext).getTbPluginsByPid(locPInfo.mID);
				tbPlugin.setPState(-1);
				DbHelper.getInstance(mContext).addOrUpdateTbPlugins(tbPlugin);
				needRemoveList.add(locPInfo.mID);
			}
		}
		// to remove local plugins
		for (int id : needRemoveList) {
			mLocalPluginVersionInfoMap.remove(id);
		}
		// Drops queued MD5-failure entries whose plugin the server no longer lists.
		mNeedUpdatePluginMap.keySet().retainAll(mNetPluginVersionInfoMap.keySet());
		// to find last version plugins
		for (PluginVersionInfo netInfo : mNetPluginVersionInfoMap.values()) {
			PluginVersionInfo localInfo = mLocalPluginVersionInfoMap.get(netInfo.mID);
			// Absent locally covers both new plugins and ones whose file failed its MD5 check, so
			// the server entry, which has a URL, overwrites the queued local one.
			if (localInfo == null) {
				mNeedUpdatePluginMap.put(netInfo.mID, netInfo);
			} else {
				if (netInfo.mVersionCode > localInfo.mVersionCode) {
					mNeedUpdatePluginMap.put(netInfo.mID, netInfo);
				} else if (!netInfo.isEquals(localInfo)) { // 需要更新字段了
					mLocalPluginVersionInfoMap.remove(localInfo.mID);
					netInfo.mFilePath = localInfo.mFilePath;
					netInfo.MD5 = localInfo.MD5;
					netInfo.downPriority = localInfo.downPriority;
					mLocalPluginVersionInfoMap.put(netInfo.mID, netInfo);

					TbPlugins tbPlugin = DbHelper.getInstance(mContext).getTbPluginsByPid(netInfo.mID);
					netInfo.updateTbData(tbPlugin);
					DbHelper.getInstance(mContext).addOrUpdateTbPlugins(tbPlugin);
				}
			}
		}

		// 强依赖
		for (PluginVersionInfo downInfo : mNeedUpdatePluginMap.values()) {
			// Load-type-1 plugins are the ones reported together by onStrongReady, so they move to
			// the must-update map and are downloaded first.
			if (downInfo.mLoadType == 1) {
				downInfo.downPriority = 1;
				mMustUpdatePluginMap.put(downInfo.mID, downInfo);
			}
		}
		// Removal runs in a second loop because removing from mNeedUpdatePluginMap while iterating
		// its values would throw ConcurrentModificationException.
		for (PluginVersionInfo mustInfo : mMustUpdatePluginMap.values()) {
			if (mNeedUpdatePluginMap.containsKey(mustInfo.mID)) {
				mNeedUpdatePluginMap.remove(mustInfo.mID);
			}
		}
		// The lazy pass starts from the type-1 download callbacks, or straight away when none are
		// queued.
		downloadPlugins(1);
	}

	private void loadLocalPluginVersionInfo() {
		List<TbPlugins> tbPluginsList = DbHelper.getInstance(mContext).getTbPluginsList();
		if (tbPluginsList != null) {
			PluginVersionInfo pInfo = null;
			for (TbPlugins p : tbPluginsList) {
				// The download URL is left null; handleNetPlugins either drops such a queued
				// record or overwrites it with the server entry.
				pInfo = new PluginVersionInfo(p.getPID(), p.getVersionCode(), p.getLoadType(), p.getMinHostVersion(), p.getMD5(), null, p.getStartTime(), p.getEndTime(), p.getPBundle());
				pInfo.mFilePath = p.getFilePath();
				Log.e(TAG, "" + p.getFilePath());
				long time = System.currentTimeMillis();
				// An end time of 0 or less means no expiry; for example, an end time of 1000 with
				// a current time of 2000 marks the record -1 and skips it.
				if (pInfo.mEndTime > 0 && time > pInfo.mEndTime) { // 过期标记删除
					p.setPState(-1);
					DbHelper.getInstance(mContext).addOrUpdateTbPlugins(p);
					continue;
				}
				// Hashes the stored file and compares it with the recorded MD5; a mismatch queues
				// the plugin for download and sets state 1.
				if (MD5Utils.getFileMD5(p.getFilePath()).equals(p.getMD5())) {
					mLocalPluginVersionInfoMap.put(p.getPID(), pInfo);
				} else {
					mNeedUpdatePluginMap.put(p.getPID(), pInfo); // MD5验证失败重新加载
					p.setPState(1);
					DbHelper.getInstance(mContext).addOrUpdateTbPlugins(p);
				}
			}
		}
	}

	/**
	 * Order matters: -1 records are deleted before local loading so they are not reloaded, and the
	 * server request comes last because its callback drives the downloads.
	 */
	public void init(PluginVersionRequestModel model, VersionManagerCallback callback) {
		this.callback = callback;
		delLocalPlugins();
		loadLocalPluginVersionInfo();
		requestNetPlugins();
	}

	private void delLocalPlugins() {
		// The file is removed when present, and the row is deleted either way.
		List<TbPlugins> delList = DbHelper.getInstance(mContext).getTbPluginsListByPstate(-1);
		for (TbPlugins delP : delList) {
			String filePath = delP.getFilePath();
			if (filePath != null) {
				File rmFile = new File(filePath);
				if (rmFile.exists()) {
					rmFile.delete();
				}
			}
			Log.e(TAG, "file db del");
			DbHelper.getInstance(mContext).delTbPlugins(delP);
		}
	}

	private void requestNetPlugins() {
		CpEvent.trig("active_weipintuan_request_plugin");
		PatcherParam2 patcherParam = new PatcherParam2(null);

		final PatcherParam2 patcherParam2 = patcherParam;
		PatcherCreator.getSessionController().getPatchesV2(patcherParam, new VipAPICallback() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				CpEvent.trig("active_weipintuan_request_plugin_success");
				Map<String, PatchInfoV2> apiPlugins = (Map<String, PatchInfoV2>) data;
				if (apiPlugins != null) {
					Log.i(TAG, TAG + " found getPatchesV2 onSuccess " + apiPlugins.size() + " apiPlugins.");
					// PluginFilter decides from tag, channel, MD5 and URL whether an entry is
					// accepted and supplies its ID and version info.
					for (Iterator<Map.Entry<String, PatchInfoV2>> i = apiPlugins.entrySet().iterator(); i.hasNext();) {
						synchronized (this) {
							Map.Entry<String, PatchInfoV2> item = i.next();
							PatchInfoV2 patch = item.getValue();
							String tag = item.getKey();
							PluginFilter filter = new PluginFilter(tag, patcherParam2.mChannel, patch.getPkg_md5(), patch.getDownloadUrl());
							if (filter.filter()) {
								int pid = filter.getPID();
								PluginVersionInfo plugin = filter.genPluginVersionInfo();
								long time = System.currentTimeMillis();
								// Entries already past their end time are ignored; an end time of
								// 0 or less never expires.
								if (time <= plugin.mEndTime || plugin.mEndTime <= 0) {
									mNetPluginVersionInfoMap.put(pid, plugin);
								}
							}
						}
					}
				}
				// Runs even when data is null, so downloads and callbacks still happen.
				handleNetPlugins();
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				// Failure still runs the comparison with whatever server entries are already in
				// the map.
				VersionManager.this.handleNetPlugins();
				Log.i(TAG, TAG + " found getPatchesV2 onFailed ");
			}
		});
	}

	/**
	 * A local plugin is listed only when every ID in its dependency list is also in the local map;
	 * a null or empty list counts as ready. For example, dependencies [3, 5] with only 3 local
	 * leave it out.
	 */
	private ArrayList<PluginVersionInfo> getLocalCallbackList() {
		boolean readyCallback = false;
		ArrayList<PluginVersionInfo> callbackList = new ArrayList<>();
		for (PluginVersionInfo localInfo : mLocalPluginVersionInfoMap.values()) {
			readyCallback = false;
			if (localInfo.mRelyPluginIDList != null && localInfo.mRelyPluginIDList.size() > 0) {
				for (int id : localInfo.mRelyPluginIDList) {
					if (mLocalPluginVersionInfoMap.containsKey(id)) {
						readyCallback = true;
					} else {
						readyCallback = false;
						break;
					}
				}
			} else {
				readyCallback = true;
			}
			if (readyCallback) {
				callbackList.add(localInfo);
			}
		}
		return callbackList;
	}

	/**
	 * Sends only ready load-type-1 plugins; the list may be empty, and nothing is sent without a
	 * callback.
	 */
	private void notifyStrongReady() {
		if (callback != null) {
			ArrayList<PluginVersionInfo> callbackList = new ArrayList<>();
			for (PluginVersionInfo item : getLocalCallbackList()) {
				if (item.mLoadType == 1) {
					callbackList.add(item);
				}
			}
			callback.onStrongReady(callbackList);
		}
	}

	/**
	 * downType 1 fetches the must-update map and 0 the need-update map; the type-0 pass starts
	 * once type-1 downloads have all finished or failed, or at once when none are queued.
	 */
	private void downloadPlugins(final int downType) {
		Collection<PluginVersionInfo> downList = null;
		if (downType == 1) {
			downList = mMustUpdatePluginMap.values();
		} else {
			downList = mNeedUpdatePluginMap.values();
		}
		if (downList.size() > 0) {
			for (final PluginVersionInfo pInfo : downList) {
				final DownloadTask task = new DownloadTask();
				task.setSaveDirPath(saveDir);
				task.setFileName(pInfo.genFileName());
				// The file is hashed again on completion before it is used.
				task.setCheckMD5(pInfo.MD5);
				task.setUrl(pInfo.mDownloadURL);
				CpEvent.trigWithJsonKeyValuePair("active_weipintuan_download_plugin", "pluginID", "" + pInfo.mID);
				DownloadManager.getInstance().addDownloadTask(task, new DownloadSimpleListener() {
					{
						if (ClassVerifier.PREVENT_VERIFY) {
							System.out.println(HackLoger.class);
						}
					}

					@Override
					public void onCompleted(DownloadTask downloadTask) {
						Log.i("downloadPlugins", TAG + " downloadPlugins onCompleted downloadTask " + downloadTask.getUrl() + " saveDir " + saveDir);
						CpEvent.trigWithJsonKeyValuePair("active_weipintuan_download_plugin_success", "pluginID", "" + pInfo.mID);
						// The hash is lower-cased before comparing, so the expected MD5 must be
						// lower-case to match.
						String fileMD5 = MD5Utils.getFileMD5(downloadTask.getSaveDirPath() + downloadTask.getFileName()).toLowerCase();
						Log.i("downloadPlugins", TAG + " downloadPlugins onCompleted 1fileMD5 " + fileMD5);
						Log.i("downloadPlugins", TAG + " downloadPlugins onCompleted 2fileMD5 " + pInfo.MD5);
						if (pInfo.MD5.equals(fileMD5)) {
							pInfo.mFilePath = downloadTask.getSaveDirPath() + downloadTask.getFileName();
							pluginDownCompleted(pInfo, downType);
						}

						// An empty task list means this was the last running download, which for
						// type 1 triggers onStrongReady and the lazy pass.
						if (DownloadManager.getInstance().getCurrentTaskList().size() <= 0) {
							if (downType == 1) {
								notifyStrongReady(); // all STRONG plugins download over
								downloadPlugins(0);
							} else if (downType == 0) {
								// The identity check confirms this download was installed into the
								// local map; after a failed MD5 check or unzip, nothing is
								// reported.
								if (callback != null && mLocalPluginVersionInfoMap.get(pInfo.mID) == pInfo) {
									callback.onLazyReady(mLocalPluginVersionInfoMap.get(pInfo.mID));
								}
							}
						} else {
							if (downType == 0) {
								if (callback != null && mLocalPluginVersionInfoMap.get(pInfo.mID) == pInfo) {
									callback.onLazyReady(mLocalPluginVersionInfoMap.get(pInfo.mID));
								}
							}
						}
					}

					@Override
					public void onError(DownloadTask downloadTask, int errorCode) {
						// A failed type-1 download still ends the strong phase when it was the
						// last task, so the lazy pass still runs.
						if (downType == 1 && DownloadManager.getInstance().getCurrentTaskList().size() <= 0) {
							notifyStrongReady();
							downloadPlugins(0);
						}
						Log.i("downloadPlugins", TAG + " downloadPlugins onError errorCode " + errorCode + " downloadTask " + downloadTask.getUrl());
					}
				});
			}
		} else {
			if (downType == 1) {
				notifyStrongReady();
				downloadPlugins(0);
			} else {
				// With nothing to download, each ready local plugin not of load type 1 is reported
				// one by one.
				for (PluginVersionInfo pluginInfo : getLocalCallbackList()) {
					if (callback != null && pluginInfo.mLoadType != 1) {
						callback.onLazyReady(pluginInfo);
					}
				}
			}
		}
	}

	/**
	 * Unzips the archive into a per-ID temp directory, copies the first .apk found into saveDir,
	 * records it in the database and moves it from its update map into the local map. If there is
	 * no .apk or the copy fails, nothing is recorded and the entry stays queued.
	 */
	private void pluginDownCompleted(final PluginVersionInfo pInfo, final int downType) {
		// unzip apk
		Log.e(TAG, "pluginDownCompleted start...");
		String tmpDir = saveDir + pInfo.mID + File.separator;
		File tmpFile = new File(tmpDir);
		// A leftover temp directory from an earlier attempt is cleared so stale files cannot be
		// picked.
		if (tmpFile.exists()) {
			FileManagerUtils.deleteFile(tmpFile, true);
		}
		tmpFile.mkdirs();
		try {
			ZipUtil.unzip(pInfo.mFilePath, tmpFile.getAbsolutePath());
			String[] acceptStrs = tmpFile.list(new FilenameFilter() {
				{
					if (ClassVerifier.PREVENT_VERIFY) {
						System.out.println(HackLoger.class);
					}
				}

				@Override
				public boolean accept(File dir, String filename) {
					Log.e(TAG, "accept file >>>>>" + filename);
					return filename.endsWith(".apk");
				}
			});
			// Only the first name is used, and File.list gives no defined order, so each archive
			// should hold one .apk.
			if (acceptStrs.length > 0) {
				File saveFile = new File(saveDir + pInfo.genApkFileName());
				// copy and del temp dir
				if (FileManagerUtils.copyToFile(new File(tmpDir + acceptStrs[0]), saveFile)) {
					FileManagerUtils.deleteFile(tmpFile, true);
					Log.e(TAG, "copy and del tmp completed...");
					TbPlugins dbPlgin = DbHelper.getInstance(mContext).getTbPluginsByPid(pInfo.mID);
					if (dbPlgin == null) {
						dbPlgin = new TbPlugins();
					}
					dbPlgin.setPID(pInfo.mID);
					dbPlgin.setLoadType(pInfo.mLoadType);
					// The stored MD5 is that of the extracted .apk, since
					// loadLocalPluginVersionInfo checks it against the file at this path.
					dbPlgin.setMD5(MD5Utils.getFileMD5(saveFile));
					dbPlgin.setMinHostVersion(pInfo.mMinHostVersion);
					dbPlgin.setVersionCode(pInfo.mVersionCode);
					dbPlgin.setPBundle(pInfo.genRelyPluginBundle());
					dbPlgin.setFilePath(saveFile.getAbsolutePath());
					dbPlgin.setStartTime(pInfo.mStartTime);
					dbPlgin.setEndTime(pInfo.mEndTime);
					// State 0 marks an installed record, as opposed to 1 (to re-download) and -1
					// (to delete).
					dbPlgin.setPState(0);
					DbHelper.getInstance(mContext).addOrUpdateTbPlugins(dbPlgin);
					pInfo.mFilePath = saveFile.getAbsolutePath();
					if (mLocalPluginVersionInfoMap.containsKey(pInfo.mID)) {
						mLocalPluginVersionInfoMap.remove(pInfo.mID);
					}
					mLocalPluginVersionInfoMap.put(pInfo.mID, pInfo);
					if (downType == 1) {
						mMustUpdatePluginMap.remove(pInfo.mID);
					} else {
						mNeedUpdatePluginMap.remove(pInfo.mID);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e(TAG, "pluginDownCompleted finish...");
	}
}
