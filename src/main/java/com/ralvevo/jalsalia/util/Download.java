package com.ralvevo.jalsalia.util;

import android.view.View;

import com.ralvevo.jalsalia.util.bitmap.URLHelper;

public class Download {
	public int state;
	public String id;
	public URLHelper url;
	public URLHelper backUrl;
	public String filename;// 正常url的本地路径
	public String backfilename;// 备用url的本地路径
	public int position;// 在listview中的位置
	public View view;// 对应的组件
	public int inSampleSize = 0;// 对应的压缩比例
	public byte[] bytes;
	
	/**
	 * 获取正常url的在线地址
	 * @return　正常url的在线地址
	 */
	public String getDownloadURL() {
		return url.getURL();
	}
	
	/**
	 * 返回备用url, state 为 2 时返回备用url的原始地址
	 * @return 返回备用url
	 */
	public String getBackDownloadURL() {
		// State 2 selects the backup URL's originalURL; every other state uses getURL(). Both
		// branches require backUrl to be set.
		if(state == 2) {
			return backUrl.originalURL;
		}else{
			return backUrl.getURL();
		}
		
	}
}
