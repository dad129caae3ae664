/*
 * Lists the words that match a prefix in a RecyclerView. The constructor loads the whole list once
 * through a new DatabaseHelper. Each row gets that helper and resolves its own word, so showing
 * another prefix takes a new adapter.
 */
package privetix.derdiedas.data.wordSearch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import privetix.derdiedas.R;
import privetix.derdiedas.data.DatabaseHelper;

public class WordSearchResultsAdapter extends RecyclerView.Adapter<WordSearchResultViewholder> {

	private final Context mContext;
	private final DatabaseHelper mDbHelper;
	private final List<String> words;

	public WordSearchResultsAdapter(Context context, String prefix) {
		mContext = context;
		mDbHelper = new DatabaseHelper(context);
		words = mDbHelper.getSearchableWords(prefix);
	}

	@Override
	public WordSearchResultViewholder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		// Passing the parent with false takes its layout params without attaching the view, since
		// RecyclerView attaches rows itself.
		View root = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_search_result, parent, false);
		return new WordSearchResultViewholder(mContext, mDbHelper, root);
	}

	@Override
	public void onBindViewHolder(final WordSearchResultViewholder viewHolder, final int position) {
		viewHolder.bind(words.get(position));
	}

	@Override
	public int getItemCount() {
		return words.size();
	}
}
