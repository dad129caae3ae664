/*
 * Extends a word's answer counts with its correct and wrong shares of all answers, plus a ranking
 * score that is set later from outside, and makes the whole object Parcelable. The ratios are
 * fixed at construction, and the score is the only mutable field.
 */
package privetix.derdiedas.answersData;

import android.os.Parcel;
import android.os.Parcelable;

import privetix.derdiedas.model.WordAnswers;

public class WordAnswersWithDervidedData extends WordAnswers implements Parcelable {
    private final float correctRatio;
    private final float wrongRatio;
    private double computedPosition;

    public WordAnswersWithDervidedData(String word, int correctCounter, int wrongCounter) {
        super(word, correctCounter, wrongCounter);
        // Summing into a float makes both divisions floating point; for example, 3 correct and 1
        // wrong give 0.75 and 0.25. With both counters at zero the division is 0/0, so both ratios
        // are NaN.
        float sum = correctCounter + wrongCounter;
        correctRatio = correctCounter / sum;
        wrongRatio = wrongCounter / sum;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the ratios and score are
     * restored as stored, not recomputed.
     */
    protected WordAnswersWithDervidedData(Parcel in) {
        super(in.readString(), in.readInt(), in.readInt());
        this.correctRatio = in.readFloat();
        this.wrongRatio = in.readFloat();
        this.computedPosition = in.readDouble();
    }

    public WordAnswersWithDervidedData(WordAnswers wordAnswers) {
        this(wordAnswers.getWord(), wordAnswers.getCorrectCounter(), wordAnswers.getWrongCounter());
    }

    /**
     * Boxed return types let the sort comparators call compareTo directly.
     */
    public Float getCorrectRatio() {
        return correctRatio;
    }

    public Float getWrongRatio() {
        return wrongRatio;
    }

    public Double getComputedPosition() {
        return computedPosition;
    }

    public void setComputedPosition(double computedPosition) {
        this.computedPosition = computedPosition;
    }

    public static final Creator<WordAnswersWithDervidedData> CREATOR = new Creator<WordAnswersWithDervidedData>() {
        @Override
        public WordAnswersWithDervidedData createFromParcel(Parcel source) {
            return new WordAnswersWithDervidedData(source);
        }

        @Override
        public WordAnswersWithDervidedData[] newArray(int size) {
            return new WordAnswersWithDervidedData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
        dest.writeInt(correctCounter);
        dest.writeInt(wrongCounter);

        dest.writeFloat(correctRatio);
        dest.writeFloat(wrongRatio);
        dest.writeDouble(computedPosition);
    }
}
