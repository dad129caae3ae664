/*
 * A test screen that previews the training-result dialog. A 4×4 grid of buttons all report to
 * onClick, where the button's second index becomes a star count from 0 to 3 and the first index
 * has no effect. onClick then makes up a random score out of 20 and formats the title from it. It
 * picks a primary text by star count and a secondary text from two random flags. Last, it shows a
 * MaterialDialog with a custom layout and hands that layout to TrainingResultsVisualisator.
 */
package privetix.derdiedas.act.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Random;

import privetix.derdiedas.R;
import privetix.derdiedas.TrainingResultsVisualisator;

public class TestResultsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Fields are named by row and column; in onClick only the column, the last digit, sets the
     * star count.
     */
    private Button mBtntar0_0;
    private Button mBtntar0_1;
    private Button mBtntar0_2;
    private Button mBtntar0_3;
    private Button mBtntar1_0;
    private Button mBtntar1_1;
    private Button mBtntar1_2;
    private Button mBtntar1_3;
    private Button mBtntar2_0;
    private Button mBtntar2_1;
    private Button mBtntar2_2;
    private Button mBtntar2_3;
    private Button mBtntar3_0;
    private Button mBtntar3_1;
    private Button mBtntar3_2;
    private Button mBtntar3_3;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_results);

        mBtntar0_0 = (Button) findViewById(R.id.btnStars_0_0);
        mBtntar0_0.setOnClickListener(this);
        mBtntar0_1 = (Button) findViewById(R.id.btnStars_0_1);
        mBtntar0_1.setOnClickListener(this);
        mBtntar0_2 = (Button) findViewById(R.id.btnStars_0_2);
        mBtntar0_2.setOnClickListener(this);
        mBtntar0_3 = (Button) findViewById(R.id.btnStars_0_3);
        mBtntar0_3.setOnClickListener(this);

        mBtntar1_0 = (Button) findViewById(R.id.btnStars_1_0);
        mBtntar1_0.setOnClickListener(this);
        mBtntar1_1 = (Button) findViewById(R.id.btnStars_1_1);
        mBtntar1_1.setOnClickListener(this);
        mBtntar1_2 = (Button) findViewById(R.id.btnStars_1_2);
        mBtntar1_2.setOnClickListener(this);
        mBtntar1_3 = (Button) findViewById(R.id.btnStars_1_3);
        mBtntar1_3.setOnClickListener(this);

        mBtntar2_0 = (Button) findViewById(R.id.btnStars_2_0);
        mBtntar2_0.setOnClickListener(this);
        mBtntar2_1 = (Button) findViewById(R.id.btnStars_2_1);
        mBtntar2_1.setOnClickListener(this);
        mBtntar2_2 = (Button) findViewById(R.id.btnStars_2_2);
        mBtntar2_2.setOnClickListener(this);
        mBtntar2_3 = (Button) findViewById(R.id.btnStars_2_3);
        mBtntar2_3.setOnClickListener(this);

        mBtntar3_0 = (Button) findViewById(R.id.btnStars_3_0);
        mBtntar3_0.setOnClickListener(this);
        mBtntar3_1 = (Button) findViewById(R.id.btnStars_3_1);
        mBtntar3_1.setOnClickListener(this);
        mBtntar3_2 = (Button) findViewById(R.id.btnStars_3_2);
        mBtntar3_2.setOnClickListener(this);
        mBtntar3_3 = (Button) findViewById(R.id.btnStars_3_3);
        mBtntar3_3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays 0 if the clicked view is none of the sixteen buttons.
        int stars = 0;

        if (v == mBtntar0_0) {
            stars = 0;
        } else if (v == mBtntar0_1) {
            stars = 1;
        } else if (v == mBtntar0_2) {
            stars = 2;
        } else if (v == mBtntar0_3) {
            stars = 3;
        } else if (v == mBtntar1_0) {
            stars = 0;
        } else if (v == mBtntar1_1) {
            stars = 1;
        } else if (v == mBtntar1_2) {
            stars = 2;
        } else if (v == mBtntar1_3) {
            stars = 3;
        } else if (v == mBtntar2_0) {
            stars = 0;
        } else if (v == mBtntar2_1) {
            stars = 1;
        } else if (v == mBtntar2_2) {
            stars = 2;
        } else if (v == mBtntar2_3) {
            stars = 3;
        } else if (v == mBtntar3_0) {
            stars = 0;
        } else if (v == mBtntar3_1) {
            stars = 1;
        } else if (v == mBtntar3_2) {
            stars = 2;
        } else if (v == mBtntar3_3) {
            stars = 3;
        }

        Random rand = new Random();
        int total = 20;
        // nextInt(20) returns 0..19, so correctAnswers is 1..20 and wrongAnswers is 0..19; the
        // score is never zero.
        int correctAnswers = 1 + rand.nextInt(total);
        int wrongAnswers = total - correctAnswers;
        // Casting before dividing keeps the fraction, where integer division would give 0 for
        // everything below 20. For example, 15 correct gives 15/20 = 0.75, which becomes 75
        // percent; (int) truncates any remainder.
        float correctRatio = (float) correctAnswers/total;
        int passPercentage = (int) (100 * correctRatio);

        // The total shown is always 20, because wrongAnswers was derived as 20 minus
        // correctAnswers.
        String title = String.format(getResources().getString(R.string.result_title), correctAnswers, correctAnswers + wrongAnswers, passPercentage);

        String primaryText = getPrimaryText(stars);
        // The two random booleans stand for whether a next level exists and whether it was
        // unlocked, so repeated clicks show every secondary-text branch.
        String secondaryText = getSecondaryText(stars, rand.nextBoolean(), rand.nextBoolean());

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this)
                .cancelable(true)
                .title(title)
                .neutralText(R.string.btn_cancel)
                .negativeText(R.string.btn_replay);
        dialogBuilder.customView(R.layout.training_result_dialog, true);

        // The dialog is built and shown before the visualiser runs, so it works on the dialog's
        // inflated custom layout.
        MaterialDialog dialog = dialogBuilder.build();
        dialog.show();

        new TrainingResultsVisualisator(this, dialog.getCustomView(), stars, primaryText, secondaryText).run();
    }

    /**
     * The checks have a fixed priority. Zero stars always gives the too-low text, whatever the
     * flags. Otherwise, no next level gives the last-level text, and an unlocked level gives the
     * unlocked text. For example, 2 stars with a next level available but not unlocked returns
     * null, meaning no secondary text.
     */
    private String getSecondaryText(int stars, boolean nextLevelAvailable, boolean nextLevelUnlocked) {
        if (stars == 0)
            return getResources().getString(R.string.result_too_low);

        if (!nextLevelAvailable)
            return getResources().getString(R.string.result_last_level);

        if (nextLevelUnlocked)
            return getResources().getString(R.string.result_level_unlocked);

        return null;
    }


    /**
     * Maps 0..3 to one of four string resources; any other value returns null, but onClick only
     * produces 0..3.
     */
    private String getPrimaryText(int stars) {
        String primaryText = null;

        switch (stars) {
            case 0:
                primaryText = getResources().getString(R.string.result_uplift_stars_0);
                break;
            case 1:
                primaryText = getResources().getString(R.string.result_uplift_stars_1);
                break;
            case 2:
                primaryText = getResources().getString(R.string.result_uplift_stars_2);
                break;
            case 3:
                primaryText = getResources().getString(R.string.result_uplift_stars_3);
                break;
        }

        return primaryText;
    }

}
