package privetix.derdiedas.data.mistakenWords;

/**
 * Immutable pair of a word and its mistake score, which MistakenDbUpdater writes to the
 * precomputed mistaken-words table.
 */
public class WordWithMistakeFactor {

    private final String mWord;
    private final float mMistakeFactor;

    public WordWithMistakeFactor(String word, float mistakeFactor) {
        mWord = word;
        mMistakeFactor = mistakeFactor;
    }

    public String getWord() {
        return mWord;
    }

    public float getMistakeFactor() {
        return mMistakeFactor;
    }
}
