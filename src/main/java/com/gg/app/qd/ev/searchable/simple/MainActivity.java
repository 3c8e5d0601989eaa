/*
 * Hosts the simple dictionary screen. It switches to the dictionary named in the launch intent, or
 * to a fixed default name. It then shows either a DescDisplayer for an initial word or the
 * SimpleSearch panel inside one FrameLayout. Only one ActionPanel is active at a time: showSearch
 * hides the old one and adds or unhides the new one, and earlier panel views stay as children of
 * the container. The active panel receives the resume, menu, item-selection and activity-result
 * callbacks. The activity is host to both panels and creates each one lazily, reusing it
 * afterwards.
 */
package com.gg.app.qd.ev.searchable.simple;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import actionbar.ActionBarHelper;
import app.descriptor.DescDisplayer;
import app.dictionary.BannerAdActivity;
import app.navigation.ActionPanel;

import com.gg.app.qd.ev.Dictionary;
import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;
import com.app.navigationdrawer.ActionBarDrawerToggle;
import com.gg.app.quickdic.searchable.SearchDisplayer.ExitReason;
import com.google.android.gms.ads.AdView;

public class MainActivity extends BannerAdActivity
        implements
        SimpleSearch.SimpleSearchHost,
        DescDisplayer.DescHost {

    public FrameLayout contentContainer;
    public Toolbar toolbar;
    public ActionBarHelper actionBar;
    /**
     * The panel currently on screen. It is null only until onCreate shows the first panel, and the
     * lifecycle and menu callbacks below are forwarded to it.
     */
    public ActionPanel activeSearch;
    /**
     * Created lazily by onCreate or searchFor and then reused, so repeated lookups share one panel
     * and view.
     */
    public DescDisplayer translateSearch;
    public SimpleSearch simpleSearch;
    public Menu optionsMenu;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Log.i("ACTIVITY SIMPLE", "on create");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_simple);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        contentContainer = (FrameLayout) findViewById(R.id.main_content_view_container);
        adView = (AdView) findViewById(R.id.adView);

        getDelegate().setSupportActionBar(toolbar);

        actionBar = getActionBarHelper();

        actionBar.setHomeAsUpEnabled(true);

        Intent intent = getIntent();

        // Extra "w" is a word to look up at once and extra "d" is a dictionary name; either may be
        // missing.
        String initialWord = null;
        String dictName = null;

        if (intent != null) {
            initialWord = intent.getStringExtra("w");
            dictName = intent.getStringExtra("d");
        }

        initAds();

        // The dictionary is switched before any panel is built, because both panels read
        // Global.currentDictionary when they are created.
        if (dictName != null)
            Dictionary.switchTo(dictName, (Global) getApplication(), this);
        else Dictionary.switchTo("T\u1eeb \u0111i\u1ec3n Anh - Vi\u1ec7t", (Global) getApplication(), this);

        // Without a word, backByBackButton opens the search panel without clearing its text or
        // filter.
        if (initialWord != null) {
            // Trims the word, collapses runs of whitespace to one space and turns curly single
            // quotes into straight ones, so "  don’t   go " becomes "don't go".
            initialWord = initialWord.trim().replaceAll("\\s+", " ");
            initialWord = initialWord.replaceAll("[\u2019\u2018]", "'");
            translateSearch = new DescDisplayer(this, this);
            translateSearch.showWord(initialWord, true);
            // The speak control is visible only for dictionaries whose direction is 'e'.
            translateSearch.setSpeakVisible(Global.currentDictionary.direction == 'e');
            showSearch(translateSearch);
        } else navigateSearch(ExitReason.backByBackButton);

        loadAd(adView);
    }

    @Override
    public final void onLowMemory() {
        Log.i("ACTIVITY SIMPLE", "on low memory");

        // Closes the word databases of both dictionaries and clears the translation web views to
        // give memory back.
        Dictionary dictionary = Global.enViDictionary;
        if (dictionary != null)
            dictionary.getWordDatabase().close();
        dictionary = Global.viEnDictionary;
        if (dictionary != null)
            dictionary.getWordDatabase().close();

        DescDisplayer descDisplayer = translateSearch;
        if (descDisplayer != null)
            descDisplayer.clearWebViews(descDisplayer.webView);
        System.gc();
        super.onLowMemory();
    }

    @Override
    public final void onPause() {
        Log.i("ACTIVITY SIMPLE", "on pause");
        super.onPause();
    }

    @Override
    public final void onResume() {
        Log.i("ACTIVITY SIMPLE", "on resume");
        if (activeSearch != null)
            activeSearch.onResumePanel();

        super.onResume();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onDestroy() {
        if (translateSearch != null)
            translateSearch.resetState();
        if (simpleSearch != null)
            simpleSearch.resetState();
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // Back is swallowed when no panel is shown or when the active panel reports hasMenu().
        // Only otherwise does the default back handling run.
        if (activeSearch == null || activeSearch.hasMenu()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Log.i("ACTIVITY SIMPLE", "on create menu");
        if (activeSearch != null)
            activeSearch.populateMenu(menu);
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity only when the active panel does not consume it. SimpleSearch
        // returns false for home, so from the search panel home closes the screen.
        if (activeSearch != null && !activeSearch.onMenuItemSelected(item)
                && item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activeSearch != null)
            activeSearch.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void navigateSearch(ExitReason reason) {
        // The search panel is created once and reused. backBySearchButton and backByNewDic also
        // clear the query and filter. backByNewDic additionally calls onStart to rebind
        // suggestions to the newly selected dictionary, while backByBackButton keeps the previous
        // state.
        if (simpleSearch == null)
            simpleSearch = new SimpleSearch(this, this);
        showSearch(simpleSearch);
        if (reason == ExitReason.backBySearchButton || reason == ExitReason.backByNewDic) {
            simpleSearch.clearSearch();
            simpleSearch.applyFilter(null);
        }
        if (reason == ExitReason.backByNewDic) {
            simpleSearch.onStart();
        }
    }

    @Override
    public final void searchFor(final String word) {
        DescDisplayer translateSearch = this.translateSearch;
        // Reuses the single DescDisplayer, creating it on the first lookup.
        if (translateSearch == null)
            this.translateSearch = translateSearch = new DescDisplayer(this, this);
        translateSearch.showWord(word, true);
        translateSearch.setSpeakVisible(Global.currentDictionary.direction == 'e');
        showSearch(translateSearch);
    }

    public final void showSearch(ActionPanel newPage) {
        // Panels are compared by the view that createView returns, which SearchDisplayer keeps as
        // one object, so showing the already active panel only refreshes the menu. A different
        // panel hides the current one. It is then unhidden if its view is already a child of
        // contentContainer, or added and marked shown on first display.
        if (newPage == null) return;
        if (activeSearch == null) {
            activeSearch = newPage;
            addContentView(activeSearch.createView());
            activeSearch.markShown();
        } else if (newPage.createView() != activeSearch.createView()) {
            activeSearch.hide();
            activeSearch = newPage;
            if (contentContainer.indexOfChild(newPage.createView()) > -1)
                newPage.unhide();
            else {
                addContentView(newPage.createView());
                newPage.markShown();
            }
        }
        // Rebuilds the options menu so that onCreateOptionsMenu asks the new active panel to
        // populate it.
        invalidateOptionsMenu();
    }

    public void addContentView(View view) {
        contentContainer.addView(view);
    }

    @Override
    public final ActionBarHelper provideActionBar() {
        return getActionBarHelper();
    }

    /**
     * Always false, so SearchDisplayer.onResume never skips its delayed suggestion refresh for
     * this host.
     */
    @Override
    public final boolean isBusy() {
        return false;
    }

    @Override
    public final Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public final ActionPanel getCurrentDisplayer() {
        return activeSearch;
    }

    /**
     * There is no drawer on this screen; returning null makes SearchDisplayer.onShow skip its
     * drawer-indicator setup.
     */
    @Override
    public final ActionBarDrawerToggle getDrawerToggle() {
        return null;
    }

    @Override
    public final ViewGroup getContainer() {
        return contentContainer;
    }

}
