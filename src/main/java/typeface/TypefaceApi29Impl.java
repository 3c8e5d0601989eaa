/*
 * Creates Typeface objects with the Font and FontFamily builders of API level 29. Each creator
 * gathers fonts from one source (a single resource, content provider file descriptors, or the
 * resource entries of a parsed family) into one FontFamily. It then picks the member closest to
 * the requested style through findBestFontInFamily and gives that style to the typeface. Fonts
 * that fail with IOException are skipped, while any other exception or an empty family yields
 * null. The input stream creator and the FontInfo lookup are not supported here and throw at
 * runtime.
 */
package typeface;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import fontprovider.FontInfo;
import fontresources.FontResourceParser;

import java.io.IOException;
import java.io.InputStream;

public final class TypefaceApi29Impl extends TypefaceBaseImpl {

    /**
     * Wraps the single font in its own family; path and cookie are not used, and the typeface
     * takes the font's own style. Any failure returns null.
     */
    @Override
    public final Typeface createFromResourcesFontFile(
            Context context,
            Resources resources,
            int resourceId,
            String path,
            int cookie) {
        try {
            Font font = new Font.Builder(resources, resourceId).build();
            FontFamily fontFamily = new FontFamily.Builder(font).build();
            return new Typeface.CustomFallbackBuilder(fontFamily)
                    .setStyle(font.getStyle())
                    .build();
        } catch (Exception e) {
            return null;
        }
    }
    
    @Override
    public final Typeface createFromInputStream(Context context, InputStream stream) {
        // Unsupported operation for API 29
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public final FontInfo findFontInfo(int index, FontInfo[] fonts) {
        // Unsupported operation for API 29
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }
    
    /**
     * Builds one family from every readable font file that the FontInfo entries point to.
     */
    @Override
    public final Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style) {
        final ContentResolver contentResolver = context.getContentResolver();
        try {
            FontFamily.Builder b = null;
            for (FontInfo font: fonts) {
                try {
                    // try-with-resources closes each descriptor once its font is built; an entry
                    // that cannot be opened is skipped.
                    try (ParcelFileDescriptor fd =
                                 contentResolver.openFileDescriptor(font.uri, "r", null)) {
                        if (fd == null) {
                            continue;
                        }
                        Font f = new Font.Builder(fd)
                                .setWeight(font.weight)
                                .setSlant(font.italic ? FontStyle.FONT_SLANT_ITALIC
                                        : FontStyle.FONT_SLANT_UPRIGHT)
                                .setTtcIndex(font.ttcIndex)
                                .build();
                        // The first font that builds seeds the family, and later ones are added to
                        // it.
                        if (b == null) {
                            b = new FontFamily.Builder(f);
                        } else {
                            b.addFont(f);
                        }
                    }
                } catch (IOException e) {
                    continue;
                }
            }
            // No font could be read, so there is no family to build.
            if (b == null) {
                return null;
            }
            FontFamily family = b.build();
            Font bestFont = findBestFontInFamily(family, style);
            // Every font stays in the family for fallback; only the typeface's style comes from
            // the closest match.
            return new Typeface.CustomFallbackBuilder(family).setStyle(
                    bestFont.getStyle()).build();
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Same assembly as createFromFontInfo, but from resource ids, with each entry's variation
     * settings applied.
     */
    @Override
    public final Typeface createFromFontFamily(final Context context,
                                         final FontResourceParser.FontFamilyFiles fontFamilyFiles,
                                         final Resources resources,
                                         final int style) {
        try {
            FontFamily.Builder builder = null;
            for (FontResourceParser.FontFile fontFile : fontFamilyFiles.entries) {
                try {
                    final Font font = new Font.Builder(resources, fontFile.resourceId)
                            .setWeight(fontFile.weight)
                            .setSlant(fontFile.italic ? FontStyle.FONT_SLANT_ITALIC
                                    : FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(fontFile.ttcIndex)
                            .setFontVariationSettings(fontFile.variationSettings)
                            .build();
                    if (builder == null) {
                        builder = new FontFamily.Builder(font);
                    } else {
                        builder.addFont(font);
                    }
                } catch (IOException e) {
                    continue;
                }
            }
            if (builder == null) {
                return null;
            }
            FontFamily family = builder.build();
            Font bestFont = findBestFontInFamily(family, style);
            return new Typeface.CustomFallbackBuilder(family).setStyle(
                    bestFont.getStyle()).build();
        } catch (Exception e) {
            // Exceptions other than IOException, such as the family builder rejecting a font, end
            // here and give null for the whole family.
            return null;
        }
    }
    

    /**
     * Maps the style bits to a target of weight 400 or 700 and upright or italic, then scans for
     * the lowest distance. Only a strictly lower score replaces the current pick, so ties keep the
     * earlier font. Example: Typeface.BOLD_ITALIC against 400 upright (3 + 2 = 5), 700 upright (0
     * + 2 = 2) and 400 italic (3 + 0 = 3) picks 700 upright. The family must hold at least one
     * font.
     */
    public static Font findBestFontInFamily(FontFamily family, int style) {
        FontStyle bestMatch = new FontStyle(
                (style & Typeface.BOLD) == 0 ? FontStyle.FONT_WEIGHT_NORMAL
                        : FontStyle.FONT_WEIGHT_BOLD,
                (style & Typeface.ITALIC) == 0 ? FontStyle.FONT_SLANT_UPRIGHT
                        : FontStyle.FONT_SLANT_ITALIC);
        Font bestFont = family.getFont(0);
        int bestScore = getStyleDistance(bestMatch, bestFont.getStyle());
        for (int i = 1; i < family.getSize(); ++i) {
            Font candidate = family.getFont(i);
            int candidateScore = getStyleDistance(bestMatch, candidate.getStyle());
            if (candidateScore < bestScore) {
                bestScore = candidateScore;
                bestFont = candidate;
            }
        }
        return bestFont;
    }

    /**
     * Each 100 weight units count 1, and integer division drops the remainder, so 450 against 400
     * counts 0. A slant mismatch adds 2, so a weight gap of 300 counts more than a wrong slant.
     */
    public static int getStyleDistance(FontStyle a, FontStyle b) {
        return Math.abs(a.getWeight() - b.getWeight()) / 100 + (
                a.getSlant() == b.getSlant() ? 0 : 2);
    }

}
