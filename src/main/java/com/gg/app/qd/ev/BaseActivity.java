/*
 * Base activity that keeps the shared dictionaries and favorites database usable across lifecycle
 * changes. loadDictionaries reopens the current dictionary when its index database is closed, or
 * builds the dictionaries through Global when none exist, then recreates the favorites database if
 * it is closed. onPause saves both dictionaries' search histories and remembers the current
 * dictionary name in lastDictionaryName. onResume switches back to that dictionary if another
 * screen changed it, and stops the floating window service when it is running. The started flag is
 * true between onStart and onDestroy.
 */
package com.gg.app.qd.ev;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.gg.app.qd.ev.favorite.FavoriteManager;
import com.gg.app.floatwindow.FloatingWindow;

import actionbar.ThemedActivity;

import ui.util.SqlDatabase;

public class BaseActivity extends ThemedActivity implements
    Dictionary.DictionaryListener {
    public boolean started = false;
    public String lastDictionaryName;

    public final void loadDictionaries(){
        // failure starts true, so a missing index or database counts as closed and triggers a
        // reload.
        boolean failure = true;
        if(Global.enViDictionary != null && Global.currentDictionary != null){
            if(Global.currentDictionary.wordIndex != null){
                if(Global.currentDictionary.wordIndex.database != null)
                    failure = !Global.currentDictionary.wordIndex.database.isDatabaseOpen();
            }
            if(failure) Global.currentDictionary.reload();
        } else ((Global)getApplication()).initDictionaries();
        // A null favorites database is treated the same as one that reports it is not open.
        failure = Global.favorites.database != null ? !Global.favorites.database.isDatabaseOpen() : true;
        if(failure) {
            FavoriteManager favorites = Global.favorites;
            favorites.database = new SqlDatabase(favorites.dbName, 0);
        }
    }

    @Override
    public void onPause() {
        if(Global.enViDictionary != null)
            Global.enViDictionary.getHistory().save();
        if(Global.viEnDictionary != null)
            Global.viEnDictionary.getHistory().save();
        if(Global.currentDictionary != null)
            lastDictionaryName = Global.currentDictionary.dictName;
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onDestroy() {
        started = false;
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event goes to onBackPressed and is consumed; repeats fall
        // through to default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The name was saved in onPause, so a dictionary switched by another screen is switched
        // back here.
        if(lastDictionaryName != null && !Global.currentDictionary.dictName.equals(lastDictionaryName)){
            Dictionary.switchTo(lastDictionaryName, (Global) getApplication(), this);
        }
      if(FloatingWindow.running){
        stopService(new Intent(this, FloatingWindow.class));
        Log.i("BASE ACTIVITY", "kill service");
      }
    }

    @Override
    public final void onStart() {
        started = true;
        super.onStart();
    }

}
