package vin.sans.appli.surfacecalculator.free;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "vin.sans.appli.surfacecalculator.free";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "5.8.5";
  public static final int VERSION_CODE = 45;
}
