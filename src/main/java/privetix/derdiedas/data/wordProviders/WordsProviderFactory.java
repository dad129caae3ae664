/*
 * Chooses a word provider for a game type. Most-frequent games go to the top-N overload, which
 * picks a provider by the size of N. Most-mistaken games get a TopMistakenWordsProvider built from
 * the same arguments.
 */
package privetix.derdiedas.data.wordProviders;

import android.content.Context;

import java.util.List;

import privetix.derdiedas.GameType;
import privetix.derdiedas.model.Word;

public class WordsProviderFactory {

    /**
     * The largest top value handled by SmallTopNWordsProvider. For example, top 100 uses it and
     * top 101 uses BigTopTopNWordsProvider.
     */
    private static final int FIRST_STRATEGY_MAX = 100;

    public static WordsProvider getWordsProvider(Context context,
                                                 GameType gameType,
                                                 int top,
                                                 List<Word> alreadyUsedWords) {

        switch (gameType) {
            case MOST_FREQUENT:
                return WordsProviderFactory.getWordsProvider(context, top, alreadyUsedWords);

            case MOST_MISTAKEN:
                return new TopMistakenWordsProvider(context, top, alreadyUsedWords);

            default:
                // A GameType constant without a case fails here instead of producing a provider.
                throw new IllegalArgumentException(String.format("unexpected %s value: %s", GameType.class.getSimpleName(), gameType));
        }
    }

    @Deprecated
    public static WordsProvider getWordsProvider(Context context, int top, List<Word> alreadyUsedWords) {
        if (top <= FIRST_STRATEGY_MAX) {
            return new SmallTopNWordsProvider(context, top, alreadyUsedWords);
        }

        return new BigTopTopNWordsProvider(context, top, alreadyUsedWords);
    }
}
