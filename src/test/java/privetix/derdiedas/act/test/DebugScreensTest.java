/*
 * Opens three test screens directly with Robolectric. A button of the results screen shows the
 * result dialog with its stars and title, and the training screen shows its fixed word on the das
 * background drawable. On the remove-ads screen, the buy button leaves the ads preference unset,
 * while the simulate and drop buttons set and clear it in turn.
 */
package privetix.derdiedas.act.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import privetix.derdiedas.R;
import privetix.derdiedas.Robo;
import privetix.derdiedas.data.PreferenciesHelper;

@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    @Test
    public void resultButtonShowsTheDialogWithItsStars() {
        TestResultsActivity activity = Robolectric.setupActivity(TestResultsActivity.class);
        activity.findViewById(R.id.btnStars_1_2).performClick();
        View dialog = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.star2filled).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.star3empty).getVisibility());
        assertEquals(activity.getString(R.string.result_uplift_stars_2),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void trainingShowsItsWordOnTheDasBackground() {
        TestTrainingActivity activity = Robolectric.setupActivity(TestTrainingActivity.class);
        assertEquals("Strasse", Robo.text(activity, R.id.word));
        // getCreatedFromResId gives the drawable resource the background was inflated from, so the
        // check names the exact drawable.
        assertEquals(R.drawable.word_das,
                shadowOf(activity.findViewById(R.id.wordContainer).getBackground()).getCreatedFromResId());
    }

    @Test
    public void removeAdsBuysNothingAndItsSwitchesSetTheAdsPreference() {
        TestRemoveAdsActivity activity = Robolectric.setupActivity(TestRemoveAdsActivity.class);
        // Idling the main looper lets work posted during setup finish before the buttons are
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenciesHelper preferences = new PreferenciesHelper(activity);
        activity.findViewById(R.id.btnBuyTest1).performClick();
        assertFalse(preferences.isAdsDisabled());

        activity.findViewById(R.id.btnSimulatePurchase).performClick();
        assertTrue(preferences.isAdsDisabled());
        activity.findViewById(R.id.btnDropPurchase).performClick();
        assertFalse(preferences.isAdsDisabled());
    }
}
