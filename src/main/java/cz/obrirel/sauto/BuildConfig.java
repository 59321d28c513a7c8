package cz.obrirel.sauto;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean WEB_ANALYTIKA_FAKE = false;
    public static final String APPLICATION_ID = "cz.obrirel.sauto";
    public static final String BUILD_TYPE = "release";
    public static final String FLURRY_KEY = "YOUR_FLURRY_KEY";
    public static final boolean CRASHLYTICS_ENABLED = true;
    public static final String VERSION_NAME = "1.6.0";
    public static final int VERSION_CODE = 1060001;
    public static final cz.obrirel.stats.wastatsclient.Host WEB_ANALYTIKA_HOST = new cz.obrirel.stats.wastatsclient.Host.Prod();
}
