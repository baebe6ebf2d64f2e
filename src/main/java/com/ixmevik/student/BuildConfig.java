package com.ixmevik.student;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String APPLICATION_ID = "com.ixmevik.student";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "innerTest";
  public static final int VERSION_CODE = 10027;
  public static final String VERSION_NAME = "v2.4.7";
  public static final boolean isInnerTest = true;
}
