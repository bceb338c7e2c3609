package com.ralvevo.jalsalia.trinea.service;

import java.io.Serializable;

/**
 * 自定義用來儲存圖片的檔名。
 * 
 */
public interface FileNameRule extends Serializable {
	/**
	 * 用給定的物件決定儲存圖片檔案的名字。
	 * 
	 * @param object 用來決定圖片名字的物件。
	 */
	public String getFileName(Object object);
}
