/*
 * Static helpers for update downloads: splitting paths into names and suffixes, formatting byte
 * counts as readable strings, turning a bitmap into PNG bytes, checking that a file exists, and
 * creating, writing and deleting files. The methods share no mutable state. The only shared values
 * are the download directory paths, built once when the class loads. saveStringToFile depends on
 * makeFile to remove any old file and create missing parent directories before the stream is
 * opened.
 */
package com.prisavia.jalsalia.component.update;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.common.utils.StringHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileHelper
{

    private final static File DATADIRECTORY = Environment.getDataDirectory();

    /**
     * Resolved when the class loads through BaseApplication.getAppContext(), so the application
     * context must exist before this class is first used.
     */
    private final static String BASE_DATA_DIR = "/data/" + BaseApplication.getAppContext().getPackageName() + "/download";

    private final static String DATA_DATA_DIR = BASE_DATA_DIR;

    /**
     * 获取文件后缀名，如/export/video/file/111.kdm ，获取的就是kdm
     * 
     * @param filePath
     * @return
     */
    public static String getFileFormat(String filePath)
    {

        String file = "";
        if (StringHelper.isBlank(filePath))
        {
            return file;
        }
        // With no dot, lastIndexOf returns -1 and the whole path comes back; "/a/b.c/file" yields
        // "c/file".
        int index = filePath.lastIndexOf('.');
        file = filePath.substring(index + 1);
        return file;

    }

    /**
     * 通过文件路径获取带有后缀名的文件名称 如/export/video/file/111.kdm ，获取的就是111.kdm
     * 
     * @param filePath
     * @return
     */
    public static String getFileName(String filePath)
    {
        // With no separator the whole string is returned; "/export/video/file/111.kdm" gives
        // "111.kdm".
        return StringHelper.isBlank(filePath) ? "" : filePath.substring(filePath.lastIndexOf(File.separator) + 1);
    }

    public static byte[] resBitmap(Bitmap vBitmap)
    {

        ByteArrayOutputStream baos = null;
        if (vBitmap != null)
        {
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the encoder ignores the quality value 100.
            vBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        }
        return baos == null ? null : baos.toByteArray();
    }

    public static boolean isExists(File targetFile)
    {
        if (targetFile == null)
        {
            return false;
        }

        boolean flag = targetFile.exists();
        // Only a non-empty regular file counts as present; directories and zero-length files give
        // false.
        if (flag && !targetFile.isDirectory() && targetFile.length() != 0)
        {
        }
        else
        {
            flag = false;
        }
        return flag;
    }

    public static File getApkFilePath(Context context)
    {
        File file = null;
        try
        {
            // Joins the system data directory with the package download path; the context argument
            // is not used.
            file = new File(DATADIRECTORY + DATA_DATA_DIR + File.separator + "/");
        }
        catch (Exception e)
        {

        }
        return file;
    }

    /***
     * 返回文件大小，单位k/M
     * 
     * @param size
     * @return
     */
    public static String getFileFormatSize(long size)
    {
        String value = "";
        if (size <= 0)
        {
            value = "0";
        }
        else
        {
            DecimalFormat df = new DecimalFormat("##.##");
            // The input is taken as bytes: 1536 gives "1.5K", and 3145728 gives 3072K, which is at
            // least 1024, so it becomes "3M". The "##.##" pattern keeps at most two decimals and
            // drops trailing zeros.
            float temp = size / (float) 1024;
            if (temp >= 1024)
            {
                value = df.format(temp / (float) 1024) + "M";
            }
            else
            {
                value = df.format(temp) + "K";
            }
        }
        return value;
    }

    /***
     * 返回文件大小，单位k
     * 
     * @param size
     * @return
     */
    public static String getFileKB(long size)
    {
        DecimalFormat df = new DecimalFormat("##.##");
        float temp = size / (float) 1024;
        // No guard for zero or negative values: 0 gives "0K" and 512 gives "0.5K".
        String value = df.format(temp) + "K";
        return value;
    }

    public static boolean removeFile(File file)
    {
        if (file == null)
        {
            return false;
        }
        return file.delete();
    }

    public static void removeDir(File file)
    {

        try
        {
            // Only direct children are deleted; a non-empty subdirectory stays because File.delete
            // fails on it, and the directory itself is kept.
            if (file.isDirectory())
            {
                File[] files = file.listFiles();
                if (files != null)
                {
                    for (File f : files)
                    {
                        if (f.exists())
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
        catch (Error e)
        {

        }
    }

    public static void deleteAll(File file)
    {
        // Same shallow removal as removeDir.
        removeDir(file);
    }

    public static boolean isSDCardAvaiable()
    {
        String status = Environment.getExternalStorageState();
        // True only when the state is exactly MEDIA_MOUNTED, so a read-only mount counts as
        // unavailable.
        return Environment.MEDIA_MOUNTED.equals(status);
    }

    /**
     * 取得SD卡的路径
     * 
     * @return
     */
    public static String getSdCardDir()
    {
        File sdDir = null;
        sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        return sdDir.getPath();
    }

    /**
     * 向文件中写string
     */
    public static boolean saveStringToFile(String str, String filePath)
    {
        // Null or empty text writes nothing and returns false, so any existing file is left as it
        // was.
        if (TextUtils.isEmpty(str))
        {
            return false;
        }
        boolean success = false;
        OutputStream os = null;
        try
        {
            // Clears any old file and creates missing parent directories so that opening the
            // stream does not fail on a new path.
            makeFile(filePath);
            os = new FileOutputStream(filePath);
            // Encoded as UTF-8 whatever the platform default is.
            os.write(str.getBytes("UTF-8"));
            success = true;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (os != null)
            {
                try
                {
                    os.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return success;
    }

    public static File makeFile(String filePath)
    {
        File file = new File(filePath);
        if (file.exists())
        {
            // Existing content is removed first, so createNewFile then leaves an empty file.
            file.delete();
        }

        try
        {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists())
            {
                // Creates the whole missing directory chain, not just the last level.
                parent.mkdirs();
            }
            file.createNewFile();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The File is returned even if creation failed; callers find that out when they open it.
        return file;
    }
}
