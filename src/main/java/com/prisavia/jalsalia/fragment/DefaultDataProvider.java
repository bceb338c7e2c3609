/*
 * Supplies the default top channel menu by parsing the top_menus.json asset into an AppMenuResult
 * and caching its top_menus list in a static field. The asset is read again only while nothing has
 * been cached, and every caller shares the cached list.
 */
package com.prisavia.jalsalia.fragment;

import com.prisavia.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.AppMenuResult;
import com.jalsalia.sdk.middleware.model.ChannelBarModel;
import com.jalsalia.sdk.util.JsonUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;

/**
 * TopTab默认数据提供。
 */
public class DefaultDataProvider {
	private static List<ChannelBarModel> top_menus;

	public static List<ChannelBarModel> getDefTopMenus() {
		if (top_menus == null) {
			InputStream ins = null;
			BufferedReader reader = null;
			try {
				/**
				 * 读取assets中的默认数据
				 */
				ins = BaseApplication.getInstance().getAssets().open("top_menus.json");
				reader = new BufferedReader(new InputStreamReader(ins, "utf-8"), 128);
				StringBuilder sb = new StringBuilder(512);
				String buf = null;
				// Lines are joined without separators, which the JSON parse tolerates because line
				// breaks in JSON are only whitespace.
				while ((buf = reader.readLine()) != null) {
					sb.append(buf);
				}
				/**
				 * 将json解析转换为需要的数据
				 */
				AppMenuResult result = JsonUtils.parseJson2Obj(sb.toString(), AppMenuResult.class);
				top_menus = result.top_menus;
				
			} catch (Exception e) {
				// Any failure, including a null parse result, returns an empty immutable list
				// without caching anything, so the next call tries the asset again.
				return Collections.emptyList();
			} finally {
				try {
					/**
					 * 关闭打开的资源
					 */
					if (reader != null) {
						reader.close();
					}
					if (ins != null) {
						ins.close();
					}
				} catch (Exception e) {
				}
			}
		}
		return top_menus;
	}
}
