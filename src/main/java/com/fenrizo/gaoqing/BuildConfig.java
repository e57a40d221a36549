package com.fenrizo.gaoqing;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenrizo.gaoqing";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qq";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1";
  public static final String API_BASE_URL = "http://192.168.2.117:8088/";
  public static final String APP_CHANNEL = "test";
  public static final String APP_MARK = "15";
  public static final String MARKET_CHANNEL = "qq";
  public static final String TRACK = "ditudaohang";
}
