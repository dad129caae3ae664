/*
 * Builds the list of words answered wrongly at least a given number of times, each wrapped with
 * its answer ratios and a ranking score, then sorted in descending order by a chosen key. getWords
 * loads rows through DatabaseHelper, wraps them, scores them with computeAndSetPositions and only
 * then sorts, because the NORMALIZED order reads the score that step writes. sort is public and
 * reorders a given list in place, so a caller can re-sort the same list without reloading it.
 */
package privetix.derdiedas.answersData;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import privetix.derdiedas.data.DatabaseHelper;
import privetix.derdiedas.model.WordAnswers;

public class SortedWrongAnsweredWordsProvider {

    private final Context mContext;

    public SortedWrongAnsweredWordsProvider(Context context) {
        mContext = context;
    }

    /**
     * Returns a new list owned by the caller; a threshold that matches no rows gives an empty
     * list, which the scoring and sorting steps leave untouched.
     */
    public ArrayList<WordAnswersWithDervidedData> getWords(final WordAnswersWithDervidedDataAdapter.SortType type, int minWrongCounter) {
        final DatabaseHelper helper = new DatabaseHelper(mContext);

        final List<WordAnswers> allAnswers = helper.getWordAnswersWithMinWrongAnswer(minWrongCounter);
        final ArrayList<WordAnswersWithDervidedData> result = new ArrayList<WordAnswersWithDervidedData>(allAnswers.size());
        for (WordAnswers wordAnswers : allAnswers) {
            result.add(new WordAnswersWithDervidedData(wordAnswers));
        }

        // Must run before sort: the NORMALIZED comparator reads computedPosition, which would
        // otherwise still be 0.0 for every word.
        computeAndSetPositions(result, minWrongCounter);
        sort(result, type);

        return result;
    }

    /**
     * Each branch sorts descending by negating the ascending comparison, so the largest value
     * comes first; Collections.sort is stable, so ties keep their earlier order. A null type
     * throws NullPointerException at the switch.
     */
    public void sort(final List<WordAnswersWithDervidedData> data, final WordAnswersWithDervidedDataAdapter.SortType type) {
        switch (type) {
            case CORRECT_COUNT:
                Collections.sort(data, new Comparator<WordAnswersWithDervidedData>() {
                    @Override
                    public int compare(WordAnswersWithDervidedData lhs, WordAnswersWithDervidedData rhs) {
                        return -lhs.getCorrectCounter().compareTo(rhs.getCorrectCounter());
                    }
                });
            break;
            case WRONG_COUNT:
                Collections.sort(data, new Comparator<WordAnswersWithDervidedData>() {
                    @Override
                    public int compare(WordAnswersWithDervidedData lhs, WordAnswersWithDervidedData rhs) {
                        return -lhs.getWrongCounter().compareTo(rhs.getWrongCounter());
                    }
                });
                break;
            case CORRECT_RATIO:
                Collections.sort(data, new Comparator<WordAnswersWithDervidedData>() {
                    @Override
                    public int compare(WordAnswersWithDervidedData lhs, WordAnswersWithDervidedData rhs) {
                        return -lhs.getCorrectRatio().compareTo(rhs.getCorrectRatio());
                    }
                });
                break;
            case WRONG_RATIO:
                Collections.sort(data, new Comparator<WordAnswersWithDervidedData>() {
                    @Override
                    public int compare(WordAnswersWithDervidedData lhs, WordAnswersWithDervidedData rhs) {
                        return -lhs.getWrongRatio().compareTo(rhs.getWrongRatio());
                    }
                });
                break;
            case NORMALIZED:
                Collections.sort(data, new Comparator<WordAnswersWithDervidedData>() {
                    @Override
                    public int compare(WordAnswersWithDervidedData lhs, WordAnswersWithDervidedData rhs) {
                        return -lhs.getComputedPosition().compareTo(rhs.getComputedPosition());
                    }
                });
                break;
        }
    }

    /**
     * The score is the wrong count scaled over the span from the threshold to the largest wrong
     * count, plus twice the wrong ratio, so the ratio weighs double. Example: threshold 2 and
     * wrong counts 2, 4 and 6 give a span of 4; a word with 4 wrong and 4 correct scores 0.5 + 2 *
     * 0.5 = 1.5.
     */
    private void computeAndSetPositions(List<WordAnswersWithDervidedData> data, int minWrongCounter) {
        int min = minWrongCounter;
        // max starts at the threshold rather than at the first word, so max - min is never
        // negative and is 0 for an empty list.
        int max = min;
        for (WordAnswersWithDervidedData word : data) {
            int wrong = word.getWrongCounter();
            if (wrong > max) {
                max = wrong;
            }
        }

        int maxMinusMin = max - min;
        for (WordAnswersWithDervidedData word : data) {
            double mostWrongAnswersPosition = normalizeWithMinMax(maxMinusMin, min, word.getWrongCounter());
            double position = 1 * mostWrongAnswersPosition + 2 * word.getWrongRatio();
            word.setComputedPosition(position);
        }
    }

    /**
     * A zero span (an empty list, or every word at the threshold) would divide by zero, so each
     * word gets the midpoint 0.5 instead.
     */
    private double normalizeWithMinMax(int maxMinusMin, int min, Integer wrongCounter) {
        return maxMinusMin == 0 ? 0.5 : (((double)wrongCounter - min) / maxMinusMin);
    }
}
