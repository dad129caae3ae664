package privetix.derdiedas.data.wordProviders;

import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import privetix.derdiedas.data.DatabaseHelper;
import privetix.derdiedas.model.Word;

/**
 * Simple WordsProvider implementation that is good at sampling big size numbers (in comparison to
 * the size of the total pool).
 */
public class BigTopTopNWordsProvider extends AbstractTopNWordsProvider implements WordsProvider {
    private final Random mRand = new Random();

    /**
     * Includes the words used before construction, so getWordsProvided counts them too.
     */
    private final Set<Integer> mUsedIds = new HashSet<>();

    private final DatabaseHelper mDbHelper;

    // ids below mTop that have no word in the database
    private final int mMissingIds;

    public BigTopTopNWordsProvider(Context context, int top, List<Word> alreadyUsedWords) {
        super(context, top);

        mUsedIds.addAll(toIdSet(alreadyUsedWords));

        mDbHelper = new DatabaseHelper(context);
        // Counted once here. For example, with top 100, 5 missing ids and 20 used, 75 words are
        // still available.
        mMissingIds = mTop - mDbHelper.getWordsCount(mTop);
    }

    @Override
    public Word getNextWord() {
        // Rejection sampling: retries grow as the unused pool shrinks, and each retry may query
        // the database. Callers must check getMaxWordsAvaliable first, because the loop never ends
        // once no unused existing id is left.
        Integer id = mRand.nextInt(mTop);
        while (mUsedIds.contains(id)
                // word might not exist in the database
                || mDbHelper.getWord(id) == null) {
            id = mRand.nextInt(mTop);
        }

        mUsedIds.add(id);
        return super.getWord(id);
    }

    @Override
    public int getMaxWordsAvaliable() {
        return mTop - mMissingIds - mUsedIds.size();
    }

    @Override
    public int getWordsProvided() {
        return mUsedIds.size();
    }
}
