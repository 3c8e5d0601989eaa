/*
 * Fixed twenty-slot array of holders; currentIndex starts at -1.
 */
package app.descriptor;

public final class PronunciationHistory {
    public final PronunciationHolder[] history = new PronunciationHolder[20];
    public int currentIndex = -1;
}
