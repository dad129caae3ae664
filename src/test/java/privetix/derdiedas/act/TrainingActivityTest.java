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
import org.robolectric.Robolectric;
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

    private DatabaseHelper mDb;

    private ActivityController<TrainingActivity> startTraining(Level level) {
        return startTraining(Robo.startApp(), level);
    }

    private ActivityController<TrainingActivity> startTraining(LevelsActivity levels, Level level) {
        mDb = new DatabaseHelper(levels);
        Intent intent = new Intent(levels, TrainingActivity.class)
                .putExtra("level", level)
                .putExtra("game_type", GameType.MOST_FREQUENT.ordinal());
        ActivityController<TrainingActivity> controller =
                Robolectric.buildActivity(TrainingActivity.class, intent).setup().visible();
        final View progress = controller.get().findViewById(R.id.progressLayout);
        Robo.idleUntil(() -> progress.getVisibility() != View.VISIBLE);
        ShadowDialog.reset(); // the help of the first open
        return controller;
    }

    private static String text(TrainingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Word currentWord(TrainingActivity activity) {
        return mDb.getWord(text(activity, R.id.word));
    }

    private static int button(Word.Article article) {
        return article == Word.Article.DER ? R.id.btnDer : article == Word.Article.DIE ? R.id.btnDie : R.id.btnDas;
    }

    private static Word.Article wrong(Word.Article article) {
        return article == Word.Article.DER ? Word.Article.DIE : Word.Article.DER;
    }

    private void answer(final TrainingActivity activity, boolean right) {
        final String counter = text(activity, R.id.counterCount);
        Word word = currentWord(activity);
        activity.findViewById(button(right ? word.getArticle() : wrong(word.getArticle()))).performClick();
        Robo.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !counter.equals(text(activity, R.id.counterCount)) || ShadowDialog.getLatestDialog() != null;
        });
    }

    @Test
    public void wholeGameStoresAnswersAndStarsAndUnlocksNextLevel() {
        TrainingActivity activity = startTraining(new Level(0, 25, false, 0)).get();
        new PreferenciesHelper(activity).setNeedToRecomputeMistaken(false);
        assertEquals("1", text(activity, R.id.counterCount));
        assertEquals("20", text(activity, R.id.counterTotal));
        assertEquals(View.GONE, activity.findViewById(R.id.article).getVisibility());

        String firstWrong = currentWord(activity).getWord();
        answer(activity, false);
        answer(activity, false);
        for (int i = 2; i < 20; i++) {
            answer(activity, true);
        }

        MaterialDialog result = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("18/20 (90%)", result.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, result.getCustomView().findViewById(R.id.star2filled).getVisibility());
        assertEquals(View.VISIBLE, result.getCustomView().findViewById(R.id.star3empty).getVisibility());
        assertEquals(1, (int) mDb.getWordAnswers(firstWrong).getWrongCounter());
        assertEquals(2, mDb.getLevel(0).getStars());
        assertFalse(mDb.getLevel(1).isLocked());
        assertEquals(1, new PreferenciesHelper(activity).getActiveLevelId());
        assertTrue(new PreferenciesHelper(activity).isNeedToRecomputeMistaken());

        result.getActionButton(DialogAction.POSITIVE).performClick();
        final View progress = activity.findViewById(R.id.progressLayout);
        Robo.idleUntil(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals("Top 50", activity.getSupportActionBar().getTitle().toString());
        assertEquals("1", text(activity, R.id.counterCount));
    }

    @Test
    public void starsFollowTheRatioAndNoStarKeepsTheNextLevelLocked() {
        // a level of 4 words: 3 right is the ratio of one star exactly
        TrainingActivity activity = startTraining(new Level(0, 4, false, 0)).get();
        assertEquals("4", text(activity, R.id.counterTotal));
        answer(activity, false);
        answer(activity, true);
        answer(activity, true);
        answer(activity, true);
        MaterialDialog result = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("3/4 (75%)", result.getTitleView().getText().toString());
        assertEquals(1, mDb.getLevel(0).getStars());
        assertFalse(mDb.getLevel(1).isLocked());

        result.getActionButton(DialogAction.NEGATIVE).performClick();
        ShadowDialog.reset();
        final View progress = activity.findViewById(R.id.progressLayout);
        Robo.idleUntil(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals("1", text(activity, R.id.counterCount));
        answer(activity, false);
        answer(activity, false);
        answer(activity, true);
        answer(activity, true);
        result = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, result.getCustomView().findViewById(R.id.star1empty).getVisibility());
        assertEquals(activity.getString(R.string.result_too_low),
                ((TextView) result.getCustomView().findViewById(R.id.description)).getText().toString());
        // the better result stays
        assertEquals(1, mDb.getLevel(0).getStars());
    }

    @Test
    public void recreationKeepsTheGameAndBrowsingFollowsTheAnsweredWords() {
        ActivityController<TrainingActivity> controller = startTraining(new Level(0, 25, false, 0));
        TrainingActivity activity = controller.get();
        String first = text(activity, R.id.word);
        answer(activity, false);
        String second = text(activity, R.id.word);
        answer(activity, true);
        String third = text(activity, R.id.word);

        controller.recreate();
        activity = controller.get();
        final View progress = activity.findViewById(R.id.progressLayout);
        Robo.idleUntil(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals("3", text(activity, R.id.counterCount));
        assertEquals(third, text(activity, R.id.word));

        activity.findViewById(R.id.btnPrevious).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btnPrevious).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", text(activity, R.id.counterCount));
        assertEquals(first, text(activity, R.id.word));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.article).getVisibility());
        // answered: the article buttons do nothing
        activity.findViewById(R.id.btnDer).performClick();
        activity.findViewById(R.id.btnDie).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, mDb.getWordAnswers(first).getWrongCounter() + mDb.getWordAnswers(first).getCorrectCounter());

        activity.findViewById(R.id.btnNext).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", text(activity, R.id.counterCount));
        assertEquals(second, text(activity, R.id.word));
    }

    @Test
    public void buttonsSwitchSoundAndSpeechSpeakAndOpenTheWordScreens() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMAN);
        TrainingActivity activity = startTraining(new Level(0, 25, false, 0)).get();
        PreferenciesHelper pref = new PreferenciesHelper(activity);
        assertTrue(((AdView) activity.findViewById(R.id.adView)).isLoading());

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
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnTts).getVisibility());
        Word word = currentWord(activity);
        activity.findViewById(R.id.btnTts).performClick();
        assertEquals(word.getWord(), shadowOf(tts).getLastSpokenText());
        // automatic speech says the answered word with its article, then the game goes on
        answer(activity, true);
        assertEquals(word.getArticle() + " " + word.getWord(), shadowOf(tts).getLastSpokenText());
        assertEquals("2", text(activity, R.id.counterCount));

        String current = text(activity, R.id.word);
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
        LevelsActivity levels = Robo.startApp();
        new PreferenciesHelper(levels).setAdsDisabled(true);
        AdView banner = (AdView) startTraining(levels, new Level(0, 25, false, 0)).get().findViewById(R.id.adView);
        assertFalse(banner.isLoading());
        assertEquals(View.GONE, banner.getVisibility());
    }
}
