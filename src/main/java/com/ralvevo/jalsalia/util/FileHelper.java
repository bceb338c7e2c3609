/*
 * Static helpers for files on external storage and in the app's private files directory. They
 * delete files, read and write bytes, save bitmaps, and parse or format names and sizes.
 * Path-based overloads resolve names under the images folder through getSDCardFile, or open
 * private streams through the Context. They then hand off to openFile(InputStream) or
 * saveFile(InputStream, OutputStream), which move the bytes and close the streams. No state is
 * kept between calls apart from constants.
 */
package com.ralvevo.jalsalia.util;

import com.jalsalia.sdk.util.MyLog;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.log.LogCat;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.prisavia.jalsalia.common.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileHelper {
	/**
	 * Subfolder of external storage that getSDCardFile and isExists(String) resolve names against.
	 */
	private static final String LOCAL_DUCUMENT_NAME = "jalsalia/images";
	
	public static final class SUFFIX{
		public static final String JPG = ".jpg";
		public static final String PNG = ".png";
	}
	
	/**
	 * 删除文件或者文件夹
	 * @param file 要删除的文件操作对象
	 * @return
	 */
	public static boolean deleteFile(File file) {
		boolean tag = false;
		if( file != null ) {
			if ( file.isFile() ) {
				return file.delete();
			}else{
				// Directories are emptied depth-first; the first child that cannot be removed
				// stops the walk with false, leaving later children in place.
				File[] files = file.listFiles();
				if ( files != null && files.length != 0) {
					for (File child : files ) {
						if ( !deleteFile(child) ) {
							return tag;
						}
					}
				}
				file.delete();
				tag = true;
			}
		}
		return tag;
	}
	
	
	/**
	 * 获取文件格式
	 * @param fileName
	 * @return
	 */
	public static String getFileFormat(String fileName) {
		if ( StringHelper.isBlank(fileName) ) {
			return "";
		}
		// With no dot, lastIndexOf gives -1 and the whole name is returned; "a.b.png" gives "png".
		int passBy = fileName.lastIndexOf('.');
		return fileName.substring(passBy+1);
	}
	
	/**
	 * 获取文件名称
	 * @param fileName
	 * @return
	 */
	public static String getFileName(String fileName) {
		if ( StringHelper.isBlank(fileName) ) {
			return "";
		}
		// Returns the text after the last separator, or the whole string when there is none.
		return fileName.substring(fileName.lastIndexOf(File.separator)+1);
	}
	
	public static File getSDCardFile(String filename){
		File file = null;
		String ducumentPath = new File(Environment.getExternalStorageDirectory(),LOCAL_DUCUMENT_NAME).getPath() + "/" + filename;
		file = new File(ducumentPath);
		// The File is built first but replaced by null when U.isSDCardAvaiable() is false, so
		// callers must check for null.
		if(!U.isSDCardAvaiable())
				file = null;
		return file;
	}
	
	/**
	 * 图片清理
	 */
	public static void removeImags(){
		File file = new File(Environment.getExternalStorageDirectory(), Config.imagesPath);
		deleteAll(file);
	}
	
	/**
	 * 方法:将图片文件   转为二进制数组<br>
	 * @param bm　需要转为二进制文件的文件
	 * @return byte[], bm 为 null 时返回 null
	 */
	public static byte [] resBitmap(Bitmap bm) {
		ByteArrayOutputStream baos = null;
		if(bm != null) {
			baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		}
	    return baos == null ? null : baos.toByteArray();
	}
	
	/**
	 * 获取系统 应用存储目录下的文件　
	 * @param mContext
	 * @param filename
	 * @return
	 */
	public static File getDataFile(Context mContext,String filename){
		// Scans the app's private files directory for an exact name match and returns null when
		// none is found.
		File file = new File(mContext.getFilesDir().getPath());
		if(file.isDirectory()){
			File[] files = file.listFiles();
			for(File f : files){
				if(f.getName().equals(filename))
					return f;
			}
		}
		return null;
	}
	
	/**
	 * sdcard中是否存在文件
	 * @param filename
	 * @return
	 */
	public static boolean isExists(String filename){
		boolean flag = false;
		File file = null;
		if(U.isSDCardAvaiable()){
			String ducumentPath = new File(Environment.getExternalStorageDirectory(),LOCAL_DUCUMENT_NAME).getPath() + "/" + filename;
			file = new File(ducumentPath);
			// Counts as present only when it is a regular file with non-zero length.
			if(file.exists() && !file.isDirectory() && file.length() != 0)
				flag = true;
		}
		return flag;
	}
	
	/**
	 * 将图片以JPEG格式保存到指定目录, 文件名取自url
	 * @param bm
	 * @param url
	 * @param savefilePath
	 */
	public static void saveFile(Bitmap bm, String url,String savefilePath) { 
	        try { 
	        	// The name is the text after the last '/' of the url, so different urls ending in
	        	// the same name write to the same file.
	        	String filename = getDownfileName(url);  

	        	//文件路径 
	        	File file = new File(savefilePath,filename);  
	        	// createNewFile does nothing if the file exists; the output stream then truncates
	        	// it, so an older image is replaced.
	        	file.createNewFile();
	        	    
	        	FileOutputStream outStream = new FileOutputStream(file);  
	        	try {
	        	bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);  
	        	outStream.flush();  
	        	} finally {
	        	outStream.close();  
	        	}
	        	LogCat.i(FileHelper.class.getName(), file.getName()); 
	        } catch (Exception e) {
	        	// Failures are logged and not rethrown, so callers cannot tell whether the file
	        	// was written.
	        	LogCat.e(FileHelper.class.getName(), e.getMessage());  
	        }   
    } 
	
	public static void saveWelcomeImg(Bitmap bm, String fileName,String savefilePath) { 
		try { 
        	//文件路径 
        	File file = new File(savefilePath,fileName);  
        	file.createNewFile();
        	    
        	FileOutputStream outStream = new FileOutputStream(file);  
        	bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);  
        	outStream.flush();  
        	outStream.close();  
        	LogCat.i(FileHelper.class.getName(), file.getName()); 
        } catch (Exception e) {
        	LogCat.e(FileHelper.class.getName(), e.getMessage());  
        }   
    } 
	
	public static boolean isExists(File file){
		return file != null && file.exists() && !file.isDirectory() && file.length() != 0L;
	}
	
	public static String getDownfileName(String imagUrl){
		String filename = imagUrl.substring(imagUrl.lastIndexOf('/') + 1, imagUrl.length()); 
		return filename;  
	}
	
	public static boolean saveFile(InputStream is,OutputStream os) throws IOException{
		// Both streams are closed here (U.openStream closes is), so callers must not reuse them.
		try {
			os.write(U.openStream(is));
		} finally {
			os.close();
		}
		return true;
	}
	
	public static byte[] openFile(InputStream is) throws IOException{
		// The buffer is sized from available() and filled with a single read; the stream is then
		// closed.
		int size = is.available();
		byte[] buffer = new byte[size];
		is.read(buffer);
		is.close();
		return buffer;
	}
	
	public static byte[] openFile(Context context,String filename) throws IOException{
		FileInputStream is = context.openFileInput(filename);
		return openFile(is);
	}
	
	public static boolean saveFile(Context context,String filename,InputStream is) throws IOException{
		// MODE_PRIVATE replaces any existing file of that name in app-private storage.
		FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
		return saveFile(is,fos);
	}
	
    public static File getApkFilePath(Context context){
    	File file = null;
    	try{
    		file = new File("/data/data/"+context.getPackageName());
    	}catch (Exception e) {
		}
    	return file;
    }
    
    public static long getFileSize(String fileName) {
		File file = new File(fileName);
		long ret = 0;
		if (file != null && file.exists()) {
			ret = file.length(); 
		}
		return ret;
	}
    
    public static String getFileFormatSize(long size) {
		// Zero or negative sizes return "0" with no unit.
		if (size <= 0) {
			return "0";
		}
		String str = "";
		DecimalFormat df = new DecimalFormat("##.##");
		// Sizes below 1024 KB print as K and larger ones as M, with at most two decimals: 1536
		// gives "1.5K" and 2621440 gives "2.5M".
		float f = (float) size / 1024.0f;
		if (f >= 1024.0f) {
			f = f / 1024.0f;
			str = df.format(f);
			str += "M";
		} else {
			str = df.format(f);
			str += "K";
		}
		return str;
	}
    
    public static String getFileKB(long size) {
    	DecimalFormat df = new DecimalFormat("##.##"); 
		float f = (float) size / 1024.0f;
		String str = String.valueOf(df.format(f));
		str += "K";
		return str;
	}
    
    public static double getFileKBSize(long size) {
    	// The result equals size / 1024 as a double; the string round trip keeps the same value.
    	double f = (double) size / 1024.0;
		String str = String.valueOf(f);
		return Double.valueOf(str);
	}
    
	public static byte[] openFile(String filename) throws IOException{ 
		// Throws IOException instead of reading when getSDCardFile returns null.
		File file = getSDCardFile(filename);
		if (file == null) {
			throw new IOException("SD card unavailable");
		}
		FileInputStream is = new FileInputStream(file);
		return openFile(is);
	}
	
	public static boolean saveFile(String filename,InputStream is) throws IOException {
		File file = getSDCardFile(filename);
		FileOutputStream os = new FileOutputStream(file);
		return saveFile(is,os);
	}
	
	/**
	 * 删除文件
	 * @param file
	 * @return
	 */
	public static boolean removeFile(File file){
		boolean flag = false;
		if(file != null){
			MyLog.debug(FileHelper.class, "delete for:" + file.getAbsoluteFile());
			// File.delete removes a directory only when it is empty, so this returns false for a
			// folder that still holds entries.
			flag = file.delete();
		}
		return flag;
	}
	/**
	 * 删除sdcard目录下符合过滤条件的文件夹中的文件
	 * @param directory 目录名称
	 * @param filter 过滤条件
	 */
	public static void removeFiles(String directory,final FileFilter filter){
		File folder = getSDCardFile(directory);
		if(folder != null){
			// Only direct entries of the folder that pass the filter are visited. Each matched
			// directory is emptied of its direct entries, and a matched plain file is left as is
			// because removeDir skips non-directories.
			File[] files = folder.listFiles(filter);
			if(files != null && files.length != 0){
				for(File file : files){
					removeDir(file);
				}
			}
		}
	}
	
	/**
	 * 删除文件夹内的所有文件
	 * @param dir
	 */
	public static void removeDir(File dir){
		try {
			// Only direct children are removed, so nested folders that still hold files stay. Any
			// exception or error stops the loop without reaching the caller.
			if(dir.isDirectory()){
				File[] files = dir.listFiles();
				for(File f : files){
					if(f.exists()){
						FileHelper.removeFile(f);
					}
				}
			}
		} catch (Exception e) {
		} catch (Error er){
			
		}
	}
	
	/**
	 * 删除文件夹内的所有文件
	 * @param folder
	 */
	public static void deleteAll(File folder){
		// The folder itself is kept; only its direct entries are deleted.
		removeDir(folder);
	}
	
	/**
	 * 获取文件后缀
	 * @param filename
	 * @return
	 */
	public static String getSuffix(String filename){
		try{
			int beginIndex = filename.lastIndexOf(".");
			// The dot is kept: "a.png" gives ".png" (length 4, accepted) and "a.jpeg" gives
			// ".jpeg" (length 5, rejected as ""). With no dot, substring(-1) throws and "" is
			// returned, as for a null name.
			String suffix = filename.substring(beginIndex).trim();
			int length = suffix.length();
			if(length > 0 && length < 5){
				return suffix;
			}
			return "";
		}catch(Exception e){
			return "";
		}
		
	}
	
	
}
