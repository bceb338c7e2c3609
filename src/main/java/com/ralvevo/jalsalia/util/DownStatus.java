/*
 * Shared download constants: string keys for the download URL and size, and int status codes. The
 * three HTTP error codes equal the status numbers they name, so a response code compares directly.
 */
package com.ralvevo.jalsalia.util;

public class DownStatus {

	public static final String KEY_DOWN_URL = "downloadUrl";
    
    public static final String KEY_DOWN_SIZE = "downloadsize";

	public static final int DOWN_ING = 11111;// 下载中

	public static final int DOWN_ERROR = 3333;// 下载出错

	public static final int DOWN_SUCCEED = 2222;// 下载完成

	public static final int APK_INSTALL = 444;// apk安装

	public static final int DOWN_ERROR_404 = 404;// http 404错误

	public static final int DOWN_ERROR_400 = 400;// http 400错误

	public static final int DOWN_ERROR_500 = 500;// http 500错误

}
