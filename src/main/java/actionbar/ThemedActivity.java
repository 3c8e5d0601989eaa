/*
 * Gives subclasses an ActionBarHelper over their AppCompat support action bar.
 */
package actionbar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's base activity: an AppCompatActivity whose support action bar is reached through an
 * ActionBarHelper.
 */
public class ThemedActivity extends AppCompatActivity {

    /**
     * Builds a new wrapper on each call; the bar inside may be null.
     */
    public ActionBarHelper getActionBarHelper() {
        return new ActionBarHelper(getSupportActionBar());
    }
}
