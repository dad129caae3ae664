/*
 * Checks the translation area of the training screen on a one-word level. A fetched translation is
 * shown, saved in the database and costs one free translation. A saved one shows at once at no
 * cost and can be edited, and a service error shows an error button. With no free translations
 * left, the area stays hidden until a rewarded video adds more. startApp must run first, since it
 * sets mLevels and mDb and startTraining builds its intent from mLevels.
 */
package privetix.derdiedas.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.reward.StandInRewardedVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import privetix.derdiedas.DerDieDasApp;
import privetix.derdiedas.GameType;
import privetix.derdiedas.R;
import privetix.derdiedas.Robo;
import privetix.derdiedas.data.DatabaseHelper;
import privetix.derdiedas.data.Level;
import privetix.derdiedas.data.PreferenciesHelper;

@RunWith(RobolectricTestRunner.class)
public class TranslationsTest {

    private LevelsActivity mLevels;
    private DatabaseHelper mDb;

    private void startApp() {
        mLevels = Robo.startApp();
        mDb = new DatabaseHelper(mLevels);
    }

    /** a training of the first level of one word: Jahr */
    private TrainingActivity startTraining() {
        return Robo.startTraining(new Intent(mLevels, TrainingActivity.class)
                .putExtra("level", new Level(0, 1, false, 0))
                .putExtra("game_type", GameType.MOST_FREQUENT.ordinal())).get();
    }

    /**
     * The remaining count is read from the translation manager held by the application.
     */
    private static int freeTranslations(TrainingActivity activity) {
        return ((DerDieDasApp) activity.getApplication()).getTranslationManager().getFreeTranslations();
    }

    private static void waitForTranslation(final TrainingActivity activity) {
        final View progress = activity.findViewById(R.id.translationProgress);
        // The progress view is visible while a fetch runs, so any other state means the fetch has
        // ended, with a result or an error.
        Robo.idleUntil(() -> progress.getVisibility() != View.VISIBLE);
    }

    @Test
    public void translationOfTheWordShowsIsKeptAndCostsAFreeOne() {
        startApp();
        TrainingActivity activity = startTraining();
        assertEquals("Jahr", Robo.text(activity, R.id.word));
        waitForTranslation(activity);
        assertEquals("year", Robo.text(activity, R.id.translationText));
        assertEquals("year", mDb.getTranslation("Jahr"));
        // The resource default minus one, since this single fetch used one.
        assertEquals(activity.getResources().getInteger(R.integer.free_translations_default) - 1,
                freeTranslations(activity));
    }

    @Test
    public void editedTranslationReplacesTheKeptOne() {
        startApp();
        // Saved before the screen opens, so no fetch is needed for this word.
        mDb.insertTranslation("Jahr", "year");
        TrainingActivity activity = startTraining();
        // a kept translation shows at once and costs nothing
        assertEquals("year", Robo.text(activity, R.id.translationText));
        // Recorded here so the edit can be shown to leave the count unchanged.
        int free = freeTranslations(activity);

        activity.findViewById(R.id.btnEditTranslation).performClick();
        MaterialDialog edit = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The new text is typed into the dialog's input and confirmed with the positive button; it
        // replaces both the shown text and the saved row.
        edit.getInputEditText().setText("the year");
        edit.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("the year", Robo.text(activity, R.id.translationText));
        assertEquals("the year", mDb.getTranslation("Jahr"));
        assertEquals(free, freeTranslations(activity));
    }

    @Test
    public void serviceErrorShowsTheErrorButton() {
        startApp();
        // the service answers no Czech
        PreferenceManager.getDefaultSharedPreferences(mLevels).edit().putString("pref_gtranslate_lang_to", "cs").commit();
        TrainingActivity activity = startTraining();
        waitForTranslation(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnNetworkError).getVisibility());
        // The text stays empty and no row is saved, so a failed fetch leaves nothing behind.
        assertEquals("", Robo.text(activity, R.id.translationText));
        assertNull(mDb.getTranslation("Jahr"));

        activity.findViewById(R.id.btnNetworkError).performClick();
        // Clicking the error button explains the failure with a toast.
        assertEquals(activity.getString(R.string.translation_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noFreeTranslationHidesTheAreaUntilAVideoRewardsMore() {
        startApp();
        // Set to zero before the game starts, so the area is hidden and nothing is fetched or
        // saved.
        new PreferenciesHelper(mLevels).setFreeTranslationsRemaining(0);
        TrainingActivity activity = startTraining();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.translationContainer).getVisibility());
        assertNull(mDb.getTranslation("Jahr"));

        activity.findViewById(R.id.btnShowTranslations).performClick();
        MaterialDialog more = (MaterialDialog) ShadowDialog.getLatestDialog();
        more.getCustomView().findViewById(R.id.btnShowVideoAd).performClick();
        // Idling the main looper lets the reward arrive, which shows the area and starts the
        // fetch; starting from zero, the count ends at the reward amount minus the one this fetch
        // used.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.translationContainer).getVisibility());
        waitForTranslation(activity);
        assertEquals("year", Robo.text(activity, R.id.translationText));
        assertEquals(StandInRewardedVideoAd.REWARD_AMOUNT - 1, freeTranslations(activity));
    }
}
