/*
 * Runs whole training games: each test starts a level with the MOST_FREQUENT game type through the
 * Robo helpers, answers words right or wrong, then reads the result dialog, the counters, the
 * stored stars and the preferences. startTraining also opens a DatabaseHelper on the levels
 * activity into mDb so the assertions can read what the game stored, so it must run before any use
 * of mDb. A Level with top 25 gives a game of 20 words and one with top 4 a game of 4, and the
 * result dialog appears once that many answers are given.
 */
package privetix.derdiedas.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Locale;

import privetix.derdiedas.GameType;
import privetix.derdiedas.R;
import privetix.derdiedas.Robo;
import privetix.derdiedas.data.DatabaseHelper;
import privetix.derdiedas.data.Level;
import privetix.derdiedas.data.PreferenciesHelper;
import privetix.derdiedas.model.Word;

@RunWith(RobolectricTestRunner.class)
public class TrainingActivityTest {

    /**
     * Set by startTraining, so it is null until a game has been started.
     */
    private DatabaseHelper mDb;

    /**
     * Starts the app first so the levels activity exists to serve as the context for the intent
     * and the helper.
     */
    private ActivityController<TrainingActivity> startTraining(Level level) {
        return startTraining(Robo.startApp(), level);
    }

    private ActivityController<TrainingActivity> startTraining(LevelsActivity levels, Level level) {
        mDb = new DatabaseHelper(levels);
        // The level travels as a serializable extra and the game type as the enum's ordinal, so
        // reordering GameType would change which game this starts.
        return Robo.startTraining(new Intent(levels, TrainingActivity.class)
                .putExtra("level", level)
                .putExtra("game_type", GameType.MOST_FREQUENT.ordinal()));
    }

    @Test
    public void wholeGameStoresAnswersAndStarsAndUnlocksNextLevel() {
        TrainingActivity activity = startTraining(new Level(0, 25, false, 0)).get();
        // Cleared first so that the assertion at the end shows the finished game set it again.
        new PreferenciesHelper(activity).setNeedToRecomputeMistaken(false);
        assertEquals("1", Robo.text(activity, R.id.counterCount));
        assertEquals("20", Robo.text(activity, R.id.counterTotal));
        assertEquals(View.GONE, activity.findViewById(R.id.article).getVisibility());

        // The first word is read before answering, since after an answer the screen shows the next
        // word.
        String firstWrong = Robo.currentWord(activity).getWord();
        // Two wrong answers, then eighteen right from the loop (i from 2 to 19): 18 of 20 is 90%,
        // shown as two filled stars and the third empty.
        Robo.answer(activity, false);
        Robo.answer(activity, false);
        for (int i = 2; i < 20; i++) {
            Robo.answer(activity, true);
        }

        MaterialDialog result = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("18/20 (90%)", result.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, result.getCustomView().findViewById(R.id.star2filled).getVisibility());
        assertEquals(View.VISIBLE, result.getCustomView().findViewById(R.id.star3empty).getVisibility());
        // The first word was answered once, wrongly, so its wrong counter is 1.
        assertEquals(1, (int) mDb.getWordAnswers(firstWrong).getWrongCounter());
        // A finished game with stars stores them on the level, unlocks level 1, makes it the
        // active level and flags the mistaken words for recomputing.
        assertEquals(2, mDb.getLevel(0).getStars());
        assertFalse(mDb.getLevel(1).isLocked());
        assertEquals(1, new PreferenciesHelper(activity).getActiveLevelId());
        assertTrue(new PreferenciesHelper(activity).isNeedToRecomputeMistaken());

        // The positive button goes on to the next level: the bar title changes and the counter
        // restarts at 1.
        result.getActionButton(DialogAction.POSITIVE).performClick();
        Robo.waitForWords(activity);
        assertEquals("Top 50", activity.getSupportActionBar().getTitle().toString());
        assertEquals("1", Robo.text(activity, R.id.counterCount));
    }

    @Test
    public void starsFollowTheRatioAndNoStarKeepsTheNextLevelLocked() {
        // a level of 4 words: 3 right is the ratio of one star exactly
        TrainingActivity activity = startTraining(new Level(0, 4, false, 0)).get();
        assertEquals("4", Robo.text(activity, R.id.counterTotal));
        // One wrong, then three right; the dialog title shows the count and the percentage, here
        // 3/4 (75%).
        Robo.answer(activity, false);
        Robo.answer(activity, true);
        Robo.answer(activity, true);
        Robo.answer(activity, true);
        MaterialDialog result = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("3/4 (75%)", result.getTitleView().getText().toString());
        assertEquals(1, mDb.getLevel(0).getStars());
        assertFalse(mDb.getLevel(1).isLocked());

        // The negative button replays the same level; ShadowDialog.reset() clears the latest
        // dialog so the next read can only return the new result.
        result.getActionButton(DialogAction.NEGATIVE).performClick();
        ShadowDialog.reset();
        Robo.waitForWords(activity);
        assertEquals("1", Robo.text(activity, R.id.counterCount));
        // Two of four right is 50%, below one star: the first star shows empty and the description
        // says the result is too low.
        Robo.answer(activity, false);
        Robo.answer(activity, false);
        Robo.answer(activity, true);
        Robo.answer(activity, true);
        result = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, result.getCustomView().findViewById(R.id.star1empty).getVisibility());
        assertEquals(activity.getString(R.string.result_too_low),
                ((TextView) result.getCustomView().findViewById(R.id.description)).getText().toString());
        // the better result stays
        assertEquals(1, mDb.getLevel(0).getStars());
    }

    @Test
    public void aWorseReplayKeepsTheBetterStars() {
        TrainingActivity activity = startTraining(new Level(0, 4, false, 0)).get();
        // All four right gives three stars.
        for (int i = 0; i < 4; i++) {
            Robo.answer(activity, true);
        }
        assertEquals(3, mDb.getLevel(0).getStars());

        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        ShadowDialog.reset();
        Robo.waitForWords(activity);
        // The replay scores 3/4, one star by the test above, yet three stay stored, so only a
        // better result replaces the stars.
        Robo.answer(activity, false);
        for (int i = 1; i < 4; i++) {
            Robo.answer(activity, true);
        }
        assertEquals("3/4 (75%)", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        assertEquals(3, mDb.getLevel(0).getStars());
    }

    @Test
    public void aLevelCountsOnlyTheWordsTheDatabaseHolds() {
        LevelsActivity levels = Robo.startApp();
        // words 5 to 199 are gone: top 25 and top 125 hold five words each
        new DatabaseHelper(levels).getWritableDatabase().delete("words", "id>=? AND id<?", new String[]{"5", "200"});
        // The total counts the words present, not the level's top: 5 here instead of the usual 20.
        assertEquals("5", Robo.text(startTraining(levels, new Level(0, 25, false, 0)).get(), R.id.counterTotal));

        // The second game runs on the same levels activity, so it sees the same trimmed table;
        // five right answers end it at 5/5.
        TrainingActivity activity = startTraining(levels, new Level(4, 125, false, 0)).get();
        assertEquals("5", Robo.text(activity, R.id.counterTotal));
        for (int i = 0; i < 5; i++) {
            Robo.answer(activity, true);
        }
        assertEquals("5/5 (100%)", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
    }

    @Test
    public void recreationKeepsTheGameAndBrowsingFollowsTheAnsweredWords() {
        // Two answers are given so that the game sits on its third word when the activity is
        // rebuilt.
        ActivityController<TrainingActivity> controller = startTraining(new Level(0, 25, false, 0));
        TrainingActivity activity = controller.get();
        String first = Robo.text(activity, R.id.word);
        Robo.answer(activity, false);
        String second = Robo.text(activity, R.id.word);
        Robo.answer(activity, true);
        String third = Robo.text(activity, R.id.word);

        // recreate() destroys and rebuilds the activity, so the new instance must be taken from
        // the controller again and its words awaited; counter 3 and the same word show the
        // position survived.
        controller.recreate();
        activity = controller.get();
        Robo.waitForWords(activity);
        assertEquals("3", Robo.text(activity, R.id.counterCount));
        assertEquals(third, Robo.text(activity, R.id.word));

        // Each click is followed by advancing the main looper's clock by a second, so posted and
        // delayed work runs before the next step.
        activity.findViewById(R.id.btnPrevious).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btnPrevious).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", Robo.text(activity, R.id.counterCount));
        assertEquals(first, Robo.text(activity, R.id.word));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.article).getVisibility());
        // answered: the article buttons do nothing
        activity.findViewById(R.id.btnDer).performClick();
        activity.findViewById(R.id.btnDie).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first word's two counters still add up to the single answer given before the
        // rebuild.
        assertEquals(1, mDb.getWordAnswers(first).getWrongCounter() + mDb.getWordAnswers(first).getCorrectCounter());

        // Next moves forward through the answered words, landing on the second one.
        activity.findViewById(R.id.btnNext).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", Robo.text(activity, R.id.counterCount));
        assertEquals(second, Robo.text(activity, R.id.word));
    }

    @Test
    public void buttonsSwitchSoundAndSpeechSpeakAndOpenTheWordScreens() {
        // German is registered with the shadow speech engine before the screen starts and creates
        // its engine.
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMAN);
        TrainingActivity activity = startTraining(new Level(0, 25, false, 0)).get();
        PreferenciesHelper pref = new PreferenciesHelper(activity);
        // Ads are not disabled here, so the banner starts loading when the screen opens.
        assertTrue(((AdView) activity.findViewById(R.id.adView)).isLoading());

        // Sound starts enabled, with only the off button shown; each click flips its preference
        // and swaps which button of the pair is visible.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnAudioOn).getVisibility());
        activity.findViewById(R.id.btnAudioOff).performClick();
        assertFalse(pref.getSoundEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnAudioOn).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnAudioOff).getVisibility());
        activity.findViewById(R.id.btnTtsAutoOn).performClick();
        assertTrue(pref.getTtsAuto());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnTtsAutoOff).getVisibility());

        // the speech engine gets ready
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test calls the init listener with SUCCESS by hand, and only after that is the speak
        // button visible.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnTts).getVisibility());
        Word word = Robo.currentWord(activity);
        activity.findViewById(R.id.btnTts).performClick();
        // The speak button says the bare word.
        assertEquals(word.getWord(), shadowOf(tts).getLastSpokenText());
        // automatic speech says the answered word with its article, then the game goes on
        Robo.answer(activity, true);
        // The automatic speech joins the article and the word with one space, and the counter
        // moves to 2.
        assertEquals(word.getArticle() + " " + word.getWord(), shadowOf(tts).getLastSpokenText());
        assertEquals("2", Robo.text(activity, R.id.counterCount));

        // The word is read after the game moved on, so both screens must receive the word now
        // shown, under the "word" extra.
        String current = Robo.text(activity, R.id.word);
        activity.findViewById(R.id.btnWiktionary).performClick();
        Intent wiktionary = shadowOf(activity).getNextStartedActivity();
        assertEquals(WiktionaryActivity.class.getName(), wiktionary.getComponent().getClassName());
        assertEquals(current, wiktionary.getStringExtra("word"));
        activity.findViewById(R.id.btnTranslate).performClick();
        Intent translate = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoogleTranslateActivity.class.getName(), translate.getComponent().getClassName());
        assertEquals(current, translate.getStringExtra("word"));
    }

    @Test
    public void noAdIsRequestedWithAdsDisabled() {
        // The preference is written before training starts, so the banner reads it when the screen
        // is created: no load is requested and the view is gone.
        LevelsActivity levels = Robo.startApp();
        new PreferenciesHelper(levels).setAdsDisabled(true);
        AdView banner = (AdView) startTraining(levels, new Level(0, 25, false, 0)).get().findViewById(R.id.adView);
        assertFalse(banner.isLoading());
        assertEquals(View.GONE, banner.getVisibility());
    }
}
