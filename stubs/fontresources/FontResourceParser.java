package fontresources;

/** Stand-in for androidx.core FontResourcesParserCompat: a font family of font files. */
public final class FontResourceParser {

    public static final class FontFamilyFiles {
        public FontFile[] entries;
    }

    public static final class FontFile {
        public int resourceId;
        public int weight;
        public boolean italic;
        public int ttcIndex;
        public String variationSettings;
    }
}
