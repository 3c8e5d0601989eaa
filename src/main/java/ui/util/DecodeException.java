/*
 * A checked exception, so code that calls the encoder and decoder has to catch it or declare it.
 */
package ui.util;

/**
 * Thrown when a text cannot be encoded or decoded (Punycode).
 */
public class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }
}
