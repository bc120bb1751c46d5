/*
 * Text view that applies the app font chosen by the fontType attribute of its styleable. Only the
 * constructors that take attributes set up the font, so a view built with just a context keeps its
 * superclass's default typeface.
 */
package com.pelbedex.flexyandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.ViewKit;

public class MyTextView extends AppCompatTextView {

    private static final String LOGTAG = MyTextView.class.getSimpleName();
    private Context context;
    private int fontTypeId;

    /**
     * No font is applied here, and fontTypeId stays 0.
     */
    public MyTextView(Context context) {
        super(context);
    }

    /**
     * The font type defaults to the light one when the attribute is absent.
     */
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseSetupWithAttrs(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        baseSetupWithAttrs(context, attrs);
    }

    public void baseSetupWithAttrs(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MyTextView,
                0, 0);

        fontTypeId = styledAttributes.getInt(R.styleable.MyTextView_fontType, ViewKit.FONT_LIGHT);
        try {
            ViewKit.setFont(fontTypeId, this);
        } finally {
            // Recycling in finally returns the TypedArray even when setFont throws.
            styledAttributes.recycle();
        }
    }
}
