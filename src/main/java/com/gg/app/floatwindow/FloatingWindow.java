/*
 * Runs the floating lookup window as a service that switches between a small draggable button and
 * an open panel, tracked by the state field. A tap on the button, detected in onTouchDrag, opens
 * the panel, and losing focus in onFocusChange collapses it again. restoreButton, maximize and
 * minimize each rewrite the window's LayoutParams and push them with updateViewLayout. saveLayout
 * keeps positions and sizes in fields and writes them to SharedPreferences on close, and
 * createLayoutParams reads them back. The content area holds either a mini view or a search list,
 * chosen by miniMode, beside a lazily created DescriptionDisplayer; attachContent and showContent
 * switch between the two.
 */
package com.gg.app.floatwindow;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gg.app.qd.ev.Dictionary;
import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;
import com.gg.app.qd.ev.favorite.FavoriteManager;
import com.gg.app.qd.ev.translatemode.DescriptionDisplayer;

import floatview.FloatView;

import floatui.CloseAction;
import floatui.EnlargeAction;
import floatui.RemoveFavoriteAction;
import floatui.GoBackAction;
import floatui.HideAction;
import floatui.InitListener;
import floatui.LayoutListener;
import floatui.ShrinkAction;
import floatui.AddFavoriteAction;

import flags.FloatFlags;

import mini.MiniPresenter;

import floatservice.FloatService;

import java.util.ArrayList;

public class FloatingWindow extends FloatService implements FloatSearchDisplayer.FloatWindowHost, DescriptionDisplayer.DescriptionView, MiniPresenter.LayoutHost
{
	/**
	 * Set true in onCreate and false in onDestroy, so it tells whether this service instance is
	 * alive; static, so it can be read without a reference to the service.
	 */
	public static boolean running = false;
	/**
	 * Read in inflateView to build either miniController or listController, never both. Every
	 * later (miniMode ? miniController : listController) assumes the value has not changed since
	 * inflation, or it reaches the null one.
	 */
	public static boolean miniMode = true;
	
	/**
	 * Both createLayoutParams and inflateView reset state to this value, so a freshly laid out
	 * window opens as the button.
	 */
	public final int initialState = 1;
	/**
	 * Restored from prefs in createLayoutParams and set true by maximize; it decides whether a tap
	 * on the button opens state 2 or state 3, and whether the resize corner shows.
	 */
	public boolean fullscreen;
	// 1 = button, 2 = maximized, 3 = window, 4 = minimized bar
	public int state = initialState;
	
	/**
	 * Last known button position, updated by saveLayout in state 1 and by onTouchUp after snapping
	 * to an edge, and applied by restoreButton.
	 */
	public int buttonX = 0, buttonY = 0;
	/**
	 * Bounds of the normal window (state 3), saved by saveLayout and reapplied when the button
	 * opens into state 3; clampBounds turns zero or negative sizes into the full screen size.
	 */
	public int windowX = 0, windowY = 0;
	public int windowWidth = 400, windowHeight = 600;
	/**
	 * A third of screenHeight, set in createLayoutParams; it is the button's Y when no saved value
	 * exists yet.
	 */
	public int buttonDefaultY = 0;
	/**
	 * Usable screen size from measureScreen; screenHeight has 25 density-scaled pixels taken off
	 * the display height.
	 */
	public int screenWidth;
	public int screenHeight;
	
	/**
	 * Overwritten from dimension resources in createLayoutParams and used there as fallbacks for
	 * the saved window size.
	 */
	public int defaultWidth = 400;
	public int defaultHeight = 600;
	
	
	public DescriptionDisplayer translatePresenter;
	public FloatSearchDisplayer listController;
	public MiniPresenter miniController;
	
	public GestureDetector gestureDetector;
	
	//views
	public View rootView;
	public View windowView;
	public View buttonView;
	public TextView actionBarLabel;
	public ViewGroup actionBar;
	public View corner;
	public View searchButton;
	public View speakButton;
	public View speakProgress;
	public ViewGroup mainContent;
	//listview being added to mainContent
	public ListView listView;
	/**
	 * Zero-sized list added after the mini view by attachContent; hidden while the mini content
	 * shows, and made visible again by minimize.
	 */
	public ListView spacer;
	/**
	 * Rebuilt on every tap of the more button, so its entries match the current state.
	 */
	public PopupMenu popupMenu;
	
	/**
	 * Last favorite state pushed by the presenter; it picks which favorite entry the popup menu
	 * offers.
	 */
	public FavoriteManager.FavoriteState favoriteState;
	
	public SharedPreferences prefs;
	
	@Override
	public final ViewGroup getContainer()
	{
		return mainContent;
	}
	
	/**
	 * Disables the speak button while another operation is busy; hideActionProgress enables it
	 * again.
	 */
	@Override
	public final void setBusy(boolean busyElsewhere)
	{
		speakButton.setEnabled(!busyElsewhere);
	}
	
	
	@Override
	public final void setProgress(boolean isInternetProgress, boolean isOn)
	{
	}
	
	@Override
	public final void showNotFound(String word)
	{
	
	}
	
	@Override
	public final void clearSearchStack()
	{
	
	}
	
	
	/**
	 * Swaps the speak button for its progress indicator until hideActionProgress swaps them back.
	 */
	@Override
	public final void showActionProgress()
	{
		speakButton.setVisibility(View.GONE);
		speakProgress.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void hideActionProgress()
	{
		speakButton.setEnabled(true);
		speakButton.setVisibility(View.VISIBLE);
		speakProgress.setVisibility(View.GONE);
	}
	
	
	@Override
	public final void setFavoriteState(FavoriteManager.FavoriteState s)
	{
		favoriteState = s;
	}
	
	
	@Override
	public final void inflateView(int id, FrameLayout root)
	{
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// With attachToRoot true, inflate returns root itself, so rootView is the supplied
		// FrameLayout and every child view is found through it.
		rootView = layoutInflater.inflate(R.layout.floating_window, root, true);
		
		windowView = rootView.findViewById(R.id.floatWindow);
		buttonView = rootView.findViewById(R.id.floatButton);
		actionBarLabel = rootView.findViewById(R.id.float_actionbar_label);
		actionBar = rootView.findViewById(R.id.float_actionbar);
		searchButton = rootView.findViewById(R.id.float_actionbar_button_search);
		speakButton = rootView.findViewById(R.id.float_actionbar_button_speak);
		speakProgress = rootView.findViewById(R.id.float_actionbar_progress_speak);
		mainContent = rootView.findViewById(R.id.float_main_content);
		corner = rootView.findViewById(R.id.corner);
		
		HorizontalScrollView miniNotificationBox = null;
		// Only one of the two presenters is created here; the other is left null.
		if (miniMode)
		{
			// Inflated with attachToRoot false; attachContent adds it to mainContent later, once,
			// when content is first needed.
			miniNotificationBox = (HorizontalScrollView) layoutInflater.inflate(R.layout.floating_window_mini, mainContent, false);
			miniController = new MiniPresenter(actionBar, miniNotificationBox, this);
		}
		else
		{
			listView =
					(ListView) layoutInflater.inflate(R.layout.float_window_listview, mainContent, false);
			
			listController = new FloatSearchDisplayer(actionBar, listView, this);
		}
		
		if (fullscreen)
		{
			corner.setVisibility(View.GONE);
		}
		else
		{
			corner.setVisibility(View.VISIBLE);
		}
		
		// Starts collapsed to the button, whatever state an earlier window left behind.
		state = initialState;
		
		updateVisibility();
		
		//button popup menu
		View moreoverButton = rootView.findViewById(R.id.float_actionbar_button_moreover);
		if (moreoverButton != null)
		{
			// The menu is wired only for window id 7, the id every other method here passes to
			// getFloatView and updateViewLayout.
			if (id == 7)
			{
				moreoverButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						popupMenu = new PopupMenu(FloatingWindow.this);
						ArrayList<PopupMenu.PopupMenuItem> menuItems = new ArrayList<>();
						// Favorite entries appear only while a word's description is shown; in
						// notCheckedYet neither entry is added and no divider follows.
						if (translatePresenter != null && translatePresenter.shown)
						{
							//favorite button
							if (favoriteState == FavoriteManager.FavoriteState.isFavorite)
							{
								RemoveFavoriteAction action = new RemoveFavoriteAction(FloatingWindow.this);
								menuItems.add(popupMenu.new PopupMenuItem("Bỏ đánh dấu", action));
							}
							else if (favoriteState == FavoriteManager.FavoriteState.isNotFavorite)
							{
								AddFavoriteAction action = new AddFavoriteAction(FloatingWindow.this);
								menuItems.add(popupMenu.new PopupMenuItem("Đánh dấu", action));
							}
							
							if (FloatingWindow.this.favoriteState != FavoriteManager.FavoriteState.notCheckedYet)
							{
								// An empty label makes showMenu insert a divider row instead of a
								// clickable item.
								menuItems.add(popupMenu.new PopupMenuItem("", null));
							}
						}
						// Maximized offers shrinking and the normal window offers enlarging; the
						// button and minimized states get neither entry.
						if (state == 2)
						{
							ShrinkAction action = new ShrinkAction(FloatingWindow.this);
							menuItems.add(popupMenu.new PopupMenuItem("Thu nhỏ", action));
						}
						else if (state == 3)
						{
							EnlargeAction action = new EnlargeAction(FloatingWindow.this);
							menuItems.add(popupMenu.new PopupMenuItem("Phóng to", action));
						}
						
						//hide
						Runnable action = new HideAction(FloatingWindow.this);
						menuItems.add(popupMenu.new PopupMenuItem("Ẩn cửa sổ", action));
						
						//go back
						action = new GoBackAction(FloatingWindow.this);
						menuItems.add(popupMenu.new PopupMenuItem("Trở về ứng dụng", action));
						
						//close
						action = new CloseAction(FloatingWindow.this);
						menuItems.add(popupMenu.new PopupMenuItem("Đóng", action));
						
						popupMenu.items = menuItems;
						popupMenu.showMenu();
					}
				});
			}
		}
		
		searchButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Returns the panel to the list or mini content and clears the title.
				attachContent();
			}
		});
		
		
		speakButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (translatePresenter != null)
					translatePresenter.speak();
			}
		});
		
		
		Log.i("float event", "create & attach");
		// SingleTapListener makes onTouchEvent report single taps, which onTouchDrag uses to open
		// the window from the button.
		gestureDetector = new GestureDetector(this, new SingleTapListener());
	}
	
	
	public final void searchFor(String word)
	{
		// The presenter is created lazily here, in showContent and in attachContent; whichever
		// runs first builds it.
		if (translatePresenter == null)
			translatePresenter = new DescriptionDisplayer(this, this);
		
		translatePresenter.setWord(word, true);
	}
	
	@Override
	public final void onShow()
	{
		Log.i("float event", "show");
	}
	
	@Override
	public final void onHide()
	{
	
	}
	
	/**
	 * Saves with persist true, the only place here that writes preferences, though in state 4
	 * saveLayout returns first and nothing is written. Then it saves the dictionary history if one
	 * is loaded and stops the service.
	 */
	@Override
	public final void onClose(FloatView window)
	{
		saveLayout(window, true);
		
		Dictionary enViDictionary = Global.enViDictionary;
		
		if (enViDictionary != null)
			enViDictionary.getHistory().save();
		
		Log.i("float event", "close " + getWindowIds().toString());
		stopSelf();
	}
	
	/**
	 * Losing focus collapses any open state back to the button and dims the button to half
	 * opacity; regaining focus makes it fully opaque.
	 */
	@Override
	public final void onFocusChange(int id, FloatView window, boolean focused)
	{
		if (!focused)
		{
			if (state != 1)
				restoreButton(id, window);
			buttonView.setAlpha(0.5F);
		}
		else
		{
			buttonView.setAlpha(1.0F);
		}
	}
	
	@Override
	public final void onCommand(int command)
	{
		// Command 1 shows window 7; any other value is ignored.
		if (command == 1)
			showWindow(7);
	}
	
	
	/**
	 * Hides the active list or mini presenter, shows the word description and puts the current
	 * word in the action bar label.
	 */
	@Override
	public final void showContent()
	{
		(miniMode ? miniController : listController).hide();
		
		if (translatePresenter == null)
			translatePresenter = new DescriptionDisplayer(this, this);
		
		translatePresenter.unhide();
		
		actionBarLabel.setText(translatePresenter.currentWord);
	}
	
	/**
	 * Opposite of showContent: hides the description and shows the list or mini content. It
	 * returns early, leaving the label untouched, when that content is already shown.
	 */
	public final void attachContent()
	{
		if (miniMode)
		{
			// An index below zero means the view is not added yet, so the view and the spacer are
			// added only once rather than on every call.
			if (mainContent.indexOfChild(miniController.view) < 0)
			{
				mainContent.addView(miniController.view);
				
				//add spacer
				spacer = new ListView(getFloatView(7).getContext());
				spacer.setLayoutParams(new ActionBar.LayoutParams(0, 0));
				mainContent.addView(spacer);
			}
			
			if (miniController.shown)
				return;
			
			if (spacer != null)
				spacer.setVisibility(View.GONE);
			
			if (translatePresenter == null)
				translatePresenter = new DescriptionDisplayer(this, this);
			
			translatePresenter.hide();
			miniController.unhide();
		}
		else
		{
			if (mainContent.indexOfChild(listView) < 0)
				mainContent.addView(listView);
			
			if (listController.shown)
				return;
			
			listController.unhide();
			
			if (translatePresenter == null)
				translatePresenter = new DescriptionDisplayer(this, this);
			
			translatePresenter.hide();
		}
		
		actionBarLabel.setText(null);
	}
	
	
	public final void updateVisibility()
	{
		// State 1 shows only the button; every other state shows the window and its frame.
		if (state == 1)
		{
			windowView.setVisibility(View.GONE);
			buttonView.setVisibility(View.VISIBLE);
			windowFrame.setVisibility(View.GONE);
		}
		else
		{
			windowView.setVisibility(View.VISIBLE);
			buttonView.setVisibility(View.GONE);
			windowFrame.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Collapses to the button: sets the state first, then resizes the window to a
	 * float_button_size square at the saved button position.
	 */
	public final void restoreButton(int id, FloatView window)
	{
		if (state == 1)
			return;
		
		state = 1;
		updateVisibility();
		
		LayoutParams p = window.getLayoutParams();
		p.x = buttonX;
		p.y = buttonY;
		p.height = p.width = getResources().getDimensionPixelSize(R.dimen.float_button_size);
		
		updateViewLayout(id, p);
		
		saveLayout(window, false);
	}
	
	public final void maximize(FloatView window)
	{
		// Does nothing while minimized; otherwise sets fullscreen so later taps on the button
		// reopen maximized.
		if (state == 4)
			return;
		
		fullscreen = true;
		state = 2;
		LayoutParams p = window.getLayoutParams();
		
		p.x = 0;
		p.y = 0;
		// MATCH_PARENT fills the screen in both directions.
		p.width = LayoutParams.MATCH_PARENT;
		p.height = LayoutParams.MATCH_PARENT;
		
		corner.setVisibility(View.GONE);
		updateViewLayout(7, p);
		
		saveLayout(window, false);
	}
	
	
	@Override
	public final void onTouchUp(int id, FloatView window, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// On release in button state, the button snaps to the nearer side edge and its new
			// position is stored.
			if (state == 1)
			{
				LayoutParams p = window.getLayoutParams();
				
				// Compares the button's center with half the screen width. Example: x 100, width
				// 120, screen 1080 gives (100 + 60) * 2 = 320 <= 1080, so x becomes 0; x 800 gives
				// 1840, so x becomes 1080 minus the button size.
				boolean isOnLeft = (p.x + p.width / 2) * 2 <= window.getScreenWidth();
				
				int size = getResources().getDimensionPixelSize(R.dimen.float_button_size);
				// When the width already equals the button size it is set one pixel larger, so
				// successive releases alternate between size and size + 1.
				if (p.width == size) size += 1;
				p.width = size;
				p.height = size;
				p.x = isOnLeft ? 0 : (window.getScreenWidth() - p.width);
				updateViewLayout(id, p);
				
				buttonX = p.x;
				buttonY = p.y;
			}
			saveLayout(window, false);
		}
	}
	
	@Override
	public final void onTouchDrag(int id, FloatView window, MotionEvent event)
	{
		// Only a single tap reported while in button state opens the window; drags and other
		// states change nothing here.
		if (state == 1 && gestureDetector.onTouchEvent(event))
		{
			if (state == 1) {
				// If the mini content is still shown, the window opens minimized (state 4);
				// otherwise fullscreen picks maximized (2) or normal window (3).
				if (miniMode && miniController.shown)
					state = 4;
				 else
					 state = fullscreen ? 2 : 3;
			}
			else return;
			
			updateVisibility();
			// Content that stayed shown while collapsed is refreshed before it becomes visible
			// again.
			if ((miniMode ? miniController : listController).shown)
				(miniMode ? miniController : listController).refresher.refresh();
			
			LayoutParams p = window.getLayoutParams();
			
			if (miniMode)
			{
				// In mini mode the params are not changed here; a LayoutListener is registered on
				// the action bar's global layout instead.
				actionBar.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
				
				if (!(miniMode ? miniController : listController).shown)
					attachContent();
			}
			else
			{
				// State 3 reuses the saved window bounds; state 2 fills the screen from the
				// origin.
				if (state == 3)
				{
					p.x = windowX;
					p.y = windowY;
					p.width = windowWidth;
					p.height = windowHeight;
				}
				else
				{
					p.x = 0;
					p.y = 0;
					p.width = LayoutParams.MATCH_PARENT;
					p.height = LayoutParams.MATCH_PARENT;
				}
				
				if (!(miniMode ? miniController : listController).shown)
					attachContent();
				
				updateCornerVisibility();
				
				updateViewLayout(id, p);
			}
		}
	}
	
	@Override
	public final void onTouchRelease(FloatView window, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
			saveLayout(window, false);
	}
	
	
	/**
	 * Copies the current params into the fields for the present state: the button position in
	 * state 1, the window bounds in state 3, nothing in state 2. State 4 returns before anything,
	 * including the preference write. With persist true, fullscreen and the six saved values are
	 * written asynchronously with apply().
	 */
	public final void saveLayout(FloatView window, boolean persist)
	{
		if (state == 4)
		{
			return;
		}
		else if (state == 1)
		{
			buttonX = window.getLayoutParams().x;
			buttonY = window.getLayoutParams().y;
		}
		else if (state == 3)
		{
			windowX = window.getLayoutParams().x;
			windowY = window.getLayoutParams().y;
			windowWidth = window.getLayoutParams().width;
			windowHeight = window.getLayoutParams().height;
		}
		
		if (persist)
		{
			SharedPreferences.Editor editor = prefs.edit();
			//state
			editor.putBoolean("prefs_float_window_fullscreen", fullscreen);
			//button
			editor.putInt("prefs_float_button_x", buttonX).putInt("prefs_float_button_y", buttonY);
			//window
			editor.putInt("prefs_float_window_x", windowX).putInt("prefs_float_window_y", windowY)
					.putInt("prefs_float_window_width", windowWidth).putInt("prefs_float_window_height", windowHeight);
			editor.apply();
		}
	}
	
	
	@Override
	public final LayoutParams createLayoutParams(int id)
	{
		if (screenWidth == 0)
			measureScreen();
		
		defaultHeight = getResources().getDimensionPixelSize(R.dimen.float_window_default_height);
		defaultWidth = getResources().getDimensionPixelSize(R.dimen.float_window_default_width);
		buttonDefaultY = screenHeight / 3;
		// Since state is reset to 1 here, the button branch below produces the result: a
		// float_button_size square at the saved button position.
		state = initialState;
		
		fullscreen = prefs.getBoolean("prefs_float_window_fullscreen", false);
		buttonX = prefs.getInt("prefs_float_button_x", 0);
		buttonY = prefs.getInt("prefs_float_button_y", buttonDefaultY);
		windowX = prefs.getInt("prefs_float_window_x", 0);
		windowY = prefs.getInt("prefs_float_window_y", 0);
		windowWidth = prefs.getInt("prefs_float_window_width", defaultWidth);
		windowHeight = prefs.getInt("prefs_float_window_height", defaultHeight);
		
		clampBounds();
		
		if (state == 2) //maximized mode
			return new LayoutParams(id, 0, 0, -1, -1);
		else if (state == 3)
			return new LayoutParams(id, windowWidth, windowHeight, windowX, windowY);
		else if (state == 1)
		{
			int size = getResources().getDimensionPixelSize(R.dimen.float_button_size);
			return new LayoutParams(id, size, size, buttonX, buttonY);
		}
		return new LayoutParams(id, 0, 0, -1, -1);
	}
	
	/**
	 * Example: a 1080 by 1920 display at density 2 gives screenWidth 1080 and screenHeight 1920 -
	 * 50 = 1870.
	 */
	public final void measureScreen()
	{
		DisplayMetrics dimension =
				getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = dimension.widthPixels;
		screenHeight = (int) (dimension.heightPixels - 25 * dimension.density);
	}
	
	/**
	 * Re-measures first, so it fits the current orientation. Sizes larger than the screen or not
	 * positive become the full screen size; positions outside 0 to the screen size become 0.
	 * Example: width 1200 on a 1080 screen becomes 1080, and windowX 1100 becomes 0. Button
	 * coordinates are not clamped.
	 */
	public final void clampBounds()
	{
		measureScreen();
		
		if (windowHeight > screenHeight || windowHeight <= 0)
			windowHeight = screenHeight;
		if (windowWidth > screenWidth || windowWidth <= 0)
			windowWidth = screenWidth;
		if (windowX >= screenWidth || windowX < 0)
			windowX = 0;
		if (windowY >= screenHeight || windowY < 0)
			windowY = 0;
	}
	
	@Override
	public final Intent createCloseIntent(int id)
	{
		// Targets this same service class with action CLOSE and the window id as an extra.
		return new Intent(this, FloatingWindow.class)
				.putExtra("id", id).setAction("CLOSE");
	}
	
	@Override
	public final void onConfigurationChanged(Configuration newConfig)
	{
		// After a configuration change such as rotation, refits window 7: the normal window gets
		// its clamped size, a maximized one is maximized again, and the FloatView is given the new
		// screen size. In state 4 an InitListener is registered on the action bar's global layout.
		super.onConfigurationChanged(newConfig);
		Log.i("service event", "config changed");
		FloatView window = getFloatView(7);
		
		clampBounds();
		
		if (state == 3)
		{
			LayoutParams p = window.getLayoutParams();
			p.width = windowWidth;
			p.height = windowHeight;
			updateViewLayout(7, p);
			saveLayout(window, false);
		}
		else if (state == 2)
		{
			maximize(window);
		}
		window.screenWidth = screenWidth;
		window.screenHeight = screenHeight;
		
		if (state == 4)
			actionBar.getViewTreeObserver().addOnGlobalLayoutListener(new InitListener(this));
		
		window.invalidate();
	}
	
	public final void minimize(final int actionBarHeight)
	{
		// Turns the window into a full-width bar at the bottom of the screen. Setting state 4
		// first makes later saveLayout calls skip, so the saved window bounds stay intact.
		state = 4;
		
		FloatView window = getFloatView(7);
		
		LayoutParams params = window.getLayoutParams();
		
		params.x = 0;
		params.width = LayoutParams.MATCH_PARENT;
		// Example: a 10px border with a 56px action bar gives height 122; with screenHeight 1870,
		// y = 1747, one pixel above the bottom.
		params.height = getResources().getDimensionPixelSize(R.dimen.float_window_border_size) +
				actionBarHeight * 2;
		params.y = screenHeight - params.height - 1;
		
		if (spacer != null)
			spacer.setVisibility(View.VISIBLE);
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainContent.getLayoutParams();
		lp.setMargins(0, 0, 0, 0);
		
		updateCornerVisibility();
		
		updateViewLayout(7, params);
	}
	
	
	/**
	 * State 1 leaves the corner unchanged.
	 */
	public final void updateCornerVisibility()
	{
		if (state == 3)
			corner.setVisibility(View.VISIBLE);
		else if (state == 4 || state == 2)
			corner.setVisibility(View.GONE);
	}
	
	@Override
	public final String getCloseHint()
	{
		return "Nhấn để đóng";
	}
	
	@Override
	public final String getTitle()
	{
		return "Cửa sổ tra nhanh - Quickdic";
	}
	
	
	@Override
	public final int getFlags()
	{
		return FloatFlags.F_HAS_SUBCRIPTION | 0 | FloatFlags.F_FULLSCREEN_THUMB_TARGET_ONLY;
	}
	
	
	@Override
	public final void onCreate()
	{
		//prepare
		Log.i("service event", "create service");
		// createLayoutParams and saveLayout read prefs, so it is assigned before super.onCreate().
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		//start
		Dictionary.switchTo("Từ điển Anh - Việt", (Global) getApplication(), null);
		
		FloatingWindow.running = true;
		
		super.onCreate();
	}
	
	@Override
	public final void onDestroy()
	{
		Log.i("service event", "destroy");
		FloatingWindow.running = false;
		
		super.onDestroy();
	}
	
	@Override
	public final int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.i("service event", "start service");
		
		// Switches the dictionary again if another one became current after creation.
		if (Global.currentDictionary != Global.enViDictionary)
		{
			Dictionary.switchTo("Từ điển Anh - Việt", (Global) getApplication(), null);
		}
		
		super.onStartCommand(intent, flags, startId);
		
		// START_NOT_STICKY: once the system kills the service, it is not recreated unless a new
		// start request arrives.
		return START_NOT_STICKY;
	}
	
	
	@Override
	public final void onCollapse()
	{
	
	}
	
	@Override
	public final void onExpand()
	{
	
	}
}
