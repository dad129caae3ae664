/*
 * Shows one word-search result row: bind looks up the full word by its string, then inflate tints
 * the row by grammatical article and shows the word followed by one article letter. Its two
 * buttons each send an analytics event and open a translation or a definition screen, passing the
 * word as the "word" extra. bind must run before any click, because onClick reads the word it
 * loaded.
 */
package privetix.derdiedas.data.wordSearch;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import privetix.derdiedas.DerDieDasApp;
import privetix.derdiedas.R;
import privetix.derdiedas.act.GoogleTranslateActivity;
import privetix.derdiedas.act.WiktionaryActivity;
import privetix.derdiedas.data.DatabaseHelper;
import privetix.derdiedas.model.Word;

/**
 * The holder handles its own button clicks, so the adapter needs no click wiring.
 */
public class WordSearchResultViewholder extends RecyclerView.ViewHolder implements View.OnClickListener {
	private final DatabaseHelper mDbHelper;
	private final Context mContext;

	private final View mContainer;
	private final TextView mTextWord;
	private final ImageButton mBtnTranslate;
	private final ImageButton mBtnDefinition;

	/**
	 * Set by bind and replaced each time the recycled row is rebound to another word.
	 */
	private Word mWord;

	public WordSearchResultViewholder(Context context, DatabaseHelper dbHelper, View itemView) {
		super(itemView);
		mContext = context;
		mDbHelper = dbHelper;

		mContainer = itemView.findViewById(R.id.container);
		mTextWord = (TextView) itemView.findViewById(R.id.word);
		mBtnTranslate = (ImageButton) itemView.findViewById(R.id.btnTranslate);
		mBtnTranslate.setOnClickListener(this);
		mBtnDefinition = (ImageButton) itemView.findViewById(R.id.btnDefinition);
		mBtnDefinition.setOnClickListener(this);
	}

	/**
	 * Fetches the word through the shared helper on every bind, so each row shown costs one
	 * lookup.
	 */
	public void bind(String wordStr) {
		mWord = mDbHelper.getWord(wordStr);
		inflate();
	}

	private void inflate() {
		final Resources res = mContext.getResources();
		// Stays '?' when the article matches none of the three cases, and then the background is
		// left unchanged.
		char articleChar = '?';
		switch (mWord.getArticle()) {
			case DER:
				mContainer.setBackgroundColor(res.getColor(R.color.blue_50));
				articleChar = 'r';
				break;
			case DIE:
				mContainer.setBackgroundColor(res.getColor(R.color.pink_50));
				articleChar = 'i';
				break;
			case DAS:
				mContainer.setBackgroundColor(res.getColor(R.color.green_50));
				articleChar = 's';
				break;
		}
		// For example, a DIE word "Katze" shows as "Katze, i" on a pink background.
		mTextWord.setText(String.format("%s, %s", mWord.getWord(), articleChar));
	}

	@Override
	public void onClick(final View v) {
		// Views are matched by identity against the two buttons, so clicks on any other view do
		// nothing.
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
