package app.navigation;

import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dictionary.BannerAdActivity;

import com.gg.app.qd.ev.R;
import com.app.navigationdrawer.ActionBarDrawerToggle;
import com.gg.app.qd.ev.sliding.activity.ScrimInsetsFrameLayout;
import com.google.android.gms.ads.AdView;

/**
 * onCreate builds the toolbar, drawer and content container; subclasses provide
 * onNavigationDrawerClosed and onNavigationDrawerOpened.
 */
public abstract class NavigationBaseActivity extends BannerAdActivity {

    public Toolbar toolbar;

    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;

    public FrameLayout contentContainer;

    /**
     * contentContainer is only set in onCreate, so calling this before that throws
     * NullPointerException.
     */
    public void addContentView(View view) {
        contentContainer.addView(view);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    // Closes the start drawer: before the first layout it is closed at once, otherwise it slides off screen
    public final void closeNavigationDrawer() {
        // Throws if there is no start drawer.
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    public abstract void onNavigationDrawerClosed();

    public abstract void onNavigationDrawerOpened();

    public final boolean isBusy() {
        // Reports busy while the drawer is open.
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        /*
        Refresh the toggle's up indicator unless one was set explicitly, then sync the toggle state
        so that it reflects the drawer's state after the configuration change.
         */
        ActionBarDrawerToggle toggle = drawerToggle;
        if (!toggle.hasCustomIcon) {
            toggle.drawerImage = toggle.delegate.getThemeUpIndicator();
        }
        toggle.syncState();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_sliding);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        contentContainer = (FrameLayout) findViewById(R.id.main_content_view_container);
        adView = (AdView) findViewById(R.id.adView);

        drawerLayout = (DrawerLayout) findViewById(R.id.main_activity_drawer_layout);

        drawerLayout.getResources().getDrawable(R.drawable.drawer_shadow2);

        // Set the status bar to dark-semi-transparentish
        drawerLayout.setStatusBarBackgroundColor(
                getResources().getColor(R.color.ab_background_dark));

        //use toolbar as the activity action bar
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();

        drawerToggle = new ActionBarDrawerToggle(
                this                  /* host Activity */
                , drawerLayout         /* DrawerLayout object */
                , toolbar
        ) {
            // the drawer's open and close events are the hooks that fill and reset its content
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                onNavigationDrawerOpened();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                onNavigationDrawerClosed();
            }
        };

        // The toggle is registered as the drawer listener so its indicator follows drawer slides.
        drawerLayout.setDrawerListener(drawerToggle);

        actionBar.setDisplayHomeAsUpEnabled(true);

        final ScrimInsetsFrameLayout mDrawerRootLayout = (ScrimInsetsFrameLayout) findViewById(R.id.main_activity_navigation_drawer_rootLayout);
        final RelativeLayout mDrawerHeaderImageLayout = (RelativeLayout) findViewById(R.id.navigation_drawer_header);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        TypedArray styledAttributes = null;

        int actionBarHeight;

        // The styled attributes are recycled in finally, even if the lookup throws.
        try {
            styledAttributes = getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.actionBarSize});
            // Falls back to 0 if the theme lacks actionBarSize, so the width is then capped only
            // by the max.
            actionBarHeight = styledAttributes.getDimensionPixelSize(0, 0);
        } finally {
            if (styledAttributes != null) {
                styledAttributes.recycle();
            }
        }

        // Example: a screen 1080 px wide, a 168 px action bar and a 960 px max give a width of
        // min(912, 960) = 912.
        int mMaxWidth = getResources().getDimensionPixelSize(
                R.dimen.navigation_drawer_max_width);

        /*
         * The drawer is as wide as the screen minus the action bar height, capped at the
         * maximum width; the header height follows the drawer width.
         */
        mDrawerRootLayout.getLayoutParams().width = Math.min(screenWidth
                - actionBarHeight, mMaxWidth);

        // The header height is a fixed fraction of the drawer width; for 912 that is about 444 px,
        // and the int cast truncates.
        mDrawerHeaderImageLayout.getLayoutParams().height =
                (int) (mDrawerRootLayout.getLayoutParams().width * 0.4868421052631579);

        // Extend the header below the status bar
        int statusBarHeight = 0;
        // The status bar height is looked up by name; if it is not found, the height stays 0 and
        // no padding is added.
        int res = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (res > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(res);
        }

        // The header grows by the status bar height and is padded by the same amount, so its
        // content starts below the bar.
        mDrawerHeaderImageLayout.getLayoutParams().height += statusBarHeight;
        mDrawerHeaderImageLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Let the drawer toggle handle the app icon touch event first
        ActionBarDrawerToggle toggle = drawerToggle;
        // Only the home item toggles the drawer, and only while the drawer indicator is enabled; a
        // null item goes to super.
        if (item != null && item.getItemId() == android.R.id.home && toggle.drawerIndicatorEnabled) {
            toggle.toggle();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
