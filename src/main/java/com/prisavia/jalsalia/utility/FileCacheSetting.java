/*
 * Creates the app's cache folders for images, sounds and data, choosing external storage when it
 * is mounted and the internal data directory otherwise. One shared instance comes from
 * getInstance, and init runs the directory creation. Each path string starts with a slash and is
 * appended to the string form of a storage root File.
 */
package com.prisavia.jalsalia.utility;

import android.os.Environment;

import com.prisavia.jalsalia.ZDApplication;

import java.io.File;

public class FileCacheSetting {

	private static FileCacheSetting mFileCacheSetting = null;
	/**
	 * Example: a root of /storage/emulated/0 plus SDCARD_PIC_PATH gives
	 * /storage/emulated/0/jalsalia/product/images.
	 */
	private static final File EXTERNALSTORAGEDIRECTORY = Environment.getExternalStorageDirectory();
	private static final File DATADIRECTORY = Environment.getDataDirectory();
	private static final String SDCARD_PIC_PATH = "/jalsalia/product/images";
	private static final String SDCARD_SOUND_DIR = "/jalsalia/product/sounds";
	private static final String SDCARD_DATA_DIR = "/jalsalia/product/datas";
	/**
	 * Evaluated once when the class loads, so ZDApplication's context must already be available
	 * before FileCacheSetting is first used.
	 */
	private static final String BASE_DATA_DIR =  "/data/"+ZDApplication.getAppContext().getPackageName()+"/download";
	private static final String DATA_PIC_PATH = BASE_DATA_DIR + "/images";
	private static final String DATA_SOUND_DIR = BASE_DATA_DIR + "/sounds";

	public static final FileCacheSetting getInstance(){
		if(mFileCacheSetting == null){
			mFileCacheSetting = new FileCacheSetting();
		}
		return mFileCacheSetting;
	}
	
	public void init(){
		createDir();
	}
	
	private void createDir(){
		// With external storage mounted, all three folders go there; otherwise pictures and sounds
		// go under the data directory.
		if(isExistSDCard()){
			createSDCardPicDir();
			createSDCardSoundDir();
			createSDCardDataDir();
		}else{
			createDataPicDir();
			createDataSoundDir();
			createSDCardDataDir();
		}
	}
	
	private void createSDCardPicDir(){
		File file = new File(EXTERNALSTORAGEDIRECTORY+SDCARD_PIC_PATH);
		// mkdirs also creates every missing parent, so the whole jalsalia/product chain appears on
		// first run.
		if(!file.exists()){
			file.mkdirs();
		}
	}
	
	private void createSDCardSoundDir(){
		File file = new File(EXTERNALSTORAGEDIRECTORY+SDCARD_SOUND_DIR);
		if(!file.exists()){
			file.mkdirs();
		}
	}
	
	private void createSDCardDataDir(){
		File file = new File(EXTERNALSTORAGEDIRECTORY+SDCARD_DATA_DIR);
		if(!file.exists()){
			file.mkdirs();
		}
	}
	
	private void createDataPicDir(){
		File file = new File(DATADIRECTORY+DATA_PIC_PATH);
		if(!file.exists()){
			file.mkdirs();
		}
	}
	
	private void createDataSoundDir(){
		File file = new File(DATADIRECTORY+DATA_SOUND_DIR);
		if(!file.exists()){
			file.mkdirs();
		}
	}
	
	public boolean isExistSDCard(){
		// Only MEDIA_MOUNTED counts; a read-only mount reports MEDIA_MOUNTED_READ_ONLY and takes
		// the data-directory branch.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
		    return true;
		}else
		   return false;
	}
	
}
