package privetix.derdiedas.data.wordProviders;

import privetix.derdiedas.model.Word;

public interface WordsProvider {
    /**
     * @return null if it is impossible to provided another word
     */
    Word getNextWord();

    int getMaxWordsAvaliable();

    int getWordsProvided();
}
