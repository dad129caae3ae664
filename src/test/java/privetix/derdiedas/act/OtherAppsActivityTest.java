/*
 * Drives the other-apps screen under Robolectric by opening it from the levels screen's menu,
 * waiting for its list adapter, then checking the rows, their thumbnails and the store intent a
 * row starts. The second test first points the server-URL preference at a server that has been
 * stopped, so the screen shows a retry button and an error toast. It then restores the saved URL
 * before clicking retry. Each fetch in that test follows whatever URL the preference holds at that
 * moment, so the writes must come before the screen opens and before retry is clicked.
 */
package privetix.derdiedas.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import privetix.derdiedas.R;
import privetix.derdiedas.Robo;
import privetix.utils.android.otherApps.OtherAppsProvider;
import stubs.OtherAppsServer;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsActivityTest {

    /**
     * Selecting the menu item only records the started intent on the levels activity's shadow, so
     * the screen is then built from that same intent, following the path the menu uses.
     */
    private static OtherAppsActivity open(LevelsActivity levels) {
        levels.onOptionsItemSelected(new RoboMenuItem(R.id.action_other_apps));
        return Robolectric.buildActivity(OtherAppsActivity.class, shadowOf(levels).getNextStartedActivity())
                .setup().visible().get();
    }

    /**
     * The adapter is set only when loading ends, so a non-null adapter is the signal to stop
     * idling; idleUntil keeps running the looper until then.
     */
    private static RecyclerView waitForApps(OtherAppsActivity activity) {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.appsRv);
        Robo.idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void listsTheMakersOtherAppsWithThumbnails() {
        OtherAppsActivity activity = open(Robo.startApp());
        RecyclerView list = waitForApps(activity);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        // stubs/otherapps/apps.tsv without this app
        assertEquals(2, list.getAdapter().getItemCount());
        final View first = Robo.row(list, 0);
        assertEquals("Word Quiz (sample)", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("A sample word game", ((TextView) first.findViewById(R.id.description)).getText().toString());
        final ImageView thumb = (ImageView) first.findViewById(R.id.iconThumb);
        // The thumbnail arrives after the row's text, so the test waits again for a drawable
        // before checking that its bitmap width equals the thumb-size dimension in pixels.
        Robo.idleUntil(() -> thumb.getDrawable() != null);
        int size = activity.getResources().getDimensionPixelSize(R.dimen.activity_other_games_thumb_size);
        assertEquals(size, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());

        first.findViewById(R.id.content).performClick();
        // The view intent is read from the application's shadow rather than the activity's.
        Intent market = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=privetix.example.wordquiz", market.getDataString());
    }

    @Test
    public void unreachableServerOffersRetryWhichListsOnceItAnswers() throws Exception {
        LevelsActivity levels = Robo.startApp();
        // The working URL is kept before it is overwritten so it can be put back for the retry.
        String url = PreferenceManager.getDefaultSharedPreferences(levels).getString(OtherAppsProvider.KEY_SERVER_URL, null);
        // Creating a server and stopping it at once gives a URL that nothing answers on, which
        // makes the first fetch fail.
        OtherAppsServer down = new OtherAppsServer();
        down.stop();
        // commit() writes synchronously, so the bad URL is in place before the screen opens and
        // fetches.
        PreferenceManager.getDefaultSharedPreferences(levels).edit()
                .putString(OtherAppsProvider.KEY_SERVER_URL, down.getUrl()).commit();

        OtherAppsActivity activity = open(levels);
        final View retry = activity.findViewById(R.id.btnRetry);
        Robo.idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.activity_other_games_toast_error_fetching_list),
                ShadowToast.getTextOfLatestToast());

        PreferenceManager.getDefaultSharedPreferences(levels).edit()
                .putString(OtherAppsProvider.KEY_SERVER_URL, url).commit();
        // The retry button hides at once on click, before the new fetch ends; the list is then
        // awaited as in the first test.
        retry.performClick();
        assertEquals(View.INVISIBLE, retry.getVisibility());
        assertNotNull(waitForApps(activity).getAdapter());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.appsRv)).getAdapter().getItemCount());
    }
}
