/*
 * Sets up the utility module, the analytics tracker and the one TranslationManager when the
 * process starts, and shuts that manager down in onTerminate.
 */
package privetix.derdiedas;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import privetix.utils.android.Logger;
import privetix.utils.android.UtilsModuleConfig;

public class DerDieDasApp extends Application {

    private static final Logger sLogger = new Logger(DerDieDasApp.class, false);

    private static final String ANALYTICS_TRACKING_ID = "UA-00000000-0";

    /**
     * Static so code without a Context can reach it through getTracker; it stays null until
     * onCreate has run.
     */
    private static Tracker sTracker;

    private TranslationManager mTranslationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sLogger.i("onCreate");
        UtilsModuleConfig.init(false);

        sTracker = GoogleAnalytics.getInstance(this).newTracker(ANALYTICS_TRACKING_ID);
        mTranslationManager = new TranslationManager(this);
    }

    @Override
    public void onTerminate() {
        // Shut down before the superclass call, while the manager's EventBus registration and
        // connections are still live.
        mTranslationManager.shutDown();
        super.onTerminate();
    }

    public static Tracker getTracker() {
        return sTracker;
    }

    public TranslationManager getTranslationManager() {
        return mTranslationManager;
    }
}
