/*
 * Builds WordsProviderBak objects that hold a fixed-size list of words, each starting at index 0.
 * One path draws words one at a time from a WordsProvider that WordsProviderFactory creates for
 * the given top. The other shuffles a list the caller supplies and takes its first entries. When
 * fewer than totalWords words exist, both log a warning and return the shorter list instead of
 * failing.
 */
package privetix.derdiedas.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import privetix.derdiedas.data.wordProviders.WordsProvider;
import privetix.derdiedas.data.wordProviders.WordsProviderFactory;
import privetix.derdiedas.model.Word;
import privetix.utils.android.Logger;

public class WordsProviderFactoryBak {

    private static final Logger sLogger = new Logger(WordsProviderFactoryBak.class, false);

    public static WordsProviderBak fromTopN(Context context, int top, int totalWords) {

        WordsProvider topNProvider = WordsProviderFactory.getWordsProvider(context, top, new ArrayList());

        final ArrayList<Word> list = new ArrayList<>(totalWords);
        for(int i = 0; i < totalWords; i++) {
            final Word word = topNProvider.getNextWord();
            // A null word means the provider has run out, so the words gathered so far are
            // returned as they are.
            if(word == null) {
                sLogger.w(String.format("not enough words available: required %d, provided %d", totalWords, i + 1));
                return new WordsProviderBak(list, 0);
            }
            list.add(word);
        }
        return new WordsProviderBak(list, 0);
    }

    public static WordsProviderBak fromWordList(List<Word> data, int totalWords) {
        // The caller's list is shuffled in place, so its order is changed after this call.
        Collections.shuffle(data);
        final ArrayList<Word> list = new ArrayList<>(totalWords);
        for(int i = 0; i < totalWords; i++) {
            if(data.size() <= i) {
                sLogger.w(String.format("not enough words available: required %d, provided %d", totalWords, i + 1));
                return new WordsProviderBak(list, 0);
            }
            list.add(data.get(i));
        }
        return new WordsProviderBak(list, 0);
    }
}
