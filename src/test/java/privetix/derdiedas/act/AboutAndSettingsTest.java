/*
 * Opens the About and Settings screens from the levels menu of a started app and checks what they
 * show and store. The About test reads the version and link targets and presses the store button
 * twice: once with Robolectric's default behaviour, and once with activity checking on and only a
 * browser registered. It also checks that selecting the purchase item leaves ads enabled. The
 * Settings test reads the defaults of three preferences through the settings fragment, changes
 * them there, and checks that PreferenciesHelper reads the new values.
 */
package privetix.derdiedas.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import privetix.derdiedas.R;
import privetix.derdiedas.Robo;
import privetix.derdiedas.data.PreferenciesHelper;

@RunWith(RobolectricTestRunner.class)
public class AboutAndSettingsTest {

    /**
     * Selecting the menu item makes the levels activity start an intent, which Robolectric records
     * instead of starting. The recorded intent is then built into an activity of the given type
     * and taken through setup (create, start, resume). The cast to T depends on the menu item
     * really starting that type.
     */
    private static <T extends Activity> T open(LevelsActivity levels, int menuItem, Class<T> type) {
        levels.onOptionsItemSelected(new RoboMenuItem(menuItem));
        return Robolectric.buildActivity(type, shadowOf(levels).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the URL of the first URLSpan in the view's text. The text must be Spanned and hold
     * at least one link, or the cast or the array access throws.
     */
    private static String link(Activity activity, int id) {
        Spanned text = (Spanned) ((TextView) activity.findViewById(id)).getText();
        return text.getSpans(0, text.length(), URLSpan.class)[0].getURL();
    }

    @Test
    public void aboutShowsTheVersionTheLinksTheStoreAndStaysUnpaid() {
        AboutAppActivity about = open(Robo.startApp(), R.id.action_about, AboutAppActivity.class);
        assertEquals("1.0", Robo.text(about, R.id.version));
        assertEquals("mailto:privetix@example.com?subject=Der Die Das", link(about, R.id.authorEmail));
        assertEquals("https://icons8.com", link(about, R.id.icons8Hyperlink));
        assertEquals("https://freesound.org", link(about, R.id.freesounds_org));

        // Without activity checking, Robolectric records the intent whether or not anything could
        // handle it, so the first click yields the store-app address.
        about.findViewById(R.id.btnGooglePlay).performClick();
        assertEquals("market://details?id=privetix.derdiedas", shadowOf(about).getNextStartedActivity().getDataString());
        // with no store app the store's web page opens
        String web = "https://play.google.com/store/apps/details?id=privetix.derdiedas";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web address gets a resolving activity. With checking turned on, the store-app
        // intent resolves to nothing, so the activity's next started intent is the web page.
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(about.getApplication()).checkActivities(true);
        about.findViewById(R.id.btnGooglePlay).performClick();
        assertEquals(web, shadowOf(about).getNextStartedActivity().getDataString());
        // Checking is turned off again so that later starts in this test are recorded as before.
        shadowOf(about.getApplication()).checkActivities(false);

        // the billing stand-in answers unpaid
        shadowOf(Looper.getMainLooper()).idle();
        about.onOptionsItemSelected(new RoboMenuItem(R.id.action_purchase));
        // After the purchase item is handled, PreferenciesHelper still reports ads as enabled.
        assertFalse(new PreferenciesHelper(about).isAdsDisabled());
    }

    @Test
    public void settingsChangeWhatTheTrainingReads() {
        LevelsActivity levels = Robo.startApp();
        LevelsSettingsActivity settings = open(levels, R.id.action_settings, LevelsSettingsActivity.class);
        // The settings activity hosts its PreferenceFragment in android.R.id.content, so the
        // fragment is looked up by that container id.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        PreferenciesHelper preferences = new PreferenciesHelper(levels);
        CheckBoxPreference sound = (CheckBoxPreference) fragment.findPreference(settings.getString(R.string.pref_main_sound_key));
        CheckBoxPreference speech = (CheckBoxPreference) fragment.findPreference(settings.getString(R.string.pref_main_tts_auto_key));
        // The language preference is found by a literal key, while the other two take their keys
        // from string resources.
        ListPreference language = (ListPreference) fragment.findPreference("pref_gtranslate_lang_to");
        // the defaults the code reads
        assertTrue(sound.isChecked());
        assertFalse(speech.isChecked());
        assertEquals("en", language.getValue());

        // setChecked and setValue persist the new values to the shared preferences. That is why
        // the helper, created before these changes, still sees them.
        sound.setChecked(false);
        speech.setChecked(true);
        language.setValue("fr");
        assertFalse(preferences.getSoundEnabled());
        assertTrue(preferences.getTtsAuto());
        assertEquals("fr", preferences.getGtranslatleLangTo());
    }
}
