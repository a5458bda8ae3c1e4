package com.qualerex.cloudroomvideosdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.qualerex.cloudroomvideosdk";
  public static final String BUILD_TYPE = "release";
}
