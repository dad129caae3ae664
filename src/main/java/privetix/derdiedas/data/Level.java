/*
 * Immutable description of a game level (id, top, locked flag and star count) that can be passed
 * in a Parcel; the Parcel constructor reads the fields in the same order writeToParcel writes
 * them.
 */
package privetix.derdiedas.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Level implements Parcelable {

    private final int mId;
    private final int mTop;
    private final boolean mLocked;
    private final int mStars;

    /**
     * locked is unboxed into a primitive field, so passing null throws NullPointerException.
     */
    public Level(int id, int top, Boolean locked, int stars) {
        this.mId = id;
        this.mTop = top;
        this.mLocked = locked;
        this.mStars = stars;
    }

    public int getId() {
        return mId;
    }

    public int getTop() {
        return mTop;
    }

    public Boolean isLocked() {
        return mLocked;
    }

    public int getStars() {
        return mStars;
    }

    public static final Parcelable.Creator<Level> CREATOR = new Parcelable.Creator<Level>() {
        @Override
        public Level createFromParcel(Parcel source) {
            return new Level(source);
        }

        @Override
        public Level[] newArray(int size) {
            return new Level[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeInt(this.mTop);
        // The flag travels as a single byte, 1 for locked and 0 otherwise; the reader treats any
        // nonzero byte as locked.
        dest.writeByte(this.mLocked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mStars);
    }

    protected Level(Parcel in) {
        this.mId = in.readInt();
        this.mTop = in.readInt();
        this.mLocked = in.readByte() != 0;
        this.mStars = in.readInt();
    }

    @Override
    public String toString() {
        return "Level{" +
                "id=" + mId +
                ", top=" + mTop +
                ", locked=" + mLocked +
                ", stars=" + mStars +
                '}';
    }
}
