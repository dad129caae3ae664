/*
 * Displays the level settings defined in the pref_levels XML through a framework
 * PreferenceFragment placed over the activity's content root, with the up button acting like back.
 */
package privetix.derdiedas.act;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;

import privetix.derdiedas.R;

public class LevelsSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        MainPreferencesFragment prefsFragment = new MainPreferencesFragment();
        // Using replace on the content root means a recreated activity swaps in a fresh fragment
        // instead of stacking one.
        fragmentTransaction.replace(android.R.id.content, prefsFragment);
        fragmentTransaction.commit();
    }

    public static class MainPreferencesFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_levels);
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back, returning to whichever screen opened settings.
        onBackPressed();
        return true;
    }
}
