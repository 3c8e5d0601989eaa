/*
 * Routes clicks on the navigation drawer entries to dictionary switches, other activities or a
 * collapsible sub-list. The constructor looks up every entry through the host, registers this one
 * listener on each and highlights the entry for the current dictionary. onClick closes the drawer
 * at once, except for the word-list entry, and runs the chosen action 90 ms later on a Handler.
 * After a dictionary switch, both onClick and onDictionarySelected refresh the dictionary field
 * from Global.currentDictionary and re-highlight one entry under rootView.
 */
package app.navigation;

import app.dictionary.DialogHelper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gg.app.qd.ev.Dictionary;
import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;
import com.gg.app.qd.ev.Settings2;
import com.gg.app.qd.ev.favorite.FavoriteActivity;
import com.app.list.IrregularVerbsActivity;
import com.app.list.Oxford3000WordsActivity;
import com.gg.app.quickdic.searchable.MainActivity;
import com.gg.app.qd.ev.translatemode.TranslateActivityEdit;

public final class NavigationDrawerListener implements View.OnClickListener {

    public final NavigationHost host;
    public final Activity activity;
    public final ViewGroup rootView;
    /**
     * True while the word-list entry has made irregularVerbsItem and oxfordItem visible, and false
     * after it has hidden them.
     */
    public boolean expanded = false;
    public Dictionary dictionary;
    /**
     * Created in the constructor with the no-argument Handler constructor, so it posts to the
     * constructing thread's Looper, and construction fails on a thread without one.
     */
    public final Handler handler;

    public final FrameLayout anhVietItem;
    public final FrameLayout vietAnhItem;

    public final FrameLayout anhAnhItem;
    public final FrameLayout tranhAnhItem;
    public final FrameLayout favoritesItem;
    public final FrameLayout translateItem;

    public final FrameLayout settingsItem;
    public final FrameLayout ratingItem;

    public final FrameLayout wordListItem;

    public final FrameLayout irregularVerbsItem;
    public final FrameLayout oxfordItem;

    public NavigationDrawerListener(Activity activity, NavigationHost host) {
        this.host = host;
        this.activity = activity;
        // highlightSelected walks only the direct children of this view, so an entry is
        // highlighted only if it sits directly in rootView.
        rootView = (ViewGroup) host.findViewById(R.id.navigation_drawer_linearLayout_entries_root_view);
        anhVietItem = (FrameLayout) host.findViewById(R.id.navigation_drawer_items_list_anhviet);
        vietAnhItem = (FrameLayout) host.findViewById(R.id.navigation_drawer_items_list_vietanh);

        anhAnhItem = (FrameLayout) host.findViewById(R.id.navigation_drawer_items_list_anhanh);
        tranhAnhItem = (FrameLayout) host.findViewById(R.id.navigation_drawer_items_list_tranhanh);
        favoritesItem = (FrameLayout) host.findViewById(R.id.navigation_drawer_items_list_danhdau);
        translateItem = (FrameLayout) host.findViewById(R.id.navigation_drawer_items_list_dichvanban);

        settingsItem = (FrameLayout) host.findViewById(R.id.navigation_drawer_items_list_thietlap);
        ratingItem = (FrameLayout) host.findViewById(R.id.navigation_drawer_items_list_danhgia);

        wordListItem = (FrameLayout) host.findViewById(R.id.navigation_drawer_items_list_danhsach);

        irregularVerbsItem = (FrameLayout) host.findViewById(R.id.navigation_drawer_items_list_dtbqt);
        oxfordItem = (FrameLayout) host.findViewById(R.id.navigation_drawer_items_list_3000tu);

        // Every entry shares this listener, and onClick tells them apart by view id.
        anhVietItem.setOnClickListener(this);
        vietAnhItem.setOnClickListener(this);
        anhAnhItem.setOnClickListener(this);
        tranhAnhItem.setOnClickListener(this);
        favoritesItem.setOnClickListener(this);
        translateItem.setOnClickListener(this);
        settingsItem.setOnClickListener(this);
        ratingItem.setOnClickListener(this);
        wordListItem.setOnClickListener(this);
        oxfordItem.setOnClickListener(this);
        irregularVerbsItem.setOnClickListener(this);

        // Highlights the anhViet entry when the current dictionary is Global.enViDictionary, and the
        // vietAnh entry otherwise.
        highlightSelected(Global.currentDictionary == Global.enViDictionary ? anhVietItem.getId() : vietAnhItem.getId());
        dictionary = Global.currentDictionary;
        handler = new Handler();
    }

    /**
     * Sets selected on each child whose id equals id and clears all the others. For example,
     * passing the anhviet entry's id selects that entry and deselects vietanh, and an id that no
     * child has leaves every child deselected.
     */
    public final void highlightSelected(int id) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View child = rootView.getChildAt(i);

            if (child.getId() != id) {
                child.setSelected(false);
            }
            else {
                child.setSelected(true);
            }
        }
    }

    @Override
    public final void onClick(final View clicked) {
        // The action is posted before the closeNavigationDrawer call below, but it runs 90 ms
        // later, so the drawer has already started closing when the work begins.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // clicked is captured by the Runnable, so its id is read at run time, not at click
                // time.
                final int id = clicked.getId();
                Activity activity = NavigationDrawerListener.this.activity;
                NavigationHost navigationHost = NavigationDrawerListener.this.host;
                String dictionaryName;
                Intent intent;
                switch (id) {
                    // Rating closes all drawers and returns early, so the highlighted entry and
                    // the dictionary field stay as they were.
                    case R.id.navigation_drawer_items_list_danhgia: {
                        DialogHelper.rateApp(activity);
                        ((NavigationBaseActivity) navigationHost).drawerLayout.closeDrawers();
                        return;
                    }
                    // Only the anhviet and vietanh cases break out of the switch, and both set
                    // dictionaryName for the shared switch code after it.
                    case R.id.navigation_drawer_items_list_anhviet: {
                        dictionaryName = "T\u1eeb \u0111i\u1ec3n Anh - Vi\u1ec7t";
                        break;
                    }
                    case R.id.navigation_drawer_items_list_vietanh: {
                        dictionaryName = "T\u1eeb \u0111i\u1ec3n Vi\u1ec7t - Anh";
                        break;
                    }
                    // This cast requires the host to be a MainActivity, otherwise a
                    // ClassCastException is thrown.
                    case R.id.navigation_drawer_items_list_tranhanh: {
                        ((MainActivity) navigationHost).checkPermissionsAndOpenFloatingWindow();
                        return;
                    }
                    case R.id.navigation_drawer_items_list_danhdau: {
                        intent = new Intent(activity, FavoriteActivity.class);
                        activity.startActivity(intent);
                        return;
                    }
                    case R.id.navigation_drawer_items_list_dichvanban: {
                        intent = new Intent(activity, TranslateActivityEdit.class);
                        activity.startActivity(intent);
                        return;
                    }
                    case R.id.navigation_drawer_items_list_dtbqt: {
                        intent = new Intent(activity, IrregularVerbsActivity.class);
                        activity.startActivity(intent);
                        return;
                    }
                    case R.id.navigation_drawer_items_list_3000tu: {
                        intent = new Intent(activity, Oxford3000WordsActivity.class);
                        activity.startActivity(intent);
                        return;
                    }
                    // The result comes back to the host's onActivityResult under request code 7.
                    case R.id.navigation_drawer_items_list_thietlap: {
                        intent = new Intent(activity, Settings2.class);
                        activity.startActivityForResult(intent, 7);
                        return;
                    }
                    // Each click flips the two sub-entries together between GONE and VISIBLE and
                    // flips expanded to match. The highlight and the dictionary are left
                    // untouched.
                    case R.id.navigation_drawer_items_list_danhsach: {
                        //just expand or collapse the word lists, the current dictionary stays
                        if (expanded) {
                            if (expanded) {
                                irregularVerbsItem.setVisibility(View.GONE);
                                oxfordItem.setVisibility(View.GONE);
                                expanded = false;
                            }
                        }
                        else {
                            if (!expanded) {
                                irregularVerbsItem.setVisibility(View.VISIBLE);
                                oxfordItem.setVisibility(View.VISIBLE);
                                expanded = true;
                            }
                        }
                        return;
                    }
                    // Clicks from views with any other id are ignored.
                    default:
                        return;
                }

                // When switchTo returns true, the host must be a MainActivity, and its current
                // displayer is exited before all drawers close. When it returns false, the drawers
                // are only closed.
                if (Dictionary.switchTo(dictionaryName, (Global) navigationHost.getApplication(), navigationHost)) {
                    MainActivity act = (MainActivity) navigationHost;

                    act.currentDisplayer.onExit();
                    act.drawerLayout.closeDrawers();
                }
                else {
                    ((NavigationBaseActivity) navigationHost).drawerLayout.closeDrawers();
                }
                // This runs whether or not the switch succeeded, so the field always mirrors the
                // global current dictionary.
                NavigationDrawerListener.this.dictionary = Global.currentDictionary;
                // The clicked entry is highlighted even when switchTo returned false.
                highlightSelected(clicked.getId());
            }
        }, 90);

        //the word lists entry keeps the drawer open
        if (clicked.getId() != R.id.navigation_drawer_items_list_danhsach) {
            ((NavigationBaseActivity) host).closeNavigationDrawer();
        }
    }

    /**
     * Does the same switch as the delayed click path, with two differences: the drawers are closed
     * only when switchTo succeeds, and the highlight is chosen from the resulting dictionary, not
     * from a clicked view.
     */
    public final void onDictionarySelected(String dictionaryName) {
        if (Dictionary.switchTo(dictionaryName, (Global) host.getApplication(),
                host)) {
            MainActivity act = (MainActivity) host;

            act.currentDisplayer.onExit();
            act.drawerLayout.closeDrawers();
        }

        // A direction of 'e' highlights the anhviet entry, and any other value highlights vietanh.
        highlightSelected(Global.currentDictionary.direction ==
                'e' ? R.id.navigation_drawer_items_list_anhviet : R.id.navigation_drawer_items_list_vietanh);
        NavigationDrawerListener.this.dictionary = Global.currentDictionary;
    }

    /**
     * The click paths also cast the host to NavigationBaseActivity and, for some entries,
     * MainActivity, so a host that is neither fails there.
     */
    public interface NavigationHost extends Dictionary.DictionaryListener {
        Application getApplication();

        View findViewById(int id);
    }
}
