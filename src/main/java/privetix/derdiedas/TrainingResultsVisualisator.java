/*
 * Fills the stars and texts of the result dialog's view in a single call to run. Of the three star
 * slots, the first mStars show a filled star that grows from zero to full size, each starting one
 * animation duration after the one before. The other slots show an empty star. The primary text
 * always becomes the title, and the description is hidden when the secondary text is null.
 */
package privetix.derdiedas;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Fills the result dialog's custom view (layout training_result_dialog): the stars won, popping up one
 * after another, and the two texts.
 */
public class TrainingResultsVisualisator {

    /**
     * Parallel arrays: index i holds the filled view and the empty view of the same star slot.
     */
    private static final int[] STARS_FILLED = {R.id.star1filled, R.id.star2filled, R.id.star3filled};
    private static final int[] STARS_EMPTY = {R.id.star1empty, R.id.star2empty, R.id.star3empty};

    private final Context mContext;
    private final View mView;
    private final int mStars;
    private final String mPrimaryText;
    private final String mSecondaryText;

    public TrainingResultsVisualisator(Context context, View dialogCustomView, int stars,
                                       String primaryText, String secondaryText) {
        mContext = context;
        mView = dialogCustomView;
        mStars = stars;
        mPrimaryText = primaryText;
        mSecondaryText = secondaryText;
    }

    public void run() {
        int duration = mContext.getResources().getInteger(R.integer.article_show_anim_duration);
        for (int i = 0; i < STARS_FILLED.length; i++) {
            View filled = mView.findViewById(STARS_FILLED[i]);
            View empty = mView.findViewById(STARS_EMPTY[i]);
            if (i < mStars) {
                filled.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
                filled.setScaleX(0);
                filled.setScaleY(0);
                // With a duration d, star 0 starts at once, star 1 after d and star 2 after 2d, so
                // the stars pop up in turn. A stars value above 3 fills all three slots, and 0 or
                // less fills none.
                filled.animate().scaleX(1).scaleY(1).setStartDelay(i * duration).setDuration(duration).start();
            } else {
                filled.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
            }
        }

        ((TextView) mView.findViewById(R.id.title)).setText(mPrimaryText);
        TextView secondary = (TextView) mView.findViewById(R.id.description);
        if (mSecondaryText == null) {
            secondary.setVisibility(View.GONE);
        } else {
            secondary.setText(mSecondaryText);
        }
    }
}
