/*
 * Keeps the user's settings in static fields that reload refills from the default
 * SharedPreferences, returning a bit mask of what changed since the last call. The first reload
 * also creates the two HtmlPageBuilder instances and copies the description builder's background
 * into ColorTheme. Later reloads rebuild both pages only when the font size changed. The file
 * helpers copy a favorites database into the data folder and extract zip contents under a .part
 * suffix.
 */
package app.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import app.descriptor.HtmlPageBuilder;

import com.gg.app.qd.ev.Global;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Settings read from the default SharedPreferences (keys of res/xml/preference_screen.xml), the
 * page builders they shape, and the data-file helpers.
 */
public final class AppConfig {

    public static final class ColorTheme {
        /**
         * Stays white until the first reload replaces it with the description builder's
         * backgroundColor.
         */
        public static String background = "#FFFFFF";
    }

    public static boolean showTip1 = true;
    /**
     * The fields start at the same defaults reload uses (100 here, 0 for the header, false for the
     * keyboard), so a first reload with nothing stored returns 0.
     */
    public static int fontSize = 100;
    /** htmlBuilder and fontCache are the same builder, used for the description page. */
    public static HtmlPageBuilder htmlBuilder;
    public static HtmlPageBuilder fontCache;
    /**
     * A second builder at the same size, used for quick search; reload resizes and rebuilds it
     * together with htmlBuilder.
     */
    public static HtmlPageBuilder quickSearchCache;
    /** One setting: the search box uses an English keyboard (no Vietnamese IME). */
    public static boolean englishKeyboard;
    public static boolean quickSearchMiniMode;
    /** 0 = word of the day in the menu header, 1 = favorites. */
    public static int menuHeaderDisplay;

    /**
     * Ignores the change mask, for callers that only need the fields filled.
     */
    public static void applySettings(Context context) {
        reload(context);
    }

    /**
     * Reads the settings again. The result has bit 1 set when the menu header setting changed, 2
     * for the font size and 4 for the keyboard.
     */
    public static int reload(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int changes = 0;
        // List preferences store their values as strings; a stored value that is not a number
        // makes parseInt throw NumberFormatException.
        int header = Integer.parseInt(prefs.getString("pref_key_menu_header", "0"));
        int size = Integer.parseInt(prefs.getString("pref_key_font_size", "100"));
        boolean keyboard = prefs.getBoolean("pref_key_english_keyboard", false);
        // Each setting is compared before its field is overwritten; e.g. a size going from 100 to
        // 120 with the header and keyboard unchanged gives changes = 2.
        if (header != menuHeaderDisplay) changes |= 1;
        if (size != fontSize) changes |= 2;
        if (keyboard != englishKeyboard) changes |= 4;
        menuHeaderDisplay = header;
        fontSize = size;
        englishKeyboard = keyboard;
        showTip1 = prefs.getBoolean("pref_key_show_tip_1", true);
        quickSearchMiniMode = prefs.getBoolean("pref_key_quick_search_mini_mode", false);
        // On the first call the builders are created at the new size, so no rebuild is needed even
        // when bit 2 is set.
        if (htmlBuilder == null) {
            htmlBuilder = fontCache = new HtmlPageBuilder(context, size);
            quickSearchCache = new HtmlPageBuilder(context, size);
            ColorTheme.background = htmlBuilder.backgroundColor;
        } else if ((changes & 2) != 0) {
            // Both builders get the same size and rebuild their pages, so the description and
            // quick search pages stay in step.
            htmlBuilder.fontSize = quickSearchCache.fontSize = size;
            htmlBuilder.buildHtml();
            quickSearchCache.buildHtml();
        }
        return changes;
    }

    /**
     * Copies a favorites database kept on external storage into the data folder, unless the data
     * folder already has one.
     */
    public static void copyFavoriteDb() {
        File source = new File(Environment.getExternalStorageDirectory(), "com.qd.ev/favorite.db");
        File target = new File(Global.dataDirPath, "favorite.db");
        // An existing favorite.db in the data folder is never overwritten, and a missing source
        // does nothing.
        if (!source.exists() || target.exists()) return;
        target.getParentFile().mkdirs();
        // Read or write errors are printed and not rethrown, so the caller learns nothing of a
        // failed copy.
        try (InputStream in = new FileInputStream(source)) {
            copy(in, target);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each file of the zip to destDir/name.part; the caller renames them. False when the
     * zip cannot be read or written, or holds nothing.
     */
    public static boolean unzipTo(InputStream zip, String destDir) {
        new File(destDir).mkdirs();
        // Closing the ZipInputStream also closes the caller's stream, so zip is consumed and
        // closed here.
        try (ZipInputStream in = new ZipInputStream(zip)) {
            ZipEntry entry;
            boolean extracted = false;
            while ((entry = in.getNextEntry()) != null) {
                // Only destDir is created, so an entry name with folders needs them to exist
                // already. Directory entries are skipped but still count toward the result, so a
                // zip holding only folders returns true.
                if (!entry.isDirectory()) copy(in, new File(destDir, entry.getName() + ".part"));
                extracted = true;
            }
            return extracted;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Overwrites target. ZipInputStream.read returns -1 at the end of the current entry, so with a
     * zip stream each call copies exactly one entry.
     */
    private static void copy(InputStream in, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
    }
}
