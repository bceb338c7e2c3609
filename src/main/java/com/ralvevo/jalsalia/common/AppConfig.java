package com.ralvevo.jalsalia.common;

/**
 * 应用配置: where the start-up adverts' images are cached.
 */
public class AppConfig {

	public static final String IMAGE_CACHE_DIR = "/purchase/adverts";
}
