/*
 * Two static checks joined with OR. The build-tag check runs first, and the file checks run only
 * when it finds nothing.
 */
package in.obvitra.cc2bank.util;

import android.os.Build;

import java.io.File;

/**
 * A device counts as rooted when its build is signed with test keys or an su binary is found
 * in one of the usual system paths.
 */
public class RootChecker {

    /**
     * The presence of any entry counts. The last entry is an app package file rather than an su
     * binary.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su",
            "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su", "/system/app/Superuser.apk"};

    public static boolean isDeviceRooted() {
        return checkBuildTags() || checkSuPaths();
    }

    private static boolean checkBuildTags() {
        String buildTags = Build.TAGS;
        // Build.TAGS may be null, and that case counts as not rooted for this check.
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean checkSuPaths() {
        for (String path : SU_PATHS) {
            // Returns at the first path that exists, so the later paths are not checked.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
