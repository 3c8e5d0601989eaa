/*
 * Because charAt takes a byte, only positions up to 127 can be asked for.
 */
package app.dictionary;

/**
 * One entry of a loaded word list: data holds the search key, compared one character at a time.
 */
public abstract class WordEntry {

    public byte[] data;

    public abstract char charAt( byte index );
}
