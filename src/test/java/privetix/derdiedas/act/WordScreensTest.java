/*
 * Covers the word screens: search on the search screen, and the two web screens that load a
 * dictionary page and a translation page for a word. The search helper types into the search field
 * and reads back the text of every row's word view in adapter order, which is what the expected
 * lists hold. The web tests build each screen straight from an intent with a "word" extra. They
 * compare the exact URL that was loaded, then finish the page by hand to check how the progress
 * bar ends up.
 */
package privetix.derdiedas.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import privetix.derdiedas.R;
import privetix.derdiedas.Robo;

@RunWith(RobolectricTestRunner.class)
public class WordScreensTest {

    /**
     * The rows are read right after setText with no idling, so the list must already reflect the
     * new text.
     */
    private static List<String> search(WordSearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.searchEdit)).setText(text);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.words);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) Robo.row(list, i).findViewById(R.id.word)).getText().toString());
        }
        return rows;
    }

    @Test
    public void searchFoldsUmlautsAndCaseAndOpensTheWordScreens() {
        LevelsActivity levels = Robo.startApp();
        levels.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        WordSearchActivity activity = Robolectric.buildActivity(WordSearchActivity.class,
                shadowOf(levels).getNextStartedActivity()).setup().visible().get();

        // Matching folds case and spelled-out umlauts: "STRASSE" and "straße" find the same word
        // and "tuer" finds Tür, while the empty text and one of only digits, spaces and a dash
        // give no rows.
        assertEquals("[Strafe, i, Straße, i, Strom, r]", search(activity, "str").toString());
        assertEquals("[Straße, i]", search(activity, "STRASSE").toString());
        assertEquals("[Straße, i]", search(activity, "straße").toString());
        assertEquals("[Tür, i]", search(activity, "tuer").toString());
        assertEquals(0, search(activity, "").size());
        assertEquals(0, search(activity, "1 2-").size());

        search(activity, "strom");
        // After searching "strom", its word is the first row, whose background color is compared
        // with blue_50.
        View row = Robo.row((RecyclerView) activity.findViewById(R.id.words), 0);
        assertEquals(levels.getResources().getColor(R.color.blue_50),
                ((ColorDrawable) row.findViewById(R.id.container).getBackground()).getColor());
        // Both row buttons start their screens with the row's word under the "word" extra.
        row.findViewById(R.id.btnTranslate).performClick();
        Intent translate = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoogleTranslateActivity.class.getName(), translate.getComponent().getClassName());
        assertEquals("Strom", translate.getStringExtra("word"));
        row.findViewById(R.id.btnDefinition).performClick();
        Intent definition = shadowOf(activity).getNextStartedActivity();
        assertEquals(WiktionaryActivity.class.getName(), definition.getComponent().getClassName());
        assertEquals("Strom", definition.getStringExtra("word"));
    }

    @Test
    public void wiktionaryLoadsTheWordsPageAndHidesProgressWhenFinished() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WiktionaryActivity.class).putExtra("word", "Haus");
        WiktionaryActivity activity = Robolectric.buildActivity(WiktionaryActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        // The page address is built from the word extra alone, and the test compares the exact
        // URL.
        assertEquals("https://de.m.wiktionary.org/w/index.php?printable=no&title=Haus&uselang=en", shadow.getLastLoadedUrl());

        // The shadow web view does not finish pages itself, so the test calls onPageFinished,
        // which hides the progress bar and shows the web view.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void googleTranslateLoadsTheTranslationIntoTheChosenLanguage() {
        // The target language comes from the same preference the translation tests use, and ß
        // appears in the URL percent-encoded as its two UTF-8 bytes.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_gtranslate_lang_to", "cs").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleTranslateActivity.class).putExtra("word", "Straße");
        GoogleTranslateActivity activity = Robolectric.buildActivity(GoogleTranslateActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        assertEquals("https://translate.google.com/?sl=de&tl=cs&text=Stra%C3%9Fe&op=translate",
                shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
    }
}
