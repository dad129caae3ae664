/*
 * Renders one card in a list of frequent-word levels and starts a training session when an
 * unlocked card is tapped. bind stores the Level and sets the title, the lock icon, the star row
 * and a bold title for the active level read from PreferenciesHelper, delegating the star count to
 * updateStarsVisibility. onClick checks the opening flag held on LevelListFragmentHandler, fades
 * the grey cover out, and starts TrainingActivity with the level and the MOST_FREQUENT game type
 * only when the fade ends, then clears the flag. bind must run before any click, because onClick
 * reads the stored level.
 */
package privetix.derdiedas.data.frequentWords;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import privetix.derdiedas.GameType;
import privetix.derdiedas.LevelListFragmentHandler;
import privetix.derdiedas.R;
import privetix.derdiedas.act.TrainingActivity;
import privetix.derdiedas.data.Level;
import privetix.derdiedas.data.PreferenciesHelper;
import privetix.utils.android.Logger;

public class FrequentWordsLevelViewholder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private static final Logger sLogger = new Logger(FrequentWordsLevelViewholder.class, false);

    private final Context mContext;
    private final CardView mCard;
    /**
     * Made visible while the fade plays and made invisible again after the activity is started.
     */
    private final View mGreyCover;
    private final TextView mTitle;
    private final ImageView mLock;
    private final View mStars;
    /**
     * Each star is a pair of filled and empty views, and updateStarsVisibility shows exactly one
     * of each pair for star counts 0 to 3.
     */
    private final View mStar1filled;
    private final View mStar1empty;
    private final View mStar2filled;
    private final View mStar2empty;
    private final View mStar3filled;
    private final View mStar3empty;

    /**
     * Holds the opening flag that every card built with this handler checks, so only one launch
     * can be in progress at a time.
     */
    private final LevelListFragmentHandler mFragmentHandler;

    /**
     * Null until bind is called.
     */
    private Level mLevel;

    public FrequentWordsLevelViewholder(Context context, View itemView, LevelListFragmentHandler fragmentHandler) {
        super(itemView);

        mContext = context;

        // The item view itself must be a CardView, or this cast throws ClassCastException.
        mCard = (CardView) itemView;
        mGreyCover = itemView.findViewById(R.id.greyCover);
        mTitle = (TextView) itemView.findViewById(R.id.title);

        mLock = (ImageView) itemView.findViewById(R.id.lock);
        mStars = itemView.findViewById(R.id.stars);
        mStar1filled= itemView.findViewById(R.id.star1filled);
        mStar1empty = itemView.findViewById(R.id.star1empty);
        mStar2filled = itemView.findViewById(R.id.star2filled);
        mStar2empty = itemView.findViewById(R.id.star2empty);
        mStar3filled = itemView.findViewById(R.id.star3filled);
        mStar3empty = itemView.findViewById(R.id.star3empty);

        mCard.setOnClickListener(this);
        mFragmentHandler = fragmentHandler;
    }

    public void bind(Level level) {
        mLevel = level;

        // The level's top number is appended after a space to the levels_top string.
        mTitle.setText(mContext.getString(R.string.levels_top) + " " + level.getTop());

        if(level.isLocked()) {
            mLock.setVisibility(View.VISIBLE);
            mStars.setVisibility(View.GONE);
            // Holders are recycled, so the title is reset to normal style here to clear bold left
            // over from an earlier binding.
            mTitle.setTypeface(Typeface.create(mTitle.getTypeface(), Typeface.NORMAL));
        }
        else {

            PreferenciesHelper prefHelper = new PreferenciesHelper(mContext);
            // The active level is read on every bind, so a rebind reflects the current preference.
            int activeLevelId = prefHelper.getActiveLevelId();

            if(activeLevelId == level.getId()) {
                // INVISIBLE rather than GONE keeps the lock's space in the layout, so unlocked
                // titles keep the same position as locked ones.
                mLock.setVisibility(View.INVISIBLE);
                mStars.setVisibility(View.VISIBLE);
                updateStarsVisibility(level.getStars());
                mTitle.setTypeface(mTitle.getTypeface(), Typeface.BOLD);
            }
            else {
                mLock.setVisibility(View.INVISIBLE);
                mStars.setVisibility(View.VISIBLE);
                updateStarsVisibility(level.getStars());
                mTitle.setTypeface(Typeface.create(mTitle.getTypeface(), Typeface.NORMAL));
            }
        }
    }

    /**
     * Example: 2 shows the first two filled stars and the third empty one. Any value outside 0 to
     * 3 matches no case and leaves the stars as they were from the previous binding.
     */
    private void updateStarsVisibility(int starsUnlocked) {
        switch (starsUnlocked) {
            case 0 :
                mStar1filled.setVisibility(View.GONE);
                mStar1empty.setVisibility(View.VISIBLE);
                mStar2filled.setVisibility(View.GONE);
                mStar2empty.setVisibility(View.VISIBLE);
                mStar3filled.setVisibility(View.GONE);
                mStar3empty.setVisibility(View.VISIBLE);
                break;
            case 1 :
                mStar1filled.setVisibility(View.VISIBLE);
                mStar1empty.setVisibility(View.GONE);
                mStar2filled.setVisibility(View.GONE);
                mStar2empty.setVisibility(View.VISIBLE);
                mStar3filled.setVisibility(View.GONE);
                mStar3empty.setVisibility(View.VISIBLE);
                break;
            case 2 :
                mStar1filled.setVisibility(View.VISIBLE);
                mStar1empty.setVisibility(View.GONE);
                mStar2filled.setVisibility(View.VISIBLE);
                mStar2empty.setVisibility(View.GONE);
                mStar3filled.setVisibility(View.GONE);
                mStar3empty.setVisibility(View.VISIBLE);
                break;
            case 3 :
                mStar1filled.setVisibility(View.VISIBLE);
                mStar1empty.setVisibility(View.GONE);
                mStar2filled.setVisibility(View.VISIBLE);
                mStar2empty.setVisibility(View.GONE);
                mStar3filled.setVisibility(View.VISIBLE);
                mStar3empty.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // Taps on locked cards do nothing.
        if(mLevel.isLocked()) {
            return;
        }

        // A tap that arrives while any card is already launching is dropped.
        if(mFragmentHandler.isOpeningNewActivity()) {
            return;
        }
        mFragmentHandler.setOpeningNewActivity(true);
        // Fades the cover from fully opaque to fully transparent.
        Animator anim = ObjectAnimator.ofFloat(mGreyCover, "alpha", 1f, 0f);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mGreyCover.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Intent intent = new Intent(mContext, TrainingActivity.class);
                // The Level is passed as an intent extra, so it must be Serializable or
                // Parcelable.
                intent.putExtra("level", mLevel);
                // The game type travels as its ordinal, so the receiver must map it back using the
                // same enum order.
                intent.putExtra("game_type", GameType.MOST_FREQUENT.ordinal());
                mContext.startActivity(intent);

                mGreyCover.setVisibility(View.INVISIBLE);
                // Clearing the flag re-enables taps on every card that shares this handler.
                mFragmentHandler.setOpeningNewActivity(false);
            }
        });
        anim.start();
    }
}
