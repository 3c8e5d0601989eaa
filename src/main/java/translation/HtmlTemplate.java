/*
 * Builds a fixed HTML head. The Context is not read, so every instance holds the same string.
 */
package translation;

import android.content.Context;

/**
 * Head of the source page of the translate screen. TranslateActivity appends the body with the
 * linked words; the page is loaded with base file:///android_asset/, where the font resolves.
 */
public final class HtmlTemplate {
    public final String header;

    public HtmlTemplate(Context context) {
        // The head ends after </head>, so the text appended after it must supply the body and the
        // closing tags. The link colour and underline are reset so that linked words read like
        // plain text. break-word keeps long words from widening the page.
        header = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>\n"
                + "<style type=\"text/css\">\n"
                + "@font-face {font-family: 'ipa'; src: url('./arial.ttf');}\n"
                + "body {font-family: 'ipa'; word-wrap: break-word; line-height: 150%;}\n"
                + "a {color: inherit; text-decoration: none;}\n"
                + "</style></head>";
    }
}
