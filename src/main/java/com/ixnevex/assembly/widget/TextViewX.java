/*
 * Every constructor calls the matching TextView constructor and then runs init, so views built in
 * code and views inflated from XML both get Utility.setArabicTxtMode applied and, when the shared
 * static ExceptionApplication.fontFace is set, that typeface.
 */
package com.ixnevex.assembly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixnevex.assembly.app.ExceptionApplication;
import com.ixnevex.assembly.util.Utility;

/**
 * A TextView in the app's chosen typeface (ExceptionApplication.fontFace, when set) and in
 * right-to-left mode for Arabic, like RadioButtonX.
 */
public class TextViewX extends TextView {

    public TextViewX(Context context) {
        super(context);
        init(context);
    }

    public TextViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextViewX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        Utility.setArabicTxtMode(this, context);
        // A null fontFace keeps whatever typeface the XML attributes or style gave; a non-null one
        // replaces it.
        if (ExceptionApplication.fontFace != null) {
            setTypeface(ExceptionApplication.fontFace);
        }
    }
}
