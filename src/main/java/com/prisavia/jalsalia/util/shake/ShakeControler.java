/*
 * Abstract owner of a shake detector: subclasses supply onShaked, and the detector is created only
 * on the first reactionByUrl(true), so until then destory and switchState do nothing. After
 * destory, the same detector is kept and refuses to register again.
 */
package com.prisavia.jalsalia.util.shake;

import android.content.Context;

/* 
 * 控制类，管理摇动监听
 */
public abstract class ShakeControler {

	private ShakerIntegrate shaker;
	private Context context;

	public ShakeControler(Context context) {
		this.context = context;
	}

	public abstract void onShaked();

	public void destory() {
		if (shaker != null) {
			shaker.destory();
		}
	}

	public void switchState(boolean fore) {
		if (shaker != null) {
			shaker.switchForeBack(fore);
		}
	}

	/**
	 * 根据活动页面的url来判断
	 */
	public void reactionByUrl(boolean isShakerUrl) {

		if (isShakerUrl) {
			if (shaker == null) {
				shaker = new ShakerIntegrate(context, this);
			}
			shaker.register();
		} else {
			if (shaker != null) {
				shaker.unRegister();
			}
		}

	}

}
