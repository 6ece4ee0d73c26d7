package com.garbelix.operations.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  // Field from default config.
  public static final int SDK_VERSION_CODE = 205;

  // Field from default config.
  public static final int BUILD_ID = 205;

  // Field from default config.
  public static final String LIBRARY_PACKAGE_NAME = "com.garbelix.operations.sdk";

  // Field from default config.
  public static final String SDK_VERSION_NAME = "v1.27.0";

  // Field from build type: release
  public static final boolean DEBUG = false;

  // Field from build type: release
  public static final String BUILD_TYPE = "release";
}
