/*
 * Stores downloaded pronunciation audio and plays it back. Each download is appended to one shared
 * data file next to the "pronunciation" database, and a table maps each word to the byte range
 * [start, end) of its audio in that file. PronunciationTask opens the database into the static
 * fields and calls downloadPronunciation, lookupItem, insertItem or replaceItem; playSound later
 * reads a recorded range with MediaPlayer and falls back to SoundPool, while speak reads a word
 * aloud with text to speech. The database, file paths and TTS engine are static and shared by
 * every instance.
 */
package app.descriptor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Toast;

import com.gg.app.qd.ev.Global;
import com.google.android.gms.internal.ads.TextUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public final class PronunciationManager {
    /**
     * Shared manager, created lazily by PronunciationTask, which also opens the database held
     * below.
     */
    public static PronunciationManager instance = null;
    public static SQLiteDatabase database = null;
    public final Context context;
    public static File databasePath = null;
    /**
     * Database path plus ".dat"; both paths are set by the task or, if still null, by
     * downloadPronunciation.
     */
    public static File dataFile = null;
    /**
     * Stream of the current download, kept as a field so PronunciationTask.onCancelled can close
     * it.
     */
    public FileOutputStream outputStream = null;
    /**
     * At most one player is kept; playSound reuses it without reloading, so releaseMedia must run
     * before a different item is played.
     */
    public MediaPlayer mediaPlayer;
    public SoundPool soundPool;
    public FileInputStream inputStream;
    public static TextToSpeech tts = null;
    /**
     * True only after the last speak call was accepted by the engine; false makes the next speak
     * rebuild the engine.
     */
    public static boolean ttsReady = false;

    /**
     * Opens the "pronunciation" database at version 1 and creates the map table on first use; word
     * is the primary key, so each word has at most one row.
     */
    public final class PronunciationDbHelper extends SQLiteOpenHelper {

        public PronunciationDbHelper() {
            super(PronunciationManager.this.context, "pronunciation", null, 1);
        }

        public final void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE map ( word TEXT PRIMARY KEY NOT NULL UNIQUE, start INTEGER, end INTEGER );");
        }

        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Downloads the audio for word, appends it to the data file and records its byte range in
     * pitem. Returns 0 when the stream was read to its end, 1 when the response stream could not
     * be opened, 3 when the task was cancelled during the download, and 2 for a null word or any
     * other exception. isCancelled is checked after each 8 KB read, so cancellation stops the loop
     * at the next read.
     */
    public final int downloadPronunciation(String word, PronunciationTask task, PronunciationItem pitem) {
        if (word == null) {
            return 2;
        }
        // The URL is the configurable sound server plus the lowercased word with spaces turned
        // into hyphens, so "Ice Cream" becomes ice-cream--_us_1.mp3.
        String link = PreferenceManager.getDefaultSharedPreferences(this.context).getString("pref_key_sound_server",
                "https://ssl.gstatic.com/dictionary/static/sounds/oxford/")
                + (word.contains(" ") ? word.replace(' ', '-').toLowerCase(Global.usLocale)
                        : word.toLowerCase(Global.usLocale))
                + "--_us_1.mp3";
        int result = 2;
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            //create url and connect
            URL url = new URL(link);
            connection = (HttpURLConnection) url.openConnection();
            // Three-second limits on connecting and on each read stop a stalled server from
            // holding the background task.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.connect();
            Log.i("pro download link", link);
            //Creating an input stream to download file
            try {
                // getInputStream throws for error responses such as a missing file; that case
                // returns 1, which the task turns into an error item.
                input = connection.getInputStream();
            } catch (Exception e){
                Log.e("pro download", "download error");
                return 1;
            }
            Log.i("pro download", "get response code");
            
            // The paths are normally set when the task opens the database; this covers a call made
            // before that.
            if (databasePath == null || dataFile == null) {
                databasePath = this.context.getDatabasePath("pronunciation");
                dataFile = new File(databasePath + ".dat");
            }
            // Appending keeps the bytes of earlier words in place, so offsets already stored in
            // the table stay valid.
            if (dataFile.exists()) {
                this.outputStream = new FileOutputStream(dataFile, true);
            } else {
                Log.i("file",dataFile.getAbsolutePath());
                dataFile.createNewFile();
                this.outputStream = new FileOutputStream(dataFile);
            }
            // The new audio begins where the file currently ends; offsets are kept as int, so they
            // only hold while the file stays below 2 GB.
            pitem.start = (int) dataFile.length();
            Log.i("pro start", ""+pitem.start);
            Log.i("pro download", "get input stream");

            //Creating a byte array to get the data from the input stream
            byte[] data = new byte[8192];

            int count;
            while (true) {
                count = input.read(data);
                if (count == -1) {
                    result = 0;
                    break;
                } else if (task.isCancelled()) {
                    result = 3;
                    break;
                } else {
                    Log.i("pro download", "downloading");
                    this.outputStream.write(data, 0, count);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (this.outputStream != null) {
                    // The finally block runs after success, cancellation and caught errors alike,
                    // so a separator follows every attempt that has an open stream. Example: 5000
                    // bytes for "cat" appended at start 1000, followed by a 21-byte separator,
                    // leave a length of 6021, and end = 6021 - 21 = 6000, the first byte past the
                    // audio.
                    byte[] separator = ("\n" + word + " debug separator\n").getBytes();
                    this.outputStream.write(separator);
                    this.outputStream.close();
                    pitem.end = ((int) dataFile.length())-separator.length;
                    Log.i("pro end", ""+pitem.end);
                    // word is set only here, so the task treats an item with a null word as a
                    // failed download.
                    pitem.word = word;
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException iOException) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Plays the byte range [start, end) of the data file. MediaPlayer is tried first; if it fails,
     * both players are released and a new SoundPool loads the same range, which SoundLoadListener
     * plays once loading completes.
     */
    public final void playSound(PronunciationItem item) throws IOException {
        if (mediaPlayer != null) {
            Log.i("load sound", "no load");
            mediaPlayer.start();
        } else {
            try {
                Log.i("load sound", "start = " + item.start + " end = " + item.end);
                mediaPlayer = new MediaPlayer();
                inputStream = new FileInputStream(dataFile);
                // The length is end minus start, e.g. 6000 - 1000 = 5000 bytes.
                mediaPlayer.setDataSource(inputStream.getFD(), item.start, item.end - item.start);

                mediaPlayer.prepare();
                mediaPlayer.start();
                inputStream.close();
            } catch (Exception e) {
                inputStream.close();
                releaseMedia();
                if (soundPool != null) {
                    soundPool.release();
                }
                soundPool = null;
                Log.i("load soundpool", "start = " + item.start + " end = " + item.end);
                // A new pool is built for each fallback, so no earlier sample stays loaded.
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                soundPool = new SoundPool.Builder()
                        .setAudioAttributes(attributes)
                        .build();
                inputStream = new FileInputStream(dataFile);
                int soundId = soundPool.load(inputStream.getFD(), item.start, item.end - item.start, 1);
                // SoundPool loads asynchronously, so playback waits for the listener instead of
                // following the load call.
                soundPool.setOnLoadCompleteListener(new SoundLoadListener(this, soundId));
                inputStream.close();
            }
        }
    }

    /**
     * Speaks word in US English with the system text to speech engine. The engine is created on
     * the first call, and again whenever the previous call was not accepted; in that case speaking
     * happens in onInit once initialization ends. QUEUE_FLUSH drops anything still queued, and the
     * word also serves as the utterance id.
     */
    public final void speak(String word) {
        if (tts == null || !ttsReady) {
            /* Initialize text to speech if it's not initialized
            or if last time text to speech isn't ready*/
            if (tts != null) tts.shutdown();
            tts = new TextToSpeech(this.context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int code) {
                    // Reset first, so a failed initialization or a missing language forces a
                    // rebuild on the next call.
                    ttsReady = false;
                    if (code == TextToSpeech.SUCCESS) {
                        int result = tts.setLanguage(Locale.US);
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.e("TTS", "Language is not supported");
                        } else {
                            //Continue speaking
                            Log.i("tts speak", word);
                            if (tts.speak(word, TextToSpeech.QUEUE_FLUSH, null, word) == TextToSpeech.SUCCESS) {
                                ttsReady = true;
                            }
                            return;
                        }
                    } else {
                        Log.e("TTS", "Initilization Failed");
                    }
                    // Reached only when initialization failed or the US language is unavailable.
                    Toast.makeText(
                            PronunciationManager.this.context,
                            "Text to speed ch\u01b0a \u0111\u01b0\u1ee3c c\u00e0i \u0111\u1eb7t.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            //Continue speaking
            Log.i("tts speak", word);
            ttsReady = tts.speak(word, TextToSpeech.QUEUE_FLUSH, null, word) == TextToSpeech.SUCCESS;
        }
    }


    /**
     * Frees both players and clears the fields, so the next playSound prepares a fresh player for
     * its item.
     */
    public final void releaseMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = null;
    }

    public PronunciationManager(Context context) {
        this.context = context;
    }

    /**
     * Returns the stored range for word, or null when the database is not open, word is null, the
     * query fails or no row matches. The word is escaped into the SQL literal, and limit 1 reads
     * at most one row.
     */
    public static PronunciationItem lookupItem(String word) {
        if (database != null && database.isOpen()) {
            Log.i("prn get item", word == null ? "null" : word);
            if (word == null) {
                return null;
            }
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("select start, end from map where word = '" + TextUtilities.escapeSql(word) + "' limit 1", null);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) cursor.close();
                return null;
            }
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                cursor.close();
                return null;
            }
            PronunciationItem pitem = new PronunciationItem();
            pitem.word = word;
            pitem.start = cursor.getInt(cursor.getColumnIndex("start"));
            pitem.end = cursor.getInt(cursor.getColumnIndex("end"));
            Log.i("prn get item", "" + pitem.start + " " + pitem.end);
            cursor.close();
            return pitem;
        }
        return null;
    }

    /**
     * Adds a new row; SQLiteDatabase.insert returns -1 on error, for example when the word already
     * has a row under the primary key, and that case gives false.
     */
    public static boolean insertItem(PronunciationItem pitem) {
        if (database == null || !database.isOpen()) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("word", pitem.word);
        values.put("start", pitem.start);
        values.put("end", pitem.end);
        Log.i("prn insert", pitem.word+" "+pitem.start+" "+pitem.end);
        try {
            long id = database.insert("map", null, values);
            return id >= 0;
        } catch (SQLException e) {
            e.printStackTrace();
            Log.i("prn insert", "insert failed");
            return false;
        }
    }

    /**
     * Writes the row whether or not the word exists, because INSERT OR REPLACE drops any row with
     * the same primary key. The values follow the column order word, start, end.
     */
    public static boolean replaceItem(PronunciationItem pitem) {
        if (database == null || !database.isOpen()) {
            return false;
        }
        String command = "INSERT OR REPLACE INTO map VALUES ('" + TextUtilities.escapeSql(pitem.word) + "', " + pitem.start + ", " + pitem.end + ")";
        Log.i("prn insert", command);
        try {
            database.execSQL(command);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            Log.i("prn insert", "insert failed");
            return false;
        }
    }

    /**
     * Error items are marked by start == -2, which PronunciationTask sets when a download could
     * not open its response; null is not an error item.
     */
    public static boolean isErrorItem(PronunciationItem item) {
        if (item == null) {
            return false;
        }
        return item.start == -2;
    }
}
