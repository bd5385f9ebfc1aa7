package com.nordania.carrepair;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dataenlighten.frey";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int TIMEOUT_MS = 20000;
  public static final String VERSION_NAME = "2.0.0";
  public static final boolean CRASH_REPORT_ENABLED = false;
  public static final boolean PUSH_ENABLED = false;
  public static final int VERSION_CODE = 3;
  public static final int MIN_SUPPORTED_VERSION = 1;
}
