/*
 * Application class that holds the process-wide dictionary state in static fields. onCreate
 * records the files and data directory paths. Only when StoragePermissions reports that data files
 * are present does it apply settings and call initDictionaries. initDictionaries makes the first
 * dictionary current, opens the favorites database under the data directory and sets initialized.
 * createDictionary maps a display name to a Dictionary with its file paths and hint. Other classes
 * read currentDictionary and initialized to decide whether lookups can run.
 */
package com.gg.app.qd.ev;

import app.dictionary.AppConfig;
import app.dictionary.TtsInitListener;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.Log;

import com.gg.app.qd.ev.favorite.FavoriteManager;

import java.util.Locale;

import ui.util.StoragePermissions;

public class Global extends Application{
    public static final Object lock = new Object();
    public static Global instance;
    public static String filesDirPath;
    /**
     * Derived from filesDirPath in onCreate; the favorites database path is built on it.
     */
    public static String dataDirPath;
    public static final Locale usLocale = Locale.US;

    public static Dictionary enViDictionary;
    public static Dictionary viEnDictionary;
    public static Dictionary currentDictionary;
    public static FavoriteManager favorites;
    public TtsInitListener ttsInitListener;
    public boolean initialized = false;

    public final void initDictionaries(){
        Log.i("Application", "init dic");
        AppConfig.applySettings(this);
        enViDictionary = createDictionary("Từ điển Anh - Việt");
        currentDictionary = enViDictionary;
        favorites = new FavoriteManager(dataDirPath + "/favorite.db");
        initialized = true;
    }
    
    @SuppressLint("SuspiciousIndentation")
    @Override
    public final void onCreate() {
      Log.i("Application", "on create");
      super.onCreate();
      instance = this;
      filesDirPath = getFilesDir().getPath();
      dataDirPath = filesDirPath + "/com.qd.ev";
      System.out.println("========= dir " + filesDirPath + " " + dataDirPath);
      if(StoragePermissions.hasDataFiles()){
      AppConfig.applySettings(this);
      initDictionaries();
      }
    }

    /**
     * Only writes an error log entry; each caller still handles the failure itself.
     */
    public static void reportCrash(){
        Log.e("ACRA-QD", "start caught exception report");
    }


    public final Dictionary createDictionary(String name){
        // Any name other than this one builds the second dictionary.
        if (name.equals("Từ điển Anh - Việt")){
            return
            new Dictionary("/ev.db", "/ev.dat", "/ev.map", "/ev.rct",
                    "Từ điển Anh - Việt",
                   this.getApplicationContext(), 'e', "Từ điển Anh - Việt");
        } else {
            return
             new Dictionary("/ve.db", "/ve.dat", "/ve.map", "/ve.rct",
                     "Từ điển Việt - Anh",
                  this.getApplicationContext(), 'v',
                      "Nhập tiếng Việt không dấu");
        }
    }

    @Override
    public final void onTerminate() {
        Log.i("Application", "on terminate");
        super.onTerminate();
    }

}
