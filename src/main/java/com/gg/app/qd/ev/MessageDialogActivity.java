/*
 * Shows a title-less message dialog configured from intent extras: M holds the message, B the
 * button label and T whether to end the process on close. The button finishes the activity, and
 * touches outside are ignored, so only the button closes it.
 */
package com.gg.app.qd.ev;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class MessageDialogActivity extends Activity {
    public Button okButton;
    public TextView messageView;
    public boolean finishOnClose;

    @Override
    public final void onDestroy() {
        // When extra T was true, closing this dialog ends the whole process, not just this screen.
        // A rotation only recreates the dialog.
        if(finishOnClose && !isChangingConfigurations()){
            System.exit(0);
        }
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message_dialog);
        messageView = (TextView)findViewById(R.id.msg_text);
        okButton = (Button)findViewById(R.id.button);
        String msg = getIntent().getStringExtra("M");
        // A missing message or label falls back to "Error!" or "OK".
        messageView.setText(msg != null ? msg : "Error!");
        String buttonText = getIntent().getStringExtra("B");
        okButton.setText(buttonText != null ? buttonText : "OK");
        // Read during creation so that onDestroy can act on it.
        finishOnClose = getIntent().getBooleanExtra("T", false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setFinishOnTouchOutside(false);
        super.onCreate(savedInstanceState);
    }
}
