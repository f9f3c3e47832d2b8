package xpert.stm;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "xpert.stm";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "formal";
    public static final int VERSION_CODE = 63;
    public static final String VERSION_NAME = "1.1.0.2";
    public static final String API_URL = "https://flow.training-app.example/api/";
}
