/*
 * Follows wrong answers from a training into the mistaken tab, its word list and a training over
 * mistaken words. Trainings get the same extras the level lists use: a Level parcelable under
 * "level" and a GameType ordinal under "game_type". They are answered through Robo.answer, which
 * presses the right or a wrong article button for the word on screen. The ranking is also checked
 * from WordAnswers rows written directly and recomputed with MistakenDbUpdater, so the list order
 * can be traced from the stored counts.
 */
package privetix.derdiedas.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import privetix.derdiedas.GameType;
import privetix.derdiedas.R;
import privetix.derdiedas.Robo;
import privetix.derdiedas.data.DatabaseHelper;
import privetix.derdiedas.data.Level;
import privetix.derdiedas.data.PreferenciesHelper;
import privetix.derdiedas.data.mistakenWords.MistakenDbUpdater;
import privetix.derdiedas.model.WordAnswers;

@RunWith(RobolectricTestRunner.class)
public class MistakenWordsTest {

    /**
     * Switching the pager to page 1 brings up the mistaken tab. The wait requires a non-empty
     * adapter, so callers must have mistaken words stored first.
     */
    private static RecyclerView mistakenTab(LevelsActivity levels) {
        levels.mViewPager.setCurrentItem(1);
        final RecyclerView list = (RecyclerView) levels.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getView();
        Robo.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Joins the position and word texts with a space, giving strings such as "1. Jahr, s" for the
     * assertions below.
     */
    private static String row(RecyclerView list, int position) {
        View row = Robo.row(list, position);
        return ((TextView) row.findViewById(R.id.position)).getText() + " " + ((TextView) row.findViewById(R.id.word)).getText();
    }

    @Test
    public void wrongAnswersMakeAMistakenLevelWhoseListShowsThem() {
        LevelsActivity levels = Robo.startApp();
        TrainingActivity training = Robo.startTraining(new Intent(levels, TrainingActivity.class)
                .putExtra("level", new Level(0, 10, false, 0))
                .putExtra("game_type", GameType.MOST_FREQUENT.ordinal())).get();
        Set<String> mistaken = new HashSet<>();
        // Each of the ten words is remembered and then answered wrong, so every word of the level
        // becomes mistaken.
        for (int i = 0; i < 10; i++) {
            mistaken.add(Robo.text(training, R.id.word));
            Robo.answer(training, false);
        }

        // A freshly built levels screen reads the answers the training stored.
        LevelsActivity back = Robolectric.buildActivity(LevelsActivity.class).setup().visible().get();
        RecyclerView tab = mistakenTab(back);
        assertEquals(1, tab.getAdapter().getItemCount());
        View level = Robo.row(tab, 0);
        assertEquals("Top 10", ((TextView) level.findViewById(R.id.title)).getText().toString());

        // The level's list button starts an intent asking for the top 10.
        level.findViewById(R.id.btnList).performClick();
        Intent listIntent = shadowOf(back).getNextStartedActivity();
        assertEquals(10, listIntent.getIntExtra("top", 0));
        TopMistakenListActivity list = Robolectric.buildActivity(TopMistakenListActivity.class, listIntent).setup().get();
        RecyclerView words = (RecyclerView) list.findViewById(R.id.words);
        assertEquals(10, words.getAdapter().getItemCount());
        Set<String> listed = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            // A row's word text has the word before a comma, as in "Jahr, s", so only that part is
            // compared with the words answered wrong.
            listed.add(((TextView) Robo.row(words, i).findViewById(R.id.word)).getText().toString().split(",")[0]);
        }
        assertEquals(mistaken, listed);
        // Positions in the list are numbered from 1.
        assertTrue(row(words, 0).startsWith("1. "));
    }

    @Test
    public void mistakenListPutsTheMostMistakenFirst() {
        LevelsActivity levels = Robo.startApp();
        DatabaseHelper db = new DatabaseHelper(levels);
        // Jahr: many mistakes and mostly wrong; Zeit: one mistake, all wrong; Mann: one mistake, mostly right
        db.insertWordAnswers(new WordAnswers("Mann", 5, 1));
        db.insertWordAnswers(new WordAnswers("Zeit", 0, 1));
        db.insertWordAnswers(new WordAnswers("Jahr", 1, 3));
        db.insertWordAnswers(new WordAnswers("Frau", 4, 0));
        new MistakenDbUpdater(levels).recomputeAndUpdateDb(1);

        ActivityController<TopMistakenListActivity> controller = Robolectric.buildActivity(TopMistakenListActivity.class,
                new Intent(levels, TopMistakenListActivity.class).putExtra("top", 10)).setup();
        RecyclerView words = (RecyclerView) controller.get().findViewById(R.id.words);
        // Jahr, with 3 wrong, comes first. Zeit and Mann both have 1 wrong, and Zeit, with no
        // right answers, ranks above Mann, with 5.
        assertEquals(3, words.getAdapter().getItemCount());
        assertEquals("1. Jahr, s", row(words, 0));
        assertEquals("2. Zeit, e", row(words, 1));
        assertEquals("3. Mann, r", row(words, 2));
        // Row 2, Mann, the mostly right word, is the one checked for the blue_50 background.
        int blue = levels.getResources().getColor(R.color.blue_50);
        assertEquals(blue, ((ColorDrawable) Robo.row(words, 2).findViewById(R.id.content).getBackground()).getColor());

        // the help comes on the first open only
        MaterialDialog help = (MaterialDialog) ShadowDialog.getLatestDialog();
        help.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowDialog.reset();
        controller.pause().resume();
        assertNull(ShadowDialog.getLatestDialog());
        // Dismissing the help on the first open stores it as read in the preferences.
        assertTrue(new PreferenciesHelper(levels).isHelpMistakenListRead());

        // wrong answers count as numbers: 12 are at least 3
        db.insertWordAnswers(new WordAnswers("Tag", 0, 12));
        // Jahr with 3 and Tag with 12 are the two words at or above 3. A text comparison would put
        // "12" below "3".
        assertEquals(2, db.getWordAnswersWithMinWrongAnswer(3).size());
    }

    @Test
    public void mistakenTrainingGivesNoStarsAndResumesFromPreferences() {
        LevelsActivity levels = Robo.startApp();
        DatabaseHelper db = new DatabaseHelper(levels);
        // Ten words get one wrong answer and no right one. The eleventh gets 9 right and 1 wrong.
        // The flag makes the newly built levels screen recompute.
        for (int i = 0; i < 10; i++) {
            db.insertWordAnswers(new WordAnswers(db.getWord(i).getWord(), 0, 1));
        }
        db.insertWordAnswers(new WordAnswers(db.getWord(10).getWord(), 9, 1));
        new PreferenciesHelper(levels).setNeedToRecomputeMistaken(true);
        levels = Robolectric.buildActivity(LevelsActivity.class).setup().visible().get();
        RecyclerView tab = mistakenTab(levels);
        // Clicking the mistaken level starts a training whose game_type is the MOST_MISTAKEN
        // ordinal.
        Robo.row(tab, 0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = shadowOf(levels).getNextStartedActivity();
        assertEquals(GameType.MOST_MISTAKEN.ordinal(), intent.getIntExtra("game_type", -1));

        ActivityController<TrainingActivity> controller = Robo.startTraining(intent);
        TrainingActivity training = controller.get();
        assertEquals("Top 10 mistaken", training.getSupportActionBar().getTitle().toString());
        // The training holds ten words and never shows the eleventh, the one with mostly right
        // answers.
        assertEquals("10", Robo.text(training, R.id.counterTotal));
        String outOfTop = db.getWord(10).getWord();
        for (int i = 0; i < 10; i++) {
            assertFalse(outOfTop.equals(Robo.text(training, R.id.word)));
            Robo.answer(training, true);
        }
        // After ten right answers the result reads 10/10 (100%) and the positive button has no
        // text.
        MaterialDialog result = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("10/10 (100%)", result.getTitleView().getText().toString());
        assertEquals("", result.getActionButton(DialogAction.POSITIVE).getText().toString());
        // The level with id 10 keeps zero stars, and word 0's right-answer count went from 0 to 1.
        assertEquals(0, db.getLevel(10).getStars());
        assertEquals(1, (int) db.getWordAnswers(db.getWord(0).getWord()).getCorrectCounter());

        // started again without extras, it takes the game from the preferences
        controller.pause();
        // Started without extras after a pause, the training shows the mistaken game again, taken
        // from the preferences.
        TrainingActivity resumed = Robo.startTraining(new Intent(levels, TrainingActivity.class)).get();
        assertEquals("Top 10 mistaken", resumed.getSupportActionBar().getTitle().toString());
        // Saving the most-frequent game with level 3 as the base state makes the next start
        // without extras open the Top 100 training.
        new PreferenciesHelper(levels).saveGameActivityBaseState(GameType.MOST_FREQUENT, db.getLevel(3));
        resumed = Robo.startTraining(new Intent(levels, TrainingActivity.class)).get();
        assertEquals("Top 100", resumed.getSupportActionBar().getTitle().toString());
    }
}
