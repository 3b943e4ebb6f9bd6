package com.tendcloud.wd;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tendcloud.wd";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.tendcloud.wd";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "2.1.7_fix2";
}
