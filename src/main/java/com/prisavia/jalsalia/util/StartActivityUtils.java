/*
 * Decides whether a currently active start-page ad image is on external storage, and prunes image
 * files along the way. It parses the ad list saved in preferences and sorts each entry by its
 * activate and expire times into active, not yet started or expired. Files of expired entries are
 * deleted. It then scans the image directory, keeps active and pending images, deletes every other
 * file, and returns true when at least one active image is on disk.
 */
package com.prisavia.jalsalia.util;

import android.content.Context;
import android.os.Environment;

import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Config;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.util.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StartActivityUtils {
	public static boolean showActivityViewPager(Context context) {
		boolean result = false;
		List<String> imgList = new ArrayList<String>();
		List<String> imgListNotStart = new ArrayList<String>();
		
		// The parts are joined with no separator added here. If the directory is missing, the
		// method returns false without reading preferences.
		File imageDirector = new File(Environment.getExternalStorageDirectory().getPath() + Config.imagesPath+Config.activityImagesPath);
		if (imageDirector.exists()) {
			String adsAll = null;
			adsAll = PreferencesUtils.getActivityAdInfo(context);
			if(!Utils.isNull(adsAll)){
				try {
					// 筛选出时间合理的图片
					List<AdvertiResult> list = JsonUtils.parseJson2List(
							adsAll, AdvertiResult.class);
					if (list != null) {
						if (list.size() > 0) {
							for (AdvertiResult aar : list) {
								// An entry is classified only when its filename contains a slash
								// or is empty; the text after the last slash is the name matched
								// against files on disk.
								if (aar.getFilename().contains("/") || (aar.getFilename().length() <= (aar.getFilename().lastIndexOf("/")+1))) {
									if (DateHelper.isBeforeNow(aar
											.getActivate_time())
											&& DateHelper.isAfterNow(aar
													.getExpire_time())) {
										imgList.add(aar.getFilename()
												.substring(aar.getFilename().lastIndexOf("/") + 1));
									} else {
										if (DateHelper.isAfterNow(aar
												.getActivate_time())) {
											imgListNotStart.add(aar
													.getFilename().substring(
															aar.getFilename()
																	.lastIndexOf("/") + 1));
										} else {
											// Expired entry: its file is deleted under
											// BaseApplication.ACTIVITY_AD_IMAGES_PATH.
											File img = new File(BaseApplication.ACTIVITY_AD_IMAGES_PATH,
													aar.getFilename().substring(
															aar.getFilename().lastIndexOf("/") + 1));
											if (img.exists()) {
												img.delete();
											}
										}
									}
								}
							}
						}

						// When both lists are empty, the directory is left untouched and the
						// result stays false.
						if (imgList.size() > 0 || imgListNotStart.size()>0) {
							File[] files = imageDirector.listFiles();
							if (files != null && files.length > 0) {
								boolean isExsit = false;
								for (File f : files) {
									isExsit = imgList.contains(f.getName());


									if(isExsit){
										result = true; // 执行到这里面则代表必须包含了activity启动页图片
									}else{
										// Files in neither list are deleted, while images whose
										// activate time is still ahead are kept.
										if(imgListNotStart.size()>0 && imgListNotStart.contains(f.getName())){
											// 执行到这里代表需要保留待生效时保存的图片
										}else{
											f.delete();
										}
									}

								}
							}
						}
					}
				} catch (Exception e) {
					// A parse or file failure is only logged; the result keeps the value it had
					// reached, which is false unless an active file was already found.
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
