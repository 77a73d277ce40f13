/*
 * Build-time constants for a release build of one product flavor, with debugging off, giving the
 * application id, version code and version name.
 */
package app.config;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "cn.briletia.gumpert.blacklord";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "blacklord";
    public static final int VERSION_CODE = 219;
    public static final String VERSION_NAME = "2.1.9";
}
