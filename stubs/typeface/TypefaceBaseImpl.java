package typeface;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.InputStream;

import fontprovider.FontInfo;
import fontresources.FontResourceParser;

/** Stand-in for androidx.core TypefaceCompatBaseImpl: the factory methods each API level implements. */
public abstract class TypefaceBaseImpl {

    public abstract Typeface createFromResourcesFontFile(Context context, Resources resources, int id, String path, int style);

    public abstract Typeface createFromInputStream(Context context, InputStream stream);

    public abstract FontInfo findFontInfo(int style, FontInfo[] fonts);

    public abstract Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style);

    public abstract Typeface createFromFontFamily(Context context, FontResourceParser.FontFamilyFiles entry, Resources resources, int style);
}
