/*
 * Text field that applies the app font from the fontType attribute, light by default, and replaces
 * its background with the app's edit text drawable. Its toString returns the typed text, so
 * callers can concatenate or log the field directly.
 */
package com.pelbedex.flexyandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.ViewKit;

public class MyEditText extends AppCompatEditText {

    private static final String LOGTAG = MyEditText.class.getSimpleName();
    private Context context;
    private int fontTypeId;

    public MyEditText(Context context) {
        super(context);
        setupWithAttrs(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWithAttrs(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWithAttrs(context, attrs);
    }

    public void setupWithAttrs(Context context, AttributeSet attrs) {
        baseSetupWithAttrs(context, attrs);
        // This runs after the superclass constructor, so it replaces any background set in XML or
        // in a style.
        setBackground(MyApp.getResourceDrawable(R.drawable.a_edit_text_background));
    }

    public void baseSetupWithAttrs(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MyTextView,
                0, 0);

        // The font type defaults to the light one when the attribute is absent.
        fontTypeId = styledAttributes.getInt(R.styleable.MyTextView_fontType, ViewKit.FONT_LIGHT);
        try {
            ViewKit.setFont(fontTypeId, this);
        } finally {
            // Recycling in finally returns the TypedArray even when setFont throws.
            styledAttributes.recycle();
        }
    }

    /**
     * getText is checked for null, so callers get an empty string rather than an exception.
     */
    @Override
    public String toString() {
        Editable editable = getText();
        return editable == null ? "" : editable.toString();
    }
}
