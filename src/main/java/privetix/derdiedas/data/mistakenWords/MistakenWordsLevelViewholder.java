/*
 * Shows one level card in the mistaken-words list and turns taps into navigation. The list button
 * opens TopMistakenListActivity for the level's top value. A tap anywhere else on the card fades a
 * grey cover and then starts TrainingActivity in most-mistaken mode. Both paths check and set the
 * fragment handler's opening flag, so further taps are ignored while a launch is in progress.
 */
package privetix.derdiedas.data.mistakenWords;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import privetix.derdiedas.GameType;
import privetix.derdiedas.LevelListFragmentHandler;
import privetix.derdiedas.R;
import privetix.derdiedas.act.TopMistakenListActivity;
import privetix.derdiedas.act.TrainingActivity;
import privetix.derdiedas.data.Level;
import privetix.utils.android.Logger;

public class MistakenWordsLevelViewholder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private static final Logger sLogger = new Logger(MistakenWordsLevelViewholder.class, false);

    private final Context mContext;
    private final CardView mCard;
    private final View mGreyCover;
    private final TextView mTitle;
    private final ImageButton mBtnList;

    private final LevelListFragmentHandler mFragmentHandler;

    /**
     * Set by bind and read in onClick, so the holder must be bound before a click is handled.
     */
    private Level mLevel;

    public MistakenWordsLevelViewholder(Context context, View itemView, LevelListFragmentHandler fragmentHandler) {
        super(itemView);

        mContext = context;

        mCard = (CardView) itemView;
        mGreyCover = itemView.findViewById(R.id.greyCover);
        mTitle = (TextView) itemView.findViewById(R.id.title);
        mCard.setOnClickListener(this);

        mBtnList = (ImageButton) itemView.findViewById(R.id.btnList);
        mBtnList.setOnClickListener(this);

        mFragmentHandler = fragmentHandler;
    }

    public void bind(Level level) {
        mLevel = level;

        mTitle.setText(mContext.getString(R.string.levels_top) + " " + level.getTop());
    }

    @Override
    public void onClick(View v) {

        // The card and the button share this listener, so the clicked view picks the path.
        if(v == mBtnList) {
            if(mFragmentHandler.isOpeningNewActivity()) {
                return;
            }
            mFragmentHandler.setOpeningNewActivity(true);
            Intent intent = new Intent(mContext, TopMistakenListActivity.class);
            intent.putExtra("top", mLevel.getTop());
            mContext.startActivity(intent);
            // The flag is cleared right after startActivity, which returns without waiting for the
            // new screen.
            mFragmentHandler.setOpeningNewActivity(false);
        }
        else {
            if(mFragmentHandler.isOpeningNewActivity()) {
                return;
            }
            mFragmentHandler.setOpeningNewActivity(true);
            // Fades the cover's alpha from 1 to 0; the cover is shown when the fade starts and
            // hidden once it ends.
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
                    // The game type is sent as its ordinal, so the receiver must map it back
                    // through the same enum order.
                    intent.putExtra("game_type", GameType.MOST_MISTAKEN.ordinal());
                    // Passing the Level as an extra requires it to be Parcelable or Serializable.
                    intent.putExtra("level", mLevel);
                    mContext.startActivity(intent);

                    mGreyCover.setVisibility(View.INVISIBLE);
                    // The flag is released only after the launch, so taps during the fade are
                    // ignored.
                    mFragmentHandler.setOpeningNewActivity(false);
                }
            });
            anim.start();
        }
    }
}
