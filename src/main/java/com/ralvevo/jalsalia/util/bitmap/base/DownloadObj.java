/*
 * Mutable bean for one image download: list position, file name, address, state and the downloaded
 * bitmap. The setters check nothing, and state is a plain int whose values are chosen by callers.
 */
package com.ralvevo.jalsalia.util.bitmap.base;

import android.graphics.Bitmap;

/**
 * 一个图片下载任务: 列表位置, 文件名, 地址, 状态, 下载得到的图片
 */
public class DownloadObj {

    private int downIndex;
    private String fileName;
    private String fileUrl;
    /**
     * 0 until setState is called.
     */
    private int state;
    /**
     * Null until a bitmap is set; holding it keeps the bitmap in memory as long as this object
     * lives.
     */
    private Bitmap downBitmap;

    public int getDownIndex() {
        return downIndex;
    }

    public void setDownIndex(int downIndex) {
        this.downIndex = downIndex;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Bitmap getDownBitmap() {
        return downBitmap;
    }

    public void setDownBitmap(Bitmap downBitmap) {
        this.downBitmap = downBitmap;
    }
}
