package dynamite.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import codec.Punycode;

@RunWith(RobolectricTestRunner.class)
public class DefinitionLinksTest {

    @Test
    public void markedWordsAndSpacedHeadwordsBecomeLinksThatDecodeBack() throws Exception {
        DynamiteClassLoader.htmlBuffer = new StringBuilder();
        DynamiteClassLoader.appendLinks(1, "c\u0002hello\u0002 world \u0002vi\u1ec7t nam\u0002", null);
        String html = DynamiteClassLoader.htmlBuffer.toString();
        assertTrue(html, html.startsWith("<a href=\"entry://hello\">hello</a> world <a href=\"entry://xn--"));
        Matcher link = Pattern.compile("entry://xn--([^\"]+)\">vi\u1ec7t nam</a>$").matcher(html);
        assertTrue(html, link.find());
        assertEquals("vi\u1ec7t nam", Punycode.decode(link.group(1)));

        DynamiteClassLoader.htmlBuffer = new StringBuilder();
        DynamiteClassLoader.appendText("take off");
        assertEquals("<a class=a href=\"entry://take\">take</a> <a class=a href=\"entry://off\">off</a>",
                DynamiteClassLoader.htmlBuffer.toString());
    }
}
