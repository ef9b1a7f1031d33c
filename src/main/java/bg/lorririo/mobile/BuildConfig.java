package bg.lorririo.mobile;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "bg.lorririo.mobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google";
  public static final int VERSION_CODE = 1122;
  public static final String VERSION_NAME = "1.12.2";
  /** The system property rest.base.url points the app at another server, such as the stand-in in stubs/. */
  public static final String REST_BASE_URL = System.getProperty("rest.base.url", "https://www.mobile-operator.example/");
  public static final String LOCALHOST_BASE_URL = "https://localhost:8112/storefront/";
  public static final String WEBSITE_BASE_URL = "https://www.mobile-operator.example/";
}
