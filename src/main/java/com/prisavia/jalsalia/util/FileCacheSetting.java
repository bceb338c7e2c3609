/*
 * Creates the app's cache directories for images, sounds and data through one lazily created
 * instance. init() checks whether external storage is mounted. If it is, the three directories are
 * made under the external storage root. If not, the image and sound directories are made under the
 * device data directory plus the package's download folder, and the external data directory is
 * still attempted. Each directory is created with mkdirs only when it does not already exist, and
 * the mkdirs result is not checked.
 */
package com.prisavia.jalsalia.util;

import android.os.Environment;

import com.prisavia.jalsalia.common.BaseApplication;

import java.io.File;

/**
 * 缓存路径设置
 * 
 */

public class FileCacheSetting {
	/**
	 * Built on the first getInstance call and reused after that. The path constants are evaluated
	 * when the class loads, so BaseApplication.getInstance() must already return the application
	 * at that point.
	 */
	private static FileCacheSetting mFileCacheSetting;
	// 内存卡路径
	private static final File EXTERNALSTORAGEDIRECTORY = Environment.getExternalStorageDirectory();
	// 手机路径
	private static final File DATADIRECTORY = Environment.getDataDirectory();
	// 存放数据,临时下载
	private static final String BASE_DATA_DIR = "/data/"+BaseApplication.getInstance().getPackageName()+"/download";
	// 内存卡-图片根路径
	private static final String SDCARD_PIC_PATH = "/jalsalia/product/images";
	// 内存卡-声音根路径
    private static final String SDCARD_SOUND_DIR = "/jalsalia/product/sounds";
    // 内存卡-数据根路径
    private static final String SDCARD_DATA_DIR = "/jalsalia/product/datas";
	// 手机-图片根路径
	private static final String DATA_PIC_PATH = BASE_DATA_DIR + "/images";
	// 手机-音频根路径
	private static final String DATA_SOUND_DIR = BASE_DATA_DIR + "/sounds";
	
	public final static FileCacheSetting getInstance() {
		if (null != mFileCacheSetting) {
			return mFileCacheSetting;
		}
		mFileCacheSetting = new FileCacheSetting();
		return mFileCacheSetting;
	}

	/**
	 * 初始化
	 */
	public void init() {
		createDir();
	}

	/**
	 * 创建目录
	 */
	private void createDir() {
		// Only the MEDIA_MOUNTED state selects external storage, so a read-only mounted card takes
		// the data-directory branch.
		if (isExistSDCard()) {
			createSDCardPicDir();
			createSDCardSoundDir();
			createSDCardDataDir();
		} else {
			createDataPicDir();
			createDataSoundDir();
			createSDCardDataDir();
		}
	}

	/**
	 * 以下为内存卡路径-创建目录
	 */
	private void createSDCardPicDir() {
		// The File's path text is joined with the relative string, which gives the external root
		// followed by /jalsalia/product/images.
		File file = new File(EXTERNALSTORAGEDIRECTORY + SDCARD_PIC_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
	private void createSDCardSoundDir() {
		File file = new File(EXTERNALSTORAGEDIRECTORY + SDCARD_SOUND_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
	private void createSDCardDataDir() {
		File file = new File(EXTERNALSTORAGEDIRECTORY + SDCARD_DATA_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
	/**
	 * 以下为手机路径 -创建目录
	 */
	private void createDataPicDir() {
		File file = new File(DATADIRECTORY + DATA_PIC_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
	private void createDataSoundDir() {
		File file = new File(DATADIRECTORY + DATA_SOUND_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
	/**
	 * 判断内存卡是否存在
	 */
	public boolean isExistSDCard() {
		return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
	}
}
