/*
 * Holds one dictionary's file paths and its lazily opened parts: a word index backed by a SQL
 * database, a word data searcher and a search history. Each getter creates its part on first use,
 * and getWordIndex also replaces an index whose database has closed. close shuts the index
 * database and the data file and clears opened, while reload reopens them. switchTo closes the
 * current dictionary before reloading or creating the target and storing it in
 * Global.currentDictionary. Open failures in reload and close show an error toast, report, and end
 * the process.
 */
package com.gg.app.qd.ev;

import app.dictionary.DictionaryLookup;
import app.dictionary.SearchHistory;
import app.dictionary.WordSearcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import ui.util.SqlDatabase;

public final class Dictionary{
    public final String dbPath;
    public final String datPath;
    public final String dictName;
    public final String rctPath;
    public final String mapPath;
    public final Context context;
    public final char  direction;
    public final String hint;
    /**
     * Set true when the index is obtained or reopened, and false after close.
     */
    public boolean opened = false;

    public DictionaryLookup wordIndex;
    public WordSearcher wordDatabase;
    public SearchHistory historyStore;

    /**
     * Reopens the data file and index database of a closed dictionary; parts that were never
     * created stay null for the getters to build.
     */
    public final void reload() {
        try {
            if(wordDatabase != null)
                wordDatabase.reopenDataFile();
            if(wordIndex != null){
                wordIndex.database = wordIndex.openDatabase();
                opened = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.openDictErrorMessage), Toast.LENGTH_LONG).show();
            Global.reportCrash();
            // A missing dictionary file is treated as fatal: after the toast and report the
            // process exits with status 0.
            System.exit(0);
        }
    }

    /**
     * Marker interface; switchTo casts any non-null listener to BaseActivity.
     */
    public interface DictionaryListener{

    }

    public final DictionaryLookup getWordIndex(){
        // A null database counts as closed, so an index without one is rebuilt as well.
        if(wordIndex == null || !(wordIndex.database != null ? wordIndex.database.isDatabaseOpen() : false)){
            Global global = (Global) context;
            wordIndex = new DictionaryLookup(this);
            opened = true;
        } else
            opened = true;
        return wordIndex;
    }

    /**
     * Builds the WordSearcher once and caches it; on any construction exception it reports and
     * returns null without caching, so the next call tries again.
     */
    public final WordSearcher getWordDatabase(){
        if(wordDatabase != null)
            return wordDatabase;
        try {
            return wordDatabase = new WordSearcher(context, this);
        } catch (Exception e) {
            e.printStackTrace();
            Global.reportCrash();
            return null;
        }
    }
    /**
     * On the first call, loads the history file into the entries list and marks the store
     * unmodified; later calls return the cached store.
     */
    public final SearchHistory getHistory(){
        if(historyStore == null) {
            SearchHistory history = new SearchHistory(context, this);
            historyStore = history;
            ArrayList<String> items = history.entries;
            items.clear();
            history.modified = false;
            File file = history.historyFile;
            if (file.exists()) {
                try (FileInputStream stream = new FileInputStream(file)) {
                    // The whole file is read into one buffer sized from its length before parsing.
                    int length = (int) file.length();
                    byte[] bytes = new byte[length];
                    stream.read(bytes);
                    int pos = 0;
                    // each entry is one byte holding its length plus one, followed by the entry text
                    while (pos < length) {
                        byte size = bytes[pos];
                        pos++;
                        int count;
                        // For bytes 4,'c','a','t' the size byte 4 gives count 3 and the entry
                        // "cat", and pos moves from 0 to 4; decoding uses the platform default
                        // charset.
                        String word = new String(bytes, pos, count = size - 1);
                        pos += count;
                        items.add(word);
                    }
                } catch (IOException e) {
                    // A read failure shows a short toast and reports, and the store is still
                    // returned.
                    Toast.makeText(context, "History data error!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    Global.reportCrash();
                }
            }
        }
        return historyStore;
    }

    /**
     * Returns false when dictName is already current. Otherwise it closes the current dictionary and
     * reopens or creates the target. A listener, when given, must be a BaseActivity and records
     * the resulting name.
     */
    public static boolean switchTo(String dictName, Global global, DictionaryListener listener){
        if(Global.currentDictionary != null && dictName.equals(Global.currentDictionary.dictName)){
            if(listener != null) ((BaseActivity) listener).lastDictionaryName = Global.currentDictionary.dictName;
            return false;
        }
        if(Global.currentDictionary != null) Global.currentDictionary.close();
        if(dictName.equals("Từ điển Việt - Anh")){
            // A dictionary built earlier is reopened rather than recreated, so it keeps its cached
            // parts and history.
            if(Global.viEnDictionary == null) Global.viEnDictionary = global.createDictionary(dictName);
            else Global.viEnDictionary.reload();
            Global.currentDictionary = Global.viEnDictionary;
        } else if(dictName.equals("Từ điển Anh - Việt")){
            if(Global.enViDictionary == null) Global.enViDictionary = global.createDictionary(dictName);
            else Global.enViDictionary.reload();
            Global.currentDictionary = Global.enViDictionary;
        }
        if(listener != null) ((BaseActivity) listener).lastDictionaryName = Global.currentDictionary.dictName;
        return true;
    }


    /**
     * Synchronized so two callers can't close the same handle at once; the handle is nulled after
     * closing, so a later close skips it.
     */
    public final synchronized void close() {
        try {
            if(wordIndex != null){
                SqlDatabase database = wordIndex.database;
                if(database != null){
                    SQLiteDatabase db = database.db;
                    if(db != null && db.isOpen()){
                        database.db.close();
                        database.db = null;
                        Log.i("Database", "closed");
                    }
                }
            }
            if(wordDatabase != null){
                wordDatabase.dataFile.close();
                // Closes the data file first, then resets the searcher so reload can reopen it.
                wordDatabase.reset();
            }
            opened = false;
        } catch (Exception e) {
            e.printStackTrace();
            Global.reportCrash();
            Toast.makeText(context, context.getResources().getString(R.string.openDictErrorMessage), Toast.LENGTH_LONG).show();
            System.exit(0);
        }
    }

  /**
   * Only stores its arguments; no file is opened until a getter or reload runs.
   */
  public Dictionary(String dbPath, String datPath, String mapPath, String rctPath,
      final String dictName, Context context, char direction,
      String hint) {
    this.dbPath = dbPath;
    this.datPath = datPath;
    this.mapPath = mapPath;
    this.rctPath = rctPath;
    this.dictName = dictName;
    this.context = context;
    this.direction = direction;
    this.hint = hint;
  }


}
