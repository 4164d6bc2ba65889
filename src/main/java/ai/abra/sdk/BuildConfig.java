package ai.abra.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ai.abra.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String ABRA_SDK_VERSION = "1.6.1";
  public static final String API_HOST = "api.sdk-host.example";
}
