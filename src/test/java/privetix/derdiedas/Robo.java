package privetix.derdiedas;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.concurrent.Callable;

import privetix.derdiedas.act.LevelsActivity;
import privetix.utils.android.otherApps.OtherAppsProvider;
import stubs.OtherAppsServer;
import stubs.TranslationServer;

/**
 * Test helpers: the app started as its launcher starts it, with its server settings pointed at the
 * stand-ins of stubs/; waits for the app's background work (AsyncTasks on real threads, their results
 * on the main looper).
 */
public class Robo {

    private static TranslationServer sTranslationServer;
    private static OtherAppsServer sOtherAppsServer;

    /** starts LevelsActivity and waits until it has filled the database */
    public static LevelsActivity startApp() {
        try {
            if (sTranslationServer == null) {
                sTranslationServer = new TranslationServer();
                sOtherAppsServer = new OtherAppsServer();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        LevelsActivity activity = Robolectric.buildActivity(LevelsActivity.class).setup().visible().get();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(TranslationManager.KEY_SERVICE_URL, sTranslationServer.getUrl())
                .putString(OtherAppsProvider.KEY_SERVER_URL, sOtherAppsServer.getUrl())
                .commit();
        final View overlay = activity.findViewById(R.id.initializationPhase);
        idleUntil(() -> !overlay.isShown());
        return activity;
    }

    public static void idleUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    /** lays the view out so that a list binds its first rows */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    public static View row(RecyclerView list, int position) {
        layout(list);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
