/*
 * Front for the sale cache: every call passes straight through to one ICacheAware, which is a
 * FileCache unless setCache replaces it. Entries written before a replacement stay in the old
 * store and cannot be seen through the new one.
 */
package com.jalsalia.vshhc.sale.virtualSaleCp;

import android.content.Context;

public class VirtualSaleMemory {

	private ICacheAware mCache;

	public VirtualSaleMemory(final Context context) {
		mCache = getDefaultCache(context);
	}

	/**
	 * 添加对象到缓存中
	 */
	public void putCp(final String saleId, final CacheModel cp) {
		mCache.putCp(saleId, cp);
	}

	/**
	 * 从缓存中获取对象
	 */
	public CacheModel getCp(final String saleId) {
		return mCache.getCp(saleId);
	}

	public String getString(final String key) {
		return mCache.getString(key);
	}

	public void putString(final String key, final String value) {
		mCache.putString(key, value);
	}

	/**
	 * 判断缓存中是否有这个key值
	 */
	public boolean contains(final String key) {
		return mCache.contains(key);
	}

	/**
	 * 删除缓存中key值的数据
	 */
	public String remove(final String key) {
		return mCache.remove(key);
	}

	/**
	 * 清除所有缓存中的数据
	 */
	public void clear() {
		mCache.clear();
	}

	/**
	 * 缓存中数据的数量
	 */
	public int size() {
		return mCache.size();
	}

	/**
	 * 设置cache类型
	 */
	public void setCache(final ICacheAware cache) {
		// Must not be null, since every method calls the cache directly.
		mCache = cache;
	}

	/**
	 * 获取默认的cache
	 */
	private ICacheAware getDefaultCache(final Context context) {
		return new FileCache(context);
	}

}
