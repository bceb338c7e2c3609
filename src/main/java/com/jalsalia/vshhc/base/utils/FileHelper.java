/*
 * Deletes files and creates new ones, first under external storage and then under the app's
 * internal files directory. removeDir and deleteAll delete only the direct children of a
 * directory: the directory itself is kept, and non-empty subdirectories stay because File.delete
 * fails on them.
 */
package com.jalsalia.vshhc.base.utils;

import android.os.Environment;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.manager.CameraManager;

import java.io.File;
import java.io.IOException;

public class FileHelper {
	public FileHelper() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	public static boolean removeFile(File f) {
		if (f != null) {
			return f.delete();
		}
		return false;
	}

	public static void removeDir(File dir) {
		try {
			// A null dir throws here, and the catch swallows the error, as it does any other
			// failure during deletion.
			if (dir.isDirectory()) {
				File[] files = dir.listFiles();
				if (files != null) {
					for (File f : files) {
						if (f.exists())
							removeFile(f);
					}
				}
			}
		} catch (Throwable e) {
		}
	}
    
	public static void deleteAll(File f){			
		removeDir(f);
	}
	
	/**
	 * 判断sd卡是否挂载
	 * @return
	 */
	public static boolean isSDCardAvaiable() {
		String status = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(status);
	}
	
	/**
	 * 获取sd卡目录
	 * @return
	 */
	public static String getSdCardDir(){
		File sdDir = Environment.getExternalStorageDirectory();
		return sdDir.getPath();
	}
	
	/**
	 * 创建文件
	 * @param path
	 * @throws IOException
	 */
	public static File createSDFile(String path) throws IOException {
		// Resolves path under external storage, or as given after the ACTION_OPEN_DOCUMENT fallback picker.
		File file = new File(getSdCardDir() + "//" + path);
		if (!CameraManager.getInstance().isDefaultPicker()) {
			file = new File(path);
		}

		// A file that doesn't exist yet is created and returned. If it already exists, a file at
		// the same relative path under the internal files directory is tried instead, and the
		// original file is returned only when both already exist. A failing createNewFile throws
		// IOException to the caller.
		if (!file.exists()) {
			file.createNewFile();
			return file;
		}
		File innerFile = new File(FlowerApplication.getAppContext().getFilesDir().getPath() + "//" + path);
		if (!innerFile.exists()) {
			innerFile.createNewFile();
			return innerFile;
		}
		return file;
	}
}
