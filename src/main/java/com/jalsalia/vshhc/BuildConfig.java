package com.jalsalia.vshhc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.prisavia.jalsalia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao_weixiazai6";
  public static final int VERSION_CODE = 80;
  public static final String VERSION_NAME = "4.4.0";
  public static final String GIT_CODE = "74b5040";
  public static final String BRANCH_NAME = "hhc_zd_master";
}
