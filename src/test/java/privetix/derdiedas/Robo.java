package privetix.derdiedas;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import privetix.derdiedas.act.LevelsActivity;
import privetix.derdiedas.act.TrainingActivity;
import privetix.derdiedas.data.DatabaseHelper;
import privetix.derdiedas.model.Word;
import privetix.utils.android.otherApps.OtherAppsProvider;
import stubs.OtherAppsServer;
import stubs.TranslationServer;

/**
 * Test helpers: the app started as its launcher starts it, with its server settings pointed at the
 * stand-ins of stubs/; waits for the app's background work (AsyncTasks on real threads, their results
 * on the main looper).
 */
public class Robo {

    /**
     * Static, so later calls reuse the servers started first instead of opening new ports.
     */
    private static TranslationServer sTranslationServer;
    private static OtherAppsServer sOtherAppsServer;

    /** starts LevelsActivity and waits until it has filled the database */
    public static LevelsActivity startApp() {
        try {
            // Both servers are created together, so checking one of them is enough.
            if (sTranslationServer == null) {
                sTranslationServer = new TranslationServer();
                sOtherAppsServer = new OtherAppsServer();
            }
        } catch (IOException e) {
            // Wraps the checked exception so callers need no throws clause. A server that cannot
            // start fails the calling test.
            throw new AssertionError(e);
        }
        LevelsActivity activity = Robolectric.buildActivity(LevelsActivity.class).setup().visible().get();
        // The URLs are written only after setup, so anything read during setup still sees the
        // earlier values. commit, unlike apply, writes before it returns.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(TranslationManager.KEY_SERVICE_URL, sTranslationServer.getUrl())
                .putString(OtherAppsProvider.KEY_SERVER_URL, sOtherAppsServer.getUrl())
                .commit();
        final View overlay = activity.findViewById(R.id.initializationPhase);
        // The overlay hides once the database is filled.
        idleUntil(() -> !overlay.isShown());
        return activity;
    }

    /** starts a training as the level lists start it, and waits for its words */
    public static ActivityController<TrainingActivity> startTraining(Intent intent) {
        ActivityController<TrainingActivity> controller =
                Robolectric.buildActivity(TrainingActivity.class, intent).setup().visible();
        waitForWords(controller.get());
        // Clears the help dialog of the first open, so getLatestDialog afterwards sees only
        // dialogs of the game.
        ShadowDialog.reset(); // the help of the first open
        return controller;
    }

    public static void waitForWords(TrainingActivity activity) {
        final View progress = activity.findViewById(R.id.progressLayout);
        // Any visibility other than VISIBLE counts as loaded, whether INVISIBLE or GONE.
        idleUntil(() -> progress.getVisibility() != View.VISIBLE);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static Word currentWord(TrainingActivity activity) {
        return new DatabaseHelper(activity).getWord(text(activity, R.id.word));
    }

    /** answers the current word, rightly or not, and waits for the next word or the result */
    public static void answer(final TrainingActivity activity, boolean right) {
        final String counter = text(activity, R.id.counterCount);
        Word.Article article = currentWord(activity).getArticle();
        if (!right) {
            // A wrong answer is DIE when the right one is DER, and DER otherwise. DAS is never
            // given as a wrong answer.
            article = article == Word.Article.DER ? Word.Article.DIE : Word.Article.DER;
        }
        int button = article == Word.Article.DER ? R.id.btnDer : article == Word.Article.DIE ? R.id.btnDie : R.id.btnDas;
        activity.findViewById(button).performClick();
        // Done when the counter changes (the next word) or a dialog appears (the result after the
        // last word). idleFor also runs delayed messages, such as a pause before the next word.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !counter.equals(text(activity, R.id.counterCount)) || ShadowDialog.getLatestDialog() != null;
        });
    }

    public static void idleUntil(Callable<Boolean> condition) {
        try {
            // Up to 2000 rounds with a 10 ms sleep each, about 20 s before the wait fails. The
            // sleep gives AsyncTasks on real threads time to post their results to the main
            // looper.
            for (int i = 0; i < 2000; i++) {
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
        // A fixed 480 by 1600 pixels gives a list room to bind several rows. Rows beyond it stay
        // unbound, and findViewByPosition returns null for them.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    public static View row(RecyclerView list, int position) {
        layout(list);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
