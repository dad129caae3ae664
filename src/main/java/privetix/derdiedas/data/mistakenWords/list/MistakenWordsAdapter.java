/*
 * Shows a fixed list of mistaken words in a RecyclerView, with the word strings and their factors
 * loaded from the database once, when the adapter is built. When a row is bound, the word string
 * at that position is turned into a full Word, fetched lazily and cached, and passed to the view
 * holder with a one-based rank.
 */
package privetix.derdiedas.data.mistakenWords.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import privetix.derdiedas.R;
import privetix.derdiedas.data.DatabaseHelper;
import privetix.derdiedas.data.mistakenWords.WordWithMistakeFactor;
import privetix.derdiedas.model.Word;

public class MistakenWordsAdapter extends RecyclerView.Adapter<MistakenWordsViewholder> {
    private final Context mContext;
    private final DatabaseHelper mDbHelper;

    private final List<WordWithMistakeFactor> mWordsWithFactors;
    /**
     * Maps each word string to its Word, filled on first bind so that scrolling back to a row does
     * not query the database again.
     */
    private final Map<String, Word> words = new HashMap<>();


    public MistakenWordsAdapter(Context context, int size) {
        mContext = context;
        mDbHelper = new DatabaseHelper(context);
        mWordsWithFactors = mDbHelper.getMistakenPrecomputedSortedByFactor(size);
    }


    @Override
    public MistakenWordsViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mistaken_word, parent, false);
        return new MistakenWordsViewholder(mContext, root);
    }

    @Override
    public void onBindViewHolder(MistakenWordsViewholder holder, int position) {
        Word word = getWord(position);
        // The rank shown to the user starts at one, so position 0 appears as "1.".
        holder.bind(word, position + 1);
    }

    private Word getWord(int position) {
        WordWithMistakeFactor withFactor = mWordsWithFactors.get(position);
        String wordStr = withFactor.getWord();
        Word word = words.get(wordStr);
        // A null result from the database is cached too, but a null lookup still counts as a miss,
        // so that word is queried again next time.
        if (word == null) {
            word = mDbHelper.getWord(wordStr);
            words.put(wordStr, word);
        }
        return word;
    }

    @Override
    public int getItemCount() {
        return mWordsWithFactors.size();
    }
}
