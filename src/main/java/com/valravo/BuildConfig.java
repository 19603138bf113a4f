package com.valravo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.eelseth.sanitas";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 913;
  public static final String VERSION_NAME = "7.1.4";
  public static final boolean IS_HERMES_ENABLED = true;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = true;
}
