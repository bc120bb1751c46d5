/*
 * Button that applies one of the app fonts, chosen by the fontType attribute of the shared
 * styleable and semibold by default, and turns off all-caps text. Each constructor runs the same
 * setup after the superclass constructor, so buttons built in code and buttons inflated from XML
 * get the same font.
 */
package com.pelbedex.flexyandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.ViewKit;

public class MyButton extends AppCompatButton {

    private static final String LOGTAG = MyButton.class.getSimpleName();
    private Context context;
    private int fontTypeId;

    public MyButton(Context context) {
        super(context);
        setupWithAttrs(context, null);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWithAttrs(context, attrs);
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWithAttrs(context, attrs);
    }

    public void setupWithAttrs(Context context, AttributeSet attrs) {
        // Buttons use the semibold font by default, while the other My* views use the light one.
        // The attribute comes from the shared MyTextView styleable.
        baseSetupWithAttrs(context, attrs, ViewKit.FONT_SEMIBOLD);
        // This keeps the text case as given and overrides an all-caps setting from the theme or
        // style.
        setAllCaps(false);
    }

    public void baseSetupWithAttrs(Context context, AttributeSet attrs, int defaultFontType) {
        this.context = context;
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MyTextView,
                0, 0);

        fontTypeId = styledAttributes.getInt(R.styleable.MyTextView_fontType, defaultFontType);
        try {
            ViewKit.setFont(fontTypeId, this);
        } finally {
            // Recycling in finally returns the TypedArray even when setFont throws.
            styledAttributes.recycle();
        }
    }
}
