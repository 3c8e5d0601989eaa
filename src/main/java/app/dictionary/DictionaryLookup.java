package app.dictionary;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import app.descriptor.HtmlPageBuilder;

import com.gg.app.qd.ev.Dictionary;
import com.gg.app.qd.ev.Global;
import com.google.android.gms.internal.ads.TextUtilities;
import com.google.android.gms.internal.ads.WordLinks;

import dynamite.loader.DynamiteClassLoader;

import ui.util.SqlDatabase;

public final class DictionaryLookup {
    public final Dictionary config;
    public SqlDatabase database;

    public DictionaryLookup(Dictionary config) {
        this.config = config;
        database = openDatabase();
    }

    /**
     * @return null if fail
     */
    public final SqlDatabase openDatabase() {
        final String path = Global.filesDirPath + "/com.qd.ev" + config.dbPath;
        Log.i("path", path);
        final SqlDatabase db = new SqlDatabase(path);
        if (!db.isDatabaseOpen()) {
            Log.e("DatabaseConnector", "cannot connect");
            return null;
        }

        return db;
    }

    /**
     * Queries the raw data of a word directly from the database.
     *
     * @return null if not found
     */
    public final byte[] queryData(String word) {
        final long time = System.currentTimeMillis();

        String escapedWord = TextUtilities.escapeSql(word);

        StringBuilder strBld = new StringBuilder(100);
        strBld.append("select data from dictionary where word = '")
                .append(escapedWord)
                .append("' limit 1");

        byte[] data = null;
        Cursor rs = null;
        try {
            rs = database.rawQuery(strBld.toString());
            if (rs != null) {
                rs.moveToFirst();
                Log.i("dc query once", strBld.toString());
                if (rs.isAfterLast()) {
                    // not found
                } else {
                    data = rs.getBlob(0);
                }

                rs.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            Global.reportCrash();
            data = null;
        } catch (Exception e) {
            e.printStackTrace();
            Global.reportCrash();
            data = null;
        }

        WordListDecoder.applyTable(data);
        Log.i("Time spent for querry", "" + (System.currentTimeMillis() - time));
        return data;
    }


    /**
     * @return result null if not found any matching word
     */
    public final WordResult lookup(String word, boolean ignoreCase, String shownWord, boolean strict, HtmlPageBuilder builder) {
        if (!config.opened) {
            config.reload();
        }

        HistoryEntry entry = null;
        String currentWord = word;
        if (!ignoreCase) {
            entry = new HistoryEntry();
            byte[] data = queryData(word);
            entry.word = word;
            entry.data = data;
        } else {
            final long time = System.currentTimeMillis();
            String escapedWord = TextUtilities.escapeSql(word);

            StringBuilder strBld = new StringBuilder(100);
            strBld.append("select data, word from dictionary where word = '")
                    .append(escapedWord.toLowerCase(Global.usLocale))
                    .append("' COLLATE NOCASE limit 1");

            Cursor rs = null;
            try {
                rs = database.rawQuery(strBld.toString());
                if (rs != null) {
                    rs.moveToFirst();
                    if (!rs.isAfterLast()) {
                        entry = new HistoryEntry();
                        String dbWord = rs.getString(1);
                        byte[] data = rs.getBlob(0);
                        entry.word = dbWord;
                        entry.data = data;
                    }

                    rs.close();
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
                Global.reportCrash();
                entry = null;
            } catch (Exception e) {
                e.printStackTrace();
                Global.reportCrash();
                entry = null;
            }
            if (entry == null) {
                // not found
            } else {
                Log.i("Time spent for querry", "" + (System.currentTimeMillis() - time));
                WordListDecoder.applyTable(entry.data);
            }
        }

        //redir here
        int forwardCounter = 0;
        while (entry != null) {
            byte[] data = entry.data;
            if (data != null && data.length > 0 && data[0] == 3 && forwardCounter < 8) {
                String redirectWord = new String(data, 1, data.length - 1);

                if (strict || shownWord == null || (!redirectWord.equalsIgnoreCase(shownWord) && !redirectWord.equalsIgnoreCase(currentWord))) {
                    Log.i("forward to", redirectWord);
                    data = queryData(redirectWord);
                    currentWord = redirectWord;
                    entry.word = redirectWord;
                    entry.data = data;
                    ++forwardCounter;
                    continue;
                }
                entry.word = redirectWord;
            }

            break;
        }

        WordResult result = null;
        if (entry != null && entry.word != null && entry.data != null) {
            result = new WordResult();
            result.word = entry.word;

            byte[] data = entry.data;
            String html = data == null ? null : buildHTML(entry.word, data, builder);

            result.html = html;

            if (result.html == null) {
                result = null;
            }
        }

        return result;
    }

    /**
     * Whether the text holds a character other than letters, spaces, apostrophes and hyphens.
     */
    private static boolean textHasSpecialLetter(String text) {
        for (int k = 0, n = text.length(); k < n; ++k) {
            char ch = text.charAt(k);
            if (ch != ' ' && (ch < 'A' || ch > 'Z') && (ch < 'a' || ch > 'z') && ch != '\''
                    && ch != '-' && !Character.isLetter(ch)) {
                return true;
            }
        }
        return false;
    }

    private String buildHTML(String word, byte[] rawData, HtmlPageBuilder htmlPageBuilder) {
        final long stringStart = System.currentTimeMillis();
        String data = new String(rawData);
        Log.i("Time spent for new string", "" + (System.currentTimeMillis() - stringStart));

        final long ms = System.currentTimeMillis();

        DynamiteClassLoader.htmlBuffer = new StringBuilder(data.length() * 6);
        final StringBuilder sb = DynamiteClassLoader.htmlBuffer;

        if (htmlPageBuilder.html == null) {
            htmlPageBuilder.buildHtml();
        }
        sb.append(htmlPageBuilder.html);

        int i;
        char state;
        int level;

        int startOff;
        int endOff;

        i = 0;//0--start off
        state = 'e';//e--prev empty
        startOff = 0;
        level = 0;

        // records are separated by \u0001, the first char of each record tells its kind
        for (int k = 0; k <= data.length(); ++k) {
            if ((k != data.length()) && (data.charAt(k) != '\u0001')) {
                continue;
            }

            endOff = k;
            String record = data.substring(startOff, endOff);
            startOff = k + 1;

            if (record == null || record.length() <= 1) {
                continue;
            }

            char id = record.charAt(0);

            if (id == 'a' && state == 'b') {
                continue;
            }

            if (id >= 'a' && id <= 'd' || id == 'g') {
                level = 0;
            } else if (id == 'h') {
                level = 1;
            } else if ((id == 'e' || id == 'f') && state != 'e' && state != 'f') {
                ++level;
            }

            if (id >= 'a' && id <= 'c' && (state == 'd' || state == 'f' || state == 'h')) {
                DynamiteClassLoader.htmlBuffer.append("<p class=s></p>\n");
            }


            if (i == 0 && id != 'a' && word.contains(" ") && !textHasSpecialLetter(word)) {
                DynamiteClassLoader.htmlBuffer.append("<p class=")
                        .append(String.valueOf('a'))
                        .append(">");
                DynamiteClassLoader.appendText(word);
                DynamiteClassLoader.htmlBuffer.append("</p>\n");
            }


            if (id == 'a') {
                DynamiteClassLoader.htmlBuffer.append("<p class=")
                        .append(String.valueOf(id))
                        .append(">");
                DynamiteClassLoader.appendText(word);
                DynamiteClassLoader.htmlBuffer.append(" [")
                        .append(record.substring(1))
                        .append("]</p>\n");
            } else if (id == 'b' || id == 'c') {
                DynamiteClassLoader.htmlBuffer.append("<p class=")
                        .append(String.valueOf(id))
                        .append(">");
                DynamiteClassLoader.appendLinks(1, record, id == 'a' || id == 'b' ? String.valueOf(id) : null);
                DynamiteClassLoader.htmlBuffer.append("</p>\n");
            } else if (id == 'e' || id == 'f') {
                if (level <= 1) {
                    DynamiteClassLoader.htmlBuffer.append("<li class=")
                            .append(String.valueOf(id))
                            .append(">");
                } else {
                    DynamiteClassLoader.htmlBuffer.append("<li class=")
                            .append(String.valueOf(id))
                            .append(" style=\"padding-left:")
                            .append(htmlPageBuilder.pageType * level)
                            .append("em\">");
                }

                if (id == 'e' && record.indexOf(2) < 0) {
                    WordLinks.append(record, DynamiteClassLoader.htmlBuffer, id == 'a' || id == 'b' ? String.valueOf(id) : null, true);
                } else {
                    DynamiteClassLoader.appendLinks(1, record, id == 'a' || id == 'b' ? String.valueOf(id) : null);
                }
                DynamiteClassLoader.htmlBuffer.append("</li>\n");
            } else {
                DynamiteClassLoader.htmlBuffer.append("<li class=")
                        .append(String.valueOf(id))
                        .append(">");

                if (id == 'g' && record.indexOf(2) < 0) {
                    WordLinks.append(record, DynamiteClassLoader.htmlBuffer, id == 'a' || id == 'b' ? String.valueOf(id) : null, true);
                } else {
                    DynamiteClassLoader.appendLinks(1, record, id == 'a' || id == 'b' ? String.valueOf(id) : null);
                }
                DynamiteClassLoader.htmlBuffer.append("</li>\n");
            }
            ++i;

            state = id;
        }

        if (htmlPageBuilder.footer == null) {
            htmlPageBuilder.buildHtml();
        }
        DynamiteClassLoader.htmlBuffer.append(htmlPageBuilder.footer);
        String out = DynamiteClassLoader.htmlBuffer.toString();
        DynamiteClassLoader.htmlBuffer = null;
        Log.i("Time spent for html builder", "" + (System.currentTimeMillis() - ms));
        return out;
    }
}
