/*
 * Names of the custom request headers that HeaderInterceptor attaches, kept as string constants
 * sharing one prefix.
 */
package app.network;

import org.jetbrains.annotations.NotNull;

public final class HeaderNames {
    /**
     * HTTP header names are case-insensitive, so the server matches these whatever capitalisation
     * is used here.
     */
    @NotNull
    public static final String ACCESS_TOKEN = "X-Briletia-Access-Token";

    @NotNull
    public static final String CHANNEL = "X-Briletia-Channel";

    @NotNull
    public static final String ANDROID_ID = "X-Briletia-Android-Id";

    @NotNull
    public static final String OAID = "X-Briletia-Oaid";

    @NotNull
    public static final String CITY_ID = "X-Briletia-City-Id";

    @NotNull
    public static final String APP_NAME = "X-Briletia-App-Name";

    @NotNull
    public static final String APP_PACKAGE = "X-Briletia-App-Package";

    @NotNull
    public static final String APP_VERSION = "X-Briletia-App-Version";

    @NotNull
    public static final String MAC = "X-Briletia-Mac";

    @NotNull
    public static final String MODEL = "X-Briletia-Model";

    @NotNull
    public static final String BRAND = "X-Briletia-Brand";

    @NotNull
    public static final String IMSI = "X-Briletia-Imsi";

    @NotNull
    public static final String IMEI = "X-Briletia-Imei";

    @NotNull
    public static final String OS_TYPE = "X-Briletia-Os-Type";

    /**
     * A separate header from OS_TYPE; HeaderInterceptor sends the same "android" value under both.
     */
    @NotNull
    public static final String OS_TYPE_REAL = "X-Briletia-Os-Type-Real";

    @NotNull
    public static final String OS_VERSION = "X-Briletia-Os-Version";

    @NotNull
    public static final String DEVICE_WIDTH = "X-Briletia-Device-Width";

    @NotNull
    public static final String DEVICE_HEIGHT = "X-Briletia-Device-Height";

    @NotNull
    public static final String DPI = "X-Briletia-Dpi";

    @NotNull
    public static final String DENSITY = "X-Briletia-Density";

    @NotNull
    public static final String NETWORK = "X-Briletia-Network";

    @NotNull
    public static final String CONNECTION_TYPE = "X-Briletia-Connection-Type";

    /**
     * With no cached location, HeaderInterceptor sends this and LATITUDE as empty strings.
     */
    @NotNull
    public static final String LONGITUDE = "X-Briletia-Longitude";

    @NotNull
    public static final String LATITUDE = "X-Briletia-Latitude";

    @NotNull
    public static final String PUSH_TOKEN = "X-Briletia-Push-Token";

    /**
     * The class holds no state. Every name is a compile-time constant, so Java callers inline the
     * literal, and a changed value only reaches them when they are recompiled.
     */
    @NotNull
    public static final HeaderNames INSTANCE = new HeaderNames();
}
