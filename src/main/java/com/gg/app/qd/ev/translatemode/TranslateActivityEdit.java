/*
 * Lets the user type or paste source text and then opens TranslateActivity. The text is kept in
 * the static pendingText, which this screen puts back into its editor on create and overwrites
 * when Done is pressed. afterTextChanged tracks whether the editor is empty, and updateMenuItems
 * shows Paste for an empty editor and Done and Clear once there is text. When opened with the "fn"
 * extra, the activity finishes on stop and passes the flag on to TranslateActivity.
 */
package com.gg.app.qd.ev.translatemode;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.gg.app.qd.ev.BaseActivity;
import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;

import java.lang.reflect.Field;

import ui.util.ClipboardReader;
import ui.util.KeyboardUtils;


public class TranslateActivityEdit extends BaseActivity implements TextWatcher
{

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_translate_v2_edit);

        // workaround for Android device that has PERMANENT MENU
        try
        {
            // Forcing the cached permanent-menu flag off makes the overflow menu appear in the
            // action bar; if the field can't be reached, the error is logged and reported and
            // setup goes on.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null)
            {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        }catch(Exception ex)
        {
            Log.e("TRANS ACTIVITY EDIT", ex.getLocalizedMessage());
            Global.reportCrash();
        }

        fromNavigation = getIntent().getBooleanExtra("fn", false);
        sourceEdit = (EditText) findViewById(R.id.edittext_source);
        // The listener is added only after setText, so the initial text doesn't trigger
        // afterTextChanged and the state must be set here by hand.
        if (pendingText != null)
        {
            sourceEdit.setText(pendingText);
            editState = STATE_HAS_TEXT;
        }
        else
            editState = STATE_EMPTY;

        sourceEdit.addTextChangedListener(this);
        sourceEdit.requestFocus();
    }



    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;


            case R.id.action_trans_done:
            {
                CharSequence cs = sourceEdit.getText();
                // Empty or whitespace-only text such as "   " keeps the user on this screen.
                if (cs == null || cs.length() == 0) break;
                String text = cs.toString();
                if (text.trim().isEmpty()) break;
                pendingText = text;
                if (pendingText.length() == 0) { break;}

                Intent intent = new Intent(this, TranslateActivity.class);
                // CLEAR_TOP reuses an existing TranslateActivity below in the stack rather than
                // piling up a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (fromNavigation) intent.putExtra("fn", true);
                startActivity(intent);
                finish();
                break;
            }

            case R.id.action_trans_paste:
            {
                if (sourceEdit == null) break;
                String cbText = ClipboardReader.getClipboardText(this);
                // Replaces the whole text; afterTextChanged then switches the menu to the text
                // state.
                sourceEdit.setText(cbText);
                break;
            }

            case R.id.action_trans_clear:
            {
                if (sourceEdit == null) break;
                // Clearing brings afterTextChanged back to the empty state, and the keyboard is
                // shown for fresh input.
                sourceEdit.setText(null);
                KeyboardUtils.showKeyboard(this);
                break;
            }

            }

        // Every case, handled or not, still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }



    @Override
    public final void onStop()
    {
        super.onStop();
        // Screens opened from navigation don't stay in the back stack once hidden.
        if (fromNavigation)
        {
            finish();
        }
    }

    @Override
    public final void onDestroy()
    {
        KeyboardUtils.hideKeyboard(this);
        super.onDestroy();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.trans_menu_edit, menu);
        optionsMenu = menu;
        updateMenuItems();                  //..called manually when our text state is changed
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Does nothing before the menu exists; onCreateOptionsMenu calls it again once the menu is
     * inflated.
     */
    public final void updateMenuItems()
    {
        if (optionsMenu == null) return;

        MenuItem pasteItem = optionsMenu.findItem(R.id.action_trans_paste);
        MenuItem clearItem = optionsMenu.findItem(R.id.action_trans_clear);
        MenuItem doneItem = optionsMenu.findItem(R.id.action_trans_done);


        switch (editState)
        {
            case STATE_EMPTY:
                doneItem.setVisible(false);
                pasteItem.setVisible(true);
                clearItem.setVisible(false);

                break;

            case STATE_HAS_TEXT:
                doneItem.setVisible(true);
                pasteItem.setVisible(false);
                clearItem.setVisible(true);
                break;

            }

    }


    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // Null is treated as text. The early returns skip menu updates while the state stays the
        // same: typing "a" into an empty editor switches to STATE_HAS_TEXT, and then "ab" returns
        // at once.
        if (s == null || s.length() > 0)
        {
                if (editState == STATE_HAS_TEXT) return;

                editState = STATE_HAS_TEXT;

                updateMenuItems();

        }
        else
        {
                if (editState == STATE_EMPTY) return;

                editState = STATE_EMPTY;
                updateMenuItems();

        }

    }




    public Menu optionsMenu;
    public EditText sourceEdit;
    /**
     * Holds STATE_EMPTY or STATE_HAS_TEXT, set in onCreate and changed only by afterTextChanged.
     */
    public int editState;

    private static final int STATE_EMPTY = 0;
    private static final int STATE_HAS_TEXT = 1;
    public static String pendingText;              // text confirmed with "Done"; put back into the editor on create
    /**
     * Set from the "fn" intent extra; makes onStop finish the activity and is forwarded when Done
     * opens TranslateActivity.
     */
    public boolean fromNavigation;
}
