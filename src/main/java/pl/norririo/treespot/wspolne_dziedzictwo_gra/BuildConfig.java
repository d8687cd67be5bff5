package pl.norririo.treespot.wspolne_dziedzictwo_gra;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "pl.norririo.treespot.wspolne_dziedzictwo_gra";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.2";
  public static final String API_URL = "https://game-api.example/";
}
