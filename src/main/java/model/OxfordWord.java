/*
 * An immutable pairing of a word with its part of speech, which may be null.
 */
package model;

public final class OxfordWord {

	public final String word;
	/** null when the line gives no part of speech */
	public final String partOfSpeech;

	public OxfordWord(String word, String partOfSpeech) {
		this.word = word;
		this.partOfSpeech = partOfSpeech;
	}
}
