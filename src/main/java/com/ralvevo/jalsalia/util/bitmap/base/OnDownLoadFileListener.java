package com.ralvevo.jalsalia.util.bitmap.base;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 在线文件数据处理
 */
public interface OnDownLoadFileListener {

    /**
     * Processing with your download data 如果改变了原有的状态修改
     * 
     * @param result Download Datas
     *            result[0]:Message Type,result[1]:Download Obj
     */
    void onProcessDownload(Object... result);
    
    /**
     * process download bitmap
     * @param view Download View
     * @param bmp Download Bitmap
     * @param position Download item
     */

    void processDownloadBmp( View view, Bitmap bmp, int position);
    
    /**
     * process download bytes
     * @param downloadObj  DownObj
     * @param datas  Download Byte Datas
     * @return boolean download Process Result
     */

    boolean onProcessBytes(DownloadObj downloadObj, byte[] datas);

}
