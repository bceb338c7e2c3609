/*
 * Keeps one lazily created registry of plugin models and loads plugin APK files into the host.
 * Plugin files are found either in an external storage folder (debug) or from a list of version
 * entries (release). Each file must pass SecurityChecker.verifyApk before AlleRelManager.loadApk
 * is called on its path. addDLPlugin turns a loaded package into a PluginModel by reading its
 * PluginConfig class reflectively, then records it through addPluginModel. The host model is held
 * apart from the plugin list.
 */
package com.allerel.plug;

import android.os.Environment;
import android.util.Log;

import com.allerel.AlleRel;
import com.allerel.model.PluginModel;
import com.allerel.versionmanager.PluginVersionInfo;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.statistics.CpEvent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class PluginManager {
    
    /**
     * Public, so callers can change it directly. When filled only through addPluginModel it holds
     * no two entries with the same mPluginID; null entries are tolerated by
     * findPluginModelByPluginID.
     */
    public ArrayList<PluginModel> mPluginModelList = null;
    
    private PluginManager() {
    	if (ClassVerifier.PREVENT_VERIFY) {
    		System.out.println (HackLoger.class);
    	}
    	
        mPluginModelList = new ArrayList<PluginModel>();
        
        mSecurityChecker = new SecurityChecker(AlleRel.mHostContext);
    }
    
    private static PluginManager mPluginManager = null;
    /**
     * Set only by setHost and never put into mPluginModelList, so findPluginModelByPluginID does
     * not return it.
     */
    private PluginModel mHost = null;
    
    private SecurityChecker mSecurityChecker = null;
    
    /**
     * Created lazily on the first call. The SecurityChecker captures AlleRel.mHostContext as it
     * is at that moment.
     */
    public static PluginManager getPluginManager() {
    	if (null == mPluginManager) {
    		mPluginManager = new PluginManager();
    	}
    	
    	return mPluginManager;
    }
    
    /**
     * Changes the caller's object in place: any mPluginID it had is replaced before it is stored.
     */
    public void setHost(PluginModel host) {
    	// Host 默认10001
    	host.mPluginID = 10001;
        
        mHost = host;
    }
    
    public PluginModel getHost() {
    	return mHost;
    }
    
    /**
     * The first model registered under an ID wins; a later model with the same ID is dropped
     * without notice. For example, adding a second model with ID 5 leaves the first one in the
     * list.
     */
    public void addPluginModel(PluginModel pluginModel) {
        PluginModel existPluginModel = findPluginModelByPluginID(pluginModel.mPluginID);
        if (null == existPluginModel) {
            mPluginModelList.add(pluginModel);
        }
    }
    
    /**
     * ArrayList.remove matches with equals and removes only the first match; nothing happens if
     * the model is absent.
     */
    public void removePluginModel(PluginModel pluginModel) {
        mPluginModelList.remove(pluginModel);
    }
    
    /**
     * Linear scan that returns the first non-null entry with this ID, or null when none matches or
     * the list is empty.
     */
    public PluginModel findPluginModelByPluginID(int pluginID) {
        for (int i = 0; i < mPluginModelList.size(); i++) {
            PluginModel pluginModel = mPluginModelList.get(i);
            if (null == pluginModel) {
                continue;
            }
            
            if (pluginModel.mPluginID == pluginID) {
                return pluginModel;
            }           
        }
        
        return null;
    }
    
    /**
     * Any failure skips the package and is only logged, with nothing registered: a missing
     * PluginConfig class, a missing field, a non-int field read with getInt, or a cast to String
     * failing.
     */
    public void addDLPlugin(AlleRelPackage pluginPackage) {
    	Log.i("PluginManager", " PluginManager addDLPlugin ");
    	
    	try {
    		Class cls = pluginPackage.classLoader.loadClass(pluginPackage.packageName+  ".PluginConfig");
    		
    		Log.i("PluginManager", " PluginManager addDLPlugin cls " + cls);
    		
			Field fID = cls.getDeclaredField("ID");
			Field fPluginPkg = cls.getDeclaredField("PluginPkg");
			Field fPluginLauncher = cls.getDeclaredField("PluginLauncher");
			Field fType = cls.getDeclaredField("Type");
			Field fVersion = cls.getDeclaredField("Version");
			Field fVersionName = cls.getDeclaredField("VersionName");
			Field fPluginName = cls.getDeclaredField("PluginName");
			
			// A null receiver works only for static fields; if a field is an instance field, the
			// NullPointerException is caught below.
			int pluginID = fID.getInt(null);
			String pluginPkg = (String) fPluginPkg.get(null);
			String pluginLauncher = (String) fPluginLauncher.get(null);
			int type = fType.getInt(null);
			int version = fVersion.getInt(null);
			String versionName = (String) fVersionName.get(null);
			String pluginName = (String) fPluginName.get(null);
			
			PluginModel pluginModel = new PluginModel(pluginID, pluginName, version, versionName, pluginPkg, pluginLauncher, pluginPackage, 0L, 0L);
			
			Log.i("PluginManager", " PluginManager addDLPlugin pluginID " + pluginID);
			Log.i("PluginManager", " PluginManager addDLPlugin pluginPkg " + pluginPkg);
			Log.i("PluginManager", " PluginManager addDLPlugin pluginLauncher " + pluginLauncher);
			Log.i("PluginManager", " PluginManager addDLPlugin type " + type);
			Log.i("PluginManager", " PluginManager addDLPlugin version " + version);
			Log.i("PluginManager", " PluginManager addDLPlugin versionName " + versionName);
			Log.i("PluginManager", " PluginManager addDLPlugin pluginName " + pluginName);
			
			// If a plugin with this ID is already registered, this model is dropped.
			addPluginModel(pluginModel);
			
		} catch (Exception e) {
			e.printStackTrace();
			
			Log.i("PluginManager", " PluginManager addDLPlugin Exception " + e.getMessage());
		}
    }
    
    /**
     * In debug mode the list argument is ignored and may be null. Every file in AlleRelLoad on
     * external storage is tried instead. In release mode a null list throws at size().
     */
    public void loadPlugin(ArrayList<PluginVersionInfo> pluginVersionInfoList) {
    	if (AlleRel.mIsDebug) {
    		Log.i("loadPlugin", "VersionManager loadPlugin DEBUG ");
    		
    		String pluginFolder = Environment.getExternalStorageDirectory() + "/AlleRelLoad";
    		
    		Log.i("loadPlugin", "VersionManager loadPlugin pluginFolder " + pluginFolder);
        	
        	File fPluginFolder = new File(pluginFolder);
        	
        	// listFiles returns null when the folder does not exist or is not a directory, so that
        	// case and an empty folder both return before any loading.
        	File[] pluginFileList = fPluginFolder.listFiles();
        	
        	if ((null == pluginFileList) || (pluginFileList.length <= 0)) {
        		return;
        	}
        	
        	for (File pluginFile : pluginFileList) {
        		try {
        			// Each file is verified and loaded on its own, so an exception from one file
        			// is printed and the loop goes on to the next.
        			if (mSecurityChecker.verifyApk(new File(pluginFile.getAbsolutePath()))) {
        				
        				Log.i("loadPlugin", "VersionManager loadPlugin verifyApk suc ");
        				
        	        	AlleRelManager.getInstance(AlleRel.mHostContext).loadApk(pluginFile.getAbsolutePath());
        			} else {
        				Log.i("loadPlugin", "VersionManager loadPlugin verifyApk fail ");
        			}
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        	}
    	} else {
    		// pluginVersionInfoList is dereferenced here outside any try block.
    		Log.i("loadPlugin", "VersionManager loadPlugin pluginVersionInfoList " + pluginVersionInfoList.size());
    		
    		for (PluginVersionInfo pluginVersionInfo : pluginVersionInfoList) {
    			try {
        			// 如果该插件的允许的最小宿主版本大于当前的宿主版本，那么无法加载
        			if (pluginVersionInfo.mMinHostVersion > AlleRel.mAppVersionCode) {
        				continue;
        			}
        			
        			long curTime = System.currentTimeMillis();
        			// The window applies only when both bounds are nonzero, and both ends are
        			// inclusive. With start 1000 and end 2000, a time of 2500 skips the entry,
        			// while 2000 still loads. A zero in either bound means no window.
        			if (pluginVersionInfo.mStartTime != 0 && pluginVersionInfo.mEndTime != 0) {
        				if ((curTime < pluginVersionInfo.mStartTime) || (curTime > pluginVersionInfo.mEndTime)) {
        					// 如果不在时间范围内，那么无法加载
        					continue;
        				}
        			}
        			
        			// The success event fires only if loadApk returns without throwing. Any
        			// exception skips to the next entry with no log.
        			if (mSecurityChecker.verifyApk(new File(pluginVersionInfo.mFilePath))) {
        				
        				//插件加载事件
        				CpEvent.trigWithJsonKeyValuePair("active_weipintuan_load_plugin", "pluginID", ""+pluginVersionInfo.mID);
        				
        				Log.i("loadPlugin", "VersionManager loadPlugin verifyApk suc ");
        				
        	        	AlleRelManager.getInstance(AlleRel.mHostContext).loadApk(pluginVersionInfo.mFilePath);
        	        	
        	        	//插件加载成功事件
        				CpEvent.trigWithJsonKeyValuePair("active_weipintuan_load_plugin_success", "pluginID", ""+pluginVersionInfo.mID);
        	        	
        			} else {
        				Log.i("loadPlugin", "VersionManager loadPlugin verifyApk fail ");
        			}
        		} catch (Exception e) {
        		}
    		}
    	}
    }
    
    /**
     * Runs the same version, time window and verification checks as the release branch of
     * loadPlugin, but for one entry, returning instead of continuing. A null argument throws at
     * the log line, which sits outside the try.
     */
    public void loadSinglePlugin(PluginVersionInfo pluginVersionInfo) {
    	
    		Log.i("loadPlugin", "VersionManager loadPlugin loadSinglePlugin pluginVersionInfo " + pluginVersionInfo.mID);
    		
    			try {
        			// 如果该插件的允许的最小宿主版本大于当前的宿主版本，那么无法加载
        			if (pluginVersionInfo.mMinHostVersion > AlleRel.mAppVersionCode) {
        				return;
        			}
        			
        			long curTime = System.currentTimeMillis();
        			if (pluginVersionInfo.mStartTime != 0 && pluginVersionInfo.mEndTime != 0) {
        				if ((curTime < pluginVersionInfo.mStartTime) || (curTime > pluginVersionInfo.mEndTime)) {
        					// 如果不在时间范围内，那么无法加载
        					return;
        				}
        			}
        			
        			// If loadApk throws, the first event has been sent but the success event has
        			// not, and the exception is swallowed.
        			if (mSecurityChecker.verifyApk(new File(pluginVersionInfo.mFilePath))) {
        				
        				//插件加载事件
        				CpEvent.trigWithJsonKeyValuePair("active_weipintuan_load_plugin", "pluginID", ""+pluginVersionInfo.mID);
        				
        				Log.i("loadPlugin", "VersionManager loadPlugin verifyApk suc ");
        				
        	        	AlleRelManager.getInstance(AlleRel.mHostContext).loadApk(pluginVersionInfo.mFilePath);
        	        	
        	        	//插件加载成功事件
        				CpEvent.trigWithJsonKeyValuePair("active_weipintuan_load_plugin_success", "pluginID", ""+pluginVersionInfo.mID);
        	        	
        			} else {
        				Log.i("loadPlugin", "VersionManager loadPlugin verifyApk fail ");
        			}
        		} catch (Exception e) {
        		}
    		
    	
    }
    
}
