package com.jalsalia.vshhc.base.webview.jsmodel;

/**
 * Native与web交互数据类
 * 
 */
public class JsShareInfo {

	/**
	 * 分享类型
	 */
	public String type;

}
