/*
 * Immutable record of one word with its correct and wrong answer counts, all set once by the
 * constructor.
 */
package privetix.derdiedas.model;

/**
 * Word answers statistics model.
 */
public class WordAnswers {
	protected final String word;
	protected final int correctCounter;
	protected final int wrongCounter;

	// cons
	public WordAnswers(String word, int correctCounter, int wrongCounter) {
		this.word = word;
		this.correctCounter = correctCounter;
		this.wrongCounter = wrongCounter;
	}

	// get
	public String getWord() {
		return word;
	}

	// get
	public Integer getCorrectCounter() {
		return correctCounter;
	}

	// get
	public Integer getWrongCounter() {
		return wrongCounter;
	}
}
