/*
 * Holds a noun together with its German article and carries it between Android components as a
 * Parcelable. A word is built from a database row, from a noun plus a one-letter article code, or
 * from a parcel. The article enum maps each article to its display text and its database letter.
 */
package privetix.derdiedas.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.security.InvalidParameterException;

/**
 * Representation of attached word article.
 */
public class Word implements Parcelable {

	private final int id;
	private final String word;
	private final Article article;

	// cons
	public Word(int id, String word, Article article) {
		this.id = id;
		this.word = word;
		this.article = article;
	}

	// cons
	public Word(String word, char articleDbChar) {
		// The id -1 marks a word not yet read from a table, and the char becomes a one-letter
		// string, so 'i' gives DIE; any other letter makes fromDbString throw.
		this(-1, word, Article.fromDbString(articleDbChar + ""));
	}
	
	// get
	public int getId() {
		return id;
	}

	// get
	public String getWord() {
		return word;
	}

	// get
	public Article getArticle() {
		return article;
	}


	// ##### Parcelable #######################################################################
	public Word(Parcel in){
		// The reads must follow the same order as writeToParcel: id, then word, then the article's
		// ordinal.
		this(in.readInt(), in.readString(), Article.values()[in.readInt()]);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(word);
		// The article is stored by ordinal, so reordering the enum constants changes which article
		// an existing parcel decodes to.
		dest.writeInt(article.ordinal());
	}

	public static final Parcelable.Creator<Word>CREATOR = new Parcelable.Creator<Word>() {
		public Word createFromParcel(Parcel in) {
			return new Word(in);
		}

		public Word[] newArray(int size) {
			return new Word[size];
		}
	};
	// ##### Parcelable #######################################################################

	// ##### articles #######################################################################
	public enum Article {

		DER   {
			@Override
			public String toString() {
				return "der";
			}

			@Override
			public String toDbString() {
				return "r";
			}
		},

		DIE   {
			@Override
			public String toString() {
				return "die";
			}

			@Override
			public String toDbString() {
				return "i";
			}
		},

		DAS   {
			@Override
			public String toString() {
				return "das";
			}

			@Override
			public String toDbString() {
				return "s";
			}
		};

		public abstract String toDbString();

		/**
		 * Checks each constant's database letter in declaration order; null or an unknown string
		 * falls through to the exception.
		 */
		public static Article fromDbString(String fromDb) {
			for (Article a : values()) {
				if (a.toDbString().equals(fromDb)) {
					return a;
				}
			}
			throw new InvalidParameterException("unknown db string \"" + fromDb + "\"");
		}
	}
}
