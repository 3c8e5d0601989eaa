/*
 * Drives the favorites screen. On construction it shows a cancelable progress dialog and starts a
 * background load of every stored favorite through the shared favorites manager, then builds the
 * list adapter when the manager reports back through the FavoriteCallback methods. Tapping a row
 * opens the word in the lookup screen, switching the dictionary direction first when needed. A
 * search bar filters the adapter, and a contextual action mode lets the user check rows and delete
 * them after a confirmation dialog. Each callback returns early unless the displayer is still
 * active, and each one that ends a task dismisses the progressDialog field, which is replaced
 * whenever a deletion starts.
 */
package com.gg.app.qd.ev.favorite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.gg.app.qd.ev.Dictionary;
import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;
import com.gg.app.qd.ev.searchable.simple.MainActivity;
import app.search.SearchBar;
import actionbar.ActionBarHelper;
import displayer.BaseSearchDisplayer;
import data.WordEntry;
import model.DismissClickListener;
import ui.util.KeyboardUtils;
import ui.util.ShowKeyboardForActivityTask;

import java.util.ArrayList;

public final class FavoriteDisplayer extends BaseSearchDisplayer implements FavoriteManager.FavoriteCallback {

	private static final String TAG = "FAVORITE DISPLAYER";

	public interface Callbacks extends Dictionary.DictionaryListener {}

	/**
	 * Multi-choice listener for the contextual action bar. It keeps the current ActionMode in mode
	 * so that onItemClick, outside this class, can refresh the subtitle, and it relies on the
	 * select menu action having switched the list to CHOICE_MODE_MULTIPLE.
	 */
	public final class ActionModeCallback implements AbsListView.MultiChoiceModeListener {
		public ActionMode mode;

		/**
		 * The subtitle follows the checked count: 0 clears it, 1 gives the singular text, and 3
		 * gives "3 items selected".
		 */
		public void updateSubtitle(ActionMode mode) {
        	int count = listView.getCheckedItemCount();
    		switch(count) {
    		case 0:
    			mode.setSubtitle(null);
    			break;
    		case 1:
    			mode.setSubtitle("One item selected");
    			break;
    		default:
    			mode.setSubtitle("" + count + " items selected");
    			break;
    		}
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                	//delete favorite words
                	SparseBooleanArray checked = listView.getCheckedItemPositions();
                	// With nothing checked no dialog is shown, but the mode still finishes below.
                	int itemCount = listView.getCheckedItemCount();
                	if(itemCount != 0) {
                		AlertDialog.Builder builder_auto = new AlertDialog.Builder(activity);
        	    		builder_auto.setMessage(itemCount + 
        	    				" t\u1eeb trong danh s\u00e1ch s\u1ebd b\u1ecb x\u00f3a.\nB\u1ea1n c\u00f3 ch\u1eafc ch\u1eafn kh\u00f4ng?");
        	    		builder_auto.setCancelable(false);
        	    		
        	    		// The checked entries are collected now because mode.finish() runs before
        	    		// the user answers, and onDestroyActionMode clears the choices; the
        	    		// listener keeps this list for when the dialog is confirmed.
        	    		int adcount = adapter.getCount();
        	    		ArrayList<WordEntry> delFavorites = new ArrayList<WordEntry>();
        	    		for(int i = 0; i < adcount; i++) {
        					// checked is keyed by adapter position, so each index 0..adcount-1
        					// maps straight to one adapter row.
        					if(checked.get(i)) {
        						delFavorites.add(adapter.getItem(i));
        					}
        				}
        	    		
        				builder_auto.setPositiveButton("C\u00f3", new DeleteClickListener(delFavorites));
        				
        				builder_auto.setNegativeButton("Kh\u00f4ng", new DismissClickListener());
        				
        				Dialog dialog_auto = builder_auto.create();
        				dialog_auto.show();
                	}
        			
                    // Action picked, so close the CAB
                    mode.finish();
                    break;
                case R.id.action_check_all:
                	int totalItem = listView.getCount();
                    int checkedCount = listView.getCheckedItemCount();
                    
                    // Acts as a toggle. If any row is unchecked, every row gets checked; with all
                    // 5 of 5 already checked, the choices are cleared instead and the views
                    // redrawn so the checkmarks disappear.
                    if(checkedCount < totalItem) {
                    	for(int i = 0; i < adapter.getCount(); i++) {
                            listView.setItemChecked(i, true);
                        }
                    }
                    else {
                    	listView.clearChoices();
                        listView.invalidateViews();
                    }
                    updateSubtitle(mode);
                    break;
                default:
                    break;
            }
            return true;
        }

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = activity.getMenuInflater();
            inflater.inflate(R.menu.fav_list_selected_menu, menu);
            
            // Stored so onItemClick can pass it to updateSubtitle while multi-choice is on.
            this.mode = mode;
            mode.setTitle("Select Items");
            // Clears search focus and hides the keyboard so typing does not go on while rows are
            // being selected.
            if(isSearchShown()) {
            	if(searchBar != null) {
            		Log.i("SEARCH VIEW", "clear focus");
            		searchBar.searchEditText.clearFocus();
            		KeyboardUtils.hideKeyboard(searchBar.activity);
            	}
            }
            updateSubtitle(mode);
            
            return true;
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
        	Log.i(TAG, "destroy action mode");
            listView.clearChoices();
            listView.invalidateViews();
            // The choice mode returns to NONE only after 100 ms; until then onItemClick still sees
            // CHOICE_MODE_MULTIPLE and only updates the subtitle.
            listView.postDelayed(new Runnable() {
            	
            	@Override
            	public void run() {
                    listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            	}
            }, 100);
            
            // Gives focus back to the search box if it is still visible.
            if(isSearchShown()) {
            	focusSearch();
            }
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position,
                long id, boolean checked) {
            updateSubtitle(mode);
        }

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return true;
		}
    };
    
    
    /**
     * Confirmation handler that starts deleting the words captured when the dialog was built; the
     * outcome comes back through the FavoriteCallback set on the controller, which is this
     * displayer.
     */
    public final class DeleteClickListener implements DialogInterface.OnClickListener {

    	public final ArrayList<WordEntry> words;
    	
		public DeleteClickListener(ArrayList<WordEntry> words) {
			this.words = words;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Stored in the field so the completion callbacks can dismiss it; this dialog is
			// indeterminate and cannot be cancelled by the user.
			progressDialog = ProgressDialog.show(activity, 
					"Danh s\u00e1ch t\u1eeb \u0111\u00e1nh d\u1ea5u",
					"\u0110ang x\u00f3a...",
					true);
			
			int delcount = words.size();
			int favCount = controller.cache.size();
			
			// When the selection holds at least as many words as the cache, for example 10 checked
			// of 10 cached, the whole table is cleared in one task instead of removing each word.
			if(delcount >= favCount) {
				Log.i(TAG, "delete all");
				//delete all items
				controller.callback = FavoriteDisplayer.this;
				// Any running task is cancelled before writeTask is replaced, after the callback
				// has been pointed back at this displayer.
				controller.cancelTasks();
				
				controller.writeTask = 
						new FavoriteTask(controller.database, FavoriteTask.CLEAR_FAVORITES, controller);
				controller.writeTask.execute("fv");
			}
			else {
				Log.i(TAG, "delete multi");
				//delete multi items
				controller.callback = FavoriteDisplayer.this;
				controller.cancelTasks();
				
				controller.favorites = words;
				
				// Each key is the direction character followed by the word, so direction 'e' and
				// word "cat" give "ecat", the same form that FavoriteQueryTask.exists splits with
				// charAt(0) and substring(1).
				String[] fields = new String[words.size()];
				for(int i = 0; i < words.size(); i++) {
					WordEntry w = words.get(i);
					fields[i] = w.direction + w.word;
				}
				controller.writeTask = 
						new FavoriteTask(controller.getDatabase(), FavoriteTask.REMOVE_FAVORITES, controller);
				controller.writeTask.pendingWord = "0";
				controller.writeTask.whereArgs = fields;
				
				// Table and column names go in as task parameters, with the keys built above as
				// the where arguments.
				controller.writeTask.execute("fv", "word");
			}
		}
    	
    }
    
	public final Callbacks owner;

	public final FavoriteManager controller;
	
	public final ActionModeCallback actionCallback;
	
	public FavoriteAdapter adapter;
	
	public MenuItem searchItem;
	
	public ProgressDialog progressDialog;

	
	/**
	 * Wires the list to this displayer, points the shared manager's callback here and starts the
	 * load at once. The adapter stays null until onLoaded succeeds, which is why several methods
	 * check it for null.
	 */
	public FavoriteDisplayer(Activity activity, Callbacks callbacks) {
		super(activity);

		owner = callbacks;
		listView = (ListView) activity.findViewById(R.id.fv_list);
		// Only the select menu action turns multi-choice on.
		listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		animateView = listView;
		
		actionCallback = new ActionModeCallback();
		listView.setOnTouchListener(this);
		listView.setOnItemClickListener(this);
		listView.clearChoices();

		controller = Global.favorites;
		controller.callback = this;
		
		Log.i(TAG, "loading fav from db");
		
		// Backing out of the load dialog cancels the manager's running tasks.
		DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				Log.i(TAG, "progress canceled");
				controller.cancelTasks();
			}
		};
		
		ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("Danh s\u00e1ch t\u1eeb \u0111\u00e1nh d\u1ea5u");
		progressDialog.setMessage("\u0110ang t\u1ea3i danh s\u00e1ch...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(listener);
		// Kept in the field so onLoaded or onCancel can dismiss it.
		this.progressDialog = progressDialog;
		
		progressDialog.show();
		
		FavoriteQueryTask lookupTask = 
				new FavoriteQueryTask(controller.getDatabase(), FavoriteQueryTask.GET_FAV, controller, controller);
		controller.lookupTask = lookupTask;
		// Parameters are table, column and lookup query; the query is null because a full load
		// needs none.
		lookupTask.execute("fv", "word", null);
	}

	@Override
	public void onDataChanged() {
		reload(null);
	}
	
	@Override
	public View getAnimateView() {
        return animateView;
	}
	
	@Override
	public ActionBarHelper getActionBarHelper() {
		// Requires the owner to be a FavoriteActivity; any other owner fails with a
		// ClassCastException here.
		return ((FavoriteActivity) owner).actionBar;
	}
	
	@Override
	public boolean optionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_search:
			// wasEmpty is true when no search bar exists yet or the action bar shows another
			// custom view; then the bar is attached, otherwise an attached but hidden bar is
			// simply shown.
			boolean wasEmpty = (searchBar == null || 
				getActionBarHelper().getCustomView() != searchBar.container);
			
			if(!wasEmpty) {
				if(!isSearchShown()) {
					showSearch();
				}
			}
			else attachSearch();
			
			searchItem.setVisible(false);
			focusSearch();
			
			// The keyboard opens 200 ms later, after the search view is in place.
			searchBar.container.postDelayed(new ShowKeyboardForActivityTask(activity), 
					200L);
			break;
		case R.id.action_select:
			// Start the CAB using the ActionMode.Callback
            listView.startActionMode(actionCallback);
            // Multi-choice is switched on after the action mode starts, and old checks are cleared
            // so the selection begins empty.
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.clearChoices();
        

			break;
		default:
			break;
		}
		return true;
	}
	
	@Override
	public void refreshList() {
		// Redraws the rows, then reapplies any non-empty search text so the filtered list matches
		// the changed data; the filter is created on first use.
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if(isSearchShown()) {
			if((searchBar != null ? 
					searchBar.searchEditText.getText() : null).length() > 0) {
                if(adapter.filter == null)
                	adapter.filter = adapter.new FavoriteFilter();
                adapter.filter.filter(searchBar != null ? 
    					searchBar.searchEditText.getText() : null, this);
			}
		}
	}
	
	@Override
	public String getSearchHint() {
		return "T\u00ecm ki\u1ebfm";
	}

	@Override
	public boolean handleBackPressed() {
		// Back first closes the search: the text is reset, the search menu item returns, the bar
		// hides and the keyboard goes away, and true reports the press as consumed. With no search
		// shown it returns false so normal back handling applies.
		if(isSearchShown()) {
			//reset search view
			applySearchText(null);
			searchItem.setVisible(true);
			
			if(isSearchShown()) {
				hideSearch();
			}
			
			if(searchBar != null) {
				Log.i("SEARCH VIEW", "clear focus");
            	searchBar.searchEditText.clearFocus();
				KeyboardUtils.hideKeyboard(searchBar.activity);
			}
			return true;
		}
		return false;
	}
	
	@Override
	public void onSearchTextChanged(Editable text) {
		// Any non-empty text clears the current selection before the filter runs; the filter is
		// created lazily on first use.
		if(text != null 
				&& text.length() > 0) {
			clearSelection(null);
		}
		
		if(adapter != null) {
	        if(adapter.filter == null)
	        	adapter.filter = 
						adapter.new FavoriteFilter();
	        adapter.filter.filter(text, this);
		}
	}
	
	@Override
	public void resume() {
		super.resume();
	}
	
	@Override
	public boolean onEnterKeyPressed(SearchBar searchBar) {
    	Log.i(TAG, "Enter Key Pressed");
    	// Enter opens the first row of the current filtered list. With no rows, or no list loaded,
    	// it returns false.
    	if(adapter == null || adapter.getCount() == 0) return false;
    	
    	WordEntry entry = adapter.getItem(0);
    	openWord(entry);
		
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// While multi-choice is on, the list itself toggles the tapped row's check and only the
		// subtitle is updated here; otherwise the tapped entry opens.
		if(listView.getChoiceMode() 
				!= AbsListView.CHOICE_MODE_MULTIPLE) {
        	WordEntry entry = adapter.getItem(position);
        	openWord(entry);
        }
		else actionCallback.updateSubtitle(actionCallback.mode);
	}
	
	/**
	 * Opens the entry in MainActivity with the word as extra "w" and a dictionary name as "d".
	 * Direction 'e' picks the first of the two names and any other character the second. The
	 * global dictionary is switched only when the entry's direction differs from the current one;
	 * both branches compute the same name.
	 */
	public void openWord(WordEntry entry) {
		final char currentDirect = Global.currentDictionary.direction;
    	final String word = entry.word;
    	final char newDirect;
    	final boolean forwards;
    	final String dicName;
    	final Activity activity = this.activity;
    	
    	if(currentDirect != entry.direction) {
			//different direction, switch to the word's dictionary
			newDirect = entry.direction;
			forwards = newDirect == 'e';
			dicName = forwards ? "T\u1eeb \u0111i\u1ec3n Anh - Vi\u1ec7t" : "T\u1eeb \u0111i\u1ec3n Vi\u1ec7t - Anh";
			Dictionary.switchTo(dicName, (Global) activity.getApplication(), owner);
		}
		else {
			newDirect = entry.direction;
			forwards = newDirect == 'e';
			dicName = forwards ? "T\u1eeb \u0111i\u1ec3n Anh - Vi\u1ec7t" : "T\u1eeb \u0111i\u1ec3n Vi\u1ec7t - Anh";
		}
		//open dictionary and lookup word
		Intent i = new Intent(activity, MainActivity.class);
		i.putExtra("w", word);
		i.putExtra("d", dicName);
		// Suppresses the transition animation when the lookup screen starts.
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(i);
	}

	@Override
	public boolean createOptionsMenu(Menu menu) {
		Log.i(TAG, "on create menu");
		
		MenuInflater inflater = activity.getMenuInflater();
		inflater.inflate(R.menu.fav_menu, menu);
	    
	    // Kept so opening the search can hide this item and back can show it again.
	    searchItem = menu.findItem(R.id.action_search);
		
		return true;
	}
	
	@Override
	public void destroy() {
		// Running favorite tasks are cancelled before the base teardown so none report to a
		// destroyed screen.
		controller.cancelTasks();
		
		super.destroy();
	}
	
	@Override
	public void onFavoritesCleared(boolean result) {
		// A task may finish after the screen has become inactive, so late results are ignored.
		if(!active)
			//isActive = false
			return;
		
		progressDialog.dismiss();
		adapter.notifyDataSetChanged();
		// After a full clear the search text is reset to empty.
		applySearchText(null);
		
		if(!result){
			//delete failed
			Toast.makeText(activity, "Kh\u00f4ng th\u1ec3 x\u00f3a c\u00e1c t\u1eeb n\u00e0y!", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onLoaded(boolean result) {
		if(!active)
			//isActive = false
			return;
		
		progressDialog.dismiss();
		
		// The adapter is built only on success and reads its rows from the controller; on failure
		// the list keeps no adapter.
		if(result && controller.cache != null) {
			//result is true and cache is not null
			adapter = new FavoriteAdapter(activity, controller);
			listView.setAdapter(adapter);
			Log.i(TAG, "get list done");
		}
	}

	@Override
	public void onFavoriteDeleted(String word, boolean result) {
		if(!active)
			//isActive = false
			return;
		
		controller.cancelTasks();
		
		progressDialog.dismiss();
		
		adapter.notifyDataSetChanged();
		// After a partial delete the current search text is reapplied so the filter shows only the
		// remaining words.
		applySearchText(searchBar != null ? searchBar.searchEditText.getText() : null);
		
		if(!result){
			//delete failed
			Toast.makeText(activity, "Kh\u00f4ng th\u1ec3 x\u00f3a c\u00e1c t\u1eeb n\u00e0y!", Toast.LENGTH_SHORT).show();
		}
		else Log.i(TAG, "delete multi: " + word + " - result: " + result);
	}
	
	@Override
	public void onFavoriteQueried(String word, boolean result) {}
	
	@Override
	public void onFavoriteAdded(String word, boolean result) {}
	
	@Override
	public void onFavoriteRemoved(String word, boolean result) {}
	
	/**
	 * Called from FavoriteQueryTask.onCancelled; a cancelled task closes the whole screen instead
	 * of showing a partial list.
	 */
	@Override
	public void onCancel() {
		if(!active)
			//isActive = false
			return;
		
		Log.i(TAG, "on cancel task");
		progressDialog.dismiss();
		listView.invalidateViews();
		activity.finish();
	}
	
}
