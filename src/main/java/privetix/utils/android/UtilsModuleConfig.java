/*
 * Sets up the utility module's logging and development flag in one call.
 */
package privetix.utils.android;

import privetix.utils.android.net.NetworkDataProvider;
import privetix.utils.android.otherApps.OtherAppsProvider;

/**
 * Android utils module configuration settings.
 */
public class UtilsModuleConfig {

    /**
     * true - during development, false - final build.
     */
    public static boolean DEV_MODE = false;

    private static Logger logger = null;

    /**
     * Until this runs, DEV_MODE stays false and the logger is null; the logger is created first so
     * that the start message can be logged before the flag and the two provider loggers are set.
     */
    public static void init(boolean devMode) {
        logger = new Logger(UtilsModuleConfig.class, devMode);
        logger.i("initializing");

        DEV_MODE = devMode;

        NetworkDataProvider.initLogger(devMode);
        OtherAppsProvider.initLogger(devMode);

        logger.i("initialized");
    }
}
