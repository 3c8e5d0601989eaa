/*
 * Links a DrawerLayout to a navigation button on either a Toolbar or the framework ActionBar. The
 * constructor picks a Delegate that sets the button's icon and accessibility description. The
 * drawer listener callbacks then move an arrow drawable's progress between 0 and 1 as the start
 * drawer slides. The constructor installs no icon itself: syncState does this, and the caller must
 * invoke it so the icon matches the drawer's current state.
 */
package com.app.navigationdrawer;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.gg.app.qd.ev.R;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import listener.ToggleClickListener;

/**
 * ToolBar Drawer Tggle
 */

public class ActionBarDrawerToggle
	implements DrawerLayout.DrawerListener
{
    /**
     * Hides where the navigation icon lives. The two delegates below serve a Toolbar and the
     * framework ActionBar.
     */
    public interface Delegate
	{

        Drawable getThemeUpIndicator();

        Context getActionBarThemedContext();

        boolean isNavigationVisible();

        /**
         * A description id of 0 means no specific text. The Toolbar delegate restores its saved
         * description in that case, while the ActionBar delegate passes 0 straight through.
         */
        void setActionBarUpIndicator(Drawable upDrawable,
				int contentDescRes);

        void setActionBarDescription(int contentDescRes);
    }

    /**
     * Lets the activity supply its own delegate. It is consulted only when no toolbar is given.
     */
    public interface DelegateProvider
	{

        Delegate getDelegate();
    }

    private static final String TAG = "ActionBarDrawerToggle";

    public final Delegate delegate;

    public final DrawerLayout drawerLayout;

    /**
     * Starts as true, so a first setDrawerIndicatorEnabled(true) changes nothing, and only
     * syncState installs the arrow.
     */
    public boolean drawerIndicatorEnabled = true;

	/**
	 * Keeps the missing-home-as-up warning to one log line per instance.
	 */
	public boolean warnedForDisplayHomeAsUp = false;

    public View.OnClickListener toolbarNavigationClickListener;

    // UI state
    public boolean hasCustomIcon;

    /**
     * Created as a SlideDrawable, which is what makes the later casts to Drawable succeed.
     */
    public final SlideOffset slideDrawable;

    /**
     * The navigation icon from before the toggle took over. It is restored when the indicator is
     * turned off.
     */
    public Drawable drawerImage;

    public final int openDrawerContentDesc;

    public final int closeDrawerContentDesc;

    /**
     * Construct a new instance for the given toolbar, or for the
     * activity's action bar when there is no toolbar.
     *
     * @param activity The Activity hosting the drawer.
     * @param drawerLayout The DrawerLayout to link to the given Activity's ActionBar
     * @param toolbar The toolbar represented with the given Activity's ActionBar
     */
    public ActionBarDrawerToggle(Activity activity,
			DrawerLayout drawerLayout, Toolbar toolbar)
	{

		if (toolbar != null)
        {
			this.delegate = new ToolbarDelegate(toolbar);
			// Toolbar clicks are routed to a ToggleClickListener that holds this toggle. The other
			// delegate paths set up no click handling here.
			toolbar.setNavigationOnClickListener(
					new ToggleClickListener(this));
        }
		else
		if (activity instanceof DelegateProvider)
		{
            this.delegate = ((DelegateProvider) activity).getDelegate();
        }
		else
		{
            this.delegate = new ActionBarDelegate(activity);
        }

        this.drawerLayout = drawerLayout;

        openDrawerContentDesc = R.string.navigation_drawer_opened;
        closeDrawerContentDesc = R.string.navigation_drawer_closed;
        this.slideDrawable = new SlideDrawable(delegate.getActionBarThemedContext());
        // Read after the delegate is chosen. For a toolbar this is the icon the toolbar had when
        // the delegate was built.
        this.drawerImage = delegate.getThemeUpIndicator();
	}

    /**
     * Closes the drawers when the start drawer is open, otherwise
     * opens the start drawer.
     */
    public final void toggle()
	{
        // Opening targets only the start drawer, but closing shuts every open drawer.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public final void setActionBarUpIndicator(final Drawable upDrawable,
			final int contentDescRes)
	{
        // Logs only when the delegate reports the navigation button hidden, and then at most once.
        // The icon is still set either way.
        if (!warnedForDisplayHomeAsUp && !delegate.isNavigationVisible())
        {
            Log.w(TAG, "DrawerToggle may not show up because NavigationIcon" +
                    " is not visible. You may need to call" +
                    " actionbar.setDisplayHomeAsUpEnabled(true);");
            warnedForDisplayHomeAsUp = true;
        }
        delegate.setActionBarUpIndicator(upDrawable, contentDescRes);
    }

    public final void setDrawerIndicatorEnabled(boolean enable)
	{
        if (enable != drawerIndicatorEnabled)
        {
            if (enable)
            {
                // While the start drawer is open the close description is used, otherwise the open
                // description.
                setActionBarUpIndicator((Drawable) slideDrawable,
                        drawerLayout.isDrawerOpen(GravityCompat.START)
                        ? closeDrawerContentDesc : openDrawerContentDesc);
            }
            else
            {
                // Restores the original icon, and the 0 description lets the toolbar delegate
                // bring back its saved text.
                setActionBarUpIndicator(drawerImage, 0);
            }
            drawerIndicatorEnabled = enable;
        }
    }

    public final void syncState()
	{
        // Snaps the arrow to exactly fully open or fully closed to match the current drawer, then
        // reinstalls it if the indicator is enabled.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
		{
            slideDrawable.setProgress(1);
        }
		else
		{
            slideDrawable.setProgress(0);
        }

        if (drawerIndicatorEnabled)
            setActionBarUpIndicator((Drawable) slideDrawable,
                    drawerLayout.isDrawerOpen(GravityCompat.START)
                     ? closeDrawerContentDesc : openDrawerContentDesc);
	}

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Clamps the offset to the range 0 to 1, so 1.2 becomes 1 and -0.1 becomes 0.
        slideDrawable.setProgress(Math.min(1f, Math.max(0f, slideOffset)));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The exact 1 here, and the exact 0 when the drawer closes, are the values that make
        // SlideDrawable flip its mirroring.
        slideDrawable.setProgress(1);
        if (drawerIndicatorEnabled)
            delegate.setActionBarDescription(closeDrawerContentDesc);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        slideDrawable.setProgress(0);
        if (drawerIndicatorEnabled)
            delegate.setActionBarDescription(openDrawerContentDesc);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    public interface SlideOffset {

        void setProgress(float drawerOffset);
    }

    public static final class ToolbarDelegate implements Delegate {
        public final Toolbar toolbar;
        public final Drawable upIndicator;
        /**
         * Saved at construction so that setActionBarDescription(0) can restore it.
         */
        public final CharSequence contentDescription;

        public ToolbarDelegate(Toolbar toolbar) {
            this.toolbar = toolbar;
            this.upIndicator = toolbar.getNavigationIcon();
            this.contentDescription = toolbar.getNavigationContentDescription();
        }

        @Override
        public final void setActionBarUpIndicator(Drawable upDrawable, int contentDescRes) {
            toolbar.setNavigationIcon(upDrawable);
            setActionBarDescription(contentDescRes);
        }

        @Override
        public final void setActionBarDescription(int contentDescRes) {
            if (contentDescRes == 0) {
                toolbar.setNavigationContentDescription(contentDescription);
            } else {
                toolbar.setNavigationContentDescription(contentDescRes);
            }
        }

        @Override
        public final Context getActionBarThemedContext() {
            return toolbar.getContext();
        }

        @Override
        public final boolean isNavigationVisible() {
            // Always true, so the visibility warning never fires for a toolbar.
            return true;
        }

        @Override
        public final Drawable getThemeUpIndicator() {
            return upIndicator;
        }
    }

    /**
     * Arrow drawable whose progress follows the drawer slide offset.
     */
    public static final class SlideDrawable extends DrawerArrowDrawable
            implements SlideOffset
	{
        public SlideDrawable(Context context)
		{
            super(context);
        }

        @Override
        public final void setProgress(float offset) {
            // The mirroring changes only at exactly fully open or fully closed. Between the two it
            // keeps its last value, so the arrow holds its orientation for the whole slide.
            if (offset == 1)
                setVerticalMirror(true);
            else
            if (offset == 0)
                setVerticalMirror(false);
            // Skips the progress update and redraw when the value has not changed.
            if (getProgress() != offset) {
                super.setProgress(offset);
                invalidateSelf();
            }
        }
    }

    /**
     * Delegate that works with the activity's action bar.
     */
    public static final class ActionBarDelegate implements Delegate
	{
        public final Activity activity;

        public ActionBarDelegate(Activity activity)
		{
            this.activity = activity;
        }

        @Override
        public final void setActionBarUpIndicator(Drawable upDrawable, int contentDescRes)
		{
            // Without an action bar, both setters do nothing.
            final ActionBar actionBar = activity.getActionBar();
            if (actionBar != null)
			{
                actionBar.setHomeAsUpIndicator(upDrawable);
                actionBar.setHomeActionContentDescription(contentDescRes);
            }
        }

        @Override
        public final void setActionBarDescription(int contentDescRes)
		{
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null)
			{
                actionBar.setHomeActionContentDescription(contentDescRes);
            }
        }

        @Override
        public final Drawable getThemeUpIndicator()
		{
            // Reads homeAsUpIndicator from the actionBarStyle default and recycles the TypedArray
            // once the drawable has been taken from it.
            final TypedArray a = getActionBarThemedContext().obtainStyledAttributes(
                    null, new int[]
					{ android.R.attr.homeAsUpIndicator },
                    android.R.attr.actionBarStyle, 0);
            Drawable result = a.getDrawable(0);
            a.recycle();
            return result;
        }

        @Override
        public final Context getActionBarThemedContext()
		{
            final ActionBar actionBar = activity.getActionBar();
            // Falls back to the activity's own context when there is no action bar.
            return actionBar != null ? actionBar.getThemedContext() : activity;
        }

        @Override
        public final boolean isNavigationVisible()
		{
            final ActionBar actionBar = activity.getActionBar();
            // Counts as visible only when an action bar exists and its DISPLAY_HOME_AS_UP display
            // option is set.
            return actionBar != null
                    && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
        }
    }

}
