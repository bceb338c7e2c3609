/*
 * Keeps a text of agio gids in a file under Constants.AgioDir and tracks the last brand id in
 * shared preferences, so callers can tell when that file should be rewritten. saveFile overwrites
 * the file, readGidFile reads it back and clearFile empties it. I/O errors are printed and
 * swallowed.
 */
package com.jalsalia.vshhc.base.utils;

import android.util.Log;

import com.synerel.sdk.base.file.FileManagerUtils;
import com.jalsalia.vshhc.base.constants.Constants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class AgioFileManagerUtils {
	/**
	 * 保存agioGidsString
	 * 
	 * @param text
	 */
	public static void saveFile(String text) {
		Log.d("file_", "save: " + text);
		try {
			File file = new File(Constants.AgioDir, "agioGids.txt");
			// Nothing is written unless FileManagerUtils.createFile reports success.
			if (FileManagerUtils.createFile(file)) {
				BufferedWriter bw = null;
				// The stream opens with append set to false, so each save replaces the earlier
				// contents.
				try {
					// 将内容写到文件中
					bw = new BufferedWriter(
							new OutputStreamWriter(new FileOutputStream(file,
									false)));
					bw.write(text);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// 释放缓存
					try {
						bw.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取专场gidFile
	 * 
	 * @return
	 */
	public static String readGidFile() {
		File file = new File(Constants.AgioDir + "agioGids.txt");
		try {
			if (file.exists()) {
				BufferedReader br = null;
				StringBuilder gids = new StringBuilder();
				try {
					br = new BufferedReader(new InputStreamReader(
							new FileInputStream(file)));
					String data = "";
					// Lines are joined without separators, so line breaks in the saved text are
					// lost on read.
					while ((data = br.readLine()) != null) {
						gids.append(data);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (br != null) {
						try {
							br.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// After a read error the text gathered so far is returned.
				return gids.toString();
			}
		} catch (Exception e) {
		}
		// A missing file or an unexpected exception yields an empty string.
		return "";
	}

	/**
	 * 是否需要更新本地GidFile
	 * 
	 * @return
	 */
	public static boolean isRefreshGidFile(String newBrandId) {
		boolean needFresh = false;
		String last = SharePreferencesUtil.getString(
				"agio_brand_id", "");
		// The new id is saved at once, so a second call with the same id returns false.
		if (!last.equals(newBrandId)) {
			SharePreferencesUtil.saveString("agio_brand_id",
					newBrandId);
			needFresh = true;
		}
		return needFresh;
	}

	/**
	 * 清空专场文件
	 */
	public static void clearFile() {
		AgioFileManagerUtils.saveFile("");
	}
}
