/*
 * Displays one ranked mistaken word and opens a translation or definition screen for it. bind must
 * run before any click, because onClick reads the stored Word. bind stores the word and rank, then
 * redraws the row, tinting the background and adding a one-letter article marker by grammatical
 * gender. Both buttons share this holder as their listener. onClick tells them apart by comparing
 * the clicked view with each button, logs an analytics event whose action is the word, and starts
 * the matching activity with the word as the "word" extra.
 */
package privetix.derdiedas.data.mistakenWords.list;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import privetix.derdiedas.DerDieDasApp;
import privetix.derdiedas.R;
import privetix.derdiedas.act.GoogleTranslateActivity;
import privetix.derdiedas.act.WiktionaryActivity;
import privetix.derdiedas.model.Word;

public class MistakenWordsViewholder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final Context mContext;
    private final View mContent;
    private final TextView mTextPosition;
    private final TextView mTextWord;

    private final ImageButton mBtnTranslate;
    private final ImageButton mBtnDefinition;

    private Word mWord;
    private int mPositionStartingWithOne;


    public MistakenWordsViewholder(Context context, View itemView) {
        super(itemView);
        mContext = context;

        mContent = itemView.findViewById(R.id.content);
        mTextPosition = (TextView) itemView.findViewById(R.id.position);
        mTextWord = (TextView) itemView.findViewById(R.id.word);

        mBtnTranslate = (ImageButton) itemView.findViewById(R.id.btnTranslate);
        mBtnTranslate.setOnClickListener(this);

        mBtnDefinition = (ImageButton) itemView.findViewById(R.id.btnDefinition);
        mBtnDefinition.setOnClickListener(this);
    }

    /**
     * Keeps the word and rank for later clicks, then fills the views. The rank is expected to be
     * one-based.
     */
    public void bind(Word word, int humanReadablePosition) {
        this.mWord = word;
        this.mPositionStartingWithOne = humanReadablePosition;

        this.inflate();
    }

    private void inflate() {
        // A rank of 3 is shown as "3.".
        mTextPosition.setText(String.format("%d.", mPositionStartingWithOne));

        // Stays '?' if the article matches none of the three cases, and in that case the
        // background colour is not changed.
        char articleChar = '?';
        switch (mWord.getArticle()) {
            case DER:
                mContent.setBackgroundColor(mContext.getResources().getColor(R.color.blue_50));
                articleChar = 'r';
                break;
            case DIE:
                mContent.setBackgroundColor(mContext.getResources().getColor(R.color.pink_50));
                articleChar = 'e';
                break;
            case DAS:
                mContent.setBackgroundColor(mContext.getResources().getColor(R.color.green_50));
                articleChar = 's';
                break;
        }
        // For a DAS word "Haus" the row reads "Haus, s".
        mTextWord.setText(String.format("%s, %s", mWord.getWord(), articleChar));
    }



    @Override
    public void onClick(View v) {
        // Identity comparison is enough because the constructor registered this holder on exactly
        // these two buttons.
        if (v == mBtnTranslate) {
            DerDieDasApp.getTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("google_translate")
                    .setAction(mWord.getWord())
                    .build());
            Intent intent = new Intent(mContext, GoogleTranslateActivity.class);
            intent.putExtra("word", mWord.getWord());
            mContext.startActivity(intent);
        } else if (v == mBtnDefinition) {
            DerDieDasApp.getTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("wiktionary")
                    .setAction(mWord.getWord())
                    .build());
            Intent intent = new Intent(mContext, WiktionaryActivity.class);
            intent.putExtra("word", mWord.getWord());
            mContext.startActivity(intent);
        }
    }
}
