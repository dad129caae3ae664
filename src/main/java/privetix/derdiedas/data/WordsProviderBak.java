/*
 * Forward-only cursor over a word list that can be saved into a Parcel along with its position and
 * restored to resume at the same word.
 */
package privetix.derdiedas.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import privetix.derdiedas.model.Word;

public class WordsProviderBak implements Parcelable {

    private final List<Word> mWords;
    private int mNextWordPosition;

    public WordsProviderBak(List<Word> words, int nextWordPosition) {
        this.mWords = words;
        this.mNextWordPosition = nextWordPosition;
    }

    public Word getNextWord() {
        // Returns the word at the cursor and advances it; once past the end it returns null on
        // every call and never wraps around.
        return mNextWordPosition < mWords.size() ? mWords.get(mNextWordPosition++) : null;
    }

    public int getTotalSize() {
        return mWords.size();
    }

    public static final Parcelable.Creator<WordsProviderBak> CREATOR = new Parcelable.Creator<WordsProviderBak>() {
        @Override
        public WordsProviderBak createFromParcel(Parcel source) {
            return new WordsProviderBak(source);
        }

        @Override
        public WordsProviderBak[] newArray(int size) {
            return new WordsProviderBak[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written before the cursor and read back in that order; Word.CREATOR rebuilds
        // each element.
        dest.writeTypedList(mWords);
        dest.writeInt(mNextWordPosition);
    }

    protected WordsProviderBak(Parcel in) {
        this.mWords = in.createTypedArrayList(Word.CREATOR);
        this.mNextWordPosition = in.readInt();
    }
}
