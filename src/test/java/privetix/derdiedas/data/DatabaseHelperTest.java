/*
 * Builds a version-1 database file by hand with three tables and a few rows, sets the active
 * level, then opens it with DatabaseHelper so the upgrade runs. It checks the migrated stars,
 * words and answers, and that the tables of later versions exist and work. The old connection is
 * closed and the version set to 1 before the helper opens the file, so the helper sees an older
 * schema.
 */
package privetix.derdiedas.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import privetix.derdiedas.model.Word;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void databaseOfTheFirstVersionIsUpgraded() {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("derdiedas.db");
        // The database directory may not exist yet in the test sandbox, and opening the file needs
        // it.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE words (id INTEGER PRIMARY KEY, word TEXT NOT NULL, article TEXT NOT NULL)");
        old.execSQL("CREATE TABLE levels (id INTEGER PRIMARY KEY, top INTEGER NOT NULL, locked TEXT NOT NULL)");
        old.execSQL("CREATE TABLE answers (word TEXT PRIMARY KEY, correct_c INTEGER NOT NULL, wrong_c TEXT NOT NULL)");
        old.execSQL("INSERT INTO words VALUES (0, 'Publizist', 'i'), (1, 'Zwanzig', 's')");
        old.execSQL("INSERT INTO levels VALUES (0, 25, 'false'), (1, 50, 'false'), (2, 75, 'true')");
        old.execSQL("INSERT INTO answers VALUES ('Zwanzig', 1, 1), ('Publizist', 2, 1)");
        old.setVersion(1);
        old.close();
        // Level 1 is made active so the upgrade can tell it apart from a solved level.
        new PreferenciesHelper(context).setActiveLevelId(1);

        DatabaseHelper db = new DatabaseHelper(context);
        // a solved level gets a star; the active and the locked ones none
        assertEquals(1, db.getLevel(0).getStars());
        assertEquals(0, db.getLevel(1).getStars());
        assertEquals(0, db.getLevel(2).getStars());
        // Publizist's stored article comes back as DER, while Zwanzig and its answers are not
        // found after the upgrade.
        assertEquals(Word.Article.DER, db.getWord("Publizist").getArticle());
        assertNull(db.getWord("Zwanzig"));
        assertNull(db.getWordAnswers("Zwanzig"));
        assertEquals(Integer.valueOf(2), db.getWordAnswers("Publizist").getCorrectCounter());
        // the tables of the later versions
        assertEquals(0, db.getMistakenPrecomputedCount());
        // The search table exists but starts empty.
        assertEquals(0, db.getSearchableWords("Pub").size());
        db.insertTranslation("Publizist", "publicist");
        assertEquals("publicist", db.getTranslation("Publizist"));
    }
}
