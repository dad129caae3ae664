/*
 * Drives LevelsActivity under Robolectric through the first database fill and its failure, the two
 * level tabs and the help dialog. Each test waits for background work with Robo.idleUntil, which
 * runs the main looper between checks. The tabs are reached through the tags a
 * FragmentPagerAdapter gives its pages, "android:switcher:<pager id>:<position>". Tests that
 * change the database or preferences directly make the activity read them again with
 * pause().resume().
 */
package privetix.derdiedas.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import privetix.derdiedas.GameType;
import privetix.derdiedas.R;
import privetix.derdiedas.Robo;
import privetix.derdiedas.data.DatabaseHelper;
import privetix.derdiedas.data.Level;
import privetix.derdiedas.data.PreferenciesHelper;
import privetix.derdiedas.model.WordAnswers;

@RunWith(RobolectricTestRunner.class)
public class LevelsActivityTest {

    /**
     * Kept in a field so that resume() and recreate() act on the activity the test started.
     */
    private ActivityController<LevelsActivity> mController;

    /**
     * The fill runs off the main thread, so this waits on the initialization fragment's view
     * turning GONE rather than on a fixed delay.
     */
    private LevelsActivity start() {
        mController = Robolectric.buildActivity(LevelsActivity.class).setup().visible();
        LevelsActivity activity = mController.get();
        // the initialization overlay hides once the database is filled
        final View overlay = activity.getSupportFragmentManager().findFragmentById(R.id.dataInitialization).getView();
        Robo.idleUntil(() -> overlay.getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Waits until the page has its adapter, then lays the list out at a fixed size so its first
     * rows are bound and findViewByPosition can return them.
     */
    private static RecyclerView tab(LevelsActivity activity, int position) {
        final RecyclerView list = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).getView();
        Robo.idleUntil(() -> list.getAdapter() != null);
        Robo.layout(list);
        return list;
    }

    /**
     * The tests rely on onResume running again to pick up data changed behind the activity's back.
     */
    private void resume() {
        mController.pause().resume();
    }

    @Test
    public void firstStartFillsDatabaseAndListsLevels() {
        LevelsActivity activity = start();

        DatabaseHelper db = new DatabaseHelper(activity);
        assertEquals("Jahr", db.getWord(0).getWord());
        // The first fill yields 2000 levels with only the first unlocked, and a search written
        // with ss still finds the word spelt with ß.
        assertEquals(2000, db.getLevelsCount());
        assertEquals(1, db.getUnlockedLevelsCount());
        assertTrue(db.getSearchableWords("strasse").contains("Straße"));

        RecyclerView list = tab(activity, 0);
        View first = Robo.row(list, 0);
        View second = Robo.row(list, 1);
        assertEquals("Top 25", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // An unlocked level hides its lock but keeps its space (INVISIBLE). A locked level shows
        // the lock and drops its stars entirely (GONE).
        assertEquals(View.INVISIBLE, first.findViewById(R.id.lock).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.stars).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.lock).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.stars).getVisibility());
    }

    @Test
    public void failedFillOffersRetryAndCloseOverAnEmptyList() {
        // Marking the help as read keeps the first-open help away, so the latest dialog can only
        // be the fill error.
        new PreferenciesHelper(RuntimeEnvironment.getApplication()).setHelpLevelsRead();
        SQLiteDatabase damaged = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Opening the database and dropping the words table before the activity starts makes the
        // fill fail.
        damaged.execSQL("DROP TABLE words");
        mController = Robolectric.buildActivity(LevelsActivity.class).setup().visible();
        LevelsActivity activity = mController.get();
        Robo.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog error = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.initializing_data_error), error.getContentView().getText().toString());
        // Behind the error the first tab's list is empty.
        assertEquals(0, tab(activity, 0).getAdapter().getItemCount());

        // The positive button leads to a different dialog, and that dialog's neutral button
        // finishes the activity.
        error.getActionButton(DialogAction.POSITIVE).performClick();
        Robo.idleUntil(() -> ShadowDialog.getLatestDialog() != error);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void levelsShowStarsAndOpenTrainingOfUnlockedOnes() {
        LevelsActivity activity = start();
        DatabaseHelper db = new DatabaseHelper(activity);
        // as a finished training of the first level leaves it
        db.updateLevelStars(0, 2);
        db.updateLevelLocked(1, false);
        new PreferenciesHelper(activity).setActiveLevelId(1);
        resume();

        // Level ids start at 0. After the resume, row 0 shows two filled stars and an empty third,
        // row 1 (the active level) has a bold title, and row 2 is still locked.
        RecyclerView list = tab(activity, 0);
        View first = Robo.row(list, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.star2filled).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.star3empty).getVisibility());
        TextView active = (TextView) Robo.row(list, 1).findViewById(R.id.title);
        assertEquals(Typeface.BOLD, active.getTypeface().getStyle());
        assertEquals(View.VISIBLE, Robo.row(list, 2).findViewById(R.id.lock).getVisibility());

        // A click on a locked row starts nothing, even after a second of main-looper time for any
        // delayed start.
        Robo.row(list, 2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Of two clicks in a row, only the first starts a training. It carries level 1 and the
        // most-frequent game type as an int ordinal, and the second click leaves nothing in the
        // started-activity queue.
        Robo.row(list, 1).performClick();
        Robo.row(list, 0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, ((Level) started.getParcelableExtra("level")).getId());
        assertEquals(GameType.MOST_FREQUENT.ordinal(), started.getIntExtra("game_type", -1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mistakenTabRecomputesWhenFlaggedOnly() {
        LevelsActivity activity = start();
        activity.mViewPager.setCurrentItem(1);
        // Page 1, the mistaken tab, starts with no levels.
        assertEquals(0, tab(activity, 1).getAdapter().getItemCount());

        DatabaseHelper db = new DatabaseHelper(activity);
        // Twelve words get one wrong answer each, yet the tab stays empty after a resume, because
        // the recompute flag is not set.
        for (int i = 0; i < 12; i++) {
            db.insertWordAnswers(new WordAnswers(db.getWord(i).getWord(), 0, 1));
        }
        resume();
        assertEquals(0, tab(activity, 1).getAdapter().getItemCount());

        PreferenciesHelper pref = new PreferenciesHelper(activity);
        // With the flag set, the resume recomputes: all 12 words are precomputed, the tab lists
        // one level titled Top 10, and the flag is cleared.
        pref.setNeedToRecomputeMistaken(true);
        resume();
        RecyclerView list = tab(activity, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Top 10", ((TextView) Robo.row(list, 0).findViewById(R.id.title)).getText().toString());
        assertFalse(pref.isNeedToRecomputeMistaken());
        assertEquals(12, db.getMistakenPrecomputedCount());

        // After recreate the pager is back on page 1, so the current tab survives the saved state.
        mController.recreate();
        assertEquals(1, mController.get().mViewPager.getCurrentItem());
    }

    @Test
    public void helpShowsOnFirstOpenOnlyAndFromMenu() {
        LevelsActivity activity = start();
        // On the first start the help shows and cannot be cancelled. Dismissing it with the
        // positive button keeps it from coming back on the next resume.
        MaterialDialog help = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertFalse(shadowOf(help).isCancelable());
        help.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowDialog.reset();

        resume();
        assertNull(ShadowDialog.getLatestDialog());

        // From the menu the same help opens, and this time it can be cancelled.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }
}
