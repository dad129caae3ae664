package privetix.derdiedas.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;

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

    private static <T extends Activity> T open(LevelsActivity levels, int menuItem, Class<T> type) {
        levels.onOptionsItemSelected(new RoboMenuItem(menuItem));
        return Robolectric.buildActivity(type, shadowOf(levels).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aboutShowsTheVersionAndSettingsSwitchTheSound() {
        LevelsActivity levels = Robo.startApp();
        AboutAppActivity about = open(levels, R.id.action_about, AboutAppActivity.class);
        assertEquals("1.0", Robo.text(about, R.id.version));

        LevelsSettingsActivity settings = open(levels, R.id.action_settings, LevelsSettingsActivity.class);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        CheckBoxPreference sound = (CheckBoxPreference) fragment.findPreference(settings.getString(R.string.pref_main_sound_key));
        sound.setChecked(false);
        assertFalse(new PreferenciesHelper(levels).getSoundEnabled());
    }
}
