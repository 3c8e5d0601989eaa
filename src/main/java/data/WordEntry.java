/*
 * Splits a stored favorites value into its first char and the rest; an empty value makes charAt
 * throw.
 */
package data;

/**
 * One favorites row: the stored value is the direction char ('e' or 'v') followed by the word.
 */
public final class WordEntry {

	public final char direction;
	public final String word;

	public WordEntry(String stored) {
		direction = stored.charAt(0);
		word = stored.substring(1);
	}
}
