package com.ralvevo.jalsalia.util.bitmap.base;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 数据加载完成后调用<br />
 * 此接口定义监听数据回调接口
 */
public interface ILoadImageListener {

    /**
     * 获取下载的图片Url地址
     * 
     * @param position
     *            目标处理的position
     * @return 获取下载的图片Url地址
     */
    String getDownloadUrl(int position);

    /**
     * 处理下载的图片，Adapter通过此方法得到最终的 图，
     * 可以裁切调整
     * 
     * @param view 目标处理View,如果为Null 则返回结果为空
     * @param bmp  下载的Bitmap图片
     * @param position  目标处理的position
     */
    void processDownloadBmp(View view, Bitmap bmp, int position);
    
    /**
     * 处理下载的Byte图片，可以处理下载的图片的压缩、混淆等
     * 
     * @param view 目标处理View,如果为Null 则返回结果为空
     * @param datas  下载的byte数据
     * @return Bitmap如果为Null 则处理错误，状态为DOWNLOAD_ERROR
     */
    Bitmap processDownloadBytes(View view, byte[] datas);
    

    /**
     * 获取缓存View<br />
     * 此方法仅调用一次，通过生成或者重用ConvertView初始化View状态<br />
     * View状态默认为processDefaultState方法，一般为空白图，状态：DOWNLOAD_IDLE
     * 
     * @param convertView
     *            重用的View
     * @param position 目标处理的position
     * @return 初始化的View
     */
    View getCacheDefaultView(View convertView, int position);

    /**
     * 默认状态为空,Adapter默认不处理，View可自行定义
     * 
     * @param convertView
     *            重用的View
     * @param position 目标处理的position
     */
    void processDefaultState(View convertView, int position);

    /**
     * Url为空白的状态,Adapter默认不处理，View可自行定义<br />
     * 注释： 建议作为ViewHolder的方式提供图片地址
     * 
     * @param convertView
     *            View Object
     * @param position 目标处理的position
     */
    void processEmptyState(View convertView, int position);

    /**
     * 出错状态<br />
     * 注释：加载出错的状态，一般是图片错误图, 建议作为ViewHolder的方式提供图片资源
     * 
     * @param convertView
     *            View Object
     * @param position 目标处理的position
     */
    void processErrorState(View convertView, int position);
}
