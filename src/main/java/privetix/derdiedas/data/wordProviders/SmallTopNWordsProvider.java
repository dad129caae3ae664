/*
 * Hands out words with ids below mTop in random order without repeats, skipping ids already used
 * and ids that have no word in the database. The constructor checks every candidate id once,
 * shuffles the ones that qualify and keeps an iterator over them. getNextWord then takes ids from
 * that iterator and returns null once it is used up.
 */
package privetix.derdiedas.data.wordProviders;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import privetix.derdiedas.data.DatabaseHelper;
import privetix.derdiedas.model.Word;

/**
 * Simple WordsProvider implementation that is good at sampling small size numbers (in comparison to
 * the size of the total pool).
 */
public class SmallTopNWordsProvider extends AbstractTopNWordsProvider implements WordsProvider {
    private final Iterator<Integer> idIterator;
    private int mWordsProvided;
    private int mWordsAvailable;

    public SmallTopNWordsProvider(Context context, int top, List<Word> alreadyUsedWords) {
        super(context, top);

        this.mWordsProvided = alreadyUsedWords.size();
        // This is a provisional value. initIdIterator replaces it with the number of ids that
        // actually qualify.
        this.mWordsAvailable = top - mWordsProvided;

        idIterator = initIdIterator(toIdSet(alreadyUsedWords), context);
    }

    private Iterator<Integer> initIdIterator(Set<Integer> alreadyUsedWordIds, Context context) {
        List<Integer> ids = new ArrayList<>(mTop);
        final DatabaseHelper dbHelper = new DatabaseHelper(context);

        // Each id costs one database lookup, so construction time grows with mTop.
        for (int id = 0 ; id < mTop ; id++) {
            // word might not exist in the database
            if (!alreadyUsedWordIds.contains(id) && dbHelper.getWord(id) != null) {
                ids.add(id);
            }
        }

        mWordsAvailable = ids.size();
        Collections.shuffle(ids);
        return ids.iterator();
    }
    @Override
    public Word getNextWord() {
        if (idIterator.hasNext()) {
            // Both counters change together, so provided plus available stays constant after
            // construction.
            mWordsProvided++;
            mWordsAvailable--;
            return super.getWord(idIterator.next());
        } else {
            return null;
        }
    }

    @Override
    public int getMaxWordsAvaliable() {
        return mWordsAvailable;
    }

    @Override
    public int getWordsProvided() {
        return mWordsProvided;
    }
}
