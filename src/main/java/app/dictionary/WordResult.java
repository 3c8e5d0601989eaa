/*
 * Plain mutable pair; both fields stay null until a lookup sets them.
 */
package app.dictionary;

/**
 * A looked-up word (as the database spells it) and its description page.
 */
public final class WordResult {
    public String word;
    public String html;
}
