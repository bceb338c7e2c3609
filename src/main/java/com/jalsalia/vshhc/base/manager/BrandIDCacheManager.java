/*
 * Gathers the brand ids of home-page ads whose gomethod is BRAND_LIST into a process-wide
 * singleton. parse filters the ad list and feeds addBrandId, which keeps numeric ids in a set for
 * de-duplication and in a comma-joined buffer in first-seen order. getBrandId returns that buffer,
 * falling back to the stored "brand_id_cache" preference when memory is empty. reset empties both
 * collections together.
 */
package com.jalsalia.vshhc.base.manager;

import android.text.TextUtils;

import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.HashSet;
import java.util.List;

/**
 * 管理所有首页入口图片的品牌id
 */

public class BrandIDCacheManager {
    private static final char DEFAULT_SEPERATOR = ',';
    private static BrandIDCacheManager sInstance = new BrandIDCacheManager();
    /**
     * The set and the buffer are always updated together, so the buffer lists each set entry once.
     */
    private final HashSet<String> mBrandIdSet = new HashSet<>();
    private final StringBuffer mBrandIdBuffer = new StringBuffer();

    private BrandIDCacheManager() {

    }

    public static BrandIDCacheManager getInstance() {
        return sInstance;
    }

    public void addBrandId(String brandId) {
        // Only non-empty all-digit strings are kept; "12a" or "" is dropped silently.
        if (brandId == null || brandId.length() <= 0 || !brandId.matches("\\d*")) {
            return;
        }
        // add returns false for a duplicate, so the buffer is not extended; adding "5", "7", "5"
        // gives "5,7".
        if (mBrandIdSet.add(brandId)) {
            if (mBrandIdBuffer.length() > 0) {
                mBrandIdBuffer.append(DEFAULT_SEPERATOR);
            }
            mBrandIdBuffer.append(brandId);
        }
    }

    /**
     * Joins the set in HashSet iteration order, which need not match the order ids were added.
     */
    public String appendBrandId(String seperator) {
        StringBuffer buffer = new StringBuffer();
        for (String itemId : mBrandIdSet) {
            if (buffer.length() > 0) {
                buffer.append(seperator);
                buffer.append(itemId);
            } else {
                buffer.append(itemId);
            }
        }
        return buffer.toString();
    }

    public String getBrandId() {
        return getBrandId(false);
    }

    /**
     * 获取品牌特卖的品牌ID
     *
     * @param skipCache 是否跳过SharePreferences存储
     * @return 把品牌的id用逗号分隔的字符串
     */
    public String getBrandId(boolean skipCache) {
        String source = mBrandIdBuffer.toString();
        // Falls back to joining the set, then to the saved "brand_id_cache" value unless skipCache
        // is set; with skipCache and empty memory the result is "".
        if (TextUtils.isEmpty(source)) {
            source = appendBrandId(String.valueOf(DEFAULT_SEPERATOR));
            if (TextUtils.isEmpty(source)) {
                if (!skipCache) {
                    source = SharePreferencesUtil.getString("brand_id_cache", "");
                }
            }
        }
        return source;
    }

    /**
     * 清空内存里面的数据
     */
    public void reset() {
        if (mBrandIdBuffer.length() > 0) {
            mBrandIdBuffer.delete(0, mBrandIdBuffer.length());
        }
        mBrandIdSet.clear();
    }

    public void parse(List<SalesADDataItem> sources) {
        if (sources == null || sources.size() <= 0) {
            return;
        }
        for (SalesADDataItem item : sources) {
            if (item == null) {
                continue;
            }
            // Items with no url or no gomethod cannot be brand entries and are skipped.
            if (TextUtils.isEmpty(item.url) || item.gomethod == null) {
                continue;
            }
            int goMethod = parseInt(item.gomethod);
            if (goMethod == AdDispatchManager.BRAND_LIST) {
                addBrandId(item.url);
            }
        }
    }

    /**
     * Returns -1 for empty or non-numeric input, which never equals BRAND_LIST.
     */
    static int parseInt(String o) {
        int value = -1;
        if (!TextUtils.isEmpty(o)) {
            try {
                value = Integer.parseInt(o);
            } catch (NumberFormatException e) {
            }
        }
        return value;
    }
}
