/*
 * Serves the most-mistaken words in random order and skips any word whose text was already used.
 * The constructor loads the top entries by mistake factor from the database and shuffles them.
 * Each getNextWord call then scans that list for the first unused entry, looks the word up in the
 * database, and records its text as used.
 */
package privetix.derdiedas.data.wordProviders;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import privetix.derdiedas.data.DatabaseHelper;
import privetix.derdiedas.data.mistakenWords.WordWithMistakeFactor;
import privetix.derdiedas.model.Word;

public class TopMistakenWordsProvider implements WordsProvider {
    private final DatabaseHelper mDbHelper;
    private final List<WordWithMistakeFactor> mAllWords;
    /**
     * Seeded with the texts of alreadyUsedWords and grown by getNextWord, so words passed in are
     * never served.
     */
    private final Set<String> mUsedWords;

    public TopMistakenWordsProvider(Context context, int top, List<Word> alreadyUsedWords) {
        this.mUsedWords = new HashSet<>(alreadyUsedWords.size());

        for (Word usedWord : alreadyUsedWords) {
            mUsedWords.add(usedWord.getWord());
        }
        mDbHelper = new DatabaseHelper(context);
        mAllWords = mDbHelper.getMistakenPrecomputedSortedByFactor(top);

        Collections.shuffle(mAllWords);
    }

    @Override
    public Word getNextWord() {
        for (WordWithMistakeFactor wordWithFactor : mAllWords) {
            if (mUsedWords.contains(wordWithFactor.getWord())) {
                continue;
            }
            // An entry with no matching word is skipped but not marked as used, so later calls
            // look it up again.
            Word word = mDbHelper.getWord(wordWithFactor.getWord());
            if (word != null) {
                mUsedWords.add(word.getWord());
                return word;
            }
        }

        return null;
    }

    @Override
    public int getMaxWordsAvaliable() {
        // For example, with 10 loaded entries and 3 words passed in as used, this starts at 10 - 3
        // = 7 and drops by one for each word returned.
        return mAllWords.size() - mUsedWords.size();
    }

    @Override
    public int getWordsProvided() {
        // Includes the words passed in at construction, not only the words returned by
        // getNextWord.
        return mUsedWords.size();
    }
}
