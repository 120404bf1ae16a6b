package com.in.inventics.nutrydriver;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.in.inventics.nutrydriver";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 150010000;
  public static final String VERSION_NAME = "1.0.0.debug";

  public static final String END_POINT = "http://driver-backend.example/api/driver/";
  public static final String DIRECTION_API_KEY_1 = "YOUR_DIRECTION_API_KEY_PART_1";
  public static final String DIRECTION_API_KEY_2 = "YOUR_DIRECTION_API_KEY_PART_2";
  public static final String FILES_AUTHORITY = "com.in.inventics.nutrydriver.filesAuthority";
  public static final String API_KEY = "YOUR_API_KEY";
  public static final String STAGING_END_POINT ="http://driver-backend.example/api/driver/";


}
