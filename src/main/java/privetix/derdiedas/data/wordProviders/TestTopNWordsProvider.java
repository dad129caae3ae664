/*
 * Supplies words from a fixed in-memory list of fifteen nouns without touching the database. Each
 * call picks a word at random, and calls stop returning words after five. Nothing records which
 * positions were picked, so the same word can be returned more than once.
 */
package privetix.derdiedas.data.wordProviders;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import privetix.derdiedas.model.Word;

public class TestTopNWordsProvider implements WordsProvider {
    private final List<Word> mWords = new ArrayList<>();
    private final Random mRandom = new Random();
    private int mReturnedSoFar = 0;

    /**
     * Once this many words have been returned, getNextWord gives null and getMaxWordsAvaliable
     * gives 0.
     */
    private static final int MAX_RETURNED_WORDS = 5;

    public TestTopNWordsProvider() {
        mWords.add(new Word(1, "Haus", Word.Article.DAS));
        mWords.add(new Word(2, "Man", Word.Article.DER));
        mWords.add(new Word(3, "Woche", Word.Article.DIE));
        mWords.add(new Word(4, "Ende", Word.Article.DAS));
        mWords.add(new Word(5, "Vater", Word.Article.DER));
        mWords.add(new Word(6, "Mutter", Word.Article.DIE));
        mWords.add(new Word(7, "Leben", Word.Article.DAS));
        mWords.add(new Word(8, "Weg", Word.Article.DER));
        mWords.add(new Word(9, "Paar", Word.Article.DAS));
        mWords.add(new Word(10, "Wasser", Word.Article.DAS));
        mWords.add(new Word(11, "Form", Word.Article.DIE));
        mWords.add(new Word(12, "Buch", Word.Article.DAS));
        mWords.add(new Word(13, "Hund", Word.Article.DER));
        mWords.add(new Word(14, "Katze", Word.Article.DIE));
        mWords.add(new Word(15, "Kind", Word.Article.DAS));

    }
    @Override
    public Word getNextWord() {
        if (mReturnedSoFar == MAX_RETURNED_WORDS) {
            return null;
        }

        // Positions run from 0 to 14, and earlier picks are not excluded.
        int position = mRandom.nextInt(mWords.size());

        mReturnedSoFar++;
        // return a copy
        Word old = mWords.get(position);
        // A new Word is built from the stored fields, so the caller never holds the instance kept
        // in mWords.
        return new Word(old.getId(), old.getWord(), old.getArticle());
    }

    @Override
    public int getMaxWordsAvaliable() {
        // For example, after two calls this gives 15 - 2 = 13. After the fifth call it gives 0
        // rather than 10, which matches getNextWord returning null.
        return mReturnedSoFar == MAX_RETURNED_WORDS ? 0 : mWords.size() - mReturnedSoFar;
    }

    @Override
    public int getWordsProvided() {
        return mReturnedSoFar;
    }
}
