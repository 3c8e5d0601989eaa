/*
 * Groups a word with a WebView and its pronunciation item; all three fields stay mutable after
 * construction.
 */
package app.descriptor;

import android.webkit.WebView;

public final class PronunciationHolder {
    public String word;
    public WebView webView;
    public PronunciationItem item;
    public PronunciationHolder(String word, WebView webView, PronunciationItem item) {
        this.word = word;
        this.webView = webView;
        this.item = item;
    }
}
