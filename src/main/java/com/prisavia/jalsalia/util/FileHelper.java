/*
 * Static helpers for file names and extensions, human-readable sizes, PNG bytes from a bitmap,
 * file existence, deleting the files directly inside a directory, and external storage state and
 * path. The data-directory constants are built from the package name when the class loads.
 */
package com.prisavia.jalsalia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.prisavia.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.util.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;

public class FileHelper {
    
	// 手机路径
	private static final File DATADIRECTORY = Environment.getDataDirectory();
	// 存放数据
	private static final String BASE_DATA_DIR = "/data/"+BaseApplication.getInstance().getPackageName()+"/download";
	// 存放数据
	private static final String DATA_DATA_DIR = BASE_DATA_DIR;
    /**
     * 根据文件的全路径获取文件的格式
     * @param fileName ,文件的全路径
     * @return 文件的格式
     */
    public static String getFileFormat(String fileName) {
        if(StringHelper.isBlank(fileName)) {
            return "";
        }
        // With no dot, lastIndexOf returns -1 and the whole name comes back. "a.tar.gz" gives
        // "gz".
        int i = fileName.lastIndexOf('.');
        return fileName.substring(i + 1);
    }
    
    /**
     * 获取文件的名字
     * @param fileNamePath,文件的全路径
     */
    public static String getFileName(String fileNamePath) {
        if(StringHelper.isBlank(fileNamePath)) {
            return "";
        }
        // With no separator, the whole string is returned. "/sdcard/x.apk" gives "x.apk".
        return fileNamePath.substring(fileNamePath.lastIndexOf(File.separator)+1);
    }
    
    /**
     * 将一个图片转换为Byte
     */
    public static byte[] resBitmap(Bitmap bm) {
        if(bm != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // A null bitmap yields an empty array rather than null, so callers always get an
            // array.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        }
        return new byte[0];
    }
    
    /**
     * 文件是否存在且非空
     */
    public static boolean isExists(File file) {
        // Directories and zero-length files count as not existing.
        return file != null ? (file.exists() && !file.isDirectory() && file.length() != 0) : false;
    }

    /**
     *  获取apk文件路径
     */
    public static File getApkFilePath(Context ctx) {
		File file=null;
    	try {
			// The path joins the data directory, "/data/<package>/download", the separator and
			// "/". The context argument plays no part in it.
			file = new File(DATADIRECTORY+DATA_DATA_DIR+File.separator+"/");
		} catch (Exception e) {
			file=null;
		}

		return file ;

    }
    
    
    /**
     * Below 1024 KB the size is shown in K, otherwise in M, with at most two decimals. Example:
     * 1536 bytes give "1.5K", and 2097152 bytes give "2M". Zero or negative input gives "0" with
     * no unit.
     */
    public static String getFileFormatSize(long bytes) {
    	String result="";
    	    if (bytes <= 0)
	    	result ="0";
	    else{
		    	DecimalFormat df = new DecimalFormat("##.##");
		      float temp = bytes/1024.0F;
		      if(temp>=1024)
		    	  result = df.format(temp/1024)+"M";
		      else
			      result = df.format(temp)+"K";
	       }
	          return result;
    }

    /**
     * Always uses K with no zero check, so 2048 gives "2K" and negative input gives a negative
     * value.
     */
    public static String getFileKB(long bytes) {
    	DecimalFormat df = new DecimalFormat("##.##");
    	float temp = bytes/1024.0F;
    	return df.format(temp)+"K";
    }

	public static boolean removeFile(File file)
	{
	    boolean flag = false;
		if(file!=null)
		{
			MyLog.debug(FileHelper.class, "delete for:"+file.getAbsoluteFile());
			// File.delete returns false when deletion fails, including for a directory that is not
			// empty.
			flag = file.delete();
		}

		return flag;
	}

	/**
	 * Removes only the entries directly inside the directory. Subdirectories that still hold files
	 * fail to delete, and the directory itself is kept. Every exception and Error is swallowed,
	 * including the one from a null argument.
	 */
	public static void removeDir(File file)
	{
		try
		{
			if(file.isDirectory())
			{
				File[] files = file.listFiles();
				if(files!=null)
				{
					for(File f:files)
					{
						if(f.exists())
						{
							removeFile(f);
						}
					}
				}

			}
		}
		catch (Exception e)
		{

		}
		catch(Error error)
		{

		}

	}
	
	/**
	 * Same shallow behavior as removeDir.
	 */
	public static void deleteAll(File file)
	{
		removeDir(file);
	}
	public static boolean isSDCardAvaiable(){
	  String status = Environment.getExternalStorageState();
	  return Environment.MEDIA_MOUNTED.equals(status);
	}

	public static String getSdCardDir()
	{

		File f=Environment.getExternalStorageDirectory();
		return f.getPath();

	}

    
}
