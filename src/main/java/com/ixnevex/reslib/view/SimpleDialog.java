package com.ixnevex.reslib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.ixnevex.appfactory.R;

/**
 * A small modal progress dialog: a spinner and a message. The views exist from construction, so
 * updateText works before show().
 */
public class SimpleDialog extends Dialog {
    private final TextView messageText;

    public SimpleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_simple_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        messageText = (TextView) findViewById(R.id.base_simple_dialog_text);
    }

    /**
     * Shows the string resId as the message.
     */
    public void updateText(int resId) {
        messageText.setText(resId);
    }
}
