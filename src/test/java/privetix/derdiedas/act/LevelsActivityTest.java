package privetix.derdiedas.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import privetix.derdiedas.Robo;
import privetix.derdiedas.R;
import privetix.derdiedas.data.DatabaseHelper;
import privetix.derdiedas.data.PreferenciesHelper;

@RunWith(RobolectricTestRunner.class)
public class LevelsActivityTest {

    @Test
    public void firstStartFillsDatabaseAndListsLevels() {
        final LevelsActivity activity = Robolectric.buildActivity(LevelsActivity.class).setup().visible().get();
        final View overlay = activity.getSupportFragmentManager().findFragmentById(R.id.dataInitialization).getView();
        Robo.idleUntil(() -> overlay.getVisibility() == View.GONE);

        DatabaseHelper db = new DatabaseHelper(activity);
        assertEquals("Jahr", db.getWord(0).getWord());
        assertEquals(2000, db.getLevelsCount());
        assertEquals(1, db.getUnlockedLevelsCount());
        assertTrue(db.getSearchableWords("strasse").contains("Straße"));
        assertTrue(new PreferenciesHelper(activity).isSearchableWordsInitialized());

        ViewPager pager = activity.mViewPager;
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView();
        Robo.idleUntil(() -> list.getAdapter() != null);
        View first = Robo.row(list, 0);
        View second = Robo.row(list, 1);
        assertNotNull(pager);
        assertEquals("Top 25", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.lock).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.stars).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.lock).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.stars).getVisibility());
    }
}
