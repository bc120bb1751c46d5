package com.pelbedex.flexyandroid;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.pelbedex.wild";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 170024121;
  public static final String VERSION_NAME = "2.4.1";
}
