/*
 * Holds custom permission name strings, grouped in the nested Permissions class. Each one begins
 * with the same package name as BuildInfo.APPLICATION_ID, so changing that id needs matching edits
 * here.
 */
package app.config;

public final class PushConstants {
    /**
     * Nested only for grouping; it holds nothing but string constants.
     */
    public static final class Permissions {
        public static final String TT_PANGOLIN_PERMISSION = "cn.briletia.gumpert.blacklord.openadsdk.permission.TT_PANGOLIN";
        public static final String MIPUSH_RECEIVE_PERMISSION = "cn.briletia.gumpert.blacklord.permission.MIPUSH_RECEIVE";
        public static final String PUSH_PROVIDER_PERMISSION = "cn.briletia.gumpert.blacklord.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER_PERMISSION = "cn.briletia.gumpert.blacklord.permission.PUSH_WRITE_PROVIDER";
        public static final String MESSAGE_PERMISSION = "cn.briletia.gumpert.blacklord.push.permission.MESSAGE";
        public static final String C2D_MESSAGE_PERMISSION = "cn.briletia.gumpert.blacklord.permission.C2D_MESSAGE";
        public static final String PROCESS_PUSH_MSG_PERMISSION = "cn.briletia.gumpert.blacklord.hihonor.permission.PROCESS_PUSH_MSG";
    }
}
