/*
 * Rebuilds the precomputed table of most-mistaken words from stored answer statistics. Answers
 * with at least the given wrong count are wrapped and scored. They are then sorted by descending
 * score, cut to at most 1000, and written back after the table is cleared. The score is the wrong
 * count scaled to 0..1 over the range seen, plus twice the wrong ratio, so the ratio counts for
 * more.
 */
package privetix.derdiedas.data.mistakenWords;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import privetix.derdiedas.answersData.WordAnswersWithDervidedData;
import privetix.derdiedas.data.DatabaseHelper;
import privetix.derdiedas.data.PreferenciesHelper;
import privetix.derdiedas.model.WordAnswers;

public class MistakenDbUpdater {

    private final DatabaseHelper mDbHelper;
    private final PreferenciesHelper mPrefHelper;

    /**
     * Upper bound on rows written per rebuild; lower-scoring words beyond it are dropped.
     */
    private static final int MAX_RECORDS_IN_MISTAKEN_TABLE = 1000;

    public MistakenDbUpdater(Context context) {
        mDbHelper = new DatabaseHelper(context);
        mPrefHelper = new PreferenciesHelper(context);
    }

    public void recomputeAndUpdateDb(int minWrongCounter) {

        final List<WordAnswers> allAnswers = mDbHelper.getWordAnswersWithMinWrongAnswer(minWrongCounter);
        final ArrayList<WordAnswersWithDervidedData> withComputedPosition = new ArrayList<>(allAnswers.size());
        for(WordAnswers wordAnswers : allAnswers) {
            withComputedPosition.add(new WordAnswersWithDervidedData(wordAnswers));
        }

        computeAndSetPositions(withComputedPosition, minWrongCounter);
        sort(withComputedPosition);

        final int resultSize = Math.min(MAX_RECORDS_IN_MISTAKEN_TABLE, withComputedPosition.size());
        // With no qualifying answers the table is left as it was, not cleared.
        if(!withComputedPosition.isEmpty()) {
            updateDb(withComputedPosition.subList(0, resultSize));
        }
    }

    private void updateDb(List<WordAnswersWithDervidedData> withComputedPosition) {

        final List<WordWithMistakeFactor> toBeInserted = new ArrayList<>(withComputedPosition.size());
        for(WordAnswersWithDervidedData original : withComputedPosition) {
            final WordWithMistakeFactor wordtoBeInserted = new WordWithMistakeFactor(original.getWord(), original.getComputedPosition().floatValue());
            toBeInserted.add(wordtoBeInserted);
        }

        // Old rows are deleted before the insert, so the table holds only this run's result.
        mDbHelper.deleteAllMistakenPrecomputed();
        mDbHelper.insertMistakenPrecomputed(toBeInserted);
    }

    private void computeAndSetPositions(List<WordAnswersWithDervidedData> data, int minWrongCounter) {
        // min is the threshold passed in, not the smallest count found; max starts there so the
        // range is never negative.
        int min = minWrongCounter;
        int max = min;

        for(WordAnswersWithDervidedData word : data) {
            int wrong = word.getWrongCounter();
            max = wrong > max ? wrong : max;
        }

        //normalize
        int maxMinusMin = max - min;
        for(WordAnswersWithDervidedData word : data) {
            double mostWrongAnswersPositionFactor = normalizeWithMinMax(maxMinusMin, min, word.getWrongCounter());
            // Example: threshold 2, wrong counts 2, 4 and 6 give a range of 4; a word with 4 wrong
            // and ratio 0.25 scores 0.5 + 2 × 0.25 = 1.0.
            double position = 1 * mostWrongAnswersPositionFactor
                    + 2 * word.getWrongRatio();
            word.setComputedPosition(position);
        }
    }

    private double normalizeWithMinMax(int maxMinusMin, int min, Integer wrongCounter) {
        // When every count equals the threshold the range is zero, so 0.5 is used instead of
        // dividing by zero.
        return maxMinusMin == 0 ? 0.5 : ((double)wrongCounter - min) / maxMinusMin;
    }

    private void sort(List<WordAnswersWithDervidedData> data) {
        Collections.sort(data, new Comparator<WordAnswersWithDervidedData>() {
            @Override
            public int compare(WordAnswersWithDervidedData lhs, WordAnswersWithDervidedData rhs) {
                // Negating the comparison sorts highest score first, which is what the head cut in
                // recomputeAndUpdateDb relies on.
                return -lhs.getComputedPosition().compareTo(rhs.getComputedPosition());
            }
        });
    }

}
