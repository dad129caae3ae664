/*
 * Shared base for word providers limited to a top-N range. It keeps the N value and a database
 * helper built from the given context. Subclasses use it to turn already used words into an id set
 * and to fetch a word by position.
 */
package privetix.derdiedas.data.wordProviders;

import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import privetix.derdiedas.data.DatabaseHelper;
import privetix.derdiedas.model.Word;

public abstract class AbstractTopNWordsProvider {
    final int mTop;
    private final DatabaseHelper mDbHelper;

    AbstractTopNWordsProvider(Context context, int top) {
        this.mDbHelper = new DatabaseHelper(context);

        this.mTop = top;
    }

    /**
     * Duplicate ids collapse into one entry, so the set can be smaller than the list. It is
     * presized to the list length so it does not need to grow.
     */
    Set<Integer> toIdSet(List<Word> alreadyUsedWords) {
        final Set<Integer> alreadyUsedWordIds = new HashSet<>(alreadyUsedWords.size());
        for (Word word : alreadyUsedWords) {
            alreadyUsedWordIds.add(word.getId());
        }
        return alreadyUsedWordIds;
    }

    Word getWord(int position) {
        return mDbHelper.getWord(position);
    }
}
