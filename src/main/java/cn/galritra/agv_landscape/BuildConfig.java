package cn.galritra.agv_landscape;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "cn.galritra.agv_landscape";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "agv_common";
  public static final int VERSION_CODE = 808206;
  public static final String VERSION_NAME = "0.8.8-alpha.6+29cabd23";
  public static final Boolean adminAndOperator = true;
  public static final Boolean handleCommonException = BuildConfig.adminAndOperator;
  public static final Boolean is_agv_common = false;
  public static final Boolean is_agv_nologo = BuildConfig.is_agv_common;
}
