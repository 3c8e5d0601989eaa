/*
 * Wraps the list it is given without copying it and reverses the indexing; e.g. with three
 * entries, get(0) returns words.get(2) and get(2) returns words.get(0).
 */
package data;

import java.util.ArrayList;

/**
 * The favorites in table order; get(i) reads from the end, so index 0 is the newest entry.
 */
public final class WordList {

	public final ArrayList<WordEntry> words;

	public WordList() {
		this(new ArrayList<WordEntry>());
	}

	public WordList(ArrayList<WordEntry> words) {
		this.words = words;
	}

	public int size() {
		return words.size();
	}

	public WordEntry get(int i) {
		return words.get(words.size() - 1 - i);
	}
}
