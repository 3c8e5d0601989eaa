/*
 * Builds the opening and closing HTML of a styled page. html holds a style sheet, the body tag and
 * an opening ul, and footer closes them, so list content goes between the two strings. The
 * constructor sets the background color, font file and font size, then builds both strings. The
 * style sheet declares a custom font face, list item classes d to h with hanging indents and
 * markers, and text colors for a few paragraph classes.
 */
package app.descriptor;

import android.content.Context;

import com.gg.app.qd.ev.R;

public final class HtmlPageBuilder {

    public final int pageType;
    public String html;
    public String footer;
    public final String backgroundColor;
    public final String fontFile;
    /**
     * Percentage applied to every element; html shows a new value only after buildHtml runs again.
     */
    public int fontSize;

    public final void buildHtml() {
        // 1250 is only the initial capacity; the builder grows if the sheet is longer.
        StringBuilder sb = new StringBuilder(1250);
        // The background color and font file are inserted as they are, and the font url is
        // relative, so it is resolved against the page's base URL. ul turns off list markers and
        // padding, so markers come only from the :before rules. A negative text-indent pulls each
        // marker left of the padded text, so wrapped lines line up under the text instead of the
        // marker; class h uses a bullet and deeper 2em padding.
        sb.append("<STYLE type = \"text/css\">\n").append("body {\n").append("\tbackground-color: ").append(this.backgroundColor).append("\n")
          .append("}\n\n")
          .append("*{word-wrap: break-word; line-height: 140%}\n ")
          .append("\n@font-face {font-family: 'ipa'; src: url('./").append(this.fontFile).append("');}\n\n")
          .append("*{font-family: 'ipa'; font-size: ").append(this.fontSize).append("%; }\n\n")
          .append("a {\n").append("\tcolor: #1515EA;\n").append("\tfont-size: 100%;\n").append("}\n\n")
          .append("p {\n").append("\tmargin-top: 0.3em;\n").append("\tmargin-bottom: 0.3em;\n").append("}\n\n")
          .append("li {\n").append("\tmargin-top: 0.3em;\n").append("\tmargin-bottom: 0.3em;\n").append("}\n\n")
          .append("ul {\n").append("\tlist-style-type: none;\n").append("\tpadding-left: 0;\n").append
                  ("\tmargin-left: 0;\n").append("\tmargin-top: 0;\n").append("\tmargin-bottom: 0;\n").append
                  ("}\n\n")
          .append("li.d {\n").append("\tcolor: #FF118E;\n").append("\tpadding-left: 1em;\n").append
                  ("\ttext-indent: -0.85em;\n").append("\tmargin-top: 0.8em\n").append("}\n")
          .append("li.d:before {\n").append("\tcontent: \"-\";\n").append("\tpadding-right: 0.5em\n")
          .append("}\n\n")
          .append("li.e {\n").append("\tcolor: #1515EA;\n").append("\tpadding-left: 1em;\n").append
                  ("\ttext-indent: -1em;\n").append("}\n")
          .append("li.e:before {\n").append("\tcontent: \"\";\n").append("\tpadding-right: 1em\n")
          .append("}\n\n")
          .append("li.f {\n").append("\tcolor: #0A0A70;\n").append("\tpadding-left: 1em;\n").
          append("\ttext-indent: -1em;\n").append("}\n")
          .append("li.f:before {\n").append("\tcontent: \"\";\n").append("\tpadding-right: 1em\n")
          .append("}\n\n")
          .append("li.g {\n").append("\tcolor: #1515EA;\n").append("\tpadding-left: 1em;\n")
          .append("\ttext-indent: -0.85em;\n").append("\tmargin-top: 0.8em\n").append("}\n")
          .append("li.g:before {\n").append("\tcontent: \"-\";\n").append("\tpadding-right: 0.5em\n")
          .append("}\n\n")
          .append("li.h {\n").append("\tcolor: #FF118E;\n").append("\tpadding-left: 2em;\n")
          .append("\ttext-indent: -0.85em;\n").append("}\n")
          .append("li.h:before {\n").append("\tcontent: \"\u2022\";\n").append("\tpadding-right: 0.5em\n")
          .append("}\n\n")
          .append(".a{\n").append("\tcolor: #000000;\n").append("}\n\n")
          .append("p.b{\n").append("\tcolor: #000000;\n").append("}\n\n")
          .append("p.c{\n").append("\tcolor: #FF0000;\n").append("}\n\n")
          .append("p.s {\n").append("\tmargin-top: 1.2em;\n").append("}\n")
          .append("</STYLE>\n")
          .append("<body>\n")
          .append("<ul>\n");
        this.html = sb.toString();
        // Closes the ul and body that html leaves open.
        this.footer = "</ul>\n</body>";
    }

    public HtmlPageBuilder(Context context, int initialFontSize) {
        // The mask drops the alpha byte before six hex digits are formatted, so a resource color
        // 0xFFE0E0E0 becomes #E0E0E0.
        this.backgroundColor = String.format("#%06X",
                context.getResources().getColor(R.color.translate_lower_panel_color) & 0xffffff);
        this.fontFile = "arial.ttf";
        this.fontSize = initialFontSize;
        this.pageType = 1;
        // Called last because the sheet reads the fields set above.
        buildHtml();
    }
}
